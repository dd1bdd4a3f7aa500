// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();
    ConsoleCommandSender getConsoleSender();
    Messenger getMessenger();
    BukkitScheduler getScheduler();

    // Sends the message through each player online.
    void sendPluginMessage(Plugin source, String channel, byte[] message);
}
