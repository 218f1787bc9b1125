/*
 * Robolectric tests of the edit-profile screen, opened with the extras the profile screen sends.
 * The save test enters a full name and about text, clicks save, and waits for the screen to
 * finish. It then checks the stored user: "Asha Devi Rao" becomes first name Asha and last name
 * Devi Rao. A fresh profile screen must then show the saved values. The other tests check that a
 * one-letter name and a server refusal each give a toast, while the screen stays open and the
 * stored first name is unchanged.
 */
package com.zentalor.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.myprofile.Activity_EditProfile;
import com.zentalor.android.myprofile.Activity_MyProfile;
import com.zentalor.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2: editing my profile: name and about saved to the server and shown after. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /** The extras the profile screen's edit button sends. */
    private static Activity_EditProfile open(Context context) {
        // about_me starts empty, so the bio typed later is entirely new.
        Intent intent = new Intent(context, Activity_EditProfile.class);
        intent.putExtra("full_name", "Asha Rao");
        intent.putExtra("email_address", "asha@example.com");
        intent.putExtra("about_me", "");
        intent.putExtra("location", "Bengaluru");
        return Robolectric.buildActivity(Activity_EditProfile.class, intent).setup().get();
    }

    /** Names the device's networks by their type, as the screen reads them to find its address. */
    private static void nameNetworks(Context context) {
        // ReflectionHelpers writes NetworkInfo's private mTypeName, which getTypeName returns.
        // Wi-Fi networks get WIFI and every other type gets MOBILE.
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (android.net.NetworkInfo info : manager.getAllNetworkInfo()) {
            org.robolectric.util.ReflectionHelpers.setField(info, "mTypeName",
                    info.getType() == android.net.ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    @Test
    public void savesTheNameAndAboutAndTheProfileShowsThem() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "asha");
        // Called before the screen opens, so the network names are already set when the screen
        // reads them.
        nameNetworks(context);
        Activity_EditProfile screen = open(context);
        // The location extra is shown as given, before any edit.
        assertEquals("Bengaluru", ((TextView) screen.findViewById(R.id.txt_location)).getText().toString());

        ((EditText) screen.findViewById(R.id.editTxt_userfirstName)).setText("Asha Devi Rao");
        ((EditText) screen.findViewById(R.id.editTxt_bio)).setText("I build small radios");
        screen.findViewById(R.id.btn_accEdit).performClick();
        // The failure tests expect the screen to stay open, so finishing marks a completed save,
        // after which the stored user is read.
        ProfileTestSupport.waitFor(screen::isFinishing);
        JsonObject asha = ProfileTestSupport.user(ProfileTestSupport.ASHA);
        assertEquals("Asha", asha.get("first_name").getAsString());
        assertEquals("Devi Rao", asha.get("last_name").getAsString());
        assertEquals("I build small radios", asha.get("about_me").getAsString());

        // Built without extras, so the values this screen shows cannot come from an intent.
        Activity_MyProfile profile = Robolectric.buildActivity(Activity_MyProfile.class).setup().get();
        TextView about = profile.findViewById(R.id.txt_aboutMe_content);
        // contentEquals compares directly against the view's CharSequence, with no toString
        // needed.
        ProfileTestSupport.waitFor(() -> "I build small radios".contentEquals(about.getText()));
        assertEquals("Asha Devi Rao", ((TextView) profile.findViewById(R.id.txt_user_name)).getText().toString());
    }

    @Test
    public void aTooShortNameIsNotSent() {
        Context context = RuntimeEnvironment.getApplication();
        ProfileTestSupport.signIn(context, "asha");
        Activity_EditProfile screen = open(context);

        ((EditText) screen.findViewById(R.id.editTxt_userfirstName)).setText("A");
        screen.findViewById(R.id.btn_accEdit).performClick();
        // The toast is read straight after the click with no waiting, and the stored first name
        // stays Asha.
        assertEquals("Name too short", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
        assertEquals("Asha", ProfileTestSupport.user(ProfileTestSupport.ASHA).get("first_name").getAsString());
    }

    @Test
    public void aSaveTheServerRefusesSaysSo() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject asha = ProfileTestSupport.signIn(context, "asha");
        nameNetworks(context);
        Activity_EditProfile screen = open(context);
        // Asha logs out on another phone, which ends every session of hers.
        synchronized (Backend.state()) {
            // Sessions are closed after the screen opened, so it is the save request that meets
            // the ended session.
            Backend.state().closeSessions(asha);
        }

        ((EditText) screen.findViewById(R.id.editTxt_userfirstName)).setText("Asha Devi Rao");
        screen.findViewById(R.id.btn_accEdit).performClick();
        // The refusal arrives some time after the click, so the test waits for a toast before
        // checking that it names error 401.
        ProfileTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to update profile (error 401)", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
        assertEquals("Asha", ProfileTestSupport.user(ProfileTestSupport.ASHA).get("first_name").getAsString());
    }
}
