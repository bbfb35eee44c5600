/*
 * A base spinner adapter that inflates R.layout.item_spinner for every row and caches the row's
 * spinnerItem TextView in a MyViewHolder. Subclasses only write the row text in setView through
 * getTextView().
 */
package la.iok.hzsvn.lewin.smarthome.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.lewin.smarthome.R;

/**
 * 下拉列表适配器
 * 应配合item_spinner使用
 */
public abstract class CommonSpinnerAdapter<T> extends CommonAdapter<T, CommonSpinnerAdapter.MyViewHolder> {


    public CommonSpinnerAdapter(Context context) {
        super(context, R.layout.item_spinner);
    }

    @Override
    protected MyViewHolder newViewHolder() {
        return new MyViewHolder();
    }

    @Override
    protected void bindView(MyViewHolder holder, View view) {
        // The inflated row must contain spinnerItem, because setView in subclasses calls methods
        // on this view.
        holder.textView = view.findViewById(R.id.spinnerItem);
    }

    /**
     * ViewHolder
     */
    public static class MyViewHolder {
        private TextView textView;

        /**
         * The constructor is private, so only code inside this adapter creates holders.
         */
        private MyViewHolder() {
        }

        public TextView getTextView() {
            return textView;
        }
    }


}
