package com.zentalor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zentalor.android.R;
import com.zentalor.android.ShadowPhoneAudioTrack;
import com.zentalor.android.ShadowSystemMediaSessions;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Job 5: the queue: an episode added from the player, dragged to a new place, played from the Queue tab and removed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSystemMediaSessions.Session.class, ShadowSystemMediaSessions.Controller.class,
        ShadowSystemMediaSessions.Controls.class, ShadowPhoneAudioTrack.class})
public class QueueTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeAll() {
        new PlayerTest().closeAll();
    }

    /** Adds the playing episode to the queue with the full player's menu. */
    static void addFromThePlayer(Context context, Activity_EpisodeDetail page, String id) {
        outsideLists(PlayerTest.sheet(page).getDialog().getWindow().getDecorView(), R.id.imgB_ctaEpisode).performClick();
        TestSupport.clickPopupItem(context.getString(R.string.menuItemAddToQueue));
        TestSupport.waitFor(() -> new UserSession(context).getQueueSequence().contains(id + ","));
    }

    /** The view with that id that is not in a list's row (the player's own menu button). */
    private static View outsideLists(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof android.view.ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = outsideLists(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static RecyclerView queueTab(Activity_Main main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_queue);
        QueueFragment[] queue = new QueueFragment[1];
        TestSupport.waitFor(() -> (queue[0] = (QueueFragment) main.getSupportFragmentManager().findFragmentByTag("Queue")) != null
                && queue[0].getView() != null);
        return queue[0].getView().findViewById(R.id.queue_list);
    }

    static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txt_episodeName);
            if (name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no queue row " + name);
    }

    /** Holds a row down until the long press, drags it up past the row above and lets go. */
    private static void dragUp(RecyclerView list, View row) {
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 1));
        for (int i = 0; i < row.getHeight() + 10; i += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - row.getHeight() - 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void addsPlaysAndRemovesQueuedEpisodes() throws Exception {
        // A minute of audio each: played again from where it was left, the first still plays; the second
        // does not end while the queue is used (the end of an episode goes on to the next one in the queue).
        Activity_EpisodeDetail page = PlayerTest.playLengthened(context, 60, 1);
        addFromThePlayer(context, page, "11");
        assertEquals(1, new DatabaseHelper(context).getQueueEpisodesByEpisodeId(11).size());
        StartTestSupport.lengthen(1, 12, 60, 1);
        page = PlayerTest.playAgain(context, "12", "Reading a schematic");
        addFromThePlayer(context, page, "12");

        Activity_Main main = PlayerTest.backHome();
        RecyclerView queue = queueTab(main);
        TestSupport.waitFor(() -> queue.getAdapter().getItemCount() == 2);

        // The last one added comes first; drag the first one added back to the top: the queue keeps the new order.
        assertEquals(1, queue.getChildAdapterPosition(row(queue, "Soldering basics")));
        dragUp(queue, row(queue, "Soldering basics"));
        TestSupport.waitFor(() -> new UserSession(context).getQueueSequence().startsWith("11,12"));
        assertEquals(0, queue.getChildAdapterPosition(row(queue, "Soldering basics")));

        // Play the first one from the queue.
        row(queue, "Soldering basics").findViewById(R.id.cardV_episode).performClick();
        TestSupport.waitFor(() -> StartTestSupport.tick() && "11".equals(new EpisodeSession(context).getEpisode().get("episode_id"))
                && PlayerTest.state() == PlaybackStateCompat.STATE_PLAYING);

        // Remove the other one.
        row(queue, "Reading a schematic").findViewById(R.id.imgB_ctaEpisode).performClick();
        TestSupport.clickPopupItem(context.getString(R.string.menuItemRemoveFromQueue));
        TestSupport.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogOkCancelOk).performClick();
        TestSupport.waitFor(() -> queue.getAdapter().getItemCount() == 1);
        assertTrue(new DatabaseHelper(context).getQueueEpisodesByEpisodeId(12).isEmpty());
        TestSupport.waitFor(() -> !new UserSession(context).getQueueSequence().contains("12"));
    }
}
