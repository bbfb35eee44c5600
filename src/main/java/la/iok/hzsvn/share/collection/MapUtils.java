package la.iok.hzsvn.share.collection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.StringUtils;

/**
 * <b>MapUtils</b><br>
 */
public class MapUtils {

	public static boolean isNotEmpty(Map<?, ?> map) {
		return null != map && map.size() > 0;
	}

	/**
	 * 从 map  获取int值
	 *
	 * @param map 数据集合
	 * @param key 数据键
	 * @return 数据值
	 */
	public static int getIntValue(Map<?, ?> map, Object key, int defaultValue) {
		if (isNotEmpty(map)) {
			Object tmp = map.get(key);
			if (null != tmp) {
				// Integers are returned as they are; anything else goes through toString and
				// parseInt, so "12" parses but "12.0" or " 12" falls back to the default.
				if (int.class.equals(tmp.getClass()) || Integer.class.equals(tmp.getClass())) {
					return (Integer) tmp;
				} else {
					String strInt = tmp.toString();
					try {
						return Integer.parseInt(strInt);
					} catch (NumberFormatException ex) {
						return defaultValue;
					}
				}
			}
		}
		return defaultValue;
	}

	/**
	 * 从 map  获取int值
	 *
	 * @param map 数据集合
	 * @param key 数据键
	 * @return 数据值
	 */
	public static List<Integer> getIntArrayValue(Map<?, ?> map, Object key, String splitPattern) {
		if (null == splitPattern) {
			splitPattern = ",";
		}
		return NumberUtils.toInts(getStrValue(map, key), splitPattern);
	}

	/**
	 * 从 map  获取整数据值
	 *
	 * @param map    数据集合
	 * @param key    数据键
	 * @param subkey 子键
	 * @return 数据值
	 */
	public static int getIntValue(Map<?, ?> map, Object key, Object subkey, int defaultValue) {
		// Sub-keyed lookups use the flat key "key.subkey", e.g. key "btn" with subkey "size" reads
		// "btn.size".
		return getIntValue(map, String.format("%s.%s", key, subkey), defaultValue);
	}

	/**
	 * 从 map  获取整数据值
	 *
	 * @param map    数据集合
	 * @param key    数据键
	 * @param subkey 子键
	 * @return 数据值
	 */
	public static List<Integer> getIntArrayValue(Map<?, ?> map, Object key, Object subkey, String splitPattern) {
		return getIntArrayValue(map, String.format("%s.%s", key, subkey), splitPattern);
	}

	/**
	 * 从 map  获取整数据值
	 *
	 * @param map      数据集合
	 * @param keys     数据键
	 * @param linekeys 子键
	 * @return 数据值
	 */
	public static int getIntValue(Map<?, ?> map, Object[] keys, Object linekeys, int defaultValue) {
		if (null != keys && keys.length > 0) {
			for (int index = 0; index < keys.length; index++) {
				// Each key is read in order and a hit replaces the running default, so the last
				// key present wins; a missing or unparsable key leaves the earlier result in
				// place.
				defaultValue = getIntValue(map, keys[index], linekeys, defaultValue);
			}
		}
		return defaultValue;
	}

	/**
	 * 从 map  获取整数据值
	 *
	 * @param map      数据集合
	 * @param keys     数据键
	 * @param linekeys 子键
	 * @return 数据值
	 */
	public static List<Integer> getIntArrayValue(Map<?, ?> map, Object[] keys, Object linekeys, String splitPattern) {
		if (null == splitPattern) {
			splitPattern = ",";
		}
		return NumberUtils.toInts(getStrValue(map, keys, linekeys), splitPattern);
	}

	/**
	 * 从 map  获取整数据值
	 *
	 * @param map    数据集合
	 * @param key    数据键
	 * @param subkey 子键
	 * @return 数据值
	 */
	public static int getIntValue(Map<?, ?> map, Object key, Object subkey) {
		return getIntValue(map, key, subkey, 0);
	}

