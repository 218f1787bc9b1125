/*
 * Shows three lists of playlist boards on a discover tab: featured boards in a horizontal row, and
 * new and popular boards in vertical lists. The lists are fetched through Retrofit and kept in
 * static lists that outlive the fragment. onCreateView binds the views and then either redisplays
 * those cached lists or calls loadPlaylists, which requests the featured list first; the new and
 * popular requests start only after a featured response with a true status. Each successful
 * response sets its own loaded flag and calls finishLoadingIfDone, which swaps the shimmer
 * placeholder for the content once all three flags are set. Swipe-to-refresh clears everything and
 * repeats the chain, featured rows let the user follow a board or unfollow it after a confirmation
 * dialog, and row images come from a PNG cache in the app's files directory or are downloaded and
 * written there.
 */
package com.zentalor.android.bottom_navigation.discover.main_tabs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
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
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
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

public class SmartPlaylistFragment extends Fragment {

    /**
     * Static, so every instance shares one client, but onCreateView rebuilds it from the current
     * activity each time a view is created, so the latest instance's client is the one in use.
     */
    private static ZentalorApi apiService;
    private UserSession session;
    private AppHelper appHelper;

    private HashMap<String, String> user;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout dataAllLayout, boardPopularLayout, boardNewLayout, boardFeaturedLayout;
    TextView newMoreButton,popularMoreButton,featuredTitle,newTitle,popularTitle;
    RecyclerView featuredRecycler, popularRecycler, newRecycler;
    private Activity activity;
    MyScrollView scrollView;
    private CustomProgressDialog dialogProgress;
    private CustomProgressDialog dialogPlaylist;
    NewPopularPlaylistAdapter newPlaylistsAdapter, popularPlaylistsAdapter;
    FeaturedPlaylistAdapter featuredPlaylistAdapter;
    private CustomProgressDialog loadingIndicator;
    Dialog dialogNewPlaylist;
    FontHelper fontHelper;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Both tokens are read from UserSession when the view is created. The request methods reread
     * access_token from the session before each call, while apiToken keeps the value read here and
     * is passed along as the token argument.
     */
    private String apiToken, accessToken;
    /**
     * Static and public, so rows survive when the fragment is destroyed and recreated in the same
     * process. The adapters wrap these same list objects, which is why the code clears and refills
     * them in place instead of replacing them; a new list object would not reach the adapters.
     */
    public static ArrayList<ChapterInfo> featuredPlaylists = new ArrayList<>();
    public static ArrayList<NoteInfo> newPlaylists = new ArrayList<>();
    public static ArrayList<NoteInfo> popularPlaylists = new ArrayList<>();
    boolean isRefreshing = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smart_playlist, container, false);
        // The session has to be read before any request, because loadPlaylists below passes
        // apiToken straight into the featured request.
        session = new UserSession(getActivity());
        user = session.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        activity = getActivity();
        appHelper = new AppHelper(activity);
        fontHelper = new FontHelper(getActivity());
        // initViews needs fontHelper to be set already, since it applies fonts to the titles and
        // More buttons. The adapters it builds use appHelper when they bind rows, so appHelper is
        // also created first.
        initViews(view);
        loadingIndicator = new CustomProgressDialog(activity);

        // Cached lists are reused only when all three are non-empty. If the server once returned
        // an empty new list, newPlaylists stays empty, and every new instance of this fragment
        // goes back through loadPlaylists and the network.
        if (popularPlaylists.size() > 0 && newPlaylists.size() > 0 && featuredPlaylists.size() > 0) {
            newPlaylistsAdapter.notifyDataSetChanged();
            popularPlaylistsAdapter.notifyDataSetChanged();
            featuredPlaylistAdapter.notifyDataSetChanged();

            newMoreButton.setVisibility(View.VISIBLE);
            popularMoreButton.setVisibility(View.VISIBLE);
            featuredTitle.setVisibility(View.VISIBLE);
            newTitle.setVisibility(View.VISIBLE);
            popularTitle.setVisibility(View.VISIBLE);
            // Setting all three flags here lets the finishLoadingIfDone call below reveal
            // dataAllLayout and stop the shimmer at once, without waiting on any request.
            featuredLoaded = true;
            newLoaded = true;
            popularLoaded = true;
            finishLoadingIfDone();

        } else {
            loadPlaylists();
        }
        // Both More buttons start the same activity. They differ only in the caller extra, which
        // carries the new or the popular screen constant from AppState.
        newMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent moreScreen = new Intent(getActivity(), Activity_NewPopularSmartBoardsMore.class);
                moreScreen.putExtra("caller", AppState.discPlaylistNewScreen);
                startActivity(moreScreen);
            }
        });

        popularMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent moreScreen = new Intent(getActivity(), Activity_NewPopularSmartBoardsMore.class);
                moreScreen.putExtra("caller", AppState.discPlaylistPopularScreen);
                startActivity(moreScreen);
            }
        });

        // A swipe goes through refreshPage, which checks connectivity before it clears anything,
        // so an offline swipe leaves the current rows on screen.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPage();
            }
        });
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        return view;
    }

    /**
     * The order matters. The lists are cleared and the adapters notified before the flags are
     * reset and the load starts, so the old rows disappear and no earlier flag value can reveal
     * the layout on the first response. Scrolling stays disabled until finishLoadingIfDone or
     * hideShimmer turns it back on.
     */
    private void refreshPage() {
        if (AppHelper.isNetworkConnected(getContext())) {
            scrollView.setScrolling(false);
            isRefreshing = true;
            newMoreButton.setVisibility(View.GONE);
            popularMoreButton.setVisibility(View.GONE);
            featuredTitle.setVisibility(View.GONE);
            newTitle.setVisibility(View.GONE);
            popularTitle.setVisibility(View.GONE);
            featuredPlaylists.clear();
            newPlaylists.clear();
            popularPlaylists.clear();
            newPlaylistsAdapter.notifyDataSetChanged();
            popularPlaylistsAdapter.notifyDataSetChanged();
            featuredPlaylistAdapter.notifyDataSetChanged();
            showShimmer();
            featuredLoaded = false;
            newLoaded = false;
            popularLoaded = false;
            loadPlaylists();
            refreshLayout.setRefreshing(true);

        } else {
            // SwipeRefreshLayout turns its spinner on by itself when the user swipes, so the
            // offline branch has to stop it explicitly.
            refreshLayout.setRefreshing(false);
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Starts only the featured request. loadFeaturedPlaylists starts the other two from its
     * success callback, so the new and popular lists never load unless the featured request
     * succeeds with a true status.
     */
    public void loadPlaylists() {

        if (AppHelper.isNetworkConnected(activity)) {

            dialogPlaylist = new CustomProgressDialog(getActivity());
            this.loadFeaturedPlaylists(apiToken);
        } else {
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }


    /**
     * showShimmer marks the start of a load. hideShimmer ends a load that failed: it also turns
     * scrolling back on after refreshPage disabled it, but it does not touch dataAllLayout, so the
     * content stays hidden.
     */
    public void showShimmer() {
        mShimmerViewContainer.startShimmer();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
    }

    public void hideShimmer() {
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
        scrollView.setScrolling(true);
    }

    /**
     * These three flags gate finishLoadingIfDone. The content layout appears, scrolling is
     * re-enabled and the refresh spinner stops only when all three are true. Each flag is set by a
     * successful HTTP response to its own request, or by onCreateView when all three cached lists
     * are filled, and refreshPage resets all three before reloading.
     */
    private boolean featuredLoaded = false;
    private boolean popularLoaded = false;
    private boolean newLoaded = false;
    /**
     * Limits the 401/403 handling in loadFeaturedPlaylists to one refreshPage per run of auth
     * failures. A successful featured response clears it, so a later auth failure gets one retry
     * of its own.
     */
    private boolean authRetried = false;

    /**
     * Called after each of the three responses, so whichever arrives last does the reveal. On a
     * fresh fragment instance with the static lists already filled, onCreateView sets all three
     * flags first, so its call reveals the cached content.
     */
    public void finishLoadingIfDone() {
        if (featuredLoaded && newLoaded && popularLoaded) {
            // Of all the shown code, only this method makes dataAllLayout visible. Error paths
            // stop the shimmer through hideShimmer but never reach this line.
            dataAllLayout.setVisibility(View.VISIBLE);
            mShimmerViewContainer.stopShimmer();
            mShimmerViewContainer.setVisibility(View.GONE);
            scrollView.setScrolling(true);
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Looks up the views, hides the section titles and More buttons until data arrives, and
     * connects each RecyclerView to an adapter over the static list it displays. After this runs,
     * a clear or add on a static list followed by notifyDataSetChanged is enough to update its
     * rows.
     */
    public void initViews(View view) {
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        newMoreButton = view.findViewById(R.id.txt_new_playlist_more);
        popularMoreButton = view.findViewById(R.id.txt_populer_playlist_more);
        featuredTitle = view.findViewById(R.id.txt_featured_playlist);
        newTitle = view.findViewById(R.id.txt_new_playlist);
        popularTitle = view.findViewById(R.id.txt_popular_playlist);
        boardPopularLayout = view.findViewById(R.id.linear_popular_playlist);
        boardNewLayout = view.findViewById(R.id.linear_new_playlist);
        boardFeaturedLayout = view.findViewById(R.id.linear_featured_playlist);
        scrollView = view.findViewById(R.id.scrollView);
        // Each response handler makes its own title and More button visible again once its list
        // has rows.
        newMoreButton.setVisibility(View.GONE);
        popularMoreButton.setVisibility(View.GONE);
        featuredTitle.setVisibility(View.GONE);
        newTitle.setVisibility(View.GONE);
        popularTitle.setVisibility(View.GONE);
        fontHelper.applySemiBoldFont(newMoreButton);
        fontHelper.applySemiBoldFont(popularMoreButton);
        fontHelper.applySemiBoldFont(featuredTitle);
        fontHelper.applySemiBoldFont(newTitle);
        fontHelper.applySemiBoldFont(popularTitle);

        featuredRecycler = view.findViewById(R.id.recyclerView_featured_playlist_one);
        newRecycler = view.findViewById(R.id.recyclerView_new_playlist_one);
        popularRecycler = view.findViewById(R.id.recyclerView_popular_playlist_one);

        // With nested scrolling off, these recyclers do not hand scroll deltas to a scrolling
        // parent. Vertical scrolling is left to the outer MyScrollView, whose setScrolling flag
        // the load methods turn off and on.
        featuredRecycler.setNestedScrollingEnabled(false);
        newRecycler.setNestedScrollingEnabled(false);
        popularRecycler.setNestedScrollingEnabled(false);

        // featured board adapter
        featuredPlaylistAdapter = new FeaturedPlaylistAdapter(getContext(), featuredPlaylists);
        // The featured row scrolls horizontally, and a GravitySnapHelper set to Gravity.START is
        // attached to it.
        LinearLayoutManager verticalMmanager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        featuredRecycler.setLayoutManager(verticalMmanager);
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(featuredRecycler);
        // Fixed size tells RecyclerView that adapter changes don't change the recycler's own
        // dimensions, so a data change does not request a layout of its parent.
        featuredRecycler.setHasFixedSize(true);
        // With motion event splitting off, a multi-touch gesture goes to a single child, so two
        // cards can't take touches at the same time.
        featuredRecycler.setMotionEventSplittingEnabled(false);
        featuredRecycler.setNestedScrollingEnabled(false);
        featuredRecycler.setItemAnimator(new DefaultItemAnimator());
        featuredRecycler.setAdapter(featuredPlaylistAdapter);

        // new adapter
        newPlaylistsAdapter = new NewPopularPlaylistAdapter(getActivity(), newPlaylists);
        LinearLayoutManager recyclerLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        newRecycler.setLayoutManager(recyclerLayout);
        newRecycler.setAdapter(newPlaylistsAdapter);

        // popular adapter
        popularPlaylistsAdapter = new NewPopularPlaylistAdapter(getContext(), popularPlaylists);
        LinearLayoutManager recyclerLayout2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        popularRecycler.setLayoutManager(recyclerLayout2);
        popularRecycler.setAdapter(popularPlaylistsAdapter);

        // One spinner shared by the follow and unfollow flows. A featured row's click shows it,
        // and whichever branch that click takes is responsible for dismissing it.
        dialogProgress = new CustomProgressDialog(getActivity());

        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        dataAllLayout = view.findViewById(R.id.linear_all_data);
        dataAllLayout = view.findViewById(R.id.linear_all_data);


    }

    /**
     * Requests the new boards. It runs only from the featured success path, so tokenID is the same
     * apiToken the featured call used. A successful HTTP response sets newLoaded before the body
     * is read, so this list counts as loaded even when status is false or data is empty.
     */
    private void loadNewPlaylists(String tokenID) {

        if (AppHelper.isNetworkConnected(activity)) {
            dialogPlaylist = new CustomProgressDialog(getActivity());
            if (!isRefreshing) {
                isRefreshing = false;
            }
            // Rereading the session here picks up an access token stored after onCreateView ran.
            accessToken = session.getUserData().get("access_token");
            Call call = apiService.getNewPlaylists("No", "No", accessToken, tokenID);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        // The flag and the reveal check run before parsing. Retrofit delivers this
                        // callback on the main thread, so when this is the last of the three
                        // responses, the rows are still filled inside the same callback, before
                        // the next frame is drawn.
                        newLoaded = true;
                        finishLoadingIfDone();
                        JsonObject obj = response.body().getAsJsonObject();
                        boolean status = obj.get("status").getAsBoolean();
                        if (status) {
                            JsonArray data = obj.get("data").getAsJsonArray();
                            // The list is cleared only when data has items. With an empty array
                            // the whole section is hidden and newPlaylists keeps what it held,
                            // which after refreshPage is nothing.
                            if (data.size() != 0) {
                                newPlaylists.clear();
                                for (int i = 0; i < data.size(); i++) {
                                    // Every element must carry each key read below: JsonObject.get
                                    // returns null for a missing key, and the getAs call on that
                                    // null then throws. NoteInfo setters are reused as slots: url
                                    // holds the image link, category the episode count, subtitle
                                    // the follower count, date the username, and description the
                                    // last update.
                                    JsonObject pObj = data.get(i).getAsJsonObject();

                                    NoteInfo note = new NoteInfo();
                                    note.setIndex(pObj.get("id").getAsInt());
                                    note.setCount(pObj.get("board_owner").getAsInt());
                                    note.setTitle(pObj.get("board_name").getAsString());
                                    note.setUrl(pObj.get("image").getAsString());//image
                                    note.setCategory(pObj.get("no_of_episodes").getAsString());
                                    note.setSubtitle(pObj.get("no_of_follower").getAsString());
                                    note.setAuthor(pObj.get("name").getAsString());
                                    note.setDate(pObj.get("username").getAsString());
                                    note.setDescription(pObj.get("last_updated").getAsString());
                                    note.setSummary(pObj.get("follow_status").getAsString());
                                    newPlaylists.add(note);

                                }
                                newMoreButton.setVisibility(View.VISIBLE);
                                newTitle.setVisibility(View.VISIBLE);
                                newPlaylistsAdapter.notifyDataSetChanged();
                            } else {
                                boardNewLayout.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // An HTTP error stops the spinner and the shimmer and turns scrolling back
                        // on, but newLoaded stays false, so dataAllLayout stays hidden for this
                        // load.
                        loadingIndicator.dismiss();
                        refreshLayout.setRefreshing(false);
                        hideShimmer();

                        switch (response.code()) {
                            case 401:
                                break;

                            case 403:
                                break;

                            default:
                                break;

                            case 404:
                                break;

                            case 405:
                                break;

                            case 422:
                                break;

                            case 500:
                                break;
                            case 5000:
                                break;
                            case 6000:
                                break;

                        }
                    }
                    loadingIndicator.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> apiCall, @NonNull Throwable t) {
                    // A network or conversion failure ends the load the same way an HTTP error
                    // does, with newLoaded left false.
                    loadingIndicator.dismiss();
                    refreshLayout.setRefreshing(false);
                    hideShimmer();
                }
            });
        } else {
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Mirrors loadNewPlaylists for the popular list, with the same key-to-slot mapping and the
     * same handling of an empty data array. Its error branch is narrower: only the listed codes
     * stop the spinner and the shimmer.
     */
    private void loadPopularPlaylists(String tokenID) {

        if (AppHelper.isNetworkConnected(activity)) {
            accessToken = session.getUserData().get("access_token");
            Call call = apiService.getPopularPlaylists("No", "No", accessToken, tokenID);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        popularLoaded = true;
                        finishLoadingIfDone();
                        JsonObject obj = response.body().getAsJsonObject();
                        boolean status = obj.get("status").getAsBoolean();
                        if (status) {
                            JsonArray data = obj.get("data").getAsJsonArray();
                            if (data.size() != 0) {
                                popularPlaylists.clear();
                                for (int i = 0; i < data.size(); i++) {
                                    JsonObject Obj = data.get(i).getAsJsonObject();//new board

                                    NoteInfo note = new NoteInfo();
                                    note.setIndex(Obj.get("id").getAsInt());
                                    note.setCount(Obj.get("board_owner").getAsInt());
                                    note.setTitle(Obj.get("board_name").getAsString());
                                    note.setUrl(Obj.get("image").getAsString());//image
                                    note.setCategory(Obj.get("no_of_episodes").getAsString());
                                    note.setSubtitle(Obj.get("no_of_follower").getAsString());
                                    note.setAuthor(Obj.get("name").getAsString());
                                    note.setDate(Obj.get("username").getAsString());
                                    note.setDescription(Obj.get("last_updated").getAsString());
                                    note.setSummary(Obj.get("follow_status").getAsString());
                                    popularPlaylists.add(note);
                                }
                                popularMoreButton.setVisibility(View.VISIBLE);
                                popularTitle.setVisibility(View.VISIBLE);
                                popularPlaylistsAdapter.notifyDataSetChanged();
                            } else {
                                boardPopularLayout.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        loadingIndicator.dismiss();

                        // A code that is not listed, such as 502, falls to default. In that case
                        // the spinner and the shimmer keep running and scrolling stays disabled.
                        switch (response.code()) {
                            case 401:
                            case 403:
                            case 404:
                            case 405:
                            case 422:
                            case 500:
                            case 5000:
                            case 6000:
                            case 429:
                                refreshLayout.setRefreshing(false);
                                hideShimmer();
                                break;

                            default:
                                break;
                        }
                    }
                    loadingIndicator.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> apiCall, @NonNull Throwable t) {
                    loadingIndicator.dismiss();
                    refreshLayout.setRefreshing(false);
                    hideShimmer();
                }
            });
        } else {
            // Offline, this method ends the load at once. loadNewPlaylists, by contrast, only
            // shows the toast in its offline branch.
            refreshLayout.setRefreshing(false);
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
            hideShimmer();
        }
    }

    /**
     * First request of the chain, and the only one loadPlaylists starts. On a true status it
     * queues the new and popular requests before parsing its own data; their callbacks arrive
     * later on the main thread, so featuredPlaylists is already filled by then. A false status
     * ends the chain with featuredLoaded set and the other two flags still false.
     */
    private void loadFeaturedPlaylists(String tokenID) {

        if (AppHelper.isNetworkConnected(activity)) {
            accessToken = session.getUserData().get("access_token");
            Call call = apiService.getFeaturedPlaylists("No", "No", accessToken, tokenID);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        featuredLoaded = true;
                        // A success clears authRetried so that the next 401 or 403 gets its own
                        // retry.
                        authRetried = false;
                        finishLoadingIfDone();

                        JsonObject obj = response.body().getAsJsonObject();
                        boolean status = obj.get("status").getAsBoolean();
                        if (status) {
                            // Both requests reuse the same tokenID this call received, so all
                            // three lists load with the same apiToken.
                            loadNewPlaylists(tokenID);
                            loadPopularPlaylists(tokenID);
                            JsonArray data = obj.get("data").getAsJsonArray();

                            if (data.size() != 0) {
                                featuredPlaylists.clear();
                                for (int i = 0; i < data.size(); i++) {
                                    // ChapterInfo slots: thumbnail holds the image link, url holds
                                    // the board description text, description holds the
                                    // follow_status string and total holds board_owner.
                                    // bindFeaturedRow compares description with "true" and hides
                                    // the follow icon when total is 1.
                                    JsonObject jObj = data.get(i).getAsJsonObject();//new board

                                    ChapterInfo pInfo = new ChapterInfo();
                                    pInfo.setIndex(jObj.get("id").getAsInt());
                                    pInfo.setTitle(jObj.get("board_name").getAsString());
                                    pInfo.setThumbnail(jObj.get("image").getAsString());//image
                                    pInfo.setUrl(jObj.get("description").getAsString());
                                    pInfo.setDescription(jObj.get("follow_status").getAsString());
                                    pInfo.setTotal(jObj.get("board_owner").getAsInt());
                                    featuredPlaylists.add(pInfo);
                                }
                                popularMoreButton.setVisibility(View.VISIBLE);
                                featuredTitle.setVisibility(View.VISIBLE);
                                featuredPlaylistAdapter.notifyDataSetChanged();
                            } else {
                                boardFeaturedLayout.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // Every HTTP error stops the pull spinner first. In the retry case
                        // refreshPage turns the spinner back on and shows the shimmer, and the
                        // hideShimmer call after it then hides that shimmer again.
                        refreshLayout.setRefreshing(false);
                        switch (response.code()) {
                            case 401:
                            case 403:
                                // A 401 or 403 restarts the whole refresh once, which sends the
                                // featured request again. Another one before a featured load
                                // succeeds ends the load like the other codes.
                                if (!authRetried) {
                                    authRetried = true;
                                    refreshPage();
                                }
                                hideShimmer();
                                break;

                            case 404:
                            case 405:
                            case 422:
                            case 500:
                            case 5000:
                            case 6000:
                            case 429:
                                // These codes end the load with featuredLoaded false, so the new
                                // and popular requests never start and the content stays hidden
                                // until the user refreshes.
                                hideShimmer();
                                break;

                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> apiCall, @NonNull Throwable t) {
                    // A transport failure is not retried. The load ends with the content hidden
                    // and featuredLoaded left false.
                    refreshLayout.setRefreshing(false);
                    hideShimmer();
                }
            });
        } else {
            refreshLayout.setRefreshing(false);
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
            hideShimmer();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Follows the board with id i and marks featured row p as followed. p must still index
     * featuredPlaylists when the response arrives. With either status the row's description is set
     * to "true", which bindFeaturedRow reads back as followed; only a true status also sets
     * AppState.isFirstLaunch. The server's message is shown as a toast in both cases.
     */
    private void followBoard(String t, int i, int p) {
        accessToken = session.getUserData().get("access_token");
        Call call = apiService.followBoard("No","No",accessToken, t, String.valueOf(i));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject obj = response.body();
                    assert obj != null;
                    boolean status = obj.get("status").getAsBoolean();
                    String message = obj.get("message").getAsString();
                    if (status) {
                        AppState.isFirstLaunch = true;
                        appHelper.showToast(message);
                        featuredPlaylists.get(p).setRead(true);
                        featuredPlaylists.get(p).setDescription("true");
                        featuredPlaylistAdapter.notifyDataSetChanged();
                    } else {
                        featuredPlaylists.get(p).setRead(true);
                        featuredPlaylists.get(p).setDescription("true");
                        featuredPlaylistAdapter.notifyDataSetChanged();
                        appHelper.showToast(message);
                    }
                    // dialogProgress was shown by the row click and is dismissed on every response
                    // and on failure. The read flag flipped by that click lasts only until the
                    // row's next bind, which recomputes it from description.
                    if (dialogProgress.isShowing()) {
                        dialogProgress.dismiss();
                    }
                } else {
                    if (dialogProgress.isShowing()) {
                        dialogProgress.dismiss();
                    }

                    switch (response.code()) {
                        case 401:
                            break;

                        case 403:
                            break;

                        default:
                            break;

                        case 404:
                            break;

                        case 405:
                            break;

                        case 422:
                            break;

                        case 500:
                            break;
                        case 5000:
                            break;
                        case 6000:
                            break;

                    }
                }
            }


            @Override
            public void onFailure(@NonNull Call<JsonObject> apiCall, @NonNull Throwable t) {

                if (dialogProgress.isShowing()) {
                    dialogProgress.dismiss();
                }
            }
        });
    }

    /**
     * Counterpart of followBoard. With either status, row p's description becomes "false", so the
     * next bind shows the plus icon again. dialogProgress is dismissed after every response and on
     * failure, although showConfirmDialog has already dismissed it before this request is queued.
     */
    private void unfollowBoard(String t, int i, int p) {
        accessToken = session.getUserData().get("access_token");
        Call call = apiService.unfollowBoard("No","No",accessToken, t, String.valueOf(i));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject obj = response.body();
                    assert obj != null;
                    boolean status = obj.get("status").getAsBoolean();
                    String message = obj.get("message").getAsString();
                    if (status) {
                        featuredPlaylists.get(p).setRead(false);
                        featuredPlaylists.get(p).setDescription("false");
                        featuredPlaylistAdapter.notifyDataSetChanged();
                        appHelper.showToast(message);
                    } else {
                        featuredPlaylists.get(p).setRead(false);
                        featuredPlaylists.get(p).setDescription("false");
                        featuredPlaylistAdapter.notifyDataSetChanged();
                        appHelper.showToast(message);
                    }

                } else {
                    dialogProgress.dismiss();
                    switch (response.code()) {
                        case 401:
                            break;

                        case 403:
                            break;

                        default:
                            break;

                        case 404:
                            break;

                        case 405:
                            break;

                        case 422:
                            break;

                        case 500:
                            break;
                        case 5000:
                            break;
                        case 6000:
                            break;
                    }
                }
                dialogProgress.dismiss();
            }


            @Override
            public void onFailure(@NonNull Call<JsonObject> apiCall, @NonNull Throwable th) {

                dialogProgress.dismiss();
            }
        });
    }


    /**
     * Builds the unfollow confirmation. The board title comes from featuredPlaylists at position,
     * not from boardName. Only the heading is shown, with the title highlighted, and dataText
     * goes into a hidden view.
     */
    private void showConfirmDialog(String heading, String dataText, final int index, final String boardName,
                                   String okText, String cancelText, final int position) {
        dialogNewPlaylist = new Dialog(getActivity());
        // Whether a back press or an outside touch closes the dialog is taken from
        // AppState.isAutoPlayEnabled.
        dialogNewPlaylist.setCancelable(AppState.isAutoPlayEnabled);
        dialogNewPlaylist.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        ImageView icon = dialogNewPlaylist.findViewById(R.id.ivDialogOkCancelIcon);
        final TextView headingText = dialogNewPlaylist.findViewById(R.id.tvDialogOkCancelHeadingText);
        final TextView dataTextView = dialogNewPlaylist.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText editText = dialogNewPlaylist.findViewById(R.id.etAddNewBoard);
        TextView okButton = dialogNewPlaylist.findViewById(R.id.tvDialogOkCancelOk);
        TextView cancelButton = dialogNewPlaylist.findViewById(R.id.tvDialogOkCancelCancel);
        final TextView content = dialogNewPlaylist.findViewById(R.id.txt_content);

        // Resource id 0 leaves the icon view with no image.
        icon.setImageResource(0);
        headingText.setText(heading);
        dataTextView.setText(dataText);

        headingText.setVisibility(View.GONE);
        dataTextView.setVisibility(View.GONE);
        okButton.setText(okText);
        cancelButton.setText(cancelText);

        fontHelper.applySemiBoldFont(headingText);
        fontHelper.applySansRegularFont(dataTextView);
        fontHelper.applySansRegularFont(editText);
        fontHelper.applySemiBoldFont(okButton);
        fontHelper.applySemiBoldFont(cancelButton);
        fontHelper.applySansRegularFont(content);

        // The question is also written into editText, which is disabled and hidden, so the user
        // can't edit it. This text is what the OK handler checks before it sends the unfollow.
        editText.setText(heading + " " + featuredPlaylists.get(position).getTitle() + "?");
        editText.setEnabled(false);
        editText.setBackground(null);
        editText.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        // Unlike the editText copy, this string has a space before the question mark, which the
        // span length arithmetic below counts.
        String text1 = heading + " " + featuredPlaylists.get(position).getTitle() + " " + "?";

        Spannable s = new SpannableString(text1);
        // The blue span starts where heading ends and ends one past heading plus the title,
        // so it covers the space and the title. With an 8-character heading and a 4-character
        // title, text1 is 15 characters long and the span is [8, 13).
        s.setSpan(new ForegroundColorSpan(Color.BLUE), heading.length(), heading.concat(featuredPlaylists.get(position).getTitle()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        content.setText(s, TextView.BufferType.SPANNABLE);
        // ScrollingMovementMethod lets a long title scroll inside content instead of being cut
        // off.
        content.setMovementMethod(new ScrollingMovementMethod());

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appHelper.isEmpty(editText)) {
                    appHelper.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else {
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        // The token is read fresh from the session instead of using the field. The
                        // dialog closes as soon as the request is queued; offline, it stays open
                        // and a toast is shown.
                        String apiToken = new UserSession(getActivity()).getUserData().get("api_token");
                        unfollowBoard(apiToken, index, position);
                        dialogNewPlaylist.dismiss();
                    } else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNewPlaylist.dismiss();
            }
        });
        // The row click had shown dialogProgress. It is dismissed here so that only the
        // confirmation dialog is on screen.
        dialogProgress.dismiss();
        dialogNewPlaylist.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only the animation. Visibility is not changed here, so a container already set
        // to GONE stays hidden.
        mShimmerViewContainer.startShimmer();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmer();
        super.onPause();
    }

    //new image download
    private void saveImageToFile(Context context, Bitmap image, String fileName) {
        if (image == null) {
            return;
        }
        try {
            File myDir = new File(context.getFilesDir(), "playlist_image");
            myDir.mkdirs();

            File file = new File(myDir, fileName);
            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one image and caches it. params[0] is the link and params[1] the base name, so
     * execute(link, name) ends as name_other.png in playlist_image, the exact path the adapters
     * test with File.exists. uuid_img is set in doInBackground and read in onPostExecute, which
     * AsyncTask runs afterwards.
     */
    class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
        String uuid_img = "";

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params); // return the Bitmap.
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            this.saveBitmap(bitmap); // save the Bitmap to directory.
        }

        // load the Bitmap as an input stream.
        private Bitmap
        loadBitmap(String... params) {
            Bitmap bitmap = null;
            this.uuid_img = params[1];
            try {
                // Asks for a 200 by 200 image through query parameters appended to the link. Any
                // error leaves bitmap null, and saveImageToFile returns early on null, so nothing
                // is written.
                InputStream in = new URL(params[0]+"?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveImageToFile(activity, bitmap, this.uuid_img + "_other.png");
        }
    }


    /**
     * Binds featured boards to cards. Every row uses one layout, so getItemViewType returns a
     * constant and onCreateViewHolder needs no branch.
     */
    class FeaturedPlaylistAdapter extends RecyclerView.Adapter {

        private final List<ChapterInfo> items;
        private final Context context;
        File f;

        private FeaturedPlaylistAdapter(Context context, List<ChapterInfo> list) {
            this.context = context;
            this.items = list;
        }

        @Override
        public int getItemViewType(int position) {
            return 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFeaturedHolder(parent, viewType);
        }

        public FeaturedViewHolder createFeaturedHolder(ViewGroup parent, int viewType) {

            int layout = R.layout.disc_featured_playlist_row;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new FeaturedViewHolder(view);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindFeaturedRow((FeaturedViewHolder) holder, position);
        }

        public void bindFeaturedRow(final FeaturedViewHolder holder, final int position) {
            final ChapterInfo chInfo = items.get(position);
            String imageLink = chInfo.getThumbnail();
            String imageName = appHelper.getFileNameFromPath(imageLink);
            // The cache name is appHelper.getFileNameFromPath of the image link plus _other.png,
            // the same name ImageDownloadTask is given when it saves.
            f = new File(getContext().getFilesDir() + "/playlist_image", imageName + "_other.png");

            // On a cache miss the image is queued for caching and also loaded directly into the
            // view by ImageLoader, so the first display doesn't wait for the file. Later binds
            // read the cached PNG instead. Two binds of the same image before its file exists each
            // start their own download.
            if (!f.exists()) {
                new ImageDownloadTask().execute(imageLink,  "" + imageName);
                new ImageLoader(context, imageLink, holder.logoImage, "200", "200", 0, 3);
            } else {
                Bitmap b = appHelper.loadPlaylistImage(getContext(), imageName + "_other.png");
                holder.logoImage.setImageBitmap(b);
            }
            holder.nameText.setText(chInfo.getTitle());
            holder.descText.setText(chInfo.getUrl());

            if (chInfo.getDescription().equals("true")) {
                holder.menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
            } else {
                holder.menuIcon.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
            }

            // read is recomputed from description on every bind. This undoes the flip made in the
            // click handler unless followBoard or unfollowBoard has since rewritten description.
            if (chInfo.getDescription().equals("true")) {
                chInfo.setRead(true);
            } else {
                chInfo.setRead(false);
            }

            // The same followed or plus drawable goes into both the image and the background of
            // menuIcon.
            Drawable drawable = chInfo.isRead() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48);
            holder.menuIcon.setBackground(drawable);
            holder.menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // This is shown before any branch runs. It is dismissed by followBoard's
                    // callbacks, by showConfirmDialog before its dialog appears, in the own-board
                    // branch, or when offline.
                    dialogProgress.show();
                    // A total of 1, taken from board_owner, marks the user's own board, which this
                    // branch refuses to follow; the icon is also hidden for such rows.
                    if (chInfo.getTotal() != 1) {
                        // The flag flips before any request. Now true means follow, which is sent
                        // at once; now false means unfollow, which first goes through the
                        // confirmation dialog. When offline, description is left unchanged, so the
                        // next bind flips the flag back.
                        chInfo.setRead(!chInfo.isRead());

                        if (chInfo.isRead()) {

                            if (AppHelper.isNetworkConnected(getActivity())) {

                                followBoard(apiToken, chInfo.getIndex(), position);
                            } else {
                                dialogProgress.dismiss();
                                appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        } else {
                            if (AppHelper.isNetworkConnected(getActivity())) {

                                dialogProgress.show();
                                showConfirmDialog(getResources().getString(R.string.unfollowBoardDialogTitleText), getResources().getString(R.string.unfollowBoardDialogDataText),
                                        chInfo.getIndex(), chInfo.getTitle(), getResources().getString(R.string.dialogOkCancelOkButtonTextYES), getResources().getString(R.string.dialogOkCancelCancelButtonText), position);


                            } else {
                                dialogProgress.dismiss();
                                appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                            }


                        }
                    } else {
                        Toast.makeText(context, "Cannot Follow Your Own Board", Toast.LENGTH_SHORT).show();
                        dialogProgress.dismiss();
                    }

                }
            });

            // Own boards show no follow control at all.
            holder.menuIcon.setVisibility(chInfo.getTotal() == 1 ? View.GONE : View.VISIBLE);

            // Opens the details screen with request code 201. The extras carry the board id, title
            // and image link, and mark the board as not the user's own.
            holder.fullView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(activity)) {
                        Intent intent = new Intent(getContext(), Activity_Playlist_SmartPlaylist_Details.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", "N");
                        intent.putExtra("BOARD_ID", chInfo.getIndex());
                        intent.putExtra(AppState.playlistBoardNameExtra, chInfo.getTitle());
                        intent.putExtra("playlistImageLink", chInfo.getThumbnail());
                        startActivityForResult(intent, 201);
                    } else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Caches the card's views once per holder so that bindFeaturedRow only sets their
         * contents.
         */
        public class FeaturedViewHolder extends RecyclerView.ViewHolder {
            final ImageView logoImage;
            final TextView nameText;
            final TextView descText;
            final ImageView menuIcon;
            final LinearLayout fullView;
            CardView cardView;

            FeaturedViewHolder(View view) {
                super(view);

                logoImage = view.findViewById(R.id.imgV_playlistLogo);
                nameText = view.findViewById(R.id.txt_featured_playlist_name);
                descText = view.findViewById(R.id.txt_featured_playlist_desc);
                menuIcon = view.findViewById(R.id.imgV_Menu);
                fullView = view.findViewById(R.id.full_view);
                cardView = view.findViewById(R.id.appbar);

                // make sure to set the applied font family to the TextViews and other widgets required.
                fontHelper.applySansRegularFont(nameText);
                fontHelper.applySansRegularFont(descText);
            }
        }

    }

    /**
     * Shared by the new and popular lists; each instance wraps one of the static NoteInfo lists
     * built in initViews. Rows read the NoteInfo slots filled by loadNewPlaylists and
     * loadPopularPlaylists.
     */
    class NewPopularPlaylistAdapter extends RecyclerView.Adapter {
        private final int cardViewType = 0;
        private final int placeholderViewType = 1;
        private final List<NoteInfo> items;
        private final Context context;
        File f;

        private NewPopularPlaylistAdapter(Context context, List<NoteInfo> list) {
            this.context = context;
            items = list;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position) == null ? placeholderViewType : cardViewType;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createCardHolder(parent, viewType);
        }

        @NonNull
        public PlaylistCardViewHolder createCardHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = R.layout.card_new_popular_playlist;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new PlaylistCardViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof PlaylistCardViewHolder) {
                final PlaylistCardViewHolder vh = (PlaylistCardViewHolder) holder;
                final NoteInfo note = items.get(position);

                // A null entry is skipped, so the recycled card keeps whatever it showed before.
                if (note == null || vh == null) {
                    return;
                }
                // Fonts are applied on every bind rather than once in the holder.
                fontHelper.applySansRegularFont(vh.boardNameText);
                fontHelper.applySemiBoldFont(vh.episodeCountText);
                fontHelper.applySemiBoldFont(vh.followerCountText);
                fontHelper.applySansRegularFont(vh.dateUpdatedText);
                fontHelper.applySemiBoldFont(vh.userNameText);
                fontHelper.applySansRegularFont(vh.userByText);

                String imageLink = note.getUrl();
                String imageName = appHelper.getFileNameFromPath(imageLink);
                // Same cache path scheme as the featured rows, so a board image cached by one list
                // is reused by the other.
                f = new File(getContext().getFilesDir() + "/playlist_image", imageName + "_other.png");

                if (!f.exists()) {
                    new ImageDownloadTask().execute(imageLink, "" + imageName);
                    new ImageLoader(context, imageLink, vh.logoImage, "200", "200", 0, 3);
                } else {
                    Bitmap b = appHelper.loadPlaylistImage(getContext(), imageName + "_other.png");
                    vh.logoImage.setImageBitmap(b);
                }

                vh.boardNameText.setText(note.getTitle());

                // category holds no_of_episodes and must parse as an int, or parseInt throws. "1"
                // gives "1 EPISODE" and "12" gives "12 EPISODES".
                if (Integer.parseInt(note.getCategory()) == 1) {
                    vh.episodeCountText.setText(note.getCategory() + " EPISODE");
                } else {
                    vh.episodeCountText.setText(note.getCategory() + " EPISODES");
                }

                // The follower count is compared as a string, so only exactly "1" gets the
                // singular form; "0" gives "0 FOLLOWERS".
                if (note.getSubtitle().equals("1")) {
                    vh.followerCountText.setText(note.getSubtitle() + " FOLLOWER");
                } else {
                    vh.followerCountText.setText(note.getSubtitle() + " FOLLOWERS");
                }
                // description holds last_updated, and date holds the username shown as the author
                // line.
                vh.dateUpdatedText.setText("Last updated on " + note.getDescription());
                vh.userNameText.setText(note.getDate());

                vh.actionButton.setImageDrawable(getResources().getDrawable(R.drawable.more_black_48));
                vh.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                // Returning false leaves the long press unconsumed.
                vh.boardCard.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });

                // Same details screen and extras as a featured card, with the board id and title
                // taken from this NoteInfo.
                vh.boardCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(activity)) {
                            Intent intent = new Intent(getContext(), Activity_Playlist_SmartPlaylist_Details.class);
                            intent.putExtra("ismyboard", false);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent.putExtra("Y", "N");
                            intent.putExtra("BOARD_ID", note.getIndex());
                            intent.putExtra(AppState.playlistBoardNameExtra, note.getTitle());
                            intent.putExtra("playlistImageLink", note.getUrl());
                            startActivityForResult(intent, 201);
                        } else {
                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });
            } else if (holder instanceof PlaceholderViewHolder) {
                PlaceholderViewHolder vh = (PlaceholderViewHolder) holder;
            }

        }

        @Override
        public int getItemCount() {
            // Returns zero for a null list rather than throwing.
            return items == null ? 0 : items.size();
        }

        /**
         * Caches the card's views. The fonts for these views are applied in onBindViewHolder, not
         * in this constructor.
         */
        class PlaylistCardViewHolder extends RecyclerView.ViewHolder {
            final ImageView logoImage;

            final TextView boardNameText;
            final TextView episodeCountText;
            final TextView followerCountText;
            final TextView dateUpdatedText;
            final ImageButton actionButton;
            final TextView userNameText, userByText;
            final RelativeLayout fullLayout;
            final CardView boardCard;
            final CardView appbarCard;

            PlaylistCardViewHolder(View view) {
                super(view);

                logoImage = view.findViewById(R.id.imgV_playlistLogo);
                boardNameText = view.findViewById(R.id.txt_boardName);
                episodeCountText = view.findViewById(R.id.txt_board_episodeCount);
                followerCountText = view.findViewById(R.id.txt_board_followCount);
                dateUpdatedText = view.findViewById(R.id.txt_board_dateUpdated);
                actionButton = view.findViewById(R.id.imgB_actionBoard);
                userNameText = view.findViewById(R.id.txt_userName);
                userByText = view.findViewById(R.id.txt_userNameby);
                fullLayout = view.findViewById(R.id.relative_full);
                boardCard = view.findViewById(R.id.cardV_boards);
                appbarCard = view.findViewById(R.id.appbar);
            }
        }

        private class PlaceholderViewHolder extends RecyclerView.ViewHolder {
            protected PlaceholderViewHolder() {
                super(null);
            }
        }
    }

}
