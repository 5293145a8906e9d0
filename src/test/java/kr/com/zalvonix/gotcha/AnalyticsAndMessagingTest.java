/*
 * Checks that Firebase Analytics calls from the running app reach the log and that the messaging
 * service is declared. The analytics test starts MainActivity and records how many log lines
 * exist. It then opens Settings from the GNB, taps the animation-speed row, and expects exactly
 * one screen view and one event after that mark. The second test resolves the messaging intent
 * inside the app's package, then builds the resolved service through create and destroy.
 */
package kr.com.zalvonix.gotcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import kr.com.zalvonix.gotcha.fcm.FirebaseMessagingServiceImpl;
import kr.com.zalvonix.gotcha.view.GnbItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import static org.robolectric.Shadows.shadowOf;

/** Analytics and the messaging service as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndMessagingTest {
    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    /** The events the app logged through Firebase Analytics from the given one on, with their screen. */
    private static List<String> loggedSince(int from) {
        List<String> out = new ArrayList<>();
        List<ShadowLog.LogItem> all = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // Only lines from index from onward count, so a test can ignore what the start logged. The
        // event name is the second space-separated word, and any screen_name value is appended
        // after a colon.
        for (ShadowLog.LogItem e : all.subList(from, all.size())) {
            String name = e.msg.split(" ")[1];
            java.util.regex.Matcher screen = java.util.regex.Pattern.compile("screen_name=(\\w+)").matcher(e.msg);
            out.add(screen.find() ? name + ":" + screen.group(1) : name);
        }
        return out;
    }

    @Test
    public void screensAndEventsAreLoggedThroughFirebase() {
        MainActivity a = TestApp.start().get();
        assertTrue(loggedSince(0).contains("screen_view:ChooserFragment"));

        int opened = ShadowLog.getLogsForTag("FirebaseAnalytics").size();
        ViewGroup gnb = a.findViewById(R.id.gnb);
        gnb.getChildAt(GnbItem.Settings.ordinal()).performClick();
        // Idling the main looper runs the posted fragment transaction before the next view is
        // looked up.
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
        Robolectric.buildService(FirebaseMessagingServiceImpl.class, intent).create().destroy();
    }
}
