/*
 * Shows a list of items in a popup that sizes to its content, takes focus and has a transparent
 * background. The constructor stores the list and the inflater before calling init, because init
 * and the adapter use both. Each row shows its item's toString in a text view that is reused
 * through a holder. Row clicks go straight to the listener passed in.
 */
package la.iok.hzsvn.lewin.smarthome.login.service;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import la.iok.hzsvn.lewin.smarthome.R;

public class DownPopupWindow<T> extends PopupWindow {

    private ListView listView;
    /**
     * The adapter reads this list directly on every call, so its size and order decide the rows.
     */
    private List<T> list;
    private LayoutInflater inflater;
    private ThisAdapter myAdapter;

    public DownPopupWindow(Context context, List<T> list,AdapterView.OnItemClickListener clickListener) {
        super(context);
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        init(clickListener);
    }

    private void init(AdapterView.OnItemClickListener clickListener){
        // Inflated with no parent because the popup supplies none; the view becomes the popup's
        // whole content.
        View view = inflater.inflate(R.layout.login_username_down_popup_window,null);
        setContentView(view);

        //设置宽度
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置高度
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置FOCUS
        setFocusable(true);

        //设置背景透明
        setBackgroundDrawable(new ColorDrawable(0));
        listView = view.findViewById(R.id.login_username_popup_window_listview);
        myAdapter = new ThisAdapter();
        listView.setAdapter(myAdapter);
        // The listener gets the row position, which equals the index in list, so
        // list.get(position) returns the clicked item.
        listView.setOnItemClickListener(clickListener);
    }


    private static class ViewHolder{
        private TextView textView;
    }

    private class ThisAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is the position itself, so row 3 has id 3.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View item;
            ViewHolder viewHolder;
            // A null view means there is no row to reuse, so a new one is inflated and its holder
            // is stored as the tag; later reuse reads the tag and skips findViewById.
            if(view == null){
                viewHolder = new ViewHolder();
                item = inflater.inflate(R.layout.item_login_username,null);
                viewHolder.textView = item.findViewById(R.id.login_username_editview);
                item.setTag(viewHolder);

            }else{
                viewHolder = (ViewHolder)view.getTag();
                item = view;
            }

            // A null item in the list makes this toString call throw.
            viewHolder.textView.setText(getItem(i).toString());

            return item;
        }
    }

}
