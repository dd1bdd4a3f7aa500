/*
 * Tags each packet subclass so receivers can switch on it.
 */
package ml.jadss.jadproxyjoin.packets;

public enum Protocol {
    VERIFIED_PACKET,
    VERIFY_PACKET
}
