/*
 * Shows a single-column, paged list of boards fetched from the boards service, and lets the user
 * open, follow or unfollow each one. onCreate binds the RecyclerView to MyBoardsAdapter over the
 * shared boards list and hands paging to the Paginate library, whose callbacks read the loading,
 * currentPage and totalPages fields. Both onLoadMore and the delayed pageLoadRunnable call
 * loadBoards, whose Retrofit callbacks append parsed MyBoardsHolder rows, update totalPages and
 * clear loading. The adapter's follow button either follows at once or opens a confirm dialog that
 * unfollows, and both replies change the row's flags and refresh the list. A shake detector,
 * registered in onResume and removed in onPause and onStop, opens the Instabug reporter.
 */
package com.zentalor.android.bottom_navigation.discover;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.MyBoardsResponse;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.MyBoardsHolder;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Activity_NewBoardsMore extends AppCompatActivity {
    private Dialog dialog;
    private ImageButton backButton;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Static, so every instance of this activity shares these strings; each onCreate rebuilds
     * feedbackBody from scratch.
     */
    private static String feedbackSubject = "BETA-FEEDBACK from ";
    private static String feedbackBody = "";
    private TextView pageTitle,errorText;
    private LinearLayout errorLayout;
    private Toolbar toolbar;
    private FontHelper typefaceApplier;
    private Activity activity;
    /**
     * Static and reassigned in every onCreate, so it always holds the service built from the most
     * recently created instance.
     */
    private static ZentalorApi boardsService;
    private String apiToken;
    private String accessToken;
    private UserSession userSession;
    /**
     * The adapter is given this same list object, so rows that loadBoards appends show up after
     * notifyDataSetChanged; within this activity rows are added or updated but never removed.
     */
    private List<MyBoardsHolder> boards;
    private RecyclerView recyclerView;
    private AppHelper toaster;
    private Handler handler;
    /**
     * Starts at 1 so that the first hasLoadedAllItems check (0 >= 1) is false and the first page
     * can be requested; replaced by the server's last page on each successful reply.
     */
    private int totalPages = 1;
    /**
     * True from onLoadMore until a reply, failure or offline check clears it; while it is true
     * Paginate does not ask for more.
     */
    private boolean loading = false;
    /**
     * Number of the page most recently requested; 0 means none has been requested yet, and failure
     * paths set it back by one.
     */
    private int currentPage = 0;
    private ShakeDetector shakeDetector;
    private MyBoardsAdapter adapter;

    // Delayed follow-up load of the next page, posted after each load-more request
    final private Runnable pageLoadRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 5 s after onLoadMore. Example: onLoadMore asks for page 1; if that reply set
            // totalPages to 3, this step makes currentPage 2 and loads page 2 as well.
            currentPage++;
            // loading is cleared by the reply to each request; once currentPage is past
            // totalPages the step is undone.
            if (currentPage <= totalPages) {
                loadBoards(String.valueOf(currentPage));
            } else {
                currentPage--;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__new_boards_more);
        initViews();
        activity = this;
        typefaceApplier = new FontHelper(activity);
        typefaceApplier.applySemiBoldFont(errorText);
        StatusBarHelper statusBarHelper = new StatusBarHelper(activity);
        int appearance = 7;
        statusBarHelper.applyWindowTheme(appearance);
        toaster = new AppHelper(activity);
        // Built from this activity's context and stored in the static field used by loadBoards,
        // followBoard and unfollowBoard.
        boardsService = RetrofitProvider.buildRetrofit(activity)
                .create(ZentalorApi.class);
        userSession = new UserSession(activity);
        // apiToken is read once here, while accessToken is read again from the session before each
        // request.
        HashMap<String, String> user = userSession.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        boards = new ArrayList<>();
        // A span count of 1 makes the grid lay out one card per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // getItemSpacing converts 0 dp, so the decoration is created with a spacing of 0 px.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MyBoardsAdapter(activity, boards);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        // Created on the main thread, so pageLoadRunnable runs on the main thread, the same thread
        // that receives the Retrofit callbacks, and the paging fields are only touched from there.
        handler = new Handler();
        // Clears any pending follow-up load and resets paging before Paginate is attached, so the
        // first onLoadMore requests page 1.
        handler.removeCallbacks(pageLoadRunnable);
        loading = false;
        currentPage = 0;
        // Paginate calls onLoadMore when the list is within 2 items of its end, isLoading() is
        // false and hasLoadedAllItems() is false; nothing else in onCreate requests boards, so the
        // first page also comes through these callbacks.
        com.paginate.Paginate.with(recyclerView, paginationCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        // The loading row takes the single column, just like a board card.
                        return 1;
                    }
                })
                .build();

        typefaceApplier.applySemiBoldFont(pageTitle);
        final Date date = new Date();
        // hh together with a gives a 12-hour clock with an AM/PM marker.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        final String dateTime = simpleDate.format(date);
        final String Feedback_Subject = feedbackSubject;
        final String device = com.jaredrummler.android.device.DeviceName.getDeviceName();
        final String deviceName = toaster.getDeviceInfo();
        final String version = "Version Code: "+103+" Version : "+"2.9.0";
        final String userInfo = user.get("email");
        feedbackBody = "";
        // The body is a prompt, a block of blank lines for the user's text, a divider, then the
        // device model, device info, version line, timestamp and the account email.
        feedbackBody = feedbackBody +"\n" +
                        "PLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
                        "\n\n________________________" +"\n" + device +"\n" + deviceName +
                        "\n" +version+"\n"+dateTime+"\nUsername: \nEmail Id: "+userInfo+"\n\n\n";
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        // The accelerometer is only looked up here; shakeDetector starts receiving its readings in
        // onResume.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener()
        {
            @Override
            public void onShake(int count) {
                // The shaking threshold is set again on every shake before the Instabug prompt
                // opens; the shake count is not used.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onPause has already removed the listener at this point, so this repeats the removal.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The rate 2 is SensorManager.SENSOR_DELAY_UI; registering here and removing in onPause
        // keeps shake detection limited to the time the screen is in the foreground.
        sensorManager.registerListener(shakeDetector, accelerometer, 2);
    }

    /**
     * Must run straight after setContentView, because onCreate applies a font to errorText on the
     * next lines and later sets up recyclerView.
     */
    private void initViews(){
        toolbar = findViewById(R.id.toolbar);
        pageTitle = findViewById(R.id.txt_pagetitle);
        recyclerView = findViewById(R.id.recyclerView_boardsdis);
        errorText = findViewById(R.id.txt_errormsg);
        errorLayout = findViewById(R.id.linear_error);

        backButton = findViewById(R.id.imgB_back_collapsed);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's back arrow behaves the same as the system back key.
                onBackPressed();
            }
        });
    }
    private com.paginate.Paginate.Callbacks paginationCallbacks = new com.paginate.Paginate.Callbacks() {
        @Override
        public boolean isLoading() {
            // Paginate checks this before it calls onLoadMore, so a request in flight blocks
            // another trigger.
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // currentPage starts at 0 and totalPages at 1, so this is false until a page has been
            // requested. totalPages is replaced by getLastPage() on each successful response. It
            // holds once currentPage reaches or passes totalPages.
            return currentPage >= totalPages;
        }

        @Override
        public void onLoadMore() {
            // Advances the page before the request. Example: currentPage 0 becomes 1 and
            // loadBoards("1") is called.
            currentPage++;
            loading = true;
            loadBoards(String.valueOf(currentPage));
            // Also schedules pageLoadRunnable, which asks for the page after this one 5 s later
            // whether or not this reply has come back.
            handler.postDelayed(pageLoadRunnable, 5000L);
        }
    };

    /**
     * Fetches one page of boards and appends it. With no connection, or when the request fails, it
     * shows a toast and steps currentPage back so that page is requested again.
     */
    private void loadBoards(final String pageNumber){
        if (AppHelper.isNetworkConnected(activity)){
            HashMap<String, String> user = userSession.getUserData();
            // The access token is read from the session on every call, so a token stored after
            // onCreate is still used.
            accessToken = user.get("access_token");
            boardsService.getBoardsMore(
                    "No",
                    "No",
                    accessToken,
                    apiToken,
                    pageNumber)
                    .enqueue(new Callback<MyBoardsResponse>() {
                       @Override
                       public void onResponse(@NonNull Call<MyBoardsResponse> call, @NonNull Response<MyBoardsResponse> response) {
                           // Cleared before any other check, so every reply, including an empty
                           // body, lets Paginate trigger again.
                           loading = false;
                           if (response.body() == null) {
                               // Retrofit gives a null body for non-2xx HTTP replies; stepping
                               // back to pageNumber - 1 makes the next onLoadMore request the same
                               // page again.
                               currentPage = Integer.parseInt(pageNumber) - 1;
                               return;
                           }
                           if (response.body().getStatus()) {
                                // totalPages is only updated when status is true, so
                                // hasLoadedAllItems uses the last page reported by the most recent
                                // successful reply.
                                totalPages = response.body().getData().getLastPage();
                               int i = response.body().getData().getBoardList().size();
                               // An empty page shows the error views but keeps any rows already in
                               // the list.
                               if (i != 0) {
                                   errorText.setVisibility(View.GONE);
                                   errorLayout.setVisibility(View.GONE);
                                   for (int j = 0; j < i; j++) {
                                       Boolean authorBoard = null;
                                       Boolean publicBoard = null;
                                       // Owner "0" gives authorBoard false, with publicBoard true
                                       // only when the follow status is "1"; any other owner value
                                       // gives authorBoard true and publicBoard false. Both fields
                                       // must be non-null because toString is called on them.
                                       if (response.body().getData().getBoardList().get(j).getBoardOwner().toString().equals("0")) {
                                           authorBoard = false;
                                           publicBoard = response.body().getData().getBoardList().get(j).getFollowStatus().toString().equals("1");
                                       } else {
                                           authorBoard = true;
                                           publicBoard = false;
                                       }
                                       // Each server row becomes a MyBoardsHolder with an empty
                                       // string in the seventh slot; the episode count comes as a
                                       // string and is parsed with Integer.parseInt, which throws
                                       // NumberFormatException inside this callback if it is not a
                                       // whole number.
                                       MyBoardsHolder boardsModel = new MyBoardsHolder(
                                               response.body().getData().getBoardList().get(j).getId(),
                                               response.body().getData().getBoardList().get(j).getBoardName(),
                                               response.body().getData().getBoardList().get(j).getImage(),
                                               response.body().getData().getBoardList().get(j).getBoardOwner().toString(),
                                               response.body().getData().getBoardList().get(j).getFollowStatus().toString(),
                                               response.body().getData().getBoardList().get(j).getUsername(),
                                               "",
                                               Integer.parseInt( response.body().getData().getBoardList().get(j).getEpisodeCount() ),
                                               response.body().getData().getBoardList().get(j).getFollowerCount(),
                                               response.body().getData().getBoardList().get(j).getLastUpdated(),
                                               response.body().getData().getBoardList().get(j).getName(),
                                               publicBoard,
                                               authorBoard,
                                               response.body().getData().getBoardList().get(j).getDesc()
                                       );
                                       boards.add(boardsModel);
                                   }
                                   // The whole list is redrawn after the loop, not once for each
                                   // appended row.
                                   adapter.notifyDataSetChanged();
                               } else {
                                   errorText.setVisibility(View.VISIBLE);
                                   errorLayout.setVisibility(View.VISIBLE);
                                   adapter.notifyDataSetChanged();
                               }
                           } else {
                               // When status is false, currentPage is not stepped back, so this
                               // page counts as loaded and the next trigger moves on to the
                               // following page.
                               String message = response.body().getMessage();
                               toaster.showToast(message);
                           }
                       }

                       @Override
                       public void onFailure(@NonNull Call<MyBoardsResponse> call, @NonNull
                               Throwable t) {
                           toaster.showToast("" + t.getMessage());
                           // Example: a failed request for page 3 leaves currentPage at 2, so the
                           // next onLoadMore asks for page 3 again.
                           currentPage = Integer.parseInt(pageNumber) - 1;
                           loading = false;
                       }
                   });
        } else{
            // With no connection nothing is sent; the page is stepped back and loading cleared at
            // once so a later scroll can try again.
            toaster.showToast(getResources().getString(R.string.noInternetConnection));
            currentPage = Integer.parseInt(pageNumber) - 1;
            loading = false;
        }
    }


    /**
     * Inner adapter that reads the activity's typefaceApplier, userSession, boardsService,
     * toaster, adapter and dialog fields directly.
     */
    class MyBoardsAdapter extends RecyclerView.Adapter<MyBoardsAdapter.BoardViewHolder> {
        private final Context context;
        private final List<MyBoardsHolder> boards;
        private MyBoardsAdapter(Context context, List<MyBoardsHolder> boards) {
            this.context = context;
            // Keeps the list reference it is given rather than a copy, so the activity's appends
            // and the follow callbacks' updates show after a notify.
            this.boards = boards;
        }

        @NonNull
        @Override
        public BoardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_searched_boards, parent, false);
            return new BoardViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final BoardViewHolder holder, final int position) {
            final MyBoardsHolder board = boards.get(position);

            // Fonts are applied on every bind, including when a recycled holder is reused.
            typefaceApplier.applySansRegularFont(holder.boardNameText);
            typefaceApplier.applySemiBoldFont(holder.episodeCountText);
            typefaceApplier.applySemiBoldFont(holder.followCountText);
            typefaceApplier.applySansRegularFont(holder.dateUpdatedText);
            typefaceApplier.applyBoldFont(holder.userNameText);
            typefaceApplier.applySansRegularFont(holder.userNameByText);


            int deviceWidth, deviceHeight;

            // The image address passed to ImageLoader is the holder's getDescription() value.
            String url = board.getDescription();
            deviceWidth = 240;
            deviceHeight = 240;
            int placeholder = 0;
            int drawableResId = 2;
            // The image is requested at 240 by 240, passed as strings; the loader instance is not
            // kept, so creating it is the whole call.
            new ImageLoader(context, url, holder.logoImage, String.valueOf(deviceWidth), String.valueOf(deviceHeight), placeholder, drawableResId);

            holder.boardNameText.setText(board.getTitle());
            holder.userNameText.setText(board.getName());
            // Example: a count of 1 gives "1 EPISODE"; 0 or 5 gives "0 EPISODES" or "5 EPISODES".
            if (board.getCount() == 1) {
                holder.episodeCountText.setText(board.getCount() + " EPISODE");
            } else {
                holder.episodeCountText.setText(board.getCount() + " EPISODES");
            }
            // The follower label uses getAuthor() as a string, and only the exact value "1" takes
            // the singular form.
            if(board.getAuthor().equals("1")){
                holder.followCountText.setText(board.getAuthor() + " FOLLOWER");
            }else{
                holder.followCountText.setText(board.getAuthor() + " FOLLOWERS");
            }

            // selected is set to match isPublic on every bind, so it reflects the last value
            // stored by loadBoards or the follow callbacks.
            if (board.isPublic()) {
                board.setSelected(true);
            } else {
                board.setSelected(false);
            }

            holder.followButton.setImageDrawable(board.isSelected() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
            // This call replaces the drawable set by the one above; because selected was just
            // copied from isPublic, both pick right_48 when isPublic is true and plus_48
            // otherwise.
            holder.followButton.setImageDrawable(board.isPublic() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
            // When getImageUrl() is "1" the follow button is hidden; the card click below tests
            // the same value to choose the ismyboard extra.
            if(board.getImageUrl().equals("1")){
                holder.followButton.setVisibility(View.GONE);
            }else{
                holder.followButton.setVisibility(View.VISIBLE);
            }
            holder.dateUpdatedText.setText("Last updated on " + board.getDate());

            // Both branches open the playlist details screen with request code 201 and differ only
            // in the ismyboard extra.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (board.getImageUrl().equals("1")) {
                        Intent i = new Intent(Activity_NewBoardsMore.this, Activity_Playlist_Playlist_Details.class);
                        i.putExtra("ismyboard", true);
                        i.putExtra("CALLED_FROM_BOARDS_ACTIVITY",true);
                        // position is the value captured when the row was bound, and boards is
                        // read again at click time.
                        i.putExtra("Y", boards.get(position).getUrl());
                        i.putExtra(AppState.playlistBoardIdExtra, boards.get(position).getBoardId());
                        i.putExtra(AppState.playlistBoardNameExtra, boards.get(position).getTitle());
                        i.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        startActivityForResult(i, 201);
                    } else {
                        Intent i = new Intent(Activity_NewBoardsMore.this, Activity_Playlist_Playlist_Details.class);
                        i.putExtra("ismyboard", false);
                        i.putExtra("CALLED_FROM_BOARDS_ACTIVITY",true);
                        i.putExtra("Y", boards.get(position).getUrl());
                        i.putExtra(AppState.playlistBoardIdExtra, boards.get(position).getBoardId());
                        i.putExtra(AppState.playlistBoardNameExtra, boards.get(position).getTitle());
                        i.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        startActivityForResult(i, 201);
                    }
                }
            });
            // The follow button shares the position captured at bind time with the card click
            // above.
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // When isChecked() is true the user must confirm through the dialog, and only
                    // while online, before unfollowBoard runs; otherwise followBoard is called at
                    // once and the network is not checked here.
                    if (board.isChecked()) {
                        if (AppHelper.isNetworkConnected(activity)) {
                            showConfirmDialog(getResources().getString(R.string.unfollowBoardDialogTitleText),
                                    getResources().getString(R.string.unfollowBoardDialogDataText),
                                    board.getBoardId(),
                                    board.getTitle(),
                                    getResources().getString(R.string.dialogOkCancelOkButtonTextYES),
                                    getResources().getString(R.string.dialogOkCancelCancelButtonText),
                                    position);
                        } else {
                            toaster.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    } else {
                        followBoard(apiToken, board.getBoardId(), position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return boards.size();
        }

        /**
         * On a true status, marks the row at position as selected and public, sets its thumbnail
         * value to "1" and redraws the list; on a false status it only shows the server's message.
         * The apiToken parameter hides the activity field of the same name.
         */
        void followBoard(String apiToken, int boardId, final int position){
            HashMap<String, String> user = userSession.getUserData();
            accessToken = user.get("access_token");
            boardsService.postFollowBoard(
                    "No",
                    "No",
                    accessToken,
                    apiToken,
                    String.valueOf(boardId))
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                            JsonObject jsonResponse = response.body();
                            assert jsonResponse != null;
                            // A null body, as on a non-2xx reply, returns without a toast or any
                            // change to the row.
                            if (jsonResponse == null) return;
                            // The reply must contain both "status" and "message"; Gson's get
                            // returns null for a missing key, so the following conversion would
                            // then fail.
                            boolean statusBoard = jsonResponse.get("status").getAsBoolean();
                            String message = jsonResponse.get("message").getAsString();
                            if (statusBoard) {
                                toaster.showToast(message);
                                boards.get(position).setSelected(true);
                                boards.get(position).setPublic(true);
                                boards.get(position).setThumbnail("1");
                                adapter.notifyDataSetChanged();
                            } else {
                                toaster.showToast(message);
                            }
                        }
                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                            toaster.showToast("" + t.getMessage());
                        }
                    });
        }
        /**
         * Mirrors followBoard: on a true status the row is cleared to not selected, not public and
         * thumbnail "0", then the list is redrawn; on a false status an empty toast is shown.
         */
        void unfollowBoard(String apiToken, int boardId, final int position){
            HashMap<String, String> user = userSession.getUserData();
            accessToken = user.get("access_token");
            boardsService.postUnfollowBoard(
                    "No",
                    "No",
                    accessToken,
                    apiToken,
                    String.valueOf(boardId))
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                            JsonObject jsonResponse = response.body();
                            assert jsonResponse != null;
                            if (jsonResponse == null) return;
                            boolean statusBoard = jsonResponse.get("status").getAsBoolean();
                            if (statusBoard) {
                                String message = jsonResponse.get("message").getAsString();
                                toaster.showToast(message);
                                boards.get(position).setSelected(false);
                                boards.get(position).setPublic(false);
                                boards.get(position).setThumbnail("0");
                                adapter.notifyDataSetChanged();
                            } else {
                                toaster.showToast("");
                            }
                        }
                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                            toaster.showToast("" + t.getMessage());
                        }
                    });
        }

        /**
         * Builds and shows a confirm dialog for unfollowing the board at position; the activity's
         * dialog field is replaced on each call, and the buttons close the dialog held there.
         */
        void showConfirmDialog(String title, String dataText, final int boardId, String boardTitle, String okButtonText, String cancelButtonText, final int position) {

            dialog = new Dialog(activity);
            // Whether back or an outside tap can close the dialog follows
            // AppState.isAutoPlayEnabled.
            dialog.setCancelable(AppState.isAutoPlayEnabled);
            dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
            ImageView dialogIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
            TextView dialogHeadingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
            TextView dialogDataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
            final EditText dialogEditText = dialog.findViewById(R.id.etAddNewBoard);
            TextView dialogOkButton = dialog.findViewById(R.id.tvDialogOkCancelOk);
            TextView dialogCancelButton = dialog.findViewById(R.id.tvDialogOkCancelCancel);
            TextView txt = dialog.findViewById(R.id.txt_content);

            // Resource id 0 clears the icon; the plain heading and data text views are filled but
            // hidden, and txt shows the question instead.
            dialogIcon.setImageResource(0);
            dialogHeadingText.setText(title);
            dialogDataText.setText(dataText);
            dialogHeadingText.setVisibility(View.GONE);
            dialogDataText.setVisibility(View.GONE);
            dialogOkButton.setText(okButtonText);
            dialogCancelButton.setText(cancelButtonText);
            typefaceApplier.applySemiBoldFont(dialogHeadingText);
            typefaceApplier.applySansRegularFont(dialogDataText);
            typefaceApplier.applySansRegularFont(dialogEditText);
            typefaceApplier.applySemiBoldFont(dialogOkButton);
            typefaceApplier.applySemiBoldFont(dialogCancelButton);
            typefaceApplier.applySansRegularFont(txt);
            String text = title+ " " + boardTitle + "?";
            // The disabled, hidden edit text is filled with the title and board name; the OK
            // handler tests this field, so the check sees this text, not anything the user types.
            dialogEditText.setText(text);
            dialogEditText.setEnabled(false);
            dialogEditText.setBackground(null);
            dialogEditText.setVisibility(View.GONE);
            txt.setVisibility(View.VISIBLE);
            String string = title +" "+ boardTitle+ " ?";

            Spannable spannable = new SpannableString(string);
            // The span runs from title.length() to the combined length plus one. Example: title
            // "Unfollow" and board "Jazz" give "Unfollow Jazz ?", so indices 8 to 13 (" Jazz") are
            // colored blue.
            spannable.setSpan(new ForegroundColorSpan(Color.BLUE), title.length(), (title+boardTitle).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt.setText(spannable, TextView.BufferType.SPANNABLE);
            // Lets a long question scroll inside txt instead of being cut off.
            txt.setMovementMethod(new ScrollingMovementMethod());
            dialogOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (toaster.isEmpty(dialogEditText)) {
                        toaster.showToast(getResources().getString(R.string.toastEnterBoardName));
                    } else {
                        if (AppHelper.isNetworkConnected(activity)) {
                            // The api token is read from a fresh UserSession at click time; the
                            // dialog is dismissed only after the request is sent, so when offline
                            // it stays open with a toast.
                            String apiToken = new UserSession(activity).getUserData().get("api_token");
                            unfollowBoard(apiToken, boardId, position);

                            dialog.dismiss();
                        } else {
                            toaster.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                }
            });
            dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * Looks up every view of the card once when the holder is created, so binds reuse the
         * stored references.
         */
        class BoardViewHolder extends RecyclerView.ViewHolder {
            final ImageView logoImage;
            final TextView boardNameText;
            final TextView episodeCountText;
            final TextView followCountText;
            final TextView dateUpdatedText;
            final ImageButton followButton;
            final TextView userNameText;
            final TextView userNameByText;
            final RelativeLayout fullLayout;
            final CardView cardView;

            BoardViewHolder(View v) {
                super(v);
                logoImage = v.findViewById(R.id.imgV_boardLogo);
                boardNameText = v.findViewById(R.id.txt_boardName);
                episodeCountText = v.findViewById(R.id.txt_board_episodeCount);
                followCountText = v.findViewById(R.id.txt_board_followCount);
                dateUpdatedText = v.findViewById(R.id.txt_board_dateUpdated);
                followButton = v.findViewById(R.id.imgB_followBoard);
                userNameText = v.findViewById(R.id.txt_userName);
                userNameByText = v.findViewById(R.id.txt_userNameby);
                fullLayout = v.findViewById(R.id.relative_full);
                cardView = v.findViewById(R.id.cardviewlayout);
            }
        }
    }
    /**
     * Returns the spacing in pixels for SpacingItemDecoration; with px at 0 the result is 0 at any
     * density.
     */
    private int getItemSpacing()
    {
        float px = 0;
        // converts the dp value into pixels for the current screen density
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px,
                               getResources().getDisplayMetrics()));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's home item does the same as the back key; any other item goes to the
            // default handling.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
