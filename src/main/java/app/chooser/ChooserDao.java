package app.chooser;

import androidx.lifecycle.A_2;

/**
 * Access to the stored Chooser table, implemented by ChooserDaoImpl.
 */
public interface ChooserDao {
  Long insert(Chooser chooser);

  // Per-color counts and share of all choosers, most frequent color first.
  A_2 observeColorCounts();
}
