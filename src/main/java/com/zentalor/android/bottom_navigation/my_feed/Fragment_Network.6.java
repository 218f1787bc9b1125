package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.gson.JsonObject;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.activities.SecuritySplashScreenActivity;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.CountsResponse;
import com.zentalor.android.api.response.NotificationListResponse;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.bottom_navigation.marketplace.model.EpisodeListResponse;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.CustomSwipeToRefresh;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.models.Orientation;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;

import retrofit2.Response;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import retrofit2.Callback;
import retrofit2.Call;

/**
 * ValidFragment is suppressed for the whole class. AsyncTask deprecation warnings from the image
 * tasks below are suppressed too.
 */
@SuppressLint("ValidFragment")
@SuppressWarnings( "deprecation" )
public class Fragment_Network extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback , CastPlayer.SessionAvailabilityListener, CartActionListener, CartObserver, ShareActionListener {

    /**
     * Static, so the page position is shared by every instance and survives the fragment being
     * recreated. Paging starts at 1, not 0.
     */
    private static int pageIndex = 1;
    private boolean adEnabled;
    private Orientation feedModel;
    /**
     * Static like pageIndex, so the counts are not reset when a new instance is created.
     */
    private static int itemCount;
    private static int feedItemCount;
    private String apiToken = "";
    private UserSession userSession;
    /**
     * Static client shared across instances. loadHomeFeed goes through this one, while every other
     * request uses apiService.
     */
    private static ZentalorApi apiService2;
    public String emptyState = "empty";
    String boardType;
    String feedType2;

    int pageNumber;
    private int scrollOffset = 0;


    private AppHelper appUtils;
    private Activity_Main mainActivity;
    String userName;
    private TouchDetectableScrollView scrollView;
    ShowAdapter feedAdapter3;
    private static ZentalorApi apiService;

    private ArrayList<EpisodeListResponse.EpisodeItem> listItems;
    private LinearLayout emptyLayout;
    private ShimmerFrameLayout shimmerLayout;
    private Button topAnchorButton;
    CardView cardView;
    SharedPreferences preferences;
    ImageButton actionButton;

    private ShimmerFrameLayout shimmerLayoutTwo;
    public List<Collection2> feedItems2;
    private CustomProgressDialog loadingDialog;
    RecyclerView.LayoutManager layoutManager;
    private FeedListener actionListener;
    ProgressBar progressBar;

    public ShareOptionsDialog shareHelper;
    Boolean hasMore;
    Boolean isRefreshing;
    String accessToken2;
    CustomProgressDialog activityHelper;
    CardView headerCard;
    private String accessToken;
    private RecyclerView feedRecycler;
    Boolean hasMore2;
    Boolean isVisible;
    String currentUserId;
    final String label;

    CustomSwipeToRefresh swipeRefresh;

    /**
     * Callbacks to the host activity. onAttach requires the host to implement this, so the
     * fragment cannot be used in any other activity.
     */
    public interface FeedListener {
        public void onProgress(int a, int b);

        public void onRefresh2();
    }

    /**
     * Fails fast with a RuntimeException at attach time if the host does not implement
     * FeedListener. Without this, the first progress callback would fail later and far from the
     * cause.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FeedListener) {
            actionListener = (FeedListener) context;
        } else {

            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * The listener is cleared on detach. Any callback that arrives afterwards will find it null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Runtime.getRuntime().gc();
        actionListener = null;
    }


    /**
     * loadingDialog must already exist, because it is dismissed without a null check. fromWhere
     * must not be null, because equals is called on it. Only the "episode" source updates row
     * state; every other source only shows the toast.
     */
    @Override
    public void onItemAdded(String message, boolean status, String value, int id, String fromWhere) {
        loadingDialog.dismiss();
        Toast.makeText(mainActivity, "" + message, Toast.LENGTH_SHORT).show();
        if (fromWhere.equals("episode")) {
            Toast.makeText(mainActivity, "" + message, Toast.LENGTH_SHORT).show();
            updateItemStatus(fromWhere, id, status);
        }

    }

