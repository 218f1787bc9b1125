/*
 * Holds process-wide shared state as public static fields: login and session strings, playback,
 * paging and download counters, UI flags, and string constants used as keys, preference names and
 * content or feed type names. Nothing here is synchronized. Values last only while the process
 * runs, and any class or thread can read or overwrite them. Apart from six final Boolean and Long
 * settings, every field is mutable, including the string keys.
 */
package com.zentalor.android;

import android.graphics.Typeface;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.payment.inappsubscription.billing.AugmentedSkuDetails;

import java.util.List;

public class AppState {
    /**
     * This is the Boolean wrapper, so it can be set to null, and unboxing a null in a condition
     * throws NullPointerException. The other Boolean fields share this rule.
     */
    public static Boolean isLoggedIn = false;
    public static String currentUserId;
    public static Activity_Main mainActivity;
    public static final Boolean isAutoPlayEnabled = true;
    public static final Boolean isOfflineMode = false;
    public static final Boolean isNotificationsEnabled = true;
    public static final Boolean isDarkTheme = false;
    /**
     * 8000 ms is 8 seconds, and the 100 ms interval below gives ten updates per second.
     */
    public static final Long connectTimeoutMillis = 8000L;
    public static final Long updateIntervalMillis = 100L;

    /**
     * None of these fields is volatile, so a value written on one thread is only guaranteed
     * visible on another after some synchronization between the two.
     */
    public static boolean isPlaying = false;
    public static int currentPosition = 0;
    public static String searchQuery = "";
    public static int downloadCount = 0;
    /**
     * Two declarations share this line. deviceToken starts as an empty string like the other text
     * fields.
     */
    public static int retryCount = 0;public static String deviceToken = "";
    public static int selectedTabIndex = 0;

    /**
     * -1 lies outside any list range, so these start values cannot be mistaken for the first item,
     * index 0, unlike the counters that start at 0.
     */
    public static int lastPlayedEpisodeId = -1;
    public static int lastPlayedShowId = -1;
    public static int currentAudioSessionId = -1;
    public static int savedScrollPosition = -1;
    public static int selectedPlaylistIndex = -1;
    public static int selectedFilterIndex = -1;

    /**
     * These strings start empty rather than null, so String methods can be called on them until
     * something assigns null.
     */
    public  static String userName = "";
    public  static String userEmail = "";
    public static String userAvatarUrl = "";
    public static String authToken = "";
    public static String refreshToken = "";
    public static String deviceId = "";
    public static String countryCode = "";
    public static String languageCode = "";
    public static String appVersion = "";
    public static String sessionId = "";

    public static String lastSearchTerm = "";
    public static String shareUrl = "";
    public static String thumbnailUrl = "";
    public static String titleText = "";
    public static String descriptionText = "";
    public static String errorMessage = "";
    public static int selectedEpisodeIndex = -1;
    public static int playbackSpeedIndex = 0;
    /**
     * These counts are kept as text starting at "0", so they must be parsed before any arithmetic.
     */
    public static String cartCountText = "0";
    public static String walletBalanceText = "0";
    public static int visibleItemCount = 0;
    public static int totalItemCount = 0;
    public static int firstVisibleItem = 0;
    public static int pageNumber = 0;
    public static int pageSize = 0;
    public static int pageIndex = 0;
    public static int queuePosition = 0;
    public static int bufferedSeconds = 0;
    public static int durationSeconds = 0;
    public static int progressPercent = 0;

    public static boolean isLoading = false;
    public static boolean hasMorePages = false;
    public static boolean isRefreshing = false;
    public static int scrollDelta = 0;
    public static int maxRetryAttempts = 0;

    public static int sortOrder = 0;
    public static String sortKey = "";
    public static int tabPosition = 0;
    public static int previousTabPosition = 0;
    public static String lastOpenedScreen = "";
    public static int notificationCount = 0;
    public static String notificationTitle = "";
    public static int savedVolume = 0;

