package com.zentalor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.login.Activity_CheckEmailId;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.backend.Backend;
import com.zentalor.backend.Json;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What every part's tests may share: the backend stand-in at the app's api_base_url, a seeded
 * user signed in the way the login screens leave the session, and running the main looper until
 * the app's server replies have arrived.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stand-in afresh from its seed, so that one test's changes do not reach the next;
     * the app's cloud store (the Firestore stand-in, which outlives a test) starts empty too.
     */
    public static void startBackend(Context context) {
        Backend.stop();
        Backend.start(context.getString(R.string.api_base_url));
        FirebaseFirestore store = FirebaseFirestore.getInstance();
        synchronized (store) {
            ((Map<?, ?>) ReflectionHelpers.getField(store, "collections")).clear();
            ((Map<?, ?>) ReflectionHelpers.getField(store, "listeners")).clear();
        }
    }

    /** Starts the stand-in afresh, opens a session for the seeded user and stores it as a login does. */
    public static JsonObject signIn(Context context, String username) {
        startBackend(context);
        JsonObject user;
        String token;
        synchronized (Backend.state()) {
            user = Backend.state().findBy("users", "username", username);
            token = Backend.state().openSession(user);
        }
        UserSession session = new UserSession(context);
        session.saveLogin(String.valueOf(user.get("id").getAsInt()), "Direct", "", Json.str(user, "first_name"),
                Json.str(user, "last_name"), Json.str(user, "email"), Json.str(user, "country_id"), "user",
                Backend.state().url(Json.str(user, "image")), "", username, Json.str(user, "api_token"), "N", "", "",
                "", "", 86400L, false, username);
        session.saveTokens(token, "", 86400L);
        new RegisterSession(context).setFlag("4");
        return user;
    }

    /** Logs in on the email login screen as the user does: types the email and password and taps log in. */
    public static void logIn(Activity_CheckEmailId login, String email, String password) {
        EditText emailField = login.findViewById(R.id.editCheckEmail_Id);
        // The user types into the email field, which then has the focus.
        shadowOf(login).setCurrentFocus(emailField);
        emailField.setText(email);
        ((EditText) login.findViewById(R.id.editTxt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Starts the stand-in afresh and logs in through the email login screen as a user does (the
     * session is what the app's login stores); the intent of the home screen that the login opens.
     */
    public static Intent logIn(Context context, String email, String password) {
        startBackend(context);
        Activity_CheckEmailId login = Robolectric.buildActivity(Activity_CheckEmailId.class).setup().get();
        logIn(login, email, password);
        return started(Activity_Main.class);
    }

    /** Waits until the app starts an activity of that class and returns its intent (others are skipped). */
    public static Intent started(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Gives the networks the type names a phone's carry ("WIFI", "MOBILE"); Robolectric leaves them null. */
    public static void nameNetworks(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /**
     * Runs the main looper until no call of the app is in flight: every OkHttp call (Retrofit's) and
     * every AsyncTask (the app starts them all on the serial executor) has handed its reply to the main
     * looper, which has run it. Every test ends with it (TestAppController.afterTest), so that no reply
     * reaches the next test.
     */
    public static void finishCalls() {
        waitFor(() -> {
            synchronized (AsyncTask.SERIAL_EXECUTOR) {
                if (ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != null) {
                    return false;
                }
            }
            return ShadowOkHttpDispatcher.idle() && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** Adds the item to the stand-in's list of that name. */
    public static void add(String name, JsonObject item) {
        synchronized (Backend.state()) {
            Backend.state().list(name).add(item);
        }
    }

    /** A copy of the stand-in's list, taken under its lock. */
    public static List<JsonObject> list(String name) {
        synchronized (Backend.state()) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement item : Backend.state().list(name)) {
                items.add(item.getAsJsonObject().deepCopy());
            }
            return items;
        }
    }

    /** Whether the stand-in holds that follower's follow of that user. */
    public static boolean follows(int followerId, int userId) {
        for (JsonObject follow : list("follows")) {
            if (follow.get("follower_id").getAsInt() == followerId && follow.get("user_id").getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Picks the item with that title in the pop-up menu shown last. */
    public static void clickPopupItem(String title) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MenuItem && title.contentEquals(((MenuItem) item).getTitle())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.append(list.getAdapter().getItem(i)).append("; ");
        }
        throw new AssertionError("no menu item " + title + " in " + items);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
