/*
 * Lets the user build one schedule condition and hands it back to the calling screen as JSON.
 * initWidgets finds the views, fills the repeat and time spinners, and wires the seven day views
 * to one shared listener. That listener flips entries of repeat_week and swaps each day's
 * background to match. The done button in the top bar reads the hour, minute and second spinners
 * and repeat_week, and writes them into an AutomationScheduleConditionParam through an
 * AutomationScheduleCondition wrapper. It then returns the param as JSON under
 * "automationScheduleCondition" with RESULT_OK, the key ConditionFragment reads.
 */
package la.iok.hzsvn.lewin.smarthome.automation.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.automation.service.WeekRepeatSpinnerAdapter;
import la.iok.hzsvn.lewin.smarthome.common.Constants;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.common.adapter.NumberSpinnerAdapter;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.model.AutomationScheduleCondition;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;
import la.iok.hzsvn.share.common.message.param.AutomationScheduleConditionParam;
import la.iok.hzsvn.share.utils.JsonUtils;

import skin.support.content.res.SkinCompatResources;

public class AddScheduleConditionActivity extends CommonActivity {

    /**
     * Background for a day that is not selected; drawable_press below is the background for a
     * selected day. Both are loaded at the start of initWidgets through the skin library's
     * resource lookup, so they must be set before any day view uses them.
     */
    private Drawable drawable;
    private Drawable drawable_press;

    private Spinner spinnerRepeat;
    private Spinner spinnerHour;
    private Spinner spinnerMinute;
    private Spinner spinnerSecond;

    private LinearLayout linearLayout;
    private TextView repeat_mon_tv;
    private TextView repeat_tue_tv;
    private TextView repeat_wed_tv;
    private TextView repeat_thu_tv;
    private TextView repeat_fri_tv;
    private TextView repeat_sat_tv;
    private TextView repeat_sun_tv;

    /**
     * Selected weekdays, where index 0 is Monday and index 6 is Sunday, as mapped in
     * TextViewOnClickListener. All entries start false, which matches the unselected background
     * each day view gets in initWidgets. The done handler passes each true index to
     * initRepeatMode.
     */
    private boolean[] repeat_week = {false,false,false,false,false,false,false};

