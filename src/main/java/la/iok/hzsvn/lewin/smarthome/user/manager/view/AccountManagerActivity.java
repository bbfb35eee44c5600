/*
 * Lists the logged-in user's sub-accounts and lets the user add one through RegisterActivity for a
 * result. A context menu resets a sub-account's password or deletes it; each request is sent as a
 * broadcast, and a loading dialog plus a TimeoutWait stay up until the answer comes. Results come
 * back through broadcast handlers registered in onResume and removed in onPause.
 * registerResultRun, timeoutWait and deletingSubAccount carry each pending request from the menu
 * click to the result or failure handlers.
 */
package la.iok.hzsvn.lewin.smarthome.user.manager.view;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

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
import la.iok.hzsvn.lewin.smarthome.common.response.SimpleResponse;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUser;
import la.iok.hzsvn.lewin.smarthome.user.manager.service.SubAccountListViewAdapter;
import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.utils.JsonUtils;

public class AccountManagerActivity extends CommonActivity {

    /**
     * Request codes that onActivityResult uses to tell the two child activities apart.
     */
    private static final int REQUEST_MODIFY_USER = 1;
    private static final int REQUEST_REGISTER_SUB_ACCOUNT = 2;

    private SubAccountListViewAdapter subAccountListViewAdapter;
    /**
     * Dismisses the current loading dialog; it is null when no dialog is showing.
     */
    private Runnable registerResultRun;
    private TimeoutWait timeoutWait;
    /**
     * When non-null, the pending request is a delete of this entry; when null, it is a password
     * reset. The success handler branches on this field.
     */
    private UserInfo deletingSubAccount;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_account_manager);
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        initTopbarWidgets(v -> finish(), null);
        Button buttonAddSubAccount = findViewById(R.id.buttonAddSubAccount);
        buttonAddSubAccount.setOnClickListener(v -> {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("userRole", "sub_account");
            startActivityForResult(intent, REQUEST_REGISTER_SUB_ACCOUNT);
        });
        ListView listView = findViewById(R.id.listViewSubAccount);
        listView.setAdapter(subAccountListViewAdapter = new SubAccountListViewAdapter(this));

        LoginUser loginUser = SystemRuntime.getInstance().getLoginUser();
        if (loginUser != null) {
            // Filled once from the logged-in user's sub-users; later changes are applied locally
            // through addItem and removeItem.
            subAccountListViewAdapter.replaceAll(loginUser.getSubUsers());
        }
        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(listView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and then data is read without a null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_MODIFY_USER) {
                String newUserName = data.getStringExtra("userName");
                // After the user's own account changes, a login-again broadcast carries the new
                // username and this screen closes.
                BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.loginAgain", JsonUtils.toJsonTreeWithExpose(newUserName));
                finish();
            } else if (requestCode == REQUEST_REGISTER_SUB_ACCOUNT) {
                String userName = data.getStringExtra("userName");
                String userFullName = data.getStringExtra("userFullName");
                // The new sub-account is added from the returned extras without reloading the list
                // from the server.
                UserInfo userInfo = new UserInfo();
                userInfo.setUsername(userName);
                userInfo.setFullName(userFullName);
                subAccountListViewAdapter.addItem(userInfo);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item ids 1 and 2 are matched literally in onContextItemSelected.
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.resetPwd);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.deleteSubAccount);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position of the long-pressed row indexes into the adapter.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int index = info.position;
        UserInfo ui = subAccountListViewAdapter.getItem(index);

        if (1 == item.getItemId()) {
            // Cleared so that a success result is reported as a reset rather than a delete.
            deletingSubAccount = null;
            BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.resetPassword", JsonUtils.toJsonTreeWithExpose(ui));
            registerResultRun = waitResult();
            // The lambda handed to TimeoutWait closes the loading dialog and shows the timeout
            // message.
            timeoutWait = new TimeoutWait(() -> {
                dismissWait();
                tipError("请求超时，请稍候确认是否重置成功");
            }, true);
        } else if (2 == item.getItemId()) {
            // Remembered so that on success, processSimpleSuccess removes this exact entry from
            // the list.
            deletingSubAccount = ui;
            BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.deleteSubAccount", JsonUtils.toJsonTreeWithExpose(ui));
            registerResultRun = waitResult();
            timeoutWait = new TimeoutWait(() -> {
                dismissWait();
                tipError("请求超时，请稍候重新登录确认是否删除功");
            }, true);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Shows a loading dialog and returns its dismiss method, which dismissWait later runs.
     */
    private Runnable waitResult() {
        QMUITipDialog loadingDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getString(R.string.waiting)).create(false);
        loadingDialog.show();
        return loadingDialog::dismiss;
    }

    /**
     * Clearing the field after running makes repeated calls harmless, so both the timeout and a
     * result can call it.
     */
    private void dismissWait() {
        if (registerResultRun != null) {
            registerResultRun.run();
            registerResultRun = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connection and send failures, like a failed simple result, only end the wait and show no
        // message.
        BroadcastHandler.Processor onFailed = (a, v) -> cancelWait();
        registerBroadcastReceiver(new SimpleResultBroadcastHandler((action, response) -> cancelWait()) {
            @Override
            protected void processSimpleSuccess(SimpleResponse simpleResponse) {
                // The UI change is posted to the UI thread with runOnUiThread. A null
                // deletingSubAccount reports a password reset; otherwise that entry is removed and
                // the field is cleared.
                runOnUiThread(() -> {
                    if (deletingSubAccount == null) {
                        tipSuccess(AccountManagerActivity.this.getString(R.string.resetPwdSuccess));
                    } else {
                        subAccountListViewAdapter.removeItem(deletingSubAccount);
                        deletingSubAccount = null;
                        tipSuccess("删除成功");
                    }
                });
            }
        }, new ConnectFailedHandler(onFailed), new SendFailedHandler(onFailed), new SendQueueFullHandler(onFailed),
                new ConnectNotAvailableHandler(onFailed), new SendTimeoutHandler(onFailed));
    }

    /**
     * Ends the timeout first, then dismisses the loading dialog on the UI thread, because
     * broadcast callbacks may run elsewhere.
     */
    private void cancelWait() {
        if (timeoutWait != null) {
            timeoutWait.end();
        }
        runOnUiThread(this::dismissWait);
    }

    @Override
    protected void onPause() {
        // Receivers are dropped while paused and registered again in onResume, so results arriving
        // in between are not handled.
        super.onPause();
        unregisterReceiver();
    }
}
