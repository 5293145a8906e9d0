/*
 * Builds one process-wide connector around a measurement service and forwards user properties,
 * events and listener stubs to it only after origin and content checks pass. getInstance creates
 * the instance once, using double-checked locking on a volatile field. For the primary app it also
 * subscribes a handler that switches measurement on or off from data collection events, and it
 * passes the app's default collection flag into the measurement client bundle. registerListener
 * keeps at most one stub per origin in a concurrent map.
 */
package analytics.connector;

import core.AppInstance;
import core.DataCollectionEvent;

import common.Preconditions;

import measurement.AppMeasurementService;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.firebase.analytics.connector.internal.ConnectorValidation;
import com.google.firebase.analytics.connector.internal.FiamListenerStub;
import com.google.firebase.analytics.connector.internal.ClxListenerStub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import events.EventSubscriber;

/**
 * Class which implements {@link AnalyticsConnector}.
 */
public class AnalyticsConnectorImpl implements AnalyticsConnector {

  /**
   * Volatile so that a thread reading it outside the lock in getInstance sees a fully constructed
   * connector.
   */
  private static volatile AnalyticsConnector instance;

  final AppMeasurementService appMeasurement;

  /**
   * Keyed by origin, holding the stub built in registerListener; isRegistered reads it to reject a
   * second listener for the same origin.
   */
  final Map connectors;

  AnalyticsConnectorImpl(AppMeasurementService appMeasurement) {
    Preconditions.checkNotNull(appMeasurement);
    this.appMeasurement = appMeasurement;
    this.connectors = new ConcurrentHashMap();
  }

  /**
   * Gets an instance of {@code AnalyticsConnector}.
   *
   * @param firebaseApp the app instance.
   * @param context application context.
   * @param publisher the event subscriber.
   * @return an instance of {@link AnalyticsConnector}.
   */
  public static AnalyticsConnector getInstance(
      AppInstance firebaseApp, Context context, EventSubscriber publisher) {
    Preconditions.checkNotNull(firebaseApp);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(publisher);
    Preconditions.checkNotNull(context.getApplicationContext());
    // The first check skips the lock once the instance exists; the second, inside the lock, stops
    // two racing threads from both building one.
    if (instance == null) {
      synchronized (AnalyticsConnectorImpl.class) {
        if (instance == null) {
          // Capacity 1 fits the single flag put below; a non-primary app passes the bundle empty.
          Bundle bundle = new Bundle(1);
          if (firebaseApp.isPrimary()) {
            // Runnable::run delivers each event on the publishing thread, and the handler reads
            // instance when the event arrives, not when it subscribes.
            publisher.subscribe(
                DataCollectionEvent.class,
                Runnable::run,
                event -> {
                  ((AnalyticsConnectorImpl) instance).appMeasurement.setMeasurementEnabled(event.isEnabled());
                });
            bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
          }
          instance =
              new AnalyticsConnectorImpl(
                  MeasurementClient.getInstance(context, bundle)
                      .getMeasurementService());
        }
      }
    }

    return instance;
  }

  @Override
  public AnalyticsConnector.ListenerRegistration registerListener(String origin, AnalyticsConnector.AnalyticsListener listener) {
    Preconditions.checkNotNull(listener);

    // An origin that fails the check, or that already has a listener, gets null, so each origin holds
    // at most one listener.
    if (!ConnectorValidation.isAllowedOrigin(origin) || isRegistered(origin)) {
      return null;
    }
    Object listenerStub = null;
    if ("fiam".equals(origin)) {
      listenerStub = new FiamListenerStub(appMeasurement, listener);
    } else if ("clx".equals(origin)) {
      listenerStub = new ClxListenerStub(appMeasurement, listener);
    }

    // Only "fiam" and "clx" get a stub. Any other origin returns null and nothing is stored.
    if (listenerStub == null) {
      return null;
    }

    // After this put, isRegistered is true for the origin, so later calls for it return null.
    connectors.put(origin, listenerStub);
    return new AnalyticsConnector.ListenerRegistration() {
      };
  }

  @Override
  public void setUserProperty(String origin, String name, Object value) {
    // If either check fails, the property is dropped without any signal to the caller.
    if (ConnectorValidation.isAllowedOrigin(origin) && ConnectorValidation.canSetUserProperty(origin, name)) {
      appMeasurement.setUserProperty(origin, name, value);
    }
  }

  @Override
  public void logEvent(
      String origin,
      String name,
      Bundle params) {
    // A null params becomes an empty bundle, so the validators and the put below always have a
    // bundle to work on.
    if (params == null) {
      params = new Bundle();
    }
    if (ConnectorValidation.isAllowedOrigin(origin)
        && ConnectorValidation.isValidEvent(name, params)
        && ConnectorValidation.canLogEvent(origin, name, params)) {
      // For example, origin "clx" with event "_ae" gets "_r" set to 1 in the caller's own bundle
      // before logging; every other pair is logged as given.
      if ("clx".equals(origin) && "_ae".equals(name)) {
        params.putLong("_r", 1L);
      }
      appMeasurement.logEvent(origin, name, params);
    }
  }

  private boolean isRegistered(String origin) {
    // An empty origin never counts as registered, whatever the map holds.
    return !origin.isEmpty()
        && connectors.containsKey(origin)
        && connectors.get(origin) != null;
  }
}
