// Stand-in for the analytics connector's internal "clx" (Crashlytics) listener stub (Firebase Analytics
// connector, com.google.firebase.analytics.connector.internal, no public name; named here for what it
// does): it holds the measurement service and the listener registered for "clx".
package com.google.firebase.analytics.connector.internal;

import analytics.connector.AnalyticsConnector;

import measurement.AppMeasurementService;

public final class ClxListenerStub {
    private final AppMeasurementService appMeasurement;
    private final AnalyticsConnector.AnalyticsListener listener;

    public ClxListenerStub(AppMeasurementService appMeasurement, AnalyticsConnector.AnalyticsListener listener) {
        this.appMeasurement = appMeasurement;
        this.listener = listener;
    }
}
