/*
 * Sends Mixpanel analytics for searches, show and episode page views and playback start and end,
 * and sets the Mixpanel user profile and push token. Each tracking method first calls initSession
 * to rebuild the shared sessionManager, then skips guest users. Otherwise it builds a JSONObject
 * of properties, tracks one named event and flushes. The static entry-point fields are shared with
 * callers, and whatever value they hold when an event fires is sent with it.
 */
package com.zentalor.android.constant_apis;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import com.zentalor.android.preferences.RegisterSession;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {

    /**
     * Public mutable state: searchEntryPoint is sent with show-page views and episodeEntryPoint
     * with episode view and play events. Both start as "Browse" until other code assigns them.
     */
    public static String searchEntryPoint = "Browse";
    public static String episodeEntryPoint = "Browse";
    public static String currentEntryPoint = "";

    /**
     * Shared across all static methods and replaced by initSession on every call, so each guest
     * check reads the session as it is at that moment.
     */
    private static RegisterSession sessionManager;

    /**
     * Looked up on every call rather than kept in a field; every event and profile method goes
     * through here.
     */
    public static MixpanelAPI getMixpanel() {
        return MixpanelAPI.getInstance(AppController.getInstance(), "YOUR_MIXPANEL_TOKEN");
    }

    /**
     * Callers ignore the returned map and call this only for its side effect of refreshing
     * sessionManager before reading the user type.
     */
    private static HashMap<String, String> initSession() {
        sessionManager = new RegisterSession(AppController.getInstance());
        HashMap<String, String> userDetails = sessionManager.getRegistrationData();
        return userDetails;
    }

    public static void trackSearch(String search, String countResult) {
        try {
            initSession();
            // Guests produce no event at all. getUserType must not return null, because only
            // JSONException is caught here.
            if (!sessionManager.getUserType().equals("guest")) {
                MixpanelAPI mixpanel = getMixpanel();
                JSONObject props = new JSONObject();
                props.put("Search Term", search);
                props.put("# of Results Returned", countResult);
                mixpanel.track("Search", props);
                // flush sends queued events straight away instead of waiting for the library's own
                // batching.
                mixpanel.flush();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads searchEntryPoint rather than episodeEntryPoint, so the show page's entry point is set
     * through the search field.
     */
    public static void trackShowView(String podcastName, String podcastCategory, String podcastId, String episodeCount, String videoLength, String explicitValue, String playCount, String keyword) {
        try {
            initSession();
            if (!sessionManager.getUserType().equals("guest")) {
                MixpanelAPI mixpanel = getMixpanel();
                JSONObject props = new JSONObject();
                props.put("Entry Point", searchEntryPoint);
                props.put("Podcast Name", podcastName);
                props.put("Podcast Category", podcastCategory);
                props.put("Podcast ID", podcastId);
                props.put("Episodes", episodeCount);
                props.put("Podcast Type", videoLength);
                props.put("Language", explicitValue);
                props.put("Purchase Status", playCount);
                props.put("Description", keyword);
                mixpanel.track("View Show Page", props);
                mixpanel.flush();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackEpisodeView(String title, String category, String episodeId, String episodeLength, String episodeType, String purchaseStatus, String showName) {
        try {
            initSession();
            if (!sessionManager.getUserType().equals("guest")) {
                MixpanelAPI mixpanel = getMixpanel();
                JSONObject props = new JSONObject();
                props.put("Entry Point", episodeEntryPoint);
                props.put("Episode ID", episodeId);
                props.put("Episode Name", title);
                props.put("Episode Category", category);
                props.put("Episode Type", episodeType);
                props.put("Show Name", showName);
                props.put("Duration", episodeLength);
                props.put("Purchase Status", purchaseStatus);
                mixpanel.track("View Episode Page", props);
                mixpanel.flush();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same properties as trackPlayEnd, except that the time argument goes under "Start
     * Time" instead of "End Time".
     */
    public static void trackPlayStart(String title, String category, String episodeId, String status, String episodeType, String time, String showName) {
        try {
            initSession();
            if (!sessionManager.getUserType().equals("guest")) {
                MixpanelAPI mixpanel = getMixpanel();
                JSONObject props = new JSONObject();
                props.put("Entry Point", episodeEntryPoint);
                props.put("Episode ID", episodeId);
                props.put("Episode Name", title);
                props.put("Episode Category", category);
                props.put("Episode Type", episodeType);
                props.put("Show Name", showName);
                props.put("Duration", status);
                props.put("Start Time", time);
                mixpanel.track("Play Episode Start", props);
                mixpanel.flush();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackPlayEnd(String title, String category, String episodeId, String status, String episodeType, String time, String showName) {
        try {
            initSession();
            if (!sessionManager.getUserType().equals("guest")) {
                MixpanelAPI mixpanel = getMixpanel();
                JSONObject props = new JSONObject();
                props.put("Entry Point", episodeEntryPoint);
                props.put("Episode ID", episodeId);
                props.put("Episode Name", title);
                props.put("Episode Category", category);
                props.put("Episode Type", episodeType);
                props.put("Show Name", showName);
                props.put("Duration", status);
                props.put("End Time", time);
                mixpanel.track("Play Episode End", props);
                mixpanel.flush();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ties both the event identity and the people profile to user_id, then sets Mixpanel's
     * reserved "$" profile keys. There is no try block because no JSON is built; guests are
     * skipped as in the tracking methods.
     */
    public static void setUserProfile(String user_id, String user_name, String user_email, String user_image, String user_city, String user_country, String user_zip_code) {
        initSession();
        if (!sessionManager.getUserType().equals("guest")) {
            MixpanelAPI mixpanel = getMixpanel();
            mixpanel.identify(user_id);
            mixpanel.getPeople().identify(user_id);
            mixpanel.getPeople().set("$email", user_email);
            mixpanel.getPeople().set("$name", user_name);
            mixpanel.getPeople().set("$avatar", user_image);
            mixpanel.getPeople().set("$city", user_city);
            mixpanel.getPeople().set("$country", user_country);
        }
    }

    /**
     * Registers the FCM token with Mixpanel's people profile, for every user type.
     */
    public static void setPushToken(String pushToken) {
        getMixpanel().getPeople().setPushRegistrationId(pushToken);
    }

    /**
     * Returns Mixpanel's distinct id, which equals the user_id once setUserProfile has called
     * identify.
     */
    public static String getUserId() {
        String mixpanelId = "";
        MixpanelAPI mixpanel = getMixpanel();
        mixpanelId = mixpanel.getDistinctId();
        return mixpanelId;
    }
}
