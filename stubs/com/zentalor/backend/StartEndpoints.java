/*
 * Part of the stand-in for the app's server (see Backend): the endpoints of the start, home screen
 * and player part: the home screen's tab visits and push token, the signed audio addresses the
 * player and the downloads play from, the stream and download reports, episode sharing, the
 * queue's episode list and an episode's details for the download service.
 *
 * An episode of a premium show ("premium": "yes") gets its signed address only when the user owns
 * it: an entry in "purchases" for the episode, or for its series. State it changes: "tab_visits"
 * ({user_id, tab, params}), the user's "push_token", "streams" ({user_id, episode_id, seconds}),
 * with a listen in "listens" ({user_id, episode_id}) for each stream, and "downloads" ({user_id,
 * episode_id}).
 */
package com.zentalor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class StartEndpoints {

    private StartEndpoints() {
    }

    static void register(Map<String, Backend.Endpoint> plain, Map<String, Backend.Endpoint> encrypted) {
        plain.putIfAbsent("updateLastAccessTime", StartEndpoints::updateLastAccessTime);
        plain.putIfAbsent("updatePushToken", StartEndpoints::updatePushToken);
        plain.putIfAbsent("getSignedUrlPremium", r -> signedUrl(r, r.integer("episodeId")));
        plain.putIfAbsent("getEpisodeSignedInUrl", r -> signedUrl(r, r.integer("position")));
        plain.putIfAbsent("getTrackStreamData", StartEndpoints::getTrackStreamData);
        plain.putIfAbsent("getTrackDownloadData", StartEndpoints::getTrackDownloadData);
        plain.putIfAbsent("shareEpisode", StartEndpoints::shareEpisode);
        plain.putIfAbsent("getEpisodeQueueListing", StartEndpoints::getEpisodeQueueListing);
        plain.putIfAbsent("getEpisode", StartEndpoints::getEpisode);
    }

    private static State state() {
        return Backend.state();
    }

    private static int id(JsonObject item) {
        return item.get("id").getAsInt();
    }

    /** The show and the episode with that id, or null. */
    private static JsonObject[] episode(int episodeId) {
        for (JsonElement show : state().list("shows")) {
            for (JsonElement episode : show.getAsJsonObject().getAsJsonArray("episodes")) {
                if (id(episode.getAsJsonObject()) == episodeId) {
                    return new JsonObject[]{show.getAsJsonObject(), episode.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private static boolean bought(JsonObject me, int contentId, String type) {
        for (JsonElement item : state().list("purchases")) {
            JsonObject purchase = item.getAsJsonObject();
            if (purchase.get("user_id").getAsInt() == id(me) && purchase.get("content_id").getAsInt() == contentId
                    && Json.str(purchase, "type").equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    /** The episode as the queue and search lists carry it. */
    private static JsonObject episodeJson(JsonObject show, JsonObject episode) {
        return Json.obj("id", id(episode), "title", Json.str(episode, "title"), "show_id", id(show),
                "show_name", Json.str(show, "title"), "image", state().url(Json.str(episode, "image")),
                "duration", Json.str(episode, "duration"), "audio_file", state().url(Json.str(episode, "audio")),
                "comment_count", 0, "explicit", 0, "type", 0);
    }

    private static JsonElement updateLastAccessTime(Request request) {
        JsonObject me = request.user();
        state().list("tab_visits").add(Json.obj("user_id", id(me), "tab", request.str("tabName"), "params", request.str("params")));
        return Json.obj("status", true, "message", "");
    }

    private static JsonElement updatePushToken(Request request) {
        JsonObject me = request.user();
        me.addProperty("push_token", request.str("pushToken"));
        return Json.obj("status", true, "message", "");
    }

    /** The episode's audio address, signed for this user; premium audio only once bought. */
    private static JsonElement signedUrl(Request request, int episodeId) {
        JsonObject me = request.user();
        JsonObject[] found = episode(episodeId);
        if (found == null) {
            return Json.obj("status", false, "mesage", "No such episode", "data", "");
        }
        if (Json.str(found[0], "premium").equals("yes") && !bought(me, episodeId, "Episode") && !bought(me, id(found[0]), "Series")) {
            return Json.obj("status", false, "mesage", "Buy this episode to listen", "data", "");
        }
        return Json.obj("status", true, "mesage", "", "data",
                state().url(Json.str(found[1], "audio")) + "?user=" + id(me) + "&signature=" + state().token());
    }

    private static JsonElement getTrackStreamData(Request request) {
        JsonObject me = request.user();
        state().list("streams").add(Json.obj("user_id", id(me), "episode_id", request.integer("episodeId"),
                "seconds", request.integer("streamSpend")));
        state().list("listens").add(Json.obj("user_id", id(me), "episode_id", request.integer("episodeId")));
        return Json.obj("status", true, "message", "");
    }

    private static JsonElement getTrackDownloadData(Request request) {
        JsonObject me = request.user();
        state().list("downloads").add(Json.obj("user_id", id(me), "episode_id", request.integer("episodeId")));
        return Json.obj("status", true, "message", "");
    }

    private static JsonElement shareEpisode(Request request) {
        request.user();
        JsonObject[] found = episode(request.integer("episodeId"));
        if (found == null) {
            return Json.obj("status", false, "message", "No such episode");
        }
        return Json.obj("status", true, "data", Json.obj("share_url", state().url("episode/" + id(found[1]))));
    }

    /** The episodes of a comma-separated list of ids (the queue's order), those that exist. */
    private static JsonElement getEpisodeQueueListing(Request request) {
        request.user();
        JsonArray data = new JsonArray();
        for (String text : request.str("episodeId").split(",")) {
            JsonObject[] found = text.trim().matches("\\d+") ? episode(Integer.parseInt(text.trim())) : null;
            if (found != null) {
                data.add(episodeJson(found[0], found[1]));
            }
        }
        return Json.obj("status", true, "data", data);
    }

    private static JsonElement getEpisode(Request request) {
        request.user();
        JsonObject[] found = episode(request.integer("episodeId"));
        if (found == null) {
            return Json.obj("status", false, "message", "No such episode");
        }
        return Json.obj("status", true, "data", episodeJson(found[0], found[1]));
    }
}
