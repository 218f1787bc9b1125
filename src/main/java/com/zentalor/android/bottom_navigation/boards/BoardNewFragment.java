/*
 * Builds a screen with a three-column grid of shows returned by getMyShows, buttons that open
 * playlist, history, new-episode, purchase, cart and wishlist screens, notification and cart
 * badges, and shake-to-open feedback. onCreateView first stores the activity context and calls
 * initViews, which creates the helpers and binds the views. It then wires the grid and starts
 * loadShows, whose Retrofit callback fills displayedShows and swaps in a new ShowAdapter over that
 * list. ShowAdapter either reads a cached PNG from the show_image directory or starts
 * ImageDownloadTask, which downloads the image in the background and passes it to saveBitmap under
 * the file name the adapter checks. Badges are read from shared preferences and AppState, and the
 * shake listener is registered in onResume and removed in onPause and onStop.
 */
package com.zentalor.android.bottom_navigation.boards;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.jaredrummler.android.device.DeviceName;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Cart;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.FeedResponse2;
import com.zentalor.android.api.response.ShowPageResponse;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_NewEpisodes;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.ActivitySmartPlaylist;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.ShowData;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.myprofile.Activity_ListeningHistory;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * The host activity must implement OnFragmentInteractionListener; onAttach throws otherwise, and
 * the new-episodes click relies on that listener to clear the host's badge.
 */