	/**
	 * 从 map  获取整数据值
	 *
	 * @param map      数据集合
	 * @param keys     数据键
	 * @param linekeys 子键
	 * @return 数据值
	 */
	public static int getIntValue(Map<?, ?> map, Object[] keys, Object linekeys) {
		return getIntValue(map, keys, linekeys, 0);
	}

	/**
	 * 从 map  获取 boolean 值
	 *
	 * @param map 数据集合
	 * @param key 数据键
	 * @return 数据值
	 */
	public static boolean getBooleanValue(Map<?, ?> map, Object key) {
		return getBooleanValue(map, key, false);
	}

	/**
	 * 从 map  获取 boolean 值
	 *
	 * @param map 数据集合
	 * @param key 数据键
	 * @return 数据值
	 */
	public static boolean getBooleanValue(Map<?, ?> map, Object key, boolean defaultValue) {
		// Any non-zero integer counts as true; text such as "true" does not parse and yields the
		// default.
		return getIntValue(map, key, defaultValue ? 1 : 0) == 0 ? false : true;
	}

	/**
	 * 从 map  获取 boolean 值
	 *
	 * @param map    数据集合
	 * @param key    数据键
	 * @param subkey 子键
	 * @return 数据值
	 */
	public static boolean getBooleanValue(Map<?, ?> map, Object key, Object subkey, boolean defaultValue) {
		return getIntValue(map, key, subkey, defaultValue ? 1 : 0) == 0 ? false : true;
	}

	/**
	 * 从 map  获取 boolean 值
	 *
	 * @param map      数据集合
	 * @param key      数据键
	 * @param linekeys 子键
	 * @return 数据值
	 */
	public static boolean getBooleanValue(Map<?, ?> map, Object key, Object linekeys) {
		// This overload reads the flat key "key.linekeys" and defaults to false.
		return getIntValue(map, key, linekeys, 0) == 0 ? false : true;
	}

	/**
	 * 从 map  获取 boolean 值
	 *
	 * @param map      数据集合
	 * @param keys     数据键
	 * @param linekeys 子键
	 * @return 数据值
	 */
	public static boolean getBooleanValue(Map<?, ?> map, Object[] keys, Object linekeys) {
		return getIntValue(map, keys, linekeys, 0) == 0 ? false : true;
	}

	/**
	 * 从 map  获取 boolean 值
	 *
	 * @param map      数据集合
	 * @param keys     数据键
	 * @param linekeys 子键
	 * @return 数据值
	 */
	public static boolean getBooleanValue(Map<?, ?> map, Object[] keys, Object linekeys, boolean defaultValue) {
		return getIntValue(map, keys, linekeys, defaultValue ? 1 : 0) == 0 ? false : true;
	}

	/**
	 * 从 map  获取字符串值
	 *
	 * @param map 数据集合
	 * @param key 数据键
	 * @return 数据值
	 */
	public static String getStrValue(Map<?, ?> map, Object key) {
		String ret = null;
		if (isNotEmpty(map)) {
			Object tmp = map.get(key);
			if (null != tmp) {
				ret = tmp.toString();
			}
		}
		return ret;
	}

	/**
	 * 从 map  获取字符串值
	 *
	 * @param map    数据集合
	 * @param key    数据键
	 * @param subkey 子键
	 * @return 数据值
	 */
	public static String getStrValue(Map<?, ?> map, Object key, Object subkey) {
		String ret = null;
		if (isNotEmpty(map)) {
			Object tmp = map.get(String.format("%s.%s", key, subkey));
			if (null != tmp) {
				ret = tmp.toString();
			}
		}
		return ret;
	}

	/**
	 * 从 map 获取字符串值
	 *
	 * @param map      数据集合
	 * @param keys     数据键(从后往前取)
	 * @param linekeys 子键
	 * @return 数据值
	 */
	public static String getStrValue(Map<?, ?> map, Object[] keys, Object linekeys) {
		String ret = null;
		if (null != keys && keys.length > 0) {
			// Scans from the last key to the first and stops at the first non-blank value, so
			// later keys override earlier ones. A blank value found along the way is returned only
			// if nothing later matched.
			for (int index = keys.length - 1; index >= 0; index--) {
				ret = getStrValue(map, keys[index], linekeys);
				if (StringUtils.isNotBlank(ret)) {
					return ret;
				}
			}
		}
		return ret;
	}

