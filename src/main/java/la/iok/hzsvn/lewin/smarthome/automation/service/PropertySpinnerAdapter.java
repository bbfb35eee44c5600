/*
 * Lists plugin properties in a spinner, showing each property's name in the text view that
 * CommonSpinnerAdapter provides.
 */
package la.iok.hzsvn.lewin.smarthome.automation.service;

import android.content.Context;

import la.iok.hzsvn.lewin.smarthome.common.adapter.CommonSpinnerAdapter;
import la.iok.hzsvn.share.plugin.model.PluginProperty;

public class PropertySpinnerAdapter extends CommonSpinnerAdapter<PluginProperty> {

    public PropertySpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void setView(CommonSpinnerAdapter.MyViewHolder viewHolder, int position) {
        PluginProperty property = getItem(position);
        // A null item leaves the text view unchanged instead of failing on getName.
        if (property != null) {
            viewHolder.getTextView().setText(property.getName());
        }
    }

}
