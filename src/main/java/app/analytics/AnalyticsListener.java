/*
 * A single-method interface, so Java and Kotlin callers can pass a lambda.
 */
package app.analytics;

import android.os.Bundle;

/**
 * Receives analytics events by name with their parameters.
 */
public interface AnalyticsListener {
    void logEvent(String name, Bundle params);
}
