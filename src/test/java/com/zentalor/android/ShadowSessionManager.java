package com.zentalor.android;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The cast sessions of ShadowCastContext's phone: no cast device is around, so no session ever
 * starts. Registered for every test in robolectric.properties.
 */
@Implements(SessionManager.class)
public class ShadowSessionManager {

    @Implementation
    protected <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
    }

    @Implementation
    protected void addSessionManagerListener(SessionManagerListener<Session> listener) {
    }

    @Implementation
    protected CastSession getCurrentCastSession() {
        return null;
    }
}
