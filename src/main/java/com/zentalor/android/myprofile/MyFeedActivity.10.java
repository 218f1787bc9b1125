package com.zentalor.android.myprofile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.paginate.Paginate;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.models.CollectionPostLikeItem;
import com.zentalor.android.models.ShowPostLikeItem;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyFeedActivity extends AppCompatActivity {
    private final List<Object> items = new ArrayList<>();
    RecyclerView.LayoutManager layoutManager;
    private LinearLayout container;
    private String userId = "";
    /**
     * The cursor starts empty, which is the value before any page has been read.
     */
    private String nextCursor = "";
    /**
     * Static, so every instance of this activity shares the page counters. They also outlive the
     * activity being recreated.
     */
    private static int pageNumber = 1;
    private static int totalPages;
    SwipeRefreshLayout swipeRefresh;
    public String emptyMessage = "empty";
    private TouchDetectableScrollView scrollView;
    private FontHelper textFormatter;
    private AppHelper appUtils;
    Paginate paginator;

    // Downloads a user's picture and stores it on disk
    class UserImageTask extends AsyncTask<String, Integer, Bitmap> {
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... params) {
            return this.fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onImageDownloaded(result);
        }

        private Bitmap downloadBitmap(String imageUrl, String key) {
            Bitmap bitmap = null;
            try {
                // The size is added as a query string, so the link is expected to carry no query
                // of its own. User pictures are requested at 100 by 100.
                URL mUrl = new URL(imageUrl + "?w=100&h=100");
                // Any failure, from a bad URL to an unreadable stream, is caught below and leaves
                // the result null. That null is what reaches onPostExecute.
                InputStream iStream = mUrl.openStream();
                bitmap = BitmapFactory.decodeStream(iStream);
                iStream.close();
            } catch (Exception ioException) {
                ioException.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            // The params must be the URL first and the file key second. Fewer than two entries
            // throws here. The key is stored in doInBackground and read again in onPostExecute,
            // after the background work has finished.
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void onImageDownloaded(Bitmap bitmap) {
            // The saved name is the key plus "_other.png". The bind methods look for exactly this
            // name under show_image and user_image, so the two must change together or the disk
            // copy is never found.
            saveUserImage(MyFeedActivity.this, bitmap, fileKey + "_other.png");
        }
    }

    // Downloads a show's artwork and stores it on disk
    class ShowImageTask extends AsyncTask<String, Integer, Bitmap> {
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... params) {
            return this.fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onImageDownloaded(result);
        }

        private Bitmap downloadBitmap(String imageUrl, String key) {
            Bitmap bitmap = null;
            try {
                // Show artwork is requested at 200 by 200, twice the size asked for user pictures.
                URL mUrl = new URL(imageUrl + "?w=200&h=200");
                InputStream iStream = mUrl.openStream();
                bitmap = BitmapFactory.decodeStream(iStream);
                iStream.close();
            } catch (Exception ioException) {
                ioException.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void onImageDownloaded(Bitmap bitmap) {
            saveShowImage(MyFeedActivity.this, bitmap, fileKey + "_other.png");
        }
    }

    /**
     * The adapter's own items field shadows the activity's list of the same name. Inside the
     * adapter, the name refers to its own field.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;
        private List<Object> items;
        private Context context;

        /**
         * Views with a BindView annotation are filled by ButterKnife, and the rest by findViewById
         * in the constructor. Both sets are ready once construction returns.
         */
        class NewShowPostViewHolder_Show_Like extends RecyclerView.ViewHolder {
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            final ImageView commentButton;
            final ImageView skipSilenceButton;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            File imageFile;
            @BindView(R.id.appbar_feed)
            ImageView appbar_feed;
            final TextView commentCount;
            final TextView likeCount;
            final ImageView moreOptions;
            final LinearLayout defaultCard;
            final ImageView timeIcon;
            final View marker;
            final LinearLayout userActCard;
            LinearLayout secondLine;
            final RelativeLayout subscribeLayout;

            NewShowPostViewHolder_Show_Like(View itemView, int type) {
                super(itemView);
                // The annotated fields stay null until this bind runs, so it must come before
                // anything in the bind methods reads them.
                ButterKnife.bind(this, itemView);

                commentButton = itemView.findViewById(R.id.imgB_comment);
                skipSilenceButton = itemView.findViewById(R.id.imgB_speed_skip_silence);

                commentCount = itemView.findViewById(R.id.txt_commentCount);
                likeCount = itemView.findViewById(R.id.txt_like_count);
                moreOptions = itemView.findViewById(R.id.imgB_moreOptions);
                defaultCard = itemView.findViewById(R.id.cardView_default);
                timeIcon = itemView.findViewById(R.id.imgV_time);
                marker = itemView.findViewById(R.id.view_marker);
                userActCard = itemView.findViewById(R.id.cardV_userAct);
                secondLine = itemView.findViewById(R.id.linear_secondline);
                subscribeLayout = itemView.findViewById(R.id.relative_subscribe_show);
            }

            /**
             * Binds a show post. Images come from disk when cached, and each clickable area opens
             * its own screen with the ids of this item.
             */
            void bindFeedPost(ShowPostLikeItem item) {
                String imageLink = item.getShowImageUrl();
                final String hashkey = appUtils.getFileNameFromPath(imageLink);

                // The disk copy is the cache. When it is missing, a download to disk starts and
                // ImageLoader fills the view for now. Later binds of the same image read the file
                // instead. A new download starts on each bind until the file exists.
                imageFile = new File(getFilesDir() + "/show_image", hashkey + "_other.png");
                if (!imageFile.exists()) {
                    new ShowImageTask().execute(imageLink, "" + hashkey);
                    new ImageLoader(context, imageLink, appbar_feed, "100", "100", 0, 3);
                } else {
                    appbar_feed.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, hashkey + "_other.png"));
                }

                // An empty count leaves the like text as it was. Only a non-empty value is
                // written.
                if (!item.getLikeCount().isEmpty()) {
                    likeCount.setText("" + item.getLikeCount());
                }
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent intent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                // A tap on the count runs whatever listener the comment button holds at that
                // moment. That is the one set further down in this method, which passes the
                // content id and type.
                commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commentButton.performClick();
                    }
                });
                if (!item.getPostedTime().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getPostedTime());
                    textFormatter.applySansRegularFont(txt_timePosted);
                } else {
                    txt_timePosted.setVisibility(View.GONE);
                }
                if (!item.getUserImageUrl().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String imageLink1 = item.getUserImageUrl();
                    final String hashkey1 = appUtils.getFileNameFromPath(imageLink1);
                    // The same holder field is reused for the user picture path. After this point
                    // it no longer refers to the show image.
                    imageFile = new File(getFilesDir() + "/user_image", hashkey1 + "_other.png");
                    if (!imageFile.exists()) {
                        new UserImageTask().execute(imageLink1, "" + hashkey1);
                        new ImageLoader(context, imageLink1, imgV_userPic, "100", "100", 1, 0);
                    } else {
                        imgV_userPic.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, hashkey1 + "_other.png"));
                    }
                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }
                if (!item.getUsername().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);
                    // The tab and space keep the activity message apart from the name once the two
                    // are joined. The empty check uses the username, but the text shown is the
                    // full name.
                    String userName = item.getUserFullName(), userActivity = "\t " + item.getActivityMessage();
                    Typeface myFont = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface myFont1 = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan myTypeface = new CustomTypefaceSpan("", myFont);
                    CustomTypefaceSpan myTypeface1 = new CustomTypefaceSpan("", myFont1);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableString str1 = new SpannableString(userName);
                    // The exclusive flags keep these spans from stretching over text appended
                    // after the name.
                    str1.setSpan(myTypeface, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, userName.length(), 0);
                    builder.append(str1);
                    SpannableString str2 = new SpannableString(userActivity);
                    str2.setSpan(myTypeface1, 0, userActivity.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, userActivity.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(str2);
                    // Passing SPANNABLE keeps the font and colour spans on the text.
                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);
                } else {
                    txt_userName.setVisibility(View.GONE);
                }
                // Any exception while filling the episode fields is logged, and the rest of the
                // bind still runs.
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getEpisodeName());
                    textFormatter.applySansRegularFont(txt_episodeName);
                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    // The description is hidden when it is empty or the literal text "null". The
                    // text is still set below, so the view holds it even while hidden.
                    if (item.getEpisodeDescription().equals("") || item.getEpisodeDescription().equals("null")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }
                    txt_episode_desc_user.setText(item.getEpisodeDescription().trim());
                    textFormatter.applySansRegularFont(txt_episode_desc_user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The subscriber count must be a plain decimal integer string. An empty or
                // non-numeric value throws NumberFormatException. This sits outside the try block,
                // so the exception leaves the bind method.
                int subscribe_count = Integer.parseInt(item.getSubscriberCount());
                // Zero and one both take the singular form: "0 Subscriber", "1 Subscriber", but "2
                // Subscribers".
                if (subscribe_count <= 1) {
                    txt_listen_count.setText(subscribe_count + " Subscriber");
                } else {
                    txt_listen_count.setText(subscribe_count + " Subscribers");
                }
                // The second line and the picture open the same profile with the same extras. A
                // change to one should be made to the other.
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                // A view keeps only one click listener, so this replaces the one set near the top
                // of the method. Taps on the button and on the count both launch with these
                // extras.
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent intent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", "Show");
                            intent.putExtra("individual_post", false);
                            // The share data extra is passed empty when the comments screen is
                            // opened from the feed.
                            intent.putExtra(AppState.shareShowDataExtra, "");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Every action from this card first checks the network. Without a
                        // connection it only shows a toast and starts nothing.
                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))) {
                            final Intent intent = new Intent(MyFeedActivity.this, Activity_ShowsDetail.class);
                            // The show id is passed as a string. Concatenation turns a numeric id
                            // into text, e.g. 42 becomes "42".
                            intent.putExtra("show_id", item.getId() + "");
                            intent.putExtra("from", "discover");
                            intent.putExtra("showImageLink", item.getShowImageUrl());
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

            }
            /**
             * This is the collection variant of the card. It sets neither the posted time nor the
             * subscriber count, and its subscribe area opens the collection screen instead of the
             * show screen.
             */
            void bindFeedShow(CollectionPostLikeItem item) {
                String imageLink = item.getShowImageUrl();
                final String hashkey = appUtils.getFileNameFromPath(imageLink);

                imageFile = new File(getFilesDir() + "/show_image", hashkey + "_other.png");
                if (!imageFile.exists()) {
                    new ShowImageTask().execute(imageLink, "" + hashkey);
                    new ImageLoader(context, imageLink, appbar_feed, "100", "100", 0, 3);
                } else {
                    appbar_feed.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, hashkey + "_other.png"));
                }
                if (!item.getLikeCount().isEmpty()) {
                    likeCount.setText("" + item.getLikeCount());
                }

                if (!item.getUserImageUrl().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String imageLink1 = item.getUserImageUrl();
                    final String hashkey1 = appUtils.getFileNameFromPath(imageLink1);
                    imageFile = new File(getFilesDir() + "/user_image", hashkey1 + "_other.png");
                    if (!imageFile.exists()) {
                        new UserImageTask().execute(imageLink1, "" + hashkey1);
                        new ImageLoader(context, imageLink1, imgV_userPic, "100", "100", 1, 0);
                    } else {
                        imgV_userPic.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, hashkey1 + "_other.png"));
                    }
                } else {
                    imgV_userPic.setVisibility(View.GONE);
                }
                if (!item.getUsername().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);
                    String userName = item.getUserFullName(), userActivity = "\t " + item.getActivityMessage();
                    Typeface myFont = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface myFont1 = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan myTypeface = new CustomTypefaceSpan("", myFont);
                    CustomTypefaceSpan myTypeface1 = new CustomTypefaceSpan("", myFont1);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableString str1 = new SpannableString(userName);
                    str1.setSpan(myTypeface, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, userName.length(), 0);
                    builder.append(str1);
                    SpannableString str2 = new SpannableString(userActivity);
                    str2.setSpan(myTypeface1, 0, userActivity.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, userActivity.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(str2);
                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);
                } else {
                    txt_userName.setVisibility(View.GONE);
                }
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getEpisodeName());
                    textFormatter.applySansRegularFont(txt_episodeName);
                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    if (item.getEpisodeDescription().equals("") || item.getEpisodeDescription().equals("null")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }
                    txt_episode_desc_user.setText(item.getEpisodeDescription().trim());
                    textFormatter.applySansRegularFont(txt_episode_desc_user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImageUrl());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent intent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            intent.putExtra("content_id", item.getContentId());
                            intent.putExtra("type", "Show");
                            intent.putExtra("individual_post", false);
                            intent.putExtra(AppState.shareShowDataExtra, "");
                            startActivity(intent);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))) {
                            final Intent intent = new Intent(MyFeedActivity.this, Activity_CollectionDetail.class);
                            // The collection screen takes the id as an int, unlike the show
                            // screen, which takes a string. "42" becomes 42, and a non-numeric id
                            // throws when tapped.
                            intent.putExtra("COLLECTION_ID",Integer.parseInt(item.getId()));
                            intent.putExtra("showImageLink", item.getShowImageUrl());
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
