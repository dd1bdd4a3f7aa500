/*
 * Cancels tab completion for any sender whose name is in the plugin's blocked list, reaching that
 * list by casting the core's plugin instance to BukkitPlugin.
 */
package ml.jadss.jadproxyjoin.spigot.listeners;

import ml.jadss.jadproxyjoin.JadProxyJoin;
import ml.jadss.jadproxyjoin.spigot.BukkitPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.TabCompleteEvent;

public class OtherListeners implements Listener {

    @EventHandler
    public void onTab(TabCompleteEvent e) {

        if(((BukkitPlugin) JadProxyJoin.getInstance().getPluginInstance()).getPlayersBlocked().contains(e.getSender().getName())) {
            e.setCancelled(true);
        }
    }
}
