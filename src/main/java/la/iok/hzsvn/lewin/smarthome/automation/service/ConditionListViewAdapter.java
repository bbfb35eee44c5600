/*
 * Fills each row of the item_list_view_automation_condition layout with an automation condition's
 * device text and condition text. bindView caches the two TextViews in the holder, and setView
 * copies getDevice and getCondition into them for each position.
 */
package la.iok.hzsvn.lewin.smarthome.automation.service;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.model.AutomationCondition;

public class ConditionListViewAdapter extends CommonAdapter<AutomationCondition, ConditionListViewAdapter.MyViewHolder> {

    public ConditionListViewAdapter(Context context) {
        super(context, R.layout.item_list_view_automation_condition);
    }

    @Override
    protected void bindView(MyViewHolder viewHolder, View item) {
        viewHolder.textViewDevice = item.findViewById(R.id.textViewDevice);
        viewHolder.textViewCondition = item.findViewById(R.id.textViewCondition);
    }

    @Override
    protected void setView(MyViewHolder viewHolder, int position) {
        AutomationCondition condition = getItem(position);
        // A null item returns before either TextView is written.
        if (condition == null) return;

        viewHolder.textViewDevice.setText(condition.getDevice());
        viewHolder.textViewCondition.setText(condition.getCondition());
    }

    @Override
    protected MyViewHolder newViewHolder() {
        return new MyViewHolder();
    }

    static class MyViewHolder {
        private TextView textViewDevice;

        private TextView textViewCondition;
    }

}
