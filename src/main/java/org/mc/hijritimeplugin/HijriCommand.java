/*
 * Handles /hdate. The first argument, matched ignoring case, picks help, reload, toggleannounce,
 * format or parse; any other or no argument shows the date block. All subcommands except help and
 * the default view require hijritime.admin. Every branch returns true, so Bukkit never prints the
 * command's usage text. Each branch reads messages and date values from the config object fetched
 * at the start of the call.
 */
package org.mc.hijritimeplugin;

import java.util.Arrays;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class HijriCommand implements CommandExecutor {

    private final HijriTimePlugin plugin;

    public HijriCommand(HijriTimePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        FileConfiguration cfg = plugin.cfg();

        // /hdate help
        if (args.length > 0 && args[0].equalsIgnoreCase("help")) {
            // Each help line gets the prefix; a missing list gives no output at all.
            List<String> lines = cfg.getStringList("messages.help");
            String prefix = ColorUtil.c(cfg.getString("messages.prefix", ""));
            for (String s : lines) {
                sender.sendMessage(prefix + ColorUtil.c(s));
            }
            return true;
        }

        // /hdate reload
        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("hijritime.admin")) {
                sender.sendMessage(ColorUtil.c(cfg.getString("messages.prefix", "")) + ColorUtil.c(cfg.getString("messages.no_permission")));
                return true;
            }
            // This calls the plugin's override, which also stops and restarts the announcer so a
            // new interval or enabled flag takes effect at once.
            plugin.reloadConfig();
            sender.sendMessage(ColorUtil.c(cfg.getString("messages.prefix", "")) + ColorUtil.c(cfg.getString("messages.reloaded")));
            return true;
        }

        // /hdate toggleannounce
        if (args.length > 0 && args[0].equalsIgnoreCase("toggleannounce")) {
            if (!sender.hasPermission("hijritime.admin")) {
                sender.sendMessage(ColorUtil.c(cfg.getString("messages.prefix", "")) + ColorUtil.c(cfg.getString("messages.no_permission")));
                return true;
            }
            boolean enabled = cfg.getBoolean("auto_announce.enabled", true);
            // The flag is flipped in memory, written to disk, then reloaded; the reload restarts
            // the announcer, which then schedules itself or stays off to match the new value.
            cfg.set("auto_announce.enabled", !enabled);
            plugin.saveConfig();
            plugin.reloadConfig();

            // The message follows the old value: if announcing was enabled (true), it is now off
            // and announce_disabled is sent.
            String msg = enabled ? "messages.announce_disabled" : "messages.announce_enabled";
            sender.sendMessage(ColorUtil.c(cfg.getString("messages.prefix", "")) + ColorUtil.c(cfg.getString(msg)));
            return true;
        }

        // /hdate format
        if (args.length > 0 && args[0].equalsIgnoreCase("format")) {
            if (!sender.hasPermission("hijritime.admin")) {
                sender.sendMessage(ColorUtil.c(cfg.getString("messages.prefix", "")) + ColorUtil.c(cfg.getString("messages.no_permission")));
                return true;
            }

            // Admin view of every value the placeholders and {…} variables can produce, printed
            // without colour processing.
            HijriDate.Parts p = HijriDate.now(cfg);
            String prefix = ColorUtil.c(cfg.getString("messages.prefix", ""));

            sender.sendMessage(prefix + "full: " + p.full());
            sender.sendMessage(prefix + "numeric: " + p.numeric());
            sender.sendMessage(prefix + "day: " + p.day2());
            sender.sendMessage(prefix + "month: " + p.month2());
            sender.sendMessage(prefix + "month_name: " + p.monthName);
            sender.sendMessage(prefix + "month_name_short: " + p.monthNameShort);
            sender.sendMessage(prefix + "year: " + p.yearStr());
            sender.sendMessage(prefix + "riyadh_time: " + p.timeHHmm());
            return true;
        }

        // /hdate parse <text...>
        if (args.length > 0 && args[0].equalsIgnoreCase("parse")) {
            if (!sender.hasPermission("hijritime.admin")) {
                sender.sendMessage(ColorUtil.c(cfg.getString("messages.prefix", "")) + ColorUtil.c(cfg.getString("messages.no_permission")));
                return true;
            }
            // PlaceholderAPI resolves placeholders against a player, so the console and command
            // blocks are refused.
            if (!(sender instanceof Player)) {
                sender.sendMessage(ColorUtil.c(cfg.getString("messages.prefix", "")) + ColorUtil.c(cfg.getString("messages.players_only")));
                return true;
            }
            // Checked before any PlaceholderAPI call, so the sender gets a message instead of an
            // error when the plugin is absent.
            if (plugin.getServer().getPluginManager().getPlugin("PlaceholderAPI") == null) {
                sender.sendMessage(ColorUtil.c(cfg.getString("messages.prefix", "")) + ColorUtil.c(cfg.getString("messages.papi_missing")));
                return true;
            }
            if (args.length < 2) {
                sender.sendMessage(ColorUtil.c(cfg.getString("messages.prefix", "")) + "Usage: /hdate parse <text>");
                return true;
            }

            // Words after "parse" are joined with single spaces, e.g. ["parse", "%hijri_date%",
            // "today"] becomes "%hijri_date% today".
            String raw = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
            try {
                String out = PlaceholderAPI.setPlaceholders((Player) sender, raw);
                // A null result is sent as an empty line.
                if (out == null) out = "";
                sender.sendMessage(out);
            } catch (Throwable t) {
                sender.sendMessage(ColorUtil.c(cfg.getString("messages.prefix", "")) + "Error while parsing. Check console.");
                t.printStackTrace();
            }
            return true;
        }

        // Default: /hdate
        HijriDate.Parts p = HijriDate.now(cfg);

        // This is the default branch, reached when no subcommand matched.
        MessageRenderer.sendBlock(
                sender, cfg,
                "messages.hdate.header",
                "messages.hdate.title",
                "messages.hdate.line",
                "messages.hdate.footer",
                p
        );

        // Action bar (player only)
        if (sender instanceof Player) {
            // The action bar is off unless actionbar.enabled is set, and it is sent only to
            // players, never to the console.
            boolean abEnabled = cfg.getBoolean("actionbar.enabled", false);
            if (abEnabled) {
                String raw = cfg.getString("actionbar.message", "");
                // Colour codes are translated before the variables are filled in, in the same
                // order MessageRenderer uses.
                String msg = MessageRenderer.replaceVars(ColorUtil.c(raw), p);
                ActionBarUtil.sendActionBar((Player) sender, msg);
            }
        }

        return true;
    }
}
