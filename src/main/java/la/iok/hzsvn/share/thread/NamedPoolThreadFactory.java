/*
 * Thread factory that names each thread from a prefix, a per-factory counter and a caller-given
 * tag. Each thread goes into the group of the thread that built the factory and is marked daemon.
 * The constructors and static build methods differ only in which prefix they use.
 */
package la.iok.hzsvn.share.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedPoolThreadFactory implements ThreadFactory {

    /**
     * Shared counter, so numbers stay unique across threads created by one factory, starting at 1.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;
    private final ThreadGroup group;

    public NamedPoolThreadFactory(String prefix) {
        this.namePrefix = prefix;
        // The group is taken from the thread that builds the factory, not the one calling
        // newThread.
        group = Thread.currentThread().getThreadGroup();
    }

    public NamedPoolThreadFactory() {
        // Without an argument the prefix is ThreadNames.THREAD_NAME_PREFIX.
        this(ThreadNames.THREAD_NAME_PREFIX);
    }

    /**
     * Names follow prefix-number-form, for example "lewin-cloud-t-1-none" for the first thread
     * from the no-argument factory.
     */
    public Thread newThread(String form, Runnable r) {
        // 线程名格式: 前缀-序号-来源
        Thread t = new Thread(group, r, namePrefix + "-" + threadNumber.getAndIncrement() + "-" + form);

        // 守护线程不会阻止JVM退出
        t.setDaemon(true);
        // Threads are returned unstarted; starting them is up to the caller.
        return t;
    }

    @Override
    public Thread newThread(Runnable r) {
        // Callers that use the plain ThreadFactory method, such as Netty's event loop, get "none"
        // as the tag.
        return newThread("none", r);
    }

    public static NamedPoolThreadFactory build() {
        return new NamedPoolThreadFactory();
    }

    public static NamedPoolThreadFactory build(String prefix) {
        return new NamedPoolThreadFactory(prefix);
    }

}
