package la.iok.hzsvn.lewin.smarthome.common.broadcast.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import la.iok.hzsvn.android.androidutil.ToastUtils;
import la.iok.hzsvn.android.common.broadcast.AbstractBroadcastHandler;
import la.iok.hzsvn.share.utils.StringUtils;

/**
 * 消息处理器基类
 */
public abstract class BroadcastHandler<T> extends AbstractBroadcastHandler<T> {

    /**
     * Main线程Handler
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 处理器
     */
    private Processor<T> beforeProcessor;
    /**
     * 处理器
     */
    private Processor<T> afterProcessor;

    /**
     * 错误处理器
     */
    private ErrorProcessor errorProcessor;


    /**
     * 构造器
     *
     * @param action 消息Action
     */
    public BroadcastHandler(String action) {
        super(action);
    }

    /**
     * 构造器
     *
     * @param action          消息Action
     * @param beforeProcessor 处理器
     */
    public BroadcastHandler(String action, Processor<T> beforeProcessor) {
        super(action);
        this.beforeProcessor = beforeProcessor;
    }

    /**
     * 构造器
     *
     * @param action         消息Action
     * @param errorProcessor 错误处理器
     */
    public BroadcastHandler(String action, ErrorProcessor errorProcessor) {
        super(action);
        this.errorProcessor = errorProcessor;
    }

    /**
     * 构造器
     *
     * @param action          消息Action
     * @param beforeProcessor 处理器before
     * @param afterProcessor  处理器after
     */
    public BroadcastHandler(String action, Processor<T> beforeProcessor, Processor<T> afterProcessor) {
        super(action);
        this.beforeProcessor = beforeProcessor;
        this.afterProcessor = afterProcessor;
    }

    /**
     * Each processor is optional and is skipped when its constructor did not set it. No
     * constructor sets both errorProcessor and a before/after processor.
     */
    @Override
    protected void beforeHandle(Context context, T data) {
        if (beforeProcessor != null) {
            beforeProcessor.process(context, data);
        }
    }

    @Override
    protected void afterHandle(Context context, T data) {
        if (afterProcessor != null) {
            afterProcessor.process(context, data);
        }
    }

    /**
     * Without an errorProcessor, decode or handling errors are dropped here without any notice.
     */
    @Override
    protected void errorHandler(Context context, JsonObject dataObject, Throwable e) {
        if (errorProcessor != null) {
            errorProcessor.process(context, dataObject, e);
        }
    }

    /**
     * 在UI线程执行
     *
     * @param runnable 任务
     */
    protected void runOnUiThread(Runnable runnable) {
        // The handler is bound to the main looper, so posts run on the UI thread from any caller
        // thread, after the current UI work.
        mainHandler.post(runnable);
    }

    /**
     * 提示错误信息
     *
     * @param context 上下文
     * @param msg     错误信息
     */
    protected void tipError(Context context, String msg) {
        // Null or blank messages show no toast. The toast is posted because handlers may run off
        // the UI thread.
        if (StringUtils.isNotBlank(msg)) {
            runOnUiThread(() -> ToastUtils.toast(context, msg));
        }
    }


    /**
     * 处理器
     */
    public interface Processor<T> {
        /**
         * 处理器
         *
         * @param context 上下文
         * @param data    消息数据
         */
        void process(Context context, T data);
    }

    /**
     * 错误处理器
     */
    public interface ErrorProcessor {
        /**
         * 错误处理器
         *
         * @param context    上下文
         * @param dataObject 消息数据
         * @param e          错误
         */
        void process(Context context, JsonObject dataObject, Throwable e);
    }

}
