/*
 * Part of the stand-in for the app's server (see Backend): the endpoints of the discover part:
 * the discover home and its tabs, search with suggestions and filters, the "more" lists, show,
 * episode and collection pages, networks and notifications, and the actions they offer
 * (subscribe, follow, like, favourite, queue, library, playlists).
 *
 * State it reads and changes, besides the seeded document (shows with episodes, networks,
 * collections, categories, countries, users): "subscriptions" and "follows" (as OnboardingEndpoints
 * keeps them), "languages", "highlights", "boards" ({id, name, user_id, smart, private, image,
 * description, episode_ids, updated_at}), "board_follows" ({user_id, board_id}), "likes"
 * ({user_id, episode_id}), "wishlist" ({user_id, content_id, type}), "carts" (read only), "queue"
 * and "library" ({user_id, episode_id}), "listens" ({user_id, episode_id}), "purchases" ({user_id,
 * content_id, type}), "notifications" (stored ones, {id, user_id, type, ...}) and "notification_reads"
 * ({user_id, notification_id}). Besides the stored notifications, a user is told of each
 * follower ("Follow User"), of the episodes of the shows it subscribes to ("Show Update") and of
 * the other shows of its categories ("Category Update"), of the likes, comments and mentions of
 * others on its posts ("posts" and "comments", as FeedEndpoints keeps them), of the followers of
 * its playlists ("Follow Board"), of the newest episode of each playlist it follows ("Board
 * Update"), of the playlists whose contributor it is made ("Playlist Contributor") and of the
 * paid gift orders to its email ("Gifting Content", from "orders" with status "paid", which only
 * a test marks, as MarketEndpoints keeps them unpaid).
 * Endpoints that other parts may answer as well are registered only when none is.
 */
package com.zentalor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Maps endpoint names to handlers in register; each handler takes a Request, usually reads the
 * caller through request.user(), works on the lists of the shared State from Backend.state() and
 * answers a Gson object carrying a status flag. Rows are plain JsonObjects that helpers such as
 * objects, row, count and toggle scan on each call, so a like, follow or queue entry made by one
 * action shows in the next listing. Most lists are sorted by a key (subscribers, likes, followers,
 * or the created_at and updated_at strings) and then cut by page, which treats a page below 1 as
 * page 1 and a limit of zero or less as 10. getNotifications merges stored rows with ones derived
 * from other lists, sorts them by the last_update string with the newest first, and flags each as
 * read or unread from notification_reads, whose rows markNotificationRead adds or removes.
 */
final class DiscoverEndpoints {

    /**
     * Notification ids of the derived notifications start here, so they never meet stored ones; each
     * adds the ids of its fact (a like: post * 1000 + user; a post's mention: 500_000 + post; a
     * playlist's: board * 1000 + the follower, the reader as contributor, or 0 for its Board Update),
     * so that it stays the same between answers.
     */
    private static final int FOLLOW_NOTIFICATION = 1_000_000;
    private static final int EPISODE_NOTIFICATION = 2_000_000;
    private static final int LIKE_NOTIFICATION = 3_000_000;
    private static final int COMMENT_NOTIFICATION = 4_000_000;
    private static final int TAG_NOTIFICATION = 5_000_000;
    private static final int BOARD_NOTIFICATION = 6_000_000;
    private static final int CATEGORY_NOTIFICATION = 7_000_000;
    private static final int GIFT_NOTIFICATION = 8_000_000;

    private DiscoverEndpoints() {
    }

