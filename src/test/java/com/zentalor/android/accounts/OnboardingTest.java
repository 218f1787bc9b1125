/*
 * Robolectric tests cover the three-page onboarding wizard in Activity_MainCustom and the
 * profile's interest editor Activity_CatInterest. Each test signs a new user in, opens the screen,
 * and clicks rows found by their visible text. It then reads the saved user, follows and
 * subscriptions back from backend state. The row and rowWith helpers lay a RecyclerView out at a
 * fixed size so its view holders exist to click, and SettingsTest reuses row for the same purpose.
 * page finds a wizard page among the attached fragments, and the static
 * Activity_MainCustom.viewPager shows whether Next moved on.
 */
package com.zentalor.android.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.customize_pages.Activity_CatInterest;
import com.zentalor.android.customize_pages.Activity_MainCustom;
import com.zentalor.android.customize_pages.CategoryInterestFragment;
import com.zentalor.android.customize_pages.RecShowsFragment;
import com.zentalor.android.customize_pages.SuggestedUsersFragment;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 7: the onboarding wizard (three or more categories, shows to follow, people to follow, then
 * home). Job 8: editing the interests from the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Measures and lays the list out at exactly 1080 by 8000 pixels on every call, so rows added
     * since the last call are bound too. findViewHolderForAdapterPosition returns null for a
     * position that got no holder, such as one that does not fit in 8000 pixels, and reading
     * itemView then throws a NullPointerException.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The position of the row whose TextView (by id) shows that text, or -1. */
    static int rowWith(RecyclerView list, int textId, String text) {
        // Lays the list out once per position checked. The first matching row wins if two show the
        // same text. A row without that TextView id makes getText throw.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (((TextView) row(list, i).findViewById(textId)).getText().toString().equals(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first attached fragment of the given class; the unchecked cast runs only after
     * isInstance matched. The AssertionError names the missing page so a failure says which one
     * was not attached.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(Activity_MainCustom wizard, Class<T> type) {
        for (Fragment fragment : wizard.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Copies an int array member of a user into a list in array order, so it can be compared with
     * List.of; a missing member gives a null array and the loop throws.
     */
    private static List<Integer> ints(JsonObject user, String member) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement id : user.getAsJsonArray(member)) {
            ids.add(id.getAsInt());
        }
        return ids;
    }

    /**
     * The flag is written after sign-in and before the activity is built, so the wizard sees it
     * during setup.
     */
    private static Activity_MainCustom wizard(Context context, JsonObject user) {
        AccountsTestSupport.signIn(context, user);
        // What a new verified account has: registration step "3", sent on with navigate "select_category".
        new RegisterSession(context).setFlag("3");
        return Robolectric.buildActivity(Activity_MainCustom.class,
                new Intent(context, Activity_MainCustom.class).putExtra("navigate", "select_category")).setup().get();
    }

    @Test
    public void picksCategoriesShowsAndPeopleThenOpensHome() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = AccountsTestSupport.newUser(context, "Autumn@2024");
        Activity_MainCustom wizard = wizard(context, user);

        View categoriesPage = page(wizard, CategoryInterestFragment.class).getView();
        RecyclerView categories = categoriesPage.findViewById(R.id.recyclerView_catList);
        // Categories load from the server, so clicks wait until all four rows are in the adapter;
        // the three are found by name, so the order the server sends them in does not matter.
        AccountsTestSupport.waitFor(() -> categories.getAdapter().getItemCount() == 4);
        for (String name : new String[]{"Technology", "History", "Comedy"}) {
            row(categories, rowWith(categories, R.id.txt_category_name, name)).findViewById(R.id.linear_main).performClick();
        }
        categoriesPage.findViewById(R.id.btn_nextCustom).performClick();
        // Three picks let Next move the pager from page 0 to page 1.
        assertEquals(1, Activity_MainCustom.viewPager.getCurrentItem());

        View showsPage = page(wizard, RecShowsFragment.class).getView();
        RecyclerView shows = showsPage.findViewById(R.id.recyclerView_recShows);
        // Recommended shows arrive later; the test waits until all three are listed before
        // following one by title.
        AccountsTestSupport.waitFor(() -> shows.getAdapter().getItemCount() == 3);
        row(shows, rowWith(shows, R.id.txt_showName, "Old Roads")).findViewById(R.id.imgB_followBoard).performClick();
        showsPage.findViewById(R.id.btn_nextCustom).performClick();
        assertEquals(2, Activity_MainCustom.viewPager.getCurrentItem());

        View peoplePage = page(wizard, SuggestedUsersFragment.class).getView();
        RecyclerView people = peoplePage.findViewById(R.id.recyclerView_sugUsers);
        // The people page may not have set its adapter yet, hence the null check before searching
        // for the user by name.
        AccountsTestSupport.waitFor(() -> people.getAdapter() != null && rowWith(people, R.id.txt_user_name, "ben") >= 0);
        row(people, rowWith(people, R.id.txt_user_name, "ben")).findViewById(R.id.imgV_selectUsers).performClick();
        peoplePage.findViewById(R.id.btn_nextCustom).performClick();

        // Next on the last page must start home and leave registration flag "4", as a finished
        // login also does in LoginTest.
        AccountsTestSupport.started(Activity_Main.class);
        assertEquals("4", new RegisterSession(context).getRegistrationData().get("flag"));
        int id = user.get("id").getAsInt();
        JsonObject saved = AccountsTestSupport.user(id);
        // The picks are saved as category ids 1, 2 and 3 in that order, and the chosen person and
        // show appear as user 2 and show 2 in the follows and subscriptions lists.
        assertEquals(List.of(1, 2, 3), ints(saved, "category_ids"));
        assertTrue(AccountsTestSupport.has("follows", "follower_id", id, "user_id", 2));
        assertTrue(AccountsTestSupport.has("subscriptions", "user_id", id, "show_id", 2));
    }

    @Test
    public void fewerThanThreeCategoriesKeepTheFirstPage() {
        Context context = RuntimeEnvironment.getApplication();
        Activity_MainCustom wizard = wizard(context, AccountsTestSupport.newUser(context, "Autumn@2024"));

        View categoriesPage = page(wizard, CategoryInterestFragment.class).getView();
        RecyclerView categories = categoriesPage.findViewById(R.id.recyclerView_catList);
        AccountsTestSupport.waitFor(() -> categories.getAdapter().getItemCount() == 4);
        // Only two rows are clicked, picked by position since which two does not matter.
        row(categories, 0).findViewById(R.id.linear_main).performClick();
        row(categories, 1).findViewById(R.id.linear_main).performClick();
        categoriesPage.findViewById(R.id.btn_nextCustom).performClick();

        assertEquals("Please Select minimum of 3 categories", ShadowToast.getTextOfLatestToast());
        // The exact toast is checked, and the pager must still be on page 0.
        assertEquals(0, Activity_MainCustom.viewPager.getCurrentItem());
    }

    @Test
    public void aSessionEndedOnAnotherPhoneShowsTheErrorOnTheFirstPage() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = AccountsTestSupport.newUser(context, "Autumn@2024");
        // Unlike wizard(), the sessions are ended between sign-in and building the wizard, so the
        // first page's server request is the one refused.
        AccountsTestSupport.signIn(context, user);
        // Signed out on another phone: the server ends every session of the account.
        synchronized (Backend.state()) {
            Backend.state().closeSessions(user);
        }
        new RegisterSession(context).setFlag("3");
        Robolectric.buildActivity(Activity_MainCustom.class,
                new Intent(context, Activity_MainCustom.class).putExtra("navigate", "select_category")).setup();

        AccountsTestSupport.waitFor(() -> "Unauthorized".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void editsTheInterestsFromTheProfile() {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject user = AccountsTestSupport.newUser(context, "Autumn@2024");
        // Categories 1 and 4 are stored on the user before sign-in, so the editor opens with them
        // already chosen.
        synchronized (Backend.state()) {
            JsonObject stored = Backend.state().find("users", user.get("id").getAsInt());
            stored.getAsJsonArray("category_ids").add(1);
            stored.getAsJsonArray("category_ids").add(4);
        }
        AccountsTestSupport.signIn(context, user);

        // Built without an intent of its own; Robolectric supplies a default one for the class.
        Activity_CatInterest screen = Robolectric.buildActivity(Activity_CatInterest.class).setup().get();
        RecyclerView categories = screen.findViewById(R.id.recyclerView_catList);
        AccountsTestSupport.waitFor(() -> categories.getAdapter().getItemCount() == 4);
        // Technology and Science come ticked from the server; History makes three.
        assertEquals(View.VISIBLE, row(categories, rowWith(categories, R.id.txt_category_name, "Science"))
                .findViewById(R.id.imgV_selectCat).getVisibility());
        row(categories, rowWith(categories, R.id.txt_category_name, "History")).findViewById(R.id.linear_main).performClick();
        // The two stored categories plus the newly ticked one make three, enough for submit to
        // save and close the screen.
        screen.findViewById(R.id.btn_submitCustom).performClick();

        AccountsTestSupport.waitFor(screen::isFinishing);
        assertEquals("You have selected 3 categories.", ShadowToast.getTextOfLatestToast());
        List<Integer> saved = ints(AccountsTestSupport.user(user.get("id").getAsInt()), "category_ids");
        // Checking the size and then containsAll compares the saved ids as a set, whatever order
        // the server keeps them in.
        assertEquals(3, saved.size());
        assertTrue(saved.containsAll(List.of(1, 2, 4)));
    }
}
