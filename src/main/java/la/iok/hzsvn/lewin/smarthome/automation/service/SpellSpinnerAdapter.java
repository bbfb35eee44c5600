/*
 * Shows plain strings in a spinner, passing each item through StringUtils.defaultIfBlank before
 * setting it as the text of the base adapter's text view.
 */
package la.iok.hzsvn.lewin.smarthome.automation.service;

import android.content.Context;

import la.iok.hzsvn.lewin.smarthome.common.adapter.CommonSpinnerAdapter;
import la.iok.hzsvn.share.utils.StringUtils;

public class SpellSpinnerAdapter extends CommonSpinnerAdapter<String> {

    public SpellSpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void setView(CommonSpinnerAdapter.MyViewHolder viewHolder, int position) {
        viewHolder.getTextView().setText(StringUtils.defaultIfBlank(getItem(position)));
    }

}
