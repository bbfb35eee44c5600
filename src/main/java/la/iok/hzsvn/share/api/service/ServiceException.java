/*
 * Unchecked exception thrown when a start or stop is repeated and the service is set to throw, or
 * when one fails with no listener.
 */
package la.iok.hzsvn.share.api.service;

/**
 * 服务启动或停止时的异常
 */
public class ServiceException extends RuntimeException {

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }
}
