/*
 * Backend reply stating that the named player passed verification; the proxy removes that name
 * from its blocked list.
 */
package ml.jadss.jadproxyjoin.packets;

import java.util.UUID;

public class PlayerVerifiedPacket extends Packet {

    public String player;

    public PlayerVerifiedPacket(UUID uuid, String player) {
        super(uuid);
        this.player = player;
    }

    @Override
    public Protocol getProtocol() {
        return Protocol.VERIFIED_PACKET;
    }
}