    public static int colorIndex = 0;
    public static int themeIndex = 0;
    public static String selectedCategory = "";
    public static String selectedLanguage = "";
    /**
     * These key strings are shared between classes. Both sides must read the same field for the
     * strings to match, and since the fields are not final, reassigning one changes it for both.
     */
    public static String notificationIdExtra = "NOTIFICATION_ID";
    public static String cancelActionName = "com.zentalor.android.Cancel";
    public static String asyncTaskObjectExtra = "ASYNC_TASK_OBJECT";
    public static String activityContextExtra = "ACTIVITY_CONTEXT";
    /**
     * This field is package-private. FontHelper resets it to null on construction and overwrites
     * it with the last typeface it applied.
     */
    static Typeface appTypeface = null;
    public static boolean isFirstLaunch = false;
    public static boolean isAppInForeground = false;
    public static String smartPlaylistOrNotExtra = "SMARTPLAYLIST_OR_NOT";
    public static String fromPlaylistDetailsExtra = "ITS_COME_FROM_PLAYLIST_DEATILS";
    public static String isSmartPlaylistExtra = "ITS_SMARTPLAYLIST";
    public static String fromSmartPlaylistDetailsExtra = "ITS_COME_FROM_SMART_PLAYLIST_DETAILS";
    public static String fromFollowingSmartPlaylistExtra = "ITS_COME_FROM_FOLLOWING_SMART_PLAYLIST_DETAILS";
    public static String playlistBoardIdExtra = "PLAYLIST_BOARD_ID";
    public static String playlistBoardNameExtra = "PLAYLIST_BOARD_NAME";
    public static String playlistBoardDescriptionExtra = "PLAYLIST_BOARD_DESCRIPTION";
    public static String playlistBoardPrivateExtra = "PLAYLIST_BOARD_PRIVATE_OR_NOT";
    public static String playlistBoardSharedExtra = "PLAYLIST_BOARD_SHARED_OR_NOT";
    /**
     * These type and screen names are non-final strings, so an assignment anywhere changes the
     * value every later reader sees.
     */
    public static String popularFeedType = "populer";
    public static String trendingFeedType = "trending";
    public static String newFeedType = "new";
    public static String recommendedFeedType = "recommended";
    public static String newsFeedScreen = "NewsFeed";
    public static String discPlaylistNewScreen = "DiscPlaylistNew";
    public static String discSmartPlaylistNewScreen = "DiscSmartPlaylistNew";
    public static String discPlaylistPopularScreen = "DiscPlaylistPopular";
    public static String discPodNewKey = "DISC_POD_NEW";
    public static String discPopularNewKey = "DISC_POPULAR_NEW";
    public static Boolean isSubscribed = false;
    public static Boolean isPremiumUser = false;
    public static String showContentType = "Show";
    public static String episodeContentType = "Episode";
    public static String playlistContentType = "Playlist";
    public static String smartPlaylistContentType = "Smart_Playlist";
    public static String individualContentType = "individul";
    public static String collectionContentType = "Collection";
    public static String shareContentIdExtra = "SHARE_CONTENT_ID";
    public static String shareTypeExtra = "SHARE_TYPE";
    public static String shareTitleExtra = "SHARE_TITLE";
    public static String shareImageExtra = "SHARE_IMAGE";
    public static String shareDescExtra = "SHARE_DESC";
    public static String shareShowDataExtra = "SHARE_SHOW_DATA";
    public static Boolean isShareEnabled = false;
    public static Boolean isCartOpen = false;
    public static String cartCountPrefName = "cartcountpref";
    public static String cartCountKey = "cartcount";
    /**
     * All three keys hold the same string "RecommendedUser", so they name a single key wherever
     * they are used.
     */
    public static String recommendedUserPrefKey = "RecommendedUser";
    public static String recommendedUserCacheKey = "RecommendedUser";
    public static String recommendedUserSyncKey = "RecommendedUser";
    /**
     * The field is typed as LiveData, whose setValue and postValue are protected. Publishing
     * products therefore needs a cast to MutableLiveData, the object actually stored.
     */
    public static LiveData<List<AugmentedSkuDetails>> subscriptionProductsLiveData = new MutableLiveData<>();
    public static Boolean showOnboarding = true;
    public static Boolean showTutorial = true;
    public static Boolean enableAnalytics = true;
    public static Boolean enablePushNotifications = true;
    public static Boolean enableDownloads = true;
    public static Boolean enableAutoPlay = true;
    public static Boolean isDebugOverlay = false;
    public static Boolean enableSleepTimer = true;
    public static Boolean isAdsEnabled = false;
    public static Boolean isCrashReportingEnabled = false;
    public static String listenPositionPrefsName = "ListenPositionPreferences";
    public static Boolean isPlayerExpanded = false;
    public static Boolean isQueueVisible = false;
    public static int lastPlayedIndex = -1;
    public static String pendingDeepLink = "";
    public static int pendingNotificationCount = 0;
    public static int activeDownloads = 0;
    public static int failedDownloads = 0;
    /**
     * This Long wrapper starts at 0 and, unlike the final timing values above, can be reassigned
     * or set to null.
     */
    public static Long lastSyncTimestamp = 0L;
    public static int sessionStartCount = 0;
    public static int permissionRequestCode = 101;
    /**
     * Playback source flag for the queue. It is the first of the four source flags, read in the
     * order isFromQueue, queuePosition, bufferedSeconds, durationSeconds (stored codes 1 to 4);
     * at most one of them is 1.
     */
    public static int isFromQueue = 0;
    /**
     * These use the primitive boolean and start false, so unlike the Boolean fields above they can
     * never hold null.
     */
    public static boolean boardsChanged = false;
    public static boolean collectionsLoaded = false;
    public static boolean isPlayClicked = false;
    public static boolean openBoardsTab = false;
    public static boolean playFromDownload = false;
    public static boolean playOffline = false;
    public static boolean playerSheetShown = false;
    public static int libraryEpisodeCount = 0;
    public static int queueCount = 0;
    public static int playerStatus = 0;
    public static int playerClosed = 0;
    /**
     * Swipe gestures on the player's queue rows are attached only when this is 1.
     */
    public static int swipeMode = 1;
    public static String playlistContributorsExtra = "PLAYLIST_CONTRIBUTORS";
}
