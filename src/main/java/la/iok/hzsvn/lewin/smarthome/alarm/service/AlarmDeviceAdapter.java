/*
 * Shows devices as toggle buttons and tracks which device keys the user has picked. Each button
 * shows the zone name over the device name. A click flips the button's selected state and adds or
 * removes that item's deviceKey in one list. The caller reads that list through getSelectedDevice
 * once the user is done.
 */
package la.iok.hzsvn.lewin.smarthome.alarm.service;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.device.model.DeviceStatus;

//选择告警设备
public class AlarmDeviceAdapter extends CommonAdapter<DeviceStatus,AlarmDeviceAdapter.MyViewHolder> {

    /**
     * Chosen device keys in click order. getSelectedDevice hands out this same list, so whoever
     * holds it sees later changes.
     */
    private List<String> selectedDevice=new ArrayList<>();

    public AlarmDeviceAdapter(Context context) {
        super(context, R.layout.item_zone);
    }

    @Override
    protected void bindView(MyViewHolder vh, View view) {
        vh.btnAlarmDevice =view.findViewById(R.id.zoneTextView);
    }

    @Override
    protected void setView(MyViewHolder vh, int position) {
        DeviceStatus item = getItem(position);

        // Selection state lives in this one-element array captured by the click lambda, so it is
        // kept per bind, not per item. A rebound row starts from whether its key is already
        // in selectedDevice.
        final boolean[] selected = {item != null && selectedDevice.contains(item.deviceKey())};
        vh.btnAlarmDevice.setSelected(selected[0]);
        if (item != null) {
            // Zone name on the first line and device name on the second.
            vh.btnAlarmDevice.setText(String.format("%s\n%s",item.getZone().getName(),item.getDevice().getName()));
            // The listener is set again on every bind, so a recycled button always toggles its
            // current item rather than the one it showed before.
            vh.btnAlarmDevice.setOnClickListener(v->{
                if(!selected[0]){
                    selected[0] =true;
                    vh.btnAlarmDevice.setSelected(true);

                    selectedDevice.add(item.deviceKey());
                }else{
                    selected[0] =false;
                    vh.btnAlarmDevice.setSelected(false);

                    selectedDevice.remove(item.deviceKey());
                }
            });
        }
    }

    /**
     * Returns the live list, not a copy. It is empty until the user selects something.
     */
    public List<String> getSelectedDevice() {
        return selectedDevice;
    }

    @Override
    protected MyViewHolder newViewHolder() {
        return new MyViewHolder();
    }
    static class MyViewHolder{
        private Button btnAlarmDevice;
    }
}
