/*
 * Part of the stand-in for the app's server (see Backend): the endpoints of the library tab's
 * playlists and smart playlists: the user's and the followed playlists, create, edit and delete,
 * the episodes of a playlist and the shows of a smart playlist (a smart playlist's episodes are
 * those of its shows), follow and unfollow, contributors, followers, the user's shows, likes,
 * wishlist, purchases and the claim of a free item.
 *
 * Playlists are the list "boards" as DiscoverEndpoints keeps it ({id, name, user_id (the
 * owner), smart, private "1"/"0", image, description, episode_ids, updated_at}), with shared
 * "Y"/"N", show_ids (a smart playlist's shows) and contributor_ids added here; their followers
 * are "board_follows" ({user_id, board_id}). A private playlist is seen only by its owner and
 * contributors. Likes are "likes" ({user_id, episode_id}); the wishlist "wishlist" and the
 * purchases "purchases" ({user_id, content_id, type "Episode"/"Series"}, the id of an episode or
 * a show); an item's price is the "price" member of its episode or show ("0" or none: free).
 * Follows and show subscriptions are the lists of OnboardingEndpoints.
 */
package com.zentalor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BoardEndpoints {

    private BoardEndpoints() {
    }

    static void register(Map<String, Backend.Endpoint> plain, Map<String, Backend.Endpoint> encrypted) {
        plain.put("getBoardsPaged", r -> myBoards(r, false, true));
        plain.put("getBoardListsSummary", r -> myBoards(r, false, false));
        plain.put("getEpisodePlaylists", r -> myBoards(r, false, false));
        plain.put("getShowPlaylists", r -> myBoards(r, true, false));
        plain.put("getMySmartPlaylists", BoardEndpoints::getMySmartPlaylists);
        plain.put("getFollowedBoards", BoardEndpoints::getFollowedBoards);
        plain.put("getMyFollowedBoards", BoardEndpoints::getMyFollowedBoards);
        plain.put("getBoardWithoutEpisodes", r -> boardDetails(r, "boardId"));
        plain.put("getBoardDetails", r -> boardDetails(r, "id"));
        plain.put("getBoardEpisodes", BoardEndpoints::boardEpisodes);
        plain.put("getBoardEpisodesPaged", BoardEndpoints::boardEpisodes);
        plain.put("getSmartPlaylist", r -> smartPlaylist(r, 1));
        plain.put("getSmartPlaylistEpisodes", r -> smartPlaylist(r, r.integer("page")));
        plain.put("getBoardContributors", BoardEndpoints::getBoardContributors);
        plain.put("getBoardFollowers", BoardEndpoints::getBoardFollowers);
        plain.put("getPlaylistFollowers", BoardEndpoints::boardFollowers);
        plain.put("getSmartPlaylistFollowers", BoardEndpoints::boardFollowers);
        plain.put("getPlaylistShows", BoardEndpoints::getPlaylistShows);
        plain.put("subscribeShows", BoardEndpoints::subscribeShows);
        plain.put("getMyShowsAll", BoardEndpoints::getMyShowsAll);
        plain.putIfAbsent("getUserSubscribedShows", BoardEndpoints::getUserSubscribedShows);
        plain.put("createPlaylist", r -> createBoard(r, "boardName", "description", "isPrivate", "isShared"));
        plain.put("createBoard", r -> createBoard(r, "boardName", "description", "isPrivate", "isShared"));
        plain.put("addBoard", r -> createBoard(r, "boardName", "description", "isPrivate", "isShared"));
        plain.put("createSmartPlaylist", r -> createSmartPlaylist(r, "name", "content", "isBoardPrivate", "showId"));
        plain.put("addSmartPlaylist", r -> createSmartPlaylist(r, "playlistName", "playlistDescription", "isPrivate", "selectedShowIds"));
        plain.put("editBoard", BoardEndpoints::updateBoard);
        plain.put("updateBoard", BoardEndpoints::updateBoard);
        plain.put("editSmartPlaylist", BoardEndpoints::editSmartPlaylist);
        plain.put("removeBoard", BoardEndpoints::deleteBoard);
        plain.put("deleteBoard", BoardEndpoints::deleteBoard);
        plain.put("removeSmartPlaylist", BoardEndpoints::deleteBoard);
        plain.putIfAbsent("followBoard", BoardEndpoints::followBoard);
        plain.putIfAbsent("unfollowBoard", BoardEndpoints::unfollowBoard);
        plain.put("addEpisodeToBoard", r -> addEpisode(r, r.str("boardId"), true));
        plain.put("addEpisodeToPlaylists", r -> addEpisode(r, r.str("boardIds"), false));
        plain.put("removeBoardEpisode", BoardEndpoints::removeEpisode);
        plain.put("removeEpisodeFromBoard", BoardEndpoints::removeEpisode);
        plain.put("addShowToPlaylists", r -> addShows(r, r.str("boardIds"), r.str("showId")));
        plain.put("addShowToSmartPlaylist", r -> addShows(r, r.str("boardId"), r.str("showId")));
        plain.put("removePlaylistShows", BoardEndpoints::removePlaylistShows);
        plain.put("addBoardContributors", r -> addContributors(r, r.str("userIds")));
        plain.put("addPlaylistContributors", r -> addContributors(r, r.str("value")));
        plain.put("removeBoardContributor", BoardEndpoints::removeBoardContributor);
        plain.putIfAbsent("followUser", r -> followUser(r, r.str("username"), true));
        plain.putIfAbsent("unfollowUser", r -> followUser(r, r.str("username"), false));
        plain.put("subscribeUser", r -> followUser(r, r.str("subscribeToId"), true));
        plain.put("unsubscribeUser", r -> followUser(r, r.str("subscribeToId"), false));
        plain.putIfAbsent("likeEpisode", BoardEndpoints::likeEpisode);
        plain.put("getMyWishlists", BoardEndpoints::getMyWishlists);
        plain.putIfAbsent("deleteFromWishlist", BoardEndpoints::deleteFromWishlist);
        plain.put("getPurchases", BoardEndpoints::getPurchases);
        plain.putIfAbsent("makePayment", BoardEndpoints::makePayment);
    }

    private static State state() {
        return Backend.state();
    }

    // ---- the boards

    private static int id(JsonObject object) {
        return object.get("id").getAsInt();
    }

    private static List<Integer> ints(JsonObject board, String key) {
        List<Integer> ids = new ArrayList<>();
        if (board.has(key)) {
            for (JsonElement id : board.getAsJsonArray(key)) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    private static void setInts(JsonObject board, String key, List<Integer> ids) {
        JsonArray array = new JsonArray();
        for (int id : ids) {
            array.add(id);
        }
        board.add(key, array);
    }

    private static boolean flag(JsonObject board, String key) {
        return Json.str(board, key).equals("Y");
    }

    private static boolean smart(JsonObject board) {
        return board.has("smart") && board.get("smart").getAsBoolean();
    }

    private static boolean owns(JsonObject user, JsonObject board) {
        return board.get("user_id").getAsInt() == id(user);
    }

    private static boolean isPrivate(JsonObject board) {
        return Json.str(board, "private").equals("1") || Json.str(board, "private").equals("Y");
    }

    private static String privateFlag(JsonObject board) {
        return isPrivate(board) ? "Y" : "N";
    }

    private static List<Integer> followers(JsonObject board) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement item : state().list("board_follows")) {
            if (item.getAsJsonObject().get("board_id").getAsInt() == id(board)) {
                ids.add(item.getAsJsonObject().get("user_id").getAsInt());
            }
        }
        return ids;
    }

    private static JsonElement boardFollow(JsonObject user, JsonObject board) {
        for (JsonElement item : state().list("board_follows")) {
            JsonObject follow = item.getAsJsonObject();
            if (follow.get("board_id").getAsInt() == id(board) && follow.get("user_id").getAsInt() == id(user)) {
                return item;
            }
        }
        return null;
    }

    /** The owner, or a contributor of a shared playlist: may add and remove its episodes. */
    private static boolean mayEdit(JsonObject user, JsonObject board) {
        return owns(user, board) || ints(board, "contributor_ids").contains(id(user));
    }

    private static boolean maySee(JsonObject user, JsonObject board) {
        return !isPrivate(board) || mayEdit(user, board);
    }

    private static JsonObject owner(JsonObject board) {
        return state().find("users", board.get("user_id").getAsInt());
    }

    /** The playlist the field names, or a failure (status false) when there is none to see. */
    private static JsonObject board(Request request, String field) {
        String text = request.str(field).trim();
        JsonObject board = text.matches("\\d+") ? state().find("boards", Integer.parseInt(text)) : null;
        if (board == null || !maySee(request.user(), board)) {
            throw new Backend.Failure(404, "No such playlist");
        }
        return board;
    }

    private static void touch(JsonObject board) {
        board.addProperty("updated_at", LocalDate.now().toString());
    }

    private static String yesNo(String value) {
        return "Y".equalsIgnoreCase(value) ? "Y" : "N";
    }

    /** The stored private member ("1"/"0") of the app's "Y"/"N" (or "1"/"0"). */
    private static String privateValue(String value) {
        return "Y".equalsIgnoreCase(value) || "1".equals(value) ? "1" : "0";
    }

    /** [show, episode] of the episode with that id, or null. */
    private static JsonObject[] episode(int episodeId) {
        for (JsonElement item : state().list("shows")) {
            JsonObject show = item.getAsJsonObject();
            for (JsonElement e : show.getAsJsonArray("episodes")) {
                if (id(e.getAsJsonObject()) == episodeId) {
                    return new JsonObject[]{show, e.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** A playlist's episodes in the order added (newest first); a smart playlist's are its shows' episodes, newest first. */
    private static List<JsonObject[]> episodes(JsonObject board) {
        List<JsonObject[]> list = new ArrayList<>();
        if (smart(board)) {
            for (int showId : ints(board, "show_ids")) {
                JsonObject show = state().find("shows", showId);
                if (show != null) {
                    for (JsonElement e : show.getAsJsonArray("episodes")) {
                        list.add(new JsonObject[]{show, e.getAsJsonObject()});
                    }
                }
            }
            list.sort((a, b) -> Json.str(b[1], "created_at").compareTo(Json.str(a[1], "created_at")));
        } else {
            List<Integer> ids = ints(board, "episode_ids");
            for (int i = ids.size() - 1; i >= 0; i--) {
                JsonObject[] found = episode(ids.get(i));
                if (found != null) {
                    list.add(found);
                }
            }
        }
        return list;
    }

    private static List<JsonObject> boards(JsonObject user, boolean smart, boolean followed) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : state().list("boards")) {
            JsonObject board = item.getAsJsonObject();
            if (smart(board) != smart) {
                continue;
            }
            boolean mine = followed ? boardFollow(user, board) != null && maySee(user, board)
                    : smart ? owns(user, board) : mayEdit(user, board);
            if (mine) {
                list.add(board);
            }
        }
        list.sort((a, b) -> Json.str(b, "updated_at").compareTo(Json.str(a, "updated_at")));
        return list;
    }

    private static String image(JsonObject board) {
        return state().url(Json.str(board, "image").isEmpty() ? "images/playlist-" + id(board) + ".png" : Json.str(board, "image"));
    }

    /** The members every list of playlists carries; name is the playlist's name unless a list says otherwise. */
    private static JsonObject summary(JsonObject board, JsonObject me) {
        JsonObject owner = owner(board);
        int episodes = episodes(board).size();
        int followers = followers(board).size();
        return Json.obj(
                "id", id(board),
                "board_name", Json.str(board, "name"),
                "name", Json.str(board, "name"),
                "description", Json.str(board, "description"),
                "desc", Json.str(board, "description"),
                "image", image(board),
                "private", privateFlag(board),
                "shared", flag(board, "shared") ? "Y" : "N",
                "no_of_episodes", episodes,
                "no_of_follower", String.valueOf(followers),
                "followers_count", String.valueOf(followers),
                "last_updated", Json.str(board, "updated_at"),
                "timestamp", Json.str(board, "updated_at"),
                "board_owner", owns(me, board) ? 1 : 0,
                "user_id", owner.get("id").getAsInt(),
                "username", Json.str(owner, "username"),
                "user_photo", state().url(Json.str(owner, "image")),
                "follow_status", boardFollow(me, board) != null ? 1 : 0,
                "user_follow_status", OnboardingEndpoints.follows(me, owner) ? 1 : 0,
                "contributor", ints(board, "contributor_ids").size(),
                "contributor_name", OnboardingEndpoints.fullName(owner),
                "personal_email", Json.str(owner, "email"));
    }

    /** The same with name holding the owner's name, as the lists of smart and followed playlists read it. */
    private static JsonObject ownerNamed(JsonObject board, JsonObject me) {
        JsonObject item = summary(board, me);
        item.addProperty("name", OnboardingEndpoints.fullName(owner(board)));
        return item;
    }

    private static JsonElement myBoards(Request request, boolean smart, boolean paged) {
        JsonObject me = request.user();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject board : boards(me, smart, false)) {
            items.add(summary(board, me));
        }
        return Json.obj("status", true, "message", "", "data", OnboardingEndpoints.page(items, paged ? request.integer("page") : 1));
    }

    private static JsonElement ownerNamedPage(Request request, boolean smart, boolean followed) {
        JsonObject me = request.user();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject board : boards(me, smart, followed)) {
            items.add(ownerNamed(board, me));
        }
        return Json.obj("status", true, "message", "", "data", OnboardingEndpoints.page(items, request.integer("page")));
    }

    private static JsonElement getMySmartPlaylists(Request request) {
        return ownerNamedPage(request, true, false);
    }

    private static JsonElement getFollowedBoards(Request request) {
        return ownerNamedPage(request, true, true);
    }

    private static JsonElement getMyFollowedBoards(Request request) {
        return ownerNamedPage(request, false, true);
    }

    private static JsonElement boardDetails(Request request, String field) {
        JsonObject me = request.user();
        JsonObject board = board(request, field);
        JsonObject owner = owner(board);
        boolean mine = owns(me, board);
        int followers = followers(board).size();
        JsonArray contributors = new JsonArray();
        for (int userId : ints(board, "contributor_ids")) {
            JsonObject user = state().find("users", userId);
            contributors.add(Json.obj("username", Json.str(user, "username"), "user_image", state().url(Json.str(user, "image"))));
        }
        JsonObject data = summary(board, me);
        data.add("board_id", new JsonPrimitive(id(board)));
        data.addProperty("board_image", image(board));
        data.addProperty("type", mine ? 1 : 0);
        data.addProperty("full_name", OnboardingEndpoints.fullName(owner));
        data.addProperty("user_image", state().url(Json.str(owner, "image")));
        data.addProperty("owner_board_name", OnboardingEndpoints.fullName(owner));
        data.addProperty("owner_image", state().url(Json.str(owner, "image")));
        data.addProperty("share_url", state().url("playlists/" + id(board)));
        data.addProperty("is_following", boardFollow(me, board) != null ? 1 : 0);
        data.addProperty("is_user_following", OnboardingEndpoints.follows(me, owner) ? 1 : 0);
        data.addProperty("is_my_board", mine ? 1 : 0);
        data.addProperty("is_mine", mine ? 1 : 0);
        data.addProperty("subscribe_status", OnboardingEndpoints.follows(me, owner) ? 1 : 0);
        data.addProperty("is_private", privateFlag(board));
        data.addProperty("privacy", privateFlag(board));
        data.addProperty("private_flag", privateFlag(board));
        data.addProperty("shared_flag", flag(board, "shared") ? "Y" : "N");
        data.addProperty("contributors_editable", mine && flag(board, "shared") ? "Y" : "N");
        data.add("contributors", contributors);
        data.addProperty("follower_count", followers);
        data.addProperty("episode_count", episodes(board).size());
        return Json.obj("status", true, "message", "", "data", data);
    }

    private static JsonObject episodeJson(JsonObject[] found, JsonObject me, JsonObject board) {
        JsonObject show = found[0];
        JsonObject episode = found[1];
        JsonObject owner = state().find("users", show.has("owner_id") ? show.get("owner_id").getAsInt() : 0);
        boolean liked = like(me, id(episode)) != null;
        return Json.obj(
                "id", id(episode),
                "explicit", 0,
                "show_id", id(show),
                "title", Json.str(episode, "title"),
                "episode_title", Json.str(episode, "title"),
                "audio_file", state().url(Json.str(episode, "audio")),
                "show_title", Json.str(show, "title"),
                "episode_image", state().url(Json.str(episode, "image")),
                "image", state().url(Json.str(episode, "image")),
                "desc", Json.str(episode, "description"),
                "duration", Json.str(episode, "duration"),
                "last_updated", Json.str(episode, "created_at"),
                "date", Json.str(episode, "created_at"),
                "date_created", Json.str(episode, "created_at"),
                "like", liked ? "1" : "0",
                "like_count", likeCount(id(episode)),
                "comment_count", 0,
                "type", 0,
                "premium", Json.str(show, "premium"),
                "show_delete_button", !smart(board) && mayEdit(me, board) ? "yes" : "no",
                "owner_username", owner == null ? "" : Json.str(owner, "username"),
                "owner_name", owner == null ? "" : OnboardingEndpoints.fullName(owner));
    }

    private static JsonObject episodePage(JsonObject board, JsonObject me, int page) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject[] found : episodes(board)) {
            items.add(episodeJson(found, me, board));
        }
        JsonObject data = OnboardingEndpoints.page(items, page);
        data.addProperty("per_page", OnboardingEndpoints.PAGE_SIZE);
        return data;
    }

    private static JsonElement boardEpisodes(Request request) {
        JsonObject board = board(request, "boardId");
        return Json.obj("status", true, "message", "", "data", episodePage(board, request.user(), request.integer("page")));
    }

    /** A smart playlist with a page of its episodes. */
    private static JsonElement smartPlaylist(Request request, int page) {
        JsonObject me = request.user();
        JsonObject board = board(request, "boardId");
        JsonObject owner = owner(board);
        JsonObject data = summary(board, me);
        JsonObject episodes = episodePage(board, me, page);
        data.add("items", episodes.get("items"));
        data.add("total", episodes.get("total"));
        data.add("pages", episodes.get("pages"));
        data.addProperty("followers_count", followers(board).size());
        data.addProperty("user_image", state().url(Json.str(owner, "image")));
        data.addProperty("share_url", state().url("smartplaylists/" + id(board)));
        data.addProperty("owner_id", Json.str(owner, "username"));
        return Json.obj("status", true, "message", "", "data", data);
    }

    // ---- people

    private static JsonObject person(JsonObject me, JsonObject user) {
        return Json.obj("name", OnboardingEndpoints.fullName(user), "username", Json.str(user, "username"),
                "image", state().url(Json.str(user, "image")),
                "also_interested_category", String.valueOf(OnboardingEndpoints.followerCount(user)),
                "follow_status", OnboardingEndpoints.follows(me, user) ? 1 : 0,
                "follower_status", OnboardingEndpoints.follows(user, me) ? 1 : 0);
    }

    private static JsonElement people(Request request, JsonObject me, List<Integer> userIds) {
        List<JsonObject> items = new ArrayList<>();
        for (int userId : userIds) {
            JsonObject user = state().find("users", userId);
            if (user != null) {
                items.add(person(me, user));
            }
        }
        JsonObject data = OnboardingEndpoints.page(items, request.integer("page"));
        data.addProperty("current_page", Math.max(1, request.integer("page")));
        return Json.obj("status", true, "message", "", "data", data);
    }

    private static JsonElement getBoardContributors(Request request) {
        return people(request, request.user(), ints(board(request, "boardId"), "contributor_ids"));
    }

    /** "Your followers", who may be made contributors of the playlist: those who are not yet. */
    private static JsonElement getBoardFollowers(Request request) {
        JsonObject me = request.user();
        List<Integer> contributors = ints(board(request, "boardId"), "contributor_ids");
        List<Integer> ids = new ArrayList<>();
        for (JsonElement item : state().list("follows")) {
            JsonObject follow = item.getAsJsonObject();
            int follower = follow.get("follower_id").getAsInt();
            if (follow.get("user_id").getAsInt() == id(me) && !contributors.contains(follower)) {
                ids.add(follower);
            }
        }
        return people(request, me, ids);
    }

    private static JsonElement boardFollowers(Request request) {
        return people(request, request.user(), followers(board(request, "boardId")));
    }

    private static JsonElement followUser(Request request, String who, boolean follow) {
        JsonObject me = request.user();
        JsonObject user = who.matches("\\d+") ? state().find("users", Integer.parseInt(who)) : state().findBy("users", "username", who);
        if (user == null) {
            return Json.obj("status", false, "message", "No user " + who);
        }
        if (follow) {
            if (!OnboardingEndpoints.follow(me, user)) {
                return Json.obj("status", false, "message", "You already follow " + OnboardingEndpoints.fullName(user));
            }
            return Json.obj("status", true, "message", "You are following " + OnboardingEndpoints.fullName(user),
                    "follow_status", "true", "follower_count", OnboardingEndpoints.followerCount(user));
        }
        boolean removed = state().list("follows").remove(findFollow(me, user));
        return Json.obj("status", removed, "message", removed ? "You no longer follow " + OnboardingEndpoints.fullName(user)
                : "You do not follow " + OnboardingEndpoints.fullName(user), "follower_count", OnboardingEndpoints.followerCount(user));
    }

    private static JsonElement findFollow(JsonObject me, JsonObject user) {
        for (JsonElement item : state().list("follows")) {
            JsonObject follow = item.getAsJsonObject();
            if (follow.get("follower_id").getAsInt() == id(me) && follow.get("user_id").getAsInt() == id(user)) {
                return item;
            }
        }
        return null;
    }

    // ---- shows

    private static JsonObject showBrief(JsonObject show) {
        return Json.obj("id", id(show), "title", Json.str(show, "title"), "image", state().url(Json.str(show, "image")),
                "notify", 1,
                "no_of_episode", String.valueOf(show.getAsJsonArray("episodes").size()),
                "no_of_subscriber", String.valueOf(OnboardingEndpoints.subscriberCount(show)));
    }

    private static List<JsonObject> subscribedShows(JsonObject user) {
        List<JsonObject> shows = new ArrayList<>();
        for (JsonElement item : state().list("subscriptions")) {
            JsonObject subscription = item.getAsJsonObject();
            JsonObject show = state().find("shows", subscription.get("show_id").getAsInt());
            if (subscription.get("user_id").getAsInt() == id(user) && show != null) {
                shows.add(show);
            }
        }
        return shows;
    }

    private static JsonElement showPage(List<JsonObject> shows, int page) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject show : shows) {
            items.add(showBrief(show));
        }
        JsonObject data = OnboardingEndpoints.page(items, page);
        return Json.obj("status", true, "message", "", "total", data.get("total"), "pages", data.get("pages"),
                "data", data.get("items"));
    }

    private static JsonElement getMyShowsAll(Request request) {
        return allShows(subscribedShows(request.user()));
    }

    /** Every show of the list on one page. */
    private static JsonElement allShows(List<JsonObject> shows) {
        JsonArray items = new JsonArray();
        for (JsonObject show : shows) {
            items.add(showBrief(show));
        }
        return Json.obj("status", true, "message", "", "total", shows.size(), "pages", 1, "data", items);
    }

    /** The user's shows that the smart playlist does not hold yet. */
    private static JsonElement subscribeShows(Request request) {
        JsonObject board = board(request, "boardId");
        List<JsonObject> shows = new ArrayList<>();
        for (JsonObject show : subscribedShows(request.user())) {
            if (!ints(board, "show_ids").contains(id(show))) {
                shows.add(show);
            }
        }
        return allShows(shows);
    }

    private static JsonElement getUserSubscribedShows(Request request) {
        request.user();
        JsonObject user = state().findBy("users", "username", request.str("username"));
        if (user == null) {
            return Json.obj("status", false, "message", "No user " + request.str("username"));
        }
        return showPage(subscribedShows(user), request.integer("page"));
    }

    private static JsonElement getPlaylistShows(Request request) {
        JsonObject board = board(request, "boardId");
        List<JsonObject> items = new ArrayList<>();
        for (int showId : ints(board, "show_ids")) {
            JsonObject show = state().find("shows", showId);
            if (show != null) {
                int episodes = show.getAsJsonArray("episodes").size();
                int subscribers = OnboardingEndpoints.subscriberCount(show);
                items.add(Json.obj("id", showId, "show_id", showId, "title", Json.str(show, "title"),
                        "image", state().url(Json.str(show, "image")), "description", Json.str(show, "description"),
                        "premium", Json.str(show, "premium"),
                        "episode_count", episodes, "no_of_episodes", episodes,
                        "subscriber_count", subscribers, "no_of_subscribers", subscribers));
            }
        }
        return Json.obj("status", true, "message", "", "data", OnboardingEndpoints.page(items, request.integer("page")));
    }

    // ---- changes

    private static JsonObject created(JsonObject board, JsonObject me, String message) {
        return Json.obj("status", true, "message", message, "data", summary(board, me));
    }

    private static JsonObject newBoard(JsonObject me, String name, String description, String isPrivate, String isShared, boolean smart) {
        if (name.trim().isEmpty()) {
            throw new Backend.Failure(422, "The playlist needs a name");
        }
        JsonObject board = Json.obj("id", state().nextId("boards"), "name", name.trim(), "description", description.trim(),
                "user_id", id(me), "private", privateValue(isPrivate), "shared", smart ? "N" : yesNo(isShared), "smart", smart,
                "image", "", "updated_at", LocalDate.now().toString());
        setInts(board, "episode_ids", new ArrayList<>());
        setInts(board, "show_ids", new ArrayList<>());
        setInts(board, "contributor_ids", new ArrayList<>());
        state().list("boards").add(board);
        return board;
    }

    private static JsonElement createBoard(Request request, String name, String description, String isPrivate, String isShared) {
        JsonObject me = request.user();
        JsonObject board = newBoard(me, request.str(name), request.str(description), request.str(isPrivate), request.str(isShared), false);
        return created(board, me, Json.str(board, "name") + " created");
    }

    private static JsonElement createSmartPlaylist(Request request, String name, String description, String isPrivate, String showIds) {
        JsonObject me = request.user();
        List<Integer> shows = new ArrayList<>();
        for (int showId : OnboardingEndpoints.ids(request.str(showIds))) {
            if (showId != 0 && state().find("shows", showId) != null && !shows.contains(showId)) {
                shows.add(showId);
            }
        }
        if (shows.isEmpty()) {
            return Json.obj("status", false, "message", "Choose at least one show");
        }
        JsonObject board = newBoard(me, request.str(name), request.str(description), request.str(isPrivate), "N", true);
        setInts(board, "show_ids", shows);
        return created(board, me, Json.str(board, "name") + " created");
    }

    private static JsonObject owned(Request request, String field) {
        JsonObject board = board(request, field);
        if (!owns(request.user(), board)) {
            throw new Backend.Failure(403, "Only the owner may change this playlist");
        }
        return board;
    }

    private static JsonElement updateBoard(Request request) {
        JsonObject board = owned(request, "boardId");
        if (request.str("boardName").trim().isEmpty()) {
            return Json.obj("status", false, "message", "The playlist needs a name");
        }
        board.addProperty("name", request.str("boardName").trim());
        board.addProperty("description", request.str("description").trim());
        board.addProperty("private", privateValue(request.str("isPrivate")));
        board.addProperty("shared", isPrivate(board) ? "N" : yesNo(request.str("isShared")));
        touch(board);
        return created(board, request.user(), Json.str(board, "name") + " updated");
    }

    private static JsonElement editSmartPlaylist(Request request) {
        JsonObject board = owned(request, "playlistId");
        if (request.str("name").trim().isEmpty()) {
            return Json.obj("status", false, "message", "The playlist needs a name");
        }
        board.addProperty("name", request.str("name").trim());
        board.addProperty("description", request.str("description").trim());
        board.addProperty("private", privateValue(request.str("isPrivate")));
        touch(board);
        return created(board, request.user(), Json.str(board, "name") + " updated");
    }

    private static JsonElement deleteBoard(Request request) {
        JsonObject board = owned(request, "boardId");
        state().list("boards").remove(board);
        for (int follower : followers(board)) {
            state().list("board_follows").remove(boardFollow(state().find("users", follower), board));
        }
        return Json.obj("status", true, "message", Json.str(board, "name") + " deleted");
    }

    private static JsonElement followBoard(Request request) {
        JsonObject me = request.user();
        JsonObject board = board(request, "boardId");
        if (owns(me, board) || boardFollow(me, board) != null) {
            return Json.obj("status", false, "message", owns(me, board) ? "This is your own playlist" : "You already follow " + Json.str(board, "name"));
        }
        state().list("board_follows").add(Json.obj("user_id", id(me), "board_id", id(board)));
        return Json.obj("status", true, "message", "You are following " + Json.str(board, "name"), "follow_status", 1,
                "follower_count", followers(board).size());
    }

    private static JsonElement unfollowBoard(Request request) {
        JsonObject me = request.user();
        JsonObject board = board(request, "boardId");
        if (!state().list("board_follows").remove(boardFollow(me, board))) {
            return Json.obj("status", false, "message", "You do not follow " + Json.str(board, "name"));
        }
        return Json.obj("status", true, "message", "You no longer follow " + Json.str(board, "name"), "follow_status", 0,
                "follower_count", followers(board).size());
    }

    /**
     * Adds the episode to each playlist of the list that the user may change; already_added is 1
     * when it was in all of them (for a single playlist that is a refusal).
     */
    private static JsonElement addEpisode(Request request, String boardIds, boolean single) {
        JsonObject me = request.user();
        int episodeId = request.integer("episodeId");
        if (episode(episodeId) == null) {
            return Json.obj("status", false, "message", "No such episode");
        }
        List<Integer> ids = OnboardingEndpoints.ids(boardIds);
        if (ids.isEmpty()) {
            return Json.obj("status", false, "message", "Choose at least one playlist");
        }
        int added = 0;
        for (int boardId : ids) {
            JsonObject board = state().find("boards", boardId);
            if (board == null || smart(board) || !mayEdit(me, board)) {
                return Json.obj("status", false, "message", "You cannot add episodes to this playlist");
            }
            List<Integer> episodes = ints(board, "episode_ids");
            if (!episodes.contains(episodeId)) {
                episodes.add(episodeId);
                setInts(board, "episode_ids", episodes);
                touch(board);
                added++;
            }
        }
        return Json.obj("status", added > 0 || !single, "message", added > 0 ? "Episode added" : "The episode is already there",
                "already_added", added > 0 ? 0 : 1);
    }

    private static JsonElement removeEpisode(Request request) {
        JsonObject board = board(request, "boardId");
        if (!mayEdit(request.user(), board) || smart(board)) {
            return Json.obj("status", false, "message", "You cannot remove episodes from this playlist");
        }
        List<Integer> episodes = ints(board, "episode_ids");
        if (!episodes.remove(Integer.valueOf(request.integer("episodeId")))) {
            return Json.obj("status", false, "message", "The episode is not in this playlist");
        }
        setInts(board, "episode_ids", episodes);
        touch(board);
        return Json.obj("status", true, "message", "Episode removed from " + Json.str(board, "name"));
    }

    /** Adds each show to each of the user's smart playlists named. */
    private static JsonElement addShows(Request request, String boardIds, String showIds) {
        JsonObject me = request.user();
        List<Integer> boards = OnboardingEndpoints.ids(boardIds);
        List<Integer> shows = OnboardingEndpoints.ids(showIds);
        if (boards.isEmpty() || shows.isEmpty()) {
            return Json.obj("status", false, "message", "Choose at least one smart playlist and one show");
        }
        for (int boardId : boards) {
            JsonObject board = state().find("boards", boardId);
            if (board == null || !smart(board) || !owns(me, board)) {
                return Json.obj("status", false, "message", "You cannot add shows to this playlist");
            }
            List<Integer> ids = ints(board, "show_ids");
            for (int showId : shows) {
                if (state().find("shows", showId) == null) {
                    return Json.obj("status", false, "message", "No such show");
                }
                if (!ids.contains(showId)) {
                    ids.add(showId);
                }
            }
            setInts(board, "show_ids", ids);
            touch(board);
        }
        return Json.obj("status", true, "message", "Show added");
    }

    private static JsonElement removePlaylistShows(Request request) {
        JsonObject board = owned(request, "boardId");
        List<Integer> ids = ints(board, "show_ids");
        List<Integer> remove = OnboardingEndpoints.ids(request.str("showIds"));
        if (remove.isEmpty() || !ids.removeAll(remove)) {
            return Json.obj("status", false, "message", "Choose at least one show of this playlist");
        }
        setInts(board, "show_ids", ids);
        touch(board);
        return Json.obj("status", true, "message", remove.size() == 1 ? "Show removed" : remove.size() + " shows removed");
    }

    private static JsonElement addContributors(Request request, String usernames) {
        JsonObject board = owned(request, "boardId");
        if (!flag(board, "shared")) {
            return Json.obj("status", false, "message", "Only a shared playlist has contributors");
        }
        List<Integer> contributors = ints(board, "contributor_ids");
        List<String> names = OnboardingEndpoints.names(usernames);
        if (names.isEmpty()) {
            return Json.obj("status", false, "message", "Choose at least one contributor");
        }
        for (String name : names) {
            JsonObject user = state().findBy("users", "username", name);
            if (user == null) {
                return Json.obj("status", false, "message", "No user " + name);
            }
            if (!contributors.contains(id(user)) && !owns(user, board)) {
                contributors.add(id(user));
            }
        }
        setInts(board, "contributor_ids", contributors);
        return Json.obj("status", true, "message", names.size() == 1 ? "Contributor added" : names.size() + " contributors added");
    }

    private static JsonElement removeBoardContributor(Request request) {
        JsonObject board = owned(request, "boardId");
        JsonObject user = state().findBy("users", "username", request.str("userSlug"));
        List<Integer> contributors = ints(board, "contributor_ids");
        if (user == null || !contributors.remove(Integer.valueOf(id(user)))) {
            return Json.obj("status", false, "message", "No such contributor");
        }
        setInts(board, "contributor_ids", contributors);
        return Json.obj("status", true, "message", OnboardingEndpoints.fullName(user) + " is no longer a contributor");
    }

    // ---- likes

    private static JsonElement like(JsonObject me, int episodeId) {
        for (JsonElement item : state().list("likes")) {
            JsonObject like = item.getAsJsonObject();
            if (like.get("user_id").getAsInt() == id(me) && like.get("episode_id").getAsInt() == episodeId) {
                return item;
            }
        }
        return null;
    }

    private static int likeCount(int episodeId) {
        int count = 0;
        for (JsonElement item : state().list("likes")) {
            if (item.getAsJsonObject().get("episode_id").getAsInt() == episodeId) {
                count++;
            }
        }
        return count;
    }

    /** Likes the episode, or takes the like back when the user already liked it. */
    private static JsonElement likeEpisode(Request request) {
        JsonObject me = request.user();
        JsonObject[] found = episode(request.integer("episodeId"));
        if (found == null) {
            return Json.obj("status", false, "message", "No such episode");
        }
        JsonElement like = like(me, id(found[1]));
        if (like != null) {
            state().list("likes").remove(like);
        } else {
            state().list("likes").add(Json.obj("user_id", id(me), "episode_id", id(found[1])));
        }
        return Json.obj("status", true, "message", (like != null ? "You unliked " : "You liked ") + Json.str(found[1], "title"),
                "like", like != null ? "0" : "1", "like_count", likeCount(id(found[1])));
    }

    // ---- wishlist and purchases

    /** "Series" or "Episode": the entry's type, or, when it has none, what its content id names. */
    private static String type(JsonObject entry) {
        String type = Json.str(entry, "type");
        return !type.isEmpty() ? type : episode(entry.get("content_id").getAsInt()) != null ? "Episode" : "Series";
    }

    private static JsonObject item(String type, int itemId) {
        if (type.equals("Series")) {
            return state().find("shows", itemId);
        }
        JsonObject[] found = episode(itemId);
        return found == null ? null : found[1];
    }

    private static String price(JsonObject item) {
        String price = Json.str(item, "price");
        return price.isEmpty() ? "0" : price;
    }

    private static boolean free(JsonObject item) {
        return Double.parseDouble(price(item)) == 0;
    }

    private static JsonElement entry(String list, JsonObject me, String type, int itemId) {
        for (JsonElement element : state().list(list)) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("user_id").getAsInt() == id(me) && entry.get("content_id").getAsInt() == itemId && type(entry).equals(type)) {
                return element;
            }
        }
        return null;
    }

    /** One row of the wishlist or the purchases: the show's members, and the episode's for an episode. */
    private static JsonObject contentRow(String type, int itemId) {
        boolean series = type.equals("Series");
        JsonObject show = series ? state().find("shows", itemId) : episode(itemId)[0];
        JsonObject episode = series ? null : episode(itemId)[1];
        return Json.obj("content_type", series ? "S" : "E",
                "show_id", String.valueOf(id(show)), "show_title", Json.str(show, "title"),
                "show_image", state().url(Json.str(show, "image")),
                "episode_id", episode == null ? "" : String.valueOf(id(episode)),
                "episode_title", episode == null ? "" : Json.str(episode, "title"),
                "episode_image", episode == null ? "" : state().url(Json.str(episode, "image")),
                "duration", episode == null ? "" : Json.str(episode, "duration"));
    }

    private static JsonElement getMyWishlists(Request request) {
        JsonObject me = request.user();
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : state().list("wishlist")) {
            JsonObject entry = element.getAsJsonObject();
            int itemId = entry.get("content_id").getAsInt();
            JsonObject item = item(type(entry), itemId);
            if (entry.get("user_id").getAsInt() == id(me) && item != null) {
                JsonObject row = contentRow(type(entry), itemId);
                row.addProperty("selling_price", price(item));
                row.addProperty("purchase", entry("purchases", me, type(entry), itemId) != null ? "yes" : free(item) ? "free" : "no");
                row.addProperty("wishlist_date", Json.str(entry, "date"));
                items.add(row);
            }
        }
        JsonObject page = OnboardingEndpoints.page(items, request.integer("page"));
        return Json.obj("status", true, "total", page.get("total"), "pages", page.get("pages"), "items", page.get("items"));
    }

    private static JsonElement deleteFromWishlist(Request request) {
        JsonElement entry = entry("wishlist", request.user(), request.str("type"), request.integer("id"));
        if (entry == null) {
            return Json.obj("status", false, "message", "It is not in your wishlist");
        }
        state().list("wishlist").remove(entry);
        return Json.obj("status", true, "message", "Removed from your wishlist");
    }

    private static JsonElement getPurchases(Request request) {
        JsonObject me = request.user();
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : state().list("purchases")) {
            JsonObject entry = element.getAsJsonObject();
            int itemId = entry.get("content_id").getAsInt();
            if (entry.get("user_id").getAsInt() == id(me) && item(type(entry), itemId) != null) {
                JsonObject row = contentRow(type(entry), itemId);
                row.addProperty("invoice_date", Json.str(entry, "date"));
                row.addProperty("giftedBy", "");
                items.add(row);
            }
        }
        JsonObject page = OnboardingEndpoints.page(items, request.integer("page"));
        return Json.obj("status", true, "total", page.get("total"), "pages", page.get("pages"), "items", page.get("items"));
    }

    /** Claims a free item; anything with a price stays unpaid, as no payment can be taken here. */
    private static JsonElement makePayment(Request request) {
        JsonObject me = request.user();
        String type = request.str("type");
        JsonObject item = item(type, request.integer("postId"));
        if (item == null) {
            return Json.obj("status", false, "message", "No such item");
        }
        if (!free(item)) {
            return Json.obj("status", false, "message", "Payment required");
        }
        if (entry("purchases", me, type, id(item)) == null) {
            state().list("purchases").add(Json.obj("user_id", id(me), "content_id", id(item), "type", type,
                    "date", LocalDate.now().toString()));
        }
        return Json.obj("status", true, "message", Json.str(item, "title") + " is yours");
    }
}
