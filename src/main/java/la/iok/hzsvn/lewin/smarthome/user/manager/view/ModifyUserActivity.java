/*
 * Changes the logged-in user's name, full name and password. The form is prefilled from the login,
 * checkInput validates it into a ModifyUserInfo, and the OK button broadcasts that as JSON, then
 * shows a loading dialog and starts a timeout watcher. Receivers registered in onResume and
 * removed in onPause handle the reply. On success the gateway container's stored credentials are
 * replaced with the new name and password, and the activity finishes with the new name. Any
 * failure reply or transport error ends the watcher and closes the dialog. registerResultRun and
 * timeoutWait link the click, the timeout callback and the receivers.
 */
package la.iok.hzsvn.lewin.smarthome.user.manager.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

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
import la.iok.hzsvn.lewin.smarthome.user.manager.model.ModifyUserInfo;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;
import la.iok.hzsvn.share.utils.StringUtils;

public class ModifyUserActivity extends CommonActivity {
    private EditText editTextSourceName, editTextSourcePassword, editTextUserName, editTextFullUserName,
            editTextPassword, editTextConfirmPassword;
    private Button okBtn;
    /**
     * Dismiss action of the open loading dialog, or null when none is open.
     */
    private Runnable registerResultRun;
    /**
     * Watcher for the pending request, ended by cancelWait when a reply arrives.
     */
    private TimeoutWait timeoutWait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(this.getString(R.string.modifyUser));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_modify_user);
    }

    /**
     * Shows a loading dialog the user cannot cancel and returns its dismiss method, so the dialog
     * can be closed from the timeout or the receivers.
     */
    private Runnable waitResult() {
        QMUITipDialog onWaitDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(this.getString(R.string.waiting))
                .create(false);
        onWaitDialog.show();
        return onWaitDialog::dismiss;
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        initTopbarWidgets(v -> {
            finish();
        }, null);
        editTextSourceName = findViewById(R.id.editTextSourceName);
        editTextSourcePassword = findViewById(R.id.editTextSourcePassword);
        editTextPassword = findViewById(R.id.editTextPassword);
        editTextUserName = findViewById(R.id.editTextName);
        editTextFullUserName = findViewById(R.id.editTextFullName);
        editTextConfirmPassword = findViewById(R.id.editTextConfirmPassword);
        okBtn = findViewById(R.id.buttonOk);
        okBtn.setOnClickListener(v -> {

            // A null result means checkInput has already shown an error, so nothing is sent.
            ModifyUserInfo user = checkInput();
            if (user != null) {
                BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.modifyUser",
                        JsonUtils.toJsonTreeWithExpose(user));
                this.registerResultRun = waitResult();
                // If no reply ends the watcher, its callback closes the dialog and shows a timeout
                // message.
                this.timeoutWait = this.new TimeoutWait(() -> {
                    this.dismissWait();
                    this.tipError("请求超时，请稍候确认是否修改成功");
                }, true);
            }
        });
        // When someone is logged in, the original name is fixed to theirs, that field is disabled
        // and the full name is prefilled; with no login, every field starts empty and editable.
        LoginUser login = SystemRuntime.getInstance().getLoginUser();
        if (login != null) {
            editTextSourceName.setText(login.getUserInfo().getUsername());
            editTextSourceName.setEnabled(false);
            editTextFullUserName.setText(login.getUserInfo().getFullName());
        }
    }

    /**
     * Checks the fields in this order and stops at the first problem, showing its message and
     * returning null: original name, original password, new name, full name, password,
     * confirmation, then that password and confirmation match. All values are trimmed first, so "
     * abc " matches "abc" and input of only whitespace counts as blank.
     */
    private ModifyUserInfo checkInput() {
        String suserName = editTextSourceName.getText().toString().trim();
        String spassword = editTextSourcePassword.getText().toString().trim();

        String userName = editTextUserName.getText().toString().trim();
        String fullUserName = editTextFullUserName.getText().toString().trim();
        String password = editTextPassword.getText().toString().trim();
        String confirmPassword = editTextConfirmPassword.getText().toString().trim();

        if (StringUtils.isBlank(suserName)) {
            tipError(R.string.sourceUserNameEmpty);
            return null;
        }

        if (StringUtils.isBlank(spassword)) {
            tipError(R.string.sourcePasswordEmpty);
            return null;
        }

        if (StringUtils.isBlank(userName)) {
            tipError(R.string.userNameEmpty);
            return null;
        }
        if (StringUtils.isBlank(fullUserName)) {
            tipError(R.string.userFullNameEmpty);
            return null;
        }

        if (StringUtils.isBlank(password)) {
            tipError(R.string.passwordEmpty);
            return null;
        }

        if (StringUtils.isBlank(confirmPassword)) {
            tipError(R.string.confirmPasswordEmpty);
            return null;
        }
        if (!ObjectUtils.equals(password, confirmPassword)) {
            tipError(R.string.passwordInconsistent);
            return null;
        }
        return new ModifyUserInfo(userName, fullUserName, password,confirmPassword, suserName, spassword);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerBroadcastReceiver();
    }

    /**
     * Re-reads the fields and asks the gateway container to replace the entry for the original
     * name with the new name and password.
     */
    private void updateGatewayUser() {
        String suserName = editTextSourceName.getText().toString().trim();
        String userName = editTextUserName.getText().toString().trim();
        String password = editTextPassword.getText().toString().trim();
        SystemRuntime.getInstance().getGatewayContainer().replaceGatewayUser(suserName, userName, password);
    }

    private void registerBroadcastReceiver() {
        // Used alike for connect failure, send failure, a full send queue, an unavailable
        // connection and a send timeout; each one only ends the wait.
        BroadcastHandler.Processor failedProcessor = (s, e1) -> {
            cancelWait();
        };
        registerBroadcastReceiver(new SimpleResultBroadcastHandler((c1, e1) -> {
            cancelWait();
        }) {
            @Override
            protected void processSimpleSuccess(SimpleResponse response) {
                // Runs on the UI thread because it reads the edit texts and finishes the activity.
                runOnUiThread(() -> {
                    // Credentials are replaced before the activity finishes, while the fields
                    // still hold the submitted values.
                    updateGatewayUser();
                    Intent resultIntent = new Intent();
                    // The caller receives the new name, trimmed the same way it was validated.
                    resultIntent.putExtra("userName", editTextUserName.getText().toString().trim());
                    setResult(RESULT_OK, resultIntent);
                    ModifyUserActivity.this.finish();
                });

            }
        }, new ConnectFailedHandler(failedProcessor), new SendFailedHandler(failedProcessor),
                new SendQueueFullHandler(failedProcessor), new ConnectNotAvailableHandler(failedProcessor),
                new SendTimeoutHandler(failedProcessor));
    }

    /**
     * Ends the watcher, then posts the dialog dismissal to the UI thread, since receiver callbacks
     * may not run there.
     */
    private void cancelWait() {

        if (timeoutWait != null) {
            timeoutWait.end();
        }
        runOnUiThread(() -> dismissWait());
    }

    /**
     * Runs and clears the dismiss action, so a late failure after a timeout, or the reverse,
     * closes the dialog only once.
     */
    private void dismissWait() {
        if (this.registerResultRun != null) {
            this.registerResultRun.run();
            this.registerResultRun = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver();
    }
}
