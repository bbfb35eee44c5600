/*
 * Implements the login screen: it checks that the stored agreement flag is set, validates the
 * typed username and password, saves the remember-me data, broadcasts the credentials as JSON, and
 * then shows a waiting dialog guarded by a timeout. The broadcast handlers are registered in
 * onResume and removed in onPause. Any result or connection failure goes to cancelWait, which ends
 * the timeout and closes the dialog, and a show-main-activity event finishes this screen. Up to
 * four remembered users feed a drop-down list that fills in both fields. Separately, tapping the
 * background twenty times in a row opens a network test page.
 */
package la.iok.hzsvn.lewin.smarthome.login.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import la.iok.hzsvn.android.androidutil.ApkUtils;
import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.ServerConfig;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.BroadcastHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.ClientInfoResponseHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.ConnectFailedHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.ConnectNotAvailableHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.SendFailedHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.SendQueueFullHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.SendTimeoutHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.ShowMainActivityHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.SimpleResultBroadcastHandler;
import la.iok.hzsvn.lewin.smarthome.common.runtime.StyleService;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.common.view.ConfirmDialog;
import la.iok.hzsvn.lewin.smarthome.launch.model.Agreement;
import la.iok.hzsvn.lewin.smarthome.launch.view.AgreementActivity;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUserInfo;
import la.iok.hzsvn.lewin.smarthome.login.model.RememberInfo;
import la.iok.hzsvn.lewin.smarthome.login.service.DownPopupWindow;
import la.iok.hzsvn.lewin.smarthome.net.view.NetActivity;
import la.iok.hzsvn.lewin.smarthome.setting.SkinButtonSetting;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;
import la.iok.hzsvn.lewin.smarthome.tools.MyVideoView;
import la.iok.hzsvn.lewin.smarthome.user.manager.view.RegisterActivity;
import la.iok.hzsvn.share.common.message.param.UserInfo;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.ObjectUtils;
import la.iok.hzsvn.share.utils.StringUtils;

import skin.support.content.res.SkinCompatResources;

/**
 * 登录界面：校验输入信息，发送登录广播并等待结果，超时后提示错误。
 */
