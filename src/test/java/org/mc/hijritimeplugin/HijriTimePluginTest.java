package org.mc.hijritimeplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.time.ZoneId;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.Collections;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubserver.ConsoleServer;
import stubserver.ConsoleServer.OnlinePlayer;

/** Each test runs the plug-in on the stand-in server, loaded from the shipped plugin.yml and config.yml. */
class HijriTimePluginTest {

    private static final String PREFIX = "§6[Hijri] §r";

    @TempDir
    File dir;
    private ConsoleServer server;
    private HijriTimePlugin plugin;

    @BeforeEach
    void enable() throws Exception {
        server = new ConsoleServer(dir, true);
        plugin = (HijriTimePlugin) server.load(getClass().getClassLoader());
    }

    private static HijrahDate today() {
        return HijrahDate.now(ZoneId.of("Asia/Riyadh"));
    }

    private String numeric() {
        HijrahDate h = today();
        return String.format("%02d/%02d/%d", h.get(ChronoField.DAY_OF_MONTH), h.get(ChronoField.MONTH_OF_YEAR), h.get(ChronoField.YEAR_OF_ERA));
    }

    private String full(String monthName) {
        HijrahDate h = today();
        return String.format("%02d %s %d AH", h.get(ChronoField.DAY_OF_MONTH), monthName, h.get(ChronoField.YEAR_OF_ERA));
    }

    private String monthName(String list) {
        return plugin.cfg().getStringList("months." + list).get(today().get(ChronoField.MONTH_OF_YEAR) - 1);
    }

    private static long count(List<String> lines, String part) {
        return lines.stream().filter(l -> l.contains(part)).count();
    }

    @Test
    void enableWritesConfigAndRegistersCommand() {
        assertTrue(new File(dir, "plugins/HijriTimePlugin/config.yml").isFile());
        assertTrue(plugin.getCommand("hdate").getExecutor() instanceof HijriCommand);
    }

    @Test
    void hdateShowsTodayAndActionBar() {
        OnlinePlayer ali = server.join("Ali");
        ali.messages.clear();
        server.dispatch(ali, "hdate");
        assertEquals(4, ali.messages.size());
        assertTrue(ali.messages.get(2).startsWith(PREFIX + "§f" + full(monthName("en")) + " §7(" + numeric() + ")"));
        assertEquals(1, ali.actionBar.size());
        assertTrue(ali.actionBar.get(0).contains(full(monthName("en"))));
    }

    @Test
    void helpAndFormat() {
        server.dispatch(server.console, "hdate HELP");
        assertEquals(6, server.console.messages.size());
        assertEquals(PREFIX + "§e/hdate reload §7- reload config.yml", server.console.messages.get(2));
        server.console.messages.clear();
        server.dispatch(server.console, "hdate format");
        assertEquals(8, server.console.messages.size());
        assertEquals(PREFIX + "numeric: " + numeric(), server.console.messages.get(1));
        assertEquals(PREFIX + "month_name: " + monthName("en"), server.console.messages.get(4));
    }

    @Test
    void reloadReadsTheFileAndNeedsAdmin() throws Exception {
        File file = new File(dir, "plugins/HijriTimePlugin/config.yml");
        Files.writeString(file.toPath(), Files.readString(file.toPath()).replace("Today's Hijri date", "Changed title"));
        OnlinePlayer omar = server.join("Omar");
        server.dispatch(omar, "hdate reload");
        assertEquals(PREFIX + "§cYou do not have permission.", omar.messages.get(omar.messages.size() - 1));
        server.dispatch(server.console, "hdate reload");
        server.dispatch(server.console, "hdate");
        assertEquals(List.of(PREFIX + "§aConfiguration reloaded.", PREFIX + "§7--------------------", PREFIX + "§eChanged title"),
                server.console.messages.subList(0, 3));
    }

    @Test
    void toggleannounceFlipsTheSettingInTheFile() {
        server.dispatch(server.console, "hdate toggleannounce");
        assertEquals(PREFIX + "§cDate-change announcement disabled.", server.console.messages.get(0));
        assertFalse(FileConfiguration.load(new File(dir, "plugins/HijriTimePlugin/config.yml")).getBoolean("auto_announce.enabled", true));
        server.dispatch(server.console, "hdate toggleannounce");
        assertEquals(PREFIX + "§aDate-change announcement enabled.", server.console.messages.get(1));
    }

