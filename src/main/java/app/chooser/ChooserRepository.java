/*
 * Forwards inserts to the ChooserDao and holds the DAO's color-count LiveData, which it fetches
 * once at construction and hands out to every caller.
 */
package app.chooser;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.Intrinsics;

public final class ChooserRepository {
  private final ChooserDao chooserDao;
  private final LiveData choosers;

  public ChooserRepository(final ChooserDao chooserDao) {
    Intrinsics.checkNotNullParameter(chooserDao, "chooserDao");
    this.chooserDao = chooserDao;
    this.choosers = chooserDao.observeColorCounts();
  }

  public final LiveData getChoosers() {
    return choosers;
  }

  /**
   * The DAO insert blocks the calling thread, and its returned row id is discarded in favor of
   * Unit.
   */
  public final Object insert(final Chooser chooser, final Continuation continuation) {
    chooserDao.insert(chooser);
    return Unit.INSTANCE;
  }
}
