/*
 * Bukkit-side plugin that connects the server to the shared JadProxyJoin core: the constructor
 * hands this instance to JadProxyJoin.init, and onEnable asks the core to enable. It supplies the
 * platform operations the core uses, such as console output with colour codes, sends on the single
 * plugin channel, config loading and listener registration. It also owns two name lists that the
 * listeners share. PMessageListener fills the allowed list. PlayerJoinListener polls that list and
 * clears both lists. OtherListeners reads the blocked list.
 */
package ml.jadss.jadproxyjoin.spigot;

import java.util.ArrayList;
import java.util.List;

import ml.jadss.jadproxyjoin.JadProxyJoin;
import ml.jadss.jadproxyjoin.spigot.listeners.OtherListeners;
import ml.jadss.jadproxyjoin.spigot.listeners.PMessageListener;
import ml.jadss.jadproxyjoin.spigot.listeners.PlayerJoinListener;
import ml.jadss.jadproxyjoin.spigot.listeners.PreventListener;
import ml.jadss.jadproxyjoin.utils.Configuration;
import ml.jadss.jadproxyjoin.utils.InstanceType;
import ml.jadss.jadproxyjoin.utils.PluginInstance;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitPlugin extends JavaPlugin implements PluginInstance {

    /**
     * Names whose tab completion OtherListeners cancels; PlayerJoinListener removes a name here
     * once that player's join is verified.
     */
    private final List<String> playersBlocked = new ArrayList<>();

    public List<String> getPlayersBlocked() {
        return playersBlocked;
    }

    /**
     * Names verified by a proxy message; PMessageListener adds a name without checking for
     * duplicates and schedules its removal after the configured delay, and PlayerJoinListener
     * removes it on acceptance.
     */
    private final List<String> playersAllowed = new ArrayList<>();

    public List<String> getPlayersAllowed() {
        return playersAllowed;
    }

    public BukkitPlugin() {
        // Runs in the constructor, so the core already holds this instance when onEnable calls
        // enable.
        JadProxyJoin.init(this);
    }

    @Override
    public void onEnable() {
        JadProxyJoin.getInstance().enable();
    }

    @Override
    public InstanceType getMode() {
        return InstanceType.BUKKIT;
    }

    @Override
    public String getVersion() {
        return getDescription().getVersion();
    }

    @Override
    public void sendConsoleMessage(String text) {
        // '&' codes are turned into colour codes, so config text like "&aVerified" shows in
        // colour.
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', text));
    }

    @Override
    public void sendData(byte[] bytes) {
        // Uses the plugin's one channel, which must have been registered as outgoing in register
        // first.
        Bukkit.getServer().sendPluginMessage(this, JadProxyJoin.getChannel(), bytes);
    }

    @Override
    public void sendDataToServer(String server, byte[] bytes) {
        // Targeting a named server is not supported on this side; the call always throws.
        throw new UnsupportedOperationException("Cannot use this! stop!");
    }

    @Override
    public Configuration loadConfiguration() {
        getConfig().options().copyDefaults();
        // Writes the bundled config.yml to the data folder only if no file exists there yet, so
        // edited settings are kept.
        saveDefaultConfig();

        FileConfiguration c = getConfig();

        boolean logMessages = c.getBoolean("global.log");
        String key = c.getString("global.key");

        // Bungee stuff
        String requestSent = c.getString("bungee.logMessages.requestSent");
        String verifiedBySpigot = c.getString("bungee.logMessages.verified");

        // Bukkit
        boolean warnVerifiedConnection = c.getBoolean("bukkit.verifiedProcess.enabled");
        String verifiedMessage = c.getString("bukkit.verifiedProcess.message");
        String kickMessage = c.getString("bukkit.verificationProcess.kickMessage");
        // Counted in server ticks: PlayerJoinListener kicks after this many timer runs and
        // PMessageListener drops an allowance after it.
        int delay = c.getInt("bukkit.verificationProcess.delay");
        String connectedDirectly = c.getString("bukkit.logMessages.connectedDirectly");
        String connectionVerified = c.getString("bukkit.logMessages.connectionVerified");

        // Argument order must match the constructor, where the verified message and delay come
        // before kickMessage.
        return new Configuration(logMessages, key, requestSent, verifiedBySpigot,
                warnVerifiedConnection, verifiedMessage, delay, kickMessage, connectedDirectly, connectionVerified);
    }

    @Override
    public void register() {
        // The same channel is registered for incoming and outgoing use; PMessageListener receives
        // on it and sendData writes on it.
        Bukkit.getMessenger().registerIncomingPluginChannel(this, JadProxyJoin.getChannel(), new PMessageListener());
        Bukkit.getMessenger().registerOutgoingPluginChannel(this, JadProxyJoin.getChannel());

        getServer().getPluginManager().registerEvents(new PlayerJoinListener(), this);
        getServer().getPluginManager().registerEvents(new PreventListener(), this);
        // Any exception from registering the tab listener is swallowed, so the plugin still
        // enables and only tab blocking is absent.
        try {
            getServer().getPluginManager().registerEvents(new OtherListeners(), this);
        } catch (Exception ignored) { }
    }
}
