/*
 * List adapter that shows each UserInfo's username and full name in an item_sub_account row.
 * CommonAdapter calls newViewHolder, then bindView to fill the holder from the row view, then
 * setView for each position.
 */
package la.iok.hzsvn.lewin.smarthome.user.manager.service;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.share.common.message.param.UserInfo;

public class SubAccountListViewAdapter extends CommonAdapter<UserInfo, SubAccountListViewAdapter.MyViewHolder> {


    public SubAccountListViewAdapter(Context context) {
        super(context, R.layout.item_sub_account);
    }

    /**
     * Looks up the two row TextViews once so setView can reuse them.
     */
    @Override
    protected void bindView(MyViewHolder holder, View convertView) {
        holder.textViewName = convertView.findViewById(R.id.textViewName);
        holder.textViewFullName = convertView.findViewById(R.id.textViewFullName);
    }

    /**
     * A null item leaves the row's previous texts in place, so a recycled row may keep old values.
     */
    @Override
    protected void setView(MyViewHolder holder, int position) {
        UserInfo userInfo = getItem(position);
        if (userInfo != null) {
            holder.textViewName.setText(userInfo.getUsername());
            holder.textViewFullName.setText(userInfo.getFullName());
        }
    }

    @Override
    protected MyViewHolder newViewHolder() {
        return new MyViewHolder();
    }

    /**
     * Holds the row's views; its private constructor limits creation to this adapter.
     */
    static class MyViewHolder {
        private TextView textViewName;
        private TextView textViewFullName;

        private MyViewHolder() {}
    }
}
