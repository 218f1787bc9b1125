package com.zentalor.android.notification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * onTokenRefresh() reads the token and id from FirebaseInstanceId and only writes them to the debug log;
 * nothing is stored or sent.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {


        String refreshedToken, refreshedIID;
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        refreshedIID = FirebaseInstanceId.getInstance().getId();
        Log.d("MyFirebaseIIDService", "Firebase token Token : " + refreshedToken);
        Log.d("MyFirebaseIIDService", "Firebase token ID : " + refreshedIID);
    }

}
