package la.iok.hzsvn.share.message.dispatcher;

import la.iok.hzsvn.share.message.handler.MessageHandler;

/**
 * 消息分发器
 *
 */
public interface MessageDispatcher {

    /**
     * 注册事件处理器
     *
     * @param target  事件目标
     * @param handler 事件处理器
     */
    void register(Object target, MessageHandler handler);

    /**
     * 获得事件分组
     *
     * @return 事件分组
     */
    String getGroup();

    /**
     * 消息事件处置器数量
     *
     * @return 处置器数量
     */
    int handlerCount();

}
