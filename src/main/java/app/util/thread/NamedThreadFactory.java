/*
 * Builds threads through the platform default factory and gives each one the same fixed name. Each
 * task is wrapped in PriorityRunnable, which sets the default thread priority before running it.
 */
package app.util.thread;

import common.Preconditions;

import android.os.Process;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory defaultFactory ;
    private final String threadName;

    public NamedThreadFactory(String name) {
        defaultFactory = Executors.defaultThreadFactory();
        Preconditions.checkNotNull(name, "Name must not be null");
        this.threadName = name;
    }

    @Override
    public final Thread newThread(Runnable r) {
        Runnable wrapped = new PriorityRunnable(r, Process.THREAD_PRIORITY_DEFAULT);
        Thread thread = defaultFactory.newThread(wrapped);
        thread.setName(threadName);
        return thread;
    }
}
