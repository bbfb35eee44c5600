/*
 * Lets the logged-in user delete their account after re-entering the password. The screen shows
 * the current username, and the OK button validates the form, asks for confirmation, then
 * broadcasts a cancel-account request carrying the user's details as JSON. A loading dialog and a
 * timeout watcher start together. Receivers registered in onResume either finish the activity with
 * RESULT_OK on success or, on any failure or connection problem, end the watcher and close the
 * dialog. registerResultRun and timeoutWait are the state shared by the click handler, the timeout
 * callback and the receivers.
 */
package la.iok.hzsvn.lewin.smarthome.user.manager.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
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
import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.StringUtils;

public class CancelAccountActivity extends CommonActivity {
	private TextView userNameTv;
	private EditText pswEt;
	private Button okBtn;
	/**
	 * Dismiss action of the open loading dialog; null when no request is pending.
	 */
	Runnable registerResultRun;
	/**
	 * Watcher for the pending request, kept so that failure replies can end it.
	 */
	TimeoutWait timeoutWait;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(this.getString(R.string.menuCancelAccount));
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_delete_user);
	}

	/**
	 * Shows a loading dialog that the user cannot cancel (create(false)) and returns its dismiss
	 * action, so callers can close it later without holding the dialog itself.
	 */
	final Runnable waitResult() {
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
			this.finish();
		}, null);
		userNameTv = this.findViewById(R.id.textViewUsername);
		pswEt = this.findViewById(R.id.editTextUserPassword);

		okBtn = findViewById(R.id.buttonOk2);
		// The name comes from the runtime login, not from typing, so checkInput only rejects it
		// when nobody is logged in or the stored name is blank.
		LoginUser login = SystemRuntime.getInstance().getLoginUser();
		if (login != null) {
			userNameTv.setText(login.getUserInfo().getUsername());
		}
		okBtn.setOnClickListener(v -> {
			UserInfo userInfo = checkInput();
			if (userInfo != null) {
				// Nothing is sent until the user confirms here: the button showing R.string.ok
				// carries the send action, and the one showing R.string.cancel only closes the
				// dialog.
				new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(R.string.cancelAccountWarning)
						.setMessage("   此操作将会删除本账号相关的所有数据，请谨慎操作！确定注销账号请点击“确定”,误操作请点击“取消”。")
						.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								JsonElement jsonElement = JsonUtils.toJsonTreeWithExpose(userInfo);
								BroadcastUtils.broadcast(CancelAccountActivity.this,
										"la.iok.hzsvn.lewin.smarthome.cancelAccount", jsonElement);
								// The broadcast goes out first; the wait dialog and timeout are
								// then stored in fields so the receivers and the timeout callback
								// can both reach them.
								CancelAccountActivity.this.registerResultRun = CancelAccountActivity.this
										.waitResult();
								CancelAccountActivity.this.timeoutWait = CancelAccountActivity.this.new TimeoutWait(
										() -> {
											CancelAccountActivity.this.dismissWait();
											CancelAccountActivity.this.tipError("请求超时，请稍候确认是否注销成功");
										}, true);
							}
						}).setPositiveButton(R.string.cancel, null).show();
			}
		});
	}

	/**
	 * Returns null after showing an error when either field is blank. Otherwise it builds the
	 * request from the shown name and typed password, plus full name, role and authorities copied
	 * from the logged-in user. Both inputs are trimmed, so a password of only spaces counts as
	 * blank.
	 */
	private UserInfo checkInput() {
		LoginUser login = SystemRuntime.getInstance().getLoginUser();
		String userName = userNameTv.getText().toString().trim();
		String password = pswEt.getText().toString().trim();
		if (StringUtils.isBlank(userName)) {
			tipError(R.string.userNameEmpty);
			return null;
		}

		if (StringUtils.isBlank(password)) {
			tipError(R.string.passwordEmpty);
			return null;
		}

		return new UserInfo(userName, password, login.getUserInfo().getFullName(), login.getUserInfo().getUserRole(),
				login.getUserInfo().getAuthorities());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Receivers are registered on every resume and removed in onPause, so replies that arrive
		// while the screen is paused are not handled here.
		registerBroadcastReceiver();
	}

	private void registerBroadcastReceiver() {
		// Shared by all five transport-failure handlers; each one only ends the wait.
		BroadcastHandler.Processor failedProcessor = (s, e1) -> {
			cancelWait();
		};
		registerBroadcastReceiver(new SimpleResultBroadcastHandler((c1, e1) -> {
			cancelWait();
		}) {
			@Override
			protected void processSimpleSuccess(SimpleResponse response) {
				runOnUiThread(() -> {
					Intent resultIntent = new Intent();
					// Success returns RESULT_OK with an empty userName extra to the calling
					// activity.
					resultIntent.putExtra("userName", "");
					setResult(RESULT_OK, resultIntent);
					CancelAccountActivity.this.finish();
				});

			}
		}, new ConnectFailedHandler(failedProcessor), new SendFailedHandler(failedProcessor),
				new SendQueueFullHandler(failedProcessor), new ConnectNotAvailableHandler(failedProcessor),
				new SendTimeoutHandler(failedProcessor));
	}

	/**
	 * Ends the timeout watcher first, then posts the dismissal to the UI thread, since dialogs
	 * must be touched there and the receivers may call this from elsewhere.
	 */
	private void cancelWait() {

		if (timeoutWait != null) {
			timeoutWait.end();
		}
		runOnUiThread(() -> dismissWait());
	}

	/**
	 * Runs and clears the stored dismiss action, so a second call, such as a failure reply after
	 * the timeout already fired, finds null and does nothing.
	 */
	final void dismissWait() {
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
