package com.zentalor.android.constant_apis;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started and stopped by Activity_Splash, which checks whether it is running. Nothing binds to
 * it.
 */
public class AppLifeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
