package com.zentalor.android.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Country;
import com.zentalor.android.preferences.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: the countries come from the server, the search narrows them, and the choice is saved. */
@RunWith(RobolectricTestRunner.class)
public class CountryTest {

    @Test
    public void listsTheServersCountriesAndSavesTheChoice() {
        Context context = RuntimeEnvironment.getApplication();
        AccountsTestSupport.signIn(context, AccountsTestSupport.newUser(context, "Autumn@2024"));

        Activity_Country screen = Robolectric.buildActivity(Activity_Country.class,
                new Intent(context, Activity_Country.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_conList);
        AccountsTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        ((EditText) screen.findViewById(R.id.editTxt_conSearch)).setText("uni");
        assertEquals(2, list.getAdapter().getItemCount());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        String name = ((android.widget.TextView) row.findViewById(R.id.txt_country_name)).getText().toString();
        row.findViewById(R.id.main_linear).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(name, new UserSession(context).getUserData().get("country"));
    }
}
