/*
 * Reads the current date and time in the configured zone and converts it to the Hijri calendar
 * with java.time's HijrahDate. The result is an immutable Parts value holding the numbers,
 * localised month names and time. Parts offers the string forms used by commands, placeholders and
 * messages. Month names come from config lists chosen by the language key, with the month number
 * as the fallback.
 */
package org.mc.hijritimeplugin;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public final class HijriDate {

    private HijriDate() {}

    /**
     * Returns the zone named by `timezone`, or Asia/Riyadh when the key is missing or the id
     * cannot be parsed. Any failure from ZoneId.of is caught, so this call does not throw.
     */
    public static ZoneId zone(FileConfiguration cfg) {
        String tz = cfg.getString("timezone", "Asia/Riyadh");
        try {
            return ZoneId.of(tz);
        } catch (Throwable ignored) {
            return ZoneId.of("Asia/Riyadh");
        }
    }

    public static Parts now(FileConfiguration cfg) {
        ZoneId zone = zone(cfg);

        // Date and time come from one clock reading, so a call at midnight cannot mix two days.
        LocalDateTime now = LocalDateTime.now(zone);
        HijrahDate hNow = HijrahDate.from(now.toLocalDate());

        // YEAR_OF_ERA is the year counted in the Hijri era.
        int y = hNow.get(ChronoField.YEAR_OF_ERA);
        int m = hNow.get(ChronoField.MONTH_OF_YEAR);
        int d = hNow.get(ChronoField.DAY_OF_MONTH);

        // Any language other than "ar", compared after lowercasing (so "AR" counts), selects the
        // English lists.
        String lang = cfg.getString("language", "en").toLowerCase();
        List<String> months = cfg.getStringList("months." + (lang.equals("ar") ? "ar" : "en"));

        List<String> monthsShort = cfg.getStringList("months." + (lang.equals("ar") ? "ar_short" : "en_short"));

        String monthName = safeMonthName(months, m);
        String monthNameShort = safeMonthName(monthsShort, m);

        return new Parts(y, m, d, monthName, monthNameShort, now.toLocalTime());
    }

    /**
     * Falls back to the month number as text when the list has fewer than 12 entries, when the
     * month is outside 1–12, or when the entry is blank. For example, month 9 with a missing list
     * gives "9".
     */
    private static String safeMonthName(List<String> list, int month1to12) {
        int idx = month1to12 - 1;
        if (list == null || list.size() < 12) return String.valueOf(month1to12);
        if (idx < 0 || idx > 11) return String.valueOf(month1to12);
        String v = list.get(idx);
        return (v == null || v.trim().isEmpty()) ? String.valueOf(month1to12) : v;
    }

    /**
     * Snapshot of one reading; each method formats the stored fields without reading the clock
     * again.
     */
    public static final class Parts {
        public final int year;
        public final int month;
        public final int day;
        public final String monthName;
        public final String monthNameShort;
        public final LocalTime time;

        public Parts(int year, int month, int day, String monthName, String monthNameShort, LocalTime time) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.monthName = monthName;
            this.monthNameShort = monthNameShort;
            this.time = time;
        }

        public String full() {
            // For example, day 5, month name "Ramadan", year 1446 gives "05 Ramadan 1446 AH".
            return String.format("%02d %s %d AH", day, monthName, year);
        }

        public String numeric() {
            // Day, month and year, e.g. "05/09/1446"; the year is not padded.
            return String.format("%02d/%02d/%d", day, month, year);
        }

        public String day2() {
            return String.format("%02d", day);
        }

        public String month2() {
            return String.format("%02d", month);
        }

        public String yearStr() {
            return String.valueOf(year);
        }

        public String timeHHmm() {
            // 24-hour time in the configured zone, e.g. 7:03 gives "07:03".
            return String.format("%02d:%02d", time.getHour(), time.getMinute());
        }
    }
}
