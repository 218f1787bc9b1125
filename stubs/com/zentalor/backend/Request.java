/*
 * Part of the stand-in for the app's server (see Backend): one call as the endpoints see it, with
 * its form fields (or multipart parts), the signed-in user that its access token names, and for the
 * encrypted calls the decrypted JSON payload.
 */
package com.zentalor.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Request {

    private final Map<String, String> fields;
    private final Map<String, byte[]> files;
    private final State state;
    private JsonObject payload;

    private Request(Map<String, String> fields, Map<String, byte[]> files, State state) {
        this.fields = fields;
        this.files = files;
        this.state = state;
    }

    static Request read(HttpExchange exchange, State state) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = Backend.readAll(exchange.getRequestBody());
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9), fields, files);
        } else {
            fields.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        return new Request(fields, files, state);
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void readMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attribute(headers, "name");
            if (name == null) {
                continue;
            }
            if (attribute(headers, "filename") != null) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    /** This call with its field data decrypted into the payload; the flags must be "Yes","Yes". */
    Request decrypted() {
        if (!"Yes".equals(str("flag1")) || !"Yes".equals(str("flag2"))) {
            throw new Backend.Failure(422, "This call must be encrypted");
        }
        String plain = Cipher.decrypt(str("data"));
        if (plain == null) {
            throw new Backend.Failure(422, "The request cannot be decrypted");
        }
        payload = JsonParser.parseString(plain).getAsJsonObject();
        return this;
    }

    /** A form field, or "" when the call does not send it. */
    public String str(String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    public int integer(String name) {
        String value = str(name);
        return value.isEmpty() ? 0 : Integer.parseInt(value.trim());
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    /** The decrypted JSON of an encrypted call. */
    public JsonObject payload() {
        return payload;
    }

    /** A text field of the decrypted payload, or "" when absent. */
    public String payloadStr(String name) {
        return payload.has(name) && !payload.get(name).isJsonNull() ? payload.get(name).getAsString() : "";
    }

    /** The user whose access token ("Bearer <token>") the call carries; 401 when none. */
    public JsonObject user() {
        JsonObject user = userOrNull();
        if (user == null) {
            throw new Backend.Failure(401, "Unauthenticated");
        }
        return user;
    }

    public JsonObject userOrNull() {
        String token = str("accessToken");
        if (token.startsWith("Bearer ")) {
            token = token.substring(7);
        }
        return state.userByToken(token);
    }
}
