/*
 * Supplies rows for a spinner of network names. Each row is inflated from the spinner item layout,
 * and its text view is looked up once per holder. Each time a row is shown, the string at that
 * position is written into it.
 */
package la.iok.hzsvn.lewin.smarthome.wifi;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.share.utils.StringUtils;

public class SSIDSpinnerAdapter extends CommonAdapter<String, SSIDSpinnerAdapter.MyViewHolder> {
    public SSIDSpinnerAdapter(Context context) {
        super(context, R.layout.item_spinner_ssid);
    }

    @Override
    protected void bindView(MyViewHolder viewHolder, View view) {
        viewHolder.textView = (TextView) view.findViewById(R.id.spinnerItem);
    }

    @Override
    protected void setView(MyViewHolder viewHolder, int position) {
        String data = getItem(position);
        // A null or blank entry skips setText, so the view keeps whatever text it already had.
        if (StringUtils.isNotBlank(data)) {
            viewHolder.textView.setText(data);
        }
    }

    @Override
    protected MyViewHolder newViewHolder() {
        return new MyViewHolder();
    }

    static class MyViewHolder {
        private TextView textView;

        private MyViewHolder() {
        }
    }
}
