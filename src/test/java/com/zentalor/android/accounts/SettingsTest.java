/*
 * Robolectric tests cover the pages Activity_SettingFragments shows for a type extra: "0", "1",
 * "2.2", "3.1", "3.2" and "3.3". They also cover the OPML show list and the info web page. Each
 * test signs a new user in, opens one screen, types into fields or clicks, and then checks
 * SettingsSession or UserSession, the backend's stored records, a toast, or whether the screen
 * finishes. Direct reads and edits of Backend.state() in this file are made inside synchronized
 * blocks on it. RecyclerView rows are reached through OnboardingTest.row.
 */
package com.zentalor.android.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.settings.Activity_AppInfo;
import com.zentalor.android.bottom_navigation.settings.Activity_OPMLShows;
import com.zentalor.android.bottom_navigation.settings.Activity_SettingFragments;
import com.zentalor.android.holders.ItemStats;
import com.zentalor.android.preferences.SettingsSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.registration.Activity_Verify;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Job 10, the settings pages: seek step, per-show notifications, auto clean-up, the encrypted
 * password, email and username changes, the OPML show list and the info pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The type string alone picks which settings page the activity shows.
     */
    private static Activity_SettingFragments page(Context context, String type) {
        return Robolectric.buildActivity(Activity_SettingFragments.class,
                new Intent(context, Activity_SettingFragments.class).putExtra("type", type)).setup().get();
    }

    /** The list of shows read from an OPML file, here one show. */
    private static Activity_OPMLShows openImported(Context context) {
        // One show with id 3 and one episode is passed under opmlShowList, the extra the settings
        // screen fills after an import, so the list opens without reading a file.
        ArrayList<ItemStats> imported = new ArrayList<>();
        ItemStats show = new ItemStats();
        show.setId(3);
        show.setTitle("Late Laughs");
        show.setEpisodeCount(1);
        imported.add(show);
        return Robolectric.buildActivity(Activity_OPMLShows.class,
                new Intent(context, Activity_OPMLShows.class).putExtra("opmlShowList", imported)).setup().get();
    }

    /**
     * Signs the user in with a known password, which the password, email and username pages ask
     * for again.
     */
    private static JsonObject signedIn(Context context) {
        JsonObject user = AccountsTestSupport.newUser(context, "Autumn@2024");
        AccountsTestSupport.signIn(context, user);
        return user;
    }

    /**
     * setText fires any text watchers on the field, just as typing would.
     */
    private static void type(Activity_SettingFragments page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void theSeekStepAndAutoCleanUpAreSaved() {
        Context context = RuntimeEnvironment.getApplication();
        signedIn(context);

        // Page "0" holds the seek step choices; the checks follow the click without waitFor, so
        // saving "30" and finishing must both happen within the click.
        Activity_SettingFragments seek = page(context, "0");
        seek.findViewById(R.id.linear_30).performClick();
        assertTrue(seek.isFinishing());
        assertEquals("30", new SettingsSession(context).getSettings().get("seek_time"));

        // Page "2.2" holds the auto clean-up choices; the three-episode row stores "3".
        Activity_SettingFragments cleanUp = page(context, "2.2");
        cleanUp.findViewById(R.id.linear_3Epi).performClick();
        assertEquals("3", new SettingsSession(context).getSettings().get("auto_cleanup"));
    }

    @Test
    public void aShowsNotificationSwitchIsSentToTheServer() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = signedIn(context);
        int id = user.get("id").getAsInt();
        synchronized (Backend.state()) {
            // One subscription to show 2 with notify on, so the page lists exactly one row.
            Backend.state().list("subscriptions").add(Json.obj("user_id", id, "show_id", 2, "notify", 1));
        }

        Activity_SettingFragments page = page(context, "1");
        RecyclerView shows = page.findViewById(R.id.recyclerView_notifyEpisodes);
        AccountsTestSupport.waitFor(() -> shows.getAdapter().getItemCount() == 1);
        Switch notify = OnboardingTest.row(shows, 0).findViewById(R.id.switch_isNotify);
        assertTrue(notify.isChecked());
        notify.performClick();

        // After the toast, each subscription of this user must have notify 0; rows of other users
        // are skipped by the id check.
        AccountsTestSupport.waitFor(() -> "Notifications are off for this show".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (Backend.state()) {
            for (com.google.gson.JsonElement item : Backend.state().list("subscriptions")) {
                JsonObject subscription = item.getAsJsonObject();
                if (subscription.get("user_id").getAsInt() == id) {
                    assertEquals(0, subscription.get("notify").getAsInt());
                }
            }
        }
    }

    @Test
    public void theNotificationsPageKeepsEveryPageOfShows() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = signedIn(context);
        int id = user.get("id").getAsInt();
        // Twelve subscribed shows: the server sends them ten to a page.
        synchronized (Backend.state()) {
            for (int i = 0; i < 12; i++) {
                // Each new show copies stored show 1, 2 or 3 in turn (1 + i % 3 gives 1, 2, 3, 1,
                // ...). It then gets id 900 to 911 and the title Show 0 to Show 11, and is
                // subscribed with notify on.
                JsonObject show = Backend.state().find("shows", 1 + i % 3).deepCopy();
                show.addProperty("id", 900 + i);
                show.addProperty("title", "Show " + i);
                Backend.state().list("shows").add(show);
                Backend.state().list("subscriptions").add(Json.obj("user_id", id, "show_id", 900 + i, "notify", 1));
            }
        }

        Activity_SettingFragments page = page(context, "1");
        RecyclerView shows = page.findViewById(R.id.recyclerView_notifyEpisodes);
        // Laid out whole, the list reaches its end and asks for the next page.
        AccountsTestSupport.waitFor(() -> OnboardingTest.row(shows, 0) != null && shows.getAdapter().getItemCount() == 12);
        // Show 0 at the top and Show 11 at position 11 mean the second page was appended after the
        // first rather than replacing it.
        assertEquals("Show 0", ((TextView) OnboardingTest.row(shows, 0).findViewById(R.id.txt_showName)).getText().toString());
        assertEquals("Show 11", ((TextView) OnboardingTest.row(shows, 11).findViewById(R.id.txt_showName)).getText().toString());
    }

    @Test
    public void changesThePasswordAndRefusesAWrongCurrentOne() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = signedIn(context);

        // A wrong current password must show the server's message and leave the page open; a fresh
        // page is then used for the right password.
        Activity_SettingFragments wrong = page(context, "3.1");
        type(wrong, R.id.editTxt_currentPassword, "Winter@2024");
        type(wrong, R.id.editTxt_newPassword, "Spring@2025");
        type(wrong, R.id.editTxt_confirmPassword, "Spring@2025");
        wrong.findViewById(R.id.btn_accSettings).performClick();
        AccountsTestSupport.waitFor(() -> "The current password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());

        Activity_SettingFragments right = page(context, "3.1");
        type(right, R.id.editTxt_currentPassword, "Autumn@2024");
        type(right, R.id.editTxt_newPassword, "Spring@2025");
        type(right, R.id.editTxt_confirmPassword, "Spring@2025");
        right.findViewById(R.id.btn_accSettings).performClick();
        AccountsTestSupport.waitFor(right::isFinishing);
        assertEquals("Your password is changed", ShadowToast.getTextOfLatestToast());
        // The new password must be the one now stored on the user.
        assertEquals("Spring@2025", Json.str(AccountsTestSupport.user(user.get("id").getAsInt()), "password"));
    }

    @Test
    public void changesTheEmailOnceTheMailedCodeIsEntered() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = signedIn(context);
        // System.nanoTime gives an address no other account can already have.
        String newEmail = "moved" + System.nanoTime() + "@example.com";

        Activity_SettingFragments page = page(context, "3.2");
        type(page, R.id.editTxt_newEmail, newEmail);
        type(page, R.id.editTxt_currentPasswordE, "Autumn@2024");
        page.findViewById(R.id.btn_accSettings).performClick();
        // Submitting does not change the email at once: it starts Activity_Verify marked as called
        // by account settings.
        Intent toVerify = AccountsTestSupport.started(Activity_Verify.class);
        assertEquals("CALLED_BY_FRAGMENT_ACCOUNT_SETTINGS", toVerify.getStringExtra("CALLED_BY"));

        Activity_Verify verify = Robolectric.buildActivity(Activity_Verify.class, toVerify).setup().get();
        // The code is the last one sent to the new address, so the change is confirmed from there.
        AccountsTestSupport.typeCode(verify, AccountsTestSupport.lastCode(newEmail));
        verify.findViewById(R.id.btn_accInitiate).performClick();

        AccountsTestSupport.waitFor(verify::isFinishing);
        assertEquals(newEmail, new UserSession(context).getUserData().get("email"));
        assertEquals(newEmail, Json.str(AccountsTestSupport.user(user.get("id").getAsInt()), "email"));
    }

    @Test
    public void changesTheUsernameAfterCheckingItIsFree() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = signedIn(context);
        // The user's id keeps the new name unique per test user.
        String name = "renamed" + user.get("id").getAsInt();

        Activity_SettingFragments page = page(context, "3.3");
        // Each of these setText calls fires the field's watchers, so the name check sees two other
        // names before the final one; only the last text is in the field when the button is
        // clicked.
        type(page, R.id.editTxt_newUsername, "ben");
        type(page, R.id.editTxt_newUsername, "asha_");
        type(page, R.id.editTxt_newUsername, name);
        type(page, R.id.editTxt_currentPasswordU, "Autumn@2024");
        page.findViewById(R.id.btn_accSettings).performClick();

        AccountsTestSupport.waitFor(page::isFinishing);
        assertEquals(name, new UserSession(context).getUsername());
        assertEquals(name, Json.str(AccountsTestSupport.user(user.get("id").getAsInt()), "username"));
    }

    @Test
    public void subscribesToTheImportedShows() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = signedIn(context);
        Activity_OPMLShows list = openImported(context);
        list.findViewById(R.id.btn_subscribe_all_selected_shows).performClick();

        // Subscribing the selected imported show must add a backend subscription for show 3, the
        // id set in openImported.
        AccountsTestSupport.waitFor(() -> AccountsTestSupport.has("subscriptions", "user_id", user.get("id").getAsInt(), "show_id", 3));
    }

    @Test
    public void aSubscribeTheServerRefusesSaysSoAndKeepsTheList() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = signedIn(context);
        Activity_OPMLShows list = openImported(context);
        // The user logs out on another phone, which ends every session of theirs.
        synchronized (Backend.state()) {
            Backend.state().closeSessions(user);
        }
        list.findViewById(R.id.btn_subscribe_all_selected_shows).performClick();

        // String.valueOf turns a null, before any toast, into "null", so only the real message
        // matches.
        AccountsTestSupport.waitFor(() -> "Unauthorized".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the refusal the list must still be open.
        assertFalse(list.isFinishing());
    }

    @Test
    public void aDeselectedShowKeepsItsPlusWhenItsCardIsBoundAgain() {
        Context context = RuntimeEnvironment.getApplication();
        signedIn(context);
        Activity_OPMLShows list = openImported(context);
        RecyclerView shows = list.findViewById(R.id.recyclerView_ShowsDis);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) shows.getAdapter();
        // The adapter is driven by hand: one holder is created, bound to position 0, its follow
        // button clicked to deselect the show, then bound to position 0 again. The background must
        // then be the plus_48 drawable.
        RecyclerView.ViewHolder card = adapter.createViewHolder(shows, 0);
        adapter.bindViewHolder(card, 0);
        card.itemView.findViewById(R.id.imgB_followBoard).performClick();
        // Scrolled off the screen and back: the same card is bound again.
        adapter.bindViewHolder(card, 0);

        assertEquals(R.drawable.plus_48, shadowOf(card.itemView.findViewById(R.id.imgB_followBoard).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theInfoPagesOpen() {
        Context context = RuntimeEnvironment.getApplication();
        signedIn(context);

        Activity_AppInfo info = Robolectric.buildActivity(Activity_AppInfo.class, new Intent(context, Activity_AppInfo.class)
                .putExtra("ACTIVITY_TITLE", "FAQs").putExtra("INFO_LINK", "https://app.podcasts.example/api/faqs")).setup().get();
        WebView web = info.findViewById(R.id.webView);
        // The loaded address is INFO_LINK with "/normalMode" added; a new user starts with
        // discreet mode off, as SettingsScreenTest checks.
        assertEquals("https://app.podcasts.example/api/faqs/normalMode", shadowOf(web).getLastLoadedUrl());
    }
}
