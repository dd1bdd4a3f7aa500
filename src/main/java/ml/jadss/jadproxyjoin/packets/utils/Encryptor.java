/*
 * Seals and unseals packets with AES, using the configured key string's UTF-8 bytes directly as
 * the key, so both sides must share the exact same string. A fresh Cipher is built on every call,
 * so no cipher state is shared between concurrent listener threads. Any failure is printed and
 * turned into a null return.
 */
package ml.jadss.jadproxyjoin.packets.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.spec.SecretKeySpec;

import ml.jadss.jadproxyjoin.packets.Packet;

public class Encryptor {
    private final String password;
    private final byte[] key;
    private final String transformation = "AES";

    public Encryptor(String key) {
        this.password = key;
        // AES accepts only 16, 24 or 32 key bytes: a 16-character ASCII key gives AES-128, while a
        // 16-character key containing one accented letter encodes to 17 bytes and cipher.init
        // fails.
        this.key = key.getBytes(StandardCharsets.UTF_8);
    }

    public SealedObject encrypt(Packet object) {
        try {
            SecretKeySpec sks = new SecretKeySpec(this.key, transformation);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, sks);
            return new SealedObject(object, cipher);
        } catch (IllegalBlockSizeException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Packet decrypt(SealedObject object) {
        try {
            SecretKeySpec sks = new SecretKeySpec(this.key, transformation);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, sks);
            // getObject both decrypts and deserializes the sealed contents; the cast assumes the
            // sender sealed a Packet.
            return (Packet) object.getObject(cipher);
        } catch (ClassNotFoundException | IllegalBlockSizeException | BadPaddingException | NoSuchPaddingException | NoSuchAlgorithmException | IOException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }
}
