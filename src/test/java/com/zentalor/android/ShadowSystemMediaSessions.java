/*
 * Shadows MediaSession, MediaController and TransportControls so a controller reaches its session
 * in the same process. Each session created under the Session shadow is stored by its token, and
 * setFlags records its flags. Controller and Controls find the session from the controller's token
 * and call that session's callback stub directly. Each forwarding call does nothing when no stored
 * session matches the token.
 */
package com.zentalor.android;

import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Process;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The phone's media session service, which Robolectric lacks: it takes what a media controller
 * sends (transport controls, commands; its flags) to the callback of the session whose token the controller
 * holds, in the same process, as the system service would. Add the three shadows to a test's
 * Config to play through the app's media session.
 */
public final class ShadowSystemMediaSessions {

    /**
     * Identity maps match by reference, so a controller finds a session only if it holds the very
     * token object that the session returned.
     */
    private static final Map<MediaSession.Token, MediaSession> SESSIONS = Collections.synchronizedMap(new IdentityHashMap<>());
    private static final Map<MediaSession, Integer> FLAGS = Collections.synchronizedMap(new IdentityHashMap<>());

    private ShadowSystemMediaSessions() {
    }

    /** The session's side of the system service: what the service calls on a session. */
    private static MediaSession.CallbackStub callbacks(MediaController controller) {
        // This is null for a token of a session made outside these shadows, and every caller then
        // drops its call.
        MediaSession session = SESSIONS.get(controller.getSessionToken());
        // mCbStub is the session's incoming side, which the system service would call; reading it
        // skips the service.
        return session == null ? null : ReflectionHelpers.getField(session, "mCbStub");
    }

    /**
     * The app's own package is reported as the sender because controller and session run in the
     * same process.
     */
    private static String caller() {
        return org.robolectric.RuntimeEnvironment.getApplication().getPackageName();
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession session;

        @Override
        @Implementation
        protected void __constructor__(Context context, String tag) {
            // The session is registered after the real construction, because its token exists only
            // once that has run.
            super.__constructor__(context, tag);
            SESSIONS.put(session.getSessionToken(), session);
        }

        @Implementation
        protected void __constructor__(Context context, String tag, Bundle sessionInfo) {
            // @Direct runs the real three-argument MediaSession constructor, and the session is
            // then registered as in the two-argument form.
            reflector(SessionReflector.class, session).__constructor__(context, tag, sessionInfo);
            SESSIONS.put(session.getSessionToken(), session);
        }

        @Implementation
        protected void setFlags(int flags) {
            // This is the only place flags are stored, and Controller.getFlags reads them back.
            FLAGS.put(session, flags);
        }
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void __constructor__(Context context, String tag, Bundle sessionInfo);
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController controller;

        @Implementation
        protected long getFlags() {
            MediaSession session = SESSIONS.get(controller.getSessionToken());
            Integer flags = session == null ? null : FLAGS.get(session);
            // The value is 0 both for an unknown session and for a session whose flags were never
            // set.
            return flags == null ? 0 : flags;
        }

        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver cb) {
            MediaSession.CallbackStub stub = callbacks(controller);
            if (stub != null) {
                // The receiver is passed on unchanged, so a result the session sends reaches the
                // controller's receiver.
                stub.onCommand(caller(), Process.myPid(), Process.myUid(), command, args, cb);
            }
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @RealObject
        private MediaController.TransportControls controls;

        private MediaSession.CallbackStub stub() {
            // this$0 is the field holding the outer instance of the inner TransportControls class,
            // which is the MediaController that created these controls.
            return callbacks(ReflectionHelpers.getField(controls, "this$0"));
        }

        /**
         * Each control below follows the same pattern: it finds the stub, then calls the matching
         * callback with this process's pid and uid as the caller.
         */
        @Implementation
        protected void prepare() {
            MediaSession.CallbackStub stub = stub();
            if (stub != null) {
                stub.onPrepare(caller(), Process.myPid(), Process.myUid());
            }
        }

        @Implementation
        protected void play() {
            MediaSession.CallbackStub stub = stub();
            if (stub != null) {
                stub.onPlay(caller(), Process.myPid(), Process.myUid());
            }
        }

        @Implementation
        protected void pause() {
            MediaSession.CallbackStub stub = stub();
            if (stub != null) {
                stub.onPause(caller(), Process.myPid(), Process.myUid());
            }
        }

        @Implementation
        protected void stop() {
            MediaSession.CallbackStub stub = stub();
            if (stub != null) {
                stub.onStop(caller(), Process.myPid(), Process.myUid());
            }
        }

        @Implementation
        protected void seekTo(long position) {
            MediaSession.CallbackStub stub = stub();
            if (stub != null) {
                stub.onSeekTo(caller(), Process.myPid(), Process.myUid(), position);
            }
        }

        @Implementation
        protected void fastForward() {
            MediaSession.CallbackStub stub = stub();
            if (stub != null) {
                stub.onFastForward(caller(), Process.myPid(), Process.myUid());
            }
        }

        @Implementation
        protected void rewind() {
            MediaSession.CallbackStub stub = stub();
            if (stub != null) {
                stub.onRewind(caller(), Process.myPid(), Process.myUid());
            }
        }

        @Implementation
        protected void skipToNext() {
            MediaSession.CallbackStub stub = stub();
            if (stub != null) {
                stub.onNext(caller(), Process.myPid(), Process.myUid());
            }
        }

        @Implementation
        protected void skipToPrevious() {
            MediaSession.CallbackStub stub = stub();
            if (stub != null) {
                stub.onPrevious(caller(), Process.myPid(), Process.myUid());
            }
        }

        @Implementation
        protected void setPlaybackSpeed(float speed) {
            MediaSession.CallbackStub stub = stub();
            if (stub != null) {
                // The speed is handed on as given, with no check of its range.
                stub.onSetPlaybackSpeed(caller(), Process.myPid(), Process.myUid(), speed);
            }
        }
    }
}
