/*
 * Shows a full-width image carousel with three tab buttons. Two tabs swap the carousel between the
 * recommendation image list and the scene image list held by SystemRuntime. The third tab
 * highlights itself and opens MainActivity. initLayout builds the banner from the recommendation
 * images, then asks for fresh URLs by broadcast. A refresh broadcast, listened for only between
 * onResume and onPause, reloads those images. displayFlag remembers the last gallery tab so
 * onRestart can restore its highlight, backing out returns to LoginActivity, and destruction
 * clears the logged-in user and broadcasts a logout.
 */
package la.iok.hzsvn.lewin.smarthome.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import la.iok.hzsvn.android.androidutil.ControlUtils;
import la.iok.hzsvn.android.common.activity.MyActivityManager;
import la.iok.hzsvn.android.common.broadcast.BroadcastUtils;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.activity.CommonActivity;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.BroadcastHandler;
import la.iok.hzsvn.lewin.smarthome.common.broadcast.handler.SimpleResultBroadcastHandler;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.login.model.LoginUser;
import la.iok.hzsvn.lewin.smarthome.login.view.LoginActivity;
import la.iok.hzsvn.lewin.smarthome.main.service.GlideImageLoader;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;
import la.iok.hzsvn.share.utils.JsonUtils;
import la.iok.hzsvn.share.utils.StringUtils;

public class PhotoPollingActivity extends CommonActivity {

    private Banner adBanner; //广告图入口

    private Button zoneManagementTextView; // 情景管理界面跳转
    private Button summarizeTextView; // 推荐界面

    private Button virtualShowTextView; // 情景浏览界面

    /**
     * Tab ids passed to changeTextColor and stored in displayFlag; the zone-management tab has no
     * constant and uses the literal 3.
     */
    private static final int summarize = 1;

    private static final int diorama = 2;

    /**
     * Last gallery tab tapped, summarize or diorama; it starts at 0, and in that case onRestart
     * leaves the highlight as it is.
     */
    private int displayFlag;

