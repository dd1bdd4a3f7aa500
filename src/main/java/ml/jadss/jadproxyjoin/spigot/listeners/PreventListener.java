/*
 * Marks each player who joins the Spigot server as blocked by adding the name to the plug-in's
 * shared collection, then cancels that player's chat and command events while the name stays
 * there.
 */
package ml.jadss.jadproxyjoin.spigot.listeners;

import ml.jadss.jadproxyjoin.JadProxyJoin;
import ml.jadss.jadproxyjoin.spigot.BukkitPlugin;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class PreventListener implements Listener {

    /**
     * Runs for every join, including players who came through the proxy, so each player starts
     * blocked.
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        ((BukkitPlugin) JadProxyJoin.getInstance().getPluginInstance()).getPlayersBlocked().add(e.getPlayer().getName());
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        if(isBlocked(e.getPlayer())) e.setCancelled(true);
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
        if(isBlocked(e.getPlayer())) e.setCancelled(true);
    }

    private boolean isBlocked(Player player) {
        return ((BukkitPlugin) JadProxyJoin.getInstance().getPluginInstance()).getPlayersBlocked().contains(player.getName());
    }
}
