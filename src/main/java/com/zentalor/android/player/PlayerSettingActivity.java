/*
 * Each control is read from PlayerSession before its listener is attached. Each later change is
 * saved to PlayerSession and then, through applyToPlayer, asks the running player to reapply its
 * settings. Radio ids are tied to values by index in parallel arrays. The sleep timer instead
 * writes a duration and a start time into AppState and starts Activity_Main's timer.
 */
package com.zentalor.android.player;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.player_media_session.ExoCastPlayer;
import com.zentalor.android.player_media_session.PlaybackManager;
import com.zentalor.android.preferences.PlayerSession;

import java.util.Date;

/**
 * The player's settings, opened from the player sheet: playback speed, skip silence and volume
 * boost are kept in PlayerSession and applied to the playing episode at once; the sleep timer
 * pauses playback after the chosen number of minutes.
 */
public class PlayerSettingActivity extends AppCompatActivity {

    /**
     * SPEEDS and SPEED_IDS are parallel, so a new speed goes into both at the same index. Example:
     * checking R.id.speed_125 finds index 3 and stores 1.25f.
     */
    private static final float[] SPEEDS = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};
    private static final int[] SPEED_IDS = {R.id.speed_050, R.id.speed_075, R.id.speed_100, R.id.speed_125, R.id.speed_150, R.id.speed_200};
    /**
     * Same pairing for the sleep timer; sleep_off at index 0 maps to 0 minutes.
     */
    private static final int[] SLEEP_MINUTES = {0, 15, 30, 45, 60};
    private static final int[] SLEEP_IDS = {R.id.sleep_off, R.id.sleep_15, R.id.sleep_30, R.id.sleep_45, R.id.sleep_60};

    private PlayerSession playerSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_setting);
        playerSession = new PlayerSession(this);

        RadioGroup speedGroup = findViewById(R.id.radio_playback_speed);
        // Runs before the listener is set, so checking the saved speed neither saves it again nor
        // calls the player. A saved speed not in SPEEDS leaves no button checked.
        for (int i = 0; i < SPEEDS.length; i++) {
            if (SPEEDS[i] == playerSession.getPlaybackSpeed()) {
                ((RadioButton) findViewById(SPEED_IDS[i])).setChecked(true);
            }
        }
        speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId of -1, sent when the group is cleared, matches no entry, so nothing
                // is saved but applyToPlayer still runs.
                for (int i = 0; i < SPEED_IDS.length; i++) {
                    if (SPEED_IDS[i] == checkedId) {
                        playerSession.setPlaybackSpeed(SPEEDS[i]);
                    }
                }
                applyToPlayer();
            }
        });

        Switch trimSilence = findViewById(R.id.switch_skip_silence);
        // Set before the listener is attached, so restoring the saved state does not save or apply
        // it again; the volume boost switch below works the same way.
        trimSilence.setChecked(playerSession.isTrimSilence());
        trimSilence.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                playerSession.setTrimSilence(isChecked);
                applyToPlayer();
            }
        });

        Switch volumeBoost = findViewById(R.id.switch_volume_boost);
        volumeBoost.setChecked(playerSession.isVolumeBoost());
        volumeBoost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                playerSession.setVolumeBoost(isChecked);
                applyToPlayer();
            }
        });

        RadioGroup sleepGroup = findViewById(R.id.radio_sleep_timer);
        sleepGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing sleep_off passes 0, which clears the duration without starting the
                // timer.
                for (int i = 0; i < SLEEP_IDS.length; i++) {
                    if (SLEEP_IDS[i] == checkedId) {
                        startSleepTimer(SLEEP_MINUTES[i]);
                    }
                }
            }
        });

        findViewById(R.id.imgB_close_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void applyToPlayer() {
        // Both the manager and its player must exist; until they do, a change is only saved.
        if (PlaybackManager.instance != null && ExoCastPlayer.player != null) {
            PlaybackManager.instance.getPlayer().applyPlaybackSettings();
        }
    }

    /**
     * Activity_Main.startSleepTimer pauses playback once AppState.failedDownloads ms have passed
     * since AppState.lastSyncTimestamp; 0 turns the timer off.
     */
    private void startSleepTimer(int minutes) {
        // Example: 30 minutes gives 1,800,000 ms; the int product stays in range up to about
        // 35,791 minutes.
        AppState.failedDownloads = minutes * 60000;
        // The start time is stamped before the timer starts, so the duration counts from now; it
        // is also reset when the timer is turned off.
        AppState.lastSyncTimestamp = new Date().getTime();
        if (minutes > 0) {
            Activity_Main.startSleepTimer();
        }
    }
}
