/*
 * Mixin of assertion checks that throw the SystemException built by the implementer's newException
 * when a condition fails. Most checks come in two forms. One takes the message arguments directly.
 * The other takes a Supplier that is called only on failure, so costly arguments are built just
 * when an exception is thrown. Null handling differs from check to check. Two static helpers
 * define plain equality for assertEqual and numeric equality for assertValueEqual.
 */
package la.iok.hzsvn.share.ast;

import java.util.Collection;
import java.util.Map;
import java.util.function.Supplier;

import la.iok.hzsvn.share.tools.exception.SystemException;

/**
 * Assert接口定义，所有的函数统一使用default方法
 * 断言失败时，args作为异常信息的格式化参数传给newException
 */
@SuppressWarnings({"PMD.CyclomaticComplexity"})
public interface Assert {
    // Passes no message arguments, so newException receives an empty array.
    default void assertNotNull(Object target) {
        if (target == null) {
            throw newException();
        }
    }

    default void assertNotNull(Object target, Object... args) {
        if (target == null) {
            throw newException(args);
        }
    }

    // The supplier runs only when target is null and is never called on success.
    default void assertNotNull(Object target, Supplier<Object[]> messageParamsService) {
        if (target == null) {
            throw newException(messageParamsService.get());
        }
    }

    default void assertNull(Object target, Object... args) {
        if (target != null) {
            throw newException(args);
        }
    }

    default void assertNull(Object target, Supplier<Object[]> messageParamsService) {
        if (target != null) {
            throw newException(messageParamsService.get());
        }
    }

    // A null Boolean counts as false and fails, so assertTrue(null) throws.
    default void assertTrue(Boolean value, Object... args) {
        if (value == null || !value) {
            throw newException(args);
        }
    }

    default void assertTrue(Boolean value, Supplier<Object[]> messageParamsService) {
        if (value == null || !value) {
            throw newException(messageParamsService.get());
        }
    }

    // Only a non-null true fails and null passes, so for null this is not the mirror of
    // assertTrue.
    default void assertFalse(Boolean value, Object... args) {
        if (value != null && value) {
            throw newException(args);
        }
    }

    default void assertFalse(Boolean value, Supplier<Object[]> messageParamsService) {
        if (value != null && value) {
            throw newException(messageParamsService.get());
        }
    }

    // Uses the static equals below: two nulls are equal, and a null src with a non-null target is
    // unequal.
    default void assertEqual(Object src, Object target, Object... args) {
        if (!equals(src, target)) {
            throw newException(args);
        }
    }

    default void assertEqual(Object src, Object target, Supplier<Object[]> messageParamsService) {
        if (!equals(src, target)) {
            throw newException(messageParamsService.get());
        }
    }

    // Fails when both values are null or when src.equals(target) holds.
    default void assertNotEquals(Object src, Object target, Object... args) {
        if (equals(src, target)) {
            throw newException(args);
        }
    }

    default void assertNotEquals(Object src, Object target, Supplier<Object[]> messageParamsService) {
        if (equals(src, target)) {
            throw newException(messageParamsService.get());
        }
    }

    // Compares numeric value through valueEquals rather than type. For example, Integer 3 and Long
    // 3L pass here, while assertEqual would fail because Integer.equals rejects a Long.
    default void assertValueEqual(Number src, Number target, Object... args) {
        if (!valueEquals(src, target)) {
            throw newException(args);
        }
    }

    default void assertValueEqual(Number src, Number target, Supplier<Object[]> messageParamsService) {
        if (!valueEquals(src, target)) {
            throw newException(messageParamsService.get());
        }
    }

    default void assertValueNotEqual(Number src, Number target, Object... args) {
        if (valueEquals(src, target)) {
            throw newException(args);
        }
    }

    default void assertValueNotEqual(Number src, Number target, Supplier<Object[]> messageParamsService) {
        if (valueEquals(src, target)) {
            throw newException(messageParamsService.get());
        }
    }

