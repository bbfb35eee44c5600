/*
 * Lists defences, each with a label icon, a name, an enable toggle and, in edit mode, a delete
 * icon. Toggling flips the Defence's enabled flag in memory. It then writes isalarm for each of
 * the defence's device keys in the alarm-devices table and isenable for the defence row, and
 * redraws the button. Deleting sets isselect to 0 on the defence's devices, removes the defence
 * from the shared DefenceStorage and from its table, and broadcasts defenceUpdated.
 */
package la.iok.hzsvn.lewin.smarthome.alarm.service;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.alarm.model.Defence;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.data.service.OperateAlarmDevices;
import la.iok.hzsvn.lewin.smarthome.data.service.OperateDefences;
import la.iok.hzsvn.lewin.smarthome.scene.model.LabelResourceStorage;

public class AlarmDeviceGroupAdapter extends CommonAdapter<Defence,AlarmDeviceGroupAdapter.MyViewHolder> {

    public AlarmDeviceGroupAdapter(Context context) {
        super(context, R.layout.item_automation_list_view);
    }

    @Override
    protected void bindView(MyViewHolder vh, View view) {
        vh.ivAlarmLabel=(ImageView) view.findViewById(R.id.ivAutomationLabel);
        vh.textViewAlarmName=(TextView) view.findViewById(R.id.textViewAutomationName);
        vh.ivAlarmDelete=(ImageView) view.findViewById(R.id.ivAutomationDelete);
        vh.cbAlarm=(Button) view.findViewById(R.id.cbAutomation);
    }

    @Override
    protected void setView(MyViewHolder vh, int position) {
        Defence item = getItem(position);
        if (item != null) {
            vh.ivAlarmLabel.setBackgroundResource(LabelResourceStorage.getResourceId(item.getLabelResource()));
            vh.textViewAlarmName.setText(item.getName());
            vh.cbAlarm.setSelected(item.enabled());
            vh.cbAlarm.setOnClickListener(v->{
                // A value of 0 becomes 1, and any other value becomes 0. For example, enabled 1
                // becomes 0, and "0" is then written as isalarm for every device key.
                if(item.getEnabled()==0){
                    item.setEnabled(1);
                    for (String deviceKey : item.getDefenceDevicesKeys()) {
                        // The ternary writes "1" only when the new flag is exactly 1. Both
                        // branches run this same write after setting the flag.
                        new OperateAlarmDevices().update("isalarm",String.valueOf(item.getEnabled()==1?1:0),"devicekey",deviceKey);
                    }
                }else{
                    item.setEnabled(0);
                    for (String deviceKey : item.getDefenceDevicesKeys()) {
                        new OperateAlarmDevices().update("isalarm",String.valueOf(item.getEnabled()==1?1:0),"devicekey",deviceKey);
                    }
                }
                // Runs after either branch, so the defence row gets the same new flag its devices
                // just received.
                new OperateDefences().update("isenable",String.valueOf(item.getEnabled()),"defenceid",String.valueOf(item.getId()));
                // The button's selected look follows the flag as it is after the toggle.
                vh.cbAlarm.setSelected(item.enabled());

            });
            // AlarmFragment sets editable while it is in edit mode. Only then is the delete icon
            // shown and its listener attached.
            if (item.isEditable()) {
                vh.ivAlarmDelete.setVisibility(View.VISIBLE);
                vh.ivAlarmDelete.setOnClickListener(v -> {
                    OperateAlarmDevices operateAlarmDevices=new OperateAlarmDevices();
                    for (String deviceKey : item.getDefenceDevicesKeys()) {
                        // Resetting isselect to 0 makes these devices appear again in the
                        // add-defence screen, which only offers rows whose isselect is "0".
                        operateAlarmDevices.update("isselect",String.valueOf(0),"devicekey",deviceKey);
                    }
                    // Removes the defence from the in-memory storage by id before its database row
                    // is deleted.
                    SystemRuntime.getInstance().getDefenceStorage().clearDeleted(item.getId());

                    new OperateDefences().delete(String.valueOf(item.getId()));
                    BroadcastUtils.broadcast(mContext, "la.iok.hzsvn.lewin.smarthome.defenceUpdated");
                });

                vh.textViewAlarmName.setOnClickListener(v -> {
                });
            } else {
                // GONE removes the icon from the layout, so a recycled row that showed delete in
                // edit mode loses it here.
                vh.ivAlarmDelete.setVisibility(View.GONE);
            }
        }


    }

    @Override
    protected MyViewHolder newViewHolder() {
        return new MyViewHolder();
    }

    static class MyViewHolder{
        private ImageView ivAlarmLabel;
        private TextView textViewAlarmName;
        private ImageView ivAlarmDelete;
        private Button cbAlarm;
    }
}
