/*
 * Dispatches each received packet to the handler registered for the packet's command code.
 * Subclasses change the two failure paths by overriding onHandlerNull, used for commands with no
 * handler, and handleError, used for anything a handler throws. Dispatch time is profiled only
 * when a handler is found.
 */
package la.iok.hzsvn.share.api.message;

import java.util.HashMap;
import java.util.Map;

import la.iok.hzsvn.share.protocol.Protocol;
import la.iok.hzsvn.share.tools.exception.SystemException;
import la.iok.hzsvn.share.tools.profiler.Profiler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 抽象数据包接收器
 * 按命令码把数据包分发给注册的MessageHandler，找不到处理器时调用onHandlerNull
 */
public class AbstractPacketReceiver<T, P extends Protocol<T>, Q> implements PacketReceiver<T, P, Q> {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractPacketReceiver.class);
    /**
     * Holds one handler per command, so registering the same command again replaces the earlier
     * handler.
     */
    private final Map<T, MessageHandler<T, P, Q>> handlers = new HashMap<>();

    /**
     * 注册消息处理器
     *
     * @param command 关联的命令码
     * @param handler 消息处理器
     */
    public void register(T command, MessageHandler<T, P, Q> handler) {
        handlers.put(command, handler);
    }

    /**
     * 移除消息处理器
     *
     * @param command 命令码
     * @return 注册的处理器操作
     */
    public MessageHandler<T, P, Q> unRegister(T command) {
        // Returns null when no handler was registered for the command.
        return handlers.remove(command);
    }

    @Override
    public void onReceive(P packet, Q param) {
        LOGGER.debug("receive {} from {}", packet, param);
        MessageHandler<T, P, Q> handler = handlers.get(packet.getCommand());
        // An unknown command returns before the profiler is entered, so this path needs no
        // release.
        if (handler == null) {
            onHandlerNull(packet, param);
            return;
        }
        Profiler.enter("消息分发的时间");

        try {
            handler.handle(packet, param);
        } catch (Throwable throwable) {
            try {
                handleError(packet, param, throwable);
            } catch (Throwable error) {
                // Releasing before the rethrow closes the profiler section opened above on this
                // exit path as well.
                Profiler.release();
                throw error;
            }
        }
        Profiler.release();
    }

    /**
     * 消息处理错误处理
     * 子类可覆盖该方法，实现一些特殊的业务处理，如：断线等
     *
     * @param packet 收到的数据
     * @param param  通道上下文
     */
    protected void handleError(P packet, Q param, Throwable throwable) {
        // A SystemException is logged with its message only and no stack trace. Any other
        // throwable is the extra last argument, which SLF4J logs with its stack trace.
        if (throwable instanceof SystemException) {
            LOGGER.error("{}, packet={}, connect={}", throwable.getMessage(), packet, param);
        } else {
            LOGGER.error("process message error, packet={}, connect={}", packet, param, throwable);
        }
    }

    /**
     * 消息处理器为空
     * 子类可覆盖该方法，实现默认业务处理，如：断线等
     */
    protected void onHandlerNull(P packet, Q param) {
        LOGGER.error("handler not find:packet={},connection={}", packet, param);
    }

    /**
     * 返回注册的处理器数量
     *
     * @return 注册的处理器数量
     */
    public int handlerCount() {
        return handlers.size();
    }

}
