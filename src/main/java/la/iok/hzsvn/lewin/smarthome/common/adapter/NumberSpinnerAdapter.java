/*
 * A spinner adapter that lists every integer from min to max inclusive and shows each one as
 * decimal text.
 */
package la.iok.hzsvn.lewin.smarthome.common.adapter;

import android.content.Context;

/**
 * 数字下拉列表适配器
 * 应配合item_spinner使用
 */
public class NumberSpinnerAdapter extends CommonSpinnerAdapter<Integer> {

    private int min;

    private int max;

    /**
     * 构造器
     *
     * @param context 上下文
     * @param min     最小值
     * @param max     最大值
     */
    public NumberSpinnerAdapter(Context context, int min, int max) {
        super(context);
        this.min = min;
        this.max = max;
        // Fills the list once during construction. min and max are not read again afterwards.
        prepareData();
    }

    @Override
    protected void setView(MyViewHolder holder, int position) {
        holder.getTextView().setText(String.valueOf(getItem(position)));
    }

    private void prepareData() {
        // Both bounds are inclusive. For example, min 1 and max 3 give the items 1, 2 and 3, and
        // min greater than max gives an empty list.
        for (int i = min; i <= max; i++) {
            dataList.add(i);
        }
    }


}
