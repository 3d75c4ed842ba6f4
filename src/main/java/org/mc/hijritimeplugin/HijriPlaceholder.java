/*
 * PlaceholderAPI expansion that serves %hijri_<key>% values. Each request computes a fresh date
 * from the current config, so values follow reloads without re-registering. persist() returning
 * true keeps the expansion registered when PlaceholderAPI reloads its expansions.
 */
package org.mc.hijritimeplugin;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class HijriPlaceholder extends PlaceholderExpansion {

    private final HijriTimePlugin plugin;

    public HijriPlaceholder(HijriTimePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "hijri";
    }

    @Override
    public String getAuthor() {
        return "org.mc";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        return true;
    }

    /**
     * Keys are matched ignoring case, and the player is not used. A null or unknown key returns
     * null, which PlaceholderAPI treats as an unrecognised placeholder.
     */
    @Override
    public String onPlaceholderRequest(Player player, String params) {
        if (params == null) return null;

        HijriDate.Parts p = HijriDate.now(plugin.cfg());
        String k = params.toLowerCase();

        if (k.equals("date")) return p.full();
        if (k.equals("date_numeric")) return p.numeric();
        if (k.equals("day")) return p.day2();
        if (k.equals("month")) return p.month2();
        if (k.equals("month_name")) return p.monthName;
        if (k.equals("month_name_short")) return p.monthNameShort;
        if (k.equals("year")) return p.yearStr();
        if (k.equals("time_riyadh")) return p.timeHHmm();

        return null;
    }
}
