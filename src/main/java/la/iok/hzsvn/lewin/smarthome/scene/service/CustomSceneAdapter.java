/*
 * Shows custom scenes in a grid, each as a sized button with a label icon and a name, plus a
 * delete icon. setView fills the views that bindView cached and attaches fresh click listeners for
 * the scene at that position. Tapping an editable scene opens its edit screen, and tapping any
 * other scene broadcasts a control request with its id. Tapping the delete icon removes the scene
 * from the adapter and broadcasts a delete request. Both broadcasts carry the id converted to a
 * JSON tree as a long, and they go out only when DatabaseUtils.isPoIdValid accepts the id.
 */
package la.iok.hzsvn.lewin.smarthome.scene.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;

import la.iok.hzsvn.android.androidutil.ToastUtils;
import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.data.scene.model.CustomScene;
import la.iok.hzsvn.lewin.smarthome.scene.model.LabelResourceStorage;
import la.iok.hzsvn.lewin.smarthome.scene.view.EditCustomSceneActivity;
import la.iok.hzsvn.share.tools.db.DatabaseUtils;
import la.iok.hzsvn.share.utils.JsonUtils;

import skin.support.content.res.SkinCompatResources;

public class CustomSceneAdapter extends CommonAdapter<CustomScene, CustomSceneAdapter.MyViewHolder> {

    public CustomSceneAdapter(Context context) {
        super(context, R.layout.item_gridview_with_right_delete);
    }

    @Override
    protected void bindView(MyViewHolder myViewHolder, View targetView) {
        myViewHolder.btnScene = (Button) targetView.findViewById(R.id.btnScene);
        myViewHolder.ivSceneDelete = (ImageView) targetView.findViewById(R.id.ivSceneDelete);
        myViewHolder.ivSceneLabel = (ImageView) targetView.findViewById(R.id.ivSceneLabel);
        myViewHolder.tvSceneName = (TextView) targetView.findViewById(R.id.tvSceneName);
    }

    @Override
    protected void setView(MyViewHolder myViewHolder, int position) {

        CustomScene customScene = getItem(position);
        if (null != customScene) {

            // Only the intrinsic size of the pressed-button drawable is used below, to size the
            // scene button.
            Drawable simpleBtnPressDrawable = SkinCompatResources.getDrawable(mContext, R.drawable.simple_btn_press);

            Drawable drawable = SkinCompatResources.getDrawable(mContext, LabelResourceStorage.getResourceId(customScene.getLabelResource()));
            // setCompoundDrawables draws nothing unless the drawable has bounds. Here the icon
            // gets a 45 by 45 box, shifted 55 pixels down from the top edge.
            drawable.setBounds(0, 55, 45, 100);
            myViewHolder.btnScene.setCompoundDrawables(null, drawable, null, null);

            myViewHolder.btnScene.setText(customScene.getName());
            final float scale = mContext.getResources().getDisplayMetrics().density;
            int width, height;
            // The size times 3 is divided by 2 in integer arithmetic before the float division by
            // density. For an intrinsic width of 90 and a density of 2.0, 90*3/2 is 135, 135/2.0
            // is 67.5, and adding 0.5 before the cast rounds it to 68 pixels.
            width = (int) (simpleBtnPressDrawable.getIntrinsicWidth() * 3/2 / scale + 0.5f);
            height = (int) (simpleBtnPressDrawable.getIntrinsicHeight() * 3/2 / scale + 0.5f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            myViewHolder.btnScene.setLayoutParams(params);
            // The lambdas capture this position's scene, so each call of setView replaces any
            // listener set for an earlier scene on this view.
            myViewHolder.btnScene.setOnClickListener(v -> {
                if (customScene.isEditable()) {
                    Intent intent = new Intent(mContext, EditCustomSceneActivity.class);
                    intent.putExtra("customSceneId", customScene.getId());
                    mContext.startActivity(intent);
                } else {
                    if (DatabaseUtils.isPoIdValid(customScene.getId())) {
                        JsonElement jsonElement = JsonUtils.toJsonTree(customScene.getId(), long.class);
                        BroadcastUtils.broadcast(mContext, "la.iok.hzsvn.lewin.smarthome.customSceneControl", jsonElement);
                    } else {
                        ToastUtils.toast(mContext, R.string.customSceneInvalid);
                    }
                }
            });
            myViewHolder.ivSceneDelete.setOnClickListener(v -> {
                // The item leaves the adapter even when its id is invalid; only the broadcast
                // depends on the id.
                removeItem(customScene);
                if (DatabaseUtils.isPoIdValid(customScene.getId())) {
                    JsonElement jsonElement = JsonUtils.toJsonTree(customScene.getId(), long.class);
                    BroadcastUtils.broadcast(mContext, "la.iok.hzsvn.lewin.smarthome.deleteCustomScene", jsonElement);
                }
            });

            myViewHolder.ivSceneLabel.setBackgroundResource(LabelResourceStorage.getResourceId(customScene.getLabelResource()));
            myViewHolder.tvSceneName.setText(customScene.getName());
            // INVISIBLE, rather than GONE, keeps the delete icon's space, so editable and fixed
            // scenes keep the same cell layout.
            if (customScene.isEditable()) {
                myViewHolder.ivSceneDelete.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.ivSceneDelete.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected MyViewHolder newViewHolder() {
        return new MyViewHolder();
    }

    static class MyViewHolder {
        private Button btnScene;
        private ImageView ivSceneDelete;
        private ImageView ivSceneLabel;
        private TextView tvSceneName;
    }
}
