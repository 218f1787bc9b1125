/*
 * Shows another user's playlists as a paged single-column list: the viewer can follow or unfollow
 * each one, tap a card to open its details, and shake the device to open bug reporting.
 * onCreateView runs initViews, which reads the username from the activity's intent and wires the
 * adapter and paginator. Each paginator trigger raises currentPage and calls loadBoards, which
 * appends the server's boards to the list that PlaylistAdapter renders. The follow button goes to
 * followBoard, or to a confirmation dialog and then unfollowBoard; both record the new
 * followStatus and redraw. Paging state (currentPage, totalPages, isLoading, totalItems) is shared
 * by the paginator callbacks, loadMoreRunnable and loadBoards.
 */
package com.zentalor.android.user_profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.MyBoardsResponse;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.Board;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.jaredrummler.android.device.DeviceName;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Holds the list, its paging state and the follow actions. The inner adapter reads this fragment's
 * helpers and progress dialog, so it is only used while its views exist.
 */
public class UserPlaylistFragment extends Fragment {

    private UserPlaylistFragment.PlaylistAdapter adapter;
    /**
     * This same list instance is handed to the adapter in initViews. loadBoards appends to it and
     * the follow callbacks change its elements by index. Nothing clears it after initViews creates
     * it.
     */
    private List<Board> boards;
    private CustomProgressDialog progressDialog;
    /**
     * Static, and replaced on every initViews, so all instances use the most recently built
     * client.
     */
    private static ZentalorApi zentalorApi;
    /**
     * Read once in initViews and passed to every request as the api token.
     */
    private String apiToken = "";
    private Paginate paginator;
    private ShimmerFrameLayout shimmerLayout;
    private FontHelper fontHelper;
    private UserSession sessionManager;
    private AppHelper appHelper;
    private RecyclerView recyclerView;
    private LinearLayout errorLayout;
    /**
     * Starts at 1, so hasLoadedAllItems() is false while currentPage is 0 and the first page can
     * be requested. Only a response with at least one board replaces it.
     */
    private int totalPages = 1;
    /**
     * True from a paginator trigger until loadMoreRunnable runs. Paginate reads it through
     * isLoading().
     */
    private boolean isLoading = false;
    /**
     * Page number sent by loadBoards. It is raised before each request, so 0 means nothing
     * requested yet and the first request asks for page 1.
     */
    private int currentPage = 0;
    private Handler handler;
    /**
     * Re-read from the session before each request rather than kept from initViews.
     */
    private String accessToken = "";

    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;
    private String username = "";
    private Dialog dialog;
    /**
     * Stays 0 until a response with at least one board arrives. loadMoreRunnable compares it with
     * 10.
     */
    private int totalItems;
    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    /**
     * Static, so the text last built by initViews is shared across instances.
     */
    private static String feedbackText = "";
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the framework attaches
        // it.
        rootView = inflater.inflate(R.layout.fragment_user_playlist, container, false);
        progressDialog = new CustomProgressDialog(getActivity());
        initViews();


