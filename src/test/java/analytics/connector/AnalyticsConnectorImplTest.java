/*
 * Tests AnalyticsConnectorImpl by giving it a fake measurement service that records each call as a
 * text line, then comparing those lines. The tests cover which origins and names pass the
 * connector's checks, the _r mark on clx _ae events, listener registration per origin, and that
 * getInstance keeps the first connector it builds.
 */
package analytics.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Bundle;
import androidx.test.core.app.ApplicationProvider;
import app.analytics.AnalyticsEventBridge;
import core.AppInstance;
import events.EventSubscriber;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import measurement.AppMeasurementService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorImplTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /** What the connector hands to its measurement service, a line a call. */
    private final List<String> handed = new ArrayList<>();
    private final AnalyticsConnectorImpl connector = new AnalyticsConnectorImpl(new AppMeasurementService() {
        @Override
        public void logEvent(String origin, String name, Bundle params) {
            // An event line gets ":_r=" and the value only when the bundle holds _r, so marked and
            // unmarked events can be told apart.
            handed.add(origin + ":" + name + (params.containsKey("_r") ? ":_r=" + params.getLong("_r") : ""));
        }

        @Override
        public void setUserProperty(String origin, String name, Object value) {
            handed.add(origin + ":" + name + "=" + value);
        }

        @Override
        public void setMeasurementEnabled(boolean enabled) {
            handed.add("enabled=" + enabled);
        }
    });

    @Test
    public void getInstanceBuildsOneConnector() throws Exception {
        // The singleton outlives a test under Robolectric.
        Field field = AnalyticsConnectorImpl.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        AnalyticsConnector first = AnalyticsConnectorImpl.getInstance(new AppInstance(true, true), context, new EventSubscriber());
        // The second call passes different flags yet gets the first instance back, so the
        // arguments only matter on the first call.
        assertSame(first, AnalyticsConnectorImpl.getInstance(new AppInstance(false, false), context, new EventSubscriber()));
    }

    @Test
    public void logEventHandsOnWhatPassesTheChecksAndMarksClxAe() {
        connector.logEvent("abc", "level_up", null);   // an origin the checks refuse
        Bundle ae = new Bundle();
        // Only this clx _ae event should be marked with _r=1. The fcm _ae event below should pass
        // through unmarked.
        connector.logEvent("clx", "_ae", ae);
        connector.logEvent("fcm", "_ae", null);
        new AnalyticsEventBridge(connector).logEvent("level_up", null);
        // The refused abc event leaves no line, and the bridge's event arrives with origin clx.
        assertEquals(List.of("clx:_ae:_r=1", "fcm:_ae", "clx:level_up"), handed);
        // The mark is written into the caller's bundle.
        assertEquals(1L, ae.getLong("_r"));
    }

    @Test
    public void setUserPropertyNeedsBothTheOriginAndTheNameChecks() {
        connector.setUserProperty("clx", "level", 3);
        connector.setUserProperty("abc", "level", 4);   // origin refused
        connector.setUserProperty("clx", "_ln", "x");   // name refused for this origin
        // Only the first call passes, so a property needs both an accepted origin and a name
        // accepted for that origin.
        assertEquals(List.of("clx:level=3"), handed);
    }

    @Test
    public void registerListenerTakesFiamAndClxOnceEach() {
        // A no-op listener; only the returned handle matters.
        AnalyticsConnector.AnalyticsListener listener = (id, extras) -> {};
        // The first registration for fiam or clx returns a handle and a repeat returns null. fcm
        // and any other origin get null even on the first try.
        assertNotNull(connector.registerListener("fiam", listener));
        assertNull(connector.registerListener("fiam", listener));
        assertNotNull(connector.registerListener("clx", listener));
        assertNull(connector.registerListener("clx", listener));
        assertNull(connector.registerListener("fcm", listener));
        assertNull(connector.registerListener("other", listener));
    }
}
