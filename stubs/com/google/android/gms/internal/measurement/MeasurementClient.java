// Stand-in for the measurement SDK's internal client (Google Analytics for Firebase measurement,
// com.google.android.gms.internal.measurement, no public name; named here for what it does).
// One shared client per process; while measurement is on, its service writes what it is given to
// Logcat, and sends nothing.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import measurement.AppMeasurementService;

public final class MeasurementClient implements AppMeasurementService {
    private static final String TAG = "Measurement";

    private static MeasurementClient instance;

    private boolean measurementEnabled;

    private MeasurementClient(Bundle options) {
        measurementEnabled = options == null || options.getBoolean("dataCollectionDefaultEnabled", true);
    }

    /** The shared client; the options of the first call (e.g. "dataCollectionDefaultEnabled") apply. */
    public static synchronized MeasurementClient getInstance(Context context, Bundle options) {
        if (instance == null) {
            instance = new MeasurementClient(options);
        }
        return instance;
    }

    /** The measurement service of this client. */
    public AppMeasurementService getMeasurementService() {
        return this;
    }

    @Override
    public synchronized void logEvent(String origin, String name, Bundle params) {
        if (measurementEnabled) {
            Log.i(TAG, "logEvent " + origin + " " + name + " " + params);
        }
    }

    @Override
    public synchronized void setUserProperty(String origin, String name, Object value) {
        if (measurementEnabled) {
            Log.i(TAG, "setUserProperty " + origin + " " + name + " " + value);
        }
    }

    @Override
    public synchronized void setMeasurementEnabled(boolean enabled) {
        measurementEnabled = enabled;
    }
}
