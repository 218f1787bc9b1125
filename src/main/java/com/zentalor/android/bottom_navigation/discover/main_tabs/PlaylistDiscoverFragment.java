/*
 * Builds a discover screen with three sections, featured boards in a horizontal row and new and
 * popular playlists in vertical lists, filled from three server calls into static lists that
 * outlive the view. onCreateView binds views and adapters, then reuses the lists when all three
 * are non-empty or else starts loadAllSections, whose featured request chains the other two. Each
 * successful response sets a loaded flag and calls showContentIfLoaded, which swaps the shimmer
 * placeholder for the content once all three flags are true. Featured rows can follow a board, or
 * unfollow it after a confirmation dialog. Missing logos are downloaded by ImageLoadTask and
 * cached as PNG files.
 */
package com.zentalor.android.bottom_navigation.discover.main_tabs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.demo.MyScrollView;
import com.zentalor.android.common.GravitySnapHelper;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.holders.ChapterInfo;
import com.zentalor.android.holders.NoteInfo;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The view fields are only set inside bindViews, so loaders, shimmer helpers and adapters all need
 * onCreateView to have run; typefaceHelper must exist before bindViews because bindViews applies
 * fonts right away.
 */
public class PlaylistDiscoverFragment extends Fragment {

    FontHelper typefaceHelper;

    RecyclerView featuredRecycler, newRecycler, popularRecycler;
    AppHelper appUtils;

    TextView featuredTitle, newTitle, popularTitle;
    TextView newMoreButton, popularMoreButton;

    /**
     * These three lists are static, so they survive when the view is destroyed and rebuilt, and
     * that is what the reuse branch in onCreateView relies on. Each adapter holds the same list
     * object, so clearing or filling a list here changes what the adapter shows at its next notify
     * call.
     */
    public static ArrayList<ChapterInfo> featuredBoards = new ArrayList<>();
    public static ArrayList<NoteInfo> newPlaylists = new ArrayList<>();
    public static ArrayList<NoteInfo> popularPlaylists = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;

    private CustomProgressDialog loadDialog, followDialog;

    PlaylistAdapter newAdapter, popularAdapter;
    FeaturedBoardsAdapter featuredAdapter;

    private UserSession sessionManager;
    private HashMap<String, String> userPrefs;
    private String apiToken;
    private String accessToken;
    /**
     * Static, but rebuilt from the current context on every onCreateView, so the latest view
     * always replaces the instance used by callbacks.
     */
    private static ZentalorApi apiService;

    private Activity activity;
    private Context context;

    Dialog dialog;

    /**
     * Set to true by refreshData when a pull-to-refresh starts a reload.
     */
    boolean isRefreshing = false;
    MyScrollView scrollView;
    private LinearLayout popularPlaylistLayout, newPlaylistLayout, featuredPlaylistLayout;
    private ShimmerFrameLayout shimmerContainer;
    private LinearLayout allDataLayout;
    private CustomProgressDialog boardsDialog;
    /**
     * The three loaded flags form the gate read by showContentIfLoaded. Each is set by its own
     * successful response and cleared together by refreshData.
     */
    private boolean featuredLoaded = false;
    private boolean popularLoaded = false;
    private boolean newLoaded = false;
    /**
     * Allows a single automatic restart after a 401 or 403 on the featured call. It is cleared
     * again only when a featured response succeeds.
     */
    private boolean authRetried = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The rows' click handlers use both context and activity, and both come from getActivity
        // here.
        View rootView = inflater.inflate(R.layout.fragment_disc_playlist, container, false);
        context = getActivity();

        sessionManager = new UserSession(getActivity());
        // api_token is read once per view creation and passed to each loader. access_token is
        // re-read from the session before every request instead of using this copy.
        userPrefs = sessionManager.getUserData();
        apiToken = userPrefs.get("api_token");
        accessToken = userPrefs.get("access_token");
        apiService = RetrofitProvider.buildRetrofit(context).create(ZentalorApi.class);

        activity = getActivity();
        appUtils = new AppHelper(activity);
        typefaceHelper = new FontHelper(getActivity());
        // bindViews creates the adapters, so it has to run before the notify calls in the reuse
        // branch below.
        bindViews(rootView);
        loadDialog = new CustomProgressDialog(activity);
        // The data is reused only when all three lists hold rows. If any section came back empty,
        // for example a popular list of zero items, the next view creation reloads all three.
        if (popularPlaylists.size() > 0 && newPlaylists.size() > 0 && featuredBoards.size() > 0) {
            newAdapter.notifyDataSetChanged();
            popularAdapter.notifyDataSetChanged();
            featuredAdapter.notifyDataSetChanged();
            newMoreButton.setVisibility(View.VISIBLE);
            popularMoreButton.setVisibility(View.VISIBLE);
            featuredTitle.setVisibility(View.VISIBLE);
            newTitle.setVisibility(View.VISIBLE);
            popularTitle.setVisibility(View.VISIBLE);
            // The flags are set by hand because no response arrives on this path, and
            // showContentIfLoaded then reveals the content at once.
            featuredLoaded = true;
            newLoaded = true;
            popularLoaded = true;
            showContentIfLoaded();
        } else {
            // Leaves the flags false, so the content stays hidden until all three responses
            // succeed.
            loadAllSections();
        }

        newMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newPopBoardsScreen = new Intent(
                        getActivity(), Activity_NewPopularBoardsMore.class);
                // Both "more" buttons open the same activity, and the caller extra tells it which
                // list to show.
                newPopBoardsScreen.putExtra("caller", AppState.discPlaylistNewScreen);
                startActivity(newPopBoardsScreen);
            }
        });

        popularMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newPopBoardsScreen = new Intent(
                        getActivity(), Activity_NewPopularBoardsMore.class);
                newPopBoardsScreen.putExtra("caller", AppState.discPlaylistPopularScreen);
                startActivity(newPopBoardsScreen);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Sets the four colours that the pull-to-refresh spinner cycles through.
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        return rootView;
    }

    /**
     * Reloads every section from scratch when pulled. Offline, it only stops the spinner and shows
     * the no-connection toast, so the old lists stay on screen.
     */
    private void refreshData() {
        if (AppHelper.isNetworkConnected(getContext())) {
            isRefreshing = true;
            // Scrolling stays off until showContentIfLoaded turns it back on, which happens only
            // after all three sections have loaded.
            scrollView.setScrolling(false);
            newMoreButton.setVisibility(View.GONE);
            popularMoreButton.setVisibility(View.GONE);
            featuredTitle.setVisibility(View.GONE);
            newTitle.setVisibility(View.GONE);
            popularTitle.setVisibility(View.GONE);
            // The lists are cleared and the adapters notified before the requests go out, so no
            // stale rows show while the shimmer runs.
            featuredBoards.clear();
            newPlaylists.clear();
            popularPlaylists.clear();
            newAdapter.notifyDataSetChanged();
            popularAdapter.notifyDataSetChanged();
            featuredAdapter.notifyDataSetChanged();
            showShimmer();
            // The flags are reset before loadAllSections, so a response that arrives during this
            // reload is counted toward the new gate.
            featuredLoaded = false;
            newLoaded = false;
            popularLoaded = false;
            loadAllSections();
            // Keeps the spinner showing during the reload. showContentIfLoaded, a listed error
            // code or a failure stops it.
            swipeRefresh.setRefreshing(true);

        } else {
            swipeRefresh.setRefreshing(false);
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Only the featured request starts here; it chains the other two when it succeeds.
     */
    public void loadAllSections() {
        // A new progress dialog is created on each call, and the featured request is the only one
        // started from here.
        if (AppHelper.isNetworkConnected(activity)) {
            boardsDialog = new CustomProgressDialog(getActivity());
            loadFeaturedBoards(apiToken);
        } else {
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Sets the shimmer's animation and its visibility together. onResume and onPause change only
     * the animation.
     */
    public void showShimmer() {
        shimmerContainer.startShimmer();
        shimmerContainer.setVisibility(View.VISIBLE);
    }

    public void hideShimmer() {
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
    }

    /**
     * Does nothing until all three flags are true, so whichever response arrives last is the one
     * that shows the content, stops the spinner and allows scrolling again.
     */
    public void showContentIfLoaded() {
        if (featuredLoaded && newLoaded && popularLoaded) {
            allDataLayout.setVisibility(View.VISIBLE);
            shimmerContainer.stopShimmer();
            shimmerContainer.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            scrollView.setScrolling(true);
        }
    }

    /**
     * Binds every view, hides the titles and more buttons until data arrives, and wires the three
     * adapters to the static lists. It must run before any loader or shimmer call.
     */
    public void bindViews(View rootView) {

        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);

        newMoreButton = rootView.findViewById(R.id.txt_new_playlist_more);
        popularMoreButton = rootView.findViewById(R.id.txt_populer_playlist_more);

        //Titles
        featuredTitle = rootView.findViewById(R.id.txt_featured_playlist);
        newTitle = rootView.findViewById(R.id.txt_new_playlist);
        popularTitle = rootView.findViewById(R.id.txt_popular_playlist);

        popularPlaylistLayout = rootView.findViewById(R.id.linear_popular_playlist);
        newPlaylistLayout = rootView.findViewById(R.id.linear_new_playlist);
        featuredPlaylistLayout = rootView.findViewById(R.id.linear_featured_playlist);

        scrollView = rootView.findViewById(R.id.scrollView);

        // Titles and more buttons start hidden, and each loader shows its own pair only when its
        // response holds at least one row.
        newMoreButton.setVisibility(View.GONE);
        popularMoreButton.setVisibility(View.GONE);
        featuredTitle.setVisibility(View.GONE);
        newTitle.setVisibility(View.GONE);
        popularTitle.setVisibility(View.GONE);

        typefaceHelper.applySemiBoldFont(newMoreButton);
        typefaceHelper.applySemiBoldFont(popularMoreButton);
        typefaceHelper.applySemiBoldFont(featuredTitle);
        typefaceHelper.applySemiBoldFont(newTitle);
        typefaceHelper.applySemiBoldFont(popularTitle);

        featuredRecycler = rootView.findViewById(R.id.recyclerView_featured_playlist_one);

        newRecycler = rootView.findViewById(R.id.recyclerView_new_playlist_one);

        popularRecycler = rootView.findViewById(R.id.recyclerView_popular_playlist_one);

        // Nested scrolling is off for all three lists, so the outer scroll view handles vertical
        // drags and the inner lists lay out at full height.
        featuredRecycler.setNestedScrollingEnabled(false);
        newRecycler.setNestedScrollingEnabled(false);
        popularRecycler.setNestedScrollingEnabled(false);

        //featured Boards
        featuredAdapter = new FeaturedBoardsAdapter(getContext(), featuredBoards);
        // The featured list scrolls horizontally, and the snap helper below aligns the first
        // visible card to the start edge when a fling ends.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        featuredRecycler.setLayoutManager(mLayoutManager);

        final GravitySnapHelper mGravitySnapHelper = new GravitySnapHelper(Gravity.START);
        mGravitySnapHelper.attachToRecyclerView(featuredRecycler);


        // setHasFixedSize tells the list that adapter changes never alter its own size, which lets
        // it skip a layout pass.
        featuredRecycler.setHasFixedSize(true);
        // Turning off motion-event splitting keeps a second finger from sending touches to a
        // different card at the same time.
        featuredRecycler.setMotionEventSplittingEnabled(false);
        featuredRecycler.setNestedScrollingEnabled(false);

        featuredRecycler.setItemAnimator(new DefaultItemAnimator());
        featuredRecycler.setItemAnimator(new DefaultItemAnimator());
        featuredRecycler.setAdapter(featuredAdapter);

        //newupdated Playlists
        // vertical RecyclerView
        newAdapter = new PlaylistAdapter(getActivity(), newPlaylists);
        // The new and popular sections use vertical layout managers over separate adapters, but
        // both adapters are of the same PlaylistAdapter class.
        RecyclerView.LayoutManager newLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        newRecycler.setLayoutManager(newLayoutManager);
        newRecycler.setAdapter(newAdapter);

        //Popular Playlists
        popularAdapter = new PlaylistAdapter(getContext(), popularPlaylists);
        RecyclerView.LayoutManager popularLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        popularRecycler.setLayoutManager(popularLayoutManager);
        popularRecycler.setAdapter(popularAdapter);

        // followDialog is shared by the featured row's follow and unfollow flows, and each path
        // through them dismisses it.
        followDialog = new CustomProgressDialog(getActivity());

        // The shimmer and content container are bound last, so nothing above may touch them.
        shimmerContainer = rootView.findViewById(R.id.shimmer_view_container);

        allDataLayout = rootView.findViewById(R.id.linear_all_data);
    }

    //New and Updated Boards api
    private void loadNewPlaylists(String apiToken) {
        // Requests the new and updated list. It is called only from the featured success path,
        // never directly from onCreateView or refreshData.
        if (AppHelper.isNetworkConnected(activity)) {
            if (!isRefreshing) {
                isRefreshing = false;
            }
            // Re-reading access_token from the session means a token stored elsewhere since
            // onCreateView is used for this request.
            accessToken = sessionManager.getUserData().get("access_token");
            Call<JsonObject> call = apiService.getNewUpdatedBoards("No", "No", accessToken, apiToken);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull final Response<JsonObject> response) {
                    // The flag is set before the body is parsed. A response with status false or
                    // an empty data array still counts as loaded, so it does not block the content
                    // gate.
                    if (response.isSuccessful()) {
                        newLoaded = true;
                        showContentIfLoaded();
                        final JsonObject object = response.body().getAsJsonObject();
                        // When status is false, nothing is parsed and the list keeps its current
                        // contents, which is empty after a refresh.
                        boolean status = object.get("status").getAsBoolean();
                        if (status) {
                            JsonArray array = object.get("data").getAsJsonArray();
                            // An empty array hides the whole section and leaves the list
                            // untouched. A non-empty array replaces every row.
                            if (array.size() != 0) {
                                newPlaylists.clear();
                                for (int i = 0; i < array.size(); i++) {
                                    JsonObject dataObj = array.get(i).getAsJsonObject();
                                    NoteInfo noteInfo = new NoteInfo();
                                    // Every key read below must be present. Gson's get returns
                                    // null for a missing key, so the chained getAs call would
                                    // throw inside this callback.
                                    int index = dataObj.get("id").getAsInt();
                                    noteInfo.setIndex(index);
                                    // The board_owner value is kept as the note's count. The parse
                                    // is the same in both playlist loaders.
                                    int count = dataObj.get("board_owner").getAsInt();
                                    noteInfo.setCount(count);
                                    //Title
                                    String title = dataObj.get("board_name").getAsString();
                                    noteInfo.setTitle(title);
                                    //Url now kept as Thumbnail
                                    String thumbnail = dataObj.get("image").getAsString();
                                    noteInfo.setUrl(thumbnail);
                                    // The episode count is stored as text in category, and the
                                    // adapter later parses it as an integer.
                                    String category = dataObj.get("no_of_episodes").getAsString();
                                    noteInfo.setCategory(category);
                                    //SubTitle follower Count
                                    String subTitle = dataObj.get("no_of_follower").getAsString();
                                    noteInfo.setSubtitle(subTitle);
                                    //user Name
                                    String author = dataObj.get("name").getAsString();
                                    noteInfo.setAuthor(author);
                                    //user NickName
                                    String date = dataObj.get("username").getAsString();
                                    noteInfo.setDate(date);
                                    //Updated Date
                                    String updated = dataObj.get("last_updated").getAsString();
                                    noteInfo.setDescription(updated);
                                    //Follow Status
                                    String followStatus = dataObj.get("follow_status").getAsString();
                                    noteInfo.setSummary(followStatus);

                                    newPlaylists.add(noteInfo);
                                }
                                // The layout, the title and the more button are shown only here,
                                // so a section whose data array is empty keeps its title hidden.
                                newPlaylistLayout.setVisibility(View.VISIBLE);
                                newMoreButton.setVisibility(View.VISIBLE);
                                newTitle.setVisibility(View.VISIBLE);
                                newAdapter.notifyDataSetChanged();
                            } else {
                                newPlaylistLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        loadDialog.dismiss();
                        // Only the listed codes stop the spinner and hide the shimmer. Any other
                        // unsuccessful code leaves both running, with newLoaded still false.
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 ||
                                response.code() == 405 || response.code() == 422 || response.code() == 500 ||
                                response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                            swipeRefresh.setRefreshing(false);
                            hideShimmer();
                        }
                    }
                    // Runs on every response path, so the dialog is dismissed even when the branch
                    // above already did so.
                    loadDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    // A network failure hides the shimmer but leaves newLoaded false, so the
                    // content stays hidden until a later reload succeeds.
                    loadDialog.dismiss();
                    hideShimmer();
                }
            });

        } else {
            // Offline, it stops the spinner, warns and hides the shimmer, but leaves newLoaded
            // false.
            swipeRefresh.setRefreshing(false);
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
            hideShimmer();
        }
    }

    /**
     * Does the same as loadNewPlaylists for the popular endpoint. One difference: for the listed
     * error codes it hides the shimmer but does not stop the pull-to-refresh spinner.
     */
    private void loadPopularPlaylists(String apiToken) {
        if (AppHelper.isNetworkConnected(activity)) {

            accessToken = sessionManager.getUserData().get("access_token");
            Call<JsonObject> call = apiService.getPopularPlaylists("No", "No", accessToken, apiToken);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull final Response<JsonObject> response) {
                    // As in the new loader, success sets the flag before parsing, so an empty or
                    // false-status body still opens the content gate.
                    if (response.isSuccessful()) {
                        popularLoaded = true;
                        showContentIfLoaded();
                        final JsonObject object = response.body().getAsJsonObject();
                        boolean status = object.get("status").getAsBoolean();
                        if (status) {
                            JsonArray array = object.get("data").getAsJsonArray();
                            if (array.size() != 0) {
                                popularPlaylists.clear();
                                for (int i = 0; i < array.size(); i++) {
                                    JsonObject dataObj = array.get(i).getAsJsonObject();
                                    NoteInfo noteInfo = new NoteInfo();
                                    int index = dataObj.get("id").getAsInt();
                                    noteInfo.setIndex(index);
                                    int count = dataObj.get("board_owner").getAsInt();
                                    noteInfo.setCount(count);
                                    //Title
                                    String title = dataObj.get("board_name").getAsString();
                                    noteInfo.setTitle(title);
                                    //Url now kept as Thumbnail
                                    String thumbnail = dataObj.get("image").getAsString();
                                    noteInfo.setUrl(thumbnail);
                                    String category = dataObj.get("no_of_episodes").getAsString();
                                    noteInfo.setCategory(category);
                                    //SubTitle follower Count
                                    String subTitle = dataObj.get("no_of_follower").getAsString();
                                    noteInfo.setSubtitle(subTitle);
                                    //user Name
                                    String author = dataObj.get("name").getAsString();
                                    noteInfo.setAuthor(author);
                                    //user NickName
                                    String date = dataObj.get("username").getAsString();
                                    noteInfo.setDate(date);
                                    //Updated Date
                                    String updated = dataObj.get("last_updated").getAsString();
                                    noteInfo.setDescription(updated);
                                    //Follow Status
                                    String followStatus = dataObj.get("follow_status").getAsString();
                                    noteInfo.setSummary(followStatus);

                                    popularPlaylists.add(noteInfo);
                                }
                                popularPlaylistLayout.setVisibility(View.VISIBLE);
                                popularMoreButton.setVisibility(View.VISIBLE);
                                popularTitle.setVisibility(View.VISIBLE);
                                popularAdapter.notifyDataSetChanged();
                            } else {
                                // Hides only the popular section. The title and more button stay
                                // in whatever state bindViews or refreshData left them, which is
                                // hidden.
                                popularPlaylistLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        loadDialog.dismiss();
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 ||
                                response.code() == 405 || response.code() == 422 || response.code() == 500 ||
                                response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                            // Unlike the new loader's branch, this one leaves the spinner running.
                            hideShimmer();
                        }
                    }
                    loadDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    loadDialog.dismiss();
                    hideShimmer();
                }
            });

        } else {
            swipeRefresh.setRefreshing(false);
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
            hideShimmer();
        }
    }

    /**
     * Entry point of every load. It fills the featured list and, on any successful response,
     * starts the other two requests, so all three depend on this call reaching the server.
     */
    private void loadFeaturedBoards(final String apiToken) {
        if (AppHelper.isNetworkConnected(activity)) {
            accessToken = sessionManager.getUserData().get("access_token");
            Call<JsonObject> call = apiService.getFeaturedPlaylists("No", "No", accessToken, apiToken);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull final Response<JsonObject> response) {
                    // A successful featured response clears authRetried, so a later 401 or 403 can
                    // again trigger one automatic restart.
                    if (response.isSuccessful()) {
                        featuredLoaded = true;
                        authRetried = false;
                        showContentIfLoaded();
                        // showContentIfLoaded runs before the other two loaders start. On a first
                        // load it finds their flags false and does nothing.
                        final JsonObject object = response.body().getAsJsonObject();
                        boolean status = object.get("status").getAsBoolean();
                        Log.e("status123", status + "");
                        // New and popular playlists are requested only here, after the featured
                        // call succeeds. If the featured request fails, newLoaded and
                        // popularLoaded stay false and showContentIfLoaded never reveals
                        // allDataLayout.
                        loadNewPlaylists(apiToken);
                        // Both follow-up requests are queued together and may complete in either
                        // order. The gate in showContentIfLoaded does not depend on their order.
                        loadPopularPlaylists(apiToken);
                        if (status) {
                            JsonArray array = object.get("data").getAsJsonArray();
                            if (array.size() != 0) {
                                // The list is cleared only when the response holds rows, so an
                                // empty array keeps the previous featured rows but hides their
                                // layout.
                                featuredBoards.clear();
                                for (int i = 0; i < array.size(); i++) {
                                    JsonObject dataObj = array.get(i).getAsJsonObject();
                                    //id
                                    ChapterInfo chapterInfo = new ChapterInfo();
                                    // Fields are stored under other names here: the description
                                    // goes in url, follow_status in description and board_owner in
                                    // total, and the adapter reads them back from those fields.
                                    int id = dataObj.get("id").getAsInt();
                                    chapterInfo.setIndex(id);
                                    //Title
                                    String title = dataObj.get("board_name").getAsString();
                                    chapterInfo.setTitle(title);
                                    //image
                                    String imageUrl = dataObj.get("image").getAsString();
                                    chapterInfo.setThumbnail(imageUrl);
                                    //Board Description
                                    String boardDescription = dataObj.get("description").getAsString();
                                    chapterInfo.setUrl(boardDescription);
                                    // Follow Status
                                    String followStatus = dataObj.get("follow_status").getAsString();
                                    chapterInfo.setDescription(followStatus);
                                    // A total of 1 hides the follow menu and blocks following in
                                    // the click handler.
                                    int total = dataObj.get("board_owner").getAsInt();
                                    chapterInfo.setTotal(total);

                                    featuredBoards.add(chapterInfo);
                                }
                                featuredPlaylistLayout.setVisibility(View.VISIBLE);
                                featuredTitle.setVisibility(View.VISIBLE);
                                featuredAdapter.notifyDataSetChanged();
                            } else {
                                featuredPlaylistLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Unlike the new and popular loaders, this path does not dismiss the
                        // dialog again after the branch.
                        loadDialog.dismiss();
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 ||
                                response.code() == 405 || response.code() == 422 || response.code() == 500 ||
                                response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                            // 401 and 403 restart the whole load through refreshData once. That
                            // call clears all three lists and asks for featured boards again, using
                            // the stored apiToken and an access_token re-read from the session. Other
                            // listed codes show the status text instead.
                            if ((response.code() == 401 || response.code() == 403) && !authRetried) {
                                authRetried = true;
                                refreshData();
                            } else {
                                // Shows the HTTP status text, for example for a 500, or for a
                                // second 401 after the single automatic restart has been used.
                                appUtils.showToast(response.message() + "");
                            }
                            // Runs after refreshData on the retry path as well, so the shimmer
                            // that refreshData just showed is hidden again while the new featured
                            // request is in flight.
                            hideShimmer();
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    // A failure stops both indicators and leaves all three flags false, so the
                    // content is never revealed until the user pulls to refresh.
                    swipeRefresh.setRefreshing(false);
                    hideShimmer();
                }
            });

        } else {
            swipeRefresh.setRefreshing(false);
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
            hideShimmer();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //Featured Boards Adapter;
    class FeaturedBoardsAdapter extends RecyclerView.Adapter<FeaturedBoardsAdapter.FeaturedBoardViewHolder> {
        private final Context context;
        private final List<ChapterInfo> boards;
        /**
         * Holds only the cache file of the row most recently bound, and is overwritten on each
         * bind.
         */
        File cacheFile;

        private FeaturedBoardsAdapter(Context context, List<ChapterInfo> boards) {
            this.context = context;
            this.boards = boards;
        }

        @Override
        public int getItemCount() {
            return boards.size();
        }

        @Override
        public void onBindViewHolder(FeaturedBoardViewHolder holder, int position) {
            holder.bindHolder(position);
        }

        @Override
        public FeaturedBoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FeaturedBoardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.disc_featured_playlist_row, parent, false));
        }

        /**
         * Returns the same value for every position, so all rows share one view type and one
         * holder class.
         */
        @Override
        public int getItemViewType(int position) {
            return 2;
        }

        public class FeaturedBoardViewHolder extends RecyclerView.ViewHolder {

            final ImageView logo;
            final TextView title, description;
            final ImageView menu;
            final LinearLayout fullView;
            CardView appBar;

            FeaturedBoardViewHolder(View itemView) {
                super(itemView);
                logo = itemView.findViewById(R.id.imgV_playlistLogo);
                title = itemView.findViewById(R.id.txt_featured_playlist_name);
                description = itemView.findViewById(R.id.txt_featured_playlist_desc);
                menu = itemView.findViewById(R.id.imgV_Menu);
                fullView = itemView.findViewById(R.id.full_view);
                appBar = itemView.findViewById(R.id.appbar);

                typefaceHelper.applySansRegularFont(title);
                typefaceHelper.applySansRegularFont(description);
            }

            /**
             * Loads the logo from the cache or the network, sets the texts and the follow icon,
             * and wires the follow and open-details click handlers for this position.
             */
            public void bindHolder(final int position) {
                final ChapterInfo board = boards.get(position);
                String url = board.getThumbnail();
                // The cache key comes from the thumbnail path. If getFileNameFromPath returns K,
                // the cached file is playlist_image/K_other.png, the same name that ImageLoadTask
                // writes.
                String Url = appUtils.getFileNameFromPath(url);

                cacheFile = new File(getContext().getFilesDir() + "/playlist_image", Url + "_other.png");

                // On a cache miss, a download task is started to fill the cache, and an
                // ImageLoader is built for the logo view. Later binds of the same thumbnail then
                // read the saved PNG.
                if (!cacheFile.exists()) {
                    new ImageLoadTask().execute(url, Url + "");
                    ImageLoader imageLoader = new ImageLoader(context, url, logo, "200", "200", 0, 3);
                } else {
                    logo.setImageBitmap(appUtils.loadPlaylistImage(getContext(), Url + "_other.png"));
                }

                title.setText(board.getTitle());
                description.setText(board.getUrl());
                // The server's follow_status text picks the icon: the exact string "true" gives
                // the right-arrow drawable, and anything else gives the plus drawable.
                menu.setImageDrawable(
                        board.getDescription().equals("true") ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));

                // The read flag is recomputed from the description on every bind, so a flag
                // flipped by an earlier click that sent no request falls back to the server value
                // on rebind.
                if (board.getDescription().equals("true")) {
                    board.setRead(true);
                } else {
                    board.setRead(false);
                }

                menu.setBackground(board.isRead() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));

                // The progress dialog appears at the start of every click, and each branch below
                // either leads to a request or dismisses it.
                menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        followDialog.show();
                        // A board whose total is 1 cannot be followed, and a toast says so. Its
                        // menu is also hidden further down.
                        if (board.getTotal() != 1) {
                            // The flag is flipped before the connection check, so its new value
                            // chooses between the follow request and the unfollow confirmation.
                            board.setRead(!board.isRead());
                            if (board.isRead()) {
                                // Following is sent straight away, and followBoard updates the row
                                // at this position when the response arrives.
                                if (AppHelper.isNetworkConnected(getActivity())) {
                                    followBoard(apiToken, board.getIndex(), position);
                                } else {
                                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    followDialog.dismiss();
                                }
                            } else {
                                // Unfollowing goes through a confirmation dialog
                                if (AppHelper.isNetworkConnected(getActivity())) {
                                    followDialog.show();
                                    showUnfollowDialog(
                                            getResources().getString(R.string.unfollowBoardDialogTitleText),
                                            getResources().getString(R.string.unfollowBoardDialogDataText),
                                            board.getIndex(),
                                            board.getTitle(),
                                            getResources().getString(R.string.dialogOkCancelOkButtonTextYES),
                                            getResources().getString(R.string.dialogOkCancelCancelButtonText),
                                            position);
                                } else {
                                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    followDialog.dismiss();
                                }
                            }
                        } else {
                            // The toast uses a hard-coded English message, not a string resource.
                            Toast.makeText(context, "Cannot Follow Your Own Board", Toast.LENGTH_SHORT).show();
                            followDialog.dismiss();
                        }
                    }
                });
                // Visibility is set on every bind because recycled holders may have shown or
                // hidden the menu for a different board.
                menu.setVisibility(board.getTotal() == 1 ? View.GONE : View.VISIBLE);

                fullView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(activity)) {
                            // Opens the board's details screen with the board id, name and image
                            // link. The same extras are used by the playlist rows.
                            Intent playlist = new Intent(getActivity(), Activity_Playlist_Playlist_Details.class);
                            playlist.putExtra("ismyboard", false);
                            playlist.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            playlist.putExtra("Y", "N");
                            playlist.putExtra(AppState.playlistBoardIdExtra, board.getIndex());
                            playlist.putExtra(AppState.playlistBoardNameExtra, board.getTitle());
                            playlist.putExtra("playlistImageLink", board.getThumbnail());
                            // Started for a result with request code 201. The playlist rows use
                            // the same code, so a result cannot tell which section started it.
                            startActivityForResult(playlist, 201);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
            }
        }
    }

    //Playlist Adapter
    class PlaylistAdapter extends RecyclerView.Adapter {

        /**
         * Two view types: null entries map to viewTypeNull and others to viewTypeItem.
         * onCreateViewHolder inflates the same card for both.
         */
        private final int viewTypeItem = 0;
        private final int viewTypeNull = 1;
        private final Context context;
        private final List<NoteInfo> playlists;
        File cacheFile;

        private PlaylistAdapter(Context context, List<NoteInfo> playlists) {

            this.context = context;
            this.playlists = playlists;
        }

        @Override
        public int getItemViewType(int position) {
            // The loaders shown here never add null, so every row reports viewTypeItem.
            return (playlists.get(position) == null ? viewTypeNull : viewTypeItem);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row gets a PlaylistViewHolder whatever the view type, so the EmptyViewHolder
            // branch in onBindViewHolder is not reached from this method.
            return new PlaylistViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_new_popular_playlist, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Binding is skipped when the fragment is detached, because getResources and
            // getContext below need an attached fragment.
            if (isAdded()) {
                if (holder instanceof PlaylistViewHolder) {
                    final PlaylistViewHolder vh = (PlaylistViewHolder) holder;
                    // A null entry leaves the holder as it was, still showing the contents of any
                    // row it showed before.
                    final NoteInfo noteInfo = playlists.get(position);
                    if (noteInfo != null && vh != null) {

                        typefaceHelper.applySansRegularFont(vh.boardName);
                        typefaceHelper.applySemiBoldFont(vh.episodeCount);
                        typefaceHelper.applySemiBoldFont(vh.followCount);
                        typefaceHelper.applySansRegularFont(vh.dateUpdated);
                        typefaceHelper.applySemiBoldFont(vh.userName);
                        typefaceHelper.applySansRegularFont(vh.userNameBy);

                        // The cache lookup and download use the same scheme as the featured row,
                        // so a logo cached by either adapter serves both.
                        String url = noteInfo.getUrl();
                        String Url = appUtils.getFileNameFromPath(url);

                        cacheFile = new File(getContext().getFilesDir() + "/playlist_image", Url + "_other.png");

                        if (!cacheFile.exists()) {
                            new ImageLoadTask().execute(url, Url + "");
                            final ImageLoader instance = new ImageLoader(context, url, vh.logo, "200", "200", 0, 3);
                        } else {
                            vh.logo.setImageBitmap(appUtils.loadPlaylistImage(getContext(), Url + "_other.png"));
                        }
                        vh.boardName.setText(noteInfo.getTitle());
                        // The count is parsed as an integer, so "1" gives "1 EPISODE" and "3"
                        // gives "3 EPISODES". Text that is not a number throws
                        // NumberFormatException during binding.
                        if (Integer.parseInt(noteInfo.getCategory()) == 1) {
                            vh.episodeCount.setText(noteInfo.getCategory() + " EPISODE");
                        } else {
                            vh.episodeCount.setText(noteInfo.getCategory() + " EPISODES");
                        }
                        // The followers check compares strings, so only the exact text "1" is
                        // singular; "0" or "01" gives the plural.
                        if (noteInfo.getSubtitle().equals("1")) {
                            vh.followCount.setText(noteInfo.getSubtitle() + " FOLLOWER");
                        } else {
                            vh.followCount.setText(noteInfo.getSubtitle() + " FOLLOWERS");
                        }
                        // The description field holds the server's last_updated text, which is
                        // shown as it came, with no date formatting.
                        vh.dateUpdated.setText("Last updated on " + noteInfo.getDescription());
                        // The date field holds the username, as stored by the loaders.
                        vh.userName.setText(noteInfo.getDate());

                        // The action button always shows the same more icon.
                        vh.actionButton.setImageDrawable(getResources().getDrawable(R.drawable.more_black_48));

                        // The click listener is set on every bind, so a recycled holder never
                        // keeps a listener from an earlier row.
                        vh.actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                        // Returning false means the long press is not consumed, so the normal
                        // long-click handling still runs.
                        vh.boardCard.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                return false;
                            }
                        });

                        // The handler captures this row's NoteInfo, so tapping a recycled card
                        // opens the board it is showing now.
                        vh.boardCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (AppHelper.isNetworkConnected(activity)) {
                                    Intent playlist = new Intent(getActivity(), Activity_Playlist_Playlist_Details.class);
                                    playlist.putExtra("ismyboard", false);
                                    playlist.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                                    playlist.putExtra("Y", "N");
                                    playlist.putExtra(AppState.playlistBoardIdExtra, noteInfo.getIndex());
                                    playlist.putExtra(AppState.playlistBoardNameExtra, noteInfo.getTitle());
                                    playlist.putExtra("playlistImageLink", noteInfo.getUrl());
                                    startActivityForResult(playlist, 201);
                                } else {
                                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                }
                            }
                        });
                    }
                } else if (holder instanceof EmptyViewHolder) {
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so no null check is needed before calling notify on
            // this adapter.
            return playlists == null ? 0 : playlists.size();
        }

        /**
         * Binds every child view of a playlist card once, at creation, so onBindViewHolder only
         * sets their contents.
         */
        class PlaylistViewHolder extends RecyclerView.ViewHolder {

            final ImageView logo;
            final TextView boardName, episodeCount, followCount, dateUpdated;
            final ImageButton actionButton;
            final TextView userName, userNameBy;
            final RelativeLayout fullView;
            final CardView boardCard;
            final CardView appBar;

            PlaylistViewHolder(View itemView) {
                super(itemView);
                logo = itemView.findViewById(R.id.imgV_playlistLogo);
                boardName = itemView.findViewById(R.id.txt_boardName);
                episodeCount = itemView.findViewById(R.id.txt_board_episodeCount);
                followCount = itemView.findViewById(R.id.txt_board_followCount);
                dateUpdated = itemView.findViewById(R.id.txt_board_dateUpdated);
                actionButton = itemView.findViewById(R.id.imgB_actionBoard);
                userName = itemView.findViewById(R.id.txt_userName);
                userNameBy = itemView.findViewById(R.id.txt_userNameby);
                fullView = itemView.findViewById(R.id.relative_full);
                boardCard = itemView.findViewById(R.id.cardV_boards);
                appBar = itemView.findViewById(R.id.appbar);
            }
        }

        /**
         * Calls super with null. Constructing it would throw, since RecyclerView.ViewHolder
         * rejects a null itemView.
         */
        private class EmptyViewHolder extends RecyclerView.ViewHolder {
            protected EmptyViewHolder() {
                super(null);
            }
        }
    }

    //Follow A Playlist
    private void followBoard(String apiToken, int boardId, final int position) {
        // Sends the follow request for boardId. On success it updates the featured row at
        // position, the position captured when that row was bound.
        accessToken = sessionManager.getUserData().get("access_token");

        Call<JsonObject> call = apiService.followBoard(
                "No", "No", accessToken, apiToken, String.valueOf(boardId));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Both status branches mark the row as followed and show the server message. A
                // false status only moves the toast after the refresh.
                if (response.isSuccessful()) {
                    JsonObject follow = response.body();
                    assert follow != null;
                    // The body must contain status and message. A missing key makes get return
                    // null and the chained call throw.
                    boolean status = follow.get("status").getAsBoolean();
                    String message = follow.get("message").getAsString();
                    if (status) {
                        appUtils.showToast(message);
                        featuredBoards.get(position).setRead(true);
                        featuredBoards.get(position).setDescription("true");
                        featuredAdapter.notifyDataSetChanged();
                    } else {
                        featuredBoards.get(position).setRead(true);
                        featuredBoards.get(position).setDescription("true");
                        featuredAdapter.notifyDataSetChanged();
                        appUtils.showToast(message);
                    }

                    // The dialog is dismissed only if still showing, because the click flow may
                    // already have closed it.
                    if (followDialog.isShowing()) {
                        followDialog.dismiss();
                    }

                } else {
                    // For an unsuccessful response, only the dialog is dismissed. The row's icon
                    // then falls back to its stored description at the next bind.
                    if (followDialog.isShowing()) {
                        followDialog.dismiss();
                    }

                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 ||
                            response.code() == 405 || response.code() == 422 || response.code() == 500 ||
                            response.code() == 5000 || response.code() == 6000) {

                    } else {

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (followDialog.isShowing()) {
                    followDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the unfollow request and, on any successful response, marks the featured row at
     * position as not followed.
     */
    private void unfollowBoard(String apiToken, int boardId, final int position) {
        accessToken = sessionManager.getUserData().get("access_token");

        Call<JsonObject> call = apiService.unfollowBoard(
                "No", "No", accessToken, apiToken, String.valueOf(boardId));

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject follow = response.body();
                    assert follow != null;
                    boolean status = follow.get("status").getAsBoolean();
                    String message = follow.get("message").getAsString();
                    // Either status value sets read to false and description to "false", so the
                    // next bind shows the plus icon.
                    if (status) {
                        featuredBoards.get(position).setRead(false);
                        featuredBoards.get(position).setDescription("false");
                        featuredAdapter.notifyDataSetChanged();
                        appUtils.showToast(message);
                    } else {
                        featuredBoards.get(position).setRead(false);
                        featuredBoards.get(position).setDescription("false");
                        featuredAdapter.notifyDataSetChanged();
                        appUtils.showToast(message);
                    }
                } else {
                    // This path dismisses the list-loading dialog, not the follow dialog. The
                    // follow dialog is dismissed below on every response.
                    loadDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 ||
                            response.code() == 405 || response.code() == 422 || response.code() == 500 ||
                            response.code() == 5000 || response.code() == 6000) {

                    } else {

                    }
                }
                // Reached by both successful and unsuccessful responses.
                followDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

                followDialog.dismiss();
            }
        });
    }

    /**
     * Shows a confirmation dialog for unfollowing a featured board.
     *
     * @param dialogHeadingText    : Heading text, also shown before the board name
     * @param dialogDataText       : Body text
     * @param id                   : Id of the board
     * @param boardName            : Name of the board
     * @param dialogOkText         : OK Text
     * @param dialogCancelText     : Cancel Text
     * @param editOrDeleteSelector : Position of the board in the featured list
     */
    private void showUnfollowDialog(
            String dialogHeadingText,
            String dialogDataText,
            int id,
            String boardName,
            String dialogOkText,
            String dialogCancelText,
            final int editOrDeleteSelector) {

        // A new dialog is made on each call and stored in the shared field, which the OK and
        // Cancel handlers use to dismiss it.
        dialog = new Dialog(getActivity());
        // Whether a back press or an outside tap closes the dialog follows the
        // AppState.isAutoPlayEnabled flag.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        // Uses the layout for adding a new board. Its heading, data text and edit field are hidden
        // below, and its plain text view shows the question.
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView dialogOkCancelIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView dialogOkCancelHeadingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dialogOkCancelDataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText dialogEditText = dialog.findViewById(R.id.etAddNewBoard);
        TextView dialogOkButton = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView dialogCancelButton = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView dialogText = dialog.findViewById(R.id.txt_content);

        // Resource id 0 clears the icon image.
        dialogOkCancelIcon.setImageResource(0);
        dialogOkCancelHeadingText.setText(dialogHeadingText);
        dialogOkCancelDataText.setText(dialogDataText);
        dialogOkCancelHeadingText.setVisibility(View.GONE);
        dialogOkCancelDataText.setVisibility(View.GONE);
        dialogOkButton.setText(dialogOkText);
        dialogCancelButton.setText(dialogCancelText);
        typefaceHelper.applySemiBoldFont(dialogOkCancelHeadingText);
        typefaceHelper.applySansRegularFont(dialogOkCancelDataText);
        typefaceHelper.applySansRegularFont(dialogEditText);
        typefaceHelper.applySemiBoldFont(dialogOkButton);
        typefaceHelper.applySemiBoldFont(dialogCancelButton);
        typefaceHelper.applySansRegularFont(dialogText);

        // The hidden, disabled edit field still holds the question text, so the OK handler's
        // isEmpty check reads a field that already has text in it.
        dialogEditText.setText(dialogHeadingText + " " + featuredBoards.get(editOrDeleteSelector).getTitle() + "?");

        dialogEditText.setEnabled(false);
        dialogEditText.setBackground(null);
        dialogEditText.setVisibility(View.GONE);
        dialogText.setVisibility(View.VISIBLE);

        // The visible question adds a space before the question mark, unlike the edit field's
        // text.
        String text = dialogHeadingText + " " + featuredBoards.get(editOrDeleteSelector).getTitle() + " ?";
        Spannable spannable = new SpannableString(text);
        // Only the board name is coloured. With heading "Leave" (5 chars) and title "Jazz", the
        // text is "Leave Jazz ?" and the span runs from index 5 to 10, covering " Jazz" with its
        // leading space but not " ?".
        spannable.setSpan(
                new ForegroundColorSpan(Color.BLUE),
                dialogHeadingText.length(),
                (dialogHeadingText +
                        featuredBoards.get(editOrDeleteSelector).getTitle()).length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialogText.setText(spannable, TextView.BufferType.SPANNABLE);
        // Lets a long board name scroll inside the text view instead of being cut off.
        dialogText.setMovementMethod(new ScrollingMovementMethod());

        // Ok Clicked
        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the field were empty, the toast would ask for a board name, taken from the
                // add-board flow.
                if (appUtils.isEmpty(dialogEditText)) {
                    appUtils.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else {
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        // api_token is read from a fresh session here rather than from the
                        // fragment's field. id and the captured position pass to unfollowBoard.
                        UserSession sessionManager = new UserSession(getActivity());
                        HashMap<String, String> userPrefs = sessionManager.getUserData();
                        String apiToken = userPrefs.get("api_token");

                        // The dialog is dismissed right after the request is queued. The list
                        // updates later, when unfollowBoard's callback runs.
                        unfollowBoard(apiToken, id, editOrDeleteSelector);
                        dialog.dismiss();
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            }
        });

        // Cancel Clicked
        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling sends no request. The featured row's read flag, already flipped by
                // the menu click, falls back to the stored description at the next bind.
                dialog.dismiss();
            }
        });
        // The progress dialog shown by the menu click is closed before the confirmation appears,
        // so the two are never visible together.
        followDialog.dismiss();
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the animation restarts. Visibility is unchanged, so a shimmer hidden after loading
        // stays hidden.
        shimmerContainer.startShimmer();
    }

    @Override
    public void onPause() {
        // The animation is stopped before super.onPause.
        shimmerContainer.stopShimmer();
        super.onPause();
    }

    /**
     * Downloads one logo off the main thread and saves it to the PNG cache. It takes two
     * parameters: the image URL first, then the cache key.
     */
    class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Set in the background step and read in onPostExecute. AsyncTask makes writes in
         * doInBackground visible to onPostExecute.
         */
        String cacheKey = "";

        @Override
        protected Bitmap doInBackground(String... urls) {
            return loadBitmapTask(urls);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, so the PNG encoding and the file write happen there. A null
            // bitmap is ignored by savePlaylistImage.
            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String urlString, String cacheKey) {
            Bitmap bitmap = null;

            try {
                // The query adds fixed width and height parameters of 200 to the URL. Any
                // exception, including a bad URL or a failed connection, is printed and gives a
                // null bitmap.
                InputStream in = new URL(urlString + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected Bitmap loadBitmapTask(String... urls) {
            // Index 1 is the cache key and index 0 the URL, matching the order used by both
            // adapters' execute calls.
            cacheKey = urls[1];
            return downloadBitmap(urls[0], cacheKey);
        }

        protected void saveBitmap(Bitmap image) {
            // The file name is the key plus the suffix _other.png, the same name the adapters test
            // before downloading.
            savePlaylistImage(activity, image, cacheKey + "_other.png");
        }
    }

    /**
     * Writes the bitmap as a PNG into the playlist_image folder under the app's files directory.
     * Errors are printed, not thrown.
     */
    private void savePlaylistImage(Context context, Bitmap bitmap, String fileName) {
        try {
            // A failed download yields null, and in that case no file is created, so the next bind
            // tries the download again.
            if (bitmap == null) {
                return;
            }
            File path = new File(context.getFilesDir(), "playlist_image");
            // mkdirs does nothing when the folder already exists, so the call is made before every
            // save.
            path.mkdirs();

            FileOutputStream outputStream = new FileOutputStream(new File(path, fileName));
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
