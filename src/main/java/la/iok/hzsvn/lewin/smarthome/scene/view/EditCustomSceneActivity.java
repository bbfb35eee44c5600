/*
 * Lets the user build a custom scene from a name, a label image and a list of device actions, or
 * reopen a stored scene to edit its actions, and sends the result out as an upload broadcast. The
 * label and device actions come back from two child screens through onActivityResult, which fills
 * the label button's tag and the list adapter. Saving checks the inputs, broadcasts the scene as
 * JSON and shows a loading dialog until a reply broadcast or a timeout arrives. A reply to the
 * upload closes the screen; for an edited scene, onPause then removes the old stored copy and
 * broadcasts its deletion. Receivers are registered in onResume and unregistered in onPause.
 */
package la.iok.hzsvn.lewin.smarthome.scene.view;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.List;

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
import la.iok.hzsvn.lewin.smarthome.common.data.scene.model.CustomScene;
import la.iok.hzsvn.lewin.smarthome.common.data.scene.model.CustomSceneAction;
import la.iok.hzsvn.lewin.smarthome.common.data.scene.service.CustomSceneStorage;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.scene.model.LabelResourceStorage;
import la.iok.hzsvn.lewin.smarthome.scene.service.CustomSceneActionListViewAdapter;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;
import la.iok.hzsvn.share.common.message.param.CustomSceneParam;
import la.iok.hzsvn.share.common.message.param.DeviceActionParam;
import la.iok.hzsvn.share.tools.db.DatabaseUtils;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.StringUtils;

/**
 * 添加、查看自定义场景
 */
public class EditCustomSceneActivity extends CommonActivity {

  /**
   * Request codes let onActivityResult tell a label pick (1) from a new device action (2).
   */
  private static final int REQUEST_CODE_LABEL = 1;
  private static final int REQUEST_CODE_DEVICE_ACTION = 2;

  private Button btnSceneLabel;
  private EditText editTextSceneName;
  private Button btnCustomSceneAddDeviceAction;
  private ListView listViewCustomSceneAction;

  private CustomSceneActionListViewAdapter customSceneActionListViewAdapter;
  /**
   * Dismiss action of the loading dialog now showing, or null when none is shown.
   */
  private Runnable loginResultRun;
  private TimeoutWait timeoutWait;
  /**
   * Set only when the upload reply for a re-uploaded existing scene arrives, so that onPause removes
   * the old local copy and broadcasts its deletion once.
   */
  private boolean deleteSceneFlag = false;
  /**
   * Set only by the save button of the edit branch, so a reply to a brand new scene never marks
   * anything for deletion.
   */
  private boolean editSceneUploaded = false;

  @Override
  protected void initLayout() {
    setContentView(R.layout.activity_add_custom_scene);
  }

  /**
   * Shows the loading dialog and returns its dismiss call, which the caller keeps in
   * loginResultRun.
   */
  private Runnable waitResult() {
    QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
        .setTipWord(getString(R.string.waiting))
        .create(false);
    tipDialog.show();
    return tipDialog::dismiss;
  }

  /**
   * Nulling the action after running it makes repeat calls harmless, since several broadcasts can
   * each end the same wait.
   */
  private void dismissWait() {
    if (loginResultRun != null) {
      loginResultRun.run();
      loginResultRun = null;
    }
  }

  /**
   * Stops the pending timeout, then dismisses the dialog on the UI thread, because broadcast
   * callbacks may not run there.
   */
  private void cancelWait() {
    if (timeoutWait != null) {
      timeoutWait.end();
    }
    this.runOnUiThread(this::dismissWait);
  }

