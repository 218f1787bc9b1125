package com.zentalor.android.bottom_navigation.my_feed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.syncmanager.handler.SyncCallback;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.squareup.picasso.Picasso;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.activities.Activity_Landing;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.activities.SecuritySplashScreenActivity;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartManager;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.api.response.CountsResponse;
import com.zentalor.android.api.response.FeedResponse2;
import com.zentalor.android.api.response.NotificationListResponse;
import com.zentalor.android.api.response.PodcastResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.bottom_navigation.discover.Activity_PodAndPopular_more;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.marketplace.Series_DetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.bottom_navigation.marketplace.model.EpisodeListResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.EpisodeListResponse.EpisodeItem;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.bottom_navigation.my_feed.customviewpager.HomeDotsIndicator;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.chat.helper.ChatFlags;
import com.zentalor.android.chat.helper.ChatUtils;
import com.zentalor.android.chat.helper.SendBirdConnector;
import com.zentalor.android.chat.helper.SendBirdPrefs;
import com.zentalor.android.chat.view.ChatActivity;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.CustomSwipeToRefresh;
import com.zentalor.android.constant_apis.DownloadService;
import com.zentalor.android.constant_apis.PermissionPrefs;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.feeditems.ActivityItem;
import com.zentalor.android.feeditems.BannerItem;
import com.zentalor.android.feeditems.FollowBoardItem;
import com.zentalor.android.feeditems.FollowSmartlistItem;
import com.zentalor.android.feeditems.NotificationItem;
import com.zentalor.android.feeditems.SubscribeShowItem;
import com.zentalor.android.feeditems.UserActivityModel;
import com.zentalor.android.holders.FeedItemHolder16;
import com.zentalor.android.holders.NewCollectionPostItem;
import com.zentalor.android.holders.NewEpisodePostItem;
import com.zentalor.android.holders.NewPlaylistPostItem;
import com.zentalor.android.holders.NewShowPostItem;
import com.zentalor.android.holders.NewSmartPlaylistPostItem;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.invite.Activity_RecommendedUsers;
import com.zentalor.android.models.Orientation;
import com.zentalor.android.myprofile.Activity_MyProfile;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.network.model.CollectionPageEnvelope;
import com.zentalor.android.payment.PaymentHelper;
import com.zentalor.android.payment.PaymentResponse;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.Activity_WhatsMind;
import com.zentalor.android.share_post.ShareActionListener;
import com.zentalor.android.share_post.ShareOptionsDialog;
import com.zentalor.android.user_profile.Activity_UserConnections;
import com.zentalor.android.user_profile.Activity_UserProfile_New;
import de.hdodenhof.circleimageview.CircleImageView;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;
import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import smartdevelop.ir.eram.showcaseviewlib.GuideView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Feed screen fragment. It loads the network feed, carousel and popular shows, and switches its
 * layout between the feed type "11" and every other type. It also listens for cart, share and
 * completed-download events.
 */
