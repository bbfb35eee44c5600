/*
 * Stand-in for EZConstants of the EZVIZ open SDK (com.videogo, not served by any registry here);
 * written from this app's calls: the messages a player sends to its handler.
 */
package com.videogo.openapi;

/**
 * 萤石SDK常量
 */
public class EZConstants {

    /** 实时预览的消息 */
    public static class EZRealPlayConstants {

        /** 播放成功 */
        public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;

        /** 播放失败, obj为ErrorInfo */
        public static final int MSG_REALPLAY_PLAY_FAIL = 103;
    }
}
