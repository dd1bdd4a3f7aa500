/*
 * Converts envelopes to and from Java serialization bytes and computes SHA-256 digests of
 * serialized objects. parseBytes resolves only classes in PACKAGE_CLASSES, so inbound
 * plugin-message bytes can only build a PacketPackage with its SealedObject and byte array fields.
 * The packet inside is unsealed separately by Encryptor. All three methods print any error and
 * return null.
 */
package ml.jadss.jadproxyjoin.packets.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.SealedObject;

import ml.jadss.jadproxyjoin.packets.PacketPackage;

public class PacketUtils {
    /**
     * Exact class names; strings and primitives never reach resolveClass, so they need no entry,
     * but any new field type added to PacketPackage must be listed here or parsing fails.
     */
    private static final Set<String> PACKAGE_CLASSES = new HashSet<>(Arrays.asList(
            PacketPackage.class.getName(),
            SealedObject.class.getName(),
            byte[].class.getName()));

    private PacketUtils() {}

    public static byte[] getBytes(Serializable object) {
        try
        {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            ObjectOutputStream stream = new ObjectOutputStream(output);
            stream.writeObject(object);
            // Pushes the stream's internal buffer into output before the bytes are taken.
            stream.flush();
            return output.toByteArray();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            System.out.println("There was an error doing toBytes!");
        }
        return null;
    }

    public static Serializable parseBytes(byte[] data) {
        try
        {
            ByteArrayInputStream input = new ByteArrayInputStream(data);
            ObjectInputStream stream = new ObjectInputStream(input) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // For example, a stream describing java.util.HashMap stops here with
                    // InvalidClassException, parseBytes returns null, and the listener treats the
                    // message as not a PacketPackage.
                    if (!PACKAGE_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in packet data");
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    // Dynamic proxy descriptors are refused outright, whatever interfaces they
                    // name.
                    throw new InvalidClassException("Unexpected proxy class in packet data");
                }
            };
            return (Serializable) stream.readObject();
        }
        catch (IOException | ClassNotFoundException ex)
        {
            ex.printStackTrace();
            System.out.println("There was an error doing getObject!");
        }
        return null;
    }

    /**
     * Used both when building a PacketPackage and when checking a received one, so equal packet
     * state on both sides yields equal digests.
     */
    public static byte[] hash(Serializable object) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            ObjectOutputStream stream = new ObjectOutputStream(output);
            stream.writeObject(object);
            byte[] bytes = output.toByteArray();

            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Always 32 bytes, compared byte for byte by the listener.
            return digest.digest(bytes);
        } catch (NoSuchAlgorithmException | IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
