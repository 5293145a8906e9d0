package events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Delivers published events to the handlers subscribed to their class, each on the executor it
 * was subscribed with.
 */
public class EventSubscriber {

    public interface Handler<T> {
        void handle(T event);
    }

    private final Map<Class<?>, List<Subscription>> subscriptions = new HashMap<>();

    public synchronized <T> void subscribe(Class<T> type, Executor executor, Handler<? super T> handler) {
        List<Subscription> list = subscriptions.get(type);
        if (list == null) {
            list = new ArrayList<>();
            subscriptions.put(type, list);
        }
        list.add(new Subscription(executor, handler));
    }

    @SuppressWarnings("unchecked")
    public void publish(Object event) {
        List<Subscription> list;
        synchronized (this) {
            List<Subscription> found = subscriptions.get(event.getClass());
            list = found == null ? new ArrayList<>() : new ArrayList<>(found);
        }
        for (Subscription subscription : list) {
            Handler<Object> handler = (Handler<Object>) subscription.handler;
            subscription.executor.execute(() -> handler.handle(event));
        }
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
