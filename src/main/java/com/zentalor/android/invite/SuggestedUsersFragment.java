/*
 * Shows a two-column grid of suggested users loaded page by page from the recommended-people API,
 * lets the viewer follow a user (removing that card) or open a profile, and caches profile
 * pictures as PNG files in internal storage. onCreateView wires the views, session tokens and the
 * Paginate pager. The pager's onLoadMore advances pageCount, calls fetchUsers and schedules
 * pageLoader three seconds later, which may request one more page and clears the loading flag.
 * fetchUsers appends to the users list shared with SuggestedUsersAdapter and updates lastPage and
 * totalPages, which hasLoadedAllItems compares against pageCount. A shimmer placeholder shows
 * until a response arrives and showContent swaps in the list.
 */
package com.zentalor.android.invite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.UserListResponse3;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.UserItem;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SuggestedUsersFragment extends Fragment
{

    /**
     * Static, so this subject and the body below are shared by every instance of this fragment in
     * the process.
     */
    private static String feedbackSubject = "BETA-FEEDBACK from ";
    private static String feedbackBody = "";

    View rootView;
    /**
     * Page number sent to the API. It is incremented before each request, so the first request
     * asks for page 1; both onLoadMore and pageLoader advance it.
     */
    private int pageCount=0;
    /**
     * Registration flag read in onCreateView; the value "11" makes the follow button open the
     * landing screen instead of following.
     */
    private String flag;
    /**
     * lastPage starts at 1 so hasLoadedAllItems is false only while pageCount is 0; both fields
     * are overwritten by every non-empty page response, and totalPages stays 0 until then.
     */
    private int lastPage = 1,totalPages;
    /**
     * Reported to the pager by isLoading; set true in onLoadMore and cleared only by pageLoader or
     * onCreateView.
     */
    private boolean loading = false;

    /**
     * Static and rebuilt on every onCreateView, so all instances use the most recently built
     * client.
     */
    private static ZentalorApi apiService;
    private FontHelper fontHelper;
    private RecyclerView recyclerView;
    private SuggestedUsersAdapter adapter;
    /**
     * Backing list shared with the adapter: fetchUsers appends, dismissSuggestion removes, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<UserItem> users;
    private CustomProgressDialog progressDialog;

    private AppHelper messageHelper;
    private UserSession sessionManager;
    /**
     * apiToken is read once per view creation, while accessToken is reread from the session before
     * each request.
     */
    private String apiToken = "", accessToken;
    private LinearLayout errorLayout;
    /**
     * Runs the delayed pageLoader; the field is replaced inside pageLoader itself.
     */
    private Handler handler;

    private ShimmerFrameLayout shimmerView;
    private TextView pageTitleView, feedbackText;

    //Shaking Detector (Beta-FeedBack)
    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;

    /**
     * Must run after rootView is inflated. The list starts invisible so only the shimmer
     * placeholder shows until showContent.
     */
    private void initViews()
    {
        pageTitleView = rootView.findViewById(R.id.txt_pagetitle);
        feedbackText = rootView.findViewById(R.id.txt_feedmsg);
        errorLayout = rootView.findViewById(R.id.linear_error);
        shimmerView = rootView.findViewById(R.id.shimmer_view_container);
        recyclerView = rootView.findViewById(R.id.recyclerView_foryouRUsers);
        recyclerView.setVisibility(View.INVISIBLE);
        progressDialog = new CustomProgressDialog(getActivity());

    }

    /**
     * Reads the registration flag and session tokens, sets up the grid and pager, and prepares the
     * beta feedback text and shake detector. Loading is started by the pager's onLoadMore rather
     * than directly here.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_suggested,container,false);

        RegisterSession registerSession = new RegisterSession(getActivity());
        HashMap<String, String> registerData = registerSession.getRegistrationData();

        flag = registerData.get("flag");

        initViews();

        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        fontHelper = new FontHelper(getActivity());
        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        sessionManager = new UserSession(getActivity());

        HashMap<String, String> userDetails = sessionManager.getUserData();
        apiToken = userDetails.get("api_token");
        accessToken = userDetails.get("access_token");
        messageHelper = new AppHelper(getActivity());
        handler = new Handler();
        handler.removeCallbacks(pageLoader);
        // Paging state is reset so the first onLoadMore asks for page 1 again; lastPage and
        // totalPages are not reset here.
        loading = false;
        pageCount = 0;

        users = new ArrayList<>();
        adapter = new SuggestedUsersAdapter(getActivity(), users);
        // Two columns; the span size of 2 given to the loading row below makes it fill a whole
        // row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // getItemSpacing yields 0 px, so no gap is added between cards.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // A threshold of 2 makes Paginate call onLoadMore when scrolling comes within two items of
        // the end, and addLoadingListItem shows a progress row at the bottom while isLoading is
        // true.
        com.paginate.Paginate.with(recyclerView, paginationCallback)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 2;
                    }
                })
                .build();


        //get date's object
        Date date = new Date();

        //formatter holds date in specified format
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");

        //get currentDate in to String variable using format() in above specified format
        String currentDate = formatter.format(date);

        feedbackSubject = feedbackSubject;

        String deviceModel = com.jaredrummler.android.device.DeviceName.getDeviceName();
        String osVersion = messageHelper.getDeviceInfo();
        String appVersion = "Version Code: " + 103 + " Version : " + "2.9.0";

        String userEmail;

        userEmail = userDetails.get("email");

        // Cleared before appending because the field is static and would otherwise still hold the
        // previous instance's text.
        feedbackBody = "";

        // The blank lines leave room for the user's text above the separator; device model, OS
        // info, app version, timestamp and the session email follow below it, and the Username
        // line is left empty.
        feedbackBody += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n"
                +deviceModel+ "\n" +osVersion + "\n" +appVersion+ "\n" +currentDate+ "\n" +"Username: " +"\n"
                +"Email Id: " +userEmail+"\n\n\n";

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        assert sensorManager != null;
        // getDefaultSensor returns null on devices without an accelerometer.
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // The detector is created here; onPause and onStop unregister it from sensorManager.
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // Each shake sets Instabug's shaking threshold to 800 and then opens the Instabug
                // prompt.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });


        return rootView;
    }

    /**
     * Method for fetching users from API
     *
     * @param token api token
     */
    private void fetchUsers(String token) {

        // The access token is reread from the session on every call instead of reusing the field.
        HashMap<String, String> userDetails = sessionManager.getUserData();
        accessToken = userDetails.get("access_token");

        // The page requested is pageCount at call time, which the caller has already advanced.
        Call<UserListResponse3> caller = apiService.getRecommendedPeople("No", "No", accessToken, token, pageCount);
        caller.enqueue(new Callback<UserListResponse3>() {
            @Override
            public void onResponse(@NonNull Call<UserListResponse3> apiCall,
                                   @NonNull Response<UserListResponse3> apiResponse) {
                // The callback can arrive after the fragment has been detached; returning early
                // skips all view and resource work.
                if (!isAdded()){
                    return;
                }
                if (apiResponse.isSuccessful()) {
                    // When isSuccess is false nothing is shown: only the dialog below is dismissed
                    // and the shimmer keeps running.
                    if (apiResponse.body().isSuccess()) {
                        showContent();

                        int size = apiResponse.body().getData().getUsers().size();

                        if (size > 0) {

                            // Page bounds come only from non-empty pages; e.g. a lastPage of 5
                            // keeps hasLoadedAllItems false until pageCount reaches 5.
                            lastPage = apiResponse.body().getData().getLastPage();
                            totalPages = apiResponse.body().getData().getTotalPages();

                            for (int i = 0; i < size; i++) {

                                String userName = apiResponse.body().getData().getUsers().get(i).getName();
                                String handle = apiResponse.body().getData().getUsers().get(i).getHandle();
                                String userImage = apiResponse.body().getData().getUsers().get(i).getImage();
                                // The follower count is stored as text, e.g. 42 becomes "42".
                                String followersCount = String.valueOf(apiResponse.body().getData().getUsers().get(i).getFollowers());
                                UserItem refiner = new UserItem(userName, handle, userImage, followersCount, "");
                                users.add(refiner);
                                Log.e("Suggested Users", "onResponse: " + userName);
                            }
                            // The whole list is refreshed once after the batch is appended.
                            adapter.notifyDataSetChanged();
                        } else if (users.isEmpty()) {
                            // With no users loaded, the list made visible by showContent() above
                            // is hidden again in favour of the error layout. lastPage and
                            // totalPages keep their old values on an empty page.
                            errorLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    // Dismissing is wrapped so an exception from the dialog does not escape the
                    // callback.
                    try {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else {

                    try {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Only these codes produce a toast and reveal the list; any other failed
                    // status dismisses the dialog but leaves the shimmer showing.
                    if (apiResponse.code() == 401 || apiResponse.code() == 403 || apiResponse.code() == 404 ||
                            apiResponse.code() == 405 || apiResponse.code() == 422 || apiResponse.code() == 500
                            || apiResponse.code() == 5000 || apiResponse.code() == 6000 || apiResponse.code() == 429) {

                        messageHelper.showToast("" + apiResponse.message());
                        showContent();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserListResponse3> apiCall, @NonNull Throwable throwable) {
                // On a network or parsing failure the list is revealed and the throwable's message
                // is toasted; pageCount is not rolled back.
                try {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    showContent();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                messageHelper.showToast("" + throwable.getMessage());
            }
        });
    }

    /**
     * Method to get item spacing that gives padding to edge items of RecyclerView
     *
     * @return size of item spacing
     */
    private int getItemSpacing() {
        // Converts 0 dp to pixels, so the result is 0 at any density; changing the 0 changes the
        // gap applied by SpacingItemDecoration.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    /**
     * Method to follow a suggested user and remove it from the list
     *
     * @param token      Api token
     * @param followerId Username of the user to follow
     * @param index      Position of the user in the list
     */
    private void dismissSuggestion(String token, String followerId, int index) {

        HashMap<String, String> userDetails = sessionManager.getUserData();
        accessToken = userDetails.get("access_token");

        // followerId is the value bindUser reads from user.getUsername().
        Call<JsonObject> caller = apiService.followUser("No", "No", accessToken, token, followerId);
        caller.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> apiCall,
                                   @NonNull Response<JsonObject> apiResponse) {

                if (apiResponse.isSuccessful()) {
                    JsonObject object = apiResponse.body();
                    assert object != null;
                    // The card is removed only when status is true; e.g. index 3 removes the
                    // fourth user and shifts the later ones up.
                    boolean isSuccessful = object.get("status").getAsBoolean();
                    if (isSuccessful) {

                        String message = object.get("message").getAsString();
                        messageHelper.showToast(message);

                        // index is the position captured when the row was bound;
                        // notifyDataSetChanged rebinds every row, so later clicks capture the
                        // shifted positions.
                        users.remove(index);
                        adapter.notifyDataSetChanged();

                    } else {
                        // A false status shows an empty toast and keeps the card in the list.
                        messageHelper.showToast("");
                    }
                } else {
                    progressDialog.dismiss();
                    if (apiResponse.code() == 401 || apiResponse.code() == 403 || apiResponse.code() == 404 ||
                            apiResponse.code() == 405 || apiResponse.code() == 422 || apiResponse.code() == 500
                            || apiResponse.code() == 5000 || apiResponse.code() == 6000 || apiResponse.code() == 429) {

                        messageHelper.showToast("" + apiResponse.message());
                    }
                }

                // Covers the success paths, which do not dismiss the dialog shown by the follow
                // click themselves.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> apiCall, @NonNull Throwable throwable) {
                messageHelper.showToast("" + throwable.getMessage());

                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Asynchronous task to download and save image of users in
     * internal storage
     */
    class ImageLoadTask extends AsyncTask {

        /**
         * Set in doInBackground from params[1] and read in onPostExecute, which ties the saved
         * file name to the download.
         */
        String userId = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            // Expects params {url, fileName}, as bindUser passes them.
            return loadImage((String[])objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            // A failed download yields null, which saveBitmap ignores.
            saveImage((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url,String id) {
            Bitmap bm = null;

            try {
                // Appends w and h query parameters of 150 to request a small version of the
                // picture.
                InputStream is = new URL(url + "?w=150&h=150").openStream();
                bm = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        protected Bitmap loadImage(String... params) {
            userId = params[1];
            return downloadBitmap(params[0],userId);
        }

        protected void saveImage(Bitmap bitmap) {
            // The file name matches what bindUser checks for: name plus _other.png inside the
            // user_image folder.
            saveBitmap(getActivity(), bitmap, userId + "_other" + ".png");
        }
    }

    /**
     * Method for saving users profile images
     * in internal storage
     *
     * @param context       Context of the Activity
     * @param bitmap        Bitmap to be saved
     * @param profileImgVal File name
     */
    private void saveBitmap(Context context, Bitmap bitmap, String profileImgVal) {
        if (bitmap == null) {
            return;
        }

        try {
            // mkdirs creates the user_image folder under filesDir on first use and does nothing
            // when it already exists.
            File file = new File(context.getFilesDir(), "user_image");
            file.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(file, profileImgVal));
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //unregister the shake sensor
    @Override
    public void onStop() {
        super.onStop();
        sensorManager.unregisterListener(shakeDetector);
    }

    /**
     * Method for setting up adapter for recycler view
     * to show users list and to handle click events
     */
    class SuggestedUsersAdapter extends RecyclerView.Adapter
    {
        /**
         * The same list object as the fragment's users field, so the adapter sees appends and
         * removals directly.
         */
        private final List<UserItem> userList;
        private final Context context;
        /**
         * Overwritten on every bind; each value is used only by the bind that set it.
         */
        File imageFile;

        private SuggestedUsersAdapter(Context context, List<UserItem> channelList)
        {
            this.context = context;
            this.userList = channelList;
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // viewType is ignored; every row uses the same card layout.
            return inflateHolder(parent, viewType);
        }

        @NonNull
        public UserViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_recommended_user_launch_linkedin, parent, false);
            return new UserViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            // The cast holds because inflateHolder always returns a UserViewHolder.
            bindUser((UserViewHolder) holder, position);
        }

        public void bindUser(@NonNull final UserViewHolder holder, final int position)
        {
            final UserItem user = userList.get(position);
            // Fonts are applied on each bind because holders are recycled between rows.
            fontHelper.applySemiBoldFont(holder.userNameText);
            fontHelper.applySemiBoldFont(holder.fullNameText);
            fontHelper.applySansRegularFont(holder.followersText);

            holder.userNameText.setText(user.getName());
            // The tag carries the bound position.
            holder.userNameText.setTag(position);
            holder.fullNameText.setText(user.getUsername());
            holder.followersText.setText(user.getFollowerCount()+" Followers");

            holder.selectButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Flag "11" sends the user to the landing screen with isInnerFlow set and
                    // makes no follow request.
                    if(flag.equals("11"))
                    {
                        Intent intent = new Intent(context, Activity_Landing.class);
                        intent.putExtra("isInnerFlow", true);
                        startActivity(intent);
                    }
                    else
                    {
                        // Following is toggled locally first; a request is sent only when it
                        // becomes true, so a second tap on the same item toggles it back without
                        // any call.
                        user.setFollowing(!user.isFollowing());
                        holder.selectButton.setBackground(null);

                        if (user.isFollowing())
                        {
                            // The dialog is dismissed by dismissSuggestion's callbacks.
                            progressDialog.show();
                            dismissSuggestion(apiToken, user.getUsername(), position);
                        }
                    }
                }
            });

            String imageUrl = user.getImage();
            // The cache key is the file name taken from the image URL by AppHelper, not the user's
            // handle.
            String imageFileName = messageHelper.getFileNameFromPath(imageUrl);

            imageFile = new File(getActivity().getFilesDir()+"/user_image",imageFileName+"_other.png");

            // On a cache miss the picture is fetched twice: ImageLoadTask saves it for later binds
            // while ImageLoader displays it now.
            if (!imageFile.exists())
            {
                new ImageLoadTask().execute(new String[]{imageUrl,imageFileName});
                new ImageLoader(context, imageUrl, holder.userPicView, "150", "150", 1, 0);
            }
            else
            {
                // Cache hit: the saved PNG is shown through AppHelper.loadUserImage without a
                // network request.
                holder.userPicView.setImageBitmap(messageHelper.loadUserImage(getActivity(),imageFileName + "_other" + ".png"));
            }

            holder.cardView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The profile screen receives the username and image link as extras.
                    Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                    intent.putExtra("username", user.getUsername());
                    intent.putExtra("ImageLink", user.getImage());
                    startActivity(intent);
                }
            });

        }


        @Override
        public int getItemCount()
        {
            return userList.size();
        }


        /**
         * Holds the card's views, looked up once per inflated row so bindUser does not repeat
         * findViewById.
         */
        class UserViewHolder extends RecyclerView.ViewHolder
        {
            final ImageView userPicView;

            final TextView userNameText;

            final TextView fullNameText;

            final Button selectButton;

            final TextView followersText;

            final RelativeLayout cardView;

            UserViewHolder(View v)
            {
                super(v);

                userPicView = v.findViewById(R.id.imgV_userPic);

                // The follow button whose background bindUser clears on tap.
                selectButton = v.findViewById(R.id.imgV_selectUsers);

                userNameText = v.findViewById(R.id.txt_userName);

                fullNameText = v.findViewById(R.id.txt_user_name);

                followersText = v.findViewById(R.id.txt_noOfFollowers);

                cardView = v.findViewById(R.id.cardV_users);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeDetector);
        }
        // Stops the shimmer animation while the screen is not visible; onResume restarts it, even
        // after showContent has hidden it.
        shimmerView.stopShimmer();
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmerView.startShimmer();
    }

    /**
     * This runnable loads the next page while {@link #pageCount} is within the
     * last page, and stops paging at the last page when fewer than 10 total pages are reported
     */
    private final Runnable pageLoader = new Runnable() {
        @Override
        public void run() {

            // Runs three seconds after onLoadMore, which has already advanced pageCount, so one
            // onLoadMore can request two pages, e.g. pages 1 and 2 once lastPage is 5.
            pageCount++;

            if (pageCount <= lastPage) {
                fetchUsers(apiToken);
                // loading is cleared right after the request is queued, not when its response
                // arrives.
                loading = false;
            }

            // totalPages stays 0 until the first non-empty response. Once pageCount has reached
            // lastPage (1 by default), it is pinned there, so hasLoadedAllItems() reports the last
            // page as reached and paging stops; pages before lastPage are still requested.
            if(totalPages < 10 && pageCount >= lastPage)
            {
                // Replaces the shared handler, so later onLoadMore calls post to this new Handler.
                handler = new Handler();
                handler.removeCallbacks(pageLoader);
                loading = false;
                pageCount = lastPage;
            }
        }
    };

    /**
     * Displays content view and hides shimmering view
     */
    public void showContent() {
        // Called on every successful page, so later calls repeat the same visibility settings.
        shimmerView.stopShimmer();
        shimmerView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Callback for handling results for pagination
     */
    private final com.paginate.Paginate.Callbacks paginationCallback = new com.paginate.Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // isLoading() returns this flag to the pager while a load is running.
            loading = true;
            // pageCount advances before the request, e.g. from 0 to 1 on the first call.
            pageCount++;

          fetchUsers(apiToken);

            // Since only pageLoader clears loading, the pager calls onLoadMore at most once every
            // three seconds.
            handler.postDelayed(pageLoader, 3000);
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // True once pageCount reaches or passes lastPage; this is the condition the pager
            // checks to stop requesting more.
            return pageCount >= lastPage;
        }
    };
}
