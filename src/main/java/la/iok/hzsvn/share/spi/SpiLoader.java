package la.iok.hzsvn.share.spi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

import la.iok.hzsvn.share.spi.annotations.Spi;

/**
 * 提供SPI机制
 * 
 */
public final class SpiLoader {

    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    public static void clear() {
        CACHE.clear();
    }

    /**
     * @param iface 接口类型，不能为null
     * @param <T> 接口的泛型
     * @return 返回可以服务Class接口
     */
    public static <T> T load(Class<T> iface) {
        return load(iface, null);
    }

    /**
     * @param iface 接口类型，不能为null
     * @param name 接口实现的类名 或 simpleName，可以为null, 为null时优先 Order数值小的优先返回
     * @param <T> 接口的泛型
     * @return 返回可以服务Class接口
     */
    @SuppressWarnings("PMD.DoubleCheckedLocking")
    public static <T> T load(Class<T> iface, String name) {
        String cacheKey = name == null ? iface.getName() : iface.getName() + "#" + name;

        // The cache is keyed by interface name together with the requested name, so each
        // requested name keeps its own cached object.
        Object cacheObject = CACHE.get(cacheKey);
        if (cacheObject == null) {
            cacheObject = load0(iface, name);
            if (cacheObject != null) {
                CACHE.put(cacheKey, cacheObject);
                return (T)cacheObject;
            }
        } else if (iface.isInstance(cacheObject)) {
            return (T)cacheObject;
        }
        // Reached only when the cached entry does not fit; load0 throws rather than returning
        // null, so this call never returns null.
        return load0(iface, name);
    }

    public static <T> T load0(Class<T> iface, String name) {
        // 获取ServiceLoader<T>的构造是比较耗时的调用
        T objectInstance = filterByName(ServiceLoader.load(iface), name);
        if (objectInstance == null) {
            // 使用本类的类加载器再查找一次
            final ServiceLoader<T> self = ServiceLoader.load(iface, SpiLoader.class.getClassLoader());
            objectInstance = filterByName(self, name);
        }

        if (objectInstance != null) {
            return objectInstance;
        }
        // Thrown whenever neither loader yields a match, including when a name was given but no
        // provider's class name matches it.
        throw new IllegalStateException("Cannot find META-INF/services/" + iface.getName() + " on classpath");
    }

    private static <T> T filterByName(ServiceLoader<T> loadInstance, String name) {
        Iterator<T> iter = loadInstance.iterator();
        if (name == null) {
            // 名称为空时，处理Order逻辑
            List<T> list = new ArrayList<>(2);
            while (iter.hasNext()) {
                list.add(iter.next());
            }
            // Lowest Spi order wins; providers without the annotation count as 0. The subtraction
            // can overflow for extreme order values such as Integer.MIN_VALUE against a positive
            // one.
            if (list.size() > 1) {
                list.sort((o1, o2) -> {
                    Spi o1Spi = o1.getClass().getAnnotation(Spi.class);
                    Spi o2Spi = o2.getClass().getAnnotation(Spi.class);
                    int o1Order = o1Spi == null ? 0 : o1Spi.order();
                    int o2Order = o2Spi == null ? 0 : o2Spi.order();
                    return o1Order - o2Order;
                });
            }
            if (list.size() > 0) {
                return list.get(0);
            }
        } else {
            // The first provider whose full or simple class name equals name is returned; the Spi
            // value and order are not consulted here.
            while (iter.hasNext()) {
                T element = iter.next();
                if (name.equals(element.getClass().getName())) {
                    // 按类名完整匹配找到了对象
                    return element;
                }
                if (name.equals(element.getClass().getSimpleName())) {
                    // 按类名SimpleName匹配找到了对象
                    return element;
                }
            }
        }
        return null;
    }

}
