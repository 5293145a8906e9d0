/*
 * Tests WorkForegroundUpdater against a WorkDatabase and a ForegroundProcessor that only records
 * its calls. The database and the task executor both run work inline through Runnable::run, so a
 * future is already done when setForegroundAsync returns and no looper has to idle. Running work
 * is promoted: the processor is told, and SystemForegroundService is started with the work id and
 * notification id. Missing or finished work fails the future with IllegalStateException, and
 * nothing starts.
 */
package app.work.foreground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.ForegroundInfo;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.foreground.SystemForegroundService;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkForegroundUpdaterTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private final List<String> started = new ArrayList<>();
    /**
     * Notification id 7 is matched both in the recorded "id/7" and in the service intent's extra.
     */
    private final ForegroundInfo info = new ForegroundInfo(7, new Notification());
    private WorkDatabase db;
    private WorkForegroundUpdater updater;

    @Before
    public void setUp() {
        db = WorkDatabase.create(app, Runnable::run, true);
        ForegroundProcessor processor = new ForegroundProcessor() {
            @Override
            public void startForeground(String id, ForegroundInfo foregroundInfo) {
                // Records "workId/notificationId" so a test can check who was promoted and with
                // which notification.
                started.add(id + "/" + foregroundInfo.getNotificationId());
            }

            @Override
            public void stopForeground(String id) {}
        };
        // The inline executor makes setForegroundAsync do its lookup and start on the calling
        // thread.
        updater = new WorkForegroundUpdater(db, processor, new WorkManagerTaskExecutor(Runnable::run));
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Inserts a WorkSpec with a random id in the given state and returns that id.
     */
    private UUID insert(WorkInfo.State state) {
        UUID id = UUID.randomUUID();
        WorkSpec spec = new WorkSpec(id.toString(), "Worker");
        spec.state = state;
        db.workSpecDao().insertWorkSpec(spec);
        return id;
    }

    @Test
    public void runningWorkGoesToTheForegroundAndCompletes() throws Exception {
        UUID id = insert(WorkInfo.State.RUNNING);
        ListenableFuture<?> future = updater.setForegroundAsync(app, id, info);
        // Success completes the future with null.
        assertNull(future.get());
        assertEquals(List.of(id + "/7"), started);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(SystemForegroundService.class.getName(), intent.getComponent().getClassName());
        assertEquals(id.toString(), intent.getStringExtra("KEY_WORKSPEC_ID"));
        assertEquals(7, intent.getIntExtra("KEY_NOTIFICATION_ID", 0));
    }

    @Test
    public void missingOrFinishedWorkFailsTheFuture() {
        // Three failing cases: an id never inserted, succeeded work and cancelled work.
        for (UUID id : new UUID[] {UUID.randomUUID(), insert(WorkInfo.State.SUCCEEDED), insert(WorkInfo.State.CANCELLED)}) {
            ListenableFuture<?> future = updater.setForegroundAsync(app, id, info);
            try {
                future.get();
                fail("work " + id + " is not running");
            } catch (ExecutionException e) {
                assertTrue(e.getCause() instanceof IllegalStateException);
                // The cause is an IllegalStateException whose message starts with this text.
                assertTrue(e.getCause().getMessage().startsWith("Calls to setForegroundAsync() must complete"));
            } catch (InterruptedException e) {
                fail();
            }
        }
        assertTrue(started.isEmpty());
        // Neither the processor nor the service was touched by any failing case.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
