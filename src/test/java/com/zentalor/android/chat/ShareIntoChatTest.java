/*
 * Covers sharing content into a conversation from its attach sheet. The tests open Ben's
 * conversation, tap the upload button, pick Show or Episode in the sheet, and follow the picker
 * and share form the screen places in its container one after the other. The first test checks the
 * share_message sent, its JSON data, and that tapping its card starts the show detail screen. The
 * second adds episodes to the backend state and checks the picker's second page and its search.
 */
package com.zentalor.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.UserMessage;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.chat.view.ChatActivity;
import com.zentalor.android.chat.view.ShareContentFragment;
import com.zentalor.android.chat.view.ShareFragment;
import com.zentalor.backend.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 5: sharing a show into a chat from the chat, and opening it from the message. */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoChatTest {

    @After
    public void closeScreens() {
        ChatTestSupport.closeAll();
    }

    /**
     * The container holds one fragment at a time, replaced as the flow moves from conversation to
     * content picker to share form.
     */
    private static Fragment top(ChatActivity chat) {
        return chat.getSupportFragmentManager().findFragmentById(R.id.container_group_channel);
    }

    /**
     * Lays the list out on a tall area first, so rows beyond a phone's height are bound and their
     * text counted.
     */
    private static String shown(RecyclerView list) {
        ChatTestSupport.layOut(list);
        return ChatTestSupport.text(list);
    }

    @Test
    public void aSharedShowIsSentAndOpensFromTheMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Main home = ChatTestSupport.logIn(context, "asha");
        String me = ChatTestSupport.chatId("asha");
        GroupChannel channel = ChatTestSupport.chat("prod_2", "ben", "ben hart", me, "asha");
        ChatTestSupport.say("prod_2", "ben hart", channel, "Any good travel shows?");
        ChatActivity chat = ChatTestSupport.openChat(home);
        ChatTestSupport.openChannel(chat, "Ben Hart");
        RecyclerView messages = chat.findViewById(R.id.recycler_group_chat);
        // The adapter check holds the wait until the conversation has bound its list.
        TestSupport.waitFor(() -> messages.getAdapter() != null && shown(messages).contains("Any good travel shows?"));

        chat.findViewById(R.id.button_group_chat_upload).performClick();
        // The upload button raises a sheet dialog; its Show row opens the content picker in the
        // container.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_show).performClick();
        TestSupport.waitFor(() -> top(chat) instanceof ShareContentFragment);
        RecyclerView shows = top(chat).getView().findViewById(R.id.recycler_share_content);
        TestSupport.waitFor(() -> shown(shows).contains("Old Roads"));
        // Walks the bound rows to the one holding "Old Roads"; the wait above saw that text in the
        // laid-out list, so the loop stops at that row.
        int row = 0;
        while (!ChatTestSupport.text(shows.findViewHolderForAdapterPosition(row).itemView).contains("Old Roads")) {
            row++;
        }
        shows.findViewHolderForAdapterPosition(row).itemView.performClick();
        TestSupport.waitFor(() -> top(chat) instanceof ShareFragment);

        ((EditText) top(chat).getView().findViewById(R.id.et_comment)).setText("This one!");
        // Share sends the caption together with the show; the wait is on the channel's last
        // message taking the share_message custom type.
        top(chat).getView().findViewById(R.id.btn_share_post).performClick();
        TestSupport.waitFor(() -> "share_message".equals(channel.getLastMessage().getCustomType()));

        UserMessage shared = (UserMessage) channel.getLastMessage();
        assertEquals(me, shared.getSender().getUserId());
        // The message data is JSON carrying the show id as the string "2", the content type, the
        // show title and the caption typed in the form.
        JSONObject data = new JSONObject(shared.getData());
        assertEquals("2", data.getString("id"));
        assertEquals("Show", data.getString("contentType"));
        assertEquals("Old Roads", data.getString("title"));
        assertEquals("This one!", data.getString("caption"));

        // The card in the conversation opens the show it carries.
        TestSupport.waitFor(() -> shown(messages).contains("This one!"));
        // Finds the card by its caption, as the card of the shared show is the message holding
        // "This one!".
        int card = 0;
        while (!ChatTestSupport.text(messages.findViewHolderForAdapterPosition(card).itemView).contains("This one!")) {
            card++;
        }
        messages.findViewHolderForAdapterPosition(card).itemView.performClick();
        // Reads the intent from Robolectric's record of started activities instead of opening the
        // show screen; its show_id extra must match the id in the message data.
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(Activity_ShowsDetail.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("show_id"));
        assertTrue(shown(messages).contains("Old Roads"));
    }

    @Test
    public void theEpisodePickerLoadsTheSecondPageOfEpisodes() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Main home = ChatTestSupport.logIn(context, "asha");
        // Ten more episodes: with the seeded ones the server sends them on two pages of ten.
        synchronized (Backend.state()) {
            // Copies the first episode of show 1 ten times, giving ids 901 to 910 and titles
            // "Extra 1" to "Extra 10", so each added entry is a full episode record.
            JsonObject show = Backend.state().find("shows", 1);
            for (int i = 1; i <= 10; i++) {
                // deepCopy keeps the added episodes from sharing JSON objects with the one they
                // are copied from, so the id and title changes touch only the copy.
                JsonObject episode = show.getAsJsonArray("episodes").get(0).getAsJsonObject().deepCopy();
                episode.addProperty("id", 900 + i);
                episode.addProperty("title", "Extra " + i);
                show.getAsJsonArray("episodes").add(episode);
            }
        }
        GroupChannel channel = ChatTestSupport.chat("prod_2", "ben", "ben hart", ChatTestSupport.chatId("asha"), "asha");
        ChatTestSupport.say("prod_2", "ben hart", channel, "Any episode to share?");
        ChatActivity chat = ChatTestSupport.openChat(home);
        ChatTestSupport.openChannel(chat, "Ben Hart");

        chat.findViewById(R.id.button_group_chat_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_episode).performClick();
        TestSupport.waitFor(() -> top(chat) instanceof ShareContentFragment);
        RecyclerView episodes = top(chat).getView().findViewById(R.id.recycler_share_content);
        // Each poll moves the main looper's clock on by a second, so work the picker posts with a
        // delay gets to run before the list is read.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shown(episodes).contains("Extra 10");
        });

        // A search lists what it finds: the ten added episodes, on one page.
        ((EditText) top(chat).getView().findViewById(R.id.editTxt_search)).setText("extra");
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // text ends each TextView with a newline, so "Extra 1\n" matches the title Extra 1
            // alone and not Extra 10.
            return shown(episodes).contains("Extra 1\n") && shown(episodes).contains("Extra 10\n");
        });

        // A while later the search is cleared: the whole list is back, its second page too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((EditText) top(chat).getView().findViewById(R.id.editTxt_search)).setText("");
        // Extra 10 was added last, so its showing again after the search is cleared means the list
        // reloaded past its first page.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shown(episodes).contains("Extra 10\n");
        });
    }
}
