package analytics.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import androidx.test.core.app.ApplicationProvider;
import app.analytics.AnalyticsEventBridge;
import com.google.android.gms.internal.measurement.u1_2;
import core.AppInstance;
import core.DataCollectionEvent;
import events.EventSubscriber;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorImplTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final EventSubscriber subscriber = new EventSubscriber();
    private AnalyticsConnector connector;
    private u1_2 service;

    @Before
    public void setUp() throws Exception {
        // Both singletons outlive a test under Robolectric.
        clear(AnalyticsConnectorImpl.class);
        clear(u1_2.class);
        connector = AnalyticsConnectorImpl.getInstance(new AppInstance(true, true), context, subscriber);
        service = u1_2.o(context, null);
    }

    private static void clear(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private List<String> logged() {
        List<String> names = new ArrayList<>();
        for (u1_2.Entry e : service.getEvents()) {
            Bundle params = (Bundle) e.value;
            names.add(e.origin + ":" + e.name + (params.containsKey("_r") ? ":_r=" + params.getLong("_r") : ""));
        }
        return names;
    }

    private static Bundle params(String key) {
        Bundle b = new Bundle();
        b.putString(key, "v");
        return b;
    }

    @Test
    public void oneConnectorWhoseServiceFollowsTheDataCollectionEvent() {
        assertSame(connector, AnalyticsConnectorImpl.getInstance(new AppInstance(false, false), context, new EventSubscriber()));
        assertTrue(service.isMeasurementEnabled());

        subscriber.publish(new DataCollectionEvent(false));
        assertFalse(service.isMeasurementEnabled());
        connector.logEvent("clx", "level_up", null);
        subscriber.publish(new DataCollectionEvent(true));
        assertTrue(service.isMeasurementEnabled());
        connector.logEvent("fcm", "level_up", null);
        assertEquals(List.of("fcm:level_up"), logged());
    }

    @Test
    public void logEventForwardsOnlyValidEventsAndMarksClxAe() {
        connector.logEvent("abc", "level_up", null);          // unknown origin
        connector.logEvent("clx", "first_open", null);        // reserved event
        connector.logEvent("clx", "level_up", params("firebase_x")); // reserved param prefix
        connector.logEvent("clx", "_cmp", null);              // campaign from a non-campaign origin
        connector.logEvent("fdl", "_cmp", null);
        connector.logEvent("clx", "_ae", null);               // null params become a bundle
        connector.logEvent("fcm", "_ae", params("item"));
        assertEquals(List.of("fdl:_cmp", "clx:_ae:_r=1", "fcm:_ae"), logged());

        new AnalyticsEventBridge(connector).logEvent("_ae", params("item"));
        assertEquals("clx:_ae:_r=1", logged().get(3));
        assertEquals("v", ((Bundle) service.getEvents().get(3).value).getString("item"));
    }

    @Test
    public void setUserPropertyForwardsOnlyAllowedOnes() {
        connector.setUserProperty("clx", "level", 3);
        connector.setUserProperty("abc", "level", 4);   // unknown origin
        connector.setUserProperty("clx", "_ln", "x");   // _ln only from fcm or fiam
        connector.setUserProperty("fiam", "_ln", "y");
        connector.setUserProperty("clx", "google_id", "z");
        List<String> set = new ArrayList<>();
        for (u1_2.Entry e : service.getUserProperties()) set.add(e.origin + ":" + e.name + "=" + e.value);
        assertEquals(List.of("clx:level=3", "fiam:_ln=y"), set);
    }

    @Test
    public void registerListenerTakesFiamAndClxOnceEach() {
        AnalyticsConnector.AnalyticsListener listener = (id, extras) -> {};
        assertNotNull(connector.registerListener("fiam", listener));
        assertNull(connector.registerListener("fiam", listener));
        assertNotNull(connector.registerListener("clx", listener));
        assertNull(connector.registerListener("clx", listener));
        assertNull(connector.registerListener("fcm", listener));
        assertNull(connector.registerListener("other", listener));
    }
}
