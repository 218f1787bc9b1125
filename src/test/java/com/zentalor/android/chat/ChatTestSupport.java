package com.zentalor.android.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessage;
import com.sendbird.android.UserMessageParams;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.chat.view.ChatActivity;
import com.zentalor.android.chat.view.GroupChatFragment;
import com.zentalor.android.login.Activity_CheckEmailId;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the chat tests share besides TestSupport: logging in and opening the chat as the user does,
 * the other side of a chat (another user of the chat service stand-in acting between two steps of
 * the app), closing the screens a test opened, and reading what a list shows.
 */
final class ChatTestSupport {

    private ChatTestSupport() {
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Logs the seeded user in on the login screen, as the user does (the stand-in started afresh),
     * and returns the home screen that the login opens.
     */
    static Activity_Main logIn(Context context, String username) {
        TestSupport.startBackend(context);
        TestSupport.nameNetworks(context);
        // Robolectric binds a declared service with no binder, on which the framework's
        // MediaBrowser fails; the home screen's player connection is refused instead.
        shadowOf((Application) context.getApplicationContext())
                .declareComponentUnbindable(new ComponentName(context, MusicService.class));
        JsonObject user;
        synchronized (Backend.state()) {
            user = Backend.state().findBy("users", "username", username);
        }
        Activity_CheckEmailId login = Robolectric.buildActivity(Activity_CheckEmailId.class,
                new Intent(context, Activity_CheckEmailId.class)).setup().get();
        TestSupport.logIn(login, Json.str(user, "email"), Json.str(user, "password"));
        return Robolectric.buildActivity(Activity_Main.class, TestSupport.started(Activity_Main.class)).setup().get();
    }

    /** Taps the home screen's chat button once and returns the chat screen it starts. */
    static ChatActivity openChat(Activity_Main home) {
        Fragment[] feed = new Fragment[1];
        TestSupport.waitFor(() -> (feed[0] = home.getSupportFragmentManager().findFragmentByTag("Feed")) != null
                && feed[0].getView() != null);
        feed[0].getView().findViewById(R.id.sendbird_chat).performClick();
        return open(TestSupport.started(ChatActivity.class));
    }

    /** Taps the row of the chat list with that title and waits for the conversation it opens. */
    static void openChannel(ChatActivity chat, String title) {
        RecyclerView list = chat.findViewById(R.id.recycler_chat_list);
        int[] row = {-1};
        TestSupport.waitFor(() -> {
            layOut(list);
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                if (text(list.findViewHolderForAdapterPosition(i).itemView).contains(title)) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        });
        list.findViewHolderForAdapterPosition(row[0]).itemView.findViewById(R.id.chat_list_layout).performClick();
        TestSupport.waitFor(() -> chat.getSupportFragmentManager().findFragmentById(R.id.container_group_channel) instanceof GroupChatFragment);
    }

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

    /** Sends the screen the test opened to the background and brings it back. */
    static void awayAndBack(ChatActivity chat) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == chat) {
                controller.pause().stop().restart().resume();
            }
        }
        settle();
    }

    /** The chat id of a seeded user: the one form the app connects with. */
    static String chatId(String username) {
        synchronized (Backend.state()) {
            return "prod_" + Backend.state().findBy("users", "username", username).get("id").getAsInt();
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
