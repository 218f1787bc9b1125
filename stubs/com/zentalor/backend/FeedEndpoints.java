/*
 * Part of the stand-in for the app's server (see Backend): the endpoints of the network feed and
 * its posts: the networks and community feeds, posting an item or a "what's on your mind" text,
 * post details, comments (with @-mentions) and likes, the counts badge, device registration, the
 * home masthead, popular shows and premium episodes, the feed rows' subscribe and follow actions,
 * and the feed's "more" lists (recommended episodes and shows, boards, users).
 *
 * State it reads and changes, besides the seeded document (users, shows with episodes,
 * collections): "follows", "subscriptions" (as OnboardingEndpoints keeps them), "boards",
 * "board_follows", "likes", "listens" and "queue" (as DiscoverEndpoints keeps them), and its own lists
 * "posts" ({id, user_id, type, item_id, comment, mentions: [user ids], likes: [user ids],
 * created_at}; type is the shared item's kind - Episode, Show, Collection, Playlist,
 * Smart_Playlist - or Individual for a text post), "comments" ({id, post_id, user_id, comment,
 * mentions, created_at}) and "devices" ({user_id, token, device_id, platform}).
 *
 * A post's text names each mentioned user as "@<user id>"; the replies carry the mentioned users
 * (id, name, username, image) so that the app shows names. Endpoints that other parts may answer
 * as well are registered only when none is.
 */
