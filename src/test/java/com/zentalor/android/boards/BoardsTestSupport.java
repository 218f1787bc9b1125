package com.zentalor.android.boards;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.TestSupport;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.backend.Backend;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the playlist tests share: the backend stand-in at the app's api_base_url, started afresh
 * from its seed, a seeded user signed in the way the login screens leave the session, and waiting
 * for the server's replies. In the seed Asha (1) owns the playlist "Maker mornings" (1) and the
 * smart playlist "Tech weekly" (4), contributes to Ben's shared "Ben and friends" (5) and follows
 * it and his smart "Late night laughs" (6); Ben (2) follows Asha.
 */
final class BoardsTestSupport {

    static final int ASHA = 1;
    static final int BEN = 2;

    private BoardsTestSupport() {
    }

    static JsonObject signIn(Context context, String username) {
        JsonObject user = TestSupport.signIn(context, username);
        // Starting to play closes the screens that follow these flags (set by an earlier test).
        AppState.isDebugOverlay = false;
        AppState.maxRetryAttempts = 0;
        AppState.isPlayerExpanded = false;
        AppState.isQueueVisible = false;
        // A player connection left by an earlier test's home screen (under other shadows).
        com.zentalor.android.activities.Activity_Main.mediaController = null;
        com.zentalor.android.activities.Activity_Main.mediaBrowser = null;
        // Robolectric binds a declared service with no binder, on which the framework's
        // MediaBrowser fails; the home screen's player connection is refused instead.
        shadowOf((Application) context.getApplicationContext())
                .declareComponentUnbindable(new ComponentName(context, MusicService.class));
        return user;
    }

    /** Runs the main looper until the condition holds (the app's callbacks arrive there). */
    static void waitFor(BooleanSupplier condition) {
        TestSupport.waitFor(condition);
    }

    /** A copy of the stand-in's playlist with that id, or null. */
    static JsonObject board(int id) {
        synchronized (Backend.state()) {
            JsonObject board = Backend.state().find("boards", id);
            return board == null ? null : board.deepCopy();
        }
    }

    static List<Integer> ints(JsonObject board, String key) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement id : board.getAsJsonArray(key)) {
            ids.add(id.getAsInt());
        }
        return ids;
    }

    static List<JsonObject> list(String name) {
        return TestSupport.list(name);
    }

    /** Adds a row to a list of the stand-in's state, as a test's starting point. */
    static boolean followsBoard(int userId, int boardId) {
        return list("board_follows").stream()
                .anyMatch(f -> f.get("user_id").getAsInt() == userId && f.get("board_id").getAsInt() == boardId);
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The item view at this position, laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no item " + position);
        }
        return holder.itemView;
    }

    /** The texts of every TextView under the view, one a line. */
    static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(text(group.getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The screen's fragment of that class (a tab of its pager). */
    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no fragment " + type.getSimpleName());
    }

    /** The position of the first row that shows the text. */
    static int position(RecyclerView list, String text) {
        for (int i = 0; i < count(list); i++) {
            if (text(row(list, i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Waits until a row shows the text, and gives its position. */
    static int waitForRow(RecyclerView list, String text) {
        int[] found = {-1};
        waitFor(() -> {
            try {
                found[0] = position(list, text);
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        return found[0];
    }

    /** Picks the item with that id in the popup menu shown last (an androidx PopupMenu). */
    static void clickPopupItem(int itemId) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = listIn(window.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MenuItem && ((MenuItem) item).getItemId() == itemId) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    /** The ids of the items of the popup menu shown last. */
    static List<Integer> popupItems() {
        ListView list = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((MenuItem) list.getAdapter().getItem(i)).getItemId());
        }
        return ids;
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
