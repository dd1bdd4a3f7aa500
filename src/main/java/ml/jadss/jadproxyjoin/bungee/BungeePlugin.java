/*
 * Runs the core on the proxy side as its PluginInstance. The proxy constructs this class, and the
 * constructor initializes the shared JadProxyJoin core, which calls back into loadConfiguration
 * and sendConsoleMessage. onEnable later triggers register, which opens the plugin channel and
 * attaches the chat, plugin-message and server-connect listeners. A synchronized list of blocked
 * player names ties the listeners together: ServerConnectListener adds a name on each backend
 * connection, and PluginMessageListener removes it when a verified packet arrives. Outgoing bytes
 * always go to a named backend server, and the server-less sendData is refused.
 */
package ml.jadss.jadproxyjoin.bungee;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ml.jadss.jadproxyjoin.JadProxyJoin;
import ml.jadss.jadproxyjoin.bungee.listeners.PlayerChatListener;
import ml.jadss.jadproxyjoin.bungee.listeners.PluginMessageListener;
import ml.jadss.jadproxyjoin.bungee.listeners.ServerConnectListener;
import ml.jadss.jadproxyjoin.utils.Configuration;
import ml.jadss.jadproxyjoin.utils.InstanceType;
import ml.jadss.jadproxyjoin.utils.PluginInstance;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class BungeePlugin extends Plugin implements PluginInstance {
    /**
     * Stores names rather than UUIDs; each connection adds an entry and List.remove drops only the
     * first match, so a name added twice needs two verified replies to clear.
     */
    private final List<String> playersBlocked = Collections.synchronizedList(new ArrayList<>());
    public List<String> getPlayersBlocked() {
        return playersBlocked;
    }

    /**
     * Because init happens here, creating a second instance in the same JVM throws from
     * JadProxyJoin.init.
     */
    public BungeePlugin() {
        JadProxyJoin.init(this);
    }

    @Override
    public void onEnable() {
        JadProxyJoin.getInstance().enable();
    }

    @Override
    public InstanceType getMode() {
        return InstanceType.BUNGEE;
    }

    @Override
    public String getVersion() {
        return getDescription().getVersion();
    }

    @Override
    public void sendConsoleMessage(String text) {
        getProxy().getConsole().sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&', text)));
    }

    @Override
    public void sendData(byte[] bytes) {
        // On the proxy there is no single implicit server to send to, so callers must use
        // sendDataToServer.
        throw new UnsupportedOperationException("This is not usable at bungeecord plugin version.");
    }

    @Override
    public void sendDataToServer(String server, byte[] bytes) {
        // The true flag asks Bungee to queue the message when that server has no connected player
        // to carry it.
        getProxy().getServerInfo(server).sendData(JadProxyJoin.getChannel(), bytes, true);
    }

    @Override
    public Configuration loadConfiguration() {
        // mkdir creates only the last directory level, which is enough for the plugin's own data
        // folder.
        if(!getDataFolder().exists()) getDataFolder().mkdir();
        net.md_5.bungee.config.Configuration c;
        File file = new File(getDataFolder(), "config.yml");
        try {
            // The bundled default is copied only when no file exists, so edits to config.yml
            // survive restarts.
            if(!file.exists()) Files.copy(getResourceAsStream("config.yml"), file.toPath());
            c = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
        } catch (IOException ex) {
            ex.printStackTrace();
            // Rethrowing makes construction of the core fail rather than run without a key.
            throw new IllegalStateException("Could not load " + file, ex);
        }
        // Both the proxy (global, bungee) and backend (bukkit) sections are read, because both
        // sides share the same Configuration type.
        boolean logMessages = c.getBoolean("global.log");
        String key = c.getString("global.key");
        String requestSent = c.getString("bungee.logMessages.requestSent");
        String verifiedBySpigot = c.getString("bungee.logMessages.verified");
        boolean warnVerifiedConnection = c.getBoolean("bukkit.verifiedProcess.enabled");
        String verifiedMessage = c.getString("bukkit.verifiedProcess.message");
        String kickMessage = c.getString("bukkit.verificationProcess.kickMessage");
        int delay = c.getInt("bukkit.verificationProcess.delay");
        String connectedDirectly = c.getString("bukkit.logMessages.connectedDirectly");
        String connectionVerified = c.getString("bukkit.logMessages.connectionVerified");
        // Argument order follows the Configuration constructor, so delay is passed before
        // kickMessage even though it is read after it.
        return new Configuration(
                logMessages,
                key,
                requestSent,
                verifiedBySpigot,
                warnVerifiedConnection,
                verifiedMessage,
                delay,
                kickMessage,
                connectedDirectly,
                connectionVerified);
    }

    @Override
    public void register() {
        getProxy().registerChannel(JadProxyJoin.getChannel());
        getProxy().getPluginManager().registerListener(this, new PlayerChatListener());
        getProxy().getPluginManager().registerListener(this, new PluginMessageListener());
        getProxy().getPluginManager().registerListener(this, new ServerConnectListener());
    }
}
