package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartManager;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.FeedResponse2;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.bottom_navigation.discover.Activity_PodAndPopular_more;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.marketplace.Series_DetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.chat.helper.SendBirdConnector;
import com.zentalor.android.chat.helper.SendBirdPrefs;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.CustomSwipeToRefresh;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.models.Orientation;
import com.zentalor.android.invite.Activity_RecommendedUsers;
import com.zentalor.android.myprofile.Activity_MyProfile;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;
import com.google.android.exoplayer2.ext.cast.CastPlayer;

@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        CastPlayer.SessionAvailabilityListener, CartActionListener, CartObserver, ShareActionListener {

    Context context;
    private static ZentalorApi apiService;
    private static ZentalorApi apiService2;
    private TouchDetectableScrollView scrollView;

    private FontHelper fontHelper;
    private UserSession userSession;
    private EpisodeSession episodeSession;
    /**
     * Static, so the page counter is shared by every instance of this fragment and outlives the
     * view. The spinner handler resets it to 1 when the filter changes.
     */
    private static int pageIndex = 1;


    private AppHelper appUtils;
    private CustomProgressDialog loadingDialog;
    private String accessToken;
    private DatabaseHelper cacheManager;
    private CircleImageView profileImage;
    ProgressBar progressBar;
    private LinearLayout closePlaylistLayout ;
    private LinearLayout closeSmartPlaylistLayout ;

    private String feedType;
    private Spinner feedTypeSpinner;
    private ImageButton chatButton;
    private LocalBroadcastManager broadcastManager;

    private RecyclerView listRecycler;

    private CartManager feedLoader;
    private  CartManager cacheShareHelper;
    private RecyclerView feedRecycler;

    private Feedadapter feedAdapter2;
    private Orientation feedModel;
    private boolean adEnabled;



    CardView cardView;
    RecyclerView.LayoutManager layoutManager;
    CustomProgressDialog activityHelper;
    ArrayList<String> feedIds;
    String feedType2;
    String accessToken2;
    CustomSwipeToRefresh swipeRefresh;
    public ShareOptionsDialog shareHelper;
    int itemId;
    String currentUserId;
    EpisodeAdapter feedAdapter3;

    private final List<Object> feedItems = new ArrayList<>();

    private String apiToken = "";
    private int currentPage = 1;
    public String emptyState = "empty";
    Boolean isFirstPage = false;

    private boolean isLoading;
    Boolean hasMore;
    Boolean hasMore2;
    Boolean isRefreshing;
    Boolean isVisible;

    private boolean isFetching;
    String itemType;
    String boardName;
    String userName;

    ImageButton actionButton;
    private boolean clickEnabled;
    public List<Collection2> feedItems2;
    Boolean isEmpty;
    ImageView imageView;
    private WeakReference<Context> contextRef;
    private Activity_Main mainActivity;
    private ArrayList<FeedResponse2.FeedItem> bannerItems;
    private AutoScrollViewPager bannerPager;




    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.e("Fragment_Network", "onCreateView: " );

        View view = inflater.inflate(R.layout.fragment_network_new, container, false);
        context = getActivity();
        contextRef = new WeakReference<>(getActivity());
        bannerItems=new ArrayList<>();

        fontHelper = new FontHelper(getActivity());
        activityHelper = new CustomProgressDialog(getActivity());
        isFirstPage = true;

        // Both casts choose which CartManager constructor runs, since this fragment implements
        // both CartObserver and CartActionListener. One instance sends results to the observer
        // callbacks, the other to the action callbacks.
        feedLoader = new CartManager((CartObserver) this, getContext());
        cacheShareHelper = new CartManager((CartActionListener) this,getContext());

        new StatusBarHelper(getActivity()).enableFullscreen();

        // The registration "flag" picks the feed type; the value "11" turns off paging and the
        // scroll progress bar.
        feedType = (String) new RegisterSession(getActivity()).getRegistrationData().get("flag");

        initViews(view);

        hasMore  = true;
        hasMore2 = true;

        chatButton = view.findViewById(R.id.sendbird_chat);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startChatSession();
            }
        });

        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        apiService2 = RetrofitProvider.buildRetrofit(context)
                .create(ZentalorApi.class);
        userSession = new UserSession(getActivity());
        HashMap<String, String> userData = userSession.getUserData();
        apiToken = userData.get("api_token");
        accessToken = userData.get("access_token");

        // Read once when the view is created; it is not refreshed after that.
        feedType2 = FirebaseInstanceId.getInstance().getToken();

        accessToken2 = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        broadcastManager = LocalBroadcastManager.getInstance(mainActivity);

        isEmpty = true;
        try{
            // Only tokens longer than 20 characters load the first page here; shorter ones leave
            // only the skeleton shown below.
            if (accessToken.length() > 20){
                updateLayoutState();
            }

        } catch(Exception e){
             e.printStackTrace();
        }

        showSkeleton();

        loadingDialog = new CustomProgressDialog(getContext());
        appUtils = new AppHelper(getActivity());
        episodeSession = new EpisodeSession(getActivity());
        episodeSession.getEpisode();
        cacheManager = new DatabaseHelper(getActivity());
        feedModel = Orientation.VERTICAL;
        adEnabled = false;
        layoutManager=createLayoutManager();
        feedRecycler.setLayoutManager(layoutManager);
        feedRecycler.setHasFixedSize(true);

        if (feedRecycler != null) {
            feedRecycler.setNestedScrollingEnabled(false);
        }
        feedAdapter2 = new Feedadapter(feedItems,feedModel,adEnabled,emptyState);
        feedRecycler.setAdapter(feedAdapter2);

        feedItems.clear();
        isLoading = false;
        refreshFeedView();
        // Paging comes from the outer scroll view's bottom event, not from the RecyclerView, whose
        // nested scrolling is turned off above.
        scrollView.setMyScrollChangeListener(new TouchDetectableScrollView.ScrollListener() {
            @Override
            public void onScrollDown() {

                if (!feedType.equals("11")) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollToBottom() {
                // The counter goes up before the test, so the page checked is the next one. With
                // currentPage 3 and pageIndex 1, scrolls ask for pages 2 and 3; the next scroll
                // makes it 4 and only hides the progress bar.
                pageIndex++;
                if (pageIndex <= currentPage) {
                    isFirstPage = false;
                    try{
                        // A null token throws here and the catch below swallows it, so no page is
                        // loaded. The same length gate protects the first load in onCreateView.
                        if (accessToken.length() > 20){
                            // Feed type "11" never loads more pages on scroll, and onScrollDown
                            // keeps the progress bar hidden for it.
                            if(!feedType.equals("11")){
                                updateLayoutState();
                            }

                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                else{
                    progressBar.setVisibility(View.GONE);
                }
            }
        });






        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_RecommendedUsers.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_MyProfile.class);
                startActivity(intent);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_PodAndPopular_more.class);
                intent.putExtra("caller", AppState.discPopularNewKey);
                startActivity(intent);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                 refreshData();
            }
        });

