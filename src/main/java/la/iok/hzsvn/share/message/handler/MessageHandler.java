package la.iok.hzsvn.share.message.handler;

/**
 * 事件处理器
 *
 */
public interface MessageHandler {

    /**
     * 获取事件处理器分组
     *
     * @return 事件处理器分组
     */
    String getGroup();

    /**
     * 事件处理的key
     *
     * @return key
     */
    Object key();

}
