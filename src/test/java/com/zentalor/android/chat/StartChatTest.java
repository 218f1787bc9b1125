package com.zentalor.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.chat.helper.ChatFlags;
import com.zentalor.android.chat.view.ChatActivity;
import com.zentalor.android.chat.view.GroupChatFragment;
import com.zentalor.android.chat.view.SelectUserFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** Job 4: picking a user from the chat user list starts a one-to-one chat with them. */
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
    public void pickingAUserOpensAOneToOneChatWithThem() {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.signIn(context, "asha");
        Intent intent = new Intent(context, ChatActivity.class).putExtra("Login_Type", ChatFlags.initialized);
        ChatActivity chat = ChatTestSupport.open(intent);
        Menu menu = ((Toolbar) chat.findViewById(R.id.toolbar_group_channel)).getMenu();
        TestSupport.waitFor(() -> menu.findItem(R.id.action_create_single_channel) != null);

        menu.performIdentifierAction(R.id.action_create_single_channel, 0);
        TestSupport.waitFor(() -> top(chat) instanceof SelectUserFragment);
        SelectUserFragment select = (SelectUserFragment) top(chat);
        RecyclerView users = select.getView().findViewById(R.id.recycler_user_list);
        TestSupport.waitFor(() -> select.userAdapter.getItemCount() > 0);
        ChatTestSupport.layOut(users);
        // Only the other verified users: Ben, not Asha herself, not Cara who is not verified.
        assertEquals(1, select.userAdapter.getItemCount());
        String row = ChatTestSupport.text(users.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(row, row.contains("Ben Hart"));

        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.waitFor(() -> top(chat) instanceof GroupChatFragment);
        String url = top(chat).getArguments().getString("GROUP_CHANNEL_URL");
        GroupChannel[] channel = new GroupChannel[1];
        GroupChannel.getChannel(url, (c, e) -> channel[0] = c);
        TestSupport.waitFor(() -> channel[0] != null);
        Set<String> members = new HashSet<>();
        for (Member member : channel[0].getMembers()) {
            members.add(member.getUserId());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("prod_1", "prod_2")), members);
        assertEquals("SINGLE_USER", channel[0].getCustomType());
        assertFalse(top(chat) instanceof SelectUserFragment);
    }
}
