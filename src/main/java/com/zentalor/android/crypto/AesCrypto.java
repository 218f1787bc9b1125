package com.zentalor.android.crypto;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the bodies of the requests sent with the flags "Yes","Yes" and decrypts their replies.
 * A payload is the Base64 of a JSON object {iv, value, mac}: value is the AES/CBC/PKCS5 ciphertext
 * under the key's bytes with a random 16-byte iv, both Base64, and mac the hex HMAC-SHA256 of
 * iv + value under the same key. The key is not in the code: it is the setting key in
 * aes.properties beside this class, which the backend stand-in reads as well.
 */
public class AesCrypto {

    private static final String KEY_SETTING = "aes.properties";

    /**
     * The configured key, or "" when the setting cannot be read.
     */
    public String getDefaultDecrypted() {
        Properties settings = new Properties();
        try (InputStream in = AesCrypto.class.getResourceAsStream(KEY_SETTING)) {
            if (in == null) {
                return "";
            }
            settings.load(in);
        } catch (IOException e) {
            return "";
        }
        return settings.getProperty("key", "");
    }

    /**
     * The key for a request whose reply is decrypted with the same key: the configured one.
     */
    public String generateKey() {
        return getDefaultDecrypted();
    }

    public String encrypt(String plainText, String key) throws JSONException {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"), new IvParameterSpec(iv));
            String ivText = Base64.encodeToString(iv, Base64.NO_WRAP);
            String value = Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            JSONObject payload = new JSONObject();
            payload.put("iv", ivText);
            payload.put("value", value);
            payload.put("mac", mac(ivText + value, key));
            return Base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new JSONException(e.toString());
        }
    }

    /**
     * The plain text, or "" when the payload is not one made with this key.
     */
    public String decrypt(String payloadText, String key) {
        try {
            JSONObject payload = new JSONObject(new String(Base64.decode(payloadText.trim(), Base64.NO_WRAP), StandardCharsets.UTF_8));
            String ivText = payload.getString("iv");
            String value = payload.getString("value");
            if (!MessageDigest.isEqual(mac(ivText + value, key).getBytes(StandardCharsets.UTF_8),
                    payload.getString("mac").getBytes(StandardCharsets.UTF_8))) {
                return "";
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"),
                    new IvParameterSpec(Base64.decode(ivText, Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (JSONException | GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static byte[] keyBytes(String key) {
        return key.getBytes(StandardCharsets.UTF_8);
    }

    private static String mac(String text, String key) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(keyBytes(key), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
