/*
 * Moves WorkManager work into the foreground. setForegroundAsync returns a SettableFuture at once
 * and does the work on the background executor: it reads the work spec's state, asks the
 * ForegroundProcessor to start the work in the foreground, then sends the notify intent to the
 * foreground service. Success sets the future to null. Any Throwable, including the rejection of
 * missing or finished work, fails the future instead.
 */
package app.work.foreground;

import androidx.work.ForegroundInfo;
import androidx.work.ForegroundUpdater;
import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkSpecDao;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public class WorkForegroundUpdater implements ForegroundUpdater {
    private static final String TAG = Logger.tagWithPrefix("WMFgUpdater");

    final ForegroundProcessor foregroundProcessor;

    final WorkSpecDao workSpecDao;

    private final TaskExecutor taskExecutor;

    public WorkForegroundUpdater(WorkDatabase workDatabase,
            ForegroundProcessor foregroundProcessor,
            TaskExecutor taskExecutor) {
        this.foregroundProcessor = foregroundProcessor;
        this.taskExecutor = taskExecutor;
        // The DAO is fetched once here and used for every state lookup.
        this.workSpecDao = workDatabase.workSpecDao();
    }

    @Override
    public ListenableFuture setForegroundAsync(final Context context, final UUID id, final ForegroundInfo info) {
        final SettableFuture future = SettableFuture.create();
        taskExecutor.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A cancelled future skips the update, but it still reaches set(null).
                    if (!future.isCancelled()) {
                        String workSpecId = id.toString();
                        WorkInfo.State state = workSpecDao.getState(workSpecId);
                        // A missing work spec, or one for which isFinished() holds, is rejected. The
                        // message tells callers to finish before returning a Result.
                        if (state == null || state.isFinished()) {
                            throw new IllegalStateException(
                                    "Calls to setForegroundAsync() must complete before a "
                                            + "ListenableWorker signals completion of work by "
                                            + "returning an instance of Result."
                            );
                        }
                        // startForeground runs before the notify intent is sent, and both use the
                        // same work spec id and ForegroundInfo.
                        foregroundProcessor.startForeground(workSpecId, info);
                        Intent intent = SystemForegroundDispatcher.createNotifyIntent(context, workSpecId, info);
                        context.startService(intent);
                    }
                    future.set(null);
                } catch (Throwable throwable) {
                    // Catching Throwable keeps every failure in the future rather than on the
                    // executor thread, so callers see it through the returned future.
                    future.setException(throwable);
                }
            }
        });
        // Returned before the background task runs; callers must wait on it to learn the outcome.
        return future;
    }
}
