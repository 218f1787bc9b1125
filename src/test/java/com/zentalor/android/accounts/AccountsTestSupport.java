package com.zentalor.android.accounts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.webkit.WebView;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentalor.android.R;
import com.zentalor.android.TestSupport;
import com.zentalor.android.login.Browser;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.SettingsSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * What the account tests share: the backend stand-in at the app's api_base_url, accounts of their
 * own (the tests change passwords, emails and names, so they leave the seeded users alone), a
 * session stored as the login screens store it, and waiting for the server's replies.
 */
final class AccountsTestSupport {

    private static final AtomicInteger NEXT = new AtomicInteger();
    /** The application (a new one each test) for which the stand-in was last started afresh. */
    private static Context startedFor;

    private AccountsTestSupport() {
    }

    /**
     * Starts the stand-in, names the device's networks, and creates the Facebook SDK's init
     * provider, which the manifest declares and a device runs at start but Robolectric does not.
     */
    static void startBackend(Context context) {
        startedFor = context.getApplicationContext();
        TestSupport.startBackend(context);
        // The device's networks carry their type names, as on a phone (the app reads them for its IP).
        for (NetworkInfo network : context.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName",
                    network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        if (!FacebookSdk.isInitialized()) {
            Robolectric.setupContentProvider(FacebookInitProvider.class, context.getPackageName() + ".FacebookInitProvider");
        }
    }

    /** A new verified account on the stand-in, with no interests yet (the first one starts the stand-in afresh). */
    static JsonObject newUser(Context context, String password) {
        if (startedFor != context.getApplicationContext()) {
            startBackend(context);
        }
        synchronized (Backend.state()) {
            int id = Backend.state().nextId("users");
            String name = "tester" + id + "x" + NEXT.incrementAndGet();
            JsonObject user = Json.obj("id", id, "first_name", "Test", "last_name", "User " + id, "username", name,
                    "email", name + "@example.com", "password", password, "type", "user", "provider", "Direct",
                    "provider_id", "", "verified", true, "image", "images/user-" + id + ".png", "country_id", 1,
                    "state", "", "city", "", "discreet", "N");
            user.add("category_ids", new JsonArray());
            Backend.state().list("users").add(user);
            return user;
        }
    }

    /** Opens a session for the user on the stand-in and stores it as a login does (flag "4", default settings). */
    static void signIn(Context context, JsonObject user) {
        String token;
        synchronized (Backend.state()) {
            token = Backend.state().openSession(user);
        }
        UserSession session = new UserSession(context);
        session.saveLogin(String.valueOf(user.get("id").getAsInt()), "Direct", "", Json.str(user, "first_name"),
                Json.str(user, "last_name"), Json.str(user, "email"), Json.str(user, "country_id"), "user", "", "",
                Json.str(user, "username"), Json.str(user, "api_token"), "N", "", "", token, "", 86400L, false, "");
        new SettingsSession(context).resetDefaults();
        new RegisterSession(context).setFlag("4");
    }

    /** The last one-time code mailed to that address. */
    static String lastCode(String email) {
        List<String> mails = Backend.mailbox(email);
        if (mails.isEmpty()) {
            throw new AssertionError("no mail to " + email);
        }
        String mail = mails.get(mails.size() - 1);
        return mail.substring(mail.length() - 4);
    }

    /** Types the code as a user does: one digit at a time into the screen's hidden pin field. */
    static void typeCode(Activity activity, String code) {
        EditText hidden = activity.findViewById(R.id.pin_hidden_edittext);
        for (char digit : code.toCharArray()) {
            hidden.append(String.valueOf(digit));
        }
    }

    /** Runs the main looper (and its clock) until the condition holds: the app's callbacks arrive there. */
    static void waitFor(BooleanSupplier condition) {
        TestSupport.waitFor(condition);
    }

    /** Waits until the app starts an activity of that class and returns its intent (others are skipped). */
    static Intent started(Class<? extends Activity> screen) {
        return TestSupport.started(screen);
    }

    /** Forgets the activities started so far. */
    static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** Gives the device the accelerometer a phone has (Robolectric's has no sensor); before the screen opens. */
    static void addAccelerometer(Context context) {
        shadowOf(context.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** The user shakes the phone: one accelerometer reading of about 3 g along x. */
    static void shake(Context context) {
        SensorManager sensors = context.getSystemService(SensorManager.class);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{30f, 0f, 9.8f})
                .setTimestamp(1).build());
    }

    /** Whether the stand-in's list has an item with these two int members. */
    static boolean has(String list, String key1, int value1, String key2, int value2) {
        synchronized (Backend.state()) {
            for (com.google.gson.JsonElement item : Backend.state().list(list)) {
                JsonObject object = item.getAsJsonObject();
                if (object.get(key1).getAsInt() == value1 && object.get(key2).getAsInt() == value2) {
                    return true;
                }
            }
            return false;
        }
    }

    static JsonObject user(int id) {
        synchronized (Backend.state()) {
            return Backend.state().find("users", id).deepCopy();
        }
    }

    /**
     * Plays the user's part on Facebook's login screen, which the app opened for a result: signs
     * in as that account of the Facebook stand-in (ShadowFacebookGraph) and grants what was asked,
     * answering with the account's token as the SDK's own result carries it.
     */
    static void logInOnFacebook(Activity app, String accountId) {
        Intent login = shadowOf(app).getNextStartedActivityForResult().intent;
        Parcelable request = login.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        String token;
        synchronized (Backend.state()) {
            token = Json.str(Backend.state().findBy("facebook_accounts", "id", accountId), "token");
        }
        Collection<String> asked = ReflectionHelpers.callInstanceMethod(request, "getPermissions");
        AccessToken granted = new AccessToken(token, FacebookSdk.getApplicationId(), accountId, asked, new ArrayList<>(),
                new ArrayList<>(), AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        Class<?> result = ReflectionHelpers.loadClass(AccountsTestSupport.class.getClassLoader(), "com.facebook.login.LoginClient$Result");
        Parcelable answer = ReflectionHelpers.callStaticMethod(result, "createTokenResult",
                ClassParameter.from(request.getClass(), request), ClassParameter.from(AccessToken.class, granted));
        shadowOf(app).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result", answer));
    }

    /**
     * Plays the user's part on Twitter's authorization page, which the app opened in its Browser
     * for a result: authorizes the app as that account of the Twitter stand-in, and hands the
     * address the page's answer sends the browser on to (the app's callback) to Browser's client.
     */
    static void authorizeOnTwitter(Activity app, String screenName) throws IOException {
        Intent opened = shadowOf(app).getNextStartedActivityForResult().intent;
        Browser browser = Robolectric.buildActivity(Browser.class, opened).setup().get();
        WebView page = browser.findViewById(R.id.webView1);
        HttpURLConnection answer = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl() + "&screen_name=" + screenName).openConnection();
        answer.setInstanceFollowRedirects(false);
        shadowOf(page).getWebViewClient().onPageFinished(page, answer.getHeaderField("Location"));
        shadowOf(app).receiveResult(opened, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
    }
}
