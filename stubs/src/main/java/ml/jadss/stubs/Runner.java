// The start: copies the plug-in's jar into a proxy's and a server's plugins folder, starts both stand-in hosts,
// joins them, and drives them with commands typed on standard input; it prints a line for each thing that happens.
package ml.jadss.stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.ServerConnectedEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.TabCompleteEvent;

public final class Runner {
    private Runner() {}

    static void print(String line) {
        System.out.println(ChatColor.stripColor(line));
    }

    // java -jar stubs.jar PLUGIN.jar [folder]
    public static void main(String[] args) throws Exception {
        File jar = new File(args[0]);
        File folder = new File(args.length > 1 ? args[1] : "run");
        ProxyStandIn proxy = new ProxyStandIn(plugins(jar, new File(folder, "proxy")));
        ServerStandIn server = new ServerStandIn(proxy);
        proxy.server = server;
        ProxyServer.setInstance(proxy);
        Bukkit.setServer(server);
        proxy.start();
        server.loadPlugins(plugins(jar, new File(folder, "server")));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            String[] words = line.trim().split(" ", 3);
            String name = words.length > 1 ? words[1] : "";
            ServerStandIn.OnlinePlayer player = server.players.get(name);
            switch(words[0]) {
                case "connect" -> {
                    ProxiedPlayer proxied = proxy.player(name);
                    server.join(name, proxied);
                    // proxy.connection answers only getInfo; any other Server member a listener
                    // calls on this event's connection throws, unlike BungeeCord.
                    proxy.getPluginManager().callEvent(new ServerConnectedEvent(proxied, proxy.connection));
                }
                case "join" -> server.join(name, null);
                case "chat", "tab" -> {
                    if(player == null) print(name + "> not online");
                    else if(words[0].equals("tab")) print("tab " + name + "> " + (server.fire(new TabCompleteEvent(player)).isCancelled() ? "cancelled" : "allowed"));
                    else chat(proxy, server, player, words.length > 2 ? words[2] : "");
                }
                case "tick" -> server.tick(words.length > 1 ? Integer.parseInt(name) : 1);
                case "" -> { }
                default -> print("unknown command: " + line);
            }
        }
    }

    // Copies the jar into the host's plugins folder.
    private static File plugins(File jar, File host) throws IOException {
        File plugins = new File(host, "plugins");
        plugins.mkdirs();
        Files.copy(jar.toPath(), new File(plugins, jar.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        return plugins;
    }

    // The proxy's ChatEvent first, where the player came that way; then the server's chat or command event.
    private static void chat(ProxyStandIn proxy, ServerStandIn server, ServerStandIn.OnlinePlayer player, String text) {
        String line = "chat " + player.getName() + "> ";
        if(player.proxied != null && proxy.getPluginManager().callEvent(new ChatEvent(player.proxied, proxy.connection, text)).isCancelled()) print(line + "cancelled by proxy");
        else if(server.fire(text.startsWith("/") ? new PlayerCommandPreprocessEvent(player) : new AsyncPlayerChatEvent(player)).isCancelled()) print(line + "cancelled by server");
        else print(line + "sent");
    }
}
