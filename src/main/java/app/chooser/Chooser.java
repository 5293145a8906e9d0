/*
 * Holds one immutable chooser record: an id, a color, a GnbItem, three counts and a creation Date.
 * The constructor rejects a null GnbItem or Date. equals, hashCode and toString all cover the same
 * seven fields, so two instances with equal values compare equal and hash alike.
 */
package app.chooser;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

import kr.com.zalvonix.gotcha.view.GnbItem;

public final class Chooser {
  private final int id;
  private final int color;
  private final GnbItem gnbItem;
  private final int numberOfWinners;
  private final int numberOfPlayers;
  private final int numberOfTouchOrders;
  private final Date createdAt;

  /**
   * Intrinsics.checkNotNullParameter throws on null and names the parameter. The int arguments are
   * stored without any range check, so zero or negative counts are accepted.
   */
  public Chooser(int id, int color, GnbItem gnbItem, int numberOfWinners,
      int numberOfPlayers, int numberOfTouchOrders, Date createdAt) {
    Intrinsics.checkNotNullParameter(gnbItem, "gnbItem");
    Intrinsics.checkNotNullParameter(createdAt, "createdAt");
    this.id = id;
    this.color = color;
    this.gnbItem = gnbItem;
    this.numberOfWinners = numberOfWinners;
    this.numberOfPlayers = numberOfPlayers;
    this.numberOfTouchOrders = numberOfTouchOrders;
    this.createdAt = createdAt;
  }

  public final int getColor() {
    return color;
  }

  public final Date getCreatedAt() {
    return createdAt;
  }

  public final GnbItem getGnbItem() {
    return gnbItem;
  }

  public final int getId() {
    return id;
  }

  public final int getNumberOfPlayers() {
    return numberOfPlayers;
  }

  public final int getNumberOfTouchOrders() {
    return numberOfTouchOrders;
  }

  public final int getNumberOfWinners() {
    return numberOfWinners;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof Chooser)) return false;

    Chooser that = (Chooser) other;

    if (id != that.id) return false;
    if (color != that.color) return false;
    // gnbItem is compared by reference with != rather than equals(), so the two choosers are equal
    // only when both hold the very same GnbItem instance.
    if (gnbItem != that.gnbItem) return false;
    if (numberOfWinners != that.numberOfWinners) return false;
    if (numberOfPlayers != that.numberOfPlayers) return false;
    if (numberOfTouchOrders != that.numberOfTouchOrders) return false;
    // Intrinsics.areEqual is a null-safe equals, so the two Dates are compared by value (their
    // millisecond time), not by reference.
    if (!Intrinsics.areEqual(createdAt, that.createdAt)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the fields in the same order equals checks them, multiplying by 31 each step, e.g. id
    // 1 and color 2 give 31*1+2 = 33 before gnbItem is added; int overflow simply wraps.
    int result = id;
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
    return "Chooser(id=" + id + ", color=" + color + ", gnbItem=" + gnbItem + ", numberOfWinners="
        + numberOfWinners + ", numberOfPlayers=" + numberOfPlayers + ", numberOfTouchOrders="
        + numberOfTouchOrders + ", createdAt=" + createdAt + ")";
  }
}