// Configure the refreshing colors
        swipeRefresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        feedIds = new ArrayList<>();


        bannerPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager autoScrollViewPager, int position) {

                // clickEnabled defaults to false and only enableClickAfterDelay sets it to true,
                // so a click is acted on only after an earlier click's timer has finished. Acting
                // on a click clears it at once, so further taps during the delay open nothing.
                if(clickEnabled) {
                    clickEnabled = false;

                    itemType = bannerItems.get(position).getType();
                    boardName = bannerItems.get(position).getContentType();
                    itemId = bannerItems.get(position).getContentId();
                    userName = bannerItems.get(position).getLink();
                    // The fields are used as they are named: currentUserId holds the banner image,
                    // sent as the image link, and userName holds the banner link opened in the
                    // browser.
                    currentUserId = bannerItems.get(position).getImage();
                    // Only "App Page" banners open a screen by content type; the types are checked
                    // one after another and at most one matches. Any other banner type opens a
                    // show for "Podcast" content and the banner link otherwise.
                    if (itemType.equals("App Page")) {
                        if (boardName.equals("Episode")) {
                            // Premium episodes pass the id as an int and wait for a result with
                            // request code 200. Free episodes pass it as a String, so the extra's
                            // type depends on which screen reads it.
                            if (bannerItems.get(position).getPremium()) {
                                Intent intent2 = new Intent(getActivity(), Premium_EpisodeDetailsActivity.class);
                                intent2.putExtra("episodeId", itemId);
                                intent2.putExtra("is_premium", bannerItems.get(position).getPremium());
                                intent2.putExtra("episodeImageLink",currentUserId);
                                startActivityForResult(intent2, 200);
                            } else {
                                Intent intent2 = new Intent(getActivity(), Activity_EpisodeDetail.class);
                                intent2.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                intent2.putExtra("episodeId", String.valueOf(itemId));
                                intent2.putExtra("calledByComment", false);
                                intent2.putExtra("episodeImageLink", currentUserId);
                                startActivity(intent2);
                            }

                        }

                        if (boardName.equals("Playlist")) {

                            Intent intent2 = new Intent(getContext(), Activity_Playlist_Playlist_Details.class);
                            intent2.putExtra("ismyboard", false);
                            intent2.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent2.putExtra("Y", "N");
                            intent2.putExtra(AppState.playlistBoardIdExtra, itemId);
                            intent2.putExtra(AppState.playlistBoardNameExtra, "Hiii");
                            intent2.putExtra("playlistImageLink", currentUserId);
                            startActivity(intent2);

                        }
                        if (boardName.equals("Smart Playlist")) {

                            Intent intent2 = new Intent(getContext(), Activity_Playlist_SmartPlaylist_Details.class);
                            intent2.putExtra("ismyboard", true);
                            intent2.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);

                            intent2.putExtra("Y", "Y");
                            intent2.putExtra("BOARD_ID", itemId);
                            intent2.putExtra(AppState.playlistBoardNameExtra, "");
                            intent2.putExtra(AppState.playlistBoardDescriptionExtra, "");
                            intent2.putExtra("playlistImageLink", currentUserId);
                            startActivity(intent2);

                        }
                        if (boardName.equals("Collection")) {
                            Intent collectionIntent = new Intent(getActivity(), Activity_CollectionDetail.class);
                            // Turning the int into a String and back gives the same int value.
                            collectionIntent.putExtra("COLLECTION_ID", Integer.parseInt(String.valueOf(itemId)));
                            collectionIntent.putExtra("showImageLink", currentUserId);
                            startActivity(collectionIntent);
                        }
                        if (boardName.equals("Podcast")) {

                            if (bannerItems.get(position).getPremium()) {

                                Intent intent2 = new Intent(getActivity(), Series_DetailsActivity.class);

                                // Premium series get show_id as an int, the free show screen gets
                                // it as a String; keep each type as its screen expects.
                                intent2.putExtra("show_id", itemId);
                                intent2.putExtra("is_premium", bannerItems.get(position).getPremium());
                                startActivity(intent2);

                            } else {
                                Intent intent2 = new Intent(getActivity(), Activity_ShowsDetail.class);
                                intent2.putExtra("show_id", String.valueOf(itemId));
                                intent2.putExtra("from", "discover");
                                intent2.putExtra("showImageLink", currentUserId);
                                startActivity(intent2);
                            }
                        }
                    } else {

                        if (boardName.equals("Podcast")) {

                            if (bannerItems.get(position).getPremium()) {
                                Intent intent2 = new Intent(getActivity(), Series_DetailsActivity.class);

                                intent2.putExtra("show_id", itemId);
                                intent2.putExtra("is_premium", bannerItems.get(position).getPremium());
                                startActivity(intent2);
                            } else {

                                Intent intent2 = new Intent(getActivity(), Activity_ShowsDetail.class);
                                intent2.putExtra("show_id", String.valueOf(itemId));
                                intent2.putExtra("from", "discover");
                                intent2.putExtra("showImageLink", currentUserId);
                                startActivity(intent2);
                            }
                        } else {
                            // Built before the try so the catch can reach the same intent.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(userName));
                            try {

                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Limited to Chrome. If Chrome is not installed,
                                // ActivityNotFoundException is thrown and a toast is shown; no
                                // other browser is tried.
                                intent.setPackage("com.android.chrome");
                                getActivity().startActivity(intent);

                            } catch (ActivityNotFoundException ex) {
                                intent.setPackage(null);
                                appUtils.showToast(" You don't have any browser to open web page");
                            }
                        }
                    }
                }
                enableClickAfterDelay();
            }
        });

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(getActivity(),Activity_Landing.class);
                intent.putExtra("isInnerFlow",true);
                startActivity(intent);
            }
        });


