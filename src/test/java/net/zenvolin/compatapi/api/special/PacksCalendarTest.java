/*
 * Checks SpecialCalendar.isActive on fixed dates through a compact case notation. check reads each
 * "+id@date" or "-id@date" string and asserts that the id is active exactly when the sign is plus.
 * The cases probe both edges of holiday windows, seasons, zodiac signs, year rules, id
 * normalisation and the configured birthday. birthdayClamping writes to the static
 * GlobalConfig.BIRTHDAY and restores it afterwards.
 */
package net.zenvolin.compatapi.api.special;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import org.junit.jupiter.api.Test;

/** SpecialCalendar/SpecialRules on fixed dates: "+id@date" must be active, "-id@date" must not. */
class PacksCalendarTest {
    static void check(String... cases) {
        for (String c : cases) {
            // The last @ splits id from date, so an id may itself contain spaces or slashes, as in
            // "- / @...". The first character is always taken as the sign.
            int at = c.lastIndexOf('@');
            String id = c.substring(1, at);
            // The case string is passed as the failure message, so a failing run names the exact
            // case.
            assertEquals(c.charAt(0) == '+', SpecialCalendar.isActive(id, LocalDate.parse(c.substring(at + 1))), c);
        }
    }

    @Test
    void holidays() {
        // Most holidays are checked as a plus and minus pair on each side of their start and end.
        // The movable ones are checked in more than one year to show their windows shift.
        // new_year's cases wrap over the turn of the year, upper-case US matches like us, and an
        // unknown id is inactive.
        check("+holidays/new_year@2026-12-31", "+holidays/new_year@2026-01-28", "-holidays/new_year@2026-01-29", "-holidays/new_year@2026-12-30",
                "+holidays/easter@2026-04-04", "+holidays/easter@2026-04-11", "-holidays/easter@2026-04-03", "-holidays/easter@2026-04-12",
                "+holidays/easter@2024-03-30", "-holidays/easter@2024-04-07",
                "+holidays/thanksgiving_day@2026-11-26", "-holidays/thanksgiving_day@2026-11-27", "+holidays/thanksgiving_day@2024-11-28",
                "+holidays/oktoberfest@2026-09-19", "+holidays/oktoberfest@2026-10-04", "-holidays/oktoberfest@2026-09-18", "-holidays/oktoberfest@2026-10-05",
                "+holidays/oktoberfest@2023-09-16", "+holidays/oktoberfest@2023-10-01", "-holidays/oktoberfest@2023-10-02",
                "+holidays/lunar_new_year@2026-02-16", "+holidays/lunar_new_year@2026-02-23", "-holidays/lunar_new_year@2026-02-15", "-holidays/lunar_new_year@2026-02-24",
                "+holidays/lunar_new_year@2042-01-21", "-holidays/lunar_new_year@2025-01-29", "-holidays/lunar_new_year@2043-02-10",
                "+holidays/diwali@2026-11-07", "+holidays/diwali@2042-11-13", "-holidays/diwali@2042-11-14", "-holidays/diwali@2043-11-02",
                "+holidays/ramadan@2026-02-18", "+holidays/ramadan@2026-03-19", "-holidays/ramadan@2026-02-17", "-holidays/ramadan@2026-03-20",
                "+holidays/ramadan@2030-01-06", "+holidays/ramadan@2030-12-30", "+holidays/ramadan@2031-01-10", "-holidays/ramadan@2030-12-20",
                "+holidays/eid_al_adha@2026-05-26", "+holidays/eid_al_adha@2026-05-28", "-holidays/eid_al_adha@2026-05-29",
                "+holidays/christmas@2026-12-24", "-holidays/christmas@2027-01-01", "+holidays/halloween@2026-11-03", "-holidays/halloween@2026-10-24",
                "+holidays/independence_day.us@2026-07-03", "-holidays/independence_day.us@2026-07-06", "+holidays/independence_day.US@2026-07-04",
                "-holidays/nope@2026-07-04");
    }

