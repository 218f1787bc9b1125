/*
 * Shows a one-column list of app users recommended from the signed-in member's Facebook friends,
 * with a follow button and a cached profile picture on each card. The link button triggers a
 * hidden LoginButton, and the login result comes back through onActivityResult. On success,
 * fetchFacebookProfile stores the Facebook id, name and email in the "facebook" preferences, and
 * fetchFacebookFriends saves each friend to the local database. loadRecommendedUsers then sends
 * the stored friend ids and a page number to the server and appends the returned users to the list
 * the adapter shows. Paginate requests later pages through pageCount, maxPages and the loading
 * flag, and retryRunnable clears that flag three seconds after each request. Whether a saved
 * "oauth_fb_ID" exists decides at start whether the sign-up view or the recommendations are shown.
 */
package com.zentalor.android.invite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.google.firebase.iid.FirebaseInstanceId;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.jaredrummler.android.device.DeviceName;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.api.response.UserListResponse3;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.crypto.AesCrypto;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.FacebookFriend;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.holders.UserItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookFriendsFragment extends Fragment {

    /**
     * Static, so every instance of this fragment shares it; onCreateView builds a new one each
     * time a view is created.
     */
    private static ZentalorApi apiService;
    private static String feedbackPrefix = "BETA-FEEDBACK from ";
    /**
     * Rebuilt in each onCreateView from the device model, device info, version, current time and
     * session email, below a block of blank lines left for typing.
     */
    private static String feedbackBody = "";

    private RecyclerView recyclerView;
    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;
    /**
     * Starts empty and is replaced in onCreateView by the session's "api_token", which every
     * server request sends.
     */
    private String apiToken = "";
    private List<UserItem> suggestedUsers;
    private SuggestUsersAdapter suggestAdapter;
    /**
     * Upper bound that hasLoadedAllItems compares pageCount against. It is reset to 1 after a
     * friends fetch and set to the server's page count by each non-empty response.
     */
    private int maxPages = 1;
    private TextView pageTitleView;
    private TextView feedMessageView;
    private LinearLayout errorLayout;
    private LinearLayout signUpLayout;
    /**
     * Set true by onLoadMore and cleared by retryRunnable; Paginate reads it through isLoading, so
     * no second page is requested while it is true.
     */
    private boolean loading = false;
    private Handler handler;
    private UserSession sessionManager;
    /**
     * Holds getTotal() from the last non-empty response; retryRunnable ends paging when this is
     * below 10.
     */
    private int totalPages;
    private String accessToken;
    private DatabaseHelper friendStore;
    private AppHelper appHelper;
    private FontHelper fontHelper;
    private String fcmToken;
    private AesCrypto crypto;


    private LoginButton fbLoginButton;
    private CallbackManager callbackManager;

    /**
     * Page number sent with each recommendation request. onLoadMore increments it before calling,
     * so after a login sets it to 1 the first scroll-triggered request asks for page 2.
     */
    private int pageCount = 0;

    View rootView;
    Button linkSocialButton;
    /**
     * The saved Facebook id, or the sentinel "Empty" when the preferences hold none; initViews,
     * retryRunnable and onLoadMore all branch on that sentinel.
     */
    String facebookUserId;
    String facebookId;
    SharedPreferences prefs;
    /**
     * Filled from the database on each loadRecommendedUsers call and used only to build the id
     * list for that call.
     */
    ArrayList<FacebookFriend> friendList;
    /**
     * Registration "flag" value; when it is "11", the card's follow button opens the landing
     * screen instead of following.
     */
    private String userFlag;

    private CustomProgressDialog progressDialog;
    private ShimmerFrameLayout shimmerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_facebook, container, false);
        RegisterSession registerSession = new RegisterSession(getActivity());
        HashMap<String, String> userData1 = registerSession.getRegistrationData();
        userFlag = userData1.get("flag");
        // Initializes the Facebook SDK before this fragment reads AccessToken or Profile or sends
        // Graph requests.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        friendStore = new DatabaseHelper(getActivity());
        fcmToken = FirebaseInstanceId.getInstance().getToken();
        crypto = new AesCrypto();

        // Keeps the soft keyboard hidden when the fragment appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        fontHelper = new FontHelper(getActivity());

        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        sessionManager = new UserSession(getActivity());
        HashMap<String, String> user = sessionManager.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");
        appHelper = new AppHelper(getActivity());

        // initViews must run after rootView is inflated and after apiToken and sessionManager are
        // read, because it may call loadRecommendedUsers. That request is asynchronous, so its
        // callback runs only after the adapter below has been created.
        initViews();

        handler = new Handler();
        // Resets paging state for this view. A request sent by initViews above has already used
        // the pageCount value held before this reset, because fragment fields outlive a destroyed
        // view.
        handler.removeCallbacks(retryRunnable);
        loading = false;
        pageCount = 0;

        suggestedUsers = new ArrayList<>();
        suggestAdapter = new SuggestUsersAdapter(getActivity(), suggestedUsers);
        RecyclerView.LayoutManager layoutManager;
        // Span count 1 gives a single column, which matches the span size of 1 returned for the
        // loading row below.
        layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // getItemSpacing converts 0 dp, so the decoration always receives 0 pixels.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(suggestAdapter);

        // With a trigger threshold of 2, Paginate calls onLoadMore when the list is scrolled to
        // within two items of its end, unless isLoading or hasLoadedAllItems returns true;
        // addLoadingListItem(true) appends a loading row while more pages remain.
        Paginate.with(recyclerView, paginationCallback)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                }).build();

        Date c = new Date();
        // "hh" together with the "a" marker formats the time on a 12-hour clock with AM/PM.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String formattedDate = df.format(c);
        feedbackPrefix = feedbackPrefix;
        String deviceModel = DeviceName.getDeviceName();
        String device = appHelper.getDeviceInfo();
        String version = "Version Code: " + 103 + " Version : " + "2.9.0";
        String userEmail = user.get("email");
        feedbackBody = "";
        feedbackBody = feedbackBody + "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n" + deviceModel + "\n" + device + "\n" + version + "\n" + formattedDate + "\n" + "Username: " + "\n" + "Email Id: " + userEmail + "\n\n\n";


        // The detector's listener sets the Instabug shaking threshold to 800 and opens Instabug;
        // onPause unregisters the detector from this manager.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

        // onActivityResult feeds this manager, and the LoginButton callback is registered with it,
        // so login results reach onSuccess, onCancel or onError below.
        callbackManager = CallbackManager.Factory.create();
        // Binding the button to this fragment routes the login activity's result to this
        // fragment's onActivityResult.
        fbLoginButton.setFragment(this);
        // "email" is needed for the email field that fetchFacebookProfile reads, and
        // "user_friends" is needed for the /friends request that follows it.
        fbLoginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_friends"));
        fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Drops friends stored from any earlier account, so recommendations come only from
                // this login's friends.
                friendStore.clearFacebookUsers();
                fetchFacebookProfile(loginResult);

            }


            @Override
            public void onCancel() {
                // Dismisses the dialog that onActivityResult showed before it forwarded the
                // result; onError does the same.
                progressDialog.dismiss();

            }

            @Override
            public void onError(FacebookException error) {
                progressDialog.dismiss();

            }
        });

        linkSocialButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean connected = AppHelper.isNetworkConnected(getActivity());
                if (connected) {
                    // When a session already exists, the stored friends and the "facebook"
                    // preferences are cleared and the user is logged out before the click. Logging
                    // out first makes the LoginButton click start a new login rather than act on
                    // the current session.
                    if (AccessToken.getCurrentAccessToken() != null && Profile.getCurrentProfile() != null) {
                        progressDialog.show();
                        friendStore.clearFacebookUsers();
                        SharedPreferences facebookData = getActivity().getSharedPreferences("facebook", Context.MODE_PRIVATE);
                        facebookData.edit().clear().commit();
                        LoginManager.getInstance().logOut();
                        progressDialog.dismiss();
                        fbLoginButton.performClick();
                    } else {
                        fbLoginButton.performClick();
                    }

                } else {
                    // Offline: only a toast is shown, and no login is attempted.
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }

        });
        return rootView;
    }

    /**
     * Binds the views and creates the progress dialog, then picks the first screen from the stored
     * "oauth_fb_ID".
     */
    private void initViews() {

        pageTitleView = rootView.findViewById(R.id.txt_pagetitle);
        feedMessageView = rootView.findViewById(R.id.txt_feedmsg);
        errorLayout = rootView.findViewById(R.id.linear_error);
        signUpLayout = rootView.findViewById(R.id.sign_up_view);
        recyclerView = rootView.findViewById(R.id.recyclerView_foryouRUsers);
        recyclerView.setVisibility(View.GONE);
        progressDialog = new CustomProgressDialog(getActivity());
        fbLoginButton = rootView.findViewById(R.id.fb_loginBtn);
        linkSocialButton = rootView.findViewById(R.id.linkSocialLoginBt);

        shimmerView = rootView.findViewById(R.id.shimmer_view_container);

        prefs = getActivity().getSharedPreferences("facebook", Context.MODE_PRIVATE);
        facebookUserId = prefs.getString("oauth_fb_ID", "Empty");

        // No saved id: the sign-up view is shown. The showContent call after it also hides the
        // shimmer and makes the recycler visible again.
        if (facebookUserId.equals("Empty")) {

            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            signUpLayout.setVisibility(View.VISIBLE);
            showContent();
            Log.d("FBFragment", "inside IF" + facebookUserId);
        } else {
            // A saved id exists: the error layout stays until the recommendation response replaces
            // it with the list.
            errorLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            signUpLayout.setVisibility(View.GONE);

            loadRecommendedUsers(apiToken);

            showContent();
            Log.d("FBFragment", "inside Else" + facebookUserId);
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shows the dialog before forwarding. Each login outcome dismisses it: onCancel, onError,
        // or on success the profile callback.
        progressDialog.show();
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Requests the logged-in user's id, name, email and picture. It saves them to the "facebook"
     * preferences and then starts the friends request with the same access token.
     */
    private void fetchFacebookProfile(final LoginResult loginResult) {

        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        try {


                            // getString throws JSONException when a key is missing, so an account
                            // that returns no email goes to the catch block.
                            facebookId = object.getString("id");
                            String facebookName = object.getString("name");
                            String facebookEmail = object.getString("email");
                            // Replacing the "Empty" sentinel here lets onLoadMore and
                            // retryRunnable page from now on without a restart.
                            facebookUserId = object.getString("id");

                            Log.d("Facebook", "Facebook ID " + facebookId + facebookEmail);

                            // commit() writes synchronously, so the id is on disk before the
                            // friends request starts.
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("oauth_fb_ID", facebookId);
                            editor.putString("oauth_fb_name", facebookName);
                            editor.putString("oauth_fb_emailID", facebookEmail);
                            editor.commit();
                            Log.d("Facebook", "Facebook ID " + facebookId + facebookEmail + "\n" + loginResult);

                            fetchFacebookFriends(loginResult, facebookId, facebookName, facebookEmail);
                            // The friends request runs asynchronously, so the dialog closes right
                            // after it is sent, not when it returns.
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            // Returns the app to the logged-out state: stored friends and
                            // preferences are cleared and the SDK session ends, so the next start
                            // shows the sign-up view.
                            appHelper.showToast("Could Not get Email ID From Facebook, Please Login with Another Account");
                            friendStore.clearFacebookUsers();
                            SharedPreferences facebookData = getActivity().getSharedPreferences("facebook", Context.MODE_PRIVATE);
                            facebookData.edit().clear().commit();
                            LoginManager.getInstance().logOut();
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }

                    }
                }
        );
        // Limits the /me response to these four fields; only id, name and email are read.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }


    /**
     * Fetches the Graph "/{id}/friends" edge, stores each friend's name and id in the database,
     * then restarts paging and requests recommendations.
     */
    private void fetchFacebookFriends(final LoginResult loginResult, String facebookId, String facebookName, String facebookEmail) {

        GraphRequest request = new GraphRequest(loginResult.getAccessToken(), "/" + facebookId + "/friends",
                null, HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                try {
                    // Any failure while reading the response, such as a missing "data" array,
                    // lands in the catch below. In that case no friend is stored and no
                    // recommendation request is sent.
                    JSONArray arrayOfUsersInFriendList = response.getJSONObject().getJSONArray("data");
                    Log.e("FAB ACC TOKEN", "onCompleted: " + loginResult.getAccessToken().toString());
                    int friendListSize = arrayOfUsersInFriendList.length();

                    Log.d("FBFriends", friendListSize + "");

                    // Each friend gets its own insert; the friendStore.clearFacebookUsers call in
                    // onSuccess emptied the table beforehand.
                    for (int i = 0; i < arrayOfUsersInFriendList.length(); i++) {
                        JSONObject friendObject = (JSONObject) arrayOfUsersInFriendList.get(i);
                        String friendName = friendObject.getString("name");
                        String friendfacebookId = friendObject.getString("id");
                        Log.d("FBFriends", friendName + " json " + friendObject);

                        //save facebook friends in database
                        friendStore.insertFacebookUser(new FacebookFriend(friendName, friendfacebookId));
                    }
                    // Restarts paging for the new friend set: this request asks for page 1.
                    pageCount = 1;
                    maxPages = 1;
                    loadRecommendedUsers(apiToken);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        request.executeAsync();
    }


    /**
     * Turns all stored friend ids into one comma-separated string and requests that page of
     * recommended users. Non-empty results are appended to suggestedUsers and the list is shown.
     * With no stored friends, no request is made and the error layout is shown.
     */
    private void loadRecommendedUsers(final String apiToken) {

        accessToken = sessionManager.getUserData().get("access_token");
        Boolean show = false;

        // Read again on every call, so a page request always uses the current contents of the
        // database.
        friendList = (ArrayList<FacebookFriend>) friendStore.getFacebookUsers();
        String facebookIDList = "";
        // Each id is followed by a comma, so ids "a" and "b" give "a,b," before trimming.
        for (int i = 0; i < friendList.size(); i++) {

            facebookIDList += friendList.get(i).getFacebookId() + ",";

            Log.e("facebookIDList", "callRecommendedUsers: " + facebookIDList.toString());
            show = true;
        }
        // show is true only when at least one friend was stored, which also keeps charAt below
        // from reading an empty string.
        if (show) {
            // The string always ends in a comma here, so the trim always runs: "a,b," becomes
            // "a,b".
            String lastCharacterStr = String.valueOf(facebookIDList.charAt(facebookIDList.length() - 1));
            if (lastCharacterStr.equals(",")) {
                facebookIDList = trimLastCharacter(facebookIDList);
            }

            // The current pageCount is sent as the page to fetch; the two leading "No" arguments
            // are passed unchanged.
            Call<UserListResponse3> callFollowingSuggestionUsers = apiService.getFacebookRecommendedUsers("No", "No", accessToken, apiToken, pageCount, facebookIDList);
            callFollowingSuggestionUsers.enqueue(new Callback<UserListResponse3>() {
                @Override
                public void onResponse(@NonNull Call<UserListResponse3> call, @NonNull Response<UserListResponse3> response) {
                    if (response.isSuccessful()) {
                        // If the body's status is false, nothing changes except that the dialog is
                        // dismissed below.
                        if (response.body().getStatus()) {
                            showContent();
                            int recommendedUsersCount = response.body().getData().getItems().size();

                            Log.e("FACEBOOK", "listRecommendedFacebookUsers: " + recommendedUsersCount);

                            if (recommendedUsersCount > 0) {
                                // Only non-empty pages update maxPages and totalPages. For
                                // example, pages 3 lets hasLoadedAllItems return false until
                                // pageCount reaches 3.
                                maxPages = response.body().getData().getPages();
                                totalPages = response.body().getData().getTotal();
                                for (int i = 0; i < recommendedUsersCount; i++) {

                                    String name = response.body().getData().getItems().get(i).getName();
                                    String userName = response.body().getData().getItems().get(i).getUsername();
                                    String image = response.body().getData().getItems().get(i).getImage();
                                    String followerCount = String.valueOf(response.body().getData().getItems().get(i).getFollowerCount());

                                    UserItem user = new UserItem(name, userName, image, followerCount, "");
                                    suggestedUsers.add(user);
                                }

                                // Pages accumulate in suggestedUsers, so after each append the
                                // combined list is passed through AppHelper.removeDuplicates.
                                suggestedUsers = AppHelper.removeDuplicates(suggestedUsers);
                                errorLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                signUpLayout.setVisibility(View.GONE);
                                suggestAdapter.notifyDataSetChanged();
                            } else {
                                // Any empty page, including one that follows earlier pages,
                                // switches to the error layout.
                                errorLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                signUpLayout.setVisibility(View.GONE);
                                suggestAdapter.notifyDataSetChanged();

                                showContent();
                            }
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        // On an HTTP error only the dialog is dismissed; the views and paging
                        // state stay as they were.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (response.code() != 401 && response.code() != 403 && response.code() != 404
                                && response.code() != 405 && response.code() != 422 && response.code() != 500
                                && response.code() != 5000 && response.code() != 6000) {
                            response.code();
                        }

                    }
                }

                @Override
                public void onFailure(@NonNull Call<UserListResponse3> call, @NonNull Throwable throwable) {
                    // On a network failure only the dialog is dismissed; loading is still cleared
                    // later by retryRunnable.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }
            });


        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // No stored friends: the error layout is shown without a server call.
            errorLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            signUpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Converts 0 dp to pixels for the current density; the result is 0 on every screen.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0,
                getResources().getDisplayMetrics()));
    }

    /**
     * This runs 3 seconds after each onLoadMore. It clears the loading flag so that the next page
     * can be requested. When the server's total is under 10, it sets pageCount to maxPages. For
     * example, with maxPages 3 and totalPages 7, pageCount becomes 3, and hasLoadedAllItems then
     * returns true.
     */
    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // With no saved id, this only shows the sign-up view; onLoadMore does not set loading
            // in that case.
            if (facebookUserId.equals("Empty")) {

                errorLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                signUpLayout.setVisibility(View.VISIBLE);
                Log.d("FBFragment", "inside IF1" + facebookUserId);
            } else {
                loading = false;

                if (totalPages < 10) {
                    handler.removeCallbacks(retryRunnable);
                    loading = false;
                    pageCount = maxPages;
                }
            }
        }
    };

    /**
     * Paginate calls these to decide when to request another page; the state it reads is shared
     * with loadRecommendedUsers and retryRunnable.
     */
    private final Paginate.Callbacks paginationCallback = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {

            // With no saved id, the sign-up view is shown and no request is sent.
            if (facebookUserId.equals("Empty")) {

                errorLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                signUpLayout.setVisibility(View.VISIBLE);

            } else {
                loading = true;
                // Incremented before the request, so the call asks for the page after the last one
                // fetched: from 1 it asks for page 2.
                pageCount++;
                loadRecommendedUsers(apiToken);
                // loading stays true until this runnable runs 3000 ms later, whether or not the
                // response has arrived by then.
                handler.postDelayed(retryRunnable, 3000);
                Log.d("FBFragment", "inside IF2" + facebookUserId);
            }
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        // Paging ends once pageCount reaches or passes maxPages. After a fresh login both are
        // set to 1, so no further page is requested until a response raises maxPages.
        @Override
        public boolean hasLoadedAllItems() {
            return pageCount >= maxPages;
        }

    };

    /**
     * Sends apiService.followUser for the given username. When the response status is true, it
     * shows the server's message, removes the item at index from suggestedUsers and refreshes the
     * adapter.
     */
    private void unfollowUser(final String apiToken, String userName, final int index) {
        accessToken = sessionManager.getUserData().get("access_token");

        Call<JsonObject> callFollowUser = apiService.followUser("No", "No", accessToken, apiToken, userName);
        callFollowUser.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject jsonResponse = response.body();
                    assert jsonResponse != null;
                    // With status false, the item stays in the list and its icon keeps the
                    // selected state set by the click.
                    if (jsonResponse.get("status").getAsBoolean()) {

                        String message = jsonResponse.get("message").getAsString();
                        appHelper.showToast(message);
                        suggestedUsers.remove(index);
                        suggestAdapter.notifyDataSetChanged();

                    } else {
                        appHelper.showToast("");
                    }
                } else {
                    // On an HTTP error the dialog shown by the click is dismissed; the check below
                    // repeats this harmlessly.
                    progressDialog.dismiss();
                    if (response.code() != 401 && response.code() != 403 && response.code() != 404
                            && response.code() != 405 && response.code() != 422 && response.code() != 500
                            && response.code() != 5000 && response.code() != 6000) {
                        response.code();
                    }
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Binds UserItem rows to card views. It reads fontHelper, appHelper, userFlag, apiToken and
     * progressDialog from the enclosing fragment, and it keeps the list reference it was given.
     */
    class SuggestUsersAdapter extends RecyclerView.Adapter<SuggestUsersAdapter.SuggestUserViewHolder> {

        private final Context context;
        private final List<UserItem> users;
        /**
         * Overwritten on every bind, so it holds only the file checked for the most recently bound
         * row.
         */
        File imageFile;

        private SuggestUsersAdapter(Context context, List<UserItem> userList) {
            this.context = context;
            this.users = userList;
        }

        @Override
        @NonNull
        public SuggestUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_suggestusers, parent, false);
            return new SuggestUserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SuggestUserViewHolder holder, int i) {

            final UserItem user = users.get(i);
            Log.e("sugUsersHolder", "onBindViewHolder: " + user.getName());
            // The position is captured at bind time and passed to unfollowUser, which removes that
            // index on success.
            final int pos = i;

            fontHelper.applySemiBoldFont(holder.userNameView);
            fontHelper.applySemiBoldFont(holder.displayNameView);
            fontHelper.applyLightFont(holder.followersView);

            holder.userNameView.setText(user.getName());


            holder.userNameView.setTag(i);

            holder.displayNameView.setText(user.getUsername());
            holder.followersView.setText(user.getFollowerCount() + " Followers");
            // The plus icon marks an unselected user and the right icon a selected one; the click
            // handler applies the same rule.
            holder.selectButton.setBackground(!user.isSelected() ? getResources().getDrawable(R.drawable.plus_48) : getResources().getDrawable(R.drawable.right_48));

            holder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (userFlag.equals("11")) {
                        Intent intentLanding = new Intent(context, Activity_Landing.class);
                        intentLanding.putExtra("isInnerFlow", true);
                        startActivity(intentLanding);
                    } else {
                        // toggle the selection and send a follow request once selected
                        boolean isSelected = !user.isSelected();
                        user.setSelected(isSelected);
                        holder.selectButton.setBackground(null);
                        holder.selectButton.setBackground(!user.isSelected() ? getResources().getDrawable(R.drawable.plus_48) : getResources().getDrawable(R.drawable.right_48));
                        // Deselecting only changes the icon back; only the move to selected sends
                        // a request.
                        if (user.isSelected()) {
                            progressDialog.show();
                            unfollowUser(apiToken, user.getUsername(), pos);
                        }

                    }

                }
            });


            //Download the image and cache it, or restore it from local storage
            String imageUrl = user.getImage();
            // The cache name comes from the image URL's file name, and the file sits in
            // filesDir/user_image with an "_other.png" suffix, the same path saveUserImage writes.
            String userIdImage = appHelper.getFileNameFromPath(imageUrl);

            imageFile = new File(getActivity().getFilesDir() + "/user_image", userIdImage + "_other.png");

            // On a cache miss, the image is fetched in the background for later binds and shown
            // now through ImageLoader at 150 by 150.
            if (!imageFile.exists()) {
                new ProfileImageTask().execute(new String[]{imageUrl, userIdImage});

                new ImageLoader(context, imageUrl, holder.userPicView, "150", "150", 1, 0);
            } else {
                // On a cache hit, the row loads the same "_other.png" file through appHelper
                // instead of downloading.
                holder.userPicView.setImageBitmap(appHelper.loadUserImage(getActivity(), userIdImage + "_other.png"));
            }

            // Tapping the card opens the user's profile with the username and image link.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                    intent.putExtra("username", user.getUsername());
                    intent.putExtra("ImageLink", user.getImage());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        class SuggestUserViewHolder extends RecyclerView.ViewHolder {

            final ImageView userPicView;
            final ImageButton selectButton;
            final TextView userNameView;
            final TextView displayNameView;
            final TextView followersView;
            final CardView cardView;

            SuggestUserViewHolder(View itemView) {
                super(itemView);
                userPicView = itemView.findViewById(R.id.imgV_userPic);
                selectButton = itemView.findViewById(R.id.imgV_selectUsers);
                userNameView = itemView.findViewById(R.id.txt_userName);
                displayNameView = itemView.findViewById(R.id.txt_user_name);
                followersView = itemView.findViewById(R.id.txt_noOfFollowers);
                cardView = itemView.findViewById(R.id.cardV_users);

            }
        }
    }

    /**
     * Downloads a 150-pixel profile image on a worker thread and saves it on the main thread under
     * the key passed as the second parameter. Its only caller is onBindViewHolder, which passes a
     * String array of URL and key.
     */
    class ProfileImageTask extends AsyncTask {
        String userKey = "";

        @Override
        protected Object doInBackground(Object[] params) {
            // onBindViewHolder passes a String[] as the whole varargs array, so params is that
            // String[] and the cast succeeds.
            return loadBitmapInBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // result is null when the download failed. saveUserImage then returns and nothing is
            // written.
            saveBitmap((Bitmap) result);
        }

        /**
         * The "?w=150&h=150" query is added to the URL. Any exception leaves the bitmap null, and
         * decodeStream also returns null for data it cannot decode.
         */
        private Bitmap downloadBitmap(String url, String key) {

            Bitmap bitmap = null;
            try {

                InputStream in = new URL(url + "?w=150&h=150").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // return the downloaded bitmap
            return bitmap;
        }

        protected Bitmap loadBitmapInBackground(String... params) {
            // userKey is written here on the worker thread and read in onPostExecute, which
            // AsyncTask runs after doInBackground returns.
            userKey = params[1];
            return downloadBitmap(params[0], userKey);
        }

        protected void saveBitmap(Bitmap bitmap) {
            // Uses the same "_other.png" name that onBindViewHolder checks, so the next bind of
            // this user finds the file.
            saveUserImage(getActivity(), bitmap, userKey + "_other.png");
        }

    }

    /**
     * Writes the bitmap as a PNG into filesDir/user_image under the given name; write errors are
     * only printed.
     */
    private void saveUserImage(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        try {
            File dir = new File(context.getFilesDir(), "user_image");
            // Creates the folder on first use and does nothing when it already exists.
            dir.mkdirs();
            File file = new File(dir, name);
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Drops the final character: "a,b," becomes "a,b". A null or empty string returns null.
     */
    public static String trimLastCharacter(String s) {
        // Null & Length Check to avoid Exception.
        if (s == null || s.length() == 0) {
            return null;
        }

        // Remove Last Character
        return (s.substring(0, s.length() - 1));
    }


    @Override
    public void onDestroyView() {
        // Removes a pending retryRunnable so it cannot change this fragment's views after they are
        // destroyed.
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacks(retryRunnable);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onPause() {
        // Unregisters the shake detector and stops the shimmer animation while the fragment is not
        // in the foreground.
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeDetector);
        }

        shimmerView.stopShimmer();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the shimmer each time the fragment returns to the foreground.
        shimmerView.startShimmer();


    }

    /**
     * Stops and hides the shimmer and makes the list visible, whatever visibility the caller set
     * just before.
     */
    public void showContent() {
        shimmerView.stopShimmer();
        shimmerView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
