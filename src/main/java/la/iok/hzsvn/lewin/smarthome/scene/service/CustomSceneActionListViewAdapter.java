/*
 * Shows each custom scene action as a row with its zone, device name, function name, display value
 * and delay, using the item_custom_scene_action layout. bindView looks up the five text views in
 * the inflated row and stores them in a MyViewHolder made by newViewHolder. setView then fills
 * those fields for the item at a position, so bindView must have run on a holder before setView
 * reads it.
 */
package la.iok.hzsvn.lewin.smarthome.scene.service;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.data.scene.model.CustomSceneAction;

public class CustomSceneActionListViewAdapter extends CommonAdapter<CustomSceneAction, CustomSceneActionListViewAdapter.MyViewHolder> {

    public CustomSceneActionListViewAdapter(Context context) {
        super(context, R.layout.item_custom_scene_action);
    }

    @Override
    protected void bindView(MyViewHolder myViewHolder, View targetView) {
        myViewHolder.textViewZone = (TextView) targetView.findViewById(R.id.textViewZone);
        myViewHolder.textViewDevice = (TextView) targetView.findViewById(R.id.textViewDevice);
        myViewHolder.textViewFun = (TextView) targetView.findViewById(R.id.textViewFun);
        myViewHolder.textViewValue = (TextView) targetView.findViewById(R.id.textViewValue);
        myViewHolder.textViewDelay = (TextView) targetView.findViewById(R.id.textViewDelay);
    }

    @Override
    protected void setView(MyViewHolder myViewHolder, int position) {
        CustomSceneAction customSceneAction = getItem(position);
        // A null item leaves the row's text views with whatever text they already held.
        if (null != customSceneAction) {
            myViewHolder.textViewZone.setText(customSceneAction.getZone());
            myViewHolder.textViewDevice.setText(customSceneAction.getDeviceName());
            myViewHolder.textViewFun.setText(customSceneAction.getFunName());
            myViewHolder.textViewValue.setText(customSceneAction.displayValue());
            int delay = customSceneAction.getDelay();
            // A delay of 0 shows the noDelay string. Any other value, for example 5, is passed as
            // the argument to the delayFormat string, so a negative delay is formatted the same
            // way.
            if (delay == 0) {
                myViewHolder.textViewDelay.setText(mContext.getString(R.string.noDelay));
            } else {
                myViewHolder.textViewDelay.setText(mContext.getString(R.string.delayFormat, delay));
            }
        }
    }


    @Override
    protected MyViewHolder newViewHolder() {
        return new MyViewHolder();
    }

    /**
     * Keeps the row's text views so that setView does not have to look them up again.
     */
    static class MyViewHolder {
        private TextView textViewZone;
        private TextView textViewDevice;
        private TextView textViewFun;
        private TextView textViewValue;
        private TextView textViewDelay;
    }
}
