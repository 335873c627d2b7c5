package net.zenvolin.compatapi.api.special;

import java.time.LocalDate;

/** Inclusive date window in local (zone) dates. */
public record DateWindow(LocalDate start, LocalDate endInclusive) {
  /**
   * Both bounds are inclusive, so a window whose start equals endInclusive holds exactly one day.
   */
  public boolean contains(LocalDate d) {
    return (d.isEqual(start) || d.isAfter(start)) && (d.isEqual(endInclusive) || d.isBefore(endInclusive));
  }
}
