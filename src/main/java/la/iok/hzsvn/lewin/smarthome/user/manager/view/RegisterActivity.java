/*
 * Registers a new account. For ordinary accounts the user picks a gateway by MAC address from a
 * list the activity requests on every resume. For the "sub_account" role, passed in through the
 * intent, the gateway field is hidden and not required. The register button validates the form
 * into a RegisterUserInfo, broadcasts it as JSON, shows a loading dialog and starts a timeout
 * watcher. Receivers registered in onResume and removed in onPause store gateway list updates and
 * finish with the new user's name and full name on success. On any failure or transport error they
 * end the watcher and close the dialog.
 */
package la.iok.hzsvn.lewin.smarthome.user.manager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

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
import la.iok.hzsvn.lewin.smarthome.service.connection.GatewayInfo;
import la.iok.hzsvn.lewin.smarthome.user.manager.model.RegisterUserInfo;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;
import la.iok.hzsvn.share.utils.CollectionUtils;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;
import la.iok.hzsvn.share.utils.StringUtils;

public class RegisterActivity extends CommonActivity {
	private EditText editTextGateway;
	private EditText editTextUserName, editTextFullUserName, editTextPassword, editTextConfirmPassword;
	private Button registerBtn;
	private Logger logger = LoggerFactory.getLogger(getClass());
	private Runnable registerResultRun;
	private TimeoutWait timeoutWait;
	/**
	 * Latest gateway list from the updateGateway broadcast; it is null until the first one
	 * arrives, and until then the picker shows no entries.
	 */
	private Set<GatewayInfo> gatewayInfos=null;
	/**
	 * Role sent with the registration; initWidgets replaces it with the intent's "userRole" extra
	 * when that extra is not blank.
	 */
	private String userRole="user_account";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(this.getString(R.string.register));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Receivers are registered before the gateway request goes out, so the update handler is
		// already in place when the reply arrives.
		registerBroadcastReceiver();
		fetchGatewayInfo();
    }
	
    private void fetchGatewayInfo() {
    	BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.requestGateway");
    }

	private void registerBroadcastReceiver() {
		BroadcastHandler.Processor failedProcessor = (s, e) -> {
			cancelWait();
		};
		// Decodes the payload into a set of GatewayInfo and replaces the stored set as a whole
		// instead of merging it.
		registerBroadcastReceiver(new BroadcastHandler<Set<GatewayInfo>>("la.iok.hzsvn.lewin.smarthome.updateGateway") {
			@Override
			public Set<GatewayInfo> decode(JsonElement json) {
				return JsonUtils.fromJsonWithExpose(json,
						new TypeToken<Set<GatewayInfo>>() {
						}.getType());
			}

			@Override
			public void handle(Context context, Set<GatewayInfo> gatewayInfos) {
				RegisterActivity.this.gatewayInfos = gatewayInfos;
				logger.debug("update gateway gatewayInfos={}",Arrays.toString(RegisterActivity.this.gatewayInfos.toArray()));
			}
		}, new SimpleResultBroadcastHandler((c, e) -> {
			cancelWait();
		}) {
			@Override
			protected void processSimpleSuccess(SimpleResponse response) {
				runOnUiThread(() -> {
					Intent resultIntent = new Intent();
					// Success returns the name and full name to the caller as typed, without
					// trimming.
					resultIntent.putExtra("userName", editTextUserName.getText().toString());
					resultIntent.putExtra("userFullName", editTextFullUserName.getText().toString());
					setResult(RESULT_OK, resultIntent);
					RegisterActivity.this.finish();
				});

			}
		}, new ConnectFailedHandler(failedProcessor), new SendFailedHandler(failedProcessor),
				new SendQueueFullHandler(failedProcessor), new ConnectNotAvailableHandler(failedProcessor),
				new SendTimeoutHandler(failedProcessor));
	}

	/**
	 * Ends the watcher, then posts the dismissal to the UI thread, since reply handlers may run
	 * elsewhere.
	 */
	private void cancelWait() {

		if (timeoutWait != null) {
			timeoutWait.end();
		}

		runOnUiThread(() -> dismissWait());
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_register);
	}

	/**
	 * Shows a loading dialog the user cannot cancel and returns its dismiss method for dismissWait
	 * to run later.
	 */
	private Runnable waitResult() {
		QMUITipDialog onWaitDialog = new QMUITipDialog.Builder(this)
				.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(this.getString(R.string.waiting))
				.create(false);
		onWaitDialog.show();
		return onWaitDialog::dismiss;
	}

	/**
	 * Runs the stored dismiss action once and clears it, so a timeout and a failure together close
	 * the dialog only once.
	 */
	private void dismissWait() {
		if (this.registerResultRun != null) {
			this.registerResultRun.run();
			this.registerResultRun = null;
		}
	}
	/**
	 * True only for the exact role "sub_account"; every other role, the default included, needs a
	 * gateway.
	 */
	private boolean subAccountType() {
        return ObjectUtils.equals("sub_account", userRole);
    }

	@Override
	protected void initWidgets() {
		super.initWidgets();
		// Must be set here, before the end of this method, where subAccountType decides whether to
		// hide the gateway field.
		userRole=StringUtils.defaultIfBlank(this.getIntent().getStringExtra("userRole"), userRole);
		initTopbarWidgets(v -> {
			this.finish();
		}, null);
		editTextGateway = this.findViewById(R.id.editTextGateway);
		editTextPassword = this.findViewById(R.id.editTextPassword);
		editTextUserName = this.findViewById(R.id.editTextName);
		editTextFullUserName = this.findViewById(R.id.editTextFullName);
		editTextConfirmPassword = this.findViewById(R.id.editTextConfirmPassword);
		registerBtn = findViewById(R.id.buttonRegister);
		registerBtn.setOnClickListener(v -> {
			RegisterUserInfo user = checkInput();
			if (user != null) {
				BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.register",
						JsonUtils.toJsonTreeWithExpose(user));
				this.registerResultRun = this.waitResult();
				// If no reply ends it, the watcher's callback closes the dialog and shows a
				// registration timeout message.
				timeoutWait = this.new TimeoutWait(() -> {
					this.dismissWait();
					this.tipError("注册超时");
				}, true);
			}
		});
		editTextGateway.setOnTouchListener((v, event) -> {
			logger.debug("editTextGateway on Touch");
			// Only the finger-up event counts, so a tap is handled once. For example, with a
			// 600-pixel-wide field and a 48-pixel icon, a release at x = 552 or more opens the
			// picker.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// a tap on the right compound drawable (index 2) opens the gateway picker
				if (event.getX() >= (editTextGateway.getWidth()
						- editTextGateway.getCompoundDrawables()[2].getBounds().width())) {
					selectGateway();
					return true;
				}
			}

			// Returning false lets every other touch reach the EditText, so typing into the field
			// still works.
			return false;
		});
		// For sub-accounts the field is removed from the layout (GONE), and checkInput skips the
		// gateway check for the same role.
		if(subAccountType()) {
			editTextGateway.setVisibility(View.GONE);
		}
	}

	/**
	 * Collects the MAC address of each stored gateway, skipping null entries and blank addresses,
	 * and returns an empty array when nothing is stored. A set of two gateways, one without a MAC,
	 * gives a one-element array.
	 */
	private String[] getGatewayAddress() {
		List<String> items = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(gatewayInfos)) {
			for (GatewayInfo gatewayInfo : gatewayInfos) {
				if (gatewayInfo != null && StringUtils.isNotBlank(gatewayInfo.getMacAddress())) {
					items.add(gatewayInfo.getMacAddress());
				}
			}
		}
		return items.toArray(new String[items.size()]);
	}

	private void selectGateway() {
		final String[] items = getGatewayAddress();
		logger.debug("selectGateway,items={}",Arrays.toString(items));
		// The chosen index points into the same items array, so the selected MAC is written into
		// the field as plain text.
		new QMUIDialog.CheckableDialogBuilder(this).addItems(items, (dialog, which) -> {
			editTextGateway.setText(items[which]);
			dialog.dismiss();
		}).create(R.style.DialogTheme2).show();
	}

	/**
	 * Validates in order and stops at the first problem, showing its message and returning null:
	 * gateway (unless sub-account), name, full name, password, confirmation, then that password
	 * and confirmation match after trimming.
	 */
	private RegisterUserInfo checkInput() {
		String gateway = editTextGateway.getText().toString().trim();
		String userName = editTextUserName.getText().toString().trim();
		String fullUserName = editTextFullUserName.getText().toString().trim();
		String password = editTextPassword.getText().toString().trim();
		String confirmPassword = editTextConfirmPassword.getText().toString().trim();
		if (!subAccountType() && StringUtils.isBlank(gateway)) {
			tipError(R.string.gatewayHint);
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
		RegisterUserInfo registerUserInfo=new RegisterUserInfo(userName, fullUserName, password,confirmPassword, gateway);
		// The role is set separately because the constructor takes no role.
		registerUserInfo.setUserRole(userRole);
		return registerUserInfo;
	}
}
