/*
 * Cancels any chat or command line that a proxied player sends through the proxy while that
 * player's name is in the plug-in's blocked-players collection; senders that aren't players pass
 * untouched.
 */
package ml.jadss.jadproxyjoin.bungee.listeners;

import ml.jadss.jadproxyjoin.JadProxyJoin;
import ml.jadss.jadproxyjoin.bungee.BungeePlugin;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class PlayerChatListener implements Listener {
    @EventHandler
    public void onChat(ChatEvent e) {
        if(e.getSender() instanceof ProxiedPlayer && ((BungeePlugin) JadProxyJoin.getInstance().getPluginInstance()).getPlayersBlocked().contains(((ProxiedPlayer) e.getSender()).getName())) {
            e.setCancelled(true);
        }
    }
}
