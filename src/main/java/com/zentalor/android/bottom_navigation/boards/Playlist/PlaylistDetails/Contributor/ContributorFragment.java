/*
 * Lets the user choose contributors for a playlist board from the board's followers, which are
 * loaded page by page into a one-column list, and then submit the chosen usernames. onCreateView
 * reads the session tokens and the board id from the host activity's intent, connects the adapter
 * to the shared contributors list and hands the RecyclerView to Paginate. Paginate's callbacks
 * call loadFollowers, and three seconds later delayedPageTask tries the following page. Each
 * response appends ProfileInfo rows to contributors. A row's check icon flips the selected flag on
 * those same objects, and the submit button reads the flags back to build a comma-separated
 * username list for submitContributors. Avatars are either read from a PNG under the app's files
 * directory or fetched and written there by ImageDownloadTask.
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
import com.jaredrummler.android.device.DeviceName;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api.response.UserListResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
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
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ContributorFragment extends Fragment implements View.OnClickListener{

    private FontHelper fontStyler;
    private UserSession sessionManager;
    /**
     * Static, so every instance shares one service; onCreateView rebuilds it, and both request
     * methods use whichever was built last.
     */
    private static ZentalorApi apiService;
    private AppHelper messageHelper;
    /**
     * This is the same list object the adapter holds, so appending here and calling
     * notifyDataSetChanged is what puts rows on screen; this class only appends to it and never
     * clears it.
     */
    private List<ProfileInfo> contributors;
    private int boardId;
    /**
     * apiToken is read once in onCreateView. accessToken is re-read from the session before every
     * request, so a token refreshed elsewhere is picked up.
     */
    private String apiToken = "", accessToken = "";
    private CustomProgressDialog progressDialog;
    private Button submitButton;
    private Button cancelButton;
    private RecyclerView followersRecycler;

    private TextView pageTitle;
    private LinearLayout errorLayout;
    private ShimmerFrameLayout shimmerContainer;
    View rootView;
    private static String feedbackPrefix = "BETA-FEEDBACK from ";

    private static String deviceName;
    private static String versionInfo;
    private static String appDetails;
    private static String currentTime;
    private static String userEmail;
    /**
     * These static strings are filled in onCreateView to build feedbackTemplate from the device
     * name, device info, a fixed version line, a timestamp and the session email.
     */
    private static String feedbackTemplate = "";

    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;
    /**
     * Reported to Paginate through isLoading(). onLoadMore sets it true, and only delayedPageTask
     * sets it back to false.
     */
    private boolean isLoading = false;
    /**
     * Static, so the page position is shared by all instances; each request sends the value it
     * holds at the moment the call is built.
     */
    private static int currentPage = 0;
    /**
     * Both values come from the last non-empty page response; totalItems stays 0 until one
     * arrives.
     */
    private int totalItems,totalPages=1;
    /**
     * Created in onCreateView before the paginator is built, because onLoadMore posts
     * delayedPageTask on it.
     */
    private Handler handler;
    /**
     * Runs 3000 ms after onLoadMore and tries one more page. With 7 items on 1 page, onLoadMore
     * moves currentPage from 0 to 1 and loads it. Here currentPage becomes 2, and 2 > 1 so nothing
     * loads. Then 7 < 10 pins currentPage to 1 and clears isLoading, so hasLoadedAllItems returns
     * true. If the first response has not arrived yet, totalItems is still 0 and the same branch
     * ends paging.
     */
    private final Runnable delayedPageTask = new Runnable() {
        @Override
        public void run() {
            currentPage++;
            Log.e("paginate",currentPage+"ouside");
            // With 25 items on 3 pages, the first run moves currentPage from 1 to 2, loads page 2
            // and clears isLoading, so Paginate may ask for more again.
            if (currentPage<=totalPages)
            {
                loadFollowers(apiToken, boardId);
                isLoading=false;
                Log.e("paginate",currentPage+"If");
            }
            // Fewer than 10 items is treated as a single page: pending runs are dropped and
            // currentPage is set to totalPages, so hasLoadedAllItems becomes true.
            if (totalItems<10){
                handler.removeCallbacks(delayedPageTask);
                isLoading=false;
                currentPage=totalPages;
                Log.e("paginate",currentPage+"else");
            }
        }
    };


    private ContributorAdapter contributorAdapter;

    private Paginate paginator;
    /**
     * Paginate checks isLoading and hasLoadedAllItems before calling onLoadMore, so these three
     * callbacks together decide when another page is fetched.
     */
    private final Paginate.Callbacks paginateCallbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // Starting from 0 with totalPages 1, this requests page 1. The delayed task then tries
            // the page after it, so one trigger can fetch two pages.
            if (currentPage<=totalPages) {
                isLoading=true;
                currentPage++;
                Log.e("paginate",currentPage+"Paginate");
                loadFollowers(apiToken,boardId);
                handler.postDelayed(delayedPageTask,3000);
            }
            // Set true on both paths, whether or not a page was requested.
            isLoading=true;
        }

        @Override
        public boolean isLoading() {

            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            Log.e("paginate",currentPage+"Paginate2");
            // Paging ends once currentPage reaches or passes totalPages. totalPages starts at 1
            // and is replaced by the server's value after each non-empty page.
            return currentPage>=totalPages;
        }
    };

    /**
     * Drops the last character whatever it is, so callers check that it is a comma first;
     * "alice,bob," becomes "alice,bob". Returns null for null or empty input.
     */
    public static String removeTrailingComma(String s) {
        if (s == null || s.length() == 0) {
            return null;
        } else {
            return s.substring(0, s.length() - 1);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated first because bindViews and the RecyclerView lookup both search inside
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_your_followers, container, false);


        new StatusBarHelper(getActivity()).applyWindowTheme(2);
        fontStyler = new FontHelper(getActivity());
        progressDialog = new CustomProgressDialog(getActivity());
        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        sessionManager = new UserSession(getActivity());
        HashMap<String, String> user = sessionManager.getUserData();

        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        // Read from the host activity's intent, not from fragment arguments; it is 0 when the
        // extra is absent.
        boardId = getActivity().getIntent().getIntExtra(AppState.playlistBoardIdExtra, 0);
        messageHelper = new AppHelper(getActivity());

        Log.e("boardId", String.valueOf(boardId));
        bindViews();
        handler= new Handler();
        handler.removeCallbacks(delayedPageTask);
        isLoading=false;
        // currentPage is static, so it is reset here; otherwise a value left by an earlier
        // instance would decide which page is fetched first and whether Paginate treats everything
        // as loaded.
        currentPage = 0;
        followersRecycler =  rootView.findViewById(R.id.recyclerView_followers);
        // The adapter receives this same list instance. That is why loadFollowers can add to
        // contributors, and why selection toggles made in the adapter are visible to onClick.
        contributors = new ArrayList<>();
        contributorAdapter= new ContributorAdapter(getActivity(), contributors);
        // A grid with one column gives a plain vertical list; the loading row's span size of 1
        // below matches it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),1);
        followersRecycler.setLayoutManager(gridLayoutManager);
        followersRecycler.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        followersRecycler.setItemAnimator(new DefaultItemAnimator());
        contributorAdapter.notifyDataSetChanged();
        followersRecycler.setAdapter(contributorAdapter);

        // Paginate watches the list's scrolling and calls paginateCallbacks, with a trigger
        // threshold of 2 rows before the end. addLoadingListItem(true) shows a loading row while
        // isLoading is true.
        paginator= Paginate.with(followersRecycler,paginateCallbacks).setLoadingTriggerThreshold(2).addLoadingListItem(true).setLoadingListItemCreator((LoadingListItemCreator) null).setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
            @Override
            public int getSpanSize() {
                return 1;
            }
        }).build();

        final Date currentDate = new Date();

        // hh is the 12-hour clock and a adds the AM/PM marker, so 2 PM formats with hour 02.
        final String dateFormat = "yyyy-MM-dd hh:mm:ss a";

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String dateNow = sdf.format(currentDate);
        feedbackPrefix = feedbackPrefix;

        deviceName = DeviceName.getDeviceName();

        appDetails = messageHelper.getDeviceInfo();

        versionInfo = "Version Code: " + 103 + " Version : " + "2.9.0";

        currentTime = dateNow;

        userEmail = user.get("email");

        feedbackTemplate = "";
        // Blank lines leave room to type above a separator line, which is followed by device,
        // version, time and email details; the Username line has no value after it.
        feedbackTemplate += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n"
                + deviceName + "\n" + appDetails + "\n" + versionInfo + "\n" + currentTime + "\n" + "Username: " + "\n" + "Email Id: " + userEmail + "\n\n\n";

        sensorManager = (SensorManager) this.getActivity().getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);


        shakeDetector = new ShakeDetector();
        // Each shake sets Instabug's shaking threshold to 800 and opens its reporting UI.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });



        return rootView;
    }
    /**
     * Requires rootView to be set, and routes both buttons to this fragment's onClick.
     */
    private void bindViews(){

        pageTitle = rootView.findViewById(R.id.txt_pagetitle);
        errorLayout=rootView.findViewById(R.id.linear_error);
        submitButton = rootView.findViewById(R.id.btn_submit);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        shimmerContainer = rootView.findViewById(R.id.shimmer_view_container);

    }
    @SuppressWarnings("ALL")
    private void loadFollowers(final String apiToken, final int boardId) {
        // The access token is re-read on every call and kept in sentToken, so the 401/403 branch
        // can tell whether the session was refreshed while this request was in flight.
        HashMap<String, String> user = sessionManager.getUserData();

        accessToken = user.get("access_token");
        final String sentToken = accessToken;
        apiService.getBoardFollowers("No", "No", accessToken, apiToken, String.valueOf(boardId),currentPage).enqueue(new Callback<UserListResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserListResponse> call, @NonNull Response<UserListResponse> response) {

                String message;
                if (response.isSuccessful()) {

                    hideShimmer();

                    // A successful body whose data is null changes nothing: neither the list nor
                    // the error view.
                    if (response.body().isSuccess()) {
                        if (response.body().getData() != null) {
                            int totalCount = response.body().getData().getUsers().size();
                            // totalItems and totalPages are only updated when a page has users, so
                            // an empty page leaves the previous totals in place.
                            if (totalCount != 0) {
                                errorLayout.setVisibility(View.GONE);
                                followersRecycler.setVisibility(View.VISIBLE);
                                totalItems=response.body().getData().getTotalItems();
                                totalPages= response.body().getData().getTotalPages();
                                Log.e("paginate",totalItems+" / "+totalPages);
                                for (int i = 0; i < totalCount; i++) {
                                    String userName = response.body().getData().getUsers().get(i).getName();
                                    String userID = response.body().getData().getUsers().get(i).getUsername();
                                    String userImageLink = response.body().getData().getUsers().get(i).getImage();
                                    String alsoInterestCategory = response.body().getData().getUsers().get(i).getAlsoInterestedCategory();
                                    int followerStatus = response.body().getData().getUsers().get(i).getFollowerStatus();
                                    // Every new row starts unselected; the adapter's check icon
                                    // sets the flag later.
                                    ProfileInfo contributorList = new ProfileInfo(userName, userID, userImageLink, alsoInterestCategory, followerStatus, false);
                                    contributors.add(contributorList);

                                }
                                contributorAdapter.notifyDataSetChanged();

                            } else {
                                // An empty page hides the list even if earlier pages already
                                // filled it.
                                errorLayout.setVisibility(View.VISIBLE);
                                followersRecycler.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // The server answered but reported failure in its body, so the error view
                        // replaces the list.
                        errorLayout.setVisibility(View.VISIBLE);
                        followersRecycler.setVisibility(View.GONE);

                    }
                } else {
                    switch (response.code()) {

                        case 401://Un authenticate
                        case 403:
                        case 404:
                        case 405:
                        case 422:
                        case 500:
                        case 5000:
                        case 6000:
                        case 429:
                            // A 401 or 403 repeats the same page request at once only when the
                            // session now holds a different access token from the one sent.
                            // Otherwise the server's status message is shown. Codes not listed
                            // are ignored, and the shimmer stays visible.
                            String latestToken = sessionManager.getUserData().get("access_token");
                            if ((response.code() == 401 || response.code() == 403)
                                    && latestToken != null && !latestToken.equals(sentToken)) {
                                // The retry uses the field boardId and the apiToken passed into
                                // this call, and sends currentPage as it stands at the moment of
                                // the retry.
                                loadFollowers(apiToken, ContributorFragment.this.boardId);
                            } else {
                                message = "" + response.message();
                                messageHelper.showToast(message);
                            }
                            hideShimmer();
                            break;
                        default:
                            break;
                    }

                }

            }

            @Override
            public void onFailure(@NonNull Call<UserListResponse> call, @NonNull Throwable t) {
                // A network or parsing failure hides the shimmer and shows the throwable's
                // message; the "" + turns a null message into the text "null".
                hideShimmer();
                String text = "" + t.getMessage();
                messageHelper.showToast(text);
            }
        });

    }


    /**
     * Converts 0 dp to pixels, which is always 0, so the item decoration adds no spacing with this
     * value.
     */
    private int getItemSpacing() {
        return Math.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    @Override
    public void onClick(View v) {

        // Cancel closes the whole host activity, not just this fragment.
        switch (v.getId()) {
            case R.id.btn_cancel:
                getActivity().finish();
                break;
            case R.id.btn_submit:

                String playlistIDStr = "";
                Boolean isSelected = false;
                // Walks contributors in list order, and each selected username is followed by a
                // comma, so two picks give "alice,bob,".
                for (int i = 0; i < contributors.size(); i++) {

                    if (contributors.get(i).isSelected()) {
                        playlistIDStr += contributors.get(i).getUsername() + ",";
                        isSelected = true;
                    }
                }
                if (isSelected) {

                    // Whenever something was selected the string ends with a comma, so this trims
                    // it to "alice,bob".
                    if (("" + playlistIDStr.charAt(playlistIDStr.length() - 1)).equals(",")) {

                        playlistIDStr = removeTrailingComma(playlistIDStr);

                    }
                    // The dialog stays up until submitContributors' callback dismisses it.
                    progressDialog.show();
                    submitContributors(boardId, playlistIDStr);
                } else {
                    messageHelper.showToast("Select atleast one Contributor");
                }


                break;
        }

    }
    /**
     * Sends the board id and the comma-separated usernames. The callback reads a JSON body that is
     * expected to carry a boolean status and a string message.
     */
    private void submitContributors(int boardId, String playlistIDStr) {
        Log.e("username", playlistIDStr);
        HashMap<String, String> user = sessionManager.getUserData();

        accessToken = user.get("access_token");
        apiService.addBoardContributors("No", "No", accessToken, apiToken, String.valueOf(boardId), playlistIDStr).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                String message;
                if (response.isSuccessful()) {

                    JsonObject result = response.body();
                    assert result != null;
                    boolean status = result.get("status").getAsBoolean();

                    if (status) {
                        message = result.get("message").getAsString();
                        messageHelper.showToast(message);
                        // On success, the AppState flag is set and the activity finishes; the
                        // dialog itself is dismissed at the end of this method.
                        AppState.isPlayerExpanded=true;
                        getActivity().finish();

                    } else {
                        progressDialog.dismiss();
                        message = result.get("message").getAsString();
                        messageHelper.showToast(message);

                    }

                } else {
                    // Codes outside the list below close the dialog without showing any message.
                    progressDialog.dismiss();
                    switch (response.code()) {

                        case 401://Un authenticate
                        case 403:
                        case 404:
                        case 405:
                        case 422:
                        case 500:
                        case 5000:
                        case 6000:
                        case 429:
                            message = "" + response.message();
                            messageHelper.showToast(message);

                            break;
                        default:
                            break;
                    }

                }
                // Runs after every branch above, so the dialog is also closed on the success path
                // where finish was called.
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // "" + turns a null throwable message into the text "null".
                progressDialog.dismiss();
                String text = "" + t.getMessage();
                messageHelper.showToast(text);
            }
        });

    }
    /**
     * Stops the animation and hides the placeholder. onResume restarts the animation but does not
     * make the placeholder visible again.
     */
    public void hideShimmer() {
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting the shimmer here and stopping it in onPause ties the animation to the fragment
        // being in the foreground.
        shimmerContainer.startShimmer();

    }

    @Override
    public void onPause() {
        shimmerContainer.stopShimmer();
        super.onPause();
    }

    /**
     * Writes the bitmap as a PNG into the user_image folder under the app's private files
     * directory, using path as the file name; any exception is printed and swallowed.
     */
    private void saveUserImage(Context context, Bitmap b, String path) {
        FileOutputStream fos;
        try {
            File folderLocation = new File(context.getFilesDir(), "user_image");
            if (!folderLocation.exists()) {
                folderLocation.mkdirs();
            }
            // The folder above is created even when b is null and nothing is written.
            if (b == null) {
                return;
            }
            File destinationFile = new File(folderLocation, path);
            fos = new FileOutputStream(destinationFile);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raw AsyncTask whose execute takes {imageUrl, fileKey}. The bitmap is fetched in the
     * background and written to disk in onPostExecute on the main thread, after which later
     * bindContributor calls find the file.
     */
    class ImageDownloadTask extends AsyncTask {
        /**
         * Carries the file key from downloadImage, which runs in the background, to
         * saveDownloadedImage, which runs in onPostExecute.
         */
        String userID = "";
        @Override
        protected Object doInBackground(Object[] strings) {
            // The String[] passed to execute arrives as this array itself, so the cast holds.
            return this.downloadImage((String[]) strings);
        }

        protected void onPostExecute(Object result) {
            this.saveDownloadedImage((Bitmap) result);
        }

        private Bitmap fetchBitmap(String url, String userID) {
            Bitmap bitmap = null;
            try {
                String imageLink = url;
                // Appends a fixed w=150&h=150 query string to the URL exactly as given.
                imageLink += "?w=150&h=150";
                InputStream in_s = new URL(imageLink).openStream();
                bitmap = BitmapFactory.decodeStream(in_s);
                in_s.close();

            } catch (Exception e) {
                // Any network or decode error leaves bitmap null, and saveUserImage then writes
                // nothing.
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * params[0] is the image URL and params[1] is the file key stored for onPostExecute.
         */
        protected Bitmap downloadImage(String... params) {
            userID = params[1];
            return fetchBitmap(params[0], userID);
        }

        protected void saveDownloadedImage(Bitmap result) {
            //save the user image with the fileName userID + "_other.png"
            saveUserImage(getActivity(), result, userID + "_other.png");
        }
    }

    /**
     * Inner class, so it can reach the fragment's messageHelper, fontStyler, resources and
     * contributors list; it holds that same list as contributorList.
     */
    class ContributorAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final List<ProfileInfo> contributorList;
        /**
         * Reassigned on every bind and only read inside bindContributor.
         */
        File userImageFile;

        private ContributorAdapter(Context context, List<ProfileInfo> contributorList) {
            this.context = context;
            this.contributorList = contributorList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @NonNull
        public ContributorViewHolder inflateViewHolder(@NonNull ViewGroup parent, @SuppressWarnings("unused") int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_contributor_followers, parent, false);
            return new ContributorViewHolder(view);

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindContributor((ContributorViewHolder) holder, position);
        }

        public void bindContributor(@NonNull final ContributorViewHolder holder, final int position) {
            final ProfileInfo profile = contributorList.get(position);
            String imageUrl = profile.getImageLink();
            // The cache file name is whatever getFileNameFromPath returns for the image URL, plus
            // _other.png, inside files/user_image.
            String userIdStr = messageHelper.getFileNameFromPath(imageUrl);
            userImageFile = new File(getActivity().getFilesDir() + "/user_image", userIdStr + "_other.png");
            // Download and cache the avatar when it is not stored locally yet
            if (!userImageFile.exists()) {
                // When the file is not cached, a background download is started to fill the cache,
                // and separately ImageLoader shows the image in the avatar straight away.
                new ImageDownloadTask().execute(new String[]{imageUrl, userIdStr});
                new ImageLoader(context, imageUrl, holder.avatar, "150", "150", 1, 0);
            }else {
                // Once the file exists, later binds read the cached PNG through messageHelper
                // instead of the network.
                Bitmap nullProfileImageBitmap = messageHelper.loadUserImage(getActivity(),userIdStr+"_other.png");
                holder.avatar.setImageBitmap(nullProfileImageBitmap);
            }

            holder.nameText.setText(profile.getName());
            holder.usernameText.setText("@" + profile.getUsername());
            holder.followersText.setText("Also intrested in " + profile.getCategory());
            String categoryName = profile.getCategory()+" ";
            Typeface font_regular = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");
            Typeface font_semibold = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
            CustomTypefaceSpan font_style_regular = new CustomTypefaceSpan("", font_regular);
            CustomTypefaceSpan font_style_semi_bold = new CustomTypefaceSpan("", font_semibold);
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            SpannableString str3 = new SpannableString("Also intrested in ");
            // The prefix "Also intrested in " is exactly 18 characters including its trailing
            // space, so both spans cover all of it.
            str3.setSpan(font_style_regular, 0, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_txt)), 0, 18, 0);
            ssb.append(str3);

            // The category gets a trailing space and is styled semi-bold in dark grey after the
            // regular grey prefix; the built text replaces the plain text set above.
            SpannableString str1 = new SpannableString(categoryName);
            str1.setSpan(font_style_semi_bold, 0, categoryName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)), 0, categoryName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(str1);
            // BufferType.SPANNABLE keeps the font and colour spans on the displayed text.
            holder.followersText.setText(ssb, TextView.BufferType.SPANNABLE);

            holder.secondLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Open the user profile based on the user name
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        // Opens the profile screen with the row's username and image URL as
                        // extras; without a network connection a toast is shown instead.
                        Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                        intent.putExtra("username", profile.getUsername());
                        intent.putExtra("ImageLink", profile.getImageLink());
                        startActivity(intent);
                    } else {
                        String message = getResources().getString(R.string.noInternetConnection);
                        messageHelper.showToast(message);
                    }

                }
            });
            // The icon reflects the stored flag, so a recycled holder shows the right state for
            // the row being bound.
            holder.followButton.setImageDrawable(profile.isSelected() ? getResources().getDrawable(R.drawable.right_48):getResources().getDrawable(R.drawable.ic_uncheck));
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // profile is the object at this position in contributorList, which is the same
                    // list as contributors, so all three calls set one flag that the submit button
                    // later reads. The position used is the one captured at bind time.
                    if (profile.isSelected()){
                        profile.setSelected(false);
                        contributorList.get(position).setSelected(false);
                        contributors.get(position).setSelected(false);
                    } else{
                        profile.setSelected(true);
                        contributorList.get(position).setSelected(true);
                        contributors.get(position).setSelected(true);
                    }
                    holder.followButton.setImageDrawable(profile.isSelected() ? getResources().getDrawable(R.drawable.right_48):getResources().getDrawable(R.drawable.ic_uncheck));
                }
            });
        }

        @Override
        public int getItemCount() {
            return contributorList.size();
        }


        /**
         * Looks up the row views once and applies fontStyler fonts. fontStyler must exist before
         * the first row is created, which onCreateView ensures by creating it before the adapter.
         */
        class ContributorViewHolder extends RecyclerView.ViewHolder {
            final CircleImageView avatar;
            final TextView nameText;
            final TextView usernameText;
            final TextView followersText;
            final ImageView followButton;
            final LinearLayout secondLine;
            ContributorViewHolder(View itemView) {
                super(itemView);

                avatar = itemView.findViewById(R.id.imgV_userPic);
                nameText =  itemView.findViewById(R.id.txt_userName);
                usernameText = itemView.findViewById(R.id.txt_user_name);
                followersText = itemView.findViewById(R.id.txt_userfollowers);
                followButton = itemView.findViewById(R.id.imgB_followUser);
                secondLine = itemView.findViewById(R.id.linear_secondline);

                fontStyler.applySemiBoldFont(nameText);
                fontStyler.applySemiBoldFont(usernameText);
                fontStyler.applyLightFont(followersText);


            }
        }
    }
}
