/*
 * Lists Wi-Fi scan results in item_login_username rows, reusing that layout's single text view as
 * the label. Each row shows the network's SSID, or its BSSID when the SSID is blank, as it is for
 * hidden networks.
 */
package la.iok.hzsvn.lewin.smarthome.ipmonitor.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.TextView;

import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.share.utils.StringUtils;

public class WifiListAdapter extends CommonAdapter<ScanResult, WifiListAdapter.WifiViewHolder> {

    public WifiListAdapter(Context context) {
        super(context, R.layout.item_login_username);
    }

    @Override
    protected void bindView(WifiViewHolder wifiViewHolder, View parent) {
        wifiViewHolder.textView = parent.findViewById(R.id.login_username_editview);
    }

    @Override
    protected void setView(WifiViewHolder wifiViewHolder, int position) {
        // The SSID is always written first and replaced only when blank, so a reused row never
        // keeps text from the result it showed before.
        wifiViewHolder.textView.setText(getItem(position).SSID);
        //ssid为空时显示BSSID
        if(StringUtils.isBlank(getItem(position).SSID)){
            wifiViewHolder.textView.setText(getItem(position).BSSID);
        }
    }

    @Override
    protected WifiViewHolder newViewHolder() {
        return new WifiViewHolder();
    }

    static class WifiViewHolder {

        private TextView textView;

        private WifiViewHolder() {}

    }
}
