package com.zentalor.android.chat;

import static org.robolectric.Shadows.shadowOf;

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
import com.zentalor.android.TestSupport;
import com.zentalor.android.chat.view.ChatActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the chat tests share besides TestSupport: the other side of a chat (another user of the chat
 * service stand-in acting between two steps of the app), closing the screens a test opened, and
 * reading what a list shows.
 */
final class ChatTestSupport {

    private ChatTestSupport() {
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
        TestSupport.waitFor(() -> made[0] != null);
        return made[0];
    }

    /** A text message sent in the channel by another user, as that user's app sends it. */
    static void say(String from, String fromNickname, GroupChannel channel, String text) {
        UserMessage[] sent = new UserMessage[1];
        actAs(from, fromNickname, () -> channel.sendUserMessage(new UserMessageParams().setMessage(text).setCustomType("text_message"),
                (message, e) -> sent[0] = message));
        TestSupport.waitFor(() -> sent[0] != null);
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
