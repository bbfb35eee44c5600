/*
 * Fills rows of the item_custom_scene_action layout with one automation action each, showing its
 * zone, device name, function name, display value and delay. The base adapter calls bindView to
 * cache the five TextViews in a holder, then calls setView for each position, so setView only
 * writes text. A delay of zero shows the noDelay string, and any other delay is formatted into
 * delayFormat.
 */
package la.iok.hzsvn.lewin.smarthome.automation.service;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.model.AutomationAction;

public class AutomationActionListViewAdapter extends CommonAdapter<AutomationAction, AutomationActionListViewAdapter.MyViewHolder> {

    public AutomationActionListViewAdapter(Context context) {
        super(context, R.layout.item_custom_scene_action);
    }

    @Override
    protected void bindView(MyViewHolder viewHolder, View item) {
        viewHolder.textViewZone = item.findViewById(R.id.textViewZone);
        viewHolder.textViewDevice = item.findViewById(R.id.textViewDevice);
        viewHolder.textViewFun = item.findViewById(R.id.textViewFun);
        viewHolder.textViewValue = item.findViewById(R.id.textViewValue);
        viewHolder.textViewDelay = item.findViewById(R.id.textViewDelay);
    }

    @Override
    protected void setView(MyViewHolder viewHolder, int position) {
        AutomationAction action = getItem(position);
        // A null item returns before any of the five TextViews is written.
        if (action == null) return;

        viewHolder.textViewZone.setText(action.getZone());
        viewHolder.textViewDevice.setText(action.getDeviceName());
        viewHolder.textViewFun.setText(action.getFunName());
        viewHolder.textViewValue.setText(action.displayValue());

        int delay = action.getDelay();
        // Example: a delay of 5 is passed as the single format argument to delayFormat, while a
        // delay of 0 skips formatting entirely.
        if (delay == 0) {
            viewHolder.textViewDelay.setText(mContext.getString(R.string.noDelay));
        } else {
            viewHolder.textViewDelay.setText(mContext.getString(R.string.delayFormat, delay));
        }
    }

    @Override
    protected MyViewHolder newViewHolder() {
        return new MyViewHolder();
    }

    /**
     * Holds the views found once in bindView, so that setView can write text without calling
     * findViewById for each row.
     */
    static class MyViewHolder {
        private TextView textViewZone;

        private TextView textViewDevice;

        private TextView textViewFun;

        private TextView textViewValue;

        private TextView textViewDelay;
    }

}
