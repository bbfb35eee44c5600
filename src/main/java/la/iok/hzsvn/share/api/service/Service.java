package la.iok.hzsvn.share.api.service;

import java8.util.concurrent.CompletableFuture;

/**
 * 功能型服务接口
 * 所有功能以该类的实现类的方式提供
 */
public interface Service {
    /**
     * 初始化本服务所需要的资源
     * 该流程中不要连接外部数据源，数据源全部应放到start中进行处理
     * <p>
     * 本方法为同步方法，无需监听结果
     */
    void init();

    /**
     * 开始执行该功能
     * 在启动后，内存中应该已经是可直接提供外部访问的状态
     * <p>
     * 与外部的长连接应在该方法中建立
     *
     * @return 建立连接的future
     */
    CompletableFuture<Boolean> start();

    /**
     * 开始执行该功能，如果返回的结果是true，应立即执行onSuccess，否则执行onFailure
     *
     * @param listener 监听结果
     */
    void start(Listener listener);

    /**
     * 停止该功能
     * 与外部的长连接应在该方法中断开
     * 关闭完成后，应该断开到外部数据源的连接
     *
     * @return 关闭本功能的future
     */
    CompletableFuture<Boolean> stop();

    /**
     * 停止该功能，如果返回的结果是true，应立即执行onSuccess，否则执行onFailure
     *
     * @param listener 监听结果
     */
    void stop(Listener listener);


    /**
     * 是否处于运行状态
     */
    boolean isRunning();

    /**
     * 同步方式启动
     *
     * @return 启动结果
     */
    boolean syncStart();

    /**
     * 同步方式停止
     *
     * @return 停止结果
     */
    boolean syncStop();
}
