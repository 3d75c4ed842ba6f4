package org.mc.hijritimeplugin;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public final class ActionBarUtil {
    private ActionBarUtil() {}
    public static void sendActionBar(Player player, String message) {
        // Legacy text keeps the § colour codes that ColorUtil already translated.
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(message));
    }
}
