/*
 * Stand-in for ErrorInfo of the EZVIZ open SDK (com.videogo, not served by any registry here);
 * written from this app's calls: the error a camera-cloud call failed with.
 */
package com.videogo.errorlayer;

/**
 * 错误信息
 */
public class ErrorInfo {

    /** 错误码 */
    public int errorCode;

    /** 错误描述 */
    public String description;

    public ErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    @Override
    public String toString() {
        return "ErrorInfo{errorCode=" + errorCode + ", description=" + description + "}";
    }
}
