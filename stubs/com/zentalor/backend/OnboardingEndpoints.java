/*
 * Part of the stand-in for the app's server (see Backend): the endpoints of the onboarding wizard,
 * the interests screen and the find-and-invite screen: categories, recommended shows and users,
 * the Facebook and Twitter matches, follow, and the wizard's final setRecommendations. A user's
 * interests are its category_ids; follows are the list "follows" ({follower_id, user_id}) and
 * show subscriptions the list "subscriptions" ({user_id, show_id, notify}).
 */
package com.zentalor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class OnboardingEndpoints {

    static final int PAGE_SIZE = 10;

    private OnboardingEndpoints() {
    }

    static void register(Map<String, Backend.Endpoint> plain, Map<String, Backend.Endpoint> encrypted) {
        plain.put("getRecommendedCategories", OnboardingEndpoints::categories);
        plain.put("getMyInterests", OnboardingEndpoints::categories);
        plain.put("setMyInterest", OnboardingEndpoints::setMyInterest);
        plain.putIfAbsent("getRecommendedShows", OnboardingEndpoints::getRecommendedShows);
        plain.put("getRecommendedUsers", OnboardingEndpoints::getRecommendedUsers);
        plain.put("getRecommendedPeople", OnboardingEndpoints::getRecommendedPeople);
        plain.put("getFacebookRecommendedUsers", r -> socialMatches(r, "Facebook"));
        plain.put("getTwitterRecommendedUsers", r -> socialMatches(r, "Twitter"));
        plain.putIfAbsent("followUser", OnboardingEndpoints::followUser);
        plain.put("setRecommendations", OnboardingEndpoints::setRecommendations);
    }

    private static State state() {
        return Backend.state();
    }

    /** "3,7,,12" -> [3, 7, 12] */
    static List<Integer> ids(String text) {
        List<Integer> ids = new ArrayList<>();
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                ids.add(Integer.parseInt(part.trim()));
            }
        }
        return ids;
    }

    static List<String> names(String text) {
        List<String> names = new ArrayList<>();
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                names.add(part.trim());
            }
        }
        return names;
    }

    static boolean follows(JsonObject follower, JsonObject user) {
        for (JsonElement item : state().list("follows")) {
            JsonObject follow = item.getAsJsonObject();
            if (follow.get("follower_id").getAsInt() == follower.get("id").getAsInt()
                    && follow.get("user_id").getAsInt() == user.get("id").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    static int followerCount(JsonObject user) {
        int count = 0;
        for (JsonElement item : state().list("follows")) {
            if (item.getAsJsonObject().get("user_id").getAsInt() == user.get("id").getAsInt()) {
                count++;
            }
        }
        return count;
    }

    static JsonObject subscription(JsonObject user, int showId) {
        for (JsonElement item : state().list("subscriptions")) {
            JsonObject subscription = item.getAsJsonObject();
            if (subscription.get("user_id").getAsInt() == user.get("id").getAsInt()
                    && subscription.get("show_id").getAsInt() == showId) {
                return subscription;
            }
        }
        return null;
    }

    static int subscriberCount(JsonObject show) {
        int count = 0;
        for (JsonElement item : state().list("subscriptions")) {
            if (item.getAsJsonObject().get("show_id").getAsInt() == show.get("id").getAsInt()) {
                count++;
            }
        }
        return count;
    }

    /** Subscribes the user to the show; false when it already was. */
    static boolean subscribe(JsonObject user, JsonObject show) {
        if (subscription(user, show.get("id").getAsInt()) != null) {
            return false;
        }
        state().list("subscriptions").add(Json.obj("user_id", user.get("id").getAsInt(),
                "show_id", show.get("id").getAsInt(), "notify", 1));
        return true;
    }

    static String fullName(JsonObject user) {
        return (Json.str(user, "first_name") + " " + Json.str(user, "last_name")).trim();
    }

    /** The signed-up users (no guests, no unverified accounts) other than this one. */
    private static List<JsonObject> otherUsers(JsonObject me) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement item : state().list("users")) {
            JsonObject user = item.getAsJsonObject();
            if (user.get("id").getAsInt() != me.get("id").getAsInt() && !Json.str(user, "type").equals("guest")
                    && user.has("verified") && user.get("verified").getAsBoolean()) {
                users.add(user);
            }
        }
        return users;
    }

    /** A user as the people lists carry it. */
    private static JsonObject person(JsonObject me, JsonObject user) {
        int followers = followerCount(user);
        return Json.obj("name", fullName(user), "username", Json.str(user, "username"),
                "handle", Json.str(user, "username"), "image", state().url(Json.str(user, "image")),
                "follower_count", followers, "followers", followers,
                "follow_status", follows(me, user) ? "true" : "false",
                "twitter_id", Json.str(user, "provider").equals("Twitter") ? Json.str(user, "provider_id") : "");
    }

    /** One page (from 1) of the items, with the paging members the screens read. */
    static JsonObject page(List<JsonObject> all, int page) {
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * PAGE_SIZE);
        List<JsonObject> items = all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
        return Json.obj("total", all.size(), "pages", pages, "total_pages", pages, "last_page", pages,
                "total_results", all.size(), "count", items.size(), "items", Json.array(items));
    }

    /** getRecommendedCategories and getMyInterests: every category, bookmarked when it is one of the user's. */
    private static JsonElement categories(Request request) {
        JsonObject user = request.user();
        List<Integer> mine = new ArrayList<>();
        if (user.has("category_ids")) {
            for (JsonElement id : user.getAsJsonArray("category_ids")) {
                mine.add(id.getAsInt());
            }
        }
        JsonArray data = new JsonArray();
        for (JsonElement item : state().list("categories")) {
            JsonObject category = item.getAsJsonObject();
            data.add(Json.obj("id", category.get("id").getAsInt(), "title", Json.str(category, "title"),
                    "image", state().url(Json.str(category, "image")),
                    "bookmarked", mine.contains(category.get("id").getAsInt())));
        }
        return Json.obj("status", true, "message", "", "data", data);
    }

    /** Replaces the user's interests with the given categories (three or more). */
    private static JsonArray setCategories(JsonObject user, List<Integer> ids) {
        JsonArray chosen = new JsonArray();
        for (int id : ids) {
            if (state().find("categories", id) == null) {
                throw new Backend.Failure(422, "No category " + id);
            }
            chosen.add(id);
        }
        user.add("category_ids", chosen);
        return chosen;
    }

    private static JsonElement setMyInterest(Request request) {
        JsonObject user = request.user();
        List<Integer> ids = ids(request.str("catIds"));
        if (ids.size() < 3) {
            return Json.obj("status", false, "message", "Choose three categories or more");
        }
        setCategories(user, ids);
        return Json.obj("status", true, "message", "Your interests are saved");
    }

    /** Shows of the given categories (all shows when none is given). */
    private static JsonElement getRecommendedShows(Request request) {
        JsonObject user = request.user();
        List<Integer> categories = ids(request.str("categories"));
        List<JsonObject> shows = new ArrayList<>();
        for (JsonElement item : state().list("shows")) {
            JsonObject show = item.getAsJsonObject();
            boolean matches = categories.isEmpty();
            for (JsonElement id : show.getAsJsonArray("category_ids")) {
                matches |= categories.contains(id.getAsInt());
            }
            if (matches) {
                String episodes = String.valueOf(show.getAsJsonArray("episodes").size());
                String subscribers = String.valueOf(subscriberCount(show));
                boolean subscribed = subscription(user, show.get("id").getAsInt()) != null;
                shows.add(Json.obj("id", show.get("id").getAsInt(), "title", Json.str(show, "title"),
                        "image", state().url(Json.str(show, "image")), "description", Json.str(show, "description"),
                        "premium", Json.str(show, "premium"),
                        "no_of_episode", episodes, "no_of_episodes", episodes, "episode_count", episodes,
                        "no_of_subscriber", subscribers, "no_of_subscribers", subscribers, "subscriber_count", subscribers,
                        "subscribe_status", subscribed ? "true" : "false"));
            }
        }
        return Json.obj("status", true, "message", "", "data", page(shows, request.integer("page")));
    }

    /** The wizard's people page: users to follow, with "fb"/"tw" on the user's Facebook friends and Twitter followers. */
    private static JsonElement getRecommendedUsers(Request request) {
        JsonObject me = request.user();
        List<String> facebook = names(request.str("facebookIds"));
        List<String> twitter = names(request.str("twitterIds"));
        JsonArray data = new JsonArray();
        for (JsonObject user : otherUsers(me)) {
            if (follows(me, user)) {
                continue;
            }
            String provider = Json.str(user, "provider");
            String providerId = Json.str(user, "provider_id");
            String flag = provider.equals("Facebook") && facebook.contains(providerId) ? "fb"
                    : provider.equals("Twitter") && twitter.contains(providerId) ? "tw" : "app";
            data.add(Json.obj("name", fullName(user), "username", Json.str(user, "username"),
                    "image", state().url(Json.str(user, "image")),
                    "follower_count", String.valueOf(followerCount(user)), "flag", flag));
        }
        return Json.obj("status", true, "message", "", "data", data);
    }

    /** People the user does not follow yet, most followed first. */
    private static JsonElement getRecommendedPeople(Request request) {
        JsonObject me = request.user();
        List<JsonObject> people = new ArrayList<>();
        List<JsonObject> users = otherUsers(me);
        users.sort((a, b) -> Integer.compare(followerCount(b), followerCount(a)));
        for (JsonObject user : users) {
            if (!follows(me, user)) {
                people.add(person(me, user));
            }
        }
        return Json.obj("status", true, "message", "", "data", page(people, request.integer("page")));
    }

    /** The app's users whose Facebook or Twitter account id is one of the given ids. */
    private static JsonElement socialMatches(Request request, String provider) {
        JsonObject me = request.user();
        List<String> ids = Arrays.asList(request.str("ids").split(","));
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject user : otherUsers(me)) {
            if (Json.str(user, "provider").equals(provider) && ids.contains(Json.str(user, "provider_id"))) {
                matches.add(person(me, user));
            }
        }
        return Json.obj("status", true, "message", "", "data", page(matches, request.integer("page")));
    }

    /** Follows the user with that username; false when it is the caller or already followed. */
    static boolean follow(JsonObject me, JsonObject user) {
        if (user.get("id").getAsInt() == me.get("id").getAsInt() || follows(me, user)) {
            return false;
        }
        state().list("follows").add(Json.obj("follower_id", me.get("id").getAsInt(), "user_id", user.get("id").getAsInt()));
        return true;
    }

    private static JsonElement followUser(Request request) {
        JsonObject me = request.user();
        JsonObject user = state().findBy("users", "username", request.str("username"));
        if (user == null) {
            return Json.obj("status", false, "message", "No user " + request.str("username"));
        }
        if (!follow(me, user)) {
            return Json.obj("status", false, "message", "You already follow " + fullName(user));
        }
        return Json.obj("status", true, "message", "You are following " + fullName(user),
                "follow_status", "true", "follower_count", followerCount(user));
    }

    /** The wizard's last step: the categories, the shows followed (topics) and the people followed (shows). */
    private static JsonElement setRecommendations(Request request) {
        JsonObject me = request.user();
        List<Integer> categories = ids(request.str("categories"));
        if (categories.size() < 3) {
            return Json.obj("status", false, "message", "Choose three categories or more");
        }
        setCategories(me, categories);
        for (int showId : ids(request.str("topics"))) {
            JsonObject show = state().find("shows", showId);
            if (show != null) {
                subscribe(me, show);
            }
        }
        for (String username : names(request.str("shows"))) {
            JsonObject user = state().findBy("users", "username", username);
            if (user != null) {
                follow(me, user);
            }
        }
        if (!request.str("deviceToken").isEmpty()) {
            me.addProperty("device_token", request.str("deviceToken"));
        }
        return Json.obj("status", true, "message", "Your feed is ready");
    }
}
