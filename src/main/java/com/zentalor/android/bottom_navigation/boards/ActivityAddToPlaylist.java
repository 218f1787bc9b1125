/*
 * Lets the user pick one or more playlists and add either a show or an episode to them, based on
 * the "caller" extra: "fromShow" means a show, and any other value means an episode. onCreate
 * reads the session tokens and the target id, wires the buttons, and fetches the matching playlist
 * list. onResume fetches it again each time the screen comes back. Each fetch clears and refills
 * the shared playlists list, which the inner adapter renders and whose enabled flags the checkbox
 * taps flip. Submit joins the ids of the enabled items into a comma list and posts it with the
 * show or episode id, finishing the screen when the server reports success.
 */
package com.zentalor.android.bottom_navigation.boards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api.response.MyBoardsResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.SimpleItem;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityAddToPlaylist extends AppCompatActivity {

    /**
     * Drops the last character whatever it is, and returns null for null or empty input; for
     * example "3,8," becomes "3,8". The submit handler checks that the last character is a comma
     * before calling this.
     */
    public static String trimTrailingComma(String source) {
        return (source == null || source.length() == 0) ? null : source.substring(0, source.length() - 1);
    }

    Button submitButton,cancelButton;
    LinearLayout buttonLayout;
    RecyclerView recyclerView;
    PlaylistAdapter adapter;
    private ShimmerFrameLayout shimmerContainer;


    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector shakeDetector;


    private LinearLayout errorLayout;
    /**
     * Holds the "caller" intent extra; every branch compares it to "fromShow" to choose between
     * the show flow and the episode flow.
     */
    String caller = "";
    ImageView addPlaylistImage,backImage;
    /**
     * Single source of truth for the list: the adapter keeps this same list object, the load
     * methods clear and refill it, and submit reads its enabled flags.
     */
    ArrayList<SimpleItem> playlists;
    /**
     * Only one of these is set per launch, showId for the show flow and episodeId otherwise; the
     * unused one stays 0.
     */
    int episodeId, showId;

    FontHelper fontHelper;

    private Toolbar boardsToolbar;
    TextView titleText;

    private CustomProgressDialog progressDialog;

    private String apiToken = "";
    private String accessToken = "";
    Context context;

    /**
     * Never changed from the empty string in this class; bindItem compares each item name against
     * it.
     */
    String highlightedName="";

    HashMap<String, String> tokens;
    UserSession preferences;
    private ZentalorApi apiService;
    private AppHelper toastHelper;


    /**
     * Sets up the screen for whichever flow the intent selects, then fetches the first list of
     * playlists.
     */
    @Override
    protected  void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_add_to_playlist);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must run before titleText and the buttons are used below, since it is what looks up
        // those views.
        initViews();

        context = this;
        preferences = new UserSession(this);
        tokens = preferences.getUserData();
        apiService= RetrofitProvider.buildRetrofit(context).create(ZentalorApi.class);

        progressDialog = new CustomProgressDialog(ActivityAddToPlaylist.this);
        toastHelper = new AppHelper(this);
        HashMap<String, String> user = preferences.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        // The intent must carry a "caller" extra; every later caller.equals call dereferences it,
        // so without it a NullPointerException is thrown.
        caller =getIntent().getStringExtra("caller");

        // The show flow loads through getShowPlaylists and the episode flow through
        // getEpisodePlaylists. onResume, which runs right after onCreate, loads the same list
        // again.
        if (caller.equals("fromShow")){
            titleText.setText("Choose Smart Playlist");
            showId = getIntent().getIntExtra("showID",0);
            loadPlaylists(apiToken);
        }
        else {
            titleText.setText("Choose Playlist");
            episodeId = getIntent().getIntExtra("episodeID",0);
            loadSmartPlaylists(apiToken);

        }

        // On API 21 and above, lets the layout draw under a translucent status bar and paints the
        // navigation bar black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setNavigationBarColor(Color.BLACK);
        }


        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();


            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


        // Builds the selection from the enabled items in list order. For example, if the boards
        // with ids 12 and 7 are checked, arr becomes "12,7," and is then trimmed to "12,7".
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String arr = "";
                Boolean atLeastOneselected = false;

                for (int i = 0; i < playlists.size(); i++) {
                    if (playlists.get(i).getEnabled()) {
                        atLeastOneselected = true;
                        arr = arr + playlists.get(i).getPosition() + ",";
                    }
                }
                if (atLeastOneselected) {
                    // Once at least one item is enabled, arr always ends in a comma, so this check
                    // always passes there.
                    if (("" + arr.charAt(arr.length() - 1)).equals(",")) {
                        arr = trimTrailingComma(arr);
                    }
                    // The dialog is dismissed inside the add methods' callbacks on every outcome.
                    progressDialog.show();
                    if (caller.equals("fromShow"))
                        addShowsToPlaylist(arr, "" + showId );
                        else
                        addEpisodesToPlaylist(arr,"" + episodeId, apiToken );


                }
                else
                {
                    toastHelper.showToast("Select atleast one playlist");
                }
            }
        });


        // Opens the create-playlist screen, passing the same caller mode; the episode flow sends
        // showID 0. On return, onResume reloads the list, so the new playlist appears.
        addPlaylistImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (caller.equals("fromShow"))
                {
                    Intent intent=new Intent(ActivityAddToPlaylist.this, Activity_CreatePlaylist.class);
                    intent.putExtra("showID",showId);
                    intent.putExtra("caller","fromShow");
                    startActivity(intent);
                }
                else
                {
                    Intent intent=new Intent(ActivityAddToPlaylist.this, Activity_CreatePlaylist.class);
                    intent.putExtra("caller","fromEpisode");
                    intent.putExtra("showID",0);
                    startActivity(intent);
                }

            }
        });

        // The accelerometer sensor is looked up here; in the shown code the shake detector is only
        // unregistered, in onStop.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // On a shake, sets the Instabug shake threshold to 800 and opens the Instabug
                // reporting UI.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });



    }

    /**
     * Restarts the shimmer placeholder and re-reads the target id from the intent before fetching
     * the list again, so every return to this screen refreshes the playlists.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        shimmerContainer.startShimmer();
        if (caller.equals("fromShow")) {
            showId = getIntent().getIntExtra("showID",0);
            loadPlaylists(apiToken);
        }
        else
        {
            episodeId = getIntent().getIntExtra("episodeID",0);
            loadSmartPlaylists(apiToken);
        }

    }



    /**
     * Looks up all views and binds the adapter to the playlists list. The submit and cancel button
     * row starts hidden and is only shown after a successful fetch.
     */
    public void initViews()
    {
        fontHelper = new FontHelper(this);
        boardsToolbar = (Toolbar) findViewById(R.id.toolbar_boards);
        submitButton = (Button) findViewById(R.id.btn_submit);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        buttonLayout = (LinearLayout) findViewById(R.id.btnSet);
        buttonLayout.setVisibility(View.GONE);
        addPlaylistImage = (ImageView) findViewById(R.id.img_addPlaylist);
        backImage = (ImageView) findViewById(R.id.img_back);
        recyclerView= (RecyclerView) findViewById(R.id.add_to_playlist_recycler_view);
        titleText = (TextView) findViewById(R.id.txt_boards);
        playlists = new ArrayList<>();
        adapter = new PlaylistAdapter(this,playlists);

        // A span count of 1 makes the grid a single vertical column.
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        shimmerContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        errorLayout= (LinearLayout) findViewById(R.id.linear_error);
    }

    /**
     * Converts 0 dp to pixels for the item decoration, so the spacing is 0 on any screen density.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0,getResources().getDisplayMetrics()));
    }

    /**
     * Posts the comma-joined board ids with the episode id. The request sends the apiToken field,
     * not the parameter, though onCreate gives both the same value.
     */
    private void addEpisodesToPlaylist(String boardIds, String scornerId, final String apiToken){

        HashMap<String, String> tokens = preferences.getUserData();
        // Re-reads the access token from the session on each call instead of relying on the value
        // cached in onCreate.
        accessToken = tokens.get("access_token");


        apiService.addEpisodeToPlaylists("No","No",accessToken,this.apiToken, boardIds,scornerId).enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    // A true "status" field means success: the screen shows a toast and finishes.
                    // Otherwise the server's "message" string is shown as the toast.
                    if (jsonObject.get("status").getAsBoolean()) {
                        toastHelper.showToast("Episode added to the selected playlist");
                        finish();
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        String reason = jsonObject.get("message").getAsString();
                        toastHelper.showToast(reason);
                    }
                }
                else  {
                    progressDialog.dismiss();
                    // Only these response codes produce a toast with the HTTP message; any other
                    // unsuccessful code just closes the dialog without a message.
                    if (response.code()==401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() ==5000 || response.code() ==6000 || response.code() ==429)
                    {
                        toastHelper.showToast("" + response.message());

                    }
                }
                // Runs on every response path, after the dismiss calls made inside each branch.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<JsonObject> call, @NonNull Throwable throwable) {
                progressDialog.dismiss();
                toastHelper.showToast("" + throwable.getMessage());

            }
        });
    }


