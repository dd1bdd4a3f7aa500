// Stand-in for a Spigot server, which can't be had here: it loads the plug-ins of its folder, fires their events,
// runs their tasks on its ticks and passes plug-in messages between them and the proxy stand-in.
package ml.jadss.stubs;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;

import net.md_5.bungee.api.connection.ProxiedPlayer;

import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.PluginMessageListener;
import org.bukkit.plugin.messaging.PluginMessageListenerRegistration;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class ServerStandIn implements Server, PluginManager, Messenger, BukkitScheduler, ConsoleCommandSender {
    private record Handler(Listener listener, Method method) {}

    private final ProxyStandIn proxy;
    final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<PluginMessageListenerRegistration> incoming = new ArrayList<>();
    private final Set<String> outgoing = new HashSet<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    ServerStandIn(ProxyStandIn proxy) {
        this.proxy = proxy;
    }

    // Loads each jar of the folder from its plugin.yml, in a class loader of its own, and enables it.
    void loadPlugins(File folder) throws Exception {
        // Only onEnable is called, with no onLoad first and no dependency order, unlike Bukkit.
        for(File file : folder.listFiles((dir, name) -> name.endsWith(".jar"))) {
            PluginDescriptionFile description;
            try(JarFile jar = new JarFile(file)) {
                description = new PluginDescriptionFile(jar.getInputStream(jar.getEntry("plugin.yml")));
            }
            ClassLoader loader = new PluginClassLoader(file, description, new File(folder, description.getName()));
            Plugin plugin = (Plugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.onEnable();
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    @Override
    public Messenger getMessenger() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public void sendMessage(String message) {
        Runner.print("server> " + message);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found, where Bukkit also takes private handlers; priority and
        // ignoreCancelled are never read, so handlers run in registration order and still see
        // cancelled events.
        for(Method method : listener.getClass().getMethods())
            if(method.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(listener, method));
    }

    // Calls each handler whose parameter takes the event; as a real server, a handler's failure is logged and the others still run.
    <T extends Event> T fire(T event) {
        for(Handler handler : handlers) {
            if(!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch(ReflectiveOperationException ex) {
                ex.printStackTrace();
            }
        }
        return event;
    }

    void join(String name, ProxiedPlayer proxied) {
        OnlinePlayer player = new OnlinePlayer(name, proxied);
        players.put(name, player);
        fire(new PlayerJoinEvent(player));
    }

    @Override
    public PluginMessageListenerRegistration registerIncomingPluginChannel(Plugin source, String channel, PluginMessageListener listener) {
        PluginMessageListenerRegistration registration = new PluginMessageListenerRegistration(channel, listener);
        incoming.add(registration);
        return registration;
    }

    @Override
    public void registerOutgoingPluginChannel(Plugin source, String channel) {
        outgoing.add(channel);
    }

    // A message from the proxy reaches the channel's listeners through the first player online who came by the proxy.
    void receive(String channel, byte[] message) {
        for(OnlinePlayer player : players.values()) {
            if(player.proxied == null) continue;
            for(PluginMessageListenerRegistration registration : incoming)
                if(registration.getChannel().equals(channel)) registration.getListener().onPluginMessageReceived(channel, player, message);
            return;
        }
    }

    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        if(!outgoing.contains(channel)) throw new IllegalArgumentException("Channel not registered: " + channel);
        // Delivery is synchronous here, so the proxy's listeners run inside this call, where
        // across a network they would run later.
        for(OnlinePlayer player : new ArrayList<>(players.values()))
            if(player.proxied != null) proxy.fromServer(player.proxied, channel, message);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return new Task(task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A period of 0 or less runs the task only once here; Bukkit treats a period of 0 as every
        // tick.
        return new Task(task, delay, period);
    }

    void tick(int count) {
        for(int i = 0; i < count; i++) {
            currentTick++;
            for(Task task : new ArrayList<>(tasks)) {
                if(task.cancelled || task.next != currentTick) continue;
                task.runnable.run();
                if(task.period > 0) task.next += task.period;
                else task.cancelled = true;
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }

    private final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long next;
        private boolean cancelled;

        Task(Runnable runnable, long delay, long period) {
            this.runnable = runnable;
            this.period = period;
            next = currentTick + Math.max(delay, 1);
            tasks.add(this);
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    // A player online; proxied is the proxy's side of a player who came through the proxy, else null.
    final class OnlinePlayer implements Player {
        private final String name;
        final ProxiedPlayer proxied;

        OnlinePlayer(String name, ProxiedPlayer proxied) {
            this.name = name;
            this.proxied = proxied;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            Runner.print("to " + name + "> " + message);
        }

        @Override
        public void kickPlayer(String message) {
            Runner.print("kicked " + name + "> " + message);
            // No kick or quit event fires, unlike Bukkit, so plug-in listeners never learn that
            // the player left.
            players.remove(name);
        }
    }
}
