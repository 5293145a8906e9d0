/*
 * Receives events, user properties and the on/off switch, with each event and property tagged by
 * its origin.
 */
package measurement;

import android.os.Bundle;

/**
 * The measurement service that events and user properties are handed to.
 */
public interface AppMeasurementService {
    void logEvent(String origin, String name, Bundle params);

    void setUserProperty(String origin, String name, Object value);

    void setMeasurementEnabled(boolean enabled);
}
