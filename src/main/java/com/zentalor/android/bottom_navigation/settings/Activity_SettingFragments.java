/*
 * Hosts one settings fragment, chosen together with its page title by the intent extra type, and
 * implements the listener interfaces of the four fragment classes it can show. Types 0 and 1 open
 * PlayerSettingFragment and NotificationFragment; 2.1 and 2.2 open UsageFragment with usage 0 or
 * 1, and 3.1 to 3.3 open AccountSettingsFragment with setting 0, 1 or 2. The fragment is added
 * only on a fresh start, since after recreation the fragment manager restores the one already
 * added. onCreate also assembles a static feedback subject and body, and a shake opens Instabug
 * while the screen is resumed.
 */
package com.zentalor.android.bottom_navigation.settings;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.preferences.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class Activity_SettingFragments extends AppCompatActivity implements AccountSettingsFragment.FragmentInteractionListener, NotificationFragment.NotificationListener, PlayerSettingFragment.SettingsListener,
        UsageFragment.OnFragmentInteractionListener {

    /**
     * Stays null until the switch in onCreate picks a fragment; a type matching no case leaves it
     * null when the transaction adds it.
     */
    private Fragment currentFragment = null;
    private static String feedbackSubject = "BETA-FEEDBACK from ";
    private static String feedbackBody = "";
    private TextView pageTitle;
    private AppHelper appUtils;
    private FontHelper fontHelper;

    @Override
    protected void onStart() {
        super.onStart();
        // fontHelper is created in onCreate, which always runs before onStart.
        fontHelper.applySemiBoldFont(pageTitle);
    }

    private Toolbar toolbar;
    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        pageTitle = findViewById(R.id.txt_pagetitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_fragments);
        initViews();
        fontHelper = new FontHelper(this);
        // With the toolbar as the action bar, its up button reaches onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);
        //enable the back button in toolbar
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The custom navigation icon replaces the default up arrow.
        toolbar.setNavigationIcon(R.drawable.icons_prev_48);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        new StatusBarHelper(this).applyWindowTheme(7);


        String type = getIntent().getStringExtra("type");
        UserSession session = new UserSession(this);
        appUtils = new AppHelper(this);
        // A String switch throws NullPointerException when the type extra is missing.
        switch (type) {
            case "0":
                pageTitle.setText(getResources().getString(R.string.str_player_settings));
                currentFragment = new PlayerSettingFragment();

                break;
            case "1":
                pageTitle.setText(getResources().getString(R.string.str_notifications));
                currentFragment = new NotificationFragment();
                break;
            case "2.1":
                // bundle declared here stays in scope for the rest of the switch, so case 2.2
                // reuses the name without declaring it again.
                Bundle bundle = new Bundle();
                bundle.putString("usage", "0");
                pageTitle.setText(getResources().getString(R.string.str_usage));
                currentFragment = new UsageFragment();
                currentFragment.setArguments(bundle);
                break;
            case "2.2":
                pageTitle.setText(getResources().getString(R.string.str_usage));
                bundle = new Bundle();
                bundle.putString("usage", "1");
                currentFragment = new UsageFragment();
                currentFragment.setArguments(bundle);
                break;
            case "3.1":
                pageTitle.setText(getResources().getString(R.string.action_setting));
                Bundle bundle1 = new Bundle();
                bundle1.putString("setting", "0");
                currentFragment = new AccountSettingsFragment();
                currentFragment.setArguments(bundle1);
                break;
            case "3.2":
                pageTitle.setText(getResources().getString(R.string.action_setting));
                Bundle bundle2 = new Bundle();
                bundle2.putString("setting", "1");
                currentFragment = new AccountSettingsFragment();
                currentFragment.setArguments(bundle2);
                break;
            case "3.3":
                pageTitle.setText(getResources().getString(R.string.action_setting));
                Bundle bundle3 = new Bundle();
                bundle3.putString("setting", "2");
                currentFragment = new AccountSettingsFragment();
                currentFragment.setArguments(bundle3);
                break;
        }

        // On recreation savedInstanceState is non-null and the fragment manager restores the
        // earlier fragment, so adding again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, currentFragment).commit();
        }

        HashMap<String, String> user = session.getUserData();
        Date systemTime = new Date();
        // hh is the 12-hour field, so the a marker supplies AM or PM.
        SimpleDateFormat systemFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String dateTime = systemFormat.format(systemTime);
        feedbackSubject = feedbackSubject;
        String deviceName = com.jaredrummler.android.device.DeviceName.getDeviceName();
        String connectionInfo = appUtils.getDeviceInfo();
        String versionInfo = "Version Code: " + 103 + " Version : " + "2.9.0";
        String userEmail = user.get("email");
        feedbackBody = "";
        // The static body leaves blank lines for the user's text above a separator, then lists
        // device name, connection details, version, time and email, e.g. Email Id: followed by the
        // session email, or the text null if the session has none.
        feedbackBody = feedbackBody + "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n"
                + "________________________\n" + deviceName + "\n" + connectionInfo + "\n"
                + versionInfo + "\n" + dateTime + "\nUsername: \n" + "Email Id: " + userEmail + "\n\n\n";


        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        assert sensorManager != null;
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // The shake count is ignored; each shake sets the reporting threshold and opens the
        // Instabug screen.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onPause has already removed the listener before onStop runs; registration happens only
        // in onResume.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up button behaves like the back key and leaves the screen.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
