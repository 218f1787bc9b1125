/*
 * Shows a paged list of the accounts that follow the profile named by the host activity's
 * "username" intent extra, and lets the signed-in user follow or unfollow each one. onCreateView
 * reads tokens and a registration flag from the stored sessions, sets up a one-column RecyclerView
 * backed by FollowersAdapter, and hands scrolling to Paginate. Paginate's onLoadMore and a delayed
 * runnable both advance pageCounter and call loadFollowers, whose responses append UserItem2 rows
 * to the shared followers list and hide the shimmer placeholder. Follow and unfollow requests
 * update the row at a bound position and ask Activity_UserConnections' active callback to refresh.
 * Avatars come from a per-user PNG under the app files directory, or are fetched and then written
 * there by ImageDownloadTask.
 */
package com.zentalor.android.user_profile;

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
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.api.response.SuggestedUsersResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.UserItem2;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.myprofile.Activity_MyProfile;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The host context must implement FragmentInteractionListener, or onAttach throws before any view
 * is created.
 */
public class FollowersFragment extends Fragment {

    /**
     * These public fields are scratch holders that loadFollowers overwrites for each item it
     * parses, so afterwards they hold the last item of the most recent page.
     */
    public String fullName, username, imageLink, followerCount, bio;
    public int followStatus;
    public ZentalorApi apiService;
    String profileUsername;
    private FontHelper fontHelper;
    private RecyclerView recyclerView;
    private TextView errorMessageView;
    private LinearLayout errorLayout;
    private FragmentInteractionListener listener;
    private AppHelper messageUtil;
    private FollowersAdapter followersAdapter;
    private List<UserItem2> followers;
    private UserSession sessionManager;
    /**
     * apiToken is read once in onCreateView and passed to every page and follow request, while
     * accessToken is re-read from the session right before each request.
     */
    private String apiToken = "", accessToken;
    private CustomProgressDialog progressDialog;
    private ShimmerFrameLayout shimmerContainer;
    private Handler handler;
    /**
     * Holds the size of the most recent page only, not the number of rows in the list.
     */
    public int itemCount = 0;
    /**
     * Paginate reads this through isLoading() when deciding whether to ask for more; onLoadMore
     * sets it, and the runnable or an empty page clears it.
     */
    private boolean isLoading = false;
    private Paginate paginator;
    /**
     * Starts at 1 so hasLoadedAllItems is false before the first response (0 >= 1 fails), which
     * lets the first page be requested; each successful response then replaces it with the
     * server's page count.
     */
    private int maxPage = 1;
    private String flag;
    /**
     * Each instance of this fragment has its own counter. onCreateView resets it to 0 for each new
     * view.
     */
    private int pageCounter = 0;
    /**
     * Total count reported by the server; loadMoreRunnable treats a value below 10 as a single
     * short list and stops paging.
     */
    private int totalResults;
    /**
     * Kept as a field so the OK and cancel listeners built in showUnfollowDialog can dismiss the
     * same dialog.
     */
    private Dialog confirmDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Must run before the font call and showLoading in onCreateView, because both use the views
     * bound here.
     */
    private void bindViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_followers);
        errorMessageView = (TextView) v.findViewById(R.id.txt_errormsg);
        errorLayout = (LinearLayout) v.findViewById(R.id.linear_error);
        shimmerContainer = (ShimmerFrameLayout) v.findViewById(R.id.shimmer_view_container);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_followers, container, false);
        fontHelper = new FontHelper(getActivity());
        bindViews(view);
        fontHelper.applySemiBoldFont(errorMessageView);
        messageUtil = new AppHelper(getActivity());
        progressDialog = new CustomProgressDialog(getActivity());
        // Session Manager
        sessionManager = new UserSession(getActivity());
        // The profile comes from the host activity's intent rather than fragment arguments, and
        // the value is sent as-is in every page request.
        Intent i = getActivity().getIntent();
        profileUsername = i.getStringExtra("username");
        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        HashMap<String, String> getUserData = sessionManager.getUserData();
        apiToken = getUserData.get("api_token");
        accessToken = getUserData.get("access_token");
        RegisterSession registerSession = new RegisterSession(getActivity());
        HashMap<String, String> getRegisterData = registerSession.getRegistrationData();
        flag = getRegisterData.get("flag");
        // Paging state is reset here so that a newly created view starts from page 0 with an empty
        // list.
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        isLoading = false;
        pageCounter = 0;
        // The adapter keeps this same list reference, so rows appended in loadFollowers show up
        // once notifyDataSetChanged runs.
        followers = new ArrayList<>();
        followersAdapter = new FollowersAdapter(getContext(), followers);
        // A span count of 1 gives a single column; the span lookup below also returns 1, so the
        // loading row fills that column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // getDecorationSpacing converts 0 dp, so this decoration adds 0 pixels of spacing.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getDecorationSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(followersAdapter);
        // No page is requested directly here; loading starts from loadMoreCallbacks.onLoadMore,
        // which Paginate calls when the user scrolls within 2 items of the end, and it appends a
        // loading row while more pages remain.
        paginator = Paginate.with(recyclerView, loadMoreCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                }).build();
        // The shimmer stays visible until a successful response, or an error path, calls
        // hideLoading.
        showLoading();
        return view;
    }

    /**
     * p is a 1-based page number, because both callers increment pageCounter from 0 before
     * calling, so the first request asks for page 1.
     */
    private void loadFollowers(String apiToken, int p) {
        HashMap<String, String> getUserData = sessionManager.getUserData();
        accessToken = getUserData.get("access_token");
        // Retrofit runs the request asynchronously and, on Android, delivers these callbacks on
        // the main thread, so they update views directly.
        apiService.getUserConnections("No", "No", accessToken, apiToken, profileUsername, "followers", p).enqueue(new Callback<SuggestedUsersResponse>() {
            @Override
            public void onResponse(@NonNull Call<SuggestedUsersResponse> call, @NonNull Response<SuggestedUsersResponse> response) {
                if (response.isSuccessful()) {
                    // When the body reports a false status, nothing below runs: the shimmer keeps
                    // running and the progress dialog stays open.
                    if (response.body().getStatus()) {
                        // These are overwritten on every page and feed hasLoadedAllItems and the
                        // runnable's stop check.
                        maxPage = response.body().getPages();
                        totalResults = response.body().getTotal();
                        hideLoading();
                        errorLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        itemCount = response.body().getItems().size();
                        // Each item maps to one UserItem2, and a follower status of exactly 1
                        // becomes isFollowing true; for example, status 0 or 2 gives false.
                        if (itemCount > 0) {
                            for (int i = 0; i < itemCount; i++) {
                                fullName = response.body().getItems().get(i).getName();
                                username = response.body().getItems().get(i).getUsername();
                                imageLink = response.body().getItems().get(i).getImage();
                                followerCount = response.body().getItems().get(i).getAlsoInterestedCategory();
                                followStatus = response.body().getItems().get(i).getFollowerStatus();
                                bio = response.body().getItems().get(i).getFollowerCount();

                                boolean isFollowing = followStatus == 1;
                                UserItem2 followersModel = new UserItem2(isFollowing, fullName, username, imageLink, followerCount, bio, "");
                                followers.add(followersModel);
                            }
                            // Rows are only ever appended at the end, so positions already
                            // captured by bound click listeners keep pointing at the same users.
                            followersAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page swaps the list for the error layout whichever page it
                            // is, and clears isLoading so Paginate may try again.
                            hideLoading();
                            isLoading = false;
                            errorLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                    // Only the listed codes show a toast with the HTTP reason phrase; any other
                    // unsuccessful code just closes the progress dialog and leaves the shimmer
                    // running.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 ||
                            response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        messageUtil.showToast("" + response.message());
                        hideLoading();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SuggestedUsersResponse> call, @NonNull Throwable t) {
                // A network or conversion failure shows the exception message and stops the
                // shimmer, but pageCounter has already moved on, so that page is not retried by
                // this call.
                progressDialog.dismiss();
                messageUtil.showToast("" + t.getMessage());
                hideLoading();
            }
        });
    }

    /**
     * position is the adapter index captured when the row was bound, and the row at that index is
     * marked as followed once the server confirms.
     */
    private void followUser(String apiToken, String username, final int position) {
        HashMap<String, String> getUserData = sessionManager.getUserData();
        accessToken = getUserData.get("access_token");
        apiService.followUser("No", "No", accessToken, apiToken, username).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject object = response.body();
                    assert object != null;
                    // The body must carry a boolean "status" member and, when that is true, a
                    // string "message", which becomes the toast text.
                    boolean status = object.get("status").getAsBoolean();
                    if (status) {
                        String res = object.get("message").getAsString();
                        messageUtil.showToast(res);
                        // All three follow fields are set because bindFollower reads isFollowed to
                        // choose follow or unfollow and isFollowing to choose the icon.
                        followers.get(position).setFollowStatus(1);
                        followers.get(position).setFollowed(true);
                        followers.get(position).setFollowing(true);
                        followersAdapter.notifyDataSetChanged();
                        // The static callback is checked for null because no connections screen
                        // may be registered at the time the response arrives.
                        if (Activity_UserConnections.getActiveCallback() != null) {
                            Activity_UserConnections.getActiveCallback().onRefresh();
                        }
                    } else {
                        // A false status shows a toast with empty text and leaves the row
                        // unchanged.
                        messageUtil.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 ||
                            response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        messageUtil.showToast("" + response.message());
                    }
                }
                // Runs on every path of onResponse, so the dialog shown by the follow click closes
                // whatever the server returns.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                messageUtil.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Mirrors followUser, but clears the follow fields to 0 and false on success.
     */
    private void unfollowUser(String apiToken, String username, final int position) {
        HashMap<String, String> getUserData = sessionManager.getUserData();
        accessToken = getUserData.get("access_token");
        // String.valueOf turns a null username into the text "null" instead of passing null.
        apiService.unfollowUser("No", "No", accessToken, apiToken, String.valueOf(username)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject object = response.body();
                    assert object != null;
                    boolean status = object.get("status").getAsBoolean();
                    if (status) {
                        String res = object.get("message").getAsString();
                        messageUtil.showToast(res);
                        followers.get(position).setFollowStatus(0);
                        followers.get(position).setFollowed(false);
                        followers.get(position).setFollowing(false);
                        followersAdapter.notifyDataSetChanged();
                        if (Activity_UserConnections.getActiveCallback() != null) {
                            Activity_UserConnections.getActiveCallback().onRefresh();
                        }
                    } else {
                        messageUtil.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 ||
                            response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        messageUtil.showToast("" + response.message());
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                messageUtil.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Builds the confirmation shown before an unfollow; data is the UserItem2 at position, and
     * only the OK button starts the request.
     */
    private void showUnfollowDialog(final int position, String dialogTitleText, String dialogDataText, String dialogOkButtonText, String dialogCancelButtonText, final UserItem2 data) {
        confirmDialog = new Dialog(getContext());
        // Whether a back press or outside tap closes the dialog follows the global
        // AppState.isAutoPlayEnabled flag.
        confirmDialog.setCancelable(AppState.isAutoPlayEnabled);
        confirmDialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView dialogIcon = (ImageView) confirmDialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView dialogTitle = (TextView) confirmDialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView dialogData = (TextView) confirmDialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText dialogEditText = (EditText) confirmDialog.findViewById(R.id.etAddNewBoard);
        TextView dialogOkButton = (TextView) confirmDialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView dialogCancelButton = (TextView) confirmDialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView txtContent = (TextView) confirmDialog.findViewById(R.id.txt_content);
        // Resource id 0 clears any icon the layout sets.
        dialogIcon.setImageResource(0);
        dialogTitle.setText(dialogTitleText);
        dialogData.setText(dialogDataText);
        // The title and data views are hidden, and the question is shown through txtContent below
        // instead.
        dialogTitle.setVisibility(View.GONE);
        dialogData.setVisibility(View.GONE);
        dialogOkButton.setText(dialogOkButtonText);
        dialogCancelButton.setText(dialogCancelButtonText);
        fontHelper.applySemiBoldFont(dialogTitle);
        fontHelper.applySansRegularFont(dialogData);
        fontHelper.applySansRegularFont(dialogEditText);
        fontHelper.applySemiBoldFont(dialogOkButton);
        fontHelper.applySemiBoldFont(dialogCancelButton);
        fontHelper.applySansRegularFont(txtContent);
        // The edit text is filled, disabled and then hidden, so its text is never shown to the
        // user.
        dialogEditText.setText(dialogTitleText + " " + data.getName() + "?");
        dialogEditText.setEnabled(false);
        dialogEditText.setBackground(null);
        dialogEditText.setVisibility(View.GONE);
        txtContent.setVisibility(View.VISIBLE);
        String completeText = dialogTitleText + " " + data.getName() + " ?";
        Spannable spanRange = new SpannableString(completeText);
        // The blue span runs from the end of the title through the name; for example, an
        // 8-character title and the name "Ana" give the text "title Ana ?" with 14 characters and
        // a span over indices 8 to 11, covering " Ana" and leaving " ?" uncoloured.
        spanRange.setSpan(new ForegroundColorSpan(Color.BLUE), dialogTitleText.length(), (dialogTitleText + data.getName()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtContent.setText(spanRange, TextView.BufferType.SPANNABLE);
        txtContent.setMovementMethod(new ScrollingMovementMethod());
        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection the dialog stays open and no request is made.
                if (!AppHelper.isNetworkConnected(getContext())) {
                    messageUtil.showToast(getResources().getString(R.string.noInternetConnection));
                    return;
                }
                // Reads the "api_token" value fresh from a new session (held in a local named
                // accessToken) and passes it as unfollowUser's apiToken argument.
                UserSession accessTokenSession = new UserSession(getContext());
                HashMap<String, String> getUserData = accessTokenSession.getUserData();
                String accessToken = getUserData.get("api_token");
                // The progress dialog opens before the confirmation closes and is dismissed by
                // unfollowUser's callbacks.
                progressDialog.show();
                confirmDialog.dismiss();
                if (AppHelper.isNetworkConnected(getContext())) {
                    unfollowUser(accessToken, data.getUsername(), position);
                } else {
                    messageUtil.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });
        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        // Closes any progress dialog still showing before the confirmation appears.
        progressDialog.dismiss();
        confirmDialog.show();
    }

    /**
     * Reads the fragment's followers list directly and uses a single row type, so every holder it
     * creates is a FollowerViewHolder.
     */
    class FollowersAdapter extends RecyclerView.Adapter {

        private final Context context;
        private final List<UserItem2> users;
        /**
         * Overwritten on every bind and only read within that same bind.
         */
        File cacheFile;

        private FollowersAdapter(Context context, List<UserItem2> users) {
            this.context = context;
            this.users = users;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindFollower((FollowerViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @NonNull
        public FollowerViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View v = inflater.inflate(R.layout.card_follow, parent, false);
            return new FollowerViewHolder(v);
        }

        public void bindFollower(@NonNull FollowerViewHolder holder, final int position) {

            final UserItem2 data = users.get(position);
            // syncFollowState is called on each bind for rows whose isFollowing is true, before
            // the icons below are chosen.
            if (data.isFollowing()) {
                data.syncFollowState();
            }
            String imageLink = data.getImage();
            String imageName = messageUtil.getFileNameFromPath(imageLink);
            // The cached avatar path is the files directory, then user_image, then the name plus
            // "_other.png"; for example, a name of abc gives user_image/abc_other.png, the same
            // name ImageDownloadTask saves under.
            cacheFile = new File(context.getFilesDir() + "/user_image", imageName + "_other.png");
            // On a cache miss, a background download fills the cache for later binds while
            // ImageLoader fills this view now.
            if (!cacheFile.exists()) {
                new ImageDownloadTask().execute(new String[]{data.getImage(), imageName});
                new ImageLoader(context, data.getImage(), holder.userPic, "100", "100", 1, 0);
            } else {
                String imagePath = imageName + "_other.png";
                // Only the file name is passed here, not cacheFile's full path.
                holder.userPic.setImageBitmap(messageUtil.loadUserImage(getActivity(), imagePath));
            }
            holder.followButton.setImageDrawable(data.isFollowed() ? getResources().getDrawable(R.drawable.right_48)
                    : getResources().getDrawable(R.drawable.plus_48));
            // This second call replaces the icon from the line above, so the icon shown follows
            // isFollowing.
            holder.followButton.setImageDrawable(data.isFollowing() ? getResources().getDrawable(R.drawable.right_48)
                    : getResources().getDrawable(R.drawable.plus_48));
            fontHelper.applySansRegularFont(holder.fullNameView);
            holder.fullNameView.setText(data.getName());
            holder.usernameView.setText(data.getUsername());
            holder.followersView.setText(data.getFollowers() + " Followers");
            // The signed-in user's name is read from the "username1" key and compared with each
            // row, both to route taps and to hide the follow button.
            HashMap<String, String> getData = sessionManager.getUserData();
            String username = getData.get("username1");
            holder.secondLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        // Tapping your own row opens your own profile screen; any other row opens
                        // the user profile screen with that user's name and image link.
                        if (username.equals(data.getUsername())) {
                            Intent intent = new Intent(getActivity(), Activity_MyProfile.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", data.getUsername());
                            intent.putExtra("ImageLink", data.getImage());
                            startActivity(intent);
                        }
                    } else {
                        messageUtil.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the registration flag is "11", the follow button opens Activity_Landing
                    // with isInnerFlow set instead of sending any request.
                    if (flag.equals("11")) {
                        Intent intent = new Intent(getActivity(), Activity_Landing.class);
                        intent.putExtra("isInnerFlow", true);
                        startActivity(intent);
                    } else {
                        // Following happens at once, while unfollowing first needs confirmation
                        // through showUnfollowDialog.
                        if (!data.isFollowed()) {
                            if (AppHelper.isNetworkConnected(getContext())) {
                                progressDialog.show();
                                // Uses the apiToken field from onCreateView and the position
                                // captured when this row was bound.
                                followUser(apiToken, data.getUsername(), position);
                            } else {
                                messageUtil.showToast(getResources().getString(R.string.noInternetConnection));
                            }

                        } else {
                            if (AppHelper.isNetworkConnected(getContext())) {
                                showUnfollowDialog(position, getResources().getString(R.string.unfollowUserDialogTitleText), getResources().getString(R.string.unfollowUserDialogDataText), getResources().getString(R.string.dialogOkCancelOkButtonText), getResources().getString(R.string.dialogOkCancelCancelButtonText), users.get(position));
                            } else {
                                messageUtil.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    }
                }
            });
            // INVISIBLE hides the button on your own row but keeps its space, so that row lines up
            // with the others.
            if (username.equals(data.getUsername())) {
                holder.followButton.setVisibility(View.INVISIBLE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        /**
         * Fonts are applied once when the holder is created, not on each bind.
         */
        class FollowerViewHolder extends RecyclerView.ViewHolder {

            final CircleImageView userPic;
            final TextView fullNameView;
            final TextView usernameView;
            final TextView followersView;
            final ImageButton followButton;
            final LinearLayout secondLine;
            FollowerViewHolder(View itemView) {
                super(itemView);
                userPic = (CircleImageView) itemView.findViewById(R.id.imgV_userPic);
                fullNameView = (TextView) itemView.findViewById(R.id.txt_userName);
                usernameView = (TextView) itemView.findViewById(R.id.txt_user_name);
                followersView = (TextView) itemView.findViewById(R.id.txt_userfollowers);
                followButton = (ImageButton) itemView.findViewById(R.id.imgB_followUser);
                secondLine = (LinearLayout) itemView.findViewById(R.id.linear_secondline);
                fontHelper.applySemiBoldFont(fullNameView);
                fontHelper.applySemiBoldFont(usernameView);
                fontHelper.applySansRegularFont(followersView);
            }
        }
    }

    /**
     * Takes a two-element array of image URL and cache name, downloads the image in the
     * background, and writes it on the main thread in onPostExecute.
     */
    class ImageDownloadTask extends AsyncTask {
        /**
         * Set in the background step and read in onPostExecute, so each task instance handles
         * exactly one image.
         */
        String imageName = "";
        @Override
        protected Object doInBackground(Object[] params) {
            return runDownload((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveImage((Bitmap)result);
        }

        private Bitmap downloadBitmap(String url, String imgName) {

            Bitmap bitmap = null;
            // Appends a 100 by 100 size query to the URL; try-with-resources closes the stream,
            // and any exception leaves bitmap null, which saveUserImage ignores.
            try (InputStream is = new URL(url + "?w=100&h=100").openStream()) {
                bitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap runDownload(String... params) {

            imageName = params[1];

            return downloadBitmap(params[0], imageName);
        }

        protected void saveImage(final Bitmap result) {
            // Builds the same "_other.png" name that bindFollower checks for, so the next bind of
            // this user reads the saved file.
            saveUserImage(getActivity(), result,  "" + imageName + "_" + "other" + ".png");
        }
    }

    /**
     * Converts 0 dp to pixels, which is always 0 whatever the screen density.
     */
    private int getDecorationSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionListener) {
            listener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        // Stops the shimmer animation while paused; onResume does not start it again.
        super.onPause();
        shimmerContainer.stopShimmer();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showLoading() {
        shimmerContainer.startShimmer();
        shimmerContainer.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Leaves the error layout unchanged; callers set the visibility of the error layout and the
     * list themselves.
     */
    public void hideLoading() {
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
    }

    /**
     * A null bitmap, such as from a failed download, writes nothing; otherwise the user_image
     * directory is created if needed and the bitmap is written there as a PNG.
     */
    private void saveUserImage(Context context, Bitmap source, String imageName) {
        if (source == null) {
            return;
        }

        try {
            File file = new File(context.getFilesDir(), "user_image");
            file.mkdirs();
            FileOutputStream outStream = new FileOutputStream(new File(file, imageName));
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            source.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted 3000 ms after each onLoadMore; for example, after page 1 loads from pageCounter 0,
     * this moves pageCounter to 2 and loads page 2 if maxPage is at least 2, clearing isLoading
     * right after sending rather than on response.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {

            pageCounter++;
            if (pageCounter <= maxPage) {
                loadFollowers(apiToken, pageCounter);
                isLoading = false;
            }

            // A short list ends paging; for example, with totalResults 7 and maxPage 1,
            // pageCounter goes to 2, nothing loads, then it is set back to 1 so hasLoadedAllItems
            // (1 >= 1) becomes true.
            if (totalResults < 10) {
                handler.removeCallbacks(loadMoreRunnable);
                isLoading = false;
                pageCounter = maxPage;
            }
        }
    };

    /**
     * Paginate drives loading through these three callbacks, all of which share pageCounter,
     * maxPage and isLoading with loadMoreRunnable.
     */
    private final Paginate.Callbacks loadMoreCallbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // With maxPage 3 and pageCounter 2, this sends the request for page 3 and schedules
            // the runnable, which then moves past maxPage and loads nothing more.
            if (pageCounter <= maxPage) {
                isLoading = true;
                pageCounter++;
                loadFollowers(apiToken, pageCounter);
                handler.postDelayed(loadMoreRunnable, 3000);
            }
            // isLoading is set even when no request is sent, so further calls stay blocked until
            // the runnable or an empty page clears it.
            isLoading = true;
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // This is a reaches-or-passes check, so a pageCounter past maxPage, such as 4 against
            // 3, also satisfies it.
            return pageCounter >= maxPage;
        }
    };

    /**
     * Has no members, so a host only needs to declare it to pass the type check in onAttach.
     */
    public interface FragmentInteractionListener {
    }
}
