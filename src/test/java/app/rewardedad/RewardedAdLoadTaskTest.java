/*
 * Runs RewardedAdLoadTask twice and collects each callback outcome in results. On the test thread
 * the load goes through and reports "loaded". On a plain worker thread the loader throws
 * IllegalStateException, and run() catches it and logs it under the "Ads" tag instead of calling
 * back or letting it escape the thread.
 */
package app.rewardedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdLoadTaskTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final List<String> results = new ArrayList<>();
    private final RewardedAdCallback callback = new RewardedAdCallback() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            results.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            results.add("failed");
        }
    };

    @Test
    public void runHandsTheLoadOnAndReportsWhatTheLoaderThrows() throws Exception {
        AdRequest request = new AdRequest.Builder().build();
        new RewardedAdLoadTask(context, "unit-1", request, callback).run();
        assertEquals(List.of("loaded"), results);

        // Off the main thread the loader throws IllegalStateException: run() reports it instead.
        Throwable[] escaped = new Throwable[1];
        Thread worker = new Thread(new RewardedAdLoadTask(context, "unit-2", request, callback));
        // Records anything run() lets escape the worker thread; it must stay null.
        worker.setUncaughtExceptionHandler((t, e) -> escaped[0] = e);
        worker.start();
        worker.join();
        assertNull(escaped[0]);
        // Still only the first load's entry: the failed load calls neither callback.
        assertEquals(1, results.size());
        List<ShadowLog.LogItem> reported = ShadowLog.getLogsForTag("Ads");
        assertEquals(1, reported.size());
        assertEquals("RewardedAd.load", reported.get(0).msg);
        assertTrue(reported.get(0).throwable instanceof IllegalStateException);
    }
}
