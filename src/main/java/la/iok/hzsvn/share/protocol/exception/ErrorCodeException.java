/*
 * Carries a numeric error code and the arguments for the error message's placeholders, alongside
 * the usual exception message and cause. Every constructor replaces null args with an empty array.
 * The Integer-code constructors fall back to ErrorCode.UNKNOWN's code when given null.
 */
package la.iok.hzsvn.share.protocol.exception;

import la.iok.hzsvn.share.protocol.ErrorCode;
import la.iok.hzsvn.share.response.ErrorCodeEnum;
import la.iok.hzsvn.share.tools.exception.SystemException;

/**
 * 基于错误代码的异常
 * 
 */
public class ErrorCodeException extends SystemException {

    //错误代码
    private final int code;
    //附带参数,用于满足错误信息占位符
    private final Object[] args;

    /**
     * 错误代码构造器
     *
     * @param errorCodeEnum 错误代码, 参考ErrorCodeEnum
     * @param args 错误信息占位符对应的参数
     * @param cause 错误信息
     */
    public ErrorCodeException(ErrorCodeEnum errorCodeEnum, Object[] args, String cause) {
        super(cause);
        this.code = errorCodeEnum.getCode();
        // An empty array instead of null lets callers of getArgs iterate without a null check.
        this.args = args == null ? new Object[0] : args;
    }

    public ErrorCodeException(ErrorCodeEnum errorCodeEnum, Object[] args, String message, Throwable cause) {
        super(message, cause);
        this.code = errorCodeEnum.getCode();
        this.args = args == null ? new Object[0] : args;
    }

    public ErrorCodeException(Integer code, Object[] args, String cause) {
        super(cause);
        // Unboxing a null Integer would throw NullPointerException, so the null case is mapped to
        // the unknown code first.
        this.code = code == null ? ErrorCode.UNKNOWN.getCode() : code;
        this.args = args == null ? new Object[0] : args;
    }

    public ErrorCodeException(Integer code, Object[] args, String message, Throwable cause) {
        super(message, cause);
        this.code = code == null ? ErrorCode.UNKNOWN.getCode() : code;
        this.args = args == null ? new Object[0] : args;
    }

    /**
     * 获取错误代码
     */
    public int getCode() {
        return code;
    }

    /**
     * Returns the stored array itself, so a caller's changes to its elements are seen by later
     * readers.
     */
    public Object[] getArgs() {
        return args;
    }

}
