/*
 * Part of the stand-in for the app's server (see Backend): everything the server knows, in memory,
 * seeded from backend/data.json on the test class path and changed by the endpoints. The seeded
 * document is kept as it was read (users, categories, countries, networks, shows with their
 * episodes, collections, app_version); a part that needs more (follows, likes, playlists, carts)
 * keeps it in a named list of its own (list(name)). Sessions map access tokens to users, and the
 * mailbox holds the mails (one-time codes) the server has "sent".
 */
package com.zentalor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class State {

    private static final String DATA = "/backend/data.json";

    private final JsonObject data;
    private final String baseUrl;
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, List<String>> mail = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private State(JsonObject data, String baseUrl) {
        this.data = data;
        this.baseUrl = baseUrl;
    }

    static State load(String baseUrl) throws IOException {
        try (InputStream in = State.class.getResourceAsStream(DATA)) {
            if (in == null) {
                throw new IOException("no " + DATA + " on the class path");
            }
            return new State(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject(), baseUrl);
        }
    }

    public JsonObject appVersion() {
        return data.getAsJsonObject("app_version");
    }

    /** A top-level list of the data (users, shows, ...), made empty when the data has none. */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The item of that list with that id, or null. */
    public JsonObject find(String list, int id) {
        for (JsonElement item : list(list)) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** The first item of that list whose key has that value (text, ignoring case), or null. */
    public JsonObject findBy(String list, String key, String value) {
        for (JsonElement item : list(list)) {
            JsonObject object = item.getAsJsonObject();
            if (!value.isEmpty() && Json.str(object, key).equalsIgnoreCase(value)) {
                return object;
            }
        }
        return null;
    }

    public int nextId(String list) {
        int max = 0;
        for (JsonElement item : list(list)) {
            max = Math.max(max, item.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** The absolute address of an image or audio file the data names ("images/x.png"). */
    public String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : baseUrl + path;
    }

    public JsonObject userByToken(String token) {
        Integer id = sessions.get(token);
        return id == null ? null : find("users", id);
    }

    /** Opens a session for the user: a new access token, and the user's api token if it has none. */
    public String openSession(JsonObject user) {
        String token = token();
        sessions.put(token, user.get("id").getAsInt());
        if (Json.str(user, "api_token").isEmpty()) {
            user.addProperty("api_token", token());
        }
        return token;
    }

    /** Ends every session of the user. */
    public void closeSessions(JsonObject user) {
        sessions.values().removeIf(id -> id == user.get("id").getAsInt());
    }

    public String token() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** A four-digit one-time code. */
    public String code() {
        return String.format("%04d", random.nextInt(10000));
    }

    public void sendMail(String email, String text) {
        mail.computeIfAbsent(email.toLowerCase(), k -> new ArrayList<>()).add(text);
    }

    List<String> mailbox(String email) {
        return mail.getOrDefault(email.toLowerCase(), new ArrayList<>());
    }
}
