package com.zentalor.android.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessage;
import com.sendbird.android.UserMessageParams;
import com.zentalor.android.R;
import com.zentalor.android.chat.view.ChatActivity;
import com.zentalor.android.notification.MyFirebaseMessagingService;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the chat tests share: the backend stand-in at the app's api_base_url, a seeded user signed
 * in the way the login screens leave the session, the other side of a chat (another user of the
 * chat service stand-in acting between two steps of the app), and waiting for replies.
 */
final class ChatTestSupport {

    private ChatTestSupport() {
    }

    /** Opens a session on the stand-in for the seeded user and stores it as a login does. */
    static JsonObject signIn(Context context, String username) {
        Backend.start(context.getString(R.string.api_base_url));
        JsonObject user;
        String token;
        synchronized (Backend.state()) {
            user = Backend.state().findBy("users", "username", username);
            token = Backend.state().openSession(user);
        }
        UserSession session = new UserSession(context);
        session.saveLogin(String.valueOf(user.get("id").getAsInt()), "Direct", "", Json.str(user, "first_name"),
                Json.str(user, "last_name"), Json.str(user, "email"), Json.str(user, "country_id"), "user",
                Backend.state().url(Json.str(user, "image")), "", "", Json.str(user, "api_token"), "N", "", "",
                "", "", 86400L, false, username);
        session.saveTokens(token, "", 86400L);
        session.setUsername(username);
        new RegisterSession(context).setFlag("4");
        givePushToken();
        return user;
    }

    /**
     * Connecting registers the device's push token. The token that Firebase hands out on a device
     * is put where the app keeps it once fetched (Firebase itself cannot start under the tests:
     * the served firebase-common and firebase-components do not fit each other).
     */
    @SuppressWarnings("unchecked")
    private static void givePushToken() {
        try {
            java.lang.reflect.Field field = MyFirebaseMessagingService.class.getDeclaredField("pushToken");
            field.setAccessible(true);
            ((java.util.concurrent.atomic.AtomicReference<String>) field.get(null)).set("test-push-token");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts the chat screen with the intent, as its starters do. */
    static ChatActivity open(Intent intent) {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Closes the screens the test opened, so that their sync collections end with them (the sync
     * manager and the chat service stand-in outlive a test, as they outlive a screen).
     */
    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        settle();
    }

    /** The chat id of a seeded user: the one form the app connects with. */
    static String chatId(JsonObject user) {
        return "prod_" + user.get("id").getAsInt();
    }

    /** Runs the main looper until the condition holds (the app's callbacks arrive there). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's background work settle: a short while of idling the main looper. */
    static void settle() {
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Connects as another chat user, runs the action as that user, then connects back. */
    static void actAs(String userId, String nickname, Runnable action) {
        String back = SendBird.getCurrentUser() == null ? null : SendBird.getCurrentUser().getUserId();
        SendBird.connect(userId, (user, e) -> { });
        SendBird.updateCurrentUserInfo(nickname, "", e -> { });
        action.run();
        if (back != null) {
            SendBird.connect(back, (user, e) -> { });
        }
    }

    /** A distinct one-to-one channel as the select-user screen makes it, created by from. */
    static GroupChannel chat(String from, String fromUsername, String fromNickname, String to, String toUsername) {
        GroupChannel[] made = new GroupChannel[1];
        actAs(from, fromNickname, () -> GroupChannel.createChannelWithUserIds(Collections.singletonList(to), true,
                from + " - " + to, null, "{\"receiver\":\"" + toUsername + "\",\"sender\":\"" + fromUsername + "\"}",
                "SINGLE_USER", (channel, e) -> made[0] = channel));
        waitFor(() -> made[0] != null);
        return made[0];
    }

    /** A text message sent in the channel by another user, as that user's app sends it. */
    static void say(String from, String fromNickname, GroupChannel channel, String text) {
        UserMessage[] sent = new UserMessage[1];
        actAs(from, fromNickname, () -> channel.sendUserMessage(new UserMessageParams().setMessage(text).setCustomType("text_message"),
                (message, e) -> sent[0] = message));
        waitFor(() -> sent[0] != null);
    }

    /** Lays the list out on a large area, so that every row is bound. */
    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }

    /** The texts of every TextView under the view, one after the other. */
    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(text(group.getChildAt(i)));
            }
        }
        return all.toString();
    }
}
