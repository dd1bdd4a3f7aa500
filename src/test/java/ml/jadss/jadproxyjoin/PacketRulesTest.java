/*
 * Starts JadProxyJoin in BUNGEE mode on a host whose sends and console output do nothing and whose
 * configuration holds KEY, then passes packet bytes straight to the proxy's PluginMessageListener.
 * A packet counts as taken when its UUID is in the past-packet set afterwards, which is how both
 * the hash check and parseBytes's type check are observed.
 */
package ml.jadss.jadproxyjoin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import ml.jadss.jadproxyjoin.bungee.listeners.PluginMessageListener;
import ml.jadss.jadproxyjoin.packets.PacketPackage;
import ml.jadss.jadproxyjoin.packets.VerifyPlayerPacket;
import ml.jadss.jadproxyjoin.packets.utils.Encryptor;
import ml.jadss.jadproxyjoin.packets.utils.PacketUtils;
import ml.jadss.jadproxyjoin.utils.Configuration;
import ml.jadss.jadproxyjoin.utils.InstanceType;
import ml.jadss.jadproxyjoin.utils.PluginInstance;

import net.md_5.bungee.api.event.PluginMessageEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The checks that the message listeners run on each packet's bytes.
class PacketRulesTest {
    /**
     * Used both in the configuration and in each Encryptor, so a packet fails only on the part a
     * test alters.
     */
    private static final String KEY = "0123456789abcdef";

    @BeforeAll
    static void init() {
        JadProxyJoin.init(new PluginInstance() {
            public InstanceType getMode() { return InstanceType.BUNGEE; }
            public String getVersion() { return "test"; }
            public void sendConsoleMessage(String text) { }
            public void sendData(byte[] data) { }
            public void sendDataToServer(String server, byte[] data) { }
            public Configuration loadConfiguration() { return new Configuration(false, KEY, "", "", false, "", 0, "", "", ""); }
            public void register() { }
        });
    }

    // Whether the proxy's listener takes the packet in, as it does before acting on it.
    private static boolean taken(PacketPackage packetPackage, UUID id) {
        new PluginMessageListener().onMessage(new PluginMessageEvent(null, null, JadProxyJoin.getChannel(), PacketUtils.getBytes(packetPackage)));
        // The set lives on the shared JadProxyJoin instance and keeps ids between tests, so each
        // test draws a fresh random UUID.
        return JadProxyJoin.getInstance().getPastPacketUUIDs().contains(id);
    }

    @Test
    void packetWhoseHashDoesNotMatchIsIgnored() {
        UUID id = UUID.randomUUID();
        PacketPackage packetPackage = new PacketPackage(new VerifyPlayerPacket(id, "Alice"), new Encryptor(KEY));
        packetPackage.hash = PacketUtils.hash(new VerifyPlayerPacket(id, "Mallory"));
        // The mismatch is tried first because a recorded id stays in the set; with the matching
        // hash first, this false check would fail for the wrong reason.
        assertFalse(taken(packetPackage, id));
        packetPackage.hash = PacketUtils.hash(new VerifyPlayerPacket(id, "Alice"));
        assertTrue(taken(packetPackage, id));
    }

    @Test
    void parseBytesRefusesOtherClassesThanAPackage() {
        VerifyPlayerPacket packet = new VerifyPlayerPacket(UUID.randomUUID(), "Alice");
        // A bare packet serialises, but parseBytes yields null because the object read isn't a
        // PacketPackage.
        assertNull(PacketUtils.parseBytes(PacketUtils.getBytes(packet)));
        assertInstanceOf(PacketPackage.class, PacketUtils.parseBytes(PacketUtils.getBytes(new PacketPackage(packet, new Encryptor(KEY)))));
    }
}
