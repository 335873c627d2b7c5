package net.zenvolin.compatapi.api.special;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;

/**
 * Central collection of "special date" rules.
 *
 * <p>Important design decisions:</p>
 * <ul>
 *   <li>Holiday rules are implemented as "window around a reference date" to support grace days.</li>
 *   <li>Lunar/Hijri rules are implemented with pure Java algorithms or internal tables (for Lunar New Year and Diwali).</li>
 * </ul>
 */
public final class SpecialRules {

    /**
     * Static helpers only, so no instances are created.
     */
    private SpecialRules() {
    }

    /**
     * Checks a global holiday (country-independent) or a holiday with country code naming convention.
     *
     * <p>Supported ids:</p>
     * <ul>
     *   <li>fixed global IDs like "christmas", "new_year", ...</li>
     *   <li>country-specific IDs like "independence_day.us" (implemented variants listed below)</li>
     * </ul>
     */
    public static boolean activeHoliday(String id, LocalDate now) {
        // Global fixed-ish holidays
        if ("new_year".equals(id)) {
            // Both bounds are built in now's year. This takes the wrap branch of inCrossYear and
            // is true on Jan 1 to 28 and on Dec 31 of the same year.
            return inCrossYear(now, Month.DECEMBER, 31, Month.JANUARY, 28);
        }
        if ("christmas".equals(id)) {
            // Covers Dec 24 to 31 only and does not continue into January.
            return now.getMonth() == Month.DECEMBER && now.getDayOfMonth() >= 24 && now.getDayOfMonth() <= 31;
        }
        if ("labor_day".equals(id)) {
            // Approx global "Labor Day": May 1 to May 3
            return now.getMonth() == Month.MAY && now.getDayOfMonth() >= 1 && now.getDayOfMonth() <= 3;
        }
        if ("womens_day".equals(id)) {
            // Approx global "Women's Day": March 8, grace +/- 1
            return now.getMonth() == Month.MARCH && now.getDayOfMonth() >= 7 && now.getDayOfMonth() <= 9;
        }
        if ("april_fools".equals(id)) {
            return now.getMonth() == Month.APRIL && now.getDayOfMonth() == 1;
        }
        if ("earth_day".equals(id)) {
            return now.getMonth() == Month.APRIL && now.getDayOfMonth() == 22;
        }
        if ("halloween".equals(id)) {
            // End of Oct -> early Nov
            if (now.getMonth() == Month.OCTOBER) {
                // October 25 to 31 inclusive.
                return now.getDayOfMonth() >= 25;
            }
            if (now.getMonth() == Month.NOVEMBER) {
                // November 1 to 3 inclusive.
                return now.getDayOfMonth() <= 3;
            }
            return false;
        }
        if ("valentines_day".equals(id)) {
            // Both Feb 13 and Feb 14 count.
            return now.getMonth() == Month.FEBRUARY && (now.getDayOfMonth() == 13 || now.getDayOfMonth() == 14);
        }

        if ("thanksgiving_day".equals(id)) {
            // US Thanksgiving: 4th Thursday of November, that day only
            LocalDate t = thanksgivingUS(now.getYear());
            return windowAround(t, 0, 0).contains(now);
        }

        // Country-specific: "independence_day.<cc>"
        if (id.startsWith("independence_day.")) {
            // The code after the prefix is matched case-sensitively against lowercase codes.
            // "independence_day.US" therefore finds no entry and returns false.
            String cc = id.substring("independence_day.".length());
            LocalDate d = independence(cc, now.getYear());
            if (d == null) {
                return false;
            }
            // One grace day either side. For "us" the bounds are July 3 and July 5.
            return windowAround(d, 1, 1).contains(now);
        }

        // Personal birthday: uses GlobalConfig.BIRTHDAY; that day only
        if ("birthday".equals(id)) {
            // Null here means the configured birthday is absent or unusable, and the id then never
            // matches.
            LocalDate d = birthdayForYear(now.getYear());
            if (d == null) {
                return false;
            }
            return windowAround(d, 0, 0).contains(now);
        }

        // Easter (Western) - computed algorithmically, from 1 day before to 6 days after (Easter period)
        if ("easter".equals(id)) {
            LocalDate easter = easterGregorian(now.getYear());
            // Example: Easter 2026 is April 5, so the bounds are April 4 and April 11.
            return windowAround(easter, 1, 6).contains(now);
        }

        // Lunar New Year (embedded table 2026-2042; other years = null)
        if ("lunar_new_year".equals(id)) {
            // Years outside the table give null, so the holiday is never active there.
            LocalDate lny = lunarNewYear(now.getYear());
            if (lny == null) {
                return false;
            }
            return windowAround(lny, 1, 6).contains(now);
        }

        // Hijri-based approximations via civil Hijri (implemented algorithmically)
        if ("ramadan".equals(id)) {
            // Example: for 2026 the start is Feb 18, so with 29 days after it the window ends Mar
            // 19.
            LocalDate start = islamicToGregorianCivil(now, IslamicEvent.RAMADAN_START);
            if (start == null) {
                return false;
            }
            // Ramadan length ~30 days: start day plus the following 29 days
            return windowAround(start, 0, 29).contains(now);
        }
        if ("eid_al_adha".equals(id)) {
            LocalDate d = islamicToGregorianCivil(now, IslamicEvent.EID_AL_ADHA);
            if (d == null) {
                return false;
            }
            // One grace day either side of 10 Dhu al-Hijjah as computed by the civil
            // approximation.
            return windowAround(d, 1, 1).contains(now);
        }

        // Diwali approx (date table 2026-2042, other years => null)
        if ("diwali".equals(id)) {
            LocalDate d = diwaliApprox(now.getYear());
            if (d == null) {
                return false;
            }
            return windowAround(d, 1, 1).contains(now);
        }

        // Vesak: simplified to a fixed day in May
        if ("vesak".equals(id)) {
            // Fixed approximation: May 12, that day only
            LocalDate d = vesakUN(now.getYear());
            // Single day, May 12 every year.
            return windowAround(d, 0, 0).contains(now);
        }

        // Oktoberfest: from the first Saturday on/after Sept 16 to the Sunday 15 days later.
        if ("oktoberfest".equals(id)) {
            DateWindow w = oktoberfestWindow(now.getYear());
            return w.contains(now);
        }

        // Unknown ids end here. The equals checks tolerate a null id, but the prefix check above
        // dereferences it, so id must be non-null.
        return false;
    }

