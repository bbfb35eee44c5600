/*
 * Lists zones by name in a spinner row from the item_spinner layout. bindView caches the text
 * view, and setView writes the name of the zone at each position.
 */
package la.iok.hzsvn.lewin.smarthome.scene.service;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.device.model.Zone;
import la.iok.hzsvn.share.utils.StringUtils;

public class ZoneSpinnerAdapter extends CommonAdapter<Zone, ZoneSpinnerAdapter.MyViewHolder> {
    public ZoneSpinnerAdapter(Context context) {
        super(context, R.layout.item_spinner);
    }

    @Override
    protected void bindView(MyViewHolder myViewHolder, View targetView) {
        myViewHolder.textView = (TextView) targetView.findViewById(R.id.spinnerItem);
    }

    @Override
    protected void setView(MyViewHolder myViewHolder, int position) {
        Zone zone = getItem(position);
        if (null != zone) {
            // The zone name passes through StringUtils.defaultIfBlank before display, and a null
            // zone leaves the row's previous text in place.
            myViewHolder.textView.setText(StringUtils.defaultIfBlank(zone.getName()));
        }
    }

    @Override
    protected MyViewHolder newViewHolder() {
        return new MyViewHolder();
    }

    static class MyViewHolder {
        private TextView textView;
    }
}
