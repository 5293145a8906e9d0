package app.rewardedad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.internal.ads.wo;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdLoadTaskTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final List<String> results = new ArrayList<>();
    private final RewardedAdCallback callback = new RewardedAdCallback() {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            results.add("loaded " + ad.getAdUnitId());
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            results.add("failed " + error.getCode());
        }
    };

    @Test
    public void runLoadsIntoTheCallbackAndReportsLoaderErrors() throws Exception {
        AdRequest request = new AdRequest.Builder().build();
        new RewardedAdLoadTask(context, "unit-1", request, callback).run();
        assertEquals(List.of("loaded unit-1"), results);

        // Off the main thread the loader throws IllegalStateException: run() reports it instead.
        int before = wo.getReported().size();
        Throwable[] escaped = new Throwable[1];
        Thread worker = new Thread(new RewardedAdLoadTask(context, "unit-2", request, callback));
        worker.setUncaughtExceptionHandler((t, e) -> escaped[0] = e);
        worker.start();
        worker.join();
        assertNull(escaped[0]);
        List<Throwable> reported = wo.getReported();
        assertEquals(before + 1, reported.size());
        assertTrue(reported.get(before) instanceof IllegalStateException);
        assertEquals(1, results.size());
    }
}