    static void register(Map<String, Backend.Endpoint> plain, Map<String, Backend.Endpoint> encrypted) {
        // discover home
        plain.put("getHighlights", DiscoverEndpoints::getHighlights);
        plain.put("getPodcastsOfTheDay", DiscoverEndpoints::podsOfTheDay);
        plain.put("getPodOfTheDay", DiscoverEndpoints::podsOfTheDay);
        plain.put("getPopularShowsPaged", r -> featured(r, popularShows(r)));
        plain.put("getPopularShows", r -> allShows(r, popularShows(r), r.integer("page"), 10));
        plain.put("getPlaylists", r -> storyPage(r, boards(false), r.integer("page"), r.integer("limit")));
        plain.put("getPopularSmartPlaylists", r -> storyPage(r, boards(true), r.integer("page"), r.integer("limit")));
        plain.put("getSmartBoards", r -> storyPage(r, boards(true), r.integer("page"), r.integer("limit")));
        plain.put("getCollections", DiscoverEndpoints::getCollections);
        plain.put("getFeaturedNetworks", DiscoverEndpoints::getNetworks);
        plain.put("getNetworks", DiscoverEndpoints::getNetworks);
        plain.putIfAbsent("getCategories", DiscoverEndpoints::getCategories);
        plain.put("getRecentUsers", r -> userList(r, recentUsers(r.user())));
        plain.put("searchAutocomplete", DiscoverEndpoints::searchAutocomplete);
        // search results and their filters
        plain.put("searchShows", DiscoverEndpoints::searchShows);
        plain.put("searchEpisodes", DiscoverEndpoints::searchEpisodes);
        plain.put("searchBoards", DiscoverEndpoints::searchBoards);
        plain.put("searchUsers", DiscoverEndpoints::searchUsers);
        plain.putIfAbsent("getLanguages", DiscoverEndpoints::getLanguages);
        plain.put("getCategoryPopularShows", DiscoverEndpoints::getCategoryPopularShows);
        // discover tabs
        plain.put("getFeaturedShows", DiscoverEndpoints::getFeaturedShows);
        plain.put("getNewShows", r -> allShows(r, newShows(), r.integer("page"), 10));
        plain.put("getTrendingShows", r -> allShows(r, trendingShows(), r.integer("page"), 10));
        plain.put("getDiscoverCategories", DiscoverEndpoints::getDiscoverCategories);
        plain.put("getNewUpdatedBoards", r -> boardArray(r, boards(false), "updated_at"));
        plain.put("getPopularPlaylists", r -> boardArray(r, boards(false), "followers"));
        plain.put("getFeaturedPlaylists", r -> boardArray(r, boards(false), "episodes"));
        plain.put("getNewPlaylists", r -> boardArray(r, boards(true), "updated_at"));
        plain.put("getFeaturedCollections", DiscoverEndpoints::getFeaturedCollections);
        plain.put("getNewCollections", DiscoverEndpoints::getNewCollections);
        plain.put("getPeopleWithCommonInterests", DiscoverEndpoints::getPeopleWithCommonInterests);
        plain.put("getPopularUsers", r -> userList(r, popularUsers(r.user())));
        plain.put("getNewRecentUsers", r -> userList(r, recentUsers(r.user())));
        plain.put("getNetworksPaged", DiscoverEndpoints::getNetworksPaged);
        // the "more" lists
        plain.put("getNewRecentUsersMore", r -> userPage(r, recentUsers(r.user())));
        plain.put("getTrendingUsers", r -> userPage(r, popularUsers(r.user())));
        plain.put("getTrendingEpisodes", DiscoverEndpoints::getTrendingEpisodes);
        plain.put("getTrendingShowsMore", r -> searchPage(r, trendingShows(), null));
        plain.put("getNewShowsMore", r -> searchPage(r, newShows(), null));
        plain.put("getTrendingBoardsMore", r -> searchPage(r, null, sortedBoards(boards(false), "followers")));
        plain.put("getNewUpdatedBoardsMore", r -> searchPage(r, null, sortedBoards(boards(false), "updated_at")));
        plain.put("getBoardsMore", r -> myBoards(r, sortedBoards(boards(false), "updated_at"), r.integer("page")));
        plain.put("getRecentShows", r -> allShows(r, newShows(), r.integer("page"), 10));
        plain.put("getNetworkShows", DiscoverEndpoints::getNetworkShows);
        // show, episode and collection pages
        plain.putIfAbsent("getShowDetails", DiscoverEndpoints::getShowDetails);
        plain.putIfAbsent("getShowEpisodes", DiscoverEndpoints::getShowEpisodes);
        plain.put("getShowSubscribers", DiscoverEndpoints::getShowSubscribers);
        plain.put("getShowCollections", DiscoverEndpoints::getShowCollections);
        plain.putIfAbsent("getEpisodeDetails", DiscoverEndpoints::getEpisodeDetails);
        plain.put("getEpisodeListeners", DiscoverEndpoints::getEpisodeListeners);
        plain.putIfAbsent("getResourceLink", DiscoverEndpoints::getResourceLink);
        plain.put("getCollection", DiscoverEndpoints::getCollection);
        plain.put("getNotifications", DiscoverEndpoints::getNotifications);
        plain.put("markNotificationRead", DiscoverEndpoints::markNotificationRead);
        // actions
        plain.putIfAbsent("subscribeShow", r -> subscribe(r, true));
        plain.putIfAbsent("unsubscribeShow", r -> subscribe(r, false));
        plain.put("subscribeToShow", r -> subscribe(r, true));
        plain.put("unsubscribeFromShow", r -> subscribe(r, false));
        plain.putIfAbsent("unfollowUser", DiscoverEndpoints::unfollowUser);
        plain.putIfAbsent("followBoard", r -> followBoard(r, true));
        plain.putIfAbsent("unfollowBoard", r -> followBoard(r, false));
        plain.put("postFollowBoard", r -> followBoard(r, true));
        plain.put("postUnfollowBoard", r -> followBoard(r, false));
        plain.putIfAbsent("likeEpisode", DiscoverEndpoints::likeEpisode);
        plain.putIfAbsent("addFavourite", r -> favourite(r, true));
        plain.putIfAbsent("removeFavourite", r -> favourite(r, false));
        plain.putIfAbsent("updateEpisodeQueue", r -> keepEpisode(r, "queue"));
        plain.putIfAbsent("manageLibraryEpisode", r -> keepEpisode(r, "library"));
        plain.putIfAbsent("getMyBoards", DiscoverEndpoints::getMyBoards);
        plain.putIfAbsent("createBoard", DiscoverEndpoints::createBoard);
        plain.putIfAbsent("addEpisodeToBoard", DiscoverEndpoints::addEpisodeToBoard);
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

    private static List<Integer> intList(JsonObject item, String key) {
        List<Integer> ids = new ArrayList<>();
        if (item.has(key)) {
            for (JsonElement id : item.getAsJsonArray(key)) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    /** Whether the list holds a row with these two members. */
    private static boolean has(String list, String keyA, int a, String keyB, int b) {
        return row(list, keyA, a, keyB, b) != null;
    }

    private static JsonObject row(String list, String keyA, int a, String keyB, int b) {
        for (JsonObject item : objects(list)) {
            if (item.get(keyA).getAsInt() == a && item.get(keyB).getAsInt() == b) {
                return item;
            }
        }
        return null;
    }

    /** Whether the user has a row of that list for the content of that type ("Series", "Episode"). */
    private static boolean hasContent(String list, JsonObject me, int contentId, String type) {
        for (JsonObject item : objects(list)) {
            if (item.get("user_id").getAsInt() == id(me) && item.get("content_id").getAsInt() == contentId
                    && Json.str(item, "type").equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    private static int count(String list, String key, int value) {
        int n = 0;
        for (JsonObject item : objects(list)) {
            if (item.get(key).getAsInt() == value) {
                n++;
            }
        }
        return n;
    }

    /** Adds or removes the row; false when nothing changed. */
    private static boolean toggle(String list, boolean on, String keyA, int a, String keyB, int b) {
        JsonObject existing = row(list, keyA, a, keyB, b);
        if (on == (existing != null)) {
            return false;
        }
        if (on) {
            state().list(list).add(Json.obj(keyA, a, keyB, b));
        } else {
            state().list(list).remove(existing);
        }
        return true;
    }

    private static JsonObject ok(String message) {
        return Json.obj("status", true, "message", message);
    }

    private static JsonObject refused(String message) {
        return Json.obj("status", false, "message", message);
    }

    private static JsonObject found(String list, int id, String what) {
        JsonObject item = state().find(list, id);
        if (item == null) {
            throw new Backend.Failure(404, "No " + what + " " + id);
        }
        return item;
    }

    // ---------------------------------------------------------------- shows and episodes

    /** The show that holds the episode, or null. */
    private static JsonObject showOf(int episodeId) {
        for (JsonObject show : objects("shows")) {
            for (JsonElement episode : show.getAsJsonArray("episodes")) {
                if (id(episode.getAsJsonObject()) == episodeId) {
                    return show;
                }
            }
        }
        return null;
    }

    private static JsonObject episode(JsonObject show, int episodeId) {
        for (JsonElement episode : show.getAsJsonArray("episodes")) {
            if (id(episode.getAsJsonObject()) == episodeId) {
                return episode.getAsJsonObject();
            }
        }
        return null;
    }

    private static String showNetwork(JsonObject show) {
        JsonObject network = show.has("network_id") ? state().find("networks", show.get("network_id").getAsInt()) : null;
        return network == null ? "" : Json.str(network, "title");
    }

    private static JsonObject owner(JsonObject show) {
        return show.has("owner_id") ? state().find("users", show.get("owner_id").getAsInt()) : null;
    }

    private static int showCountry(JsonObject show) {
        JsonObject owner = owner(show);
        return owner != null && owner.has("country_id") ? owner.get("country_id").getAsInt() : 0;
    }

    private static int showLanguage(JsonObject show) {
        return show.has("language_id") ? show.get("language_id").getAsInt() : 0;
    }

    private static String lastEpisodeDate(JsonObject show) {
        String last = Json.str(show, "created_at");
        for (JsonElement episode : show.getAsJsonArray("episodes")) {
            String date = Json.str(episode.getAsJsonObject(), "created_at");
            if (date.compareTo(last) > 0) {
                last = date;
            }
        }
        return last;
    }

    private static int likeCount(JsonObject show) {
        int likes = 0;
        for (JsonElement episode : show.getAsJsonArray("episodes")) {
            likes += count("likes", "episode_id", id(episode.getAsJsonObject()));
        }
        return likes;
    }

    /** A show under every name the show lists of the app read. */
    private static JsonObject showJson(JsonObject me, JsonObject show) {
        int showId = id(show);
        int episodes = show.getAsJsonArray("episodes").size();
        int subscribers = OnboardingEndpoints.subscriberCount(show);
        boolean subscribed = me != null && OnboardingEndpoints.subscription(me, showId) != null;
        String flag = subscribed ? "true" : "false";
        String image = state().url(Json.str(show, "image"));
        String title = Json.str(show, "title");
        return Json.obj("id", showId, "show_id", showId, "title", title, "show_title", title, "name", title,
                "show_name", title, "image", image, "show_image", image, "description", Json.str(show, "description"),
                "caption", Json.str(show, "description"), "publisher", showNetwork(show),
                "created_at", Json.str(show, "created_at"), "date", Json.str(show, "created_at"),
                "last_updated", lastEpisodeDate(show), "premium", Json.str(show, "premium"),
                "subscribe", flag, "is_subscribed", flag, "subscribe_status", flag, "subscribed_status", flag,
                "subscribed", flag, "is_subscribed_flag", subscribed, "follow_status", subscribed ? 1 : 0,
                "no_of_episodes", episodes, "no_of_subscribers", subscribers,
                "no_of_episode", String.valueOf(episodes), "no_of_subscriber", String.valueOf(subscribers),
                "episode_count", episodes, "subscriber_count", subscribers, "count", episodes,
                "categories_count", intList(show, "category_ids").size(), "url_slug", "show-" + showId,
                "show_url", state().url("show/" + showId));
    }

    /** An episode under every name the episode lists of the app read. */
    private static JsonObject episodeJson(JsonObject me, JsonObject show, JsonObject episode) {
        int episodeId = id(episode);
        boolean liked = me != null && has("likes", "user_id", id(me), "episode_id", episodeId);
        String audio = state().url(Json.str(episode, "audio"));
        String image = state().url(Json.str(episode, "image"));
        String title = Json.str(episode, "title");
        return Json.obj("id", episodeId, "episode_id", episodeId, "show_id", id(show),
                "title", title, "episode_title", title, "name", title, "description", Json.str(episode, "description"),
                "image", image, "episode_image", image, "show_image", state().url(Json.str(show, "image")),
                "show_title", Json.str(show, "title"), "show_name", Json.str(show, "title"),
                "audio_file", audio, "audio", audio, "audio_url", audio, "duration", Json.str(episode, "duration"),
                "created_at", Json.str(episode, "created_at"), "last_updated", Json.str(episode, "created_at"),
                "like", liked ? "true" : "false", "liked", liked ? "true" : "false",
                "like_count", count("likes", "episode_id", episodeId), "comment_count", 0,
                "premium", Json.str(show, "premium"), "is_premium", Json.str(show, "premium"), "explicit", 0,
                "available", 0, "distance", "", "slug", "show-" + id(show), "desc", Json.str(episode, "description"),
                "episode_count", show.getAsJsonArray("episodes").size(), "playback_count", count("listens", "episode_id", episodeId),
                "date", Json.str(episode, "created_at"), "votes", 0);
    }

    private static List<JsonObject[]> allEpisodes() {
        List<JsonObject[]> episodes = new ArrayList<>();
        for (JsonObject show : objects("shows")) {
            for (JsonElement episode : show.getAsJsonArray("episodes")) {
                episodes.add(new JsonObject[]{show, episode.getAsJsonObject()});
            }
        }
        return episodes;
    }

    private static List<JsonObject> popularShows(Request request) {
        List<JsonObject> shows = objects("shows");
        shows.sort(Comparator.comparingInt((JsonObject s) -> -OnboardingEndpoints.subscriberCount(s)).thenComparingInt(DiscoverEndpoints::id));
        return shows;
    }

    private static List<JsonObject> newShows() {
        List<JsonObject> shows = objects("shows");
        shows.sort(Comparator.comparing((JsonObject s) -> Json.str(s, "created_at")).reversed());
        return shows;
    }

    private static List<JsonObject> trendingShows() {
        List<JsonObject> shows = objects("shows");
        shows.sort(Comparator.comparingInt((JsonObject s) -> -likeCount(s)).thenComparing(s -> Json.str(s, "created_at"), Comparator.reverseOrder()));
        return shows;
    }

    /** One page (from 1) of the items, with the paging members under each of their names. */
    private static <T> JsonObject page(List<T> all, int page, int limit, java.util.function.Function<T, JsonObject> item) {
        int size = limit > 0 ? limit : 10;
        int pages = Math.max(1, (all.size() + size - 1) / size);
        int current = Math.max(page, 1);
        int from = Math.min(all.size(), (current - 1) * size);
        JsonArray items = new JsonArray();
        for (T t : all.subList(from, Math.min(all.size(), from + size))) {
            items.add(item.apply(t));
        }
        return Json.obj("total", all.size(), "pages", pages, "total_pages", pages, "last_page", pages,
                "total_results", all.size(), "total_count", all.size(), "count", items.size(), "page", current,
                "current_page", current, "per_page", size, "page_size", size, "items", items);
    }

    /** AllShowsResponse. */
    private static JsonElement allShows(Request request, List<JsonObject> shows, int page, int limit) {
        JsonObject me = request.user();
        return Json.obj("status", true, "message", "", "data", page(shows, page, limit, s -> showJson(me, s)));
    }

    /** FeaturedResponse: shows as Collection2 items. */
    private static JsonElement featured(Request request, List<JsonObject> shows) {
        JsonObject me = request.user();
        return Json.obj("status", true, "message", "",
                "data", page(shows, request.integer("page"), request.integer("limit"), s -> showJson(me, s)));
    }

    private static JsonElement podsOfTheDay(Request request) {
        return featured(request, newShows());
    }

    private static JsonElement getCategoryPopularShows(Request request) {
        int category = request.integer("categoryId");
        List<JsonObject> shows = new ArrayList<>();
        for (JsonObject show : popularShows(request)) {
            if (intList(show, "category_ids").contains(category)) {
                shows.add(show);
            }
        }
        return allShows(request, shows, request.integer("page"), 10);
    }

    private static JsonElement getFeaturedShows(Request request) {
        JsonObject me = request.user();
        JsonArray data = new JsonArray();
        for (JsonObject show : popularShows(request)) {
            data.add(showJson(me, show));
        }
        return Json.obj("status", true, "data", data);
    }

    private static JsonElement getNetworkShows(Request request) {
        int network = request.integer("networkId");
        List<JsonObject> shows = new ArrayList<>();
        for (JsonObject show : objects("shows")) {
            if (show.has("network_id") && show.get("network_id").getAsInt() == network) {
                shows.add(show);
            }
        }
        return allShows(request, shows, request.integer("page"), request.integer("limit"));
    }

    /** Shows whose title or description holds the keyword, within the filters that are set. */
    private static JsonElement searchShows(Request request) {
        String keyword = request.str("keyword").toLowerCase();
        int country = request.integer("country");
        int language = request.integer("language");
        int category = request.integer("category");
        String premium = request.str("premium");
        List<JsonObject> shows = new ArrayList<>();
        for (JsonObject show : objects("shows")) {
            boolean matches = (Json.str(show, "title") + " " + Json.str(show, "description")).toLowerCase().contains(keyword)
                    && (country == 0 || showCountry(show) == country)
                    && (language == 0 || showLanguage(show) == language)
                    && (category == 0 || intList(show, "category_ids").contains(category))
                    && (premium.isEmpty() || Json.str(show, "premium").equalsIgnoreCase(premium));
            if (matches) {
                shows.add(show);
            }
        }
        return allShows(request, shows, request.integer("page"), 10);
    }

    /**
     * Episodes whose title, description or show title holds the text. The app sends the text in
     * "type" and the category in "keyword".
     */
    private static JsonElement searchEpisodes(Request request) {
        JsonObject me = request.user();
        String text = request.str("type").toLowerCase();
        int category = request.integer("keyword");
        int country = request.integer("country");
        int language = request.integer("language");
        String premium = request.str("premium");
        List<JsonObject[]> episodes = new ArrayList<>();
        for (JsonObject[] pair : allEpisodes()) {
            JsonObject show = pair[0];
            JsonObject episode = pair[1];
            String words = (Json.str(episode, "title") + " " + Json.str(episode, "description") + " " + Json.str(show, "title")).toLowerCase();
            if (words.contains(text)
                    && (category == 0 || intList(show, "category_ids").contains(category))
                    && (country == 0 || showCountry(show) == country)
                    && (language == 0 || showLanguage(show) == language)
                    && (premium.isEmpty() || Json.str(show, "premium").equalsIgnoreCase(premium))) {
                episodes.add(pair);
            }
        }
        return Json.obj("status", true, "message", "",
                "data", page(episodes, request.integer("page"), 10, p -> episodeJson(me, p[0], p[1])));
    }

    private static JsonElement getTrendingEpisodes(Request request) {
        JsonObject me = request.user();
        List<JsonObject[]> episodes = allEpisodes();
        episodes.sort(Comparator.comparingInt((JsonObject[] p) -> -count("likes", "episode_id", id(p[1])))
                .thenComparing(p -> Json.str(p[1], "created_at"), Comparator.reverseOrder()));
        return Json.obj("status", true, "message", "",
                "data", page(episodes, request.integer("page"), 10, p -> episodeJson(me, p[0], p[1])));
    }

    /** Shows whose title starts a word with the text, as {id, title, label: image}. */
    private static JsonElement searchAutocomplete(Request request) {
        request.user();
        String search = request.str("search").toLowerCase();
        JsonArray items = new JsonArray();
        for (JsonObject show : objects("shows")) {
            if (!search.isEmpty() && (" " + Json.str(show, "title").toLowerCase()).contains(" " + search)) {
                items.add(Json.obj("id", id(show), "title", Json.str(show, "title"), "label", state().url(Json.str(show, "image"))));
            }
        }
        return Json.obj("status", true, "message", "", "data", Json.obj("items", items));
    }

    private static JsonElement getShowDetails(Request request) {
        JsonObject me = request.user();
        JsonObject show = state().find("shows", request.integer("showId"));
        if (show == null) {
            return refused("This show is not available");
        }
        int showId = id(show);
        JsonObject owner = owner(show);
        JsonObject country = showCountry(show) == 0 ? null : state().find("countries", showCountry(show));
        JsonObject language = showLanguage(show) == 0 ? null : state().find("languages", showLanguage(show));
        boolean premium = !Json.str(show, "premium").equals("no");
        String purchase = !premium ? "no" : hasContent("purchases", me, showId, "Series") ? "yes"
                : Json.str(show, "price").isEmpty() || Json.str(show, "price").equals("0") ? "free" : "no";
        JsonObject data = showJson(me, show);
        data.addProperty("show_desc", Json.str(show, "description"));
        data.addProperty("show_slug", "show-" + showId);
        data.addProperty("category", categoryTitles(show));
        data.addProperty("wishlist_status", hasContent("wishlist", me, showId, "Series") ? "yes" : "no");
        data.addProperty("doesExistInCarts", hasContent("carts", me, showId, "Series") ? "Yes" : "No");
        data.addProperty("purchase", purchase);
        data.addProperty("seller_name", owner == null ? "" : OnboardingEndpoints.fullName(owner));
        data.addProperty("seller_username", owner == null ? "" : Json.str(owner, "username"));
        data.addProperty("network_name", showNetwork(show));
        data.addProperty("share_url", state().url("show/" + showId));
        data.addProperty("selling_price", Json.str(show, "price").isEmpty() ? "0" : Json.str(show, "price"));
        data.addProperty("selling_currency", "INR");
        data.addProperty("rating", "All ages");
        data.addProperty("show_country", country == null ? "" : Json.str(country, "name"));
        data.addProperty("show_language", language == null ? "" : Json.str(language, "title"));
        data.addProperty("duration", show.getAsJsonArray("episodes").size() + " episodes");
        data.addProperty("free_content", "");
        return Json.obj("status", true, "message", "", "data", data);
    }

    private static String categoryTitles(JsonObject show) {
        List<String> titles = new ArrayList<>();
        for (int category : intList(show, "category_ids")) {
            JsonObject item = state().find("categories", category);
            if (item != null) {
                titles.add(Json.str(item, "title"));
            }
        }
        return String.join(", ", titles);
    }

    /** The show's episodes, newest first: a page of "limit", or all when paginate is "No". */
    private static JsonElement getShowEpisodes(Request request) {
        JsonObject me = request.user();
        JsonObject show = state().find("shows", request.integer("showId"));
        if (show == null) {
            return refused("This show is not available");
        }
        List<JsonObject> episodes = new ArrayList<>();
        for (JsonElement episode : show.getAsJsonArray("episodes")) {
            episodes.add(episode.getAsJsonObject());
        }
        episodes.sort(Comparator.comparing((JsonObject e) -> Json.str(e, "created_at")).reversed());
        int limit = "No".equalsIgnoreCase(request.str("paginate")) ? Math.max(1, episodes.size()) : request.integer("limit");
        JsonObject data = page(episodes, request.integer("page"), limit, e -> {
            JsonObject item = episodeJson(me, show, e);
            item.addProperty("created_date", Json.str(e, "created_at"));
            item.addProperty("purchase", hasContent("purchases", me, id(e), "Episode") ? "yes" : "no");
            item.addProperty("doesExistInCarts", "No");
            item.addProperty("selling_price", "0");
            item.addProperty("selling_currency", "INR");
            return item;
        });
        return Json.obj("status", true, "mesage", "", "data", data);
    }

    private static JsonElement getShowSubscribers(Request request) {
        request.user();
        int showId = request.integer("showId");
        JsonArray data = new JsonArray();
        for (JsonObject subscription : objects("subscriptions")) {
            if (subscription.get("show_id").getAsInt() == showId) {
                JsonObject user = state().find("users", subscription.get("user_id").getAsInt());
                if (user != null) {
                    data.add(Json.obj("name", OnboardingEndpoints.fullName(user), "username", Json.str(user, "username"),
                            "image", state().url(Json.str(user, "image"))));
                }
            }
        }
        return Json.obj("status", true, "data", data);
    }

    private static JsonElement getShowCollections(Request request) {
        request.user();
        int showId = request.integer("showId");
        JsonArray data = new JsonArray();
        for (JsonObject collection : objects("collections")) {
            if (intList(collection, "show_ids").contains(showId)) {
                data.add(Json.obj("id", id(collection), "title", Json.str(collection, "title"),
                        "description", Json.str(collection, "description"),
                        "image", state().url(Json.str(collection, "image")), "content_id", String.valueOf(id(collection))));
            }
        }
        return Json.obj("status", true, "data", data);
    }

    private static JsonElement getEpisodeDetails(Request request) {
        JsonObject me = request.user();
        int episodeId = request.integer("episodeId");
        JsonObject show = showOf(episodeId);
        if (show == null) {
            return refused("This episode is not available");
        }
        JsonObject episode = episode(show, episodeId);
        JsonObject data = episodeJson(me, show, episode);
        JsonObject language = showLanguage(show) == 0 ? null : state().find("languages", showLanguage(show));
        JsonArray categories = new JsonArray();
        for (int category : intList(show, "category_ids")) {
            JsonObject item = state().find("categories", category);
            if (item != null) {
                categories.add(Json.obj("id", category, "title", Json.str(item, "title")));
            }
        }
        boolean premium = !Json.str(show, "premium").equals("no");
        data.addProperty("show_id", String.valueOf(id(show)));
        data.addProperty("episode_name", Json.str(episode, "title"));
        data.addProperty("episode_desc", Json.str(episode, "description"));
        data.addProperty("episode_tags", categoryTitles(show));
        data.addProperty("episode_language", language == null ? "" : Json.str(language, "title"));
        data.addProperty("episode_country", "");
        data.addProperty("episode_rating", "All ages");
        data.addProperty("show_category", categoryTitles(show));
        data.addProperty("show_slug", "show-" + id(show));
        data.addProperty("share_url", state().url("episode/" + episodeId));
        data.addProperty("num_of_listens", String.valueOf(count("listens", "episode_id", episodeId)));
        data.addProperty("purchase", premium && !hasContent("purchases", me, episodeId, "Episode") ? "no" : "yes");
        data.addProperty("doesExistInCarts", "No");
        data.addProperty("selling_price", "0");
        data.addProperty("wishlist_status", hasContent("wishlist", me, episodeId, "Episode") ? "yes" : "no");
        data.addProperty("is_premium_series", Json.str(show, "premium"));
        data.addProperty("payment_enabled", "no");
        data.addProperty("series", Json.str(show, "title"));
        data.addProperty("resourcesFlag", "no");
        data.add("resourcesFiles", new JsonArray());
        data.add("episode_category", categories);
        return Json.obj("status", true, "message", "", "data", data);
    }

    /** Who has listened to the episode, with the number of listens. */
    private static JsonElement getEpisodeListeners(Request request) {
        request.user();
        int episodeId = request.integer("id");
        JsonArray data = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (JsonObject listen : objects("listens")) {
            int userId = listen.get("user_id").getAsInt();
            if (listen.get("episode_id").getAsInt() == episodeId && !seen.contains(userId)) {
                seen.add(userId);
                JsonObject user = state().find("users", userId);
                if (user != null) {
                    data.add(Json.obj("name", OnboardingEndpoints.fullName(user), "username", Json.str(user, "username"),
                            "image", state().url(Json.str(user, "image"))));
                }
            }
        }
        return Json.obj("status", true, "data", data, "num_of_listens", String.valueOf(count("listens", "episode_id", episodeId)));
    }

    /** The address of an episode's resource file (showId is the episode, channelId the resource). */
    private static JsonElement getResourceLink(Request request) {
        request.user();
        int episodeId = request.integer("showId");
        JsonObject show = showOf(episodeId);
        JsonObject episode = show == null ? null : episode(show, episodeId);
        if (episode != null && episode.has("resources")) {
            for (JsonElement resource : episode.getAsJsonArray("resources")) {
                if (id(resource.getAsJsonObject()) == request.integer("channelId")) {
                    return Json.obj("status", true, "mesage", "", "data", state().url(Json.str(resource.getAsJsonObject(), "file")));
                }
            }
        }
        return Json.obj("status", false, "mesage", "No such resource", "data", "");
    }

    // ---------------------------------------------------------------- collections and networks

    private static JsonObject collectionJson(JsonObject collection) {
        return Json.obj("id", id(collection), "categories_count", intList(collection, "show_ids").size(),
                "title", Json.str(collection, "title"), "image", state().url(Json.str(collection, "image")),
                "description", Json.str(collection, "description"), "url_slug", "collection-" + id(collection),
                "date", Json.str(collection, "created_at"), "subscribe", "false", "show_url", "");
    }

    private static JsonElement getCollections(Request request) {
        request.user();
        String query = request.str("query").toLowerCase();
        List<JsonObject> collections = new ArrayList<>();
        for (JsonObject collection : objects("collections")) {
            if (Json.str(collection, "title").toLowerCase().contains(query)) {
                collections.add(collection);
            }
        }
        JsonObject data = page(collections, request.integer("page"), request.integer("limit"), DiscoverEndpoints::collectionJson);
        return Json.obj("status", true, "mesage", "", "data", data);
    }

    private static JsonElement getFeaturedCollections(Request request) {
        request.user();
        JsonArray data = new JsonArray();
        for (JsonObject collection : objects("collections")) {
            data.add(collectionJson(collection));
        }
        return Json.obj("status", true, "message", "", "data", data);
    }

    /** The collections grouped by the categories of their shows. */
    private static JsonElement getNewCollections(Request request) {
        request.user();
        JsonArray data = new JsonArray();
        for (JsonObject category : objects("categories")) {
            JsonArray items = new JsonArray();
            for (JsonObject collection : objects("collections")) {
                boolean inCategory = false;
                for (int showId : intList(collection, "show_ids")) {
                    JsonObject show = state().find("shows", showId);
                    inCategory |= show != null && intList(show, "category_ids").contains(id(category));
                }
                if (inCategory) {
                    items.add(Json.obj("id", id(collection), "title", Json.str(collection, "title"),
                            "image", state().url(Json.str(collection, "image"))));
                }
            }
            if (items.size() > 0) {
                data.add(Json.obj("id", id(category), "title", Json.str(category, "title"), "total_count", items.size(), "items", items));
            }
        }
        return Json.obj("status", true, "data", data);
    }

    private static JsonElement getCollection(Request request) {
        JsonObject me = request.user();
        JsonObject collection = state().find("collections", request.integer("collectionId"));
        if (collection == null) {
            return refused("This collection is not available");
        }
        JsonArray podcasts = new JsonArray();
        JsonArray tags = new JsonArray();
        List<Integer> tagIds = new ArrayList<>();
        for (int showId : intList(collection, "show_ids")) {
            JsonObject show = state().find("shows", showId);
            if (show == null) {
                continue;
            }
            podcasts.add(showJson(me, show));
            for (int category : intList(show, "category_ids")) {
                JsonObject item = state().find("categories", category);
                if (item != null && !tagIds.contains(category)) {
                    tagIds.add(category);
                    tags.add(Json.obj("id", category, "title", Json.str(item, "title")));
                }
            }
        }
        JsonObject data = collectionJson(collection);
        data.addProperty("source_url", Json.str(collection, "source_url"));
        data.add("tags", tags);
        data.add("podcasts", podcasts);
        return Json.obj("status", true, "message", "", "redirect", Json.str(collection, "source_url"), "data", data);
    }

    private static JsonObject networkJson(JsonObject network) {
        return Json.obj("id", id(network), "title", Json.str(network, "title"), "image", state().url(Json.str(network, "image")),
                "description", Json.str(network, "description"), "url_slug", "network-" + id(network));
    }

    private static JsonElement getNetworks(Request request) {
        request.user();
        JsonObject data = page(objects("networks"), request.integer("page"), request.integer("limit"), DiscoverEndpoints::networkJson);
        return Json.obj("status", true, "mesage", "", "data", data);
    }

    private static JsonElement getNetworksPaged(Request request) {
        request.user();
        JsonObject data = page(objects("networks"), request.integer("page"), 10, DiscoverEndpoints::networkJson);
        return Json.obj("status", true, "message", "", "data", data);
    }

    private static JsonElement getCategories(Request request) {
        JsonArray data = new JsonArray();
        for (JsonObject category : objects("categories")) {
            data.add(Json.obj("id", id(category), "title", Json.str(category, "title"),
                    "image", state().url(Json.str(category, "image")), "url_slug", "category-" + id(category)));
        }
        return Json.obj("status", true, "message", "", "data", data);
    }

    private static JsonElement getDiscoverCategories(Request request) {
        request.user();
        JsonArray data = new JsonArray();
        for (JsonObject category : objects("categories")) {
            data.add(Json.obj("id", id(category), "title", Json.str(category, "title")));
        }
        return Json.obj("status", true, "data", data);
    }

    private static JsonElement getLanguages(Request request) {
        JsonArray data = new JsonArray();
        for (JsonObject language : objects("languages")) {
            data.add(Json.obj("id", id(language), "title", Json.str(language, "title"), "short_code", Json.str(language, "code")));
        }
        return Json.obj("status", true, "data", data);
    }

    private static JsonElement getHighlights(Request request) {
        request.user();
        JsonArray data = new JsonArray();
        for (JsonObject highlight : objects("highlights")) {
            String type = Json.str(highlight, "type");
            int contentId = highlight.get("content_id").getAsInt();
            JsonObject item = type.equals("Collection") ? state().find("collections", contentId)
                    : type.equals("Podcast") ? state().find("shows", contentId) : boardById(contentId);
            if (item != null) {
                data.add(Json.obj("id", id(highlight), "content_id", contentId, "type", type,
                        "title", item.has("title") ? Json.str(item, "title") : Json.str(item, "name"),
                        "image", state().url(Json.str(item, "image")), "description", Json.str(item, "description")));
            }
        }
        return Json.obj("status", true, "data", data);
    }

    // ---------------------------------------------------------------- people

    private static List<JsonObject> otherUsers(JsonObject me) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : objects("users")) {
            if (id(user) != id(me) && !Json.str(user, "type").equals("guest")) {
                users.add(user);
            }
        }
        return users;
    }

    private static List<JsonObject> recentUsers(JsonObject me) {
        List<JsonObject> users = otherUsers(me);
        users.sort(Comparator.comparingInt(u -> -id(u)));
        return users;
    }

    private static List<JsonObject> popularUsers(JsonObject me) {
        List<JsonObject> users = otherUsers(me);
        users.sort(Comparator.comparingInt((JsonObject u) -> -OnboardingEndpoints.followerCount(u)).thenComparingInt(DiscoverEndpoints::id));
        return users;
    }

    private static String country(JsonObject user) {
        JsonObject country = user.has("country_id") ? state().find("countries", user.get("country_id").getAsInt()) : null;
        return country == null ? "" : Json.str(country, "name");
    }

    /** A user as the people lists read it; follow_status "true" or "false". */
    private static JsonObject userJson(JsonObject me, JsonObject user) {
        int followers = OnboardingEndpoints.followerCount(user);
        return Json.obj("name", OnboardingEndpoints.fullName(user), "username", Json.str(user, "username"),
                "image", state().url(Json.str(user, "image")), "country", country(user),
                "follower_count", followers, "follow_status", OnboardingEndpoints.follows(me, user) ? "true" : "false",
                "also_intrested", "");
    }

    /** FollowingListResponse and SuggestedUsersResponse2: {status, data: [user]}. */
    private static JsonElement userList(Request request, List<JsonObject> users) {
        JsonObject me = request.user();
        JsonArray data = new JsonArray();
        for (JsonObject user : users) {
            data.add(userJson(me, user));
        }
        return Json.obj("status", true, "message", "", "data", data);
    }

    /** UserSearchResponse3: a page of users. */
    private static JsonElement userPage(Request request, List<JsonObject> users) {
        JsonObject me = request.user();
        return Json.obj("status", true, "message", "", "data", page(users, request.integer("page"), 10, u -> userJson(me, u)));
    }

    /** People who share a category of interest with the caller. */
    private static JsonElement getPeopleWithCommonInterests(Request request) {
        JsonObject me = request.user();
        List<Integer> mine = intList(me, "category_ids");
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : popularUsers(me)) {
            for (int category : intList(user, "category_ids")) {
                if (mine.contains(category) && !users.contains(user)) {
                    users.add(user);
                }
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject user : users) {
            JsonObject item = userJson(me, user);
            item.addProperty("follower_count", String.valueOf(OnboardingEndpoints.followerCount(user)));
            data.add(item);
        }
        return Json.obj("status", true, "data", data);
    }

    /** Users whose name or username holds the query; follow_status 1 or 0. */
    private static JsonElement searchUsers(Request request) {
        JsonObject me = request.user();
        String query = request.str("query").toLowerCase();
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : otherUsers(me)) {
            if ((OnboardingEndpoints.fullName(user) + " " + Json.str(user, "username")).toLowerCase().contains(query)) {
                users.add(user);
            }
        }
        JsonObject data = page(users, request.integer("page"), 10, u -> {
            JsonObject item = userJson(me, u);
            item.addProperty("follow_status", OnboardingEndpoints.follows(me, u) ? 1 : 0);
            return item;
        });
        data.add("users", data.get("items"));
        return Json.obj("status", true, "message", "", "data", data);
    }

    private static JsonElement unfollowUser(Request request) {
        JsonObject me = request.user();
        JsonObject user = state().findBy("users", "username", request.str("username"));
        if (user == null) {
            return refused("No user " + request.str("username"));
        }
        if (!toggle("follows", false, "follower_id", id(me), "user_id", id(user))) {
            return refused("You do not follow " + OnboardingEndpoints.fullName(user));
        }
        return Json.obj("status", true, "message", "You have unfollowed " + OnboardingEndpoints.fullName(user),
                "follow_status", "false", "follower_count", OnboardingEndpoints.followerCount(user));
    }

    // ---------------------------------------------------------------- playlists (boards)

    private static JsonObject boardById(int boardId) {
        return state().find("boards", boardId);
    }

    private static List<JsonObject> boards(boolean smart) {
        List<JsonObject> boards = new ArrayList<>();
        for (JsonObject board : objects("boards")) {
            boolean isSmart = board.has("smart") && board.get("smart").getAsBoolean();
            if (isSmart == smart && !Json.str(board, "private").equals("1")) {
                boards.add(board);
            }
        }
        return boards;
    }

    private static int followers(JsonObject board) {
        return count("board_follows", "board_id", id(board));
    }

    private static List<JsonObject> sortedBoards(List<JsonObject> boards, String by) {
        if (by.equals("followers")) {
            boards.sort(Comparator.comparingInt((JsonObject b) -> -followers(b)).thenComparingInt(DiscoverEndpoints::id));
        } else if (by.equals("episodes")) {
            boards.sort(Comparator.comparingInt((JsonObject b) -> -intList(b, "episode_ids").size()).thenComparingInt(DiscoverEndpoints::id));
        } else {
            boards.sort(Comparator.comparing((JsonObject b) -> Json.str(b, "updated_at")).reversed());
        }
        return boards;
    }

    /** A playlist under every name the playlist lists of the app read. */
    private static JsonObject boardJson(JsonObject me, JsonObject board) {
        int boardId = id(board);
        JsonObject owner = state().find("users", board.get("user_id").getAsInt());
        String ownerName = owner == null ? "" : OnboardingEndpoints.fullName(owner);
        String username = owner == null ? "" : Json.str(owner, "username");
        int episodes = intList(board, "episode_ids").size();
        int followers = followers(board);
        boolean following = me != null && has("board_follows", "user_id", id(me), "board_id", boardId);
        String image = state().url(Json.str(board, "image"));
        String name = Json.str(board, "name");
        return Json.obj("id", boardId, "board_id", boardId, "board_name", name, "title", name,
                "board_owner", board.get("user_id").getAsInt(), "user_id", board.get("user_id").getAsInt(),
                "name", ownerName, "author", ownerName, "username", username, "user_name", username, "user_name_by", ownerName,
                "user_photo", owner == null ? "" : state().url(Json.str(owner, "image")),
                "image", image, "logo_url", image, "description", Json.str(board, "description"), "desc", Json.str(board, "description"),
                "no_of_episodes", String.valueOf(episodes), "episode_count", episodes, "episodes_count", episodes,
                "no_of_follower", String.valueOf(followers), "no_of_followers", String.valueOf(followers),
                "follow_count", String.valueOf(followers), "followers_count", String.valueOf(followers), "follower_count", followers,
                "follow_status", following ? 1 : 0, "user_follow_status", following ? 1 : 0, "is_followed", following ? 1 : 0,
                "last_updated", Json.str(board, "updated_at"), "date_elapsed", Json.str(board, "updated_at"),
                "updated_on", Json.str(board, "updated_at"), "timestamp", Json.str(board, "updated_at"),
                "private", Json.str(board, "private").isEmpty() ? "0" : Json.str(board, "private"),
                "shared", "0", "is_mine", me != null && board.get("user_id").getAsInt() == id(me) ? 1 : 0,
                "url_slug", "playlist-" + boardId);
    }

    /** StoryPageResponse and StoryPageEnvelope: a page of playlists, most followed first. */
    private static JsonElement storyPage(Request request, List<JsonObject> boards, int page, int limit) {
        JsonObject me = request.user();
        return Json.obj("status", true, "data", page(sortedBoards(boards, "followers"), page, limit, b -> boardJson(me, b)));
    }

    /** {status, data: [playlist]}. */
    private static JsonElement boardArray(Request request, List<JsonObject> boards, String by) {
        JsonObject me = request.user();
        JsonArray data = new JsonArray();
        for (JsonObject board : sortedBoards(boards, by)) {
            data.add(boardJson(me, board));
        }
        return Json.obj("status", true, "message", "", "data", data);
    }

    /** MyBoardsResponse: a page of playlists. */
    private static JsonElement myBoards(Request request, List<JsonObject> boards, int page) {
        JsonObject me = request.user();
        return Json.obj("status", true, "message", "", "data", page(boards, page, 10, b -> boardJson(me, b)));
    }

    /** SearchResponse: a page of shows or of playlists. */
    private static JsonElement searchPage(Request request, List<JsonObject> shows, List<JsonObject> boards) {
        JsonObject me = request.user();
        JsonObject data = shows != null ? page(shows, request.integer("page"), 10, s -> showJson(me, s))
                : page(boards, request.integer("page"), 10, b -> boardJson(me, b));
        data.add(shows != null ? "shows" : "boards", data.get("items"));
        return Json.obj("status", true, "message", "", "data", data);
    }

    /**
     * Playlists whose name or description holds the text. The smart playlists tab sends its text
     * as "keyword", the playlists tab as "language"; so a text in "keyword" searches smart ones.
     */
    private static JsonElement searchBoards(Request request) {
        boolean smart = !request.str("keyword").isEmpty();
        String keyword = (request.str("keyword") + request.str("language")).toLowerCase();
        List<JsonObject> boards = new ArrayList<>();
        for (JsonObject board : boards(smart)) {
            if ((Json.str(board, "name") + " " + Json.str(board, "description")).toLowerCase().contains(keyword)) {
                boards.add(board);
            }
        }
        return myBoards(request, boards, request.integer("page"));
    }

    private static JsonElement followBoard(Request request, boolean follow) {
        JsonObject me = request.user();
        JsonObject board = boardById(request.integer("boardId"));
        if (board == null) {
            return refused("This playlist is not available");
        }
        if (board.get("user_id").getAsInt() == id(me)) {
            return refused("This is your own playlist");
        }
        if (!toggle("board_follows", follow, "user_id", id(me), "board_id", id(board))) {
            return refused(follow ? "You already follow this playlist" : "You do not follow this playlist");
        }
        return Json.obj("status", true, "message", (follow ? "You are following " : "You have unfollowed ") + Json.str(board, "name"),
                "follow_status", follow ? 1 : 0, "follower_count", followers(board));
    }

    private static JsonElement getMyBoards(Request request) {
        JsonObject me = request.user();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject board : objects("boards")) {
            if (board.get("user_id").getAsInt() == id(me) && !(board.has("smart") && board.get("smart").getAsBoolean())) {
                mine.add(board);
            }
        }
        return myBoards(request, sortedBoards(mine, "updated_at"), 1);
    }

    private static JsonElement createBoard(Request request) {
        JsonObject me = request.user();
        String name = request.str("boardName").trim();
        if (name.isEmpty()) {
            return refused("Give the playlist a name");
        }
        JsonObject board = Json.obj("id", state().nextId("boards"), "name", name, "user_id", id(me), "smart", false,
                "private", request.str("isPrivate").equals("1") ? "1" : "0", "image", "",
                "description", request.str("description"), "episode_ids", new JsonArray(), "updated_at", today());
        state().list("boards").add(board);
        return Json.obj("status", true, "message", "Playlist created", "data", boardJson(me, board));
    }

    private static JsonElement addEpisodeToBoard(Request request) {
        JsonObject me = request.user();
        JsonObject board = boardById(request.integer("boardId"));
        int episodeId = request.integer("episodeId");
        if (board == null || board.get("user_id").getAsInt() != id(me)) {
            return refused("This playlist is not yours");
        }
        if (showOf(episodeId) == null) {
            return refused("This episode is not available");
        }
        JsonArray episodes = board.getAsJsonArray("episode_ids");
        if (intList(board, "episode_ids").contains(episodeId)) {
            return refused("The episode is already in " + Json.str(board, "name"));
        }
        episodes.add(episodeId);
        board.addProperty("updated_at", today());
        return ok("Added to " + Json.str(board, "name"));
    }

    private static String today() {
        return java.time.LocalDate.now().toString();
    }

    // ---------------------------------------------------------------- actions

    private static JsonElement subscribe(Request request, boolean on) {
        JsonObject me = request.user();
        JsonObject show = state().find("shows", request.integer("showId"));
        if (show == null) {
            return refused("This show is not available");
        }
        boolean changed = on ? OnboardingEndpoints.subscribe(me, show)
                : toggle("subscriptions", false, "user_id", id(me), "show_id", id(show));
        if (!changed) {
            return refused(on ? "You are already subscribed" : "You are not subscribed");
        }
        return Json.obj("status", true, "message", (on ? "Subscribed to " : "Unsubscribed from ") + Json.str(show, "title"),
                "subscriber_count", OnboardingEndpoints.subscriberCount(show));
    }

    /** Likes the episode, or takes the like back: flag 1 or 0, data the number of likes. */
    private static JsonElement likeEpisode(Request request) {
        JsonObject me = request.user();
        int episodeId = request.integer("episodeId");
        if (showOf(episodeId) == null) {
            return refused("This episode is not available");
        }
        boolean liked = !has("likes", "user_id", id(me), "episode_id", episodeId);
        toggle("likes", liked, "user_id", id(me), "episode_id", episodeId);
        return Json.obj("status", true, "message", liked ? "You liked this episode" : "You unliked this episode",
                "flag", liked ? 1 : 0, "data", String.valueOf(count("likes", "episode_id", episodeId)));
    }

    /** The wishlist: a show ("Series") or an episode, by id and type. */
    private static JsonElement favourite(Request request, boolean on) {
        JsonObject me = request.user();
        int contentId = request.integer("id");
        String type = request.str("type");
        if (on == hasContent("wishlist", me, contentId, type)) {
            return refused(on ? "Already in your favourites" : "Not in your favourites");
        }
        if (on) {
            state().list("wishlist").add(Json.obj("user_id", id(me), "content_id", contentId, "type", type));
        } else {
            for (JsonObject item : objects("wishlist")) {
                if (item.get("user_id").getAsInt() == id(me) && item.get("content_id").getAsInt() == contentId
                        && Json.str(item, "type").equalsIgnoreCase(type)) {
                    state().list("wishlist").remove(item);
                }
            }
        }
        return ok(on ? "Added to your favourites" : "Removed from your favourites");
    }

    /** Adds the episode to the user's queue or library ("action" add, or remove). */
    private static JsonElement keepEpisode(Request request, String list) {
        JsonObject me = request.user();
        int episodeId = request.str("episodeId").isEmpty() ? request.integer("queuePlace") : request.integer("episodeId");
        JsonObject show = showOf(episodeId);
        if (show == null) {
            return refused("This episode is not available");
        }
        if (request.str("action").equals("remove")) {
            toggle(list, false, "user_id", id(me), "episode_id", episodeId);
            return Json.obj("status", true, "message", "Removed", "already_added", 0);
        }
        boolean added = toggle(list, true, "user_id", id(me), "episode_id", episodeId);
        String where = list.equals("queue") ? "your queue" : "your library";
        return Json.obj("status", true, "message", added ? "Added to " + where : "Already in " + where,
                "already_added", added ? 0 : 1, "data", episodeJson(me, show, episode(show, episodeId)));
    }

    // ---------------------------------------------------------------- notifications

    private static JsonElement getNotifications(Request request) {
        JsonObject me = request.user();
        List<JsonObject> notifications = new ArrayList<>();
        for (JsonObject stored : objects("notifications")) {
            if (stored.get("user_id").getAsInt() == id(me)) {
                JsonObject item = stored.deepCopy();
                item.remove("user_id");
                for (String image : new String[]{"user_photo", "show_image", "board_image"}) {
                    if (item.has(image)) {
                        item.addProperty(image, state().url(Json.str(item, image)));
                    }
                }
                notifications.add(item);
            }
        }
        for (JsonObject follow : objects("follows")) {
            JsonObject follower = state().find("users", follow.get("follower_id").getAsInt());
            if (follow.get("user_id").getAsInt() == id(me) && follower != null) {
                notifications.add(Json.obj("id", FOLLOW_NOTIFICATION + id(follower), "type", "Follow User",
                        "name", OnboardingEndpoints.fullName(follower), "username", Json.str(follower, "username"),
                        "user_photo", state().url(Json.str(follower, "image")),
                        "display_text", OnboardingEndpoints.fullName(follower) + " started following you",
                        "display_text2", Json.str(follower, "username"), "last_update", ""));
            }
        }
        for (JsonObject subscription : objects("subscriptions")) {
            JsonObject show = state().find("shows", subscription.get("show_id").getAsInt());
            if (subscription.get("user_id").getAsInt() != id(me) || show == null) {
                continue;
            }
            for (JsonElement element : show.getAsJsonArray("episodes")) {
                JsonObject episode = element.getAsJsonObject();
                JsonObject data = Json.obj("episode_id", id(episode), "episode_name", Json.str(episode, "title"),
                        "episode_audio", state().url(Json.str(episode, "audio")), "display_text", Json.str(episode, "title"),
                        "last_update", Json.str(episode, "created_at"), "duration", Json.str(episode, "duration"),
                        "comment_count", "0", "episode_image", state().url(Json.str(episode, "image")),
                        "show_id", id(show), "show_name", Json.str(show, "title"));
                JsonArray episodeData = new JsonArray();
                episodeData.add(data);
                notifications.add(Json.obj("id", EPISODE_NOTIFICATION + id(episode), "type", "Show Update",
                        "show_id", id(show), "show_name", Json.str(show, "title"), "show_image", state().url(Json.str(show, "image")),
                        "episode_count", 1, "display_text", Json.str(show, "title") + " has a new episode",
                        "display_text2", Json.str(episode, "title"), "last_update", Json.str(episode, "created_at"),
                        "episode_data", episodeData));
            }
        }
        for (JsonObject post : objects("posts")) {
            String kind = Json.str(post, "type").replace('_', ' ');
            for (int liker : intList(post, "likes")) {
                JsonObject user = state().find("users", liker);
                if (post.get("user_id").getAsInt() == id(me) && user != null && liker != id(me)) {
                    notifications.add(userNotification(LIKE_NOTIFICATION + id(post) * 1000 + liker, kind + " Post Like", user,
                            " liked your post", Json.str(post, "created_at"), "post_id", id(post)));
                }
            }
            JsonObject author = state().find("users", post.get("user_id").getAsInt());
            if (author != null && id(author) != id(me) && intList(post, "mentions").contains(id(me))) {
                notifications.add(userNotification(TAG_NOTIFICATION + 500_000 + id(post), "Individual Post Tag", author,
                        " mentioned you in a post", Json.str(post, "created_at"), "post_id", id(post)));
            }
        }
        for (JsonObject comment : objects("comments")) {
            JsonObject post = state().find("posts", comment.get("post_id").getAsInt());
            JsonObject user = state().find("users", comment.get("user_id").getAsInt());
            if (post == null || user == null || id(user) == id(me)) {
                continue;
            }
            String kind = Json.str(post, "type").replace('_', ' ') + " Post Comment";
            if (post.get("user_id").getAsInt() == id(me)) {
                notifications.add(userNotification(COMMENT_NOTIFICATION + id(comment), kind, user, " commented on your post",
                        Json.str(comment, "created_at"), "post_id", id(post)));
            }
            if (intList(comment, "mentions").contains(id(me))) {
                notifications.add(userNotification(TAG_NOTIFICATION + id(comment), kind + " Tag", user, " mentioned you in a comment",
                        Json.str(comment, "created_at"), "post_id", id(post)));
            }
        }
        for (JsonObject follow : objects("board_follows")) {
            JsonObject board = state().find("boards", follow.get("board_id").getAsInt());
            JsonObject user = state().find("users", follow.get("user_id").getAsInt());
            if (board != null && user != null && board.get("user_id").getAsInt() == id(me) && id(user) != id(me)) {
                JsonObject item = userNotification(BOARD_NOTIFICATION + id(board) * 1000 + id(user), "Follow Board", user,
                        " started following your playlist", "", "board_id", id(board));
                item.addProperty("board_title", Json.str(board, "name"));
                item.addProperty("board_image", state().url(Json.str(board, "image")));
                notifications.add(item);
            }
            JsonObject update = board == null ? null : FeedEndpoints.boardUpdateItem(board);
            if (user != null && id(user) == id(me) && update != null) {
                // the Feed tab's Board Update: the newest episode of a playlist the reader follows
                update.addProperty("id", BOARD_NOTIFICATION + id(board) * 1000);
                update.addProperty("display_text", "has a new episode");
                notifications.add(update);
            }
        }
        for (JsonObject board : objects("boards")) {
            JsonObject owner = state().find("users", board.get("user_id").getAsInt());
            if (owner != null && id(owner) != id(me) && intList(board, "contributor_ids").contains(id(me))) {
                JsonObject item = userNotification(BOARD_NOTIFICATION + id(board) * 1000 + id(me), "Playlist Contributor", owner,
                        " made you a contributor of", Json.str(board, "updated_at"), "board_id", id(board));
                item.addProperty("board_name", Json.str(board, "name"));
                item.addProperty("board_image", state().url(Json.str(board, "image")));
                notifications.add(item);
            }
        }
        for (JsonObject show : objects("shows")) {
            List<Integer> categories = intList(show, "category_ids");
            categories.retainAll(intList(me, "category_ids"));
            if (categories.isEmpty() || OnboardingEndpoints.subscription(me, id(show)) != null) {
                continue;
            }
            JsonObject category = state().find("categories", categories.get(0));
            for (JsonElement element : show.getAsJsonArray("episodes")) {
                JsonObject episode = element.getAsJsonObject();
                JsonArray episodeData = new JsonArray();
                episodeData.add(Json.obj("episode_id", id(episode), "episode_name", Json.str(episode, "title"),
                        "episode_audio", state().url(Json.str(episode, "audio")),
                        "display_text", "New in " + Json.str(category, "title") + ": " + Json.str(episode, "title")));
                notifications.add(Json.obj("id", CATEGORY_NOTIFICATION + id(episode), "type", "Category Update", "show_id", id(show),
                        "show_name", Json.str(show, "title"), "show_image", state().url(Json.str(show, "image")),
                        "last_update", Json.str(episode, "created_at"), "episode_data", episodeData));
            }
        }
        for (JsonObject order : objects("orders")) {
            JsonObject giver = state().find("users", order.get("user_id").getAsInt());
            if (giver != null && Json.str(order, "status").equals("paid") && Json.str(order, "gift_email").equalsIgnoreCase(Json.str(me, "email"))) {
                JsonObject item = order.getAsJsonArray("items").get(0).getAsJsonObject();
                JsonObject gift = userNotification(GIFT_NOTIFICATION + id(order), "Gifting Content", giver,
                        " gifted you " + Json.str(item, "type").toLowerCase(), "", "content_id", item.get("content_id").getAsInt());
                // the list's tap opens a series for "S" and an episode otherwise
                gift.addProperty("content_type", Json.str(item, "type").substring(0, 1));
                notifications.add(gift);
            }
        }
        notifications.sort(Comparator.comparing((JsonObject n) -> Json.str(n, "last_update")).reversed());
        for (JsonObject notification : notifications) {
            notification.addProperty("read_status", has("notification_reads", "user_id", id(me), "notification_id", id(notification)) ? 1 : 0);
            if (!notification.has("time_status")) {
                notification.addProperty("time_status", 3);
            }
        }
        JsonObject data = page(notifications, request.integer("page"), 10, n -> n);
        // 0 would make the home feed reset the device's login (SecuritySplashScreenActivity)
        data.addProperty("security_status", me.has("security_status") ? me.get("security_status").getAsInt() : 1);
        return Json.obj("status", true, "data", data);
    }

    /** What another user did for the reader, with the members the rows of those kinds read. */
    private static JsonObject userNotification(int id, String type, JsonObject user, String text, String lastUpdate, String key, int value) {
        return Json.obj("id", id, "type", type, "name", OnboardingEndpoints.fullName(user), "username", Json.str(user, "username"),
                "user_photo", state().url(Json.str(user, "image")), "display_text", OnboardingEndpoints.fullName(user) + text,
                "display_text2", Json.str(user, "username"), "last_update", lastUpdate, key, value);
    }

    private static JsonElement markNotificationRead(Request request) {
        JsonObject me = request.user();
        int notificationId = request.integer("notificationId");
        toggle("notification_reads", !request.str("status").equals("0"), "user_id", id(me), "notification_id", notificationId);
        return ok("");
    }
}
