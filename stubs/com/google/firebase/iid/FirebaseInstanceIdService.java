/* Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (removed from every served
   firebase-iid): the plain service base class that notification/MyFirebaseInstanceIDService
   extends; it binds to nothing and never calls onTokenRefresh by itself. */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