    /**
     * One listener instance serves all seven day views; it tells them apart by view id.
     */
    private TextViewOnClickListener onClickListener = new TextViewOnClickListener();


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_add_schedule_condition);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();

        // The drawables are loaded first because the day views below take them as backgrounds.
        drawable = SkinCompatResources.getDrawable(this, R.drawable.repeat_day);
        drawable_press = SkinCompatResources.getDrawable(this,R.drawable.repeat_day_press);

        spinnerRepeat = this.findViewById(R.id.spinnerRepeat);
        spinnerHour = this.findViewById(R.id.spinnerHour);
        spinnerMinute = this.findViewById(R.id.spinnerMinute);
        spinnerSecond = this.findViewById(R.id.spinnerSecond);

        linearLayout = this.findViewById(R.id.repeat_linearlayout);
        repeat_mon_tv = this.findViewById(R.id.repeat_monday);
        repeat_tue_tv = this.findViewById(R.id.repeat_tuesday);
        repeat_wed_tv = this.findViewById(R.id.repeat_wednesday);
        repeat_thu_tv = this.findViewById(R.id.repeat_thursday);
        repeat_fri_tv = this.findViewById(R.id.repeat_friday);
        repeat_sat_tv = this.findViewById(R.id.repeat_saturday);
        repeat_sun_tv = this.findViewById(R.id.repeat_sunday);

        // The day row starts hidden and is shown only when the repeat spinner moves off position
        // 0. Hiding the row does not reset repeat_week, so days toggled before returning to
        // position 0 are still applied on done.
        linearLayout.setVisibility(LinearLayout.GONE);

        repeat_mon_tv.setOnClickListener(onClickListener);
        repeat_tue_tv.setOnClickListener(onClickListener);
        repeat_wed_tv.setOnClickListener(onClickListener);
        repeat_thu_tv.setOnClickListener(onClickListener);
        repeat_fri_tv.setOnClickListener(onClickListener);
        repeat_sat_tv.setOnClickListener(onClickListener);
        repeat_sun_tv.setOnClickListener(onClickListener);

        // Every day starts with the unselected background, consistent with repeat_week being all
        // false.
        repeat_mon_tv.setBackground(drawable);
        repeat_tue_tv.setBackground(drawable);
        repeat_wed_tv.setBackground(drawable);
        repeat_thu_tv.setBackground(drawable);
        repeat_fri_tv.setBackground(drawable);
        repeat_sat_tv.setBackground(drawable);
        repeat_sun_tv.setBackground(drawable);

        // The adapter is attached first and then filled with the Constants.REPEAT_AUTO entries
        // from repeatOptions.
        WeekRepeatSpinnerAdapter spinnerAdapter = new WeekRepeatSpinnerAdapter(this);
        spinnerRepeat.setAdapter(spinnerAdapter);
        spinnerAdapter.replaceAll(repeatOptions());
        spinnerRepeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 hides the day row and any other position shows it. The done handler
                // never reads spinnerRepeat, so the chosen position only affects this visibility.
                if(position==0){
                        linearLayout.setVisibility(LinearLayout.GONE);
                }else{
                    linearLayout.setVisibility(LinearLayout.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The hour spinner is given the range 0 to 23, and the minute and second spinners 0 to 59.
        NumberSpinnerAdapter hourSpinnerAdapter = new NumberSpinnerAdapter(this, 0, 23);
        spinnerHour.setAdapter(hourSpinnerAdapter);
        NumberSpinnerAdapter minuteSpinnerAdapter = new NumberSpinnerAdapter(this, 0, 59);
        spinnerMinute.setAdapter(minuteSpinnerAdapter);
        NumberSpinnerAdapter secondSpinnerAdapter = new NumberSpinnerAdapter(this, 0, 59);
        spinnerSecond.setAdapter(secondSpinnerAdapter);

        setTitle(getString(R.string.addScheduleCondition));
        AndroidUtils.setBackgroundResource(this, R.drawable.ic_done_white_24dp, R.id.commonBtnMore);
        // The first lambda handles back and closes without setting a result. The second handles
        // done and builds the result.
        initTopbarWidgets(v -> finish(),v -> {

            // A null selection, for example from an empty spinner, falls back to 0. If all three
            // are null, the time is 0:0:0.
            Integer chooseHour = (Integer) spinnerHour.getSelectedItem();
            Integer hour = chooseHour==null?0:chooseHour;

            Integer chooseMinute = (Integer) spinnerMinute.getSelectedItem();
            Integer minute = chooseMinute==null?0:chooseMinute;

            Integer chooseSecond = (Integer) spinnerSecond.getSelectedItem();
            Integer second = chooseSecond==null?0:chooseSecond;

            AutomationScheduleConditionParam automationScheduleConditionParam = new AutomationScheduleConditionParam();
            // Only the param is serialized below, so the result carries whatever the wrapper's
            // calls store into it.
            AutomationScheduleCondition scheduleCondition = new AutomationScheduleCondition(automationScheduleConditionParam);
            //选中的星期
            for(int i=0;i<repeat_week.length;i++){
                // initRepeatMode is called once for each selected day with its index. If no day is
                // selected, it is not called at all and only the time is set.
                if(repeat_week[i]){
                    scheduleCondition.initRepeatMode(i);
                }
            }
            //时间
            scheduleCondition.repeatModeAndTime(0,hour,minute,second);

            // The intent has no target and only carries the result back to the activity that
            // started this one.
            Intent intent = new Intent();
            // This extra key must match the one ConditionFragment.onActivityResult reads, or the
            // condition is silently dropped.
            intent.putExtra("automationScheduleCondition", JsonUtils.toJsonStringWithExpose(automationScheduleConditionParam));
            setResult(RESULT_OK, intent);
            finish();
        });

    }

    /**
     * Wraps the REPEAT_AUTO array as a fixed-size list for the adapter's replaceAll.
     */
    private List<String> repeatOptions(){
        return Arrays.asList(Constants.REPEAT_AUTO);
    }

    /**
     * Toggles one day per click and keeps the repeat_week entry and that view's background in
     * step.
     */
    private class TextViewOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Each case flips one flag and sets the matching drawable. For example, tapping
            // Wednesday twice takes repeat_week[2] from false to true and back, with the
            // background going to drawable_press and back to drawable.
            switch(v.getId()){
                case R.id.repeat_monday:
                    if(repeat_week[0]){
                        repeat_week[0] = false;
                        repeat_mon_tv.setBackground(drawable);
                    }else{
                        repeat_week[0] = true;
                        repeat_mon_tv.setBackground(drawable_press);
                    }
                    break;
                case R.id.repeat_tuesday:
                    if(repeat_week[1]){
                        repeat_week[1] = false;
                        repeat_tue_tv.setBackground(drawable);
                    }else{
                        repeat_week[1] = true;
                        repeat_tue_tv.setBackground(drawable_press);
                    }
                    break;
                case R.id.repeat_wednesday:
                    if(repeat_week[2]){
                        repeat_week[2] = false;
                        repeat_wed_tv.setBackground(drawable);
                    }else{
                        repeat_week[2] = true;
                        repeat_wed_tv.setBackground(drawable_press);
                    }
                    break;
                case R.id.repeat_thursday:
                    if(repeat_week[3]){
                        repeat_week[3] = false;
                        repeat_thu_tv.setBackground(drawable);
                    }else{
                        repeat_week[3] = true;
                        repeat_thu_tv.setBackground(drawable_press);
                    }
                    break;
                case R.id.repeat_friday:
                    if(repeat_week[4]){
                        repeat_week[4] = false;
                        repeat_fri_tv.setBackground(drawable);
                    }else{
                        repeat_week[4] = true;
                        repeat_fri_tv.setBackground(drawable_press);
                    }
                    break;
                case R.id.repeat_saturday:
                    if(repeat_week[5]){
                        repeat_week[5] = false;
                        repeat_sat_tv.setBackground(drawable);
                    }else{
                        repeat_week[5] = true;
                        repeat_sat_tv.setBackground(drawable_press);
                    }
                    break;
                case R.id.repeat_sunday:
                    if(repeat_week[6]){
                        repeat_week[6] = false;
                        repeat_sun_tv.setBackground(drawable);
                    }else{
                        repeat_week[6] = true;
                        repeat_sun_tv.setBackground(drawable_press);
                    }
                    break;
            }
        }
    }
}
