/*
 * Holds one row of the per-color query: the color group's size and its percentage share of all
 * rows, plus the chooser columns of one row from that group. The constructor rejects a null
 * gnbItem or createdAt. equals, hashCode and toString cover all nine fields.
 */
package app.chooser;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

import kr.com.zalvonix.gotcha.view.GnbItem;

public final class ColorCountChooser {
  /**
   * Number of rows that share this color.
   */
  private final int count;
  /**
   * This color's share of all rows, on a 0 to 100 scale, e.g. 25.0 for 3 rows out of 12.
   */
  private final float percent;
  private final int id;
  private final int color;
  private final GnbItem gnbItem;
  private final int numberOfWinners;
  private final int numberOfPlayers;
  private final int numberOfTouchOrders;
  private final Date createdAt;

  public ColorCountChooser(int count, float percent, int id, int color,
      GnbItem gnbItem, int numberOfWinners, int numberOfPlayers,
      int numberOfTouchOrders, Date createdAt) {
    Intrinsics.checkNotNullParameter(gnbItem, "gnbItem");
    Intrinsics.checkNotNullParameter(createdAt, "createdAt");
    this.count = count;
    this.percent = percent;
    this.id = id;
    this.color = color;
    this.gnbItem = gnbItem;
    this.numberOfWinners = numberOfWinners;
    this.numberOfPlayers = numberOfPlayers;
    this.numberOfTouchOrders = numberOfTouchOrders;
    this.createdAt = createdAt;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof ColorCountChooser)) return false;

    ColorCountChooser that = (ColorCountChooser) other;

    if (count != that.count) return false;
    // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
    // floatToIntBits in hashCode and keeps equals and hashCode consistent.
    if (Float.compare(percent, that.percent) != 0) return false;
    if (id != that.id) return false;
    if (color != that.color) return false;
    // Compared by reference, so equality needs the very same GnbItem instance.
    if (gnbItem != that.gnbItem) return false;
    if (numberOfWinners != that.numberOfWinners) return false;
    if (numberOfPlayers != that.numberOfPlayers) return false;
    if (numberOfTouchOrders != that.numberOfTouchOrders) return false;
    if (!Intrinsics.areEqual(createdAt, that.createdAt)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = count;
    // floatToIntBits feeds the float's bit pattern into the hash as an int.
    result = 31 * result + Float.floatToIntBits(percent);
    result = 31 * result + id;
    result = 31 * result + color;
    result = 31 * result + gnbItem.hashCode();
    result = 31 * result + numberOfWinners;
    result = 31 * result + numberOfPlayers;
    result = 31 * result + numberOfTouchOrders;
    result = 31 * result + createdAt.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "ColorCountChooser(count=" + count + ", percent=" + percent + ", id=" + id + ", color="
        + color + ", gnbItem=" + gnbItem + ", numberOfWinners=" + numberOfWinners
        + ", numberOfPlayers=" + numberOfPlayers + ", numberOfTouchOrders=" + numberOfTouchOrders
        + ", createdAt=" + createdAt + ")";
  }
}
