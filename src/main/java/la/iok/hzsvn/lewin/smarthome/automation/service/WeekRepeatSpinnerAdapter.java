/*
 * Shows string options in a spinner, passing each item through StringUtils.defaultIfBlank before
 * setting it as the text of the text view that CommonSpinnerAdapter provides.
 */
package la.iok.hzsvn.lewin.smarthome.automation.service;

import android.content.Context;

import la.iok.hzsvn.lewin.smarthome.common.adapter.CommonSpinnerAdapter;
import la.iok.hzsvn.share.utils.StringUtils;

public class WeekRepeatSpinnerAdapter extends CommonSpinnerAdapter<String> {

    public WeekRepeatSpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void setView(CommonSpinnerAdapter.MyViewHolder viewHolder, int position) {
        viewHolder.getTextView().setText(StringUtils.defaultIfBlank(getItem(position)));
    }

}
