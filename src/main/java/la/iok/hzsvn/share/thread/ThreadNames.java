/*
 * Holds thread-name strings, each built by appending a role suffix to the shared NS prefix. Every
 * name therefore starts with the same namespace, and threads can be told apart by role in thread
 * dumps and logs.
 */
package la.iok.hzsvn.share.thread;

/**
 * 约定基于NIO的Worker工作的线程命名前綴：ThreadNames.T_*
 */
public class ThreadNames {

    /**
     * Every name below is concatenated from NS. As compile-time constants they are inlined into
     * callers, which must be recompiled after a change.
     */
    public static final String NS = "lewin-cloud";

    /**
     * Default prefix for NamedPoolThreadFactory; names then read like "lewin-cloud-t-3-none".
     */
    public static final String THREAD_NAME_PREFIX = NS + "-t";

    /**
     * The reconnect name extends the client name, so a prefix match on T_TCP_CLIENT also matches
     * reconnect threads.
     */
    public static final String T_TCP_CLIENT        = NS + "-tcp-client";
    public static final String T_TCP_CLIENT_RECONN = NS + "-tcp-client-reconnect";

    public static final String T_BOSS   = NS + "-boss";
    public static final String T_WORKER = NS + "-work";

    /**
     * CONN_BOSS：接受链接的BOSS
     */
    public static final String T_CONN_BOSS = NS + "-conn-boss";

    /**
     * 处理其它TCP客户端逻辑：NIO
     */
    public static final String T_CONN_WORKER = NS + "-conn-work";

    /**
     * 检查客户端连接时效性的TIMER
     */
    public static final String T_CONN_TIMER = NS + "-conn-check-timer";

    public static final String T_GATEWAY_WORKER = NS + "-gateway-work";

    /**
     * 客户端命令发送线程
     */
    public static final String T_CLIENT_COMMAND_SENDER = NS + "-command-sender";

    public static final String T_CLIENT_BROAD_CAST_RECEIVER          = NS + "-system-broadcast-receiver";

    public static final String T_CLIENT_ACTIVITY_TIMEOUT = NS + "-activity-timeout";

    public static final String T_EVENT_BUS = NS + "-event";

}