package com.zentalor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FeedEndpoints {

    private static final int PAGE_SIZE = 10;

    private FeedEndpoints() {
    }

    static void register(Map<String, Backend.Endpoint> plain, Map<String, Backend.Endpoint> encrypted) {
        // the feed and the home screen around it
        plain.put("getNetworksFeed", r -> feed(r, true));
        plain.put("getCommunityFeed", r -> feed(r, false));
        plain.put("getCounts", FeedEndpoints::getCounts);
        plain.put("registerDevice", FeedEndpoints::registerDevice);
        plain.put("getFeedMasthead", FeedEndpoints::getFeedMasthead);
        plain.putIfAbsent("getHighlightedEpisodes", FeedEndpoints::getHighlightedEpisodes);
        plain.putIfAbsent("getPopularShowsWithCount", FeedEndpoints::getPopularShowsWithCount);
        plain.put("updateSendbirdId", r -> ok(""));
        // the feed rows' actions
        plain.put("saveItem", r -> subscribe(r, r.str("action"), true));
        plain.put("unsubscribe", r -> subscribe(r, r.str("action"), false));
        plain.put("followShow", r -> subscribe(r, r.str("showId"), true));
        plain.put("updateStatus", r -> followBoard(r, r.integer("board"), false));
        plain.put("followPlaylist", r -> followBoard(r, r.integer("itemId"), true));
        plain.put("unfollowPlaylist", r -> followBoard(r, r.integer("itemId"), false));
        plain.put("followSmartPlaylist", r -> followBoard(r, r.integer("playlistId"), true));
        plain.put("unfollowSmartPlaylist", r -> followBoard(r, r.integer("playlistId"), false));
        // posts, their likes and details
        plain.put("addSharedPost", FeedEndpoints::addSharedPost);
        plain.put("addSharedIndividualPost", FeedEndpoints::addSharedIndividualPost);
        plain.put("boardAction", r -> like(r, r.integer("action")));
        plain.put("postAction", r -> like(r, r.integer("action")));
        plain.put("likeSharedPost", r -> like(r, r.integer("contentId")));
        plain.put("likeSharedIndividualPost", r -> like(r, r.integer("contentId")));
        plain.put("likePost", r -> like(r, r.integer("contentId")));
        plain.put("likeIndividualPost", r -> like(r, r.integer("contentId")));
        plain.put("getSharedPost", r -> postDetail(r, r.integer("postId")));
        plain.put("getSharedIndividualPost", r -> postDetail(r, r.integer("postId")));
        plain.put("getPostDetails", r -> postDetail(r, r.integer("sourceId")));
        plain.put("getIndividualPostDetails", r -> postDetail(r, r.integer("sourceId")));
        // comments and mentions
        plain.put("getSharedPostComments", FeedEndpoints::getComments);
        plain.put("getSharedIndividualPostComments", FeedEndpoints::getComments);
        plain.put("addSharedPostComment", FeedEndpoints::addComment);
        plain.put("addSharedIndividualPostComment", FeedEndpoints::addComment);
        plain.put("deleteSharedPostComment", FeedEndpoints::deleteComment);
        plain.put("deleteIndividualPostComment", FeedEndpoints::deleteComment);
        plain.put("getMyConnections", FeedEndpoints::getMyConnections);
        // the "more" lists of the feed
        plain.put("getRecommendedEpisodes", FeedEndpoints::getRecommendedEpisodes);
        plain.put("updateQueue", r -> queue(r, r.str("action"), r.integer("episodeId")));
        plain.put("manageQueue", r -> queue(r, r.str("action"), r.integer("episodeId")));
        plain.put("toggleLike", FeedEndpoints::toggleLike);
        plain.putIfAbsent("getRecommendedShows", FeedEndpoints::getRecommendedShows);
        plain.put("getRecommendedBoards", r -> boardPage(r, "followers"));
        plain.put("getNewUpdatedBoardsMorePaged", r -> boardPage(r, "updated_at"));
        plain.put("getPopularPlaylistsMore", r -> boardPage(r, "followers"));
        plain.put("getTrendingBoards", r -> boardPage(r, "episodes"));
        plain.put("addToBoard", FeedEndpoints::addToBoard);
        plain.put("getUserList", FeedEndpoints::getUserList);
        plain.put("updateFollow", FeedEndpoints::updateFollow);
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

    private static JsonArray intArray(List<Integer> values) {
        JsonArray array = new JsonArray();
        for (int value : values) {
            array.add(value);
        }
        return array;
    }

    private static JsonObject ok(String message) {
        return Json.obj("status", true, "message", message);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static JsonObject found(String list, int id, String what) {
        JsonObject item = state().find(list, id);
        if (item == null) {
            throw new Backend.Failure(404, "No " + what + " " + id);
        }
        return item;
    }

    /** A user as the mention and connection lists carry it. */
    private static JsonObject userBrief(JsonObject user) {
        return Json.obj("id", id(user), "user_id", id(user), "name", OnboardingEndpoints.fullName(user),
                "username", Json.str(user, "username"), "image", state().url(Json.str(user, "image")),
                "user_photo", state().url(Json.str(user, "image")));
    }

    /** The ids of the users named in a comma-separated list of usernames (unknown names are left out). */
    private static List<Integer> userIds(String usernames) {
        List<Integer> ids = new ArrayList<>();
        for (String name : OnboardingEndpoints.names(usernames)) {
            JsonObject user = state().findBy("users", "username", name.trim());
            if (user != null && !ids.contains(id(user))) {
                ids.add(id(user));
            }
        }
        return ids;
    }

    private static JsonArray mentions(JsonObject item) {
        JsonArray users = new JsonArray();
        for (int userId : ints(item, "mentions")) {
            JsonObject user = state().find("users", userId);
            if (user != null) {
                users.add(userBrief(user));
            }
        }
        return users;
    }

    /** Pages from 1; the reply's paging members under the names the app reads. */
    private static <T> JsonObject page(List<T> all, int page, java.util.function.Function<T, JsonObject> item) {
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int current = Math.max(page, 1);
        int from = Math.min(all.size(), (current - 1) * PAGE_SIZE);
        JsonArray items = new JsonArray();
        for (T t : all.subList(from, Math.min(all.size(), from + PAGE_SIZE))) {
            items.add(item.apply(t));
        }
        return Json.obj("total", all.size(), "pages", pages, "total_pages", pages, "last_page", pages,
                "per_page", PAGE_SIZE, "page", current, "current_page", current,
                "next_page", current < pages ? current + 1 : 0, "items", items);
    }

    // ---------------------------------------------------------------- the items posts point at

    /** {show, episode} for an episode id, or null. */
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

    private static boolean isSmartBoard(JsonObject board) {
        return board.has("smart") && board.get("smart").getAsBoolean();
    }

    /** The shared item's title, image, description and audio (empty where the kind has none). */
    private static String[] itemInfo(String type, int itemId) {
        switch (type) {
            case "Episode": {
                JsonObject[] found = episode(itemId);
                if (found == null) {
                    break;
                }
                return new String[]{Json.str(found[1], "title"), state().url(Json.str(found[1], "image")),
                        Json.str(found[1], "description"), state().url(Json.str(found[1], "audio")),
                        Json.str(found[1], "duration"), Json.str(found[0], "title")};
            }
            case "Show": {
                JsonObject show = state().find("shows", itemId);
                if (show == null) {
                    break;
                }
                return new String[]{Json.str(show, "title"), state().url(Json.str(show, "image")),
                        Json.str(show, "description"), "", "", Json.str(show, "title")};
            }
            case "Collection": {
                JsonObject collection = state().find("collections", itemId);
                if (collection == null) {
                    break;
                }
                return new String[]{Json.str(collection, "title"), state().url(Json.str(collection, "image")),
                        Json.str(collection, "description"), "", "", ""};
            }
            case "Playlist":
            case "Smart_Playlist": {
                JsonObject board = state().find("boards", itemId);
                if (board == null) {
                    break;
                }
                return new String[]{Json.str(board, "name"), state().url(Json.str(board, "image")),
                        Json.str(board, "description"), "", "", ""};
            }
            default:
                return new String[]{"", "", "", "", "", ""};
        }
        throw new Backend.Failure(404, "No " + type + " " + itemId);
    }

    // ---------------------------------------------------------------- the feed

    private static boolean liked(JsonObject post, JsonObject me) {
        return ints(post, "likes").contains(id(me));
    }

    private static final String[][] POST_TYPES = {
            {"Episode", "New Episode Post", "shared an episode"},
            {"Show", "New Show Post", "shared a show"},
            {"Collection", "New Collection Post", "shared a collection"},
            {"Playlist", "New Playlist Post", "shared a playlist"},
            {"Smart_Playlist", "New Smart Playlist Post", "shared a smart playlist"},
            {"Individual", "Individual Post", "posted"}};

    private static String[] postType(String type) {
        for (String[] known : POST_TYPES) {
            if (known[0].equals(type)) {
                return known;
            }
        }
        throw new Backend.Failure(422, "Unknown content type " + type);
    }

    /** A post as one item of the feed (the members PodcastResponse.PodcastItem reads). */
    private static JsonObject postItem(JsonObject me, JsonObject post) {
        JsonObject author = state().find("users", post.get("user_id").getAsInt());
        String type = Json.str(post, "type");
        int itemId = post.get("item_id").getAsInt();
        String likes = String.valueOf(ints(post, "likes").size());
        JsonObject item = Json.obj("type", postType(type)[1], "post_id", id(post), "name", OnboardingEndpoints.fullName(author),
                "username", Json.str(author, "username"), "user_photo", state().url(Json.str(author, "image")),
                "display_text", OnboardingEndpoints.fullName(author) + " " + postType(type)[2], "post", Json.str(post, "comment"),
                "last_update", Json.str(post, "created_at"), "no_of_likes", likes,
                "no_of_comments", String.valueOf(count("comments", "post_id", id(post))), "like", liked(post, me) ? "true" : "false",
                "tagUserData", mentions(post), "share_url", state().url("post/" + id(post)));
        String[] info = itemInfo(type, itemId);
        switch (type) {
            case "Episode": {
                JsonObject show = episode(itemId)[0];
                item.addProperty("episode_id", itemId);
                item.addProperty("episode_name", info[0]);
                item.addProperty("episode_image", info[1]);
                item.addProperty("description", info[2]);
                item.addProperty("episode_audio", info[3]);
                item.addProperty("duration", info[4]);
                item.addProperty("show_id", id(show));
                item.addProperty("show_name", info[5]);
                item.addProperty("show_image", state().url(Json.str(show, "image")));
                item.addProperty("listen_count", "0");
                item.addProperty("explicit", 0);
                break;
            }
            case "Show": {
                JsonObject show = state().find("shows", itemId);
                item.addProperty("show_id", itemId);
                item.addProperty("show_name", info[0]);
                item.addProperty("show_image", info[1]);
                item.addProperty("description", info[2]);
                item.addProperty("show_categories", "");
                item.addProperty("no_of_subscribers", String.valueOf(OnboardingEndpoints.subscriberCount(show)));
                item.addProperty("user_follow_status", OnboardingEndpoints.subscription(me, itemId) != null ? 1 : 0);
                break;
            }
            case "Collection":
                item.addProperty("collection_id", itemId);
                item.addProperty("collection_name", info[0]);
                item.addProperty("collection_image", info[1]);
                item.addProperty("description", info[2]);
                break;
            case "Playlist":
            case "Smart_Playlist": {
                JsonObject board = state().find("boards", itemId);
                JsonObject owner = state().find("users", board.get("user_id").getAsInt());
                item.addProperty("board_id", itemId);
                item.addProperty("board_name", info[0]);
                item.addProperty("board_image", info[1]);
                item.addProperty("description", info[2]);
                item.addProperty("no_of_followers", String.valueOf(count("board_follows", "board_id", itemId)));
                item.addProperty("board_owner_name", owner == null ? "" : OnboardingEndpoints.fullName(owner));
                break;
            }
            default:
                break;
        }
        return item;
    }

    /** "Subscribe Show": a user the reader follows (or anyone, in the community feed) subscribed to a show. */
    static JsonObject subscriptionItem(JsonObject me, JsonObject user, JsonObject show) {
        return Json.obj("type", "Subscribe Show", "name", OnboardingEndpoints.fullName(user),
                "username", Json.str(user, "username"), "user_photo", state().url(Json.str(user, "image")),
                "display_text", "subscribed to " + Json.str(show, "title"), "show_id", id(show),
                "show_name", Json.str(show, "title"), "show_description", Json.str(show, "description"),
                "show_image", state().url(Json.str(show, "image")), "last_update", Json.str(show, "created_at"),
                "user_follow_status", OnboardingEndpoints.subscription(me, id(show)) != null ? 1 : 0,
                "no_of_subscribers", String.valueOf(OnboardingEndpoints.subscriberCount(show)),
                "show_categories", "", "share_url", state().url("show/" + id(show)));
    }

    /** The users that one user follows. */
    static List<JsonObject> followed(JsonObject user) {
        List<JsonObject> followed = new ArrayList<>();
        for (JsonObject follow : objects("follows")) {
            JsonObject other = state().find("users", follow.get("user_id").getAsInt());
            if (follow.get("follower_id").getAsInt() == id(user) && other != null) {
                followed.add(other);
            }
        }
        return followed;
    }

    /** "Follow User": the users that one user follows. */
    static JsonObject followItem(JsonObject user, List<JsonObject> followed) {
        JsonArray people = new JsonArray();
        for (JsonObject other : followed) {
            people.add(Json.obj("name", OnboardingEndpoints.fullName(other), "username", Json.str(other, "username"),
                    "user_photo", state().url(Json.str(other, "image"))));
        }
        return Json.obj("type", "Follow User", "name", OnboardingEndpoints.fullName(user),
                "username", Json.str(user, "username"), "user_photo", state().url(Json.str(user, "image")),
                "display_text", "started following", "last_update", "",
                "follower_count", OnboardingEndpoints.followerCount(user), "follwed", people);
    }

    /** "Show Update": a show the reader subscribes to, with its episodes newest first. */
    static JsonObject showUpdateItem(JsonObject show) {
        List<JsonObject> episodes = new ArrayList<>();
        for (JsonElement episode : show.getAsJsonArray("episodes")) {
            episodes.add(episode.getAsJsonObject());
        }
        episodes.sort((a, b) -> Json.str(b, "created_at").compareTo(Json.str(a, "created_at")));
        JsonArray data = new JsonArray();
        for (JsonObject episode : episodes) {
            data.add(Json.obj("episode_id", id(episode), "episode_name", Json.str(episode, "title"),
                    "episode_audio", state().url(Json.str(episode, "audio")), "display_text", "New episode",
                    "last_update", Json.str(episode, "created_at"), "listen_count", String.valueOf(count("listens", "episode_id", id(episode))),
                    "episode_image", state().url(Json.str(episode, "image")), "duration", Json.str(episode, "duration")));
        }
        return Json.obj("type", "Show Update", "show_id", id(show), "show_name", Json.str(show, "title"),
                "show_image", state().url(Json.str(show, "image")), "episode_data", data);
    }

    /** "Follow Board" or "Follow Smartlist": a user followed a playlist or a smart playlist. */
    static JsonObject boardFollowItem(JsonObject me, JsonObject user, JsonObject board) {
        JsonObject owner = state().find("users", board.get("user_id").getAsInt());
        boolean smart = isSmartBoard(board);
        return Json.obj("type", smart ? "Follow Smartlist" : "Follow Board", "name", OnboardingEndpoints.fullName(user),
                "username", Json.str(user, "username"), "user_photo", state().url(Json.str(user, "image")),
                "display_text", smart ? "followed a smart playlist" : "followed a playlist", "board_id", id(board),
                "private", Json.str(board, "private"), "board_name", Json.str(board, "name"),
                "board_description", Json.str(board, "description"), "board_image", state().url(Json.str(board, "image")),
                "board_owner", id(owner), "board_owner_name", OnboardingEndpoints.fullName(owner), "last_update", "",
                "follow_status", boardFollow(me, id(board)) != null ? "true" : "false",
                "no_of_follower", String.valueOf(count("board_follows", "board_id", id(board))));
    }

    /** The members of an episode that the Board Update, Episode Like and Episode Heard rows read. */
    private static JsonObject episodeFields(JsonObject item, JsonObject show, JsonObject episode) {
        JsonObject fields = Json.obj("show_id", id(show), "show_name", Json.str(show, "title"), "episode_id", id(episode),
                "episode_name", Json.str(episode, "title"), "episode_desc", Json.str(episode, "description"),
                "episode_audio", state().url(Json.str(episode, "audio")), "listen_count", String.valueOf(count("listens", "episode_id", id(episode))),
                "duration", Json.str(episode, "duration"), "episode_image", state().url(Json.str(episode, "image")));
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            item.add(field.getKey(), field.getValue());
        }
        return item;
    }

    static final String[][] EPISODE_KINDS = {{"likes", "Episode Like", "liked an episode"}, {"listens", "Episode Heard", "listened to an episode"}};

    /** "Board Update": the newest episode of a playlist, or null when it holds none. */
    static JsonObject boardUpdateItem(JsonObject board) {
        List<Integer> episodeIds = ints(board, "episode_ids");
        JsonObject[] newest = episodeIds.isEmpty() ? null : episode(episodeIds.get(episodeIds.size() - 1));
        return newest == null ? null : episodeFields(Json.obj("type", "Board Update", "board_id", id(board), "board_title", Json.str(board, "name"),
                "board_image", state().url(Json.str(board, "image")), "last_update", Json.str(board, "updated_at"),
                "display_text", "New in " + Json.str(board, "name")), newest[0], newest[1]);
    }

    /** "Episode Like" or "Episode Heard" (kind: list, type, text) of a user on an episode ({show, episode}). */
    static JsonObject episodeFactItem(String[] kind, JsonObject user, JsonObject[] found) {
        return episodeFields(Json.obj("type", kind[1], "name", OnboardingEndpoints.fullName(user),
                "username", Json.str(user, "username"), "user_photo", state().url(Json.str(user, "image")),
                "display_text", kind[2], "last_update", "", "episode_comment", "0", "explicit", 0,
                "share_url", state().url("episode/" + id(found[1]))), found[0], found[1]);
    }

    /**
     * The networks feed holds what the reader and the people it follows did; the community feed
     * what anyone did. Posts come newest first, then show subscriptions, then follows; then the
     * reader's subscribed shows with episodes, the playlists followed, the newest episode of each
     * playlist the reader follows, and the episodes liked and heard.
     */
    private static JsonElement feed(Request request, boolean networks) {
        JsonObject me = request.user();
        List<JsonObject> items = new ArrayList<>();
        List<JsonObject> posts = objects("posts");
        posts.sort((a, b) -> id(b) - id(a));
        for (JsonObject post : posts) {
            JsonObject author = state().find("users", post.get("user_id").getAsInt());
            if (author != null && (!networks || id(author) == id(me) || OnboardingEndpoints.follows(me, author))) {
                items.add(postItem(me, post));
            }
        }
        for (JsonObject subscription : objects("subscriptions")) {
            JsonObject user = state().find("users", subscription.get("user_id").getAsInt());
            JsonObject show = state().find("shows", subscription.get("show_id").getAsInt());
            if (user != null && show != null && id(user) != id(me) && (!networks || OnboardingEndpoints.follows(me, user))) {
                items.add(subscriptionItem(me, user, show));
            }
        }
        for (JsonObject user : objects("users")) {
            List<JsonObject> followed = followed(user);
            if (!followed.isEmpty() && id(user) != id(me) && (!networks || OnboardingEndpoints.follows(me, user))) {
                items.add(followItem(user, followed));
            }
        }
        for (JsonObject subscription : objects("subscriptions")) {
            JsonObject show = state().find("shows", subscription.get("show_id").getAsInt());
            if (subscription.get("user_id").getAsInt() == id(me) && show != null && show.getAsJsonArray("episodes").size() > 0) {
                items.add(showUpdateItem(show));
            }
        }
        for (JsonObject follow : objects("board_follows")) {
            JsonObject user = state().find("users", follow.get("user_id").getAsInt());
            JsonObject board = state().find("boards", follow.get("board_id").getAsInt());
            if (user != null && board != null && id(user) != id(me) && (!networks || OnboardingEndpoints.follows(me, user))) {
                items.add(boardFollowItem(me, user, board));
            }
            JsonObject update = board == null ? null : boardUpdateItem(board);
            if (user != null && id(user) == id(me) && update != null) {
                items.add(update);
            }
        }
        for (String[] kind : EPISODE_KINDS) {
            for (JsonObject fact : objects(kind[0])) {
                JsonObject user = state().find("users", fact.get("user_id").getAsInt());
                JsonObject[] found = episode(fact.get("episode_id").getAsInt());
                if (user != null && found != null && id(user) != id(me) && (!networks || OnboardingEndpoints.follows(me, user))) {
                    items.add(episodeFactItem(kind, user, found));
                }
            }
        }
        JsonObject data = page(items, request.integer("page"), item -> item);
        data.addProperty("id", id(me));
        // "firebase" 1: the user's documents need no copy (Fragment_Network copies them when it is 0)
        data.addProperty("firebase", 1);
        return Json.obj("status", true, "data", data);
    }

    /**
     * The badge numbers: notification_count, the likes and comments others left on the user's
     * posts; podcast_count, the episodes of the shows the user subscribes to; queue_count, the
     * episodes in the user's queue.
     */
    private static JsonElement getCounts(Request request) {
        JsonObject me = request.user();
        int notifications = 0;
        for (JsonObject post : objects("posts")) {
            if (post.get("user_id").getAsInt() != id(me)) {
                continue;
            }
            for (int liker : ints(post, "likes")) {
                notifications += liker == id(me) ? 0 : 1;
            }
            for (JsonObject comment : objects("comments")) {
                if (comment.get("post_id").getAsInt() == id(post) && comment.get("user_id").getAsInt() != id(me)) {
                    notifications++;
                }
            }
        }
        int episodes = 0;
        for (JsonObject subscription : objects("subscriptions")) {
            JsonObject show = state().find("shows", subscription.get("show_id").getAsInt());
            if (subscription.get("user_id").getAsInt() == id(me) && show != null) {
                episodes += show.getAsJsonArray("episodes").size();
            }
        }
        int queued = 0;
        for (JsonObject entry : objects("queue")) {
            queued += entry.get("user_id").getAsInt() == id(me) ? 1 : 0;
        }
        return Json.obj("status", true, "data", Json.obj("notification_count", notifications,
                "podcast_count", episodes, "queue_count", String.valueOf(queued)));
    }

    /** Keeps the device's messaging token (sinceId) and device id (maxId) for the user; one row a device. */
    private static JsonElement registerDevice(Request request) {
        JsonObject me = request.user();
        String deviceId = request.str("maxId");
        state().list("devices").remove(findDevice(deviceId));
        state().list("devices").add(Json.obj("user_id", id(me), "token", request.str("sinceId"),
                "device_id", deviceId, "platform", request.str("platform")));
        return ok("Device registered");
    }

    private static JsonObject findDevice(String deviceId) {
        for (JsonObject device : objects("devices")) {
            if (Json.str(device, "device_id").equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    /** The home carousel: each collection, then each show, as an in-app banner. */
    private static JsonElement getFeedMasthead(Request request) {
        request.user();
        JsonArray items = new JsonArray();
        for (JsonObject collection : objects("collections")) {
            items.add(Json.obj("title", Json.str(collection, "title"), "image", state().url(Json.str(collection, "image")),
                    "type", "App Page", "content_type", "Collection", "content_id", id(collection),
                    "link", state().url("collection/" + id(collection)), "premium", false));
        }
        for (JsonObject show : objects("shows")) {
            items.add(Json.obj("title", Json.str(show, "title"), "image", state().url(Json.str(show, "image")),
                    "type", "App Page", "content_type", "Podcast", "content_id", id(show),
                    "link", state().url("show/" + id(show)), "premium", "yes".equals(Json.str(show, "premium"))));
        }
        return Json.obj("status", true, "data", Json.obj("items", items));
    }

    /** The episodes of the premium shows (marketplace EpisodeListResponse). */
    private static JsonElement getHighlightedEpisodes(Request request) {
        request.user();
        List<JsonObject> episodes = new ArrayList<>();
        for (JsonObject show : objects("shows")) {
            if (!"yes".equals(Json.str(show, "premium"))) {
                continue;
            }
            for (JsonElement element : show.getAsJsonArray("episodes")) {
                JsonObject episode = element.getAsJsonObject();
                episodes.add(Json.obj("id", id(episode), "title", Json.str(episode, "title"),
                        "image", state().url(Json.str(episode, "image")), "duration", Json.str(episode, "duration"),
                        "audio_file", state().url(Json.str(episode, "audio")), "show_id", id(show),
                        "show_title", Json.str(show, "title"), "show_image", state().url(Json.str(show, "image")),
                        "premium", "yes", "purchase", "no", "doesExistInCarts", "No", "explicit", 0,
                        "selling_price", Json.str(episode, "price"), "selling_currency", "USD",
                        "created_date", Json.str(episode, "created_at"), "last_updated", Json.str(episode, "created_at")));
            }
        }
        return Json.obj("status", true, "mesage", "", "data", page(episodes, 1, e -> e));
    }

    /** The shows by subscriber count, as the feed's popular row reads them (CollectionPageEnvelope). */
    private static JsonElement getPopularShowsWithCount(Request request) {
        request.user();
        List<JsonObject> shows = objects("shows");
        shows.sort((a, b) -> OnboardingEndpoints.subscriberCount(b) - OnboardingEndpoints.subscriberCount(a));
        JsonObject data = page(shows, request.integer("page"), show -> Json.obj("id", id(show),
                "title", Json.str(show, "title"), "image", state().url(Json.str(show, "image")),
                "description", Json.str(show, "description"), "url_slug", "show-" + id(show)));
        return Json.obj("status", true, "data", data);
    }

    // ---------------------------------------------------------------- subscribe and follow

    private static JsonElement subscribe(Request request, String showId, boolean on) {
        JsonObject me = request.user();
        JsonObject show = found("shows", Integer.parseInt(showId.trim()), "show");
        if (on) {
            return OnboardingEndpoints.subscribe(me, show)
                    ? ok("You have subscribed to " + Json.str(show, "title"))
                    : Json.obj("status", false, "message", "You already subscribe to " + Json.str(show, "title"));
        }
        JsonObject subscription = OnboardingEndpoints.subscription(me, id(show));
        if (subscription == null) {
            return Json.obj("status", false, "message", "You do not subscribe to " + Json.str(show, "title"));
        }
        state().list("subscriptions").remove(subscription);
        return ok("You have unsubscribed " + Json.str(show, "title"));
    }

    /** How many rows of that list hold this value under the key. */
    private static int count(String list, String key, int value) {
        int count = 0;
        for (JsonObject item : objects(list)) {
            count += item.get(key).getAsInt() == value ? 1 : 0;
        }
        return count;
    }

    private static JsonObject boardFollow(JsonObject me, int boardId) {
        for (JsonObject follow : objects("board_follows")) {
            if (follow.get("user_id").getAsInt() == id(me) && follow.get("board_id").getAsInt() == boardId) {
                return follow;
            }
        }
        return null;
    }

    private static JsonElement followBoard(Request request, int boardId, boolean on) {
        JsonObject me = request.user();
        JsonObject board = found("boards", boardId, "playlist");
        JsonObject follow = boardFollow(me, boardId);
        if (on) {
            if (board.get("user_id").getAsInt() == id(me)) {
                return Json.obj("status", false, "message", "This is your own playlist");
            }
            if (follow != null) {
                return Json.obj("status", false, "message", "You are already following " + Json.str(board, "name"));
            }
            state().list("board_follows").add(Json.obj("user_id", id(me), "board_id", boardId));
            return ok("You are following " + Json.str(board, "name"));
        }
        if (follow == null) {
            return Json.obj("status", false, "message", "You are not following " + Json.str(board, "name"));
        }
        state().list("board_follows").remove(follow);
        return ok("You have unfollowed " + Json.str(board, "name"));
    }

    // ---------------------------------------------------------------- posts

    private static JsonObject newPost(JsonObject me, String type, int itemId, String comment, List<Integer> mentions) {
        JsonObject post = Json.obj("id", state().nextId("posts"), "user_id", id(me), "type", type, "item_id", itemId,
                "comment", comment, "mentions", intArray(mentions), "likes", new JsonArray(), "created_at", now());
        state().list("posts").add(post);
        return post;
    }

    /** Shares a show, episode, collection or playlist (contentType, contentId) with a comment. */
    private static JsonElement addSharedPost(Request request) {
        JsonObject me = request.user();
        String type = request.str("contentType");
        if (type.isEmpty() || "Individual".equals(type)) {
            throw new Backend.Failure(422, "The content type is missing");
        }
        postType(type);
        itemInfo(type, request.integer("contentId"));
        JsonObject post = newPost(me, type, request.integer("contentId"), request.str("comment"), new ArrayList<>());
        return Json.obj("status", true, "message", "Posted to your newsfeed", "post_id", id(post));
    }

    /** A text post; mentionedUserIds names the mentioned users by username. */
    private static JsonElement addSharedIndividualPost(Request request) {
        JsonObject me = request.user();
        String comment = request.str("comment").trim();
        if (comment.isEmpty()) {
            return Json.obj("status", false, "message", "Write something to post");
        }
        JsonObject post = newPost(me, "Individual", 0, comment, userIds(request.str("mentionedUserIds")));
        return Json.obj("status", true, "message", "Posted", "post_id", id(post));
    }

    /** Every like call of the app toggles the reader's like on the post with that id. */
    private static JsonElement like(Request request, int postId) {
        JsonObject me = request.user();
        JsonObject post = found("posts", postId, "post");
        JsonArray likes = post.getAsJsonArray("likes");
        for (int i = 0; i < likes.size(); i++) {
            if (likes.get(i).getAsInt() == id(me)) {
                likes.remove(i);
                return ok("Unliked");
            }
        }
        likes.add(id(me));
        return ok("Liked");
    }

    /** A post with its item (PostResponse: content_id is the post, item_id the shared item). */
    private static JsonElement postDetail(Request request, int postId) {
        JsonObject me = request.user();
        JsonObject post = found("posts", postId, "post");
        JsonObject author = state().find("users", post.get("user_id").getAsInt());
        String type = Json.str(post, "type");
        int itemId = post.get("item_id").getAsInt();
        String[] info = itemInfo(type, itemId);
        boolean following;
        int subscribed = 0;
        switch (type) {
            case "Show":
                subscribed = OnboardingEndpoints.subscription(me, itemId) != null ? 1 : 0;
                following = subscribed == 1;
                break;
            case "Playlist":
            case "Smart_Playlist":
                following = boardFollow(me, itemId) != null;
                break;
            default:
                following = false;
        }
        JsonObject items = Json.obj("content_id", id(post), "post_id", id(post), "item_id", itemId,
                "post", Json.str(post, "comment"), "tagUserData", mentions(post),
                "content_name", info[0], "content_image", info[1], "description", info[2],
                "episode_audio", info[3], "duration", info[4], "listen_count", "0",
                "last_update", Json.str(post, "created_at"), "share_url", state().url("post/" + id(post)),
                "follow_status", following ? "true" : "false", "user_follow_status", subscribed,
                "like", liked(post, me) ? "true" : "false", "no_of_likes", String.valueOf(ints(post, "likes").size()),
                "no_of_comments", String.valueOf(count("comments", "post_id", id(post))), "author_name", OnboardingEndpoints.fullName(author),
                "author_image", state().url(Json.str(author, "image")), "tag_line", info[5], "share_count", 0);
        return Json.obj("status", true, "message", "", "items", items);
    }

    // ---------------------------------------------------------------- comments

    private static JsonElement getComments(Request request) {
        JsonObject me = request.user();
        JsonObject post = found("posts", request.integer("contentId"), "post");
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject comment : objects("comments")) {
            if (comment.get("post_id").getAsInt() == id(post)) {
                comments.add(comment);
            }
        }
        JsonObject data = page(comments, request.integer("page"), comment -> {
            JsonObject user = state().find("users", comment.get("user_id").getAsInt());
            return Json.obj("id", id(comment), "post_id", String.valueOf(id(post)), "post_type", Json.str(post, "type"),
                    "user", OnboardingEndpoints.fullName(user), "user_photo", state().url(Json.str(user, "image")),
                    "username", Json.str(user, "username"), "comment", Json.str(comment, "comment"),
                    "comment_time", Json.str(comment, "created_at"), "owner", id(user) == id(me) ? 1 : 0,
                    "tagUserData", mentions(comment), "user_id", id(user));
        });
        return Json.obj("status", true, "message", "", "data", data);
    }

    /** contentId is the post; summary the text; commentedIds the mentioned usernames. */
    private static JsonElement addComment(Request request) {
        JsonObject me = request.user();
        JsonObject post = found("posts", request.integer("contentId"), "post");
        String text = request.str("summary").trim();
        if (text.isEmpty()) {
            return Json.obj("status", false, "message", "Write a comment first");
        }
        JsonObject comment = Json.obj("id", state().nextId("comments"), "post_id", id(post), "user_id", id(me),
                "comment", text, "mentions", intArray(userIds(request.str("commentedIds"))), "created_at", now());
        state().list("comments").add(comment);
        return Json.obj("status", true, "message", "Comment added", "comment_id", id(comment));
    }

    /** The comment's writer or the post's owner may delete it. */
    private static JsonElement deleteComment(Request request) {
        JsonObject me = request.user();
        JsonObject comment = found("comments", request.integer("commentId"), "comment");
        JsonObject post = state().find("posts", comment.get("post_id").getAsInt());
        if (comment.get("user_id").getAsInt() != id(me) && (post == null || post.get("user_id").getAsInt() != id(me))) {
            throw new Backend.Failure(403, "You cannot delete this comment");
        }
        state().list("comments").remove(comment);
        return ok("Comment deleted");
    }

    /** The users the reader follows (the people it can mention). */
    private static JsonElement getMyConnections(Request request) {
        JsonObject me = request.user();
        JsonArray users = new JsonArray();
        for (JsonObject user : objects("users")) {
            if (OnboardingEndpoints.follows(me, user)) {
                users.add(userBrief(user));
            }
        }
        return Json.obj("status", true, "data", Json.obj("following_user", users));
    }

    // ---------------------------------------------------------------- the "more" lists

    /** The episodes of the shows in the reader's categories that it does not subscribe to, then the rest. */
    private static JsonElement getRecommendedEpisodes(Request request) {
        JsonObject me = request.user();
        List<Integer> categories = ints(me, "category_ids");
        List<JsonObject[]> first = new ArrayList<>();
        List<JsonObject[]> rest = new ArrayList<>();
        for (JsonObject show : objects("shows")) {
            boolean wanted = OnboardingEndpoints.subscription(me, id(show)) == null;
            boolean near = false;
            for (int category : ints(show, "category_ids")) {
                near |= categories.contains(category);
            }
            for (JsonElement episode : show.getAsJsonArray("episodes")) {
                (wanted && near ? first : rest).add(new JsonObject[]{show, episode.getAsJsonObject()});
            }
        }
        first.addAll(rest);
        JsonObject data = page(first, request.integer("page"), pair -> episodeItem(me, pair[0], pair[1]));
        return Json.obj("status", true, "message", "", "data", data);
    }

    private static JsonObject episodeItem(JsonObject me, JsonObject show, JsonObject episode) {
        int episodeId = id(episode);
        boolean liked = false;
        int likes = 0;
        for (JsonObject like : objects("likes")) {
            if (like.get("episode_id").getAsInt() == episodeId) {
                likes++;
                liked |= like.get("user_id").getAsInt() == id(me);
            }
        }
        String image = state().url(Json.str(episode, "image"));
        return Json.obj("id", episodeId, "show_id", id(show), "title", Json.str(episode, "title"),
                "episode_title", Json.str(episode, "title"), "show_title", Json.str(show, "title"),
                "image", image, "episode_image", image, "audio_file", state().url(Json.str(episode, "audio")),
                "duration", Json.str(episode, "duration"), "last_updated", Json.str(episode, "created_at"),
                "like", liked ? "true" : "false", "like_count", likes, "comment_count", 0,
                "desc", Json.str(episode, "description"), "premium", Json.str(show, "premium"), "explicit", 0);
    }

    /**
     * action "add" queues the episode for the reader (already_added 1 when it was there; else the
     * episode comes back as data), anything else takes it out.
     */
    private static JsonElement queue(Request request, String action, int episodeId) {
        JsonObject me = request.user();
        JsonObject[] found = episode(episodeId);
        if (found == null) {
            throw new Backend.Failure(404, "No episode " + episodeId);
        }
        JsonObject existing = null;
        for (JsonObject entry : objects("queue")) {
            if (entry.get("user_id").getAsInt() == id(me) && entry.get("episode_id").getAsInt() == episodeId) {
                existing = entry;
            }
        }
        if ("add".equals(action)) {
            if (existing != null) {
                return Json.obj("status", true, "message", "The episode is already in your queue", "already_added", 1);
            }
            state().list("queue").add(Json.obj("user_id", id(me), "episode_id", episodeId));
            JsonObject data = episodeItem(me, found[0], found[1]);
            data.addProperty("show_name", Json.str(found[0], "title"));
            return Json.obj("status", true, "message", "Added to your queue", "already_added", 0, "data", data);
        }
        if (existing == null) {
            return Json.obj("status", false, "message", "The episode is not in your queue");
        }
        state().list("queue").remove(existing);
        return ok("Removed from your queue");
    }

    /** Likes or unlikes the episode; flag 1 when it is liked now, data the episode's like count. */
    private static JsonElement toggleLike(Request request) {
        JsonObject me = request.user();
        int episodeId = Integer.parseInt(request.str("episodeId").trim());
        if (episode(episodeId) == null) {
            throw new Backend.Failure(404, "No episode " + episodeId);
        }
        JsonObject existing = null;
        for (JsonObject like : objects("likes")) {
            if (like.get("user_id").getAsInt() == id(me) && like.get("episode_id").getAsInt() == episodeId) {
                existing = like;
            }
        }
        if (existing != null) {
            state().list("likes").remove(existing);
        } else {
            state().list("likes").add(Json.obj("user_id", id(me), "episode_id", episodeId));
        }
        int likes = 0;
        for (JsonObject like : objects("likes")) {
            likes += like.get("episode_id").getAsInt() == episodeId ? 1 : 0;
        }
        return Json.obj("status", true, "message", existing == null ? "You liked this episode" : "You unliked this episode",
                "flag", existing == null ? 1 : 0, "data", String.valueOf(likes));
    }

    /** The shows of the reader's categories that it does not subscribe to (AllShowsResponse). */
    private static JsonElement getRecommendedShows(Request request) {
        JsonObject me = request.user();
        List<Integer> categories = ints(me, "category_ids");
        List<JsonObject> shows = new ArrayList<>();
        for (JsonObject show : objects("shows")) {
            boolean near = false;
            for (int category : ints(show, "category_ids")) {
                near |= categories.contains(category);
            }
            if (near && OnboardingEndpoints.subscription(me, id(show)) == null) {
                shows.add(show);
            }
        }
        JsonObject data = page(shows, request.integer("page"), show -> {
            int episodes = show.getAsJsonArray("episodes").size();
            String image = state().url(Json.str(show, "image"));
            return Json.obj("id", id(show), "show_id", id(show), "title", Json.str(show, "title"),
                    "show_title", Json.str(show, "title"), "name", Json.str(show, "title"), "show_name", Json.str(show, "title"),
                    "image", image, "show_image", image, "description", Json.str(show, "description"),
                    "subscribe", "false", "follow_status", 0, "no_of_episodes", episodes, "episode_count", episodes,
                    "no_of_subscribers", OnboardingEndpoints.subscriberCount(show));
        });
        return Json.obj("status", true, "message", "", "data", data);
    }

    /** Public playlists (not smart ones), by followers, last update or episode count (MyBoardsResponse). */
    private static JsonElement boardPage(Request request, String by) {
        JsonObject me = request.user();
        List<JsonObject> boards = new ArrayList<>();
        for (JsonObject board : objects("boards")) {
            if (!isSmartBoard(board) && !"1".equals(Json.str(board, "private"))) {
                boards.add(board);
            }
        }
        boards.sort((a, b) -> {
            switch (by) {
                case "followers":
                    return count("board_follows", "board_id", id(b)) - count("board_follows", "board_id", id(a));
                case "episodes":
                    return ints(b, "episode_ids").size() - ints(a, "episode_ids").size();
                default:
                    return Json.str(b, "updated_at").compareTo(Json.str(a, "updated_at"));
            }
        });
        JsonObject data = page(boards, request.integer("page"), board -> {
            JsonObject owner = state().find("users", board.get("user_id").getAsInt());
            boolean following = boardFollow(me, id(board)) != null;
            String followers = String.valueOf(count("board_follows", "board_id", id(board)));
            return Json.obj("id", id(board), "board_name", Json.str(board, "name"), "name", OnboardingEndpoints.fullName(owner),
                    "username", Json.str(owner, "username"), "user_id", id(owner), "board_owner", id(owner),
                    "desc", Json.str(board, "description"), "description", Json.str(board, "description"),
                    "image", state().url(Json.str(board, "image")), "private", "0",
                    "user_photo", state().url(Json.str(owner, "image")),
                    "no_of_episodes", String.valueOf(ints(board, "episode_ids").size()),
                    "last_updated", Json.str(board, "updated_at"), "user_follow_status", following ? 1 : 0,
                    "follow_status", following ? 1 : 0, "no_of_follower", followers, "followers_count", followers);
        });
        return Json.obj("status", true, "message", "", "data", data);
    }

    /** Adds the episode to one of the reader's own playlists. */
    private static JsonElement addToBoard(Request request) {
        JsonObject me = request.user();
        JsonObject board = found("boards", Integer.parseInt(request.str("boardId").trim()), "playlist");
        int episodeId = Integer.parseInt(request.str("episodeId").trim());
        if (board.get("user_id").getAsInt() != id(me)) {
            throw new Backend.Failure(403, "This playlist is not yours");
        }
        if (episode(episodeId) == null) {
            throw new Backend.Failure(404, "No episode " + episodeId);
        }
        if (!board.has("episode_ids")) {
            board.add("episode_ids", new JsonArray());
        }
        if (ints(board, "episode_ids").contains(episodeId)) {
            return Json.obj("status", false, "message", "The episode is already in " + Json.str(board, "name"));
        }
        board.getAsJsonArray("episode_ids").add(episodeId);
        board.addProperty("updated_at", now());
        return ok("Added to " + Json.str(board, "name"));
    }

    /** The other signed-up users, most followed first (UserListResponse3). */
    private static JsonElement getUserList(Request request) {
        JsonObject me = request.user();
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : objects("users")) {
            if (id(user) != id(me) && !"guest".equals(Json.str(user, "type"))) {
                users.add(user);
            }
        }
        users.sort((a, b) -> OnboardingEndpoints.followerCount(b) - OnboardingEndpoints.followerCount(a));
        JsonObject data = page(users, request.integer("page"), user -> Json.obj("name", OnboardingEndpoints.fullName(user),
                "username", Json.str(user, "username"), "handle", Json.str(user, "username"),
                "image", state().url(Json.str(user, "image")), "follower_count", OnboardingEndpoints.followerCount(user),
                "followers", OnboardingEndpoints.followerCount(user),
                "follow_status", OnboardingEndpoints.follows(me, user) ? "true" : "false"));
        return Json.obj("status", true, "data", data);
    }

    /** Follows the user named by followId (a username), or unfollows when already following. */
    private static JsonElement updateFollow(Request request) {
        JsonObject me = request.user();
        JsonObject user = state().findBy("users", "username", request.str("followId"));
        if (user == null) {
            throw new Backend.Failure(404, "No user " + request.str("followId"));
        }
        if (OnboardingEndpoints.follows(me, user)) {
            for (JsonObject follow : objects("follows")) {
                if (follow.get("follower_id").getAsInt() == id(me) && follow.get("user_id").getAsInt() == id(user)) {
                    state().list("follows").remove(follow);
                }
            }
            return ok("You have unfollowed " + OnboardingEndpoints.fullName(user));
        }
        if (!OnboardingEndpoints.follow(me, user)) {
            return Json.obj("status", false, "message", "You cannot follow " + OnboardingEndpoints.fullName(user));
        }
        return ok("You are following " + OnboardingEndpoints.fullName(user));
    }
}