  @Override
  protected void initWidgets() {
    super.initWidgets();

    // A missing extra yields 0, which opens the screen in add mode.
    long customSceneId = getIntent().getLongExtra("customSceneId", 0);

    btnSceneLabel = findViewById(R.id.btnLabel);
    editTextSceneName = findViewById(R.id.editTextName);
    btnCustomSceneAddDeviceAction = findViewById(R.id.btnAddDeviceAction);
    listViewCustomSceneAction = findViewById(R.id.listViewCustomSceneAction);

    customSceneActionListViewAdapter = new CustomSceneActionListViewAdapter(this);
    listViewCustomSceneAction.setAdapter(customSceneActionListViewAdapter);
    registerForContextMenu(listViewCustomSceneAction);

    CustomSceneStorage customSceneStorage = SystemRuntime.getInstance().getCustomSceneStorage();
    CustomScene customScene = null;
    // Only positive ids are looked up; an id with no stored scene also falls through to add mode.
    if (customSceneId > 0) {
      customScene = customSceneStorage.getCustomScene(customSceneId);
    }
    if (customScene != null) { // 查看、更新自定义场景
      editTextSceneName.setText(customScene.getName());
      btnSceneLabel.setBackgroundResource(LabelResourceStorage.getResourceId(customScene.getLabelResource()));
      // The tag holds the label's storage id as an Integer, which the save button reads back.
      btnSceneLabel.setTag(customScene.getLabelResource());
      setTitle(getString(R.string.viewCustomScene));
      customSceneActionListViewAdapter.replaceAll(customScene.getActions());
      // In this branch the label button gets no click listener, so the label shown stays the
      // stored one.
      btnCustomSceneAddDeviceAction.setOnClickListener(
          v -> startActivityForResult(new Intent(this, AddDeviceActionActivity.class), REQUEST_CODE_DEVICE_ACTION));
      AndroidUtils.setBackgroundResource(this, R.drawable.ic_done_white_24dp, R.id.commonBtnMore);
      this.initTopbarWidgets(v -> finish(), v -> {
        String sceneName = editTextSceneName.getText().toString();
        if (StringUtils.isBlank(sceneName)) {
          tipError(getString(R.string.customSceneNameHint));
          return;
        }
        // A null tag means no label was ever set, so the default storage id is used.
        Integer labelImageId = (Integer) btnSceneLabel.getTag();
        if (labelImageId == null) {
          labelImageId = LabelResourceStorage.defaultLabelStorageId();
        }
        int actionCount = customSceneActionListViewAdapter.getCount();
        // A scene must hold at least one action; with none, an error tip is shown and nothing is
        // sent.
        if (actionCount <= 0) {
          tipError(getString(R.string.addSceneAction));
          return;
        }
        // The parameter carries only label, name and actions, so the upload is not tied to the
        // existing scene's id; the old copy is removed separately in onPause.
        CustomSceneParam customSceneParam = new CustomSceneParam();
        customSceneParam.setLabelResource(labelImageId);
        customSceneParam.setName(sceneName);
        List<DeviceActionParam> deviceActionParams = new ArrayList<>();
        for (int i = 0; i < actionCount; i++) {
          CustomSceneAction customSceneAction = customSceneActionListViewAdapter.getItem(i);
          deviceActionParams.add(customSceneAction.getCustomSceneActionParam());
        }
        customSceneParam.setActions(deviceActionParams);
        BroadcastUtils.broadcast(EditCustomSceneActivity.this, "la.iok.hzsvn.lewin.smarthome.uploadCustomScene",
            JsonUtils.toJsonTreeWithExpose(customSceneParam));
        // Lets the upload reply mark the old scene for removal in onPause.
        editSceneUploaded = true;
        // If no reply comes, the TimeoutWait callback dismisses the dialog and shows an
        // upload-timeout error.
        timeoutWait = new TimeoutWait(() -> {
          dismissWait();
          tipError(getString(R.string.uploadSceneTimeout));
        }, true);
        // The dialog is created on the UI thread, and its dismiss action is stored for
        // dismissWait.
        this.runOnUiThread(() -> loginResultRun = waitResult());
      });
    } else { // 添加自定义场景
      // A new scene starts with a default name and no label tag, so saving without picking a label
      // uses the default label.
      editTextSceneName.setText(getString(R.string.myScene));
      btnSceneLabel.setOnClickListener(v -> startActivityForResult(
          new Intent(EditCustomSceneActivity.this, SelectLabelImageActivity.class), REQUEST_CODE_LABEL));
      btnCustomSceneAddDeviceAction.setOnClickListener(
          v -> startActivityForResult(new Intent(this, AddDeviceActionActivity.class), REQUEST_CODE_DEVICE_ACTION));
      setTitle(getString(R.string.addCustomScene));
      AndroidUtils.setBackgroundResource(this, R.drawable.ic_done_white_24dp, R.id.commonBtnMore);
      this.initTopbarWidgets(v -> finish(), v -> {
        String sceneName = editTextSceneName.getText().toString();
        if (StringUtils.isBlank(sceneName)) {
          tipError(getString(R.string.customSceneNameHint));
          return;
        }
        Integer labelImageId = (Integer) btnSceneLabel.getTag();
        if (labelImageId == null) {
          labelImageId = LabelResourceStorage.defaultLabelStorageId();
        }
        int actionCount = customSceneActionListViewAdapter.getCount();
        if (actionCount <= 0) {
          tipError(getString(R.string.addSceneAction));
          return;
        }
        CustomSceneParam customSceneParam = new CustomSceneParam();
        customSceneParam.setLabelResource(labelImageId);
        customSceneParam.setName(sceneName);
        List<DeviceActionParam> deviceActionParams = new ArrayList<>();
        for (int i = 0; i < actionCount; i++) {
          CustomSceneAction customSceneAction = customSceneActionListViewAdapter.getItem(i);
          deviceActionParams.add(customSceneAction.getCustomSceneActionParam());
        }
        customSceneParam.setActions(deviceActionParams);
        BroadcastUtils.broadcast(EditCustomSceneActivity.this, "la.iok.hzsvn.lewin.smarthome.uploadCustomScene",
            JsonUtils.toJsonTreeWithExpose(customSceneParam));
        timeoutWait = new TimeoutWait(() -> {
          dismissWait();
          tipError(getString(R.string.uploadSceneTimeout));
        }, true);
        this.runOnUiThread(() -> loginResultRun = waitResult());
      });
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    // Menu.FIRST is the one item id that onContextItemSelected treats as delete.
    menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.deleteFragment);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    // The long-pressed row's position picks the action to remove from the adapter.
    int selectItemPosition = info.position;
    CustomSceneAction action = customSceneActionListViewAdapter.getItem(selectItemPosition);
    int id = item.getItemId();
    if (Menu.FIRST == id) {
      customSceneActionListViewAdapter.removeItem(action);
    }
    return super.onContextItemSelected(item);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (REQUEST_CODE_LABEL == requestCode && resultCode == RESULT_OK && data != null) {
      // A result without the extra falls back to the default label storage id.
      int selectedLabelResourceId =
          data.getIntExtra("selectedLabelResourceId", LabelResourceStorage.defaultLabelStorageId());
      btnSceneLabel.setBackgroundResource(LabelResourceStorage.getResourceId(selectedLabelResourceId));
      btnSceneLabel.setTag(selectedLabelResourceId);
    } else if (REQUEST_CODE_DEVICE_ACTION == requestCode && resultCode == RESULT_OK && data != null) {
      DeviceActionParam deviceActionParam =
          JsonUtils.fromJsonWithExpose(data.getStringExtra("customSceneAction"), DeviceActionParam.class);
      if (deviceActionParam != null) {
        customSceneActionListViewAdapter.addItem(new CustomSceneAction(deviceActionParam));
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Each connect or send failure, as well as a plain result, just ends the wait and keeps the
    // screen open so the user can retry.
    BroadcastHandler.Processor failedProcessor = (context, action) -> cancelWait();
    this.registerBroadcastReceiver(
        new SimpleResultBroadcastHandler((context, responseInfo) -> cancelWait()),
        new ConnectFailedHandler(failedProcessor),
        new SendFailedHandler(failedProcessor),
        new SendQueueFullHandler(failedProcessor),
        new ConnectNotAvailableHandler(failedProcessor),
        new SendTimeoutHandler(failedProcessor),
        new BroadcastHandler<Long>("la.iok.hzsvn.lewin.smarthome.uploadCustomSceneResponse",
            (context, statusCode) -> cancelWait()) {
          // The processor given to the constructor ends the wait first; the upload reply then
          // sets RESULT_OK and closes the screen whatever the status code.
          @Override
          public void handle(Context context, Long statusCode) {
            // Runs on the UI thread because it touches fields and finishes the activity. Calling
            // finish leads to onPause, which then acts on deleteSceneFlag.
            EditCustomSceneActivity.this.runOnUiThread(() -> {
              deleteSceneFlag = editSceneUploaded;
              EditCustomSceneActivity.this.setResult(RESULT_OK);
              finish();
            });
          }
        });
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pairs with the registration in onResume, so receivers are only active while the screen is in
    // the foreground.
    this.unregisterReceiver();
    if (deleteSceneFlag) {
      // Cleared first so the removal and its broadcast happen at most once, even if onPause runs
      // again.
      deleteSceneFlag = false;
      long customSceneId = getIntent().getLongExtra("customSceneId", 0);
      if (customSceneId > 0) {
        CustomScene customScene = SystemRuntime.getInstance().getCustomSceneStorage().getCustomScene(customSceneId);
        // Drops the old scene from the in-memory list that the storage returns.
        SystemRuntime.getInstance().getCustomSceneStorage().getCustomScenes().remove(customScene);
        // The delete broadcast is only sent when the scene's id counts as a valid database id.
        if (DatabaseUtils.isPoIdValid(customScene.getId())) {
          BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.deleteCustomScene",
              JsonUtils.toJsonTree(customScene.getId(), long.class));
        }
      }
    }
  }
}