	/**
	 * 从 map  获取字符串值
	 *
	 * @param map 数据集合
	 * @param key 数据键
	 * @return 数据值
	 */
	public static List<String> getStrArrayValue(Map<?, ?> map, Object key, String splitPattern) {
		String ret = getStrValue(map, key);
		if (StringUtils.isNotBlank(ret)) {
			// A blank pattern falls back to a comma. The pattern is a regex, so "|" must be passed
			// as "\\|". The list is fixed-size, and null is returned when the value is missing or
			// blank.
			return Arrays.asList(ret.split(StringUtils.isBlank(splitPattern) ? "," : splitPattern));
		}
		return null;
	}

	/**
	 * 从 map  获取字符串值
	 *
	 * @param map    数据集合
	 * @param key    数据键
	 * @param subkey 子键
	 * @return 数据值
	 */
	public static List<String> getStrArrayValue(Map<?, ?> map, Object key, Object subkey, String splitPattern) {
		String ret = getStrValue(map, key, subkey);
		if (StringUtils.isNotBlank(ret)) {
			return Arrays.asList(ret.split(StringUtils.isBlank(splitPattern) ? "," : splitPattern));
		}
		return null;
	}

	/**
	 * 从 map 获取字符串数组值
	 *
	 * @param map
	 * @param keys
	 * @param linekeys
	 * @param splitPattern
	 * @return
	 */
	public static List<String> getStrArrayValue(Map<?, ?> map, Object[] keys, Object linekeys, String splitPattern) {
		String ret = getStrValue(map, keys, linekeys);
		if (StringUtils.isNotBlank(ret)) {
			return Arrays.asList(ret.split(StringUtils.isBlank(splitPattern) ? "," : splitPattern));
		}
		return null;
	}

	/**
	 * 从 map  获取字符串值
	 *
	 * @param map    数据集合
	 * @param key    数据键
	 * @param subkey 子键
	 * @return 数据值
	 */
	public static List<String> getStrArrayValue(Map<?, ?> map, Object key, Object subkey) {
		return getStrArrayValue(map, key, subkey, null);
	}

	/**
	 * 从 map 获取字符串值
	 *
	 * @param map      数据集合
	 * @param keys     数据键(从后往前取)
	 * @param linekeys 子键
	 * @return 数据值
	 */
	public static List<String> getStrArrayValue(Map<?, ?> map, Object[] keys, Object linekeys) {
		return getStrArrayValue(map, keys, linekeys, null);
	}

	/**
	 * 从 map  获取 color 值
	 *
	 * @param map 数据集合
	 * @param key 数据键
	 * @return 数据值
	 */
	public static int getColorValue(Map<?, ?> map, Object key, int defaultValue) {
		List<Integer> array = NumberUtils.toInts(getStrValue(map, key), ",");
		return toColorInt(array, defaultValue);
	}

	/**
	 * 从 map 获取 color 值
	 *
	 * @param map    数据集合
	 * @param key    数据键
	 * @param subkey 子键
	 * @return 数据值
	 */
	public static int getColorValue(Map<?, ?> map, Object key, Object subkey, int defaultValue) {
		List<Integer> array = NumberUtils.toInts(getStrValue(map, key, subkey), ",");
		return toColorInt(array, defaultValue);
	}

	/**
	 * 从 map 获取 color 值
	 *
	 * @param map      数据集合
	 * @param keys     数据键(从后往前取)
	 * @param linekeys 子键
	 * @return 数据值
	 */
	public static int getColorValue(Map<?, ?> map, Object[] keys, Object linekeys, int defaultValue) {
		List<Integer> list = NumberUtils.toInts(getStrValue(map, keys, linekeys), ",");
		return toColorInt(list, defaultValue);
	}

