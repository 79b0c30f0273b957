/*
 * Decrypts Base64-encoded AES ciphertext with a key made from the raw bytes of a string, and
 * returns UTF-8 text. decrypt delegates to decryptToBytes. That method builds a new Cipher and key
 * spec on each call and stores them in fields that later calls overwrite.
 */
package com.telnotor.pokicrafts.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    Cipher cipher = null;
    private SecretKeySpec keySpec = null;
    private byte[] key = null;

    public AesDecryptor(String key) throws IllegalArgumentException {
        // Bytes come from the platform default charset. AES accepts only 16, 24 or 32 byte keys.
        // Other lengths fail inside decryptToBytes, not here.
        this.key = key.getBytes();
    }

    public String decrypt(String valueToDecrypt) {
        // When decryption fails, decryptToBytes returns null, and new String then throws
        // NullPointerException.
        return new String(decryptToBytes(valueToDecrypt), Charset.forName("UTF-8"));
    }

    // Decodes the Base64 input and decrypts it; returns null on failure.
    protected byte[] decryptToBytes(String valueToDecrypt) {
        byte[] result = null;
        try {
            // "AES" alone selects the provider's default mode and padding.
            cipher = Cipher.getInstance("AES");
            keySpec = new SecretKeySpec(key, "AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            result = cipher.doFinal(Base64.decode(valueToDecrypt.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
