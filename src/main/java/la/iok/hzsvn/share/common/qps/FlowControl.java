package la.iok.hzsvn.share.common.qps;

/**
 * Rate-limit check used before handling requests; getDelay returns zero or less when no wait is
 * needed.
 */
public interface FlowControl {
    /**
     * 检查流量是否正常
     *
     * @return true: 正常，false：流量过大
     */
    boolean checkQps() throws OverFlowException;

    /**
     * 延迟检测，进行流量检测并确定延迟多少
     *
     * @return 返回的sleepTime小于等于0的数值表示不需要延迟
     */
    long getDelay();

    /**
     * 获取qps
     */
    int qps();

    /**
     * 获取总请求次数
     */
    int total();

    /**
     * 获取限流报告
     */
    String report();

    /**
     * 重置流控计数器
     */
    void reset();

    /**
     * Does nothing by default; implementations that track requests in flight can override it to
     * release one.
     */
    default void end(Object reqID) {
    }
}
