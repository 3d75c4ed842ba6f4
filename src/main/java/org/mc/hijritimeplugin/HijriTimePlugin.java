/*
 * Plugin entry point. On enable it creates and loads config.yml, sets up /hdate, registers the
 * placeholder expansion when PlaceholderAPI is present, starts the announcer and registers the
 * join listener. reloadConfig is overridden so every reload, including those from commands, also
 * restarts the announcer with the new settings; cfg() is the shared way other classes read the
 * live config.
 */
package org.mc.hijritimeplugin;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class HijriTimePlugin extends JavaPlugin {

    /**
     * Static handle returned by get(), set at the start of onEnable.
     */
    private static HijriTimePlugin instance;
    private HijriAnnouncer announcer;

    @Override
    public void onEnable() {
        instance = this;

        // Create/load config
        saveDefaultConfig();
        // During onEnable the announcer is still null here, so this reload only loads the file.
        reloadConfig();

        // Register /hdate
        PluginCommand cmd = getCommand("hdate");
        // getCommand returns null if "hdate" is not declared in plugin.yml; in that case the
        // command is left unregistered instead of failing the enable.
        if (cmd != null) {
            cmd.setExecutor(new HijriCommand(this));
            cmd.setTabCompleter(new HijriTabCompleter());
        }

        // PlaceholderAPI hook (optional)
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            try {
                new HijriPlaceholder(this).register();
                getLogger().info("PlaceholderAPI hooked: %hijri_date% etc.");
            } catch (Throwable t) {
                getLogger().warning("Failed to register PlaceholderExpansion.");
                t.printStackTrace();
            }
        } else {
            getLogger().info("PlaceholderAPI not found (placeholders disabled).");
        }

        // Auto announcer
        announcer = new HijriAnnouncer(this);
        // Created after the config is loaded, so start does not load it through reloadConfig and
        // schedule a second task.
        announcer.start();

        // Join listener
        Bukkit.getPluginManager().registerEvents(new JoinListener(this), this);

        getLogger().info("HijriTimePlugin enabled.");
    }

    @Override
    public void onDisable() {
        // Null when onEnable stopped before creating the announcer.
        if (announcer != null) announcer.stop();
    }

    public static HijriTimePlugin get() {
        return instance;
    }

    @Override
    public void reloadConfig() {
        super.reloadConfig();
        // Stop is also done inside start, so calling it here as well has no further effect.
        if (announcer != null) {
            announcer.stop();
            announcer.start();
        }
    }

    public FileConfiguration cfg() {
        return getConfig();
    }
}