    /**
     * Checks a global (meteorological, northern hemisphere) season: winter, spring, summer or autumn.
     */
    public static boolean activeSeason(String id, LocalDate now) {
        // Only the month is compared, so the result is the same for every day of a month. Unknown
        // ids return false.
        final int m = now.getMonthValue();

        if ("winter".equals(id)) {
            return m == 12 || m == 1 || m == 2;
        }
        if ("spring".equals(id)) {
            return m == 3 || m == 4 || m == 5;
        }
        if ("summer".equals(id)) {
            return m == 6 || m == 7 || m == 8;
        }
        if ("autumn".equals(id)) {
            return m == 9 || m == 10 || m == 11;
        }

        return false;
    }

    /**
     * Checks a zodiac condition (tropical zodiac by default).
     *
     * IDs: aries, taurus, gemini, cancer, leo, virgo, libra, scorpio, sagittarius, capricorn, aquarius, pisces
     */
    public static boolean activeZodiacTropical(String id, LocalDate now) {
        final int y = now.getYear();

        return switch (id) {
            case "aries" -> inRange(now, LocalDate.of(y, 3, 21), LocalDate.of(y, 4, 19));
            case "taurus" -> inRange(now, LocalDate.of(y, 4, 20), LocalDate.of(y, 5, 20));
            case "gemini" -> inRange(now, LocalDate.of(y, 5, 21), LocalDate.of(y, 6, 20));
            case "cancer" -> inRange(now, LocalDate.of(y, 6, 21), LocalDate.of(y, 7, 22));
            case "leo" -> inRange(now, LocalDate.of(y, 7, 23), LocalDate.of(y, 8, 22));
            case "virgo" -> inRange(now, LocalDate.of(y, 8, 23), LocalDate.of(y, 9, 22));
            case "libra" -> inRange(now, LocalDate.of(y, 9, 23), LocalDate.of(y, 10, 22));
            case "scorpio" -> inRange(now, LocalDate.of(y, 10, 23), LocalDate.of(y, 11, 21));
            case "sagittarius" -> inRange(now, LocalDate.of(y, 11, 22), LocalDate.of(y, 12, 21));
            // Both dates use year y, so this matches Jan 1 to 19 and Dec 22 to 31 of now's year.
            // The ranges touch end to end, so every date, Feb 29 included (pisces), matches
            // exactly one sign.
            case "capricorn" -> inCrossYearRange(now, LocalDate.of(y, 12, 22), LocalDate.of(y, 1, 19));
            case "aquarius" -> inRange(now, LocalDate.of(y, 1, 20), LocalDate.of(y, 2, 18));
            case "pisces" -> inRange(now, LocalDate.of(y, 2, 19), LocalDate.of(y, 3, 20));
            default -> false;
        };
    }