        return rootView;
    }

    /**
     * Looks up views, builds the API client and session data, resets paging state, and wires the
     * adapter and paginator. It also builds the feedback text and the shake detector. No data is
     * fetched here directly; loadBoards is reached only through the paginator callbacks and
     * loadMoreRunnable.
     */
    private void initViews() {
        errorLayout = (LinearLayout) rootView.findViewById(R.id.linear_error);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_recBoards);
        // Kept hidden behind the shimmer until stopShimmer shows it on the first response.
        recyclerView.setVisibility(View.GONE);
        shimmerLayout = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_view_container);
        fontHelper = new FontHelper(getActivity());
        zentalorApi = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        sessionManager = new UserSession(getActivity());
        HashMap<String, String> userData = sessionManager.getUserData();
        apiToken = userData.get("api_token");
        accessToken = userData.get("access_token");
        appHelper = new AppHelper(getActivity());
        // When the extra is missing, back is requested, but the rest of this method still runs
        // with username left as "", and that empty value becomes loadBoards' filter.
        if (getActivity().getIntent().getStringExtra("username") != null) {
            username = getActivity().getIntent().getStringExtra("username");
        } else {
            getActivity().onBackPressed();
        }
        /* Initialize handler*/
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        // Resets paging so a view recreated on the same fragment starts again from page 1.
        isLoading = false;
        currentPage = 0;
        boards = new ArrayList<>();
        // Shares the boards reference, so appending to it in loadBoards followed by
        // notifyDataSetChanged is enough to show new rows.
        adapter = new UserPlaylistFragment.PlaylistAdapter(getActivity(), boards);
        // A grid with one span behaves as a vertical list; the loading row's span size below
        // matches it.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // getItemSpacing works out to 0 px, so this decoration adds no gaps.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Paginate calls onLoadMore when the user scrolls within 2 items of the end, provided
        // isLoading() and hasLoadedAllItems() are both false. It appends a loading row while
        // loading.
        paginator = Paginate.with(recyclerView, paginationCallback)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                })
                .build();

        Date date = new Date();
        // hh is a 12-hour clock, so the a marker (AM/PM) is needed to tell morning from evening.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String deviceTimeOnLogInButtonTapped = sdf.format(date);

        feedbackPrefix = feedbackPrefix;

        String deviceName = DeviceName.getDeviceName();
        String info = appHelper.getDeviceInfo();
        String version = "Version Code: "+103+" Version : " + "2.9.0";
        String emailId = userData.get("email");
        // Cleared first because the field is static; otherwise each initViews would append another
        // copy to the previous text.
        feedbackText = "";
        feedbackText += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
                "________________________\n" +
                "" + deviceName + "" +
                "\n" + info +
                "\n" + version +
                "\n" + deviceTimeOnLogInButtonTapped +
                "\nUsername: " + "\nEmail Id: " + emailId + "\n" +
                "\n\n";
        // The accelerometer feeds ShakeDetector. The listener is registered in onResume and
        // removed in onPause and onStop, so shakes are only seen while the fragment is resumed.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {

            @Override
            public void onShake(int count) {
                // Sets the library's shake threshold and opens its reporting screen on each shake
                // the detector reports, whatever the count.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });
    }

    /**
     * Runs 3 s after each pagination trigger and advances currentPage a second time, so one
     * trigger can request two consecutive pages. totalItems is read when this fires, so if no
     * response has arrived yet it still holds 0. Example: 7 items, 1 page. The trigger sets
     * currentPage to 1 and loads page 1. Here currentPage becomes 2, which is above totalPages, so
     * nothing loads. Since 7 < 10, currentPage is pinned back to 1, which makes hasLoadedAllItems() return true
     * and stops further paging.
     */
    private final Runnable loadMoreRunnable =
            new Runnable() {
                @Override
                public void run() {
                    currentPage++;
                    // This is the second page of the same trigger. It only loads if the server
                    // reported that many pages.
                    if (currentPage <= totalPages) {
                        isLoading = false;
                        // loadBoards reads currentPage when it builds the request, so it asks for
                        // the page just reached.
                        loadBoards(apiToken, username);
                    }
                    if (totalItems < 10) {
                        handler = new Handler();
                        handler.removeCallbacks(loadMoreRunnable);
                        isLoading = false;
                        currentPage = totalPages;
                    }
                }
            };

    /**
     * onLoadMore() sets isLoading to true and only loadMoreRunnable clears it, not the response handler, so
     * isLoading() holds back new triggers for about 3 s after each one. hasLoadedAllItems() compares with >=, so paging
     * stops once currentPage reaches or passes totalPages.
     */
    private final Paginate.Callbacks paginationCallback =
            new Paginate.Callbacks() {
                @Override
                public void onLoadMore() {
                    // Set before the request so Paginate does not fire again while the page is
                    // loading.
                    isLoading = true;
                    // Raised before loadBoards because loadBoards sends the current value as the
                    // page number.
                    currentPage++;
                    loadBoards(apiToken, username);
                    // Schedules the follow-up step that clears isLoading and may fetch one more
                    // page.
                    handler.postDelayed(loadMoreRunnable, 3000);
                }

                @Override
                public boolean isLoading() {
                    return isLoading;
                }

                @Override
                public boolean hasLoadedAllItems() {
                    return currentPage >= totalPages;
                }
            };

    /**
     * Binds each Board to a card_followboards card. It owns no data of its own; it reads the list
     * shared with the fragment.
     */
    class PlaylistAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final List<Board> boards;

        private PlaylistAdapter(Context context, List<Board> boards) {
            this.context = context;
            this.boards = boards;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // There is one view type, so viewType is ignored and every holder is a
            // ClassBoardViewHolder.
            return createBoardViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast always holds, because createBoardViewHolder is the only place holders are
            // made.
            bindBoard((ClassBoardViewHolder) holder, position);
        }

        @NonNull
        public UserPlaylistFragment.PlaylistAdapter.ClassBoardViewHolder createBoardViewHolder(@NonNull ViewGroup parent, final int viewType) {
            View cardView;

            cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_followboards, parent, false);
            return new UserPlaylistFragment.PlaylistAdapter.ClassBoardViewHolder(cardView);
        }

        /**
         * Fills one card from boards[position]. It loads the cover image from the disk cache or
         * the network, and sets the follow icon from followStatus. It also attaches the
         * follow/unfollow and open-details click handlers. These handlers capture this position.
         */
        public void bindBoard(@NonNull final ClassBoardViewHolder holder, final int position) {
            final Board board = boards.get(position);

            fontHelper.applySansRegularFont(holder.boardName);
            fontHelper.applySemiBoldFont(holder.episodeCount);
            fontHelper.applySemiBoldFont(holder.followCount);
            fontHelper.applySansRegularFont(holder.dateUpdated);
            fontHelper.applyBoldFont(holder.userName);
            fontHelper.applySansRegularFont(holder.userNameBy);
            holder.boardName.setText(board.getBoardName());
            holder.boardName.setTag(position);
            // The counts are strings from the response, so they are concatenated as given; for
            // example "12" becomes "12 EPISODES".
            holder.episodeCount.setText(board.getEpisodeCount() + " EPISODES");
            holder.followCount.setText(board.getFollowersCount() + " FOLLOWERS");
            holder.dateUpdated.setText("Last updated on " + board.getLastUpdated());
            holder.userName.setText(board.getUserName());

            // The cache file name comes from the image URL. A name N is stored as
            // playlist_image/N_other.png, which matches the name and directory that
            // PlaylistImageTask and saveBitmap write.
            String imageLink = board.getImageUrl();
            String imgFileName = appHelper.getFileNameFromPath(imageLink);
            File file = new File(getActivity().getFilesDir() + "/playlist_image", imgFileName + "_other.png");
            if (!file.exists()) {
                // The task takes {url, fileName}, downloads at 200x200 and saves to the cache
                // file. A later bind of this board then reads the file instead of the network.
                new PlaylistImageTask().execute(new String[]{imageLink, "" + imgFileName});
                // Shows the image right away for this bind while the background task fills the
                // cache.
                new ImageLoader(context, imageLink, holder.logoImage, "200",
                        "200", 0, 3);
            } else {
                holder.logoImage.setImageBitmap(appHelper.loadPlaylistImage(getActivity(), imgFileName + "_other.png"));
            }

            // followStatus from the server decides the flag on every bind. A local flip of
            // isFollowing is therefore lost on redraw unless followStatus was updated too, as the
            // follow callbacks do.
            if (board.getFollowStatus() == 1) {
                board.setFollowing(true);
            } else {
                board.setFollowing(false);
            }
            holder.actionButton.setImageDrawable(board.isFollowing() ?
                    getResources().getDrawable(R.drawable.right_48) :
                    getResources().getDrawable(R.drawable.plus_48));
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped before any request is made. On follow, the tick shows at
                    // once and followBoard confirms it later. On unfollow, the icon is left
                    // unchanged; if the dialog is cancelled, Cancel flips the flag back.
                    board.setFollowing(!board.isFollowing());
                    holder.actionButton.setBackground(null);
                    if (board.isFollowing()) {
                        progressDialog.show();
                        // The progress dialog is shown before the call; followBoard's callbacks
                        // dismiss it.
                        followBoard(apiToken, board.getBoardId(), position);
                        holder.actionButton.setImageDrawable(board.isFollowing() ?
                                getResources().getDrawable(R.drawable.right_48) :
                                getResources().getDrawable(R.drawable.plus_48));
                    } else {
                        // The last argument is the already flipped flag, false here. The dialog's
                        // Cancel handler relies on this value.
                        showUnfollowDialog(getResources().getString(R.string.unfollowBoardDialogTitleText), getResources().getString(R.string.unfollowBoardDialogDataText), board.getBoardId(), board.getBoardName(), getResources().getString(R.string.dialogOkCancelOkButtonTextYES), getResources().getString(R.string.dialogOkCancelCancelButtonText), position, board.isFollowing());
                    }
                }
            });

            // Private boards (privacy status 1) hide the follow button entirely.
            holder.actionButton.setVisibility(board.getPrivacyStatus() == 1 ? View.GONE : View.VISIBLE);
            // Sets the icon again from followStatus alone, so the icon drawn for this bind
            // reflects the server value.
            if (board.getFollowStatus() == 1) {
                holder.actionButton.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
            } else {
                holder.actionButton.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
            }

            holder.boardCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Details open only with a connection; otherwise a toast is shown and nothing
                    // starts.
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        Intent intent = new Intent(getActivity(), Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", "N");
                        // Uses the position captured at bind time to read the board id, name and
                        // image link from the shared list.
                        intent.putExtra(AppState.playlistBoardIdExtra, boards.get(position).getBoardId());
                        intent.putExtra(AppState.playlistBoardNameExtra, boards.get(position).getBoardName());
                        intent.putExtra("playlistImageLink", boards.get(position).getImageUrl());
                        startActivityForResult(intent, 201);
                    } else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return boards.size();
        }

        class ClassBoardViewHolder extends RecyclerView.ViewHolder {
            final CardView appBar;
            final TextView boardName;
            final TextView episodeCount;
            final TextView followCount;
            final TextView dateUpdated;
            final TextView userName;
            final TextView userNameBy;
            final ImageButton actionButton;
            final CardView boardCard;
            ImageView logoImage;

            ClassBoardViewHolder(View itemView) {
                super(itemView);
                appBar = itemView.findViewById(R.id.appbar);
                boardName = itemView.findViewById(R.id.txt_boardName);
                episodeCount = itemView.findViewById(R.id.txt_board_episodeCount);
                followCount = itemView.findViewById(R.id.txt_board_followCount);
                dateUpdated = itemView.findViewById(R.id.txt_board_dateUpdated);
                actionButton = itemView.findViewById(R.id.imgB_actionBoard);
                userName = itemView.findViewById(R.id.txt_userName);
                userNameBy = itemView.findViewById(R.id.txt_userNameby);
                boardCard = itemView.findViewById(R.id.cardV_boards);
                logoImage = itemView.findViewById(R.id.imgV_playlistLogo);
            }
        }
    }

    /**
     * Requests one page of the given user's boards, using currentPage and the username as filter.
     * Results are appended to boards. totalItems and totalPages are taken only from a response
     * that holds at least one board. Any response or failure stops the shimmer and closes the
     * progress dialog, except a successful HTTP response whose status is false: that one only
     * closes the dialog.
     */
    private void loadBoards(String apiToken, String filter) {

        accessToken = sessionManager.getUserData().get("access_token");
        Call<MyBoardsResponse> boardsCall = zentalorApi.getUserBoards("No", "No", accessToken, apiToken, currentPage, filter);
        boardsCall.enqueue(new Callback<MyBoardsResponse>() {
            @Override
            public void onResponse(@NonNull Call<MyBoardsResponse> call, @NonNull Response<MyBoardsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Called before the size check so the shimmer goes away for both full and
                        // empty pages. For an empty page the list is then hidden again below.
                        stopShimmer();
                        int size = response.body().getData().getBoards().size();
                        // An empty page shows the error layout. The totals are left unchanged, so
                        // paging state still follows the last non-empty page.
                        if (size > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            totalItems = response.body().getData().getTotalItems();
                            // The paginator's hasLoadedAllItems() compares currentPage with this
                            // value. For example, totalPages 3 allows requests for pages 1, 2 and
                            // 3.
                            totalPages = response.body().getData().getTotalPages();
                            for (int index = 0; index < size; index++) {
                                int boardId = response.body().getData().getBoards().get(index).getBoardId();
                                int userId = response.body().getData().getBoards().get(index).getUserId();
                                String boardName = response.body().getData().getBoards().get(index).getBoardName();
                                String dateUpdated = response.body().getData().getBoards().get(index).getDateUpdated();
                                String user_name = response.body().getData().getBoards().get(index).getName();
                                String userName = response.body().getData().getBoards().get(index).getUserName();
                                String imageUrl = response.body().getData().getBoards().get(index).getImageUrl();
                                String episodeCount = response.body().getData().getBoards().get(index).getEpisodeCount();
                                String followCount = response.body().getData().getBoards().get(index).getFollowCount();
                                int followStatus = response.body().getData().getBoards().get(index).getFollowStatus();

                                // Arguments are positional. user_name comes from getName() and
                                // userName from getUserName(), and both are passed on.
                                Board board = new Board(boardId,
                                        userId,
                                        boardName,
                                        episodeCount,
                                        followCount,
                                        dateUpdated,
                                        imageUrl,
                                        user_name,
                                        userName,
                                        followStatus);
                                // Appended, never replaced, so each new page extends the list
                                // below the rows already shown.
                                boards.add(board);
                            }
                            // Redraws every row, which rebinds all cards and re-reads followStatus
                            // for each.
                            adapter.notifyDataSetChanged();
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    // On an HTTP error the dialog is dismissed directly, without the isShowing
                    // check used elsewhere.
                    progressDialog.dismiss();
                    stopShimmer();
                    // Only these listed values of response.code() show response.message() as a toast. Any
                    // other value just dismisses the dialog and stops the shimmer.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appHelper.showToast("" + response.message());
                        stopShimmer();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MyBoardsResponse> call, @NonNull Throwable t) {
                // A null message becomes the text "null", because string concatenation turns null
                // into that word.
                appHelper.showToast("" + t.getMessage());
                stopShimmer();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends a follow request for boardId. On a true status it refreshes the main screen's boards
     * and playlists listeners, if set, and marks boards[position] as followed with followStatus 1,
     * so later binds keep the tick. On a false status only the server's message is shown.
     */
    private void followBoard(String apiToken, int boardId, final int position) {
        accessToken = sessionManager.getUserData().get("access_token");
        Call<JsonObject> followCall = zentalorApi.followBoard("No", "No", accessToken, apiToken, String.valueOf(boardId));
        followCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    assert response.body() != null;
                    // The body must carry a boolean status and a string message.
                    boolean isResponseSuccessful = response.body().get("status").getAsBoolean();
                    String message = response.body().get("message").getAsString();
                    if (isResponseSuccessful) {
                        appHelper.showToast(message);
                        if (Activity_Main.getBoardsRefreshListener() != null) {
                            Activity_Main.getBoardsRefreshListener().refresh();
                        }
                        if (Activity_Main.getPlaylistsRefreshListener() != null) {
                            Activity_Main.getPlaylistsRefreshListener().refresh();
                        }
                        // position is the list index captured when the card was bound; the list is
                        // only appended to, so the index still points at the same board.
                        boards.get(position).setFollowing(true);
                        boards.get(position).setFollowStatus(1);
                        adapter.notifyDataSetChanged();
                    } else {
                        appHelper.showToast(message);
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appHelper.showToast("" + response.message());
                    }
                }
                // Reached after every response, so the dialog opened by the click handler is
                // closed in all response cases.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                appHelper.showToast("" + t.getMessage());
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Mirrors followBoard for unfollowing. On a true status it refreshes the same listeners and
     * sets boards[position] to not following with followStatus 0. The progress dialog is dismissed
     * on every outcome.
     */
    private void unfollowBoard(String apiToken, int boardId, final int position, boolean isFollowingCheck) {
        accessToken = sessionManager.getUserData().get("access_token");
        Call<JsonObject> unfollowCall = zentalorApi.unfollowBoard("No", "No", accessToken, apiToken, String.valueOf(boardId));
        unfollowCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    assert response.body() != null;
                    boolean isResponseSuccessful = response.body().get("status").getAsBoolean();

                    if (isResponseSuccessful) {
                        String message = response.body().get("message").getAsString();
                        appHelper.showToast(message);
                        if (Activity_Main.getBoardsRefreshListener() != null) {
                            Activity_Main.getBoardsRefreshListener().refresh();
                        }

                        if (Activity_Main.getPlaylistsRefreshListener() != null) {
                            Activity_Main.getPlaylistsRefreshListener().refresh();
                        }
                        boards.get(position).setFollowing(false);
                        boards.get(position).setFollowStatus(0);
                        adapter.notifyDataSetChanged();
                    } else {
                        appHelper.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appHelper.showToast("" + response.message());
                    }
                }
                // Always runs after a response, including the error branch that already dismissed
                // it.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                appHelper.showToast("" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Converts 0 dp to pixels for the current display. Any density times 0 is 0, so this returns
     * 0.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    /**
     * Ends the loading placeholder and shows the list. loadBoards calls it on each response and
     * may hide the list again for an empty page.
     */
    public void stopShimmer() {
        //Shimmer Layout stop
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the placeholder animation on each resume, paired with stopShimmer in onPause.
        shimmerLayout.startShimmer();
        try {
            // Registration is wrapped so an exception here only prints a stack trace instead of
            // crashing the resume.
            sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        shimmerLayout.stopShimmer();
        // Stops shake detection while the fragment is not in the foreground.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    public void onStop() {
        super.onStop();
        sensorManager.unregisterListener(shakeDetector);
    }

    /**
     * Builds and shows the unfollow confirmation. OK checks the hidden field and the network, then
     * calls unfollowBoard and closes the dialog. Cancel restores the board's follow flag.
     */
    private void showUnfollowDialog(String title, String description, final int boardId, final String boardName, String okButtonText, String cancelButtonText, final int position, final boolean isFollowing) {
        dialog = new Dialog(getActivity());
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView ivIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView tvTitle = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView tvDescription = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText etAddNewBoard = dialog.findViewById(R.id.etAddNewBoard);
        TextView ok = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView cancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView txt_contentBoardName = dialog.findViewById(R.id.txt_content);

        // A resource id of 0 clears the icon, so the dialog shows no image.
        ivIcon.setImageResource(0);
        tvTitle.setText(title);
        tvDescription.setText(description);
        // Title and description are hidden; the highlighted text in txt_contentBoardName shows the
        // question instead.
        tvTitle.setVisibility(View.GONE);
        tvDescription.setVisibility(View.GONE);

        ok.setText(okButtonText);
        cancel.setText(cancelButtonText);
        fontHelper.applySemiBoldFont(tvTitle);
        fontHelper.applySansRegularFont(tvDescription);
        fontHelper.applySansRegularFont(etAddNewBoard);
        fontHelper.applySemiBoldFont(ok);
        fontHelper.applySemiBoldFont(cancel);
        fontHelper.applySansRegularFont(txt_contentBoardName);

        // The field is hidden but still filled, because the OK handler refuses to proceed when
        // appHelper.isEmpty(etAddNewBoard) is true.
        etAddNewBoard.setText(title + " " + boardName + "?");
        etAddNewBoard.setEnabled(false);
        etAddNewBoard.setBackground(null);
        etAddNewBoard.setVisibility(View.GONE);
        txt_contentBoardName.setVisibility(View.VISIBLE);
        // Board name is highlighted inside the confirmation text
        String s = title + " " + boardName + " ?";
        SpannableString spannable = new SpannableString(s);
        int color = Color.BLUE;
        // Example: with a title of length 8 and a board name of length 4, s has length 15 and the
        // span runs from 8 to 13. That covers the space before the name and the 4 letters of the
        // name, and stops before " ?".
        int positionBoardName = (title + boardName).length();

        spannable.setSpan(new ForegroundColorSpan(color), title.length(), positionBoardName + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_contentBoardName.setText(spannable, TextView.BufferType.SPANNABLE);
        txt_contentBoardName.setMovementMethod(new ScrollingMovementMethod());
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appHelper.isEmpty(etAddNewBoard)) {
                    appHelper.showToast(getResources().getString(R.string.toastEnterBoardName));
                    return;
                }

                if (!AppHelper.isNetworkConnected(getActivity())) {
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    return;
                }
                // Reads the api token fresh from the session instead of using the fragment's
                // field.
                UserSession sessionManager = new UserSession(getActivity());
                HashMap<String, String> userData = sessionManager.getUserData();
                String apiToken = userData.get("api_token");
                progressDialog.show();
                // The dialog closes at once; the request's callbacks dismiss the progress dialog
                // shown just before.
                unfollowBoard(apiToken, boardId, position, isFollowing);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFollowing arrives as false (the flipped value), so this stores true again.
                // followStatus was never changed, so the next bind draws the tick as before.
                boards.get(position).setFollowing(!isFollowing);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Writes the bitmap as a PNG into the playlist_image folder under the app's files directory. A
     * null bitmap, as returned by a failed download, writes nothing. Other errors are printed and
     * the file may be left unwritten.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String imageFileName) {
        if (bitmap == null) {
            return;
        }
        try {
            File directory = new File(context.getFilesDir(), "playlist_image");
            // Creates the folder on first use; if it already exists, nothing changes.
            directory.mkdirs();
            // imageFileName already carries the _other.png suffix, which matches the name
            // bindBoard looks for.
            File fileLocation = new File(directory, imageFileName);
            FileOutputStream fOut = new FileOutputStream(fileLocation);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Downloads a playlist image in the background and stores it in the app's files folder. */
    class PlaylistImageTask extends AsyncTask {

        /**
         * Set during the background download and read later in onPostExecute. Each task instance
         * runs once, so the field belongs to that one download.
         */
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            // Receives the {url, fileName} array built in bindBoard.
            return fetchBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread with the downloaded bitmap, or null after a failure.
            saveDownloadedImage((Bitmap) result);
        }

        /* Returns the bitmap after a url is passed in */
        private Bitmap downloadBitmap(String url, String fileName) {
            // Stays null if opening the URL or decoding fails, since the exception is caught here.
            Bitmap bitmap = null;
            InputStream in;
            try {
                in = new URL(url + "?w=200&h=200").openStream();
                // Returns null when the stream does not decode as an image.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /* Remembers the target file name and downloads the bitmap */
        protected Bitmap fetchBitmap(String... urls) {
            // Index 1 is the cache file name and index 0 the URL, in the order bindBoard builds
            // the array.
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void saveDownloadedImage(Bitmap bitmap) {
            // Adds the _other.png suffix so the saved name matches what bindBoard checks for.
            saveBitmap(getActivity(), bitmap, fileName + "_other.png");
        }
    }
}
