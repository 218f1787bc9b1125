/*
 * Stand-in for Twitter (api.twitter.com, which cannot be reached here), served by the backend
 * stand-in under /twitter/: the OAuth 1.0a sign-in (request token, the authorization page, access
 * token) and the REST calls the app makes through twitter4j (account/verify_credentials,
 * followers/ids, users/show, direct_messages/events/new). twitter4j finds these addresses in
 * twitter4j.properties on the test class path. The accounts are the state's twitter_accounts
 * ({id, name, screen_name, email, followers: [ids]}); the tokens handed out are kept in the list
 * twitter_tokens and the direct messages sent in twitter_messages. Signatures are not checked.
 */
package com.zentalor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers each request under /twitter/ from the shared state, holding the state's lock for the
 * whole reply: it gathers the OAuth parameters from the query, the form body and the header, looks
 * up the token they name, then picks an OAuth step or a REST call by path. A token goes through
 * request token, then authorization (which records the account and a verifier), then access token,
 * which swaps it for an access token that the 1.1 calls require.
 */
final class TwitterService {

    private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private TwitterService() {
    }

    static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/twitter/".length());
        String body = new String(Backend.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        // The OAuth parameters: the query's, the form body's and the Authorization header's.
        Map<String, String> params = Request.parseForm(exchange.getRequestURI().getRawQuery());
        if (!body.startsWith("{")) {
            params.putAll(Request.parseForm(body));
        }
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        for (Matcher m = OAUTH_PARAM.matcher(header == null ? "" : header); m.find(); ) {
            params.putAll(Request.parseForm(m.group(1) + "=" + m.group(2)));
        }
        State state = Backend.state();
        synchronized (state) {
            JsonObject token = state.findBy("twitter_tokens", "token", params.getOrDefault("oauth_token", ""));
            if (path.equals("oauth/request_token")) {
                String secret = state.token();
                token = Json.obj("token", state.token(), "secret", secret, "callback", params.get("oauth_callback"));
                state.list("twitter_tokens").add(token);
                Backend.send(exchange, 200, "text/html", "oauth_token=" + Json.str(token, "token")
                        + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
            } else if (path.equals("oauth/authorize") && token != null && !params.containsKey("screen_name")) {
                // The page: the user names the account to sign in with and authorizes the app.
                Backend.send(exchange, 200, "text/html", "<form method=\"get\"><input type=\"hidden\" name=\"oauth_token\" value=\""
                        + Json.str(token, "token") + "\">Screen name <input name=\"screen_name\"><button>Authorize app</button></form>");
            } else if (path.equals("oauth/authorize") && token != null) {
                // The page asks only for a screen name and no password, unlike Twitter's, which
                // makes the user sign in; whichever seeded account has that name is the one signed
                // in.
                JsonObject account = state.findBy("twitter_accounts", "screen_name", params.get("screen_name"));
                if (account == null) {
                    Backend.send(exchange, 404, "text/html", "No account " + params.get("screen_name"));
                    return;
                }
                token.add("account_id", account.get("id"));
                token.addProperty("verifier", state.token());
                String callback = Json.str(token, "callback");
                exchange.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?")
                        + "oauth_token=" + Json.str(token, "token") + "&oauth_verifier=" + Json.str(token, "verifier"));
                Backend.send(exchange, 302, "text/html", "");
            } else if (path.equals("oauth/access_token") && token != null && !Json.str(token, "verifier").isEmpty()
                    && Json.str(token, "verifier").equals(params.get("oauth_verifier"))) {
                state.list("twitter_tokens").remove(token);
                JsonObject account = state.find("twitter_accounts", token.get("account_id").getAsInt());
                JsonObject access = Json.obj("token", state.token(), "secret", state.token(), "account_id", account.get("id"), "access", true);
                state.list("twitter_tokens").add(access);
                Backend.send(exchange, 200, "text/html", "oauth_token=" + Json.str(access, "token") + "&oauth_token_secret="
                        + Json.str(access, "secret") + "&user_id=" + Json.str(account, "id") + "&screen_name=" + Json.str(account, "screen_name"));
            } else if (path.startsWith("1.1/") && token != null && token.has("access")) {
                JsonElement reply = rest(path.substring(4), params, body, state.find("twitter_accounts", token.get("account_id").getAsInt()));
                Backend.send(exchange, reply == null ? 404 : 200, "application/json; charset=utf-8", reply == null
                        ? "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}" : reply.toString());
            } else {
                Backend.send(exchange, 401, "application/json; charset=utf-8", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
            }
        }
    }

    /** A REST call of the signed-in account; null for an unknown call or user. */
    private static JsonElement rest(String call, Map<String, String> params, String body, JsonObject me) {
        State state = Backend.state();
        JsonObject named = params.containsKey("user_id") ? state.find("twitter_accounts", Integer.parseInt(params.get("user_id")))
                : params.containsKey("screen_name") ? state.findBy("twitter_accounts", "screen_name", params.get("screen_name")) : me;
        if (call.equals("account/verify_credentials.json")) {
            JsonObject user = user(me);
            if ("true".equals(params.get("include_email"))) {
                user.addProperty("email", Json.str(me, "email"));
            }
            return user;
        } else if (call.equals("users/show.json") && named != null) {
            return user(named);
        } else if (call.equals("followers/ids.json") && named != null) {
            // All follower ids come in one page with zero cursors, while Twitter pages follower
            // ids at up to 5000 a page, so a cursor loop in the app ends after its first call.
            return Json.obj("ids", named.getAsJsonArray("followers"), "next_cursor", 0, "next_cursor_str", "0",
                    "previous_cursor", 0, "previous_cursor_str", "0");
        } else if (call.equals("direct_messages/events/new.json")) {
            JsonObject create = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("event").getAsJsonObject("message_create");
            String recipient = create.getAsJsonObject("target").get("recipient_id").getAsString();
            if (state.find("twitter_accounts", Integer.parseInt(recipient)) == null) {
                return null;
            }
            String text = create.getAsJsonObject("message_data").get("text").getAsString();
            int id = state.nextId("twitter_messages");
            state.list("twitter_messages").add(Json.obj("id", id, "sender_id", me.get("id"), "recipient_id", Integer.parseInt(recipient), "text", text));
            JsonObject entities = Json.obj("hashtags", new JsonArray(), "symbols", new JsonArray(), "user_mentions", new JsonArray(), "urls", new JsonArray());
            return Json.obj("event", Json.obj("type", "message_create", "id", String.valueOf(id),
                    "created_timestamp", String.valueOf(System.currentTimeMillis()), "message_create", Json.obj(
                            "target", Json.obj("recipient_id", recipient), "sender_id", Json.str(me, "id"),
                            "message_data", Json.obj("text", text, "entities", entities))));
        }
        return null;
    }

    /** An account as Twitter's user objects carry it (without the email). */
    private static JsonObject user(JsonObject account) {
        return Json.obj("id", account.get("id"), "id_str", Json.str(account, "id"), "name", Json.str(account, "name"),
                "screen_name", Json.str(account, "screen_name"), "followers_count", account.getAsJsonArray("followers").size(),
                "profile_image_url", Backend.state().url("images/twitter-" + Json.str(account, "screen_name") + ".png"));
    }
}
