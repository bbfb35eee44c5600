/*
 * Binds each DefenceInformationParam to one item_information_card row. bindView looks up the four
 * text views once per inflated row and caches them in MyViewHolder. setView then copies the
 * current item's date, week, message and time into them. The date, week and time strings are the
 * ones DefenceInformationParam.analysis() fills, so items should have been analysed before they
 * reach the adapter.
 */
package la.iok.hzsvn.lewin.smarthome.information.service;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.information.model.DefenceInformationParam;

public class DefenceInformationAdapter extends CommonAdapter<DefenceInformationParam, DefenceInformationAdapter.MyViewHolder> {

    public DefenceInformationAdapter(Context context) {
        super(context, R.layout.item_information_card);
    }

    @Override
    protected void bindView(MyViewHolder myViewHolder, View parent) {
        myViewHolder.textViewDate = parent.findViewById(R.id.defenceDate);
        myViewHolder.textViewWeek = parent.findViewById(R.id.defenceWeek);
        myViewHolder.textViewMessage = parent.findViewById(R.id.defenceMessage);
        myViewHolder.textViewTime = parent.findViewById(R.id.defenceTime);
    }

    @Override
    protected void setView(MyViewHolder myViewHolder, int position) {
        DefenceInformationParam item = getItem(position);
        myViewHolder.textViewDate.setText(item.getDate());
        myViewHolder.textViewWeek.setText(item.getWeek());
        myViewHolder.textViewMessage.setText(item.getMessage());
        myViewHolder.textViewTime.setText(item.getTime());
    }

    @Override
    protected MyViewHolder newViewHolder() {
        return new MyViewHolder();
    }

    static class MyViewHolder {

        private TextView textViewDate;

        private TextView textViewWeek;

        private TextView textViewTime;

        private TextView textViewMessage;

        /**
         * Private constructor, so holders come only from newViewHolder().
         */
        private MyViewHolder() {}

    }
}
