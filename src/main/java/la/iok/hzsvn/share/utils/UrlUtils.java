/*
 * Takes everything after the first '?' and finds a parameter by splitting on '&' and '='; keys and
 * values are trimmed but not URL-decoded.
 */
package la.iok.hzsvn.share.utils;

public class UrlUtils {
	
	public static String getQueryString(String url) {
		if (StringUtils.isBlank(url) || url.indexOf("?") < 0 || url.indexOf("?") +1 == url.length()) return null;
		int index = url.indexOf("?");
		return url.substring(index+1);
	}
	
	public static String getParamValue(String queryString, String key) {
		if (StringUtils.isBlank(queryString) || StringUtils.isBlank(key)) return null;
		String[] split = queryString.split("&");
		for (String s : split) {
			if(StringUtils.isBlank(s)) continue;
			// "a=" splits to one part and "a=b=c" to three, so both are skipped.
			String[] kv = s.split("=");
			// 不是 key=value 形式的跳过
			if (kv.length != 2) continue;
			if (!ObjectUtils.equals(key.trim(), kv[0].trim())) continue;
			return kv[1].trim();
		}
		return null;
	}
}
