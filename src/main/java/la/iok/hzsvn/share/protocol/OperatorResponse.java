/*
 * Carries an operation's outcome as a success flag, a message and an error code. Each field has
 * Gson's @Expose, so serializers limited to exposed fields still include all three. The setters
 * return this so calls can be chained.
 */
package la.iok.hzsvn.share.protocol;

import com.google.gson.annotations.Expose;

public class OperatorResponse {

    @Expose private Boolean success;
    @Expose private String message;
    @Expose private ErrorCode errorCode;

    /**
     * errorCode must not be null, because its message is read for the message.
     */
    public OperatorResponse(boolean success,ErrorCode errorCode) {
        this.success  = success;
        this.errorCode  = errorCode;
        // Copying the code's text keeps the message consistent with the error code.
        this.message  = errorCode.getMessage();
    }

    public OperatorResponse(boolean success, String message) {
        this.success  = success;
        this.message  = message;
        // A free-text message has no specific code, so the error code falls back to UNKNOWN.
        this.errorCode  = ErrorCode.UNKNOWN;
    }

    public OperatorResponse() {
        // Only success is set here; message and errorCode stay null until their setters are
        // called.
        setSuccess(true);
    }

    public Boolean getSuccess() {
        return success;
    }

    public OperatorResponse setSuccess(Boolean success) {
        this.success = success;
        return this;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public OperatorResponse setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public OperatorResponse setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String toString() {
        return "OperatorResponse{" +
                "success=" + success +
                ", errorCode=" + errorCode +
                ", message='" + message + '\'' +
                '}';
    }
}
