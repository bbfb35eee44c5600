/*
 * Lists plugin properties by name in the item_text_view layout and highlights at most one row.
 * selectedPosition records that row, with -1 meaning none. setView picks the selected or the
 * normal background by comparing it with each position.
 */
package la.iok.hzsvn.lewin.smarthome.scene.service;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.share.plugin.model.PluginProperty;

public class PluginPropertyListViewAdapter extends CommonAdapter<PluginProperty, PluginPropertyListViewAdapter.MyViewHolder> {

    public PluginPropertyListViewAdapter(Context context) {
        super(context, R.layout.item_text_view);
    }

    @Override
    protected void bindView(MyViewHolder myViewHolder, View targetView) {
        myViewHolder.textView = (TextView) targetView.findViewById(R.id.textViewItem);
    }

    /**
     * A value outside the item range, such as -1, matches no position, so no row is highlighted.
     */
    private int selectedPosition = -1;

    @Override
    protected void setView(MyViewHolder myViewHolder, int position) {
        PluginProperty pluginProperty = getItem(position);
        if (null != pluginProperty) {
            myViewHolder.textView.setText(pluginProperty.getName());
            if (this.selectedPosition == position) {
                myViewHolder.textView.setBackgroundResource(R.drawable.list_view_item_background_selected);
            } else {
                myViewHolder.textView.setBackgroundResource(R.drawable.list_view_item_background);
            }
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redrawing the list makes setView reapply the backgrounds, which clears the old highlight
        // and shows the new one.
        notifyDataSetChanged();
    }

    public void unSelect() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    protected MyViewHolder newViewHolder() {
        return new MyViewHolder();
    }

    static class MyViewHolder {
        private TextView textView;
    }
}
