/*
 * Tests the owner's smart playlist screens for board 4: editing its name and private flag, adding
 * a show and removing one. Each flow starts on the smart playlist details screen, opened with the
 * owner's extras. It then opens a popup item from the edit icon and builds the next activity from
 * the intent that screen queued. Before the edit tests open the editor, the stored board is made
 * private so that the backend matches the "Y" flag passed in the intent. The add and remove test
 * keeps the remove screen's controller, so it can pause and resume that screen to reload its list.
 */
package com.zentalor.android.boards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.ActivityRemoveShowsFromSmartPlaylist;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.Activity_EditSmartPlaylist;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.AddShowsToSmartPlaylistActivity;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Job 11: edit a smart playlist, add shows to it and remove the shows chosen. */
@RunWith(RobolectricTestRunner.class)
public class EditSmartPlaylistTest {

    /** Asha's "Tech weekly" (4) as her smart playlists list opens it ("Y" is its private flag). */
    static Activity_Playlist_SmartPlaylist_Details openTechWeekly(Context context, String privateFlag) {
        // Passing ismyboard true and CALLED_FROM_BOARDS_ACTIVITY true opens the screen as its
        // owner would see it, with the edit icon.
        Intent intent = new Intent(context, Activity_Playlist_SmartPlaylist_Details.class);
        intent.putExtra("ismyboard", true);
        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
        // The private flag is passed under the key "Y" itself; the editor starts from this value.
        intent.putExtra("Y", privateFlag);
        intent.putExtra("BOARD_ID", 4);
        intent.putExtra(AppState.playlistBoardNameExtra, "Tech weekly");
        intent.putExtra(AppState.playlistBoardDescriptionExtra, "Every new electronics episode.");
        intent.putExtra("playlistImageLink", "");
        return Robolectric.buildActivity(Activity_Playlist_SmartPlaylist_Details.class, intent).setup().get();
    }

    /**
     * Opens the details screen, taps the edit icon and chooses popup item 1, then builds the
     * editor from the intent that queued.
     */
    private static Activity_EditSmartPlaylist openEditor(Context context, String privateFlag) {
        Activity_Playlist_SmartPlaylist_Details details = openTechWeekly(context, privateFlag);
        details.findViewById(R.id.imgB_edit).performClick();
        BoardsTestSupport.clickPopupItem(1);
        return Robolectric.buildActivity(Activity_EditSmartPlaylist.class, shadowOf(details).getNextStartedActivity()).setup().get();
    }

    /**
     * Sets board 4 to private "1" under the state lock, so the stored board agrees with the "Y"
     * flag the editor is opened with.
     */
    private static void makePrivate() {
        synchronized (Backend.state()) {
            Backend.state().find("boards", 4).addProperty("private", "1");
        }
    }

    @Test
    public void renamingAPrivateSmartPlaylistKeepsItPrivate() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        makePrivate();
        // Only the name is changed; the private switch is left as it opened.
        Activity_EditSmartPlaylist edit = openEditor(context, "Y");
        ((EditText) edit.findViewById(R.id.et_playlist_name)).setText("Tech daily");
        edit.findViewById(R.id.btn_submit).performClick();
        BoardsTestSupport.waitFor(edit::isFinishing);

        JsonObject board = BoardsTestSupport.board(4);
        assertEquals("Tech daily", board.get("name").getAsString());
        // Renaming must not reset the flag: private stays "1".
        assertEquals("1", board.get("private").getAsString());
        // The editor returns result code 10 after a successful save.
        assertEquals(10, shadowOf(edit).getResultCode());
    }

    @Test
    public void movingTheSwitchMakesItPublic() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        makePrivate();
        Activity_EditSmartPlaylist edit = openEditor(context, "Y");
        ((CompoundButton) edit.findViewById(R.id.switch_private)).setChecked(false);
        edit.findViewById(R.id.btn_submit).performClick();
        BoardsTestSupport.waitFor(edit::isFinishing);
        assertEquals("0", BoardsTestSupport.board(4).get("private").getAsString());
    }

    @Test
    public void addsAShowAndRemovesOnlyTheChosenOne() {
        Context context = RuntimeEnvironment.getApplication();
        BoardsTestSupport.signIn(context, "asha");
        // The "N" flag is enough here because this test never opens the editor.
        Activity_Playlist_SmartPlaylist_Details details = openTechWeekly(context, "N");
        details.findViewById(R.id.imgB_edit).performClick();
        // Popup item 2 opens the screen that removes shows.
        BoardsTestSupport.clickPopupItem(2);
        // The controller is kept so the screen can be paused and resumed later to reload it.
        ActivityController<ActivityRemoveShowsFromSmartPlaylist> controller = Robolectric.buildActivity(
                ActivityRemoveShowsFromSmartPlaylist.class, shadowOf(details).getNextStartedActivity()).setup();
        ActivityRemoveShowsFromSmartPlaylist remove = controller.get();
        RecyclerView shows = remove.findViewById(R.id.recyclerView_ShowsDis);
        // The playlist starts out holding one show, and the list only counts once that show has
        // loaded.
        BoardsTestSupport.waitForRow(shows, "Circuit Notes");

        // The add button starts the show picker for a result, so the intent is read with
        // getNextStartedActivityForResult.
        remove.findViewById(R.id.add_new_shows).performClick();
        AddShowsToSmartPlaylistActivity add = Robolectric.buildActivity(AddShowsToSmartPlaylistActivity.class,
                shadowOf(remove).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView candidates = add.findViewById(R.id.recyclerView_myshows);
        // Her shows that the playlist does not hold: "Old Roads".
        int roads = BoardsTestSupport.waitForRow(candidates, "Old Roads");
        // On this picker, tapping a row adds the show straight away, with no submit.
        BoardsTestSupport.row(candidates, roads).findViewById(R.id.imgB_followBoard).performClick();
        // After the add, show_ids is [1, 2]: the new show is appended after the existing one.
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.ints(BoardsTestSupport.board(4), "show_ids").equals(List.of(1, 2)));

        // Back on the list, which reloads; choose "Old Roads" only and submit.
        controller.pause().resume();
        // After the resume reload, the list holds both shows.
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(shows) == 2);
        // Tapping the card marks that show as chosen for removal; the other show stays unmarked.
        BoardsTestSupport.row(shows, BoardsTestSupport.position(shows, "Old Roads")).findViewById(R.id.cardV_shows).performClick();
        remove.findViewById(R.id.submitButton).performClick();
        // Only the chosen show is removed, so show_ids is back to [1].
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.ints(BoardsTestSupport.board(4), "show_ids").equals(List.of(1)));
        // The list reloads after the removal and shows one row again.
        BoardsTestSupport.waitFor(() -> BoardsTestSupport.count(shows) == 1);
    }
}
