/*
 * Wraps one schedule condition from the cloud, both to describe it and to edit it. Weekdays form a
 * bit mask in repeatMode, with bit i standing for Constants.WEEK[i]. A mask from 1 to 127 means a
 * weekly repeat; any other value means a single time. Editing calls initRepeatMode once per chosen
 * day, then repeatModeAndTime to write the mask and time into the param.
 */
package la.iok.hzsvn.lewin.smarthome.common.data.automation.model;

import java.util.Calendar;
import java.util.Locale;

import la.iok.hzsvn.lewin.smarthome.common.Constants;
import la.iok.hzsvn.share.common.message.param.AutomationScheduleConditionParam;
import la.iok.hzsvn.share.tools.datetime.DateTimeUtil;

public class AutomationScheduleCondition implements AutomationCondition {
    //云端下发的记录定时条件的对象
    private AutomationScheduleConditionParam scheduleConditionParam;

    private final static int M_S_FLAG = 0b00111111;
    private final static int HOUR_FLAG = 0b00011111;

    //记录每周中哪几天重复执行，由repeatDay()填充
    private boolean[] isRepeatDay = {false, false, false, false, false, false, false};
    //接收控件点击事件返回的int值，最终赋予repeatMode的值
    private int repeatMode = 0;     //以一维的形式表示周循环的可能

    /**
     * isRepeatDay starts all false and repeatMode starts at 0 for each instance; repeatMode bits
     * are only ever set, never cleared.
     */
    public AutomationScheduleCondition(AutomationScheduleConditionParam scheduleConditionParam) {
        this.scheduleConditionParam = scheduleConditionParam;
    }

    public AutomationScheduleConditionParam getScheduleConditionParam() {
        return scheduleConditionParam;
    }

    @Override
    public String getDevice() {
        return "定时";
    }

    @Override
    public int getSequence() {
        return scheduleConditionParam.getSequence();
    }

    @Override
    public String getCondition() {
        String body = String.format(Locale.CHINA, "%02d:%02d:%02d", hour(), minute(), seconds());
        int repeatDayFlag = repeatDay();
        // repeatDay() runs first so that isRepeatDay matches the param. Example: mode 5 (0b101)
        // lists WEEK[0] and WEEK[2] before the time. Mode 0, or a mode above 127, formats the full
        // stored time instead.
        if (repeatDayFlag > 0 && repeatDayFlag <= 127) {
            StringBuilder days = new StringBuilder();
            for (int i = 0; i < isRepeatDay.length; i++)
                if (isRepeatDay[i])
                    days.append(" ").append(Constants.WEEK[i]);
            return String.format("在每周%s的%s执行", days.toString(), body);
        }
        return String.format("在%s执行", DateTimeUtil.safelyFormatString(scheduleConditionParam.getTime()));
    }

    public int hour() {
        // These values come from the Date getters, which use the default time zone.
        return scheduleConditionParam.getTime().getHours();
    }

    public int minute() {
        return scheduleConditionParam.getTime().getMinutes();
    }

    public int seconds() {
        return scheduleConditionParam.getTime().getSeconds();
    }

    /**
     * 通过位运算表示每周的执行日，传回规则的repeatDay用于恢复isRepeatDay群
     */
    public int repeatDay() {
        int day;
        for (day = 0; day < 7; day++) {
            //取出对应的位，并据此设置对应的isRepeatDay
            isRepeatDay[day] = ((scheduleConditionParam.getRepeatMode() >> day) & 0b01) == 0b01;
        }
        return scheduleConditionParam.getRepeatMode();
    }

    /**
     * 把对应的一天加入repeatMode
     *
     * @param day 数据来着各个控件的点击事件
     * @return int repeatMode
     */
    public int initRepeatMode(int day) {
        // Negative days are ignored. Example: calling with day 0 then day 2 returns 1, then 5.
        if (day >= 0)
            repeatMode = repeatMode | (1 << day);
        return repeatMode;
    }

    /**
     * 根据各选项的选择最终确定
     * 1.定时条件周循环的模式(repeatMode)
     * 2.定时条件设定的固定时间(time)
     *
     * @param hour   T型时间picker的当前小时
     * @param minute T型时间picker的当前分钟
     * @param second T型时间picker的当前秒
     */
    public void repeatModeAndTime(int button, int hour, int minute, int second) {
        //标记定时条件周循环的模式,其中repeatMode为0时，不按周循环，而是用最近的将来时间
        scheduleConditionParam.setRepeatMode(repeatMode);
        // For a weekly mask, the date and milliseconds come from the current moment and only hour,
        // minute and second are set. Otherwise DateTimeUtil.nearestInFuture chooses the stored
        // time.
        if (repeatMode > 0 && repeatMode <= 127) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, second);
            //设定fixedTime
            scheduleConditionParam.setTime(calendar.getTime());
        }
        else    //仅设定固定时间
            scheduleConditionParam.setTime(DateTimeUtil.nearestInFuture(hour, minute, second).getTime());
    }
}
