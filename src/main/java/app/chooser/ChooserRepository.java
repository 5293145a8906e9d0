package app.chooser;

import R3.v_2;

import V3.e_2;

import androidx.lifecycle.A_2;

import g4.n_2;

public final class ChooserRepository {
  private final ChooserDao chooserDao;
  private final A_2 choosers;

  public ChooserRepository(final ChooserDao chooserDao) {
    n_2.e(chooserDao, "chooserDao");
    this.chooserDao = chooserDao;
    // The observed query is created once here and shared by every getChoosers caller.
    this.choosers = chooserDao.observeColorCounts();
  }

  public final A_2 getChoosers() {
    return choosers;
  }

  public final Object insert(final Chooser chooser, final e_2 continuation) {
    chooserDao.insert(chooser);
    return v_2.a;
  }
}
