/*
 * Part of the stand-in for the app's server (see Backend): the endpoints of the profile screens:
 * my account (header and counts), editing it, the avatar upload, logging the device out, my and
 * another user's followers and following, my listening history and clearing it, my and another
 * user's activity feed, another user's profile and playlists.
 *
 * State it reads and changes, besides the seeded users, shows, collections and boards: "follows"
 * ({follower_id, user_id}, as OnboardingEndpoints keeps them), "subscriptions", "board_follows",
 * "listens" ({user_id, episode_id}, oldest first), "posts" and "comments" (as FeedEndpoints keeps
 * them), "likes" ({user_id, episode_id}), "devices" and "notifications". A user's own members it
 * writes: first_name, last_name, about_me (the edit screen sends the bio in the field
 * currentLocation), country_id (its field countryId, when sent) and image (a new name per upload,
 * drawn by the media server like every other image).
 */
package com.zentalor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ProfileEndpoints {

    private static final int PAGE_SIZE = 10;

    private ProfileEndpoints() {
    }

    static void register(Map<String, Backend.Endpoint> plain, Map<String, Backend.Endpoint> encrypted) {
        plain.put("getAccount", ProfileEndpoints::getAccount);
        plain.put("editProfile", ProfileEndpoints::editProfile);
        plain.put("editAccountImage", ProfileEndpoints::editAccountImage);
        plain.putIfAbsent("logoutDevice", ProfileEndpoints::logoutDevice);
        plain.put("getConnections", r -> connections(r, r.user(), r.str("type")));
        plain.put("getUserConnections", r -> connections(r, user(r.str("username")), r.str("type")));
        plain.put("getListeningHistory", ProfileEndpoints::getListeningHistory);
        plain.put("clearListeningHistory", ProfileEndpoints::clearListeningHistory);
        plain.put("getMyFeeds", r -> activity(r, r.user()));
        plain.put("getUserFeeds", r -> activity(r, user(r.str("username"))));
        plain.put("getUserProfile", ProfileEndpoints::getUserProfile);
        plain.put("getUserBoards", ProfileEndpoints::getUserBoards);
    }

    private static State state() {
        return Backend.state();
    }

    private static int id(JsonObject item) {
        return item.get("id").getAsInt();
    }

    private static List<JsonObject> objects(String list) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : state().list(list)) {
            items.add(item.getAsJsonObject());
        }
        return items;
    }

    private static List<Integer> ints(JsonObject item, String key) {
        List<Integer> values = new ArrayList<>();
        if (item.has(key)) {
            for (JsonElement value : item.getAsJsonArray(key)) {
                values.add(value.getAsInt());
            }
        }
        return values;
    }

    private static JsonObject user(String username) {
        JsonObject user = state().findBy("users", "username", username);
        if (user == null) {
            throw new Backend.Failure(404, "No user " + username);
        }
        return user;
    }

    private static int count(String list, String key, int value) {
        int count = 0;
        for (JsonObject item : objects(list)) {
            if (item.has(key) && item.get(key).getAsInt() == value) {
                count++;
            }
        }
        return count;
    }

    /** The user's public playlists and smart playlists; all of them when the reader owns them. */
    private static List<JsonObject> boards(JsonObject owner, JsonObject reader) {
        List<JsonObject> boards = new ArrayList<>();
        for (JsonObject board : objects("boards")) {
            if (board.get("user_id").getAsInt() == id(owner)
                    && (id(owner) == id(reader) || !"1".equals(Json.str(board, "private")))) {
                boards.add(board);
            }
        }
        return boards;
    }

    private static boolean followsBoard(JsonObject user, int boardId) {
        for (JsonObject follow : objects("board_follows")) {
            if (follow.get("user_id").getAsInt() == id(user) && follow.get("board_id").getAsInt() == boardId) {
                return true;
            }
        }
        return false;
    }

    private static String location(JsonObject user) {
        return Json.str(user, "city").isEmpty() ? Json.str(user, "state") : Json.str(user, "city");
    }

    private static JsonObject page(List<JsonObject> all, int page, JsonObject data) {
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * PAGE_SIZE);
        JsonArray items = new JsonArray();
        for (JsonObject item : all.subList(from, Math.min(all.size(), from + PAGE_SIZE))) {
            items.add(item);
        }
        data.addProperty("total", all.size());
        data.addProperty("pages", pages);
        data.add("items", items);
        return data;
    }

    // ---------------------------------------------------------------- my account

    private static JsonElement getAccount(Request request) {
        JsonObject me = request.user();
        JsonObject country = me.has("country_id") ? state().find("countries", me.get("country_id").getAsInt()) : null;
        int following = 0;
        for (JsonObject follow : objects("follows")) {
            if (follow.get("follower_id").getAsInt() == id(me)) {
                following++;
            }
        }
        JsonObject profile = Json.obj(
                "provider", Json.str(me, "provider"),
                "name", OnboardingEndpoints.fullName(me),
                "username", Json.str(me, "username"),
                "email", Json.str(me, "email"),
                "image", state().url(Json.str(me, "image")),
                "country", country == null ? "" : Json.str(country, "name"),
                "state", Json.str(me, "state"),
                "city", Json.str(me, "city"),
                "location", location(me),
                "about_me", Json.str(me, "about_me"),
                "following_users", following,
                "follower_users", OnboardingEndpoints.followerCount(me),
                "my_interest", ints(me, "category_ids").size(),
                "my_shows", count("subscriptions", "user_id", id(me)),
                "my_boards", boards(me, me).size(),
                "notification_count", String.valueOf(count("notifications", "user_id", id(me))),
                "device_id", "",
                "refresh_token", "");
        JsonArray data = new JsonArray();
        data.add(profile);
        return Json.obj("status", true, "data", data);
    }

    /** The name is split at its first space into first and last name; currentLocation is the bio. */
    private static JsonElement editProfile(Request request) {
        JsonObject me = request.user();
        String fullName = request.str("fullName").trim();
        if (fullName.length() < 3) {
            return Json.obj("status", false, "message", "Name too short");
        }
        int space = fullName.indexOf(' ');
        me.addProperty("first_name", space < 0 ? fullName : fullName.substring(0, space));
        me.addProperty("last_name", space < 0 ? "" : fullName.substring(space + 1).trim());
        me.addProperty("about_me", request.str("currentLocation").trim());
        if (!request.str("countryId").isEmpty()) {
            me.addProperty("country_id", request.integer("countryId"));
        }
        JsonObject country = me.has("country_id") ? state().find("countries", me.get("country_id").getAsInt()) : null;
        return Json.obj("status", true, "message", "Profile updated",
                "data", Json.obj("first_name", OnboardingEndpoints.fullName(me),
                        "country", country == null ? "" : Json.str(country, "name"),
                        "state", Json.str(me, "state"), "city", Json.str(me, "city")));
    }

    private static JsonElement editAccountImage(Request request) {
        JsonObject me = request.user();
        byte[] image = request.file("image");
        if (image == null || image.length == 0) {
            throw new Backend.Failure(422, "No image");
        }
        int uploads = me.has("uploads") ? me.get("uploads").getAsInt() + 1 : 1;
        me.addProperty("uploads", uploads);
        me.addProperty("image", "images/avatar-" + Json.str(me, "username") + "-" + uploads + ".png");
        return Json.obj("status", true, "message", "Profile image updated",
                "data", Json.obj("image", state().url(Json.str(me, "image"))));
    }

    /** Forgets the device's registration and ends the user's sessions. */
    private static JsonElement logoutDevice(Request request) {
        JsonObject me = request.user();
        List<JsonElement> gone = new ArrayList<>();
        for (JsonElement item : state().list("devices")) {
            if (item.getAsJsonObject().get("user_id").getAsInt() == id(me)) {
                gone.add(item);
            }
        }
        for (JsonElement item : gone) {
            state().list("devices").remove(item);
        }
        state().closeSessions(me);
        return Json.obj("status", true, "message", "Logged out");
    }

    // ---------------------------------------------------------------- connections

    /** type "followers": who follows the user; "following": whom the user follows. */
    private static JsonElement connections(Request request, JsonObject user, String type) {
        JsonObject me = request.user();
        boolean followers = "followers".equals(type);
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject follow : objects("follows")) {
            int other = followers ? follow.get("follower_id").getAsInt() : follow.get("user_id").getAsInt();
            int self = followers ? follow.get("user_id").getAsInt() : follow.get("follower_id").getAsInt();
            JsonObject person = state().find("users", other);
            if (self == id(user) && person != null) {
                people.add(person(me, person));
            }
        }
        return page(people, request.integer("page"), Json.obj("status", true));
    }

    private static JsonObject person(JsonObject me, JsonObject user) {
        StringBuilder interests = new StringBuilder();
        for (int categoryId : ints(user, "category_ids")) {
            JsonObject category = state().find("categories", categoryId);
            if (category != null) {
                interests.append(interests.length() == 0 ? "" : ", ").append(Json.str(category, "title"));
            }
        }
        return Json.obj("name", OnboardingEndpoints.fullName(user), "username", Json.str(user, "username"),
                "image", state().url(Json.str(user, "image")), "also_interested_category", interests.toString(),
                "follower_status", OnboardingEndpoints.follows(me, user) ? 1 : 0,
                "follower_count", String.valueOf(OnboardingEndpoints.followerCount(user)));
    }

    // ---------------------------------------------------------------- listening history

    private static JsonObject[] episode(int episodeId) {
        for (JsonObject show : objects("shows")) {
            for (JsonElement element : show.getAsJsonArray("episodes")) {
                if (id(element.getAsJsonObject()) == episodeId) {
                    return new JsonObject[]{show, element.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /**
     * Newest listen first, one row per episode. Members under the names the history screen reads:
     * type is the show id, date the audio address, desc the show image and slug the show title.
     */
    private static JsonElement getListeningHistory(Request request) {
        JsonObject me = request.user();
        List<JsonObject> rows = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        List<JsonObject> listens = objects("listens");
        for (int i = listens.size() - 1; i >= 0; i--) {
            JsonObject listen = listens.get(i);
            int episodeId = listen.get("episode_id").getAsInt();
            JsonObject[] found = episode(episodeId);
            if (listen.get("user_id").getAsInt() != id(me) || found == null || seen.contains(episodeId)) {
                continue;
            }
            seen.add(episodeId);
            JsonObject show = found[0];
            JsonObject item = found[1];
            rows.add(Json.obj("id", episodeId, "episode_title", Json.str(item, "title"), "type", id(show),
                    "show_id", id(show), "show_title", Json.str(show, "title"),
                    "date", state().url(Json.str(item, "audio")), "desc", state().url(Json.str(show, "image")),
                    "slug", Json.str(show, "title"), "image", state().url(Json.str(item, "image")),
                    "episode_image", "N", "duration", Json.str(item, "duration"), "like", "0",
                    "like_count", 0, "votes", 0, "premium", Json.str(show, "premium")));
        }
        int page = request.str("page").isEmpty() ? 1 : Integer.parseInt(request.str("page").trim());
        if (rows.isEmpty()) {
            return Json.obj("status", false, "message", "No listening history yet");
        }
        JsonObject data = page(rows, page, Json.obj("per_page", PAGE_SIZE));
        return Json.obj("status", true, "message", "", "data", data);
    }

    private static JsonElement clearListeningHistory(Request request) {
        JsonObject me = request.user();
        List<JsonElement> gone = new ArrayList<>();
        for (JsonElement item : state().list("listens")) {
            if (item.getAsJsonObject().get("user_id").getAsInt() == id(me)) {
                gone.add(item);
            }
        }
        for (JsonElement item : gone) {
            state().list("listens").remove(item);
        }
        return Json.obj("status", true, "message", "Listening history cleared");
    }

    // ---------------------------------------------------------------- activity feeds

    private static final String[][] KINDS = {
            {"Episode", "Episode"}, {"Show", "Show"}, {"Collection", "Collection"},
            {"Playlist", "Playlist"}, {"Smart_Playlist", "Smart Playlist"}, {"Individual", ""}};

    private static String kind(JsonObject post) {
        for (String[] known : KINDS) {
            if (known[0].equals(Json.str(post, "type"))) {
                return known[1];
            }
        }
        return "";
    }

    /** The shared content's members, under the names both activity screens read. */
    private static void content(JsonObject item, JsonObject post) {
        String type = Json.str(post, "type");
        int itemId = post.has("item_id") ? post.get("item_id").getAsInt() : 0;
        item.addProperty("description", "");
        switch (type) {
            case "Episode": {
                JsonObject[] found = episode(itemId);
                if (found == null) {
                    break;
                }
                JsonObject show = found[0];
                JsonObject episode = found[1];
                item.addProperty("episode_id", itemId);
                item.addProperty("episode_name", Json.str(episode, "title"));
                item.addProperty("episode_image", state().url(Json.str(episode, "image")));
                item.addProperty("description", Json.str(episode, "description"));
                item.addProperty("episode_audio", state().url(Json.str(episode, "audio")));
                item.addProperty("duration", Json.str(episode, "duration"));
                item.addProperty("show_id", id(show));
                item.addProperty("show_name", Json.str(show, "title"));
                item.addProperty("show_image", state().url(Json.str(show, "image")));
                item.addProperty("listen_count", String.valueOf(count("listens", "episode_id", itemId)));
                break;
            }
            case "Show": {
                JsonObject show = state().find("shows", itemId);
                if (show == null) {
                    break;
                }
                item.addProperty("show_id", itemId);
                item.addProperty("show_name", Json.str(show, "title"));
                item.addProperty("show_image", state().url(Json.str(show, "image")));
                item.addProperty("description", Json.str(show, "description"));
                item.addProperty("show_description", Json.str(show, "description"));
                item.addProperty("show_categories", "");
                item.addProperty("no_of_subscribers", String.valueOf(OnboardingEndpoints.subscriberCount(show)));
                break;
            }
            case "Collection": {
                JsonObject collection = state().find("collections", itemId);
                if (collection == null) {
                    break;
                }
                item.addProperty("collection_id", itemId);
                item.addProperty("collection_name", Json.str(collection, "title"));
                item.addProperty("collection_image", state().url(Json.str(collection, "image")));
                item.addProperty("description", Json.str(collection, "description"));
                break;
            }
            case "Playlist":
            case "Smart_Playlist": {
                JsonObject board = state().find("boards", itemId);
                if (board == null) {
                    break;
                }
                JsonObject owner = state().find("users", board.get("user_id").getAsInt());
                String followers = String.valueOf(count("board_follows", "board_id", itemId));
                item.addProperty("board_id", itemId);
                item.addProperty("board_name", Json.str(board, "name"));
                item.addProperty("board_image", state().url(Json.str(board, "image")));
                item.addProperty("description", Json.str(board, "description"));
                item.addProperty("no_of_followers", followers);
                item.addProperty("no_of_subscribers", followers);
                item.addProperty("board_owner_name", owner == null ? "" : OnboardingEndpoints.fullName(owner));
                item.addProperty("board_user_name", owner == null ? "" : Json.str(owner, "username"));
                break;
            }
            default:
                break;
        }
    }

    private static JsonArray mentions(JsonObject post) {
        JsonArray users = new JsonArray();
        for (int userId : ints(post, "mentions")) {
            JsonObject user = state().find("users", userId);
            if (user != null) {
                users.add(Json.obj("id", userId, "name", OnboardingEndpoints.fullName(user),
                        "username", Json.str(user, "username"), "image", state().url(Json.str(user, "image"))));
            }
        }
        return users;
    }

    /** One activity of actor on post (its own post, a like or a comment), as the reader sees it. */
    private static JsonObject activityItem(JsonObject reader, JsonObject actor, JsonObject post, String type,
                                           String text, String comment, String when) {
        int comments = count("comments", "post_id", id(post));
        JsonObject item = Json.obj("type", type, "post_id", id(post), "feed_id", id(post),
                "name", OnboardingEndpoints.fullName(actor), "username", Json.str(actor, "username"),
                "user_photo", state().url(Json.str(actor, "image")), "display_text", text,
                "post", Json.str(post, "comment"), "last_update", when,
                "no_of_likes", String.valueOf(ints(post, "likes").size()), "no_of_comments", String.valueOf(comments),
                "like", ints(post, "likes").contains(id(reader)) ? "true" : "false", "explicit", 0,
                "key", "", "date_format", when, "tagUserData", mentions(post),
                "share_url", state().url("post/" + id(post)));
        for (String member : new String[]{"episode_comment", "episode_post", "show_post", "collection_post", "playlist_post"}) {
            item.addProperty(member, comment);
        }
        content(item, post);
        return item;
    }

    /**
     * Members of an episode's row that the activity tab (Fragment_UProfile_Activity) reads besides
     * the Feed tab's: the description, "key" (the listen count) and "date_format" (the duration).
     */
    private static JsonObject tabMembers(JsonObject item) {
        if (item.has("episode_desc")) {
            item.add("description", item.get("episode_desc"));
        }
        item.add("key", item.get("listen_count"));
        item.add("date_format", item.get("duration"));
        return item;
    }

    /**
     * What the user did, newest first: the posts the user made, the posts of others the user
     * liked, and the comments the user left on posts; then, as the Feed tab builds them
     * (FeedEndpoints), whom the user follows, the shows the user subscribes to with their episodes,
     * the playlists the user follows with the newest episode of each, and the episodes the user
     * liked and heard.
     */
    private static JsonElement activity(Request request, JsonObject user) {
        JsonObject me = request.user();
        List<String[]> order = new ArrayList<>();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject post : objects("posts")) {
            JsonObject author = state().find("users", post.get("user_id").getAsInt());
            String kind = kind(post);
            if (author == null) {
                continue;
            }
            if (id(author) == id(user)) {
                String type = kind.isEmpty() ? "Individual Post" : "New " + kind + " Post";
                String text = kind.isEmpty() ? "posted" : "shared a " + kind.toLowerCase().replace('_', ' ');
                items.add(activityItem(me, user, post, type, text, "", Json.str(post, "created_at")));
                order.add(new String[]{Json.str(post, "created_at"), String.valueOf(items.size() - 1)});
            } else if (!kind.isEmpty() && ints(post, "likes").contains(id(user))) {
                items.add(activityItem(me, user, post, kind + " Post Like",
                        "liked " + OnboardingEndpoints.fullName(author) + "'s post", "", Json.str(post, "created_at")));
                order.add(new String[]{Json.str(post, "created_at"), String.valueOf(items.size() - 1)});
            }
        }
        for (JsonObject comment : objects("comments")) {
            JsonObject post = state().find("posts", comment.get("post_id").getAsInt());
            if (comment.get("user_id").getAsInt() != id(user) || post == null || kind(post).isEmpty()) {
                continue;
            }
            items.add(activityItem(me, user, post, kind(post) + " Post Comment", "commented on a post",
                    Json.str(comment, "comment"), Json.str(comment, "created_at")));
            order.add(new String[]{Json.str(comment, "created_at"), String.valueOf(items.size() - 1)});
        }
        order.sort((a, b) -> b[0].compareTo(a[0]));
        List<JsonObject> sorted = new ArrayList<>();
        for (String[] entry : order) {
            sorted.add(items.get(Integer.parseInt(entry[1])));
        }
        List<JsonObject> followed = FeedEndpoints.followed(user);
        if (!followed.isEmpty()) {
            sorted.add(FeedEndpoints.followItem(user, followed));
        }
        for (JsonObject subscription : objects("subscriptions")) {
            JsonObject show = state().find("shows", subscription.get("show_id").getAsInt());
            if (subscription.get("user_id").getAsInt() == id(user) && show != null) {
                sorted.add(FeedEndpoints.subscriptionItem(me, user, show));
                if (show.getAsJsonArray("episodes").size() > 0) {
                    JsonObject update = FeedEndpoints.showUpdateItem(show);
                    for (JsonElement episode : update.getAsJsonArray("episode_data")) {
                        tabMembers(episode.getAsJsonObject());
                    }
                    sorted.add(update);
                }
            }
        }
        for (JsonObject follow : objects("board_follows")) {
            JsonObject board = state().find("boards", follow.get("board_id").getAsInt());
            if (follow.get("user_id").getAsInt() == id(user) && board != null) {
                JsonObject owner = state().find("users", board.get("user_id").getAsInt());
                sorted.add(FeedEndpoints.boardFollowItem(me, user, board));
                // the activity tab reads the owner under the post rows' board_user_name
                sorted.get(sorted.size() - 1).addProperty("board_user_name", Json.str(owner, "username"));
                JsonObject update = FeedEndpoints.boardUpdateItem(board);
                if (update != null) {
                    sorted.add(tabMembers(update));
                }
            }
        }
        for (String[] kind : FeedEndpoints.EPISODE_KINDS) {
            for (JsonObject fact : objects(kind[0])) {
                JsonObject[] found = episode(fact.get("episode_id").getAsInt());
                if (fact.get("user_id").getAsInt() == id(user) && found != null) {
                    sorted.add(tabMembers(FeedEndpoints.episodeFactItem(kind, user, found)));
                }
            }
        }
        JsonObject data = page(sorted, request.integer("page"), Json.obj("id", id(user), "firebase", 1));
        return Json.obj("status", true, "data", data);
    }

    // ---------------------------------------------------------------- another user's profile

    private static JsonElement getUserProfile(Request request) {
        JsonObject me = request.user();
        JsonObject user = user(request.str("username"));
        int following = 0;
        for (JsonObject follow : objects("follows")) {
            if (follow.get("follower_id").getAsInt() == id(user)) {
                following++;
            }
        }
        int boards = boards(user, me).size();
        return Json.obj("status", true, "message", "",
                "data", Json.obj("name", OnboardingEndpoints.fullName(user), "user_name", Json.str(user, "username"),
                        "user_photo", state().url(Json.str(user, "image")), "location", location(user),
                        "bio", Json.str(user, "about_me"), "no_of_following", following,
                        "no_of_follower", OnboardingEndpoints.followerCount(user), "no_of_boards", boards,
                        "no_of_playlist_and_smart_playlists", boards,
                        "follow_status", OnboardingEndpoints.follows(me, user) ? 1 : 0,
                        "following_status", OnboardingEndpoints.follows(user, me) ? 1 : 0));
    }

    private static JsonElement getUserBoards(Request request) {
        JsonObject me = request.user();
        JsonObject user = user(request.str("username"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject board : boards(user, me)) {
            int boardId = id(board);
            String followers = String.valueOf(count("board_follows", "board_id", boardId));
            rows.add(Json.obj("id", boardId, "board_name", Json.str(board, "name"), "board_owner", id(user),
                    "user_id", id(user), "name", OnboardingEndpoints.fullName(user), "username", Json.str(user, "username"),
                    "user_photo", state().url(Json.str(user, "image")), "image", state().url(Json.str(board, "image")),
                    "description", Json.str(board, "description"), "desc", Json.str(board, "description"),
                    "no_of_episodes", String.valueOf(ints(board, "episode_ids").size()),
                    "no_of_follower", followers, "followers_count", followers,
                    "last_updated", Json.str(board, "updated_at"), "private", Json.str(board, "private"),
                    "shared", "0", "follow_status", followsBoard(me, boardId) ? 1 : 0,
                    "user_follow_status", followsBoard(me, boardId) ? 1 : 0));
        }
        return Json.obj("status", true, "message", "", "data", page(rows, request.integer("page"), new JsonObject()));
    }
}
