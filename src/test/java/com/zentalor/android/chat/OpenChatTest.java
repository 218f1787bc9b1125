/*
 * Logging in and tapping the home screen's chat button once must connect SendBird as the user's
 * chat id with their nickname, record that id in SendBirdPrefs, and put the chat list fragment in
 * the chat screen's container. The wait on SendBirdPrefs.isConnected is needed because the
 * connection completes after the screen has started.
 */
package com.zentalor.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sendbird.android.SendBird;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.chat.helper.SendBirdPrefs;
import com.zentalor.android.chat.view.ChatActivity;
import com.zentalor.android.chat.view.ChatListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: one tap on the home screen's chat button connects as the logged-in user and shows the chat list. */
@RunWith(RobolectricTestRunner.class)
public class OpenChatTest {

    @After
    public void closeScreens() {
        ChatTestSupport.closeAll();
    }

    @Test
    public void theHomeChatButtonConnectsAsTheLoggedInUserAndShowsTheList() {
        Context context = RuntimeEnvironment.getApplication();
        ChatActivity chat = ChatTestSupport.openChat(ChatTestSupport.logIn(context, "asha"));
        TestSupport.waitFor(SendBirdPrefs::isConnected);

        assertEquals(ChatTestSupport.chatId("asha"), SendBird.getCurrentUser().getUserId());
        assertEquals(ChatTestSupport.chatId("asha"), SendBirdPrefs.getUserId());
        assertEquals("asha rao", SendBird.getCurrentUser().getNickname());
        assertTrue(chat.getSupportFragmentManager().findFragmentById(R.id.container_group_channel) instanceof ChatListFragment);
    }
}
