/*
 * Handles messages on the plugin channel. The bytes are deserialized into a PacketPackage and its
 * sealed packet is decrypted with the shared key. The packet's SHA-256 is then checked against the
 * sent hash, and its ID is checked against, then added to, the shared seen list. Only a verified
 * packet acts: its player name leaves BungeePlugin's blocked list, with an optional console log.
 */
package ml.jadss.jadproxyjoin.bungee.listeners;

import java.util.Arrays;

import ml.jadss.jadproxyjoin.JadProxyJoin;
import ml.jadss.jadproxyjoin.bungee.BungeePlugin;
import ml.jadss.jadproxyjoin.packets.Packet;
import ml.jadss.jadproxyjoin.packets.PacketPackage;
import ml.jadss.jadproxyjoin.packets.PlayerVerifiedPacket;
import ml.jadss.jadproxyjoin.packets.utils.PacketUtils;

import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class PluginMessageListener implements Listener {
    @EventHandler(priority = 5)
    public void onMessage(PluginMessageEvent e) {
        if(e.getTag().equals(JadProxyJoin.getChannel())) {
            // The event stays cancelled during processing; each branch below sets it back to false
            // before leaving.
            e.setCancelled(true);
            byte[] data = e.getData();
            Object dataObject = PacketUtils.parseBytes(data);
            if(dataObject instanceof PacketPackage) {
                PacketPackage packetPackage = (PacketPackage) dataObject;
                Packet packet = JadProxyJoin.getInstance().getEncryptor().decrypt(packetPackage.encryptedPacket);
                // Recomputes the digest of the decrypted packet; a mismatch ends handling before
                // the ID is recorded or any action runs.
                if(!Arrays.equals(PacketUtils.hash(packet), packetPackage.hash)) {
                    e.setCancelled(false);
                    return;
                }
                // Ignore replayed packets
                synchronized(JadProxyJoin.getInstance().getPastPacketUUIDs()) {
                    // Check and add happen under the list's own lock, so two simultaneous
                    // deliveries of one packet ID cannot both get through.
                    if(JadProxyJoin.getInstance().getPastPacketUUIDs().contains(packet.getPacketID())) {
                        e.setCancelled(false);
                        return;
                    }
                    JadProxyJoin.getInstance().getPastPacketUUIDs().add(packet.getPacketID());
                }
                // Only VERIFIED_PACKET has a case here; a VERIFY_PACKET arriving at the proxy
                // passes the checks but does nothing.
                switch(packet.getProtocol()) {
                    case VERIFIED_PACKET:
                        ((BungeePlugin)JadProxyJoin.getInstance().getPluginInstance()).getPlayersBlocked().remove(((PlayerVerifiedPacket)packet).player);
                        if(JadProxyJoin.getInstance().getConfig().logMessages) JadProxyJoin.getInstance().getPluginInstance().sendConsoleMessage(JadProxyJoin.getInstance().getConfig().verifiedBySpigot.replace("%player%", ((PlayerVerifiedPacket)packet).player));
                        break;
                }
                e.setCancelled(false);
            } else e.setCancelled(false);
        }
    }
}
