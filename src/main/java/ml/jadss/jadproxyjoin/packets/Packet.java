/*
 * Base of every sealed message: each carries a UUID that receivers record to reject replays, and
 * each subclass names its Protocol.
 */
package ml.jadss.jadproxyjoin.packets;

import java.io.Serializable;
import java.util.UUID;

public abstract class Packet implements Serializable {
    private UUID packetID;

    public UUID getPacketID() {
        return packetID;
    }

    public Packet(UUID uuid) {
        this.packetID = uuid;
    }

    public abstract Protocol getProtocol();
}
