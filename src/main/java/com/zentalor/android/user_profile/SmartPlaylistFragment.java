/*
 * Shows, one page at a time, the boards of the user whose username arrives in the host activity's
 * intent, and lets the viewer follow or unfollow them and open a board's details. initViews wires
 * the adapter, the Paginate callbacks and a shake listener. Paginate then calls onLoadMore, which
 * together with loadMoreRunnable drives loadBoards through the shared currentPage, lastPage and
 * loading fields, and each successful page is appended to the boards list that the adapter reads
 * directly. Row taps reach followBoard directly, or reach unfollowBoard through
 * showUnfollowDialog, and both update the tapped Board and redraw the list on success. Board logos
 * are cached as PNGs under the app's files directory by ImageDownloadTask and saveBitmap, and
 * while the fragment is resumed a device shake opens the Instabug reporting screen.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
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
import retrofit2.Callback;
import retrofit2.Call;

/**
 * Ties a paged board list to a Retrofit API; onCreateView must run first, since initViews assigns
 * the views, helpers, API service and handler that every callback below uses.
 */
public class SmartPlaylistFragment extends Fragment {
    View rootView;
    /**
     * Static, so all instances share one service; initViews rebuilds it with the current activity
     * each time the view is created.
     */
    private static ZentalorApi apiService;
    private LinearLayout layoutError;
    private RecyclerView recyclerView;
    private BoardsAdapter adapter;
    /**
     * The same list object is handed to BoardsAdapter, so appending here and then calling
     * notifyDataSetChanged is how new pages appear; its indices are also the positions the row
     * click handlers pass to followBoard and unfollowBoard.
     */
    private List<Board> boards;
    private CustomProgressDialog loadingDialog;

    private Dialog dialog;

    // Session Manager Class
    private UserSession sessionManager;
    // User Session Data
    private String accessToken = "";
    private String apiToken = "";
    // User Session Data
    private String username = "";

    private AppHelper appUtils;
    private FontHelper viewHelper;