    @Test
    void seasonsZodiacAndYears() {
        // year/only/N holds only in year N, and year/including/N holds from N onward. A year_
        // prefix is accepted, but a two-digit year, an extra segment or an unknown mode is
        // rejected. Dots and colons work as separators, and the year prefix may be left off.
        check("+seasons/winter@2026-02-28", "-seasons/winter@2026-03-01", "+seasons/autumn@2026-11-30",
                "+zodiac/capricorn@2026-12-22", "+zodiac/capricorn@2026-01-19", "-zodiac/capricorn@2026-12-21", "-zodiac/capricorn@2026-01-20",
                "+zodiac/sagittarius@2026-12-21", "+zodiac/aquarius@2026-01-20", "+zodiac/pisces@2024-02-29", "-zodiac/aquarius@2024-02-29",
                "+zodiac/aries@2026-03-21", "-zodiac/aries@2026-03-20",
                "+year/only/2024@2024-06-01", "-year/only/2024@2025-01-01", "+year/including/2020@2030-01-01", "-year/including/2020@2019-12-31",
                "+year/only/year_2024@2024-06-01", "-year/only/24@2024-06-01", "-year/only/2024/x@2024-06-01", "-year/sometimes/2024@2024-06-01",
                "+year.only.2024@2024-06-01", "+year:including.year_2000@2024-06-01", "-year.only.2024.1@2024-06-01",
                "+including/2020@2024-06-01", "+only/year_2024@2024-06-01");
    }

    @Test
    void normalisationAndLegacyForms() {
        // Spaces, backslashes, doubled slashes and case are normalised away. Singular group names,
        // dotted forms and bare names are all accepted. An id that normalises to nothing is
        // inactive.
        check("+ \\Holidays//Christmas/ @2026-12-25", "+holiday/christmas@2026-12-25", "+holidays.christmas@2026-12-25", "+christmas@2026-12-25",
                "+season/summer@2026-07-01", "+seasons.summer@2026-07-01", "+zodiac.leo@2026-08-01", "+leo@2026-08-01",
                "+independence_day/us@2026-07-04", "+year//only//2024@2024-01-01", "- / @2026-01-01");
        // A null id is inactive rather than raising an error.
        assertFalse(SpecialCalendar.isActive(null, LocalDate.of(2026, 1, 1)));
        // Trace: trimming, lowering, turning backslashes into slashes, collapsing repeats and
        // stripping the outer slashes turns " /A\\B// " into "a/b".
        assertEquals("a/b", SpecialGate.norm(" /A\\\\B// "));
    }

    @Test
    void birthdayClamping() {
        // BIRTHDAY is static, so the old value is restored in finally to keep other tests
        // unaffected.
        String old = GlobalConfig.BIRTHDAY;
        try {
            // Each row is a setting followed by signed dates. Month 02 day 29 falls on day 28 in a
            // common year; day 00 clamps up to the 1st; day 31 in a 30-day month clamps to the
            // 30th; a full year-month-day setting with spaces uses its month and day. Month 13,
            // single-digit fields and an empty string give no birthday.
            String[][] cases = {{"02-29", "+2027-02-28", "+2028-02-29", "-2028-02-28"}, {"04-00", "+2026-04-01"}, {"04-31", "+2026-04-30"},
                    {" 1990-03-05 ", "+2026-03-05", "-2026-03-04"}, {"13-01", "-2026-01-13"}, {"3-5", "-2026-03-05"}, {"", "-2026-01-01"}};
            for (String[] c : cases) {
                GlobalConfig.BIRTHDAY = c[0];
                // Puts the sign back in front, so each date becomes a full check case for
                // holidays/birthday.
                for (int i = 1; i < c.length; i++) check(c[i].charAt(0) + "holidays/birthday@" + c[i].substring(1));
            }
        } finally {
            GlobalConfig.BIRTHDAY = old;
        }
    }
}
