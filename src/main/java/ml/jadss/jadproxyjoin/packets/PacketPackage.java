/*
 * Envelope sent on the wire. It holds the packet sealed with the shared key plus a SHA-256 of the
 * packet's plain serialized form, which the receiver recomputes after decrypting to confirm they
 * match.
 */
package ml.jadss.jadproxyjoin.packets;

import java.io.Serializable;

import javax.crypto.SealedObject;

import ml.jadss.jadproxyjoin.packets.utils.Encryptor;
import ml.jadss.jadproxyjoin.packets.utils.PacketUtils;

public class PacketPackage implements Serializable {
    public SealedObject encryptedPacket;
    public byte[] hash;

    public PacketPackage(Packet packet, Encryptor encryptor) {
        encryptedPacket = encryptor.encrypt(packet);
        this.hash = PacketUtils.hash(packet);
    }
}
