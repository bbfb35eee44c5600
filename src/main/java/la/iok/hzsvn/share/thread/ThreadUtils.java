/*
 * Sleeps while swallowing interruption and printing its stack trace.
 */
package la.iok.hzsvn.share.thread;

import java.util.concurrent.TimeUnit;

/**
 * 针对线程的相关工具类
 */
public class ThreadUtils {

    public static void safelySleep(long delay, TimeUnit tu) {
        try {
            // The delay is converted with toMillis, which truncates, so sub-millisecond delays
            // become zero.
            Thread.sleep(tu.toMillis(delay));
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public static void safelySleep(long second) {
        safelySleep(second, TimeUnit.SECONDS);
    }

}
