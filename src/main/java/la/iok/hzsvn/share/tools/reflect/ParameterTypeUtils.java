/*
 * Reads, through reflection, the concrete class bound to a generic parameter on a class's direct
 * superclass or on one of its directly declared interfaces. Most failures log a warning and return
 * Object.class instead of throwing, so callers should treat Object.class as unresolved.
 */
package la.iok.hzsvn.share.tools.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParameterTypeUtils {
	private final static Logger logger = LoggerFactory.getLogger(ParameterTypeUtils.class);

	/**
	 * 通过反射, 获得定义Class时声明的父类的泛型参数的类型.<br>
	 * 
	 * clazz 要解析的类型
	 * 
	 * index, 第几个泛型参数(从零开始)
	 */
	public static Class<?> getSuperClassGenericType(Class<?> clazz, int index) {
		// Only the immediate superclass is examined: for class A extends B<String>, index 0 gives
		// String, but a parameter bound further up the hierarchy is not found.
		Type genType = clazz.getGenericSuperclass();

		if (!(genType instanceof ParameterizedType)) {
			logger.warn("Warn: {}'s superclass not ParameterizedType", clazz.getSimpleName());
			return Object.class;
		}

		Type[] params = ((ParameterizedType) genType).getActualTypeArguments();

		if (index >= params.length || index < 0) {
			logger.warn("Warn: Index: {}, Size of {}'s Parameterized Type: {} .", index, clazz.getSimpleName(), params.length);
			return Object.class;
		}
		// A type variable or a nested generic such as List<String> is not a Class, so it is not
		// resolved.
		if (!(params[index] instanceof Class)) {
			logger.warn("Warn: {} not set the actual class on superclass generic parameter", clazz.getSimpleName());
			return Object.class;
		}
		return (Class<?>) params[index];
	}

	public static Class<?> getSuperInterfaceGenericType(Class<?> clazz, Class<?> interfaceClass, int index) {
		// Only interfaces declared directly on clazz are scanned, and the first one whose raw type
		// equals interfaceClass decides the result.
		for (Type type : clazz.getGenericInterfaces()) {
			if (type instanceof ParameterizedType) {
				ParameterizedType pt = (ParameterizedType) type;
				if (pt.getRawType().equals(interfaceClass)) {
					Type[] params = pt.getActualTypeArguments();
					if (index >= params.length || index < 0) {
						logger.warn("Warn: Index: {}, Size of {}'s Parameterized Type: {} .", index, type.getTypeName(), params.length);
						return Object.class;
					}
					if (!(params[index] instanceof Class)) {
						logger.warn("Warn: {} not set the actual class on superclass generic parameter", type.getTypeName());
						return null;
					}
					return (Class<?>) params[index];
				}
			}
		}
		// Reached when no directly declared parameterized interface matches.
		return Object.class;
	}

}
