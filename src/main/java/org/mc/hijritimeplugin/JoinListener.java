/*
 * On each player join, if join_message.enabled is set (it is off by default), reads the current
 * Hijri date and sends the join_message block to that player only. The config is read at every
 * join, so changes apply after a reload without registering the listener again.
 */
package org.mc.hijritimeplugin;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

    private final HijriTimePlugin plugin;

    public JoinListener(HijriTimePlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        FileConfiguration cfg = plugin.cfg();

        boolean enabled = cfg.getBoolean("join_message.enabled", false);
        if (!enabled) return;

        Player p = e.getPlayer();
        HijriDate.Parts parts = HijriDate.now(cfg);

        MessageRenderer.sendBlock(
                p, cfg,
                "join_message.message.header",
                "join_message.message.title",
                "join_message.message.line",
                "join_message.message.footer",
                parts
        );
    }
}
