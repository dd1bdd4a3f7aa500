/*
 * On each connection of a player to a backend server, blocks the player's name and sends that
 * server an encrypted, hashed VerifyPlayerPacket with a fresh UUID over the plugin channel. It
 * then logs the request if logging is on.
 */
package ml.jadss.jadproxyjoin.bungee.listeners;

import ml.jadss.jadproxyjoin.JadProxyJoin;
import ml.jadss.jadproxyjoin.bungee.BungeePlugin;
import ml.jadss.jadproxyjoin.packets.PacketPackage;
import ml.jadss.jadproxyjoin.packets.VerifyPlayerPacket;
import ml.jadss.jadproxyjoin.packets.utils.PacketUtils;

import net.md_5.bungee.api.event.ServerConnectedEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ServerConnectListener implements Listener {
    @EventHandler
    public void onConnect(ServerConnectedEvent e) {
        PacketPackage packet = new PacketPackage(new VerifyPlayerPacket(JadProxyJoin.getInstance().getNonUsedUUID(), e.getPlayer().getName()), JadProxyJoin.getInstance().getEncryptor());
        ((BungeePlugin) JadProxyJoin.getInstance().getPluginInstance()).getPlayersBlocked().add(e.getPlayer().getName());
        JadProxyJoin.getInstance().getPluginInstance().sendDataToServer(e.getServer().getInfo().getName(), PacketUtils.getBytes(packet));
        if(JadProxyJoin.getInstance().getConfig().logMessages) JadProxyJoin.getInstance().getPluginInstance().sendConsoleMessage(JadProxyJoin.getInstance().getConfig().requestSent);
    }
}
