/*
 * Shows the paged list of accounts that one profile follows and lets the signed-in user follow or
 * unfollow each of them. The profile's username comes from the hosting activity's "username"
 * intent extra. Paginate drives the paging: its callbacks advance pageCounter and call loadPage,
 * which appends each server page to the users list that the inner FollowAdapter also holds, then
 * refreshes the list. Follow and unfollow calls update the tapped row in place and then ask
 * Activity_UserConnections to refresh. Avatars are cached as PNG files under the app's files
 * directory by ImageDownloadTask and are read back on later binds. Views, session data and the API
 * client are all set up in onCreateView, so nothing that pages or handles clicks can run before
 * it.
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

public class FollowingFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; the interface has no methods, so nothing is ever
     * called through it.
     */
    private OnFragmentInteractionListener listener;
    public ZentalorApi apiService;
    private String accessToken;
    /**
     * Replaced in onCreateView with the session's api_token, then passed as the token argument to
     * every page request and follow call.
     */
    private String apiToken = "";
    private FontHelper fontHelper;
    private RecyclerView recyclerView;
    private FollowAdapter followerAdapter;
    /**
     * This is the same list object the adapter holds, so loadPage only has to append and call
     * notifyDataSetChanged. Rows are only ever appended, so a position captured by a click
     * listener keeps pointing at the same user.
     */
    private List<UserItem2> users;
    private ShimmerFrameLayout shimmerLayout;
    private AppHelper toastHelper;
    private UserSession sessionManager;
    private CustomProgressDialog progressDialog;
    private TextView errorText;
    private LinearLayout errorLayout;
    //storing follow status and changing it after unfollowing or following
    public int followStatus;
    /**
     * These fields and followStatus are scratch slots that loadPage overwrites for each item, so
     * after a page is read they hold that page's last item.
     */
    public String username;
    public String displayName;
    public String imageUrl;
    public String interest;
    public String followersCount;
    private Dialog dialog;
    /**
     * Size of the most recent page's item list; it stays 0 until a response arrives.
     */
    public int itemCount = 0;
    /**
     * Set to true after a successful unfollow and never reset in this class.
     */
    public boolean followChanged = false;
    /**
     * Registration flag; the value "11" makes the follow button open the landing screen instead of
     * calling the API.
     */
    private String userFlag;

    private Handler handler;
    /**
     * Returned to Paginate by isLoading. It is set to true in onLoadMore and only loadMoreRunnable
     * sets it back to false.
     */
    private boolean loading = false;
    /**
     * Page count from the last successful response. The starting value of 1 lets the first
     * onLoadMore pass its check before any response has arrived.
     */
    private int totalPages = 1;
    /**
     * Each instance of this fragment keeps its own counter. onCreateView resets it to 0, which
     * restarts paging for this instance.
     */
    private int pageCounter;
    /**
     * Holds the response's total item count, not a page size. loadMoreRunnable stops paging when
     * it is below 10, and it starts at 0.
     */
    private int pageSize;

    private Paginate paginator;
    /**
     * Username whose following list is requested; it is passed to the API unchanged, even when the
     * intent lacks the extra.
     */
    String profileUsername;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Looks up the list, error and shimmer views, which later callbacks use without null checks,
     * so this must run before any of them.
     */
    private void bindViews(View view) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_following);
        this.errorText = (TextView) view.findViewById(R.id.txt_errormsg);
        this.errorLayout = (LinearLayout) view.findViewById(R.id.linear_error);
        this.shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_following, container, false);
        this.fontHelper = new FontHelper(getActivity());
        bindViews(v);
        this.toastHelper = new AppHelper(getActivity());
        this.progressDialog = new CustomProgressDialog(getActivity());
        this.sessionManager = new UserSession(getActivity());
        // Read from the hosting activity's intent, not from fragment arguments.
        profileUsername = getActivity().getIntent().getStringExtra("username");
        this.apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);

        // The api token read here is reused by paging and follow calls, while the access token is
        // read again from the session before every request.
        HashMap<String, String> user = this.sessionManager.getUserData();
        this.apiToken = user.get("api_token");
        this.accessToken = user.get("access_token");
        RegisterSession registerSession = new RegisterSession(getActivity());
        HashMap<String, String> userReg = registerSession.getRegistrationData();
        userFlag = userReg.get("flag");

        this.handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        // totalPages and pageSize are not reset here, so a recreated view starts from the values
        // of the last response.
        loading = false;
        pageCounter = 0;

        this.users = new ArrayList<>();
        // The adapter gets the fragment's own list, so rows appended by loadPage appear after
        // notifyDataSetChanged.
        followerAdapter = new FollowAdapter(getContext(), users);

        // A one-column grid behaves as a vertical list; the loading row's span of 1 below matches
        // it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getSpacingPx()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(followerAdapter);

        // No page is requested directly in this class. The first request and every later one come
        // from Paginate calling onLoadMore when the list nears its end (threshold 2), while a
        // loading row is shown at the bottom.
        paginator = Paginate.with(recyclerView, paginationCallbacks)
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


        return v;
    }



    /**
     * Converts dp to pixels using the screen density; with 0 dp the result is 0 on any screen, for
     * example round(0 × 3.0) = 0, so the decoration adds no gap.
     */
    private int getSpacingPx() {
        int spacingDp = 0;
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, getResources().getDisplayMetrics()));

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interface; otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * Empty marker type, used only by the instanceof check in onAttach.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Requests one page of the profile's following list and appends its items. The access token is
     * re-read from the session for each call, while the api token comes from the caller.
     * Retrofit's enqueue delivers these callbacks on the Android main thread, so the view changes
     * inside them are allowed.
     */
    private void loadPage(final String token, final int page) {

        final HashMap<String, String> userD = this.sessionManager.getUserData();
        this.accessToken = userD.get("access_token");
        apiService.getUserConnections("No", "No", this.accessToken, token, profileUsername, "following",page).enqueue(new Callback<SuggestedUsersResponse>() {
            @Override
            public void onResponse(@NonNull Call<SuggestedUsersResponse> call, @NonNull Response<SuggestedUsersResponse> response) {
                if (response.isSuccessful()) {

                    // A body whose status is false changes nothing: the shimmer keeps running and
                    // the progress dialog stays as it is.
                    if (response.body().getStatus()) {

                        hideShimmer();
                        // totalPages and the total count feed the checks in hasLoadedAllItems,
                        // onLoadMore and loadMoreRunnable.
                        totalPages = response.body().getPages();
                        pageSize = response.body().getTotal();

                        errorText.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                       recyclerView.setVisibility(View.VISIBLE);

                        // A null item list hides the list and shows the error layout. An empty but
                        // non-null list keeps the list shown and adds nothing.
                        if (response.body().getItems() != null) {

                            itemCount = response.body().getItems().size();
                            //Adding JSON information to the user items
                            if (itemCount > 0) {
                                for (int i = 0; i < itemCount; i++) {
                                    displayName = response.body().getItems().get(i).getName();
                                    username = response.body().getItems().get(i).getUsername();
                                    imageUrl = response.body().getItems().get(i).getImage();
                                    interest = response.body().getItems().get(i).getAlsoInterestedCategory();
                                    followStatus = response.body().getItems().get(i).getFollowerStatus();
                                    followersCount = response.body().getItems().get(i).getFollowerCount();
                                    // A server status of 1 marks the row as followed; any other
                                    // value, such as 0, marks it as not followed.
                                    boolean follow = followStatus == 1 ? true : false;
                                    UserItem2 userItem = new UserItem2(follow,displayName, username, imageUrl, interest, followersCount, "" );
                                    users.add(userItem);
                                }

                                //Notifying adapter to get the latest dataset
                                followerAdapter.notifyDataSetChanged();
                            }

                        }else {
                            hideShimmer();
                            errorText.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                    }

                } else {
                    progressDialog.dismiss();
                    // Only these codes show the server's reason phrase and hide the shimmer. Any
                    // other unsuccessful code just dismisses the dialog.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        toastHelper.showToast("" + response.message());
                        hideShimmer();
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<SuggestedUsersResponse> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                toastHelper.showToast("" + t.getMessage());
                hideShimmer();
            }
        });
    }



    /**
     * Follows the user named by profileID and, on success, marks the row at position as followed.
     * This relies on position still indexing the same user, which holds because users is only
     * appended to.
     */
    private void followUser(String token, String profileID, final int position) {
        final HashMap<String, String> userD = this.sessionManager.getUserData();
        this.accessToken = userD.get("access_token");

        apiService.followUser("No", "No", this.accessToken, token, profileID).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    if (jsonObject.get("status").getAsBoolean()) {
                        String message = jsonObject.get("message").getAsString();
                        toastHelper.showToast(message);
                        //Setting the follow status to 1
                        users.get(position).setFollowStatus(1);
                        users.get(position).setFollowing(true);
                        followerAdapter.notifyDataSetChanged();
                        // Lets the hosting connections screen reload, but only if it has
                        // registered a callback.
                        if(Activity_UserConnections.getActiveCallback() != null)
                            Activity_UserConnections.getActiveCallback().onRefresh();
                    } else {
                        // A false status shows an empty toast and leaves the row unchanged.
                        toastHelper.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        toastHelper.showToast("" + response.message());

                    }
                }
                // Dismisses on every response path, so the dialog opened by the follow button also
                // closes for codes not in the list.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                toastHelper.showToast("" + t.getMessage());
            }
        });

    }

    /**
     * Unfollows the user named by profileID. On success it resets the row's status, following and
     * changed flags, sets followChanged, and refreshes the connections screen.
     */
    private void unfollowUser(String token, String profileID, final int position) {
        final HashMap<String, String> userD = this.sessionManager.getUserData();
        this.accessToken = userD.get("access_token");

        apiService.unfollowUser("No", "No", this.accessToken, token, String.valueOf(profileID)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    if (jsonObject.get("status").getAsBoolean()) {
                        String message = jsonObject.get("message").getAsString();
                        toastHelper.showToast(message);
                        //Setting the follow status to 0
                        users.get(position).setFollowStatus(0);
                        users.get(position).setFollowing(false);
                        users.get(position).setChanged(false);
                        followerAdapter.notifyDataSetChanged();
                        followChanged = true;
                        if(Activity_UserConnections.getActiveCallback() != null)
                            Activity_UserConnections.getActiveCallback().onRefresh();
                        // Switches the connections pager to index 1. viewPager is a static field
                        // of Activity_UserConnections and must be set when this runs.
                        Activity_UserConnections.viewPager.setCurrentItem(1);
                    } else {
                        toastHelper.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        toastHelper.showToast("" + response.message());

                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                toastHelper.showToast("" + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Builds a confirmation dialog from a shared layout. The heading and data views and the edit
     * text are hidden, so only the question in txt_content and the two buttons show. OK triggers
     * unfollowUser for this row.
     */
    private void showUnfollowDialog(final int position, final String headingText, final String dataText, final String okButtonText, final String cancelButtonText,final UserItem2 userItem) {

        this.dialog = new Dialog(getContext());
        // Whether back or an outside tap closes the dialog follows AppState.isAutoPlayEnabled.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        this.dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
        ImageView ivDialogOkCancelIcon = (ImageView) this.dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView tvDialogOkCancelHeadingText = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView tvDialogOkCancelDataText = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelDataText);
        EditText etAddNewBoard = (EditText) this.dialog.findViewById(R.id.etAddNewBoard);
        TextView tvDialogOkCancelOk = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView tvDialogOkCancelCancel = (TextView) this.dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView txt_content = (TextView) this.dialog.findViewById(R.id.txt_content);

        // Resource id 0 leaves the icon view with no image.
        ivDialogOkCancelIcon.setImageResource(0);
        tvDialogOkCancelHeadingText.setText(headingText);
        tvDialogOkCancelDataText.setText(dataText);

        tvDialogOkCancelHeadingText.setVisibility(View.GONE);
        tvDialogOkCancelDataText.setVisibility(View.GONE);

        tvDialogOkCancelOk.setText(okButtonText);
        tvDialogOkCancelCancel.setText(cancelButtonText);

        fontHelper.applySemiBoldFont(tvDialogOkCancelHeadingText);
        fontHelper.applySansRegularFont(tvDialogOkCancelDataText);
        fontHelper.applySansRegularFont(etAddNewBoard);
        fontHelper.applySemiBoldFont(tvDialogOkCancelOk);
        fontHelper.applySemiBoldFont(tvDialogOkCancelCancel);
        fontHelper.applySansRegularFont(txt_content);
        // The edit text is filled but disabled and hidden, so only txt_content shows the question.
        etAddNewBoard.setText(headingText + " "+userItem.getName()+"?");
        etAddNewBoard.setEnabled(false);
        etAddNewBoard.setBackground(null);
        etAddNewBoard.setVisibility(View.GONE);
        txt_content.setVisibility(View.VISIBLE);
        String mytext = headingText + " "+userItem.getName()+" ?";
        Spannable word = new SpannableString(mytext);
        // The blue span starts at the space after the heading and covers the name. For example, an
        // 8-character heading and the name "Ann" give "Unfollow Ann ?", and the span runs from 8
        // to 8 + 3 + 1 = 12, which covers " Ann".
        word.setSpan(new ForegroundColorSpan(Color.BLUE), headingText.length(), (headingText + userItem.getName()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_content.setText(word, TextView.BufferType.SPANNABLE);
        txt_content.setMovementMethod(new ScrollingMovementMethod());

        tvDialogOkCancelOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Connectivity is checked before and after closing the dialog. The api token is
                // read from a fresh session object rather than from apiToken.
                if (!AppHelper.isNetworkConnected(getContext())) {
                    toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    UserSession session = new UserSession(getContext());
                    HashMap<String, String> user = session.getUserData();
                    String token = user.get("api_token");//getting token
                    // The progress dialog is shown before the confirmation closes, and
                    // unfollowUser's callbacks dismiss it.
                    progressDialog.show();
                    dialog.dismiss();
                    if (AppHelper.isNetworkConnected(getContext())) {
                        unfollowUser(token, userItem.getUsername(), position);
                    } else {
                        toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }

            }
        });

        tvDialogOkCancelCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Closes any progress dialog still showing before the confirmation appears.
        progressDialog.dismiss();
        this.dialog.show();
    }


    /**
     * Binds rows from the fragment's users list. It calls into the fragment for fonts, session
     * data, helpers, resources and API calls, so it only works while the fragment is attached.
     */
    class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowViewHolder> {


        private final List<UserItem2> users;
        private final Context context;
        /**
         * Overwritten on every bind and only read within that same bindUser call.
         */
        File cacheFile;

        private FollowAdapter(Context context, List<UserItem2> users) {
            this.context = context;
            this.users = users;
        }

        @NonNull
        @Override
        public FollowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull FollowAdapter.FollowViewHolder holder, int position) {
            bindUser(holder, position);
        }

        @NonNull
        public FollowAdapter.FollowViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_follow, parent,false);
            return new FollowViewHolder(v);
        }

        /**
         * Fills one row: clears its changed flag, sets the avatar from cache or network, sets the
         * texts and follow icon, and wires the profile and follow clicks.
         */
        public void bindUser(@NonNull FollowAdapter.FollowViewHolder holder, int position) {
            final UserItem2 userItem = users.get(position);
            if(userItem.isChanged())
                userItem.resetChanged();
            String ImageLink = userItem.getImage();

            // The file name taken from the image path is the cache key shared with
            // ImageDownloadTask.
            String fileName = toastHelper.getFileNameFromPath(ImageLink);

            // For a fileName of "abc" this is files/user_image/abc_other.png, the same name that
            // saveAvatar writes.
            cacheFile = new File(context.getFilesDir() + "/user_image", fileName+"_other"+".png");
            if (!cacheFile.exists()) {
                // On a cache miss, the avatar is downloaded in the background to fill the cache,
                // while ImageLoader puts the image in this row now. Later binds of the same user
                // read the saved file instead.
                new ImageDownloadTask().execute(new String[]{userItem.getImage(), fileName});
                new ImageLoader(context,userItem.getImage(),holder.avatarImage,"100","100", 1, 0);
            } else {
                holder.avatarImage.setImageBitmap(toastHelper.loadUserImage(getActivity(), fileName+ "_other"+".png"));
            }

            // The right_48 icon marks a followed user and plus_48 one who is not followed.
            holder.followButton.setImageDrawable(userItem.isFollowing()?getResources().getDrawable(R.drawable.right_48):getResources().getDrawable(R.drawable.plus_48));//When user is already following the person
            fontHelper.applySansRegularFont(holder.nameText);
            holder.nameText.setText(userItem.getName());
            holder.usernameText.setText(userItem.getUsername());
            holder.followersText.setText("Interested in " + userItem.getInterest());

            // The session's "username1" entry identifies the signed-in user; rows for that user
            // open the user's own profile and hide the follow button.
            String loggedInUsername = sessionManager.getUserData().get("username1");

            // Tapping the name area opens a profile only when online: the own-profile screen for
            // the signed-in user, otherwise the other user's profile with the username and image
            // link as extras.
            holder.secondLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (AppHelper.isNetworkConnected(getActivity())) {
                        //If loggedIn username is equal to profile username
                        if(loggedInUsername.equals(userItem.getUsername())) {
                            Intent profile = new Intent(getActivity(), Activity_MyProfile.class);
                            startActivity(profile);
                        }
                        else {//Profile username is different from loggedIn username
                            Intent profile = new Intent(getActivity(), Activity_UserProfile_New.class);
                            profile.putExtra("username", userItem.getUsername());
                            profile.putExtra("ImageLink", userItem.getImage());
                            startActivity(profile);
                        }
                    }else {
                        toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });

                    // Follow runs at once, but unfollow first asks for confirmation. Both need a
                    // connection, and the progress dialog is shown before the follow request.
                    holder.followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A registration flag of "11" sends the user to the landing screen
                            // with isInnerFlow set and makes no API call.
                            if (userFlag.equals("11")) {
                                Intent intent = new Intent(getActivity(), Activity_Landing.class);
                                intent.putExtra("isInnerFlow", true);
                                startActivity(intent);
                            }else {
                            if (!userItem.isFollowing()) {
                                if (AppHelper.isNetworkConnected(getContext())) {
                                    progressDialog.show();
                                    followUser(apiToken, userItem.getUsername(), position);//Sending username of the person
                                } else {
                                    toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                }
                            } else {//If user is already following then show an alert dialog before unfollowing
                                if (AppHelper.isNetworkConnected(getContext()))
                                    showUnfollowDialog(position, getResources().getString(R.string.unfollowUserDialogTitleText), getResources().getString(R.string.unfollowUserDialogDataText), getResources().getString(R.string.dialogOkCancelOkButtonText), getResources().getString(R.string.dialogOkCancelCancelButtonText),users.get(position));
                                else {
                                    toastHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                }
                            }
                        }
                        }
                    });


            // INVISIBLE rather than GONE keeps the button's space in the row layout.
            if(loggedInUsername.equals(userItem.getUsername())){
                holder.followButton.setVisibility(View.INVISIBLE);
            }else {
                holder.followButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so it grows as loadPage appends rows.
            return users.size();
        }


        /**
         * Holds one row's views. The fonts set here apply once per created holder, and bindUser
         * later gives nameText the regular font on every bind.
         */
        class FollowViewHolder extends RecyclerView.ViewHolder {
            final CircleImageView avatarImage;
            final TextView nameText;
            final TextView usernameText;
            final TextView followersText;
            final ImageButton followButton;
            final LinearLayout secondLine;

            FollowViewHolder(View itemView) {
                super(itemView);
                this.avatarImage = (CircleImageView) itemView.findViewById(R.id.imgV_userPic);
                this.nameText = (TextView) itemView.findViewById(R.id.txt_userName);
                this.usernameText = (TextView) itemView.findViewById(R.id.txt_user_name);
                this.followersText = (TextView) itemView.findViewById(R.id.txt_userfollowers);
                this.followButton = (ImageButton) itemView.findViewById(R.id.imgB_followUser);
                this.secondLine = (LinearLayout) itemView.findViewById(R.id.linear_secondline);
                fontHelper.applySemiBoldFont(nameText);
                fontHelper.applySemiBoldFont(usernameText);
                fontHelper.applySansRegularFont(followersText);
            }
        }



    }



    @Override
    public void onPause() {
        super.onPause();
        // Stops the placeholder animation while the fragment is not visible.
        shimmerLayout.stopShimmer();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts the animation and hides the error layout. After hideShimmer has set the shimmer
        // to GONE, it stays hidden.
        shimmerLayout.startShimmer();
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Called once a page arrives or a request fails; it stops the placeholder animation and
     * removes it from the layout.
     */
    public void hideShimmer(){
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
    }

    /**
     * Posted 3 seconds after each onLoadMore to request one more page and clear the loading flag.
     * For example, with 3 total pages and 25 items, onLoadMore loads page 1 and this loads page 2.
     * With 1 page and 7 items, the counter reaches 2 and skips the load, then the total below 10
     * sets the counter back to 1 so hasLoadedAllItems becomes true.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override public void run() {
            pageCounter++;
            if (pageCounter <= totalPages) {
                loadPage(apiToken, pageCounter);
                loading = false;
            }
            // pageSize starts at 0, so if no response has arrived within the delay, this branch
            // still runs and ends paging at the current totalPages.
            if(pageSize <10){
                handler.removeCallbacks(loadMoreRunnable);
                loading = false;
                pageCounter =totalPages;
            }
        }
    };

    /**
     * Bridges Paginate to this fragment's paging state. Paginate asks isLoading and
     * hasLoadedAllItems before each onLoadMore.
     */
    private final Paginate.Callbacks paginationCallbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // Load next page of data
            if (pageCounter <= totalPages) {
                loading = true;
                pageCounter = pageCounter + 1;
                loadPage(apiToken, pageCounter);
                handler.postDelayed(loadMoreRunnable, 3000 /* 3second delay*/);
            }
            // The flag stays true until loadMoreRunnable clears it, which keeps Paginate from
            // calling again in the meantime.
            loading = true;
        }

        @Override
        public boolean isLoading() {
            // Indicate whether new page loading is in progress or not
            return loading;
        }

        // Returns true once the counter reaches or passes totalPages. The starting state of 0
        // against 1 reports false, which lets Paginate make the first call to onLoadMore.
        @Override
        public boolean hasLoadedAllItems() {
            // Indicate whether all data (pages) are loaded or not
            if(pageCounter < totalPages)
                return false;
            else
                return true;
        }
    };


    /**
     * Writes the bitmap as a PNG into files/user_image under the given name. A null bitmap, such
     * as one from a failed download, writes nothing, and exceptions are only printed.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return;
        }
        try {
            File file;
            File filePath = new File(context.getFilesDir(), "user_image");
            // mkdirs also succeeds quietly when the folder already exists.
            filePath.mkdirs();
            file = new File(filePath, fileName);

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);

            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Raw AsyncTask that expects a String array of {imageUrl, fileName}. It downloads in the
     * background and saves the result on the main thread.
     */
    class ImageDownloadTask extends AsyncTask {
        String name = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs off the main thread; the array cast matches how bindUser starts the task.
            return fetchAvatar((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread, so the PNG file is written there.
            saveAvatar((Bitmap) o);
        }

        private Bitmap downloadBitmap(String url,String name) {
            Bitmap bitmap = null;
            try {
                // Requests the URL with w=100 and h=100 query parameters appended. Undecodable
                // data makes decodeStream return null, and any exception also leaves the result
                // null.
                InputStream is = new URL(url + "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchAvatar(String... urls) {
            // The name is stored here so onPostExecute can build the same "_other.png" file name
            // that bindUser checks.
            name = urls[1];
            return downloadBitmap(urls[0],name);
        }

        protected void saveAvatar(Bitmap bitmap) {
            saveBitmap(getActivity(), bitmap, name+"_other"+".png");
        }
    }
}
