/*
 * Stand-in for BaseException of the EZVIZ open SDK (com.videogo, not served by any registry
 * here); written from this app's calls: a failed camera-cloud call, carrying its ErrorInfo.
 */
package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

/**
 * 萤石SDK异常
 */
public class BaseException extends Exception {

    private final ErrorInfo errorInfo;

    public BaseException(String message, int errorCode) {
        super(message);
        this.errorInfo = new ErrorInfo(errorCode, message);
    }

    /** 错误信息 */
    public ErrorInfo getObject() {
        return errorInfo;
    }
}
