/*
 * Screen for creating a new automation or editing a stored one, chosen by whether the
 * "automationId" intent extra resolves to an automation in storage. A two-page ViewPager holds a
 * condition fragment and an action fragment, and the top bar's done button reads both to build an
 * AutomationParam, broadcasts it as JSON for upload, starts a TimeoutWait and shows a loading
 * dialog. Receivers registered in onResume and unregistered in onPause close that dialog on any
 * result or transport failure. The upload response sets RESULT_OK and finishes the activity. In
 * edit mode it also arms deleteFlag, so the following onPause removes the original automation and
 * broadcasts its deletion.
 */
package la.iok.hzsvn.lewin.smarthome.automation.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.android.androidutil.ControlUtils;
import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.BroadcastHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.ConnectFailedHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.ConnectNotAvailableHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.SendFailedHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.SendQueueFullHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.SendTimeoutHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.SimpleResultBroadcastHandler;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.model.Automation;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.model.AutomationAction;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.model.AutomationCondition;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.model.AutomationDeviceCondition;
import la.iok.hzsvn.lewin.smarthome.common.data.automation.model.AutomationScheduleCondition;
import la.iok.hzsvn.android.common.fragment.adapter.FragmentAdapter;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.scene.model.LabelResourceStorage;
import la.iok.hzsvn.lewin.smarthome.scene.view.SelectLabelImageActivity;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;
import la.iok.hzsvn.share.common.message.param.AutomationDeviceConditionParam;
import la.iok.hzsvn.share.common.message.param.AutomationParam;
import la.iok.hzsvn.share.common.message.param.AutomationScheduleConditionParam;
import la.iok.hzsvn.share.common.message.param.DeviceActionParam;
import la.iok.hzsvn.share.tools.db.DatabaseUtils;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.StringUtils;