public class BoardNewFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so one Retrofit service is shared by all instances; each initViews call replaces it
     * with one built from the current context.
     */
    private static ZentalorApi apiService;
    HashMap<String, String> userDetails;
    NestedScrollView scrollView;
    private String userFlag;
    SharedPreferences prefs;
    private TextView notificationCountText;
    private TextView notiCountText;
    private TextView cartNotiCountText;
    SharedPreferences cartPrefs;
    private FontHelper fontHelper;
    AppCompatTextView playlistButton;
    AppCompatTextView smartPlaylistButton;
    AppCompatTextView listHistoryButton;
    AppCompatTextView newEpisodesButton;
    AppCompatTextView purchasedButton;
    AppCompatTextView cartButton;
    AppCompatTextView wishlistButton;
    private TextView libraryTitle;
    private TextView playlistText;
    private TextView smartPlaylistText;
    private TextView listeningText;
    private TextView newEpisodesText;
    private TextView myShowsText;
    private TextView errorText;
    private TextView purchasedText;
    private TextView cartText;
    private TextView wishlistText;
    private LinearLayout playlistLayout;
    private LinearLayout smartPlaylistLayout;
    private LinearLayout listeningLayout;
    private LinearLayout newEpisodesLayout;
    private LinearLayout myShowsLayout;
    private LinearLayout purchasedLayout;
    private LinearLayout cartLayout;
    private ImageView playlistIcon;
    private ImageView smartPlaylistIcon;
    private ImageView listeningIcon;
    private ImageView newEpisodesIcon;
    private ImageView myShowsIcon;
    private ImageView purchasedIcon;
    private CircleImageView profileImage;
    View rootView;
    private LinearLayout wishlistLayout;
    String apiToken;
    String accessToken;
    Context context;
    private RecyclerView showsRecycler;
    private LinearLayout errorLayout;
    private ShowAdapter adapter;
    private List<ShowData> showList;
    /**
     * Final list that, after the first non-empty load, backs the adapter the grid shows; it is
     * cleared in place instead of being replaced, so that adapter keeps seeing it.
     */
    private final List<ShowData> displayedShows = new ArrayList<>();
    private OnFragmentInteractionListener listener;
    private CustomProgressDialog loadingDialog;
    private ShimmerFrameLayout shimmerContainer;
    private SwipeRefreshLayout swipeRefresh;
    private AppHelper appUtils;
    private UserSession sessionManager;
    private Dialog dialog;
    private boolean isFirstLoad = false;
    private boolean isRefreshing = false;
    private boolean isPaused = false;
    private ArrayList<FeedResponse2.FeedItem> notificationItems;
    /**
     * Shared static feedback strings; onCreateView resets feedbackBody to empty before rebuilding
     * it, so each new view starts the text again instead of appending to it.
     */
    static private String feedbackPrefix = "BETA-FEEDBACK from ";
    static private String feedbackBody = "";
    private SensorManager sensorManager;
    private Sensor shakeSensor;
    private ShakeDetector shakeDetector;
    String placeholderOne = "";
    String placeholderTwo = "";
    String placeholderThree = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_board_new, container, false);

        // context must be set before initViews, because initViews passes it to RetrofitProvider to
        // build apiService.
        context = getActivity();//get activity context
        // Creates sessionManager, appUtils, showsRecycler and the other views, so it has to run
        // before any of them are used below.
        initViews();
        userDetails = sessionManager.getUserData();
        RegisterSession registerSession = new RegisterSession(getActivity());
        // The registration flag read here decides, further down, which purchase, wishlist and cart
        // entries are visible.
        userFlag = registerSession.getRegistrationData().get("flag");

        // Cart count preferences, read later by updateCartBadge each time onResume runs.
        cartPrefs = this.getContext().getSharedPreferences(AppState.cartCountPrefName, Context.MODE_PRIVATE);

        Date currentDate = new Date();
        // hh with the a marker gives a 12-hour clock with an AM/PM suffix; the formatted string
        // goes into the feedback text as its timestamp.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String date = format.format(currentDate);
        notificationItems = new ArrayList<>();

        // For feedback logs
        feedbackPrefix = feedbackPrefix + "";
        String deviceModel = DeviceName.getDeviceName();
        String deviceDetails = appUtils.getDeviceInfo();
        String versionDetails = "Version Code: " + 103 + " Version : " + "2.9.0";
        String emailDetail = userDetails.get("email");
        feedbackBody = "";
        // Blank lines leave room for the user's text above the device details, which follow the
        // underscore separator.
        feedbackBody += "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n";
        feedbackBody += "________________________\n" + deviceModel + "\n" + deviceDetails + "\n" + versionDetails + "\n" + date + "\nUsername: " + "" + "\nEmail Id: " + emailDetail + "\n\n\n";

        // Shake for feedback
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        assert sensorManager != null;
        // Accelerometer readings are passed to shakeDetector only while it is registered, between
        // onResume and onPause.
        shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake(int count) {
                // Each detected shake sets the Instabug shake threshold and then opens the
                // Instabug reporting prompt.
                BugReporting.setShakingThreshold(800);
                Instabug.show();
            }
        });

        // The first adapter wraps showList; after a non-empty load, loadShows replaces it with one
        // that wraps displayedShows.
        showList = new ArrayList<>();
        adapter = new ShowAdapter(getActivity(), showList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        showsRecycler.setLayoutManager(gridLayoutManager);
        // With 0 dp passed to getItemSpacing, the decoration gets 0 px spacing on any screen
        // density.
        showsRecycler.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        showsRecycler.setItemAnimator(new DefaultItemAnimator());
        showsRecycler.setAdapter(adapter);

        apiToken = userDetails.get("api_token");
        accessToken = userDetails.get("access_token");

        // Offline start shows only a toast, leaving the grid empty until a refresh or swipe while
        // connected.
        if (AppHelper.isNetworkConnected(getActivity())) {
            loadShows();
        } else {
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        }

        // When the registration flag equals "11", the purchased entry is shown and the wishlist
        // and cart entries are hidden; for any other value the layout's own visibility stays in
        // place.
        if (userFlag.equals("11")) {
            purchasedLayout.setVisibility(View.VISIBLE);
            wishlistLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.GONE);
        }

        // Lays the content out behind the system bars and hides the status bar; this changes the
        // host activity's window, not only this fragment's view.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return rootView;
    }

    /**
     * Scrolls back to the top, empties both lists and the grid, then reloads when a network is
     * present.
     */
    public void refresh() {
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.fullScroll(NestedScrollView.FOCUS_UP);
        scrollView.smoothScrollTo(0, 0);

        // Clearing displayedShows is what empties the grid once loadShows has swapped in the
        // adapter over that list; clearing showList alone would not.
        displayedShows.clear();
        showList.clear();
        adapter.notifyDataSetChanged();

        if (AppHelper.isNetworkConnected(getActivity())) {
            loadShows();
        } else {
            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        shimmerContainer.startShimmer();
        // Shake listening also stops here, matching the unregister in onPause.
        sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here keeps shakes from opening feedback while the screen is not in the
        // foreground; onResume registers the listener again.
        shimmerContainer.stopShimmer();

        //Disable shake for feedback
        if (sensorManager != null)
            sensorManager.unregisterListener(shakeDetector);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Label text comes from the static AppState value, so it reflects whatever other screens
        // last stored there.
        notificationCountText.setText("" + AppState.cartCountText);
        // Reread on each resume so a cart change made in another screen shows when the user comes
        // back.
        updateCartBadge();

        // The profile image is reloaded only when connected and a stored image path exists; the
        // path is trimmed before loading at 100 by 100.
        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getContext()))) {
            String path = sessionManager.getUserData().get("image");
            if (path != null)
                new ImageLoader(getContext(), path.trim(), profileImage, "100", "100", 1, 0);
        }

        //Enable shake for feedback
        sensorManager.registerListener(shakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Shows the stored cart count as a badge. An empty or "0" value hides it, while any other
     * string, for example "3", makes it visible with the text "3". Any exception is caught and
     * ignored, leaving the badge unchanged.
     */
    public void updateCartBadge() {
        try {
            cartNotiCountText = rootView.findViewById(R.id.txt_cart_noti_count);
            String Stringdata = cartPrefs.getString(AppState.cartCountKey, "");
            if (!Stringdata.equals("")) {
                if (!Stringdata.equals("0")) {
                    cartNotiCountText.setVisibility(View.VISIBLE);
                    cartNotiCountText.setText("" + Stringdata);
                } else {
                    cartNotiCountText.setVisibility(View.GONE);
                }
            } else {
                cartNotiCountText.setVisibility(View.GONE);
            }

        }catch (Exception e){
        }
    }

    private int getItemSpacing() {
        // Converts dp to pixels for the current display; with 0 dp the result rounds to 0 px.
        int spacingPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        return spacingPx;
    }

    /**
     * Creates the helper objects and Retrofit service, binds every view from rootView, routes
     * clicks to onClick, applies fonts, and sets the new-episode badge from preferences.
     */
    private void initViews() {

        fontHelper = new FontHelper(getActivity());
        appUtils = new AppHelper(getActivity());
        loadingDialog = new CustomProgressDialog(getActivity());
        apiService = RetrofitProvider.buildRetrofit(context).create(ZentalorApi.class);
        sessionManager = new UserSession(getActivity());

        scrollView = rootView.findViewById(R.id.nested_view);

        dialog = new Dialog(getActivity());
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        profileImage = rootView.findViewById(R.id.profile_image_collapse);
        notificationCountText = rootView.findViewById(R.id.profile_Notification);

        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        // Offline pull stops the spinner at once; otherwise the shimmer is shown and loadShows
        // runs, and its callbacks call hideLoading, which stops the spinner.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppHelper.isNetworkConnected(getContext())) {
                    showLoading();
                    loadShows();
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        playlistButton = rootView.findViewById(R.id.app_txt_playlist);
        smartPlaylistButton = rootView.findViewById(R.id.app_txt_smart_playlist);
        purchasedButton = rootView.findViewById(R.id.app_txt_purchased);
        cartButton = rootView.findViewById(R.id.app_txt_cart);
        wishlistButton = rootView.findViewById(R.id.app_txt_wishlist);
        listHistoryButton = rootView.findViewById(R.id.app_txt_list_his);
        newEpisodesButton = rootView.findViewById(R.id.app_txt_new_epi);
        libraryTitle = rootView.findViewById(R.id.txt_lib_title);
        playlistText = rootView.findViewById(R.id.txt_playlist);
        smartPlaylistText = rootView.findViewById(R.id.txt_smartPlaylist);
        purchasedText = rootView.findViewById(R.id.txt_purchased);
        cartText = rootView.findViewById(R.id.txt_cart);
        wishlistText = rootView.findViewById(R.id.txt_wishlist);
        listeningText = rootView.findViewById(R.id.txt_listening);
        newEpisodesText = rootView.findViewById(R.id.txt_new_episodes);
        myShowsText = rootView.findViewById(R.id.txt_my_shows);
        errorText = rootView.findViewById(R.id.txt_errormsg);
        playlistLayout = rootView.findViewById(R.id.linear_playlist);
        smartPlaylistLayout = rootView.findViewById(R.id.linear_smartPlaylist);
        purchasedLayout = rootView.findViewById(R.id.linear_purchased);
        wishlistLayout = rootView.findViewById(R.id.linear_wishlist);
        listeningLayout = rootView.findViewById(R.id.linear_listening);
        newEpisodesLayout = rootView.findViewById(R.id.linear_new_episodes);
        myShowsLayout = rootView.findViewById(R.id.linear_my_shows);
        cartLayout = rootView.findViewById(R.id.linear_cart);
        errorLayout = rootView.findViewById(R.id.linear_error);
        playlistIcon = rootView.findViewById(R.id.imgB_playlist);
        smartPlaylistIcon = rootView.findViewById(R.id.imgB_smartPlaylist);
        purchasedIcon = rootView.findViewById(R.id.imgB_purchased);
        listeningIcon = rootView.findViewById(R.id.imgB_listening);
        newEpisodesIcon = rootView.findViewById(R.id.imgB_new_episodes);
        myShowsIcon = rootView.findViewById(R.id.imgB_my_shows);

        // All layouts, icons and the profile image share this fragment as click listener, and
        // onClick tells them apart by view id.
        playlistLayout.setOnClickListener(this);
        smartPlaylistLayout.setOnClickListener(this);
        purchasedLayout.setOnClickListener(this);
        wishlistLayout.setOnClickListener(this);
        listeningLayout.setOnClickListener(this);
        newEpisodesLayout.setOnClickListener(this);
        myShowsLayout.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        playlistIcon.setOnClickListener(this);
        smartPlaylistIcon.setOnClickListener(this);
        purchasedIcon.setOnClickListener(this);
        listeningIcon.setOnClickListener(this);
        newEpisodesIcon.setOnClickListener(this);
        myShowsIcon.setOnClickListener(this);
        profileImage.setOnClickListener(this);

        fontHelper.applySansRegularFont(playlistButton);
        fontHelper.applySansRegularFont(smartPlaylistButton);
        fontHelper.applySansRegularFont(purchasedButton);
        fontHelper.applySansRegularFont(wishlistButton);
        fontHelper.applySansRegularFont(cartButton);
        fontHelper.applySansRegularFont(listHistoryButton);
        fontHelper.applySansRegularFont(newEpisodesButton);
        fontHelper.applySansRegularFont(playlistText);
        fontHelper.applySansRegularFont(smartPlaylistText);
        fontHelper.applySansRegularFont(purchasedText);
        fontHelper.applySansRegularFont(wishlistText);
        fontHelper.applySansRegularFont(cartText);
        fontHelper.applySansRegularFont(listeningText);
        fontHelper.applySansRegularFont(newEpisodesText);
        fontHelper.applySansRegularFont(myShowsText);
        fontHelper.applySemiBoldFont(libraryTitle);
        fontHelper.applySemiBoldFont(errorText);

        showsRecycler = rootView.findViewById(R.id.recyclerView_myshows);
        shimmerContainer = rootView.findViewById(R.id.shimmer_view_container2);

        // Preferences are named after the current user id, so each user keeps a separate
        // podcast_count.
        prefs = getActivity().getSharedPreferences(AppState.currentUserId, Context.MODE_PRIVATE);

        //Notifications
        notiCountText = rootView.findViewById(R.id.txt_noti_count);

        //Cart Notifications
        cartNotiCountText = rootView.findViewById(R.id.txt_cart_noti_count);

        Log.e("value", "" + prefs.getInt("podcast_count", 0));


        // A nonzero count, for example 4, shows "4" on the badge; 0 or a missing key hides the
        // badge.
        if (prefs.getInt("podcast_count", 0) != 0) {
            notiCountText.setText("" + prefs.getInt("podcast_count", 0));
        } else {
            notiCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Icon ids forward to performClick on their layout, so an icon and its row open the same
        // screen through one case.
        switch (v.getId()) {
            case R.id.linear_playlist:
                startActivity(new Intent(getActivity(), Activity_Playlist.class));
                break;
            case R.id.linear_smartPlaylist:
                startActivity(new Intent(getActivity(), ActivitySmartPlaylist.class));
                break;
            case R.id.linear_purchased:
                startActivity(new Intent(getActivity(), Activity_Purchased.class));
                break;
            case R.id.linear_cart:
                startActivity(new Intent(getActivity(), Activity_Cart.class));
                break;
            case R.id.linear_wishlist:
                startActivity(new Intent(getActivity(), Activity_Wishlist.class));
                break;
            case R.id.linear_listening:
                startActivity(new Intent(getActivity(), Activity_ListeningHistory.class));
                break;
            case R.id.linear_new_episodes:
                startActivity(new Intent(getActivity(), Activity_NewEpisodes.class));
                notiCountText.setVisibility(View.GONE);
                // Tells the host activity to clear its badge as well, so both badges are cleared
                // together.
                listener.clearNotificationBadge();
                break;
            case R.id.imgB_smartPlaylist:
                smartPlaylistLayout.performClick();
                break;
            case R.id.imgB_playlist:
                playlistLayout.performClick();
                break;
            case R.id.imgB_purchased:
                purchasedLayout.performClick();
                break;
            case R.id.imgB_listening:
                listeningLayout.performClick();
                break;
            case R.id.imgB_new_episodes:
                newEpisodesLayout.performClick();
                break;
            case R.id.imgB_my_shows:
                // The my-shows icon opens the screen directly and passes "from" = "myshow" as an
                // extra.
                Intent intentMyShows = new Intent(getActivity(), Activity_MyShowsMore.class);
                intentMyShows.putExtra("from", "myshow");
                startActivity(intentMyShows);
                break;
            case R.id.profile_image_collapse:
                startActivity(new Intent(getActivity(), Activity_MyProfile.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time if the host activity cannot receive clearNotificationBadge.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no reference to the activity it has left.
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shimmer placeholder shown while a load is running; hideLoading reverses it.
     */
    public void showLoading() {
        shimmerContainer.startShimmer();
        shimmerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Also stops the swipe spinner and makes the grid visible again, which matters after an empty
     * result has hidden it.
     */
    public void hideLoading() {
        swipeRefresh.setRefreshing(false);
        showsRecycler.setVisibility(View.VISIBLE);
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
    }

    /**
     * Reads the access token fresh from the session on each call, so a token changed since
     * onCreateView is used. The request runs asynchronously and all UI updates happen in its
     * callback.
     */
    private void loadShows() {
        HashMap<String, String> accessTokenMap = sessionManager.getUserData();
        accessToken = accessTokenMap.get("access_token");

        Call<ShowPageResponse> apiCall = apiService.getMyShows("No", "No", accessToken, 1);
        apiCall.enqueue(new Callback<ShowPageResponse>() {
            @Override
            public void onResponse(@NonNull Call<ShowPageResponse> call, @NonNull Response<ShowPageResponse> response) {
                // A reply that arrives after the fragment has left its activity has no screen to fill.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    // Runs before the empty check, so the grid is made visible first and then
                    // hidden again when the result list is empty.
                    hideLoading();

                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            if (response.body().getData() != null) {

                                // Clears both lists before adding, so repeated loads or swipes
                                // replace the grid instead of adding duplicates.
                                displayedShows.clear();
                                showList.clear();
                                adapter.notifyDataSetChanged();

                                // A non-empty list hides the error layout; an empty one shows the
                                // error layout and hides the grid.
                                if (response.body().getData().size() > 0) {
                                    errorLayout.setVisibility(View.GONE);
                                    for (int i = 0; i < response.body().getData().size(); i++) {

                                        int id = response.body().getData().get(i).getId();
                                        String title = response.body().getData().get(i).getTitle();
                                        String image_link = response.body().getData().get(i).getImageLink();
                                        String subcribersCount = response.body().getData().get(i).getSubscribersCount();
                                        String episodesCount = response.body().getData().get(i).getEpisodesCount();

                                        displayedShows.add(new ShowData(id, title, image_link, subcribersCount, episodesCount));

                                        ShowData show_data = new ShowData(id, title, image_link, subcribersCount,episodesCount);
                                        showList.add(show_data);

                                        adapter.notifyDataSetChanged();
                                    }

                                    // After the loop the adapter is rebuilt over displayedShows
                                    // with a new three-column layout manager, so from here on that
                                    // list is what the grid shows and showList is a new empty list
                                    // no adapter uses.
                                    showList = new ArrayList<ShowData>();
                                    adapter = new ShowAdapter(getActivity(), displayedShows);
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                                    showsRecycler.setLayoutManager(gridLayoutManager);
                                    showsRecycler.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
                                    showsRecycler.setItemAnimator(new DefaultItemAnimator());
                                    showsRecycler.setAdapter(adapter);
                                } else {
                                    errorLayout.setVisibility(View.VISIBLE);
                                    showsRecycler.setVisibility(View.GONE);
                                }
                            }


                            // Runs for a successful body whether the data list was filled, empty
                            // or null.
                            loadingDialog.dismiss();

                        } else {
                            // When the body reports failure, its message is shown as a toast.
                            String errorMessage = response.body().getMessage();
                            appUtils.showToast(errorMessage);
                            loadingDialog.dismiss();
                        }
                    }
                } else {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Every unsuccessful code ends the loading state; only these status codes show a
                    // toast.
                    hideLoading();
                    // Other unsuccessful status codes end the loading state without a toast.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast(response.message() + "");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ShowPageResponse> call, @NonNull Throwable t) {
                // Network or parsing failures show the throwable's message and end both the dialog
                // and the shimmer.
                appUtils.showToast(t.getMessage() + "");
                loadingDialog.dismiss();
                hideLoading();
            }
        });
    }

    /**
     * Callback into the host activity; onAttach requires the activity to implement it.
     */
    public interface OnFragmentInteractionListener {
        void clearNotificationBadge();
    }

    /**
     * Binds ShowData items to grid cards, opening the show's detail screen on tap and loading the
     * logo from the local cache when present.
     */
    class ShowAdapter extends RecyclerView.Adapter<ShowAdapter.ShowViewHolder> {

        File imageFile;
        private final Context context;
        private final List<ShowData> shows;

        private ShowAdapter(Context context, List<ShowData> shows) {
            this.context = context;
            // Keeps the caller's list itself, so clearing that list and calling
            // notifyDataSetChanged empties the grid.
            this.shows = shows;
        }

        @NonNull
        @Override
        public ShowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.desc_pop_trend_new_row, parent, false);
            return new ShowViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ShowViewHolder holder, int position) {
            final ShowData show = shows.get(position);

            String image_logo = show.getImageLink();
            // The derived file name is the cache key: for file name abc, the cached file is
            // show_image/abc_other.png under the app's files directory.
            String file_name = appUtils.getFileNameFromPath(image_logo);


            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping opens the detail screen only when connected and passes the show id
                    // as a string along with the image link; offline it shows a toast.
                    if (AppHelper.isNetworkConnected(Objects.requireNonNull(getContext()))) {
                        Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                        intent.putExtra("show_id", show.getId() + "");
                        intent.putExtra("showImageLink", show.getImageLink());
                        startActivity(intent);
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                }
            });

            //Loading saved images
            imageFile = new File(getContext().getFilesDir() + "/show_image", file_name + "_other.png");
            // On a cache miss the image is both downloaded for the cache and loaded straight into
            // the card, so it appears now and later binds read it from disk.
            if (!imageFile.exists()) {
                Log.e("file_shows", imageFile + " If");
                new ImageDownloadTask().execute(image_logo, file_name + "");
                new ImageLoader(context, image_logo, holder.logo, "200", "200", 0, 3);
            } else {
                Log.e("file_shows", imageFile + " else");
                // On a cache hit the logo is decoded from the saved PNG with no network access.
                holder.logo.setImageBitmap(appUtils.loadShowImage(getContext(), file_name + "_other.png"));

            }

        }

        @Override
        public int getItemCount() {
            // Counts the list passed to the constructor, which is displayedShows or showList
            // depending on which adapter is attached.
            return shows.size();
        }

        /**
         * Holds the logo image and the card that receives the tap listener.
         */
        public class ShowViewHolder extends RecyclerView.ViewHolder {
            final ImageView logo;
            final CardView card;

            ShowViewHolder(View itemView) {
                super(itemView);
                this.logo = itemView.findViewById(R.id.imgV_showLogo);
                this.card = itemView.findViewById(R.id.appbar_feed);
            }
        }
    }

    /**
     * Downloads one show image off the main thread and saves it on the main thread. Parameters are
     * the image URL, then the cache file name without the _other.png suffix.
     */
    class ImageDownloadTask extends AsyncTask<String, Integer, Bitmap> {


        /**
         * Set in the background step and read in onPostExecute, linking the download to the file
         * name it is saved under.
         */
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Returns null when the download or decoding fails.
            return loadBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread after doInBackground, with the bitmap it returned, possibly
            // null.
            saveDownloadedImage(result);
        }

        private Bitmap downloadBitmap(String url, String file_name) {
            Bitmap bitmap = null;
            try {
                // Adds w=200 and h=200 query parameters to the image URL, matching the 200 by 200
                // size the adapter asks ImageLoader for.
                InputStream in = new URL(url + "?w=200&h=200").openStream();
                // decodeStream yields null when the data is not a decodable image; any exception
                // is printed and null is returned.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();

                Log.e("Downlod", "downloadImageBitmap");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected Bitmap loadBitmap(String... params) {
            // Stores the file name for saveDownloadedImage before downloading the URL from
            // params[0].
            fileKey = params[1];
            Log.e("Downlod", "doInBackground");
            Bitmap bmp = downloadBitmap(params[0], fileKey);
            return bmp;
        }

        protected void saveDownloadedImage(Bitmap bitmap) {
            Log.e("Downlod", "onPostExecute");
            // Appends _other.png, the same suffix onBindViewHolder looks for, so the next bind
            // finds the file.
            saveBitmap(getActivity(), bitmap, fileKey + "_other.png");
        }
    }

    /**
     * Writes the bitmap into the show_image directory under the given name. A null bitmap writes
     * no file. Any exception is printed and ignored.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String imageName) {
        if (bitmap == null) {
            return;
        }
        try {
            File dir = new File(context.getFilesDir(), "show_image");
            // Creates show_image on first use; the call has no effect when the directory already
            // exists.
            dir.mkdirs();
            File file = new File(dir, imageName);
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();

            Log.e("Downlod", "saveImage");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
