package app.util.thread;

import android.os.Process;

final class PriorityRunnable implements Runnable {
    private final Runnable delegate;

    // The priority argument is not used; the thread always runs at the default priority.
    public PriorityRunnable(Runnable delegate, int priority) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        // This executes on the new thread, so the priority change affects that thread, not its
        // creator.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        delegate.run();
    }
}