    /**
     * Starts at 1, so before any response arrives page 1 counts as the final page; for example,
     * once the first onLoadMore sets currentPage to 1, hasLoadedAllItems already returns true
     * until a response raises this value.
     */
    private int lastPage = 1;
    /**
     * Total page count from the latest non-empty response; it stays 0 until then, which is below
     * 10 and so sends loadMoreRunnable into its capping branch.
     */
    private int totalPages;
    // For Paging Data
    private Paginate paginator;
    /**
     * Reported through isLoading, so Paginate does not trigger another onLoadMore while it is
     * true.
     */
    private boolean loading = false;
    /**
     * Page number sent with the next getUserBoards call; 0 means nothing has been requested yet,
     * and onLoadMore and loadMoreRunnable each increment it before requesting.
     */
    private int currentPage = 0;
    private Handler handler;
    /**
     * Runs 3000 ms after each onLoadMore. Trace with lastPage 3 and totalPages 5: onLoadMore
     * requests page 1, then this run raises currentPage to 2, clears loading and requests page 2,
     * and the totalPages branch leaves currentPage at min(2, 3) = 2.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            currentPage++;
            // Past lastPage no request is made. Also, loading is cleared only here or in the
            // branch below, so the callback's isLoading() keeps returning true until then.
            if (currentPage <= lastPage) {
                loading = false;
                loadBoards(apiToken, username);
            }
            // With totalPages of 10 or more this branch does nothing, so currentPage is left
            // uncapped and loading keeps its value unless the request branch above cleared it.
            if(!(totalPages < 10)) {

            }
            else{
                handler = new Handler();
                handler.removeCallbacks(loadMoreRunnable);
                loading = false;
                // Capping currentPage at lastPage makes the callback's hasLoadedAllItems() return true
                // once the pages run out.
                currentPage = Math.min(currentPage, lastPage);
            }
        }
    };
    /**
     * onLoadMore() marks a load as running, requests the next page at once and schedules loadMoreRunnable,
     * which may request one more.
     */
    private final Paginate.Callbacks paginationCallback = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            loading = true;
            currentPage = currentPage + 1;
            loadBoards(apiToken, username);
            // handler must already be assigned in initViews, which happens before the paginator is
            // built. Each trigger can therefore issue two requests: one now for currentPage and
            // possibly one from the runnable for the next page.
            handler.postDelayed(loadMoreRunnable, 3000);
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // lastPage is overwritten by every non-empty response, so this compares against the
            // latest value the server sent; the runnable can step currentPage past it.
            return currentPage >= lastPage;
        }
    };
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;

    private SensorManager sensorManager;
    private ShimmerFrameLayout shimmerContainer;
    private static String feedbackSubject = "BETA-FEEDBACK from ";
    /**
     * Reset to empty and rebuilt on every initViews call, so details from an earlier view are not
     * carried into the new report text.
     */
    private static String feedbackBody = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_user__smartplaylist, container, false);
        // Created before initViews because the API callbacks and row click handlers show and
        // dismiss this dialog.
        loadingDialog = new CustomProgressDialog(getActivity());
        //Initialization of View
        initViews();

        return rootView;
    }

    private void initViews() {
        layoutError = rootView.findViewById(R.id.linear_error);
        recyclerView = rootView.findViewById(R.id.recyclerView_recBoards);
        // The list stays hidden behind the shimmer placeholder until hideShimmer runs on the first
        // response or failure.
        recyclerView.setVisibility(View.GONE);
        shimmerContainer = rootView.findViewById(R.id.shimmer_view_container);
        viewHelper = new FontHelper(getActivity());
        //Initialise the api call instance
        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        sessionManager = new UserSession(getActivity());
        // This session map supplies both tokens here and the email used later in the feedback
        // body.
        HashMap<String, String> userData = sessionManager.getUserData();
        apiToken = userData.get("api_token");
        accessToken = userData.get("access_token");

        //Initialisation of apputils instance
        appUtils = new AppHelper(getActivity());
        // The username extra decides whose boards are listed. Without it the activity is sent
        // back, but setup still runs to the end with username left empty.
        if (getActivity().getIntent().getStringExtra("username") != null) {
            username = getActivity().getIntent().getStringExtra("username");
        } else {
            getActivity().onBackPressed();
        }
        // A fresh handler with nothing posted, loading false and currentPage 0 put the pager in
        // its start state before the paginator below is built and can call onLoadMore.
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        loading = false;
        currentPage = 0;
        //Initialisation of main array list
        boards = new ArrayList<>();
        adapter = new BoardsAdapter(getActivity(), boards);
        // One span gives a plain vertical list, matching the span size of 1 returned for the
        // loading row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Paginate calls onLoadMore when the list scrolls within 2 items of its end while
        // isLoading and hasLoadedAllItems are both false, and it shows a loading row at the end
        // while loading.
        paginator = Paginate.with(recyclerView, paginationCallback).setLoadingTriggerThreshold(2).addLoadingListItem(true).setLoadingListItemCreator((LoadingListItemCreator) null).setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
            @Override
            public int getSpanSize() {
                return 1;
            }
        }).build();
        // Device and user details for the feedback report
        Date date = new Date();
        // hh combined with a gives a 12-hour clock with an AM or PM marker, formatted in the
        // device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String myCurrentTime = sdf.format(date);
        feedbackSubject = feedbackSubject;
        String deviceModelName = DeviceName.getDeviceName();
        String RELEASE = appUtils.getDeviceInfo();
        String appVersion = "Version Code: " + 103 + " Version : " + "2.9.0";
        String userEmailId = userData.get("email");


        feedbackBody = "";
        // The report text leaves a long run of blank lines for the user's own words above a
        // divider. Below it come the device model, the device info string from AppHelper, the app
        // version, the timestamp and the email; the username slot is filled with an empty string.
        feedbackBody = feedbackBody + "\n" + "PLEASE TYPE YOUR FEEDBACK BELOW" + "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" + "________________________" + "\n" + deviceModelName + "\n" + RELEASE + "\n" + appVersion + "\n" + myCurrentTime + "\n" + "Username: " + "" + "\n" + "Email Id: " + userEmailId + "\n\n\n";

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        // Accelerometer readings reach ShakeDetector only after onResume registers it.
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        /* To connect the Shake Detector */
        shakeDetector = new ShakeDetector();
        // Each detected shake sets Instabug's shake threshold to 800 and opens its reporting
        // screen, whatever count is passed in.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

    }

    //Loading the boards of the user given in the intent, one page at a time
    private void loadBoards(final String apiToken, final String username) {
        // Reads the access token fresh from the session for each page and requests the page held
        // in the currentPage field, not a parameter; the apiToken and username arguments shadow
        // the fields of the same name.
        HashMap<String, String> userData = sessionManager.getUserData();
        accessToken = userData.get("access_token");
        apiService.getUserBoards("No", "No", accessToken, apiToken, currentPage, username)
                .enqueue(new Callback<MyBoardsResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<MyBoardsResponse> call, @NonNull Response<MyBoardsResponse> response) {
                        // Only a successful HTTP response whose body status is true updates the
                        // list. A false status still dismisses the dialog, but it leaves the
                        // shimmer running and the list unchanged.
                        if (response.isSuccessful()) {
                            if (response.body().getStatus()) {
                                hideShimmer();
                                int size = response.body().getData().getBoards().size();
                                // A page with no boards, even a later one after earlier pages
                                // loaded, shows the error layout and hides the list, and it leaves
                                // lastPage and totalPages at their previous values.
                                if (size > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    totalPages = response.body().getData().getTotalPages();
                                    lastPage = response.body().getData().getLastPage();
                                    // Boards are appended in server order, so list positions
                                    // follow page order; for example, a second page of 10 after a
                                    // first page of 10 occupies positions 10 to 19.
                                    for (int i = 0; i < size; i++) {
                                        int boardId = response.body().getData().getBoards().get(i).getId();
                                        int boardOwner = response.body().getData().getBoards().get(i).getBoardOwner();
                                        String boardName = response.body().getData().getBoards().get(i).getBoardName();
                                        String episodeCount = response.body().getData().getBoards().get(i).getEpisodeCount();
                                        String followerCount = response.body().getData().getBoards().get(i).getFollowerCount();
                                        String lastUpdated = response.body().getData().getBoards().get(i).getLastUpdated();
                                        String userName = response.body().getData().getBoards().get(i).getName();
                                        String userNameby = response.body().getData().getBoards().get(i).getUsername();
                                        String myBoardImage = response.body().getData().getBoards().get(i).getImage();
                                        int followStatus = response.body().getData().getBoards().get(i).getFollowStatus();
                                        String privateStatus = response.body().getData().getBoards().get(i).getPrivateStatus();

                                        Board board = new Board(boardId, boardOwner, boardName, userNameby, episodeCount, myBoardImage, userName, followerCount, lastUpdated, followStatus, privateStatus);
                                        boards.add(board);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    layoutError.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }

                            }
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } else {
                            loadingDialog.dismiss();
                            hideShimmer();
                            // Only these codes show the server's message as a toast; any other
                            // unsuccessful code just dismisses the dialog and hides the shimmer.
                            if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                                appUtils.showToast("" + response.message());
                                hideShimmer();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<MyBoardsResponse> call, @NonNull Throwable t) {
                        // A network or parsing failure shows the throwable's message and clears
                        // the placeholders; currentPage is not rolled back here.
                        appUtils.showToast("" + t.getMessage());
                        hideShimmer();
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });

    }

    //Method to call followBoard Api
    private void followBoard(final String userId, final int id, final int position) {
        // Follows board id using the token passed in. On a true status it marks the row at
        // position as followed, redraws the list and asks the main activity's board fragments,
        // when present, to refresh.
        HashMap<String, String> userData = sessionManager.getUserData();
        accessToken = userData.get("access_token");
        apiService.followBoard("No", "No", accessToken, userId, String.valueOf(id)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject endPoint = response.body();
                    assert endPoint != null;
                    // The body must hold a boolean status and a string message, and the message is
                    // shown whether or not the follow succeeded.
                    boolean status = endPoint.get("status").getAsBoolean();
                    String message = endPoint.get("message").getAsString();
                    if (status) {
                        appUtils.showToast(message);
                        if (Activity_Main.getMyBoardsFragment() != null) {
                            Activity_Main.getMyBoardsFragment().refresh();
                        }
                        if (Activity_Main.getPublicBoardsFragment() != null) {
                            Activity_Main.getPublicBoardsFragment().refresh();
                        }
                        // position is the index captured when the row was bound, so the update
                        // lands on whichever board now sits at that index.
                        boards.get(position).setFollowed(true);
                        boards.get(position).setFollowStatus(1);
                        adapter.notifyDataSetChanged();
                    } else {
                        appUtils.showToast(message);
                    }
                } else {
                    // The dialog is dismissed here and again below if it is still showing, so both
                    // the successful and the unsuccessful branch end with it closed.
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());

                    }
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                appUtils.showToast("" + t.getMessage());
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    // Method to retrofit call the unfollowBoard Api
    private void unfollowBoard(final String apiToken, final int boardId, final int position, boolean isFollowing) {
        HashMap<String, String> userData = sessionManager.getUserData();
        accessToken = userData.get("access_token");
        // Works like followBoard but with the unfollow endpoint: a true status marks the row
        // unfollowed with followStatus 0, redraws the list and refreshes the main activity's board
        // fragments.
        apiService.unfollowBoard("No", "No", accessToken, apiToken, String.valueOf(boardId)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    if (jsonObject.get("status").getAsBoolean()) {
                        String message = jsonObject.get("message").getAsString();
                        appUtils.showToast(message);
                        if (Activity_Main.getMyBoardsFragment() != null) {
                            Activity_Main.getMyBoardsFragment().refresh();
                        }
                        if (Activity_Main.getPublicBoardsFragment() != null) {
                            Activity_Main.getPublicBoardsFragment().refresh();
                        }
                        // Writing followStatus as well as the followed flag matters because
                        // bindBoard recomputes the flag from followStatus on every bind.
                        boards.get(position).setFollowed(false);
                        boards.get(position).setFollowStatus(0);
                        adapter.notifyDataSetChanged();
                    } else {
                        appUtils.showToast("");
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                appUtils.showToast("" + t.getMessage());
                loadingDialog.dismiss();
            }
        });
    }

    private int getItemSpacing() {
        // Converts 0 dp to pixels, which is 0 at any density, so the decoration adds no gap
        // between rows.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shake listener is registered only while the fragment is resumed; onPause removes it,
        // and onStop removes it again.
        shimmerContainer.startShimmer();
        sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        super.onPause();
        shimmerContainer.stopShimmer();
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    public void onStop() {
        super.onStop();
        sensorManager.unregisterListener(shakeDetector);
    }

    /**
     * Builds a confirmation dialog from the add-board layout, hiding the heading, data text and
     * edit field and showing the question in contentText. Yes sends unfollowBoard for id and
     * position; No only closes the dialog.
     */
    private void showUnfollowDialog(String heading, String dataText, final int id, final String boardName, final String yesText, String noText, final int position, final boolean isFollowing) {
        dialog = new Dialog(getActivity());
        // Whether a back press or an outside tap closes the dialog follows the global auto-play
        // flag in AppState.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView iv = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView tvHeading = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView tvData = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText etAddNewBoard = dialog.findViewById(R.id.etAddNewBoard);
        TextView tvYes = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView tvNo = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView contentText = dialog.findViewById(R.id.txt_content);

        iv.setImageResource(0);
        tvHeading.setText(heading);
        tvData.setText(dataText);
        tvHeading.setVisibility(View.GONE);
        tvData.setVisibility(View.GONE);
        tvYes.setText(yesText);
        tvNo.setText(noText);
        viewHelper.applyBoldFont(tvHeading);
        viewHelper.applySansRegularFont(tvData);
        viewHelper.applySansRegularFont(etAddNewBoard);
        viewHelper.applyBoldFont(tvYes);
        viewHelper.applyBoldFont(tvNo);
        viewHelper.applySansRegularFont(contentText);

        // The hidden, disabled edit field still holds the question text, and that text is what the
        // Yes handler's empty check reads.
        etAddNewBoard.setText(heading + " " + boards.get(position).getBoardName() + "?");
        etAddNewBoard.setEnabled(false);
        etAddNewBoard.setBackground(null);
        etAddNewBoard.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);

        final String newBoardName = heading + " " + boards.get(position).getBoardName() + " ?";


        // Board name shown in blue
        Spannable wordtoSpan = new SpannableString(newBoardName);
        // The span starts at the end of the heading and ends one past heading plus name, so it
        // covers the space and the board name. For example, an 8-character heading and a
        // 4-character name give a 15-character text with indices 8 to 12 in blue, leaving the
        // trailing " ?" uncoloured.
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), heading.length(), (heading + boards.get(position).getBoardName()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(wordtoSpan, TextView.BufferType.SPANNABLE);
        contentText.setMovementMethod(new ScrollingMovementMethod());
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appUtils.isEmpty(etAddNewBoard)) {
                    appUtils.showToast(getResources().getString(R.string.toastEnterBoardName));
                    return;
                }
                if (!AppHelper.isNetworkConnected(getActivity())) {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    return;
                }
                // The api_token is read from a new session object and passed as unfollowBoard's
                // token. The dialog closes right after the request is queued, while loadingDialog
                // stays up until the response arrives.
                String userId = new UserSession(getActivity()).getUserData().get("api_token");
                loadingDialog.show();
                unfollowBoard(userId, id, position, isFollowing);
                dialog.dismiss();
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /*Saving Playlist/Board Logo for Offline Purpose*/
    private void saveBitmap(Context context, Bitmap bitmap, String imageName) {
        // A null bitmap, which fetchBitmap returns on any error, writes nothing, so the next bind
        // of that row finds no file and downloads again.
        if (bitmap == null) {
            return;
        }
        try {
            // mkdirs creates files/playlist_image on first use and does nothing afterwards;
            // bindBoard checks this same directory and name scheme before downloading.
            File file = new File(context.getFilesDir(), "playlist_image");
            file.mkdirs();
            file = new File(file, imageName);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 100 for this
            // format.
            FileOutputStream out = new FileOutputStream(file);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the placeholder for the list; loadBoards may hide the list again straight afterwards
     * when a page is empty.
     */
    public void hideShimmer() {
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Adapter over the fragment's boards list. As an inner class it calls the fragment's font
     * helper, AppHelper, loading dialog and API methods directly, and relies on initViews having
     * assigned them.
     */
    class BoardsAdapter extends RecyclerView.Adapter {

        private final Context context;
        private final List<Board> boards;


        private BoardsAdapter(Context context, List<Board> contests) {
            this.context = context;
            this.boards = contests;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        private RecyclerView.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses one layout and one holder type, so viewType plays no part.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_followboards, parent, false);
            return new BoardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindBoard((BoardViewHolder) holder, position);
        }

        private void bindBoard(@NonNull final BoardViewHolder viewHolder, final int position) {
            // Fills a recycled row from the board at position and reattaches listeners that
            // capture that position, so a row's click handlers act on the index it was last bound
            // to.
            final Board board = boards.get(position);
            viewHelper.applySansRegularFont(viewHolder.boardName);
            viewHelper.applyBoldFont(viewHolder.episodeCount);
            viewHelper.applyBoldFont(viewHolder.followCount);
            viewHelper.applySansRegularFont(viewHolder.dateUpdated);
            viewHelper.applySemiBoldFont(viewHolder.userName);
            viewHelper.applySansRegularFont(viewHolder.userNameBy);


            viewHolder.boardName.setText(board.getBoardName());
            viewHolder.boardName.setTag(position);
            viewHolder.episodeCount.setText(board.getEpisodeCount() + " " + "EPISODES");
            viewHolder.followCount.setText(board.getFollowersCount() + " " + "FOLLOWERS");
            viewHolder.dateUpdated.setText("Last updated on " + board.getLastUpdated());
            viewHolder.userName.setText(board.getUsername());

            //playlist_logo ImageView Section
			String playlistLogoLink = board.getImage();
			// The cache name is the file name AppHelper takes from the link, plus _other.png; for
			// example, a returned name N maps to files/playlist_image/N_other.png, the same path
			// ImageDownloadTask saves to.
			String imageNameLink = appUtils.getFileNameFromPath(playlistLogoLink);
			File f = new File(getActivity().getFilesDir() + "/playlist_image", imageNameLink+"_other"+".png");
			// With no cached file, the row starts a background download that saves the PNG and
			// meanwhile has ImageLoader fill the logo view; with a cached file, the stored bitmap
			// is set directly.
			if (!f.exists()) {
				 new ImageDownloadTask().execute(new String[]{playlistLogoLink, "" + imageNameLink});
				 new ImageLoader(context, playlistLogoLink, viewHolder.playlistLogo, "200", "200", 0, 3);
			} else {
				viewHolder.playlistLogo.setImageBitmap(appUtils.loadPlaylistImage(getActivity(), imageNameLink+"_other"+".png"));
			}

            // The followed flag is rebuilt from followStatus on each bind, which overrides any
            // toggle left by a click that did not complete a follow or unfollow.
            if (board.getFollowStatus() == 1) {
                boards.get(position).setFollowed(true);
            } else {
                boards.get(position).setFollowed(false);
            }

            viewHolder.actionButton.setImageDrawable(boards.get(position).isFollowing() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
            viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped first, so the branch below reads the new state: a row
                    // not yet followed goes straight to followBoard, and a followed row goes to
                    // the confirmation dialog first.
                    boards.get(position).setFollowed(!boards.get(position).isFollowing());
                    viewHolder.actionButton.setBackground(null);
                    if (boards.get(position).isFollowing()) {
                        loadingDialog.show();
                        followBoard(apiToken, boards.get(position).getId(), position);
                        // The tick appears at once; the icon is drawn again from followStatus when
                        // followBoard's success redraws the list.
                        viewHolder.actionButton.setImageDrawable(boards.get(position).isFollowing() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
                    } else {
                        // Unfollowing asks for confirmation first
                        showUnfollowDialog(getResources().getString(R.string.unfollowBoardDialogTitleText), getResources().getString(R.string.unfollowBoardDialogDataText), boards.get(position).getId(), boards.get(position).getBoardName(), getResources().getString(R.string.dialogOkCancelOkButtonTextYES), getResources().getString(R.string.dialogOkCancelCancelButtonText), position, boards.get(position).isFollowing());
                    }
                }
            });
            // A boardOwner value of 1 hides the follow button for that row.
            if (board.getBoardOwner() == 1) {
                viewHolder.actionButton.setVisibility(View.GONE);
            } else {
                viewHolder.actionButton.setVisibility(View.VISIBLE);
            }

            // The icon is taken from followStatus once more, which matches the flag-based choice
            // above because the flag was just derived from it.
            if (board.getFollowStatus() == 1) {
                viewHolder.actionButton.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
            } else {
                viewHolder.actionButton.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
            }
            viewHolder.boardCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening details needs a network connection; the board's id, name,
                    // descriptions and image link go to the details screen as extras under request
                    // code 201.
                    boolean network = AppHelper.isNetworkConnected(getActivity());
                    if (network) {
                        Intent intent = new Intent(getActivity(), Activity_Playlist_SmartPlaylist_Details.class);
                        intent.putExtra("ismyboard", true);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        Log.e("Datas", boards.get(position).getDescription());
                        intent.putExtra("Y", boards.get(position).getDescription());
                        intent.putExtra("BOARD_ID", boards.get(position).getId());
                        intent.putExtra(AppState.playlistBoardNameExtra, boards.get(position).getBoardName());
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, boards.get(position).getBoardDescription());
                        intent.putExtra("playlistImageLink", boards.get(position).getImage());
                        startActivityForResult(intent, 201);
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return boards.size();
        }

        class BoardViewHolder extends RecyclerView.ViewHolder {
            final CardView appBar;
            final TextView boardName;
            final TextView episodeCount;
            final TextView followCount;
            final TextView dateUpdated;
            final ImageButton actionButton;
            final TextView userName;
            final TextView userNameBy;
            final CardView boardCard;
            ImageView playlistLogo;

            BoardViewHolder(View itemView) {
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
                playlistLogo = itemView.findViewById(R.id.imgV_playlistLogo);
            }
        }
    }

    /*Async for downloading others image*/
	class ImageDownloadTask extends AsyncTask {
		/**
		 * Set on the background thread in loadImage and read in onPostExecute on the main thread.
		 * Each row bind creates its own task, so no two downloads share this field.
		 */
		String fileSuffix = ""; // base name of the saved image file

		@Override
		protected Object doInBackground(Object[] params) {
			// params is the String array passed to execute: the image link first, then the cache
			// base name.
			return loadImage((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the main thread after the download; a null result leaves no file, because
			// saveBitmap returns early.
			saveImage((Bitmap) result);
		}

		private Bitmap fetchBitmap(final String url,final String userId) {
			InputStream inputStream;
			Bitmap rep = null;
			try {
				// The fixed w and h query parameters are appended directly to the link. Any error
				// while opening or decoding yields null instead of an exception.
				inputStream = new URL(url+"?w=200&h=200").openStream();
				rep = BitmapFactory.decodeStream(inputStream);
				inputStream.close();

			} catch (Exception e) {
				e.printStackTrace();

			}
			return rep;
		}

		protected Bitmap loadImage(String... args) {
			fileSuffix = args[1];
			final String url = args[0];
			Bitmap bitmap = fetchBitmap(url,fileSuffix);
				return bitmap;
		}

		protected void saveImage(Bitmap image) {
			// Uses the activity present when the download finishes for the files directory, with
			// the same _other.png suffix that bindBoard looks for.
			saveBitmap(getActivity(), image, fileSuffix+"_other"+".png");
		}
	}
}
