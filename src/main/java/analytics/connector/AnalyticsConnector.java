/*
 * Declares only the contract. Every event and user property call carries the caller's origin
 * string. registerListener returns a registration handle with no methods of its own, so the caller
 * can only keep it as a token.
 */
package analytics.connector;

import android.os.Bundle;

/**
 * Lets other SDKs log events and set user properties on the measurement service under their own
 * origin, and register one listener per origin.
 */
public interface AnalyticsConnector {

  /** Handle returned for a registered listener. */
  interface ListenerRegistration {}

  /** Receives the measurement messages meant for a registered origin. */
  interface AnalyticsListener {
    void onMessageTriggered(int id, Bundle extras);
  }

  ListenerRegistration registerListener(String origin, AnalyticsListener listener);

  void setUserProperty(String origin, String name, Object value);

  void logEvent(String origin, String name, Bundle params);
}
