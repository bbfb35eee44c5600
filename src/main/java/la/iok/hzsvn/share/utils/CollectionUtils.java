/*
 * Null-tolerant emptiness checks for collections, with a null collection counted as empty.
 */
package la.iok.hzsvn.share.utils;

import java.util.Collection;

/**
 * 集合工具类
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
