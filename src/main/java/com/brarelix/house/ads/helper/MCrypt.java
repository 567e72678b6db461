/*
 * Encrypts text and decrypts hex for the house-ads server using AES in CBC mode with PKCS5 padding
 * and a fixed key and IV. encrypt returns raw bytes, which callers turn into hex with bytesToHex,
 * while decrypt takes hex and returns the plain bytes. Each call builds its own Cipher, so an
 * instance holds no state between calls.
 */
package com.brarelix.house.ads.helper;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The house-ads server protocol's cipher: AES/CBC with this project's key. Requests carry
 * encrypted values as hex, and the "data" of a server reply is hex of encrypted UTF-8 text.
 */
public class MCrypt {
    /**
     * The server must use this same key and IV; a 16-byte key selects AES-128.
     */
    private static final byte[] KEY = "kendang-jaranan!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "dalvivo-housead!".getBytes(StandardCharsets.UTF_8);

    /**
     * A fresh Cipher on each call, because one Cipher object must not be shared across concurrent
     * calls.
     */
    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public byte[] encrypt(String text) throws Exception {
        // Null or empty input is refused with an exception instead of being encrypted to a block
        // of padding alone.
        if (text == null || text.length() == 0) throw new Exception("Empty string");
        return cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    public byte[] decrypt(String hex) throws Exception {
        if (hex == null || hex.length() == 0) throw new Exception("Empty string");
        return cipher(Cipher.DECRYPT_MODE).doFinal(hexToBytes(hex));
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) return null;
        StringBuilder hex = new StringBuilder();
        // Masking gives 0 to 255, so the byte -1 prints as "ff" rather than a negative number.
        for (byte b : data) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    private static byte[] hexToBytes(String hex) {
        // Two hex characters make one byte. For example, "0a1f" gives {10, 31}; with an odd length
        // the last character is dropped, and a non-hex pair throws NumberFormatException.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }
}
