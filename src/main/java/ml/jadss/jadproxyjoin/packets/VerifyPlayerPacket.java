/*
 * Request sent to a backend on each connection, naming the player to verify; the proxy's own
 * handler ignores this type.
 */
package ml.jadss.jadproxyjoin.packets;

import java.util.UUID;

public class VerifyPlayerPacket extends Packet {
    public String player;

    public VerifyPlayerPacket(UUID uuid, String player) {
        super(uuid);
        this.player = player;
    }

    @Override
    public Protocol getProtocol() {
        return Protocol.VERIFY_PACKET;
    }
}
