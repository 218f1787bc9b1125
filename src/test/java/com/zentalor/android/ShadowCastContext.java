package com.zentalor.android;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/**
 * The phone's Google Play services cast module, which Robolectric lacks (the served cast framework
 * loads it at run time): the app's cast context, with no cast device around. Registered for every
 * test in robolectric.properties.
 */
@Implements(CastContext.class)
public class ShadowCastContext {

    private static CastContext shared;
    private SessionManager sessionManager;

    @Implementation
    protected void __constructor__(Context context, CastOptions options, List<SessionProvider> providers) {
        sessionManager = ReflectionHelpers.callConstructor(SessionManager.class,
                ClassParameter.from(com.google.android.gms.cast.framework.zzt.class, null),
                ClassParameter.from(Context.class, context));
    }

    @Implementation
    protected static CastContext getSharedInstance(Context context) {
        if (shared == null) {
            shared = ReflectionHelpers.callConstructor(CastContext.class,
                    ClassParameter.from(Context.class, context.getApplicationContext()),
                    ClassParameter.from(CastOptions.class, null),
                    ClassParameter.from(List.class, null));
        }
        return shared;
    }

    @Implementation
    protected SessionManager getSessionManager() {
        return sessionManager;
    }

    /** What the cast button looks for: nothing, as no cast device is around. */
    @Implementation
    protected MediaRouteSelector getMergedSelector() {
        return MediaRouteSelector.EMPTY;
    }

    @Implementation
    protected int getCastState() {
        return CastState.NO_DEVICES_AVAILABLE;
    }

    @Implementation
    protected void addCastStateListener(CastStateListener listener) {
    }

    @Implementation
    protected void removeCastStateListener(CastStateListener listener) {
    }
}
