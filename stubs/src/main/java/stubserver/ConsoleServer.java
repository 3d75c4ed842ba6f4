// Stand-in for a Minecraft server: loads one plug-in, runs counted ticks and reads console lines.
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class ConsoleServer implements Server, PluginManager, BukkitScheduler {

    public final Sender console = new Sender("CONSOLE", null);
    private final File root;
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private JavaPlugin plugin;
    private long currentTick;
    private int nextTaskId = 1;

    /** Plug-ins' data folders go under root/plugins; placeholderApi lists the PlaceholderAPI stand-in. */
    public ConsoleServer(File root, boolean placeholderApi) {
        this.root = root;
        if (placeholderApi) plugins.put("PlaceholderAPI", new Plugin() {});
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml from the loader, creates its main class and enables it. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(root, "plugins/" + description.getName()));
        plugins.put(description.getName(), plugin);
        plugin.onEnable();
        return plugin;
    }

    public OnlinePlayer join(String name, String... permissions) {
        OnlinePlayer player = new OnlinePlayer(name, Set.of(permissions));
        players.put(name, player);
        PlayerJoinEvent event = new PlayerJoinEvent(player);
        handlers.forEach((method, listener) -> {
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return player;
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions for the last word of the line, which is empty after a trailing space. */
    public List<String> complete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null || command.getTabCompleter() == null) return List.of();
        return command.getTabCompleter().onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            currentTick++;
            for (Integer id : new ArrayList<>(tasks.keySet())) {
                Task task = tasks.get(id);
                if (task != null && task.due <= currentTick) {
                    task.due += task.period;
                    task.runnable.run();
                }
            }
        }
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin owner, Runnable task, long delay, long period) {
        int id = nextTaskId++;
        tasks.put(id, new Task(task, currentTick + Math.max(1, delay), Math.max(1, period)));
        return id;
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.put(method, listener);
            }
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    /** Runs one typed line: join, as, tab, or a command line for the console. */
    public void consoleLine(String line) {
        if (line.isBlank()) return;
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("join")) {
            join(words[1], Arrays.copyOfRange(words, 2, words.length));
        } else if (words[0].equals("as")) {
            OnlinePlayer player = players.get(words[1]);
            if (player == null) console.sendMessage("No player named " + words[1]);
            else dispatch(player, line.trim().split("\\s+", 3)[2]);
        } else if (words[0].equals("tab")) {
            console.sendMessage(String.valueOf(complete(console, line.stripLeading().substring(4))));
        } else {
            dispatch(console, line);
        }
    }

    /** Usage: ConsoleServer PLUGIN.jar [--no-placeholderapi]; reads lines until stop or end of input. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
        List<String> options = new ArrayList<>(Arrays.asList(args));
        ConsoleServer server = new ConsoleServer(new File("."), !options.remove("--no-placeholderapi"));
        URL jar = new File(options.get(0)).toURI().toURL();
        server.load(new URLClassLoader(new URL[] {jar}, ConsoleServer.class.getClassLoader()));
        Thread ticker = new Thread(() -> {
            // 20 ticks a second, as on a server; the lock keeps ticks and typed lines apart.
            while (true) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (server) {
                    server.tick(1);
                }
            }
        });
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            synchronized (server) {
                try {
                    server.consoleLine(line);
                } catch (RuntimeException e) {
                    System.out.println("Error: " + e);
                }
            }
        }
        synchronized (server) {
            server.plugin.onDisable();
        }
        ticker.interrupt();
    }

    private static final class Task {
        final Runnable runnable;
        final long period;
        long due;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    /** A command sender that keeps and prints each line; null permissions hold every permission. */
    public static class Sender implements CommandSender {
        public final List<String> messages = new ArrayList<>();
        final String name;
        private final Set<String> permissions;

        Sender(String name, Set<String> permissions) {
            this.name = name;
            this.permissions = permissions;
        }

        @Override
        public void sendMessage(String message) {
            messages.add(message);
            System.out.println(permissions == null ? message : "[" + name + "] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return permissions == null || permissions.contains(permission);
        }
    }

    public static class OnlinePlayer extends Sender implements Player {
        public final List<String> actionBar = new ArrayList<>();

        OnlinePlayer(String name, Set<String> permissions) {
            super(name, permissions);
        }

        @Override
        public Spigot spigot() {
            return new Spigot() {
                @Override
                public void sendMessage(ChatMessageType position, BaseComponent... components) {
                    String text = BaseComponent.toLegacyText(components);
                    actionBar.add(text);
                    System.out.println("[" + name + " action bar] " + text);
                }
            };
        }
    }
}
