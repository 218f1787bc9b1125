/*
 * Drives the episode download from the home screen's player menu through DownloadService and
 * checks the result in the app database and on disk. download taps the menu item, waits for the
 * app to ask the system to start the service, and builds the service with that same intent.
 * startedDownloadService is reused by the cancel test to deliver the Cancel action's start. Each
 * test grants storage first and plays through PlayerTest's static home and page screens, which
 * closeAll in @After ends. The cancel test parks the download thread inside a log call to see the
 * state in the middle of a download.
 */
package com.zentalor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Job 6: the playing episode downloaded through the download service, and played from the file offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSystemMediaSessions.Session.class, ShadowSystemMediaSessions.Controller.class,
        ShadowSystemMediaSessions.Controls.class, ShadowPhoneAudioTrack.class})
public class DownloadTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeAll() {
        // PlayerTest keeps its screens in static fields, so a new instance's closeAll ends the
        // ones this test's helpers opened.
        new PlayerTest().closeAll();
    }

    /** The player's menu on the home screen: Download; the system starts the download service. */
    static ServiceController<DownloadService> download(Context context, Activity_Main main) {
        // This button opens the popup whose Download item is then clicked by its localized title.
        main.findViewById(R.id.imgB_ctaEpisode).performClick();
        TestSupport.clickPopupItem(context.getString(R.string.menuItemDownload));
        // Robolectric does not run started services on its own; the test builds the service from
        // the recorded intent and delivers one start command with start id 1.
        return Robolectric.buildService(DownloadService.class, startedDownloadService(context)).create().startCommand(0, 1);
    }

    static Intent startedDownloadService(Context context) {
        Intent[] start = new Intent[1];
        // getNextStartedService removes each intent it returns, so other starts, such as the
        // player's, are dropped while polling until the download service's intent appears.
        TestSupport.waitFor(() -> (start[0] = shadowOf((Application) context).getNextStartedService()) != null
                && DownloadService.class.getName().equals(start[0].getComponent().getClassName()));
        return start[0];
    }

    private void allowStorage() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Mounted is the default here; downloadsWhenSharedStorageIsNotMounted overrides it after
        // this call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void downloadsTheEpisodeAndPlaysItOffline() {
        allowStorage();
        // Episode 11 is also added to the queue from the player, so it can be played from the
        // queue tab later.
        QueueTest.addFromThePlayer(context, PlayerTest.play(context, "11", "Soldering basics"), "11");
        Activity_Main main = PlayerTest.backHome();
        download(context, main);

        DatabaseHelper database = new DatabaseHelper(context);
        // The download runs off the test thread; waiting for its database row keeps the reads
        // below from racing it.
        TestSupport.waitFor(() -> database.getDownloadCountByEpisodeId(11) > 0);
        List<DownloadEpisode> downloads = database.getDownloadsByEpisodeId(11);
        File file = new File(downloads.get(0).getDownloadedPath());
        // length() is 0 for a missing file too, so this one check covers both absence and an empty
        // file.
        assertTrue(file.getPath(), file.length() > 0);
        // The static queue must be empty once the only download has finished.
        assertTrue(DownloadService.downloadQueue.isEmpty());

        // Another episode plays; then, offline, the queue plays the downloaded one from its file.
        PlayerTest.playAgain(context, "12", "Reading a schematic");
        main = PlayerTest.backHome();
        StartTestSupport.goOffline(context);
        RecyclerView queue = QueueTest.queueTab(main);
        // Only episode 11 was queued, so the queue list holds exactly one row.
        TestSupport.waitFor(() -> queue.getAdapter().getItemCount() == 1);
        QueueTest.row(queue, "Soldering basics").findViewById(R.id.cardV_episode).performClick();
        // Both the playing state and the session's episode id are required, since episode 12 could
        // still be what is playing.
        TestSupport.waitFor(() -> StartTestSupport.tick() && PlayerTest.state() == PlaybackStateCompat.STATE_PLAYING
                && "11".equals(new EpisodeSession(context).getEpisode().get("episode_id")));
        // The media item's URI is the downloaded file's path, so playback comes from the file.
        assertEquals(file.getPath(), ExoCastPlayer.player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void theFirstDownloadGoesToTheForegroundWithItsIcon() {
        allowStorage();
        PlayerTest.play(context, "11", "Soldering basics");
        ServiceController<DownloadService> service = download(context, PlayerTest.backHome());

        // What startForeground got, before any download notification was shown.
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        // getLastForegroundNotification is null if startForeground was never called, so this line
        // also fails without a foreground start.
        assertNotNull(foreground.getSmallIcon());
        // Waits for the download row so the background work has finished before @After ends the
        // screens.
        TestSupport.waitFor(() -> new DatabaseHelper(context).getDownloadCountByEpisodeId(11) > 0);
    }

    @Test
    public void downloadsWhenSharedStorageIsNotMounted() {
        allowStorage();
        // Set after allowStorage so it overrides the mounted state; the same file and queue checks
        // must still pass.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        PlayerTest.play(context, "11", "Soldering basics");
        download(context, PlayerTest.backHome());

        DatabaseHelper database = new DatabaseHelper(context);
        TestSupport.waitFor(() -> database.getDownloadCountByEpisodeId(11) > 0);
        File file = new File(database.getDownloadsByEpisodeId(11).get(0).getDownloadedPath());
        assertTrue(file.getPath(), file.length() > 0);
        assertTrue(DownloadService.downloadQueue.isEmpty());
    }

    @Test
    public void theNotificationsCancelStopsTheDownload() throws Exception {
        allowStorage();
        PlayerTest.play(context, "11", "Soldering basics");
        Activity_Main main = PlayerTest.backHome();

        // A slow network: the download holds after its first kilobyte (the line it logs for each one).
        CountDownLatch held = new CountDownLatch(1);
        // held opens once the download thread is parked; release lets that thread carry on.
        CountDownLatch release = new CountDownLatch(1);
        Thread[] downloading = new Thread[1];
        PrintStream log = ShadowLog.stream;
        // ShadowLog prints on the logging thread, so this println runs on the download thread and
        // can block it; every other line is dropped.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                // The null check makes only the first DownloadServiceBytes line block; later lines
                // pass straight through.
                if (line.contains("DownloadServiceBytes") && downloading[0] == null) {
                    downloading[0] = Thread.currentThread();
                    held.countDown();
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag that await cleared when it threw.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };
        try {
            ServiceController<DownloadService> service = download(context, main);
            // From here the thread is parked in the middle of the download, with part of the file
            // already written.
            TestSupport.waitFor(() -> held.getCount() == 0);
            File file = new File(context.getFilesDir(), "ZentalorDownload/11_Zentalor.mp3");
            assertTrue(file.exists());

            // The download notification's Cancel button.
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // 101 is the id this notification is looked up by; getNotification gives null if none
            // was posted under it.
            Notification notification = shadowOf(manager).getNotification(101);
            assertEquals("Cancel", notification.actions[0].title.toString());
            notification.actions[0].actionIntent.send();
            // Sending the Cancel action records a new service start, which is picked up here and
            // delivered as start id 2.
            service.withIntent(startedDownloadService(context)).startCommand(0, 2);
            // The cancel must remove the partial file and stop the service while the download
            // thread is still parked.
            assertFalse(file.exists());
            assertTrue(shadowOf(service.get()).isStoppedBySelf());

            // The rest of the episode arrives; nothing is kept (a second for the art and record
            // steps, which must not follow).
            release.countDown();
            // The 10 s bound keeps a stuck download thread from hanging the test.
            downloading[0].join(10_000);
            // About 50 rounds of tick and a 20 ms sleep over one second, long enough for the art
            // and record steps to run if they were going to.
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) {
                StartTestSupport.tick();
                Thread.sleep(20);
            }
            assertFalse(file.exists());
            assertEquals(0, new DatabaseHelper(context).getDownloadCountByEpisodeId(11));
            assertTrue(DownloadService.downloadQueue.isEmpty());
        } finally {
            // Released again here so a failed assertion does not leave the download thread parked;
            // counting down a spent latch does nothing.
            release.countDown();
            ShadowLog.stream = log;
        }
    }
}
