/*
 * Four level methods sharing one signature, each taking a format string and varargs.
 */
package la.iok.hzsvn.share.log;

/**
 * 日志接口,参数格式同slf4j: {} 占位, 最后一个参数为Throwable时打印异常栈
 */
public interface Logger {

    void debug(String format, Object... args);

    void info(String format, Object... args);

    void warn(String format, Object... args);

    void error(String format, Object... args);
}
