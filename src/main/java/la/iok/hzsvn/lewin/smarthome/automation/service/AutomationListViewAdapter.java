/*
 * Shows each automation as a row with its label image, name, an enable toggle and a delete icon,
 * and reports changes as app broadcasts instead of storing them itself. Toggling flips the
 * in-memory enabled value and, for automations whose id passes DatabaseUtils.isPoIdValid,
 * broadcasts a ChangeEnableParam. Deleting removes the row from the adapter first, then broadcasts
 * the id. Editable automations show the delete icon and open EditAutomationActivity with the
 * automation id when the name is clicked. Other automations hide the delete icon and drop the name
 * click.
 */
package la.iok.hzsvn.lewin.smarthome.automation.service;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

import la.iok.hzsvn.android.common.adapter.CommonAdapter;
import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.automation.view.EditAutomationActivity;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.model.Automation;
import la.iok.hzsvn.lewin.smarthome.scene.model.LabelResourceStorage;
import la.iok.hzsvn.share.common.message.param.ChangeEnableParam;
import la.iok.hzsvn.share.tools.db.DatabaseUtils;
import la.iok.hzsvn.share.utils.JsonUtils;

public class AutomationListViewAdapter extends CommonAdapter<Automation, AutomationListViewAdapter.MyViewHolder> {

    public AutomationListViewAdapter(Context context) {
        super(context, R.layout.item_automation_list_view);
    }

    @Override
    protected void bindView(MyViewHolder viewHolder, View item) {
        viewHolder.ivAutomationLabel = item.findViewById(R.id.ivAutomationLabel);
        viewHolder.textViewAutomationName = item.findViewById(R.id.textViewAutomationName);
        viewHolder.ivAutomationDelete = item.findViewById(R.id.ivAutomationDelete);
        viewHolder.cbAutomation = item.findViewById(R.id.cbAutomation);
    }

    @Override
    protected void setView(MyViewHolder viewHolder, int position) {
        Automation automation = getItem(position);
        if (automation == null) return;

        // LabelResourceStorage maps the automation's stored label resource value to a drawable id,
        // which is used as the label background.
        viewHolder.ivAutomationLabel.setBackgroundResource(LabelResourceStorage.getResourceId(automation.getLabelResource()));
        viewHolder.textViewAutomationName.setText(automation.getName());
        // The button's selected state mirrors automation.enabled() and is set from the model each
        // time the row is bound.
        viewHolder.cbAutomation.setSelected(automation.enabled());
        // The click flips enabled between 0 and 1; any nonzero value counts as enabled and becomes
        // 0. The toggle updates the selected state right away, so the row shows the new state.
        viewHolder.cbAutomation.setOnClickListener(v -> {
            // 切换启用状态
            if (automation.getEnabled() == 0) automation.setEnabled(1);
            else automation.setEnabled(0);
            v.setSelected(automation.enabled());
            // Automations without a valid persisted id change only in memory, and no broadcast is
            // sent for them.
            if (DatabaseUtils.isPoIdValid(automation.getId())) {
                // The enable payload is built with toJsonTreeWithExpose, while the delete payload
                // below is the bare id serialized as a long.
                BroadcastUtils.broadcast(mContext, "la.iok.hzsvn.lewin.smarthome.automationChangeEnable",
                        JsonUtils.toJsonTreeWithExpose(new ChangeEnableParam(automation.getId(), automation.getEnabled())));
            }
        });
        // 删除自动化
        viewHolder.ivAutomationDelete.setOnClickListener(v -> {
            // 删除界面数据
            removeItem(automation);
            // 删除数据
            if (DatabaseUtils.isPoIdValid(automation.getId())) {
                // The row is already gone from the list before this broadcast, so the list shows
                // the deletion even when the id is invalid and nothing is sent.
                BroadcastUtils.broadcast(mContext, "la.iok.hzsvn.lewin.smarthome.deleteAutomation", JsonUtils.toJsonTree(automation.getId(), long.class));
            }
        });
        // 编辑自动化
        if (automation.isEditable()) {
            viewHolder.ivAutomationDelete.setVisibility(View.VISIBLE);
            // The name gets a click listener only when editable. The else branch clears it so a
            // recycled row does not keep the listener from an earlier editable item.
            viewHolder.textViewAutomationName.setOnClickListener(v -> {
                // 显示编辑页面
                Intent intent = new Intent(mContext, EditAutomationActivity.class);
                // EditAutomationActivity receives only the id under the automationId key, not the
                // automation object.
                intent.putExtra("automationId", automation.getId());
                mContext.startActivity(intent);
            });
        } else {
            // GONE hides the delete icon and also removes its layout space, so it cannot be tapped
            // even though its click listener above stays attached.
            viewHolder.ivAutomationDelete.setVisibility(View.GONE);
            viewHolder.textViewAutomationName.setOnClickListener(null);
        }
    }

    @Override
    protected MyViewHolder newViewHolder() {
        return new MyViewHolder();
    }

    /**
     * Holds the row views found in bindView; cbAutomation is the Button that acts as the enable
     * toggle through its selected state.
     */
    static class MyViewHolder {
       private ImageView ivAutomationLabel;

       private TextView textViewAutomationName;

       private SwitchButton sbEnableAutomation;

       private ImageView ivAutomationDelete;

       private Button cbAutomation;
    }

}