@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        CastPlayer.SessionAvailabilityListener,
        CartActionListener,
        CartObserver,
        ShareActionListener {


    /**
     * Non-static so the task can reach getActivity() and the fragment's save methods. args[0] is
     * the image URL and args[1] the base name for the saved file.
     */
    class LargeImageTask extends AsyncTask<String, Integer, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... args) {

            return fetchBitmap(args);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String filename) {

            Bitmap orgBitmap = null;

            try {
                // The size is asked for through a query appended to the URL as given, so
                // ".../a.jpg" is fetched as ".../a.jpg?w=250&h=250".
                URL urlObj = new URL(url + "?w=250&h=250");
                InputStream in = urlObj.openStream();

                orgBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return orgBitmap;
        }

        protected Bitmap fetchBitmap(String... args) {

            // fileName is set on the background thread and read later in onPostExecute. That order
            // holds because AsyncTask runs onPostExecute only after doInBackground returns.
            fileName = args[1];
            return downloadBitmap(args[0], args[1]);
        }

        /**
         * Runs on the main thread. getActivity() is read when the download finishes, not when the
         * task was started. The stored name gets "_other.png" appended, so base "42" is saved as
         * "42_other.png".
         */
        protected void saveBitmap(Bitmap bitmap) {

            saveImageToCache(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Same flow as LargeImageTask, but it asks for no size, so the image arrives at whatever size
     * the server sends. The result goes to saveDashboardImage.
     */
    class FullImageTask extends AsyncTask<String, Integer, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... args) {

            return fetchBitmap(args);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String filename) {

            Bitmap orgBitmap = null;

            try {
                // No size query is appended here, unlike the other tasks.
                URL urlObj = new URL(url);
                InputStream in = urlObj.openStream();

                orgBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return orgBitmap;
        }

        protected Bitmap fetchBitmap(String... args) {

            fileName = args[1];
            return downloadBitmap(args[0], args[1]);
        }

        protected void saveBitmap(Bitmap bitmap) {

            saveDashboardImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Same flow as LargeImageTask with a 200x200 request. The result goes to savePlaylistImage.
     */
    class Thumbnail200Task extends AsyncTask<String, Integer, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... args) {

            return fetchBitmap(args);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String filename) {

            Bitmap orgBitmap = null;

            try {
                URL urlObj = new URL(url + "?w=200&h=200");
                InputStream in = urlObj.openStream();

                orgBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return orgBitmap;
        }

        protected Bitmap fetchBitmap(String... args) {

            fileName = args[1];
            return downloadBitmap(args[0], args[1]);
        }

        protected void saveBitmap(Bitmap bitmap) {

            savePlaylistImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Same flow as LargeImageTask with a 100x100 request. The result goes to saveUserImage.
     */
    class Thumbnail100Task extends AsyncTask<String, Integer, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... args) {

            return fetchBitmap(args);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String filename) {

            Bitmap orgBitmap = null;

            try {
                URL urlObj = new URL(url + "?w=100&h=100");
                InputStream in = urlObj.openStream();

                orgBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return orgBitmap;
        }

        protected Bitmap fetchBitmap(String... args) {

            fileName = args[1];
            return downloadBitmap(args[0], args[1]);
        }

        protected void saveBitmap(Bitmap bitmap) {

            saveUserImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Same request size as Thumbnail200Task (200x200), but the result goes to saveShowImage under
     * the same "_other.png" suffix.
     */
    class ShowImageTask extends AsyncTask<String, Integer, Bitmap> {

        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... args) {

            return fetchBitmap(args);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            saveBitmap(bitmap);
        }

        private Bitmap downloadBitmap(String url, String filename) {

            Bitmap orgBitmap = null;

            try {

                URL urlObj = new URL(url + "?w=200&h=200");
                InputStream in = urlObj.openStream();

                orgBitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return orgBitmap;
        }

        protected Bitmap fetchBitmap(String... args) {

            fileName = args[1];
            return downloadBitmap(args[0], args[1]);
        }

        protected void saveBitmap(Bitmap bitmap) {

            saveShowImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Same as FullImageTask, but the URL gets w=200 and h=200 query parameters and the result goes
     * to savePlaylistImage.
     */
    class MediumImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bitmap = null;
            try {
                // Appending "?w=200&h=200" assumes the URL has no query string yet. A URL that
                // already has one would end up with two '?' characters.
                InputStream stream = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Fragment_Network network = Fragment_Network.this;
            network.savePlaylistImage(network.getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Same as MediumImageTask, with w=100 and h=100 parameters, saving through saveUserImage.
     */
    class SmallImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bitmap = null;
            try {
                InputStream stream = new URL(url + "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Fragment_Network network = Fragment_Network.this;
            network.saveUserImage(network.getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * Requests the same 200x200 URL as MediumImageTask but saves through saveShowImage. Both
     * write to a file named base + "_other.png".
     */
    class AlternateImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        private Bitmap downloadBitmap(String url, String name) {
            Bitmap bitmap = null;
            try {
                InputStream stream = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Fragment_Network network = Fragment_Network.this;
            network.saveShowImage(network.getActivity(), bitmap, fileName + "_other.png");
        }
    }

    class CardImageTask extends AsyncTask {

        String fileName = "";

        @Override
        protected Object doInBackground(Object[] objectArray) {
            return fetchBitmap((String[]) objectArray);
        }

        @Override
        protected void onPostExecute(Object bitmapObj) {
            saveBitmap((Bitmap) bitmapObj);
        }

        protected Bitmap fetchBitmap(String... urlArr) {
            fileName = urlArr[1];
            return downloadBitmap(urlArr[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveShowImage(getActivity(), bitmap, fileName + "_other.png");
        }

        private Bitmap downloadBitmap(String url, String fName) {

            Bitmap bitmap = null;
            try {
                InputStream in = new java.net.URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

    }

    /**
     * Callbacks to the host. onRefresh2 is what the marketplace button and link trigger.
     */
    public interface FeedListener {
        void onProgress(int num, int num2);

        void onRefresh2();
    }

    /**
     * These fields are static, so every instance of this fragment shares one page counter and one
     * retry limit. A reset in one instance affects the others.
     */
    private static int pageCounter = 1;
    private static int retryLimit;
    private static ZentalorApi apiService;
    private static ZentalorApi apiService2;
    private static int instanceCount;
    Context context;
    SharedPreferences preferences;
    private Dialog dialog;
    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;
    private TouchDetectableScrollView scrollView;
    private FontHelper fontHelper;
    private TextView emptyText;
    private UserSession userSession;
    private EpisodeSession currentEpisodeSession;
    private AppHelper appUtils;
    private CustomProgressDialog loadingDialog;
    private String accessToken;
    private DatabaseHelper databaseHelper;
    private CircleImageView profileImage;
    ProgressBar progressBar;
    private LinearLayout closePlaylistLayout;
    private LinearLayout closeSmartPlaylistLayout;
    private String feedType;
    private Spinner feedTypeSpinner;
    private TextView updateTypeTitle;
    private ImageButton chatButton;
    private RecyclerView premiumRecyclerView;
    private LocalBroadcastManager broadcastManager;
    private TextView freeContentTitle;
    private ShowAdapter feedAdapter;
    private RecyclerView listRecycler;
    private Button marketplaceButton;
    private TextView viewMarketplaceText;
    private TextView feedTitle;
    private CardView featureContentCard;
    private ConstraintLayout contentLayout;
    private ImageView imageView;
    private WeakReference<Context> contextRef;
    private CartManager cartCountManager;
    private CartManager cartManager;
    private PowerMenu optionsMenu;
    private RecyclerView feedRecycler;
    private Feedadapter feedAdapter2;
    private Orientation orientation;
    private boolean dataLoaded;
    private FeedListener actionListener;
    private AutoScrollViewPager bannerPager;
    private TextView expandFeedText;
    private Handler retryHandler;
    private ShimmerFrameLayout shimmerLayout;
    private ShimmerFrameLayout shimmerLayoutTwo;
    private ArrayList<FeedResponse2.FeedItem> bannerItems;
    private HomeDotsIndicator dotsIndicator;
    private GuideView showcaseView;
    private GuideView.Builder showcaseBuilder;
    private Button topAnchorButton;
    private TextView playlistText;
    private TextView emptyText2;
    private AppCompatTextView playlistTitleText;
    private AppCompatTextView smartPlaylistTitleText;
    private LinearLayout playlistLayout;
    private LinearLayout smartPlaylistLayout;
    CardView cardView;
    private int scrollOffset;
    ImageButton actionButton;
    RecyclerView.LayoutManager layoutManager;
    CustomProgressDialog feedProgressDialog;
    CardView headerCard;
    ArrayList<String> feedIds;
    String feedType2;
    String accessToken2;
    CustomSwipeToRefresh swipeRefresh;
    public ShareOptionsDialog shareHelper;
    int itemId;
    String userName;
    private final List<Object> feedItems = new ArrayList<>();
    private String itemType = "";
    private String boardName = "";
    private String boardType = "";
    private int current_page = 1;
    public String emptyState = "empty";
    Boolean isFirstPage = false;
    private int lastFeedOffset = 0;
    final String firstTimeKey = "FIRST_TIME";
    private boolean isLoading = false;
    private boolean hasMore = false;
    Boolean isEmpty = false;
    Boolean isRefreshing = false;
    Boolean isWhatsMindStream = true;
    Boolean swipeAvailable = false;
    private boolean isPlaylistOpen = false;
    private boolean isSmartPlaylistOpen = false;
    int pageNumber = 0;
    String apiToken = "";
    String sessionId = "";
    String currentUserId = "";
    private boolean clickEnabled = true;
    public List<Collection2> popularPodcasts = new ArrayList<>();
    /**
     * Advances the shared page counter. Example: pageCounter 1 and current_page 3 gives
     * pageCounter 2. Since 2 < 3, isLoading is cleared. Then, while retryLimit is below 10,
     * pageCounter is set back to current_page (3).
     */
    private final Runnable pageAdvanceTask = new Runnable() {
        @Override
        public void run() {
            Fragment_Network.pageCounter++;
            if (Fragment_Network.pageCounter < Fragment_Network.this.current_page) {
                try {
                    Fragment_Network.this.isLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (Fragment_Network.retryLimit < 10) {
                // A new Handler replaces retryHandler here. The removeCallbacks call that follows
                // runs on that new handler.
                Fragment_Network.this.retryHandler = new Handler();
                Fragment_Network.this.retryHandler.removeCallbacks(Fragment_Network.this.pageAdvanceTask);
                Fragment_Network.this.isLoading = false;
                Fragment_Network.pageCounter = Fragment_Network.this.current_page;
            }
        }
    };
    // refreshes the episode row whose download has completed
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Offline, the intent is ignored and only a toast is shown.
            if (AppHelper.isNetworkConnected(getContext())) {
                // The default of 0 means a missing episode_id is skipped. Only the status
                // "complete" triggers a refresh.
                if (intent.getExtras().getInt("episode_id", 0) != 0
                        && intent.getExtras().getString("status").equals("complete")) {
                    // All positions are scanned without stopping at the first match, so if the
                    // same episode appears more than once, every copy is refreshed.
                    for (int position = 0; position < premiumItems.size(); position++) {
                        if (premiumItems.get(position).getEpisodeId() == intent.getExtras().getInt("episode_id", 0)
                                && feedAdapter3 != null) {
                            feedAdapter3.notifyItemChanged(position);
                        }
                    }
                }
            } else {
                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
            }
        }
    };
    Boolean isLoaded = false;
    String selectedFilter = "";
    private Activity_Main mainActivity;
    private ArrayList<EpisodeListResponse.EpisodeItem> premiumItems = new ArrayList<>();
    private int currentPage=1;
    EpisodeAdapter feedAdapter3;
    Boolean isVisible = false;
    private EpisodeSession episodeSession;
    /**
     * The page counter of this fragment's feed. The spinner handler resets it to 1 when the
     * filter changes.
     */
    private int pageIndex = 1;
    private Orientation feedOrientation;
    private boolean adEnabled;
    Boolean hasMore2;

    private boolean isFetching;
    ImageButton imageButton;
    String typeName;
    String pageUrl;
    String lastItemId;
    private Dialog confirmDialog;
    private static int itemCount = 0;
    private String lastQuery = "";
    private String lastTag = "";
    private static int feedItemCount = 0;
    public String defaultValue = "empty";
    String feedType3;
    String label;
    String feedType1;
    public String defaultState = "empty";
    String type;
    String showImageLink;
    Boolean loadingMore;
    Boolean showFlag;
    private UserSession session;

    CardView infoCardView;
    String value;

    private AppHelper appHelper;
    private CustomProgressDialog progressDialog;


    public String emptyValue = "empty";
    Boolean isLastPage;

    CardView feedCard;

    CardView promptCard;
    Boolean isLoadingMore;
    String feedUrl, token;
    CardView emptyCard;
    CardView retryCard;
    ImageButton scrollTopButton;
    String pageToken;
    String feedOwner;
    private boolean hasLoadedOnce;
    Boolean isLoading1;
    int currentPage2;
    String tagName;
    CardView infoCard;
    private CartActionListener actionCallback;
    String pageName;
    String screenName;
    int currentPosition;

    private FeedListener feedListener;
    private LinearLayout containerLayout;
    private ImageView badgeIcon;
    CardView bottomCard;
    public String status = "empty";
    Boolean hasMore3;

    CardView noContentText;
    ImageButton noResultBackBtn;
    String currentType;

    /**
     * The framework re-creates fragments through this no-argument constructor. A fragment rebuilt
     * that way has mainActivity left null.
     */
    public Fragment_Network() {

    }

    /**
     * The lint check is suppressed because fragments normally need only the no-argument
     * constructor. This constructor exists to receive the activity.
     */
    @SuppressLint("ValidFragment")
    public Fragment_Network(Activity_Main activity_main) {
        Log.e("Fragment_Network", "Fragment_Network: ");
        mainActivity = activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * fontHelper must already be assigned before this runs, because the fonts are applied here.
     * actionListener must be set before either marketplace control is tapped.
     */
    private void initViews(View view) {
        feedRecycler = view.findViewById(R.id.recyclerView_networkFeed);
        scrollView = view.findViewById(R.id.nested_view);
        progressBar = view.findViewById(R.id.progress_feed);
        dotsIndicator = view.findViewById(R.id.dotsIndicator);
        emptyText = view.findViewById(R.id.txt_feedmsg);
        expandFeedText = view.findViewById(R.id.txt_myFeed_expand);
        emptyLayout = view.findViewById(R.id.linear_error);
        errorLayout = view.findViewById(R.id.linear_guest);
        cardView = view.findViewById(R.id.linear_guest_card);
        marketplaceButton = view.findViewById(R.id.goto_marketplace);
        viewMarketplaceText = view.findViewById(R.id.view_marketplace_txt);
        featureContentCard = view.findViewById(R.id.feature_content_card);
        contentLayout = view.findViewById(R.id.popular_shows_constraint);
        feedTitle = view.findViewById(R.id.feed_title);
        imageView = view.findViewById(R.id.imgV_popular);
        topAnchorButton = view.findViewById(R.id.btn_whatsMind);
        topAnchorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_WhatsMind.class);
                startActivity(intent);
            }
        });
        // The button and the text link below do the same thing.
        marketplaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onRefresh2();
            }
        });
        viewMarketplaceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onRefresh2();
            }
        });

        shimmerLayout = view.findViewById(R.id.shimmer_view_container1);
        shimmerLayoutTwo = view.findViewById(R.id.shimmer_view_container2);

        actionButton = view.findViewById(R.id.suggestedUserBt);
        profileImage = view.findViewById(R.id.profile_image);
        playlistLayout = view.findViewById(R.id.linear_playlist);
        smartPlaylistLayout = view.findViewById(R.id.linear_smart_playlist);
        playlistText = view.findViewById(R.id.txt_playlist);
        emptyText2 = view.findViewById(R.id.txt_smart_playlist);
        playlistTitleText = view.findViewById(R.id.app_txt_playlist);
        smartPlaylistTitleText = view.findViewById(R.id.app_txt_smart_playlist);
        closePlaylistLayout = view.findViewById(R.id.ImgV_cross_playlist);
        closeSmartPlaylistLayout = view.findViewById(R.id.ImgV_cross_smart_playlist);
        listRecycler = view.findViewById(R.id.popular_podcast_rv);
        feedTypeSpinner = view.findViewById(R.id.spinner1);
        updateTypeTitle = view.findViewById(R.id.update_type_title);
        fontHelper.applySansRegularFont(playlistText);
        fontHelper.applySansRegularFont(emptyText2);
        fontHelper.applySansRegularFont(playlistTitleText);
        fontHelper.applySansRegularFont(smartPlaylistTitleText);

        headerCard = view.findViewById(R.id.appbar_feed);

        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        freeContentTitle = view.findViewById(R.id.freeContentTitleTV);
        premiumRecyclerView = view.findViewById(R.id.recent_episode_recycler_view);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        premiumRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        premiumRecyclerView.setLayoutManager(layoutManager);
        // The adapter holds the popularPodcasts list object itself. Reassigning the field later
        // would detach it from the adapter; clearing and refilling the list keeps them linked.
        feedAdapter = new ShowAdapter(getContext(), popularPodcasts, "Popular");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        listRecycler.setLayoutManager(linearLayoutManager);
        listRecycler.setAdapter(feedAdapter);

        bannerPager = view.findViewById(R.id.customCarouselView);
        // With clipping off, the 48 px side padding leaves room for the neighbouring carousel
        // pages to show at the edges, 24 px apart. Three pages on each side stay built off screen.
        bannerPager.setClipToPadding(false);
        bannerPager.setPageMargin(24);
        bannerPager.setPadding(48, 20, 48, 20);
        bannerPager.setOffscreenPageLimit(3);
    }

    /**
     * This does nothing until initViews has run, because scrollView is still null before then.
     */
    public void refreshData() {
        Log.e("Fragment_Network", "refreshData: ");
        if (scrollView != null) {
            isFirstPage = true;
            scrollView.setSmoothScrollingEnabled(true);
            scrollView.smoothScrollTo(0, 0);
            // For feed type "11" the list and page state are kept. Only the scroll position is
            // reset before the layout reloads.
            if (!feedType.equals("11")) {
                feedRecycler.smoothScrollToPosition(0);
                isLoading = false;
                feedItems.clear();
                isLoading = false;
                pageIndex = 1;
            }
            updateLayoutState();
        }
    }

    /**
     * Picks the visible controls and starts the loads for the current feed type. feedType,
     * accessToken and contextRef must be set before this is called. A null context makes the
     * connectivity check run against null.
     */
    public void updateLayoutState() {
        hasMore2 = userSession.getFeedFilter();
        if (feedType.equals("11")) {
            // guest feed: hide the posting controls and show the guest card
            feedTypeSpinner.setVisibility(View.GONE);
            updateTypeTitle.setVisibility(View.GONE);
            topAnchorButton.setVisibility(View.GONE);
            featureContentCard.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            feedTitle.setVisibility(View.GONE);
            if (AppHelper.isNetworkConnected(contextRef.get())) {
                // This branch calls the two-argument loadFeed with feedType2 and accessToken2, and
                // also loads the home feed.
                loadFeed(feedType2, accessToken2);
                loadHomeFeed();
                loadCarouselItems();
            } else {
                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
            }
            // Counts are fetched only when the token is longer than 20 characters. Shorter tokens,
            // including an empty one, skip the call.
            if (accessToken.length() > 20) {
                if (AppHelper.isNetworkConnected(contextRef.get())) {
                    fetchCounts();
                } else {
                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
            emptyLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.VISIBLE);
            premiumRecyclerView.setVisibility(View.VISIBLE);
            featureContentCard.setVisibility(View.VISIBLE);
            // The refresh spinner is stopped right away in this branch, before the started loads
            // finish. In the other branch it is left unchanged here.
            swipeRefresh.setRefreshing(false);
            freeContentTitle.setVisibility(View.VISIBLE);
        } else {
            feedTypeSpinner.setVisibility(View.VISIBLE);
            updateTypeTitle.setVisibility(View.VISIBLE);
            topAnchorButton.setVisibility(View.VISIBLE);
            featureContentCard.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            feedTitle.setVisibility(View.VISIBLE);
            if (AppHelper.isNetworkConnected(contextRef.get())) {
                // This branch calls the no-argument loadFeed and does not load the home feed or
                // counts.
                loadFeed();
                loadCarouselItems();
            } else {
                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
            }
            errorLayout.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
        }
    }

    /**
     * This reads the access token from the session on every call and stores it in accessToken,
     * which loadFeedItems later reuses.
     */
    private void loadPremiumItems() {
        accessToken = this.userSession.getUserData().get("access_token");
        apiService.getHighlightedEpisodes(accessToken, "en").enqueue(new Callback<EpisodeListResponse>() {
            @Override
            public void onFailure(@NonNull Call<EpisodeListResponse> call, @NonNull Throwable t) {
                hideSkeleton();
                appUtils.showToast("" + t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<EpisodeListResponse> call, @NonNull Response<EpisodeListResponse> response) {
                // When response.isSuccessful() is false nothing changes: the skeleton stays up and the
                // section keeps its previous visibility.
                if (response.isSuccessful()) {
                    hideSkeleton();
                    if (response.body().getStatus()) {
                        Log.e("Premium","::"+response.body().toString());
                        premiumItems = (ArrayList<EpisodeListResponse.EpisodeItem>) response.body().getData().getItems();
                        if (premiumItems.size() > 0) {
                            // Only the first item's selling currency is stored. An empty list
                            // leaves the previously stored currency unchanged.
                            userSession.setCurrencyMarketName("" + response.body().getData().getItems().get(0).getSellingCurrency());
                        }
                        // A new adapter is set even for an empty list, so items from an earlier
                        // load do not remain on screen.
                        feedAdapter3 = new EpisodeAdapter(getActivity(), premiumItems);
                        premiumRecyclerView.setAdapter(feedAdapter3);
                        if (premiumItems.size() > 0) {
                            premiumRecyclerView.setVisibility(View.VISIBLE);
                            freeContentTitle.setVisibility(View.VISIBLE);
                            featureContentCard.setVisibility(View.VISIBLE);
                        } else {
                            premiumRecyclerView.setVisibility(View.GONE);
                            freeContentTitle.setVisibility(View.GONE);
                            featureContentCard.setVisibility(View.GONE);
                        }
                    } else {
                        // A toast with response.message() appears only for this listed set of codes. For
                        // any other code the section is hidden silently.
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                            appUtils.showToast("" + response.message());
                        }
                        // The section is hidden whether or not a toast was shown.
                        premiumRecyclerView.setVisibility(View.GONE);
                        featureContentCard.setVisibility(View.GONE);
                        freeContentTitle.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * This call does not read the session itself. It sends whatever accessToken was last stored by
     * loadPremiumItems or loadCarouselItems, so one of those must have run first.
     */
    private void loadFeedItems() {
        // This requests a page size of 10 and always starts at page 1.
        apiService.getPopularShowsWithCount("No", "No", accessToken, 10, 1).enqueue(new Callback<CollectionPageEnvelope>() {
            @Override
            public void onFailure(@NonNull Call<CollectionPageEnvelope> call, @NonNull Throwable t) {
                appUtils.showToast("" + t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<CollectionPageEnvelope> call, @NonNull Response<CollectionPageEnvelope> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body().getStatus()) {
                    if (response != null && response.body().getStatus()) {
                        int itemCount = response.body().getData().getItems().size();
                        currentPage = response.body().getData().getCurrentPage();
                        // The list is cleared before refilling, so a repeated load replaces the
                        // earlier entries instead of appending to them.
                        popularPodcasts.clear();
                        if (itemCount != 0) {
                            for (int i = 0; i < itemCount; i++) {
                                int collectionId = response.body().getData().getItems().get(i).getId();
                                String collectionImage = response.body().getData().getItems().get(i).getImage();
                                String collectionTitle = response.body().getData().getItems().get(i).getTitle();
                                String collectionDescription = response.body().getData().getItems().get(i).getDescription();
                                String collectionUrlSlug = response.body().getData().getItems().get(i).getUrlSlug();
                                // The 0 and the two empty strings fill Collection2 fields that
                                // this response does not provide.
                                popularPodcasts.add(new Collection2(collectionId, 0, collectionTitle, collectionImage, collectionDescription, collectionUrlSlug, "", ""));
                            }
                            feedAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                    appUtils.showToast("" + response.message());
                }
            }
        });
    }

    private void loadCarouselItems() {
        accessToken = userSession.getUserData().get("access_token");
        apiService.getFeedMasthead("No", "No", "YOUR_API_KEY", accessToken)
                .enqueue(new Callback<FeedResponse2>() {
                    @Override
                    public void onFailure(@NonNull Call<FeedResponse2> call, @NonNull Throwable t) {
                        appUtils.showToast("" + t.getMessage());
                    }

                    @Override
                    public void onResponse(@NonNull Call<FeedResponse2> call, @NonNull Response<FeedResponse2> response) {
                        if (response.isSuccessful()) {
                            // dataLoaded is set for feedType "11" before the status is checked, so
                            // it becomes true even when the status is false.
                            if (feedType.equals("11")) {
                                dataLoaded = true;
                            }
                            if (response.body().getStatus()) {
                                boolean loaded = true;
                                isFetching = loaded;
                                hideSkeleton();
                                // feedIds is cleared and refilled with exactly one entry per item,
                                // so its size always matches bannerItems. The carousel counts
                                // pages from feedIds but reads titles and types from bannerItems
                                // at the same position, so the two lists must stay the same
                                // length.
                                feedIds.clear();
                                bannerItems = (ArrayList<FeedResponse2.FeedItem>) response.body().getData().getItems();
                                // pageNumber here holds the number of items in this response. It
                                // is not a page index.
                                pageNumber = response.body().getData().getItems().size();
                                if (pageNumber > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    for (int i = 0; i < pageNumber; i++) {
                                        // These fields are overwritten on every pass. After the
                                        // loop itemType, itemId, boardName and userName hold the
                                        // last item's values. currentUserId holds each item's
                                        // image URL, which becomes that item's entry in feedIds.
                                        currentUserId = response.body().getData().getItems().get(i).getImage();
                                        itemType = response.body().getData().getItems().get(i).getType();
                                        itemId = response.body().getData().getItems().get(i).getContentId();
                                        boardName = response.body().getData().getItems().get(i).getContentType();
                                        userName = response.body().getData().getItems().get(i).getLink();
                                        feedIds.add(currentUserId);
                                    }
                                    setupCarousel();
                                } else {
                                    // With zero items only the pager is hidden. emptyLayout keeps
                                    // whatever visibility it already had.
                                    bannerPager.setVisibility(View.GONE);
                                }
                            } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                                appUtils.showToast("" + response.message());
                            }
                        }
                    }
                });
    }

    /**
     * The adapter reads feedIds and bannerItems when each page is built, so both must be filled
     * before this is called.
     */
    private void setupCarousel() {
        bannerPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return feedIds.size();
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Every item type other than "podcast_of_day" uses the same layout with the second
                // image, show name, title and blur hidden. Only the banner image remains visible.
                // The show name text is still set, but it stays hidden.
                if (!bannerItems.get(position).getType().equals("podcast_of_day")) {
                    View inflate = LayoutInflater.from(container.getContext())
                            .inflate(R.layout.carousal_podcast_of_day_layout, container, false);
                    ImageView bannerImage = inflate.findViewById(R.id.bannerImage);
                    ImageView imageView2 = inflate.findViewById(R.id.imageView2);
                    imageView2.setVisibility(View.GONE);
                    TextView showNameTV = inflate.findViewById(R.id.showNameTV);
                    showNameTV.setVisibility(View.GONE);
                    TextView titleTV = inflate.findViewById(R.id.titleTV);
                    titleTV.setVisibility(View.GONE);
                    inflate.findViewById(R.id.banner_blur_effect).setVisibility(View.GONE);
                    CardView cardView2 = inflate.findViewById(R.id.cardView);
                    ConstraintLayout constraintLayout = inflate.findViewById(R.id.constraintLayout);
                    showNameTV.setText(bannerItems.get(position).getTitle());
                    showNameTV.setVisibility(View.GONE);
                    fontHelper.applySansRegularFont(titleTV);
                    fontHelper.applySansRegularFont(showNameTV);
                    String feedId = feedIds.get(position).toString();
                    String fileName = appUtils.getFileNameFromPath(feedId);

                    // The carousel reuses a cached file at
                    // filesDir/dashboard_image/<fileName>_other.png. This is the same name
                    // FullImageTask gives its saved bitmap. On a miss, the download is started to
                    // fill the cache for later, and the page also loads the image directly for
                    // now.
                    File imageFile = new File(getContext().getFilesDir() + "/dashboard_image", fileName + "_other.png");
                    if (!imageFile.exists()) {
                        new FullImageTask().execute(new String[]{feedId, "" + fileName});
                        // With an empty feedId the background download is still started, but no
                        // direct image load happens for this page.
                        if (!feedId.equals("")) {
                            Picasso.with(getActivity()).load(feedId).placeholder(R.drawable.show).into(bannerImage);
                            try {
                                // The ImageLoader instance is not kept. Any exception from it is
                                // only logged, so the page is still added to the container.
                                new ImageLoader(getActivity(), feedId, constraintLayout, bannerImage, "300", "600");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // On a cache hit both image views show the same cached file, which is
                        // decoded separately for each view.
                        bannerImage.setImageBitmap(appUtils.loadDashboardImage(getContext(), fileName + "_other.png"));
                        imageView2.setImageBitmap(appUtils.loadDashboardImage(getContext(), fileName + "_other.png"));
                    }
                    container.addView(inflate);
                    return inflate;
                }
                View inflate2 = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.carousal_podcast_of_day_layout, container, false);
                ImageView bannerImage2 = inflate2.findViewById(R.id.bannerImage);
                ImageView imageView22 = inflate2.findViewById(R.id.imageView2);
                TextView showNameTV2 = inflate2.findViewById(R.id.showNameTV);
                TextView titleTV2 = inflate2.findViewById(R.id.titleTV);
                ConstraintLayout constraintLayout2 = inflate2.findViewById(R.id.constraintLayout);
                showNameTV2.setText(bannerItems.get(position).getTitle());
                fontHelper.applySansRegularFont(titleTV2);
                fontHelper.applySansRegularFont(showNameTV2);
                String feedId2 = feedIds.get(position).toString();
                String fileName2 = appUtils.getFileNameFromPath(feedId2);

                File imageFile2 = new File(getContext().getFilesDir() + "/dashboard_image", fileName2 + "_other.png");
                if (!imageFile2.exists()) {
                    new FullImageTask().execute(new String[]{feedId2, "" + fileName2});
                    if (!feedId2.equals("")) {
                        // In this branch the direct load targets imageView22 and ImageLoader gets
                        // bannerImage2, the reverse of the other branch.
                        Picasso.with(getActivity()).load(feedId2).placeholder(R.drawable.show).into(imageView22);
                        try {
                            new ImageLoader(getActivity(), feedId2, constraintLayout2, bannerImage2, "300", "600");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } else {
                    imageView22.setImageBitmap(appUtils.loadDashboardImage(getContext(), fileName2 + "_other.png"));
                    bannerImage2.setImageBitmap(appUtils.loadDashboardImage(getContext(), fileName2 + "_other.png"));
                }
                container.addView(inflate2);
                return inflate2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
                return view == obj;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // clipToPadding false together with 48px side padding lets the neighbouring pages show at
        // the edges. The pages are spaced 24px apart.
        bannerPager.setClipToPadding(false);
        bannerPager.setScrollFactor(5.0d);
        bannerPager.setPageMargin(24);
        bannerPager.setPadding(48, 20, 48, 20);
        // Up to three pages on each side of the current one stay attached instead of being
        // rebuilt.
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.startAutoScroll(7000);
    }

    /**
     * This builds its own Retrofit instance from the given context instead of using apiService.
     * After a successful order the matching premium item is marked purchased locally.
     */
    public void startPurchase(final Context context, CustomProgressDialog customProgressDialog, String accessToken,
                              final int itemId, final String itemType) {
        customProgressDialog.show();
        RetrofitProvider.buildRetrofit(context).create(ZentalorApi.class)
                .createEpisodeOrder(accessToken, "en", itemId, itemType, "android", "app")
                .enqueue(new Callback<PaymentResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PaymentResponse> call, @NonNull Response<PaymentResponse> response) {
                        // The dialog is dismissed on both the response and failure paths. No
                        // message is shown on failure.
                        customProgressDialog.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body().getStatus()) {
                                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                markPurchased(itemType, itemId);
                            } else {
                                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // "Transaction Fail" appears only when response.isSuccessful() is false. A false
                            // status shows the server's message instead.
                            Toast.makeText(context, "Transaction Fail", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PaymentResponse> call, @NonNull Throwable t) {
                        customProgressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and requestCode are tested before data is touched, so data and its extras are
        // read only for a RESULT_OK result with request code 200.
        if (resultCode == Activity.RESULT_OK && requestCode == 200 && data.getExtras().getBoolean("payment_status")) {
            int id = data.getExtras().getInt("id");
            String type = data.getExtras().getString("type");
            Boolean.valueOf(data.getExtras().getBoolean("payment_status"));
            markPurchased(type, id);
        }
    }

    /**
     * premiumItems is assigned only in loadPremiumItems. This must therefore run after that
     * response has arrived. The whole list is scanned without stopping, so every entry with a
     * matching id is set to "yes" and refreshed.
     */
    public void markPurchased(String itemType, int itemId) {
        int position = 0;
        while (position < this.premiumItems.size()) {
            if (this.premiumItems.get(position).getId()==itemId) {
                this.premiumItems.get(position).setPurchase("yes");
                if (feedAdapter3 != null) {
                    feedAdapter3.notifyItemChanged(position);
                }
            }
            position++;
        }
    }

    /**
     * The inner steps run only when the step before them succeeded. A failure of the first step is
     * dropped without a log, while a failure of the document read is logged.
     */
    public void syncUserDocuments(final String incrementID, final String customerID) {
        final FirebaseFirestore db = FirebaseFirestore.getInstance();
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.signInAnonymously().addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                    db.collection(customerID).get()
                            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                    if (task.isSuccessful()) {
                                        // The target collection name is "prod_" followed by
                                        // incrementID. For example, incrementID "7" gives
                                        // "prod_7".
                                        CollectionReference collection = db.collection("prod_" + incrementID);
                                        WriteBatch batch = db.batch();
                                        for (QueryDocumentSnapshot document : task.getResult()) {
                                            // Each document keeps its own id under the target
                                            // collection.
                                            batch.set(collection.document(document.getId()), document.getData());
                                        }
                                        batch.commit().addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                Log.d("TAG", "Complete");
                                            }
                                        });
                                    } else {
                                        Log.d("TAG", "Error getting documents: ", task.getException());
                                    }
                                }
                            });
                }
            }
        });
    }




    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.e("Fragment_Network", "onCreateView: " );

        View view = inflater.inflate(R.layout.fragment_network_new, container, false);
        context = getActivity();
        contextRef = new WeakReference<>(getActivity());
        bannerItems=new ArrayList<>();

        fontHelper = new FontHelper(getActivity());
        feedProgressDialog = new CustomProgressDialog(getActivity());
        isFirstPage = true;

        // Both casts choose which CartManager constructor runs, since this fragment implements
        // both CartObserver and CartActionListener. One instance sends results to the observer
        // callbacks, the other to the action callbacks.
        cartCountManager = new CartManager((CartObserver) this, getContext());
        cartManager = new CartManager((CartActionListener) this,getContext());

        new StatusBarHelper(getActivity()).enableFullscreen();

        // The registration "flag" picks the feed type; the value "11" turns off paging and the
        // scroll progress bar.
        feedType = new RegisterSession(getActivity()).getRegistrationData().get("flag");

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
        appHelper = appUtils;
        progressDialog = loadingDialog;
        episodeSession = new EpisodeSession(getActivity());
        currentEpisodeSession = episodeSession;
        episodeSession.getEpisode();
        databaseHelper = new DatabaseHelper(getActivity());
        feedOrientation = Orientation.VERTICAL;
        adEnabled = false;
        layoutManager=createLayoutManager();
        feedRecycler.setLayoutManager(layoutManager);
        feedRecycler.setHasFixedSize(true);

        if (feedRecycler != null) {
            feedRecycler.setNestedScrollingEnabled(false);
        }
        feedAdapter2 = new Feedadapter(feedItems,feedOrientation,adEnabled,emptyState);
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
                // The counter goes up only when the server has a next page. With currentPage 3
                // and pageIndex 1, scrolls ask for pages 2 and 3; the next scroll only hides the
                // progress bar.
                if (pageIndex < currentPage) {
                    pageIndex++;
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

    private void refreshFeedView() {
        feedAdapter2.notifyDataSetChanged();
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

    /**
     * Records the SendBird login locally only when the response takes the first branch: the
     * session is flagged and userID stored. The request itself carries the session tokens and two
     * fixed strings, not userID.
     */
    private void updateSendbirdUser(final String userID) {
        HashMap<String, String> user = userSession.getUserData();
        String access_token = user.get("access_token");
        String api_token = user.get("api_token");

        Call<Object> call = apiService.updateSendbirdId(access_token, api_token, "en", "update");
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                if (response.isSuccessful()) {
                    Log.d("Sendbird update s", response.toString());
                    userSession.setLoggedInToSendBird(true);
                    userSession.setSendbirdId(userID);
                } else {
                    Log.d("Sendbird update f", response.toString());
                }

                // Both response branches reach here, so the loading dialog is closed whether or
                // not the update was accepted.
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                // Prefixing "" turns a null message into the text "null" instead of passing null
                // to the toast.
                appUtils.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * The first time, this builds the chat identity and runs the full connect path. Once
     * SendBirdPrefs reports connected, it only reconnects if needed and opens chat.
     */
    private void startChatSession() {
        if (!SendBirdPrefs.isConnected()) {
            // The account id gets a fixed prefix, so user id 42 becomes "prod_42".
            String userId = "prod_" + userSession.getUserId();
            String nickname = appUtils.capitalizeWords(userSession.getUserData().get("first_name") + " " +
                    userSession.getUserData().get("last_name"));
            String profilePicUrl = userSession.getImage();

            // The id must be stored before connecting, because connectSendbird starts the sync
            // manager with SendBirdPrefs.getUserId().
            SendBirdPrefs.setUserId(userId);
            SendBirdPrefs.setNickname(nickname);
            connectSendbird(userId, nickname, profilePicUrl);

        } else {
            connectAndOpenChat();
        }
    }

    /**
     * The chat screen opens even if reconnecting fails, since the error is only printed. The
     * dialog is shown only while a connection is being made.
     */
    private void connectAndOpenChat() {
        if (SendBird.getConnectionState() != SendBird.ConnectionState.OPEN) {
            loadingDialog.show();

            SendBirdConnector.connect(mainActivity, SendBirdPrefs.getUserId(), SendBirdPrefs.getNickname(), SendBirdPrefs.getProfilePic(), new SendBird.ConnectHandler() {
                @Override
                public void onConnected(User user, SendBirdException e) {
                    loadingDialog.dismiss();
                    if (null != e) {
                        e.printStackTrace();
                    }
                    openChatActivity();
                }
            });
        } else {
            openChatActivity();
        }
    }

    /**
     * The steps run in order: connect, start the sync manager, store the confirmed identity, mark
     * connected, then continue to chat. The dialog closes as soon as connect returns, before the
     * sync manager finishes.
     */
    private void connectSendbird(final String userId, final String nickname, final String profileUrl) {

        loadingDialog.show();

        SendBirdConnector.connect(mainActivity, userId, nickname, profileUrl, new SendBird.ConnectHandler() {
            @Override
            public void onConnected(final User user, SendBirdException e) {
                loadingDialog.dismiss();
                if (null == e) {
                    ChatUtils.startSyncManager(mainActivity, user.getUserId(), new SyncCallback() {
                        @Override
                        public void onCompleted(SendBirdException e) {
                            if (e != null) {
                                e.printStackTrace();
                            } else {
                                // Values read from the connected user replace the id and nickname
                                // stored before connecting.
                                SendBirdPrefs.setUserId(user.getUserId());
                                SendBirdPrefs.setNickname(user.getNickname());
                                // The connected flag becomes true only after both connect and sync
                                // manager start succeed. If the sync manager fails, the flag is
                                // left as it was, so the next startChatSession takes the full
                                // setup path again.
                                SendBirdPrefs.setConnected(true);

                                connectAndOpenChat();

                            }
                        }
                    });

                } else {
                    // Marking not connected makes the next startChatSession redo the whole setup.
                    SendBirdPrefs.setConnected(false);
                }
            }
        });
    }

    /**
     * GROUP_CHANNEL_URL is copied from the host activity's intent only when present, so the chat
     * screen receives it. The fragment must be attached when this runs.
     */
    public void openChatActivity() {
        Intent intent = new Intent(mainActivity, ChatActivity.class);
        if (getActivity().getIntent().hasExtra("GROUP_CHANNEL_URL")) {
            intent.putExtra("GROUP_CHANNEL_URL", getActivity().getIntent().getStringExtra("GROUP_CHANNEL_URL"));
        }
        intent.putExtra("Login_Type", ChatFlags.initialized);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // fontHelper and emptyText must already be set when the activity is created.
        fontHelper.applySansRegularFont(emptyText);
        // Holding the activity weakly does not keep it from being collected after it is destroyed.
        contextRef = new WeakReference<>(getActivity());
        Log.e("Fragment_network", "onActivityCreated: " + contextRef.get());
    }

    /**
     * Only Orientation.HORIZONTAL gives a horizontal list. Any other feedOrientation value, including
     * null, gives a vertical one.
     */
    private LinearLayoutManager createLayoutManager() {
        if (feedOrientation == Orientation.HORIZONTAL) {
            return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        } else {
            return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        }
    }

    // Fetches one page of the feed for the current pageIndex and appends the parsed items to
    // feedItems. The access token is read from the session on every call, so the latest login is
    // used.
    public void loadFeed() {
        // userData is kept because the callback also reads "username1" from it for the document
        // sync.
        HashMap<String, String> userData = this.userSession.getUserData();
        this.accessToken = userData.get("access_token");
        Call<PodcastResponse> getFeedCall;
        // hasMore2 picks the endpoint: true loads the networks feed, false the community feed.
        // Both calls send the same arguments, including pageIndex.
        if (this.hasMore2) {
            getFeedCall = apiService.getNetworksFeed("Yes", "Yes", this.accessToken, pageIndex, "android");
        } else {
            getFeedCall = apiService.getCommunityFeed("Yes", "Yes", this.accessToken, pageIndex, "android");
        }
        // The call runs asynchronously; the callback below touches views, so the fragment's views
        // must still exist when it returns.
        getFeedCall.enqueue(new Callback<PodcastResponse>() {
            @Override
            public void onResponse(@NonNull Call<PodcastResponse> call, @NonNull Response<PodcastResponse> response) {
                // The spinner, swipe refresh and dataLoaded flag are reset before the success
                // check. An error response therefore clears the loading state too.
                Fragment_Network.this.progressBar.setVisibility(View.GONE);
                Fragment_Network.this.swipeRefresh.setRefreshing(false);
                Fragment_Network.this.dataLoaded = true;
                hideSkeleton();
                if (response.isSuccessful()) {
                    if (feedProgressDialog != null && feedProgressDialog.isShowing()) {
                        feedProgressDialog.dismiss();
                    }
                    // requireNonNull throws NullPointerException inside the callback when the body
                    // is absent, instead of skipping the parse.
                    if (Objects.requireNonNull(response.body()).getStatus()) {
                        // A first-page response with isVisible false also triggers
                        // loadFeed(feedType2, accessToken2) and loadHomeFeed(). These are other
                        // loads, not a retry of this request.
                        if (pageIndex == 0 || pageIndex == 1) {
                            if (!isVisible) {
                                loadFeed(feedType2, accessToken2);
                                loadHomeFeed();
                                // fetchCounts runs only when the token is longer than 20
                                // characters. A shorter or empty token skips it, and a null token
                                // throws here.
                                if (accessToken.length() > 20) {
                                    fetchCounts();
                                }
                            }
                        }
                        // Every successful response clears isVisible. From then on, every later
                        // first-page response repeats the extra loads above until isVisible is set
                        // true again.
                        isVisible = false;
                        // The sync runs only when the status code is 0. Any exception here, such
                        // as a null data object, is logged and swallowed, so the items below are
                        // still parsed.
                        try {
                            if (response.body().getData().getStatusCode() == 0) {
                                syncUserDocuments("" + response.body().getData().getUserId(), userData.get("username1"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // itemCount is static, so the last page size is shared by every instance
                        // of this fragment.
                        currentPage = response.body().getData().getCurrentPage();
                        itemCount = response.body().getData().getItems().size();
                        int itemTotal = response.body().getData().getItems().size();
                        // An empty item list shows the empty message and hides the list; nothing
                        // is appended or notified.
                        if (itemTotal > 0) {
                            // The last item of the last page is marked with 2, all others with 1
                            for (int i = 0; i < itemTotal; i++) {
                                String feedActivity = response.body().getData().getItems().get(i).getType();
                                // Switching on a String throws NullPointerException when the type
                                // is null, so every item needs a type. Unknown types fall through
                                // to default and are dropped.
                                switch (feedActivity) {
                                    case "Follow User":
                                        String activityTitle = response.body().getData().getItems().get(i).getLastUpdate();
                                        String userName = response.body().getData().getItems().get(i).getName();
                                        String userImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String userHandle = response.body().getData().getItems().get(i).getUsername();
                                        String userBio = response.body().getData().getItems().get(i).getDisplayText();
                                        String userTotalFollowers = String.valueOf(response.body().getData().getItems().get(i).getFollowerCount());
                                        // getFollowed() must return a list, even an empty one;
                                        // null throws here. With an empty list, the three joined
                                        // strings stay empty.
                                        int userTotalFollowed = response.body().getData().getItems().get(i).getFollowed().size();
                                        String userNames = "";
                                        String userImages = "";
                                        String userHandles = "";
                                        // Followed users are flattened into three comma-joined
                                        // strings in the same order. For example, followed users X
                                        // and Y give userNames "X,Y", with images and handles
                                        // lined up the same way. String concatenation turns a null
                                        // field into the text "null".
                                        if (userTotalFollowed > 0) {
                                            for (int u = 0; u < userTotalFollowed; u++) {
                                                if (u == 0) {
                                                    userNames = "" + response.body().getData().getItems().get(i).getFollowed().get(u).getName();
                                                    userImages = "" + response.body().getData().getItems().get(i).getFollowed().get(u).getUserPhoto();
                                                    userHandles = "" + response.body().getData().getItems().get(i).getFollowed().get(u).getUsername();
                                                } else {
                                                    userNames = userNames + "," + response.body().getData().getItems().get(i).getFollowed().get(u).getName();
                                                    userImages = userImages + "," + response.body().getData().getItems().get(i).getFollowed().get(u).getUserPhoto();
                                                    userHandles = userHandles + "," + response.body().getData().getItems().get(i).getFollowed().get(u).getUsername();
                                                }
                                            }
                                        }
                                        // The marker 2 needs two things: i is the final index of
                                        // this response, and pageIndex equals the
                                        // currentPage the server returned. If the server answers a
                                        // different page than the one requested, every item gets
                                        // 1.
                                        if (i == itemTotal - 1 && pageIndex == currentPage) {
                                            feedItems.add(new ActivityItem("BannerItem successfully delivered", activityTitle, userName, userHandle, userBio, "The Digital Industrial Revolution", userNames, userImages, userHandles, userTotalFollowers, 2, userImage));
                                        } else {
                                            feedItems.add(new ActivityItem("BannerItem successfully delivered", activityTitle, userName, userHandle, userBio, "The Digital Industrial Revolution", userNames, userImages, userHandles, userTotalFollowers, 1, userImage));
                                        }
                                        break;
                                    case "Show Update":
                                        String showName2 = response.body().getData().getItems().get(i).getShowName();
                                        // A Show Update with an empty show name is skipped
                                        // entirely. A null name throws NullPointerException on
                                        // equals.
                                        if (!showName2.equals("")) {
                                            int showId2 = response.body().getData().getItems().get(i).getShowId();
                                            String showImage2 = response.body().getData().getItems().get(i).getShowImage();
                                            int podcastTotal = response.body().getData().getItems().get(i).getEpisodeData().size();
                                            String listenCount = "";
                                            String episodeDate = "";
                                            String episodeCover = "";
                                            String episodeName = "";
                                            String arrivalTime = "";
                                            String playTime = "";
                                            int podcastId = 0;
                                            String podcastName = "";
                                            // Only the first episode (p == 0) fills the fields;
                                            // later episodes are only logged. With no episodes, no
                                            // item is added for this show.
                                            if (podcastTotal > 0) {
                                                for (int p = 0; p < podcastTotal; p++) {
                                                    if (p == 0) {
                                                        podcastId = response.body().getData().getItems().get(i).getEpisodeData().get(p).getEpisodeId();
                                                        podcastName = response.body().getData().getItems().get(i).getEpisodeData().get(p).getEpisodeName();
                                                        listenCount = response.body().getData().getItems().get(i).getEpisodeData().get(p).getDisplayText();
                                                        episodeDate = response.body().getData().getItems().get(i).getEpisodeData().get(p).getLastUpdate();
                                                        episodeName = response.body().getData().getItems().get(i).getEpisodeData().get(p).getListenCount();
                                                        episodeCover = response.body().getData().getItems().get(i).getEpisodeData().get(p).getEpisodeImage();
                                                        arrivalTime = response.body().getData().getItems().get(i).getEpisodeData().get(p).getEpisodeAudio();
                                                        playTime = response.body().getData().getItems().get(i).getEpisodeData().get(p).getDuration();
                                                    }
                                                    Log.e("feed_page_show", podcastName);

                                                }
                                                if (i == itemTotal - 1 && pageIndex == currentPage) {
                                                    // Html.fromHtml turns markup in the show name and
                                                    // display text into plain text before it reaches the
                                                    // item.
                                                    feedItems.add(new NotificationItem(episodeDate, Html.fromHtml(showName2.trim()).toString(), Html.fromHtml(listenCount).toString(), podcastName, 2, String.valueOf(showId2), showImage2, episodeName, "", episodeCover, arrivalTime, playTime, String.valueOf(podcastId)));
                                                } else {
                                                    feedItems.add(new NotificationItem(episodeDate, Html.fromHtml(showName2.trim()).toString(), Html.fromHtml(listenCount).toString(), podcastName, 1, String.valueOf(showId2), showImage2, episodeName, "", episodeCover, arrivalTime, playTime, String.valueOf(podcastId)));
                                                }
                                            }
                                        }
                                        break;
                                    case "Subscribe Show":
                                        String activityType = response.body().getData().getItems().get(i).getType();
                                        String suaName = response.body().getData().getItems().get(i).getName();
                                        String suaHandle = response.body().getData().getItems().get(i).getUsername();
                                        String suaImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String suaBio = response.body().getData().getItems().get(i).getDisplayText();
                                        int showId = response.body().getData().getItems().get(i).getShowId();
                                        // String.valueOf on a null object gives the text "null",
                                        // so these three fields are never null, unlike the fields
                                        // read directly.
                                        String showName = String.valueOf(response.body().getData().getItems().get(i).getShowName());
                                        String showDescription = String.valueOf(response.body().getData().getItems().get(i).getShowDescription());
                                        String showImage = String.valueOf(response.body().getData().getItems().get(i).getShowImage());
                                        String suaDate = response.body().getData().getItems().get(i).getLastUpdate();
                                        int suaFollow = response.body().getData().getItems().get(i).getUserFollowStatus();
                                        String suaSubscribers = response.body().getData().getItems().get(i).getSubscriberCount();
                                        String suaShareUrl = response.body().getData().getItems().get(i).getShareUrl();
                                        // SubscribeShowItem takes no marker argument, so both
                                        // branches build the same item. The last-item rule has no
                                        // effect for this type.
                                        if (i == itemTotal - 1 && pageIndex == currentPage) {
                                            feedItems.add(new SubscribeShowItem(activityType, suaName, suaHandle, suaImage, suaBio, showId, showName, showDescription, showImage, suaDate, suaFollow, suaSubscribers, suaShareUrl));
                                        } else {
                                            feedItems.add(new SubscribeShowItem(activityType, suaName, suaHandle, suaImage, suaBio, showId, showName, showDescription, showImage, suaDate, suaFollow, suaSubscribers, suaShareUrl));
                                        }
                                        break;
                                    case "Follow Board":
                                        String activityType2 = response.body().getData().getItems().get(i).getType();
                                        String fbName = response.body().getData().getItems().get(i).getName();
                                        String fbHandle = response.body().getData().getItems().get(i).getUsername();
                                        String fbImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String fbText = response.body().getData().getItems().get(i).getDisplayText();
                                        int fbId = response.body().getData().getItems().get(i).getBoardId();
                                        String fbPrivacy = String.valueOf(response.body().getData().getItems().get(i).getPrivacy());
                                        String fbTitle = String.valueOf(response.body().getData().getItems().get(i).getBoardName());
                                        String fbDesc = String.valueOf(response.body().getData().getItems().get(i).getBoardDescription());
                                        String fbCover = response.body().getData().getItems().get(i).getBoardImage();
                                        int fbOwner = response.body().getData().getItems().get(i).getBoardOwner();
                                        String fbTime = response.body().getData().getItems().get(i).getLastUpdate();
                                        String fbFollowers = response.body().getData().getItems().get(i).getFollowStatus();
                                        String fbCollaborators = response.body().getData().getItems().get(i).getFollowerTotal();
                                        String fbOwnerName = response.body().getData().getItems().get(i).getBoardOwnerName();
                                        // FollowBoardItem, FollowSmartlistItem and all the post
                                        // items below take no marker, so they never carry 2, even
                                        // as the final item.
                                        feedItems.add(new FollowBoardItem(activityType2, fbName, fbHandle, fbImage, fbText, fbId, fbPrivacy, fbTitle, fbDesc, fbCover, fbOwner, fbTime, fbFollowers, fbCollaborators, fbOwnerName));
                                        break;
                                    case "Follow Smartlist":
                                        String activityType3 = response.body().getData().getItems().get(i).getType();
                                        String fbkName = response.body().getData().getItems().get(i).getName();
                                        String fbkHandle = response.body().getData().getItems().get(i).getUsername();
                                        String fbkImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String fbkText = response.body().getData().getItems().get(i).getDisplayText();
                                        int fbkId = response.body().getData().getItems().get(i).getBoardId();
                                        String fbkPrivacy = String.valueOf(response.body().getData().getItems().get(i).getPrivacy());
                                        String fbkTitle = String.valueOf(response.body().getData().getItems().get(i).getBoardName());
                                        String fbkDesc = String.valueOf(response.body().getData().getItems().get(i).getBoardDescription());
                                        String fbkCover = response.body().getData().getItems().get(i).getBoardImage();
                                        int fbkOwner = response.body().getData().getItems().get(i).getBoardOwner();
                                        String fbkTime = response.body().getData().getItems().get(i).getLastUpdate();
                                        String fbkFollowers = response.body().getData().getItems().get(i).getFollowStatus();
                                        String fbkCollaborators = response.body().getData().getItems().get(i).getFollowerTotal();
                                        String fbkOwnerName = response.body().getData().getItems().get(i).getBoardOwnerName();
                                        feedItems.add(new FollowSmartlistItem(activityType3, fbkName, fbkHandle, fbkImage, fbkText, fbkId, fbkPrivacy, fbkTitle, fbkDesc, fbkCover, fbkOwner, fbkTime, fbkFollowers, fbkCollaborators, fbkOwnerName));
                                        break;
                                    case "Board Update":
                                        // Of all item types, only a Board Update item hides the
                                        // empty message and makes the list visible again. Other
                                        // types are appended without changing visibility.
                                        emptyText.setVisibility(View.GONE);
                                        emptyLayout.setVisibility(View.GONE);
                                        feedRecycler.setVisibility(View.VISIBLE);
                                        String lastUpdate = response.body().getData().getItems().get(i).getLastUpdate();
                                        String boardName = response.body().getData().getItems().get(i).getBoardTitle();
                                        String boardCover = response.body().getData().getItems().get(i).getBoardImage();
                                        String boardDesc = response.body().getData().getItems().get(i).getEpisodeDesc();
                                        String collabText = response.body().getData().getItems().get(i).getDisplayText();
                                        String boardLikeIt = response.body().getData().getItems().get(i).getEpisodeName();
                                        String boardListIt = response.body().getData().getItems().get(i).getShowName();
                                        String boardIntLikeIt = String.valueOf(response.body().getData().getItems().get(i).getBoardId());
                                        String boardIntListIt = String.valueOf(response.body().getData().getItems().get(i).getShowId());
                                        String boardIntWatchIt = String.valueOf(response.body().getData().getItems().get(i).getEpisodeId());
                                        String boardWatchIt = response.body().getData().getItems().get(i).getEpisodeAudio();
                                        String boardListenCount = response.body().getData().getItems().get(i).getListenCount();
                                        String boardFavouriteCount = response.body().getData().getItems().get(i).getDuration();
                                        String boardOtherCount = response.body().getData().getItems().get(i).getEpisodeImage();
                                        if (i == itemTotal - 1 && pageIndex == currentPage) {
                                            feedItems.add(new BannerItem(lastUpdate, feedActivity, boardName, boardDesc, boardIntLikeIt, collabText, boardLikeIt, boardListIt, 2, boardIntListIt, boardIntWatchIt, boardWatchIt, boardListenCount, "0", boardFavouriteCount, boardOtherCount, boardCover));
                                        } else {
                                            feedItems.add(new BannerItem(lastUpdate, feedActivity, boardName, boardDesc, boardIntLikeIt, collabText, boardLikeIt, boardListIt, 1, boardIntListIt, boardIntWatchIt, boardWatchIt, boardListenCount, "0", boardFavouriteCount, boardOtherCount, boardCover));
                                        }
                                        break;
                                    // Episode Like and Episode Heard share one case and build the
                                    // same UserActivityModel; feedActivity is not passed, so the
                                    // two are not told apart here.
                                    case "Episode Like":
                                    case "Episode Heard":
                                        String podcastActivityName = response.body().getData().getItems().get(i).getName();
                                        String podcastActivityHandle = response.body().getData().getItems().get(i).getUsername();
                                        String podcastActivityImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String podcastActivityText = response.body().getData().getItems().get(i).getDisplayText();
                                        int showPodcastId = response.body().getData().getItems().get(i).getShowId();
                                        String podcastShowName = response.body().getData().getItems().get(i).getShowName();
                                        String showPodcastIntId = String.valueOf(response.body().getData().getItems().get(i).getEpisodeId());
                                        String showPodcastName = response.body().getData().getItems().get(i).getEpisodeName();
                                        // trim() here and on the episode name below throws
                                        // NullPointerException when the value is null, which
                                        // aborts the rest of this page.
                                        String podcastDescription = response.body().getData().getItems().get(i).getEpisodeDesc().trim();
                                        String podcastDuration = response.body().getData().getItems().get(i).getEpisodeAudio();
                                        String podcastHours = response.body().getData().getItems().get(i).getListenCount();
                                        String podcastTime = response.body().getData().getItems().get(i).getEpisodeComment();
                                        String podcastDate = response.body().getData().getItems().get(i).getLastUpdate();
                                        String podcastRating = response.body().getData().getItems().get(i).getDuration();
                                        String albumCover = response.body().getData().getItems().get(i).getEpisodeImage();
                                        String podcastShare = response.body().getData().getItems().get(i).getShareUrl();
                                        String podcastAudio = response.body().getData().getItems().get(i).getEpisodeAudio();
                                        String podcastAudioDuration = response.body().getData().getItems().get(i).getDuration();
                                        int episodeExplicit = response.body().getData().getItems().get(i).getExplicit();
                                        // This model gets the marker as its sixteenth argument;
                                        // the rest of the fields are passed in the order shown.
                                        if (i == itemTotal - 1 && pageIndex == currentPage) {
                                            feedItems.add(new UserActivityModel(podcastDate, podcastActivityImage, podcastActivityHandle, podcastActivityName, podcastDescription, podcastActivityText, showPodcastName.trim(), showPodcastIntId, podcastShowName, podcastHours, podcastTime, String.valueOf(showPodcastId), podcastDuration, podcastRating, albumCover, 2, episodeExplicit, podcastShare, podcastAudio, podcastAudioDuration));
                                        } else {
                                            feedItems.add(new UserActivityModel(podcastDate, podcastActivityImage, podcastActivityHandle, podcastActivityName, podcastDescription, podcastActivityText, showPodcastName.trim(), showPodcastIntId, podcastShowName, podcastHours, podcastTime, String.valueOf(showPodcastId), podcastDuration, podcastRating, albumCover, 1, episodeExplicit, podcastShare, podcastAudio, podcastAudioDuration));
                                        }
                                        break;
                                    case "New Episode Post":
                                        String nepType = response.body().getData().getItems().get(i).getType();
                                        int nepUserId = response.body().getData().getItems().get(i).getRank();
                                        String nepName = response.body().getData().getItems().get(i).getName();
                                        String nepHandle = response.body().getData().getItems().get(i).getUsername();
                                        String nepImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String nepText = response.body().getData().getItems().get(i).getDisplayText();
                                        int nepPodcastId = response.body().getData().getItems().get(i).getEpisodeId();
                                        String nepPodcastName = response.body().getData().getItems().get(i).getEpisodeName();
                                        int nepShowId = response.body().getData().getItems().get(i).getShowId();
                                        String nepShowName = response.body().getData().getItems().get(i).getShowName();
                                        String nepCover = response.body().getData().getItems().get(i).getShowImage();
                                        String nepType2 = response.body().getData().getItems().get(i).getPost();
                                        String nepTime = response.body().getData().getItems().get(i).getLastUpdate();
                                        String nepLikes = response.body().getData().getItems().get(i).getLikeCount();
                                        String nepComments = response.body().getData().getItems().get(i).getCommentCount();
                                        String nepListen = response.body().getData().getItems().get(i).getListenCount();
                                        String nepDescription = response.body().getData().getItems().get(i).getDescription();
                                        String nepIntLike = response.body().getData().getItems().get(i).getLike();
                                        String nepSocialId = response.body().getData().getItems().get(i).getShareUrl();
                                        String nepAudio = response.body().getData().getItems().get(i).getEpisodeAudio();
                                        String nepDuration = response.body().getData().getItems().get(i).getDuration();
                                        int nepMode = response.body().getData().getItems().get(i).getExplicit();
                                        Log.e("Data123", nepDuration);
                                        feedItems.add(new NewEpisodePostItem(nepType, nepUserId, nepName, nepHandle, nepImage, nepText, nepPodcastId, nepPodcastName, nepShowId, nepShowName, nepCover, nepType2, nepTime, nepLikes, nepComments, nepListen, nepDescription, nepIntLike, nepSocialId, nepAudio, nepDuration, nepMode));
                                        break;
                                    case "New Show Post":
                                        String nspType = response.body().getData().getItems().get(i).getType();
                                        int nspUserId = response.body().getData().getItems().get(i).getRank();
                                        String nspName = response.body().getData().getItems().get(i).getName();
                                        String nspHandle = response.body().getData().getItems().get(i).getUsername();
                                        String nspImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String nspText = response.body().getData().getItems().get(i).getDisplayText();
                                        int nspShowId = response.body().getData().getItems().get(i).getShowId();
                                        String nspShowName = response.body().getData().getItems().get(i).getShowName();
                                        String nspNames = response.body().getData().getItems().get(i).getShowCategories();
                                        String nspImage2 = response.body().getData().getItems().get(i).getShowImage();
                                        String nspType2 = response.body().getData().getItems().get(i).getPost();
                                        String nspTime = response.body().getData().getItems().get(i).getLastUpdate();
                                        String nspFollow = response.body().getData().getItems().get(i).getSubscriberCount();
                                        String nspLikes = response.body().getData().getItems().get(i).getLikeCount();
                                        String nspComments = response.body().getData().getItems().get(i).getCommentCount();
                                        String nspDescription = response.body().getData().getItems().get(i).getDescription();
                                        String nspIntLike = response.body().getData().getItems().get(i).getLike();
                                        String nspSocialId = response.body().getData().getItems().get(i).getShareUrl();
                                        int nspMode = response.body().getData().getItems().get(i).getUserFollowStatus();
                                        feedItems.add(new NewShowPostItem(nspType, nspUserId, nspName, nspHandle, nspImage, nspText, nspShowId, nspShowName, nspNames, nspImage2, nspType2, nspTime, nspFollow, nspLikes, nspComments, nspDescription, nspIntLike, nspSocialId, nspMode));
                                        break;
                                    case "New Collection Post":
                                        String ncType2 = response.body().getData().getItems().get(i).getType();
                                        int ncUserId = response.body().getData().getItems().get(i).getRank();
                                        String ncName = response.body().getData().getItems().get(i).getName();
                                        String ncHandle = response.body().getData().getItems().get(i).getUsername();
                                        String ncImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String ncText = response.body().getData().getItems().get(i).getDisplayText();
                                        int ncCollectionId = response.body().getData().getItems().get(i).getCollectionId();
                                        String ncCollectionName = response.body().getData().getItems().get(i).getCollectionName();
                                        String ncCollectionCover = response.body().getData().getItems().get(i).getCollectionImage();
                                        String ncType = response.body().getData().getItems().get(i).getPost();
                                        String ncTime = response.body().getData().getItems().get(i).getLastUpdate();
                                        String ncFollow = response.body().getData().getItems().get(i).getLikeCount();
                                        String ncLikes = response.body().getData().getItems().get(i).getCommentCount();
                                        String ncComments = response.body().getData().getItems().get(i).getDescription();
                                        String ncDescription = response.body().getData().getItems().get(i).getLike();
                                        feedItems.add(new NewCollectionPostItem(ncType2, ncUserId, ncName, ncHandle, ncImage, ncText, ncCollectionId, ncCollectionName, ncCollectionCover, ncType, ncTime, ncFollow, ncLikes, ncComments, ncDescription));
                                        break;
                                    case "New Playlist Post":
                                        String nplpType2 = response.body().getData().getItems().get(i).getType();
                                        int nplpUserId = response.body().getData().getItems().get(i).getRank();
                                        String nplpName = response.body().getData().getItems().get(i).getName();
                                        String nplpHandle = response.body().getData().getItems().get(i).getUsername();
                                        String nplpImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String nplpText = response.body().getData().getItems().get(i).getDisplayText();
                                        int nplpPlaylistId = response.body().getData().getItems().get(i).getBoardId();
                                        String nplpPlaylistName = response.body().getData().getItems().get(i).getBoardName();
                                        String nplpPlaylistCover = response.body().getData().getItems().get(i).getBoardImage();
                                        String nplpType = response.body().getData().getItems().get(i).getPost();
                                        String nplpTime = response.body().getData().getItems().get(i).getLastUpdate();
                                        String nplpFollow = response.body().getData().getItems().get(i).getLikeCount();
                                        String nplpLikes = response.body().getData().getItems().get(i).getCommentCount();
                                        String nplpComments = response.body().getData().getItems().get(i).getFollowersCount();
                                        String nplpDescription = response.body().getData().getItems().get(i).getDescription();
                                        String nplpIntLike = response.body().getData().getItems().get(i).getLike();
                                        String nplpCollaborators = response.body().getData().getItems().get(i).getBoardOwnerName();
                                        feedItems.add(new NewPlaylistPostItem(nplpType2, nplpUserId, nplpName, nplpHandle, nplpImage, nplpText, nplpPlaylistId, nplpPlaylistName, nplpPlaylistCover, nplpType, nplpTime, nplpFollow, nplpLikes, nplpComments, nplpDescription, nplpIntLike, nplpCollaborators));
                                        break;
                                    case "New Smart Playlist Post":
                                        String nsplType2 = response.body().getData().getItems().get(i).getType();
                                        int nsplUserId = response.body().getData().getItems().get(i).getRank();
                                        String nsplName = response.body().getData().getItems().get(i).getName();
                                        String nsplHandle = response.body().getData().getItems().get(i).getUsername();
                                        String nsplImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String nsplText = response.body().getData().getItems().get(i).getDisplayText();
                                        int nsplPlaylistId = response.body().getData().getItems().get(i).getBoardId();
                                        String nsplPlaylistName = response.body().getData().getItems().get(i).getBoardName();
                                        String nsplPlaylistCover = response.body().getData().getItems().get(i).getBoardImage();
                                        String nsplType = response.body().getData().getItems().get(i).getPost();
                                        String nsplTime = response.body().getData().getItems().get(i).getLastUpdate();
                                        String nsplFollow = response.body().getData().getItems().get(i).getLikeCount();
                                        String nsplLikes = response.body().getData().getItems().get(i).getCommentCount();
                                        String nsplComments = response.body().getData().getItems().get(i).getFollowersCount();
                                        String nsplDescription = response.body().getData().getItems().get(i).getDescription();
                                        String nsplIntLike = response.body().getData().getItems().get(i).getLike();
                                        String nsplCollaborators = response.body().getData().getItems().get(i).getBoardOwnerName();
                                        feedItems.add(new NewSmartPlaylistPostItem(nsplType2, nsplUserId, nsplName, nsplHandle, nsplImage, nsplText, nsplPlaylistId, nsplPlaylistName, nsplPlaylistCover, nsplType, nsplTime, nsplFollow, nsplLikes, nsplComments, nsplDescription, nsplIntLike, nsplCollaborators));
                                        break;
                                    case "Individual Post":
                                        String ipType2 = response.body().getData().getItems().get(i).getType();
                                        int ipUserId = response.body().getData().getItems().get(i).getRank();
                                        String ipName = response.body().getData().getItems().get(i).getName();
                                        String ipHandle = response.body().getData().getItems().get(i).getUsername();
                                        String ipImage = response.body().getData().getItems().get(i).getUserPhoto();
                                        String ipText = response.body().getData().getItems().get(i).getDisplayText();
                                        String ipType = response.body().getData().getItems().get(i).getPost();
                                        String ipTime = response.body().getData().getItems().get(i).getLastUpdate();
                                        String ipLikes = response.body().getData().getItems().get(i).getLikeCount();
                                        String ipComments = response.body().getData().getItems().get(i).getCommentCount();
                                        List<PodcastResponse.TagUser> ipUsers = response.body().getData().getItems().get(i).getTagUsers();
                                        String ipIntLike = response.body().getData().getItems().get(i).getLike();
                                        // Tag users are passed as the list from the response, not
                                        // joined into a string as in the Follow User case.
                                        feedItems.add(new FeedItemHolder16(ipType2, ipUserId, ipName, ipHandle, ipImage, ipText, ipType, ipTime, ipLikes, ipComments, ipIntLike, ipUsers));
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // The adapter is refreshed once, after the whole page has been
                            // appended, rather than once per item.
                            feedAdapter2.notifyDataSetChanged();
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            feedRecycler.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // The progress dialog is closed on error responses as well, so it never stays
                    // open after a failed page.
                    if (feedProgressDialog != null && feedProgressDialog.isShowing()) {
                        feedProgressDialog.dismiss();
                    }
                    loadingDialog.dismiss();
                    // Only the codes listed here show a toast with response.message(); any other value
                    // from response.code() fails silently. loadingDialog is dismissed
                    // unconditionally, so it must be non-null here.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PodcastResponse> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                // A Throwable without a message shows the toast text "null", because of the string
                // concatenation.
                appUtils.showToast("" + t.getMessage());
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Fails fast with a RuntimeException at attach time if the host does not implement
     * FeedListener. Without this, the first progress callback would fail later and far from the
     * cause.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FeedListener) {
            actionListener = (FeedListener) context;
        } else {

            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * The listener is cleared on detach. Any callback that arrives afterwards will find it null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Runtime.getRuntime().gc();
        actionListener = null;
    }


    /**
     * loadingDialog must already exist, because it is dismissed without a null check. fromWhere
     * must not be null, because equals is called on it. Only the "episode" source updates row
     * state; every other source only shows the toast.
     */
    @Override
    public void onItemAdded(String message, boolean status, String value, int id, String fromWhere) {
        loadingDialog.dismiss();
        Toast.makeText(mainActivity, "" + message, Toast.LENGTH_SHORT).show();
        if (fromWhere.equals("episode")) {
            Toast.makeText(mainActivity, "" + message, Toast.LENGTH_SHORT).show();
            updateItemStatus(fromWhere, id, status);
        }

    }

    /**
     * Every entry with a matching id is updated, not just the first, so duplicate ids stay in
     * step. If feedAdapter3 is null, the list still changes but no row is redrawn until the next
     * bind.
     */
    public void updateItemStatus(final String itemType, final int itemId, final Boolean bookmarked) {
        // Each changed position is notified on its own, so only those rows rebind instead of the
        // whole list.
        for (int i = 0; i < premiumItems.size(); i++) {
            if (premiumItems.get(i).getId() == itemId) {
                premiumItems.get(i).setBookmarked(bookmarked);
                if (feedAdapter3 != null) {
                    feedAdapter3.notifyItemChanged(i);
                }
            }
        }

    }

    /**
     * Same dialog precondition as onItemAdded: loadingDialog must be non-null.
     */
    @Override
    public void onError(String error) {
        loadingDialog.dismiss();
        Toast.makeText(mainActivity, "" + error, Toast.LENGTH_SHORT).show();
    }


    /**
     * Reports current/total to the host through onProgress. The dialog is only dismissed if it is
     * still showing, so this is safe to call when no dialog was opened.
     */
    public void fetchCounts() {
        HashMap<String, String> user = userSession.getUserData();
        String access_token = user.get("access_token");
        apiService.getCounts("No", "No", access_token, user.get("api_token")).enqueue(new Callback<CountsResponse>() {

            @Override
            public void onResponse(@NonNull Call<CountsResponse> call, @NonNull Response<CountsResponse> response) {
                if (response.isSuccessful()) {
                    if (Objects.requireNonNull(response.body()).isSuccess()) {
                        int current = Objects.requireNonNull(response.body()).getData().getCurrent();
                        int max = Objects.requireNonNull(response.body()).getData().getTotal();
                        Log.e("value", current + " / " + max);
                        Objects.requireNonNull(response.body()).getData().getUnread();
                        // If the response arrives after onDetach, actionListener is null. The
                        // resulting NullPointerException is caught here so the callback does not
                        // crash.
                        try {
                            actionListener.onProgress(current, max);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                        || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000
                        || response.code() == 429) {
                    appUtils.showToast("" + response.message());
                }


                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<CountsResponse> call, @NonNull Throwable t) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
                appUtils.showToast("" + t.getMessage());
            }
        });
    }


    /**
     * A successful response shows nothing to the user. Only a transport failure in onFailure
     * dismisses the dialog and shows a toast.
     */
    private void sendBoardAction(String boardId, int action, String message) {

        HashMap<String, String> user = userSession.getUserData();

        accessToken = user.get("access_token");
        apiService.boardAction("No", "No", accessToken, boardId, action, message).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    if (jsonObject.get("status").getAsBoolean()) {
                        jsonObject.get("message").getAsString();
                    }

                } else if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405
                        && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                    response.code();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                appUtils.showToast("" + t.getMessage());
            }
        });

    }


    /**
     * Follows the same pattern as sendBoardAction: it stays silent on a response and shows a toast
     * only on transport failure.
     */
    private void sendPostAction(final String boardId, int action) {

        HashMap<String, String> user = userSession.getUserData();
        accessToken = user.get("access_token");
        apiService.postAction("No", "No", accessToken, boardId, action).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    if (jsonObject.get("status").getAsBoolean()) {
                        jsonObject.get("message").getAsString();
                    }

                } else if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405
                        && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                    response.code();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                appUtils.showToast("" + t.getMessage());
            }
        });

    }


    /**
     * The access token is re-read from the session on every call, so a token refreshed elsewhere
     * is picked up. The token is also stored in the shared accessToken field.
     */
    private void followBoard(final String boardId, int status, final int pos) {

        HashMap<String, String> user = userSession.getUserData();
        accessToken = user.get("access_token");
        apiService.followBoard("No", "No", accessToken, boardId, String.valueOf(status)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    boolean status = jsonObject.get("status").getAsBoolean();
                    String message = jsonObject.get("message").getAsString();
                    if (status) {
                        appUtils.showToast(message);
                        // The main activity is reached through its static instance, which may be
                        // null. In that case the feed simply is not refreshed.
                        if(Activity_Main.getInstance() != null) {
                            Activity_Main.getInstance().refreshFeed();
                        }

                    } else {
                        appUtils.showToast(message);
                        // When the server sends an empty message, a fixed explanation is shown
                        // after it so the user still sees text.
                        if(message.equals("")) {
                            appUtils.showToast("You are Already Following this Board");
                        }

                    }
                } else {

                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                            || response.code() == 422 || response.code() == 500 || response.code() == 5000
                            || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }

                }

                // Guarded because the error branch above may already have dismissed the dialog.
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

                appUtils.showToast("" + t.getMessage());
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });

    }


    private void sendStatusRequest(String id, int board) {

        HashMap<String, String> user = userSession.getUserData();

        accessToken = user.get("access_token");
        apiService.updateStatus("No", "No", accessToken, id, String.valueOf(board)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    boolean status = jsonObject.get("status").getAsBoolean();

                    String message = jsonObject.get("message").getAsString();
                    // The server message is shown whether status is true or false.
                    if (status) {
                        appUtils.showToast(message);
                    } else {
                        appUtils.showToast(message);
                    }

                } else {

                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                            || response.code() == 422 || response.code() == 500 || response.code() == 5000
                            || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }

                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                appUtils.showToast("" + t.getMessage());
            }
        });

    }


    private void saveItem(String id, int action) {

        HashMap<String, String> user = userSession.getUserData();

        accessToken = user.get("access_token");
        apiService.saveItem("No", "No", accessToken, id, String.valueOf(action)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    boolean status = jsonObject.get("status").getAsBoolean();

                    if (status) {

                        String message = jsonObject.get("message").getAsString();
                        appUtils.showToast(message);
                    } else {

                        appUtils.showToast("");
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                            || response.code() == 422 || response.code() == 500 || response.code() == 5000
                            || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }

                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

                appUtils.showToast("" + t.getMessage());
            }
        });

    }

    /**
     * feedName is used only to build the success text. The server's own message is not shown.
     */
    public void unsubscribeBoard(String id, int action, final String feedName) {

        HashMap<String, String> user = userSession.getUserData();

        accessToken = user.get("access_token");
        apiService.unsubscribe("No", "No", accessToken, id, String.valueOf(action)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    boolean status = jsonObject.get("status").getAsBoolean();

                    if (status) {

                        jsonObject.get("message").getAsString();
                        appUtils.showToast("You have Successfully unsubscribed " + feedName);

                    } else {

                        appUtils.showToast("");
                    }
                } else {
                    loadingDialog.dismiss();
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405
                            || response.code() == 422 || response.code() == 500 || response.code() == 5000
                            || response.code() == 6000 || response.code() == 429) {
                        appUtils.showToast("" + response.message());
                    }

                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                appUtils.showToast("" + t.getMessage());
            }
        });

    }


    /**
     * Both placeholder layouts are always switched together, so the two skeletons never get out of
     * step.
     */
    public void showSkeleton() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayoutTwo.startShimmer();
        shimmerLayoutTwo.setVisibility(View.VISIBLE);
    }
    /**
     * This does nothing until dataLoaded is true. That lets it be called from every response
     * without hiding the skeleton early. The Boolean flags below are unboxed, so they must hold a
     * value before this runs.
     */
    public void hideSkeleton() {
        if (dataLoaded) {
            scrollView.setScrolling(true);
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayoutTwo.stopShimmer();
            shimmerLayoutTwo.setVisibility(View.GONE);

            feedRecycler.setVisibility(View.VISIBLE);
            // Clearing hasMore after the dialog is shown means it appears once, even if
            // hideSkeleton runs again on later pages.
            if (shouldShowRecommendedUsers() && hasMore) {
                showRecommendedUsersDialog();
                hasMore = false;

            }

            // The same show-once rule applies to the rate dialog, this time through isRefreshing.
            if (shouldShowRateUs() && isRefreshing) {
                showRateUsDialog();
                isRefreshing = false;
            }

            if (isEmpty) {
                isEmpty = false;
                // isIgnoringBatteryOptimizations exists only from API 23, hence the version gate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String packageName = getActivity().getApplicationContext().getPackageName();
                    PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                    pm.isIgnoringBatteryOptimizations(packageName);
                }
            }

            // On the first page the scroll view returns to the top anchor. Later pages keep the
            // user's position and only log the page and size.
            if (isFirstPage) {
                final int y = topAnchorButton.getTop();
                scrollView.smoothScrollTo(0, y);
            }
            else {
                Log.e("FEED", "skeletonOff: " + pageIndex + "::" + feedItems.size());
            }
        }
    }
    /**
     * A response with security status 0 opens SecuritySplashScreenActivity and finishes the host.
     * Note that the rest of this handler still runs after that.
     */
    private void loadHomeFeed() {

        HashMap<String, String> user = userSession.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        apiService2.getNotifications("No", "No", accessToken, apiToken, "1").enqueue(new Callback<NotificationListResponse>() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onResponse(@NonNull Call<NotificationListResponse> call, @NonNull Response<NotificationListResponse> response) {

                if (response.isSuccessful()) {
                    // The skeleton is hidden as soon as any successful response arrives, before
                    // the payload is checked.
                    hideSkeleton();

                    // getActivity() returns null once the fragment is detached. The try block
                    // keeps a late response from crashing.
                    try {
                        SharedPreferences launch = getActivity().getSharedPreferences("FIRST_TIME", Context.MODE_PRIVATE);
                        if (launch.getBoolean("firstRun", true)) {
                            SharedPreferences.Editor editor = launch.edit();
                            editor.putBoolean("firstRun", false);
                            // commit writes synchronously before the showcase opens, so the flag
                            // is already saved even if the app dies while the showcase is on
                            // screen.
                            editor.commit();
                            showInviteShowcase();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (Objects.requireNonNull(response.body()).isSuccess()) {
                        if (response.body().getData().getSecurityStatus() == 0) {
                            Intent intent = new Intent(getActivity(), SecuritySplashScreenActivity.class);
                            startActivity(intent);
                            getActivity().finish();

                        }
                        // scrollOffset holds the server's total count, not the number of items in
                        // this page.
                        scrollOffset = Objects.requireNonNull(response.body()).getData().getTotalCount();
                        feedItemCount = Objects.requireNonNull(response.body()).getData().getNotifications().size();
                        if (feedItemCount > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            // At most 10 notifications are read per response. For example, 25
                            // returned gives 10, and 4 returned gives 4.
                            int size = Objects.requireNonNull(response.body()).getData().getNotifications().size() >= 10 ? 10 : Objects.requireNonNull(response.body()).getData().getNotifications().size();
                            for (int i = 0; i < size; i++) {
                                com.zentalor.android.holders.NotificationItem item = new com.zentalor.android.holders.NotificationItem();
                                item.setId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getId());
                                item.setTitle(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getTitle());
                                item.setMessage(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getMessage());
                                item.setType(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getType());
                                item.setImage(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getImage());
                                // Type 1 notifications read their episode fields from the first
                                // sub-item, so each one must carry at least one item. An empty
                                // list would throw IndexOutOfBoundsException.
                                if ("1".equals(item.getType())) {
                                    item.setEpisodeId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getItems().get(0).getEpisodeId());
                                    item.setEpisodeTitle(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getItems().get(0).getTitle());
                                    item.setEpisodeImage(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getItems().get(0).getImage());
                                    item.setShowTitle(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getItems().get(0).getShowTitle());
                                    item.setDuration(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getItems().get(0).getDuration());
                                    // Progress and played time start at "0" here, not from the
                                    // server.
                                    item.setProgress("0");
                                    item.setPlayedTime("0");
                                    item.setAudioUrl(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getItems().get(0).getAudioUrl());
                                    item.setShowId(Objects.requireNonNull(response.body()).getData().getNotifications().get(i).getItems().get(0).getShowId());
                                }


                                item.setLoadMore(false);

                            }
                            // The load-more flag depends on the server total, not on the page
                            // size. With a total of 25, the flag is set.
                            if (scrollOffset > 10)
                                new com.zentalor.android.holders.NotificationItem().setLoadMore(true);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }


                } else {
                    // feedProgressDialog may never have been created, so it is null-checked before
                    // dismiss.
                    if (feedProgressDialog != null) {
                        feedProgressDialog.dismiss();
                    }
                    if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405
                            && response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                        response.code();
                    }

                }

            }

            @Override
            public void onFailure(@NonNull Call<NotificationListResponse> call, @NonNull Throwable t) {
                if (feedProgressDialog != null) {
                    feedProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Feed loading, cart count, avatar and shimmer run only when a network is present.
     * requireNonNull throws if the fragment has no context. The receiver is registered either way,
     * so the unregister in onPause always has a matching registration.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("Fragment_Network","onResume: ");
        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getContext()))) {
            loadPremiumItems();

            //setting up cartCount
            cartCountManager.refreshCartCount();

            //user DP
            String userImage = userSession.getUserData().get("image");
            // The session map may hold no image. In that case the avatar view keeps whatever it
            // already shows.
            if (userImage != null) {
                new ImageLoader(getContext(), userImage.trim(), profileImage, "100", "100",1,0);
            }

            //Shimmer effects
            shimmerLayout.startShimmer();
            shimmerLayoutTwo.startShimmer();
        }
        broadcastManager.registerReceiver(downloadReceiver, new IntentFilter("download_events"));
    }

    @Override
    public void onPause() {
        Log.e("Fragment_Network","onPause: ");
        shimmerLayout.stopShimmer();
        shimmerLayoutTwo.stopShimmer();
        super.onPause();
        new StatusBarHelper(getActivity()).enableFullscreen();

        // Paired with the registration in onResume, so only a resumed fragment receives
        // download_events.
        broadcastManager.unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Fragment_Network","onDestroy: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("Fragment_Network","onDestroyView: ");
    }

    /**
     * Coach marks are chained. The profile showcase starts only when the listener receives the
     * view whose id is suggestedUserBt, so invite always comes before profile.
     */
    private void showInviteShowcase(){
        showcaseBuilder= new GuideView.Builder(getActivity())
                .setTitle(getResources().getString(R.string.coach_invite))
                .setGravity(GuideView.Gravity.center)
                .setDismissType(GuideView.DismissType.outside)
                .setTargetView(actionButton)
                .setGuideListener(new GuideView.GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        if (view.getId() == R.id.suggestedUserBt) {
                            showProfileShowcase();
                        }
                    }
                });

        showcaseView = showcaseBuilder.build();
        showcaseView.show();
    }

    /**
     * End of the coach mark chain. The listener reacts to no id, so nothing follows. It also
     * replaces the showcase fields set by showInviteShowcase.
     */
    private void showProfileShowcase(){
        showcaseBuilder = new GuideView.Builder(getActivity())
                .setTitle(getResources().getString(R.string.coach_profile))
                .setGravity(GuideView.Gravity.center)
                .setDismissType(GuideView.DismissType.outside)
                .setTargetView(profileImage)
                .setGuideListener(new GuideView.GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        switch (view.getId()) {
                            case R.id.profile_image:
                                break;
                            default:
                        }
                    }
                });
        showcaseView = showcaseBuilder.build();
        showcaseView.show();
    }

    /**
     * Writes into filesDir/show_image, creating the folder on first use, and replaces any file
     * with the same name. PNG is lossless, so the quality value 100 has no effect. A null bitmap
     * from a failed download writes nothing; any other failure is only printed.
     */
    private void saveShowImage(Context context, Bitmap b, String picName) {
        if (b == null) {
            return;
        }
        try {
            File cacheDir = new File(context.getFilesDir(), "show_image");
            cacheDir.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(cacheDir, picName));
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as saveShowImage, but under filesDir/user_image.
     */
    private void saveUserImage(Context context, Bitmap b, String picName) {
        if (b == null) {
            return;
        }
        try {
            File cacheDir = new File(context.getFilesDir(), "user_image");
            cacheDir.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(cacheDir, picName));
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as saveShowImage, but under filesDir/playlist_image.
     */
    private void savePlaylistImage(Context context, Bitmap b, String picName) {
        if (b == null) {
            return;
        }
        try {
            File cacheDir = new File(context.getFilesDir(), "playlist_image");
            cacheDir.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(cacheDir, picName));
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as saveShowImage, but under filesDir/dashboard_image.
     */
    private void saveDashboardImage(Context context, Bitmap b, String picName) {
        if (b == null) {
            return;
        }
        try {
            File cacheDir = new File(context.getFilesDir(), "dashboard_image");
            cacheDir.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(cacheDir, picName));
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Recommended users prompt: every third launch until the user opts out
    public Boolean shouldShowRecommendedUsers() {
        try {
            preferences = getActivity().getSharedPreferences(AppState.recommendedUserPrefKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            int count = preferences.getInt("LaunchCount", 0);
            Boolean shouldShow = preferences.getBoolean("launchRecoUser", true);
            if (shouldShow) {
                // A missing LaunchCount reads as 0, which passes this test, so a fresh install
                // qualifies before any increment. After that it matches at 3, 6, 9.
                if ((count % 3) == 0) {
                    editor.putInt("editor", 0);
                    editor.commit();

                    return true;
                }
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the count is not a multiple of 3, or when an exception is caught, for
        // example with no attached activity. Every failure means the prompt is not shown.
        return false;
    }

    // Rate-us prompt: every fourth launch, but not on a launch that shows the recommended users prompt
    public Boolean shouldShowRateUs() {
        try {
            preferences = getActivity().getSharedPreferences(AppState.recommendedUserPrefKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            int launchCountRateUs = preferences.getInt("LaunchCountRateUs", 0);
            Boolean shouldShow = preferences.getBoolean("launchRateUs", true);
            int launchRecoUserCount = preferences.getInt("LaunchCount", 0);
            if (shouldShow) {
                // Both counters are bumped together in incrementLaunchCounts, so they stay equal
                // until one prompt is reset. With equal counts, multiples of 12 (0, 12, 24) go to
                // the recommended users prompt and rate-us is skipped, so rate-us shows at 4, 8,
                // 16 and 20. If the recommended users prompt is reset at 3, LaunchCount restarts
                // at 0 while LaunchCountRateUs stays at 3, so the next launch (1 and 4) shows
                // rate-us.
                if ((launchCountRateUs % 4) == 0 && launchRecoUserCount % 3 != 0) {
                    editor.putInt("editor", 0);
                    editor.commit();

                    return true;
                }
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // As above, any exception or a non-matching count means rate-us is not shown.
        return false;
    }

    public void resetRecommendedUsersLaunch() {
        preferences = getActivity().getSharedPreferences(AppState.recommendedUserPrefKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("LaunchCount", 0);

        // Once this flag is false, shouldShowRecommendedUsers returns false from then on, and
        // nothing here sets it back to true. LaunchCount still climbs through
        // incrementLaunchCounts and still blocks rate-us whenever it is a multiple of 3.
        editor.putBoolean("launchRecoUser", false);
        editor.commit();

    }

    public void resetRateUsLaunch() {
        preferences = getActivity().getSharedPreferences(AppState.recommendedUserPrefKey,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("LaunchCountRateUs", 0);
        editor.putBoolean("launchRateUs", false);
        editor.commit();
    }

    /**
     * Both counters are read before the editor opens and are written in one commit, so the pair
     * always advances by one together. commit() writes synchronously on the calling thread.
     */
    public void incrementLaunchCounts() {
        preferences = getActivity().getSharedPreferences(AppState.recommendedUserPrefKey,
                Context.MODE_PRIVATE);
        int launchCount = preferences.getInt("LaunchCount", 0);
        int launchCountRateUs = preferences.getInt("LaunchCountRateUs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("LaunchCount", launchCount + 1);
        editor.putInt("LaunchCountRateUs", launchCountRateUs + 1);
        editor.commit();
    }

    private void showRecommendedUsersDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_launch_recommended_user);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is 80% of the screen width, truncated to whole pixels, so a 1080-pixel screen
        // gives 864. Its height wraps the content.
        dialog.getWindow().setLayout((int) ((getResources().getDisplayMetrics().widthPixels) * 0.8),
                LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView messageText = dialog.findViewById(R.id.txt_msg);
        TextView titleText = dialog.findViewById(R.id.txt_title);
        TextView txt_dontShowme = dialog.findViewById(R.id.txt_dontShowme);
        FontHelper helper = new FontHelper(getActivity());
        helper.applySemiBoldFont(txt_dontShowme);
        helper.applySansRegularFont(messageText);
        helper.applySansRegularFont(titleText);
        dialog.findViewById(R.id.imgV_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_Showme).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent in = new Intent(getActivity(), Activity_RecommendedUsers.class);
                startActivity(in);
            }
        });
        txt_dontShowme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes first, then the prompt is turned off for all later launches.
                resetRecommendedUsersLaunch();
            }
        });
        dialog.show();
    }

    private void showRateUsDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_launch_rate_us);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout((int) ((getResources().getDisplayMetrics().widthPixels) * 0.8),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView messageText = dialog.findViewById(R.id.txt_msg);
        TextView titleText = dialog.findViewById(R.id.txt_title);
        TextView txt_dontShowme = dialog.findViewById(R.id.txt_dontShowme);
        FontHelper helper = new FontHelper(getActivity());
        helper.applySemiBoldFont(txt_dontShowme);
        helper.applySansRegularFont(messageText);
        helper.applySansRegularFont(titleText);
        dialog.findViewById(R.id.imgV_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_Showme).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent in = new Intent(Intent.ACTION_VIEW);
                // Opens the store listing through a market: URI, which needs an app on the device
                // that handles it.
                in.setData(Uri.parse("market://details?id=com.zentalor.android"));
                startActivity(in);
            }
        });
        txt_dontShowme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Turns off rate-us for all later launches and zeroes its counter.
                resetRateUsLaunch();
            }
        });
        dialog.show();
    }

    @Override
    public void onShareVia(String id, String title, String imagePath, String type) {
        String str_url = id;
        String[] str = str_url.split("/");

            final BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
                    .setCanonicalIdentifier(str[3])
                    .setTitle(title)
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setContentMetadata(new ContentMetadata().addCustomMetadata("board_id", str[4]).addCustomMetadata("image", title));

            // The same str_url goes under every platform key, so all platforms get the one URL.
            final LinkProperties linkProperties = new LinkProperties()
                    .setChannel("")
                    .setFeature("content sharing")
                    .setCampaign("podcasts")
                    .setStage("Android")
                    .addControlParameter("$android_url", str_url)
                    .addControlParameter("$desktop_url", str_url)
                    .addControlParameter("$ios_url", str_url)
                    .addControlParameter("$ipad_url", str_url);

            branchUniversalObject.generateShortUrl(getActivity(), linkProperties,
                    new Branch.BranchLinkCreateListener() {
                        @Override
                        public void onLinkCreate(String url, BranchError error) {
                            Log.e("shortURL", url+" ");
                        }
                    });

            ShareSheetStyle shareSheetStyle = new ShareSheetStyle(getActivity(), "Check this out!", "Listen " + title + " on Zentalor \n")
                    .setCopyUrlStyle(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                    .setMoreOptionStyle(ContextCompat.getDrawable(getActivity(), android.R.drawable.ic_menu_search), "Show more")
                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)
                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE)
                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.HANGOUT)
                    .setAsFullWidthStyle(true)
                    .setSharingTitle("Share With");

            branchUniversalObject.showShareSheet(getActivity(), linkProperties, shareSheetStyle, new Branch.BranchLinkShareListener() {
                        @Override
                        public void onShareLinkDialogLaunched() {

                        }
                        @Override
                        public void onShareLinkDialogDismissed() {
                            Log.e("shortURL", str_url + " = Dismissed");

                        }
                        @Override
                        public void onChannelSelected(String sharedLink) {

                        }
                        @Override
                        public void onLinkShareResponse(final String sharedLink, final String sharedChannel, BranchError error) {
                            Log.e("shortURL", str_url + " = Response");
                        }
                    });

    }

    /**
     * Sends the request through followSmartPlaylist, with intValue passed as a string. The access
     * token is re-read from the session on each call. Every path through both callbacks dismisses
     * loadingDialog.
     */
    private void postBoardAction(String id, int intValue) {
        accessToken = userSession.getUserData().get("access_token");
        apiService.followSmartPlaylist("No", "No", accessToken, id,
                String.valueOf(intValue)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call,
                    @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    JsonObject jsonObject = response.body();
                    // Java assertions are off by default on Android, so a null body is not stopped
                    // here and fails on the next line instead.
                    assert jsonObject != null;
                    // The status value is turned into text and compared with "true". Both outcomes
                    // show the server's message, so the comparison only picks between identical
                    // branches.
                    String status = jsonObject.get("status").getAsBoolean() + "";
                    if (status.equals("true")) {
                        String toastMsg = jsonObject.get("message").getAsString();
                        appUtils.showToast(toastMsg);
                    } else {
                        String toastMsg = jsonObject.get("message").getAsString();
                        appUtils.showToast(toastMsg);
                    }
                } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                    loadingDialog.dismiss();
                    appUtils.showToast("" + response.message());
                } else {
                    loadingDialog.dismiss();
                }
                // Runs after every branch above, so a response of any kind always ends with the
                // dialog dismissed.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                appUtils.showToast("" + t.getMessage());
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as postBoardAction, but sent through unfollowSmartPlaylist.
     */
    private void deleteBoardAction(String id, int intValue) {
        accessToken = userSession.getUserData().get("access_token");
        apiService.unfollowSmartPlaylist("No", "No", accessToken, id,
                String.valueOf(intValue)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call,
                    @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {

                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    String status = jsonObject.get("status").getAsBoolean() + "";
                    if (status.equals("true")) {
                        String toastMsg = jsonObject.get("message").getAsString();
                        appUtils.showToast(toastMsg);
                    } else {
                        String toastMsg = jsonObject.get("message").getAsString();
                        appUtils.showToast(toastMsg);
                    }
                } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                    loadingDialog.dismiss();
                    appUtils.showToast("" + response.message());
                } else {
                    loadingDialog.dismiss();
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                appUtils.showToast("" + t.getMessage());
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    private void playEpisode(PostDetails episode) {
        if (!episode.getDate().contains("https")) {

            episode.setDate(episode.getDate().replace("http", "http"));
        }

        Activity_Main mainActivity = Activity_Main.getInstance();
        if (mainActivity != null) {
            mainActivity.updateLayout(340);
        }
        // Playback globals are reset before the branch. pageSize stays 1 unless the same episode
        // is chosen again.
        AppState.visibleItemCount = 0;
        AppState.pageSize = 1;
        AppState.isFromQueue = 0;
        AppState.queuePosition = 0;
        AppState.bufferedSeconds = 0;
        AppState.durationSeconds = 0;

        databaseHelper.clearShows();
        // A null episode_id means no episode is stored yet. Otherwise the stored id is compared
        // with this episode's id.
        String lastOne = currentEpisodeSession.getEpisode().get("episode_id");
        if (lastOne == null) {
            AppState.pageSize = 1;
            AppState.selectedEpisodeIndex = episode.getPosition();

            String episode_name = episode.getName();
            String episode_id = String.valueOf(episode.getPosition());
            String show_tag = episode.getTag();
            String episode_comment = episode.getDescription();
            String episode_show_id = episode.getSlug();
            String description = episode.getDescription();
            String rssData = String.valueOf(episode.getIndex());
            String episodeLinkPath = String.valueOf(episode.getDate());
            String episodeDuration = String.valueOf(episode.getTitle());
            // The stored id is the episode's position, the show id its slug, the rss data its
            // index and the duration its title. The link path fills both the sixth and the last
            // slot. Progress is saved as 0 here, while the replace branch saves
            // AppState.progressPercent.
            currentEpisodeSession.saveEpisodeWithoutShareLink(episode_name, episode_id, description, episode_show_id, String.valueOf(rssData), episodeLinkPath, episodeDuration, "", "0", "", "0", "0", "0", "0", episodeLinkPath);

            AppState.scrollDelta = episode.getPosition();
            // This needs an attached activity, because getActivity() is used without a null check
            // in both branches.
            getActivity().findViewById(R.id.relativeLayout_playerBottom).setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(R.id.txt_episodeName_mini))
                    .setText(episode.getName());
            ((TextView) getActivity().findViewById(R.id.txt_show_name_mini))
                    .setText(episode.getSlug());
            // The play/pause button is hidden and the spinner shown. The click on
            // imgB_play_control then hands off to whatever listener the activity set on it.
            View miniPlayPause = getActivity().findViewById(R.id.imgB_playpause_mini);
            ((ImageButton) miniPlayPause).setVisibility(View.GONE);
            new ImageLoader(getContext(), episode.getDescription(), miniPlayPause);

            ProgressBar progressBar = (ProgressBar) getActivity().findViewById(R.id.progressB_playpause);
            progressBar.setVisibility(View.VISIBLE);
            AppState.enableSleepTimer = true;
            getActivity().findViewById(R.id.imgB_play_control).performClick();

        } else {
            // Ids are stored as String.valueOf(getPosition()), so the comparison uses the same
            // string form. Re-selecting the stored episode sets pageSize to 0, and a different one
            // is saved and sets it to 1.
            if (lastOne.equals(String.valueOf(episode.getPosition()))) {
                AppState.selectedEpisodeIndex = episode.getPosition();
                AppState.pageSize = 0;
            } else {
                // The store is cleared before saving, so no field of the previously stored episode
                // survives alongside the new one.
                currentEpisodeSession.clear();
                String episode_name = episode.getName();
                String episode_id = String.valueOf(episode.getPosition());
                String episode_show_id = episode.getSlug();
                String description = episode.getDescription();
                String rssData = String.valueOf(episode.getIndex());
                String episodeLinkPath = String.valueOf(episode.getDate());
                String episodeDuration = String.valueOf(episode.getTitle());
                boolean isFeaturedShow = false;
                if ("0".equals("true")) {
                    isFeaturedShow = true;
                } else {
                    isFeaturedShow = false;
                }
                String featuredShow = "0";
                if (isFeaturedShow) {
                    featuredShow = "1";
                } else {
                    featuredShow = "0";
                }

                currentEpisodeSession.saveEpisodeWithoutShareLink(episode_name, episode_id, description, episode_show_id, String.valueOf(rssData), episodeLinkPath, episodeDuration, "", String.valueOf(AppState.progressPercent), "", featuredShow, "0", "0", "0", episodeLinkPath);
                AppState.pageSize = 1;
            }

            AppState.scrollDelta = episode.getPosition();
            getActivity().findViewById(R.id.relativeLayout_playerBottom).setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(R.id.txt_episodeName_mini))
                    .setText(episode.getName());
            ((TextView) getActivity().findViewById(R.id.txt_show_name_mini))
                    .setText(episode.getSlug());
            View miniPlayPause = getActivity().findViewById(R.id.imgB_playpause_mini);
            ((ImageButton) miniPlayPause).setVisibility(View.GONE);
            new ImageLoader(getContext(), episode.getDescription(), miniPlayPause);

            ProgressBar progressBar = (ProgressBar) getActivity().findViewById(R.id.progressB_playpause);
            progressBar.setVisibility(View.VISIBLE);
            AppState.enableSleepTimer = true;
            getActivity().findViewById(R.id.imgB_play_control).performClick();

        }
    }

    private void loadFeed(String sinceId, String maxId) {
        // The token is reread from the session on every call, so a changed login is picked up.
        accessToken = userSession.getUserData().get("access_token");

        // The success callback does nothing. On failure the message is toasted, and concatenating
        // with "" turns a null message into the text null.
        apiService2.registerDevice("No", "No", accessToken, apiToken, sinceId, maxId, "android").enqueue(new retrofit2
                .Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                appUtils.showToast("" + throwable.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
            }

        });
    }

    /**
     * The image is stored as PNG under getFilesDir/network_image, which is created on first use. A
     * file with the same name is overwritten. Errors are only printed, so the caller cannot tell a
     * write failed.
     */
    private void saveImageToCache(Context context, Bitmap bitmapImage, String fileName) {
        // A failed download must not leave an empty file behind in the cache
        if (bitmapImage == null) {
            return;
        }
        File myFile;
        try {
            File dir = new File(context.getFilesDir() + "/network_image");
            if (!dir.exists())
                dir.mkdirs();
            myFile = new File(dir, fileName);
            FileOutputStream fos = new FileOutputStream(myFile);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Allow Tunewave to access Camera and Storage.");
        builder.setCancelable(false);

        // The positive button opens this app's details page in system settings, where permissions
        // are granted by hand. Cancel only closes the dialog, and setCancelable(false) stops back
        // or an outside tap from closing it.
        builder.setPositiveButton(
                "Allow Permission",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * A null context, a null array or an empty array all return true. Otherwise it returns false
     * at the first permission not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only grantResults[0] is checked. A denial, or an empty result when the request is
        // cancelled, marks all three permissions as requested.
        if (100 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("TAG", "Permission granted successfully");
            } else {
                PermissionPrefs.markPermissionRequested(getContext(), Manifest.permission.CAMERA);
                PermissionPrefs.markPermissionRequested(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                PermissionPrefs.markPermissionRequested(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onCastSessionAvailable() {
    }

    @Override
    public void onCastSessionUnavailable() {
    }

    class ShowAdapter extends
            RecyclerView.Adapter {

        private final Context context;
        private final List<Collection2> shows;
        String imageDir;
        /**
         * Screen size is read once, when the adapter is built, and this needs an attached
         * activity.
         */
        final DisplayMetrics metrics = new DisplayMetrics();
        final int screenHeight;
        final int screenWidth;
        File imageFile;

        private ShowAdapter(Context context, List<Collection2> shows, String imageDir) {
            this.context = context;
            this.shows = shows;
            this.imageDir = imageDir;

            Display display = getActivity().getWindowManager().getDefaultDisplay();

            display.getMetrics(metrics);

            screenHeight = metrics.heightPixels;

            screenWidth = metrics.widthPixels;
        }

        @Override
        public void onBindViewHolder(
                @NonNull RecyclerView.ViewHolder holder, int position) {

            // The cast holds because inflateViewHolder returns a ShowViewHolder for every
            // viewType.
            bindShow((ShowViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @NonNull
        public ShowAdapter.ShowViewHolder inflateViewHolder(
                @NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pod_pop_col_home, parent, false);
            return new ShowViewHolder(view);
        }

        public void bindShow(@NonNull ShowViewHolder holder, int adapterPosition) {

            Collection2 show = shows.get(adapterPosition);
            String showImageLink = show.getImage();
            final int showId = show.getId();
            String lastPatch = appUtils.getFileNameFromPath(showImageLink);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent openShow = new Intent(getActivity(), Activity_ShowsDetail.class);
                    openShow.putExtra("show_id", "" + showId);
                    openShow.putExtra("from", "discover");
                    openShow.putExtra("showImageLink", showImageLink);
                    startActivity(openShow);
                }
            });


            // The cache file name must match what LargeImageTask saves: for a path name x it is
            // network_image/x_other.png under getFilesDir. On a miss the download starts and
            // ImageLoader fills the thumbnail meanwhile, so later binds read the saved file
            // instead.
            imageFile = new File(getContext().getFilesDir() + "/network_image", lastPatch + "_other.png");
            if (!imageFile.exists()) {
                LargeImageTask fullImageTask = new LargeImageTask();
                fullImageTask.execute(new String[]{showImageLink, lastPatch});

                new ImageLoader(context, showImageLink, holder.thumbnail, "250", "250", 0, 3);
            } else {
                Bitmap myBitmap = appUtils.loadNetworkImage(getContext(), lastPatch + "_other.png");
                holder.thumbnail.setImageBitmap(myBitmap);
            }
        }

        @Override
        public int getItemCount() {
            return shows.size();
        }

        class ShowViewHolder extends RecyclerView.ViewHolder {

            LinearLayout container;
            RoundedImageView thumbnail;

            ShowViewHolder(View itemView) {
                super(itemView);
                thumbnail = (RoundedImageView) itemView.findViewById(R.id.roundImg_common);
                container = (LinearLayout) itemView.findViewById(R.id.linear_card_common);
            }
        }
    }

    class EpisodeDownloadTask extends AsyncTask {
        int downloadStatus = 0;
        HttpURLConnection uc;

        EpisodeDownloadTask() {
            // The loading dialog opens when the task is constructed, before execute.
            // onDownloadResult dismisses it in every branch.
            loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objectArray) {
            return resolveRedirects((PostDetails[]) objectArray);
        }

        @Override
        protected void onPostExecute(Object episodeObj) {
            onDownloadResult((PostDetails) episodeObj);
        }

        protected PostDetails resolveRedirects(PostDetails... episodeArr) {
            try {
                if (!episodeArr[0].getDate().contains("https")) {
                    episodeArr[0].setDate(episodeArr[0].getDate().replace("http", "http"));
                }
                URL url = new URL(episodeArr[0].getDate());
                uc = (HttpURLConnection) url.openConnection();
                uc.setRequestMethod("GET");
                // Redirect following is turned off for uc only.
                uc.setInstanceFollowRedirects(false);
                uc.setDoInput(true);
                uc.connect();
                // Redirects are followed by hand for at most three hops. Only 301, 302, 303 and
                // 307 count as redirects here. Any other code, or a fourth redirect, falls through
                // to the status check below.
                if (uc.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || uc.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || uc.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER || uc.getResponseCode() == 307) {
                    url = new URL(uc.getHeaderField("Location"));
                    uc = (HttpURLConnection) url.openConnection();
                    uc.setRequestMethod("GET");
                    uc.connect();
                    if (uc.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || uc.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || uc.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER || uc.getResponseCode() == 307) {
                        url = new URL(uc.getHeaderField("Location"));
                        uc = (HttpURLConnection) url.openConnection();
                        uc.setRequestMethod("GET");
                        uc.connect();
                        if (uc.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || uc.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || uc.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER || uc.getResponseCode() == 307) {
                            url = new URL(uc.getHeaderField("Location"));
                            uc = (HttpURLConnection) url.openConnection();
                            uc.setRequestMethod("GET");
                            uc.connect();
                        }
                    }
                }
                // downloadStatus is 1 for 200 and -1 for 404. It is 0 for every other code and for
                // an IOException, and onDownloadResult picks its toast from this value.
                if (uc.getResponseCode() == 200) {
                    downloadStatus = 1;
                } else if (uc.getResponseCode() == 404) {
                    downloadStatus = -1;
                } else {
                    Log.d("Donload", "Episode Download " + uc.getResponseCode());
                    downloadStatus = 0;
                }
            } catch (IOException e) {
                Log.d("Donload", "Episode11 Download " + e.getMessage());
                e.printStackTrace();
                downloadStatus = 0;
            }
            // The same episode object is returned whatever happened, so onPostExecute always runs
            // and reads the outcome from downloadStatus rather than from the return value.
            return episodeArr[0];
        }

        protected void onDownloadResult(PostDetails episode) {
            if (downloadStatus == 1) {
                appUtils.showToast(getResources().getString(R.string.episode_will_be_downloaded));
                appUtils.addToDownloadQueue(episode);
            } else if (downloadStatus == -1) {
                appUtils.showToast(getString(R.string.str_episode_download_error_notFound));
            } else {
                appUtils.showToast(getString(R.string.str_episode_download_error));
            }
            loadingDialog.dismiss();
        }

    }

    public interface FeedCallback {
        void update(int first, int second);

        void refresh();
    }

    /**
     * This adapter binds premium episode rows, and each row's price, cart or download state
     * decides which controls are visible. It reads the fragment's appUtils, userSession,
     * databaseHelper and feedType, so it only works as an inner class of an attached fragment.
     */
    public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {
        private Context context;
        private ArrayList<EpisodeItem> episodes;

        CustomProgressDialog purchaseProgressDialog;


        public EpisodeAdapter(Context context, ArrayList<EpisodeItem> episodes) {
            this.context = context;
            this.episodes = episodes;
            purchaseProgressDialog = new CustomProgressDialog(context);
        }

        @NonNull
        @Override
        public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_premium_episodes_home, parent, false);

            return new EpisodeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EpisodeViewHolder holder, final int position) {
            // This first price text uses the user's market currency with no space. The unpurchased
            // branch below overwrites it with the episode's own selling currency and a space.
            final String price = episodes.get(position).getSellingPrice();
            holder.titleText.setText(episodes.get(position).getTitle());
            holder.priceButton.setText(appUtils.formatCurrencySymbol(userSession.getCurrencyMarketName()) + price);
            holder.durationText.setText(episodes.get(position).getShowTitle());
            // Glide loads the 200x200 variant of the episode image into the logo view.
            Glide.with(context).load(episodes.get(position).getImage() + "?w=200&h=200").into(holder.showLogo);
            // The intent is built on every bind, and its extras are added only when the row is
            // clicked.
            final Intent premiumIntent = new Intent(Fragment_Network.this.getActivity().getApplicationContext(), Premium_EpisodeDetailsActivity.class);

            holder.episodeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One clickEnabled flag is shared by every row and by the price button, so a
                    // tap anywhere blocks taps on all rows until enableClickAfterDelay turns it
                    // back on. Opening the same screen twice from a double tap is prevented this
                    // way.
                    if (clickEnabled) {
                        clickEnabled = false;
                        premiumIntent.putExtra("episodeId", episodes.get(position).getId());
                        premiumIntent.putExtra("is_premium", true);
                        premiumIntent.putExtra("episodeImageLink", episodes.get(position).getImage());
                        // The result comes back to this fragment with request code 200.
                        Fragment_Network.this.startActivityForResult(premiumIntent, 200);
                        enableClickAfterDelay();
                    }
                }
            });

            // A download count above zero means the episode is already stored. The row then shows
            // the play icon and hides pricing whatever the purchase state. Otherwise the purchase
            // value picks one of three layouts.
            if (!(databaseHelper.getDownloadCountByEpisodeId(episodes.get(position).getId()) > 0)) {

                holder.downloadButton.setImageDrawable(Fragment_Network.this.getResources().getDrawable(R.drawable.icon_download_144));

                // Only "yes" and "no" are matched here. Any other value, "free" included, falls
                // through to the Free layout. A null purchase value throws NullPointerException.
                if (episodes.get(position).getPurchase().equals("yes")) {

                    // This static default is overwritten on every bind, so it holds the type of
                    // whichever row was bound last, not of the visible or clicked one.
                    EpisodeSession.defaultEpisodeType = "Premium";
                    Boolean isThere = false;
                    // This is a linear scan of the shared download queue. A match means the
                    // episode is queued but not yet stored, so only the spinner is shown.
                    for (int ii = 0; ii < DownloadService.downloadQueue.size(); ii++) {
                        if (DownloadService.downloadQueue.get(ii).getEpisodeId() == episodes.get(position).getId()) {
                            isThere = true;
                            break;
                        }
                    }
                    if (isThere) {
                        holder.priceButton.setVisibility(View.GONE);
                        holder.pricePanel.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.GONE);
                        holder.downloadingIndicator.setVisibility(View.VISIBLE);
                    } else {
                        holder.priceButton.setVisibility(View.GONE);
                        holder.pricePanel.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.VISIBLE);
                        holder.downloadingIndicator.setVisibility(View.GONE);
                    }
                } else if (episodes.get(position).getPurchase().equals("no")) {


                    EpisodeSession.defaultEpisodeType = "Premium";
                    holder.priceButton.setText(appUtils.formatCurrencySymbol(userSession.getCurrencyMarketName()) + price);
                    holder.downloadButton.setVisibility(View.GONE);
                    // The cart check compares against "Yes" with a capital Y, unlike the purchase
                    // values. If the episode is selected or already in a cart, the price panel
                    // replaces the button.
                    if (!(episodes.get(position).getSelected()) && !(episodes.get(position).getDoesExistInCarts().equals("Yes"))) {
                        holder.priceButton.setText(appUtils.formatCurrencySymbol(episodes.get(position).getSellingCurrency()) + " " + episodes.get(position).getSellingPrice());
                        holder.priceButton.setVisibility(View.VISIBLE);
                        holder.pricePanel.setVisibility(View.GONE);
                        holder.downloadButton.setVisibility(View.GONE);
                    } else {
                        holder.priceLabel.setText(appUtils.formatCurrencySymbol(episodes.get(position).getSellingCurrency()) + " " + episodes.get(position).getSellingPrice());
                        holder.priceButton.setVisibility(View.INVISIBLE);
                        holder.pricePanel.setVisibility(View.VISIBLE);
                        // Selected is cleared once it has been drawn. A later rebind then shows
                        // the panel only if the cart flag still says "Yes".
                        episodes.get(position).setSelected(false);

                    }

                } else {

                    EpisodeSession.defaultEpisodeType = "Freemium";
                    holder.priceButton.setText("Free");
                    holder.priceButton.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.priceButton.setBackgroundResource(R.drawable.premium_price_roundbtn_free);
                    holder.priceButton.setVisibility(View.VISIBLE);
                    holder.pricePanel.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.GONE);

                }

            } else {
                holder.priceButton.setVisibility(View.GONE);
                holder.pricePanel.setVisibility(View.GONE);
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.downloadingIndicator.setVisibility(View.GONE);
                holder.downloadButton.setImageDrawable(Fragment_Network.this.getResources().getDrawable(R.drawable.play_circular));
            }
            final EpisodeItem episodeItem = episodes.get(position);
            final int episodeId = episodeItem.getId();
            final int showId = episodeItem.getShowId();
            // The return value is discarded here, and the show image plays no part in this row.
            episodeItem.getShowImage();
            final String audioDuration = episodeItem.getDuration();
            final String createdDate = episodeItem.getCreatedDate();
            final String episodeTitle = episodeItem.getTitle();
            final String episodeImageUrl = episodeItem.getImage();
            final String showTitle = episodeItem.getShowTitle();

            // The details are built once per bind and captured by the download listener, so a
            // click uses the values from bind time.
            final PostDetails episodeDetails = new PostDetails(episodeId, showId, episodeTitle, "audio_url",
                    showTitle, episodeImageUrl, audioDuration, "1", 0, 0, 0, createdDate, Boolean.valueOf(true));
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Permissions are only requested on API 23 and up, so below that a tap without
                    // permissions does nothing. The dialog appears only when camera, read and
                    // write are all permanently denied. Any one still askable triggers a normal
                    // request with code 100.
                    if (!hasPermissions(Fragment_Network.this.getContext(), Activity_ShowsDetail.REQUIRED_PERMISSIONS)) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean camera = PermissionPrefs.isPermissionDeniedPermanently(Fragment_Network.this.getActivity(), Manifest.permission.CAMERA);
                            boolean readDisk = PermissionPrefs.isPermissionDeniedPermanently(Fragment_Network.this.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                            boolean writeDisk = PermissionPrefs.isPermissionDeniedPermanently(Fragment_Network.this.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            if (camera && readDisk && writeDisk) {
                                showPermissionDialog();
                            } else {
                                Fragment_Network.this.requestPermissions(Activity_ShowsDetail.REQUIRED_PERMISSIONS, 100);
                            }
                        }
                    } else {

                        // The download count is read again at click time because a download may
                        // have finished or started since the row was bound. Zero queues the
                        // episode and swaps the button for the spinner. Above zero plays the local
                        // copy.
                        if (!((databaseHelper.getDownloadCountByEpisodeId(episodes.get(position).getId())) > 0)) {
                            holder.downloadButton.setVisibility(View.GONE);
                            holder.downloadingIndicator.setVisibility(View.VISIBLE);
                            appUtils.markAndQueueEpisode(accessToken, episodeDetails, apiService);
                        } else {

                            // The player is paused only when bound and active, so playerService is
                            // never touched while it is unbound.
                            if (Activity_Main.isPlayerBound() && Activity_Main.isPlayerActive) {
                                Activity_Main.playerService.getPlayback().pause();
                            }
                            AppState.enableSleepTimer = true;
                            playEpisode(episodeDetails);
                        }
                    }
                }

            });

            holder.priceButton.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View v) {

                    if (clickEnabled) {
                        clickEnabled = false;
                        // Purchase value "free" goes straight to startPurchase as an "Episode".
                        // Every other value reaching this button goes to the landing screen or to
                        // the cart/buy menu.
                        if (episodes.get(position).getPurchase().equals("free")) {
                            startPurchase(context, purchaseProgressDialog, accessToken, episodes.get(position).getId(), "Episode");
                        } else {
                            // Feed type "11" sends the user to the landing flow instead of
                            // offering purchase options. A null feedType throws
                            // NullPointerException.
                            if (feedType.equals("11")) {
                                final Intent landing = new Intent(context, Activity_Landing.class);
                                landing.putExtra("isInnerFlow", true);
                                Fragment_Network.this.startActivity(landing);
                            } else {
                                optionsMenu = new PowerMenu.Builder(getActivity())
                                        .addItem(new PowerMenuItem("Add to Cart", false))
                                        .addItem(new PowerMenuItem("Buy Now", false))
                                        .setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT)
                                        .setWidth(400)
                                        .setMenuRadius(20f)
                                        .setMenuShadow(10f)
                                        .setTextColor(ContextCompat.getColor(getActivity(), R.color.primary_text))
                                        .setTextSize(17)
                                        .setTextTypeface(Typeface.create("nunito_semi_bold", Typeface.NORMAL))
                                        .setMenuColor(-1)
                                        .setShowBackground(false)
                                        .setDivider(getResources().getDrawable(R.drawable.divider_horizontal_bg, null))
                                        .setDividerHeight(1)
                                        .setSelectedTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary))
                                        .setOnMenuItemClickListener(new OnMenuItemClickListener<PowerMenuItem>() {
                                            @Override
                                            public void onItemClick(int index, PowerMenuItem item) {
                                                optionsMenu.setSelectedPosition(index);
                                                optionsMenu.dismiss();
                                                // The menu items are matched by their title text, so
                                                // these strings must match the items added above.
                                                if (item.getTitle().equals("Add to Cart")) {
                                                    cartManager.addToCart(episodeId, "episode");
                                                } else if (item.getTitle().equals("Buy Now")) {
                                                    // The id is turned into a string and parsed back,
                                                    // which yields the same int.
                                                    PaymentHelper.launchPaymentStatus(accessToken, getActivity(), Integer.parseInt("" + episodes.get(position).getId()), "Episode");
                                                }
                                            }
                                        }).build();
                                optionsMenu.showAsDropDown(v, -370, 0);
                            }
                        }
                        enableClickAfterDelay();
                    }

                }
            });

            holder.pricePanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel click adds to the cart directly, without the clickEnabled guard,
                    // so repeated taps each call addToCart.
                    cartManager.addToCart(episodeId, "episode");
                }
            });

        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }


        /**
         * The holder looks up all row views once, so binds reuse them instead of searching the
         * layout each time.
         */
        public class EpisodeViewHolder extends RecyclerView.ViewHolder {
            final TextView titleText;
            final Button priceButton;
            final TextView durationText;
            final ImageView downloadButton;
            final ProgressBar downloadingIndicator;
            final ImageView showLogo;
            final ConstraintLayout episodeLayout;
            final LinearLayout pricePanel;
            final TextView priceLabel;
            final View priceDivider;
            final ImageView priceIcon;

            public EpisodeViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.txt_episodeName);
                durationText = (TextView) itemView.findViewById(R.id.txt_time);
                priceButton = (Button) itemView.findViewById(R.id.btn_price);
                downloadButton = (ImageView) itemView.findViewById(R.id.btn_download);
                downloadingIndicator = (ProgressBar) itemView.findViewById(R.id.downloading_indicator);
                showLogo = (ImageView) itemView.findViewById(R.id.imgV_showLogo);
                episodeLayout = (ConstraintLayout) itemView.findViewById(R.id.constarin_gotoepisode);
                pricePanel = (LinearLayout) itemView.findViewById(R.id.rv_price);
                priceLabel = (TextView) itemView.findViewById(R.id.tv_price);
                priceDivider = itemView.findViewById(R.id.v_price);
                priceIcon = (ImageView) itemView.findViewById(R.id.im_price);
            }
        }


    }

    /**
     * Shows a mixed list of feed objects. Each view type number is tied to one item class in
     * onBindViewHolder and one layout and holder class in onCreateViewHolder. Both switches must
     * change together.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;
        private Context context;

        private List<Object> items;

        /**
         * Building an adapter overwrites the fragment's own feedOrientation and adEnabled, so the last
         * adapter created decides them for the whole fragment.
         */
        Feedadapter(List<Object> dataLists, Orientation feedOrientation, boolean adEnabled, String source) {
            items = dataLists;
            Fragment_Network.this.feedOrientation = feedOrientation;
            Fragment_Network.this.adEnabled = adEnabled;

        }

        public Feedadapter(Context context, List<Object> items) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        /**
         * The instanceof checks run in order, so an item matching two listed types gets the
         * earlier code. Known types map to 1 to 6 and 10 to 16. Any other item falls back by
         * position: 0 to 20 give 8, 21 to 32 give 9, and later ones give 20. For example, an
         * unlisted item at position 25 gets 9.
         */
        @Override
        public int getItemViewType(int position) {
            if (items.get(position) instanceof BannerItem) {
                return 1;
            } else if (items.get(position) instanceof UserActivityModel) {
                return 2;
            } else if (items.get(position) instanceof ActivityItem) {
                return 3;
            } else if (items.get(position) instanceof NotificationItem) {
                return 4;
            } else if (items.get(position) instanceof SubscribeShowItem) {
                return 5;
            } else if (items.get(position) instanceof FollowBoardItem) {
                return 6;
            } else if (items.get(position) instanceof FollowSmartlistItem) {
                return 10;
            } else if (items.get(position) instanceof NewEpisodePostItem) {
                return 11;
            } else if (items.get(position) instanceof NewShowPostItem) {
                return 12;
            } else if (items.get(position) instanceof NewCollectionPostItem) {
                return 13;
            } else if (items.get(position) instanceof NewPlaylistPostItem) {
                return 14;
            } else if (items.get(position) instanceof NewSmartPlaylistPostItem) {
                return 15;
            } else if (items.get(position) instanceof FeedItemHolder16) {
                return 16;
            } else if (position <= 20) {
                return 8;
            } else if (position <= 32) {
                return 9;
            } else {
                return 20;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The element at position must be the class listed for its view type, or the cast
            // throws ClassCastException. A holder whose type has no case here is left unbound.
            switch (holder.getItemViewType()) {

                case 1: {

                    BannerItem item = (BannerItem) items.get(position);
                    ((FeedViewHolder) holder).bindFeedItem(item);
                    break;
                }

                case 2: {

                    com.zentalor.android.feeditems.UserActivityModel item = (com.zentalor.android.feeditems.UserActivityModel) items.get(position);
                    ((FeedViewHolder) holder).bind(item);
                    break;
                }

                case 3: {

                    // Type 3 is the only case bound to user_follow_holder1. onCreateViewHolder
                    // must keep creating that holder for type 3 or this cast fails.
                    com.zentalor.android.feeditems.ActivityItem item = (com.zentalor.android.feeditems.ActivityItem) items.get(
                            position);
                    ((user_follow_holder1) holder).bindItem(item);
                    break;
                }

                case 4: {

                    // Type 4 is bound to show_update_holder, matching what onCreateViewHolder
                    // builds for it.
                    com.zentalor.android.feeditems.NotificationItem item = (com.zentalor.android.feeditems.NotificationItem) items.get(position);

                    ((show_update_holder) holder).bind(item);
                    break;
                }

                case 5: {

                    SubscribeShowItem item = (SubscribeShowItem) items.get(position);
                    ((FeedViewHolder) holder).bind(item);
                    break;
                }

                case 6: {

                    FollowBoardItem item = (FollowBoardItem) items.get(position);
                    ((FeedViewHolder) holder).bindFeed(item);
                    break;
                }

                case 10: {

                    // Types 10 and 14 both go through bindPlaylist, but with different item
                    // classes.
                    com.zentalor.android.feeditems.FollowSmartlistItem item = (com.zentalor.android.feeditems.FollowSmartlistItem) items.get(
                            position);
                    ((FeedViewHolder) holder).bindPlaylist(item);
                    break;
                }

                case 11: {

                    NewEpisodePostItem item = (NewEpisodePostItem) items.get(position);
                    ((FeedViewHolder) holder).bindFeedItem(item);
                    break;
                }

                case 12: {

                    NewShowPostItem item = (NewShowPostItem) items.get(position);
                    ((FeedViewHolder) holder).bind(item);
                    break;
                }

                case 13: {

                    NewCollectionPostItem item = (NewCollectionPostItem) items.get(position);
                    ((FeedViewHolder) holder).bindCollection(item);
                    break;
                }

                case 14: {

                    NewPlaylistPostItem item = (NewPlaylistPostItem) items.get(position);
                    ((FeedViewHolder) holder).bindPlaylist(item);
                    break;
                }

                case 15: {
                    NewSmartPlaylistPostItem item = (NewSmartPlaylistPostItem) items.get(position);
                    ((FeedViewHolder) holder).bindFeedItem(item);
                    break;
                }

                case 16: {

                    // Type 16 uses the same FeedViewHolder class as most types, but it is built on
                    // the feed_individual_post layout.
                    FeedItemHolder16 item = (FeedItemHolder16) items.get(position);
                    ((FeedViewHolder) holder).bind(item);
                    break;
                }
            }
        }

        /**
         * Gives one row per element of items, so every element needs a view type that both
         * switches handle.
         */
        @Override
        public int getItemCount() {

            return items.size();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            View v;

            // context and inflater are taken again from the parent on every create, so they always
            // match the RecyclerView being filled.
            switch (viewType) {

                // Types 1, 2, 5, 6 and 10 to 15 share feed_playlist_item_new and FeedViewHolder,
                // so their binds must only use views in that layout.
                case 1: {

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);
                }

                case 2:

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);

                case 3:

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    // Type 3 gets its own layout and holder class.
                    v = inflater.inflate(R.layout.layout_user_follow_new_design, viewGroup, false);
                    return new user_follow_holder1(v, viewType);

                case 4:

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    // Type 4 gets its own layout and holder class.
                    v = inflater.inflate(R.layout.layout_show_update_new, viewGroup, false);
                    return new show_update_holder(v, viewType);

                case 5:

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);

                case 6:

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);

                case 10: {
                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);
                }

                case 11:
                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);

                case 12:

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);

                case 13: {
                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);
                }

                case 14: {

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);
                }

                case 15: {

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    v = inflater.inflate(R.layout.feed_playlist_item_new, viewGroup, false);
                    return new FeedViewHolder(v, viewType);
                }

                case 16: {

                    context = viewGroup.getContext();
                    inflater = LayoutInflater.from(context);
                    // Only type 16 uses feed_individual_post.
                    v = inflater.inflate(R.layout.feed_individual_post, viewGroup, false);
                    return new FeedViewHolder(v, viewType);
                }

                // Types 7 to 9, and any other number, fall through to null here.
                default:
                    return null;
            }
        }

        class board_follow_holder1 extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.appbar)
            ImageView appbar;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;

            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            protected board_follow_holder1() {

                super(null);
            }
        }

        /**
         * Uses appbar_feed and imgV_showLogo where board_follow_holder1 uses appbar and
         * imgV_playlistLogo, so it needs a layout with those ids.
         */
        class subscribe_show_holder extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.appbar_feed)
            ImageView appbar_feed;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            @BindView(R.id.txt_showName)
            TextView txt_showName;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;

            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;

            protected subscribe_show_holder() {

                super(null);
            }
        }

        class smart_playlist_follow_holder extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.appbar)
            ImageView appbar;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;

            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            protected smart_playlist_follow_holder() {

                super(null);
            }
        }

        /**
         * Unlike the other two recom holders, it also binds linear_layout_recommended_user, typed
         * as TextView. The view under that id must be a TextView.
         */
        class recom_user_holder extends RecyclerView.ViewHolder {

            @BindView(R.id.titleTV)
            TextView titleTV;

            @BindView(R.id.moreTV)
            TextView moreTV;

            @BindView(R.id.recyclerView)
            RecyclerView recyclerView;

            @BindView(R.id.linear_layout_recommended_user)
            TextView linear_layout_recommended_user;

            protected recom_user_holder() {

                super(null);
            }
        }

        /**
         * recom_show_holder and recom_board_holder bind the same three ids, so one layout shape
         * can serve both.
         */
        class recom_show_holder extends RecyclerView.ViewHolder {

            @BindView(R.id.titleTV)
            TextView titleTV;

            @BindView(R.id.moreTV)
            TextView moreTV;

            @BindView(R.id.recyclerView)
            RecyclerView recyclerView;

            protected recom_show_holder() {

                super(null);
            }
        }

        class recom_board_holder extends RecyclerView.ViewHolder {

            @BindView(R.id.titleTV)
            TextView titleTV;

            @BindView(R.id.moreTV)
            TextView moreTV;

            @BindView(R.id.recyclerView)
            RecyclerView recyclerView;

            protected recom_board_holder() {

                super(null);
            }
        }

    class  show_update_holder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_showUpdate)
        TextView txt_showUpdate;

        @BindView(R.id.txt_showName)
        TextView txt_showName;

        @BindView(R.id.txt_timePosted)
        TextView txt_timePosted;

        @BindView(R.id.txt_showMessage)
        TextView txt_showMessage;

        @BindView(R.id.txt_showEpisode)
        TextView txt_showEpisode;

        final ImageButton moreButton;
        final LinearLayout thirdLineLayout;
        final RelativeLayout updateLayout;
        final CardView cardView;
        final View markerView;

        show_update_holder(View itemView, int viewType) {
            super(itemView);
            // ButterKnife fills the @BindView fields. The fields without the annotation are looked
            // up by hand below.
            ButterKnife.bind(this, itemView);
            markerView = itemView.findViewById(R.id.view_marker);
            cardView = itemView.findViewById(R.id.cardView_default);
            moreButton = itemView.findViewById(R.id.imgB_moreOptions);
            thirdLineLayout = itemView.findViewById(R.id.linear_thirdline);
            updateLayout = itemView.findViewById(R.id.relative_showUpdate);
        }

        /**
         * Every string getter used here must return non-null, because isEmpty() is called on it
         * directly. An empty value hides its view with GONE, so the row collapses instead of
         * leaving a blank gap.
         */
        void bind(NotificationItem item) {

            // The marker shows only when the count is exactly 1. Any other count, including 0 or
            // 2, uses INVISIBLE, which keeps the marker's space in the layout so the rest of the
            // row does not shift.
            if (item.getCount() == 1){
                markerView.setVisibility(View.VISIBLE);
            }else{
                markerView.setVisibility(View.INVISIBLE);
            }

            // The id string is the value that fills the time-posted view.
            if(!item.getId().isEmpty()) {
                txt_timePosted.setVisibility(View.VISIBLE);
                txt_timePosted.setText(item.getId());
                fontHelper.applySansRegularFont(txt_timePosted);
            } else {
                txt_timePosted.setVisibility(View.GONE);
            }

            if(!item.getType().isEmpty()) {
                txt_showUpdate.setVisibility(View.VISIBLE);
                txt_showUpdate.setText(item.getType());
                fontHelper.applySemiBoldFont(txt_showUpdate);
            } else {
                txt_showUpdate.setVisibility(View.GONE);
            }

            if(!item.getTitle().isEmpty()) {
                txt_showName.setVisibility(View.VISIBLE);
                txt_showName.setText(item.getTitle());
                fontHelper.applySemiBoldFont(txt_showName);
            } else {
                txt_showName.setVisibility(View.GONE);
            }

            if(!item.getName().isEmpty()) {
                txt_showMessage.setVisibility(View.VISIBLE);
                txt_showMessage.setText(item.getName());
                fontHelper.applySansRegularFont(txt_showMessage);

            } else {
                txt_showMessage.setVisibility(View.GONE);
            }

            if(!item.getDescription().isEmpty()) {
                txt_showEpisode.setVisibility(View.VISIBLE);
                txt_showEpisode.setText(item.getDescription());
                fontHelper.applySansRegularFont(txt_showEpisode);
            } else {
                txt_showEpisode.setVisibility(View.GONE);
            }

            updateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(getContext())) {
                        Intent intentFeed = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        intentFeed.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        // The episode id passed on comes from getShowName(), not from
                        // getEpisodeId().
                        intentFeed.putExtra("episodeId",String.valueOf(item.getShowName()));
                        intentFeed.putExtra("calledByComment",false);
                        intentFeed.putExtra("episodeImageLink",item.getPosition());
                        startActivity(intentFeed);
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }

                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This menu offers item ids 6 and 5, and the switch below keys on those ids.
                    PopupMenu contextMenu = new PopupMenu(getActivity(), moreButton);
                    contextMenu.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);
                    contextMenu.getMenu().add(0, 5, 0, R.string.menuItemAddToQueue);
                    contextMenu.show();
                    Intent intentFeed = new Intent(getActivity(), Activity_EpisodeDetail.class);


                    contextMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item2) {

                            // Returning false leaves the click unconsumed, whichever case ran.
                            switch (item2.getItemId()) {

                                case 1:
                                    if (AppHelper.isNetworkConnected(getActivity())) {
                                        intentFeed.putExtra("CALLED_FROM_BOARDS_ACTIVITY",false);
                                        intentFeed.putExtra("episodeId",String.valueOf(item.getShowName()));
                                        intentFeed.putExtra("calledByComment",false);
                                        intentFeed.putExtra("from","feed");
                                        intentFeed.putExtra("episodeImageLink","");
                                        startActivity(intentFeed);
                                    } else {
                                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;

                                case 6:
                                    if (AppHelper.isNetworkConnected(getActivity())) {
                                        // A null comment count blocks both the board and queue
                                        // actions and shows the audio-file error instead.
                                        if (item.getCommentCount() != null) {
                                            Intent episodeIntent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                            // getShowName() must hold a decimal integer, or
                                            // Integer.valueOf throws and the click is aborted.
                                            episodeIntent.putExtra("episodeID",Integer.valueOf(item.getShowName()));
                                            episodeIntent.putExtra("caller","fromEpisode");
                                            startActivity(episodeIntent);
                                        } else {
                                            appUtils.showToast(getString(R.string.str_audio_file_error));
                                        }
                                    } else {
                                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    }

                                    break;

                                case 5:
                                    if (AppHelper.isNetworkConnected(getActivity())) {
                                        if (item.getCommentCount() != null) {
                                            appUtils.queueEpisode(""+item.getShowName(), loadingDialog, userSession, appUtils, apiService);
                                        } else {
                                            appUtils.showToast(getString(R.string.str_audio_file_error));
                                        }
                                    } else {
                                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
                                case 7:
                                    // requireNonNull throws if the fragment has been detached from
                                    // its activity by the time the item is tapped.
                                    if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                                        // isSeries is "1" only when the episode-image string
                                        // equals exactly "true". Any other string gives "0", and a
                                        // null string throws.
                                        String isSeries = item.getEpisodeImage().equals("true") ? "1" : "0";
                                        // getShowName, getEpisodeId, getShowId and getAudio must
                                        // all parse as int. A non-numeric value throws
                                        // NumberFormatException before any download starts.
                                        PostDetails postDetails = new PostDetails(Integer.parseInt(item.getShowName()),Integer.parseInt(item.getEpisodeId()),item.getDescription(),item.getCommentCount(),item.getTitle(),item.getPosition(),item.getDuration(),isSeries,0,Integer.parseInt(item.getShowId()),Integer.parseInt(item.getAudio()),item.getType());
                                        // The download starts only when the built PostDetails has
                                        // a date. Otherwise the audio-file error is shown.
                                        if(postDetails.getDate()!=null) {
                                            new EpisodeDownloadTask().execute(new PostDetails[]{postDetails});
                                        } else {
                                            appUtils.showToast(getString(R.string.str_audio_file_error));
                                        }
                                    } else {
                                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;

                                case 8:
                                    if (AppHelper.isNetworkConnected(getContext())) {
                                        Intent showIntent = new Intent(getActivity(), Activity_ShowsDetail.class);
                                        showIntent.putExtra("show_id", String.valueOf(item.getEpisodeId()));
                                        showIntent.putExtra("from", "feed");
                                        startActivity(showIntent);
                                    } else {
                                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
                            }
                            return false;
                        }
                    });
                    contextMenu.show();
                }
            });


        }
    }

    /**
     * Holds up to seven avatar views, bound in order from imgV_userPic through imgV_userPic6.
     */
    class  user_follow_holder1 extends RecyclerView.ViewHolder {

        final View activityBadge;
        final CircleImageView avatarFirst;
        final CircleImageView avatarSecond;
        final CircleImageView avatarThird;
        final CircleImageView avatarFourth;
        final CircleImageView avatarFifth;
        final CircleImageView avatarSixth;
        final CircleImageView avatarSeventh;
        final LinearLayout cardLayout;

        @BindView(R.id.txt_userActMessage)
        TextView txt_userActMessage;

        @BindView(R.id.txt_userName)
        TextView txt_userName;

        @BindView(R.id.txt_timePosted)
        TextView txt_timePosted;

        user_follow_holder1(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // No checked-in binder exists for this holder, so the three text views are looked up here.
            txt_userActMessage = itemView.findViewById(R.id.txt_userActMessage);
            txt_userName = itemView.findViewById(R.id.txt_userName);
            txt_timePosted = itemView.findViewById(R.id.txt_timePosted);
            // The view with id cardView_default must be a LinearLayout in this layout, since the
            // generic findViewById result is cast to the field's type on assignment.
            cardLayout = itemView.findViewById(R.id.cardView_default);
            activityBadge = itemView.findViewById(R.id.view_marker);
            avatarFirst = itemView.findViewById(R.id.imgV_userPic);
            avatarSecond = itemView.findViewById(R.id.imgV_userPic1);
            avatarThird = itemView.findViewById(R.id.imgV_userPic2);
            avatarFourth = itemView.findViewById(R.id.imgV_userPic3);
            avatarFifth = itemView.findViewById(R.id.imgV_userPic4);
            avatarSixth = itemView.findViewById(R.id.imgV_userPic5);
            avatarSeventh = itemView.findViewById(R.id.imgV_userPic6);
        }

            public user_follow_holder1(View v) {
                super(v);
                activityBadge = v.findViewById(R.id.activity_badge);
                cardLayout = v.findViewById(R.id.activity_di_root);
                avatarFirst = v.findViewById(R.id.avatar1);
                avatarSecond = v.findViewById(R.id.avatar2);
                avatarThird = v.findViewById(R.id.avatar3);
                avatarFourth = v.findViewById(R.id.avatar4);
                avatarFifth = v.findViewById(R.id.avatar5);
                avatarSixth = v.findViewById(R.id.avatar6);
                // avatarSeventh is bound to the avatar4_more view and serves as the "more" entry
                // when there are over five users.
                avatarSeventh = v.findViewById(R.id.avatar4_more);
                ButterKnife.bind(this, v);


            }

            /**
             * Resets every view and listener from item. The getters used here must return non-null
             * strings, since isEmpty, split and contains are called on them directly.
             */
            void bindItem(final ActivityItem item) {

                // getShareUrl() must not be null. An empty string hides the avatar and starts no
                // download.
                if (!item.getShareUrl().isEmpty()) {
                    avatarFirst.setVisibility(View.VISIBLE);
                    String shareUrl = item.getShareUrl();

                    String userImageName = appUtils.getFileNameFromPath(shareUrl);
                    File f = new File(getContext().getFilesDir() + "/user_image", userImageName + "_other" + ".png");
                    // The cache file uses the same stem and "_other.png" suffix that
                    // Thumbnail100Task hands to saveUserImage. Keep the two names in step, or
                    // every bind downloads again. The task only saves and never touches a view, so
                    // ImageLoader is what fills avatarFirst on a cache miss.
                    if (!f.exists()) {
                        new Thumbnail100Task().execute(shareUrl, "" + userImageName);
                        new ImageLoader(context, shareUrl, avatarFirst, "100", "100", 1, 0);
                    } else {
                        avatarFirst.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName + "_other" + ".png"));
                    }
                } else {
                    avatarFirst.setVisibility(View.GONE);
                }

                // INVISIBLE rather than GONE, so the row keeps the badge's space and does not
                // shift between items with different counts.
                if (item.getCount() == 1) {
                    activityBadge.setVisibility(View.VISIBLE);
                } else {
                    activityBadge.setVisibility(View.INVISIBLE);
                }

                // This view shows getUserName(), whatever its id suggests.
                if (!item.getUserName().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getUserName());
                    fontHelper.applySansRegularFont(txt_timePosted);
                } else {
                    txt_timePosted.setVisibility(View.GONE);
                }

                if (!item.getName().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);
                    txt_userName.setText(item.getName());
                    txt_userName.setText(item.getName());
                    fontHelper.applySemiBoldFont(txt_userName);
                } else {
                    txt_userName.setVisibility(View.GONE);
                }


                // Both episodeDesc here and episodeName below read getShowName(). The same list
                // serves as avatar tags and as the user names sent on tap, so its order must match
                // the URL order.
                String episodeDesc = item.getShowName();
                String episodeId = item.getEpisodeId();
                // getMessage() must be a decimal integer string; parseInt throws
                // NumberFormatException on empty, null or non-numeric text, and the bind fails.
                // Only the value 1 appends getEpisodeId() to the message.
                if (Integer.parseInt(item.getMessage()) == 1) {
                    txt_userActMessage.setVisibility(View.VISIBLE);
                    txt_userActMessage.setText("started following " + episodeId);
                    fontHelper.applySansRegularFont(txt_userActMessage);
                } else {
                    episodeDesc.split(",36");
                    txt_userActMessage.setVisibility(View.VISIBLE);
                    txt_userActMessage.setText("started following ");
                    fontHelper.applySansRegularFont(txt_userActMessage);
                }

                // Listeners are replaced on every bind, so a recycled holder never acts on a
                // previous item. The profile opened uses getEpisodeDesc(), not the getName() text
                // shown in the view.
                txt_userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent iv = new Intent(getActivity(), Activity_UserProfile_New.class);
                            iv.putExtra("username", item.getEpisodeDesc());
                            iv.putExtra("ImageLink", item.getShareUrl());
                            iv.putExtra("from", "feed");
                            startActivity(iv);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                avatarFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delegates to the name, so the avatar and the name share one network
                        // check and one target.
                        txt_userName.performClick();
                    }
                });

                // Followed users: comma-separated avatar URLs and user names, up to five shown
                String avatarImageUrl = item.getEpisodeName();
                String episodeName = item.getShowName();
                // A trailing comma alone, as in "u1,", splits to a single element because split
                // drops trailing empty strings. None of the length branches then run, and the
                // avatar views keep whatever visibility and image the recycled holder last had.
                if (avatarImageUrl.contains(",")) {
                    String[] avatar_arr = avatarImageUrl.split(",");
                    String[] avatarName_arr = episodeName.split(",");
                    String[] episode_desc_arr = episodeDesc.split(",");
                    // Slots are filled by index: URL i goes to avatar slot i+2, and name i from
                    // getShowName() becomes its tag. The name list must therefore have at least as
                    // many entries as the URLs shown, or setTag throws. Example: "u1,u2,u3" fills
                    // avatarSecond to avatarFourth and hides the rest.
                    if (avatar_arr.length == 2) {


                        avatarSecond.setVisibility(View.VISIBLE);
                        avatarSecond.setTag(avatarName_arr[0]);
                        String avatar1 = avatar_arr[0];

                        String userImageName = appUtils.getFileNameFromPath(avatar1);
                        File f = new File(getContext().getFilesDir() + "/user_image", userImageName + "_other" + ".png");
                        // Same cache rule as for avatarFirst: the file name must match what
                        // Thumbnail100Task saves, or the image is fetched on every bind.
                        if (!f.exists()) {
                            new Thumbnail100Task().execute(avatar1, "" + userImageName);
                            new ImageLoader(context, avatar1, avatarSecond, "100", "100", 1, 0);
                        } else {
                            avatarSecond.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName + "_other" + ".png"));
                        }

                        avatarThird.setVisibility(View.VISIBLE);
                        avatarThird.setTag(avatarName_arr[1]);
                        String avatar2 = avatar_arr[1];

                        String userImageName1 = appUtils.getFileNameFromPath(avatar2);
                        File f1 = new File(getContext().getFilesDir() + "/user_image", userImageName1 + "_other" + ".png");
                        if (!f1.exists()) {
                            new Thumbnail100Task().execute(avatar2, "" + userImageName1);
                            new ImageLoader(context, avatar2, avatarThird, "100", "100", 1, 0);
                        } else {
                            avatarThird.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName1 + "_other" + ".png"));
                        }

                        avatarFourth.setVisibility(View.GONE);
                        avatarFifth.setVisibility(View.GONE);
                        avatarSixth.setVisibility(View.GONE);
                        avatarSeventh.setVisibility(View.GONE);
                    } else if (avatar_arr.length == 3) {


                        avatarSecond.setVisibility(View.VISIBLE);
                        avatarSecond.setTag(avatarName_arr[0]);
                        String avatar1 = avatar_arr[0];

                        String userImageName = appUtils.getFileNameFromPath(avatar1);
                        File f = new File(getContext().getFilesDir() + "/user_image", userImageName + "_other" + ".png");
                        if (!f.exists()) {
                            new Thumbnail100Task().execute(avatar1, "" + userImageName);
                            new ImageLoader(context, avatar1, avatarSecond, "100", "100", 1, 0);
                        } else {
                            avatarSecond.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName + "_other" + ".png"));
                        }

                        avatarThird.setVisibility(View.VISIBLE);
                        avatarThird.setTag(avatarName_arr[1]);
                        String avatar2 = avatar_arr[1];

                        String userImageName1 = appUtils.getFileNameFromPath(avatar2);
                        File f1 = new File(getContext().getFilesDir() + "/user_image", userImageName1 + "_other" + ".png");
                        if (!f1.exists()) {
                            new Thumbnail100Task().execute(avatar2, "" + userImageName1);
                            new ImageLoader(context, avatar2, avatarThird, "100", "100", 1, 0);
                        } else {
                            avatarThird.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName1 + "_other" + ".png"));
                        }

                        avatarFourth.setVisibility(View.VISIBLE);
                        avatarFourth.setTag(avatarName_arr[2]);
                        String avatar3 = avatar_arr[2];

                        String userImageName2 = appUtils.getFileNameFromPath(avatar3);
                        File f2 = new File(getContext().getFilesDir() + "/user_image", userImageName2 + "_other" + ".png");
                        if (!f2.exists()) {
                            new Thumbnail100Task().execute(avatar3, "" + userImageName2);
                            new ImageLoader(context, avatar3, avatarFourth, "100", "100", 1, 0);
                        } else {
                            avatarFourth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName2 + "_other" + ".png"));
                        }

                        avatarFifth.setVisibility(View.GONE);
                        avatarSixth.setVisibility(View.GONE);
                        avatarSeventh.setVisibility(View.GONE);
                    } else if (avatar_arr.length == 4) {


                        avatarSecond.setVisibility(View.VISIBLE);
                        avatarSecond.setTag(avatarName_arr[0]);
                        String avatar1 = avatar_arr[0];

                        String userImageName = appUtils.getFileNameFromPath(avatar1);
                        File f = new File(getContext().getFilesDir() + "/user_image", userImageName + "_other" + ".png");
                        if (!f.exists()) {
                            new Thumbnail100Task().execute(avatar1, "" + userImageName);
                            new ImageLoader(context, avatar1, avatarSecond, "100", "100", 1, 0);
                        } else {
                            avatarSecond.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName + "_other" + ".png"));
                        }

                        avatarThird.setVisibility(View.VISIBLE);
                        avatarThird.setTag(avatarName_arr[1]);
                        String avatar2 = avatar_arr[1];

                        String userImageName1 = appUtils.getFileNameFromPath(avatar2);
                        File f1 = new File(getContext().getFilesDir() + "/user_image", userImageName1 + "_other" + ".png");
                        if (!f1.exists()) {
                            new Thumbnail100Task().execute(avatar2, "" + userImageName1);
                            new ImageLoader(context, avatar2, avatarThird, "100", "100", 1, 0);
                        } else {
                            avatarThird.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName1 + "_other" + ".png"));
                        }

                        avatarFourth.setVisibility(View.VISIBLE);
                        avatarFourth.setTag(avatarName_arr[2]);
                        String avatar3 = avatar_arr[2];

                        String userImageName2 = appUtils.getFileNameFromPath(avatar3);
                        File f2 = new File(getContext().getFilesDir() + "/user_image", userImageName2 + "_other" + ".png");
                        if (!f2.exists()) {
                            new Thumbnail100Task().execute(avatar3, "" + userImageName2);
                            new ImageLoader(context, avatar3, avatarFourth, "100", "100", 1, 0);
                        } else {
                            avatarFourth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName2 + "_other" + ".png"));
                        }

                        avatarFifth.setVisibility(View.VISIBLE);
                        avatarFifth.setTag(avatarName_arr[3]);
                        String avatar4 = avatar_arr[3];

                        String userImageName3 = appUtils.getFileNameFromPath(avatar4);
                        File f3 = new File(getContext().getFilesDir() + "/user_image", userImageName3 + "_other" + ".png");
                        if (!f3.exists()) {
                            new Thumbnail100Task().execute(avatar4, "" + userImageName3);
                            new ImageLoader(context, avatar4, avatarFifth, "100", "100", 1, 0);
                        } else {
                            avatarFifth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName3 + "_other" + ".png"));
                        }

                        avatarSixth.setVisibility(View.GONE);
                        avatarSeventh.setVisibility(View.GONE);
                    } else if (avatar_arr.length == 5) {

                        avatarSecond.setVisibility(View.VISIBLE);
                        avatarSecond.setTag(avatarName_arr[0]);
                        String avatar1 = avatar_arr[0];

                        String userImageName = appUtils.getFileNameFromPath(avatar1);
                        File f = new File(getContext().getFilesDir() + "/user_image", userImageName + "_other" + ".png");
                        if (!f.exists()) {
                            new Thumbnail100Task().execute(avatar1, "" + userImageName);
                            new ImageLoader(context, avatar1, avatarSecond, "100", "100", 1, 0);
                        } else {
                            avatarSecond.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName + "_other" + ".png"));
                        }

                        avatarThird.setVisibility(View.VISIBLE);
                        avatarThird.setTag(avatarName_arr[1]);
                        String avatar2 = avatar_arr[1];

                        String userImageName1 = appUtils.getFileNameFromPath(avatar2);
                        File f1 = new File(getContext().getFilesDir() + "/user_image", userImageName1 + "_other" + ".png");
                        if (!f1.exists()) {
                            new Thumbnail100Task().execute(avatar2, "" + userImageName1);
                            new ImageLoader(context, avatar2, avatarThird, "100", "100", 1, 0);
                        } else {
                            avatarThird.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName1 + "_other" + ".png"));
                        }

                        avatarFourth.setVisibility(View.VISIBLE);
                        avatarFourth.setTag(avatarName_arr[2]);
                        String avatar3 = avatar_arr[2];

                        String userImageName2 = appUtils.getFileNameFromPath(avatar3);
                        File f2 = new File(getContext().getFilesDir() + "/user_image", userImageName2 + "_other" + ".png");
                        if (!f2.exists()) {
                            new Thumbnail100Task().execute(avatar3, "" + userImageName2);
                            new ImageLoader(context, avatar3, avatarFourth, "100", "100", 1, 0);
                        } else {
                            avatarFourth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName2 + "_other" + ".png"));
                        }

                        avatarFifth.setVisibility(View.VISIBLE);
                        avatarFifth.setTag(avatarName_arr[3]);
                        String avatar4 = avatar_arr[3];

                        String userImageName3 = appUtils.getFileNameFromPath(avatar4);
                        File f3 = new File(getContext().getFilesDir() + "/user_image", userImageName3 + "_other" + ".png");
                        if (!f3.exists()) {
                            new Thumbnail100Task().execute(avatar4, "" + userImageName3);
                            new ImageLoader(context, avatar4, avatarFifth, "100", "100", 1, 0);
                        } else {
                            avatarFifth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName3 + "_other" + ".png"));
                        }

                        avatarSixth.setVisibility(View.VISIBLE);
                        avatarSixth.setTag(avatarName_arr[4]);
                        String avatar5 = avatar_arr[4];

                        String userImageName4 = appUtils.getFileNameFromPath(avatar5);
                        File f4 = new File(getContext().getFilesDir() + "/user_image", userImageName4 + "_other" + ".png");
                        if (!f4.exists()) {
                            new Thumbnail100Task().execute(avatar5, "" + userImageName4);
                            new ImageLoader(context, avatar5, avatarSixth, "100", "100", 1, 0);
                        } else {
                            avatarSixth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName4 + "_other" + ".png"));
                        }

                    } else if (avatar_arr.length > 5) {

                        // With more than five URLs, only the first five are drawn and
                        // avatarSeventh becomes the way to the full list. Example: seven URLs fill
                        // avatarSecond to avatarSixth from indices 0 to 4, and indices 5 and 6 are
                        // not shown.
                        avatarSecond.setVisibility(View.VISIBLE);
                        avatarSecond.setTag(avatarName_arr[0]);
                        String avatar1 = avatar_arr[0];

                        String userImageName = appUtils.getFileNameFromPath(avatar1);
                        File f = new File(getContext().getFilesDir() + "/user_image", userImageName + "_other" + ".png");
                        if (!f.exists()) {
                            new Thumbnail100Task().execute(avatar1, "" + userImageName);
                            new ImageLoader(context, avatar1, avatarSecond, "100", "100", 1, 0);
                        } else {
                            avatarSecond.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName + "_other" + ".png"));
                        }

                        avatarThird.setVisibility(View.VISIBLE);
                        avatarThird.setTag(avatarName_arr[1]);
                        String avatar2 = avatar_arr[1];

                        String userImageName1 = appUtils.getFileNameFromPath(avatar2);
                        File f1 = new File(getContext().getFilesDir() + "/user_image", userImageName1 + "_other" + ".png");
                        if (!f1.exists()) {
                            new Thumbnail100Task().execute(avatar2, "" + userImageName1);
                            new ImageLoader(context, avatar2, avatarThird, "100", "100", 1, 0);
                        } else {
                            avatarThird.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName1 + "_other" + ".png"));
                        }

                        avatarFourth.setVisibility(View.VISIBLE);
                        avatarFourth.setTag(avatarName_arr[2]);
                        String avatar3 = avatar_arr[2];

                        String userImageName2 = appUtils.getFileNameFromPath(avatar3);
                        File f2 = new File(getContext().getFilesDir() + "/user_image", userImageName2 + "_other" + ".png");
                        if (!f2.exists()) {
                            new Thumbnail100Task().execute(avatar3, "" + userImageName2);
                            new ImageLoader(context, avatar3, avatarFourth, "100", "100", 1, 0);
                        } else {
                            avatarFourth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName2 + "_other" + ".png"));
                        }

                        avatarFifth.setVisibility(View.VISIBLE);
                        avatarFifth.setTag(avatarName_arr[3]);
                        String avatar4 = avatar_arr[3];

                        String userImageName3 = appUtils.getFileNameFromPath(avatar4);
                        File f3 = new File(getContext().getFilesDir() + "/user_image", userImageName3 + "_other" + ".png");
                        if (!f3.exists()) {
                            new Thumbnail100Task().execute(avatar4, "" + userImageName3);
                            new ImageLoader(context, avatar4, avatarFifth, "100", "100", 1, 0);
                        } else {
                            avatarFifth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName3 + "_other" + ".png"));
                        }

                        avatarSixth.setVisibility(View.VISIBLE);
                        avatarSixth.setTag(avatarName_arr[4]);
                        String avatar5 = avatar_arr[4];

                        String userImageName4 = appUtils.getFileNameFromPath(avatar5);
                        File f4 = new File(getContext().getFilesDir() + "/user_image", userImageName4 + "_other" + ".png");
                        if (!f4.exists()) {
                            new Thumbnail100Task().execute(avatar5, "" + userImageName4);
                            new ImageLoader(context, avatar5, avatarSixth, "100", "100", 1, 0);
                        } else {
                            avatarSixth.setImageBitmap(appUtils.loadUserImage(getContext(), userImageName4 + "_other" + ".png"));
                        }

                        avatarSeventh.setVisibility(View.VISIBLE);
                    }


                    // Read once per bind and captured by the five listeners below. equals() is
                    // called on it, so the session must hold a "username1" string by the time an
                    // avatar is tapped.
                    String loggedInUser = userSession.getUserData().get("username1");
                    // The five listeners are attached whatever the URL count, and they index the
                    // arrays without bounds checks. Slots beyond the count are kept out of reach
                    // only by being GONE, so the hiding in the branches above must stay in step
                    // with these indices.
                    avatarSecond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                // Tapping your own entry opens Activity_MyProfile; any other user
                                // opens Activity_UserProfile_New with that user's name and avatar
                                // URL.
                                if (loggedInUser.equals(episode_desc_arr[0])) {
                                    Intent iv = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(iv);
                                } else {
                                    Intent iv = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    iv.putExtra("username", episode_desc_arr[0]);
                                    iv.putExtra("ImageLink", avatar_arr[0]);
                                    iv.putExtra("from", "feed");
                                    startActivity(iv);
                                }
                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                    avatarThird.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (loggedInUser.equals(episode_desc_arr[1])) {
                                    Intent iv = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(iv);
                                } else {
                                    Intent iv = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    iv.putExtra("username", episode_desc_arr[1]);
                                    iv.putExtra("ImageLink", avatar_arr[1]);
                                    iv.putExtra("from", "feed");
                                    startActivity(iv);
                                }
                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                    avatarFourth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (loggedInUser.equals(episode_desc_arr[2])) {
                                    Intent iv = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(iv);
                                } else {
                                    Intent iv = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    iv.putExtra("username", episode_desc_arr[2]);
                                    iv.putExtra("ImageLink", avatar_arr[2]);
                                    iv.putExtra("from", "feed");
                                    startActivity(iv);
                                }
                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }

                        }
                    });
                    avatarFifth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (loggedInUser.equals(episode_desc_arr[3])) {
                                    Intent iv = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(iv);
                                } else {
                                    Intent iv = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    iv.putExtra("username", episode_desc_arr[3]);
                                    iv.putExtra("ImageLink", avatar_arr[3]);
                                    iv.putExtra("from", "feed");
                                    startActivity(iv);
                                }
                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                    avatarSixth.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (loggedInUser.equals(episode_desc_arr[4])) {
                                    Intent iv = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(iv);
                                } else {
                                    Intent iv = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    iv.putExtra("username", episode_desc_arr[4]);
                                    iv.putExtra("ImageLink", avatar_arr[4]);
                                    iv.putExtra("from", "feed");
                                    startActivity(iv);
                                }
                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                    // Opens the full connection list for the item's user, taken from
                    // getEpisodeDesc(), with redirect_following set to "1". It needs no array
                    // index, so it works for any count.
                    avatarSeventh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {


                                Intent iv = new Intent(getActivity(), Activity_UserConnections.class);
                                iv.putExtra("username", item.getEpisodeDesc());
                                iv.putExtra("redirect_following", "1");
                                startActivity(iv);

                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                } else {
                    // No comma, so the whole getEpisodeName() string is one URL and the whole
                    // getShowName() string is one user name.
                    avatarSecond.setVisibility(View.VISIBLE);
                    avatarSecond.setTag(episodeName);

                    // This single-URL case skips the disk cache check used above and goes straight
                    // to ImageLoader.
                    new ImageLoader(getContext(), avatarImageUrl, avatarSecond, "100", "100", 1, 0);


                    avatarThird.setVisibility(View.GONE);
                    avatarFourth.setVisibility(View.GONE);
                    avatarFifth.setVisibility(View.GONE);
                    avatarSixth.setVisibility(View.GONE);
                    avatarSeventh.setVisibility(View.GONE);


                    // Read the same way as in the multi-user branch. equals() is called on it, so
                    // "username1" must be present in the session when the avatar is tapped.
                    String loggedInUser = userSession.getUserData().get("username1");
                    avatarSecond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppHelper.isNetworkConnected(getActivity())) {
                                if (loggedInUser.equals(episodeDesc)) {
                                    Intent iv = new Intent(getActivity(), Activity_MyProfile.class);
                                    startActivity(iv);
                                } else {
                                    Intent iv = new Intent(getActivity(), Activity_UserProfile_New.class);
                                    iv.putExtra("username", episodeDesc);
                                    iv.putExtra("ImageLink", avatarImageUrl);
                                    iv.putExtra("from", "feed");
                                    startActivity(iv);
                                }
                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                }
            }
}


        /**
         * The BindView fields here are filled only when a binder is run against a view. Nothing in
         * this constructor binds them.
         */
        class user_activity_holder1 extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;


            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_showName)
            TextView txt_showName;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            @BindView(R.id.txt_episode_duration)
            TextView txt_episode_duration;

            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;

            protected user_activity_holder1() {
                super(null);
            }
        }

        class board_update_holder1 extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;

            @BindView(R.id.txt_boardName)
            TextView txt_boardName;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_like_count)
            TextView txt_like_count;

            @BindView(R.id.txt_boardEpisode)
            TextView txt_boardEpisode;

            @BindView(R.id.txt_boardNetwork)
            TextView txt_boardNetwork;

            @BindView(R.id.txt_episode_desc)
            TextView txt_episode_desc;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;

            @BindView(R.id.imgB_speed_skip_silence)
            ImageButton imgB_speed_skip_silence;

            @BindView(R.id.imgB_comment)
            ImageButton imgB_comment;


            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;

            protected board_update_holder1() {
                super(null);
            }
        }

        class NewCollectionsPostViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.cardView)
            CardView cardView;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.collection_small_logo)
            ImageView collection_small_logo;

            @BindView(R.id.txt_showName)
            TextView txt_showName;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            protected NewCollectionsPostViewHolder() {
                super(null);
            }

        }

        class NewShowPostViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.appbar_feed)
            ImageView appbar_feed;

            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.txt_showName)
            TextView txt_showName;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            protected NewShowPostViewHolder() {
                super(null);
            }

        }

        class NewEpisodePostViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_showName)
            TextView txt_showName;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;

            @BindView(R.id.txt_episode_duration)
            TextView txt_episode_duration;

            protected NewEpisodePostViewHolder() {
                super(null);
            }

        }

        class NewPlaylistPostViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;

            @BindView(R.id.appbar)
            ImageView appbar;

            protected NewPlaylistPostViewHolder() {
                super(null);
            }

        }

        class NewSmartPlaylistPostViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;

            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;

            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;

            @BindView(R.id.appbar)
            ImageView appbar;

            protected NewSmartPlaylistPostViewHolder() {
                super(null);
            }

        }

        class FeedViewHolder extends RecyclerView.ViewHolder {

            CircleImageView avatarImage;

            ImageView coverImage;

            TextView titleText;

            TextView subtitleText;

            TextView dateText;

            ImageView episodeImage;

            ImageView audioButton;

            ImageView commentIcon;

            TextView durationText;

            TextView authorText;

            TextView contentDuration;

            TextView likesText;

            TextView tagText;

            TextView countText;

            TextView countText2;

            TextView likeCount;

            TextView commentCount;

            ImageView badgeIcon;

            ImageView badgeIcon2;

            ImageView likeButton;

            ImageView commentButton;

            ConstraintLayout userLayout;

            ConstraintLayout episodeRow;

            ConstraintLayout commentLayout;

            ImageButton menuButton;

            CircleImageView userImageIndi;

            CardView cardViewIndi;

            ConstraintLayout constraintLayoutIndi;

            ConstraintLayout userCardIndi;

            TextView footerText;

            TextView postDateIndi;
            TextView showNameText;

            TextView infoText;

            ImageView previewImage;

            ImageView extraIcon;


            /**
             * Each field is looked up by id in the inflated feed_layout. findViewById returns null
             * for any id the layout does not contain, and that null is cast and stored as is.
             * viewType is accepted here but not read.
             */
            FeedViewHolder(View itemView, int viewType) {
                super(itemView);
                avatarImage = (CircleImageView) itemView.findViewById(R.id.imgV_userPic);
                coverImage = (ImageView) itemView.findViewById(R.id.content_image_iv_usebar);
                titleText = (TextView) itemView.findViewById(R.id.post_date_tv);
                subtitleText = (TextView) itemView.findViewById(R.id.txt_userName);
                dateText = (TextView) itemView.findViewById(R.id.user_action_tv);
                episodeImage = (ImageView) itemView.findViewById(R.id.content_image_iv);
                audioButton = (ImageView) itemView.findViewById(R.id.content_image_overlay_iv);
                commentIcon = (ImageView) itemView.findViewById(R.id.imgV_explicit);
                durationText = (TextView) itemView.findViewById(R.id.content_title_tv1);
                authorText = (TextView) itemView.findViewById(R.id.content_subtitle_tv);
                contentDuration = (TextView) itemView.findViewById(R.id.content_duration_tv);
                likesText = (TextView) itemView.findViewById(R.id.share_post_desc_tv);
                tagText = (TextView) itemView.findViewById(R.id.desc_tv);
                countText = (TextView) itemView.findViewById(R.id.subscriber_count_tv);
                countText2 = (TextView) itemView.findViewById(R.id.listen_count_tv);
                likeCount = (TextView) itemView.findViewById(R.id.like_count_tv);
                commentCount = (TextView) itemView.findViewById(R.id.comment_count_tv);
                badgeIcon = (ImageView) itemView.findViewById(R.id.subscribe_iv);
                badgeIcon2 = (ImageView) itemView.findViewById(R.id.listen_iv);
                likeButton = (ImageView) itemView.findViewById(R.id.like_iv);
                commentButton = (ImageView) itemView.findViewById(R.id.comment_iv);
                userLayout = (ConstraintLayout) itemView.findViewById(R.id.user_card_cl);
                episodeRow = (ConstraintLayout) itemView.findViewById(R.id.content_detail_cl);
                commentLayout = (ConstraintLayout) itemView.findViewById(R.id.bottom_action_menu_cl);
                menuButton = (ImageButton) itemView.findViewById(R.id.imgB_moreOptions);
                userImageIndi = (CircleImageView) itemView.findViewById(R.id.imgV_userPic_indi);
                cardViewIndi = (CardView) itemView.findViewById(R.id.cardView_indi);
                constraintLayoutIndi = (ConstraintLayout) itemView.findViewById(R.id.constraintLayout_indi);
                userCardIndi = (ConstraintLayout) itemView.findViewById(R.id.user_card_indi);
                footerText = (TextView) itemView.findViewById(R.id.txt_userName_indi);
                postDateIndi = (TextView) itemView.findViewById(R.id.post_date_tv_indi);
                showNameText = (TextView) itemView.findViewById(R.id.content_title_tv1);
                extraIcon = (ImageView) itemView.findViewById(R.id.imgV_explicit);
            }

            public FeedViewHolder(View itemView) {

                super(itemView);

                episodeImage = itemView.findViewById(R.id.picture);
                titleText = itemView.findViewById(R.id.titlePost);
                subtitleText = itemView.findViewById(R.id.subordinateTitlePost);
                // dateText and likesText both point at R.id.likesText. The post content set later
                // goes into that view.
                dateText = itemView.findViewById(R.id.likesText);
                audioButton = itemView.findViewById(R.id.audio_button);
                durationText = itemView.findViewById(R.id.time);
                authorText = itemView.findViewById(R.id.authorTxt);
                contentDuration = itemView.findViewById(R.id.durationTxt);
                footerText = itemView.findViewById(R.id.txtFooter);
                likesText = itemView.findViewById(R.id.likesText);
                likeButton = itemView.findViewById(R.id.likeBtn);
                commentButton = itemView.findViewById(R.id.commentBtn);
                likeCount = itemView.findViewById(R.id.likeCount);
                commentCount = itemView.findViewById(R.id.commentCount);
                userImageIndi = itemView.findViewById(R.id.user_image);
                postDateIndi = itemView.findViewById(R.id.postDate);
                userCardIndi = itemView.findViewById(R.id.user_card);
                commentLayout = itemView.findViewById(R.id.commentLayout);


            }

            /**
             * Fills one feed row from the model and wires its click handlers. It runs again each
             * time the holder is recycled for another item.
             */
            @SuppressLint("SetTextI18n")
            void bind(final UserActivityModel model) {
                // Use the locally cached image if present, otherwise download and cache it
                String thumbnail = model.getEpisodeImage();
                String tnImage = appUtils.getFileNameFromPath(thumbnail);
                // The cache check looks for filesDir/show_image/<name>_other.png, where <name> is
                // whatever getFileNameFromPath returns, for example "abc" gives
                // show_image/abc_other.png. ShowImageTask appends the same "_other.png" suffix, so
                // both sides must change together for later binds to hit the cache.
                File f = new File(getContext().getFilesDir() + "/show_image", tnImage + "_other.png");
                if (!f.exists()) {
                    // On a cache miss, two things happen. The background task stores a 200x200
                    // copy for later binds, and ImageLoader fills the view now, so the row does
                    // not wait for the download.
                    new ShowImageTask().execute(thumbnail, tnImage + "");
                    new ImageLoader(context, thumbnail,
                            episodeImage, "100", "100", 0, 1);
                } else {
                    episodeImage.setImageBitmap(appUtils.loadShowImage(
                            getContext(),
                            tnImage + "_other.png"
                    ));
                }

                // getTimePosted() must not be null, because isEmpty() would throw. An empty string
                // hides the title instead of showing a blank line.
                if (!model.getTimePosted().isEmpty()) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(model.getTimePosted());
                } else titleText.setVisibility(View.GONE);
                // An empty user picture hides the avatar and skips both the cache lookup and the
                // download.
                if (!model.getUserPic().isEmpty()) {
                    avatarImage.setVisibility(View.VISIBLE);
                    String userImage = model.getUserPic();
                    String userImage2 = appUtils.getFileNameFromPath(userImage);

                    File f1 = new File(getContext().getFilesDir() + "/user_image", userImage2 + "_other.png");
                    if (!f1.exists()) {
                        new Thumbnail100Task().execute(userImage, userImage2 + "");
                        new ImageLoader(context, userImage,
                                avatarImage, "100", "100", 1, 0);
                    } else {
                        avatarImage.setImageBitmap(appUtils.loadUserImage(
                                getContext(),
                                userImage2 + "_other.png"
                        ));
                    }

                } else {
                    avatarImage.setVisibility(View.GONE);
                }
                subtitleText.setText(model.getName());
                dateText.setText(model.getUserActMessage());
                durationText.setText(model.getEpisodeName());
                // trim() requires show name, description and duration to be non-null.
                authorText.setText(model.getShowName().trim());
                tagText.setText(model.getEpisodeDesc().trim());
                contentDuration.setText(model.getDuration().trim());
                // Concatenating with "" turns a null listen count into the text "null" rather than
                // throwing.
                countText2.setText(model.getListenCount() + "");

                // These counters and buttons are hidden on every bind, not toggled per item, so a
                // recycled row never shows them in this feed.
                countText.setVisibility(View.GONE);
                likeCount.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);

                badgeIcon.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                likesText.setVisibility(View.GONE);
                // Rows are recycled, so both branches must set visibility. Otherwise a row would
                // keep the icon state of the item it showed before. Only explicit values 2 and 3
                // show the icon.
                if (model.getExplicit() == 2 || model.getExplicit() == 3)
                    commentIcon.setVisibility(View.VISIBLE);
                else
                    commentIcon.setVisibility(View.GONE);

                // User profile
                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the profile needs a connection. Offline, the user gets a toast
                        // and no activity is started.
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", model.getUserName());
                            intent.putExtra("ImageLink", model.getUserPic());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }

                });

                // Play audio
                audioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            String audio = model.getAudio();

                            // Only null is rejected. An empty audio string still builds a
                            // PostDetails and reaches playEpisode.
                            if (audio != null) {
                                // These two assignments write fragment fields, not locals, so
                                // starting playback from a feed row overwrites boardType and
                                // lastFeedOffset for the whole fragment.
                                boardType = "0";
                                String title = model.getEpisodeName();
                                String episodeId = model.getEpisodeId();
                                String shareURL = model.getShareUrl();
                                String showId = model.getShowId();
                                String showName = model.getShowName();
                                String imagelink = model.getEpisodeImage();
                                String duration = model.getDuration();
                                int sub = 0;
                                lastFeedOffset = 0;
                                String time = model.getTimePosted();
                                // Integer.parseInt throws NumberFormatException for an episode or
                                // show id that is empty, null or not numeric. Nothing catches it
                                // inside this click handler. The same holds for the parseInt and
                                // valueOf calls in the menu branches.
                                PostDetails postDetails = new PostDetails(Integer.parseInt(episodeId),
                                        Integer.parseInt(showId), title, audio, showName, imagelink, duration,
                                        boardType, sub, lastFeedOffset, 0, time, shareURL);
                                playEpisode(postDetails);

                            } else
                                appUtils.showToast("No Valid Audio File Detected..Try Again Later");

                        } else
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });

                // Show episode details
                final Intent intent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                episodeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        intent.putExtra("episodeId", String.valueOf(model.getEpisodeId()));
                        intent.putExtra("calledByComment", false);
                        intent.putExtra("from", "feed");
                        intent.putExtra("fromHomeToComment", "fromHomeToComment");
                        intent.putExtra("episodeImageLink", model.getEpisodeImage());
                        startActivity(intent);
                    }
                });


                // Show popup menu
                menuButton.setOnClickListener(new View.OnClickListener() {

                    @SuppressLint({"RestrictedApi", "RtlHardcoded"})
                    @Override
                    public void onClick(View v) {
                        PopupMenu menu = new PopupMenu(getActivity(), menuButton);

                        // These ids pick the switch branch in the click listener below. An id
                        // added here needs a matching case there, and changing one means changing
                        // the other.
                        menu.getMenu().add(0, 5, 0, R.string.menuItemAddToQueue);
                        menu.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);
                        menu.getMenu().add(0, 8, 0, R.string.share);
                        menu.show();

                        final Intent intent = new Intent(getActivity(), Activity_EpisodeDetail.class);

                            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    switch (item.getItemId()) {
                                        case 1:
                                            if (AppHelper.isNetworkConnected(getActivity())) {
                                                intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                                intent.putExtra("episodeId", String.valueOf(model.getEpisodeId()));
                                                intent.putExtra("calledByComment", false);
                                                intent.putExtra("from", "feed");
                                                intent.putExtra("episodeImageLink", "");
                                                startActivity(intent);
                                            } else {
                                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                            }
                                            break;

                                        case 4:
                                            if (AppHelper.isNetworkConnected(getActivity())) {
                                                intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                                intent.putExtra("episodeId", String.valueOf(model.getEpisodeId()));
                                                intent.putExtra("calledByComment", true);
                                                intent.putExtra("from", "feed");
                                                startActivity(intent);
                                            } else {
                                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                            }
                                            break;

                                        case 5:
                                            if (AppHelper.isNetworkConnected(getActivity())) {
                                                // A null audio link blocks queueing and adding to a
                                                // board. An empty string still passes this check.
                                                if (model.getAudio() != null) {
                                                    Log.e("sepisode id", model.getEpisodeId());
                                                    appUtils.queueEpisode(model.getEpisodeId() + "", loadingDialog, userSession, appUtils, apiService);
                                                } else
                                                    appUtils.showToast(getString(R.string.str_audio_file_error));
                                            } else {
                                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                            }
                                            break;
                                        case 6:
                                            if (AppHelper.isNetworkConnected(getActivity())) {
                                                if (model.getAudio() != null) {
                                                    Intent addToBoardIntent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                                    // The key is "episodeID", not the "episodeId" used
                                                    // for the episode detail screen. The value is an
                                                    // Integer extra, not a String.
                                                    addToBoardIntent.putExtra("episodeID", Integer.valueOf(model.getEpisodeId()));
                                                    addToBoardIntent.putExtra("caller", "fromEpisode");
                                                    startActivity(addToBoardIntent);
                                                } else
                                                    appUtils.showToast(getString(R.string.str_audio_file_error));
                                            } else {
                                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                            }
                                            break;
                                        case 7:
                                            if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                                                PostDetails postDetails = new PostDetails(Integer.parseInt(model.getEpisodeId()),
                                                        Integer.parseInt(model.getShowId()), model.getEpisodeName(),
                                                        model.getAudio(), model.getShowName(), model.getEpisodeImage(),
                                                        model.getDuration(), "0",
                                                        0, Integer.parseInt(model.getListenCount()),
                                                        Integer.parseInt("0"), model.getTimePosted());
                                                if (postDetails.getDate() != null) {
                                                    new EpisodeDownloadTask().execute(new PostDetails[]{postDetails});
                                                } else appUtils.showToast(getString(R.string.str_audio_file_error));
                                            } else {
                                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                            }
                                            break;

                                        case 8:
                                            // This fragment is passed as the ShareListener, so
                                            // share callbacks come back to this instance.
                                            shareHelper = new ShareOptionsDialog(getActivity(), model.getShareUrl(), model.getEpisodeName(), "Listen ",
                                                    " on podcasts.example \n", Fragment_Network.this);
                                            shareHelper.showShareOptions(AppState.episodeContentType, Integer.parseInt(model.getEpisodeId()),
                                                    model.getEpisodeName(), model.getEpisodeImage(), model.getEpisodeDesc());
                                            break;

                                        default:
                                            break;
                                    }
                                    // Every item returns false, so the click is reported as not
                                    // consumed.
                                    return false;
                                }
                            });
                            menu.show();

                    }
                });
            }


            /**
             * Binds one feed row. Images are taken from the local cache when present; otherwise a
             * background download fills the cache while ImageLoader shows the image for this bind.
             */
            void bindFeedItem(final BannerItem item) {

                // getShareUrl() holds the show image URL. It is also passed on as
                // "episodeImageLink" when the row is opened.
                if(!item.getShareUrl().isEmpty()) {

                    String url = item.getShareUrl();
                    String filename = appHelper.getFileNameFromPath(url);
                    // This path and the file name must match what ShowImageTask writes, or the
                    // cache is never hit and the image is downloaded on every bind.
                    File image = new File(getContext().getFilesDir() + "/show_image", filename + "_other.png");
                    if (!image.exists()) {
                        new ShowImageTask().execute(new String[]{url, "" + filename});
                        new ImageLoader(context, url, episodeImage, "200", "200", 0,1);


                    } else {

                        episodeImage.setImageBitmap(appHelper.loadShowImage(getContext(), filename + "_other.png"));
                    }
                }
                // getEpisodeDesc() holds the cover image URL, cached under "playlist_image".
                if(!item.getEpisodeDesc().isEmpty()){

                    String url = item.getEpisodeDesc();
                    String filename = appHelper.getFileNameFromPath(url);
                    File image = new File(getContext().getFilesDir() + "/playlist_image", filename + "_other.png");
                    if (!image.exists()) {
                        new Thumbnail200Task().execute(new String[]{url, "" + filename});
                        new ImageLoader(context, url, coverImage, "200", "200", 0,2);


                    } else {

                        // Only reached when the file already exists, so the load reads a completed
                        // earlier download.
                        coverImage.setImageBitmap(appHelper.loadPlaylistImage(getContext(), filename + "_other.png"));
                    }

                }



                subtitleText.setText(item.getUserPic());
                dateText.setText(item.getEpisodeName());
                titleText.setText(item.getTimePosted());
                durationText.setText(item.getEpisodeId());
                authorText.setText(item.getShowName().trim());
                contentDuration.setText(item.getEpisodeImage().trim());

                // The tag is hidden only when the user name is exactly empty.
                if (!item.getUserName().equals("")) {
                    tagText.setText(item.getUserName().trim());
                } else {

                    tagText.setVisibility(View.GONE);

                }
                // Only countText2 is shown; every other counter, icon and the avatar are hidden
                // for this row type.
                countText2.setText(""+item.getCommentCount());
                countText.setVisibility(View.GONE);
                likeCount.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                badgeIcon.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                likesText.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);
                avatarImage.setVisibility(View.INVISIBLE);

                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(getContext())) {

                            // getName() holds the board id here. It is parsed as an int below and
                            // throws NumberFormatException if it is not numeric.
                            Log.d("BOARD_ID",item.getName());
                            Intent playlistDetailsIntent = new Intent(getContext(), Activity_Playlist_Playlist_Details.class);
                            playlistDetailsIntent.putExtra("ismyboard", false);
                            playlistDetailsIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            playlistDetailsIntent.putExtra("Y", "N");

                            playlistDetailsIntent.putExtra(AppState.playlistBoardIdExtra,Integer.parseInt(item.getName()));
                            // The board name comes from getUserPic(), the same value shown in
                            // subtitleText.
                            playlistDetailsIntent.putExtra(AppState.playlistBoardNameExtra, item.getUserPic());
                            playlistDetailsIntent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                            // Request code 201 identifies this launch when the result comes back.
                            startActivityForResult(playlistDetailsIntent, 201);
                        } else {


                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));

                        }

                    }
                });

                episodeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppHelper.isNetworkConnected(getContext())) {

                            Intent playlistDetailsIntent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                            playlistDetailsIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                            // The "episodeId" extra is filled from getShowId().
                            playlistDetailsIntent.putExtra("episodeId", String.valueOf(item.getShowId()));
                            playlistDetailsIntent.putExtra("calledByComment", false);
                            playlistDetailsIntent.putExtra("fromHomeToComment", "");
                            playlistDetailsIntent.putExtra("episodeImageLink", item.getShareUrl());
                            startActivity(playlistDetailsIntent);
                        } else {


                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));

                        }


                    }
                });
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only ids 5 and 6 are added to this menu; the switch below acts on the
                        // selected id.
                        PopupMenu popup = new PopupMenu(getActivity(), menuButton);

                        popup.getMenu().add(0, 5, 0, R.string.menuItemAddToQueue);
                        popup.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);

                        popup.show();

                        final Intent playlistDetailsIntent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item1) {

                                // item ids: 5 queue via server, 6 add to playlist, 7 local task, 1 open comments
                                switch (item1.getItemId()) {


                                    case 5:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if(item.getAudio()!=null){
                                                appHelper.queueEpisode("" + item.getShowId(), progressDialog, userSession, appHelper, apiService);

                                            }else {

                                                appHelper.showToast(getString(R.string.str_audio_file_error));

                                            }

                                        } else {


                                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));

                                        }


                                        break;

                                    case 6:


                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if(item.getAudio()!=null){
                                                Intent intent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                                // Integer.valueOf throws NumberFormatException if
                                                // the show id is not numeric.
                                                intent.putExtra("episodeID",Integer.valueOf(item.getShowId()));
                                                intent.putExtra("caller","fromEpisode");
                                                startActivity(intent);

                                            }else {

                                                appHelper.showToast(getString(R.string.str_audio_file_error));

                                            }
                                        } else {


                                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));

                                        }
                                        break;

                                    case 7:

                                        // requireNonNull throws if the fragment is no longer
                                        // attached to an activity.
                                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                                            // Show id, listen count, comment count and duration
                                            // must all be numeric strings, or parseInt throws
                                            // before any download starts.
                                            PostDetails episodeModel = new PostDetails(Integer.parseInt(item.getShowId()), Integer.parseInt(item.getListenCount()), item.getEpisodeId(), item.getAudio(),
                                                    item.getShowName(), item.getShareUrl(), item.getEpisodeImage(), "0", 0, Integer.parseInt(item.getCommentCount()), Integer.parseInt(item.getDuration()),item.getUserActMessage());

                                                // The download starts only when the built model's
                                                // getDate() is non-null; otherwise the audio-file
                                                // error toast is shown.
                                                if(episodeModel.getDate()!=null){
                                                    new EpisodeDownloadTask().execute(new PostDetails[]{episodeModel});
                                                }
                                                else {

                                                    appHelper.showToast(getString(R.string.str_audio_file_error));

                                                }
                                        } else {

                                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));

                                        }
                                        break;

                                    case 1:

                                     if (AppHelper.isNetworkConnected(getActivity())) {
                                            playlistDetailsIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            playlistDetailsIntent.putExtra("episodeId", String.valueOf(item.getShowId()));
                                            playlistDetailsIntent.putExtra("calledByComment", false);
                                            playlistDetailsIntent.putExtra("from", "feed");
                                            playlistDetailsIntent.putExtra("fromHomeToComment", "");
                                            playlistDetailsIntent.putExtra("episodeImageLink", "");
                                            startActivity(playlistDetailsIntent);
                                        } else {


                                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));

                                        }


                                        break;
                                }

                                // Returning false reports the click as not consumed by this
                                // listener.
                                return false;
                            }
                        });
                        popup.show();
                    }
                });

                audioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Playback needs a connection; the check comes before the item is read.
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            String audioURL = item.getAudio();

                        if(audioURL!=null)
                        {
                            // Writes the shared fragment field, so any later reader of boardType
                            // sees "0" after a play.
                            boardType = "0";
                            String audioName = item.getEpisodeId();
                            String audioShowId = item.getShowId();
                            String audioListenCount = item.getListenCount();
                            String audioShowName = item.getShowName();
                            String audioImageUrl = item.getShareUrl();
                            String episodeImage = item.getEpisodeImage();
                            lastFeedOffset=0;
                            String date = item.getTimePosted();

                            // parseInt throws NumberFormatException if the show id or listen count
                            // is not numeric.
                            PostDetails postDetails = new PostDetails(Integer.parseInt(audioShowId), Integer.parseInt(audioListenCount), audioName, audioURL, audioShowName, audioImageUrl, episodeImage, boardType, 0, lastFeedOffset,0, date,"");

                                playEpisode(postDetails);

                        }else {


                            appHelper.showToast("No Valid Audio File Detected..Try Again Later");

                        }


                        } else {


                            appHelper.showToast(getResources().getString(R.string.noInternetConnection));

                        }





                    }
                });

            }

            void bind(final SubscribeShowItem item) {

                String show_image = item.getShowImage();
                String sImage = appUtils.getFileNameFromPath(show_image);
                // Cache key: <filesDir>/show_image/<name>_other.png. The suffix must match the one
                // ShowImageTask.saveBitmap appends, or the file is never found and the image is
                // downloaded on every bind.
                File dImageFile = new File(getContext().getFilesDir() + "/show_image", sImage + "_other.png");
                if (!dImageFile.exists()) {

                    // On a cache miss, two things start at once. The task fetches and stores the
                    // file for later binds, while ImageLoader fills the view now.
                    new ShowImageTask().execute(show_image, "" + sImage);

                    new ImageLoader(context, show_image, episodeImage, "100", "100", 0, 3);
                } else {
                    episodeImage.setImageBitmap(appUtils.loadShowImage(getContext(), sImage + "_other.png"));

                }

                // getTitle() must not be null, since isEmpty() is called on it. An empty title
                // hides the view instead of leaving a blank line.
                if (!item.getTitle().isEmpty()) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(item.getTitle());
                } else {
                    titleText.setVisibility(View.GONE);
                }

                // An empty user image hides the avatar entirely, and no download is started.
                if (!item.getUserImage().isEmpty()) {
                    avatarImage.setVisibility(View.VISIBLE);
                    String IMG = item.getUserImage();
                    String d_IMG = appUtils.getFileNameFromPath(IMG);
                    File dIMGFile = new File(getContext().getFilesDir() + "/user_image", d_IMG + "_other.png");
                    if (!dIMGFile.exists()) {
                        // Same cache pattern as the show image, but stored under user_image via
                        // Thumbnail100Task, which asks for a 100x100 version.
                        new Thumbnail100Task().execute(IMG, "" + d_IMG);


                        new ImageLoader(context, IMG, avatarImage, "100", "100", 1, 0);
                    } else {
                        avatarImage.setImageBitmap(appUtils.loadUserImage(getContext(), d_IMG + "_other.png"));
                    }
                } else {
                    avatarImage.setVisibility(View.GONE);
                }

                subtitleText.setText(item.getSubtitle());
                dateText.setText(item.getDate());
                showNameText.setText(item.getShowName());

                tagText.setText(item.getCategory().trim());

                String play_count = item.getPlayCount();
                // Play count must be a plain decimal integer string. Empty, null or non-numeric
                // values make parseInt throw during bind.
                int count = Integer.parseInt(play_count);
                countText.setText("" + count);
                // Holders are recycled, so every view this row type hides is set to GONE on each
                // bind. Otherwise a view shown by an earlier bind could stay visible.
                countText2.setVisibility(View.GONE);
                likeCount.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                badgeIcon2.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                likesText.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);
                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                episodeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // requireNonNull throws if the fragment is no longer attached when the row
                        // is clicked.
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getContext()))) {
                            Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                            // show_id is sent as a String here. The playlist screen gets showID
                            // with the getter's own type, so each receiver must read the matching
                            // type.
                            intent.putExtra("show_id", "" + item.getShowId());
                            intent.putExtra("from", "discover");
                            intent.putExtra("showImageLink", item.getShowImage());
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(getActivity(), menuButton);

                        // Subscribe status 0 offers Subscribe. Any other value offers Unsubscribe.
                        if (item.getSubscribeStatus() == 0) {
                            popup.getMenu().add(0, R.id.menuFollow, 0, R.string.str_subscribe);
                        } else {
                            popup.getMenu().add(0, R.id.menuUnfollow, 0, R.string.unsubscribeshowTitle);
                        }
                        popup.getMenu().add(0, R.id.menuAddToPlaylist, 0, R.string.str_add_to_smart_playlist);
                        popup.getMenu().add(0, R.id.menushare, 0, R.string.share);
                        // Setting the listener after show() still works, because menu clicks
                        // arrive later on the same thread.
                        popup.show();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {

                                    case R.id.menuFollow:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            // The local status flips to 1 before the request is
                                            // sent. The next menu opening reflects that, whatever
                                            // the request's outcome.
                                            item.setSubscribeStatus(1);
                                            saveItem(apiToken, item.getShowId());

                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }

                                        break;


                                    case R.id.menuUnfollow:
                                        // The status flips to 0 as soon as this entry is picked,
                                        // before the dialog is answered. Cancel does not restore
                                        // it.
                                        item.setSubscribeStatus(0);
                                        String showName = getResources().getString(R.string.unsubscribeshowTitle);
                                        String showBoard = getResources().getString(R.string.unsubscribeshowName);
                                        String ok = getResources().getString(R.string.dialogOkCancelOkButtonText);
                                        String cancel = getResources().getString(R.string.dialogOkCancelCancelButtonText);
                                        confirmDialog = new Dialog(getContext());
                                        confirmDialog.setCancelable(AppState.isAutoPlayEnabled);
                                        confirmDialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

                                        TextView heading = confirmDialog.findViewById(R.id.tvDialogOkCancelHeadingText);
                                        TextView showText = confirmDialog.findViewById(R.id.tvDialogOkCancelDataText);
                                        EditText searchText = confirmDialog.findViewById(R.id.etAddNewBoard);
                                        TextView btnOk = confirmDialog.findViewById(R.id.tvDialogOkCancelOk);
                                        TextView btnCancel = confirmDialog.findViewById(R.id.tvDialogOkCancelCancel);
                                        TextView content = confirmDialog.findViewById(R.id.txt_content);
                                        heading.setText(showName+"?");
                                        showText.setText(showBoard);
                                        heading.setVisibility(View.GONE);
                                        showText.setVisibility(View.GONE);

                                        btnOk.setText(ok);
                                        btnCancel.setText(cancel);
                                        fontHelper.applySemiBoldFont(heading);
                                        fontHelper.applySansRegularFont(showText);
                                        fontHelper.applySansRegularFont(searchText);
                                        fontHelper.applySemiBoldFont(btnOk);
                                        fontHelper.applySemiBoldFont(btnCancel);
                                        fontHelper.applySansRegularFont(content);
                                        searchText.setText(item.getShowName());
                                        searchText.setEnabled(false);
                                        searchText.setBackground(null);
                                        searchText.setVisibility(View.GONE);
                                        content.setVisibility(View.VISIBLE);
                                        String bText = showName+" "+item.getShowName() +" ?";
                                        Spannable spannable = new SpannableString(bText);
                                        // The heading string is built as heading + " " + show name
                                        // + " ?", and the blue span runs from heading.length() to
                                        // heading.length() + name.length() + 1. With a 4-char
                                        // heading "Abcd" and show name "Xyz", the text is "Abcd
                                        // Xyz ?" and the span covers 4..8, which is " Xyz": the
                                        // space before the name is coloured too, and " ?" is not.
                                        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), showName.length(), (showName+item.getShowName() ).length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        content.setText(spannable, TextView.BufferType.SPANNABLE);
                                        content.setMovementMethod(new ScrollingMovementMethod());

                                        btnOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!AppHelper.isNetworkConnected(getContext())) {
                                                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                                }

                                                // The token is read from the session at click time.
                                                // This local shadows the apiToken field.
                                                String apiToken = new UserSession(getContext()).getUserData().get("api_token");
                                                if (AppHelper.isNetworkConnected(getContext())) {
                                                    loadingDialog.show();
                                                    unsubscribeBoard(apiToken, item.getShowId(),  item.getShowName());
                                                    // After the request is sent, the row's menu button
                                                    // shows the plus icon.
                                                    menuButton.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
                                                    confirmDialog.dismiss();
                                                } else {
                                                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                                }
                                            }
                                        });
                                        btnCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                confirmDialog.dismiss();


                                            }
                                        });
                                        // Any loading dialog still on screen is closed before the
                                        // confirmation opens.
                                        loadingDialog.dismiss();
                                        confirmDialog.show();

                                        break;
                                    case R.id.menuAddToPlaylist: {
                                        Intent intent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                        intent.putExtra("caller", "fromShow");
                                        intent.putExtra("showID", item.getShowId());
                                        startActivity(intent);
                                    }

                                    break;

                                    case R.id.menushare: {
                                        // This fragment is passed as the ShareActionListener, so
                                        // share callbacks come back here.
                                        shareHelper = new ShareOptionsDialog(getActivity(), item.getShareUrl(), item.getShowName(), "Listen ", " on podcasts.example \n", Fragment_Network.this);
                                        shareHelper.showShareOptions(AppState.showContentType, item.getShowId(), item.getShowName(), item.getShowImage(),
                                                item.getCategory());
                                    }

                                    break;

                                }
                                // Returning false does not mark the menu click as handled.
                                return false;
                            }
                        });
                    }
                });


            }


            /**
             * Fills a row for a followed board. The cover and avatar are cached as files under the
             * app's files directory.
             */
            void bindFeed(final FollowBoardItem content) {

                ImageLoader imageLoader6 = new ImageLoader(getContext(), content.getListingImagethumbUrl(),
                            episodeImage, "100", "100", 0, 1
                    );


                //***Downloading Cover Image***//
                String coverImageLink = content.getListingImagethumbUrl();
                String fileName4 = appUtils.getFileNameFromPath(coverImageLink);
                // The cache key is the link's file name plus "_other.png" in the playlist_image
                // folder. It must match the folder and suffix the save side uses, or every bind
                // downloads again.
                File dirFile4 = new File(getContext().getFilesDir() + "/playlist_image", fileName4 + "_other.png");
                if (dirFile4.exists() == false) {
                    // On a cache miss the 200px copy is saved in the background. ImageLoader fills
                    // the view now so the row is not blank while that runs. Later binds read the
                    // file instead.
                    new Thumbnail200Task().execute(coverImageLink, fileName4 + "");
                    ImageLoader imageLoader = new ImageLoader(
                            context,
                            coverImageLink,
                            episodeImage,
                            "100",
                            "100",
                            0, 0
                    );
                } else {
                    Bitmap bitmap5 = appUtils.loadPlaylistImage(getContext(), fileName4 + "_other.png");
                    episodeImage.setImageBitmap(bitmap5);
                }

                // An empty author image link hides the avatar. Holders are reused, so visibility
                // is set in both branches.
                if (!content.getAuthorImageThumbNail().isEmpty()) {
                    avatarImage.setVisibility(View.VISIBLE);
                    String accountImageLink = content.getAuthorImageThumbNail();
                    String fileName5 = appUtils.getFileNameFromPath(accountImageLink);
                    // Avatars use the user_image folder with the same "_other.png" suffix rule.
                    File dirFile5 = new File(getContext().getFilesDir() + "/user_image", fileName5 + "_other.png");
                    if (dirFile5.exists() == false) {
                        new Thumbnail100Task().execute(accountImageLink, fileName5 + "");
                        ImageLoader imageLoader7 = new ImageLoader(
                                context,
                                accountImageLink,
                                avatarImage,
                                "100",
                                "100",
                                1, 0
                        );
                    } else {
                        Bitmap bitmap6 = appUtils.loadUserImage(getContext(), fileName5 + "_other.png");
                        avatarImage.setImageBitmap(bitmap6);
                    }
                }else {
                    avatarImage.setVisibility(View.GONE);
                }

                subtitleText.setText(content.getListingSubtitle());
                dateText.setText(content.getListingDate());
                durationText.setText(content.getListingDuration());
                // getListingAuthor() must not be null, or trim() throws.
                authorText.setText("By "+content.getListingAuthor().trim());
                if(!content.getListingTag().equals("")){
                    tagText.setText(content.getListingTag().trim());
                }else{
                    tagText.setVisibility(View.GONE);
                }

                // The follow count arrives as text and must be a plain decimal integer. An empty
                // or non-numeric value throws NumberFormatException and fails the bind.
                final int followCount = Integer.parseInt(content.getListingFollowCount());
                countText.setText(followCount + "");

                titleText.setText(content.getListingTitle());
               

                // Follow rows show only the follow count. The like, comment, badge and audio
                // widgets in this holder are hidden.
                countText2.setVisibility(View.GONE);
                likeCount.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                badgeIcon2.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                likesText.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);

            userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(getActivity())) {
                        Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                        intent.putExtra("username", content.getAuthorUsername());
                        intent.putExtra("ImageLink", content.getAuthorImageThumbNail());
                        intent.putExtra("from", "feed");
                        startActivity(intent);
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }

                }
            });
             // Opens the board details screen with request code 201. The name extra is filled from
             // getListingDuration and the description from getListingTag.
             episodeRow.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                    
                        Intent intent = new Intent(getContext(), Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", content.getListingType());
                        intent.putExtra(AppState.playlistBoardIdExtra, content.getListingId());
                        intent.putExtra(AppState.playlistBoardNameExtra, content.getListingDuration());
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, content.getListingTag());
                        intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        intent.putExtra("playlistImageLink", content.getListingImagethumbUrl());

                        startActivityForResult(intent, 201);
                    
                 }
             });

                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu menu = new PopupMenu(getActivity(), menuButton);

                        // The bookmark flag is a string. Only the exact value "false" offers
                        // Follow; any other value, including "true", offers Unfollow.
                        if (content.getListingIsBookmarked().equals("false")) {
                            // Item ids 2, 3 and 4 are matched by the switch below, so they must
                            // stay in step.
                            menu.getMenu().add(Menu.NONE, 2, 0, R.string.str_follow);
                        } else {
                            menu.getMenu().add(Menu.NONE, 3, 0, R.string.str_unfollow);
                        }
                        menu.getMenu().add(Menu.NONE, 4, 0, R.string.share);

                        menu.show();

                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {

                                    case 2:

                                        // Follow needs a connection. Without one only a toast is
                                        // shown and the flag is left unchanged.
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            loadingDialog.show();
                                            // The flag is flipped before the request is sent, so
                                            // the next menu already offers the opposite action.
                                            content.setListingIsBookmarked("true");
                                            followBoard(apiToken, content.getListingId(), 0);


                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }


                                        break;
                                    case 3:

                                        // Unfollow flips the flag and sends the request without
                                        // checking the connection or showing the loading dialog.
                                        content.setListingIsBookmarked("false");
                                        sendStatusRequest(apiToken, content.getListingId());


                                        break;
                                    case 4:
                                        // Share passes the same duration and tag values the
                                        // details screen receives as name and description.
                                        shareHelper = new ShareOptionsDialog(getActivity(), "", "",
                                                "", "", Fragment_Network.this);
                                        shareHelper.shareContent(AppState.playlistContentType, content.getListingId(),
                                                content.getListingDuration(), content.getListingImagethumbUrl(),content.getListingTag());
                                        break;

                                }
                                // Returning false reports the click as not consumed.
                                return false;
                            }

                        });


                    }
                });

            }


            /**
             * Fills a row for a followed smart playlist. Caching, visibility and menu rules match
             * bindData.
             */
            void bindPlaylist(final FollowSmartlistItem content) {

                //***Downloading Cover Image***//
                String coverImageLink = content.getListingImageThumbNail();
                String fileName4 = appUtils.getFileNameFromPath(coverImageLink);
                File dirFile4 = new File(getContext().getFilesDir() + "/playlist_image", fileName4 + "_other.png");
                // On a cache miss the 200px cover is saved in the background and ImageLoader fills
                // the view meanwhile.
                if (dirFile4.exists() == false) {
                    new Thumbnail200Task().execute(coverImageLink, fileName4 + "");
                    ImageLoader imageLoader = new ImageLoader(
                            context,
                            coverImageLink,
                            episodeImage,
                            "100",
                            "100",
                            0, 2
                    );
                } else {
                    Bitmap bitmap5 = appUtils.loadPlaylistImage(getContext(), fileName4 + "_other.png");
                    episodeImage.setImageBitmap(bitmap5);
                }


                // An empty author image link hides the avatar. Both branches set visibility
                // because holders are reused.
                if (!content.getListingAuthorImage().isEmpty()) {
                    avatarImage.setVisibility(View.VISIBLE);
                    String accountImageLink = content.getListingAuthorImage();
                    String fileName5 = appUtils.getFileNameFromPath(accountImageLink);
                    File dirFile5 = new File(getContext().getFilesDir() + "/user_image", fileName5 + "_other.png");
                    if (dirFile5.exists() == false) {
                        new Thumbnail100Task().execute(accountImageLink, fileName5 + "");
                        ImageLoader imageLoader7 = new ImageLoader(
                                context,
                                accountImageLink,
                                avatarImage,
                                "100",
                                "100",
                                1, 0
                        );
                    } else {
                        Bitmap bitmap6 = appUtils.loadUserImage(getContext(), fileName5 + "_other.png");
                        avatarImage.setImageBitmap(bitmap6);
                    }
                }else {
                    avatarImage.setVisibility(View.GONE);
                }

                subtitleText.setText(content.getListingSubtitle());
                dateText.setText(content.getListingDate());
                durationText.setText(content.getListingDuration());
                authorText.setText("By "+content.getListingAuthor().trim());
                if(!content.getListingTag().equals("")){
                    tagText.setText(content.getListingTag().trim());
                }else{
                    tagText.setVisibility(View.GONE);
                }

                // Same rule as for boards: the count must parse as an integer, or the bind throws.
                final int followCount = Integer.parseInt(content.getListingFollowCount());
                countText.setText(followCount + "");

                titleText.setText(content.getListingTitle());

                countText2.setVisibility(View.GONE);
                likeCount.setVisibility(View.GONE);
                commentCount.setVisibility(View.GONE);
                badgeIcon2.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                likesText.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);


                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", content.getAuthorUsername());
                            intent.putExtra("ImageLink", content.getListingAuthorImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                episodeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Unlike the board row, opening a smart playlist first checks the
                        // connection.
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getContext(), Activity_Playlist_SmartPlaylist_Details.class);
                            intent.putExtra("ismyboard", false);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent.putExtra("Y", content.getListingType());
                            // The smart playlist details screen receives the id under the literal
                            // "BOARD_ID" key, not the AppState extra used for boards.
                            intent.putExtra("BOARD_ID", content.getListingId());
                            intent.putExtra(AppState.playlistBoardNameExtra, content.getListingDuration());
                            intent.putExtra("playlistImageLink", content.getListingImageThumbNail());

                            startActivityForResult(intent,201);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });


                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu menu = new PopupMenu(getActivity(), menuButton);

                        // Only the exact string "false" offers Follow. Ids 2, 3 and 4 must match
                        // the switch below.
                        if (content.getListingIsBookmarked().equals("false")) {
                            menu.getMenu().add(Menu.NONE, 2, 0, R.string.str_follow);
                        } else {
                            menu.getMenu().add(Menu.NONE, 3, 0, R.string.str_unfollow);
                        }
                        menu.getMenu().add(Menu.NONE, 4, 0, R.string.share);
                        menu.show();

                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {

                                    case 2:


                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            // The flag is set to "true" before postBoardAction
                                            // runs, so the menu changes at once.
                                            loadingDialog.show();
                                            content.setListingIsBookmarked("true");
                                            postBoardAction(apiToken, content.getListingId());

                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }


                                        break;
                                    case 3:

                                        // Unfollow flips the flag and calls deleteBoardAction
                                        // without a connection check.
                                        content.setListingIsBookmarked("false");
                                        deleteBoardAction(apiToken, content.getListingId());
                                        break;
                                    case 4:
                                        shareHelper = new ShareOptionsDialog(getActivity(), "", "", "", "", Fragment_Network.this);
                                        shareHelper.shareContent(AppState.playlistContentType, content.getListingId(),
                                                content.getListingDuration(), content.getListingImageThumbNail(),content.getListingTag());
                                        break;

                                }
                                return false;
                            }

                        });

                    }
                });

            }

            /**
             * This runs on every bind of a reused row. Every listener is reattached here so that
             * it captures the current item rather than one shown earlier in this row.
             */
            void bindFeedItem(final NewEpisodePostItem item) {

                // Images are cached on disk; download only those not stored yet
                String imageurl = item.getShowImage();
                // The cache key is appUtils.getImageName(url), stored as "<name>_other.png". On a
                // miss the image is downloaded for the cache and also shown directly through
                // ImageLoader at the same 200 size, so the first display does not wait for the
                // disk write. Later binds read the file instead.
                String imageName = appUtils.getFileNameFromPath(imageurl);
                File f5 = new File(getContext().getFilesDir() + "/show_image", imageName + "_other.png");
                // Rows bound before the first download's file exists each start their own download
                // of the same show image.
                if (!f5.exists()) {
                    new ShowImageTask().execute(new String[]{imageurl, "" + imageName});
                    new ImageLoader(context, imageurl, episodeImage, "200", "200", 0, 1);
                } else {
                    episodeImage.setImageBitmap(appUtils.loadShowImage(getContext(), imageName + "_other.png"));
                }

                if (!item.getUserImage().isEmpty()) {
                    avatarImage.setVisibility(View.VISIBLE);
                    String imageurl1 = item.getUserImage();
                    String imageName1 = appUtils.getFileNameFromPath(imageurl1);
                    File f55 = new File(getContext().getFilesDir() + "/user_image", imageName1 + "_other.png");
                    if (!f55.exists()) {
                        new Thumbnail100Task().execute(new String[]{imageurl1, "" + imageName1});
                        new ImageLoader(context, imageurl1, avatarImage, "100", "100", 1, 0);
                    } else {
                        avatarImage.setImageBitmap(appUtils.loadUserImage(getContext(), imageName1 + "_other.png"));
                    }
                } else {
                    avatarImage.setVisibility(View.GONE);
                }

                // An empty count leaves the view's current text in place.
                if (!item.getLikeCount().isEmpty()) {
                    likeCount.setText("" + item.getLikeCount());
                }
                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText("" + item.getCommentCount());
                }

                // The liked state is a string. Only the exact value "true" shows the filled icon;
                // anything else shows the outline.
                if (item.getLikedStatus().equals("true")) {
                    likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeButton.setImageResource(R.drawable.icon_like);
                }
                // The tag holds the post id as text.
                likeButton.setTag(item.getPostId() + "");
                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {

                            // Optimistic toggle: the liked flag, icon and count change locally
                            // before the request goes out. The count is clamped at zero, so
                            // unliking a count of "1" gives "0", and unliking "0" also shows "0"
                            // rather than "-1".
                            if (item.getLikedStatus().equals("true")) {
                                item.setLikedStatus("false");
                                likeButton.setImageResource(R.drawable.icon_like);
                                int count = Integer.parseInt(item.getLikeCount());
                                count = count - 1;
                                likeCount.setText((count > 0) ? "" + count : "0");
                                item.setLikeCount((count > 0) ? "" + count : "0");
                            } else {
                                item.setLikedStatus("true");
                                likeButton.setImageResource(R.drawable.icon_like_filled);
                                int count = Integer.parseInt(item.getLikeCount());
                                count = count + 1;
                                likeCount.setText((count > 0) ? "" + count : "0");
                                item.setLikeCount((count > 0) ? "" + count : "0");
                            }
                            // The same request is sent for like and unlike. It carries only the
                            // token, the post id and the "Episode" type, so the direction is not
                            // part of this call.
                            sendBoardAction(apiToken, item.getPostId(), "Episode");
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                audioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            String audiopath = item.getAudioUrl();
                            // Only a null audio URL is rejected. An empty string still goes on to
                            // playEpisode.
                            if (audiopath != null) {
                                boardType = "0";
                                boardType = "";

                                String epTitle = item.getEpisodeTitle();
                                String epId = item.getEpisodeId() + "";
                                String epDescription = item.getEpisodeDescription();
                                String showId = item.getShowId() + "";
                                String showName = item.getShowName();
                                String showImage = item.getShowImage();
                                String epDuration = item.getDuration();
                                lastFeedOffset = 0;
                                Log.e("Data", epDuration);
                                String feedItemType = item.getPostTitle();

                                // Episode and show ids are turned into text above and parsed back
                                // to int here, so both must be numeric.
                                PostDetails postDetails = new PostDetails(Integer.parseInt(epId), Integer.parseInt(showId), epTitle, audiopath, showName, showImage, epDuration, boardType, 0, lastFeedOffset, 0, feedItemType, epDescription);

                                playEpisode(postDetails);
                            } else {
                                appUtils.showToast("No Valid Audio File Detected..Try Again Later");
                            }
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getPostId());
                            intent.putExtra("type", AppState.episodeContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "" + item.getShowName());
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Tapping the count behaves exactly like the comment button, including its
                // connectivity check.
                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commentButton.performClick();
                    }
                });

                subtitleText.setText(item.getActionText());
                dateText.setText(item.getPostDate());
                durationText.setText(item.getEpisodeTitle());
                authorText.setText(item.getShowName().trim());
                titleText.setText(item.getPostTitle());
                contentDuration.setText(item.getDuration().trim());

                countText2.setText("" + item.getListenCount());
                countText.setVisibility(View.GONE);

                badgeIcon.setVisibility(View.GONE);

                String listens = item.getListens().trim();

                // Exactly one of tagText and likesText is visible. The listens text wins when it
                // is not blank after trimming; otherwise the tag is shown.
                if (listens.isEmpty()) {
                    tagText.setVisibility(View.VISIBLE);
                    likesText.setVisibility(View.GONE);
                    tagText.setText("" + item.getTag());
                } else {
                    likesText.setVisibility(View.VISIBLE);
                    tagText.setVisibility(View.GONE);
                    likesText.setText("" + listens);
                }

                // The comment icon is shown only for activity types 2 and 3.
                if ((item.getActivityType() == 2) || (item.getActivityType() == 3)) {
                    commentIcon.setVisibility(View.VISIBLE);
                } else {
                    commentIcon.setVisibility(View.GONE);
                }

                if ((item.getActivityType() == 2) || (item.getActivityType() == 3)) {
                    commentIcon.setVisibility(View.VISIBLE);
                } else {
                    commentIcon.setVisibility(View.GONE);
                }

                // Set on click to user view
                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUserName());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // This opens episode detail without a connectivity check, unlike the user row. The
                // episode id is sent as a String extra.
                episodeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        intent.putExtra("episodeId", String.valueOf(item.getEpisodeId()));
                        intent.putExtra("calledByComment", false);
                        intent.putExtra("from", "feed");
                        intent.putExtra("fromHomeToComment", "fromHomeToComment");
                        intent.putExtra("episodeImageLink", item.getShowImage());
                        startActivity(intent);
                    }
                });

                // Same extras as the comment button, but this path opens the comments without
                // checking connectivity.
                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                        intent.putExtra("content_id", item.getPostId());
                        intent.putExtra("type", AppState.episodeContentType);
                        intent.putExtra("individual_post", false);
                        intent.putExtra(AppState.shareShowDataExtra, "" + item.getShowName());
                        startActivity(intent);
                    }
                });

                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new popup is built on every tap with item ids 5, 6 and 8, and the
                        // switch below dispatches on those ids.
                        final PopupMenu menu = new PopupMenu(getActivity(), menuButton);
                        menu.getMenu().add(Menu.NONE, 5, 0, R.string.menuItemAddToQueue);
                        menu.getMenu().add(Menu.NONE, 6, 0, R.string.menuItemAddToBoard);
                        menu.getMenu().add(Menu.NONE, 8, 0, R.string.share);

                        menu.show();//显示菜单
                        new Intent(getActivity(), Activity_EpisodeDetail.class);
                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case 5:

                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if (item.getAudioUrl() != null) {
                                                appUtils.queueEpisode("" + item.getEpisodeId(), loadingDialog, userSession, appUtils, apiService);
                                            } else {
                                                appUtils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 6:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if (item.getAudioUrl() != null) {
                                                Intent intent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                                // The episode id goes out as an Integer extra, so
                                                // the receiving activity must read it as an int.
                                                intent.putExtra("episodeID", Integer.valueOf(item.getEpisodeId()));
                                                intent.putExtra("caller", "fromEpisode");
                                                startActivity(intent);
                                            } else {
                                                appUtils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 7:
                                        // Objects.requireNonNull throws if the fragment is no
                                        // longer attached when the item is chosen.
                                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                                            // The listen count is parsed as an int, so a
                                            // non-numeric count throws NumberFormatException here.
                                            PostDetails item1 = new PostDetails(item.getEpisodeId(), item.getShowId(), item.getEpisodeTitle(), item.getAudioUrl(), item.getShowName(), item.getShowImage(), item.getDuration(), "0", 0, Integer.parseInt(item.getListenCount()), Integer.parseInt("0"), item.getPostTitle());
                                            if (item1.getAudioPath() != null) {
                                                new EpisodeDownloadTask().execute(new PostDetails[]{item1});
                                            } else {
                                                appUtils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 8:
                                        // This fragment is passed as the ShareActionListener, so
                                        // share callbacks come back to it.
                                        shareHelper = new ShareOptionsDialog(getActivity(), item.getEpisodeDescription(), item.getEpisodeTitle(), "Listen ", " on listen.example \n", Fragment_Network.this);
                                        shareHelper.showShareOptions(AppState.episodeContentType, item.getEpisodeId(), item.getEpisodeTitle(), item.getShowImage(), item.getTag());
                                        break;
                                    default:
                                        break;
                                }
                                // Returning false reports the click as not consumed.
                                return false;
                            }
                        });
                        menu.show();
                    }
                });
            }

            /**
             * This fills one row from the item and attaches all click handlers. Every handler
             * captures this item, so state changes go to the bound item object.
             */
            void bind(final NewShowPostItem item) {
                String imagePath = item.getShowImageUrl();
                String imageFileName = appUtils.getFileNameFromPath(imagePath);
                String fileLocation = getContext().getFilesDir() + "/show_image";
                // The cache file name is the name taken from the URL plus "_other.png".
                // ShowImageTask saves under the same suffix, so both must change together or the
                // cache never hits.
                File showImageFile = new File(fileLocation, imageFileName + "_other.png");
                if (!showImageFile.exists()) {
                    // On a cache miss, two things start at once. The task downloads and stores the
                    // file for the next bind, and ImageLoader fills the view now.
                    new Fragment_Network.ShowImageTask().execute(imagePath, imageFileName + "");
                    new ImageLoader(context, imagePath, episodeImage, "100", "100", 0, 3);
                } else {
                    episodeImage.setImageBitmap(appUtils.loadShowImage(getContext(), imageFileName + "_other.png"));
                }

                // An empty user image URL hides the avatar instead of loading anything.
                if (!item.getUserImageUrl().isEmpty()) {
                    avatarImage.setVisibility(View.VISIBLE);
                    String imagePathUser = item.getUserImageUrl();
                    String imageFileNameUser = appUtils.getFileNameFromPath(imagePathUser);
                    String fileLocationUser = getContext().getFilesDir() + "/user_image";
                    File userImageFile = new File(fileLocationUser, imageFileNameUser + "_other.png");
                    if (!userImageFile.exists()) {
                        // User images are cached under "user_image" with the same "_other.png"
                        // suffix that Thumbnail100Task writes.
                        new Fragment_Network.Thumbnail100Task().execute(imagePathUser, imageFileNameUser + "");
                        new ImageLoader(context, imagePathUser, avatarImage, "100", "100", 1, 0);
                    } else {
                        avatarImage.setImageBitmap(appUtils.loadUserImage(getContext(), imageFileNameUser + "_other.png"));
                    }
                } else {
                    avatarImage.setVisibility(View.GONE);
                }

                // LIKES & COMMENT

                if (!item.getLikeCount().isEmpty()) {
                    likeCount.setText(item.getLikeCount() + "");
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText(item.getCommentCount() + "");
                }

                if(item.getLikedFlag().equals("true")) {
                    likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeButton.setImageResource(R.drawable.icon_like);
                }

                // The content id string is stored as the view's tag.
                likeButton.setTag(item.getContentId() + "");
                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            // The liked flag is a string, and only the exact value "true" counts
                            // as liked.
                            if (item.getLikedFlag().equals("true")) {
                                item.setLiked("false");
                                likeButton.setImageResource(R.drawable.icon_like);

                                // The like state and count change on screen before sendBoardAction
                                // runs and do not wait for its result. The count must be a decimal
                                // string or parseInt throws, and it is clamped at zero. "0"
                                // unliked gives -1, shown as "0"; "5" liked gives "6".
                                int likeCnt = Integer.parseInt(item.getLikeCount()) - 1;
                                likeCount.setText(likeCnt > 0 ? likeCnt + "" : "0");
                                item.setLikeCount(likeCnt > 0 ? likeCnt + "" : "0");
                            } else {
                                item.setLiked("true");
                                likeButton.setImageResource(R.drawable.icon_like_filled);

                                int likeCnt = Integer.parseInt(item.getLikeCount()) + 1;
                                likeCount.setText(likeCnt > 0 ? likeCnt + "" : "0");
                                item.setLikeCount(likeCnt > 0 ? likeCnt + "" : "0");
                            }
                            sendBoardAction(apiToken,item.getContentId(),"Show");
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", AppState.showContentType);
                            intent.putExtra("individual_post", false);
                            // The show name goes through string concatenation, so a null name
                            // arrives as the text "null" instead of a null extra.
                            intent.putExtra(AppState.shareShowDataExtra, "" + item.getShowName());
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the count reuses the comment button's click, so the network
                        // check and intent extras stay in one place.
                        commentButton.performClick();
                    }
                });

                // Like & Comment ends

                subtitleText.setText(item.getSubtitle());
                dateText.setText(item.getDate());
                durationText.setText(item.getShowName());
                titleText.setText(item.getTitle());
                countText2.setVisibility(View.GONE);
                badgeIcon2.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);

                String categoryTag = item.getTagLabel().trim();
                // The item shows either its category or its tag label, never both. A blank or
                // whitespace-only tag label falls back to the category.
                if (categoryTag.isEmpty()) {
                    tagText.setVisibility(View.VISIBLE);
                    likesText.setVisibility(View.GONE);
                    tagText.setText("" + item.getCategory());
                } else {
                    likesText.setVisibility(View.VISIBLE);
                    tagText.setVisibility(View.GONE);
                    likesText.setText("" + categoryTag);
                }

                // getCount must hold a decimal integer; anything else, including an empty string,
                // makes parseInt throw while binding.
                int mCount = Integer.parseInt(item.getCount());
                countText.setText("" + mCount);

                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                episodeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // requireNonNull throws if the fragment has no context when tapped.
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getContext()))) {
                            Intent intent = new Intent(getActivity(), Activity_ShowsDetail.class);
                            intent.putExtra("show_id", "" + item.getShowId());
                            intent.putExtra("from", "discover");
                            intent.putExtra("showImageLink", item.getShowImageUrl());
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getContext()))) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", AppState.showContentType);
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "" + item.getShowName());
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popup = new PopupMenu(getActivity(), menuButton);
                        // Only one of subscribe (id 2) and unsubscribe (id 3) is offered, chosen
                        // by whether the status is 0. The ids must match the switch cases below.
                        if (item.getSubscribedStatus() == 0) {
                            popup.getMenu().add(0, 2, 0, R.string.str_subscribe);
                        } else {
                            popup.getMenu().add(0, 3, 0, R.string.unsubscribeshowTitle);
                        }
                        popup.getMenu().add(0, 4, 0, R.string.str_add_to_smart_playlist);
                        popup.getMenu().add(0, 5, 0, R.string.share);
                        popup.show();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item1) {
                                switch (item1.getItemId()) {
                                    case 2:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            // The subscribed state is set locally before saveItem
                                            // is called, and only when online.
                                            item.setSubscribed(1);
                                            saveItem(apiToken, item.getShowId());
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 3:
                                        item.setSubscribed(0);
                                        String unsubscribePodcast = getResources().getString(R.string.unsubscribeshowTitle);
                                        String podcastName = getResources().getString(R.string.unsubscribeshowName);
                                        String okbtn = getResources().getString(R.string.dialogOkCancelOkButtonText);
                                        String cancelbtn = getResources().getString(R.string.dialogOkCancelCancelButtonText);

                                        confirmDialog = new Dialog(getContext());
                                        confirmDialog.setCancelable(AppState.isAutoPlayEnabled);
                                        confirmDialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
                                        TextView confirm_header = (TextView) confirmDialog.findViewById(R.id.tvDialogOkCancelHeadingText);
                                        TextView podcast_name = (TextView) confirmDialog.findViewById(R.id.tvDialogOkCancelDataText);
                                        EditText new_board = (EditText) confirmDialog.findViewById(R.id.etAddNewBoard);
                                        TextView ok_btn = (TextView) confirmDialog.findViewById(R.id.tvDialogOkCancelOk);
                                        TextView cancel_btn = (TextView) confirmDialog.findViewById(R.id.tvDialogOkCancelCancel);
                                        TextView text_content = (TextView) confirmDialog.findViewById(R.id.txt_content);


                                        confirm_header.setText(unsubscribePodcast + "?");
                                        podcast_name.setText(podcastName);
                                        confirm_header.setVisibility(View.GONE);
                                        podcast_name.setVisibility(View.GONE);
                                        ok_btn.setText(okbtn);
                                        cancel_btn.setText(cancelbtn);
                                        fontHelper.applySemiBoldFont(confirm_header);
                                        fontHelper.applySansRegularFont(podcast_name);
                                        fontHelper.applySansRegularFont(new_board);
                                        fontHelper.applySemiBoldFont(ok_btn);
                                        fontHelper.applySemiBoldFont(cancel_btn);
                                        fontHelper.applySansRegularFont(text_content);

                                        // The show name is copied into a disabled, hidden field.
                                        // The visible prompt is the spannable text built below.
                                        new_board.setText(item.getShowName());
                                        new_board.setEnabled(false);
                                        new_board.setBackground(null);
                                        new_board.setVisibility(View.GONE);
                                        text_content.setVisibility(View.VISIBLE);
                                        String yourString = unsubscribePodcast + " " + item.getShowName() + " " + "?";
                                        Spannable spannable = new SpannableString(yourString);
                                        // The span starts at the title's length and ends one
                                        // character past title plus name, covering the space and
                                        // the show name. With an 11-character title and the name
                                        // "Abc", the text is "Unsubscribe Abc ?" and the span
                                        // covers positions 11 to 15, which is " Abc".
                                        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), unsubscribePodcast.length(), (unsubscribePodcast + item.getShowName()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        text_content.setText(spannable, TextView.BufferType.SPANNABLE);
                                        text_content.setMovementMethod(new ScrollingMovementMethod());


                                        ok_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!AppHelper.isNetworkConnected(getContext())) {
                                                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                                }

                                                // The token is read fresh from UserSession here, not
                                                // from apiToken.
                                                String api_token = new UserSession(getContext()).getUserData().get("api_token");
                                                // The request runs, the menu icon resets and the
                                                // dialog closes only when online. Offline, the
                                                // dialog stays open.
                                                if (AppHelper.isNetworkConnected(getContext())) {
                                                    loadingDialog.show();
                                                    unsubscribeBoard(api_token, item.getShowId(), item.getShowName());
                                                    menuButton.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
                                                    confirmDialog.dismiss();
                                                } else {
                                                    appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                                }

                                            }
                                        });
                                        cancel_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                confirmDialog.dismiss();
                                            }
                                        });

                                        // Any loading dialog still showing is dismissed before the
                                        // confirmation appears.
                                        loadingDialog.dismiss();
                                        confirmDialog.show();

                                        break;
                                    case 4:
                                        Intent intent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                        intent.putExtra("caller", "fromShow");
                                        intent.putExtra("showID", item.getShowId());
                                        startActivity(intent);
                                        break;
                                    case 5:
                                        // This fragment is passed as the ShareActionListener that
                                        // receives the share callbacks.
                                        shareHelper = new ShareOptionsDialog(getActivity(), item.getShareImage(), item.getShowName(), "Listen " ,
                                                " on podcastapp.example \n", Fragment_Network.this);
                                        shareHelper.showShareOptions(AppState.showContentType, item.getShowId(), item.getShowName(), item.getShowImageUrl(), item.getCategory());
                                        break;
                                }
                                // Returning false reports the menu click as not consumed.
                                return false;
                            }
                        });
                    }

                });
            }

            /**
             * Fills a row for a collection post and wires its like, comment, profile and detail
             * actions. Every tap except the count checks connectivity first and shows a toast when
             * offline.
             */
            void bindCollection(final NewCollectionPostItem item) {
                new ImageLoader(getContext(), item.getImageLink(), episodeImage, "100", "100", 0, 1);

                // An empty user image hides the avatar entirely. Otherwise the avatar comes from
                // the cached file or a fresh download.
                if (!item.getUserImage().isEmpty()) {
                    avatarImage.setVisibility(View.VISIBLE);
                    {
                        String showImageLink = item.getUserImage();
                        final String fileName12 = appUtils.getFileNameFromPath(showImageLink);

                        // Use the cached avatar when present, otherwise download it
                        String root = getContext().getFilesDir().toString();
                        File myDir = new File(root + "/user_image");
                        String fname = (fileName12 + "_other.png");
                        File file = new File(myDir, fname);

                        if (file.exists()) {
                            Bitmap bitmap = appUtils.loadUserImage(getContext(), (fileName12 + "_other.png"));
                            avatarImage.setImageBitmap(bitmap);
                        } else {

                            // On a cache miss, two loads start. The task downloads and saves the
                            // avatar so later binds take the file branch, and ImageLoader fills
                            // the view now. Until that file is written, every rebind of a row with
                            // the same image starts another download.
                            new Thumbnail100Task().execute(new String[]{showImageLink, "" + fileName12});
                            new ImageLoader(context, showImageLink, avatarImage, "100", "100", 1, 0);
                        }
                    }

                }

                else {
                    avatarImage.setVisibility(View.GONE);
                }

                // An empty count leaves the view's current text unchanged.
                if (!item.getLikeCount().isEmpty()) {
                    likeCount.setText("" + item.getLikeCount());

                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText("" + item.getCommentCount());
                }

                if (item.getIsLiked().equals("true")) {

                    likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeButton.setImageResource(R.drawable.icon_like);
                }
                // The button is tagged with the content id as a string.
                likeButton.setTag("" + item.getContentId());

                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            // The like state and count are updated on the item before the request
                            // is sent. A rebind of this row then shows the new state without
                            // waiting for the server.
                            if (item.getIsLiked().equals("true")) {
                                item.setIsLiked("false");
                                likeButton.setImageResource(R.drawable.icon_like);
                                int likesCount = Integer.parseInt(item.getLikeCount());
                                int newLikecount = likesCount - 1;
                                // Worked example: unliking at "1" gives 0, shown as "0". At "0" it
                                // gives -1, which is clamped to "0", so the stored count never
                                // goes negative. The count must hold plain digits, or
                                // Integer.parseInt throws NumberFormatException.
                                likeCount.setText(newLikecount > 0 ? "" + newLikecount : "0");
                                String valueS = (newLikecount > 0 ? "" + newLikecount : "0");
                                item.setLikeCount(valueS);
                            } else {
                                item.setIsLiked("true");
                                likeButton.setImageResource(R.drawable.icon_like_filled);
                                int likesCount = Integer.parseInt(item.getLikeCount());
                                int newLikecount = likesCount + 1;
                                likeCount.setText(newLikecount > 0 ? "" + newLikecount : "0");
                                String valueS = (newLikecount > 0 ? "" + newLikecount : "0");
                                item.setLikeCount(valueS);
                            }
                            String userToken = apiToken;
                            int collectionID = item.getContentId();
                            String itemType = "Collection";
                            // The type string tells sendBoardAction which kind of item was liked.
                            // Here it is "Collection". bindPlaylist sends "Playlist".
                            sendBoardAction(userToken, collectionID, itemType);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent commentIntent = new Intent(getActivity(), FeedCommentActivity.class);
                            // getContentId is used as an int elsewhere, so content_id is an int
                            // extra. The comment screen must read it as an int.
                            commentIntent.putExtra("content_id", item.getContentId());
                            commentIntent.putExtra("type", AppState.collectionContentType);
                            commentIntent.putExtra("individual_post", false);
                            commentIntent.putExtra(AppState.shareShowDataExtra, "" + item.getCollectionName());
                            startActivity(commentIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the count reuses the comment button's handler, so the
                        // connectivity check and extras stay in one place.
                        commentButton.performClick();
                    }
                });

                subtitleText.setText(item.getDisplayName());
                dateText.setText(item.getDate());
                durationText.setText(item.getCollectionName());
                countText.setText(item.getDescription());

                // Collection posts hide the duration, badges, audio button, second count, comment
                // icon and overflow menu.
                contentDuration.setVisibility(View.GONE);
                badgeIcon.setVisibility(View.GONE);
                badgeIcon2.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                countText2.setVisibility(View.GONE);
                commentIcon.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);

                String liked_by_count = item.getLikedByText().trim();

                // Exactly one of tagText and likesText is visible. The liked-by line wins when it
                // has non-blank text; otherwise the activity text is shown.
                if (liked_by_count.isEmpty()) {
                    tagText.setVisibility(View.VISIBLE);
                    likesText.setVisibility(View.GONE);
                    tagText.setText("" + item.getActivityText());
                } else {
                    likesText.setVisibility(View.VISIBLE);
                    tagText.setVisibility(View.GONE);
                    likesText.setText("" + liked_by_count);
                }


                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent in_profile = new Intent(getActivity(), Activity_UserProfile_New.class);
                            in_profile.putExtra("username", item.getUserName());
                            in_profile.putExtra("ImageLink", item.getUserImage());
                            in_profile.putExtra("from", "feed");
                            startActivity(in_profile);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                episodeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_CollectionDetail.class);
                            // COLLECTION_ID goes in as an int extra, so the receiving activity
                            // must read it with getIntExtra. A non-numeric id throws
                            // NumberFormatException here.
                            intent.putExtra("COLLECTION_ID", Integer.parseInt("" + item.getCollectionId()));
                            intent.putExtra("showImageLink", item.getImageLink());

                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent commentIntent = new Intent(getActivity(), FeedCommentActivity.class);
                            commentIntent.putExtra("content_id", item.getContentId());
                            commentIntent.putExtra("type", AppState.collectionContentType);
                            commentIntent.putExtra("individual_post", false);
                            commentIntent.putExtra(AppState.shareShowDataExtra, "" + item.getCollectionName());
                            startActivity(commentIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

            }

            /**
             * Fills a row for a playlist post. The playlist image follows the same
             * cache-or-download rule as the avatar, using the playlist_image folder and a 200-size
             * save task.
             */
            void bindPlaylist(final NewPlaylistPostItem item) {

                String showImageLink = item.getImageLink();

                final String fileName12 = appUtils.getFileNameFromPath(showImageLink);

                // Use the cached playlist image when present, otherwise download it
                String root = getContext().getFilesDir().toString();
                File myDir = new File(root + "/playlist_image");
                String fname = (fileName12 + "_other.png");
                File file = new File(myDir, fname);


                // The cached file exists, so it is decoded directly and no network request is
                // made.
                if (file.exists()) {

                    Bitmap bitmap = appUtils.loadPlaylistImage(getContext(), (fileName12 + "_other.png"));
                    episodeImage.setImageBitmap(bitmap);

                } else {

                    new Thumbnail200Task().execute(new String[]{showImageLink, "" + fileName12});
                    new ImageLoader(context, showImageLink, episodeImage, "100", "100", 0, 2);
                }
                if (!item.getUserImage().isEmpty()) {
                    avatarImage.setVisibility(View.VISIBLE);
                    {
                        String showImageLink1 = item.getUserImage();
                        final String fileName121 = appUtils.getFileNameFromPath(showImageLink1);
                        String root2 = getContext().getFilesDir().toString();
                        File myDir2 = new File(root2 + "/user_image");
                        String fname2 = (fileName121 + "_other.png");
                        File file2 = new File(myDir2, fname2);
                        if (file2.exists()) {
                            Bitmap bitmap2 = appUtils.loadUserImage(getContext(), (fileName121 + "_other.png"));

                            avatarImage.setImageBitmap(bitmap2);

                        } else {

                            new Thumbnail100Task().execute(new String[]{showImageLink1, "" + fileName121});
                            new ImageLoader(context, showImageLink1, avatarImage, "100", "100", 1, 0);
                        }
                    }
                } else {
                    avatarImage.setVisibility(View.GONE);
                }

                if (!item.getLikeCount().isEmpty()) {
                    likeCount.setText("" + item.getLikeCount());
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText("" + item.getCommentCount());
                }

                if (item.getIsLiked().equals("true")) {

                    likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeButton.setImageResource(R.drawable.icon_like);
                }
                likeButton.setTag("" + item.getContentId());

                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            if (item.getIsLiked().equals("true")) {
                                item.setIsLiked("false");
                                likeButton.setImageResource(R.drawable.icon_like);
                                int likesCount = Integer.parseInt(item.getLikeCount());
                                int newLikecount = likesCount - 1;
                                likeCount.setText(newLikecount > 0 ? "" + newLikecount : "0");
                                String valueS = (newLikecount > 0 ? "" + newLikecount : "0");
                                item.setLikeCount(valueS);

                            } else {
                                item.setIsLiked("true");
                                likeButton.setImageResource(R.drawable.icon_like_filled);
                                int likesCount = Integer.parseInt(item.getLikeCount());
                                int newLikecount = likesCount + 1;
                                likeCount.setText(newLikecount > 0 ? "" + newLikecount : "0");
                                String valueS = (newLikecount > 0 ? "" + newLikecount : "0");
                                item.setLikeCount(valueS);
                            }
                            String userToken = apiToken;
                            int collectionID = item.getContentId();
                            String itemType = "Playlist";
                            sendBoardAction(userToken, collectionID, itemType);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent commentIntent = new Intent(getActivity(), FeedCommentActivity.class);
                            commentIntent.putExtra("content_id", item.getContentId());
                            commentIntent.putExtra("type", AppState.playlistContentType);
                            commentIntent.putExtra("individual_post", false);
                            commentIntent.putExtra(AppState.shareShowDataExtra, "" + item.getPlaylistName());
                            startActivity(commentIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentButton.performClick();
                    }
                });

                subtitleText.setText(item.getDisplayName());
                dateText.setText(item.getDate());
                durationText.setText(item.getPlaylistName());
                // The owner's name is trimmed before "By " is prepended, so stray spaces do not
                // widen the gap.
                authorText.setText("By " + item.getOwnerName().trim());
                countText.setText(item.getDescription());

                contentDuration.setVisibility(View.GONE);
                badgeIcon.setVisibility(View.GONE);
                badgeIcon2.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);

                String liked_by_count = item.getLikedByText().trim();

                if (liked_by_count.isEmpty()) {
                    tagText.setVisibility(View.VISIBLE);
                    likesText.setVisibility(View.GONE);
                    tagText.setText("" + item.getActivityText());
                } else {
                    likesText.setVisibility(View.VISIBLE);
                    tagText.setVisibility(View.GONE);
                    likesText.setText("" + liked_by_count);
                }
                String comment_count = item.getFollowState();
                int commentCount1 = Integer.parseInt(comment_count);


                countText2.setText("" + commentCount1);


                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent in_profile = new Intent(getActivity(), Activity_UserProfile_New.class);
                            in_profile.putExtra("username", item.getUserName());
                            in_profile.putExtra("ImageLink", item.getUserImage());
                            in_profile.putExtra("from", "feed");
                            startActivity(in_profile);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                episodeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other click handlers, this one opens the screen without a
                        // connectivity check.
                        Intent intent = new Intent(getContext(), Activity_Playlist_Playlist_Details.class);

                        intent.putExtra("ismyboard", false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y", "N");
                        intent.putExtra(AppState.playlistBoardIdExtra, item.getPlaylistId());
                        intent.putExtra(AppState.playlistBoardNameExtra, item.getPlaylistName());
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, "");
                        intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        intent.putExtra("playlistImageLink", item.getImageLink());
                        // The details screen is started for a result. Its result comes back to
                        // this fragment's onActivityResult with request code 201.
                        startActivityForResult(intent, 201);
                    }
                });

                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent commentIntent = new Intent(getActivity(), FeedCommentActivity.class);
                            commentIntent.putExtra("content_id", item.getContentId());
                            commentIntent.putExtra("type", AppState.playlistContentType);
                            commentIntent.putExtra("individual_post", false);
                            commentIntent.putExtra(AppState.shareShowDataExtra, "" + item.getPlaylistName());
                            startActivity(commentIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(getActivity(), menuButton);

                        Log.e("sa", item.getFollowState());

                        // Only the exact string "false" offers Follow (id 2). Any other follow
                        // state offers Unfollow (id 3). The ids in the switch below must match
                        // these add() calls.
                        if (item.getFollowState().equals("false")) {
                            popup.getMenu().add(0, 2, 0, R.string.str_follow);
                        } else {
                            popup.getMenu().add(0, 3, 0, R.string.str_unfollow);
                        }
                        popup.getMenu().add(0, 4, 0, R.string.share);

                        popup.show();
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item1) {
                                switch (item1.getItemId()) {
                                    case 2: {
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            // The loading dialog is shown before the follow
                                            // request is sent.
                                            loadingDialog.show();
                                            // The follow state is flipped before the request. The
                                            // next popup then offers the opposite action, whatever
                                            // the request's outcome.
                                            item.setFollowState("true");
                                            followBoard(apiToken, item.getPlaylistId(), 0);

                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                    }
                                    break;

                                    case 3: {
                                        // Same early flip for unfollow. This branch does not check
                                        // the network first.
                                        item.setFollowState("false");
                                        sendStatusRequest(apiToken, item.getPlaylistId());
                                    }
                                    break;
                                    case 4: {
                                        // The share dialog gets empty strings and reports back
                                        // through this fragment's ShareActionListener methods.
                                        shareHelper = new ShareOptionsDialog(getActivity(), "", "", "", "", Fragment_Network.this);
                                        // The share options use the playlist's id, name and image,
                                        // plus the activity text of this row.
                                        shareHelper.showPlaylistShareOptions(AppState.playlistContentType, item.getPlaylistId(), item.getPlaylistName(), item.getImageLink(), item.getActivityText());
                                    }
                                    break;
                                    default:
                                        break;

                                }
                                // Returning false reports the menu click as not consumed.
                                return false;
                            }
                        });
                    }
                });

            }

            @SuppressLint("SetTextI18n")
            void bindFeedItem(NewSmartPlaylistPostItem item) {

                String smartPlaylistImageLink = item.getImageUrl();
                String fileName = appUtils.getFileNameFromPath(smartPlaylistImageLink);
                File imgFile = new File(getContext().getFilesDir() + "/" + "playlist_image" + "/" + fileName + "_other.png");

                // On a cache miss, two things happen at once. The thumbnail task writes the file
                // under the same name checked here, and ImageLoader fills the view right away.
                if (!imgFile.exists()) {
                    new Thumbnail200Task().execute(new String[]{smartPlaylistImageLink, "" + fileName});
                    new com.zentalor.android.imageloader.ImageLoader(context, smartPlaylistImageLink, episodeImage, "100", "100", 0, 2);
                } else {
                    Bitmap image = appUtils.loadPlaylistImage(getContext(), fileName + "_other.png");
                    episodeImage.setImageBitmap(image);
                }

                // An empty user image hides the avatar instead of loading anything. A null value
                // throws here, because isEmpty is called on it.
                if (!item.getUserImage().isEmpty()) {
                    avatarImage.setVisibility(View.VISIBLE);
                    String userImageLink = item.getUserImage();
                    String fileName1 = appUtils.getFileNameFromPath(userImageLink);

                    File imgFile1 = new File(getContext().getFilesDir() + "/" + "user_image" + "/" + fileName1 + "_other.png");
                    if (!imgFile1.exists()) {
                        new Thumbnail100Task().execute(new String[]{userImageLink, "" + fileName1});
                        new com.zentalor.android.imageloader.ImageLoader(context, userImageLink, avatarImage, "100", "100", 1, 0);
                    } else {
                        Bitmap image = appUtils.loadUserImage(getContext(), fileName1 + "_other.png");
                        avatarImage.setImageBitmap(image);
                    }
                } else {
                    avatarImage.setVisibility(View.GONE);
                }
                // An empty count leaves the TextView holding whatever it showed before.
                if (!item.getLikeCount().isEmpty()) {
                    likeCount.setText("" + item.getLikeCount());
                }

                if (!item.getCommentCount().isEmpty()) {
                    commentCount.setText("" + item.getCommentCount());
                }

                // Only the exact string "true" counts as liked. Any other value shows the outline
                // icon.
                if (item.getLiked().equals("true")) {
                    likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeButton.setImageResource(R.drawable.icon_like);
                }
                likeButton.setTag("" + item.getContentId());
                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The like state changes locally before the request is sent. The item and
                        // the view both get the new count, so rebinding the row shows the same
                        // state.
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            int updatedCount;
                            if (item.getLiked().equals("true")) {
                                item.setLiked("false");
                                likeButton.setImageResource(R.drawable.icon_like);
                                // Unliking at "0" computes -1, which the ternary turns into "0".
                                // parseInt throws NumberFormatException on an empty or non-numeric
                                // count.
                                updatedCount = Integer.parseInt(item.getLikeCount()) - 1;
                                likeCount.setText(updatedCount > 0 ? "" + updatedCount : "0");
                                item.setLikeCount(updatedCount > 0 ? "" + updatedCount : "0");
                            } else {
                                item.setLiked("true");
                                likeButton.setImageResource(R.drawable.icon_like_filled);
                                updatedCount = Integer.parseInt(item.getLikeCount()) + 1;
                                likeCount.setText(updatedCount > 0 ? "" + updatedCount : "0");
                                item.setLikeCount(updatedCount > 0 ? "" + updatedCount : "0");
                            }

                            // The request is sent after the local toggle, using the current
                            // apiToken and the content id.
                            sendBoardAction(apiToken, item.getContentId(), "Smart_Playlist");
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent commentIntent = new Intent(getActivity(), FeedCommentActivity.class);
                            commentIntent.putExtra("content_id", item.getContentId());
                            commentIntent.putExtra("type", AppState.smartPlaylistContentType);
                            commentIntent.putExtra("individual_post", false);
                            commentIntent.putExtra(AppState.shareShowDataExtra, "" + item.getDuration());
                            startActivity(commentIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the count behaves exactly like tapping the comment icon,
                        // including the connectivity check.
                        commentButton.performClick();
                    }
                });
                subtitleText.setText(item.getSubtitle());
                dateText.setText(item.getDate());
                durationText.setText(item.getDuration());
                // Throws if the author is null. Otherwise surrounding spaces are dropped before
                // the "By " prefix, so " Ann " shows as "By Ann".
                String authorName = "By " + item.getAuthor().trim();
                authorText.setText(authorName);
                titleText.setText(item.getName());
                contentDuration.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                extraIcon.setVisibility(View.GONE);

                String tags;

                tags = item.getTags().trim();
                // Exactly one of tagText and likesText is visible. With no tags, tagText shows the
                // title; otherwise likesText shows the trimmed tags.
                if (tags.isEmpty()) {
                    tagText.setVisibility(View.VISIBLE);
                    likesText.setVisibility(View.GONE);
                    tagText.setText("" + item.getTitle());
                } else {
                    likesText.setVisibility(View.VISIBLE);
                    tagText.setVisibility(View.GONE);
                    likesText.setText("" + tags);
                }

                // The follow status must be a numeric string here. parseInt throws
                // NumberFormatException on anything else.
                int count = Integer.parseInt(item.getFollowStatus());

                countText.setText("" + count);


                userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent profileIntent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            profileIntent.putExtra("username", item.getUsername());
                            profileIntent.putExtra("ImageLink", item.getUserImage());
                            profileIntent.putExtra("from", "feed");
                            startActivity(profileIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Opens the same comment screen with the same extras as the comment icon.
                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent commentIntent = new Intent(getActivity(), FeedCommentActivity.class);
                            commentIntent.putExtra("content_id", item.getContentId());
                            commentIntent.putExtra("type", AppState.smartPlaylistContentType);
                            commentIntent.putExtra("individual_post", false);
                            commentIntent.putExtra(AppState.shareShowDataExtra, "" + item.getDuration());
                            startActivity(commentIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // Opens the playlist details with the board id and image link, unless the device
                // is offline.
                episodeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent smartPlaylist_intent = new Intent(getContext(), Activity_Playlist_SmartPlaylist_Details.class);
                            smartPlaylist_intent.putExtra("ismyboard", false);
                            smartPlaylist_intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            smartPlaylist_intent.putExtra("Y", "N");
                            smartPlaylist_intent.putExtra("BOARD_ID", item.getBoardId());
                            smartPlaylist_intent.putExtra(AppState.playlistBoardNameExtra, item.getDuration());
                            smartPlaylist_intent.putExtra("playlistImageLink", item.getImageUrl());
                            // The result comes back to this fragment tagged with request code 201,
                            // so the code handling it must check for that number.
                            startActivityForResult(smartPlaylist_intent, 201);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popupMenu = new PopupMenu(getActivity(), menuButton);
                        // Menu ids: 2 is follow, 3 is unfollow, 4 is share. Only one of follow or
                        // unfollow is added. Only the exact string "false" offers follow; any
                        // other value offers unfollow.
                        if (item.getFollowStatus().equals("false")) {
                            popupMenu.getMenu().add(0, 2, 0, R.string.str_follow);
                        } else {
                            popupMenu.getMenu().add(0, 3, 0, R.string.str_unfollow);
                        }
                        popupMenu.getMenu().add(0, 4, 0, R.string.share);

                        // Setting the listener after show() still catches every tap, because taps
                        // are handled on this same main thread after this method returns.
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case 2:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            //following action
                                            loadingDialog.show();
                                            item.setFollowStatus("true");
                                            postBoardAction(apiToken, item.getBoardId());
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 3:
                                        // delete action
                                        item.setFollowStatus("false");
                                        deleteBoardAction(apiToken, item.getBoardId());
                                        break;
                                    case 4:
                                        // A new dialog is made on each tap. It is kept in the
                                        // public field, and this fragment is passed in as its
                                        // ShareActionListener.
                                        shareHelper = new ShareOptionsDialog(getActivity(), "", "", "", "", Fragment_Network.this);
                                        shareHelper.showPlaylistShareOptions(AppState.playlistContentType, item.getBoardId(), item.getDuration(), item.getImageUrl(), item.getTitle());
                                        break;
                                    default:
                                        break;
                                }
                                // Returning false reports the menu click as not consumed by this
                                // listener.
                                return false;
                            }
                        });
                    }
                });
            }

            /**
             * Called for every bind, including recycled rows, so each listener is replaced with
             * one for the current item.
             */
            void bind(final FeedItemHolder16 item){

                String userImagePath = item.getUserImage();

                // getUserImage() must not be null, since isEmpty() would throw. An empty path
                // hides the avatar.
                if (!userImagePath.isEmpty()) {

                    userImageIndi.setVisibility(View.VISIBLE);

                    String fileName = appUtils.getFileNameFromPath(userImagePath);

                    // The cache key must stay "<fileName>_other.png" under files/user_image.
                    // Thumbnail100Task saves with the same suffix, and the else branch below reads
                    // it back.
                    File file = new File(getContext().getFilesDir() + "/user_image",fileName+"_other.png" );

                    // Use the cached image if present, else download it and cache it
                    if(!file.exists()) {
                        // On a cache miss two loads start: the task downloads and caches the file
                        // for later binds, and ImageLoader fills this view now.
                        new Thumbnail100Task().execute(new String[]{userImagePath, "" + fileName});
                        new ImageLoader(context, userImagePath, userImageIndi, "100", "100", 1, 0);

                    } else {
                        userImageIndi.setImageBitmap(appUtils.loadUserImage(getContext(), fileName+"_other.png"));
                    }


                } else {
                    userImageIndi.setVisibility(View.GONE);
                }

                if(!item.getLikeCount().isEmpty()){
                    likeCount.setText(""+item.getLikeCount());
                }

                if(!item.getCommentCount().isEmpty()){
                    commentCount.setText(""+item.getCommentCount());
                }

                // The liked flag is kept as the string "true"/"false". Any other value is shown as
                // not liked.
                if(item.getLiked().equals("true")){
                    likeButton.setImageResource(R.drawable.icon_like_filled);
                } else {
                    likeButton.setImageResource(R.drawable.icon_like);
                }

                likeButton.setTag(item.getId()+"");

                likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The like state and count change locally before loadFeed is called, so
                        // the UI updates without waiting for the network. Offline, nothing
                        // changes.
                        if(AppHelper.isNetworkConnected(getActivity())) {
                            if(item.getLiked().equals("true")){
                                item.setLiked("false");
                                likeButton.setImageResource(R.drawable.icon_like);
                                // getLikeCount() must hold a plain integer, or parseInt throws.
                                // The result is clamped at zero: unliking with count "0" gives -1,
                                // which is shown and stored as "0".
                                int likeNum = (Integer.parseInt(item.getLikeCount()))-1;
                                likeCount.setText(likeNum>0 ? ""+likeNum : "0");
                                item.setLikeCount(likeNum>0 ? ""+likeNum : "0");
                            } else {
                                item.setLiked("true");
                                likeButton.setImageResource(R.drawable.icon_like_filled);
                                int likeNum = (Integer.parseInt(item.getLikeCount()))+1;
                                likeCount.setText(likeNum>0 ? ""+likeNum : "0");
                                item.setLikeCount(likeNum>0 ? ""+likeNum : "0");
                            }
                            sendPostAction(apiToken, item.getId());
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getId());
                            intent.putExtra("type", AppState.smartPlaylistContentType);
                            intent.putExtra("individual_post", true);
                            intent.putExtra(AppState.shareShowDataExtra, "");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delegates to the comment button so both targets share the same
                        // connectivity check and extras.
                        commentButton.performClick();
                    }
                });

                footerText.setText(item.getDisplayName());
                postDateIndi.setText(item.getPostDate());

                // Replace "@id" mentions with "@name" and link each name to the user's profile
                if(item.getMentions()!=null){
                    String content = item.getContent();
                    String names = "";

                    for(int i=0; i<item.getMentions().size(); i++){

                        String substr = ""+((PodcastResponse.TagUser) item.getMentions().get(i)).getId();

                        String nameStr = ((PodcastResponse.TagUser) item.getMentions().get(i)).getName();

                        // Each "@id" in the content becomes "@name" before matching, so the regex
                        // below searches for names, not ids.
                        content = content.replace("@"+substr,"@"+nameStr);

                        if(i==0) {

                            // Pattern.quote makes a name with regex characters match literally.
                            // For "Ann" and "Bo.b" the pattern becomes "@(\QAnn\E|\QBo.b\E)".
                            // Alternation tries names in list order, so an earlier name wins when
                            // it is a prefix of a later one.
                            names = names + Pattern.quote(nameStr);

                            Log.e("If_patter",names+"");

                        } else {

                            names = names + '|' + Pattern.quote(nameStr);

                            Log.e("else_patter",names+"");
                        }

                    }

                    SpannableString spannableString = new SpannableString(content);
                    // With an empty mention list, names stays "" and the pattern becomes "@()",
                    // which matches every "@" in the text, so each bare "@" gets coloured and made
                    // clickable, but its click finds no user.
                    Pattern pattern = Pattern.compile("@"+"("+names+")");
                    Matcher matcher = pattern.matcher(spannableString);

                    Log.e("If_patter",matcher+"");

                    while (matcher.find()) {
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#1363f5"));
                        spannableString.setSpan(fcs, matcher.start(), matcher.end() , 0);
                        // group(0) includes the leading "@", which is why the click handler
                        // compares against "@" + name.
                        final String matched = matcher.group(0);

                        ClickableSpan cs = new ClickableSpan() {

                            @Override
                            public void onClick(@NonNull View widget) {
                                for(int j=0; j<item.getMentions().size(); j++) {

                                    String nameStr = ((PodcastResponse.TagUser) item.getMentions().get(j)).getName();

                                    String username = ((PodcastResponse.TagUser) item.getMentions().get(j)).getUsername();

                                    String imageLink = ((PodcastResponse.TagUser) item.getMentions().get(j)).getImage();

                                    // With duplicate display names, the first mention in the list
                                    // decides which profile opens.
                                    if(matched.equals("@"+nameStr)){

                                        Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                                        intent.putExtra("username",username);
                                        intent.putExtra("ImageLink",imageLink);
                                        startActivity(intent);
                                        break;

                                    }

                                }

                            }

                            // This empty override replaces ClickableSpan's default drawing, which
                            // would underline the text and apply the link colour. Only the
                            // ForegroundColorSpan colour above is shown.
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // Leave the text style unchanged
                            }
                        };

                        spannableString.setSpan(cs, matcher.start(), matcher.end() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                    likesText.setText(spannableString);
                    // Without LinkMovementMethod the ClickableSpans never receive touches and the
                    // mentions are plain coloured text.
                    likesText.setMovementMethod(LinkMovementMethod.getInstance());

                } else {

                    // Only this branch trims the content. Mention text keeps its surrounding
                    // whitespace so that span offsets match the replaced string.
                    likesText.setText(item.getContent().trim());
                }

                userCardIndi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(AppHelper.isNetworkConnected(getActivity())){
                            Intent intent = new Intent(getActivity(), Activity_UserProfile_New.class);
                            intent.putExtra("username",item.getUsername());
                            intent.putExtra("ImageLink",item.getUserImage());
                            intent.putExtra("from","feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                likesText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getId());
                            intent.putExtra("type", AppState.individualContentType);
                            intent.putExtra("individual_post", true);
                            intent.putExtra(AppState.shareShowDataExtra, "");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getId());
                            intent.putExtra("type", AppState.individualContentType);
                            intent.putExtra("individual_post", true);
                            intent.putExtra(AppState.shareShowDataExtra, "");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

            }
}
    }

}
