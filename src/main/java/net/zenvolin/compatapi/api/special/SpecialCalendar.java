/*
 * Decides whether a calendar special id is active on a given date by normalising the id and
 * dispatching on its prefix to the SpecialRules checks for holidays, seasons, tropical zodiac
 * signs or year rules. Normalising trims the id, turns backslashes into slashes, lowercases it,
 * strips slashes at both ends and collapses repeated slashes. Prefixes are tested in a fixed
 * order, and the first one that matches returns its rule's answer without trying any other. An id
 * with no known prefix is tried as a holiday, then a season, then a zodiac sign, and then as a
 * bare year rule.
 */
package net.zenvolin.compatapi.api.special;

import java.time.LocalDate;

/** Calendar rules as *path predicates*.
 *  Accepts canonical forms (holidays/<id>, seasons/<id>, zodiac/<sign>, year/<mode>/<yearKey>)
 *  and legacy variants (holiday/, season/, year., year:).
 */
public final class SpecialCalendar {
  private SpecialCalendar() {}

  public static boolean isActive(String id, LocalDate d) {
    if (id == null) return false;
    String x = id.trim().replace('\\', '/').toLowerCase();
    while (x.startsWith("/")) x = x.substring(1);
    while (x.endsWith("/")) x = x.substring(0, x.length() - 1);
    // Ends are stripped before runs are collapsed, so "//Holidays///xmas/" becomes
    // "holidays/xmas".
    x = x.replaceAll("/{2,}", "/");
    if (x.isEmpty()) return false;

    // Canonical prefixes
    if (x.startsWith("holidays/")) return SpecialRules.activeHoliday(x.substring("holidays/".length()), d);
    // Each prefix returns directly, so a prefixed id that its rule rejects never reaches the
    // bare-id fallback at the end.
    if (x.startsWith("seasons/")) return SpecialRules.activeSeason(x.substring("seasons/".length()), d);
    if (x.startsWith("zodiac/")) return SpecialRules.activeZodiacTropical(x.substring("zodiac/".length()), d);
    // For example "year/only/2025" passes "only/2025" to activeYearPath.
    if (x.startsWith("year/")) return activeYearPath(x.substring("year/".length()), d);

    // Legacy/dots/colon variants
    if (x.startsWith("holiday/")) return SpecialRules.activeHoliday(x.substring("holiday/".length()), d);
    if (x.startsWith("season/")) return SpecialRules.activeSeason(x.substring("season/".length()), d);
    if (x.startsWith("year.")) return activeYearDot(x.substring("year.".length()), d);
    // The colon form still splits on a dot, so "year:only.2025" gives mode "only" and year 2025.
    if (x.startsWith("year:")) return activeYearDot(x.substring("year:".length()), d);

    // Common short-forms
    if (x.startsWith("seasons.")) return SpecialRules.activeSeason(x.substring("seasons.".length()), d);
    if (x.startsWith("zodiac.")) return SpecialRules.activeZodiacTropical(x.substring("zodiac.".length()), d);
    if (x.startsWith("holidays.")) return SpecialRules.activeHoliday(x.substring("holidays.".length()), d);
    // The slash after the prefix becomes a dot, so "independence_day/x" is checked as the holiday
    // "independence_day.x".
    if (x.startsWith("independence_day/")) return SpecialRules.activeHoliday("independence_day." + x.substring("independence_day/".length()), d);

    // Bare ids (no prefix) - try all
    return SpecialRules.activeHoliday(x, d) || SpecialRules.activeSeason(x, d) || SpecialRules.activeZodiacTropical(x, d) || activeYearFallback(x, d);
  }

  // year/<mode>/<key>
  private static boolean activeYearPath(String key, LocalDate d) {
    String[] parts = key.split("/");
    // Exactly a mode and a key are required; "only/2025/x" gives three parts and is rejected.
    if (parts.length != 2) return false;
    String mode = parts[0];
    Integer year = parseYearKey(parts[1]);
    if (year == null) return false;
    // The mode string is passed on unchecked, so SpecialRules decides what modes exist.
    return SpecialRules.activeYear(mode, year, d);
  }

  // year.<mode>.<key> or year:<mode>.<key>
  private static boolean activeYearDot(String key, LocalDate d) {
    String[] parts = key.split("\\.");
    if (parts.length != 2) return false;
    String mode = parts[0];
    Integer year = parseYearKey(parts[1]);
    if (year == null) return false;
    return SpecialRules.activeYear(mode, year, d);
  }

  // fallback when only suffix like "including/<key>" is provided
  private static boolean activeYearFallback(String x, LocalDate d) {
    // Only the modes "including" and "only" are recognised here, and this is reached only after
    // the holiday, season and zodiac checks have all failed.
    if (x.startsWith("including/")) {
      Integer year = parseYearKey(x.substring("including/".length()));
      if (year != null) return SpecialRules.activeYear("including", year, d);
    }
    if (x.startsWith("only/")) {
      Integer year = parseYearKey(x.substring("only/".length()));
      if (year != null) return SpecialRules.activeYear("only", year, d);
    }
    return false;
  }

  /**
   * Accepts exactly four digits, either bare ("2025") or after "year_" ("year_2025"); anything
   * else, such as "25" or "year_25", gives null.
   */
  private static Integer parseYearKey(String key) {
    if (key == null) return null;
    String k = key.trim().toLowerCase();
    if (k.matches("\\d{4}")) {
      try { return Integer.parseInt(k); } catch (Exception e) { return null; }
    }
    if (k.startsWith("year_")) {
      String tail = k.substring("year_".length());
      if (tail.matches("\\d{4}")) {
        try { return Integer.parseInt(tail); } catch (Exception e) { return null; }
      }
    }
    return null;
  }
}
