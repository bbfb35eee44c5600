/*
 * Carries an operation outcome as a success flag and a message. The no-arg constructor leaves
 * success false and message null, and the setters allow filling it in later.
 */
package la.iok.hzsvn.lewin.smarthome.common.response;

/**
 * 简单的操作结果: 是否成功和提示信息
 */
public class SimpleResponse {
    private boolean success;
    private String message;

    public SimpleResponse() {
    }

    public SimpleResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "SimpleResponse{" +
                "success=" + success +
                ", message=" + message +
                '}';
    }
}
