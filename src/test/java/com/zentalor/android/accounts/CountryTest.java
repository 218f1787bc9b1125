/*
 * Drives the Edit profile flow end to end: a new user signs in, My Profile loads, its edit button
 * starts Edit profile, and the location icon starts the country picker for a result. Each next
 * screen is built with Robolectric from the intent the previous one started, and the picker's
 * result is handed back by hand. The picker's list is filtered by typing, then a row is tapped,
 * and saving the profile is checked against the user stored on the backend.
 */
package com.zentalor.android.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Country;
import com.zentalor.android.myprofile.Activity_EditProfile;
import com.zentalor.android.myprofile.Activity_MyProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 6: from Edit profile's location icon, the countries come from the server, the search narrows
 * them, and the tapped one shows on the edit screen and is saved with the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryTest {

    @Test
    public void theLocationIconPicksTheCountryThatTheProfileSaves() {
        Context context = RuntimeEnvironment.getApplication();
        // newUser gives the account country_id 1, which is why the picker is later started with
        // "1".
        JsonObject user = AccountsTestSupport.newUser(context, "Autumn@2024");
        AccountsTestSupport.signIn(context, user);

        Activity_MyProfile profile = Robolectric.buildActivity(Activity_MyProfile.class).setup().get();
        TextView name = profile.findViewById(R.id.txt_user_name);
        View shows = profile.findViewById(R.id.recyclerView_RShows);
        // Waits for the profile to load: the name reads "Test User " plus the id, from first_name
        // "Test" and last_name "User <id>". The shows list must also be gone, since this new user
        // has none.
        AccountsTestSupport.waitFor(() -> ("Test User " + user.get("id")).contentEquals(name.getText()) && shows.getVisibility() == View.GONE);
        profile.findViewById(R.id.imgB_editProfile).performClick();
        // getNextStartedActivity consumes the intent My Profile started, so Edit profile is built
        // from the exact intent the app sent.
        Activity_EditProfile edit = Robolectric.buildActivity(Activity_EditProfile.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();

        edit.findViewById(R.id.imgV_selectLocation).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The picker is told the profile's current country, the 1 set by newUser.
        assertEquals("1", pick.getStringExtra("country_id"));
        Activity_Country screen = Robolectric.buildActivity(Activity_Country.class, pick).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_conList);
        // The adapter stays null until the server's countries arrive, so both checks are needed;
        // the backend returns three.
        AccountsTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        ((EditText) screen.findViewById(R.id.editTxt_conSearch)).setText("uni");
        // No wait is needed here: the count drops from 3 to 2 as soon as the search text changes.
        assertEquals(2, list.getAdapter().getItemCount());
        OnboardingTest.row(list, OnboardingTest.rowWith(list, R.id.txt_country_name, "United States"))
                .findViewById(R.id.main_linear).performClick();
        // Tapping a country finishes the picker at once, with its choice in the result intent.
        assertTrue(screen.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own, so the picker's
        // code and intent go to Edit profile through receiveResult.
        shadowOf(edit).receiveResult(pick, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("United States", ((TextView) edit.findViewById(R.id.txt_location)).getText().toString());

        edit.findViewById(R.id.btn_accEdit).performClick();
        AccountsTestSupport.waitFor(edit::isFinishing);
        // The save ends by finishing Edit profile; the stored user then carries the tapped
        // country's id, 3, in place of 1.
        assertEquals(3, AccountsTestSupport.user(user.get("id").getAsInt()).get("country_id").getAsInt());
    }
}
