/*
 * Converts dates to and from a packed BCD byte form, parses and formats text with a fixed pattern,
 * and finds the next time a given clock time occurs. Every method works on its own, so there is no
 * shared state and no call order. Each method builds its own Calendar or SimpleDateFormat in the
 * JVM's default time zone, so results depend on that zone.
 */
package la.iok.hzsvn.share.tools.datetime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import la.iok.hzsvn.share.tools.Constants;
import la.iok.hzsvn.share.tools.exception.SystemException;

/**
 * 日期时间工具类
 */
public final class DateTimeUtil {

    private DateTimeUtil() {
    }

    /**
     * 时间的BCD码: yyyy MM dd HH mm ss 共7字节, 每字节两位十进制数, 高半字节在前
     */
    public static byte[] bcdCodeOfTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Each entry is a two-digit decimal value. Splitting the year into its century and its
        // last two digits keeps every entry within 0..99 (for a four-digit year), and MONTH is
        // zero-based, hence +1.
        int[] parts = {c.get(Calendar.YEAR) / 100, c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
        byte[] bytes = new byte[Constants.DATETIME_LEN];
        for (int i = 0; i < bytes.length; i++) {
            // The tens digit goes into the high nibble and the units digit into the low nibble, so
            // 12 becomes 0x12 and 59 becomes 0x59. Each byte index matches the same index in
            // parts.
            bytes[i] = (byte) (parts[i] / 10 << 4 | parts[i] % 10);
        }
        return bytes;
    }

    /**
     * 由BCD码还原时间
     *
     * @throws SystemException BCD码长度或数字不合法
     */
    public static Date ofBcdCode(byte[] bytes) {
        // A wrong length fails at once, before any byte is read; a null array throws
        // NullPointerException here.
        if (bytes.length != Constants.DATETIME_LEN) {
            throw new SystemException("时间BCD码长度错误:" + bytes.length);
        }
        int[] parts = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Masking before the shift keeps the value positive even for bytes whose sign bit is
            // set. A byte such as 0x1A has low nibble 10 and is refused by the check below.
            int high = (bytes[i] & 0xF0) >> 4;
            int low = bytes[i] & 0x0F;
            if (high > 9 || low > 9) {
                throw new SystemException("时间BCD码错误");
            }
            parts[i] = high * 10 + low;
        }
        Calendar c = Calendar.getInstance();
        // A non-lenient calendar makes getTime throw for out-of-range fields, such as month 13 or
        // day 31 in a 30-day month, instead of rolling them into the next month. clear() zeroes
        // milliseconds and every field that is not set next.
        c.setLenient(false);
        c.clear();
        // The year is rebuilt from the century byte and the year byte, and the month goes back to
        // the zero-based form that Calendar uses.
        c.set(parts[0] * 100 + parts[1], parts[2] - 1, parts[3], parts[4], parts[5], parts[6]);
        try {
            return c.getTime();
        } catch (IllegalArgumentException e) {
            throw new SystemException("时间BCD码错误", e);
        }
    }

    /**
     * 按yyyy-MM-dd HH:mm:ss解析, 失败返回null
     */
    public static Date safelyParseDate(String text) {
        try {
            // A new formatter on every call means no SimpleDateFormat is shared between threads.
            // parse(String) accepts a matching prefix and ignores trailing text, and the default
            // formatter is lenient, so out-of-range fields roll over instead of failing.
            return text == null ? null : new SimpleDateFormat(Constants.DEFAULT_DATETIME_PATTERN).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 按yyyy-MM-dd HH:mm:ss格式化, null返回""
     */
    public static String safelyFormatString(Date date) {
        // Uses the same pattern as safelyParseDate, so formatted output parses back to the same
        // second; milliseconds are dropped.
        return date == null ? "" : new SimpleDateFormat(Constants.DEFAULT_DATETIME_PATTERN).format(date);
    }

    /**
     * 将来最近的一个 时:分:秒 (今天已过则为明天)
     */
    public static Calendar nearestInFuture(int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        // Sets the fields on today's date in the current calendar. The calendar is lenient by
        // default, so values outside the normal range roll over instead of throwing.
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, 0);
        // An equal time counts as passed. If it is 10:00 now and 09:30 is asked for, today's 09:30
        // is not after now, so the result is 09:30 tomorrow.
        if (!c.after(Calendar.getInstance())) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c;
    }
}
