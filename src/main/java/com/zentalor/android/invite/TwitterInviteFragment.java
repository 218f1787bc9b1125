/*
 * Links a Twitter account through a browser OAuth flow, stores the account's followers in a local
 * database, then asks the app's backend which of those followers use the app and lists the result.
 * Rows are of two kinds: app users get a follow button, and other followers get an invite button
 * that sends a Twitter direct message. The suggestedUsers list is shared by reference with the
 * adapter, so every fetch or removal changes it in place and then calls notifyDataSetChanged. The
 * "twitter" SharedPreferences file carries the OAuth token, secret and account id from
 * VerifyTwitterTask to bindViews, the pagination callbacks and SendDirectMessageTask. Control runs
 * from the link button to the browser, to onActivityResult, to VerifyTwitterTask off the main
 * thread, and then back to fetchSuggestedUsers, while Paginate drives later pages through
 * currentPage, totalPages and loading.
 */
package com.zentalor.android.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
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
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api.response.UserListResponse3;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.ContactItem;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.UserItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.login.Browser;
import com.zentalor.android.login.TwitterHelper;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import twitter4j.DirectMessage;
import twitter4j.IDs;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterInviteFragment extends Fragment {
    /**
     * Static so that both AsyncTask inner classes can build their twitter4j configuration from it.
     * It is set by initTwitterAuth from a string resource.
     */
    static String consumerKey;
    static String consumerSecret;
    /**
     * The exact list instance the adapter displays. It is mutated in place and never reassigned
     * after onCreateView, so the adapter always sees current contents.
     */
    private List<UserItem> suggestedUsers;
    /**
     * Collects every app user from the pages received, including ones already followed. It feeds
     * the duplicate check that keeps a follower from showing twice when they are also listed as an
     * app user.
     */
    private List<UserItem> allUsers;
    SuggestedUsersAdapter adapter;
    /**
     * Thumbnail size in pixels, passed to ImageLoader as strings. ProfileImageTask asks the server
     * for the same 150 by 150 size.
     */
    private final int imageThumbWidth = 150;
    private final int imageThumbHeight = 150;
    private static ZentalorApi apiService;
    private TwitterHelper twitterAuth;
    private UserSession userSession;
    private String accessToken;
    private AccessToken twitterToken;
    private static String feedbackTitle = "BETA-FEEDBACK from " ;
    private static String feedbackBody = "";
    private String apiToken = "";
    private String authUrl,firstName;
    private LinearLayout errorLayout, signUpLayout;
    private TextView titleView, feedMessageView;
    private RecyclerView recyclerView;
    private Handler handler;
    /**
     * totalPages starts at 1 so hasLoadedAllItems is false while currentPage is 0, which lets the
     * first load happen. totalRecords is zero until a non-empty page arrives.
     */
    private int totalPages = 1,totalRecords;
    /**
     * Read by Paginate through isLoading. onLoadMore sets it and loadMoreRunnable clears it, which
     * keeps at most one page request per trigger.
     */
    private boolean loading = false;
    CustomProgressDialog loadingDialog;
    private FontHelper fontHelper;
    /**
     * Sent as the page number on each recommendation request. It starts at 0 and onLoadMore
     * increments it before fetching, so the first paged request asks for page 1.
     */
    private int currentPage = 0;
    private AppHelper appUtils;
    View rootView;
    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;
    Button linkSocialButton;
    SharedPreferences twitterPrefs;
    /**
     * Holds "Empty" when no account has been linked. bindViews, loadMoreRunnable and onLoadMore
     * all treat that value as the unlinked state and show the sign-up layout.
     */
    String twitterId;
    ArrayList<ContactItem> followers;
    /**
     * followerDatabase is written by VerifyTwitterTask, and the separate followerStore helper is
     * read by fetchSuggestedUsers. Both are built with the same activity context.
     */
    DatabaseHelper followerDatabase;
    DatabaseHelper followerStore;
    HashSet<Integer> seenIds;
    private ShimmerFrameLayout shimmerView;
    /**
     * Registration flag read in onCreateView. The value "11" makes every row's action button open
     * the landing screen instead of following or inviting.
     */
    private String userFlag;

    public TwitterInviteFragment() {
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


    /**
     * Drops the final character and returns null for null or empty input. For example "12,34,"
     * becomes "12,34", and a lone "," becomes "".
     */
    public static String trimLastChar(String s) {
        return (s == null || s.length() == 0) ? null : (s.substring(0, s.length() - 1));
    }


    /**
     * Loads the consumer key and secret into the static fields, builds the TwitterHelper, and
     * keeps its auth URL for openAuthBrowser. Both onCreateView and onStart can call it, and the
     * same helper later receives the verifier in onActivityResult, so it has to be the one that
     * produced authUrl.
     */
    private void initTwitterAuth() {
        consumerKey = getResources().getString(R.string.CONSUMER_KEY);
        consumerSecret = getResources().getString(R.string.CONSUMER_SECRET);
        twitterAuth = new TwitterHelper(consumerKey, consumerSecret);
        authUrl = twitterAuth.getAuthUrl();
    }

    /**
     * Looks up the views and picks the first screen from the stored account id: the sign-up layout
     * when unlinked, the error layout when linked and no data has loaded yet. hideShimmer runs
     * last in both branches and sets the list back to VISIBLE, so the empty list ends up visible
     * in either case.
     */
    private void bindViews() {
        titleView = (TextView) rootView.findViewById(R.id.txt_pagetitle);
        feedMessageView = (TextView) rootView.findViewById(R.id.txt_feedmsg);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.linear_error);
        signUpLayout = (LinearLayout) rootView.findViewById(R.id.sign_up_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_foryouRUsers);
        recyclerView.setVisibility(View.INVISIBLE);
        linkSocialButton = (Button)rootView.findViewById(R.id.linkSocialLoginBt);
        seenIds = new HashSet<>();
        loadingDialog = new CustomProgressDialog(getActivity());
        shimmerView = rootView.findViewById(R.id.shimmer_view_container);
        // Private preferences file whose "oauth_tw_ID" key is written by verifyAndImportFollowers
        // after credentials check out. Until then the "Empty" default marks the account as
        // unlinked.
        twitterPrefs = getActivity().getSharedPreferences("twitter", Context.MODE_PRIVATE);
        twitterId = twitterPrefs.getString("oauth_tw_ID", "Empty");
        if (twitterId.equals("Empty")){
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            signUpLayout.setVisibility(View.VISIBLE);
            hideShimmer();
        }else {
            errorLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            signUpLayout.setVisibility(View.GONE);
            hideShimmer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView builds the auth helper, views, adapter and pagination, then reads the
        // session values that later API calls need. bindViews must run after inflation because it
        // searches rootView.
        rootView = inflater.inflate(R.layout.fragment_twitter, container, false);
        // Read once per view. The action button's click handler compares it with "11".
        userFlag = new RegisterSession(getActivity()).getRegistrationData().get("flag");
        initTwitterAuth();
        bindViews();
        followerDatabase = new DatabaseHelper(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        fontHelper = new FontHelper(getActivity());
        followerStore = new DatabaseHelper(getActivity());
        // Rebuilt on every view creation and stored in a static field, so all instances share the
        // latest service.
        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        userSession = new UserSession(getActivity());
        HashMap<String, String> userDetails = userSession.getUserData();
        // apiToken and accessToken are sent with every backend call. accessToken is read again
        // from the session before each request, so later session changes are picked up.
        apiToken = userDetails.get("api_token");
        accessToken = userDetails.get("access_token");
        firstName = userDetails.get("first_name");

        appUtils = new AppHelper(getActivity());
        // A fresh Handler, with the paging state reset, so a recreated view starts again from page
        // 0 with loading released.
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        loading = false;
        currentPage = 0;

        suggestedUsers = new ArrayList<>();
        allUsers = new ArrayList<>();
        // The adapter receives the same list instance that fetchSuggestedUsers fills. Because of
        // this, clearing or adding to suggestedUsers changes what is displayed.
        adapter = new SuggestedUsersAdapter(getActivity(), suggestedUsers);
        // A grid with a span count of 1 lays rows out as a single column. The loading row's span
        // size of 1 below matches it.
        GridLayoutManager lLayout = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(lLayout);
        // getItemSpacing converts 0 dp, so the decoration adds no gap on any screen density.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Paginate watches scrolling and calls paginationCallback.onLoadMore when the user is
        // within 2 items of the end. It consults isLoading and hasLoadedAllItems to decide whether
        // to ask at all, and a loading row is appended while a page loads.
        com.paginate.Paginate.with(recyclerView, paginationCallback)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator)null)
                .setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                })
                .build();

        //FOR FEEDBACK
        Date date = new Date();
        // The "hh" pattern is a 12-hour clock, so the "a" marker supplies AM or PM to tell morning
        // from evening.
        String dateValue = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(date);

        feedbackTitle = feedbackTitle ;
        String devicename = com.jaredrummler.android.device.DeviceName.getDeviceName();
        String deviceinfo = appUtils.getDeviceInfo();
        String versionname = "Version Code: " + 103 + " Version : " + "2.9.0";
        String email = userDetails.get("email");
        feedbackBody = "";
        // Builds the feedback template: a prompt, blank lines left for typing, a separator, then
        // device name, device info, the build string, the timestamp and the account email.
        feedbackBody = feedbackBody + "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n________________________\n" + devicename + "\n" + deviceinfo + "\n" +
                versionname + "\n" + dateValue + "\n" + "Username: " + "\n" + "Email Id: " + email + "\n\n\n";

        //FOR QUICK-FEEDBACK
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        // On a shake, the feedback library's shaking threshold is set to 800 and its report screen
        // is shown. The shake count passed in is not used.
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

        // Checks connectivity before opening the browser. When offline, only a toast is shown and
        // the auth flow does not start.
        linkSocialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppHelper.isNetworkConnected(getActivity())){
                    openAuthBrowser();
                }else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        return rootView;
    }

    /**
     * Starts the in-app browser on authUrl with request code 1. Because it goes through the
     * fragment's startActivityForResult, the result comes back to this fragment's
     * onActivityResult, which checks for that same code.
     */
    private void openAuthBrowser() {
        Intent browser = new Intent(getActivity().getApplicationContext(), Browser.class);
        browser.putExtra("url", authUrl);
        startActivityForResult(browser, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String callbackUrl = data.getExtras().getString("url");
            Uri uri = Uri.parse(callbackUrl);
            String verifier = uri.getQueryParameter("oauth_verifier");

            twitterAuth.fetchAccessToken(verifier);
            twitterAuth.applyAccessToken();
            Log.d("Twitter", "Login Successful url " + twitterAuth.getAccessToken().toString());
            // execute receives a String[] directly, and the raw varargs treats it as the parameter
            // array, so the cast to String[] in doInBackground succeeds.
            new VerifyTwitterTask().execute(new String[0]);

        }
        else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(getContext(),"Cannot connect to twitter, app not authorized",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Raw-typed AsyncTask that checks the linked credentials and imports followers off the main
     * thread, then fetches suggestions on the main thread. onPreExecute copies the helper's access
     * token into twitterToken before the background step reads it.
     */
    public class VerifyTwitterTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return verifyAndImportFollowers((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // verifyAndImportFollowers returns "" on every path, so the value here carries no
            // status. The next step runs whether or not verification succeeded.
            String accessToken = (String) o;
            onTaskFinished(accessToken);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            twitterToken = twitterAuth.getAccessToken();
        }

        /**
         * Runs on the main thread from onPostExecute. It fetches whatever followers are stored, so
         * after a failed verification it works from the previous contents of the database.
         */
        protected void onTaskFinished(String acessToken) {
            super.onPostExecute(acessToken);
            Log.e("Twitter","PostExecte");
            fetchSuggestedUsers(apiToken);

        }

        /**
         * Does nothing and returns "" when no access token was captured. It builds a twitter4j
         * client from the consumer pair and the user's token, and stops if verifyCredentials
         * fails. It then saves the account, replaces the stored followers and inserts one row per
         * follower.
         */
        protected String verifyAndImportFollowers(String... token) {

            if (twitterToken != null) {
                ConfigurationBuilder confbuilder = new ConfigurationBuilder();
                Configuration conf = confbuilder
                        .setOAuthConsumerKey(consumerKey)
                        .setOAuthConsumerSecret(consumerSecret)
                        .setOAuthAccessToken(twitterToken.getToken())
                        .setOAuthAccessTokenSecret(twitterToken.getTokenSecret())
                        .setIncludeEmailEnabled(true)
                        .build();

                User twitterUser = null;
                Twitter twitter = null;
                try {
                    TwitterFactory twitterfactory = new TwitterFactory(conf);
                    twitter = twitterfactory.getInstance();
                    // A TwitterException leaves twitterUser null, and the null check below then
                    // returns before anything is stored.
                    twitterUser = twitter.verifyCredentials();

                } catch (TwitterException e1) {
                    e1.printStackTrace();
                }
                if (twitterUser == null) {
                    return "";
                }
                // The keys come out as "oauth_token", "oauth_secret", "oauth_tw_ID",
                // "oauth_tw_name" and "oauth_tw_emailID". sendMessage reads the first two and
                // bindViews reads the id. commit writes synchronously, which is allowed here
                // because this runs on the background thread.
                SharedPreferences.Editor editor = twitterPrefs.edit();
                editor.putString("oauth_" + "token", twitterToken.getToken().toString());
                editor.putString("oauth_" + "secret", twitterToken.getTokenSecret().toString());
                editor.putString("oauth_" + "tw_ID", "" + twitterUser.getId());
                editor.putString("oauth_" + "tw_name", twitterUser.getName());
                editor.putString("oauth_" + "tw_emailID", twitterUser.getEmail());
                editor.commit();
                
                // Updating the field switches onLoadMore and loadMoreRunnable out of the unlinked
                // state without a restart.
                twitterId = "" + twitterUser.getId();
                try {
                    // Stored followers are cleared before the new import, so the table reflects
                    // only this run.
                    followerDatabase.clearTwitterUsers();
                    // A cursor of -1 requests the first page of follower ids, and no later cursor
                    // is followed, so only that page is imported.
                    IDs ids = twitter.getFollowersIDs(twitter.getScreenName(), -1);
                    long idarray[] = (ids.getIDs());
                    if (idarray.length > 0) {
                        for (int j = 0; j < idarray.length; j++) {
                            // One showUser request per follower id. Any exception leaves the loop
                            // through the outer catch, and the rows inserted before it stay in the
                            // table.
                            User user = twitter.showUser(idarray[j]);
                            String username = user.getName();
                            String id = "" + user.getId();
                            String profileImageUrl = "" + user.getProfileImageURL();
                            String screenname = user.getScreenName();
                            ContactItem contactItem = new ContactItem();
                            // Each imported follower is stored with status 0.
                            contactItem.setStatus(0);
                            contactItem.setTwitterId(id);
                            contactItem.setName(username);
                            contactItem.setProfileImageUrl(profileImageUrl);
                            contactItem.setScreenName(screenname);
                            followerDatabase.insertTwitterUser(contactItem);
                        }

                    }
                } catch (Exception te) {
                    te.printStackTrace();
                }

            }
            return "";
        }

    }

    /**
     * Sends the invite direct message for one follower row. The recipient id and sender name are
     * fixed at construction. The background step takes its token and secret from the preferences
     * saved by verifyAndImportFollowers rather than from twitterToken.
     */
    public class SendDirectMessageTask extends AsyncTask {
        String recepientID = "";
        String senderName = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            return sendMessage((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            String accessToken = (String) o;
            handleResult(accessToken);
        }

        public SendDirectMessageTask(String userID, String senderName) {
            recepientID = userID;
            this.senderName = senderName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            twitterToken = twitterAuth.getAccessToken();
        }

        /**
         * null means the TwitterException path, so "Invite not sent" is shown; "" means the
         * message went through and "Sent" is shown. It also closes the dialog that the invite
         * click opened.
         */
        protected void handleResult(String acessToken) {
            super.onPostExecute(acessToken);
            loadingDialog.dismiss();
            appUtils.showToast(acessToken != null ? "Sent" : "Invite not sent");
        }

        /**
         * If no token was ever stored, the "Empty" defaults are used as credentials and the send
         * fails through the TwitterException path. The recipient id must parse as a long.
         */
        protected String sendMessage(String... token) {
            
            ConfigurationBuilder confbuilder = new ConfigurationBuilder();
            confbuilder.setOAuthConsumerKey(consumerKey)
                    .setOAuthConsumerSecret(consumerSecret)
                    .setOAuthAccessToken(twitterPrefs.getString("oauth_" + "token", "Empty"))
                    .setOAuthAccessTokenSecret(twitterPrefs.getString("oauth_" + "secret", "Empty"))
                    .setIncludeEmailEnabled(true);
            String msg = "Hello! I found an awesome podcast app called Podwave. Its a podcast player where you can connect with your friends and other listeners. I am @" + senderName + " on the app; follow me once you join!";
            // The message body is the invite text wrapped in blank lines, followed by the join
            // link and more blank lines.
            String twitterROG = "\n" + msg + "\n\n";
            twitterROG += "http://invite.example/join" + " \n\n";
            Configuration conf = confbuilder.build();
            Twitter twitter = new TwitterFactory(conf).getInstance();
            try {
                DirectMessage directMessage = twitter.sendDirectMessage( Long.parseLong(recepientID), "" + twitterROG);

                Log.e("Twitter msg", "Sent: " + directMessage.getText() + " to " + directMessage.getRecipientId());
            } catch (TwitterException e1) {
                e1.printStackTrace();
                // Returning null rather than "" is what makes handleResult report the send as
                // failed.
                return null;
            }
            return "";
        }

    }

    /**
     * Joins every stored follower's Twitter id with commas and asks the backend for
     * recommendations for page currentPage. The response is merged into suggestedUsers. With no
     * stored followers, it skips the request, closes the dialog and shows the error layout.
     */
    private void fetchSuggestedUsers(final String token) {
        Boolean hasTwitterIds = false;
        accessToken = userSession.getUserData().get("access_token");
        followers = (ArrayList<ContactItem>) followerStore.getTwitterUsers();
        String ids = "";
        for (int i = 0; i < followers.size(); i++) {
            ids = ids + followers.get(i).getTwitterId() + ",";
            Log.d("Twitter11", followers.get(i).getTwitterId() + followers.get(i).getScreenName());
            hasTwitterIds = true;
        }
        if (hasTwitterIds) {
            // Every id is followed by a comma, so the string always ends with one here, and
            // trimLastChar drops it: "12,34," becomes "12,34". hasTwitterIds is true only when
            // at least one follower exists, so charAt never sees an empty string.
            if (("" + ids.charAt(ids.length() - 1)).equals(",")) {
                ids = trimLastChar(ids);
            }
            // The arguments are two literal "No" flags, the session access token, the API token
            // passed in, the page number and the joined id list.
            apiService.getTwitterRecommendedUsers("No", "No", accessToken, token, currentPage, ids).enqueue(new retrofit2.Callback<UserListResponse3>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<UserListResponse3> call, @NonNull Response<UserListResponse3> response) {
                    if (response.isSuccessful()) {

                        // A false status changes nothing on screen apart from closing the dialog
                        // below.
                        if (response.body().getStatus()) {
                            hideShimmer();
                            int size = response.body().getData().getItems().size();
                            // Both lists are cleared only for the first page (0 and 1 both ask
                            // for it), so later pages append to the rows shown instead of
                            // replacing them. The follower rows are dropped and added again
                            // below, after this page's app users.
                            if (currentPage <= 1) {
                                suggestedUsers.clear();
                                allUsers.clear();
                            }
                            // Walks backwards so that removing an entry does not shift an entry
                            // that has not been checked yet. After this pass only app-user rows
                            // remain from earlier pages.
                            for (int i = suggestedUsers.size() - 1; i >= 0; i--) {
                                if (!suggestedUsers.get(i).isAppUser()) {
                                    suggestedUsers.remove(i);
                                }
                            }
                            if (size > 0) {
                                // totalPages and totalRecords change only when the page has items.
                                // An empty page keeps the previous values, which hasLoadedAllItems
                                // and loadMoreRunnable go on using.
                                totalPages = response.body().getData().getPages();
                                totalRecords = response.body().getData().getTotal();
                                for (int i = 0; i < size; i++) {
                                    String name = response.body().getData().getItems().get(i).getName();
                                    String userId = response.body().getData().getItems().get(i).getUsername();
                                    String userPic = response.body().getData().getItems().get(i).getImage();
                                    String followers = String.valueOf(response.body().getData().getItems().get(i).getFollowerCount());
                                    String followed = response.body().getData().getItems().get(i).getFollowStatus();
                                    String twitterID = response.body().getData().getItems().get(i).getTwitterId();
                                    UserItem user = new UserItem(name, userId, userPic, followers, "", true, userId,followed,twitterID);
                                    // Only users whose follow status is the string "false" are
                                    // shown. Already-followed users go into allUsers alone, so
                                    // they stay hidden but still block a duplicate follower row.
                                    if (followed.equals("false")){
                                        suggestedUsers.add(user);
                                        allUsers.add(user);
                                    } else {
                                        allUsers.add(user);
                                    }
                                }

                            }
                            // Seeded with the ids of every app user so far. add returns false for
                            // an id already present, which also skips repeated follower ids.
                            HashSet seentwitterIDs = new HashSet<>();
                            for (int i = 0; i < allUsers.size(); i++) {
                                seentwitterIDs.add(allUsers.get(i).getId());
                            }
                            for (int i = 0; i < followers.size(); i++) {
                                if (seentwitterIDs.add(followers.get(i).getTwitterId())) {
                                    String name = followers.get(i).getName();
                                    String TwitterID = followers.get(i).getTwitterId();
                                    String prof_url = followers.get(i).getProfileImageUrl();
                                    String screenName = followers.get(i).getScreenName();
                                    // Follower rows are built with the app-user flag false, which
                                    // gives them the invite button and the "not a user" toast on
                                    // card click.
                                    UserItem user = new UserItem(name, TwitterID, prof_url, "", "", false, screenName, "",TwitterID);
                                    suggestedUsers.add(user);
                                }

                            }
                            // Either branch refreshes the adapter, because the list contents
                            // changed even when they ended up empty.
                            if (suggestedUsers.size() > 0) {
                                errorLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                signUpLayout.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                hideShimmer();
                            } else {
                                errorLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                signUpLayout.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                hideShimmer();
                            }
                        }

                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } else if (!response.isSuccessful()) {

                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Only these codes show the server's message and hide the shimmer. Any
                        // other unsuccessful code just closes the dialog and leaves the screen as
                        // it was.
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                                || response.code() == 422 || response.code() == 500 || response.code() == 5000
                                || response.code() == 6000 || response.code() == 429) {
                            appUtils.showToast("" + response.message());
                            hideShimmer();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<UserListResponse3> call, @NonNull Throwable t) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    appUtils.showToast("" + t.getMessage());
                    hideShimmer();

                }
            });
        } else {
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }

            errorLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            signUpLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Converts a density-independent size to pixels and rounds it. With 0 dp the result is 0 on
     * every display.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0, getResources().getDisplayMetrics()));
    }

    /**
     * Adapter over the shared suggestedUsers list. Each row either follows an app user or invites
     * a follower, depending on isAppUser. Clicks call back into the fragment's API call, its
     * direct-message task and its loading dialog.
     */
    class SuggestedUsersAdapter extends RecyclerView.Adapter<SuggestedUsersAdapter.UserViewHolder> {
        private final List<UserItem> users;
        private final Context context;
        File imageFile;

        private SuggestedUsersAdapter(Context context, List<UserItem> users) {
            this.context = context;
            this.users = users;
        }

        @NonNull
        @Override
        public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_suggestusers_twitter, parent, false);
            return new UserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final UserViewHolder holder, final int position) {
            final UserItem user = users.get(position);
             fontHelper.applySemiBoldFont(holder.nameView);
             fontHelper.applySemiBoldFont(holder.fullNameView);
             fontHelper.applySansRegularFont(holder.followersView);

            holder.nameView.setText(user.getName());
            holder.nameView.setTag(position);
            // Both branches cache avatars as user_image/<name>_other.png in app storage. For
            // example, if getFileNameFromPath returns "abc", the file is user_image/abc_other.png.
            // When it is missing, ProfileImageTask downloads it for later binds while ImageLoader
            // fills this row now; when it exists, it is decoded from disk.
            if(user.isAppUser()){
                String profileImage = user.getImage();
                String filename = appUtils.getFileNameFromPath(profileImage);
                imageFile = new File(getActivity().getFilesDir() + "/user_image", filename + "_other.png");
                if (!imageFile.exists()) {
                    new ProfileImageTask().execute(new String[]{profileImage, filename});
                    ImageLoader imageLoader = new ImageLoader(context, profileImage, holder.avatarView, String.valueOf(imageThumbWidth), String.valueOf(imageThumbHeight), 1, 0);
                } else {
                    Bitmap thumbBitmap = appUtils.loadUserImage(getActivity(), filename + "_other.png");
                    holder.avatarView.setImageBitmap(thumbBitmap);
                }
                holder.fullNameView.setText(user.getUsername());
                holder.followersView.setVisibility(View.VISIBLE);
                holder.followersView.setText(user.getFollowers()+" Followers");

                holder.actionButton.setText("");
                // LayoutParams take pixels, so the follow icon is 80 by 80 px whatever the
                // density.
                holder.actionButton.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
                // right_48 marks a user now being followed, and plus_48 one that can be followed.
                holder.actionButton.setBackground(user.isFollowing() ? getResources().getDrawable(R.drawable.right_48) :
                        getResources().getDrawable(R.drawable.plus_48));

            }else{
                String profileImage = user.getImage();
                String filename = appUtils.getFileNameFromPath(profileImage);
                imageFile = new File(getActivity().getFilesDir() + "/user_image", filename + "_other.png");
                if (!imageFile.exists()) {
                    new ProfileImageTask().execute(new String[]{profileImage, filename});
                    ImageLoader imageLoader = new ImageLoader(context, profileImage, holder.avatarView, String.valueOf(imageThumbWidth), String.valueOf(imageThumbHeight), 1, 0);
                } else {
                    Bitmap thumbBitmap = appUtils.loadUserImage(getActivity(), filename + "_other.png");
                    holder.avatarView.setImageBitmap(thumbBitmap);
                }
                holder.fullNameView.setText(user.getScreenName());
                holder.actionButton.setText("INVITE");
                holder.actionButton.setTextColor(Color.BLACK);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 40, 0, 0);
                holder.actionButton.setLayoutParams(params);
                // This call replaces the margin params set just above, so the invite button ends
                // up 150 by 60 px.
                holder.actionButton.setLayoutParams(new LinearLayout.LayoutParams(150, 60));
                holder.actionButton.setBackground(getResources().getDrawable(R.drawable.invite_grey_bt_background));
                // INVISIBLE rather than GONE keeps the follower-count space, so follower rows line
                // up with app-user rows.
                holder.followersView.setVisibility(View.INVISIBLE);
            }
            
            // When the flag is "11" the user is sent to the landing screen instead. Otherwise, for
            // an app user the follow state flips locally and the icon updates, and only a flip to
            // following calls the API, which removes the row on success. Flipping back makes no
            // call. For a follower, it shows the dialog and sends the invite with firstName as the
            // sender.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userFlag.equals("11")){
                        Intent loginIntent = new Intent(context, Activity_Landing.class);
                        loginIntent.putExtra("isInnerFlow",true);
                        startActivity(loginIntent);
                    }else {
                        if(user.isAppUser()){
                            user.setFollowing(!user.isFollowing());
                            holder.actionButton.setBackground(null);
                            holder.actionButton.setBackground(user.isFollowing() ? getResources().getDrawable(R.drawable.right_48) :
                                    getResources().getDrawable(R.drawable.plus_48));
                            if (user.isFollowing()) {
                                loadingDialog.show();
                                // position is the adapter index captured when this row was bound.
                                // removeSuggestedUser removes the entry at that index.
                                removeSuggestedUser(apiToken, user.getUsername(), position);
                            }
                        }else{
                            loadingDialog.show();
                            new SendDirectMessageTask(user.getUsername(),firstName).execute(new String[0]);

                        }
                    }

                }


            });

            // App users open their profile with the username and image link. Followers who are not
            // app users only get a toast.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(user.isAppUser()){
                        Intent intent = new Intent(getActivity(),Activity_UserProfile_New.class);
                        intent.putExtra("username",user.getUsername());
                        intent.putExtra("ImageLink",user.getImage());
                        startActivity(intent);
                    }
                    else{
                        appUtils.showToast(user.getName()+" is Not Podwave User");
                    }
                }
            });
        }

        /**
         * Sends the follow request for userId. On a true status it shows the server message,
         * removes the row at position from suggestedUsers and refreshes the list. A false status
         * shows an empty toast. Every response path ends with the loading dialog closed.
         */
        private void removeSuggestedUser(String apiToken, final String userId, final int position) {

            accessToken = userSession.getUserData().get("access_token");

            apiService.followUser("No", "No", accessToken, apiToken, userId).enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful()) {

                        JsonObject jsonResponse = response.body();
                        assert jsonResponse != null;
                        if (jsonResponse.get("status").getAsBoolean()) {
                            String message = jsonResponse.get("message").getAsString();
                            appUtils.showToast(message);
                            suggestedUsers.remove(position);
                            adapter.notifyDataSetChanged();
                        } else {
                            appUtils.showToast("");
                        }

                    } else if (!response.isSuccessful()) {
                        loadingDialog.dismiss();
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                                || response.code() == 422 || response.code() == 500 || response.code() == 5000
                                || response.code() == 6000 || response.code() == 429) {
                            appUtils.showToast("" + response.message());
                        }

                    }
                    // Closes the dialog on the success and false-status paths. The error path
                    // above already closed it.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<JsonObject> call, @NonNull Throwable t) {
                    appUtils.showToast("" + t.getMessage());
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });

        }

        /**
         * Reads the shared list directly, so the count always reflects the latest in-place
         * changes.
         */
        @Override
        public int getItemCount() {
            return users.size();
        }

        /**
         * Looks up each row's views once when the holder is created, so binding only sets values.
         */
        class UserViewHolder extends RecyclerView.ViewHolder {
            final ImageView avatarView;
            final TextView fullNameView;
            final TextView nameView;
            final TextView followersView;
            final Button actionButton;
            final CardView cardView;

            UserViewHolder(View v) {
                super(v);
                avatarView = (ImageView) v.findViewById(R.id.imgV_userPic);
                actionButton = (Button) v.findViewById(R.id.imgV_selectUsers);
                nameView = (TextView) v.findViewById(R.id.txt_userName);
                fullNameView = (TextView) v.findViewById(R.id.txt_user_name);
                followersView = (TextView) v.findViewById(R.id.txt_noOfFollowers);
                cardView = (CardView) v.findViewById(R.id.cardV_users);

            }
        }
    }

    /**
     * Runs 3000 ms after each onLoadMore. In the linked state it releases loading while pages
     * remain. When fewer than 10 records exist, it jumps currentPage to totalPages. For example,
     * with totalRecords 7 and totalPages 1, currentPage becomes 1, hasLoadedAllItems returns true
     * and paging stops.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (twitterId.equals("Empty")){
                errorLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                signUpLayout.setVisibility(View.VISIBLE);
                Log.d("Twitter","inside IF1"+twitterId);
            }
            else {
                // paginationCallback has already increased currentPage and fetched that page before
                // this runs 3000 ms later. Loading is released here while currentPage stays within
                // totalPages.
                if (currentPage <= totalPages){
                    loading = false;
                    Log.d("Twitter","inside IF1 page++"+twitterId);
                }
                if (totalRecords <10){
                    Log.d("Twitter","inside IF1 total_rec"+twitterId);
                    // Replaces the handler with a fresh one and clears that new handler's
                    // callbacks. The runnable already posted on the previous handler is the one
                    // running now.
                    handler = new Handler();
                    handler.removeCallbacks(loadMoreRunnable);
                    loading = false;
                    currentPage = totalPages;
                }
            }
        }
    };

    /**
     * Callbacks Paginate uses to decide when to load. A page is requested only while isLoading is
     * false and hasLoadedAllItems is false.
     */
    private final com.paginate.Paginate.Callbacks paginationCallback = new com.paginate.Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // While unlinked, nothing is fetched and loading stays false. Only the sign-up layout
            // is shown.
            if (twitterId.equals("Empty")){
                errorLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                signUpLayout.setVisibility(View.VISIBLE);
            }
            else {
                // loading stays true until loadMoreRunnable resets it. Only this call advances
                // currentPage and fetches, so one trigger moves it by one.
                loading = true;
                currentPage++;
                fetchSuggestedUsers(apiToken);
                // Schedules the reset of loading, instead of waiting for the request callback to
                // clear it.
                handler.postDelayed(loadMoreRunnable, 3000);
            }

        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // For example, with totalPages 3, pages 1 and 2 load, and once onLoadMore has moved
            // currentPage to 3 no further load is requested.
            return currentPage >= totalPages;
        }
    };


    /**
     * Writes the bitmap as a PNG into the user_image folder, creating it if needed. PNG is
     * lossless, so the quality argument of 100 has no effect. Any I/O error is printed and the
     * file may be missing or partial.
     */
    private void saveUserImage(Context context,Bitmap profileImage,String filename){
        if (profileImage == null) {
            return;
        }

        try {
            File path = new File(context.getFilesDir(), "user_image");
            path.mkdirs();
            File file = new File(path, filename);
            FileOutputStream out = new FileOutputStream(file);
            profileImage.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Downloads one avatar in the background. params[0] is the image URL and params[1] is the
     * cache key. The key is stored in a field so that onPostExecute can name the file
     * cacheKey_other.png, the name onBindViewHolder checks for.
     */
    class ProfileImageTask extends AsyncTask { String cacheKey = "";    @Override
    protected Object doInBackground(Object[] objects) {

        return runDownload((String[]) objects);
    }

        @Override
        protected void onPostExecute(Object o) {

            saveBitmap((Bitmap) o);
        }

        /**
         * Requests the server's 150 by 150 variant. decodeStream yields null for data it cannot
         * decode, and any exception also leaves the result null.
         */
        private Bitmap downloadBitmap(String url,String cacheKey) {
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(url + "?w=150&h=150").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected  Bitmap runDownload(String... params) {
            cacheKey = params[1];
            return downloadBitmap(params[0],cacheKey);
        }

        protected void saveBitmap(Bitmap profileImage) {
            // A null bitmap makes saveUserImage return before opening the file. No file is
            // written, so the next bind downloads again.
            saveUserImage(getActivity(),profileImage,cacheKey+"_other.png");
        }

    }

    /**
     * Unregisters the shake listener and stops the shimmer animation while the fragment is not in
     * the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeDetector);
        }
        shimmerView.stopShimmer();
    }

    /**
     * Restarts the shimmer animation on every resume, even if hideShimmer has already hidden the
     * view.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("Fragment Twitter","onResume");
        shimmerView.startShimmer();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, but twitterAuth and authUrl are built only when no TwitterHelper
        // exists yet, so the request token survives a return from the browser.
        if (twitterAuth == null) {
            initTwitterAuth();
        }
        Log.e("Fragment Twitter","onstart");
    }
    /**
     * Ends the loading placeholder: it stops the animation, removes the shimmer view and makes the
     * list visible. bindViews and the response paths of fetchSuggestedUsers call it.
     */
    public void hideShimmer(){
        shimmerView.stopShimmer();
        shimmerView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
