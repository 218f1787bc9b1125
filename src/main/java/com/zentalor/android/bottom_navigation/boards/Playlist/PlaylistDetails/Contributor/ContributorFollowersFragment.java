/*
 * Lists users who can be added as contributors to a playlist board, lets the user tick some of
 * them, and sends the chosen usernames to the server. Pages of users come from
 * getPlaylistFollowers, driven by a Paginate callback and a delayed Runnable that share
 * requestCount, lastPage and loading. Each response appends ProfileInfo entries to a list the
 * adapter also holds. Ticking a row flips that entry's enabled flag, and submit joins the enabled
 * slugs with commas for addPlaylistContributors. Avatars are cached as PNG files under the app's
 * user_image directory by a background download task.
 */
package com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Contributor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.UserListResponse;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.ProfileInfo;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ContributorFollowersFragment extends Fragment implements View.OnClickListener {

    /**
     * These static feedback fields are rebuilt in each onCreateView and are shared by every
     * instance of this fragment.
     */
    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    private static String feedbackBody = "";
    private static String deviceName;
    private static String osVersion;
    private static String appVersion;
    private static String timestamp;
    private static String userEmail;
    View rootView;
    private SensorManager sensorManager;
    private Sensor sensor;
    private ShakeDetector shakeDetector;
    private FontHelper fontHelper;
    private LinearLayout errorLayout;
    private TextView titleText;
    private Button submitButton, cancelButton;
    private AppHelper apiUtils;
    private CustomProgressDialog progressDialog;
    private UserSession sessionManager;
    private static ZentalorApi apiService;
    private String apiToken = "", accessToken = "";
    /**
     * This is the same list instance the adapter holds, so rows appended or ticked here are what
     * the adapter shows and what submit reads.
     */
    private List<ProfileInfo> followers;
    private FollowersAdapter followersAdapter;
    private RecyclerView followersList;
    private int boardId;

    private com.paginate.Paginate paginator;
    private boolean loading;
    private final com.paginate.Paginate.Callbacks paginationCallback = new com.paginate.Paginate.Callbacks() {
        @Override
        public void onLoadMore() {

            // While requestCount is at most lastPage, this advances it, requests that page, and
            // schedules loadMoreRunnable three seconds later. Example, assuming the first response
            // has set lastPage to 3 before the runnable runs: 0 becomes 1 and page 1 is requested;
            // the runnable makes it 2 and requests page 2; the next call makes it 3 and requests
            // page 3; the runnable's step to 4 is clamped back to 3.
            if (requestCount <= lastPage) {
                loading = true;
                requestCount++;
                loadFollowers(apiToken, boardId);

                // The handler used here is the one created in bindViews.
                handler.postDelayed(loadMoreRunnable, 3000);
            }
            // loading stays true even when no request is made, so the paginator holds off until
            // the runnable clears it.
            loading = true;
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // This uses exact equality, so it becomes true once the runnable has clamped
            // requestCount to lastPage.
            return requestCount == lastPage;
        }

    };
    /**
     * lastPage starts at 1 and is replaced by each non-empty response; pageNumber and currentPage
     * record the page the server reports.
     */
    private int lastPage = 1, pageNumber = 1, currentPage;

    private Handler handler;
    private int requestCount = 0;
    /**
     * This is the second step of a page load: it advances requestCount again and, while still
     * within lastPage, requests that page and clears loading.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {

            requestCount++;
            if (requestCount <= lastPage) {
                loadFollowers(apiToken, boardId);
                loading = false;
            }
            // Once requestCount reaches or passes lastPage, it is set to lastPage, which makes c()
            // return true, and loading is cleared.
            if (requestCount >= lastPage) {
                handler = new Handler();
                handler.removeCallbacks(loadMoreRunnable);
                loading = false;
                requestCount = lastPage;
            }
        }
    };

    private ShimmerFrameLayout shimmerContainer;

    /**
     * Drops the last character whatever it is, so "a,b," gives "a,b"; null or empty input returns
     * null.
     */
    public static String trimTrailingComma(String source) {
        if (source == null || source.length() == 0) {
            return null;
        }

        return source.substring(0, source.length() - 1);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playlist_followers, container, false);

        StatusBarHelper statusBarHelper = new StatusBarHelper(getActivity());
        statusBarHelper.applyWindowTheme(2);

        fontHelper = new FontHelper(getActivity());
        progressDialog = new CustomProgressDialog(getActivity());
        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        // SESSION MANAGER
        sessionManager = new UserSession(getActivity());

        HashMap<String, String> user = sessionManager.getUserData();
        // api token
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        // The board id is read from the host activity's intent, 0 if absent, and sent as a string
        // with every request.
        boardId = getActivity().getIntent().getIntExtra(AppState.playlistBoardIdExtra, 0);
        apiUtils = new AppHelper(getActivity());
        Log.e("boardId", String.valueOf(boardId));
        bindViews();

        Date date = new Date();
        String strDateFormat = "yyyy-MM-dd hh:mm:ss a";
        // "hh" together with "a" gives 12-hour time, for example 03:15:07 PM.
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        String formattedDate = sdf.format(date);

        feedbackPrefix = feedbackPrefix;
        deviceName = com.jaredrummler.android.device.DeviceName.getDeviceName();
        osVersion = apiUtils.getDeviceInfo();
        appVersion = "Version Code: " + 103 + " Version : " + "2.9.0";
        timestamp = formattedDate;
        userEmail = user.get("email");
        feedbackBody = "";
        // Builds a feedback template: blank lines for typing, then the device name, OS info, app
        // version, timestamp and the session email.
        feedbackBody += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n"
                + ContributorFollowersFragment.deviceName + "\n" + ContributorFollowersFragment.osVersion + "\n"
                + ContributorFollowersFragment.appVersion + "\n" + ContributorFollowersFragment.timestamp + "\n"
                + "Username: " + "\n" + "Email Id: " + ContributorFollowersFragment.userEmail + "\n\n\n";

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

        return rootView;
    }

    private void bindViews() {
        titleText = (TextView) rootView.findViewById(R.id.txt_pagetitle);

        errorLayout = (LinearLayout) rootView.findViewById(R.id.linear_error);

        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Resets the pagination state, so a recreated view starts from request 0 with no runnable
        // pending on the new handler.
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        loading = false;
        requestCount = 0;

        followersList = (RecyclerView) rootView.findViewById(R.id.recyclerView_followers);
        followers = new ArrayList<>();
        followersAdapter = new FollowersAdapter(getActivity(), followers);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        followersList.setLayoutManager(layoutManager);
        // getItemSpacing converts 0 dip, which always gives 0 px, so rows sit with no gap between
        // them.
        followersList.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        followersList.setItemAnimator(new DefaultItemAnimator());
        followersList.setAdapter(followersAdapter);

        // A load is triggered when the user scrolls within 2 items of the end; the loading row
        // spans the grid's single column.
        paginator = com.paginate.Paginate.with(followersList, paginationCallback)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                })
                .build();                               //and finally build the paginator

        shimmerContainer = (ShimmerFrameLayout) rootView.findViewById(R.id.shimmer_view_container);
    }

    /**
     * Fetching user's followers from the server
     */
    private void loadFollowers(String apiToken, int boardId) {

        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");
        // The token actually sent is kept, so the 401/403 branch can tell whether the session has
        // stored a new one since.
        final String sentAccessToken = accessToken;
        // requestCount doubles as the page number, so each call asks for the page the pagination
        // counters point at.
        apiService.getPlaylistFollowers("No", "No", accessToken, apiToken, String.valueOf(boardId), requestCount)
                .enqueue(new Callback<UserListResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<UserListResponse> call, @NonNull Response<UserListResponse> response) {
                        if (response.isSuccessful()) {

                            // The placeholder shimmer is hidden on any 2xx response, even one
                            // whose body reports failure.
                            hideShimmer();

                            if (response.body().getStatus()) {

                                // A null data block leaves both the list and the error layout as
                                // they were.
                                if (response.body().getData() != null) {

                                    int size = response.body().getData().getUsers().size();

                                    // An empty page shows the error layout and hides the list,
                                    // even when earlier pages already filled it.
                                    if (size > 0) {
                                        errorLayout.setVisibility(View.GONE);
                                        followersList.setVisibility(View.VISIBLE);
                                        pageNumber = response.body().getData().getCurrentPage();
                                        currentPage = response.body().getData().getCurrentPage();
                                        lastPage = response.body().getData().getLastPage();

                                        for (int i = 0; i < size; i++) {
                                            String name = response.body().getData().getUsers().get(i).getName();
                                            String slug = response.body().getData().getUsers().get(i).getUsername();
                                            String imageLink = response.body().getData().getUsers().get(i).getImage();
                                            // The also-interested category goes into ProfileInfo's
                                            // url slot, which the adapter shows after the "Also
                                            // intrested in" prefix.
                                            String followersCount = response.body().getData().getUsers().get(i).getAlsoInterestedCategory();
                                            int contributorStatus = response.body().getData().getUsers().get(i).getFollowStatus();

                                            // New rows start unticked, with enabled set to false.
                                            ProfileInfo profileInfo = new ProfileInfo(name, slug, imageLink, followersCount, contributorStatus, false);
                                            followers.add(profileInfo);
                                        }

                                        followersAdapter.notifyDataSetChanged();
                                    } else {
                                        errorLayout.setVisibility(View.VISIBLE);
                                        followersList.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                errorLayout.setVisibility(View.VISIBLE);
                                followersList.setVisibility(View.GONE);
                            }
                        } else {
                            if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 ||
                                    response.code() == 422 || response.code() == 500 || response.code() == 5000
                                    || response.code() == 6000 || response.code() == 429) {
                                // On 401 or 403 the same page is asked for again at once when the
                                // session holds a different access token than the one sent.
                                // Otherwise, and for the other listed codes, a toast is shown.
                                if (response.code() != 401 && response.code() != 403) {
                                    apiUtils.showToast(response.message() + "");
                                } else if (!TextUtils.equals(sentAccessToken, sessionManager.getUserData().get("access_token"))) {
                                    loadFollowers(apiToken, ContributorFollowersFragment.this.boardId);
                                } else {
                                    apiUtils.showToast(response.message() + "");
                                }

                                // For codes outside the listed set, the shimmer is left as it was.
                                hideShimmer();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<UserListResponse> call, @NonNull Throwable t) {
                        hideShimmer();
                        apiUtils.showToast(t.getMessage() + "");
                    }
                });
    }

    /**
     * Item spacing in pixels
     */
    private int getItemSpacing() {
        float itemSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        return Math.round(itemSpace);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cancel closes the host activity, and both tabs go with it.
                getActivity().finish();
                break;
            case R.id.btn_submit:
                Boolean checked = false;
                String value = "";
                for (int i = 0; i < followers.size(); i++) {
                    if (followers.get(i).getEnabled()) {
                        value += followers.get(i).getSlug() + ",";
                        checked = true;
                    }
                }
                if (checked) {

                    // Each ticked slug is followed by a comma, so the string ends in one and it is
                    // trimmed: ticking ann and bob builds "ann,bob," and sends "ann,bob".
                    int lastIndex = value.length() - 1;
                    String lastWord = value.charAt(lastIndex) + "";
                    if (lastWord.equals(",")) {
                        value = ContributorFollowersFragment.trimTrailingComma(value);
                    }
                    // The dialog is dismissed by addContributor's callbacks in every outcome.
                    progressDialog.show();
                    addContributor(boardId, value);
                } else {
                    apiUtils.showToast("Select atleast one Contributor");
                }
                break;

            default:
                break;
        }
    }

    private void addContributor(int boardId, String value) {

        Log.e("username", value);
        HashMap<String, String> user = sessionManager.getUserData();
        accessToken = user.get("access_token");
        apiService.addPlaylistContributors("No", "No", accessToken, apiToken, String.valueOf(boardId), value)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        if (response.isSuccessful()) {

                            JsonObject jsonObject = response.body();
                            assert jsonObject != null;
                            // Reads a boolean "status" and a string "message" from the response
                            // body.
                            boolean status = jsonObject.get("status").getAsBoolean();
                            if (status) {
                                String message = jsonObject.get("message").getAsString();
                                apiUtils.showToast(message);
                                // Sets the shared AppState.isQueueVisible flag, then closes the
                                // host activity.
                                AppState.isQueueVisible = true;
                                getActivity().finish();
                            } else {
                                progressDialog.dismiss();
                                String message = jsonObject.get("message").getAsString();
                                apiUtils.showToast(message);
                            }
                        } else {
                            progressDialog.dismiss();
                            if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                                    || response.code() == 422 || response.code() == 500 || response.code() == 5000 ||
                                    response.code() == 6000 || response.code() == 429) {
                                apiUtils.showToast(response.message() + "");
                            }
                        }
                        // Runs after every onResponse branch, so the dialog closes even for error
                        // codes outside the listed set.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        progressDialog.dismiss();
                        apiUtils.showToast(t.getMessage() + "");
                    }
                });
    }

    /**
     * Called on each path that ends a load, so the shimmer stops after the first response or
     * failure.
     */
    public void hideShimmer() {
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The shimmer restarts on each resume, including after hideShimmer has already set the
        // container to GONE.
        shimmerContainer.startShimmer();
    }

    @Override
    public void onPause() {
        shimmerContainer.stopShimmer();
        super.onPause();
    }


    /**
     * Class for holding followers adapter view
     */
    class FollowersAdapter extends RecyclerView.Adapter {

        /**
         * Reassigned on each bind; it holds only the cache path checked in that bind.
         */
        File imageFile;
        private final Context context;
        private final List<ProfileInfo> followers;

        private FollowersAdapter(Context context, List<ProfileInfo> followers) {
            this.context = context;
            this.followers = followers;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                          int viewType) {
            // There is a single view type, so every row uses card_contributor_followers.
            return createFollowerViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindFollower((FollowersAdapter.FollowerViewHolder) holder, position);
        }

        @NonNull
        public FollowersAdapter.FollowerViewHolder createFollowerViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.card_contributor_followers, parent, false);
            return new ContributorFollowersFragment.FollowersAdapter.FollowerViewHolder(view);
        }

        public void bindFollower(@NonNull ContributorFollowersFragment.FollowersAdapter.FollowerViewHolder holder, final int position) {

            final ProfileInfo profileInfo = followers.get(position);

            String URL = profileInfo.getImage();
            String filename = apiUtils.getFileNameFromPath(URL);
            // The cache file is named after the URL's file name plus "_other.png", in the same
            // user_image directory that saveBitmap writes to.
            imageFile = new File(getActivity().getFilesDir() + "/user_image", filename + "_other.png");

            // On a cache miss, ImageDownloadTask fetches a 150x150 copy to store, while
            // ImageLoader fills this row's view.
            if (!imageFile.exists()) {
                new ImageDownloadTask().execute(new String[]{URL, filename});
                new ImageLoader(this.context, URL, holder.avatarImage, "150", "150", 1, 0);

            } else {
                holder.avatarImage.setImageBitmap(apiUtils.loadUserImage(getActivity(), filename + "_other.png"));
            }

            holder.nameText.setText(profileInfo.getName());
            holder.usernameText.setText("@" + profileInfo.getSlug());
            holder.followersText.setText("Also intrested in " + profileInfo.getUrl());
            String first = "Also intrested in ";
            String next = profileInfo.getUrl() + " ";

            Typeface titleFont = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");
            Typeface titleFont2 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
            CustomTypefaceSpan typeFace = new CustomTypefaceSpan("", titleFont);
            CustomTypefaceSpan typeFace2 = new CustomTypefaceSpan("", titleFont2);
            SpannableStringBuilder sps = new SpannableStringBuilder();
            SpannableString spannableString1 = new SpannableString(first);
            // 18 is the length of the "Also intrested in " prefix, so the regular grey style
            // covers exactly that text, and the category after it is semi-bold dark grey.
            spannableString1.setSpan(typeFace, 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_txt)), 0, 18, 0);
            sps.append(spannableString1);
            SpannableString spannableString2 = new SpannableString(next);
            spannableString2.setSpan(typeFace2, 0, next.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)), 0, next.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sps.append(spannableString2);
            // This replaces the plain text set a few lines above.
            holder.followersText.setText(sps, TextView.BufferType.SPANNABLE);


            holder.secondLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user's profile opens only when a network connection is present.
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                        intent.putExtra("username", profileInfo.getSlug());
                        intent.putExtra("ImageLink", profileInfo.getImage());
                        startActivity(intent);
                    } else {
                        apiUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });

            holder.followButton.setImageDrawable(profileInfo.getEnabled() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.ic_uncheck));
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // profileInfo is the element at this position in the shared list, so all three
                    // calls set the same object; submit later reads this flag.
                    if (profileInfo.getEnabled()) {
                        profileInfo.setEnabled(false);
                        followers.get(position).setEnabled(false);
                        ContributorFollowersFragment.this.followers.get(position).setEnabled(false);
                    } else {
                        profileInfo.setEnabled(true);
                        followers.get(position).setEnabled(true);
                        ContributorFollowersFragment.this.followers.get(position).setEnabled(true);
                    }
                    // The icon is updated directly, without notifying the adapter.
                    holder.followButton.setImageDrawable(profileInfo.getEnabled() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.ic_uncheck));

                }
            });

        }

        @Override
        public int getItemCount() {
            return this.followers.size();
        }

        /**
         * Wrapper class to hold each followers item.  The is recycled by RecyclerView so
         * make sure that it doesn't have reference to the larger parts
         */
        class FollowerViewHolder extends RecyclerView.ViewHolder {

            final CircleImageView avatarImage;
            final TextView nameText;
            final TextView usernameText;
            final TextView followersText;
            final ImageView followButton;
            final LinearLayout secondLine;

            FollowerViewHolder(View itemView) {
                super(itemView);
                avatarImage = itemView.findViewById(R.id.imgV_userPic);
                nameText = itemView.findViewById(R.id.txt_userName);
                usernameText = itemView.findViewById(R.id.txt_user_name);
                followersText = itemView.findViewById(R.id.txt_userfollowers);
                followButton = itemView.findViewById(R.id.imgB_followUser);
                secondLine = itemView.findViewById(R.id.linear_secondline);

                fontHelper.applySemiBoldFont(nameText);
                fontHelper.applySemiBoldFont(usernameText);
                fontHelper.applySansRegularFont(followersText);

            }
        }
    }

    class ImageDownloadTask extends AsyncTask {

        String filename = "";

        @Override
        protected Object doInBackground(Object[] params) {
            // params are {url, filename}, as passed from bindFollower.
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread; a null result from a failed download is skipped by
            // saveBitmap.
            saveImage((Bitmap) result);
        }


        private Bitmap downloadBitmap(String imageUrl, String filename) {

            Bitmap bitmap = null;
            try {
                // Asks the server for a 150x150 variant through query parameters.
                String imagePath = imageUrl + "?w=150&h=150";
                InputStream url = new java.net.URL(imagePath).openStream();
                bitmap = BitmapFactory.decodeStream(url);
                url.close();
            } catch (Exception e) {
                // Any failure, whether a bad URL, a network error or a decode error, leaves bitmap
                // null.
                e.printStackTrace();
            }

            return bitmap;
        }

        protected Bitmap fetchBitmap(String... args) {
            filename = args[1];
            return downloadBitmap(args[0], filename);
        }

        protected void saveImage(Bitmap bm) {
            // filename was captured in fetchBitmap before this runs.
            saveBitmap(getActivity(), bm, filename + "_other.png");

        }
    }

    private void saveBitmap(Context context, Bitmap bitmap, String imagename) {
        if (bitmap == null) {
            return;
        }
        try {
            File path = new File(context.getFilesDir(), "user_image");
            // Creates the directory on first use; its return value is ignored when the directory
            // already exists.
            path.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(path, imagename));
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            // Write failures are only printed, so the next bind finds no file and downloads the
            // image again.
            e.printStackTrace();
        }
    }


}
