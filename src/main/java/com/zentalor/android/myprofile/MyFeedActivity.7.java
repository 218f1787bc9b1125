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
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.collections.Activity_CollectionDetail;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.models.CollectionPostCommentItem;
import com.zentalor.android.models.ShowPostCommentItem;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import com.paginate.Paginate;

public class MyFeedActivity extends AppCompatActivity {

    RecyclerView.LayoutManager layoutManager;
    private String nextCursor = "";
    SwipeRefreshLayout swipeRefresh;
    /**
     * These are static, so the page number and total are shared by every instance of this activity
     * and outlive any single one.
     */
    private static int pageNumber = 1;
    private static int totalPages;
    Paginate paginator;
    private final List<Object> items = new ArrayList<>();
    private String userId = "";
    public String emptyMessage = "empty";

    private LinearLayout container;
    private TouchDetectableScrollView scrollView;

    private FontHelper textFormatter;
    private AppHelper appUtils;


    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<Object> items;
        private LayoutInflater inflater;

        /**
         * One holder type serves both show and collection posts. Whether bindShow or
         * bindCollection runs decides what it shows.
         */
        class Show_Comment_ViewHolder extends RecyclerView.ViewHolder {

            final LinearLayout defaultCard;

            @BindView(R.id.appbar_feed)
            ImageView appbar_feed;
            /**
             * Reused within one bind. It holds the show image file first, then the user image file
             * when the user image link is non-empty.
             */
            File imageFile;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.cv_episode_logo)
            CardView imgV_showLogo;
            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.circleImgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            final RelativeLayout subscribeLayout;

            final ImageView commentButton;
            final TextView commentCountText;
            final TextView likeCountText;
            final ImageView speedButton;
            final ImageView moreOptionsButton;

            final LinearLayout userActCard;

            final ImageView timeIcon;
            final View marker;


            LinearLayout secondLine;

            Show_Comment_ViewHolder(final View itemView, int viewType) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                defaultCard = itemView.findViewById(R.id.cardView_default);

