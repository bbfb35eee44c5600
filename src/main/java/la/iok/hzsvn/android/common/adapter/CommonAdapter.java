/*
 * Backs a list view with an in-memory list of items and the view-holder pattern. Each mutator
 * changes the list and calls notifyDataSetChanged so the list view redraws. getView inflates the
 * item layout only when no recycled view is given. The subclass then creates and binds a holder
 * once per view, the holder is stored as the view's tag, and setView is called for the position on
 * every call.
 */
package la.iok.hzsvn.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.utils.CollectionUtils;

public abstract class CommonAdapter<T, VH> extends BaseAdapter {
    private static Logger logger = LoggerFactory.getLogger(CommonAdapter.class);
    /**
     * Never holds null, because addItem and replaceAll skip null entries.
     */
    protected List<T> dataList = new ArrayList<>();
    protected Context mContext;
    private int itemLayoutId;

    public CommonAdapter(Context context, @LayoutRes int layoutId) {
        mContext = context;
        itemLayoutId = layoutId;

    }

    public void addItem(T item) {
        if (item != null) {
            dataList.add(item);
            notifyDataSetChanged();
        }
    }

    public void removeItem(T item) {
        if (item != null) {
            // Removes only the first element equal to item, and the view is notified only when
            // something was removed.
            boolean isRemoved = dataList.remove(item);
            if (isRemoved) {
                notifyDataSetChanged();
            }
        }
    }

    public void replaceAll(List<T> list) {
        dataList.clear();
        // A null or empty list leaves the adapter empty, and the view is still notified.
        if (CollectionUtils.isNotEmpty(list)) {
            for (T t : list) {
                if (t != null) {
                    dataList.add(t);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing; with three items, position 3
        // gives null.
        if (position >= 0 && position < getCount()) {
            return dataList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        VH viewHolder;
        if (convertView == null) {
            // The row is inflated against the parent for its layout parameters but not attached,
            // because the list view attaches rows itself.
            convertView = LayoutInflater.from(mContext).inflate(itemLayoutId, viewGroup, false);
            viewHolder = newViewHolder();
            bindView(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            Object tag = convertView.getTag();
            // A recycled view without a tag gets a fresh holder, the same way a newly inflated one
            // does.
            if (tag == null) {
                logger.warn("should never reach hear");
                viewHolder = newViewHolder();
                bindView(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (VH) tag;
            }
        }

        /* 设置 View */
        setView(viewHolder, position);

        return convertView;
    }

    protected abstract void bindView(VH viewHolder, View convertView);

    /**
     * 产生新的 ViewHolder 的实例
     *
     * @return
     */
    protected abstract VH newViewHolder();

    /**
     * 设置视图的显示
     *
     * @param viewHolder
     * @param position
     */
    protected abstract void setView(VH viewHolder, int position);
}
