package com.zentalor.android.start;

import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Facebook's Graph API (https://graph.facebook.com, which cannot be reached here and whose host the
 * SDK fixes): each request is answered as Graph would, from the Facebook accounts in the backend
 * stand-in's state (facebook_accounts: id, name, email, token, friends), and the SDK reads the
 * answer as it reads Graph's. /me gives the fields asked for (id, name, email, picture) of the
 * token's account, /{id}/friends that account's friends; anything else gets Graph's error.
 */
@Implements(GraphResponse.class)
public class ShadowFacebookGraph {

    @Implementation
    protected static List<GraphResponse> fromHttpConnection(HttpURLConnection connection, GraphRequestBatch requests) {
        JSONArray answers = new JSONArray();
        try {
            for (GraphRequest request : requests) {
                answers.put(new JSONObject().put("code", 200).put("body", answer(request).toString()));
            }
            // No connection: the SDK would ask it for its status code, and it would reach out.
            return ReflectionHelpers.callStaticMethod(GraphResponse.class, "createResponsesFromString",
                    ClassParameter.from(String.class, requests.size() == 1 ? answers.getJSONObject(0).getString("body") : answers.toString()),
                    ClassParameter.from(HttpURLConnection.class, null), ClassParameter.from(GraphRequestBatch.class, requests));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject answer(GraphRequest request) throws JSONException {
        synchronized (Backend.state()) {
            JsonObject me = request.getAccessToken() == null ? null
                    : Backend.state().findBy("facebook_accounts", "token", request.getAccessToken().getToken());
            String path = request.getGraphPath().replaceFirst("^/", "");
            if (me == null) {
                return error("Invalid OAuth access token.", "OAuthException", 190);
            } else if (path.equals("me")) {
                JSONObject fields = new JSONObject();
                String asked = request.getParameters().getString("fields", "id,name");
                for (String field : asked.split(",")) {
                    if (field.equals("picture")) {
                        fields.put("picture", new JSONObject().put("data", new JSONObject().put("url",
                                Backend.state().url("images/facebook-" + Json.str(me, "id") + ".png")).put("is_silhouette", false)));
                    } else if (me.has(field)) {
                        fields.put(field, Json.str(me, field));
                    }
                }
                return fields;
            } else if (path.equals(Json.str(me, "id") + "/friends")) {
                JSONArray friends = new JSONArray();
                for (JsonElement id : me.getAsJsonArray("friends")) {
                    JsonObject friend = Backend.state().findBy("facebook_accounts", "id", id.getAsString());
                    friends.put(new JSONObject().put("id", Json.str(friend, "id")).put("name", Json.str(friend, "name")));
                }
                return new JSONObject().put("data", friends).put("summary", new JSONObject().put("total_count", friends.length()));
            }
            return error("Unknown path components: /" + path, "OAuthException", 2500);
        }
    }

    private static JSONObject error(String message, String type, int code) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("message", message).put("type", type).put("code", code));
    }
}
