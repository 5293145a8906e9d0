/*
 * Implements AnalyticsListener by passing each event name and parameter Bundle straight to the
 * AnalyticsConnector, adding only a fixed origin string.
 */
package app.analytics;

import analytics.connector.AnalyticsConnector;

import android.os.Bundle;

/**
 * Forwards events to the analytics connector under the "clx" origin.
 */
public class AnalyticsEventBridge implements AnalyticsListener {

    /**
     * Given at construction; each logged event goes to it.
     */
    private final AnalyticsConnector analyticsConnector;

    public AnalyticsEventBridge(AnalyticsConnector analyticsConnector) {
        this.analyticsConnector = analyticsConnector;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        analyticsConnector.logEvent("clx", name, params);
    }
}
