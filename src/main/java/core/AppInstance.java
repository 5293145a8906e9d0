/*
 * Immutable value holding two flags fixed at construction; the getters only return them, so an
 * instance never changes after it is made.
 */
package core;

/**
 * One app instance as the analytics connector sees it: whether it is the primary (default) app,
 * and whether data collection is on by default.
 */
public class AppInstance {
    private final boolean primary;
    private final boolean dataCollectionDefaultEnabled;

    public AppInstance(boolean primary, boolean dataCollectionDefaultEnabled) {
        this.primary = primary;
        this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isDataCollectionDefaultEnabled() {
        return dataCollectionDefaultEnabled;
    }
}