public class LoginActivity extends CommonActivity
{
	/**
	 * Both request codes are 1, but they never mix: one is checked only in
	 * onRequestPermissionsResult and the other only in onActivityResult.
	 */
	private static final int REQUEST_CODE_PERMISSION = 1;
	private static final int REQUEST_REGISTER = 1;
	/**
	 * Maps permission constants to the display names listed in the never-ask-again dialog; the map
	 * is filled in onCreate, and a permission missing from it is appended as "null".
	 */
	private final Map<String, String> permissionName = new HashMap<>();
	private EditText editTextPassword, editTextUserName;
	private Button registerBtn, loginBtn, expandUserBtn;
	private CheckBox rememberPassword;
	private LinearLayout linearLayout;
	//等待对话框的关闭回调
	private Runnable loginResultRun, loginDownloadRun;
	//定义动画资源
	private AnimationDrawable animation;
	private MyVideoView myVideoView;
	private TextView agreeTitleTv;
	/**
	 * Replaced on every login attempt; cancelWait ends the current one when any response or
	 * failure broadcast arrives.
	 */
	private CommonActivity.TimeoutWait timeoutWait;
	private TextView versionTv;
	/**
	 * Replaced in initWidgets by the stored map, so it is null when no users were saved; the
	 * drop-down listener reads it only when the list is non-empty, which implies the map was
	 * loaded.
	 */
	private Map<String, String> userInfoMap = new HashMap<>();
	//用于展示用户信息列表
	private List<String> usernameList = new ArrayList<>();
	/**
	 * Popup that lists usernameList under the username field; itemClickListener copies the chosen
	 * entry into both fields.
	 */
	private DownPopupWindow<String> login_username;
	/**
	 * Starts true in onCreate; the first login click sets it to false after fetching version info,
	 * so version info is fetched once per activity instance and later permission denials are
	 * ignored.
	 */
	private boolean AuthorityJudgment = false;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.login));
		permissionName.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "文件读写权限");
		permissionName.put(Manifest.permission.ACCESS_COARSE_LOCATION, "模糊位置信息权限");
		permissionName.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位权限");
		AuthorityJudgment = true;
	}

	private boolean requestWriteExtStoragePermission()
	{
		// Only logs each grant state (0 granted, -1 denied) and always returns true, so the login
		// click never waits for a permission request.
		Log.e("",String.format("写存储权限%s，具体定位权限%s，模糊定位权限%s"
				, ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				, ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
				, ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)));
		return true;
	}

	/**
	 * 获取登录
	 */
	private void getLogin()
	{
		// The same flow as the login button listener, reached from the permission callback; a
		// missing agreement, a null flag or false all count as not agreed.
		Agreement agreement = SharedPreferenceUtils.getSharedPreferences(LoginActivity.this, "share.agreement", Agreement.class);
		if (agreement == null || agreement.getAgree() == null || !agreement.getAgree())
		{
			tipError("您未同意本APP的用户协议及隐私条款");
		}
		else
		{
			// checkInput has already shown the error when it returns null, so nothing more is done
			// here.
			UserInfo userInfo = checkInput();

			if (userInfo != null)
			{
				// RememberInfo is saved even when the box is unchecked, so the username is
				// prefilled next time; the password is stored only when the box is checked.
				RememberInfo rememberInfo = new RememberInfo();
				rememberInfo.setRemember(rememberPassword.isChecked());
				rememberInfo.setUserName(userInfo.getUsername());
				if (rememberInfo.isRemember())
				{
					rememberInfo.setPassword(userInfo.getPassword());
				}
				SharedPreferenceUtils.saveSharedPreferences(this, "rememberInfo", rememberInfo);
				// The request goes out before the dialog and timeout exist, so a very fast reply
				// finds loginResultRun and timeoutWait still holding the previous values.
				BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.login", JsonUtils.toJsonTreeWithExpose(userInfo));

				if (rememberPassword.isChecked())
				{
					// Keeps at most four remembered users. At four, whichever key the map iterates
					// first is removed before the put, so re-saving a user who is already listed
					// can leave three entries.
					Map<String, String> rememberUsersInfo = SharedPreferenceUtils.getSharedPreferences(this, "rememberUsersInfo", Map.class);
					if (rememberUsersInfo == null)
					{
						rememberUsersInfo = new HashMap<>();
					}
					if (rememberUsersInfo.size() >= 4)
					{
						rememberUsersInfo.remove(rememberUsersInfo.keySet().toArray()[0]);
					}
					rememberUsersInfo.put(userInfo.getUsername(), userInfo.getPassword());
					SharedPreferenceUtils.saveSharedPreferences(this, "rememberUsersInfo", rememberUsersInfo);
				}
				// Keeps the dialog's dismiss action; the timeout callback closes it and reports a
				// timeout unless cancelWait ends the wait first.
				loginResultRun = waitResult();
				timeoutWait = new CommonActivity.TimeoutWait(() ->
				{
					dismissWait();
					tipError("登录超时");
				}, true);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// All permissions must be granted for the plain path. Once a denial is seen the flag stays
		// false, so that permission and every later one is sorted by rationale state: rationale
		// false goes to neverShouldShow, true goes to shouldShow.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE_PERMISSION)
		{
			boolean isGranted = true;
			List<String> neverShouldShow = new ArrayList<>(), shouldShow = new ArrayList<>();
			for (int i = 0; i < permissions.length; i++)
			{
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
				{
					isGranted = false;
				}
				if (!isGranted)
				{
					boolean shouldShowDialog = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
					if (shouldShowDialog)
					{
						shouldShow.add(permissions[i]);
					}
					else
					{
						neverShouldShow.add(permissions[i]);
					}
				}
			}
			// Every permission granted: fetch version info, then run the same login flow as the
			// button.
			if (isGranted)
			{
				//权限申请通过
				fetchVersionInfo();
				getLogin();
			}
			else
			{
				// Denials are handled only before the first login click; afterwards this branch
				// does nothing.
				if (AuthorityJudgment)
				{
					if (neverShouldShow.size() > 0)
					{
						// Builds one line per permanently denied permission; for example, denied
						// storage and fine location give two lines of names after the template's
						// colon.
						StringBuilder sb = new StringBuilder();
						for (String per : neverShouldShow)
						{
							sb.append("\n");
							sb.append(permissionName.get(per));
						}
						String template = "        以下权限已被多次拒绝会导致APP部分功能受限，如果需要授权本APP这些权限，请前往系统设置允许下列权限：%s";
						String statusMessage = String.format(template, sb.toString());
						SpannableStringBuilder builder = new SpannableStringBuilder();
						SpannableString msp = new SpannableString(statusMessage);
						// The template always contains the full-width colon, so start is never -1;
						// everything from it to the end, the permission list included, is tinted.
						int start = statusMessage.indexOf("：");
						msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_status_info)), start, statusMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.append(msp);
						String titleTpl = "%s需要获取权限";
						// "拒绝授权" continues with login without the permissions; "确认前往" opens this
						// package's system settings page and does not log in.
						showPermissionDialog(builder, String.format(titleTpl, "示例应用"), "拒绝授权", v ->
						{
							fetchVersionInfo();
							getLogin();
						}, "确认前往", v ->
						{
							Intent mIntent = new Intent();
							mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
							mIntent.setData(Uri.parse("package:" + getPackageName()));
							startActivity(mIntent);
						});
					}
					else
					{
						fetchVersionInfo();
						getLogin();
					}
				}
			}
		}
	}

	private void showPermissionDialog(SpannableStringBuilder msg, String title, String btnNegative, View.OnClickListener clickListenerNegative
			, String btnPositive, View.OnClickListener clickListenerPositive)
	{
		// Touching outside does not dismiss the dialog, so the user must pick one of the two
		// buttons.
		ConfirmDialog permissionDialog = new ConfirmDialog.Builder(this, true).setIcon(R.mipmap.ic_launcher)
				.setTitle(title).setTitleSize(18).setTitleColor(getColor(R.color.permission_title_text))
				.setMessage(msg).setDismissTouchOutSide(false)
				.setNegativeButton(btnNegative, clickListenerNegative)
				.setPositiveButton(btnPositive, clickListenerPositive)
				.create();
		permissionDialog.show();
		permissionDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.permission_color_bg));
	}

	/**
	 * 获取版本信息
	 */
	private void fetchVersionInfo()
	{
		// Sends no payload; the reply is handled by the ClientInfoResponseHandler registered in
		// onResume.
		BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.fetchClientInfo");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The handlers exist only between onResume and onPause, so results arriving while the
		// screen is paused are not handled here.
		registerBroadcastReceiver();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		unregisterReceiver();
	}

	/**
	 * Sends the user to the home screen instead of finishing, so the login screen stays in its
	 * task and Back cannot leave it closed.
	 */
	@Override
	public void onBackPressed()
	{
		// 第一步：创建Intent对象，参数则是home Action
		Intent home = new Intent(Intent.ACTION_MAIN);
		// 第二步：调用FLAG_ACTIVITY_NEW_TASK和addCategory方法
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		home.addCategory(Intent.CATEGORY_HOME);
		// 第三步：调用系统方法启动Activity，即回到桌面
		startActivity(home);
	}

	@Override
	protected void initLayout()
	{
		setContentView(R.layout.activity_login);
		// The "LY" style gets its own logo background; every other style uses the default one.
		if (StyleService.getInstance().currentStyle.equals("LY"))
		{
			findViewById(R.id.logoPanel).setBackgroundResource(R.drawable.logo_image_bg_rh);
		}
		else
		{
			findViewById(R.id.logoPanel).setBackgroundResource(R.drawable.logo_image_background);
		}
		// Only devices that are not all-screen get the login background, loaded through
		// SkinCompatResources so the active skin decides it; a null drawable keeps the layout's
		// own background.
		if (!AndroidUtils.isAllScreenDevice(LoginActivity.this))
		{
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.loginPage);
			Drawable bg_drawable = SkinCompatResources.getDrawable(this, R.drawable.bg_login1);
			if (bg_drawable != null)
			{
				relativeLayout.setBackground(bg_drawable);
			}
		}
	}


	/**
	 * 显示等待对话框，返回关闭它的Runnable
	 */
	private Runnable waitResult()
	{
		// Returns the dismiss method reference, so callers close the dialog without keeping a
		// field for it.
		QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
				.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
				.setTipWord(getString(R.string.waiting))
				.create(false);
		tipDialog.show();
		return tipDialog::dismiss;
	}

	/**
	 * 显示初始化对话框，返回关闭它的Runnable
	 */
	private Runnable DownloadResult()
	{
		// Same loading dialog with the initialize text, paired with loginDownloadRun and
		// dismissDownloadWait.
		QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
				.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
				.setTipWord(getString(R.string.initialize))
				.create(false);
		tipDialog.show();
		return tipDialog::dismiss;
	}

	@Override
	protected void initWidgets()
	{
		super.initWidgets();
		versionTv = (TextView) findViewById(R.id.appVersion);
		editTextPassword = (EditText) findViewById(R.id.editTextPassword);
		editTextUserName = (EditText) findViewById(R.id.editTextName);
		registerBtn = (Button) findViewById(R.id.buttonRegister);
		rememberPassword = (CheckBox) findViewById(R.id.rememberPassword);
		loginBtn = (Button) findViewById(R.id.buttonLogin);
		linearLayout = (LinearLayout) findViewById(R.id.loginControl);
		agreeTitleTv = (TextView) findViewById(R.id.agreeTitle_login);
		expandUserBtn = (Button) findViewById(R.id.expandUserInfo);
		SkinButtonSetting skinButtonSetting = new SkinButtonSetting();
		skinButtonSetting.setLoginBtn(this, loginBtn, linearLayout);
		this.versionTv.setText(ApkUtils.getVersion(this));
		// Runs the getLogin flow, plus a one-time version fetch on the first click.
		loginBtn.setOnClickListener(v ->
		{
			if (requestWriteExtStoragePermission())
			{
				if (AuthorityJudgment)
				{
					AuthorityJudgment = false;
					fetchVersionInfo();
				}
				Agreement agreement = SharedPreferenceUtils.getSharedPreferences(LoginActivity.this, "share.agreement", Agreement.class);
				if (agreement == null || agreement.getAgree() == null || !agreement.getAgree())
				{
					tipError("您未同意本APP的用户协议及隐私条款");
				}
				else
				{
					UserInfo userInfo = checkInput();
					if (userInfo != null)
					{
						RememberInfo rememberInfo = new RememberInfo();
						rememberInfo.setRemember(rememberPassword.isChecked());
						rememberInfo.setUserName(userInfo.getUsername());
						if (rememberInfo.isRemember())
						{
							rememberInfo.setPassword(userInfo.getPassword());
						}
						SharedPreferenceUtils.saveSharedPreferences(this, "rememberInfo", rememberInfo);
						BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.login", JsonUtils.toJsonTreeWithExpose(userInfo));
						if (rememberPassword.isChecked())
						{
							Map<String, String> rememberUsersInfo = SharedPreferenceUtils.getSharedPreferences(this, "rememberUsersInfo", Map.class);
							if (rememberUsersInfo == null)
							{
								rememberUsersInfo = new HashMap<>();
							}
							if (rememberUsersInfo.size() >= 4)
							{
								rememberUsersInfo.remove(rememberUsersInfo.keySet().toArray()[0]);
							}
							rememberUsersInfo.put(userInfo.getUsername(), userInfo.getPassword());
							SharedPreferenceUtils.saveSharedPreferences(this, "rememberUsersInfo", rememberUsersInfo);
						}
						loginResultRun = waitResult();
						timeoutWait = new CommonActivity.TimeoutWait(() ->
						{
							dismissWait();
							tipError("登录超时");
						}, true);
					}
				}
			}

		});
		registerBtn.setOnClickListener(v ->
		{
			Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
			// onActivityResult copies the registered username into the name field when
			// registration returns OK.
			startActivityForResult(intent, REQUEST_REGISTER);
		});
		// userInfoMap takes this value even when it is null; usernameList is filled only from a
		// non-empty stored map.
		Map<String, String> rememberUsersInfo = SharedPreferenceUtils.getSharedPreferences(LoginActivity.this, "rememberUsersInfo", Map.class);
		userInfoMap = rememberUsersInfo;
		if (rememberUsersInfo != null)
		{
			Set<String> keySet = rememberUsersInfo.keySet();
			if (keySet.size() > 0)
			{
				usernameList.addAll(keySet);
			}
		}
		// The popup is always created, but the expand button gets a listener only when users were
		// saved, so with none it does nothing.
		login_username = new DownPopupWindow<>(LoginActivity.this, usernameList, itemClickListener);
		login_username.setClippingEnabled(false);
		login_username.setOnDismissListener(dismissListener);

		if (usernameList.size() > 0)
		{
			expandUserBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					//弹出列表
					login_username.setWidth(editTextUserName.getWidth());
					// Width is read at click time, once the field has been laid out; it would be 0
					// during initWidgets.
					login_username.showAsDropDown(editTextUserName);
				}
			});
		}
		// Restores the last login's checkbox and username; the password is filled only if it was
		// remembered.
		RememberInfo rememberInfo = SharedPreferenceUtils.getSharedPreferences(this, "rememberInfo", RememberInfo.class);
		if (rememberInfo != null)
		{
			rememberPassword.setChecked(rememberInfo.isRemember());
			editTextUserName.setText(rememberInfo.getUserName());
			if (rememberInfo.isRemember())
			{
				editTextPassword.setText(rememberInfo.getPassword());
			}
		}
		// A username passed in the intent overrides the restored one, and if it matches the
		// remembered user, the password field is cleared so it must be typed again.
		String userName = getIntent().getStringExtra("userName");
		if (StringUtils.isNotBlank(userName))
		{
			editTextUserName.setText(userName);
			if (rememberInfo != null && ObjectUtils.equals(userName, rememberInfo.getUserName()))
			{
				editTextPassword.setText("");
			}
		}
		initNetTest();
		agreeTitleTv.setOnClickListener(v ->
		{
			Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
			startActivity(intent);
		});
	}

	private void initNetTest()
	{
		View loginPage = findViewById(R.id.loginPage);
		loginPage.setOnClickListener(new View.OnClickListener()
		{
			// Each tap cancels the pending reset, so the 3-second limit applies between taps, not
			// to the whole sequence; for example, 19 quick taps and then a 4-second pause reset
			// the count to 0.
			private int clickCount = 0;
			private Runnable resetRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					clickCount = 0;
				}
			};
			// Created while initWidgets runs on the UI thread, so the reset runs on that thread
			// too.
			private Handler handler = new Handler();
			@Override
			public void onClick(View view)
			{
				// 增加点击次数
				clickCount++;
				// 取消之前的任务
				handler.removeCallbacks(resetRunnable);
				// 检查是否满足连击条件
				if (clickCount >= 20)
				{
					// 进入网络测试页面
					clickCount = 0;
					// The network test page gets the cloud host joined to the connection port,
					// such as "host:port".
					String serverAddress = String.format("%s:%s", SystemRuntime.getCloudHost(LoginActivity.this), ServerConfig.CONNECTION_SERVER_PORT);
					Intent intent = new Intent(LoginActivity.this, NetActivity.class);
					intent.putExtra("serverAddress", serverAddress);
					startActivity(intent);
				}
				else
				{
					// 在指定时间内重置计数器
					handler.postDelayed(resetRunnable, 3000); // 3秒内未达到连击次数则重置
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful registration that returns data and a non-blank username changes the
		// field; the password is left as it is.
		if (requestCode == REQUEST_REGISTER && resultCode == Activity.RESULT_OK && data != null)
		{
			String userName = data.getStringExtra("userName");
			if (StringUtils.isNotBlank(userName))
			{
				editTextUserName.setText(userName);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private LoginUserInfo checkInput()
	{
		// Both values are trimmed, so an input of only spaces is blank and is rejected.
		String userName = editTextUserName.getText().toString().trim();
		String password = editTextPassword.getText().toString().trim();
		if (StringUtils.isBlank(userName))
		{
			tipError(R.string.userNameEmpty);
			return null;
		}
		if (StringUtils.isBlank(password))
		{
			tipError(R.string.passwordEmpty);
			return null;
		}
		// LoginUserInfo is what callers assign to UserInfo; the credentials go into it already
		// trimmed.
		return new LoginUserInfo(userName, password, false);
	}

	private void registerBroadcastReceiver()
	{
		// One processor is shared by all five connection-failure handlers, and each of them only
		// ends the wait.
		BroadcastHandler.Processor connectFailedProcessor = (event, data) -> cancelWait();
		BroadcastHandler simpleResultBroadcastHandler = new SimpleResultBroadcastHandler((event, response) -> cancelWait());
		// The main-screen event finishes this activity on the UI thread, since the handler may not
		// run there.
		BroadcastHandler showMainActivityHandler = new ShowMainActivityHandler((event, data) -> runOnUiThread(LoginActivity.this::finish));
		BroadcastHandler connectFailedHandler = new ConnectFailedHandler(connectFailedProcessor);
		BroadcastHandler sendFailedHandler = new SendFailedHandler(connectFailedProcessor);
		BroadcastHandler sendQueueFullHandler = new SendQueueFullHandler(connectFailedProcessor);
		BroadcastHandler connectNotAvailableHandler = new ConnectNotAvailableHandler(connectFailedProcessor);
		BroadcastHandler sendTimeoutHandler = new SendTimeoutHandler(connectFailedProcessor);
		// Built without a callback, so any handling of the version reply happens inside the
		// handler itself.
		BroadcastHandler clientInfoResponseHandler = new ClientInfoResponseHandler();
		registerBroadcastReceiver(simpleResultBroadcastHandler, showMainActivityHandler, connectFailedHandler, sendFailedHandler
				, sendQueueFullHandler, connectNotAvailableHandler, sendTimeoutHandler, clientInfoResponseHandler);
	}

	private void cancelWait()
	{
		// Null before the first login attempt, when a failure broadcast can arrive with no wait to
		// end.
		if (timeoutWait != null)
		{
			timeoutWait.end();
		}
		// Dismissal is posted to the UI thread because the caller may be a broadcast callback
		// running elsewhere.
		runOnUiThread(LoginActivity.this::dismissWait);  //关闭waitDialog
	}

	private void cancelDownloadWait()
	{
		// Closes the initialize dialog the same way cancelWait closes the login one.
		runOnUiThread(LoginActivity.this::dismissDownloadWait);  //关闭waitDialog
	}

	private void dismissWait()
	{
		if (loginResultRun != null)
		{
			// Clearing the field after running makes a second call a no-op, for example when the
			// timeout fires and a late response arrives.
			loginResultRun.run();
			loginResultRun = null;
		}
	}

	private void dismissDownloadWait()
	{
		if (loginDownloadRun != null)
		{
			loginDownloadRun.run();
			loginDownloadRun = null;
		}
	}


	/**
	 * 用户名下拉列表点击事件：填入所选用户名及其记住的密码
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The position indexes usernameList, and the password comes from userInfoMap for that
			// name; a user without a stored password gets an empty field.
			login_username.dismiss();
			editTextUserName.setText(usernameList.get(position));
			editTextPassword.setText(userInfoMap.get(usernameList.get(position)));
		}
	};

	/**
	 * PopupWindow关闭事件
	 */
	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener()
	{
		@Override
		public void onDismiss()
		{
		}
	};


	/*初始化背景视频*/
	private void initVideoBackground()
	{
		// 加载指定的视频文件
		myVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.logo));
		myVideoView.start();
		// 设置视频播放完毕监听器,实现视频循环播放
		myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mediaPlayer)
			{
				// Restarts playback and turns looping on, so MediaPlayer repeats the clip itself
				// and this callback is not needed again.
				mediaPlayer.start();
				mediaPlayer.setLooping(true);
			}
		});
	}

}