// Define dropdown options
        String[] spinnerItems = {"Connections", "Community"};

// Create adapter with spinner layouts
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
                getActivity(),
                android.R.layout.simple_spinner_dropdown_item,  // For dropdown list
                spinnerItems
        );

// View type spinner setup
        feedTypeSpinner.setAdapter(spinnerAdapter);

        // isRefreshing mirrors the stored filter: true means Connections at index 0, false means
        // Community at index 1. The handler below reloads only when the chosen position disagrees
        // with it. So the selection made here, or a repeat of the current choice, does not reload
        // the feed.
        isRefreshing = userSession.getFeedFilter();

        if (userSession.getFeedFilter() && feedTypeSpinner.getSelectedItemPosition() != 0) {
            feedTypeSpinner.setSelection(0); // Set to "Connections" (index 0)
        } else if (!userSession.getFeedFilter() && feedTypeSpinner.getSelectedItemPosition() != 1) {
            feedTypeSpinner.setSelection(1); // Set to "Community" (index 1)
        }

        feedTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (!isRefreshing) {
                        isRefreshing = true;
                        // The choice is saved in the session first, so the load below and later
                        // visits of the fragment see the new filter.
                        userSession.setFeedFilter(true);

                        // Clear existing data immediately
                        feedItems.clear();

                        // Reset pagination
                        pageIndex = 1;
                        isVisible = true;

                        // Load with filter applied
                        updateLayoutState();
                    }
                } else if (position == 1) {
                    if (isRefreshing) {
                        isRefreshing = false;
                        userSession.setFeedFilter(false);

                        // Clear existing data immediately
                        feedItems.clear();

                        // Reset pagination
                        pageIndex = 1;
                        isVisible = true;

                        // Load with filter removed
                        updateLayoutState();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing
            }
        });

        feedType.equals("11");

        loadPremiumItems();
        loadFeedItems();

    return view;
    }

    public void enableClickAfterDelay() {

        // Held in a one-element array so the anonymous Runnable can change it; it starts at 1, so
        // only two runs are needed to reach 3.
        int[] seconds = {1};
        // Re-enables banner clicks after a short delay. Every click starts its own timer,
        // including clicks ignored because the flag was already false.
        Handler timerHandler = new Handler();
        timerHandler.post(new Runnable() {
            @Override
            public void run() {
                seconds[0]++;
                // The repost comes before the check so that removeCallbacks on the third tick
                // cancels the run just queued. Timeline: the first run is immediate and makes the
                // counter 2, the next runs one second later and makes it 3, so clicks come back
                // after about one second.
                timerHandler.postDelayed(this, 1000L); // Wait for one second

                // Stop the timer if three seconds have elapsed
                if (seconds[0] == 3) {
                // Re-enable the banner click
                    clickEnabled = true;
                    timerHandler.removeCallbacks(this);
                }
            }
        });
    }

    private void connectSendbirdChat() {
        // Connects only when the connection is not already OPEN, so a repeated call does nothing.
        if (SendBird.getConnectionState() != SendBird.ConnectionState.OPEN) {
            String userId = SendBirdPrefs.getUserId();
            String nickname = SendBirdPrefs.getNickname();
            String profileUrl = SendBirdPrefs.getProfilePic();
            SendBirdConnector.connect(mainActivity, userId, nickname, profileUrl, new SendBird.ConnectHandler() {

                @Override
                public void onConnected(User sendBirdUser, SendBirdException e) {

                    if (e != null) {
                        e.printStackTrace();

                    }

                    // Runs after every connect attempt, even a failed one; the error is only
                    // printed.
                    if(!userSession.isLoggedInToSendBird()){

                        updateSendbirdUser(SendBirdPrefs.getUserId());

                    }

                }
            });
        }
    }

    class LargeImageTask extends AsyncTask {

        String fileName = "";
        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchBitmap((String[]) objects);

        }

        private Bitmap downloadBitmap(String url,String fileName) {
            Bitmap bitmap=null;

            try {

                // The size query is appended as-is, so the URL must not already have a query
                // string; for example "…/img.jpg" becomes "…/img.jpg?w=250&h=250".
                InputStream in = new URL(url+"?w=250&h=250").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // Null when the download or decode fails; the null still goes to saveBitmap.
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params)  {


            fileName = params[1];
            Bitmap bitmap = downloadBitmap(params[0],fileName);

            return bitmap;
        }

        @Override
        protected void onPostExecute(Object result)   {

            saveBitmap((Bitmap) result);

        }

        protected void saveBitmap(Bitmap bitmap) {

            saveImageToCache(getActivity(), bitmap, fileName+"_other"+".png");

        }
    }


    class FullImageTask extends AsyncTask {

        String fileName = "";
        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchBitmap((String[]) objects);

        }

        private Bitmap downloadBitmap(String url,String fileName) {
            Bitmap bitmap=null;

            try {

                InputStream in = new URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {


            fileName = params[1];
            Bitmap bitmap = downloadBitmap(params[0],fileName);

            return bitmap;
        }

        @Override
        protected void onPostExecute(Object result)   {

            saveBitmap((Bitmap) result);
        }

        protected void saveBitmap(Bitmap bitmap) {

            saveDashboardImage(getActivity(), bitmap, fileName+"_other"+".png");



        }
    }


    /**
     * Same as LargeImageTask but asks for a 200x200 image and saves through savePlaylistImage.
     */
    class Thumbnail200Task extends AsyncTask {
        String fileName = "";
        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchBitmap((String[]) objects);

        }

        private Bitmap downloadBitmap(String url,String fileName) {
            Bitmap bitmap=null;

            try {

                InputStream in = new URL(url+"?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {


            fileName = params[1];
            Bitmap bitmap = downloadBitmap(params[0],fileName);

            return bitmap;
        }

        @Override
        protected void onPostExecute(Object result)   {

            saveBitmap((Bitmap) result);
        }

        protected void saveBitmap(Bitmap bitmap) {

            savePlaylistImage(getActivity(), bitmap, fileName+"_other"+".png");



        }
    }

}