/**
 * Same flow as addEpisodesToPlaylist, but it calls addShowToPlaylists with the show id and shows a
 * show-specific success toast.
 */
private void addShowsToPlaylist(String boardIds, String showId)
{

    HashMap<String,String> tokens = preferences.getUserData();
    accessToken = tokens.get("access_token");


    apiService.addShowToPlaylists("No","No",accessToken,apiToken, boardIds,showId).enqueue(new retrofit2.Callback<JsonObject>() {
        @Override
        public void onResponse(@NonNull retrofit2.Call<JsonObject> call, @NonNull Response<JsonObject> response) {
            if (response.isSuccessful()) {

                JsonObject jsonObject = response.body();
                assert jsonObject != null;
                if (jsonObject.get("status").getAsBoolean()) {
                    toastHelper.showToast("Show added to the selected playlist");
                    finish();
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    String reason = jsonObject.get("message").getAsString();
                    toastHelper.showToast(reason);
                }
            }
            else  {
                progressDialog.dismiss();
                if (response.code()==401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() ==5000 || response.code() ==6000 || response.code() ==429)
                {
                    toastHelper.showToast("" + response.message());

                }
            }
            progressDialog.dismiss();
        }

        @Override
        public void onFailure(@NonNull retrofit2.Call<JsonObject> call, @NonNull Throwable throwable) {
            progressDialog.dismiss();
            toastHelper.showToast("" + throwable.getMessage());

        }
    });
}


    /**
     * Renders each SimpleItem as a row with its name, a checkbox icon and a privacy or sharing
     * icon. Because items is the activity's playlists list, checkbox taps change the data that
     * submit reads.
     */
    class PlaylistAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final List<SimpleItem> items;




        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((PlaylistViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            return inflateHolder(viewGroup, position);
        }




        private PlaylistAdapter(Context context, List<SimpleItem> items) {
            this.context = context;
            this.items = items;
        }

        public PlaylistViewHolder inflateHolder(ViewGroup parent, int viewType) {
            LayoutInflater inf = LayoutInflater.from(parent.getContext());
            View view = inf.inflate(R.layout.card_select_playlist_to_add_show_episodes, parent, false);
            return new PlaylistViewHolder(view);
        }

        /**
         * Sets the name and checkbox icon from the item's enabled flag, and attaches a tap handler
         * that flips the flag and redraws the icon on its own, without notifying the adapter.
         */
        public void bindItem(PlaylistViewHolder holder, final int position) {
            final SimpleItem item = this.items.get(position);
            holder.nameText.setText(item.getName());

            holder.selectIcon.setImageDrawable(item.getEnabled() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.ic_uncheck));

            // item, items.get(position) and playlists.get(position) are all the same object, so
            // each of the three setEnabled calls updates the same flag.
            holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getEnabled()) {
                        item.setEnabled(false);
                        items.get(position).setEnabled(false);
                        playlists.get(position).setEnabled(false);

                    }
                    else
                    {
                        item.setEnabled(true);
                        items.get(position).setEnabled(true);
                        playlists.get(position).setEnabled(true);
                    }
                    holder.selectIcon.setImageDrawable(item.getEnabled() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.ic_uncheck));
                }
            });

           // Only in the episode flow: imageUrl carries the private status and description carries
           // the shared status, as filled in by the load methods. "Y" shows the lock icon, and "N"
           // hides the icon.
           if (!caller.equals("fromShow")) {
               if (item.getImageUrl().equals("Y")) {
                   holder.privateIcon.setVisibility(View.VISIBLE);
                   holder.privateIcon.setBackground(getResources().getDrawable(R.drawable.ic_lock_48));
               } else if (item.getImageUrl().equals("N")) {
                   holder.privateIcon.setVisibility(View.GONE);
               }

               // Runs after the private check, so a shared item replaces the lock background with
               // this drawable.
               if (item.getDescription().equals("Y")) {
                   holder.privateIcon.setVisibility(View.VISIBLE);
                   holder.privateIcon.setBackground(getResources().getDrawable(R.drawable.ic_launcher_foreground));
               }
           }



            // With highlightedName left empty, only items with an empty name match, and their data
            // is written to the error log.
            if (highlightedName.equals(item.getName()))
            {
                Log.e("IDsInside", String.valueOf(this.items.get(position)));

            }

        }



        @Override
        public int getItemCount() {
            return this.items.size();
        }

         /**
          * Caches the row's views and applies the regular sans font to the name once, when the
          * holder is created.
          */
         class PlaylistViewHolder extends RecyclerView.ViewHolder {
            final TextView nameText;
            final LinearLayout mainLayout;
            ImageView selectIcon, privateIcon;

            PlaylistViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.txt_category_name);
                mainLayout = (LinearLayout) itemView.findViewById(R.id.linear_main);
                selectIcon = (ImageView) itemView.findViewById(R.id.imgV_selectplaylist);
                privateIcon = (ImageView) itemView.findViewById(R.id.ivPrivate_SharedBoard);
                fontHelper.applySansRegularFont(nameText);
            }
        }
    }


    /**
     * Runs in the episode flow: fetches the user's playlists with "No" for limit and page. On
     * success it rebuilds the playlists list and reveals the list or the empty-state layout.
     */
    private void loadSmartPlaylists(final String apiToken){
        Log.d("AddToPlaylist"," inside callMySmartPlaylist");
        final String limit = "No";
        final String page = "No";


        HashMap<String, String> tokens = preferences.getUserData();
        accessToken = tokens.get("access_token");
        apiService.getEpisodePlaylists(limit,page,accessToken, apiToken).enqueue(new retrofit2.Callback<MyBoardsResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<MyBoardsResponse> call, @NonNull Response<MyBoardsResponse> response) {
                if (response.isSuccessful()) {
                    hideShimmer();
                    MyBoardsResponse apiResponse = response.body();
                    // The list is cleared and refilled only when the body's status is true; a
                    // false status leaves the old items and the hidden buttons as they were.
                    if (apiResponse.getStatus()) {
                        playlists.clear();
                        int size = response.body().getData().getBoards().size();
                        if (size > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);


                            for (int i = 0; i < size; i++) {

                                SimpleItem item = new SimpleItem();
                                // Each board's id is stored in position and later joined into the
                                // submit list; its private and shared flags go into imageUrl and
                                // description for bindItem to read.
                                item.setPosition(response.body().getData().getBoards().get(i).getId());
                                item.setName(response.body().getData().getBoards().get(i).getBoardName());
                                item.setEnabled(false);
                                item.setImageUrl(response.body().getData().getBoards().get(i).getPrivateStatus());// Private status
                                item.setDescription(response.body().getData().getBoards().get(i).getShared());// Shared status
                                playlists.add(item);
                            }
                        }
                        else {
                            // With zero boards, the empty-state layout replaces the list, but the
                            // button row is still shown below.
                            hideShimmer();
                            recyclerView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);

                        }
                        progressDialog.dismiss();
                        buttonLayout.setVisibility(View.VISIBLE);
                        // One full refresh after the loop, instead of per-item inserts, since the
                        // whole list was rebuilt.
                        adapter.notifyDataSetChanged();
                    }
                }
                progressDialog.dismiss();
                // Runs for successful responses as well, but only these codes show the HTTP
                // message as a toast and stop the shimmer.
                if (response.code()==401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() ==5000 || response.code() ==6000 || response.code() ==429)
                {
                    toastHelper.showToast("" + response.message());
                    hideShimmer();
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<MyBoardsResponse> call, @NonNull Throwable throwable) {
                toastHelper.showToast("" + throwable.getMessage());

                progressDialog.dismiss();
                hideShimmer();

            }
        });
    }

    /**
     * Runs in the show flow: the same rebuild as loadSmartPlaylists, but it calls
     * getShowPlaylists. Its unsuccessful branch only toasts for the listed response codes.
     */
    private void loadPlaylists(final String apiToken){
        final String limit = "No";
        final String page = "No";


        HashMap<String, String> tokens = preferences.getUserData();
        accessToken = tokens.get("access_token");
        apiService.getShowPlaylists(limit,page,accessToken, apiToken).enqueue(new retrofit2.Callback<MyBoardsResponse>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<MyBoardsResponse> call, @NonNull Response<MyBoardsResponse> response) {
                if (response.isSuccessful()) {
                    hideShimmer();
                    MyBoardsResponse apiResponse = response.body();
                    if (response.isSuccessful()) {
                        if (apiResponse.getStatus()) {
                            playlists.clear();

                            int size = response.body().getData().getBoards().size();

                            if (size > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                errorLayout.setVisibility(View.GONE);


                                for (int i = 0; i < size; i++) {

                                    SimpleItem item = new SimpleItem();
                                    item.setPosition(response.body().getData().getBoards().get(i).getId());
                                    item.setName(response.body().getData().getBoards().get(i).getBoardName());
                                    item.setEnabled(false);
                                    item.setImageUrl(response.body().getData().getBoards().get(i).getPrivateStatus());// Private status
                                    item.setDescription(response.body().getData().getBoards().get(i).getShared());// Shared status
                                    playlists.add(item);
                                }
                            } else
                            {
                                // With zero boards, the list is hidden and the empty-state layout
                                // is shown; the button row still becomes visible.
                                hideShimmer();
                                recyclerView.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                            progressDialog.dismiss();
                            buttonLayout.setVisibility(View.VISIBLE);

                            adapter.notifyDataSetChanged();
                        }
                        // Closes the dialog even when the body's status is false, a case in which
                        // the list is left untouched.
                        progressDialog.dismiss();
                    }
                }
                else
                    {
                    progressDialog.dismiss();
                    // Only these codes show a toast and stop the shimmer; for other failing codes
                    // the shimmer keeps running.
                    if (response.code()==401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() ==5000 || response.code() ==6000 || response.code() ==429)
                    {
                        toastHelper.showToast("" + response.message());
                        hideShimmer();

                    }
                }

            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<MyBoardsResponse> call, @NonNull Throwable throwable) {

                toastHelper.showToast("" + throwable.getMessage());

                progressDialog.dismiss();
                hideShimmer();

            }
        });
    }


    /**
     * Stops the placeholder animation and removes it from the layout. onResume restarts the
     * animation, but only this method changes the placeholder's visibility.
     */
    public void hideShimmer()
    {
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
    }


    /**
     * Stops the shimmer while the screen is not in the foreground; onResume starts it again.
     */
    @Override
    public void onPause() {

        shimmerContainer.stopShimmer();
        super.onPause();
    }
    /**
     * Unregisters the shake detector from the sensor manager when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeDetector);
        }
    }


}
