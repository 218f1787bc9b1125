/*
 * Shows the notification list layout and applies the shared status-bar window theme; it implements
 * the Fragment_NotificationNetwork interaction listener but defines no listener methods.
 */
package com.zentalor.android.bottom_navigation.notification_tab;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;

public class NotificationListActivity extends AppCompatActivity implements Fragment_NotificationNetwork.FragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        new StatusBarHelper(this).applyWindowTheme(7);
    }

}
