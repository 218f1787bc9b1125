/*
 * Shows a one-column list of user search results for the text held in AppState.errorMessage,
 * loading pages from the ZentalorApi search endpoint as the user scrolls or swipes to refresh. The
 * Paginate callbacks and the delayed pageLoader runnable advance the shared currentPage counter
 * and call loadUsers, which merges each page into the users list that the inner adapter renders.
 * The adapter caches each avatar as a PNG under filesDir/user_image through ImageDownloadTask and
 * saveUserImage. Its follow icon either calls followUser at once or opens a confirmation dialog
 * that leads to unfollowUser, and both update the same list entry by position. onCreateView must
 * run before any of this, because it builds the API service, tokens, handler and adapter that the
 * rest uses.
 */
package com.zentalor.android.bottom_navigation.discover;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.UserSearchResponse2;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.SuggestedUser;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Hosts that attach this fragment must implement OnFragmentInteractionListener. Paging state lives
 * in currentPage, totalPages and loading, which the pagination callbacks, pageLoader and swipe
 * refresh all read and change.
 */
public class DiscoverUsersFragment extends Fragment {

    /**
     * Static, so one service object is shared by every instance of this fragment; each
     * onCreateView replaces it with one built from the current activity.
     */
    private static ZentalorApi apiService;
    private FontHelper fontHelper;
    private Activity activity;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private TextView resultsText;
    /**
     * Backing list for the adapter. The adapter keeps this same object, so loadUsers, followUser
     * and unfollowUser change it in place and then call notifyDataSetChanged.
     */
    private List<SuggestedUser> users;
    private SuggestedUsersAdapter adapter;
    private AppHelper appUtils;
    private String accessToken;
    private String apiToken;
    private UserSession session;
    /**
     * Registration flag read at view creation; the follow icon compares it with "11" to choose
     * between opening Activity_Landing and sending a follow request.
     */
    private String flag;

    /**
     * Starts at 1 so the first page can be requested before any response arrives; each successful
     * search response overwrites it with the server's page count.
     */
    private int totalPages = 1;
    private CustomProgressDialog loadingDialog;
    /**
     * Search text sent with every page request. It is set once in onCreateView from
     * AppState.errorMessage, so a new query needs a new view.
     */
    private String query = "";
    private int totalResults = 0;
    private int perPage = 0;
    private Dialog dialog;

    /**
     * Reported to Paginate through isLoading. onLoadMore sets it, and only pageLoader clears it,
     * about 3 s later, not when the response arrives.
     */
    private boolean loading = false;
    /**
     * Last page number requested, where 0 means none yet. onLoadMore and pageLoader increment it
     * before each request, and swipe refresh resets it to 0.
     */
    private int currentPage = 0;

    public DiscoverUsersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Looks up the list, the result-count label and the refresh layout; onCreateView calls it
     * first because the setup after it uses all three.
     */
    private void bindViews(@NonNull View view) {
        this.recyclerView = view.findViewById(R.id.recyclerView_Users);
        this.resultsText = view.findViewById(R.id.txt_results);
        this.swipeRefresh = view.findViewById(R.id.swipeRefresh);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_users, container, false);
        bindViews(rootView);
        this.loadingDialog = new CustomProgressDialog(getActivity());
        query = AppState.errorMessage;
        activity = getActivity();
        appUtils = new AppHelper(activity);
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        session = new UserSession(getActivity());
        HashMap<String, String> userDetails = session.getUserData();
        // api_token is kept for the life of the view, while access_token is read from the session
        // again before each request in loadUsers, followUser and unfollowUser.
        apiToken = userDetails.get("api_token");
        accessToken = userDetails.get("access_token");
        RegisterSession registerSession = new RegisterSession(getActivity());
        HashMap<String, String> registrationData = registerSession.getRegistrationData();
        flag = registrationData.get("flag");
        fontHelper = new FontHelper(getActivity());
        fontHelper.applySemiBoldFont(resultsText);
        users = new ArrayList<>();

        // A span count of 1 makes the grid a single column, which matches the span size 1 returned
        // for the loading row below.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new SpacingItemDecoration(getSpacingPx()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Created with an empty list; rows appear only after loadUsers adds users and notifies the
        // adapter.
        adapter = new SuggestedUsersAdapter(getActivity(), users);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

