/*
 * Base list adapter that keeps its items in a list and inflates one row layout per item, reusing
 * rows through a holder stored in each row's tag. Subclasses supply three steps that getView calls
 * in order: newViewHolder makes an empty holder, bindView fills it from a newly inflated row, and
 * setView writes the item at a position into it. The add, remove, replace and clear methods change
 * dataList and then call notifyDataSetChanged so the attached list redraws, and none of them
 * stores a null item.
 */
package la.iok.hzsvn.lewin.smarthome.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.utils.CollectionUtils;

public abstract class CommonAdapter<T, VH> extends BaseAdapter {

    private static Logger logger = LoggerFactory.getLogger(CommonAdapter.class);

    protected Context mContext;

    protected List<T> dataList = new ArrayList<>();

    private int itemLayoutId;

    public CommonAdapter(Context context, int itemLayoutId) {
        mContext = context;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing, e.g. position 2 with two items
        // gives null.
        if (position >= 0 && position < getCount()) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        // A fresh row gets its holder built and bound once, and reused rows skip straight to
        // setView.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false);
            holder = newViewHolder();
            bindView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
            // A recycled row without a holder in its tag is rebuilt like a new one, so setView
            // never receives a null holder.
            if (holder == null) {
                logger.warn("should never reach hear");
                holder = newViewHolder();
                bindView(holder, convertView);
                convertView.setTag(holder);
            }
        }
        setView(holder, position);
        return convertView;
    }

    public void addItem(T item){
        if (item != null){
            dataList.add(item);
            notifyDataSetChanged();
        }
    }

    public void removeItem(T item){
        if (item != null){
            // List.remove uses equals and drops only the first match, and the list redraws only
            // when something was removed.
            if (dataList.remove(item)){
                notifyDataSetChanged();
            }
        }
    }

    public void replaceAll(List<T> items){
        // The list is cleared even when items is null or empty, so replaceAll(null) empties the
        // adapter.
        dataList.clear();
        if (CollectionUtils.isNotEmpty(items)){
            for (T t: items) {
                if (t != null){
                    dataList.add(t);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clear(){
        dataList.clear();
        notifyDataSetChanged();
    }

    protected abstract VH newViewHolder();
    protected abstract void bindView(VH holder, View convertView);
    protected abstract void setView(VH holder, int position);
}
