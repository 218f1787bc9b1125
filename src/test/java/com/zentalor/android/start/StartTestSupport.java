package com.zentalor.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.media.MediaBrowserServiceCompat;

import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.player_media_session.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** What the start tests share: the home screen as the splash screen opens it, with its media service. */
final class StartTestSupport {

    private StartTestSupport() {
    }

    /** Creates the media service and lets the home screen's media browser bind to it, as the system would. */
    static MusicService musicService(Context context) {
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, MusicService.class),
                controller.get().onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return controller.get();
    }

    /** The home screen started with the splash screen's intent, its media service bound. */
    static Activity_Main openHome(Context context, Intent intent) {
        musicService(context);
        return Robolectric.buildActivity(Activity_Main.class, intent).setup().get();
    }

    static Activity_Main openHome(Context context) {
        return openHome(context, new Intent(context, Activity_Main.class));
    }
}