public class EditAutomationActivity extends CommonActivity {
    /**
     * Of these request codes, only REQUEST_CODE_LABEL is consumed in onActivityResult here;
     * results for every other code go to the superclass.
     */
    public static final int REQUEST_CODE_DEVICE_ACTION = 2;
    public static final int REQUEST_CODE_DEVICE_CONDITION=3;
    public static final int REQUEST_CODE_SCHEDULE_CONDITION=4;
    public static final int REQUEST_CODE_EDIT_AUTOMATON=5;
    private static final int REQUEST_CODE_LABEL=1;
    private Button btnLabel;
    private EditText editTextName;
    private ConditionFragment conditionFragment;
    private AutomationActionFragment automationActionFragment;
    /**
     * Holds the dismiss action of the loading dialog currently shown, or null when none is
     * showing; dismissWait runs it once and clears it.
     */
    private Runnable loginResultRun;
    /**
     * Created on each save press and ended by cancelWait when any result or failure broadcast
     * arrives; its callback dismisses the dialog and shows the upload-timeout error.
     */
    private TimeoutWait timeoutWait;
    /**
     * Set only when the upload reply for an edited automation arrives, so that onPause removes the
     * original once.
     */
    private boolean deleteFlag=false;
    /**
     * Set true only in the edit branch, right after the upload broadcast; the response handler
     * copies it into deleteFlag, so saving a new automation never arms deletion.
     */
    private boolean editAutomationUploaded=false;
     @Override
     protected void initLayout(){
         this.setContentView(R.layout.activity_add_automation);
     }
    /**
     * Builds and shows a loading tip dialog and returns only its dismiss method, so callers keep a
     * Runnable instead of the dialog itself.
     */
    private Runnable waitResult(){
        QMUITipDialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getString(R.string.waiting))
                .create(false);
        dialog.show();
        return dialog::dismiss;
    }
    /**
     * Clearing the field after running makes repeated calls harmless, so the timeout path and the
     * result path can both call this without dismissing twice.
     */
    private void dismissWait(){
        if(null!=loginResultRun){
            loginResultRun.run();
            loginResultRun=null;
        }
    }
    /**
     * Ends the timeout first so its error callback cannot fire after a reply has arrived; the
     * dismissal is posted with runOnUiThread because it touches the dialog.
     */
    private void cancelWait(){
        if(null!=timeoutWait){
            timeoutWait.end();
        }
        this.runOnUiThread(this::dismissWait);
    }
    @Override
    protected void initWidgets(){
        super.initWidgets();
        // 0 is the default when the extra is absent, which leads to the add-automation branch
        // below.
        long automationId=this.getIntent().getLongExtra("automationId",0L);
        this.btnLabel=findViewById(R.id.btnLabel);
        this.editTextName=findViewById(R.id.editTextName);
        // The pager is built before the branch so both modes share the same fragments, each told
        // the same id to load or start empty.
        this.initViewPager(automationId);
        // Null when the id is not positive or when storage returns nothing for it; either case
        // falls through to the add-automation branch.
        Automation automation=automationId>0?
                SystemRuntime.getInstance()
                    .getAutomationStorage()
                    .getAutomation(automationId):null;
        if(null!=automation){
            this.editTextName.setText(automation.getName());
            // The tag keeps the label storage id, which save reads back; the background gets the
            // drawable mapped from it. No click listener is attached in this branch, so the tag
            // keeps the stored label.
            btnLabel.setBackgroundResource(LabelResourceStorage.getResourceId(automation.getLabelResource()));
            btnLabel.setTag(automation.getLabelResource());
            this.setTitle(this.getString(R.string.viewAutomation));
            AndroidUtils.setBackgroundResource(this,R.drawable.ic_done_white_24dp,R.id.commonBtnMore);
            // First callback handles back and just finishes; the second validates the form and
            // uploads.
            this.initTopbarWidgets((v)->finish(),(v)->{
                String name=editTextName.getText().toString();
                if(StringUtils.isBlank(name)){
                    tipError(getString(R.string.automationNameHint));
                    return;
                }
                // The tag is null only if no label was set, so the default label id is used then.
                Integer labelResource=(Integer) btnLabel.getTag();
                if(null==labelResource){
                    labelResource=LabelResourceStorage.defaultLabelStorageId();
                }
                // Actions are checked before conditions, so when both are empty the user sees the
                // missing-action message first.
                List<AutomationAction> automationActions=automationActionFragment.getAutomationActions();
                if(CollectionUtils.isEmpty(automationActions)){
                    tipError(getString(R.string.addAutomationAction));
                    return;
                }
                List<AutomationCondition> automationConditions=conditionFragment.getAutomationConditions();
                if(CollectionUtils.isEmpty(automationConditions)){
                    tipError(getString(R.string.addAutomationCondition));
                    return;
                }
                AutomationParam automationParam=new AutomationParam();
                automationParam.setLabelResource(labelResource);
                automationParam.setName(name);
                automationParam.setConditionType(conditionFragment.getConditionType());
                Automation modifiedAutomation=new Automation(automationParam);
                modifiedAutomation.enable();
                modifiedAutomation.setEditable(true);
                List<DeviceActionParam> deviceActionParams=new ArrayList<>();
                for(AutomationAction automationAction:automationActions){
                    deviceActionParams.add(automationAction.getAutomationActionParam());
                }
                automationParam.setActions(deviceActionParams);
                List<AutomationDeviceConditionParam> automationDeviceConditions=new ArrayList<>();
                List<AutomationScheduleConditionParam> automationScheduleConditions=new ArrayList<>();
                // Conditions are split by runtime type into device and schedule lists; a condition
                // that is neither subtype is left out of the upload.
                for(AutomationCondition automationCondition:automationConditions){
                    if(automationCondition instanceof AutomationDeviceCondition){
                        automationDeviceConditions.add(((AutomationDeviceCondition) automationCondition).getDeviceConditionParam());
                    }else if(automationCondition instanceof AutomationScheduleCondition){
                        automationScheduleConditions.add(((AutomationScheduleCondition) automationCondition).getScheduleConditionParam());
                    }
                }
                automationParam.setDeviceConditions(automationDeviceConditions);
                automationParam.setScheduleConditions(automationScheduleConditions);
                // The reply to this broadcast arrives as the uploadAutomationResponse action
                // handled in onResume.
                BroadcastUtils.broadcast(this,
                        "la.iok.hzsvn.lewin.smarthome.uploadAutomation",
                        JsonUtils.toJsonTreeWithExpose(automationParam));
                // lets the upload reply mark the original automation for removal in onPause
                editAutomationUploaded=true;
                // Passing true here and in the add branch gives both paths the same timeout setup;
                // only the callback differs in nothing but how dismissWait is referenced.
                timeoutWait=new TimeoutWait(()->{
                    this.dismissWait();
                    tipError(getString(R.string.uploadAutomationTimeout));
                },true);
                // The dialog is created on the UI thread, and its dismiss action is stored where
                // dismissWait and the broadcast handlers can reach it.
                runOnUiThread(()->{
                    loginResultRun=this.waitResult();
                });
            });
        }else{
            // Add mode prefills a default name and leaves the label tag unset until the picker
            // returns one.
            this.editTextName.setText(this.getString(R.string.myAutomation));
            // Opens the label picker for a result; onActivityResult stores the chosen id in the
            // button tag.
            this.btnLabel.setOnClickListener((v)->{
                Intent intent=new Intent(this,SelectLabelImageActivity.class);
                this.startActivityForResult(intent,REQUEST_CODE_LABEL);
            });
            this.setTitle(this.getString(R.string.addAutomation));
            AndroidUtils.setBackgroundResource(this,R.drawable.ic_done_white_24dp,R.id.commonBtnMore);
            this.initTopbarWidgets((v)->finish(),(v)->{
                String name=editTextName.getText().toString();
                if(StringUtils.isBlank(name)){
                    tipError(getString(R.string.automationNameHint));
                    return;
                }
                Integer labelResource=(Integer) btnLabel.getTag();
                if(null==labelResource){
                    labelResource=LabelResourceStorage.defaultLabelStorageId();
                }
                List<AutomationAction> automationActions=automationActionFragment.getAutomationActions();
                if(CollectionUtils.isEmpty(automationActions)){
                    tipError(getString(R.string.addAutomationAction));
                    return;
                }
                List<AutomationCondition> automationConditions=conditionFragment.getAutomationConditions();
                if(CollectionUtils.isEmpty(automationConditions)){
                    tipError(getString(R.string.addAutomationCondition));
                    return;
                }
                AutomationParam automationParam=new AutomationParam();
                automationParam.setLabelResource(labelResource);
                automationParam.setName(name);
                automationParam.setConditionType(conditionFragment.getConditionType());
                // Unlike the edit branch, editAutomationUploaded is not set here, so a successful
                // response only finishes the screen and deletes nothing.
                new Automation(automationParam).enable();
                List<DeviceActionParam> deviceActionParams=new ArrayList<>();
                for(AutomationAction automationAction:automationActions){
                    deviceActionParams.add(automationAction.getAutomationActionParam());
                }
                automationParam.setActions(deviceActionParams);
                List<AutomationDeviceConditionParam> automationDeviceConditions=new ArrayList<>();
                List<AutomationScheduleConditionParam> automationScheduleConditions=new ArrayList<>();
                for(AutomationCondition automationCondition:automationConditions){
                    if(automationCondition instanceof AutomationDeviceCondition){
                        automationDeviceConditions.add(((AutomationDeviceCondition) automationCondition).getDeviceConditionParam());
                    }else if(automationCondition instanceof AutomationScheduleCondition){
                        automationScheduleConditions.add(((AutomationScheduleCondition) automationCondition).getScheduleConditionParam());
                    }
                }
                automationParam.setDeviceConditions(automationDeviceConditions);
                automationParam.setScheduleConditions(automationScheduleConditions);
                BroadcastUtils.broadcast(this,
                        "la.iok.hzsvn.lewin.smarthome.uploadAutomation",
                        JsonUtils.toJsonTreeWithExpose(automationParam));
                timeoutWait=new TimeoutWait(()->{
                    dismissWait();
                    tipError(getString(R.string.uploadAutomationTimeout));
                },true);
                runOnUiThread(()->{
                    loginResultRun=this.waitResult();
                });
            });
        }

    }

    /**
     * Page 0 is conditions and page 1 is actions. That order must match the indices used by the
     * tab clicks and selectPage.
     */
    private void initViewPager(long automationId) {
        this.conditionFragment= ConditionFragment.newInstance(automationId);
        this.automationActionFragment=AutomationActionFragment.newInstance(automationId);
        List<Fragment> fragments=new ArrayList<>();
        fragments.add(this.conditionFragment);
        fragments.add(this.automationActionFragment);
        ViewPager viewPager=this.findViewById(R.id.vpAutomation);
        FragmentAdapter fragmentAdapter=new FragmentAdapter(this.getSupportFragmentManager(),fragments);
        // A limit of 2 keeps both fragments' pages alive while the other is shown, so save can
        // read both lists.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
        // Called by hand because the page-change listener is attached afterwards and would not
        // report this initial page.
        this.selectPage(0);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
        TextView tabItemCondition=this.findViewById(R.id.tabItemCondition);
        TextView tabItemAction=this.findViewById(R.id.tabItemAction);
        // Tab clicks only move the pager; the tab highlight is then updated by onPageSelected
        // through selectPage.
        View.OnClickListener onClickListener=(v)->{
            if(v.getId()==R.id.tabItemCondition){
                viewPager.setCurrentItem(0,true);
            }else if(v.getId()==R.id.tabItemAction){
                viewPager.setCurrentItem(1,true);
            }
        };
        tabItemCondition.setOnClickListener(onClickListener);
        tabItemAction.setOnClickListener(onClickListener);
    }
    /**
     * Clears both tabs, then highlights the one at position; any position other than 0 or 1 leaves
     * both unselected.
     */
    private void selectPage(int position){
        ControlUtils.unSelect(this,
                R.id.tabItemCondition,
                R.id.tabItemAction);
        if(position==0){
            ControlUtils.select(this,R.id.tabItemCondition);
        }else if(position==1){
            ControlUtils.select(this,R.id.tabItemAction);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled only when the result is OK and data is present; a missing extra falls back to
        // the default label id. For example, id 3 sets the tag to 3 and the background to
        // LabelResourceStorage.getResourceId(3).
        if(REQUEST_CODE_LABEL==requestCode && resultCode == RESULT_OK && null != data) {
            int resource=data.getIntExtra("selectedLabelResourceId", LabelResourceStorage.defaultLabelStorageId());
            btnLabel.setBackgroundResource(LabelResourceStorage.getResourceId(resource));
            btnLabel.setTag(resource);
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    protected void onResume(){
        super.onResume();
        // One processor is shared by the five failure handlers. Each failure only cancels the
        // wait, so the dialog closes and the screen stays open for another try.
        BroadcastHandler.Processor broadcastHandler=(c,o)->cancelWait();
        this.registerBroadcastReceiver(
                new SimpleResultBroadcastHandler((c,r)->cancelWait()),
                new ConnectFailedHandler(broadcastHandler),
                new SendFailedHandler(broadcastHandler),
                new SendQueueFullHandler(broadcastHandler),
                new ConnectNotAvailableHandler(broadcastHandler),
                new SendTimeoutHandler(broadcastHandler),
                new BroadcastHandler<Long>("la.iok.hzsvn.lewin.smarthome.uploadAutomationResponse",(c,r)->cancelWait()){
                    @Override
                    public void handle(Context context, Long response) {
                        // Runs on the UI thread. It copies editAutomationUploaded into deleteFlag
                        // before finish(), because finishing triggers onPause, which performs the
                        // deletion.
                        EditAutomationActivity.this.runOnUiThread(()->{
                            deleteFlag=editAutomationUploaded;
                            EditAutomationActivity.this.setResult(RESULT_OK);
                            EditAutomationActivity.this.finish();
                        });
                    }
                });
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Matches the registration in onResume, so the receivers exist only while the screen is in
        // the foreground and are registered again on each resume.
        this.unregisterReceiver();
        // Only set once the edited automation was stored, so plain leaving, cancelling or a failed
        // upload never deletes anything; the flag is cleared first so a later pause does not send
        // a second delete.
        if(deleteFlag){
            deleteFlag=false;
            // Reads the id again from the intent, so the automation removed is the one this screen
            // was opened for, not the newly uploaded copy.
            long automationId=getIntent().getLongExtra("automationId",0L);
            if(automationId>0L) {
                Automation deleteAutomation = SystemRuntime.getInstance()
                        .getAutomationStorage().getAutomation(automationId);
                // Removes the original from the in-memory list first; the delete broadcast follows
                // only when DatabaseUtils.isPoIdValid accepts its id.
                SystemRuntime.getInstance()
                        .getAutomationStorage().getAutomations().remove(deleteAutomation);
                if(DatabaseUtils.isPoIdValid(deleteAutomation.getId())){
                    // Sends the id serialized as a JSON long under the deleteAutomation action.
                    BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.deleteAutomation",
                            JsonUtils.toJsonTree(Long.valueOf(deleteAutomation.getId()), long.class));
                }
            }
        }
    }
}
