/*
 * Sends a block of up to four chat lines (header, title, line, footer) whose config paths the
 * caller supplies. This lets the command, the announcer and the join listener share one format.
 * Each line is colour-translated, has its {…} variables filled in and gets messages.prefix in
 * front.
 */
package org.mc.hijritimeplugin;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public final class MessageRenderer {

    private MessageRenderer() {}

    public static void sendBlock(CommandSender sender, FileConfiguration cfg,
                                 String headerPath, String titlePath, String linePath, String footerPath,
                                 HijriDate.Parts p) {

        String prefix = ColorUtil.c(cfg.getString("messages.prefix", ""));

        String header = ColorUtil.c(cfg.getString(headerPath, ""));
        String title  = ColorUtil.c(cfg.getString(titlePath, ""));
        String line   = ColorUtil.c(cfg.getString(linePath, ""));
        String footer = ColorUtil.c(cfg.getString(footerPath, ""));

        header = replaceVars(header, p);
        title  = replaceVars(title, p);
        line   = replaceVars(line, p);
        footer = replaceVars(footer, p);

        // Lines that are missing or empty after substitution are skipped, so setting a key to ""
        // hides that line.
        if (!header.isEmpty()) sender.sendMessage(prefix + header);
        if (!title.isEmpty())  sender.sendMessage(prefix + title);
        if (!line.isEmpty())   sender.sendMessage(prefix + line);
        if (!footer.isEmpty()) sender.sendMessage(prefix + footer);
    }

    /**
     * Replaces each token in turn with String.replace, and null input gives "". The braces keep
     * {month} from matching inside {month_name}, and {date} from matching inside {date_numeric}.
     * Colour codes are translated before this step, so '&' codes inside substituted values such as
     * month names stay as typed.
     */
    public static String replaceVars(String s, HijriDate.Parts p) {
        if (s == null) return "";
        return s
                .replace("{date}", p.full())
                .replace("{date_numeric}", p.numeric())
                .replace("{day}", p.day2())
                .replace("{month}", p.month2())
                .replace("{month_name}", p.monthName)
                .replace("{month_name_short}", p.monthNameShort)
                .replace("{year}", p.yearStr())
                .replace("{time}", p.timeHHmm());
    }
}
