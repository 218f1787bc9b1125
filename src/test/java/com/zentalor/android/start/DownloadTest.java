package com.zentalor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.media.session.PlaybackStateCompat;

import com.zentalor.android.R;
import com.zentalor.android.ShadowPhoneAudioTrack;
import com.zentalor.android.ShadowSystemMediaSessions;
import com.zentalor.android.TestSupport;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.constant_apis.DownloadService;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.DownloadEpisode;
import com.zentalor.android.player_media_session.ExoCastPlayer;
import com.zentalor.android.preferences.EpisodeSession;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

/** Job 6: the playing episode downloaded through the download service, and played from the file offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSystemMediaSessions.Session.class, ShadowSystemMediaSessions.Controller.class,
        ShadowSystemMediaSessions.Controls.class, ShadowPhoneAudioTrack.class})
public class DownloadTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeAll() {
        new PlayerTest().closeAll();
    }

    @Test
    public void downloadsTheEpisodeAndPlaysItOffline() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        QueueTest.addFromThePlayer(context, PlayerTest.play(context, "11", "Soldering basics"), "11");
        Activity_Main main = PlayerTest.backHome();

        // The player's menu on the home screen: Download.
        main.findViewById(R.id.imgB_ctaEpisode).performClick();
        StartTestSupport.clickPopupItem(context.getString(R.string.menuItemDownload));
        Intent[] start = new Intent[1];
        TestSupport.waitFor(() -> (start[0] = shadowOf((Application) context).getNextStartedService()) != null
                && DownloadService.class.getName().equals(start[0].getComponent().getClassName()));
        Robolectric.buildService(DownloadService.class, start[0]).create().startCommand(0, 1);

        DatabaseHelper database = new DatabaseHelper(context);
        TestSupport.waitFor(() -> database.getDownloadCountByEpisodeId(11) > 0);
        List<DownloadEpisode> downloads = database.getDownloadsByEpisodeId(11);
        File file = new File(downloads.get(0).getDownloadedPath());
        assertTrue(file.getPath(), file.length() > 0);
        assertTrue(DownloadService.downloadQueue.isEmpty());

        // Another episode plays; then, offline, the queue plays the downloaded one from its file.
        PlayerTest.playAgain(context, "12", "Reading a schematic");
        main = PlayerTest.backHome();
        StartTestSupport.goOffline(context);
        RecyclerView queue = QueueTest.queueTab(main);
        TestSupport.waitFor(() -> queue.getAdapter().getItemCount() == 1);
        QueueTest.row(queue, "Soldering basics").findViewById(R.id.cardV_episode).performClick();
        TestSupport.waitFor(() -> StartTestSupport.tick() && PlayerTest.state() == PlaybackStateCompat.STATE_PLAYING
                && "11".equals(new EpisodeSession(context).getEpisode().get("episode_id")));
        assertEquals(file.getPath(), ExoCastPlayer.player.getCurrentMediaItem().playbackProperties.uri.toString());
    }
}
