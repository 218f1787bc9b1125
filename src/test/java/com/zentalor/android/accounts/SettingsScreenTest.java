/*
 * Robolectric tests cover Activity_Settings. Each builds the screen for a freshly signed-in user,
 * clicks a switch or row, and then checks a local preference store, the stored user on the server,
 * or the intent the screen started. The two OPML cases prepare a small OPML document and answer
 * the screen's content picker through the shadow activity's receiveResult. They then read the
 * parsed shows from the extra of the started Activity_OPMLShows: one feeds a file URI, the other a
 * content URI served by the shadow content resolver.
 */
package com.zentalor.android.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.settings.Activity_AppInfo;
import com.zentalor.android.bottom_navigation.settings.Activity_OPMLShows;
import com.zentalor.android.bottom_navigation.settings.Activity_SettingFragments;
import com.zentalor.android.bottom_navigation.settings.Activity_Settings;
import com.zentalor.android.holders.ItemStats;
import com.zentalor.android.preferences.SettingsSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.backend.Json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Job 10, the settings screen: discreet mode, the categories switch, OPML import and its pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Sign-in comes before the screen is built, so its setup runs with the user's session already
     * stored.
     */
    private static Activity_Settings settings(Context context, JsonObject user) {
        AccountsTestSupport.signIn(context, user);
        return Robolectric.buildActivity(Activity_Settings.class, new Intent(context, Activity_Settings.class)).setup().get();
    }

    @Test
    public void discreetModeIsConfirmedAndSavedOnTheServer() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = AccountsTestSupport.newUser(context, "Autumn@2024");
        Activity_Settings screen = settings(context, user);

        // Discreet mode must start off.
        Switch discreet = screen.findViewById(R.id.switch_isDiscreet);
        assertTrue(!discreet.isChecked());
        discreet.performClick();
        // The click must raise an AlertDialog, and nothing is expected to change until its
        // positive button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Both the server's discreet field and the local user data must become "Y", each polled
        // since the save is not immediate.
        AccountsTestSupport.waitFor(() -> "Y".equals(Json.str(AccountsTestSupport.user(user.get("id").getAsInt()), "discreet")));
        AccountsTestSupport.waitFor(() -> "Y".equals(new UserSession(context).getUserData().get("discreet_mode")));
        assertTrue(discreet.isChecked());
    }

    @Test
    public void theCategoriesSwitchIsSentAndSaved() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = AccountsTestSupport.newUser(context, "Autumn@2024");
        Activity_Settings screen = settings(context, user);

        Switch categories = screen.findViewById(R.id.swipe_catNotify);
        // The categories switch starts on, so one click turns it off.
        assertTrue(categories.isChecked());
        categories.performClick();

        // The same setting is stored under different keys: new_episodes_cat as "0" locally and
        // new_episodes_notification as 0 on the server.
        AccountsTestSupport.waitFor(() -> "0".equals(new SettingsSession(context).getSettings().get("new_episodes_cat")));
        assertEquals(0, AccountsTestSupport.user(user.get("id").getAsInt()).get("new_episodes_notification").getAsInt());
    }

    @Test
    public void importsAnOpmlFileAndListsItsShows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Settings screen = settings(context, AccountsTestSupport.newUser(context, "Autumn@2024"));
        // The file sits in the app's cache directory so a file URI to it can be handed back as the
        // picked result.
        File opml = new File(context.getCacheDir(), "feeds.opml");
        try (FileOutputStream out = new FileOutputStream(opml)) {
            out.write(("<?xml version=\"1.0\"?><opml version=\"2.0\"><body>"
                    + "<outline text=\"Old Roads\" type=\"rss\" xmlUrl=\"https://feeds.example/old-roads\"/>"
                    + "<outline text=\"Somewhere else\" type=\"rss\" xmlUrl=\"https://feeds.example/else\"/>"
                    + "</body></opml>").getBytes("UTF-8"));
        }

        // The import row must start a picker for a result with ACTION_GET_CONTENT; receiveResult
        // then delivers RESULT_OK with the file's URI as if the user chose it.
        screen.findViewById(R.id.linear_import_opml).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(opml)));

        Intent toList = AccountsTestSupport.started(Activity_OPMLShows.class);
        @SuppressWarnings("unchecked")
        ArrayList<ItemStats> shows = (ArrayList<ItemStats>) toList.getSerializableExtra("opmlShowList");
        assertEquals(1, shows.size());
        assertEquals("Old Roads", shows.get(0).getTitle());
    }

    @Test
    public void importsAnOpmlFilePickedFromADocumentsProvider() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Settings screen = settings(context, AccountsTestSupport.newUser(context, "Autumn@2024"));
        // A picker answers with a content URI, which has no path on the file system.
        Uri picked = Uri.parse("content://com.example.documents/document/feeds.opml");
        byte[] opml = ("<?xml version=\"1.0\"?><opml version=\"2.0\"><body>"
                + "<outline text=\"Old Roads\" type=\"rss\" xmlUrl=\"https://feeds.example/old-roads\"/>"
                + "</body></opml>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // No file exists for this URI; its bytes come only from the shadow content resolver, so
        // the import has to open the URI through the ContentResolver.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(picked, () -> new java.io.ByteArrayInputStream(opml));

        screen.findViewById(R.id.linear_import_opml).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));

        Intent toList = AccountsTestSupport.started(Activity_OPMLShows.class);
        @SuppressWarnings("unchecked")
        ArrayList<ItemStats> shows = (ArrayList<ItemStats>) toList.getSerializableExtra("opmlShowList");
        assertEquals(1, shows.size());
        assertEquals("Old Roads", shows.get(0).getTitle());
    }

    @Test
    public void theRowsOpenTheirPages() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_Settings screen = settings(context, AccountsTestSupport.newUser(context, "Autumn@2024"));

        screen.findViewById(R.id.linear_changeEmail).performClick();
        // Each row is checked by the extras it starts: change email opens the settings page with
        // type "3.2", and FAQ opens the info screen with CALLED_BY set to INFO_FAQS.
        assertEquals("3.2", AccountsTestSupport.started(Activity_SettingFragments.class).getStringExtra("type"));
        screen.findViewById(R.id.linear_faq).performClick();
        Intent info = AccountsTestSupport.started(Activity_AppInfo.class);
        assertEquals("INFO_FAQS", info.getStringExtra("CALLED_BY"));
    }
}
