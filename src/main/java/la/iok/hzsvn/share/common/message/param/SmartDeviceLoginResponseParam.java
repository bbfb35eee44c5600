/*
 * Holds the error code of a smart device login reply.
 */
package la.iok.hzsvn.share.common.message.param;

import la.iok.hzsvn.share.number.NumberUtils;
import la.iok.hzsvn.share.protocol.ErrorCode;

public class SmartDeviceLoginResponseParam {
    private ErrorCode errorCode;

    public SmartDeviceLoginResponseParam() {
        // The code starts as UNKNOWN, so getErrorCode never returns null unless a setter passes
        // null.
        this.errorCode = ErrorCode.UNKNOWN;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorCode(short errorCodeValue) {
        // The short is widened by NumberUtils.toInt and mapped by ErrorCode.toEnum.
        this.errorCode = ErrorCode.toEnum(NumberUtils.toInt(errorCodeValue));
    }
}