    /**
     * Checks year conditions:
     * - "only": now.year == yearKey
     * - "including": now.year >= yearKey
     */
    public static boolean activeYear(String mode, int yearKey, LocalDate now) {
        int y = now.getYear();
        // Any mode other than these two returns false.
        if ("including".equals(mode)) {
            return y >= yearKey;
        }
        if ("only".equals(mode)) {
            return y == yearKey;
        }
        return false;
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private static boolean inCrossYear(LocalDate now, Month sm, int sd, Month em, int ed) {
        int y = now.getYear();
        LocalDate s = LocalDate.of(y, sm, sd);
        LocalDate e = LocalDate.of(y, em, ed);
        // Bounds are created with LocalDate.of in now's year, so callers must pass a day that
        // exists in that month every year. Feb 29, for example, would throw in a non-leap year.
        if (e.isBefore(s)) {
            // crosses year boundary => [s .. Dec31] U [Jan1 .. e] of the current year
            return inRange(now, s, LocalDate.of(y, 12, 31)) || inRange(now, LocalDate.of(y, 1, 1), e);
        }
        return inRange(now, s, e);
    }

    private static boolean inCrossYearRange(LocalDate now, LocalDate start, LocalDate end) {
        // The end is allowed to lie before the start only for a range that wraps the year end. The
        // two halves use start's year and end's year respectively.
        if (!end.isBefore(start)) {
            return inRange(now, start, end);
        }
        // wraps year: [start .. Dec31] U [Jan1 .. end]
        return inRange(now, start, LocalDate.of(start.getYear(), 12, 31))
                || inRange(now, LocalDate.of(end.getYear(), 1, 1), end);
    }

    private static boolean inRange(LocalDate d, LocalDate a, LocalDate b) {
        // Both ends are inclusive. If a is after b the result is always false.
        return (d.isEqual(a) || d.isAfter(a)) && (d.isEqual(b) || d.isBefore(b));
    }

    /**
     * Bounds are base minus daysBefore and base plus daysAfter. (0, 0) gives base as both bounds,
     * and (1, 1) around July 4 gives July 3 and July 5.
     */
    private static DateWindow windowAround(LocalDate base, int daysBefore, int daysAfter) {
        return new DateWindow(base.minusDays(daysBefore), base.plusDays(daysAfter));
    }

    /**
     * Counting from Nov 1, the fourth Thursday always falls on Nov 22 to 28. For 2026 it is Nov
     * 26.
     */
    private static LocalDate thanksgivingUS(int year) {
        // 4th Thursday of November
        return LocalDate.of(year, Month.NOVEMBER, 1)
                .with(TemporalAdjusters.dayOfWeekInMonth(4, DayOfWeek.THURSDAY));
    }

    private static DateWindow oktoberfestWindow(int year) {
        // start = first Saturday on/after Sept 16; end = 15 days later (a Sunday).
        LocalDate start = LocalDate.of(year, Month.SEPTEMBER, 16);
        LocalDate firstSat = start.with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));

