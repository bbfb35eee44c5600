/*
 * Edits the conditions of an automation: a list of device and schedule conditions, plus a choice
 * between the conditionTypeAny and conditionTypeAll modes. When the automationId argument is
 * positive, initWidgets loads the stored conditions and mode. The two add buttons open
 * AddDeviceConditionActivity or AddScheduleConditionActivity. onActivityResult parses the returned
 * JSON and gives each new condition a sequence one above the current maximum. A long press deletes
 * a row. The host reads the result through getAutomationConditions and getConditionType.
 */
package la.iok.hzsvn.lewin.smarthome.automation.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.automation.service.ConditionListViewAdapter;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.model.Automation;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.model.AutomationCondition;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.model.AutomationDeviceCondition;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.model.AutomationScheduleCondition;
import la.iok.hzsvn.lewin.smarthome.common.fragment.CommonFragment;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.share.common.message.param.AutomationDeviceConditionParam;
import la.iok.hzsvn.share.common.message.param.AutomationScheduleConditionParam;
import la.iok.hzsvn.share.utils.JsonUtils;

public class ConditionFragment extends CommonFragment {
    /**
     * The tag of this view holds the selected mode as an index into conditionTypeNames, and
     * getConditionType reads that tag.
     */
    private TextView textViewConditionType;
    private ListView listViewCondition;
    private Button btnAddDeviceCondition;
    private Button btnAddScheduleCondition;
    private ConditionListViewAdapter conditionListViewAdapter;

    public static ConditionFragment newInstance(long automationId) {
        ConditionFragment fragment = new ConditionFragment();
        Bundle args = new Bundle();
        args.putLong("automationId", automationId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_automation_condition;
    }

    @Override
    protected void initWidgets(View view) {
        View conditionTypeContainer = view.findViewById(R.id.conditionTypeContainer);
        textViewConditionType = view.findViewById(R.id.textViewConditionType);
        listViewCondition = view.findViewById(R.id.listViewCondition);
        btnAddDeviceCondition = view.findViewById(R.id.btnAddDeviceCondition);
        btnAddScheduleCondition = view.findViewById(R.id.btnAddScheduleCondition);

        // Index 0 is the conditionTypeAny text and index 1 is the conditionTypeAll text; the tag
        // value is an index into this array.
        final String[] conditionTypeNames = {getString(R.string.conditionTypeAny), getString(R.string.conditionTypeAll)};

        conditionTypeContainer.setOnClickListener(v -> {
            // Each tap cycles the mode: a null tag becomes 0, otherwise (t + 1) % 2. For example,
            // 0 goes to 1 and 1 goes back to 0.
            Integer conditionType = (Integer) textViewConditionType.getTag();
            if (conditionType == null) {
                conditionType = 0;
            } else {
                conditionType = (conditionType + 1) % conditionTypeNames.length;
            }
            textViewConditionType.setText(conditionTypeNames[conditionType]);
            textViewConditionType.setTag(conditionType);
        });
        // The tag starts at 0, but the text is not set here; it changes only on a tap or when a
        // stored automation is loaded below.
        textViewConditionType.setTag(0);
        conditionListViewAdapter = new ConditionListViewAdapter(requireContext());
        listViewCondition.setAdapter(conditionListViewAdapter);
        registerForContextMenu(listViewCondition);

        Bundle args = getArguments();
        if(args != null){
            long automationId = args.getLong("automationId");
            if(automationId > 0){
                Automation automation = SystemRuntime.getInstance().getAutomationStorage().getAutomation(automationId);
                if(automation != null){
                    conditionListViewAdapter.replaceAll(automation.getConditions());
                    // The % 2 keeps the stored value inside the two-entry array. For example, a
                    // stored 3 shows the conditionTypeAll text with tag 1.
                    int conditionType = automation.getConditionType() % 2;
                    textViewConditionType.setText(conditionTypeNames[conditionType]);
                    textViewConditionType.setTag(conditionType);
                }
            }
        }

        btnAddDeviceCondition.setOnClickListener(v -> {
            Intent intent = new Intent(context, AddDeviceConditionActivity.class);
            // The two request codes pick the branch in onActivityResult; they must stay distinct
            // from each other.
            startActivityForResult(intent, EditAutomationActivity.REQUEST_CODE_DEVICE_CONDITION);
        });

        btnAddScheduleCondition.setOnClickListener(v -> {
            Intent intent = new Intent(context, AddScheduleConditionActivity.class);
            startActivityForResult(intent, EditAutomationActivity.REQUEST_CODE_SCHEDULE_CONDITION);
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item id 1 is what onContextItemSelected checks for before deleting.
        menu.add(Menu.NONE, 1, 0, R.string.deleteFragment);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = menuInfo.position;
        AutomationCondition automationCondition = conditionListViewAdapter.getItem(position);
        if(1 == item.getItemId()){
            this.conditionListViewAdapter.removeItem(automationCondition);
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Returns -1 when there are no rows or all rows are null, so the first added condition gets
     * sequence 0. With sequences 0 and 2 the result is 2, and the next condition gets 3; gaps left
     * by deletes are not refilled.
     */
    private int getMaxConditionSequence() {
        int maxSequence = -1;
        for (int i = 0; i < conditionListViewAdapter.getCount(); i++) {
            AutomationCondition item = conditionListViewAdapter.getItem(i);
            if (item != null) {
                int sequence = item.getSequence();
                if (sequence > maxSequence) {
                    maxSequence = sequence;
                }
            }
        }
        return maxSequence;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Device results arrive under "automationDeviceCondition" and schedule results under
        // "automationScheduleCondition". A null parse result adds nothing.
        if(requestCode == EditAutomationActivity.REQUEST_CODE_DEVICE_CONDITION){
            if(resultCode == Activity.RESULT_OK && data != null){
                AutomationDeviceConditionParam param = JsonUtils.fromJsonWithExpose(data.getStringExtra("automationDeviceCondition"), AutomationDeviceConditionParam.class);
                if(param != null){
                    int maxSequence = getMaxConditionSequence();
                    param.setSequence(maxSequence+1);
                    conditionListViewAdapter.addItem(new AutomationDeviceCondition(param));
                }
            }
        }else if(requestCode == EditAutomationActivity.REQUEST_CODE_SCHEDULE_CONDITION){
            if(resultCode == Activity.RESULT_OK && data != null){
                // This key matches the one AddScheduleConditionActivity puts in its result intent.
                AutomationScheduleConditionParam param = JsonUtils.fromJsonWithExpose(data.getStringExtra("automationScheduleCondition"), AutomationScheduleConditionParam.class);
                if(param != null){
                    int maxSequence = getMaxConditionSequence();
                    param.setSequence(maxSequence+1);
                    conditionListViewAdapter.addItem(new AutomationScheduleCondition(param));
                }
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a new list of the adapter's rows in display order, so changes to it do not reach the
     * adapter.
     */
    public List<AutomationCondition> getAutomationConditions(){
        List<AutomationCondition> list = new ArrayList<>();
        for (int i = 0; i < conditionListViewAdapter.getCount(); i++) {
            AutomationCondition item = conditionListViewAdapter.getItem(i);
            list.add(item);
        }
        return list;
    }

    /**
     * A null tag falls back to 0, the index of the conditionTypeAny mode.
     */
    public int getConditionType(){
        Integer conditionType = (Integer) textViewConditionType.getTag();
        return conditionType == null ? 0 : conditionType;
    }

}
