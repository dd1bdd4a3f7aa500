// Stand-in for a BungeeCord proxy, which no registry here serves. The real PluginManager of bungeecord-api loads
// the plug-in; this class answers the members that it and the plug-in call, with one server, lobby, and throws for every other.
package ml.jadss.stubs;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class ProxyStandIn extends ProxyServer {
    private final Logger logger = Logger.getLogger("proxy");
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager(this);
    private final Set<String> channels = new HashSet<>();
    /**
     * Answers are looked up by method name, so every sendMessage overload lands here and only the
     * one taking a single BaseComponent works; BungeeCord's console takes all of them.
     */
    private final CommandSender console = standIn(CommandSender.class, Map.of("sendMessage", args -> {
        Runner.print("proxy> " + ((BaseComponent) args[0]).toPlainText());
        return null;
    }));
    ServerStandIn server;
    /**
     * sendData hands the bytes at once to the server, which drops them when no player came through
     * the proxy; BungeeCord queues such data by default until a player is on that server.
     */
    private final ServerInfo lobby = standIn(ServerInfo.class, Map.of("getName", args -> "lobby", "sendData", args -> {
        server.receive((String) args[0], (byte[]) args[1]);
        return true;
    }));
    // The connection to lobby, which sends the server's plug-in messages.
    final Server connection = standIn(Server.class, Map.of("getInfo", args -> lobby));

    ProxyStandIn(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    // An interface of the proxy's API that answers the members named and throws for every other.
    private static <T> T standIn(Class<T> type, Map<String, Function<Object[], Object>> answers) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Function<Object[], Object> answer = answers.get(method.getName());
            if(answer == null) throw new UnsupportedOperationException(method.getName());
            return answer.apply(args);
        }));
    }

    ProxiedPlayer player(String name) {
        // Only getName answers; every other ProxiedPlayer member throws, unlike BungeeCord.
        return standIn(ProxiedPlayer.class, Map.of("getName", args -> name));
    }

    void start() {
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    // A plug-in message from lobby through a player reaches the proxy's listeners when its channel is registered.
    void fromServer(ProxiedPlayer player, String channel, byte[] message) {
        if(channels.contains(channel)) pluginManager.callEvent(new PluginMessageEvent(connection, player, channel, message));
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        return name.equals(lobby.getName()) ? lobby : null;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public void registerChannel(String channel) {
        channels.add(channel);
    }

    @Override
    public CommandSender getConsole() {
        return console;
    }

    @Override
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    @Override public String getName() { throw new UnsupportedOperationException(); }
    @Override public String getVersion() { throw new UnsupportedOperationException(); }
    @Override public String getTranslation(String name, Object... args) { throw new UnsupportedOperationException(); }
    @Override public Collection<ProxiedPlayer> getPlayers() { throw new UnsupportedOperationException(); }
    @Override public ProxiedPlayer getPlayer(String name) { throw new UnsupportedOperationException(); }
    @Override public ProxiedPlayer getPlayer(UUID uuid) { throw new UnsupportedOperationException(); }
    @Override public Map<String, ServerInfo> getServers() { throw new UnsupportedOperationException(); }
    @Override public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException(); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw new UnsupportedOperationException(); }
    @Override public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException(); }
    @Override public void setReconnectHandler(ReconnectHandler handler) { throw new UnsupportedOperationException(); }
    @Override public void stop() { throw new UnsupportedOperationException(); }
    @Override public void stop(String reason) { throw new UnsupportedOperationException(); }
    @Override public void unregisterChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getChannels() { throw new UnsupportedOperationException(); }
    @Override public String getGameVersion() { throw new UnsupportedOperationException(); }
    @Override public int getProtocolVersion() { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    /**
     * Throws here, unlike BungeeCord, which gives the proxy's task scheduler, so a proxy-side
     * plug-in that schedules work fails under this class.
     */
    @Override public TaskScheduler getScheduler() { throw new UnsupportedOperationException(); }
    @Override public int getOnlineCount() { throw new UnsupportedOperationException(); }
    @Override public void broadcast(String message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent... message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent message) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getDisabledCommands() { throw new UnsupportedOperationException(); }
    @Override public ProxyConfig getConfig() { throw new UnsupportedOperationException(); }
    @Override public Collection<ProxiedPlayer> matchPlayer(String match) { throw new UnsupportedOperationException(); }
    @Override public Title createTitle() { throw new UnsupportedOperationException(); }
    @Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }
}
