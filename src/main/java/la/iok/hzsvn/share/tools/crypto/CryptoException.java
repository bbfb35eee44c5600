/*
 * Crypto error type that only passes a message, and optionally a cause, to SystemException.
 */
package la.iok.hzsvn.share.tools.crypto;

import la.iok.hzsvn.share.tools.exception.SystemException;

/**
 * 加解密异常
 */
public class CryptoException extends SystemException {

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
