package la.iok.hzsvn.android.common.broadcast;

/**
 * Holds the keys and the simple-result action shared by the senders in BroadcastUtils and the
 * receivers that parse broadcast content.
 */
public class BroadcastConstants {
    /**
     * 存放 JSON 对象的 key
     */
    public static final String BROAD_CAST_CONTENT_KEY = "data";

    /**
     * 存放广播参数的 key
     */
    public static final String BROAD_CAST_COMMAND_PARAM_KEY = "param";

    /**
     * 收到简单执行结果的消息
     */
    public static final String BROAD_CAST_COMMAND_SIMPLE_RESULT = "la.iok.hzsvn.android.common.broadcast.simpleResult";
}
