/*
 * Provides a shared activity base with a skin-support AppCompat delegate, wiring for the top-bar
 * back and more buttons, title and toast helpers, and a request-timeout helper. TimeoutWait
 * schedules its callback on one static scheduled pool that every instance of every subclass
 * shares, with one thread per available processor. A caller creates a TimeoutWait when a request
 * starts and must call end() before the configured request timeout passes, or the timeout task
 * runs.
 */
package la.iok.hzsvn.lewin.smarthome.common.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import la.iok.hzsvn.android.androidutil.ToastUtils;
import la.iok.hzsvn.android.common.activity.BaseActivity;
import la.iok.hzsvn.lewin.smarthome.R;
import la.iok.hzsvn.lewin.smarthome.common.runtime.SystemRuntime;
import la.iok.hzsvn.lewin.smarthome.tools.AndroidUtils;
import la.iok.hzsvn.share.thread.NamedPoolThreadFactory;

/**
 * Activity基类
 */
public abstract class CommonActivity extends BaseActivity {

    /**
     * 定时器
     */
    protected final static ScheduledExecutorService executorService =
            Executors.newScheduledThreadPool(
                    Runtime.getRuntime().availableProcessors(),
                    new NamedPoolThreadFactory("lewin-cloud-activity-timeout"));

    /**
     * 换肤支持：AppCompatActivity
     *
     * @return delegate
     */
    @Override
    public AppCompatDelegate getDelegate() {
        // Supplies the skin-support delegate in place of the default AppCompat one, with this
        // activity as both arguments.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    /**
     * 初始化顶部按钮
     *
     * @param backListener 回退按钮的监听器
     * @param moreListener 多功能按钮监听器
     */
    protected void initTopbarWidgets(View.OnClickListener backListener, View.OnClickListener moreListener) {
        // Each button is optional in the layout, so a missing view is skipped. A null listener
        // hides the button with INVISIBLE, so it still takes its layout space.
        View backImageView = findViewById(R.id.commonBtnBack);
        if (backImageView != null) {
            if (backListener != null) {
                backImageView.setOnClickListener(backListener);
            } else {
                backImageView.setVisibility(View.INVISIBLE);
            }
        }

        View moreImageView = findViewById(R.id.commonBtnMore);
        if (moreImageView != null) {
            if (moreListener != null) {
                moreImageView.setOnClickListener(moreListener);
            } else {
                moreImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置顶部标题
     *
     * @param title 标题
     */
    protected void setTitle(String title) {
        // Writes the text into the commonTextTitle view of the current layout through
        // AndroidUtils.
        AndroidUtils.setText(this, title, R.id.commonTextTitle);
    }

    /**
     * 提示错误
     *
     * @param msgId 消息ID
     */
    protected void tipError(int msgId) {
        ToastUtils.toast(this, msgId);
    }

    /**
     * 【公共方法】提示用户，显示一段文字
     *
     * @param text 提示文字
     */
    public void tipError(String text) {
        ToastUtils.toast(this, text);
    }

    /**
     * 【公共方法】提示成功信息
     *
     * @param text 需要提示的文字
     */
    protected void tipSuccess(String text) {
        // Shows the same plain toast as tipError(String), so success and error tips look the same.
        ToastUtils.toast(this, text);
    }

    /**
     * 超时等待
     */
    public class TimeoutWait {

        /**
         * 超时时间
         */
        private final long timeoutMinis = SystemRuntime.getInstance().getConfig().getRequestTimeout();

        /**
         * 超时后执行的任务
         */
        private final Runnable timeoutInvoker;

        /**
         * 超时任务是否在UI线程执行
         */
        private final boolean timeoutInvokeOnUi;

        /**
         * 是否状态结束
         */
        private volatile boolean end;

        /**
         * The countdown starts in the constructor, so creating the object arms the timeout.
         * timeoutMinis is read from the runtime config for each new instance and is used as
         * milliseconds.
         */
        public TimeoutWait(Runnable timeoutInvoker, boolean timeoutInvokeOnUi) {
            this.timeoutInvoker = timeoutInvoker;
            this.timeoutInvokeOnUi = timeoutInvokeOnUi;

            executorService.schedule(() -> {
                // 检查状态，如果请求结束，不执行错误回调
                if (end) {
                    return;
                }

                // On the UI path the invoker is posted to this activity's UI thread. Otherwise it
                // runs on the pool thread and must not touch views.
                if (this.timeoutInvokeOnUi) {
                    CommonActivity.this.runOnUiThread(this.timeoutInvoker);
                } else {
                    this.timeoutInvoker.run();
                }
            }, timeoutMinis, TimeUnit.MILLISECONDS);
        }

        /**
         * 结束状态
         */
        public void end() {
            // Only sets the volatile flag that the pool thread reads. The scheduled task is not
            // cancelled and still wakes up, then returns early. For example, with a 5000 ms
            // timeout, end() at 3000 ms makes the 5000 ms check return without running the
            // invoker. Calling end() after the check has run changes nothing.
            end = true;
        }

    }


}
