// Stand-in for the measurement SDK's internal client (Google Analytics for Firebase measurement,
// com.google.android.gms.internal.measurement, no public name; the name is the one its caller uses).
// One shared client per process; its service records what it is given, in memory, and sends nothing.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import measurement.AppMeasurementService;

public final class u1_2 implements AppMeasurementService {

    /** One logged event or user property: the origin, the name and the params or value. */
    public static final class Entry {
        public final String origin;
        public final String name;
        public final Object value;

        Entry(String origin, String name, Object value) {
            this.origin = origin;
            this.name = name;
            this.value = value;
        }
    }

    private static u1_2 instance;

    private final List<Entry> events = new ArrayList<>();
    private final List<Entry> userProperties = new ArrayList<>();
    private boolean measurementEnabled;

    private u1_2(Bundle options) {
        measurementEnabled = options == null || options.getBoolean("dataCollectionDefaultEnabled", true);
    }

    /** The shared client; the options of the first call (e.g. "dataCollectionDefaultEnabled") apply. */
    public static synchronized u1_2 o(Context context, Bundle options) {
        if (instance == null) {
            instance = new u1_2(options);
        }
        return instance;
    }

    /** The measurement service of this client. */
    public AppMeasurementService p() {
        return this;
    }

    @Override
    public synchronized void logEvent(String origin, String name, Bundle params) {
        if (measurementEnabled) {
            events.add(new Entry(origin, name, params == null ? new Bundle() : new Bundle(params)));
        }
    }

    @Override
    public synchronized void setUserProperty(String origin, String name, Object value) {
        if (measurementEnabled) {
            userProperties.add(new Entry(origin, name, value));
        }
    }

    @Override
    public synchronized void setMeasurementEnabled(boolean enabled) {
        measurementEnabled = enabled;
    }

    public synchronized boolean isMeasurementEnabled() {
        return measurementEnabled;
    }

    public synchronized List<Entry> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized List<Entry> getUserProperties() {
        return new ArrayList<>(userProperties);
    }
}
