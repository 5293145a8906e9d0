package app.work.foreground;

import L0.e_2;
import L0.f_2;
import L0.j_2;
import L0.s_2;
import T0.q_2;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.utils.futures.c_2;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

/**
 * Bridges foreground info for a running work item to foregroundProcessor and a started service.
 * Every step runs on taskExecutor, never on the calling thread.
 */
public class WorkForegroundUpdater implements f_2 {
    private static final String TAG = j_2.f("WMFgUpdater");

    final S0.a_2 foregroundProcessor;

    final q_2 workSpecDao;

    private final V0.a_2 taskExecutor;

    public WorkForegroundUpdater(WorkDatabase workDatabase,
            S0.a_2 foregroundProcessor,
            V0.a_2 taskExecutor) {
        this.foregroundProcessor = foregroundProcessor;
        this.taskExecutor = taskExecutor;
        this.workSpecDao = workDatabase.b0();
    }

    /**
     * Returns the future before any work runs. The outcome is set later, from the task posted to
     * taskExecutor.
     */
    @Override
    public ListenableFuture a(final Context context, final UUID id, final e_2 info) {
        final c_2 future = c_2.u();
        taskExecutor.b(new Runnable() {
            @Override
            public void run() {
                try {
                    // A cancelled future skips the update, but it still reaches q(null).
                    if (!future.isCancelled()) {
                        String workSpecId = id.toString();
                        s_2 workSpec = workSpecDao.i(workSpecId);
                        // A missing work spec, or one for which d() holds, is rejected. The
                        // message tells callers to finish before returning a Result.
                        if (workSpec == null || workSpec.d()) {
                            throw new IllegalStateException(
                                    "Calls to setForegroundAsync() must complete before a "
                                            + "ListenableWorker signals completion of work by "
                                            + "returning an instance of Result."
                            );
                        }
                        foregroundProcessor.c(workSpecId, info);
                        Intent intent = androidx.work.impl.foreground.a_2.b(context, workSpecId, info);
                        context.startService(intent);
                    }
                    future.q(null);
                } catch (Throwable throwable) {
                    future.r(throwable);
                }
            }
        });
        return future;
    }
}
