/*
 * Immutable event carrying the new setting as one flag, set once in the constructor.
 */
package core;

/**
 * Published when the default data-collection setting changes.
 */
public class DataCollectionEvent {
    private final boolean enabled;

    public DataCollectionEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