        // A Saturday plus 15 days is the Sunday of the second following week. For 2026, Sept 16 is
        // a Wednesday, the first Saturday is Sept 19 and the end is Oct 4. Oct 3 is a Saturday, so
        // the snap also gives Oct 4.
        LocalDate end = firstSat.plusDays(15);
        LocalDate oct3 = LocalDate.of(year, Month.OCTOBER, 3);
        if (!end.isBefore(oct3)) {
            // if the window ends on/after Oct 3, snap the end to the first Sunday on/after Oct 3
            end = oct3.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        }
        return new DateWindow(firstSat, end);
    }

    // -------------------------------------------------------------------------
    // Country-specific independence days (best-effort)
    // -------------------------------------------------------------------------
    private static LocalDate independence(String cc, int year) {
        return switch (cc) {
            // Americas
            case "us" -> LocalDate.of(year, Month.JULY, 4);
            case "ca" -> LocalDate.of(year, Month.JULY, 1); // Canada Day (best-effort)
            case "mx" -> LocalDate.of(year, Month.SEPTEMBER, 16);
            case "br" -> LocalDate.of(year, Month.SEPTEMBER, 7);
            case "ar" -> LocalDate.of(year, Month.JULY, 9);
            case "cl" -> LocalDate.of(year, Month.SEPTEMBER, 18);
            case "co" -> LocalDate.of(year, Month.JULY, 20);
            case "pe" -> LocalDate.of(year, Month.JULY, 28);
            case "ve" -> LocalDate.of(year, Month.JULY, 5);
            case "ec" -> LocalDate.of(year, Month.AUGUST, 10);
            case "bo" -> LocalDate.of(year, Month.AUGUST, 6);
            case "py" -> LocalDate.of(year, Month.MAY, 14);
            case "uy" -> LocalDate.of(year, Month.AUGUST, 25);
            case "gt" -> LocalDate.of(year, Month.SEPTEMBER, 15);
            case "hn" -> LocalDate.of(year, Month.SEPTEMBER, 15);
            case "sv" -> LocalDate.of(year, Month.SEPTEMBER, 15);
            case "ni" -> LocalDate.of(year, Month.SEPTEMBER, 15);
            case "cr" -> LocalDate.of(year, Month.SEPTEMBER, 15);
            case "pa" -> LocalDate.of(year, Month.NOVEMBER, 3);
            case "do" -> LocalDate.of(year, Month.FEBRUARY, 27);
            case "cu" -> LocalDate.of(year, Month.JANUARY, 1); // widely used (Triumph of the Revolution)
            case "jm" -> LocalDate.of(year, Month.AUGUST, 6);

            // Europe
            case "gb" -> LocalDate.of(year, Month.APRIL, 23); // England (St George) - best-effort
            case "ie" -> LocalDate.of(year, Month.MARCH, 17);
            case "fr" -> LocalDate.of(year, Month.JULY, 14);
            case "de" -> LocalDate.of(year, Month.OCTOBER, 3);
            case "it" -> LocalDate.of(year, Month.JUNE, 2);
            case "es" -> LocalDate.of(year, Month.OCTOBER, 12);
            case "pt" -> LocalDate.of(year, Month.JUNE, 10);
            case "nl" -> LocalDate.of(year, Month.APRIL, 27);
            case "be" -> LocalDate.of(year, Month.JULY, 21);
            case "ch" -> LocalDate.of(year, Month.AUGUST, 1);
            case "at" -> LocalDate.of(year, Month.OCTOBER, 26);
            case "se" -> LocalDate.of(year, Month.JUNE, 6);
            case "no" -> LocalDate.of(year, Month.MAY, 17);
            case "fi" -> LocalDate.of(year, Month.DECEMBER, 6);
            case "dk" -> LocalDate.of(year, Month.JUNE, 5);
            case "is" -> LocalDate.of(year, Month.JUNE, 17);

            case "pl" -> LocalDate.of(year, Month.NOVEMBER, 11);
            case "ua" -> LocalDate.of(year, Month.AUGUST, 24);
            case "cz" -> LocalDate.of(year, Month.OCTOBER, 28);
            case "sk" -> LocalDate.of(year, Month.JANUARY, 1);
            case "hu" -> LocalDate.of(year, Month.AUGUST, 20);
            case "ro" -> LocalDate.of(year, Month.DECEMBER, 1);
            case "bg" -> LocalDate.of(year, Month.MARCH, 3);
            case "rs" -> LocalDate.of(year, Month.FEBRUARY, 15);
            case "hr" -> LocalDate.of(year, Month.JUNE, 25);
            case "si" -> LocalDate.of(year, Month.JUNE, 25);
            case "ba" -> LocalDate.of(year, Month.NOVEMBER, 25);
            case "me" -> LocalDate.of(year, Month.MAY, 21);
            case "mk" -> LocalDate.of(year, Month.SEPTEMBER, 8);
            case "al" -> LocalDate.of(year, Month.NOVEMBER, 28);
            case "gr" -> LocalDate.of(year, Month.MARCH, 25);
            case "cy" -> LocalDate.of(year, Month.OCTOBER, 1);
            case "lt" -> LocalDate.of(year, Month.MARCH, 11);
            case "lv" -> LocalDate.of(year, Month.NOVEMBER, 18);
            case "ee" -> LocalDate.of(year, Month.FEBRUARY, 24);
            case "tr" -> LocalDate.of(year, Month.OCTOBER, 29);

            // Middle East / North Africa (best-effort national commemorations)
            case "il" -> LocalDate.of(year, Month.MAY, 14); // Israeli Independence Day (varies; best-effort)
            case "sa" -> LocalDate.of(year, Month.SEPTEMBER, 23);
            case "ae" -> LocalDate.of(year, Month.DECEMBER, 2);
            case "qa" -> LocalDate.of(year, Month.DECEMBER, 18);
            case "kw" -> LocalDate.of(year, Month.FEBRUARY, 25);
            case "om" -> LocalDate.of(year, Month.NOVEMBER, 18);
            case "jo" -> LocalDate.of(year, Month.MAY, 25);
            case "lb" -> LocalDate.of(year, Month.NOVEMBER, 22);
            case "eg" -> LocalDate.of(year, Month.JULY, 23);
            case "ma" -> LocalDate.of(year, Month.JULY, 30);
            case "dz" -> LocalDate.of(year, Month.JULY, 5);
            case "tn" -> LocalDate.of(year, Month.MARCH, 20);

            // Africa (best-effort)
            case "ng" -> LocalDate.of(year, Month.OCTOBER, 1);
            case "gh" -> LocalDate.of(year, Month.MARCH, 6);
            case "ke" -> LocalDate.of(year, Month.DECEMBER, 12);
            case "et" -> LocalDate.of(year, Month.MAY, 28); // Downfall of the Derg; simplified
            case "tz" -> LocalDate.of(year, Month.DECEMBER, 9);
            case "ug" -> LocalDate.of(year, Month.OCTOBER, 9);
            case "cm" -> LocalDate.of(year, Month.MAY, 20); // unification; simplified
            case "ci" -> LocalDate.of(year, Month.AUGUST, 7); // independence
            case "sn" -> LocalDate.of(year, Month.APRIL, 4); // independence anniversary
            case "za" -> LocalDate.of(year, Month.APRIL, 27); // Freedom Day

            // Asia / Oceania (best-effort)
            case "jp" -> LocalDate.of(year, Month.FEBRUARY, 11); // Foundation Day-ish
            case "kr" -> LocalDate.of(year, Month.AUGUST, 15); // Liberation Day
            case "cn" -> LocalDate.of(year, Month.OCTOBER, 1);
            case "tw" -> LocalDate.of(year, Month.OCTOBER, 10); // Double Ten (best-effort numeric)
            case "in" -> LocalDate.of(year, Month.AUGUST, 15);
            case "pk" -> LocalDate.of(year, Month.AUGUST, 14);
            case "bd" -> LocalDate.of(year, Month.MARCH, 26);
            case "lk" -> LocalDate.of(year, Month.FEBRUARY, 4);
            case "np" -> LocalDate.of(year, Month.SEPTEMBER, 20); // Constitution Day-ish (best-effort)
            case "id" -> LocalDate.of(year, Month.AUGUST, 17);
            case "ph" -> LocalDate.of(year, Month.JUNE, 12);
            case "vn" -> LocalDate.of(year, Month.SEPTEMBER, 2);
            case "th" -> LocalDate.of(year, Month.DECEMBER, 5); // King's Birthday used as Independence Day
            case "my" -> LocalDate.of(year, Month.AUGUST, 31);
            case "sg" -> LocalDate.of(year, Month.AUGUST, 9);
            case "au" -> LocalDate.of(year, Month.JANUARY, 26);
            case "nz" -> LocalDate.of(year, Month.FEBRUARY, 6);

            // Codes not listed give null, which activeHoliday turns into false.
            default -> null;
        };
    }

    // -------------------------------------------------------------------------
    // Birthday parsing
    // -------------------------------------------------------------------------
    private static LocalDate birthdayForYear(int year) {
        final String s = GlobalConfig.BIRTHDAY;
        if (s == null) {
            return null;
        }
        final String x = s.trim();
        if (x.isEmpty()) {
            return null;
        }

        try {
            // Only these two exact shapes are accepted once trimmed. Anything else, such as "3-5"
            // or a trailing time, returns null and the birthday never matches.
            if (x.matches("\\d{2}-\\d{2}")) {
                // MM-DD
                final int mm = Integer.parseInt(x.substring(0, 2));
                final int dd = Integer.parseInt(x.substring(3, 5));
                return safeDate(year, mm, dd);
            }
            if (x.matches("\\d{4}-\\d{2}-\\d{2}")) {
                // YYYY-MM-DD (uses month/day only)
                final int mm = Integer.parseInt(x.substring(5, 7));
                final int dd = Integer.parseInt(x.substring(8, 10));
                // The year part of a full date is ignored, so the birthday recurs every year on
                // that month and day.
                return safeDate(year, mm, dd);
            }
            return null;
        } catch (Exception ignored) {
            return null;
        }
    }

    private static LocalDate safeDate(int year, int mm, int dd) {
        try {
            // clamp day to month length to avoid exceptions
            final YearMonth ym = YearMonth.of(year, mm);
            // The day is clamped into the month and the month is not. "02-29" in 2027 becomes Feb
            // 28 and "04-00" becomes Apr 1. A month of 13 makes YearMonth.of throw, which yields
            // null.
            dd = Math.min(Math.max(dd, 1), ym.lengthOfMonth());
            return LocalDate.of(year, mm, dd);
        } catch (Exception ignored) {
            return null;
        }
    }

    // -------------------------------------------------------------------------
    // Western Easter (Gregorian)
    // Anonymous Gregorian (Meeus/Jones/Butcher) algorithm
    // -------------------------------------------------------------------------
    private static LocalDate easterGregorian(int year) {
        // Integer division and remainder only, so the inputs must be non-negative Gregorian years
        // for the formula to hold.
        int a = year % 19;
        int b = year / 100;
        int c = year % 100;

        int d = b / 4;
        int e = b % 4;
        int f = (b + 8) / 25;
        int g = (b - f + 1) / 3;
        int h = (19 * a + b - d - g + 15) % 30;
        int i = c / 4;
        int k = c % 4;
        int l = (32 + 2 * e + 2 * i - h - k) % 7;
        int m = (a + 11 * h + 22 * l) / 451;

        // Both month and day come from the same sum. For 2026, h=12, l=2 and m=0 give 128, so
        // month 128/31 = 4 and day 128%31+1 = 5, which is April 5.
        int month = (h + l - 7 * m + 114) / 31;
        int day = ((h + l - 7 * m + 114) % 31) + 1;

        return LocalDate.of(year, month, day);
    }

    // -------------------------------------------------------------------------
    // Hijri civil conversion for Ramadan/Eid (algorithmic)
    // -------------------------------------------------------------------------
    private enum IslamicEvent {
        RAMADAN_START,
        EID_AL_FITR,
        EID_AL_ADHA
    }

    /**
     * Converts an Islamic (civil) date for a given event into Gregorian date (best-effort).
     * Picks the candidate Hijri year whose event date lies nearest to the given day.
     */
    private static LocalDate islamicToGregorianCivil(LocalDate now, IslamicEvent ev) {
        // Compute candidate hijri years and pick the one whose resulting Gregorian date is nearest to now.
        final int[] approxHijriYears = hijriCandidatesForGregorianYear(now.getYear());

        // A Hijri year is about 354 days, so an event can fall twice in one Gregorian year, or
        // start in December and run on into the next year; the nearest date is the one whose
        // window can hold now.
        LocalDate nearest = null;
        for (int hy : approxHijriYears) {
            final LocalDate d = switch (ev) {
                case RAMADAN_START -> islamicCivilToGregorian(hy, 9, 1);
                case EID_AL_FITR -> islamicCivilToGregorian(hy, 10, 1);
                case EID_AL_ADHA -> islamicCivilToGregorian(hy, 12, 10);
            };
            if (d != null && (nearest == null
                    || Math.abs(ChronoUnit.DAYS.between(now, d)) < Math.abs(ChronoUnit.DAYS.between(now, nearest)))) {
                nearest = d;
            }
        }
        return nearest;
    }

    private static int[] hijriCandidatesForGregorianYear(int gYear) {
        // Rough mapping: Hijri year ~ ((gYear-622)*33)/32
        int guess = (int) Math.floor(((gYear - 622) * 33.0) / 32.0);
        // The spread from guess-1 to guess+2 absorbs the error of the linear estimate and the
        // event's position inside the Hijri year. With 2026 the guess is floor(1404*33/32) = 1447,
        // so 1446 to 1449 are tried.
        return new int[]{guess - 1, guess, guess + 1, guess + 2};
    }

    /**
     * Convert Islamic civil date using Julian Day Number method (standard algorithm).
     * month is 1..12, day is 1..29/30.
     */
    private static LocalDate islamicCivilToGregorian(int hy, int hm, int hd) {
        final long jd = islamicCivilToJdn(hy, hm, hd);
        return jdnToGregorian(jd);
    }

    /**
     * Example: 1447-09-01 gives 1 + ceil(29.5*8)=236 + 1446*354=511884 + floor(15920/30)=530 +
     * 1948439 = 2461090.
     */
    private static long islamicCivilToJdn(int year, int month, int day) {
        // Islamic months are lunar-based; civil algorithm approximates with 29.5 days/month alternation.
        // This is a common approximation and is deterministic.
        return (long) day
                + (long) Math.ceil(29.5 * (month - 1))
                + (year - 1L) * 354L
                + (long) Math.floor((3L + 11L * year) / 30.0)
                + 1948439L;
    }

    /**
     * Example: 2461090 becomes 2026-02-18, which makes that the Ramadan start for 2026.
     */
    private static LocalDate jdnToGregorian(long jdn) {
        // Convert Julian Day Number to Gregorian calendar date (standard algorithm).
        long a = jdn + 32044;
        long b = (4 * a + 3) / 146097;
        long c = a - (146097 * b) / 4;
        long d = (4 * c + 3) / 1461;
        long e = c - (1461 * d) / 4;
        long m = (5 * e + 2) / 153;

        int day = (int) (e - (153 * m + 2) / 5 + 1);
        // m counts months from March (0) to February (11). m/10 is 1 only for January and
        // February, which maps them back to months 1 and 2 and moves them into the following year.
        int month = (int) (m + 3 - 12 * (m / 10));
        int year = (int) (100 * b + d - 4800 + (m / 10));

        return LocalDate.of(year, month, day);
    }

    // -------------------------------------------------------------------------
    // Lunar New Year (embedded table) - 2026 to 2042 only
    // For other years, return null (no guessing).
    // -------------------------------------------------------------------------
    private static LocalDate lunarNewYear(int year) {
        // Only years 2026 to 2042 have an entry. Any other year returns null rather than an
        // estimate.
        return switch (year) {
            case 2026 -> LocalDate.of(2026, 2, 17);
            case 2027 -> LocalDate.of(2027, 2, 6);
            case 2028 -> LocalDate.of(2028, 1, 26);
            case 2029 -> LocalDate.of(2029, 2, 13);
            case 2030 -> LocalDate.of(2030, 2, 3);
            case 2031 -> LocalDate.of(2031, 1, 23);
            case 2032 -> LocalDate.of(2032, 2, 11);
            case 2033 -> LocalDate.of(2033, 1, 31);
            case 2034 -> LocalDate.of(2034, 2, 19);
            case 2035 -> LocalDate.of(2035, 2, 8);
            case 2036 -> LocalDate.of(2036, 1, 28);
            case 2037 -> LocalDate.of(2037, 2, 15);
            case 2038 -> LocalDate.of(2038, 2, 4);
            case 2039 -> LocalDate.of(2039, 1, 24);
            case 2040 -> LocalDate.of(2040, 2, 12);
            case 2041 -> LocalDate.of(2041, 2, 1);
            case 2042 -> LocalDate.of(2042, 1, 22);
            default -> null;
        };
    }

    // -------------------------------------------------------------------------
    // Diwali (approx) - fixed table 2026 to 2042 (other years => null)
    // Diwali is commonly the new-moon in the Hindu month of Kartika.
    // -------------------------------------------------------------------------
    private static LocalDate diwaliApprox(int year) {
        // Same range as the Lunar New Year table: 2026 to 2042, and null otherwise.
        return switch (year) {
            case 2026 -> LocalDate.of(2026, 11, 8);
            case 2027 -> LocalDate.of(2027, 10, 29);
            case 2028 -> LocalDate.of(2028, 10, 17);
            case 2029 -> LocalDate.of(2029, 11, 5);
            case 2030 -> LocalDate.of(2030, 10, 26);
            case 2031 -> LocalDate.of(2031, 10, 15);
            case 2032 -> LocalDate.of(2032, 11, 2);
            case 2033 -> LocalDate.of(2033, 10, 22);
            case 2034 -> LocalDate.of(2034, 11, 10);
            case 2035 -> LocalDate.of(2035, 10, 30);
            case 2036 -> LocalDate.of(2036, 10, 19);
            case 2037 -> LocalDate.of(2037, 11, 7);
            case 2038 -> LocalDate.of(2038, 10, 27);
            case 2039 -> LocalDate.of(2039, 10, 17);
            case 2040 -> LocalDate.of(2040, 11, 4);
            case 2041 -> LocalDate.of(2041, 10, 25);
            case 2042 -> LocalDate.of(2042, 11, 12);
            default -> null;
        };
    }

    // -------------------------------------------------------------------------
    // Vesak approximation
    // Deterministic fixed date: May 12 for all years.
    // -------------------------------------------------------------------------
    private static LocalDate vesakUN(int year) {
        return LocalDate.of(year, 5, 12);
    }
}
