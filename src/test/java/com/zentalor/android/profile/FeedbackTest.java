package com.zentalor.android.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.instabug.bug.view.reporting.ReportingContainerActivity;
import com.instabug.library.invocation.invocationdialog.InstabugDialogActivity;
import com.instabug.library.invocation.invocationdialog.InstabugDialogItem;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.myprofile.Activity_MyProfile;
import com.zentalor.android.player_media_session.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 9: My profile's Feedback row opens Instabug, whose prompt leads to its bug report screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void theFeedbackRowOpensInstabugsReportScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // A phone's storage is mounted (Instabug pauses itself where it finds no free storage).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ProfileTestSupport.logIn(context, "asha@example.com", "asha-pass-1");
        // Robolectric binds a declared service with no binder, on which the framework's MediaBrowser
        // fails: the home screen's player connection is refused instead.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(context, MusicService.class));
        // The login opened home, whose feed's avatar opens my profile.
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class, new Intent(context, Activity_Main.class)).setup().get();
        TestSupport.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("Feed") instanceof Fragment_Network);
        main.getSupportFragmentManager().findFragmentByTag("Feed").getView().findViewById(R.id.profile_image).performClick();
        Activity_MyProfile profile = Robolectric.buildActivity(Activity_MyProfile.class, TestSupport.started(Activity_MyProfile.class)).setup().get();

        profile.findViewById(R.id.linear_feedback).performClick();
        InstabugDialogActivity prompt = Robolectric.buildActivity(InstabugDialogActivity.class, TestSupport.started(InstabugDialogActivity.class)).setup().get();
        ListView options = prompt.findViewById(R.id.instabug_prompt_options_list_view);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if ("Report a bug".equals(((InstabugDialogItem) options.getAdapter().getItem(i)).getTitle())) {
                options.performItemClick(null, i, i);
            }
        }
        ReportingContainerActivity report = Robolectric.buildActivity(ReportingContainerActivity.class, TestSupport.started(ReportingContainerActivity.class)).setup().get();
        // Its form: what went wrong, to send to Instabug's service.
        assertTrue(report.findViewById(R.id.instabug_edit_text_message).isShown());
        assertFalse(profile.isFinishing());
    }
}
