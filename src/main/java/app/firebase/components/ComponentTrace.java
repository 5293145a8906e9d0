/*
 * Wraps android.os.Trace; every push needs exactly one pop on the same thread, and each pop closes
 * the newest open section.
 */
package app.firebase.components;

import android.os.Trace;

/**
 * Opens and closes a named system trace section around a component's factory.
 */
final class ComponentTrace {
    private ComponentTrace() {}

    static void push(String name) {
        Trace.beginSection(name);
    }

    static void pop() {
        Trace.endSection();
    }
}
