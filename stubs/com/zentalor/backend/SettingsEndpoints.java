/*
 * Part of the stand-in for the app's server (see Backend): the endpoints of the settings screens:
 * discreet mode, the new-episodes switch, the user's shows with their notify switch, OPML import
 * and subscribing to its shows, and the encrypted changes of password, email (a code is mailed to
 * the new address and verifyAccountEmail takes it) and username.
 */
package com.zentalor.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SettingsEndpoints {

    private static final Pattern OUTLINE = Pattern.compile("<outline\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_.]{5,30}");

    private SettingsEndpoints() {
    }

    static void register(Map<String, Backend.Endpoint> plain, Map<String, Backend.Endpoint> encrypted) {
        plain.put("updateDiscreet", SettingsEndpoints::updateDiscreet);
        plain.put("updateNewEpisodesNotification", SettingsEndpoints::updateNewEpisodesNotification);
        plain.putIfAbsent("getMyShows", SettingsEndpoints::getMyShows);
        plain.put("updateSubscribeShowSetting", SettingsEndpoints::updateSubscribeShowSetting);
        plain.put("uploadOpml", SettingsEndpoints::uploadOpml);
        plain.put("subscribeMultipleShows", SettingsEndpoints::subscribeMultipleShows);
        plain.put("checkUsername", SettingsEndpoints::checkUsername);
        encrypted.put("updatePassword", SettingsEndpoints::updatePassword);
        encrypted.put("updateEmail", SettingsEndpoints::updateEmail);
        encrypted.put("updateUsername", SettingsEndpoints::updateUsername);
    }

    private static State state() {
        return Backend.state();
    }

    private static JsonElement updateDiscreet(Request request) {
        JsonObject user = request.user();
        String mode = request.str("mode");
        if (!mode.equals("Y") && !mode.equals("N")) {
            return Json.obj("status", false, "message", "The mode must be Y or N", "discreet", Json.str(user, "discreet"));
        }
        user.addProperty("discreet", mode);
        return Json.obj("status", true, "message", mode.equals("Y") ? "Your account is discreet" : "Your account is public",
                "discreet", mode);
    }

    private static JsonElement updateNewEpisodesNotification(Request request) {
        JsonObject user = request.user();
        int enabled = request.integer("enabled");
        if (enabled != 0 && enabled != 1) {
            return Json.obj("status", false, "message", "The setting must be 0 or 1");
        }
        user.addProperty("new_episodes_notification", enabled);
        return Json.obj("status", true, "message",
                enabled == 1 ? "You will hear of new episodes in your categories" : "New-episode notifications are off");
    }

    /** The shows the user subscribes to, a page at a time, each with its notify switch. */
    private static JsonElement getMyShows(Request request) {
        JsonObject user = request.user();
        List<JsonObject> shows = new ArrayList<>();
        for (JsonElement item : state().list("subscriptions")) {
            JsonObject subscription = item.getAsJsonObject();
            if (subscription.get("user_id").getAsInt() != user.get("id").getAsInt()) {
                continue;
            }
            JsonObject show = state().find("shows", subscription.get("show_id").getAsInt());
            if (show != null) {
                shows.add(Json.obj("id", show.get("id").getAsInt(), "title", Json.str(show, "title"),
                        "image", state().url(Json.str(show, "image")),
                        "notify", subscription.has("notify") ? subscription.get("notify").getAsInt() : 1,
                        "no_of_episode", String.valueOf(show.getAsJsonArray("episodes").size()),
                        "no_of_subscriber", String.valueOf(OnboardingEndpoints.subscriberCount(show))));
            }
        }
        JsonObject page = OnboardingEndpoints.page(shows, request.integer("page"));
        return Json.obj("status", true, "message", "", "total", page.get("total"), "pages", page.get("pages"),
                "data", page.get("items"));
    }

    private static JsonElement updateSubscribeShowSetting(Request request) {
        JsonObject user = request.user();
        JsonObject subscription = OnboardingEndpoints.subscription(user, request.integer("id"));
        int notify = request.integer("isNotify");
        if (subscription == null) {
            return Json.obj("status", false, "message", "You do not subscribe to this show");
        }
        subscription.addProperty("notify", notify == 1 ? 1 : 0);
        return Json.obj("status", true, "message", notify == 1 ? "Notifications are on for this show"
                : "Notifications are off for this show");
    }

    /** Reads the outlines of an OPML file and answers the shows of this server whose title they name. */
    private static JsonElement uploadOpml(Request request) {
        JsonObject user = request.user();
        byte[] file = request.file("file");
        String text = file == null ? "" : new String(file, StandardCharsets.UTF_8);
        if (!text.toLowerCase().contains("<opml")) {
            return Json.obj("status", false, "message", "The file is not an OPML file");
        }
        List<String> titles = new ArrayList<>();
        Matcher outline = OUTLINE.matcher(text);
        while (outline.find()) {
            for (String name : new String[]{"text", "title"}) {
                Matcher value = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(outline.group(1));
                if (value.find()) {
                    titles.add(unescape(value.group(1)).trim().toLowerCase());
                }
            }
        }
        List<JsonObject> shows = new ArrayList<>();
        for (JsonElement item : state().list("shows")) {
            JsonObject show = item.getAsJsonObject();
            if (titles.contains(Json.str(show, "title").toLowerCase())) {
                shows.add(Json.obj("id", show.get("id").getAsInt(), "title", Json.str(show, "title"),
                        "image", state().url(Json.str(show, "image")),
                        "subscribed", OnboardingEndpoints.subscription(user, show.get("id").getAsInt()) != null ? "true" : "false",
                        "episode_count", show.getAsJsonArray("episodes").size()));
            }
        }
        return Json.obj("status", true, "message", shows.size() + " of the feeds are shows here",
                "data", Json.obj("shows", Json.array(shows)));
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    private static JsonElement subscribeMultipleShows(Request request) {
        JsonObject user = request.user();
        int added = 0;
        for (int id : OnboardingEndpoints.ids(request.str("itemId"))) {
            JsonObject show = state().find("shows", id);
            if (show == null) {
                return Json.obj("status", false, "message", "No show " + id);
            }
            if (OnboardingEndpoints.subscribe(user, show)) {
                added++;
            }
        }
        return Json.obj("status", true, "message", "You subscribed to " + added + (added == 1 ? " show" : " shows"));
    }

    /** null when the name is free and valid for this user, otherwise why not. */
    private static String usernameProblem(JsonObject user, String username) {
        if (!USERNAME.matcher(username).matches()) {
            return "A username has 5 to 30 letters, digits, dots or underscores";
        }
        JsonObject owner = state().findBy("users", "username", username);
        if (owner == user) {
            return "This is already your username";
        }
        return owner != null ? "The username is already taken" : null;
    }

    private static JsonElement checkUsername(Request request) {
        JsonObject user = request.user();
        String problem = usernameProblem(user, request.str("username").trim());
        return problem == null ? Json.obj("status", true, "message", "The username is available")
                : Json.obj("status", false, "message", problem);
    }

    private static JsonElement updatePassword(Request request) {
        JsonObject user = request.user();
        if (!Json.str(user, "password").equals(request.payloadStr("old_password"))) {
            return Json.obj("status", false, "message", "The current password is wrong");
        }
        String password = request.payloadStr("password");
        if (password.length() < 6 || !password.equals(request.payloadStr("password_confirmation"))) {
            return Json.obj("status", false, "message", "The passwords must match and have 6 characters or more");
        }
        user.addProperty("password", password);
        return Json.obj("status", true, "message", "Your password is changed");
    }

    /** Keeps the new address as pending_email and mails it a code; verifyAccountEmail makes it the email. */
    private static JsonElement updateEmail(Request request) {
        JsonObject user = request.user();
        String email = request.payloadStr("email").trim();
        if (!Json.str(user, "password").equals(request.payloadStr("password"))) {
            return Json.obj("status", false, "message", "The password is wrong");
        }
        if (!email.contains("@")) {
            return Json.obj("status", false, "message", "Enter a valid email address");
        }
        if (state().findBy("users", "email", email) != null) {
            return Json.obj("status", false, "message", "The email has already been taken");
        }
        String code = state().code();
        user.addProperty("pending_email", email);
        user.addProperty("pending_email_otp", code);
        state().sendMail(email, "Your email change code: " + code);
        return Json.obj("status", true, "message", "We sent a code to " + email);
    }

    private static JsonElement updateUsername(Request request) {
        JsonObject user = request.user();
        String username = request.payloadStr("username").trim();
        if (!Json.str(user, "password").equals(request.payloadStr("password"))) {
            return Json.obj("status", false, "message", "The password is wrong");
        }
        String problem = usernameProblem(user, username);
        if (problem != null) {
            return Json.obj("status", false, "message", problem);
        }
        user.addProperty("username", username);
        return Json.obj("status", true, "message", "Your username is now " + username);
    }
}
