/*
 * Shows the device actions of an automation in a list and lets the user add and remove them. When
 * the automationId argument is positive, initWidgets loads the stored actions into the adapter.
 * The add button opens AddDeviceActionActivity, and onActivityResult turns the returned JSON under
 * "customSceneAction" into a new row. A long press on a row offers delete through the context
 * menu. The host reads the final rows through getAutomationActions, which needs initWidgets to
 * have run first.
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

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.automation.service.AutomationActionListViewAdapter;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.model.AutomationAction;
import la.iok.hzsvn.lewin.smarthome.common.fragment.CommonFragment;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.scene.view.AddDeviceActionActivity;
import la.iok.hzsvn.share.common.message.param.DeviceActionParam;
import la.iok.hzsvn.share.utils.JsonUtils;

/**
 * 添加自动化执行操作
 */
public class AutomationActionFragment extends CommonFragment {
    /**
     * Holds the working list of actions. It is created in initWidgets, and the context menu,
     * result handling and getAutomationActions all read it.
     */
    private AutomationActionListViewAdapter automationActionListViewAdapter;

    /**
     * Stores the id in the arguments. An id of 0 or below leaves the list empty, as for a new
     * automation.
     */
    public static AutomationActionFragment newInstance(long automationId){
        AutomationActionFragment fragment = new AutomationActionFragment();
        Bundle args = new Bundle();
        args.putLong("automationId", automationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_automation_action;
    }

    @Override
    protected void initWidgets(View view) {
        ListView listViewAutomationAction = view.findViewById(R.id.listViewAutomationAction);
        Button btnAddDeviceAction = view.findViewById(R.id.btnAddDeviceAction);
        automationActionListViewAdapter = new AutomationActionListViewAdapter(requireContext());
        listViewAutomationAction.setAdapter(automationActionListViewAdapter);
        // Registering for a context menu makes a long press on a row reach onCreateContextMenu.
        registerForContextMenu(listViewAutomationAction);


        Bundle args = getArguments();
        if(args != null){
            long automationId = args.getLong("automationId");
            // A missing argument reads as 0 from getLong, so it takes the same path as a new
            // automation and loads nothing.
            if(automationId > 0){
                List<AutomationAction> automationActions = SystemRuntime.getInstance().getAutomationStorage().getAutomationActions(automationId);
                automationActionListViewAdapter.replaceAll(automationActions);
            }
        }

        btnAddDeviceAction.setOnClickListener(v -> {
            Intent intent = new Intent(context, AddDeviceActionActivity.class);
            // The request code must match the check in onActivityResult.
            startActivityForResult(intent, EditAutomationActivity.REQUEST_CODE_DEVICE_ACTION);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the device action request code is handled here; any other request code goes to
        // super.
        if(EditAutomationActivity.REQUEST_CODE_DEVICE_ACTION == requestCode){
            if(resultCode == Activity.RESULT_OK && data != null){
                // A null parse result adds nothing, so the list changes only on a usable result.
                DeviceActionParam param = JsonUtils.fromJsonWithExpose(data.getStringExtra("customSceneAction"), DeviceActionParam.class);
                if(param != null){
                    automationActionListViewAdapter.addItem(new AutomationAction(param));
                }
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item id 2 is what onContextItemSelected checks for before deleting.
        menu.add(Menu.NONE, 2, 0, R.string.deleteFragment);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info gives the position of the row that was long-pressed.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = menuInfo.position;
        AutomationAction automationAction = automationActionListViewAdapter.getItem(position);
        if(2 == item.getItemId()){
            this.automationActionListViewAdapter.removeItem(automationAction);
        }
        // super is called whether or not a row was removed.
        return super.onContextItemSelected(item);
    }

    /**
     * Builds a new list from the adapter's rows in display order. Adding to or removing from the
     * returned list does not change the adapter.
     */
    public List<AutomationAction> getAutomationActions(){
        List<AutomationAction> list = new ArrayList<>();
        for (int i = 0; i < automationActionListViewAdapter.getCount(); i++) {
            AutomationAction item = automationActionListViewAdapter.getItem(i);
            list.add(item);
        }

        return list;
    }
}
