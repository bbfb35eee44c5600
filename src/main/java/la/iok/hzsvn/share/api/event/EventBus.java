/*
 * Static wrapper around one Guava AsyncEventBus. create must run first, because post, register and
 * unregister all use that static instance and throw NullPointerException until it exists.
 */
package la.iok.hzsvn.share.api.event;

import com.google.common.eventbus.AsyncEventBus;

import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventBus {
    private static com.google.common.eventbus.EventBus eventBus;
    private static final Logger LOGGER = LoggerFactory.getLogger(EventBus.class);

    public static void create(Executor executor) {
        // Each call builds a new bus, so registrations on the old one are lost. Subscriber
        // exceptions are only logged and never reach the poster.
        eventBus = new AsyncEventBus(executor, (exception, context) -> {
            LOGGER.error("event bus subscriber ex", exception);
        });
    }

    public static void post(Event event) {
        eventBus.post(event);
    }

    public static void register(Object object) {
        eventBus.register(object);
    }

    public static void unregister(Object object) {
        eventBus.unregister(object);
    }

}
