/*
 * Decides whether an owner's special id is active now. Forced ids win first, then the owner-wide
 * disable, then per-id disables, and only then the calendar date in the configured zone. Ids from
 * the query and from the config lists are compared after the same norm step.
 */
package net.zenvolin.compatapi.api.special;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Manages dataset enablement (owner-namespaced ids). */
public final class SpecialGate {
  /**
   * Volatile, so a zone set by refreshFromConfig on one thread is seen by later isActive calls on
   * others.
   */
  private static volatile ZoneId zone = ZoneId.systemDefault();

  public static void refreshFromConfig() {
    String tz = GlobalConfig.TIMEZONE;
    if (tz == null || tz.isBlank()) {
      zone = ZoneId.systemDefault();
    } else {
      // an invalid zone id keeps the previous zone
      try { zone = ZoneId.of(tz.trim()); } catch (Exception ignored) {}
    }
  }
  public static ZoneId zone() { return zone; }

  public static boolean isActive(String owner, String specialId) {
    String id = norm(specialId);
    if (id.isEmpty()) return false;

    SpecialConfig.Holder cfg = SpecialConfig.get(owner);
    // An owner whose config was never registered through SpecialConfig is never active.
    if (cfg == null) return false;

    // Checked before disableSpecials, so a forced id stays active even when all specials of the
    // owner are disabled.
    if (forced(cfg).contains(id)) return true;
    if (cfg.disableSpecials) return false;
    if (disabled(cfg).contains(id)) return false;

    // The date is taken afresh on each call, so activity can change across midnight in the zone.
    LocalDate d = LocalDate.now(zone());
    return SpecialCalendar.isActive(id, d);
  }

  public static boolean isActiveAtLoad(String owner, String specialId) {
    return isActive(owner, specialId);
  }

  /**
   * Rebuilt on every call from the current list, skipping null and blank entries.
   */
  private static Set<String> forced(SpecialConfig.Holder cfg) {
    List<String> v = cfg.forceSpecials;
    Set<String> out = new HashSet<>();
    if (v != null) for (String s : v) if (s != null && !s.isBlank()) out.add(norm(s));
    return out;
  }
  private static Set<String> disabled(SpecialConfig.Holder cfg) {
    List<String> v = cfg.disabledSpecials;
    Set<String> out = new HashSet<>();
    if (v != null) for (String s : v) if (s != null && !s.isBlank()) out.add(norm(s));
    return out;
  }

  /**
   * For example " \Holidays//Xmas/ " becomes "holidays/xmas".
   */
  public static String norm(String s) {
    if (s == null) return "";
    String x = s.trim().replace('\\', '/');
    while (x.startsWith("/")) x = x.substring(1);
    while (x.endsWith("/")) x = x.substring(0, x.length() - 1);
    x = x.replaceAll("/{2,}", "/");
    return x.toLowerCase();
  }

  private SpecialGate() {}
}
