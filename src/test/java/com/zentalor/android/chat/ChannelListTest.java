package com.zentalor.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.GroupChannel;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.chat.helper.ChatFlags;
import com.zentalor.android.chat.view.ChatActivity;
import com.zentalor.android.chat.view.ChatListFragment;
import com.zentalor.android.chat.view.GroupChatFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the channel list shows the newest chat first and moves a chat up when a message comes. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {

    @After
    public void closeScreens() {
        ChatTestSupport.closeAll();
    }

    private static String rowText(RecyclerView list, int position) {
        ChatTestSupport.layOut(list);
        return ChatTestSupport.text(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** What a tapped chat notification starts: the chat, on the conversation at this URL. */
    private static Intent chatNotification(Context context, String url) {
        Intent notification = new Intent(context, ChatActivity.class);
        notification.putExtra("GROUP_CHANNEL_URL", url);
        notification.putExtra("Login_Type", ChatFlags.initialized);
        return notification;
    }

    @Test
    public void newestChatComesFirstAndMovesUpWhenAMessageArrives() {
        Context context = RuntimeEnvironment.getApplication();
        // Ben, not the user of the other chat tests: the chat's handlers hear whoever is connected now.
        Activity_Main home = ChatTestSupport.logIn(context, "ben");
        String me = ChatTestSupport.chatId("ben");
        GroupChannel withCara = ChatTestSupport.chat("prod_3", "cara", "cara diaz", me, "ben");
        ChatTestSupport.say("prod_3", "cara diaz", withCara, "Hi Ben");
        GroupChannel withAsha = ChatTestSupport.chat("prod_1", "asha", "asha rao", me, "ben");
        ChatTestSupport.say("prod_1", "asha rao", withAsha, "Hello from Asha");

        ChatActivity chat = ChatTestSupport.openChat(home);
        RecyclerView list = chat.findViewById(R.id.recycler_chat_list);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        int chats = list.getAdapter().getItemCount();

        assertTrue(rowText(list, 0), rowText(list, 0).contains("Asha Rao"));
        assertTrue(rowText(list, 0), rowText(list, 0).contains("Hello from Asha"));
        assertTrue(rowText(list, 1), rowText(list, 1).contains("Cara Diaz"));

        ChatTestSupport.say("prod_3", "cara diaz", withCara, "Are you there?");
        TestSupport.waitFor(() -> rowText(list, 0).contains("Are you there?"));
        assertTrue(rowText(list, 0).contains("Cara Diaz"));
        assertTrue(rowText(list, 1).contains("Asha Rao"));
        assertEquals(chats, list.getAdapter().getItemCount());

        // Away from the app and back: the list still follows new messages.
        ChatTestSupport.awayAndBack(chat);
        ChatTestSupport.say("prod_1", "asha rao", withAsha, "Still there?");
        TestSupport.waitFor(() -> rowText(list, 0).contains("Still there?"));
        assertTrue(rowText(list, 1).contains("Cara Diaz"));
    }

    @Test
    public void aChatThatIsGoneDoesNotEmptyTheListOpenedAfterIt() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Main home = ChatTestSupport.logIn(context, "ben");
        String me = ChatTestSupport.chatId("ben");
        GroupChannel withCara = ChatTestSupport.chat("prod_3", "cara", "cara diaz", me, "ben");
        ChatTestSupport.say("prod_3", "cara diaz", withCara, "Hi Ben");
        ChatActivity first = ChatTestSupport.openChat(home);
        RecyclerView firstList = first.findViewById(R.id.recycler_chat_list);
        TestSupport.waitFor(() -> firstList.getAdapter() != null && firstList.getAdapter().getItemCount() >= 1);

        // A chat notification is tapped for a chat that no longer exists: the chat says it cannot open it.
        ChatTestSupport.open(chatNotification(context, "sendbird_group_channel_gone"));
        TestSupport.waitFor(() -> context.getString(R.string.get_channel_failed).equals(ShadowToast.getTextOfLatestToast()));

        // The chat list opened next still lists the chat with Cara.
        ChatActivity chat = ChatTestSupport.openChat(home);
        RecyclerView list = chat.findViewById(R.id.recycler_chat_list);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1
                && rowText(list, 0).contains("Cara Diaz"));
    }

    @Test
    public void aChatOpenedFromANotificationIsShownOnceAfterTurningThePhone() {
        Context context = RuntimeEnvironment.getApplication();
        ChatTestSupport.logIn(context, "ben");
        String me = ChatTestSupport.chatId("ben");
        GroupChannel withCara = ChatTestSupport.chat("prod_3", "cara", "cara diaz", me, "ben");
        ChatTestSupport.say("prod_3", "cara diaz", withCara, "Hi Ben");

        // The notification of Cara's message is tapped: the chat opens on that conversation.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                chatNotification(context, withCara.getUrl())).setup();
        TestSupport.waitFor(() -> controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.container_group_channel) instanceof GroupChatFragment);

        // The phone is turned: the conversation is shown once, and one back returns to the list.
        controller.recreate();
        ChatTestSupport.settle();
        ChatActivity chat = controller.get();
        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.container_group_channel) instanceof GroupChatFragment);
        assertEquals(1, chat.getSupportFragmentManager().getBackStackEntryCount());
        chat.onBackPressed();
        ChatTestSupport.settle();
        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.container_group_channel) instanceof ChatListFragment);
        controller.pause().stop().destroy();
    }
}
