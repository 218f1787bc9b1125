package com.zentalor.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.chat.view.ChatActivity;
import com.zentalor.android.chat.view.GroupChatFragment;
import com.zentalor.android.chat.view.SelectUserFragment;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** Job 4: picking a user from the chat user list starts a one-to-one chat with them, listed under their name. */
@RunWith(RobolectricTestRunner.class)
public class StartChatTest {

    @After
    public void closeScreens() {
        ChatTestSupport.closeAll();
    }

    private static Fragment top(ChatActivity chat) {
        return chat.getSupportFragmentManager().findFragmentById(R.id.container_group_channel);
    }

    @Test
    public void pickingSomeoneWhoNeverOpenedChatStartsAChatListedUnderTheirName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Main home = ChatTestSupport.logIn(context, "asha");
        // Dana has just joined the app and has never opened the chat.
        synchronized (Backend.state()) {
            Backend.state().list("users").add(Json.obj("id", 4, "first_name", "Dana", "last_name", "Park", "username", "dana",
                    "email", "dana@example.com", "type", "user", "verified", true, "image", "images/user-dana.png"));
        }
        ChatActivity chat = ChatTestSupport.openChat(home);
        Menu menu = ((Toolbar) chat.findViewById(R.id.toolbar_group_channel)).getMenu();
        TestSupport.waitFor(() -> menu.findItem(R.id.action_create_single_channel) != null);

        menu.performIdentifierAction(R.id.action_create_single_channel, 0);
        TestSupport.waitFor(() -> top(chat) instanceof SelectUserFragment);
        SelectUserFragment select = (SelectUserFragment) top(chat);
        RecyclerView users = select.getView().findViewById(R.id.recycler_user_list);
        TestSupport.waitFor(() -> select.userAdapter.getItemCount() > 0);
        ChatTestSupport.layOut(users);
        // Only the other verified users: Ben and Dana, not Asha herself, not Cara who is not verified.
        assertEquals(2, select.userAdapter.getItemCount());
        String row = ChatTestSupport.text(users.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(row, row.contains("Dana Park"));

        users.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.waitFor(() -> top(chat) instanceof GroupChatFragment);
        String url = top(chat).getArguments().getString("GROUP_CHANNEL_URL");
        GroupChannel[] channel = new GroupChannel[1];
        GroupChannel.getChannel(url, (c, e) -> channel[0] = c);
        TestSupport.waitFor(() -> channel[0] != null);
        Set<String> members = new HashSet<>();
        for (Member member : channel[0].getMembers()) {
            members.add(member.getUserId());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("prod_1", "prod_4")), members);
        assertEquals("SINGLE_USER", channel[0].getCustomType());
        // The chat carries the names of both, mine as my login gave it.
        JSONObject names = new JSONObject(channel[0].getData());
        assertEquals("asha", names.getString("sender"));
        assertEquals("dana", names.getString("receiver"));

        // Once a message is sent, the chat list shows the chat under Dana's name.
        ((EditText) chat.findViewById(R.id.edittext_group_chat_message)).setText("Welcome, Dana!");
        chat.findViewById(R.id.button_group_chat_send).performClick();
        TestSupport.waitFor(() -> channel[0].getLastMessage() != null);
        chat.onBackPressed();
        RecyclerView list = chat.findViewById(R.id.recycler_chat_list);
        TestSupport.waitFor(() -> {
            ChatTestSupport.layOut(list);
            return ChatTestSupport.text(list).contains("Dana Park");
        });
    }

    @Test
    public void theUserListStopsAskingWhenTheLoginIsNoLongerAccepted() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Main home = ChatTestSupport.logIn(context, "asha");
        ChatActivity chat = ChatTestSupport.openChat(home);
        Menu menu = ((Toolbar) chat.findViewById(R.id.toolbar_group_channel)).getMenu();
        TestSupport.waitFor(() -> menu.findItem(R.id.action_create_single_channel) != null);
        // Asha changes her password on another phone, which ends the login on this one.
        synchronized (Backend.state()) {
            Backend.state().closeSessions(Backend.state().findBy("users", "username", "asha"));
        }

        menu.performIdentifierAction(R.id.action_create_single_channel, 0);
        TestSupport.waitFor(() -> top(chat) instanceof SelectUserFragment);
        // The refused list is asked for again once at most, not over and over.
        TestSupport.finishCalls();
        assertEquals(0, ((SelectUserFragment) top(chat)).userAdapter.getItemCount());
    }
}
