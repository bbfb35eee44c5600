/*
 * Measures elapsed time for named sections and logs it at debug level in microseconds. enter
 * pushes a name and a start time onto a stack kept per thread, and release pops the most recent
 * entry and logs how long it took. Nested enter/release pairs therefore match last-in first-out,
 * and only within the same thread.
 */
package la.iok.hzsvn.share.tools.profiler;

import java.util.ArrayDeque;
import java.util.Deque;

import la.iok.hzsvn.share.log.Logger;
import la.iok.hzsvn.share.log.LoggerFactory;

/**
 * 耗时统计: enter开始一段计时, release结束最近一段并记录耗时
 */
public final class Profiler {
    private static final Logger logger = LoggerFactory.getLogger(Profiler.class);
    /**
     * Each thread gets its own deque on first use, so threads never see each other's entries.
     * Entries that are never released stay in that thread's deque.
     */
    private static final ThreadLocal<Deque<Object[]>> ENTRIES = new ThreadLocal<Deque<Object[]>>() {
        @Override
        protected Deque<Object[]> initialValue() {
            return new ArrayDeque<>();
        }
    };

    private Profiler() {
    }

    public static void enter(String name) {
        ENTRIES.get().push(new Object[]{name, System.nanoTime()});
    }

    public static void release() {
        // poll takes the most recently pushed entry and returns null when the stack is empty, so
        // an unmatched release does nothing.
        Object[] entry = ENTRIES.get().poll();
        if (entry != null) {
            // Nanoseconds divided by 1000 give microseconds: 2,500,000 ns is logged as 2500us.
            logger.debug("{}: {}us", entry[0], (System.nanoTime() - (Long) entry[1]) / 1000);
        }
    }
}
