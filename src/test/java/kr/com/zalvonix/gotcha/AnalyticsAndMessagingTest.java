package kr.com.zalvonix.gotcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.List;
import kr.com.zalvonix.gotcha.fcm.FirebaseMessagingServiceImpl;
import kr.com.zalvonix.gotcha.view.GnbItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

/** Analytics and the messaging service as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndMessagingTest {
    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    private static List<String> loggedSince(int from) {
        List<String> out = new ArrayList<>();
        List<FirebaseAnalytics.LoggedEvent> all = FirebaseAnalytics.getLoggedEvents();
        for (FirebaseAnalytics.LoggedEvent e : all.subList(from, all.size())) {
            String screen = e.getParams().getString("screen_name");
            out.add(screen == null ? e.getName() : e.getName() + ":" + screen);
        }
        return out;
    }

    @Test
    public void screensAndEventsAreLoggedThroughFirebase() {
        int before = FirebaseAnalytics.getLoggedEvents().size();
        MainActivity a = TestApp.start().get();
        assertTrue(loggedSince(before).contains("screen_view:ChooserFragment"));

        int opened = FirebaseAnalytics.getLoggedEvents().size();
        ViewGroup gnb = a.findViewById(R.id.gnb);
        gnb.getChildAt(GnbItem.Settings.ordinal()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.animSpeed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("screen_view:SettingsFragment", "AnimSpeed"), loggedSince(opened));
    }

    @Test
    public void messagingServiceIsDeclaredAndStarts() {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("kr.com.zalvonix.gotcha");
        ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        assertNotNull(info);
        assertEquals(FirebaseMessagingServiceImpl.class.getName(), info.serviceInfo.name);
        FirebaseMessagingServiceImpl service = Robolectric.buildService(FirebaseMessagingServiceImpl.class, intent).create().get();
        assertNull(service.onBind(intent));
    }
}
