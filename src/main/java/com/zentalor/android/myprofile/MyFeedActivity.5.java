package com.zentalor.android.myprofile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.feeditems.ActivityItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserConnections;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import com.paginate.Paginate;

// Feed screen of the user's profile. The adapter's follow card shows the avatars and
// names of a feed entry and opens the matching profile when one is tapped.
public class MyFeedActivity extends AppCompatActivity {

    Paginate paginator;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Both fields are static, so they are shared by every instance of this activity and outlive a
     * single screen.
     */
    private static int pageNumber =1;
    private static int totalPages;
    private final List<Object> items = new ArrayList<>();
    private FontHelper textFormatter;
    private UserSession badgeHelper;
    private AppHelper appUtils;
    private String userId = "";
    public String emptyMessage = "empty";

    // Downloads a small user image and caches it in the app's files.
    class UserImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Set on the worker thread in fetchBitmap and read back in onPostExecute for the same
         * image.
         */
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... sUrl) {
            return fetchBitmap(sUrl);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onImageDownloaded(result);
        }

        /**
         * Any failure, including network, decode or bad URL, is caught and returns null.
         * onPostExecute still runs and passes that null on to saveUserImage.
         */
        private Bitmap downloadBitmap(String url,String name) {
            Bitmap bitmap = null;
            try {
                // The URL must not already carry a query string, because the size parameters are
                // appended with "?". 100x100 matches the size ImageLoader is asked for in the
                // adapter.
                InputStream in = new URL(url + "?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Expects two arguments: url[0] is the image URL and url[1] is the cache key. Fewer
         * arguments throw ArrayIndexOutOfBoundsException on the worker thread.
         */
        protected Bitmap fetchBitmap(String... url) {
            fileKey = url[1];
            return downloadBitmap(url[0], fileKey);
        }
        protected void onImageDownloaded(Bitmap bitmap) {
            // The file name is the key plus "_other.png". This is the same name bind() checks
            // before deciding whether to download.
            saveUserImage(MyFeedActivity.this, bitmap, fileKey+"_other.png");
        }
    }

    // Downloads a larger image and caches it in the app's files.
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... sUrl) {
            return fetchBitmap(sUrl);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onImageDownloaded(result);
        }

        private Bitmap downloadBitmap(String url,String name) {
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Same argument layout as UserImageTask: url[0] is the URL and url[1] is the cache key.
         */
        protected Bitmap fetchBitmap(String... url) {
            fileKey = url[1];
            return downloadBitmap(url[0], fileKey);
        }
        protected void onImageDownloaded(Bitmap bitmap) {
            saveShowImage(MyFeedActivity.this, bitmap, fileKey+"_other.png");
        }
    }

    /**
     * Adapter for the feed list. Every row visibility and listener is set on each bind, because
     * rows are recycled.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Object> items;
        private LayoutInflater inflater;
        private Context context;

        /**
         * avatarOne shows the entry's own user. avatarTwo to avatarSix show up to five followed
         * users, and avatarSeven is the overflow entry.
         */
        class user_follow_holder1 extends RecyclerView.ViewHolder {
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            final CircleImageView avatarOne;
            final CircleImageView avatarTwo;
            final CircleImageView avatarThree;
            final CircleImageView avatarFour;
            final CircleImageView avatarFive;
            final CircleImageView avatarSix;
            final CircleImageView avatarSeven;
            final View followBadge;
            final LinearLayout cardLayout;


            /**
             * Binds one follow entry. Image lists and username lists are comma-separated strings
             * that the code splits here.
             */
            void bind(final ActivityItem item) {
                // Each avatar uses the cached image if present, else it is downloaded and cached
                if (!item.getShareUrl().isEmpty()) {
                    avatarOne.setVisibility(View.VISIBLE);
                    String profileImagePath = item.getShareUrl();
                    String imgName = appUtils.getFileNameFromPath(profileImagePath);
                    // This cache name must match the key the download task saves under: imgName
                    // plus "_other.png". If the two differ, every bind misses the cache and
                    // downloads again. If getFileNameFromPath returns null, both sides become
                    // "null_other.png", so lookup and save still agree.
                    File filePath = new File(getFilesDir() + "/user_image", imgName+"_other.png");
                    if (!filePath.exists()) {
                        // On a cache miss two things happen. The background task fills the file
                        // cache, and ImageLoader draws the image into the view now. Later binds of
                        // the same image take the else branch and read the cached file.
                        new UserImageTask().execute(profileImagePath, ""+imgName);
                        new ImageLoader(context, profileImagePath, avatarOne, "100", "100", 1, 0);
                    } else {
                        avatarOne.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName+"_other.png"));
                    }
                } else {
                    avatarOne.setVisibility(View.GONE);
                }

                // The badge shows only when getCount() is exactly 1.
                if (item.getCount()==1) {
                    followBadge.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space, so the row layout does
                    // not shift between entries with count 1 and others.
                    followBadge.setVisibility(View.INVISIBLE);
                }

                // Empty text hides the view with GONE, so the row collapses instead of leaving a
                // blank line. The same holds for the name below.
                if (!item.getUserName().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getUserName());
                    textFormatter.applySansRegularFont(txt_timePosted);
                } else {
                    txt_timePosted.setVisibility(View.GONE);
                }

                if (!item.getName().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);
                    txt_userName.setText(item.getName());
                    txt_userName.setText(item.getName());
                    textFormatter.applySemiBoldFont(txt_userName);
                } else {
                    txt_userName.setVisibility(View.GONE);
                }

                String strSubcriptionDesc = item.getShowName();
                String showName = item.getEpisodeId();
                // getMessage() must hold an integer string, or parseInt throws
                // NumberFormatException while the row is being bound. Only the value 1 adds a name
                // after "started following".
                if (Integer.parseInt(item.getMessage())==1) {
                    txt_userActMessage.setVisibility(View.VISIBLE);
                    // The name after "started following" comes from getEpisodeId(), not from
                    // getShowName().
                    txt_userActMessage.setText("started following " + showName);
                    textFormatter.applySansRegularFont(txt_userActMessage);
                } else {
                    strSubcriptionDesc.split(",36");

                    txt_userActMessage.setVisibility(View.VISIBLE);
                    txt_userActMessage.setText("started following ");
                    textFormatter.applySansRegularFont(txt_userActMessage);
                }

                txt_userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every navigation checks connectivity first and shows a toast instead
                        // when offline.
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            // The profile username comes from getEpisodeDesc(), while the image
                            // link passed along is getShareUrl().
                            String username = item.getEpisodeDesc();
                            Intent showdetailIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            showdetailIntent.putExtra("username", username);
                            showdetailIntent.putExtra("ImageLink", item.getShareUrl());
                            showdetailIntent.putExtra("from", "feed");
                            startActivity(showdetailIntent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                avatarOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // avatarOne reuses the name's listener, so both share one network check
                        // and open the same profile.
                        txt_userName.performClick();
                    }
                });

                String mShowImageURLStr = item.getEpisodeName();
                String subscriptionId = item.getShowName();
                // A comma marks a list of followed users. Without one, this is a single user shown
                // in avatarTwo.
                if (mShowImageURLStr.contains(",")) {
                    // String.split drops trailing empty entries, so "a,b," counts as two URLs. A
                    // lone "a," yields one entry and matches none of the branches below.
                    String[] showImgUrl = mShowImageURLStr.split(",");
                    final String[] subscriptionIds = subscriptionId.split(",");
                    final String[] subscriptionDesc = strSubcriptionDesc.split(",");
                    // Every list must have at least as many entries as showImgUrl, or the setTag
                    // and click indexing throws ArrayIndexOutOfBoundsException. For example,
                    // "a,b,c" gives length 3: avatarTwo to avatarFour are shown and avatarFive to
                    // avatarSeven are hidden.
                    if (showImgUrl.length==2) {
                        avatarTwo.setVisibility(View.VISIBLE);
                        // The tag stores the same-index entry from the getShowName() list for this
                        // avatar.
                        avatarTwo.setTag(subscriptionIds[0]);
                        String profileImagePath1 = showImgUrl[0];
                        String imgName1 = appUtils.getFileNameFromPath(profileImagePath1);
                        File filePath1 = new File(getFilesDir() + "/user_image", imgName1+"_other.png");
                        if (!filePath1.exists()) {
                            new UserImageTask().execute(profileImagePath1, ""+imgName1);
                            new ImageLoader(context, profileImagePath1, avatarTwo, "100", "100", 1, 0);
                        } else {
                            // A cache hit decodes the stored file directly, with no network
                            // access.
                            avatarTwo.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName1+"_other.png"));
                        }
                        avatarThree.setVisibility(View.VISIBLE);
                        avatarThree.setTag(subscriptionIds[1]);
                        String profileImagePath2 = showImgUrl[1];
                        String imgName2 = appUtils.getFileNameFromPath(profileImagePath2);
                        File filePath2 = new File(getFilesDir() + "/user_image", imgName2+"_other.png");
                        if (!filePath2.exists()) {
                            new UserImageTask().execute(profileImagePath2, ""+imgName2);
                            new ImageLoader(context, profileImagePath2, avatarThree, "100", "100", 1, 0);
                        } else {
                            avatarThree.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName2+"_other.png"));
                        }
                        // Holders are recycled, so every unused avatar is hidden explicitly.
                        // Otherwise it would keep the image and visibility of the row it was last
                        // bound to.
                        avatarFour.setVisibility(View.GONE);
                        avatarFive.setVisibility(View.GONE);
                        avatarSix.setVisibility(View.GONE);
                        avatarSeven.setVisibility(View.GONE);
                    } else if (showImgUrl.length==3) {
                        avatarTwo.setVisibility(View.VISIBLE);
                        avatarTwo.setTag(subscriptionIds[0]);
                        String profileImagePath1 = showImgUrl[0];
                        String imgName1 = appUtils.getFileNameFromPath(profileImagePath1);
                        File filePath1 = new File(getFilesDir() + "/user_image", imgName1+"_other.png");
                        if (!filePath1.exists()) {
                            new UserImageTask().execute(profileImagePath1, ""+imgName1);
                            new ImageLoader(context, profileImagePath1, avatarTwo, "100", "100", 1, 0);
                        } else {
                            avatarTwo.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName1+"_other.png"));
                        }
                        avatarThree.setVisibility(View.VISIBLE);
                        avatarThree.setTag(subscriptionIds[1]);
                        String profileImagePath2 = showImgUrl[1];
                        String imgName2 = appUtils.getFileNameFromPath(profileImagePath2);
                        File filePath2 = new File(getFilesDir() + "/user_image", imgName2+"_other.png");
                        if (!filePath2.exists()) {
                            new UserImageTask().execute(profileImagePath2, ""+imgName2);
                            new ImageLoader(context, profileImagePath2, avatarThree, "100", "100", 1, 0);
                        } else {
                            avatarThree.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName2+"_other.png"));
                        }
                        avatarFour.setVisibility(View.VISIBLE);
                        avatarFour.setTag(subscriptionIds[2]);
                        String profileImagePath3 = showImgUrl[2];
                        String imgName3 = appUtils.getFileNameFromPath(profileImagePath3);
                        File filePath3 = new File(getFilesDir() + "/user_image", imgName3+"_other.png");
                        if (!filePath3.exists()) {
                            new UserImageTask().execute(profileImagePath3, ""+imgName3);
                            new ImageLoader(context, profileImagePath3, avatarFour, "100", "100", 1, 0);
                        } else {
                            avatarFour.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName3+"_other.png"));
                        }
                        avatarFive.setVisibility(View.GONE);
                        avatarSix.setVisibility(View.GONE);
                        avatarSeven.setVisibility(View.GONE);
                    } else if (showImgUrl.length==4) {
                        // Four URLs fill avatarTwo to avatarFive, and avatarSix and avatarSeven
                        // are hidden.
                        avatarTwo.setVisibility(View.VISIBLE);
                        avatarTwo.setTag(subscriptionIds[0]);
                        String profileImagePath1 = showImgUrl[0];
                        String imgName1 = appUtils.getFileNameFromPath(profileImagePath1);
                        File filePath1 = new File(getFilesDir() + "/user_image", imgName1+"_other.png");
                        if (!filePath1.exists()) {
                            new UserImageTask().execute(profileImagePath1, ""+imgName1);
                            new ImageLoader(context, profileImagePath1, avatarTwo, "100", "100", 1, 0);
                        } else {
                            avatarTwo.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName1+"_other.png"));
                        }
                        avatarThree.setVisibility(View.VISIBLE);
                        avatarThree.setTag(subscriptionIds[1]);
                        String profileImagePath2 = showImgUrl[1];
                        String imgName2 = appUtils.getFileNameFromPath(profileImagePath2);
                        File filePath2 = new File(getFilesDir() + "/user_image", imgName2+"_other.png");
                        if (!filePath2.exists()) {
                            new UserImageTask().execute(profileImagePath2, ""+imgName2);
                            new ImageLoader(context, profileImagePath2, avatarThree, "100", "100", 1, 0);
                        } else {
                            avatarThree.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName2+"_other.png"));
                        }
                        avatarFour.setVisibility(View.VISIBLE);
                        avatarFour.setTag(subscriptionIds[2]);
                        String profileImagePath3 = showImgUrl[2];
                        String imgName3 = appUtils.getFileNameFromPath(profileImagePath3);
                        File filePath3 = new File(getFilesDir() + "/user_image", imgName3+"_other.png");
                        if (!filePath3.exists()) {
                            new UserImageTask().execute(profileImagePath3, ""+imgName3);
                            new ImageLoader(context, profileImagePath3, avatarFour, "100", "100", 1, 0);
                        } else {
                            avatarFour.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName3+"_other.png"));
                        }
                        avatarFive.setVisibility(View.VISIBLE);
                        avatarFive.setTag(subscriptionIds[3]);
                        String profileImagePath4 = showImgUrl[3];
                        String imgName4 = appUtils.getFileNameFromPath(profileImagePath4);
                        File filePath4 = new File(getFilesDir() + "/user_image", imgName4+"_other.png");
                        if (!filePath4.exists()) {
                            new UserImageTask().execute(profileImagePath4, ""+imgName4);
                            new ImageLoader(context, profileImagePath4, avatarFive, "100", "100", 1, 0);
                        } else {
                            avatarFive.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName4+"_other.png"));
                        }
                        avatarSix.setVisibility(View.GONE);
                        avatarSeven.setVisibility(View.GONE);
                    } else if (showImgUrl.length==5) {
                        // Five URLs fill avatarTwo to avatarSix. This branch leaves avatarSeven's
                        // visibility as it was.
                        avatarTwo.setVisibility(View.VISIBLE);
                        avatarTwo.setTag(subscriptionIds[0]);
                        String profileImagePath1 = showImgUrl[0];
                        String imgName1 = appUtils.getFileNameFromPath(profileImagePath1);
                        File filePath1 = new File(getFilesDir() + "/user_image", imgName1+"_other.png");
                        if (!filePath1.exists()) {
                            new UserImageTask().execute(profileImagePath1, ""+imgName1);
                            new ImageLoader(context, profileImagePath1, avatarTwo, "100", "100", 1, 0);
                        } else {
                            avatarTwo.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName1+"_other.png"));
                        }
                        avatarThree.setVisibility(View.VISIBLE);
                        avatarThree.setTag(subscriptionIds[1]);
                        String profileImagePath2 = showImgUrl[1];
                        String imgName2 = appUtils.getFileNameFromPath(profileImagePath2);
                        File filePath2 = new File(getFilesDir() + "/user_image", imgName2+"_other.png");
                        if (!filePath2.exists()) {
                            new UserImageTask().execute(profileImagePath2, ""+imgName2);
                            new ImageLoader(context, profileImagePath2, avatarThree, "100", "100", 1, 0);
                        } else {
                            avatarThree.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName2+"_other.png"));
                        }
                        avatarFour.setVisibility(View.VISIBLE);
                        avatarFour.setTag(subscriptionIds[2]);
                        String profileImagePath3 = showImgUrl[2];
                        String imgName3 = appUtils.getFileNameFromPath(profileImagePath3);
                        File filePath3 = new File(getFilesDir() + "/user_image", imgName3+"_other.png");
                        if (!filePath3.exists()) {
                            new UserImageTask().execute(profileImagePath3, ""+imgName3);
                            new ImageLoader(context, profileImagePath3, avatarFour, "100", "100", 1, 0);
                        } else {
                            avatarFour.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName3+"_other.png"));
                        }
                        avatarFive.setVisibility(View.VISIBLE);
                        avatarFive.setTag(subscriptionIds[3]);
                        String profileImagePath4 = showImgUrl[3];
                        String imgName4 = appUtils.getFileNameFromPath(profileImagePath4);
                        File filePath4 = new File(getFilesDir() + "/user_image", imgName4+"_other.png");
                        if (!filePath4.exists()) {
                            new UserImageTask().execute(profileImagePath4, ""+imgName4);
                            new ImageLoader(context, profileImagePath4, avatarFive, "100", "100", 1, 0);
                        } else {
                            avatarFive.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName4+"_other.png"));
                        }
                        avatarSix.setVisibility(View.VISIBLE);
                        avatarSix.setTag(subscriptionIds[4]);
                        String profileImagePath5 = showImgUrl[4];
                        String imgName5 = appUtils.getFileNameFromPath(profileImagePath5);
                        File filePath5 = new File(getFilesDir() + "/user_image", imgName5+"_other.png");
                        if (!filePath5.exists()) {
                            new UserImageTask().execute(profileImagePath5, ""+imgName5);
                            new ImageLoader(context, profileImagePath5, avatarSix, "100", "100", 1, 0);
                        } else {
                            avatarSix.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName5+"_other.png"));
                        }
                    } else if (showImgUrl.length>5) {
                        avatarTwo.setVisibility(View.VISIBLE);
                        avatarTwo.setTag(subscriptionIds[0]);
                        String profileImagePath1 = showImgUrl[0];
                        String imgName1 = appUtils.getFileNameFromPath(profileImagePath1);
                        File filePath1 = new File(getFilesDir() + "/user_image", imgName1+"_other.png");
                        if (!filePath1.exists()) {
                            new UserImageTask().execute(profileImagePath1, ""+imgName1);
                            new ImageLoader(context, profileImagePath1, avatarTwo, "100", "100", 1, 0);
                        } else {
                            avatarTwo.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName1+"_other.png"));
                        }
                        avatarThree.setVisibility(View.VISIBLE);
                        avatarThree.setTag(subscriptionIds[1]);
                        String profileImagePath2 = showImgUrl[1];
                        String imgName2 = appUtils.getFileNameFromPath(profileImagePath2);
                        File filePath2 = new File(getFilesDir() + "/user_image", imgName2+"_other.png");
                        if (!filePath2.exists()) {
                            new UserImageTask().execute(profileImagePath2, ""+imgName2);
                            new ImageLoader(context, profileImagePath2, avatarThree, "100", "100", 1, 0);
                        } else {
                            avatarThree.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName2+"_other.png"));
                        }
                        avatarFour.setVisibility(View.VISIBLE);
                        avatarFour.setTag(subscriptionIds[2]);
                        String profileImagePath3 = showImgUrl[2];
                        String imgName3 = appUtils.getFileNameFromPath(profileImagePath3);
                        File filePath3 = new File(getFilesDir() + "/user_image", imgName3+"_other.png");
                        if (!filePath3.exists()) {
                            new UserImageTask().execute(profileImagePath3, ""+imgName3);
                            new ImageLoader(context, profileImagePath3, avatarFour, "100", "100", 1, 0);
                        } else {
                            avatarFour.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName3+"_other.png"));
                        }
                        avatarFive.setVisibility(View.VISIBLE);
                        avatarFive.setTag(subscriptionIds[3]);
                        String profileImagePath4 = showImgUrl[3];
                        String imgName4 = appUtils.getFileNameFromPath(profileImagePath4);
                        File filePath4 = new File(getFilesDir() + "/user_image", imgName4+"_other.png");
                        if (!filePath4.exists()) {
                            new UserImageTask().execute(profileImagePath4, ""+imgName4);
                            new ImageLoader(context, profileImagePath4, avatarFive, "100", "100", 1, 0);
                        } else {
                            avatarFive.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName4+"_other.png"));
                        }
                        avatarSix.setVisibility(View.VISIBLE);
                        avatarSix.setTag(subscriptionIds[4]);
                        String profileImagePath5 = showImgUrl[4];
                        String imgName5 = appUtils.getFileNameFromPath(profileImagePath5);
                        File filePath5 = new File(getFilesDir() + "/user_image", imgName5+"_other.png");
                        if (!filePath5.exists()) {
                            new UserImageTask().execute(profileImagePath5, ""+imgName5);
                            new ImageLoader(context, profileImagePath5, avatarSix, "100", "100", 1, 0);
                        } else {
                            avatarSix.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, imgName5+"_other.png"));
                        }
                        avatarSeven.setVisibility(View.VISIBLE);
                    }

                    // Position i of showImgUrl, subscriptionIds and subscriptionDesc describe the
                    // same followed user. The last two both come from getShowName(), so each
                    // avatar's tag and the username it opens always agree. The session map must
                    // hold a non-null "username1", or equals() in every listener below throws
                    // NullPointerException.
                    final String loggedInUsername = (String) badgeHelper.getUserData().get("username1");

                    avatarTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                // Hidden avatars cannot be tapped, so this index is read only when
                                // avatarTwo is visible and the lists reach this position.
                                if (loggedInUsername.equals(subscriptionDesc[0])) {
                                    Intent profileIntent = new Intent(MyFeedActivity.this, Activity_MyProfile.class);
                                    startActivity(profileIntent);
                                } else {
                                    Intent showdetailIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                                    showdetailIntent.putExtra("username", subscriptionDesc[0]);
                                    showdetailIntent.putExtra("ImageLink", showImgUrl[0]);
                                    showdetailIntent.putExtra("from", "feed");
                                    startActivity(showdetailIntent);
                                }

                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                    avatarThree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                if (loggedInUsername.equals(subscriptionDesc[1])) {
                                    Intent profileIntent = new Intent(MyFeedActivity.this, Activity_MyProfile.class);
                                    startActivity(profileIntent);
                                } else {
                                    Intent showdetailIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                                    showdetailIntent.putExtra("username", subscriptionDesc[1]);
                                    showdetailIntent.putExtra("ImageLink", showImgUrl[1]);
                                    showdetailIntent.putExtra("from", "feed");
                                    startActivity(showdetailIntent);
                                }

                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                    avatarFour.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                if (loggedInUsername.equals(subscriptionDesc[2])) {
                                    Intent profileIntent = new Intent(MyFeedActivity.this, Activity_MyProfile.class);
                                    startActivity(profileIntent);
                                } else {
                                    Intent showdetailIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                                    showdetailIntent.putExtra("username", subscriptionDesc[2]);
                                    showdetailIntent.putExtra("ImageLink", showImgUrl[2]);
                                    showdetailIntent.putExtra("from", "feed");
                                    startActivity(showdetailIntent);
                                }

                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                    avatarFive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                if (loggedInUsername.equals(subscriptionDesc[3])) {
                                    Intent profileIntent = new Intent(MyFeedActivity.this, Activity_MyProfile.class);
                                    startActivity(profileIntent);
                                } else {
                                    Intent showdetailIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                                    showdetailIntent.putExtra("username", subscriptionDesc[3]);
                                    showdetailIntent.putExtra("ImageLink", showImgUrl[3]);
                                    showdetailIntent.putExtra("from", "feed");
                                    startActivity(showdetailIntent);
                                }

                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                    avatarSix.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                if (loggedInUsername.equals(subscriptionDesc[4])) {
                                    Intent profileIntent = new Intent(MyFeedActivity.this, Activity_MyProfile.class);
                                    startActivity(profileIntent);
                                } else {
                                    Intent showdetailIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                                    showdetailIntent.putExtra("username", subscriptionDesc[4]);
                                    showdetailIntent.putExtra("ImageLink", showImgUrl[4]);
                                    showdetailIntent.putExtra("from", "feed");
                                    startActivity(showdetailIntent);
                                }

                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });

                    // avatarSeven has no tag and no index. It opens Activity_UserConnections for
                    // the user from getEpisodeDesc(), with redirect_following "1".
                    avatarSeven.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                String username = item.getEpisodeDesc();
                                Intent showdetailIntent = new Intent(MyFeedActivity.this, Activity_UserConnections.class);
                                showdetailIntent.putExtra("username", username);
                                showdetailIntent.putExtra("redirect_following", "1");
                                startActivity(showdetailIntent);
                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                } else {
                    // Without a comma, the whole strings are used as they are: one URL, one tag
                    // and one username. This path always loads through ImageLoader and never
                    // checks the file cache.
                    avatarTwo.setVisibility(View.VISIBLE);
                    avatarTwo.setTag(subscriptionId);
                    new ImageLoader(MyFeedActivity.this, mShowImageURLStr, avatarTwo, "100", "100", 1, 0);
                    avatarThree.setVisibility(View.GONE);
                    avatarFour.setVisibility(View.GONE);
                    avatarFive.setVisibility(View.GONE);
                    avatarSix.setVisibility(View.GONE);
                    avatarSeven.setVisibility(View.GONE);

                    final String loggedInUsername = (String) badgeHelper.getUserData().get("username1");
                    avatarTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                // Tapping your own avatar opens Activity_MyProfile instead of the
                                // public profile screen.
                                if (loggedInUsername.equals(strSubcriptionDesc)) {
                                    Intent profileIntent = new Intent(MyFeedActivity.this, Activity_MyProfile.class);
                                    startActivity(profileIntent);
                                } else {
                                    Intent showdetailIntent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                                    showdetailIntent.putExtra("username", strSubcriptionDesc);
                                    showdetailIntent.putExtra("ImageLink", mShowImageURLStr);
                                    showdetailIntent.putExtra("from", "feed");
                                    startActivity(showdetailIntent);
                                }

                            } else {
                                appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    });
                }
            }
        }
	}
}
