/*
 * Handles data the proxy sends on the plugin channel. Bytes are parsed into a PacketPackage,
 * decrypted with the core's encryptor and checked against the hash carried with it. A packet whose
 * ID was seen before is dropped. A verify packet puts the named player into the allowed list for
 * the configured delay, and PlayerJoinListener polls that list each tick to accept the join.
 */
package ml.jadss.jadproxyjoin.spigot.listeners;

import java.util.Arrays;

import ml.jadss.jadproxyjoin.JadProxyJoin;
import ml.jadss.jadproxyjoin.packets.Packet;
import ml.jadss.jadproxyjoin.packets.PacketPackage;
import ml.jadss.jadproxyjoin.packets.VerifyPlayerPacket;
import ml.jadss.jadproxyjoin.packets.utils.PacketUtils;
import ml.jadss.jadproxyjoin.spigot.BukkitPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class PMessageListener implements PluginMessageListener {

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] data) {
        // Messages on any other channel are ignored.
        if(channel.equals(JadProxyJoin.getChannel())) {
            Object dataObject = PacketUtils.parseBytes(data);

            // Data that does not parse to a PacketPackage is dropped silently.
            if(dataObject instanceof PacketPackage) {
                PacketPackage packetPackage = (PacketPackage) dataObject;

                Packet packet = JadProxyJoin.getInstance().getEncryptor().decrypt(packetPackage.encryptedPacket);

                // The hash of the decrypted packet must equal the one sent alongside it; a
                // mismatch returns without recording the ID.
                if(!Arrays.equals(PacketUtils.hash(packet), packetPackage.hash))
                    return;
                if(JadProxyJoin.getInstance().getPastPacketUUIDs().contains(packet.getPacketID()))
                    return; // already done this

                // The ID is stored only after the hash check passes, so a resent copy of an
                // accepted package returns early.
                JadProxyJoin.getInstance().getPastPacketUUIDs().add(packet.getPacketID());

                switch(packet.getProtocol()) {
                    // Only VERIFY_PACKET has an effect. The name is allowed for delay ticks, so
                    // with a delay of 100 the joining player must be seen within 100 ticks before
                    // the scheduled removal runs.
                    case VERIFY_PACKET:
                        ((BukkitPlugin) JadProxyJoin.getInstance().getPluginInstance()).getPlayersAllowed().add(((VerifyPlayerPacket) packet).player);

                        // remove
                        Bukkit.getScheduler().runTaskLater(((BukkitPlugin) JadProxyJoin.getInstance().getPluginInstance()), () -> {
                            ((BukkitPlugin) JadProxyJoin.getInstance().getPluginInstance()).getPlayersAllowed().remove(((VerifyPlayerPacket) packet).player);
                        }, JadProxyJoin.getInstance().getConfig().delay);

                        // The log line fills %player% with the verified name.
                        if(JadProxyJoin.getInstance().getConfig().logMessages) {
                            JadProxyJoin.getInstance().getPluginInstance().sendConsoleMessage(JadProxyJoin.getInstance().getConfig().connectionVerified
                                    .replace("%player%", ((VerifyPlayerPacket) packet).player));
                        }
                    break;
                }
            }
        }
    }
}
