/*
 * Shows the signed-in user's followers as a paged, single-column list, fetched through the API's
 * "followers" connections call. The Paginate callbacks and a delayed runnable advance the shared
 * page counters and call loadPage, which appends each page's users to the followers list that the
 * inner adapter renders. Each row offers follow, or unfollow after a confirmation dialog, and both
 * update that row in place by position and notify the Activity_Connections listener. Avatars are
 * downloaded on a background task and saved as PNG files, so later binds read them from disk.
 * onCreateView must run before any load, since it builds the API service, handler, list and
 * adapter.
 */
package com.zentalor.android.myprofile;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.SuggestedUsersResponse;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.UserItem2;
import com.zentalor.android.imageloader.ImageLoader;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FollowersFragment extends Fragment {

    private TextView errorText;
    private LinearLayout errorLayout;
    private RecyclerView recyclerView;
    private Dialog dialog;
    private CustomProgressDialog progressDialog;
    private ShimmerFrameLayout shimmerLayout;

    //Pagination
    private Paginate paginator;
    /**
     * Static, so the value is shared by every instance of this fragment; onCreateView resets it to
     * 0 before any page is requested.
     */
    private static int currentPage;
    /**
     * Starts at 1 so hasLoadedAllItems is false before the first response (0 >= 1 is false); each
     * successful page then overwrites it with the server's page count.
     */
    private int lastPage = 1;
    /**
     * Server's total item count from the latest successful page; loadMoreRunnable stops paging
     * when it is below 10.
     */
    private int totalCount;

    /**
     * Number of users in the latest successful page; zero switches the screen to the error layout.
     */
    public int pageItemCount = 0;

    /**
     * Reported to Paginate through isLoading(); set in onLoadMore and cleared only by
     * loadMoreRunnable or reload.
     */
    private boolean isLoading = false;

    /**
     * Allows one reload per auth failure: set before reloading on 401/403 and cleared after the
     * next successful page.
     */
    private boolean authRetried = false;

    /**
     * Stays empty until onCreateView copies the session's api_token into it.
     */
    private String apiToken = "";

    /**
     * Posts loadMoreRunnable; reload replaces it with a fresh Handler.
     */
    private Handler handler;

    //UserDetails
    public String userName;
    public String userLogin;
    public String userImageUrl;
    public String followersCount;
    public String userId;
    public int followState;
    private String accessToken;

    private AppHelper appUtils;
    private UserSession sessionManager;
    private FontHelper viewHelper;

    /**
     * The same list instance is handed to the adapter, so appending here and calling
     * notifyDataSetChanged is how rows appear; follow and unfollow index into it by adapter
     * position.
     */
    private List<UserItem2> followers;
    private FollowersAdapter followersAdapter;

    public ZentalorApi apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * Runs 3000 ms after onLoadMore and advances the page a second time. Example with currentPage
     * 0 and lastPage 3: onLoadMore requests page 1, and this runnable requests page 2 three
     * seconds later.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            currentPage++;

            if (currentPage <= lastPage) {
                loadPage(apiToken, currentPage);
                isLoading = false;
            }
            // With fewer than 10 users in total, it cancels pending runs and pins currentPage to
            // lastPage, so hasLoadedAllItems returns true and Paginate stops asking for more.
            if (totalCount < 10) {
                handler.removeCallbacks(loadMoreRunnable);
                isLoading = false;
                currentPage = lastPage;
            }
        }
    };

    private final Paginate.Callbacks paginationCallback = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {

            // The counter is bumped before the request, so from currentPage 0 the first trigger
            // asks for page 1 and then schedules the follow-up runnable.
            if (currentPage <= lastPage) {
                isLoading = true;
                currentPage=currentPage+1;
                loadPage(apiToken, currentPage);
                handler.postDelayed(loadMoreRunnable, 3000);
            }

            // Set even when no page was requested, so isLoading stays true until the runnable or
            // reload clears it.
            isLoading = true;
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Reaches or passes: lastPage starts at 1 and is replaced by the server's page count
            // after each successful response. Starting from currentPage 0, the first trigger loads
            // page 1.
            return currentPage >= lastPage;
        }
    };

    /**
     * Must run before showLoading, hideLoading or any response handler touches these views.
     */
    private void bindViews(View rootView) {
        recyclerView =  rootView.findViewById(R.id.recyclerView_followers);
        errorText =  rootView.findViewById(R.id.txt_errormsg);
        errorLayout =  rootView.findViewById(R.id.linear_error);
        shimmerLayout = rootView.findViewById(R.id.shimmer_view_container);
    }
    public FollowersFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_followers, container, false);
        viewHelper = new FontHelper(getActivity());
        sessionManager = new UserSession(getActivity());
        viewHelper.applySemiBoldFont(errorText);

        bindViews(rootView);

        appUtils = new AppHelper(getActivity());
        progressDialog = new CustomProgressDialog(getActivity());

        // user session manager class
        UserSession session = new UserSession(getActivity());
        // A new Retrofit instance and API service are built each time the view is created.
        Retrofit retrofit = RetrofitProvider.buildRetrofit(getActivity());
        apiService = retrofit.create(ZentalorApi.class);

        // get user data from session
        HashMap<String, String> user;
        user = session.getUserData();

        // Both tokens come from the session map under these keys; loadPage and the follow calls
        // re-read access_token later, but apiToken keeps this value.
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        // Pagination state is reset here because currentPage is static and may still hold another
        // instance's page number.
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        isLoading = false;
        currentPage = 0;

        followers = new ArrayList<>();
        followersAdapter = new FollowersAdapter(getContext(), followers);

        // A grid with span count 1 acts as a single column, and the loading row's span lookup
        // below returns 1 to fill that one column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(followersAdapter);

        // Threshold 2 fires onLoadMore when the list is within two items of its end; the null item
        // creator leaves the loading row to the library's default.
        paginator = Paginate.with(recyclerView, paginationCallback)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator(null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                })
                .build();

        return rootView;
    }

    /**
     * Enqueues the request asynchronously, and Retrofit on Android delivers the callback on the
     * main thread, so the list and views are updated there. The access token is re-read from the
     * session on every call so a refreshed token is used.
     */
    private void loadPage(String api_token, int currentPage) {

        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");

        apiService.getConnections("No", "No", accessToken, api_token, "followers", currentPage).enqueue(new Callback<SuggestedUsersResponse>() {
            @Override
            public void onResponse(@NonNull Call<SuggestedUsersResponse> call, @NonNull Response<SuggestedUsersResponse> response) {

                // A successful HTTP response whose body status is false changes nothing here and
                // leaves the progress dialog as it is.
                if (response.isSuccessful()) {

                    if (response.body().getStatus()) {

                        authRetried = false;
                        //Pagination
                        lastPage = response.body().getPages();
                        totalCount = response.body().getTotal();

                        hideLoading();
                        errorLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        pageItemCount = response.body().getItems().size();

                        // An empty page shows the error layout and hides the list, even when
                        // earlier pages have already filled it.
                        if (pageItemCount != 0 ) {

                            for (int i=0; i<pageItemCount; i++) {
                                userName = response.body().getItems().get(i).getName();
                                userLogin = response.body().getItems().get(i).getUsername();
                                userImageUrl = response.body().getItems().get(i).getImage();
                                followersCount = response.body().getItems().get(i).getAlsoInterestedCategory();
                                followState = response.body().getItems().get(i).getFollowerStatus();
                                userId = response.body().getItems().get(i).getFollowerCount();
                                // Only a follower status of exactly 1 marks the user as followed;
                                // any other value gives false.
                                boolean followedUser = followState == 1;

                                UserItem2 userItem = new UserItem2(followedUser, userName, userLogin, userImageUrl, followersCount, userId, "");
                                followers.add(userItem);
                            }
                            // The whole list is refreshed once per page, after all items are
                            // appended.
                            followersAdapter.notifyDataSetChanged();
                        } else {
                            hideLoading();
                            errorLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                } else {
                    // Non-2xx responses always dismiss the progress dialog, whether or not the
                    // code is listed below.
                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        // 401 and 403 restart from page 1 once until a page loads, then show a
                        // toast. The other listed codes show the server message, and unlisted
                        // codes only dismiss the progress dialog.
                        if ((response.code() == 401 || response.code() == 403) && !authRetried) {
                            authRetried = true;
                            reload();
                        } else {
                            appUtils.showToast("" + response.message());
                        }
                        hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SuggestedUsersResponse> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                hideLoading();
            }
        });
    }

    /**
     * The list is cleared and the adapter notified at once; the next successful page's
     * notifyDataSetChanged fills the view again.
     */
    private void reload() {

        // Resets currentPage straight to 1 and requests it, so the reload fetches page 1 without
        // going through onLoadMore.
        followers.clear();
        followersAdapter.notifyDataSetChanged();
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        currentPage = 1;
        isLoading = false;
        showLoading();
        loadPage(apiToken, currentPage);
    }

    /**
     * Sends a follow request for the given username. When the call succeeds with a true status, it
     * shows the server message, marks the row at position as followed with status 1, refreshes the
     * list and tells the connections listener. A false status shows an empty toast. Every response
     * and failure ends by dismissing the progress dialog that the follow button opened.
     */
    private void followUser(String api_token, String userName, int position) {

        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");

        apiService.followUser("No", "No", accessToken, api_token, userName).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {

                    JsonObject userJson = response.body();
                    assert userJson != null;
                    Boolean status = userJson.get("status").getAsBoolean();

                    if (status) {
                        String message = userJson.get("message").getAsString();
                        appUtils.showToast(message);

                        // Position is the adapter index captured when the row was bound, so it
                        // must still point at the same user in followers.
                        followers.get(position).setFollowStatus(1);
                        followers.get(position).setFollowed(true);
                        followers.get(position).setFollowing(true);
                        followersAdapter.notifyDataSetChanged();
                        if(Activity_Connections.getListener() != null) {
                            Activity_Connections.getListener().onConnectionsChanged();
                        }
                    } else {
                        appUtils.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405 && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                        response.code();
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Mirrors followUser for unfollowing: on a true status it sets follow status 0 and clears
     * followed and following on the row at position, refreshes the list and notifies the
     * connections listener.
     */
    private void unfollowUser(String api_token, String userName, int position) {

        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");

        // String.valueOf turns a null username into the text "null" rather than passing null.
        apiService.unfollowUser("No", "No", accessToken, api_token, String.valueOf(userName)).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {

                    JsonObject userJson = response.body();
                    assert userJson != null;
                    Boolean status = userJson.get("status").getAsBoolean();

                    if (status) {
                        String message = userJson.get("message").getAsString();
                        appUtils.showToast(message);


                        followers.get(position).setFollowStatus(0);
                        followers.get(position).setFollowed(false);
                        followers.get(position).setFollowing(false);
                        followersAdapter.notifyDataSetChanged();

                        if(Activity_Connections.getListener() != null) {
                            Activity_Connections.getListener().onConnectionsChanged();
                        }

                    } else {
                        appUtils.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405 && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                        response.code();
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds the unfollow confirmation from a reused dialog layout. The heading and data text
     * views and the EditText are hidden. Only the content view is shown, reading heading, name and
     * " ?" with the name coloured blue. The OK button starts unfollowUser for the row at position.
     */
    private void showUnfollowDialog(final int position, String heading, String message, String ok, String cancel, final UserItem2 user) {
        dialog = new Dialog(getContext());

        // Whether a back press or an outside tap closes the dialog follows
        // AppState.isAutoPlayEnabled.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        ImageView dialogIcon = (ImageView) dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView dialogHeadingText = (TextView) dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dialogDataText = (TextView) dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText addNewBoardEditText = (EditText) dialog.findViewById(R.id.etAddNewBoard);
        TextView dialogOk = (TextView) dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView dialogCancel = (TextView) dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView content = (TextView) dialog.findViewById(R.id.txt_content);

        // Resource id 0 clears the icon.
        dialogIcon.setImageResource(0);
        dialogHeadingText.setText(heading);
        dialogDataText.setText(message);
        dialogHeadingText.setVisibility(View.GONE);
        dialogDataText.setVisibility(View.GONE);
        dialogOk.setText(ok);
        dialogCancel.setText(cancel);

        //Setting the fonts
        viewHelper.applySemiBoldFont(dialogHeadingText);
        viewHelper.applySansRegularFont(dialogDataText);
        viewHelper.applySansRegularFont(addNewBoardEditText);
        viewHelper.applySemiBoldFont(dialogOk);
        viewHelper.applySemiBoldFont(dialogCancel);
        viewHelper.applySansRegularFont(content);

        //show highlighted message in alert dialog
        addNewBoardEditText.setText(heading + " " + user.getName() + "?");
        addNewBoardEditText.setEnabled(false);
        addNewBoardEditText.setBackground(null);
        addNewBoardEditText.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);

        // The message argument only reaches the hidden data text; from here it is replaced with
        // the question shown in the content view.
        message = heading + " " + user.getName() + " ?";
        Spannable wordtoSpan = new SpannableString(message);

        // Span runs from the end of the heading to one past heading plus name. Example: heading
        // "Unfollow" (8 chars) and name "Ann" give message "Unfollow Ann ?" and span 8 to 12,
        // colouring " Ann" including its leading space.
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), heading.length(), (heading+user.getName()).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(wordtoSpan, TextView.BufferType.SPANNABLE);
        content.setMovementMethod(new ScrollingMovementMethod());

        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppHelper.isNetworkConnected(getContext())) {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    return;
                }

                // user session manager class
                UserSession sessionManager = new UserSession(getContext());
                HashMap<String, String> userData = sessionManager.getUserData();
                String api_token = userData.get("api_token");

                // The progress dialog is shown here and dismissed by unfollowUser's callbacks.
                progressDialog.show();
                dialog.dismiss();
                if (AppHelper.isNetworkConnected(getContext())) {
                    unfollowUser(api_token, user.getUsername(), position);
                } else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Any progress dialog still showing is closed before the confirmation appears.
        progressDialog.dismiss();
        dialog.show();
    }

    /**
     * Converts 0 dp to pixels, which is 0, so the item decoration adds no gap; changing the dp
     * value sets the spacing between rows.
     */
    private int getItemSpacing() {
        return Math.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        0,
                        getResources().getDisplayMetrics()));
    }

    /**
     * Holds the host while attached; the interface has no methods, so it only marks which hosts
     * may hold this fragment.
     */
    private OnFragmentInteractionListener listener;

    public interface OnFragmentInteractionListener {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface throws at once.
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
     * Shimmer animation runs only while the fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        shimmerLayout.stopShimmer();
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmerLayout.startShimmer();
    }

    /**
     * Shows the shimmer placeholder and hides the error layout; the list itself is left as it is.
     */
    public void showLoading() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Only stops and hides the shimmer; callers decide whether the list or error layout shows.
     */
    public void hideLoading() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
    }


    /**
     * Declared with the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to
     * FollowerViewHolder. It reads from the fragment's followers list, and cachedFile is
     * overwritten on every bind.
     */
    class FollowersAdapter extends RecyclerView.Adapter {

        final private Context context;
        final private List<UserItem2> items;
        File cachedFile;

        class FollowerViewHolder extends RecyclerView.ViewHolder {

            final CircleImageView userImage;
            final TextView userNameText;
            final TextView userLoginText;
            final TextView followersText;
            final ImageButton followButton;
            final LinearLayout secondLine;

            /**
             * Fonts are applied once when the holder is created, not on every bind.
             */
            FollowerViewHolder(View itemView) {
                super(itemView);

                userImage = itemView.findViewById(R.id.imgV_userPic);
                userNameText = itemView.findViewById(R.id.txt_userName);
                userLoginText = itemView.findViewById(R.id.txt_user_name);
                followersText = itemView.findViewById(R.id.txt_userfollowers);
                followButton = itemView.findViewById(R.id.imgB_followUser);
                secondLine = itemView.findViewById(R.id.linear_secondline);

                viewHelper.applySemiBoldFont(userNameText);
                viewHelper.applySemiBoldFont(userLoginText);
                viewHelper.applySansRegularFont(followersText);

            }
        }

        private FollowersAdapter(Context context, List<UserItem2> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateItemView(parent, viewType);
        }

        @NonNull
        public FollowerViewHolder inflateItemView(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_follow, parent, false);
            return new FollowerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

            FollowerViewHolder followerViewHolder = (FollowerViewHolder) holder;
            bindItem(followerViewHolder, position);
        }

        public void bindItem(@NonNull FollowerViewHolder holder, final int position) {

            FollowerViewHolder followerViewHolder = holder;
            final UserItem2 item = items.get(position);

            // updateFollowing is called only for items marked as following.
            if (item.isFollowing()) {
                item.updateFollowing();
            }

            // The image URL is reduced to a file name key, and the cache file is "<key>_other.png"
            // under files/user_image, the folder saveUserImage writes to.
            String unFormatedUserId = item.getImage();
            String userId = appUtils.getFileNameFromPath(unFormatedUserId);
            cachedFile = new File(context.getFilesDir() + "/user_image", userId + "_other.png");


            // Avatar is cached on disk after the first download.
            if (!cachedFile.exists()) {
                // On a cache miss the task downloads and saves the avatar for later binds, while
                // ImageLoader shows it in this row now.
                new AvatarDownloadTask().execute(new String[]{item.getImage(), userId});
                new ImageLoader(context, item.getImage(), followerViewHolder.userImage, "100", "100", 1, 0);
            } else {
                // On a cache hit the bitmap is read from the saved file instead of the network.
                followerViewHolder.userImage.setImageBitmap(appUtils.loadUserImage(getActivity(), userId + "_other.png"));
            }

            followerViewHolder.followButton.setImageDrawable(item.isFollowed() ? getResources().getDrawable(R.drawable.right_48) :
                    getResources().getDrawable(R.drawable.plus_48));

            // This second call sets the icon shown, so the button displays right_48 when
            // isFollowing is true and plus_48 otherwise.
            followerViewHolder.followButton.setImageDrawable(item.isFollowing() ? getResources().getDrawable(R.drawable.right_48) :
                    getResources().getDrawable(R.drawable.plus_48));

            viewHelper.applySansRegularFont(followerViewHolder.userNameText);
            followerViewHolder.userNameText.setText(item.getName());
            followerViewHolder.userLoginText.setText(item.getUsername());
            // Shows the item's followers-count text followed by " Followers".
            followerViewHolder.followersText.setText(item.getFollowersCount() + " Followers");

            // secondline opens the user profile for that user.
            followerViewHolder.secondLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                        intent.putExtra("username", item.getUsername());
                        intent.putExtra("ImageLink", item.getImage());
                        startActivity(intent);
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });

            // The action depends on isFollowed, not isFollowing: a user not followed is followed
            // at once behind a progress dialog, while a followed user goes through the unfollow
            // confirmation dialog.
            followerViewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!item.isFollowed()) {

                        if (AppHelper.isNetworkConnected(getContext())) {
                            progressDialog.show();
                            followUser(apiToken, item.getUsername(), position);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    } else {
                        if (AppHelper.isNetworkConnected(getContext())) {
                            showUnfollowDialog(position, getResources().getString(R.string.unfollowUserDialogTitleText), getResources().getString(R.string.unfollowUserDialogDataText),
                                    getResources().getString(R.string.dialogOkCancelOkButtonText), getResources().getString(R.string.dialogOkCancelCancelButtonText), items.get(position));

                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                }
            });

        }
    }

    /**
     * Raw AsyncTask taking a two-element string array of image URL and cache key. doInBackground
     * runs off the main thread and onPostExecute on it, so the key saved to userId in the
     * background is ready when the bitmap is written.
     */
    class AvatarDownloadTask extends AsyncTask {

        String userId = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // A failed download gives null here; saveUserImage then writes nothing.
            saveBitmap((Bitmap) result);
        }

        /**
         * Adds width and height query parameters of 100 to the URL, and decodes the stream into a
         * bitmap. Any exception is printed and gives null.
         */
        private Bitmap fetchBitmap(String url, String userId) {

            Bitmap bitmap = null;
            try {
                URL imageUrl = new URL(url + "?w=100&h=100");
                InputStream in = imageUrl.openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Expects the URL at index 0 and the cache key at index 1.
         */
        protected Bitmap downloadImage(String... urls) {

            userId = urls[1];

            return fetchBitmap(urls[0], userId);
        }

        /**
         * Writes under the same "<key>_other.png" name that bindItem checks for.
         */
        protected void saveBitmap(Bitmap result) {

            saveUserImage(getActivity(), result, userId + "_other.png");

        }
    }

    /**
     * Returns at once for a null bitmap. Otherwise it creates the user_image folder when it is
     * missing and writes the bitmap as PNG, replacing any file of that name. PNG is lossless, so
     * the quality value of 100 has no effect. Errors are printed and leave no file or a partial
     * one.
     */
    private void saveUserImage(Context context, Bitmap b, String picName) {
        if (b == null) {
            return;
        }
        try {
            FileOutputStream fos;
            File folder = new File(context.getFilesDir(), "user_image");
            folder.mkdirs();
            File f = new File(folder, picName);
            fos = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