        // The handler is created on the thread running onCreateView, so pageLoader runs on that
        // thread. loading and currentPage are reset so that a recreated view starts again from
        // page 1.
        handler = new Handler();
        handler.removeCallbacks(pageLoader);
        loading = false;
        currentPage = 0;

        // Paginate calls onLoadMore when the list scrolls within 2 items of its end, as long as
        // isLoading and hasLoadedAllItems both return false. The loading row it appends spans the
        // single column.
        com.paginate.Paginate.with(recyclerView, paginateCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                })
                .build();
        // Refresh cancels any pending pageLoader run, resets currentPage to 0 and calls onLoadMore
        // directly. Page 1 is then requested, loadUsers clears the old rows when it arrives, and
        // pageLoader is posted again.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.removeCallbacks(pageLoader);
                currentPage = 0;
                paginateCallbacks.onLoadMore();
            }
        });
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        return rootView;
    }

    /**
     * Requests one page of search results and handles the reply asynchronously, so callers see no
     * result on return. pageNumber is a decimal string, and "1" is the only value that replaces
     * the list instead of appending to it. Without a network connection it shows a toast and sends
     * nothing.
     */
    private void loadUsers(String pageNumber, String mQueryResult) {
        // Returns early when the fragment is detached, because the network check and the resources
        // used below need an activity.
        if (getActivity() == null) {
            return;
        }
        if (!AppHelper.isNetworkConnected(getActivity())) {
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        } else {
            String xRequestedWith = "No";
            String internal = "No";
            accessToken = session.getUserData().get("access_token");
            apiService.searchUsers(xRequestedWith, internal, accessToken, apiToken, pageNumber, mQueryResult).enqueue(new Callback<UserSearchResponse2>() {
                @Override
                public void onResponse(@NonNull Call<UserSearchResponse2> call, @NonNull Response<UserSearchResponse2> response) {
                    if (response.isSuccessful()) {
                        // Repeats the success check and also requires the fragment to still be
                        // added, so a response that arrives after the fragment is detached changes
                        // no views.
                        if (getActivity() != null && isAdded() && response.isSuccessful()) {
                            if (response.body().getStatus()) {
                                // These totals come from the server with every successful page;
                                // totalPages then drives hasLoadedAllItems and pageLoader.
                                totalResults = response.body().getData().getTotalResults();
                                perPage = response.body().getData().getPerPage();
                                totalPages = response.body().getData().getTotalPages();
                                // US grouping is used, so a totalResults of 12345 is shown as
                                // "12,345".
                                String resultNoForm = NumberFormat.getNumberInstance(Locale.US).format(totalResults);
                                int size = response.body().getData().getUsers().size();
                                if (size != 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    // Page 1 replaces the list, which is how a swipe refresh drops
                                    // the old rows; every later page appends.
                                    if (pageNumber.equals("1")) {
                                        users.clear();
                                    }
                                    // The singular form depends on size, the number of users in
                                    // this page, while the number shown is totalResults.
                                    if (size == 1) {
                                        resultsText.setText(resultNoForm + " Result Found");
                                    } else {
                                        resultsText.setText(resultNoForm + " Results Found");
                                    }
                                    // Each API user becomes a SuggestedUser built from follower
                                    // count, follow status, name, username and image, in that
                                    // argument order.
                                    for (int index = 0; index < size; index++) {
                                        SuggestedUser user = new SuggestedUser(
                                                response.body().getData().getUsers().get(index).getFollowerCount(),
                                                response.body().getData().getUsers().get(index).getFollowStatus(),
                                                response.body().getData().getUsers().get(index).getName(),
                                                response.body().getData().getUsers().get(index).getUsername(),
                                                response.body().getData().getUsers().get(index).getImage()
                                        );
                                        users.add(user);
                                    }
                                    // The tracked count is the whole list after appending, so
                                    // after two pages of 20 users it reports 40.
                                    AnalyticsTracker.trackSearch(mQueryResult, String.valueOf(users.size()));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty page hides the list and shows the no-results text
                                    // whatever the page number; users is not cleared on this path.
                                    AnalyticsTracker.trackSearch(mQueryResult, "0");
                                    resultsText.setText(getResources().getString(R.string.noResultsFound));
                                    recyclerView.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                // A body with status false shows the server's message and leaves
                                // the list and the counters unchanged.
                                String message = response.body().getMessage();
                                appUtils.showToast(message);
                            }
                        }
                    } else {
                        loadingDialog.dismiss();
                        // Only these codes toast the response's reason phrase; any other
                        // unsuccessful code closes the dialog without a message.
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404
                                || response.code() == 405 || response.code() == 422 || response.code() == 500
                                || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                            appUtils.showToast(response.message() + "");
                        }
                    }
                    // Reached on every response path, so the progress dialog is closed whatever
                    // the outcome.
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<UserSearchResponse2> call, @NonNull Throwable t) {
                    // On a network or parsing failure it closes the dialog and toasts the
                    // exception message. The appended "" turns a null message into the text "null"
                    // instead of throwing.
                    loadingDialog.dismiss();
                    appUtils.showToast(t.getMessage() + "");
                    if (getActivity() != null) {
                        appUtils.showToast(t.getMessage() + "");
                    }
                }
            });
        }
        // Runs right after the request is queued or skipped, so the refresh spinner stops before
        // the response arrives.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Created in onCreateView; onLoadMore posts pageLoader to it and swipe refresh removes it.
     */
    private Handler handler;

    /**
     * Runs 3 s after each paginateCallbacks.a() call. While currentPage is below totalPages it
     * advances currentPage again and loads that page too, so one a() call can request two pages:
     * from 0 it requests page 1, then page 2 three seconds later. loading is cleared on every run.
     */
    private final Runnable pageLoader = new Runnable() {
        public void run() {
            // totalPages keeps its old value if the page-1 response has not arrived within 3 s.
            // With the starting value of 1, currentPage 1 is not below it, so no second page is
            // requested.
            if (currentPage < totalPages) {
                currentPage++;
                loadUsers(String.valueOf(currentPage), query);
            }
            loading = false;
        }
    };

    /**
     * Paginate checks isLoading and hasLoadedAllItems before it calls onLoadMore, so loading and
     * currentPage together decide when the next request is sent.
     */
    private final com.paginate.Paginate.Callbacks paginateCallbacks = new com.paginate.Paginate.Callbacks() {

        // Requests the page after currentPage, then schedules pageLoader 3000 ms later. loading
        // stays true until that run, which blocks further scroll-driven loads during those 3 s.
        public void onLoadMore() {
            currentPage++;
            loading = true;
            loadUsers(String.valueOf(currentPage), query);
            handler.postDelayed(pageLoader, 3000);
        }

        public boolean isLoading() {
            return loading;
        }

        // This is true once currentPage has reached totalPages.
        public boolean hasLoadedAllItems() {
            return currentPage >= totalPages;
        }
    };

    /**
     * Converting dp to pixel
     */
    private int getSpacingPx() {
        // r is 0 dp, and applyDimension of 0 gives 0.0, which rounds to 0, so
        // SpacingItemDecoration receives 0 px.
        int r = 0;
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, r, getResources().getDisplayMetrics()));
    }

    /**
     * Renders each SuggestedUser as a card with avatar, name, username, follower count and a
     * follow icon. As an inner class it uses the fragment's fontHelper, appUtils, loadingDialog
     * and follow methods.
     */
    class SuggestedUsersAdapter extends RecyclerView.Adapter<SuggestedUsersAdapter.UserViewHolder> {

        /**
         * Overwritten on every bind with the cache file of the row just bound, so it holds only
         * the last one.
         */
        File imageFile;
        private final Context context;
        private final List<SuggestedUser> users;

        /**
         * Stores the list reference it is given, so it sees the fragment's changes to users.
         */
        private SuggestedUsersAdapter(Context context, List<SuggestedUser> users) {
            this.context = context;
            this.users = users;
        }

        @Override
        @NonNull
        public UserViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_suggested_search, viewGroup, false);
            // Each new view holder replaces the fragment-wide loadingDialog unless it is showing.
            // Later dismiss() calls act on the newest instance.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new CustomProgressDialog(activity);
            }
            return new UserViewHolder(view);
        }

        /**
         * Uses the cached avatar file when it exists. Otherwise it starts a download that writes
         * that file and also passes the URL to ImageLoader for this row. Follow state is rebuilt
         * from followStatus on every bind.
         */
        @Override
        public void onBindViewHolder(@NonNull UserViewHolder userViewHolder, int position) {
            SuggestedUser user = users.get(position);
            fontHelper.applySansRegularFont(userViewHolder.nameText);
            String imageUrl = user.getImage();
            // The cache path is filesDir/user_image/<username>_other.png, the same name saveImage
            // builds, so later binds find a finished download.
            File file = new File(getActivity().getFilesDir() + "/user_image", user.getUsername() + "_other.png");
            imageFile = file;
            if (!file.exists()) {
                new ImageDownloadTask().execute(new String[]{imageUrl, user.getUsername()});
                new ImageLoader(context, user.getImage(), userViewHolder.userPic, "100", "100", 1, 0);
            } else {
                userViewHolder.userPic.setImageBitmap(appUtils.loadUserImage(getContext(), user.getUsername() + "_other.png"));
            }

            userViewHolder.nameText.setText(user.getName());
            userViewHolder.usernameText.setText(user.getUsername());
            if (user.getFollowerCount() == 1) {
                userViewHolder.followersText.setText(user.getFollowerCount() + " Follower");
            } else {
                userViewHolder.followersText.setText(user.getFollowerCount() + " Followers");
            }
            // followStatus 0 means not followed and shows plus_48; every other value counts as
            // followed and shows right_48. setFollowing keeps isFollowing in step for the click
            // handler below.
            if (user.getFollowStatus() == 0) {
                user.setFollowing(false);
                userViewHolder.selectIcon.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
            } else {
                user.setFollowing(true);
                userViewHolder.selectIcon.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
            }
            userViewHolder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With flag "11" the icon opens Activity_Landing with isInnerFlow set, and no
                    // follow request is sent.
                    if (flag.equals("11")) {
                        Intent intent = new Intent(getActivity(), Activity_Landing.class);
                        intent.putExtra("isInnerFlow", true);
                        startActivity(intent);
                    } else {
                        // Unfollow asks for confirmation first, while follow is sent at once; both
                        // pass the bind-time position that picks the list entry to update later.
                        if (user.isFollowing()) {
                            showConfirmDialog(
                                    getResources().getString(R.string.unfollowUserDialogTitleText),
                                    getResources().getString(R.string.unfollowUserDialogDataText),
                                    user.getUsername(),
                                    getResources().getString(R.string.dialogOkCancelOkButtonTextYES),
                                    getResources().getString(R.string.dialogOkCancelCancelButtonText),
                                    position);
                        } else {
                            followUser(apiToken, user.getUsername(),position);
                        }
                    }
                }
            });
            // The card opens the profile screen, passing the username and image URL, but only when
            // a network connection is present.
            userViewHolder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        Intent mIntent = new Intent(getActivity(), Activity_UserProfile_New.class);
                        mIntent.putExtra("username", user.getUsername());
                        mIntent.putExtra("ImageLink", user.getImage());
                        startActivity(mIntent);
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        /**
         * Looks up the card's views once per holder and sets fonts on the three text views;
         * onBindViewHolder later sets the name view's font again, to the regular face.
         */
        class UserViewHolder extends RecyclerView.ViewHolder {
            final ImageView userPic;
            final ImageView selectIcon;
            final TextView nameText;
            final TextView usernameText;
            final TextView followersText;
            final CardView card;

            UserViewHolder(View v) {
                super(v);
                userPic = v.findViewById(R.id.imgV_userPic);
                selectIcon = v.findViewById(R.id.imgV_selectUsers);
                nameText = v.findViewById(R.id.txt_userName);
                usernameText = v.findViewById(R.id.txt_user_name);
                followersText = v.findViewById(R.id.txt_noOfFollowers);
                card = v.findViewById(R.id.cardV_users);
                fontHelper.applySemiBoldFont(nameText);
                fontHelper.applySemiBoldFont(usernameText);
                fontHelper.applySansRegularFont(followersText);
            }
        }
    }

    /**
     * Has no methods; onAttach only checks that the host implements it.
     */
    public interface OnFragmentInteractionListener {
    }

    private OnFragmentInteractionListener listener;

    /**
     * Throws RuntimeException when the host context does not implement
     * OnFragmentInteractionListener, so the fragment cannot be attached to any other host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Sends a follow request with no network check and no progress dialog. On a true status it
     * marks users[pos] as followed with followStatus 1 and refreshes, so the next bind shows
     * right_48. pos must still point at the same user when the response arrives.
     */
    private void followUser(String mApiToken, final String userName, final int pos) {
        String xRequestedWith = "No";
        String internal = "No";
        accessToken = session.getUserData().get("access_token");
        apiService.followUser(xRequestedWith, internal, accessToken, mApiToken, userName)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            JsonObject main = response.body();
                            assert main != null;
                            // The body must hold status as a boolean and, when that is true,
                            // message as a string.
                            if (main.get("status").getAsBoolean()) {
                                String message = main.get("message").getAsString();
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                users.get(pos).setFollowing(true);
                                users.get(pos).setFollowStatus(1);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // As in loadUsers, only the listed codes toast the reason phrase.
                            loadingDialog.dismiss();
                            if (response.code() == 401 || response.code() == 403 || response.code() == 404
                                    || response.code() == 405 || response.code() == 422 || response.code() == 500
                                    || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                                appUtils.showToast(response.message() + "");
                            }
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        loadingDialog.dismiss();
                        appUtils.showToast(t.getMessage() + "");
                    }
                });
    }

    /**
     * Unlike followUser, it checks the network first and shows loadingDialog while the request
     * runs. On a true status it marks users[pos] as not followed with followStatus 0, which the
     * next bind shows as plus_48.
     */
    private void unfollowUser(String mApiToken, String userName, final int pos) {
        if (!AppHelper.isNetworkConnected(activity)) {
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        } else {
            loadingDialog.show();
            String xRequestedWith = "No";
            String internal = "No";
            accessToken = session.getUserData().get("access_token");
            apiService.unfollowUser(xRequestedWith, internal, accessToken, mApiToken, userName)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                            if (response.isSuccessful()) {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                // A null body leaves the list unchanged; the message is toasted
                                // whether status is true or false.
                                if (response.body() != null) {
                                    boolean status = response.body().get("status").getAsBoolean();
                                    String message = response.body().get("message").getAsString();
                                    if (status) {
                                        appUtils.showToast(message);
                                        users.get(pos).setFollowing(false);
                                        users.get(pos).setFollowStatus(0);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        appUtils.showToast(message);
                                    }
                                }
                            } else {
                                loadingDialog.dismiss();
                                if (response.code() == 401 || response.code() == 403 || response.code() == 404
                                        || response.code() == 405 || response.code() == 422 || response.code() == 500
                                        || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                                    appUtils.showToast(response.message() + "");
                                }
                            }

                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            appUtils.showToast(t.getMessage() + "");
                        }
                    });
        }
    }

    /**
     * Builds the unfollow confirmation from the board dialog layout. The title view, the data view
     * and the text field are hidden, and only txt_content shows the question. Confirming while
     * connected calls unfollowUser for position and closes the dialog; Cancel only closes it.
     */
    private void showConfirmDialog(String title, String body, final String userName, String okText, String cancelText, final int position) {
        dialog = new Dialog(activity);
        // Whether back or outside taps dismiss the dialog follows AppState.isAutoPlayEnabled.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView dialogIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView dialogTitleText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dialogDataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText etAddNewBoard = dialog.findViewById(R.id.etAddNewBoard);
        TextView dialogOkButton = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView dialogCancelButton = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView txt_content = dialog.findViewById(R.id.txt_content);
        // Resource id 0 leaves the icon without an image.
        dialogIcon.setImageResource(0);
        dialogTitleText.setText(title);
        dialogDataText.setText(body);
        dialogTitleText.setVisibility(View.GONE);
        dialogDataText.setVisibility(View.GONE);
        dialogOkButton.setText(okText);
        dialogCancelButton.setText(cancelText);
        fontHelper.applySemiBoldFont(dialogTitleText);
        fontHelper.applySansRegularFont(dialogDataText);
        fontHelper.applySansRegularFont(etAddNewBoard);
        fontHelper.applySemiBoldFont(dialogOkButton);
        fontHelper.applySemiBoldFont(dialogCancelButton);
        fontHelper.applySansRegularFont(txt_content);
        // The hidden field still holds the question text, and the OK handler checks this field
        // with appUtils.isEmpty before it unfollows.
        etAddNewBoard.setText(title + " " + userName + "?");
        etAddNewBoard.setEnabled(false);
        etAddNewBoard.setBackground(null);
        etAddNewBoard.setVisibility(View.GONE);
        txt_content.setVisibility(View.VISIBLE);
        String data = title + " " + userName + " ?";
        Spannable wordtoSpan = new SpannableString(data);
        // The span starts at title.length() and ends one past the username. For an 8-character
        // title and username "sam", data is 14 characters long and indices 8 to 11 turn blue: the
        // space and "sam", but not " ?".
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), title.length(), (title + userName).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_content.setText(wordtoSpan, TextView.BufferType.SPANNABLE);
        txt_content.setMovementMethod(new ScrollingMovementMethod());
        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appUtils.isEmpty(etAddNewBoard)) {
                    appUtils.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else {
                    if (AppHelper.isNetworkConnected(activity)) {
                        UserSession userSession = new UserSession(activity);
                        HashMap<String, String> userDetails = userSession.getUserData();
                        // The api_token is read again from a fresh UserSession instead of the
                        // fragment's apiToken field.
                        String apiToken = userDetails.get("api_token");
                        unfollowUser(apiToken, userName, position);
                        // The dialog closes right after the request is queued; unfollowUser's own
                        // loadingDialog covers the wait for the reply.
                        dialog.dismiss();
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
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
     * Writes the bitmap as PNG into filesDir/user_image, creating the directory if needed. PNG is
     * lossless, so the quality value 100 has no effect. A null bitmap from a failed download is
     * skipped, and any exception is printed and swallowed. No file is left, so the next bind
     * downloads again.
     */
    private void saveUserImage(Context context, Bitmap b, String imageName) {
        if (b == null) {
            return;
        }
        try {
            File dir = new File(context.getFilesDir(), "user_image");
            dir.mkdirs();
            File file = new File(dir, imageName);
            FileOutputStream fOut = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one avatar off the main thread and passes it to saveUserImage; execute takes {url,
     * username}. A String[] can be passed directly as the Object... argument, so doInBackground
     * receives that same String[] and the cast succeeds.
     */
    private class ImageDownloadTask extends AsyncTask {
        String username = "";

        @Override
        protected Object doInBackground(Object[] strings) {
            return downloadImage((String[]) strings);
        }

        /**
         * Runs on the main thread, so the PNG encoding and the file write in saveUserImage happen
         * on that thread.
         */
        @Override
        protected void onPostExecute(Object result) {
            Bitmap b = (Bitmap) result;
            saveImage(b);
        }

        private Bitmap downloadBitmap(String url, String file) {
            Bitmap bitmap = null;
            try {
                // Requests the image with w=150 and h=150 query parameters appended to the URL;
                // any failure is printed and yields a null bitmap.
                InputStream inputStream = new URL(url + "?w=150&h=150").openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return bitmap;
        }

        /**
         * pairs[0] is the image URL and pairs[1] the username. The username is kept in the field
         * for saveImage, which runs later in onPostExecute.
         */
        protected Bitmap downloadImage(String... pairs) {
            this.username = pairs[1];
            return downloadBitmap(pairs[0], this.username);
        }

        /**
         * Builds <username>_other.png, the name onBindViewHolder looks for, and saves it using the
         * fragment's current context.
         */
        protected void saveImage(Bitmap b) {
            saveUserImage(getContext(), b, this.username + "_other" + ".png");
        }
    }
}
