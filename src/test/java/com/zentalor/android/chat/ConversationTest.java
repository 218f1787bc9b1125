/*
 * Drives a logged-in user's conversation screen against the chat service and the backend state.
 * Another chat user acts between the app's steps through ChatTestSupport.actAs. Each test logs
 * Asha in and has the other side create a channel and post. It then opens the conversation from
 * the home screen's chat list and checks what the message list shows, what the channel holds, or
 * the menu titles, toasts and dialogs the screen raises. Tests that block a user or change the
 * invitation preference undo it at their end, because the chat service keeps its state from one
 * test to the next.
 */
package com.zentalor.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessage;
import com.sendbird.android.UserMessageParams;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.chat.view.ChatActivity;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: a conversation: receiving and sending, typing, block, an invitation, a link preview. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    /**
     * Runs after each test so that every screen the test opened is paused, stopped and destroyed
     * before the next test logs in again.
     */
    @After
    public void closeScreens() {
        ChatTestSupport.closeAll();
    }

    /** The conversation with that title, opened from the chat list that the home screen's chat button shows. */
    private static ChatActivity open(Activity_Main home, String title) {
        // The chat button starts the chat screen with its list; openChannel then waits for a row
        // holding the title, taps it, and returns once the conversation fragment fills the
        // container.
        ChatActivity chat = ChatTestSupport.openChat(home);
        ChatTestSupport.openChannel(chat, title);
        return chat;
    }

    /**
     * Returns an empty string while the conversation's list or its adapter is not there yet, so
     * waitFor conditions can poll this before the conversation has bound.
     */
    private static String shown(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.recycler_group_chat);
        if (list == null || list.getAdapter() == null) {
            return "";
        }
        // Laying the list out on a very tall area binds every row, so messages beyond a phone's
        // height are in the text too.
        ChatTestSupport.layOut(list);
        return ChatTestSupport.text(list);
    }

    /**
     * Matches members by chat user id and throws instead of returning null, so a missing member
     * fails the test with that id in the message.
     */
    private static Member member(GroupChannel channel, String userId) {
        for (Member member : channel.getMembers()) {
            if (member.getUserId().equals(userId)) {
                return member;
            }
        }
        throw new AssertionError("no member " + userId);
    }

    /**
     * Scans the backend's follows for one entry with both ids, under the backend state's lock as
     * the other readers of that state take it.
     */
    private static boolean follows(int follower, int user) {
        synchronized (Backend.state()) {
            for (JsonElement item : Backend.state().list("follows")) {
                JsonObject follow = item.getAsJsonObject();
                if (follow.get("follower_id").getAsInt() == follower && follow.get("user_id").getAsInt() == user) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void messagesGoBothWaysAndTypingShows() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Main home = ChatTestSupport.logIn(context, "asha");
        String me = ChatTestSupport.chatId("asha");
        // Ben, chat id prod_2, creates a distinct one-to-one channel with Asha; the same call in
        // every test yields the channel the conversation list shows as Ben Hart.
        GroupChannel channel = ChatTestSupport.chat("prod_2", "ben", "ben hart", me, "asha");
        ChatTestSupport.say("prod_2", "ben hart", channel, "Hi Asha, how was the trip?");

        // The row is matched as "Ben Hart" while the nickname given is "ben hart", so the list
        // must show the name with capitals for the match to succeed.
        ChatActivity chat = open(home, "Ben Hart");
        TestSupport.waitFor(() -> shown(chat).contains("Hi Asha, how was the trip?"));

        EditText input = chat.findViewById(R.id.edittext_group_chat_message);
        // Only typing, without sending, must mark Asha as typing; the check reads isTyping as Ben,
        // and actAs connects back to Asha afterwards.
        input.setText("Great, thanks!");
        boolean[] benSeesTyping = new boolean[1];
        ChatTestSupport.actAs("prod_2", "ben hart", () -> benSeesTyping[0] = channel.isTyping());
        assertTrue(benSeesTyping[0]);

        // The wait covers both the screen and the channel's last message, since the list can show
        // the text before the sent message is the channel's latest.
        chat.findViewById(R.id.button_group_chat_send).performClick();
        TestSupport.waitFor(() -> shown(chat).contains("Great, thanks!") && channel.getLastMessage() instanceof UserMessage
                && ((UserMessage) channel.getLastMessage()).getMessage().equals("Great, thanks!"));
        UserMessage sent = (UserMessage) channel.getLastMessage();
        // The message must carry Asha's chat id as sender and the custom type "text_message", the
        // same type say uses for the other side.
        assertEquals(me, sent.getSender().getUserId());
        assertEquals("text_message", sent.getCustomType());
        // Once the message is sent, Ben must no longer see Asha typing.
        ChatTestSupport.actAs("prod_2", "ben hart", () -> benSeesTyping[0] = channel.isTyping());
        assertFalse(benSeesTyping[0]);
    }

    @Test
    public void blockingTheOtherUserBlocksAndUnfollowsThem() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Main home = ChatTestSupport.logIn(context, "asha");
        String me = ChatTestSupport.chatId("asha");
        GroupChannel channel = ChatTestSupport.chat("prod_2", "ben", "ben hart", me, "asha");
        ChatTestSupport.say("prod_2", "ben hart", channel, "Can I ask you something?");
        synchronized (Backend.state()) {
            // Seeds a follow from user id 1 to user id 2; blocking is expected to remove exactly
            // this entry, as follows(1, 2) checks below.
            Backend.state().list("follows").add(Json.obj("follower_id", 1, "user_id", 2));
        }
        ChatActivity chat = open(home, "Ben Hart");
        TestSupport.waitFor(() -> shown(chat).contains("Can I ask you something?"));

        // The block item appears in the toolbar menu only after the conversation loads, hence the
        // wait before reading its title.
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) chat.findViewById(R.id.toolbar_group_channel)).getMenu();
        TestSupport.waitFor(() -> menu.findItem(R.id.action_block_user) != null);
        assertEquals(context.getString(R.string.block_user), menu.findItem(R.id.action_block_user).getTitle().toString());
        // Choosing Block raises a confirmation dialog; nothing is blocked until its positive
        // button is pressed.
        menu.performIdentifierAction(R.id.action_block_user, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both effects are awaited together: the chat service marks Ben as blocked by Asha and the
        // backend no longer has the follow.
        TestSupport.waitFor(() -> member(channel, "prod_2").isBlockedByMe() && !follows(1, 2));

        // Ben's messages to a user who blocked him are refused.
        UserMessage[] refused = new UserMessage[1];
        int[] code = new int[1];
        // Ben sends as himself; the callback keeps the returned message and the error code, 0 when
        // there is no error.
        ChatTestSupport.actAs("prod_2", "ben hart", () -> channel.sendUserMessage(new UserMessageParams().setMessage("Hello?")
                .setCustomType("text_message"), (message, e) -> {
            refused[0] = message;
            code[0] = e == null ? 0 : e.getCode();
        }));
        TestSupport.waitFor(() -> refused[0] != null);
        // The test expects the error code 900080 and the refused message left in the FAILED state.
        assertEquals(900080, code[0]);
        assertEquals(UserMessage.RequestState.FAILED, refused[0].getRequestState());
        // The chat service stand-in lives as long as the test run: the other tests talk to Ben.
        SendBird.unblockUser(member(channel, "prod_2"), e -> { });
    }

    @Test
    public void muteTurnsTheChatsNotificationsOffAndTheMenuToUnmute() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Main home = ChatTestSupport.logIn(context, "asha");
        String me = ChatTestSupport.chatId("asha");
        GroupChannel channel = ChatTestSupport.chat("prod_2", "ben", "ben hart", me, "asha");
        ChatTestSupport.say("prod_2", "ben hart", channel, "So many podcasts to talk about!");
        ChatActivity chat = open(home, "Ben Hart");
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) chat.findViewById(R.id.toolbar_group_channel)).getMenu();
        TestSupport.waitFor(() -> menu.findItem(R.id.action_group_channel_mute) != null);
        // Before muting, the item reads as Mute.
        assertEquals(context.getString(R.string.mute_user), menu.findItem(R.id.action_group_channel_mute).getTitle().toString());

        // Muting finishes later: the title turns to Unmute once it has, so the wait is on the
        // title before the channel's push setting is checked.
        menu.performIdentifierAction(R.id.action_group_channel_mute, 0);
        TestSupport.waitFor(() -> context.getString(R.string.unmute_user).equals(menu.findItem(R.id.action_group_channel_mute).getTitle().toString()));
        assertFalse(channel.isPushEnabled());

        // Opened again, the chat's menu says it is muted; Unmute turns the notifications back on.
        ChatActivity again = open(home, "Ben Hart");
        // The second open goes through the chat button again and starts a new chat screen; its
        // menu must read Unmute from the channel's stored setting, not from the first screen.
        android.view.Menu menuAgain = ((androidx.appcompat.widget.Toolbar) again.findViewById(R.id.toolbar_group_channel)).getMenu();
        TestSupport.waitFor(() -> menuAgain.findItem(R.id.action_group_channel_mute) != null
                && context.getString(R.string.unmute_user).equals(menuAgain.findItem(R.id.action_group_channel_mute).getTitle().toString()));
        menuAgain.performIdentifierAction(R.id.action_group_channel_mute, 0);
        TestSupport.waitFor(() -> context.getString(R.string.mute_user).equals(menuAgain.findItem(R.id.action_group_channel_mute).getTitle().toString()));
        // Unmuting turns push back on, so the channel ends the test as it began.
        assertTrue(channel.isPushEnabled());
    }

    @Test
    public void sendingToSomeoneWhoBlockedYouIsRefusedWithAMessage() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Main home = ChatTestSupport.logIn(context, "asha");
        String me = ChatTestSupport.chatId("asha");
        // Cara, chat id prod_3, makes her own one-to-one channel with Asha, leaving Ben's channel
        // untouched.
        GroupChannel channel = ChatTestSupport.chat("prod_3", "cara", "cara diaz", me, "asha");
        ChatTestSupport.say("prod_3", "cara diaz", channel, "Please stop writing");
        // Cara blocks Asha while connected as herself; actAs reconnects as Asha before the
        // conversation opens.
        ChatTestSupport.actAs("prod_3", "cara diaz", () -> SendBird.blockUser(member(channel, me), (user, e) -> { }));
        ChatActivity chat = open(home, "Cara Diaz");
        TestSupport.waitFor(() -> shown(chat).contains("Please stop writing"));

        EditText input = chat.findViewById(R.id.edittext_group_chat_message);
        input.setText("Sorry!");
        chat.findViewById(R.id.button_group_chat_send).performClick();
        // The first send is tried and refused by the chat service: the toast carries the service's
        // text and the channel's last message is still Cara's.
        TestSupport.waitFor(() -> "Blocked user send not allowed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Please stop writing", ((UserMessage) channel.getLastMessage()).getMessage());

        // From then on the screen refuses without trying.
        input.setText("Sorry again!");
        // The second send shows the app's own string resource instead of the service's text, so
        // the screen refuses without sending after the first refusal.
        chat.findViewById(R.id.button_group_chat_send).performClick();
        assertEquals(context.getString(R.string.send_message_error_blocked), ShadowToast.getTextOfLatestToast());
        // Cara unblocks Asha, as the chat service keeps the block for the rest of the run.
        ChatTestSupport.actAs("prod_3", "cara diaz", () -> SendBird.unblockUser(member(channel, me), e -> { }));
    }

    @Test
    public void anInvitationIsAcceptedFromTheChat() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Main home = ChatTestSupport.logIn(context, "asha");
        String me = ChatTestSupport.chatId("asha");
        // Asha takes invitations one by one, so Ben's new chat invites her.
        ChatTestSupport.actAs(me, "asha rao", () -> SendBird.setChannelInvitationPreference(false, e -> { }));
        GroupChannel[] made = new GroupChannel[1];
        // Ben creates a channel that is not distinct with Asha and Cara; with Asha's invitation
        // preference off she is only invited, not joined.
        ChatTestSupport.actAs("prod_2", "ben hart", () -> GroupChannel.createChannelWithUserIds(java.util.Arrays.asList(me, "prod_3"),
                false, "Trip planning", null, "{}", "GROUP", (c, e) -> made[0] = c));
        TestSupport.waitFor(() -> made[0] != null);
        assertEquals(Member.MemberState.INVITED, member(made[0], me).getState());
        ChatTestSupport.say("prod_2", "ben hart", made[0], "Shall we plan the trip?");

        ChatActivity chat = open(home, "Trip Planning");
        // Opening an invited channel raises an invitation dialog; the wait requires the latest
        // dialog to be an AlertDialog that is showing.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog invite = (AlertDialog) ShadowDialog.getLatestDialog();
        invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting makes Asha a joined member; the count of 3 then takes Ben, Cara and Asha all
        // as joined.
        TestSupport.waitFor(() -> member(made[0], me).getState() == Member.MemberState.JOINED);
        assertEquals(3, made[0].getJoinedMemberCount());
        // Runs as Asha again, since actAs connected back, and turns her automatic acceptance back
        // on for the rest of the run.
        SendBird.setChannelInvitationPreference(true, e -> { });
    }

    @Test
    public void aLinkPreviewShowsItsSiteAndTitle() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Main home = ChatTestSupport.logIn(context, "asha");
        String me = ChatTestSupport.chatId("asha");
        GroupChannel channel = ChatTestSupport.chat("prod_2", "ben", "ben hart", me, "asha");
        UserMessage[] sent = new UserMessage[1];
        // Ben sends a url_preview message whose data holds the site name, title, description and
        // image as JSON fields for the app to render.
        ChatTestSupport.actAs("prod_2", "ben hart", () -> channel.sendUserMessage(new UserMessageParams()
                .setMessage("https://roads.example/silk").setCustomType("url_preview")
                .setData("{\"site_name\":\"Roads\",\"title\":\"The silk road\",\"description\":\"Trade routes\",\"image\":\"\"}"),
                (message, e) -> sent[0] = message));
        TestSupport.waitFor(() -> sent[0] != null);

        ChatActivity chat = open(home, "Ben Hart");
        TestSupport.waitFor(() -> shown(chat).contains("The silk road"));
        // The preview row shows the site name with an "@" in front of it.
        assertTrue(shown(chat).contains("@Roads"));
    }
}
