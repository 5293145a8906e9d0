// Stand-in for the analytics connector's internal "fiam" (In-App Messaging) listener stub (Firebase Analytics
// connector, com.google.firebase.analytics.connector.internal, no public name; named here for what it
// does): it holds the measurement service and the listener registered for "fiam".
package com.google.firebase.analytics.connector.internal;

import analytics.connector.AnalyticsConnector;

import measurement.AppMeasurementService;

public final class FiamListenerStub {
    private final AppMeasurementService appMeasurement;
    private final AnalyticsConnector.AnalyticsListener listener;

    public FiamListenerStub(AppMeasurementService appMeasurement, AnalyticsConnector.AnalyticsListener listener) {
        this.appMeasurement = appMeasurement;
        this.listener = listener;
    }
}
