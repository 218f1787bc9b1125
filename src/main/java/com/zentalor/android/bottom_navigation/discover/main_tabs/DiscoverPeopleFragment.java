/*
 * Shows three lists of other users and lets the viewer follow or unfollow them: people with shared
 * interests in a horizontal strip, trending users in one column, and recent users in a four-column
 * grid. Loading is chained. The suggested request runs first, and a successful status-true reply
 * starts the trending and recent requests. Each success sets a loaded flag, and
 * showContentIfLoaded swaps the shimmer skeleton for the content only once all three flags are
 * set. The lists are static, so a new instance that finds all three filled skips the network.
 * Follow results are written into both follow-capable lists through markFollowing, and avatars are
 * downloaded once into internal storage and read from there on later binds.
 */
package com.zentalor.android.bottom_navigation.discover.main_tabs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api.response.FollowingListResponse;
import com.zentalor.android.api.response.SuggestedUsersResponse2;
import com.zentalor.android.bottom_navigation.demo.MyScrollView;
import com.zentalor.android.bottom_navigation.discover.new_updates.Activity_NewUpdatedUsersMore;
import com.zentalor.android.bottom_navigation.discover.trending.Activity_TrendingUsersMore;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.common.GravitySnapHelper;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.decoration.HeaderSpacingItemDecoration;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.RecentUser;
import com.zentalor.android.holders.UserItem2;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.myprofile.Activity_MyProfile;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscoverPeopleFragment extends Fragment {

    private Activity activity;
    private HashMap<String, String> userData;
    private UserSession userSession;
    private AppHelper appHelper;
    FontHelper fontHelper;
    private Dialog dialog;
    private TextView peopleSharedText, trendingTitle, recentTitle, trendingMoreText, recentMoreText;
    private LinearLayout suggestedLayout, trendingLayout, recentUsersLayout, errorLayout, recentErrorLayout, allDataLayout, allDataSkeletonLayout;
    private RecyclerView suggestedRecycler, trendingRecycler, recentRecycler;
    private FollowUsersAdapter suggestedAdapter, trendingAdapter;
    private RecentUsersAdapter recentAdapter;
    private String apiToken, accessToken;
    /**
     * Static, so every instance shares one service object. initViews rebuilds it from
     * RetrofitProvider each time a view is created, and every fetch, follow and unfollow call goes
     * through it.
     */
    private static ZentalorApi apiService;
    private SwipeRefreshLayout swipeRefresh;
    private View rootView;
    private ShimmerFrameLayout shimmerLayout;
    /**
     * These static lists outlive the fragment instance and are the same objects the adapters wrap.
     * Clearing or filling them here, followed by notifyDataSetChanged, is what the recyclers show.
     * Suggested and trending entries are UserItem2, while recent entries hold only a name,
     * username and image.
     */
    public static List<UserItem2> suggestedUsers = new ArrayList<>();
    public static List<UserItem2> trendingUsers = new ArrayList<>();
    public static List<RecentUser> recentUsers = new ArrayList<>();
    boolean isRefreshing = false;
    /**
     * Counts sections whose successful, status-true reply had no rows during the current load.
     * loadData resets it to 0, and reaching exactly 3 shows the error layout. Example: suggested,
     * trending and recent all empty give 1, 2, 3, so the error replaces the content. If only two
     * are empty it stops at 2 and the third section shows.
     */
    int emptyCount = 0;
    MyScrollView scrollView;
    /**
     * Each flag is set when its section gets a successful HTTP reply, whatever the status or row
     * count. refresh clears all three, and showContentIfLoaded needs all of them true before it
     * reveals the content.
     */
    private boolean suggestedLoaded = false;
    private boolean trendingLoaded = false;
    private boolean recentLoaded = false;
    /**
     * Allows a single automatic reload after a 401 or 403 on the suggested request. The next
     * successful suggested reply clears it, so a later auth failure can retry once more.
     */
    private boolean authRetried = false;

    /**
     * initViews must run here, before onActivityCreated, because it assigns activity, fontHelper
     * and the recycler fields that onActivityCreated wires to adapters. When all three static
     * lists already hold rows, the sections are shown from memory and no request is made. If any
     * list is empty, the full chained load starts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_disc_people, container, false);
        initViews();

        if (recentUsers.size() > 0 && trendingUsers.size() > 0 && suggestedUsers.size() > 0) {
            try {
                // The adapters are only created in onActivityCreated, which runs after this
                // method. Any exception from these calls is printed, and the cached sections are
                // still made visible below.
                suggestedAdapter.notifyDataSetChanged();
                trendingAdapter.notifyDataSetChanged();
                recentAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            trendingLayout.setVisibility(View.VISIBLE);
            recentUsersLayout.setVisibility(View.VISIBLE);
            suggestedLayout.setVisibility(View.VISIBLE);
            // hideShimmer also turns scrolling back on, since nothing here disabled it for a load.
            hideShimmer();
            // This reveals the content only if all three loaded flags are already true for this
            // instance. Otherwise the visibility of allDataLayout and the skeleton is left
            // unchanged.
            showContentIfLoaded();
        } else {
            loadData();
        }
        // Pull-to-refresh goes through refresh(), which checks connectivity before clearing
        // anything.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        return rootView;
    }


    /**
     * Reloads every section from scratch. With a connection it hides the three sections, empties
     * the static lists and notifies the adapters so no stale rows stay drawn. It then shows the
     * shimmer, clears the loaded flags so showContentIfLoaded waits for the new replies, and
     * starts loadData. Without a connection nothing is cleared: the spinner stops and a toast is
     * shown.
     */
    private void refresh() {
        boolean isConnected = AppHelper.isNetworkConnected(getContext());
        if (isConnected) {
            isRefreshing = true;
            // Scrolling stays off while loading; hideShimmer and showContentIfLoaded turn it back
            // on.
            scrollView.setScrolling(false);
            trendingLayout.setVisibility(View.GONE);
            recentUsersLayout.setVisibility(View.GONE);
            suggestedLayout.setVisibility(View.GONE);
            if (!trendingUsers.isEmpty())
                trendingUsers.clear();
            if (!suggestedUsers.isEmpty())
                suggestedUsers.clear();
            if (!recentUsers.isEmpty())
                recentUsers.clear();

            // Notifying right after the clears keeps each adapter's item count matching its
            // now-empty list before any new rows arrive.
            suggestedAdapter.notifyDataSetChanged();
            trendingAdapter.notifyDataSetChanged();
            recentAdapter.notifyDataSetChanged();
            showShimmer();
            // Reset loaded flags on refresh
            recentLoaded = false;
            trendingLoaded = false;
            suggestedLoaded = false;
            loadData();
            // The 401/403 path in fetchSuggestedUsers stops the spinner and then calls refresh(),
            // so this turns the spinner back on for that reload as well as for a pull gesture.
            swipeRefresh.setRefreshing(true);

        } else {
            swipeRefresh.setRefreshing(false);
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }


    /**
     * Converts 0 dp to pixels for the trending list spacing. Any density times 0 rounds to 0, so
     * the decoration adds no gap; the 0 here is the single place that sets it.
     */
    private int getSpacingPx() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0, getResources().getDisplayMetrics()));
    }


    /**
     * Builds the three recyclers around the static lists, so later changes to those lists plus
     * notifyDataSetChanged are what redraw them. Relies on initViews having set activity and the
     * recycler fields in onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Layout type 1 makes each card show the also-interested line instead of a follower count.
        suggestedAdapter = new FollowUsersAdapter(activity, suggestedUsers, 1);
        RecyclerView.LayoutManager suggestedUsersLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        suggestedRecycler.setLayoutManager(suggestedUsersLayoutManager);
        // Snaps the horizontal strip so a card lines up with the start edge after a fling.
        GravitySnapHelper snapHelperGravity = new GravitySnapHelper(Gravity.START);
        snapHelperGravity.attachToRecyclerView(suggestedRecycler);
        suggestedRecycler.setHasFixedSize(true);
        // With motion-event splitting off, two cards cannot take separate touches at once. With
        // nested scrolling off, this strip does not take part in nested scrolling with the
        // enclosing scroll view.
        suggestedRecycler.setMotionEventSplittingEnabled(false);
        suggestedRecycler.setNestedScrollingEnabled(false);
        suggestedRecycler.setItemAnimator(new DefaultItemAnimator());
        suggestedRecycler.setItemAnimator(new DefaultItemAnimator());
        suggestedRecycler.setAdapter(suggestedAdapter);

        // Layout type 0 shows follower counts, and a one-span grid stacks the trending cards in a
        // single column.
        trendingAdapter = new FollowUsersAdapter(activity, trendingUsers, 0);
        RecyclerView.LayoutManager trendingUsersLayoutManager = new GridLayoutManager(activity, 1);
        trendingRecycler.setLayoutManager(trendingUsersLayoutManager);
        trendingRecycler.addItemDecoration(new SpacingItemDecoration(getSpacingPx()));
        trendingRecycler.setItemAnimator(new DefaultItemAnimator());
        trendingRecycler.setAdapter(trendingAdapter);

        recentAdapter = new RecentUsersAdapter(getContext(), recentUsers);
        // Four spans, so recent users appear as a grid of avatars with names, four per row.
        RecyclerView.LayoutManager recentLayoutManager = new GridLayoutManager(activity, 4);
        recentRecycler.setLayoutManager(recentLayoutManager);
        recentRecycler.addItemDecoration(new HeaderSpacingItemDecoration());
        recentRecycler.setAdapter(recentAdapter);
    }

    /**
     * Only the suggested request is made here; trending and recent are requested from its
     * callback. emptyCount restarts at 0 so empty sections from an earlier load do not count
     * toward the three-empty error.
     */
    private void loadData() {
        emptyCount = 0;
        fetchSuggestedUsers();
    }

    /**
     * Replaces the whole content area with the error message. It is reached only when three
     * sections came back empty in one load.
     */
    private void showErrorLayout() {
        allDataLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the stored tokens, builds the shared API service and helpers, and finds every view.
     * Each section starts hidden and is shown by its fetch callback once rows arrive.
     */
    private void initViews() {
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        userSession = new UserSession(getActivity());
        userData = userSession.getUserData();
        // apiToken is read once per view. accessToken is re-read from the session before each
        // request, so a token stored since this ran is still used.
        apiToken = userData.get("api_token");
        accessToken = userData.get("access_token");
        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        activity = getActivity();
        appHelper = new AppHelper(activity);
        fontHelper = new FontHelper(activity);

        peopleSharedText = rootView.findViewById(R.id.txt_people_shared);
        trendingTitle = rootView.findViewById(R.id.txt_trending_users);
        recentTitle = rootView.findViewById(R.id.txt_recent_users);
        trendingMoreText = rootView.findViewById(R.id.txt_trending_users_more);
        recentMoreText = rootView.findViewById(R.id.txt_recent_users_more);

        scrollView = rootView.findViewById(R.id.scrollView);
        errorLayout = rootView.findViewById(R.id.linear_error_message);
        trendingLayout = rootView.findViewById(R.id.linear_trending_users);
        recentUsersLayout = rootView.findViewById(R.id.linear_recent_users);
        recentErrorLayout = rootView.findViewById(R.id.linear_recent_users_error);
        suggestedLayout = rootView.findViewById(R.id.linear_people_shared_interest);
        trendingLayout.setVisibility(View.GONE);
        recentUsersLayout.setVisibility(View.GONE);
        suggestedLayout.setVisibility(View.GONE);

        allDataLayout = rootView.findViewById(R.id.linear_all_data);
        allDataSkeletonLayout = rootView.findViewById(R.id.linear_all_data_skeleton);

        suggestedRecycler = rootView.findViewById(R.id.rv_people_shared_interest);
        trendingRecycler = rootView.findViewById(R.id.recyclerView_foryouRUsers);
        recentRecycler = rootView.findViewById(R.id.recyclerView_recent_users);
        // The More links open the full trending and new-users screens only when online; offline
        // they show a toast and stay here.
        trendingMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppHelper.isNetworkConnected(getContext())) {
                    Intent i = new Intent(getActivity(), Activity_TrendingUsersMore.class);
                    startActivity(i);
                } else {
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        recentMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppHelper.isNetworkConnected(getContext())) {
                    Intent i = new Intent(getActivity(), Activity_NewUpdatedUsersMore.class);
                    startActivity(i);
                } else {
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        fontHelper.applySemiBoldFont(peopleSharedText);
        fontHelper.applySemiBoldFont(trendingTitle);
        fontHelper.applySemiBoldFont(recentTitle);
        fontHelper.applySemiBoldFont(trendingMoreText);
        fontHelper.applySemiBoldFont(recentMoreText);
        shimmerLayout = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_view_container);

    }


    /**
     * Starts the skeleton animation and shows it. refresh calls this after it has turned scrolling
     * off.
     */
    public void showShimmer() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used by the error, failure and offline paths. Besides stopping the skeleton, it re-enables
     * scrolling so the screen is not left locked after a failed load.
     */
    public void hideShimmer() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        scrollView.setScrolling(true);
    }

    /**
     * This is the single point where loaded content replaces the skeleton. Every fetch callback
     * calls it right after setting its own flag, so whichever of the three replies arrives last
     * does the swap. The swap also clears the error layout and stops the spinner.
     */
    public void showContentIfLoaded() {
        if (suggestedLoaded && recentLoaded && trendingLoaded) {
            allDataSkeletonLayout.setVisibility(View.GONE);
            allDataLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            scrollView.setScrolling(true);
            swipeRefresh.setRefreshing(false);
        }
    }


    /**
     * Head of the load chain: requests people with shared interests, and a successful status-true
     * reply starts the trending and recent requests. Offline, it only toasts and stops the spinner
     * and shimmer, leaving the loaded flags as they were.
     */
    private void fetchSuggestedUsers() {
        if (AppHelper.isNetworkConnected(getActivity())) {
            if (!isRefreshing) {
                isRefreshing = false;
            }
            // Re-read just before the call so the newest access token in the session is sent,
            // including after the 401/403 reload.
            accessToken = userSession.getUserData().get("access_token");
            apiService.getPeopleWithCommonInterests("No", "No", accessToken, apiToken)
                    .enqueue(new retrofit2.Callback<SuggestedUsersResponse2>() {
                        @Override
                        public void onResponse(@NonNull retrofit2.Call<SuggestedUsersResponse2> call, @NonNull retrofit2.Response<SuggestedUsersResponse2> response) {
                            if (response.isSuccessful()) {
                                // The flag is set for any successful HTTP reply, before the status
                                // is checked, so an empty or status-false reply still counts as
                                // loaded.
                                suggestedLoaded = true;
                                authRetried = false;
                                showContentIfLoaded();
                                if (response.body().getStatus()) {
                                    int size = response.body().getData().size();
                                    // Both follow-up requests are sent before the suggested list
                                    // is rebuilt. If the status is false, neither is sent, and
                                    // their loaded flags are set below for this load.
                                    fetchTrendingUsers(apiToken);
                                    fetchRecentUsers();
                                    // With rows, the list is rebuilt and the section shown. With
                                    // none, the section is hidden and the empty reply counts
                                    // toward the three-empty error.
                                    if (size > 0) {

                                        // Clearing first makes each reply replace the list rather
                                        // than append to it, so two replies in a row cannot double
                                        // the rows.
                                        if (!suggestedUsers.isEmpty()) {
                                            suggestedUsers.clear();
                                        }
                                        for (int i = 0; i < size; i++) {
                                            String name = response.body().getData().get(i).getName();
                                            String username = response.body().getData().get(i).getUsername();
                                            String imageUrl = response.body().getData().get(i).getImage();
                                            String alsoInterested = response.body().getData().get(i).getAlsoInterested();
                                            String followerCount = String.valueOf(response.body().getData().get(i).getFollowerCount());
                                            // Follow is true for any status text other than the
                                            // exact string "false". For example, "true" gives true
                                            // and "false" gives false.
                                            boolean follow = !response.body().getData().get(i).getFollowStatus().equals("false");
                                            // The fifth argument, which the trending list fills
                                            // with a country, is left empty here. The
                                            // also-interested text goes last and feeds the card's
                                            // second line.
                                            final UserItem2 user = new UserItem2(follow, name, username, imageUrl, "", followerCount, alsoInterested);
                                            suggestedUsers.add(user);
                                        }
                                        suggestedLayout.setVisibility(View.VISIBLE);
                                        suggestedAdapter.notifyDataSetChanged();
                                    } else {
                                        emptyCount++;
                                        suggestedLayout.setVisibility(View.GONE);
                                        if (emptyCount == 3) {
                                            showErrorLayout();
                                        }
                                    }
                                } else {
                                    // Without these two flags, showContentIfLoaded would wait for
                                    // replies that were never requested, and the skeleton would
                                    // stay up.
                                    trendingLoaded = true;
                                    recentLoaded = true;
                                    showContentIfLoaded();
                                }
                            } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code()
                                    == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                                swipeRefresh.setRefreshing(false);
                                hideShimmer();
                                if ((response.code() == 401 || response.code() == 403) && !authRetried) {
                                    // For 401 or 403 the whole load restarts once through refresh(),
                                    // which clears the lists and re-reads the access token from
                                    // the session before requesting again.
                                    authRetried = true;
                                    refresh();
                                }
                            }
                        }

                        // A network failure or unreadable reply triggers the host activity's back
                        // handling while the fragment is still attached, then stops the loading
                        // indicators.
                        @Override
                        public void onFailure(@NonNull retrofit2.Call<SuggestedUsersResponse2> call, @NonNull Throwable t) {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                            swipeRefresh.setRefreshing(false);
                            hideShimmer();
                        }
                    });
        } else {
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
            swipeRefresh.setRefreshing(false);
            hideShimmer();
        }
    }


    /**
     * Requests trending users with the token passed in. It is called only from the suggested
     * callback, after that request's connectivity check, so it makes no check of its own. A
     * status-false reply sets trendingLoaded and changes nothing else.
     */
    private void fetchTrendingUsers(String token) {
        accessToken = userSession.getUserData().get("access_token");
        apiService.getPopularUsers("No", "No", accessToken, token)
                .enqueue(new retrofit2.Callback<FollowingListResponse>() {
                    @Override
                    public void onResponse(@NonNull retrofit2.Call<FollowingListResponse> call, @NonNull retrofit2.Response<FollowingListResponse> response) {
                        if (response.isSuccessful()) {
                            trendingLoaded = true;
                            showContentIfLoaded();
                            if (response.body().getStatus()) {
                                int size = response.body().getData().size();
                                if (size > 0) {
                                    if (!trendingUsers.isEmpty()) {
                                        trendingUsers.clear();
                                    }
                                    // Each row is copied into a new UserItem2; the list is cleared
                                    // just above so a reply replaces rather than appends.
                                    for (int i = 0; i < size; i++) {
                                        String name = response.body().getData().get(i).getName();
                                        String username = response.body().getData().get(i).getUsername();
                                        String imageUrl = response.body().getData().get(i).getImage();
                                        String country = response.body().getData().get(i).getCountry();
                                        String followerCount = String.valueOf(response.body().getData().get(i).getFollowerCount());
                                        boolean follow = !response.body().getData().get(i).getFollowStatus().equals("false");
                                        // The country fills the fifth slot and the also-interested
                                        // text is empty, since trending cards show follower
                                        // counts. The trailing 0 makes this call a different
                                        // UserItem2 constructor from the suggested one.
                                        final UserItem2 user = new UserItem2(follow, name, username, imageUrl, country, followerCount, "", 0);
                                        trendingUsers.add(user);
                                    }
                                    trendingLayout.setVisibility(View.VISIBLE);
                                    trendingAdapter.notifyDataSetChanged();
                                } else {
                                    // The count and the hide happen only while the fragment is
                                    // attached. A reply that arrives after detaching does not
                                    // count toward the three-empty error.
                                    if (isAdded()) {
                                        emptyCount++;
                                        trendingLayout.setVisibility(View.GONE);
                                    }

                                    if (emptyCount == 3) {
                                        showErrorLayout();
                                    }
                                }
                            }
                        } else {
                            // The same codes as the suggested request stop the indicators, but
                            // there is no auth retry here.
                            if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                                swipeRefresh.setRefreshing(false);
                                hideShimmer();
                            }
                        }

                    }

                    @Override
                    public void onFailure(@NonNull retrofit2.Call<FollowingListResponse> call, @NonNull Throwable t) {
                        // As with the suggested request, a failure goes back through the host
                        // activity when it is still attached.
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                        swipeRefresh.setRefreshing(false);
                        hideShimmer();
                    }
                });
    }


    /**
     * Requests the recent users for the four-column grid. It checks connectivity itself and,
     * offline, stops the indicators and shows a toast.
     */
    private void fetchRecentUsers() {
        if (AppHelper.isNetworkConnected(getActivity())) {
            accessToken = userSession.getUserData().get("access_token");
            apiService.getNewRecentUsers("No", "No", accessToken, apiToken).enqueue(new retrofit2.Callback<FollowingListResponse>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<FollowingListResponse> call, @NonNull retrofit2.Response<FollowingListResponse> response) {
                    if (response.isSuccessful()) {
                        recentLoaded = true;
                        showContentIfLoaded();
                        // The section is shown as soon as any successful reply arrives. The
                        // branches below hide it again for an empty list, or keep it and toast the
                        // message for a status-false reply.
                        recentUsersLayout.setVisibility(View.VISIBLE);
                        if (response.body().getStatus()) {
                            if (response.body().getData().size() != 0) {
                                // When rows are present, the grid and its More link are shown and
                                // the section's own error view is hidden, resetting whatever state
                                // those views had before.
                                recentRecycler.setVisibility(View.VISIBLE);
                                recentMoreText.setVisibility(View.VISIBLE);
                                recentErrorLayout.setVisibility(View.GONE);

                                int size = response.body().getData().size();
                                if (!recentUsers.isEmpty()) {
                                    recentUsers.clear();
                                }
                                // Recent entries keep only name, username and image; they carry no
                                // follow state, so markFollowing never touches this list.
                                for (int i = 0; i < size; i++) {
                                    final RecentUser recentUser = new RecentUser(response.body().getData().get(i).getName(),
                                            response.body().getData().get(i).getUsername(),
                                            response.body().getData().get(i).getImage());
                                    recentUsers.add(recentUser);
                                }
                                recentUsersLayout.setVisibility(View.VISIBLE);
                                recentAdapter.notifyDataSetChanged();
                            } else {
                                emptyCount++;
                                recentUsersLayout.setVisibility(View.GONE);
                                if (emptyCount == 3) {
                                    showErrorLayout();
                                }
                            }
                        } else {
                            // A false status shows the server's message as a toast, with no change
                            // to the grid or to emptyCount.
                            String message = response.body().getMessage();
                            appHelper.showToast(message);
                        }
                    } else {
                        // The spinner stops for every unsuccessful code here, but the shimmer only
                        // for the listed ones.
                        swipeRefresh.setRefreshing(false);
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                            swipeRefresh.setRefreshing(false);
                            hideShimmer();
                        }
                    }
                }

                // Unlike the other two fetches, a failure here does not leave the screen; it only
                // stops the indicators.
                @Override
                public void onFailure(@NonNull retrofit2.Call<FollowingListResponse> call, @NonNull Throwable t) {
                    swipeRefresh.setRefreshing(false);
                    hideShimmer();
                }
            });
        } else {
            swipeRefresh.setRefreshing(false);
            hideShimmer();
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }


    /**
     * Shared by the suggested list (layoutType 1) and the trending list (layoutType 0). It binds
     * the card_follow layout and drives follow, unfollow and profile navigation for each card. The
     * list it holds is the static list passed in, so outside changes show after
     * notifyDataSetChanged.
     */
    class FollowUsersAdapter extends RecyclerView.Adapter {

        private final Context context;
        private final List<UserItem2> users;
        /**
         * Reassigned on every bind; it only holds the current row's avatar cache path while that
         * row is bound.
         */
        File avatarFile;
        int layoutType;

        private FollowUsersAdapter(Context context, List<UserItem2> userItems, int layoutType) {
            this.context = context;
            this.users = userItems;
            this.layoutType = layoutType;
        }

        /**
         * Fonts are set once per holder. The regular follower-count font applies only to trending
         * cards, since suggested cards replace that text with styled spans at bind time.
         */
        class FollowUserViewHolder extends RecyclerView.ViewHolder {

            final CircleImageView avatarImage;
            final TextView nameText;
            final TextView usernameText;
            final TextView followersText;
            final ImageButton followButton;
            final LinearLayout secondLineLayout;

            FollowUserViewHolder(View itemView) {
                super(itemView);

                avatarImage = itemView.findViewById(R.id.imgV_userPic);
                nameText = itemView.findViewById(R.id.txt_userName);
                usernameText = itemView.findViewById(R.id.txt_user_name);
                followersText = itemView.findViewById(R.id.txt_userfollowers);
                followButton = itemView.findViewById(R.id.imgB_followUser);
                secondLineLayout = itemView.findViewById(R.id.linear_secondline);

                fontHelper.applySemiBoldFont(nameText);
                fontHelper.applySemiBoldFont(usernameText);
                if (layoutType == 0) {
                    fontHelper.applySansRegularFont(followersText);
                }

            }
        }

        @NonNull
        @Override
        public FollowUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_follow, parent, false);
            return new FollowUserViewHolder(view);
        }


        /**
         * Binds one row. It syncs the followed-by-me flag with the row's following state and shows
         * the avatar from local storage or starts its download. It then fills the texts and sets
         * click handlers that capture this row's user and position.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            FollowUserViewHolder holder = (FollowUserViewHolder) viewHolder;
            UserItem2 user = users.get(position);
            // markFollowedByMe on the true branch and false on the other tie followedByMe to
            // isFollowing. markFollowing updates isFollowing after each follow or unfollow reply.
            if (user.isFollowing()) {
                user.markFollowedByMe();
            } else {
                user.setFollowedByMe(false);
            }
            String imageLink = user.getImageUrl();
            String avatarKey = appHelper.getFileNameFromPath(imageLink);
            // The same path that AvatarLoaderTask writes through saveBitmap, so an existing file
            // means an earlier bind of either list already stored this avatar.
            avatarFile = new File(activity.getFilesDir() + "/user_image", avatarKey + "_other.png");
            // With no cached file, AvatarLoaderTask downloads and stores it for later binds, and
            // ImageLoader is handed the link and this view for the current bind.
            if (!avatarFile.exists()) {
                new AvatarLoaderTask().execute(imageLink, avatarKey); // We load-save avatar images to internal storage so that we don't need to download them each time
                new ImageLoader(context, imageLink, holder.avatarImage, "100", "100", 1, 0);
            } else {
                holder.avatarImage.setImageBitmap(appHelper.loadUserImage(activity, avatarKey + "_other.png"));
            }
            holder.followButton.setImageDrawable(user.isFollowedByMe() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
            // This second call overwrites the first, so isFollowing decides the icon: right_48
            // when following, plus_48 otherwise.
            holder.followButton.setImageDrawable(user.isFollowing() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
            holder.nameText.setText(user.getName());
            holder.usernameText.setText(user.getUsername());
            // Suggested cards (type 1) replace the follower count with "Also interested in " in
            // the regular font, followed by the interest text in semi-bold. Trending cards show
            // the follower count.
            if (layoutType == 1) {

                String alsoInterested = user.getAlsoInterested();

                Typeface nunitoSansRegular = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");
                Typeface nunitoSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
                CustomTypefaceSpan typeface = new CustomTypefaceSpan("", nunitoSansRegular);
                CustomTypefaceSpan typefaceSemiBold = new CustomTypefaceSpan("", nunitoSemiBold);
                final SpannableStringBuilder ssBuilder = new SpannableStringBuilder();

                String alsoIntrested = "Also interested in ";
                SpannableString alsoInterest = new SpannableString(alsoIntrested);
                alsoInterest.setSpan(typeface, 0, alsoIntrested.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssBuilder.append(alsoInterest);

                SpannableString feedName = new SpannableString(alsoInterested);
                // The span runs over the whole interest text. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
                // appended later from picking up the semi-bold face.
                feedName.setSpan(typefaceSemiBold, 0, alsoInterested.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssBuilder.append(feedName);
                holder.followersText.setText(ssBuilder, TextView.BufferType.SPANNABLE);

            } else {
                holder.followersText.setText(user.getFollowerCount());
            }


            // Compared against each row so the viewer's own card opens their own profile and hides
            // its follow button.
            final String currentUsername = userSession.getUserData().get("username1");
            holder.secondLineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppHelper.isNetworkConnected(activity)) {
                        // The viewer's own card opens the own-profile screen. Any other card opens
                        // the user profile with "username" and "ImageLink" as extras.
                        if (currentUsername.equals(user.getUsername())) {
                            Intent i = new Intent(activity, Activity_MyProfile.class);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(activity, Activity_UserProfile_New.class);
                            i.putExtra("username", user.getUsername());
                            i.putExtra("ImageLink", user.getImageUrl());
                            startActivity(i);
                        }
                    } else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button acts on followedByMe: when not followed it sends a follow at
                    // once; when followed it asks for confirmation through showUnfollowDialog
                    // first.
                    if (!user.isFollowedByMe()) {
                        if (AppHelper.isNetworkConnected(activity)) {

                            // position is the adapter position captured at bind time. The follow
                            // response updates every entry with this username in both the
                            // suggested and the trending lists.
                            followUser(apiToken, user.getUsername(), position);
                        } else {
                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    } else {
                        if (AppHelper.isNetworkConnected(activity)) {
                            // users.get(position) is read when the button is clicked, using the
                            // position captured at bind time.
                            showUnfollowDialog(position, getResources().getString(R.string.unfollowUserDialogTitleText), getResources().getString(R.string.unfollowUserDialogDataText),
                                    getResources().getString(R.string.dialogOkCancelOkButtonText), getResources().getString(R.string.dialogOkCancelCancelButtonText), users.get(position));
                        } else {
                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                }
            });
            // INVISIBLE rather than GONE keeps the button's space, so the viewer's own card lines
            // up with the others. Both branches are needed because holders are recycled between
            // rows.
            if (currentUsername.equals(user.getUsername())) {
                holder.followButton.setVisibility(View.INVISIBLE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }


    /**
     * Binds card_recent_user for the four-column grid: an avatar and a name, with the same
     * file-cache logic as the follow cards but no follow controls.
     */
    class RecentUsersAdapter extends RecyclerView.Adapter {

        private final Context context;
        private final List<RecentUser> users;
        File avatarFile;

        private RecentUsersAdapter(Context context, List<RecentUser> recentUsers) {
            this.context = context;
            this.users = recentUsers;
        }

        class RecentUserViewHolder extends RecyclerView.ViewHolder {

            final CircleImageView avatarImage;
            final TextView nameText;

            RecentUserViewHolder(View itemView) {
                super(itemView);
                avatarImage = itemView.findViewById(R.id.imgV_users_icons);
                nameText = itemView.findViewById(R.id.txt_userName);
            }
        }

        @NonNull
        @Override
        public RecentUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_recent_user, parent, false);
            return new RecentUserViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            RecentUserViewHolder holder = (RecentUserViewHolder) viewHolder;
            RecentUser user = users.get(position);
            // The font is applied on every bind because this holder sets none when it is created.
            fontHelper.applySansRegularFont(holder.nameText);
            String imageLink = user.getImageUrl();
            String avatarKey = appHelper.getFileNameFromPath(imageLink);
            holder.nameText.setText(user.getName());
            // The same cache path as the follow cards, so an avatar stored by either list is
            // reused by the other. The request here passes 150 where the follow cards pass 100.
            avatarFile = new File(getActivity().getFilesDir() + "/user_image", avatarKey + "_other.png");
            if (!avatarFile.exists()) {
                new AvatarLoaderTask().execute(imageLink, avatarKey); // We load-save avatar images to internal storage so that we don't need to download them each time
                new ImageLoader(context, imageLink, holder.avatarImage, "150", "150", 1, 0);
            } else {
                holder.avatarImage.setImageBitmap(appHelper.loadUserImage(getContext(), avatarKey + "_other.png"));
                Log.d("img_token", avatarKey + "----" + imageLink);
            }
            final String currentUsername = userSession.getUserData().get("username1");
            // Tapping the avatar opens the own profile for the viewer's card and the user profile
            // otherwise, only when online.
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        if (currentUsername.equals(user.getUsername())) {
                            Intent i = new Intent(getContext(), Activity_MyProfile.class);
                            startActivity(i);
                        } else {
                            Intent i = new Intent(getActivity(), Activity_UserProfile_New.class);
                            i.putExtra("username", user.getUsername());
                            i.putExtra("ImageLink", user.getImageUrl());
                            startActivity(i);
                        }
                    } else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    // -------- Follow or Unfollow other users --------

    private void markFollowing(String username, boolean following) {
        // Writes a follow result into every entry with this username in both the suggested and
        // trending lists, since one person can appear in both and more than once. Following true
        // sets follow state 1 and false sets 0. The username must not be null, because equals is
        // called on it.
        for (UserItem2 item : suggestedUsers) {
            if (username.equals(item.getUsername())) {
                item.setFollowState(following ? 1 : 0);
                item.setFollowing(following);
            }
        }
        for (UserItem2 item : trendingUsers) {
            if (username.equals(item.getUsername())) {
                item.setFollowState(following ? 1 : 0);
                item.setFollowing(following);
            }
        }
    }

    /**
     * Sends a follow for the username. On a successful HTTP reply the status decides the stored
     * state: true marks every matching entry followed, and false marks it not followed. Either way
     * both adapters redraw and the message is toasted. Unsuccessful codes and failures change
     * nothing on screen, so the button keeps its old icon.
     */
    private void followUser(String token, String username, final int position) {
        accessToken = userSession.getUserData().get("access_token");
        apiService.followUser("No", "No", accessToken, token, username)
                .enqueue(new retrofit2.Callback<com.google.gson.JsonObject>() {
                    @Override
                    public void onResponse(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull retrofit2.Response<com.google.gson.JsonObject> response) {
                        if (response.isSuccessful()) {
                            com.google.gson.JsonObject jsonObject = response.body();
                            assert jsonObject != null;
                            // The body is expected to carry "status" as a boolean and "message" as
                            // a string; JsonObject.get returns null for an absent key.
                            boolean status = jsonObject.get("status").getAsBoolean();
                            String message = jsonObject.get("message").getAsString();
                            if (status) {
                                appHelper.showToast(message);
                                markFollowing(username, true);
                                trendingAdapter.notifyDataSetChanged();
                                suggestedAdapter.notifyDataSetChanged();
                            } else {
                                markFollowing(username, false);
                                trendingAdapter.notifyDataSetChanged();
                                suggestedAdapter.notifyDataSetChanged();
                                appHelper.showToast(message);
                            }
                        } else {
                            if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000) {

                            } else {
                                response.code();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                    }
                });
    }


    /**
     * Sends an unfollow for the username. Both statuses leave every matching entry marked not
     * followed; the branches differ only in whether the toast comes before or after the redraw.
     * Unsuccessful codes and failures change nothing on screen.
     */
    private void unfollowUser(String token, String username, final int position) {
        accessToken = userSession.getUserData().get("access_token");
        apiService.unfollowUser("No", "No", accessToken, token, String.valueOf(username))
                .enqueue(new retrofit2.Callback<com.google.gson.JsonObject>() {

                    @Override
                    public void onResponse(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull retrofit2.Response<com.google.gson.JsonObject> response) {
                        if (response.isSuccessful()) {
                            com.google.gson.JsonObject jsonObject = response.body();
                            assert jsonObject != null;
                            boolean status = jsonObject.get("status").getAsBoolean();
                            String message = jsonObject.get("message").getAsString();
                            if (status) {
                                appHelper.showToast(message);
                                markFollowing(username, false);
                                trendingAdapter.notifyDataSetChanged();
                                suggestedAdapter.notifyDataSetChanged();
                            } else {
                                markFollowing(username, false);
                                trendingAdapter.notifyDataSetChanged();
                                suggestedAdapter.notifyDataSetChanged();
                                appHelper.showToast(message);
                            }
                        } else {
                            if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000) {

                            } else {
                                response.code();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull retrofit2.Call<com.google.gson.JsonObject> call, @NonNull Throwable t) {
                    }
                });
    }


    /**
     * Builds a confirmation from the dialog_ok_cancel_add_new_board layout: the heading, data text
     * and edit field are hidden and only txt_content shows the question. OK re-checks the
     * connection, dismisses and unfollows; Cancel only dismisses. The dialog is stored in the
     * dialog field, replacing any earlier one.
     */
    private void showUnfollowDialog(final int position, String title, String dataText, String okText, String cancelText, final UserItem2 user) {
        dialog = new Dialog(activity);
        // Whether the back key or an outside tap can close the dialog follows
        // AppState.isAutoPlayEnabled.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView icon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView headingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        final TextView dataTextView = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText addNewBoardEditText = dialog.findViewById(R.id.etAddNewBoard);
        TextView okButton = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView cancelButton = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView textContent = dialog.findViewById(R.id.txt_content);
        icon.setImageResource(0);
        headingText.setText(title);
        dataTextView.setText(dataText);
        headingText.setVisibility(View.GONE);
        dataTextView.setVisibility(View.GONE);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        fontHelper.applySemiBoldFont(headingText);
        fontHelper.applySansRegularFont(dataTextView);
        fontHelper.applySansRegularFont(addNewBoardEditText);
        fontHelper.applySemiBoldFont(okButton);
        fontHelper.applySemiBoldFont(cancelButton);
        fontHelper.applySansRegularFont(textContent);
        // The edit field gets the question text but is disabled and hidden, so only txt_content is
        // seen.
        addNewBoardEditText.setText(title + " " + user.getName() + "?");
        addNewBoardEditText.setEnabled(false);
        addNewBoardEditText.setBackground(null);
        addNewBoardEditText.setVisibility(View.GONE);
        textContent.setVisibility(View.VISIBLE);

        String createTxt = (title + " " + user.getName()) + " ?";
        Spannable spanSheredContent = new SpannableString(createTxt);

        // The blue span starts at the space after the title and ends one past the name. Example:
        // title "Unfollow" (8 chars) and name "Ann" (3) give "Unfollow Ann ?", with the span from
        // 8 to 12 covering " Ann" but not " ?".
        spanSheredContent.setSpan(new ForegroundColorSpan(Color.BLUE), title.length(), (title + user.getName()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textContent.setText(spanSheredContent, TextView.BufferType.SPANNABLE);
        // ScrollingMovementMethod lets a long question scroll inside the text view instead of
        // being cut off.
        textContent.setMovementMethod(new ScrollingMovementMethod());

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AppHelper.isNetworkConnected(activity)) {
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    // The api token is read from a new session object rather than the field, and
                    // the dialog closes before the request is sent.
                    UserSession userSession = new UserSession(activity);
                    HashMap<String, String> userData = userSession.getUserData();
                    String apiToken = userData.get("api_token");
                    dialog.dismiss();
                    if (AppHelper.isNetworkConnected(activity)) {
                        unfollowUser(apiToken, user.getUsername(), position);
                    } else {
                        appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * mkdirs is harmless when the folder already exists. PNG is lossless, so the quality value 100
     * is ignored. A null bitmap after a failed download writes nothing. Any exception is
     * printed and otherwise dropped.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String fileName) {
        try {
            // Save in the default file directory
            File folder = new File(context.getFilesDir(), "user_image");
            folder.mkdirs();
            Log.d("user_image2", folder.getPath() + "----" + fileName);
            if (bitmap == null) {
                return;
            }
            // The name arrives from saveAvatar with _other.png already appended, matching the path
            // the adapters check with exists().
            File file = new File(folder, fileName);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one avatar off the main thread, then saves it from onPostExecute on the main
     * thread. Call execute with the image URL first and the cache key second; the stored file is
     * named with the key plus _other.png. An AsyncTask runs only once, so each bind that finds no
     * file starts a new instance.
     */
    class AvatarLoaderTask extends AsyncTask<String, Void, Bitmap> {

        String fileSuffix = "";

        @Override
        protected Bitmap doInBackground(String... strings) {
            return loadAvatar(strings);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            saveAvatar(bitmap);
        }

        private Bitmap downloadBitmap(String url, String path) {
            Bitmap bitmap = null;
            try {
                // The query w=150&h=150 is appended directly to the URL. Any exception leaves
                // bitmap null, and saveBitmap then writes nothing.
                InputStream inputStream = new URL(url + "?w=150&h=150").openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadAvatar(String... uris) {
            // The key is kept in a field because onPostExecute receives only the bitmap.
            fileSuffix = uris[1];
            return downloadBitmap(uris[0], fileSuffix);
        }

        protected void saveAvatar(Bitmap avatar) {
            // getActivity() is null once the fragment is detached; saveBitmap's catch then absorbs
            // the failure and no file is written.
            saveBitmap(getActivity(), avatar, fileSuffix + "_other.png");
        }

    }

}
