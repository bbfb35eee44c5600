/*
 * Startup gate that starts the background services only once the stored agreement is true.
 * onCreate reads the Agreement stored under "share.agreement". If it was accepted, startLaunch
 * runs at once; otherwise a dialog shows the notice, where declining finishes and reading opens
 * AgreementActivity with awaitingAgreement set. When that screen closes, onRestart checks the
 * stored value again and either finishes or starts the services. A broadcast registered in
 * onCreate then moves on to LoginActivity.
 */
package la.iok.hzsvn.lewin.smarthome.launch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import la.iok.hzsvn.android.androidutil.SharedPreferenceUtils;
import la.iok.hzsvn.android.common.service.ServiceUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.BroadcastHandler;
import la.iok.hzsvn.lewin.smarthome.common.view.ConfirmDialog;
import la.iok.hzsvn.lewin.smarthome.launch.model.Agreement;
import la.iok.hzsvn.lewin.smarthome.login.view.LoginActivity;
import la.iok.hzsvn.lewin.smarthome.service.connection.ConnectionService;
import la.iok.hzsvn.lewin.smarthome.service.launch.LaunchService;
import la.iok.hzsvn.lewin.smarthome.service.netty.udp.NettyUdpService;
import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

/**
 * <p>
 * 启动界面
 * </p>
 */
public class LaunchActivity extends CommonActivity {

    private static final Logger logger = LoggerFactory.getLogger(LaunchActivity.class);
    private static final String agreementTip= "感谢您信任并使用星河智能家居！我们非常重视您的个人信息和隐私保护。为了更好的提供用户注册、信息接收、使用等相关服务，我们会根据您使用服务的具体功能需要，收集必要的用户信息。我们非常重视您的隐私信息的保护，未经您授权，我们不会与第三方共享或对外提供您的信息。您可以访问、更正、删除您的个人信息，我们也将提供注销和更正方式。请您阅读完整版星河智能家居《隐私政策》，点击“同意”表示您已阅读并同意全部条款。";
    private static final String clickStr = "《隐私政策》";
    private boolean awaitingAgreement;

    @SuppressLint("UnsafeIntentLaunch")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch that only brought an existing task to the front closes this new instance before
        // any receiver is registered or service started.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Registered before the agreement check, so the finish signal is caught whichever path
        // later calls startLaunch.
        registerBroadcastReceiver(new BroadcastHandler("la.iok.hzsvn.lewin.smarthome.launch.finished") {
            @Override
            public void handle(Context context, Object data) {
                afterLaunch();
            }
        });
        // launch steps start
       Agreement agreement = SharedPreferenceUtils.getSharedPreferences(this, "share.agreement", Agreement.class);
       // A missing record, a null flag and false all count as not agreed.
       if(agreement == null || agreement.getAgree() == null || !agreement.getAgree()){
           showPermissionDialog(
                   setAgreementText(),
                   "隐私政策声明", getString(R.string.notAgreePrivacy), view -> finish(),
                   getString(R.string.readPrivacy), view -> {
                       awaitingAgreement = true;
                       startActivity(new Intent(this, AgreementActivity.class));
                   });
       }else {
           startLaunch();
       }

    }
    /**
     * Builds and shows the consent dialog with the app icon, a styled title, the given message and
     * the two button handlers.
     */
    private void showPermissionDialog(SpannableStringBuilder content, String title, String negativeText, View.OnClickListener negativeListener, String positiveText, View.OnClickListener positiveListener){
        ConfirmDialog dialog = new ConfirmDialog.Builder(this, true).setIcon(R.mipmap.ic_launcher)
                .setTitle(title).setTitleSize(18).setTitleColor(getColor(R.color.permission_title_text)).setMessage(content).setDismissTouchOutSide(false)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.permission_color_bg));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart also fires on ordinary returns from the background, so the check runs only
        // right after the agreement screen was opened; clearing the flag makes it run once per
        // visit.
        if (!awaitingAgreement) {
            return;
        }
        awaitingAgreement = false;
        Agreement agreement = SharedPreferenceUtils.getSharedPreferences(this, "share.agreement", Agreement.class);
        if(agreement == null || agreement.getAgree() == null || !agreement.getAgree()){
            finish();
        }else {
            SharedPreferenceUtils.saveSharedPreferences(this, "share.agreement", new Agreement(true));
            startLaunch();
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_launch);
    }

    /**
     * Opens the login screen, then unregisters the finish receiver and closes this screen so it is
     * not left in the back stack.
     */
    private void afterLaunch() {
        logger.debug("launch login activity");
        startActivity(new Intent(this, LoginActivity.class));
        unregisterReceiver();
        finish();
    }

    /**
     * Starts NettyUdpService and ConnectionService as foreground services and LaunchService as a
     * plain started service; the launch-finished broadcast later leads to afterLaunch.
     */
    private void startLaunch() {
        ServiceUtils.startForegroundService(this, NettyUdpService.class);
        ServiceUtils.startForegroundService(this, ConnectionService.class);
        startService(new Intent(this, LaunchService.class));
    }

    private SpannableStringBuilder setAgreementText(){
        SpannableStringBuilder spannableString = new SpannableStringBuilder(agreementTip);
        // Only the privacy-policy title inside the notice is clickable, drawn red and underlined;
        // tapping it sets awaitingAgreement and opens AgreementActivity, the same as the dialog's
        // positive button.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                awaitingAgreement = true;
                LaunchActivity.this.startActivity(new Intent(LaunchActivity.this, AgreementActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                ds.setColor(Color.RED);

                ds.setUnderlineText(true);
            }
        }, agreementTip.indexOf(clickStr), agreementTip.indexOf(clickStr) + clickStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
