/*
 * Keeps one process-wide registry of dispatchers keyed by a string identifier, from which mocked
 * methods look up the dispatcher that handles their calls. Subclasses decide how a call is handled
 * and whether an instance counts as a mock or a mocked object, and whether a method is overridden.
 */
package org.mockito.internal.creation.bytebuddy;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A dispatcher implements a mock method's behavior to redirect the invocation back to the Mockito framework.
 */
public abstract class MockMethodDispatcher {

    private static final ConcurrentMap<String, MockMethodDispatcher> INSTANCE = new ConcurrentHashMap<String, MockMethodDispatcher>();

    public static MockMethodDispatcher get(String identifier, Object instance) {
        // Returns null when the registry map itself is passed as the instance; otherwise it looks
        // up the identifier, which yields null if nothing was registered.
        return instance == INSTANCE ? null : INSTANCE.get(identifier);
    }

    public static void set(String identifier, MockMethodDispatcher instance) {
        // The first dispatcher registered under an identifier wins, and later calls with the same
        // identifier are silently ignored.
        INSTANCE.putIfAbsent(identifier, instance);
    }

    public abstract Callable<?> handle(Object instance, Method origin, Object[] arguments) throws Throwable;

    public abstract boolean isOverridden(Object instance, Method origin);

    public abstract boolean isMocked(Object instance);

    public abstract boolean isMock(Object instance);
}