	/**
	 * 将数组转换成 指定格式的颜色值
	 *
	 * @param colorArray   颜色数组
	 * @param defaultValue 默认值
	 * @return #FFFFFFFF(AA,RR,GG,BB)格式的颜色值
	 */
	public static int toColorInt(List<Integer> colorArray, int defaultValue) {
		int color = defaultValue;
		if (CollectionUtils.isNotEmpty(colorArray)) {
			if (colorArray.size() >= 4) {
				// Four or more entries are read as A,R,G,B and extras are ignored; each entry is
				// masked to 8 bits, so "255,300,0,0" gives 0xFF2C0000.
				color = (colorArray.get(0) & 0xFF) << 24 | (colorArray.get(1) & 0xFF) << 16 | (colorArray.get(2) & 0xFF) << 8 | (colorArray.get(3) & 0xFF);
			} else if (colorArray.size() == 3) {
				// Three entries are read as R,G,B with alpha forced opaque, so "255,0,0" gives
				// 0xFFFF0000; one or two entries keep the default.
				color = 0xFF000000 | (colorArray.get(0) & 0xFF) << 16 | (colorArray.get(1) & 0xFF) << 8 | (colorArray.get(2) & 0xFF);
			}
		}
		return color;
	}

	/**
	 * 从输入流中读取配置项
	 *
	 * @param is
	 * @param charSet
	 * @return
	 * @throws IOException
	 */
	public static Map<String, String> loadFromReader(InputStream is, String charSet) throws IOException {
		return loadFromReader(new InputStreamReader(is, charSet));
	}

	/**
	 * 从reader中读取配置
	 *
	 * @param read
	 * @return
	 * @throws IOException
	 */
	public static Map<String, String> loadFromReader(Reader read) throws IOException {
		Map<String, String> map = new HashMap<>();
		// Closing the BufferedReader also closes the reader or stream passed in.
		try (BufferedReader reader = new BufferedReader(read)) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Everything after the first ';' is a comment and is dropped, even inside a value.
				int pos = line.indexOf(";");
				if (pos >= 0) {
					line = line.substring(0, pos);
				}
				if (StringUtils.isNotBlank(line)) {
					// Lines with no '=' or with more than one are skipped entirely, so a value
					// cannot contain '='. A repeated key keeps its last value.
					String[] tmp = line.split("=");
					if (tmp.length == 2) {
						map.put(tmp[0].trim(), tmp[1].trim());
					}
				}
			}
		}
		return map;
	}


	/**
	 * 获取指定项中的矩形
	 *
	 * @param rect
	 * @return
	 */
	private static Rect toRect(List<Integer> rect) {
		// Fewer than four numbers, or a missing value, gives null.
		if (CollectionUtils.isNotEmpty(rect) && rect.size() >= 4) {
			int left = rect.get(0);
			int top = rect.get(1);
			int right = rect.get(2);
			int bottom = rect.get(3);

			// [left, top, right, bottom]
			int w = right - left;
			int h = bottom - top;

			w = Math.max(w, 0);
			h = Math.max(h, 0);
			return new Rect(left, top, w, h);
		}
		return null;
	}

	/**
	 * 获取指定项中的矩形
	 *
	 * @param map
	 * @param key
	 * @return
	 */
	public static Rect getRectValue(Map<String, String> map, Object key) {
		return toRect(getIntArrayValue(map, key, ","));
	}

	/**
	 * 获取指定项中的矩形
	 *
	 * @param map
	 * @param key   主键
	 * @param child 从键
	 * @return
	 */
	public static Rect getRectValue(Map<String, String> map, Object key, Object child) {
		return toRect(getIntArrayValue(map, key, child, ","));
	}

	/**
	 * 获取指定项中的矩形(从后往前置取)
	 *
	 * @param map
	 * @param keys
	 * @param linekeys
	 * @return
	 */
	public static Rect getRectValue(Map<String, String> map, Object[] keys, Object linekeys) {
		return toRect(getIntArrayValue(map, keys, linekeys, ","));
	}

	/**
	 * 左、上、宽、高
	 */
	public static class Rect {
		private int left;
		private int top;
		private int width;
		private int height;

		public Rect(int left, int top, int width, int height) {
			this.left = left;
			this.top = top;
			this.width = width;
			this.height = height;
		}

		public int getLeft() {
			return left;
		}

		public int getTop() {
			return top;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}
}
