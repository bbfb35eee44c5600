/*
 * Lists devices by name in a spinner row built from the item_spinner layout. bindView caches the
 * single text view, and setView writes the name of the device held by the DeviceStatus at each
 * position.
 */
package la.iok.hzsvn.lewin.smarthome.scene.service;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.device.model.DeviceStatus;

public class DeviceSpinnerAdapter extends CommonAdapter<DeviceStatus, DeviceSpinnerAdapter.MyViewHolder> {
    static class MyViewHolder {
        private TextView textView;
    }

    public DeviceSpinnerAdapter(Context context) {
        super(context, R.layout.item_spinner);
    }

    @Override
    protected void bindView(MyViewHolder myViewHolder, View targetView) {
        myViewHolder.textView = (TextView) targetView.findViewById(R.id.spinnerItem);
    }

    @Override
    protected void setView(MyViewHolder myViewHolder, int position) {
        DeviceStatus deviceStatus = getItem(position);
        if (null != deviceStatus) {
            // A non-null DeviceStatus must also return a non-null device, because its name is read
            // without a check.
            myViewHolder.textView.setText(deviceStatus.getDevice().getName());
        }
    }

    @Override
    protected MyViewHolder newViewHolder() {
        return new MyViewHolder();
    }
}
