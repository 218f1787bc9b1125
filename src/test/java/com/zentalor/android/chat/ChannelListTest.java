package com.zentalor.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.chat.helper.ChatFlags;
import com.zentalor.android.chat.view.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void newestChatComesFirstAndMovesUpWhenAMessageArrives() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject asha = TestSupport.signIn(context, "asha");
        String me = ChatTestSupport.chatId(asha);
        GroupChannel withBen = ChatTestSupport.chat("prod_2", "ben", "ben hart", me, "asha");
        ChatTestSupport.say("prod_2", "ben hart", withBen, "Hi Asha");
        GroupChannel withCara = ChatTestSupport.chat("prod_3", "cara", "cara diaz", me, "asha");
        ChatTestSupport.say("prod_3", "cara diaz", withCara, "Hello from Cara");

        Intent intent = new Intent(context, ChatActivity.class).putExtra("Login_Type", ChatFlags.initialized);
        ChatActivity chat = ChatTestSupport.open(intent);
        RecyclerView list = chat.findViewById(R.id.recycler_chat_list);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);

        assertTrue(rowText(list, 0), rowText(list, 0).contains("Cara Diaz"));
        assertTrue(rowText(list, 0), rowText(list, 0).contains("Hello from Cara"));
        assertTrue(rowText(list, 1), rowText(list, 1).contains("Ben Hart"));

        ChatTestSupport.say("prod_2", "ben hart", withBen, "Are you there?");
        TestSupport.waitFor(() -> rowText(list, 0).contains("Are you there?"));
        assertTrue(rowText(list, 0).contains("Ben Hart"));
        assertTrue(rowText(list, 1).contains("Cara Diaz"));
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