    // Returns the trimmed string, so "  ab " yields "ab". Null, empty and whitespace-only input
    // all fail, because trimming happens before the length check.
    default String assertNotBlank(String target, Object... args) {
        if (target == null) {
            throw newException(args);
        }
        target = target.trim();
        if (target.length() == 0) {
            throw newException(args);
        }
        return target;
    }

    // Same rules as above. The supplier is called only at whichever of the two throws is reached.
    default String assertNotBlank(String target, Supplier<Object[]> messageParamsService) {
        if (target == null) {
            throw newException(messageParamsService.get());
        }
        target = target.trim();
        if (target.length() == 0) {
            throw newException(messageParamsService.get());
        }
        return target;
    }

    // Always throws the exception that newException builds from args and never returns normally.
    default void fail(Object... args) {
        throw newException(args);
    }

    // A null collection counts as empty and fails, while assertEmpty lets null pass.
    default void assertNotEmpty(Collection<?> target, Object... args) {
        if (target == null || target.size() == 0) {
            throw newException(args);
        }
    }

    default void assertNotEmpty(Collection<?> target, Supplier<Object[]> messageParamsService) {
        if (target == null || target.size() == 0) {
            throw newException(messageParamsService.get());
        }
    }

    // Passes for null as well as for a collection whose size is zero.
    default void assertEmpty(Collection<?> target, Object... args) {
        if (target != null && target.size() > 0) {
            throw newException(args);
        }
    }

    default void assertEmpty(Collection<?> target, Supplier<Object[]> messageParamsService) {
        if (target != null && target.size() > 0) {
            throw newException(messageParamsService.get());
        }
    }

    // The map versions follow the same null rules as the collection versions above.
    default void assertNotEmpty(Map<?, ?> target, Object... args) {
        if (target == null || target.size() == 0) {
            throw newException(args);
        }
    }

    default void assertNotEmpty(Map<?, ?> target, Supplier<Object[]> messageParamsService) {
        if (target == null || target.size() == 0) {
            throw newException(messageParamsService.get());
        }
    }

    default void assertEmpty(Map<?, ?> target, Object... args) {
        if (target != null && target.size() > 0) {
            throw newException(args);
        }
    }

    default void assertEmpty(Map<?, ?> target, Supplier<Object[]> messageParamsService) {
        if (target != null && target.size() > 0) {
            throw newException(messageParamsService.get());
        }
    }

    // The same reference, including two nulls, is equal; otherwise src must be non-null and its
    // equals decides. The default methods call this unqualified, and its two parameters keep it
    // apart from the one-argument Object.equals.
    static boolean equals(Object src, Object target) {
        return src == target || (src != null && src.equals(target));
    }

    // Compares in the widest type present among Double, Float and Long, otherwise in int. For
    // example, Integer 1 and Double 1.0 take the Double branch and are equal, while Integer 5 and
    // Long 5L compare by longValue. Double.compare treats NaN as equal to NaN and 0.0 as unequal
    // to -0.0. Two nulls are equal; exactly one null is not.
    static boolean valueEquals(Number src, Number target) {
        if (src == null && target == null) {
            return true;
        } else if (src == null || target == null) {
            return false;
        } else if (src instanceof Double || target instanceof Double) {
            return Double.compare(src.doubleValue(), target.doubleValue()) == 0;
        } else if (src instanceof Float || target instanceof Float) {
            return Float.compare(src.floatValue(), target.floatValue()) == 0;
        } else if (src instanceof Long || target instanceof Long) {
            return src.longValue() == target.longValue();
        } else {
            return src.intValue() == target.intValue();
        }
    }

    // Builds the exception with ex attached as its cause.
    SystemException newException(Throwable ex, Object... args);

    // Each failing check above calls this overload with that check's message arguments.
    SystemException newException(Object... args);
}
