/*
 * Part of the stand-in for the app's server (see Backend): the endpoints of the chat screens: the
 * users one can start a chat with (each with the chat id "prod_<user id>", the one form the app
 * connects to the chat service with) and the smart playlists one can share into a chat.
 *
 * State it reads: the seeded users, "follows" ({follower_id, user_id}, as OnboardingEndpoints keeps
 * them), "boards" and "board_follows" (as BoardEndpoints keeps them), and the shows' episodes.
 */
package com.zentalor.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ChatEndpoints {

    private ChatEndpoints() {
    }

    static void register(Map<String, Backend.Endpoint> plain, Map<String, Backend.Endpoint> encrypted) {
        plain.put("getChatUserListings", ChatEndpoints::getChatUserListings);
        plain.put("searchSmartPlaylists", ChatEndpoints::searchSmartPlaylists);
    }

    private static State state() {
        return Backend.state();
    }

    private static int id(JsonObject item) {
        return item.get("id").getAsInt();
    }

    /** The other verified users whose name or username holds the query, a page at a time. */
    private static JsonElement getChatUserListings(Request request) {
        JsonObject me = request.user();
        String query = request.str("query").toLowerCase();
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement item : state().list("users")) {
            JsonObject user = item.getAsJsonObject();
            String name = OnboardingEndpoints.fullName(user);
            if (id(user) == id(me) || !user.has("verified") || !user.get("verified").getAsBoolean()
                    || !(name + " " + Json.str(user, "username")).toLowerCase().contains(query)) {
                continue;
            }
            users.add(Json.obj("name", name, "username", Json.str(user, "username"), "sendbird_id", "prod_" + id(user),
                    "image", state().url(Json.str(user, "image")), "follow_status", OnboardingEndpoints.follows(me, user) ? 1 : 0));
        }
        return Json.obj("status", true, "message", "", "data", OnboardingEndpoints.page(users, request.integer("page")));
    }

    /** Public smart playlists, and the user's own, whose name or description holds the query. */
    private static JsonElement searchSmartPlaylists(Request request) {
        JsonObject me = request.user();
        String query = request.str("query").toLowerCase();
        List<JsonObject> boards = new ArrayList<>();
        for (JsonElement item : state().list("boards")) {
            JsonObject board = item.getAsJsonObject();
            boolean mine = board.get("user_id").getAsInt() == id(me);
            if (!board.has("smart") || !board.get("smart").getAsBoolean() || !mine && Json.str(board, "private").equals("1")
                    || !(Json.str(board, "name") + " " + Json.str(board, "description")).toLowerCase().contains(query)) {
                continue;
            }
            boards.add(smartPlaylist(me, board));
        }
        return Json.obj("status", true, "message", "", "data", OnboardingEndpoints.page(boards, request.integer("page")));
    }

    /** A smart playlist as MyBoardsResponse reads it; its episodes are those of its shows. */
    private static JsonObject smartPlaylist(JsonObject me, JsonObject board) {
        JsonObject owner = state().find("users", board.get("user_id").getAsInt());
        int episodes = 0;
        if (board.has("show_ids")) {
            for (JsonElement showId : board.getAsJsonArray("show_ids")) {
                JsonObject show = state().find("shows", showId.getAsInt());
                episodes += show == null || !show.has("episodes") ? 0 : show.getAsJsonArray("episodes").size();
            }
        }
        int followers = 0;
        boolean following = false;
        for (JsonElement item : state().list("board_follows")) {
            JsonObject follow = item.getAsJsonObject();
            if (follow.get("board_id").getAsInt() == id(board)) {
                followers++;
                following |= follow.get("user_id").getAsInt() == id(me);
            }
        }
        boolean mine = board.get("user_id").getAsInt() == id(me);
        return Json.obj("id", id(board), "board_name", Json.str(board, "name"), "image", state().url(Json.str(board, "image")),
                "desc", Json.str(board, "description"), "description", Json.str(board, "description"),
                "board_owner", mine ? 1 : 0, "user_follow_status", following ? 1 : 0, "follow_status", following ? 1 : 0,
                "name", owner == null ? "" : OnboardingEndpoints.fullName(owner), "username", owner == null ? "" : Json.str(owner, "username"),
                "user_photo", owner == null ? "" : state().url(Json.str(owner, "image")), "no_of_episodes", String.valueOf(episodes),
                "no_of_follower", String.valueOf(followers), "followers_count", String.valueOf(followers),
                "last_updated", Json.str(board, "updated_at"), "private", Json.str(board, "private").isEmpty() ? "0" : Json.str(board, "private"));
    }
}
