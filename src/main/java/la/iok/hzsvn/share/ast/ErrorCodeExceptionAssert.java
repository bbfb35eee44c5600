/*
 * Supplies Assert's exception factory for error-code enums. The enum's getMessage() is a
 * String.format pattern filled with the message arguments, and the result becomes an
 * ErrorCodeException tied to this code. When the last argument is a Throwable, it is removed from
 * the format arguments and attached as the cause.
 */
package la.iok.hzsvn.share.ast;

import la.iok.hzsvn.share.protocol.exception.ErrorCodeException;
import la.iok.hzsvn.share.response.ErrorCodeEnum;
import la.iok.hzsvn.share.tools.exception.SystemException;

/**
 * 按错误码构造ErrorCodeException的断言接口
 * <p>
 * 注意事项：assertFalse / assertTrue等一些接受可变参数作为异常信息一部分的方法，
 * 若可变参数的最后一个参数是异常，会被作为cause，以获得更多的排错信息。
 */
public interface ErrorCodeExceptionAssert extends ErrorCodeEnum, Assert {

    @Override
    default SystemException newException(Object... args) {
        // For example, newException("id", ex) extracts ex, trims the array to ["id"] and
        // delegates, so the pattern sees only "id" and ex becomes the cause.
        Throwable t = extractThrowable(args);
        if (successfulExtraction(t)) {
            args = trimmedCopy(args);
            return newException(t, args);
        }
        String msg = String.format(getMessage(), args);
        return new ErrorCodeException(this, args, msg);
    }

    @Override
    default SystemException newException(Throwable t, Object... args) {
        // No trimming happens here: args are formatted as given, and t is passed as the cause.
        String msg = String.format(getMessage(), args);
        return new ErrorCodeException(this, args, msg, t);
    }

    default Throwable extractThrowable(Object[] args) {
        Throwable t = null;

        if (args != null && args.length != 0) {
            Object lastElement = args[args.length - 1];
            if (lastElement instanceof Throwable) {
                t = (Throwable) lastElement;
            }
        }
        return t;
    }

    default Object[] trimmedCopy(Object[] args) {
        if (args == null || args.length == 0) {
            // Never reached from newException, which trims only after finding a Throwable in a
            // non-empty array.
            throw new IllegalStateException("non-sensical empty or null argument array");
        }
        final int trimmedLen = args.length - 1;
        final Object[] trimmed = new Object[trimmedLen];
        System.arraycopy(args, 0, trimmed, 0, trimmedLen);
        return trimmed;
    }

    default boolean successfulExtraction(Throwable t) {
        return t != null;
    }
}
