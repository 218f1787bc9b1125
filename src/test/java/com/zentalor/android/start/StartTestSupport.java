package com.zentalor.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.media.MediaBrowserServiceCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;


/** What the start tests share: the home screen as the splash screen opens it, with its media service. */
final class StartTestSupport {

    private static ServiceController<MusicService> controller;

    private StartTestSupport() {
    }

    /** Creates the media service and lets the home screen's media browser bind to it, as the system would. */
    static MusicService musicService(Context context) {
        // A new process plays nothing; the sandbox keeps the last test's flag.
        Activity_Main.isPlaying = false;
        controller = Robolectric.buildService(MusicService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, MusicService.class),
                controller.get().onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return controller.get();
    }

    /** Ends the media service that the test started, as the end of its process would. */
    static void stopMusicService() {
        if (controller != null && MusicService.instance == controller.get()) {
            controller.destroy();
        }
        controller = null;
    }

    /** Gives a seeded episode audio of that many seconds (the stand-in's tone lasts one unless asked), its length given as shownSeconds. */
    static void lengthen(int showId, int episodeId, int seconds, int shownSeconds) {
        synchronized (Backend.state()) {
            for (JsonElement item : Backend.state().find("shows", showId).getAsJsonArray("episodes")) {
                JsonObject episode = item.getAsJsonObject();
                if (episode.get("id").getAsInt() == episodeId) {
                    episode.addProperty("audio", episode.get("audio").getAsString() + "?s=" + seconds);
                    episode.addProperty("duration", String.format("%02d:%02d:%02d", shownSeconds / 3600, shownSeconds / 60 % 60, shownSeconds % 60));
                }
            }
        }
    }

    /** The home screen started with the splash screen's intent, its media service bound. */
    static ActivityController<Activity_Main> home(Context context, Intent intent) {
        musicService(context);
        return Robolectric.buildActivity(Activity_Main.class, intent).setup();
    }

    static Activity_Main openHome(Context context, Intent intent) {
        return home(context, intent).get();
    }

    static Activity_Main openHome(Context context) {
        return openHome(context, new Intent(context, Activity_Main.class));
    }

    /** The phone loses its network: every network disconnected, and the system says so. */
    static void goOffline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        shadowOf(manager).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Moves the test's clock on by 10 ms, for the media player's own thread; always true. */
    static boolean tick() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        return true;
    }
}
