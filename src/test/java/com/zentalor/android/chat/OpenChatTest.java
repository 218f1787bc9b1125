package com.zentalor.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;


import com.google.gson.JsonObject;
import com.sendbird.android.SendBird;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.chat.helper.ChatFlags;
import com.zentalor.android.chat.helper.SendBirdPrefs;
import com.zentalor.android.chat.view.ChatActivity;
import com.zentalor.android.chat.view.ChatListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: opening the chat connects as the signed-in user, with the one chat id form. */
@RunWith(RobolectricTestRunner.class)
public class OpenChatTest {

    @After
    public void closeScreens() {
        ChatTestSupport.closeAll();
    }

    @Test
    public void openingTheChatConnectsAsTheSignedInUserAndShowsTheList() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject asha = TestSupport.signIn(context, "asha");

        // As Settings and a chat push start it.
        Intent intent = new Intent(context, ChatActivity.class).putExtra("Login_Type", ChatFlags.initialized);
        ChatActivity chat = ChatTestSupport.open(intent);
        TestSupport.waitFor(SendBirdPrefs::isConnected);

        assertEquals(ChatTestSupport.chatId(asha), SendBird.getCurrentUser().getUserId());
        assertEquals(ChatTestSupport.chatId(asha), SendBirdPrefs.getUserId());
        assertEquals("asha rao", SendBird.getCurrentUser().getNickname());
        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.container_group_channel) instanceof ChatListFragment);
    }
}
