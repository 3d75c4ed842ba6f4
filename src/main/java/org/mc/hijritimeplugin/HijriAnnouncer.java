/*
 * Announces the Hijri date to online players when it changes. `start` reads the config, records
 * the current full date and schedules a repeating task on the main server thread. Each run
 * compares a fresh date with the stored one and broadcasts the announcement block only when they
 * differ. `taskId` and `lastHijriFull` are the state shared between these calls. `start` always
 * calls `stop` first, so calling it again (as the plugin's config reload does) replaces the old
 * task instead of adding a second one.
 */
package org.mc.hijritimeplugin;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class HijriAnnouncer {

    private final HijriTimePlugin plugin;
    /**
     * -1 means no task is scheduled; `stop` relies on this to skip the cancel call.
     */
    private int taskId = -1;
    /**
     * Full date text from the last check, used only to detect a change of date.
     */
    private String lastHijriFull = null;

    public HijriAnnouncer(HijriTimePlugin plugin) {
        this.plugin = plugin;
    }

    public void start() {
        stop();

        FileConfiguration cfg = plugin.cfg();
        boolean enabled = cfg.getBoolean("auto_announce.enabled", true);
        if (!enabled) return;

        int intervalSec = cfg.getInt("auto_announce.interval_seconds", 30);
        // Intervals below 5 seconds are raised to 5, so a value of 0 or less never schedules a
        // task every tick.
        if (intervalSec < 5) intervalSec = 5;

        HijriDate.Parts p = HijriDate.now(cfg);
        // Seeding with today's date means the first run after a start or reload does not announce
        // the day that is already current.
        lastHijriFull = p.full();

        // Bukkit runs 20 ticks per second, so the default 30 seconds becomes 600 ticks; the same
        // value is used for the first delay and the period.
        long ticks = intervalSec * 20L;

        taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
            @Override
            public void run() {
                checkAndAnnounce();
            }
        }, ticks, ticks);
    }

    public void stop() {
        if (taskId != -1) {
            Bukkit.getScheduler().cancelTask(taskId);
            taskId = -1;
        }
    }

    private void checkAndAnnounce() {
        FileConfiguration cfg = plugin.cfg();
        HijriDate.Parts p = HijriDate.now(cfg);

        String now = p.full();
        // Guards the case where a run happens without a seeded value; it only records the date, so
        // no announcement is sent.
        if (lastHijriFull == null) {
            lastHijriFull = now;
            return;
        }

        // The comparison uses the full text, which includes the month name, so a change of month
        // names also counts as a change. A new day is announced at the first run after it begins,
        // up to one interval late.
        if (!now.equals(lastHijriFull)) {
            lastHijriFull = now;

            // Defaults to true, so without this key only players holding hijritime.notify are
            // told.
            boolean permissionOnly = cfg.getBoolean("auto_announce.permission_only", true);

            if (permissionOnly) {
                for (Player pl : Bukkit.getOnlinePlayers()) {
                    if (pl.hasPermission("hijritime.notify")) {
                        MessageRenderer.sendBlock(
                                pl, cfg,
                                "auto_announce.message.header",
                                "auto_announce.message.title",
                                "auto_announce.message.line",
                                "auto_announce.message.footer",
                                p
                        );
                    }
                }
            } else {
                for (Player pl : Bukkit.getOnlinePlayers()) {
                    MessageRenderer.sendBlock(
                            pl, cfg,
                            "auto_announce.message.header",
                            "auto_announce.message.title",
                            "auto_announce.message.line",
                            "auto_announce.message.footer",
                            p
                    );
                }
            }
        }
    }
}
