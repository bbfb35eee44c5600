/*
 * Reads and writes bean properties by reflection. The property must be a field declared on the
 * object's own class; its name is turned into a getter or setter name, and that public method is
 * invoked. Exceptions are logged and never thrown, so a failed write does nothing and a failed
 * read returns null.
 */
package la.iok.hzsvn.share.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

import la.iok.hzsvn.share.tools.datetime.DateTimeUtil;
import la.iok.hzsvn.share.utils.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description 对bean的属性与值进行操作的工具类
 */
@SuppressWarnings("unchecked")
public final class BeanUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(BeanUtils.class);

    /**
     * 获取cls类型对应的数据类型的值，用于类型转换
     * 
     */
    public static Object getTypeValue(Class<?> cls, Object val) {
        if (val != null) {
            if (val instanceof Number) {
                Number num = (Number)val;
                // Numbers are narrowed or widened to the requested numeric type, e.g. a Long 300
                // asked for as Byte becomes 44 through byteValue.
                if (cls == Integer.class || cls == Integer.TYPE) {
                    return num.intValue();
                }
                if (cls == Short.class || cls == Short.TYPE) {
                    return num.shortValue();
                }
                if (cls == Byte.class || cls == Byte.TYPE) {
                    return num.byteValue();
                }
                if (cls == Double.class || cls == Double.TYPE) {
                    return num.doubleValue();
                }
                if (cls == Float.class || cls == Float.TYPE) {
                    return num.floatValue();
                }
                if (cls == Long.class || cls == Long.TYPE) {
                    return num.longValue();
                }
            } else {
                // Boolean is parsed from the string form, so any text other than a
                // case-insensitive "true" gives false. Date strings go through DateTimeUtil.
                if (cls == Boolean.class) {
                    return Boolean.parseBoolean(val.toString());
                } else if (cls == Date.class && val instanceof String) {
                    return DateTimeUtil.safelyParseDate(val.toString());
                }
            }
            // Any value not matched above, including a Number for a non-numeric target, must
            // already be an instance of cls, or cast throws ClassCastException.
            return cls.cast(val);
        }
        return null;
    }

    /**
     * 给bean的属性设值
     * 
     */
    public static <T> void setBeanValue(T obj, String prop, Object val) {
        if (!StringUtils.isBlank(prop) && obj != null) {
            try {
                Field f = obj.getClass().getDeclaredField(prop);
                String methodName = "set" + Character.toUpperCase(prop.charAt(0));
                methodName = (prop.length() > 1) ? methodName + prop.substring(1) : methodName;
                Class<?> propClass = f.getType();
                // The setter is looked up with the field's exact type, so a setter that takes a
                // wider or boxed type is not found.
                Method setMethod = obj.getClass().getMethod(methodName, new Class[] {propClass});
                setMethod.invoke(obj, new Object[] {getTypeValue(propClass, val)});
            } catch (Exception e) {
                LOGGER.error("设置bean属性值异常", e);
            }
        }
    }

    /**
     * 获取bean的属性值
     * 
     */
    @SuppressWarnings({"rawtypes", "unused"})
    public static <T> Object getBeanValue(T obj, String prop) {
        if (!StringUtils.isBlank(prop) && obj != null) {
            String tp = "get";
            try {
                Field f = obj.getClass().getDeclaredField(prop);
                f.setAccessible(true);
                Class propClass = f.getType();
                // Only a primitive boolean switches to the "is" prefix; a Boolean wrapper field
                // still uses "get".
                if (propClass == Boolean.TYPE) {
                    tp = "is";
                }
            } catch (NoSuchFieldException e) {
                // A missing field is logged but not fatal, and the getter is still tried with the
                // "get" prefix.
                LOGGER.error("{} has't property {}", obj, prop, e);
            }
            String methodName = tp + Character.toUpperCase(prop.charAt(0));
            methodName = (prop.length() > 1) ? methodName + prop.substring(1) : methodName;
            try {
                Method m = obj.getClass().getMethod(methodName, (Class[]) null);
                return m.invoke(obj, (Object[]) null);
            } catch (Exception e) {
                LOGGER.error("获取bean的属性值异常", e);
            }
        }
        return null;
    }

}
