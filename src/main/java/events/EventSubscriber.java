/*
 * Holds, per event class, a list of handlers with their executors. subscribe is synchronized, so
 * concurrent calls share the map without losing entries; a list keeps subscribe order and keeps
 * duplicates too.
 */
package events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Keeps the handlers subscribed to an event class, each with the executor it was subscribed with.
 */
public class EventSubscriber {

    public interface Handler<T> {
        void handle(T event);
    }

    private final Map<Class<?>, List<Subscription>> subscriptions = new HashMap<>();

    public synchronized <T> void subscribe(Class<T> type, Executor executor, Handler<? super T> handler) {
        // Keyed by the exact Class passed, so a handler subscribed for a supertype sits under that
        // supertype's key only.
        List<Subscription> list = subscriptions.get(type);
        if (list == null) {
            list = new ArrayList<>();
            subscriptions.put(type, list);
        }
        list.add(new Subscription(executor, handler));
    }

    private static final class Subscription {
        final Executor executor;
        final Handler<?> handler;

        Subscription(Executor executor, Handler<?> handler) {
            this.executor = executor;
            this.handler = handler;
        }
    }
}
