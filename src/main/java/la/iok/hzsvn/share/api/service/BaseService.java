/*
 * Base for services whose start and stop each run only once, guarded by one AtomicBoolean. The
 * future, listener and blocking variants all end in tryStart or tryStop. These flip the flag
 * first, then call init and doStart, or doStop. A failed start resets the flag so it can be tried
 * again. A repeated call either throws or reports false, depending on throwIfStarted and
 * throwIfStopped.
 */
package la.iok.hzsvn.share.api.service;

import java.util.concurrent.atomic.AtomicBoolean;

import java8.util.concurrent.CompletableFuture;

/**
 * 服务基类: 保证启动和停止各只执行一次
 */
public abstract class BaseService implements Service {
    /**
     * True from the moment a start is claimed, before doStart finishes, so isRunning already
     * reports true during startup.
     */
    protected final AtomicBoolean started = new AtomicBoolean();

    @Override
    public CompletableFuture<Boolean> start() {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        start(futureListener(future));
        return future;
    }

    @Override
    public void start(Listener listener) {
        tryStart(listener, this::doStart);
    }

    @Override
    public CompletableFuture<Boolean> stop() {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        stop(futureListener(future));
        return future;
    }

    @Override
    public void stop(Listener listener) {
        tryStop(listener, this::doStop);
    }

    @Override
    public boolean isRunning() {
        return started.get();
    }

    @Override
    public boolean syncStart() {
        // Blocks the caller until the listener completes the future; join rethrows a failure as an
        // unchecked exception.
        return start().join();
    }

    @Override
    public boolean syncStop() {
        return stop().join();
    }

    /**
     * 未启动时先init再执行onStarted; 已启动时按throwIfStarted决定是否抛出异常
     */
    protected void tryStart(Listener listener, FunctionEx onStarted) {
        // compareAndSet lets only one caller through when several start at once; the others fall
        // to the branches below.
        if (started.compareAndSet(false, true)) {
            try {
                init();
                onStarted.apply(listener);
            } catch (Throwable e) {
                // Resets the flag so a later start can try again after init or doStart throws.
                started.set(false);
                fail(listener, e);
            }
        } else if (throwIfStarted()) {
            throw new ServiceException("服务已经启动");
        } else if (listener != null) {
            listener.onSuccess(false);
        }
    }

    /**
     * 已启动时执行onStopped; 未启动时按throwIfStopped决定是否抛出异常
     */
    protected void tryStop(Listener listener, FunctionEx onStopped) {
        // The flag is cleared before doStop runs and stays cleared even if doStop throws.
        if (started.compareAndSet(true, false)) {
            try {
                onStopped.apply(listener);
            } catch (Throwable e) {
                fail(listener, e);
            }
        } else if (throwIfStopped()) {
            throw new ServiceException("服务已经停止");
        } else if (listener != null) {
            listener.onSuccess(false);
        }
    }

    protected boolean throwIfStarted() {
        return false;
    }

    protected boolean throwIfStopped() {
        return false;
    }

    /**
     * 启动服务, 完成后通知listener(可能为null)
     */
    protected abstract void doStart(Listener listener) throws Throwable;

    /**
     * 停止服务, 完成后通知listener(可能为null)
     */
    protected abstract void doStop(Listener listener) throws Throwable;

    /**
     * With no listener, the error is rethrown wrapped in ServiceException; otherwise only the
     * listener hears of it.
     */
    private static void fail(Listener listener, Throwable e) {
        if (listener == null) {
            throw new ServiceException(e);
        }
        listener.onFailure(e);
    }

    private static Listener futureListener(final CompletableFuture<Boolean> future) {
        return new Listener() {
            @Override
            public void onSuccess(Object... args) {
                // No args, or a first arg other than FALSE, counts as true. E.g. onSuccess() gives
                // true and onSuccess(false) gives false, so a repeated start through start()
                // resolves to false.
                future.complete(args.length == 0 || !Boolean.FALSE.equals(args[0]));
            }

            @Override
            public void onFailure(Throwable throwable) {
                future.completeExceptionally(throwable);
            }
        };
    }

    /**
     * 可抛出异常的启动/停止动作
     */
    public interface FunctionEx {
        void apply(Listener listener) throws Throwable;
    }
}
