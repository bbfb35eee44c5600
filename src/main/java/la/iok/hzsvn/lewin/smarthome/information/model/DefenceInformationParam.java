/*
 * Turns a stored millisecond timestamp string into the text shown in an alarm-message row. Callers
 * set longtime and then call analysis(), which parses it once and fills week, date and time from a
 * single Calendar in the device's default time zone. message is set separately and is only passed
 * through. analysisTime is a variant that takes the timestamp as an argument, blanks date, fills
 * time and returns the formatted date instead of storing it.
 */
package la.iok.hzsvn.lewin.smarthome.information.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DefenceInformationParam {

    private String date;

    private String time;

    private String week;

    /**
     * Epoch milliseconds as decimal text. analysis() reads it, so it must be set first.
     * Long.parseLong throws NumberFormatException if it is null or not a number.
     */
    private String longtime;

    private String message;

    /**
     * Example: a timestamp falling on Tuesday 5 March at 14:07 local time gives week "周二", date
     * "03月05日" and time "14:07".
     */
    public void analysis() {
        long timestamp = Long.parseLong(longtime);
        Calendar calendar= Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        switch (calendar.get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY:
                setWeek("周日");
                break;
            case Calendar.MONDAY:
                setWeek("周一");
                break;
            case Calendar.TUESDAY:
                setWeek("周二");
                break;
            case Calendar.WEDNESDAY:
                setWeek("周三");
                break;
            case Calendar.THURSDAY:
                setWeek("周四");
                break;
            case Calendar.FRIDAY:
                setWeek("周五");
                break;
            case Calendar.SATURDAY:
                setWeek("周六");
                break;
            default:
                setWeek("");
        }
        // Both formats read the same calendar, so date and time always describe the same instant.
        SimpleDateFormat format=new SimpleDateFormat("MM月dd日");
        setDate(format.format(calendar.getTime()));
        format=new SimpleDateFormat("HH:mm");
        setTime(format.format(calendar.getTime()));
    }

    /**
     * 日期设为空白，设置时间，返回"MM月dd日"格式的日期
     */
    public String analysisTime(String longtime) {
        // Unlike analysis(), this leaves week unchanged, and it neither reads nor stores the
        // longtime field.
        long timestamp = Long.parseLong(longtime);
        Calendar calendar= Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        setDate("      ");
        SimpleDateFormat format=new SimpleDateFormat("HH:mm");
        setTime(format.format(calendar.getTime()));
        format=new SimpleDateFormat("MM月dd日");
        return format.format(calendar.getTime());
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getLongtime() {
        return longtime;
    }

    public void setLongtime(String longtime) {
        this.longtime = longtime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DefenceInformationParam{" +
                "date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", week='" + week + '\'' +
                ", longtime='" + longtime + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
