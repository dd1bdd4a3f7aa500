// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    // The server calls each @EventHandler method of the listener for events of its parameter's type.
    void registerEvents(Listener listener, Plugin plugin);
}