    /**
     * Every entry with a matching id is updated, not just the first, so duplicate ids stay in
     * step. If feedAdapter3 is null, the list still changes but no row is redrawn until the next
     * bind.
     */
    public void updateItemStatus(final String itemType, final int itemId, final Boolean bookmarked) {
        // Each changed position is notified on its own, so only those rows rebind instead of the
        // whole list.
        for (int i = 0; i < listItems.size(); i++) {
            if (listItems.get(i).getId() == itemId) {
                listItems.get(i).setBookmarked(bookmarked);
                if (feedAdapter3 != null) {
                    feedAdapter3.notifyItemChanged(i);
                }
            }
        }

    }

    /**
     * Same dialog precondition as onItemAdded: loadingDialog must be non-null.
     */
    @Override
    public void onError(String error) {
        loadingDialog.dismiss();
        Toast.makeText(mainActivity, "" + error, Toast.LENGTH_SHORT).show();
    }


    /**
     * Reports current/total to the host through onProgress. The dialog is only dismissed if it is
     * still showing, so this is safe to call when no dialog was opened.
     */
    public void fetchCounts() {
        HashMap<String, String> user = userSession.getUserData();
        String access_token = user.get("access_token");
        apiService.getCounts("No", "No", access_token, "").enqueue(new Callback<CountsResponse>() {

            @Override
            public void onResponse(@NonNull Call<CountsResponse> call, @NonNull Response<CountsResponse> response) {
                if (response.isSuccessful()) {
                    if (Objects.requireNonNull(response.body()).isSuccess()) {
                        int current = Objects.requireNonNull(response.body()).getData().getCurrent();
                        int max = Objects.requireNonNull(response.body()).getData().getTotal();
                        Log.e("value", current + " / " + max);
                        Objects.requireNonNull(response.body()).getData().getUnread();
                        // If the response arrives after onDetach, actionListener is null. The
                        // resulting NullPointerException is caught here so the callback does not
                        // crash.
                        try {
                            actionListener.onProgress(current, max);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                        || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000
                        || response.code() == 429) {
                    appUtils.showToast("" + response.message());
                }


                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<CountsResponse> call, @NonNull Throwable t) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                appUtils.showToast("" + t.getMessage());
            }
        });
    }


    /**
     * A successful response shows nothing to the user. Only a transport failure in onFailure
     * dismisses the dialog and shows a toast.
     */
    private void sendBoardAction(String boardId, int action, String message) {

        HashMap<String, String> user = userSession.getUserData();

        accessToken = user.get("access_token");
        apiService.boardAction("No", "No", accessToken, boardId, action, message).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    if (jsonObject.get("status").getAsBoolean()) {
                        jsonObject.get("message").getAsString();
                    }

                } else if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405
                        && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                    response.code();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                appUtils.showToast("" + t.getMessage());
            }
        });

    }


    /**
     * Follows the same pattern as sendBoardAction: it stays silent on a response and shows a toast
     * only on transport failure.
     */
    private void sendPostAction(final String boardId, int action) {

        HashMap<String, String> user = userSession.getUserData();
        accessToken = user.get("access_token");
        apiService.postAction("No", "No", accessToken, boardId, action).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    if (jsonObject.get("status").getAsBoolean()) {
                        jsonObject.get("message").getAsString();
                    }

                } else if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405
                        && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                    response.code();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                appUtils.showToast("" + t.getMessage());
            }
        });

    }


    /**
     * The access token is re-read from the session on every call, so a token refreshed elsewhere
     * is picked up. The token is also stored in the shared accessToken field.
     */
    private void followBoard(final String boardId, int status, final int pos) {

        HashMap<String, String> user = userSession.getUserData();
        accessToken = user.get("access_token");
        apiService.followBoard("No", "No", accessToken, boardId, String.valueOf(status)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    boolean status = jsonObject.get("status").getAsBoolean();
                    String message = jsonObject.get("message").getAsString();
                    if (status) {
                        appUtils.showToast(message);
                        // The main activity is reached through its static instance, which may be
                        // null. In that case the feed simply is not refreshed.
                        if(Activity_Main.getInstance() != null) {
                            Activity_Main.getInstance().refreshFeed();
                        }

                    } else {
                        appUtils.showToast(message);
                        // When the server sends an empty message, a fixed explanation is shown
                        // after it so the user still sees text.
                        if(message.equals("")) {
                            appUtils.showToast("You are Already Following this Board");
                        }

                    }
                } else {

                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                            || response.code() == 422 || response.code() == 500 || response.code() == 5000
                            || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }

                }

                // Guarded because the error branch above may already have dismissed the dialog.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

                appUtils.showToast("" + t.getMessage());
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });

    }


    private void sendStatusRequest(String id, int board) {

        HashMap<String, String> user = userSession.getUserData();

        accessToken = user.get("access_token");
        apiService.updateStatus("No", "No", accessToken, id, String.valueOf(board)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    boolean status = jsonObject.get("status").getAsBoolean();

                    String message = jsonObject.get("message").getAsString();
                    // The server message is shown whether status is true or false.
                    if (status) {
                        appUtils.showToast(message);
                    } else {
                        appUtils.showToast(message);
                    }

                } else {

                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                            || response.code() == 422 || response.code() == 500 || response.code() == 5000
                            || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }

                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                appUtils.showToast("" + t.getMessage());
            }
        });

    }


    private void saveItem(String id, int action) {

        HashMap<String, String> user = userSession.getUserData();

        accessToken = user.get("access_token");
        apiService.saveItem("No", "No", accessToken, id, String.valueOf(action)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    boolean status = jsonObject.get("status").getAsBoolean();

                    if (status) {

                        String message = jsonObject.get("message").getAsString();
                        appUtils.showToast(message);
                    } else {

                        appUtils.showToast("");
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                            || response.code() == 422 || response.code() == 500 || response.code() == 5000
                            || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }

                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

                appUtils.showToast("" + t.getMessage());
            }
        });

    }

    /**
     * feedName is used only to build the success text. The server's own message is not shown.
     */
    public void unsubscribeBoard(String id, int action, final String feedName) {

        HashMap<String, String> user = userSession.getUserData();

        accessToken = user.get("access_token");
        apiService.unsubscribe("No", "No", accessToken, id, String.valueOf(action)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    boolean status = jsonObject.get("status").getAsBoolean();

                    if (status) {

                        jsonObject.get("message").getAsString();
                        appUtils.showToast("You have Successfully unsubscribed " + feedName);

                    } else {

                        appUtils.showToast("");
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                            || response.code() == 422 || response.code() == 500 || response.code() == 5000
                            || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }

                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                appUtils.showToast("" + t.getMessage());
            }
        });

    }


    /**
     * Both placeholder layouts are always switched together, so the two skeletons never get out of
     * step.
     */
    public void showSkeleton() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayoutTwo.startShimmer();
        shimmerLayoutTwo.setVisibility(View.VISIBLE);
    }
    /**
     * This does nothing until dataLoaded is true. That lets it be called from every response
     * without hiding the skeleton early. The Boolean flags below are unboxed, so they must hold a
     * value before this runs.
     */
    public void hideSkeleton() {
        if (dataLoaded) {
            scrollView.setScrolling(true);
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayoutTwo.stopShimmer();
            shimmerLayoutTwo.setVisibility(View.GONE);

            feedRecycler.setVisibility(View.VISIBLE);
            // Clearing hasMore after the dialog is shown means it appears once, even if
            // hideSkeleton runs again on later pages.
            if (shouldShowRecommendedUsers() && hasMore) {
                showRecommendedUsersDialog();
                hasMore = false;

            }

            // The same show-once rule applies to the rate dialog, this time through isRefreshing.
            if (shouldShowRateUs() && isRefreshing) {
                showRateUsDialog();
                isRefreshing = false;
            }

            if (isEmpty) {
                isEmpty = false;
                // isIgnoringBatteryOptimizations exists only from API 23, hence the version gate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String packageName = getActivity().getApplicationContext().getPackageName();
                    PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                    pm.isIgnoringBatteryOptimizations(packageName);
                }
            }

            // On the first page the scroll view returns to the top anchor. Later pages keep the
            // user's position and only log the page and size.
            if (isFirstPage) {
                final int y = topAnchorButton.getTop();
                scrollView.smoothScrollTo(0, y);
            }
            else {
                Log.e("FEED", "skeletonOff: " + pageIndex + "::" + feedItems.size());
            }
        }
    }
    /**
     * A response with security status 0 opens SecuritySplashScreenActivity and finishes the host.
     * Note that the rest of this handler still runs after that.
     */
    private void loadHomeFeed() {

        HashMap<String, String> user = userSession.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        apiService2.getNotifications("No", "No", accessToken, apiToken, "1").enqueue(new Callback<NotificationListResponse>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onResponse(@NonNull Call<NotificationListResponse> call, @NonNull Response<NotificationListResponse> response) {

                if (response.isSuccessful()) {
                    // The skeleton is hidden as soon as any successful response arrives, before
                    // the payload is checked.
                    hideSkeleton();

                    // getActivity() returns null once the fragment is detached. The try block
                    // keeps a late response from crashing.
                    try {
                        SharedPreferences launch = getActivity().getSharedPreferences("FIRST_TIME", Context.MODE_PRIVATE);
                        if (launch.getBoolean("firstRun", true)) {
                            SharedPreferences.Editor editor = launch.edit();
                            editor.putBoolean("firstRun", false);
                            // commit writes synchronously before the showcase opens, so the flag
                            // is already saved even if the app dies while the showcase is on
                            // screen.
                            editor.commit();
                            showInviteShowcase();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (Objects.requireNonNull(response.body()).isSuccess()) {
                        if (response.body().getData().getSecurityStatus() == 0) {
                            Intent intent = new Intent(getActivity(), SecuritySplashScreenActivity.class);
                            startActivity(intent);
                            getActivity().finish();

                        }
                        // scrollOffset holds the server's total count, not the number of items in
                        // this page.
                        scrollOffset = Objects.requireNonNull(response.body()).getData().getTotalCount();
                        feedItemCount = Objects.requireNonNull(response.body()).getData().getNotifications().size();
                        if (feedItemCount > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            // At most 10 notifications are read per response. For example, 25
                            // returned gives 10, and 4 returned gives 4.
                            int size = Objects.requireNonNull(response.body()).getData().getNotifications().size() >= 10 ? 10 : Objects.requireNonNull(response.body()).getData().getNotifications().size();
                            for (int i = 0; i < size; i++) {
                                com.zentalor.android.holders.NotificationItem item = new com.zentalor.android.holders.NotificationItem();
                                item.setId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getId());
                                item.setTitle(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTitle());
                                item.setMessage(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getMessage());
                                item.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                item.setImage(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getImage());
                                // Type 1 notifications read their episode fields from the first
                                // sub-item, so each one must carry at least one item. An empty
                                // list would throw IndexOutOfBoundsException.
                                if (item.getType() == 1) {
                                    item.setEpisodeId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getItems().get(0).getEpisodeId());
                                    item.setEpisodeTitle(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getItems().get(0).getTitle());
                                    item.setEpisodeImage(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getItems().get(0).getImage());
                                    item.setShowTitle(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getItems().get(0).getShowTitle());
                                    item.setDuration(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getItems().get(0).getDuration());
                                    // Progress and played time start at "0" here, not from the
                                    // server.
                                    item.setProgress("0");
                                    item.setPlayedTime("0");
                                    item.setAudioUrl(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getItems().get(0).getAudioUrl());
                                    item.setShowId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getItems().get(0).getShowId());
                                }


                                item.setLoadMore(false);

                            }
                            // The load-more flag depends on the server total, not on the page
                            // size. With a total of 25, the flag is set.
                            if (scrollOffset > 10)
                                new com.zentalor.android.holders.NotificationItem().setLoadMore(true);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }


                } else {
                    // activityHelper may never have been created, so it is null-checked before
                    // dismiss.
                    if (activityHelper != null) {
                        activityHelper.dismiss();
                    }
                    if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405
                            && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                        response.code();
                    }

                }

            }

            @Override
            public void onFailure(@NonNull Call<NotificationListResponse> call, @NonNull Throwable t) {
                if (activityHelper != null) {
                    activityHelper.dismiss();
                }
            }
        });
    }

    /**
     * Expects two strings: params[0] is the image URL and params[1] is the key used to build the
     * saved file name. An AsyncTask runs only once, so sd2 always belongs to this single run.
     */
    class ShowImageTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            Bitmap icon = fetchBitmap((String[]) objects);
            return icon;
        }
        @Override
        protected void onPostExecute(Object icon) {
            Bitmap icon2 = (Bitmap) icon;
            saveBitmap(icon2);

        }

        /**
         * The size query is added as a fresh query string, so url must not already contain one.
         * Any exception, including a decode failure, leaves bm null, and that null is passed on to
         * saveBitmap.
         */
        private Bitmap downloadBitmap(String url, String sd) {
            Bitmap bm = null;
            try {
                InputStream ins = new URL(url + "?w=200&h=200").openStream();
                bm = BitmapFactory.decodeStream(ins);
                ins.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        String sd2 = "";

        protected Bitmap fetchBitmap(String... params) {
            sd2 = params[1];
            return downloadBitmap(params[0], sd2);
        }

        protected void saveBitmap(Bitmap bm) {
            // Saved as "<key>_other.png". For example, key "42" gives "42_other.png".
            saveShowImage(getActivity(), bm, sd2 + "_other.png");
        }
    }

    /**
     * Downloads at full size, with no size query, and saves through saveDashboardImage. The
     * parameter contract is the same as ShowImageTask.
     */
    class FullImageTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            Bitmap icon1 = fetchBitmap((String[]) objects);
            return icon1;
        }
        @Override
        protected void onPostExecute(Object icon1) {
            Bitmap icon2 = (Bitmap) icon1;
            saveBitmap(icon2);

        }

        /**
         * The URL is used as given. A failed download returns null, which is passed on to
         * saveBitmap.
         */
        private Bitmap downloadBitmap(String url, String sd) {
            Bitmap bm = null;
            try {
                InputStream ins = new URL(url).openStream();
                bm = BitmapFactory.decodeStream(ins);
                ins.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        String sd2 = "";

        protected Bitmap fetchBitmap(String... params) {
            sd2 = params[1];
            return downloadBitmap(params[0], sd2);
        }

        protected void saveBitmap(Bitmap bm) {
            saveDashboardImage(getActivity(), bm, sd2 + "_other.png");
        }
    }

    /**
     * Requests a 250x250 image and saves it through saveImageToCache. The parameter order is the
     * same as the other tasks.
     */
    class LargeImageTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            Bitmap icon1 = fetchBitmap((String[]) objects);
            return icon1;
        }
        @Override
        protected void onPostExecute(Object icon1) {
            Bitmap icon2 = (Bitmap) icon1;
            saveBitmap(icon2);

        }

        private Bitmap downloadBitmap(String url, String sd) {
            Bitmap bm = null;
            try {
                // The size query is added as a fresh query string, so the URL must not already
                // carry one.
                InputStream ins = new URL(url + "?w=250&h=250").openStream();
                bm = BitmapFactory.decodeStream(ins);
                ins.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        String sd2 = "";

        protected Bitmap fetchBitmap(String... params) {
            sd2 = params[1];
            return downloadBitmap(params[0], sd2);
        }

        protected void saveBitmap(Bitmap bm) {
            saveImageToCache(getActivity(), bm, sd2 + "_other.png");
        }
    }

    /**
     * Requests a 200x200 image and saves it through savePlaylistImage. It uses the same
     * "<key>_other.png" naming as the other tasks, so a given key produces the same file name in
     * every target.
     */
    class Thumbnail200Task extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            Bitmap icon1 = fetchBitmap((String[]) objects);
            return icon1;
        }
        @Override
        protected void onPostExecute(Object icon1) {
            Bitmap icon2 = (Bitmap) icon1;
            saveBitmap(icon2);
        }

        private Bitmap downloadBitmap(String url, String sd) {
            Bitmap bm = null;
            try {
                InputStream ins = new URL(url + "?w=200&h=200").openStream();
                bm = BitmapFactory.decodeStream(ins);
                ins.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        String sd2 = "";

        protected Bitmap fetchBitmap(String... params) {
            sd2 = params[1];
            return downloadBitmap(params[0], sd2);
        }

        protected void saveBitmap(Bitmap bm) {
            savePlaylistImage(getActivity(), bm, sd2 + "_other.png");
        }
    }
}
