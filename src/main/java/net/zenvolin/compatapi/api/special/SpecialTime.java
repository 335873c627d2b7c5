package net.zenvolin.compatapi.api.special;

import java.time.ZoneId;

/**
 * Timezone helper for special events.
 *
 * <p>Uses the timezone configured in {@link GlobalConfig#TIMEZONE}
 * (falls back to system default on failure).
 */
public final class SpecialTime {
    private SpecialTime() {}

    /**
     * A blank or unparsable zone id, for example a misspelled region, falls back to the system
     * default zone.
     */
    public static ZoneId zone() {
        String tz = GlobalConfig.TIMEZONE;
        try {
            if (tz != null && !tz.isBlank()) return ZoneId.of(tz.trim());
        } catch (Exception ignored) {}
        return ZoneId.systemDefault();
    }
}
