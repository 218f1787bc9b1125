package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartManager;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.CustomSwipeToRefresh;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.invite.Activity_RecommendedUsers;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;

import retrofit2.Response;

import de.hdodenhof.circleimageview.CircleImageView;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Objects;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.ShareSheetStyle;
import retrofit2.Callback;
import retrofit2.Call;

/**
 * Feed tab fragment. While resumed it listens for "download_events" local broadcasts, and it also
 * handles share and cart callbacks and the launch prompts for recommended users and rate-us.
 */
@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        CastPlayer.SessionAvailabilityListener, CartActionListener, CartObserver, ShareActionListener {
    /**
     * These static fields are shared by every instance and outlive fragment recreation for as long
     * as the process lives.
     */
    private static int pageIndex = 1;
    private static int itemCount = 0;
    private static ZentalorApi apiService;
    SharedPreferences preferences;
    ProgressBar progressBar;
    private LocalBroadcastManager broadcastManager;
    private CartManager feedLoader;
    private ShimmerFrameLayout shimmerLayout, shimmerLayoutTwo;
    private GuideView showcaseView;
    private GuideView.Builder showcaseBuilder;
    CardView cardView;
    ImageButton actionButton;
    RecyclerView.LayoutManager layoutManager;
    String accessToken2;
    CustomSwipeToRefresh swipeRefresh;
    final String feedType1;
    String boardType;
    public String emptyState = "empty";
    Boolean isRefreshing, hasMore, isVisible;
    String itemType;
    private UserSession userSession;
    private AppHelper appUtils;
    private CustomProgressDialog loadingDialog;
    private String accessToken;
    private BroadcastReceiver downloadReceiver;

    private CircleImageView profileImage;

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
            feedLoader.refreshCartCount();

            //user DP
            String userImage = (String) userSession.getUserData().get("image");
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
     * with the same name. PNG is lossless, so the quality value 100 has no effect. Any failure,
     * including a null bitmap from a failed download, is only printed.
     */
    private void saveShowImage(Context context, Bitmap b, String picName) {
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
    public void share(String id, String title, String imagePath, String type) {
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
     * Run with execute(url, name): urls[0] is the image URL and urls[1] the base file name. It
     * fetches with "?w=250&h=250" appended and passes the result to saveImageToCache as name +
     * "_other.png".
     */
    class LargeImageTask extends AsyncTask<String, String, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... urls) {
            return fetchBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            save_bitmap(result);
        }

        /**
         * On any download or decode failure the bitmap stays null, and that null is still handed
         * to onPostExecute.
         */
        private Bitmap downloadBitmap(String url, String id) {
            Bitmap bitmap = null;
            try {
                InputStream in = new java.net.URL(url+"?w=250&h=250").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void save_bitmap(Bitmap b) {
            saveImageToCache(getActivity(), b, fileName+"_other.png");
        }
    }

    /**
     * Fetches the URL unchanged, with no size query. For urls[1] = "42" it writes
     * dashboard_image/42_other.png.
     */
    class FullImageTask extends AsyncTask<String, String, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... urls) {
            return fetchBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            save_bitmap(result);
        }

        private Bitmap downloadBitmap(String url, String id) {
            Bitmap bitmap = null;
            try {
                InputStream in = new java.net.URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void save_bitmap(Bitmap b) {
            saveDashboardImage(getActivity(), b, fileName+"_other.png");
        }
    }

    /**
     * Fetches a 200x200 rendition and saves it under playlist_image as name + "_other.png".
     */
    class Thumbnail200Task extends AsyncTask<String, String, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... urls) {
            return fetchBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            save_bitmap(result);
        }

        private Bitmap downloadBitmap(String url, String id) {
            Bitmap bitmap = null;
            try {
                InputStream in = new java.net.URL(url+"?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void save_bitmap(Bitmap b) {
            savePlaylistImage(getActivity(), b, fileName+"_other.png");
        }
    }

    /**
     * Same size query as Thumbnail200Task, but saved under show_image.
     */
    class ShowImageTask extends AsyncTask<String, String, Bitmap> {
        String fileName = "";

        @Override
        protected Bitmap doInBackground(String... urls) {
            return fetchBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            save_bitmap(result);
        }

        private Bitmap downloadBitmap(String url, String id) {
            Bitmap bitmap = null;
            try {
                InputStream in = new java.net.URL(url+"?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... urls) {
            fileName = urls[1];
            return downloadBitmap(urls[0], fileName);
        }

        protected void save_bitmap(Bitmap b) {
            saveShowImage(getActivity(), b, fileName+"_other.png");
        }
    }

    /**
     * Sends the request through unsubscribeShow, with intValue passed as a string. The access
     * token is re-read from the session on each call. Every path through both callbacks dismisses
     * loadingDialog.
     */
    private void postBoardAction(String id, int intValue) {
        accessToken = (String) userSession.getUserData().get("access_token");
        apiService.unsubscribeShow("No", "No", accessToken, id,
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
        accessToken = (String) userSession.getUserData().get("access_token");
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

}