    private static final int REQUEST_CHANGE_COLOUR = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_photo_polling);

        // The recommendation tab is highlighted first because the banner below starts with the
        // recommendation images.
        changeTextColor(summarize);

        // 初始化大banner
        initPhotoBanner();

        // TextView控件添加点击监听
        initTextViewControl();
    }

    private void initPhotoBanner() {
        adBanner = findViewById(R.id.PhotoBanner);
        // 适配老式屏幕
        if (!AndroidUtils.isAllScreenDevice(this)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adBanner.getLayoutParams();
            layoutParams.height = (int) layoutParams.weight;
            adBanner.setLayoutParams(layoutParams);
        }

        //设置图片加载器
        adBanner.setImageLoader(new GlideImageLoader());
        // 设置轮播时间
        adBanner.setDelayTime(SystemRuntime.getInstance().getConfig().getAdDelayTime());

        // Copying into a fresh list means a null image list from SystemRuntime still gives the
        // banner an empty, non-null list.
        List<String> imagePaths = new ArrayList<>();
        if (SystemRuntime.getInstance().getSmImages() != null) {
            imagePaths.addAll(SystemRuntime.getInstance().getSmImages());
        }

        // Images and settings are all set before start(); the banner first shows whatever list is
        // cached now, and the refreshAdImage handler registered in onResume reloads it when that
        // broadcast arrives.
        adBanner.setImages(imagePaths);
        //banner设置方法全部调用完毕时最后调用
        adBanner.start();

        // 发送广播，加载广告图
        BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.loadAdImageUrl");
    }

    private void initTextViewControl() {
        zoneManagementTextView = findViewById(R.id.zone_management);
        summarizeTextView = findViewById(R.id.summarize);
        virtualShowTextView = findViewById(R.id.virtual_show);

        // One listener serves all three buttons and tells them apart by view id; a gallery tab
        // restarts the banner with its own images and records itself in displayFlag, while the
        // zone-management tab only highlights itself and opens MainActivity, leaving displayFlag
        // unchanged.
        View.OnClickListener listener = v -> {
            if (v.getId() == R.id.zone_management) {
                changeTextColor(3);
                openMainActivity();
            } else if (v.getId() == R.id.summarize) {
                changeTextColor(summarize);
                BrowseSmPhotoGallery();
                displayFlag = summarize;
            } else if (v.getId() == R.id.virtual_show) {
                changeTextColor(diorama);
                BrowseScPhotoGallery();
                displayFlag = diorama;
            }
        };
        zoneManagementTextView.setOnClickListener(listener);
        summarizeTextView.setOnClickListener(listener);
        virtualShowTextView.setOnClickListener(listener);
    }

    // 选择上方功能界面的字体高亮显示
    private void changeTextColor(int tab) {
        // All three tabs are cleared first so at most one stays highlighted; a tab value other
        // than 1, 2 or 3 leaves none selected.
        ControlUtils.unSelect(this, R.id.summarize, R.id.virtual_show, R.id.zone_management);

        if (tab == summarize) {
            ControlUtils.select(this, R.id.summarize);
        } else if (tab == diorama) {
            ControlUtils.select(this, R.id.virtual_show);
        } else if (tab == 3) {
            ControlUtils.select(this, R.id.zone_management);
        }
    }

    // 安卓虚拟导航键的处理
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the user is sent to LoginActivity with no user name.
        back(null);
    }

    private void back(String userName) {
        Intent intent = new Intent(this, LoginActivity.class);
        // A null or blank name adds no extra, so LoginActivity gets userName only when a real name
        // is given.
        if (StringUtils.isNotBlank(userName)) {
            intent.putExtra("userName", userName);
        }
        // finish() follows the start so this page is not left beneath LoginActivity.
        MyActivityManager.getInstance().startActivity(intent, this, LoginActivity.class);
        this.finish();
    }

    @Override
    protected void onResume() {
        // The refresh receiver is registered here and removed in onPause, so refreshes are handled
        // only while the page is in the foreground; each resume creates new handler objects.
        super.onResume();

        // 注册更新banner广播
        registerBroadcastReceiver(new SimpleResultBroadcastHandler(),
                new BroadcastHandler("la.iok.hzsvn.lewin.smarthome.refreshAdImage") {
                    @Override
                    public void handle(Context context, Object intent) {
                        // The handler may run off the main thread; banner updates must run on the
                        // UI thread, and not after the page is destroyed.
                        runOnUiThread(() -> {
                            // 更新广告图
                            if (!isDestroyed()) {
                                // Always reloads the recommendation images, whichever tab is
                                // currently showing.
                                BrowseSmPhotoGallery();
                            }
                        });
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-highlights the gallery tab last shown, because tapping zone management moved the
        // highlight before MainActivity opened.
        if (displayFlag == summarize) {
            changeTextColor(summarize);
        } else if (displayFlag == diorama) {
            changeTextColor(diorama);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so the handlers never stay registered across a
        // pause.
        unregisterReceiver();
        Log.e("~~~~~~~~~~~~~~~~~~","onPause关闭广播");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The user is read before it is cleared so the logout broadcast still carries it,
        // serialized as JSON.
        LoginUser loginUser = SystemRuntime.getInstance().getLoginUser();
        SystemRuntime.getInstance().setLoginUser(null);
        BroadcastUtils.broadcast(this, "la.iok.hzsvn.lewin.smarthome.logout", JsonUtils.toJsonTreeWithExpose(loginUser));
        Log.e("~~~~~~~~~~~~~~~~~~","onDestroy成功登出");
    }

    // 推荐界面的广告图
    private void BrowseSmPhotoGallery() {
        // Autoplay is stopped around the update and restarted after it; with a null list the
        // banner keeps its old images but still resumes playing.
        adBanner.stopAutoPlay(); //需要重启banner
        if (SystemRuntime.getInstance().getSmImages() != null) {
            adBanner.update(SystemRuntime.getInstance().getSmImages()); // 更新推荐图地址
        }
        adBanner.startAutoPlay();
    }

    // 情景浏览界面的广告图
    private void BrowseScPhotoGallery() {
        // Same restart sequence as BrowseSmPhotoGallery, but fed from the scene image list.
        adBanner.stopAutoPlay(); //需要重启banner
        if (SystemRuntime.getInstance().getScImages() != null) {
            adBanner.update(SystemRuntime.getInstance().getScImages()); // 更新情景图地址
        }
        adBanner.startAutoPlay();
    }

    //activity切换
    private void openMainActivity() {
        // MainActivity opens on top without finishing this page, so returning lands back here
        // through onRestart.
        startActivity(new Intent(this, MainActivity.class));
    }

}
