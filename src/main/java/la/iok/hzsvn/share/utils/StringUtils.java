/*
 * Null-tolerant string helpers for blank checks, defaults, trimming, containment and joining. A
 * null or whitespace-only value counts as blank throughout.
 */
package la.iok.hzsvn.share.utils;

/**
 * 字符串工具类
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isBlank(CharSequence s) {
        // trim strips every character up to the space character, so control characters alone also
        // count as blank.
        return s == null || s.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    /**
     * 空白时返回""
     */
    public static String defaultIfBlank(String s) {
        return defaultIfBlank(s, "");
    }

    public static String defaultIfBlank(String s, String defaultValue) {
        return isBlank(s) ? defaultValue : s;
    }

    public static String trimToEmpty(String s) {
        return s == null ? "" : s.trim();
    }

    public static boolean contains(String s, String search) {
        // Null on either side gives false instead of throwing.
        return s != null && search != null && s.contains(search);
    }

    /**
     * Items are appended with their toString, and a null item appears as "null": join(", ", {1,
     * null, "a"}) gives "1, null, a". An empty array gives "" with no separator.
     */
    public static String join(String separator, Object[] items) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            // StringBuilder.append(Object) writes "null" for a null item rather than throwing.
            builder.append(items[i]);
        }
        return builder.toString();
    }
}
