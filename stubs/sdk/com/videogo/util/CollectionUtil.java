/*
 * Stand-in for CollectionUtil of the EZVIZ open SDK (com.videogo, not served by any registry
 * here); written from this app's calls.
 */
package com.videogo.util;

import java.util.Collection;

/**
 * 集合工具
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** 非null且有元素 */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