                commentButton = itemView.findViewById(R.id.imgB_comment);
                speedButton = itemView.findViewById(R.id.imgB_speed_skip_silence);
                commentCountText = itemView.findViewById(R.id.txt_commentCount);
                likeCountText = itemView.findViewById(R.id.txt_like_count);
                moreOptionsButton = itemView.findViewById(R.id.imgB_moreOptions);
                timeIcon = itemView.findViewById(R.id.imgV_time);
                marker = itemView.findViewById(R.id.view_marker);
                userActCard = itemView.findViewById(R.id.cardV_userAct);
                secondLine = itemView.findViewById(R.id.linear_secondline);
                subscribeLayout = itemView.findViewById(R.id.relative_subscribe_show);
            }


            /**
             * Binds a show post. It loads the show and user images from cache or download and sets
             * the time, the name with its activity message, the episode name and description, and
             * the subscriber count. It also wires the tap targets. Like and comment counts are not
             * set here.
             */
            void bindShow(ShowPostCommentItem item) {

                /********************** Set ShowImage ******************/
                String showImageLink = item.getShowImageLink();
                String showImageFileName = appUtils.getFileNameFromPath(showImageLink);
                // The cache file is <filesDir>/show_image/<name>_other.png. ShowImageTask saves
                // under the same key plus "_other.png", and loadShowImage reads that same name, so
                // the check, the save and the load must change together.
                imageFile = new File(getFilesDir() + "/show_image", "" + showImageFileName + "_other.png");

                // On a cache miss two loads run. ShowImageTask downloads a copy for the disk
                // cache, and ImageLoader fills the view now. Later binds of the same link read the
                // file instead.
                if (!imageFile.exists()) {
                    // The array order is fixed: index 0 is the URL and index 1 the cache key, as
                    // fetchBitmap reads them.
                    new ShowImageTask().execute(new String[]{showImageLink, "" + showImageFileName});
                    new ImageLoader(context, showImageLink, appbar_feed, "100", "100", 0, 3);
                } else
                    appbar_feed.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, showImageFileName + "_other.png"));

                /******** Clicking the comment count behaves just like the comment button *********/
                commentCountText.setOnClickListener(view -> commentButton.performClick());

                //SetTimePosted
                if (!item.getTimePosted().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    String timePosted = item.getTimePosted();
                    txt_timePosted.setText(timePosted);
                    textFormatter.applySansRegularFont(txt_timePosted);

                } else
                    txt_timePosted.setVisibility(View.GONE);


                /********************** Set userImage ******************/
                if (!item.getUserImageLink().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String userImageLink = item.getUserImageLink();
                    String fileName = appUtils.getFileNameFromPath(userImageLink);
                    imageFile = new File(getFilesDir() + "/user_image", "" + fileName + "_other.png");

                    if (!imageFile.exists()) {
                        new UserImageTask().execute(new String[]{userImageLink, "" + fileName});
                        new ImageLoader(context, userImageLink, imgV_userPic, "100", "100", 1, 0);
                    } else
                        imgV_userPic.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, fileName + "_other.png"));

                } else
                    imgV_userPic.setVisibility(View.GONE);

                //Set User Name
                if (!item.getUsername().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);

                    String userName = item.getFullName();
                    // The name and the activity message share one TextView, so the tab and space
                    // keep them apart.
                    String activityMessage = "\t " + item.getActivityMessage();

                    // Both typefaces are created from assets on every bind.
                    Typeface semi_bold = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface regular = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan bold_Span = new CustomTypefaceSpan("", semi_bold);
                    CustomTypefaceSpan regular_Span = new CustomTypefaceSpan("", regular);
                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    // Each part gets a typeface span and a color span over its whole length. The
                    // name is semi-bold in R.color.bluish, and the message is regular in
                    // R.color.user_activity.
                    SpannableString userText = new SpannableString(userName);
                    userText.setSpan(bold_Span, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userText.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.bluish)), 0, userName.length(), 0);
                    builder.append(userText);

                    SpannableString activity = new SpannableString(activityMessage);
                    activity.setSpan(regular_Span, 0, activityMessage.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activity.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.user_activity)), 0, activityMessage.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(activity);

                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);

                } else
                    txt_userName.setVisibility(View.GONE);


                /********************** Set Episode Name ******************/
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    String episodeName = item.getEpisodeName();
                    txt_episodeName.setText(episodeName);
                    textFormatter.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    // The literal string "null" counts as empty. This only hides the view; the
                    // trimmed text is still set below.
                    if (item.getDescription().equals("") || item.getDescription().equals("null"))
                        txt_episode_desc_user.setVisibility(View.GONE);

                    String desc = item.getDescription().trim();
                    txt_episode_desc_user.setText(desc);
                    textFormatter.applySansRegularFont(txt_episode_desc_user);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Set subscriber count
                int count = Integer.parseInt(item.getSubscriberCount());
                // Zero and one both take the singular: 0 gives "0 Subscriber", 1 gives "1
                // Subscriber", 2 gives "2 Subscribers".
                if (count <= 1)
                    txt_listen_count.setText(count + " Subscriber");
                else
                    txt_listen_count.setText(count + " Subscribers");

                //If user name is clicked
                secondLine.setOnClickListener(view -> {
                    if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                        intent.putExtra("username", item.getUsername());
                        intent.putExtra("ImageLink", item.getUserImageLink());
                        intent.putExtra("from", "feed");
                        startActivity(intent);
                    } else
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                });

                /********************** If user picture is clicked ******************/
                imgV_userPic.setOnClickListener(view -> {
                    if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                        intent.putExtra("username", item.getUsername());
                        intent.putExtra("ImageLink", item.getUserImageLink());
                        intent.putExtra("from", "feed");
                        startActivity(intent);
                    } else
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                });

                /******** Comment Button ********/
                commentButton.setOnClickListener(view -> {
                    if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                        Intent i = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                        i.putExtra("content_id", item.getContentId());
                        i.putExtra("type", "Show");
                        i.putExtra("individual_post", false);
                        startActivity(i);
                    } else
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                });

                // Only show comment posts open the comments from here
                subscribeLayout.setOnClickListener(view -> {
                    if (item.getType().equals("Show Post Comment")) {
                        Intent i = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                        i.putExtra("content_id", item.getContentId());
                        i.putExtra("type", "Show");
                        i.putExtra("individual_post", false);
                        startActivity(i);
                    }
                });

                defaultCard.setOnClickListener(view -> {
                    if (AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_ShowsDetail.class);
                        // Concatenating with "" sends show_id as a String, whatever type getShowId
                        // returns.
                        intent.putExtra("show_id",""+item.getShowId());
                        intent.putExtra("from","discover");
                        intent.putExtra("showImageLink",item.getShowImageLink());
                        startActivity(intent);
                    } else
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                });
            }

            /**
             * Binds a collection post into the same holder. Unlike bindShow, it fills the like and
             * comment counts and sets no subscriber count. Its subscribe area always opens the
             * comments with type "Collection".
             */
            void bindCollection(CollectionPostCommentItem collection) {
                String fileName;

                //set Image
                String showImageLink = collection.getShowImageLink();
                String showImageFileName = appUtils.getFileNameFromPath(showImageLink);
                imageFile = new File(getFilesDir() + "/show_image", "" + showImageFileName + "_other.png");

                if (!imageFile.exists()) {
                    new ShowImageTask().execute(new String[]{showImageLink, "" + showImageFileName});
                    new ImageLoader(context, showImageLink, appbar_feed, "100", "100", 0, 3);
                } else
                    appbar_feed.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, showImageFileName + "_other.png"));

                //Set like and Comment Counts
                if (!collection.getLikeCount().isEmpty()) {
                    String likeCount = "" + collection.getLikeCount();
                    likeCountText.setText(likeCount);
                }

                if (!collection.getCommentCount().isEmpty()) {
                    String commentCount = "" + collection.getCommentCount();
                    commentCountText.setText(commentCount);
                }


                //SetTimePosted
                if (!collection.getTimePosted().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    String timePosted = collection.getTimePosted();
                    txt_timePosted.setText(timePosted);
                    textFormatter.applySansRegularFont(txt_timePosted);

                } else
                    txt_timePosted.setVisibility(View.GONE);


                /********************** Set userImage ******************/
                if (!collection.getUserImageLink().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String userImageLink = collection.getUserImageLink();
                    fileName = appUtils.getFileNameFromPath(userImageLink);
                    imageFile = new File(getFilesDir() + "/user_image", "" + fileName + "_other.png");

                    if (!imageFile.exists()) {
                        new UserImageTask().execute(new String[]{userImageLink, "" + fileName});
                        new ImageLoader(context, userImageLink, imgV_userPic, "100", "100", 1, 0);
                    } else
                        imgV_userPic.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, fileName + "_other.png"));

                } else
                    imgV_userPic.setVisibility(View.GONE);

                //Set User Name
                if (!collection.getUsername().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);

                    String userName = collection.getFullName();
                    String activityMessage = "\t " + collection.getActivityMessage();

                    Typeface semi_bold = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface regular = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan bold_Span = new CustomTypefaceSpan("", semi_bold);
                    CustomTypefaceSpan regular_Span = new CustomTypefaceSpan("", regular);
                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    SpannableString userText = new SpannableString(userName);
                    userText.setSpan(bold_Span, 0, userName.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userText.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.bluish)), 0, userName.length(), 0);
                    builder.append(userText);

                    SpannableString activity = new SpannableString(activityMessage);
                    activity.setSpan(regular_Span, 0, activityMessage.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activity.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.user_activity)), 0, activityMessage.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(activity);

                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);

                } else
                    txt_userName.setVisibility(View.GONE);


                /********************** Set Episode Name ******************/
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    String episodeName = collection.getEpisodeName();
                    txt_episodeName.setText(episodeName);
                    textFormatter.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    if (collection.getDescription().equals("") || collection.getDescription().equals("null"))
                        txt_episode_desc_user.setVisibility(View.GONE);

                    String desc = collection.getDescription().trim();
                    txt_episode_desc_user.setText(desc);
                    textFormatter.applySansRegularFont(txt_episode_desc_user);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //If user name is clicked
                secondLine.setOnClickListener(view -> {
                    if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                        intent.putExtra("username", collection.getUsername());
                        intent.putExtra("ImageLink", collection.getUserImageLink());
                        intent.putExtra("from", "feed");
                        startActivity(intent);
                    } else
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                });

                /********************** If user picture is clicked ******************/
                imgV_userPic.setOnClickListener(view -> {
                    if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                        intent.putExtra("username", collection.getUsername());
                        intent.putExtra("ImageLink", collection.getUserImageLink());
                        intent.putExtra("from", "feed");
                        startActivity(intent);
                    } else
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                });

                // Unlike bindShow, this opens the comments for every collection item, with no type
                // check and no connectivity check.
                subscribeLayout.setOnClickListener(view -> {
                    Intent i = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                    i.putExtra("content_id", collection.getContentId());
                    i.putExtra("type", "Collection");
                    i.putExtra("individual_post", false);
                    startActivity(i);
                });

                defaultCard.setOnClickListener(view -> {
                    if (AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_CollectionDetail.class);
                        // The collection id is passed as returned, without the String conversion
                        // used for show_id.
                        intent.putExtra("COLLECTION_ID",collection.getCollectionId());
                        intent.putExtra("showImageLink",collection.getShowImageLink());
                        startActivity(intent);
                    } else
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                });
            }
        }
    }

    /**
     * Downloads an image off the main thread and saves it through savePlaylistImage. Execute it
     * with a String[] of {URL, cache key}; any other parameter type fails the cast in
     * doInBackground.
     */
    class PlaylistImageTask extends AsyncTask {
        String fileKey="";
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            // onPostExecute runs on the main thread. A failed download yields null, which is still
            // passed on to be saved.
            onBitmapDownloaded((Bitmap) bitmap);
        }

        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap bitmap= null;

            try {
                // The size query is appended as is, so the URL must carry no query of its own:
                // "a.png" becomes "a.png?w=200&h=200".
                InputStream is = new URL(url+"?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }


        protected Bitmap fetchBitmap(String... urls) {
            // The key is set on the worker thread and read in onPostExecute. AsyncTask makes
            // fields written in doInBackground visible there.
            this.fileKey= urls[1];
            return downloadBitmap(urls[0], fileKey);
        }

        protected void onBitmapDownloaded(Bitmap bitmap) {
            savePlaylistImage(MyFeedActivity.this, bitmap, this.fileKey + "_other.png");
        }
    }

    /**
     * Follows the same pattern as PlaylistImageTask for user pictures. It saves through
     * saveUserImage under the key plus "_other.png", the name the binders check before
     * downloading.
     */
    class UserImageTask extends AsyncTask {
        String fileKey="";
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            onImageDownloaded((Bitmap) bitmap);
        }

        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap bitmap= null;

            try {
                // User pictures are requested at w=100&h=100, half the size asked for show and
                // playlist images.
                InputStream is = new URL(url+"?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }


        protected Bitmap fetchBitmap(String... urls) {
            fileKey= urls[1];
            return downloadBitmap(urls[0], fileKey);
        }

        protected void onImageDownloaded(Bitmap bitmap) {
            saveUserImage(MyFeedActivity.this, bitmap, this.fileKey + "_other.png");
        }
    }

    /**
     * Follows the same pattern for show images at 200 by 200. It saves through saveShowImage under
     * the key plus "_other.png", the name the binders check and load.
     */
    class ShowImageTask extends AsyncTask {
        String fileKey="";
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            onImageDownloaded((Bitmap) bitmap);
        }

        private Bitmap downloadBitmap(String url, String fileName) {
            Bitmap bitmap= null;

            try {
                InputStream is = new URL(url+"?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }


        protected Bitmap fetchBitmap(String... urls) {
            fileKey= urls[1];
            return downloadBitmap(urls[0], fileKey);
        }

        protected void onImageDownloaded(Bitmap bitmap) {
            saveShowImage(MyFeedActivity.this, bitmap, this.fileKey + "_other.png");
        }
    }
}
