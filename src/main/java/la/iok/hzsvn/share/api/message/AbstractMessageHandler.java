/*
 * Template handler for one command. handle(packet, param) runs beforeDecode, decode and the body
 * decode inside one profiler section. It then passes the decoded message to the subclass's
 * handle(msg) inside a second section. When decode returns null, both the body decode and the
 * handling are skipped without error.
 */
package la.iok.hzsvn.share.api.message;

import la.iok.hzsvn.share.protocol.Protocol;
import la.iok.hzsvn.share.tools.profiler.Profiler;

/**
 * 基本消息处理器
 */
public abstract class AbstractMessageHandler<T, P extends Protocol<T>, Q, M extends Message<T, P>> implements MessageHandler<T, P, Q> {
    private String group;

    @Override
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public void handle(P packet, Q param) {
        M msg = null;
        try {
            beforeDecode(packet, param);
            Profiler.enter("time cost on [message decode]");

            msg = decode(packet, param);
            if (msg != null) {
                // 解码未见异常，尝试解码body
                msg.decodeBody();
            }
        } finally {
            // Releasing in finally closes the profiler section even when decoding throws. The
            // exception then propagates, and handle(msg) is never reached.
            Profiler.release();
        }
        // Only a message that decoded without throwing and was not null reaches the subclass
        // handler.
        if (msg != null) {
            try {
                Profiler.enter("time cost on [handle]");
                handle(msg);
            } finally {
                Profiler.release();
            }
        }
    }

    /**
     * 消息解码之前可能需要处理的事项
     */
    protected void beforeDecode(P packet, Q param) {
    }

    /**
     * 把收到的协议数据包解码为完整的消息
     * 有些协议不止包含协议头，并且还有协议体
     *
     * @param packet 协议数据包
     * @return 完整的单个消息
     */
    public abstract M decode(P packet, Q param);

    /**
     * 处理该消息
     *
     * @param msg 接收到的消息
     */
    public abstract void handle(M msg);

}