    @Test
    void parseReplacesPlaceholdersForPlayersOnly() throws Exception {
        OnlinePlayer ali = server.join("Ali", "hijritime.admin");
        server.dispatch(ali, "hdate parse Year  %hijri_year%");
        server.dispatch(ali, "hdate parse");
        assertEquals(List.of("Year " + today().get(ChronoField.YEAR_OF_ERA), PREFIX + "Usage: /hdate parse <text>"),
                ali.messages.subList(ali.messages.size() - 2, ali.messages.size()));
        server.dispatch(server.console, "hdate parse x");
        assertEquals(PREFIX + "§cOnly players can use this.", server.console.messages.get(0));

        ConsoleServer withoutPapi = new ConsoleServer(new File(dir, "other"), false);
        withoutPapi.load(getClass().getClassLoader());
        OnlinePlayer omar = withoutPapi.join("Omar", "hijritime.admin");
        withoutPapi.dispatch(omar, "hdate parse %hijri_year%");
        assertEquals(PREFIX + "§cPlaceholderAPI is not installed.", omar.messages.get(omar.messages.size() - 1));
    }

    @Test
    void tabCompletesTheSubcommand() {
        assertEquals(List.of("toggleannounce"), server.complete(server.console, "hdate T"));
        assertEquals(List.of("reload"), server.complete(server.console, "hdate re"));
        assertEquals(5, server.complete(server.console, "hdate ").size());
        assertEquals(List.of(), server.complete(server.console, "hdate parse "));
    }

    @Test
    void placeholdersAnswerEachKey() {
        OnlinePlayer ali = server.join("Ali");
        HijrahDate h = today();
        String expected = String.join(" ", full(monthName("en")), numeric(),
                String.format("%02d", h.get(ChronoField.DAY_OF_MONTH)), String.format("%02d", h.get(ChronoField.MONTH_OF_YEAR)),
                monthName("en"), monthName("en_short"), String.valueOf(h.get(ChronoField.YEAR_OF_ERA)), "%hijri_nope%");
        assertEquals(expected, PlaceholderAPI.setPlaceholders(ali,
                "%hijri_date% %hijri_date_numeric% %hijri_day% %hijri_month% %hijri_month_name% %hijri_MONTH_NAME_SHORT% %hijri_year% %hijri_nope%"));
        assertTrue(PlaceholderAPI.setPlaceholders(ali, "%hijri_time_riyadh%").matches("\\d\\d:\\d\\d"));
    }

    @Test
    void announcesAChangedDateOnceAndStopsWhenToggledOff() {
        OnlinePlayer notified = server.join("Ali", "hijritime.notify", "hijritime.admin");
        OnlinePlayer other = server.join("Omar");
        plugin.cfg().set("months.en", Collections.nCopies(12, "Firstmonth"));
        server.tick(600);
        assertEquals(1, count(notified.messages, "Firstmonth"));
        assertEquals(0, count(other.messages, "Firstmonth"));

        plugin.cfg().set("auto_announce.permission_only", false);
        plugin.cfg().set("months.en", Collections.nCopies(12, "Secondmonth"));
        server.tick(600);
        assertEquals(1, count(notified.messages, "Secondmonth"));
        assertEquals(1, count(other.messages, "Secondmonth"));

        server.dispatch(notified, "hdate toggleannounce");
        plugin.cfg().set("months.en", Collections.nCopies(12, "Thirdmonth"));
        server.tick(1200);
        assertEquals(0, count(notified.messages, "Thirdmonth"));
    }

    @Test
    void joinMessageOnlyWhenEnabled() {
        assertEquals(1, count(server.join("Ali").messages, full(monthName("en"))));
        plugin.cfg().set("join_message.enabled", false);
        assertTrue(server.join("Omar").messages.isEmpty());
    }

    @Test
    void hijriDateRules() {
        FileConfiguration cfg = plugin.cfg();
        cfg.set("timezone", "Nowhere/City");
        assertEquals(ZoneId.of("Asia/Riyadh"), HijriDate.zone(cfg));
        cfg.set("language", "AR");
        assertEquals(monthName("ar"), HijriDate.now(cfg).monthName);
        assertEquals(monthName("ar_short"), HijriDate.now(cfg).monthNameShort);
        cfg.set("months.ar", List.of("one", "two"));
        assertEquals(String.valueOf(today().get(ChronoField.MONTH_OF_YEAR)), HijriDate.now(cfg).monthName);
    }
}
