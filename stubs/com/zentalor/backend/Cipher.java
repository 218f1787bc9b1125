/*
 * Part of the stand-in for the app's server (see Backend): the encryption of the ("Yes","Yes")
 * calls, the same scheme as the app's AesCrypto: Base64 of a JSON {iv, value, mac}, value being
 * AES/CBC/PKCS5 under the key's bytes, mac the hex HMAC-SHA256 of iv + value. The key is the
 * setting key in com/zentalor/android/crypto/aes.properties, the file the app reads.
 */
package com.zentalor.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Cipher {

    private static final String KEY_SETTING = "/com/zentalor/android/crypto/aes.properties";

    private Cipher() {
    }

    static byte[] key() {
        Properties settings = new Properties();
        try (InputStream in = Cipher.class.getResourceAsStream(KEY_SETTING)) {
            settings.load(in);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("no key setting " + KEY_SETTING, e);
        }
        return settings.getProperty("key").trim().getBytes(StandardCharsets.UTF_8);
    }

    static String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(iv));
            String ivText = Base64.getEncoder().encodeToString(iv);
            String value = Base64.getEncoder().encodeToString(aes.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
            JsonObject payload = Json.obj("iv", ivText, "value", value, "mac", mac(ivText + value));
            return Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain text, or null when the payload was not made with the key. */
    static String decrypt(String payloadText) {
        try {
            JsonObject payload = JsonParser.parseString(
                    new String(Base64.getDecoder().decode(payloadText.trim()), StandardCharsets.UTF_8)).getAsJsonObject();
            String ivText = payload.get("iv").getAsString();
            String value = payload.get("value").getAsString();
            if (!MessageDigest.isEqual(mac(ivText + value).getBytes(StandardCharsets.UTF_8),
                    payload.get("mac").getAsString().getBytes(StandardCharsets.UTF_8))) {
                return null;
            }
            javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(javax.crypto.Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"),
                    new IvParameterSpec(Base64.getDecoder().decode(ivText)));
            return new String(aes.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    private static String mac(String text) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key(), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
