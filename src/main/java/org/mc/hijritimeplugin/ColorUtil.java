/*
 * Turns text that uses '&' colour codes into Minecraft chat colours, and turns null into "".
 */
package org.mc.hijritimeplugin;

import org.bukkit.ChatColor;

public final class ColorUtil {
    private ColorUtil() {}
    public static String c(String s) {
        if (s == null) return "";
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
