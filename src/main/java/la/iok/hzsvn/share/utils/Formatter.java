/*
 * Renders a byte count as mixed units by dividing from the largest power-of-1024 unit downward and
 * carrying the remainder, so 1536 becomes "1K 512B" and 2048 becomes "2K".
 */
package la.iok.hzsvn.share.utils;

public class Formatter {
		
	public static String formatFileSize(long size){
		StringBuilder builder = new StringBuilder();
		long s = size;
		ByteUnits[] units = ByteUnits.values();
		for(int i = units.length - 1; i >= 0; i--) {
			ByteUnits unit = units[i];
			if(s / unit.unit > 0) {
				long temp = s / unit.unit;
				builder.append(temp).append(unit.name).append(" ");
				s -= temp * unit.unit;
				if(s <= 0 ) break;
			} else if (s < 1024) {
				// A remainder under 1024 goes straight out as bytes, skipping units whose count is
				// zero; this is also how 0 or 500 yield "0B" or "500B".
				builder.append(s).append("B");
				break;
			}
		}
		return builder.toString().trim();
	}
	
	private enum ByteUnits {
		B("B", 1), K("K", 1024), M("M", 1024*1024), G("G", 1024*1024*1024),
		T("T", 1024L*1024*1024*1024);
		private String name;
		private long unit;
		private ByteUnits(String name, long unit) {
			this.name = name;
			this.unit = unit;
		}
	}
	
	
	
}
