package app.chooser;

import androidx.lifecycle.LiveData;

/**
 * Access to the stored Chooser table, implemented by ChooserDaoImpl.
 */
public interface ChooserDao {
  Long insert(Chooser chooser);

  // Per-color counts and share of all choosers, most frequent color first.
  LiveData observeColorCounts();
}
