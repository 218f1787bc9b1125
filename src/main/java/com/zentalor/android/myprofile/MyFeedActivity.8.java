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
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.paginate.Paginate;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.models.EpisodePostCommentItem;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This screen lists the user's feed. Each entry is shown as a card with the actor, the activity
 * message, the episode, the show and counts, and the cards link to profile, comment and episode
 * screens.
 */
public class MyFeedActivity extends AppCompatActivity {

    public String emptyMessage = "empty";
    private AppHelper appUtils;
    private UserSession badgeHelper;
    private FontHelper textFormatter;
    Paginate paginator;
    private TextView emptyText;

    private LinearLayout container;
    private TouchDetectableScrollView scrollView;
    private EpisodeSession adapterHelper;
    RecyclerView.LayoutManager layoutManager;
    /**
     * This is the list of feed entries for this screen. The adapter keeps its own items reference.
     */
    private final List<Object> items = new ArrayList<>();
    SwipeRefreshLayout swipeRefresh;
    /**
     * These are static, so their values are shared by every instance of this activity and survive
     * between them.
     */
    private static int pageNumber = 1;
    private String nextCursor = "";
    private static int totalPages = 0;

    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private LayoutInflater inflater;
        private List<Object> items;

        /**
         * Holder for one feed card. Some views come from ButterKnife bindings and the rest from
         * findViewById in the constructor.
         */
        class Episode_Comment_ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            final TextView commentCountText;
            final LinearLayout cardContainer;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            final ImageView commentButton;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            final ImageView speedButton;
            final ImageView moreOptionsButton;
            final ImageView timeIcon;
            LinearLayout secondLineLayout;

            final LinearLayout userActivityCard;
            final RelativeLayout userActivityLayout;
            final TextView likeCountText;
            final ImageView explicitIcon;
            final View markerView;

            Episode_Comment_ViewHolder(View itemView, int fromType) {
                super(itemView);

                // ButterKnife fills the @BindView fields. The final fields are then looked up
                // directly and must be assigned in this constructor.
                ButterKnife.bind(this, itemView);
                moreOptionsButton = itemView.findViewById(R.id.imgB_moreOptions);
                commentButton = itemView.findViewById(R.id.imgB_comment);
                speedButton = itemView.findViewById(R.id.imgB_speed_skip_silence);
                commentCountText = itemView.findViewById(R.id.txt_commentCount);
                likeCountText = itemView.findViewById(R.id.txt_like_count);
                cardContainer = itemView.findViewById(R.id.cardView_default);
                timeIcon = itemView.findViewById(R.id.imgV_time);
                markerView = itemView.findViewById(R.id.view_marker);
                userActivityCard = itemView.findViewById(R.id.cardV_userAct);
                secondLineLayout = itemView.findViewById(R.id.linear_secondline);
                userActivityLayout = itemView.findViewById(R.id.relative_userActivity);
                explicitIcon = itemView.findViewById(R.id.imgV_explicitOrNot);

            }

            /**
             * Holders are recycled, so each optional field sets its visibility in both branches.
             * Otherwise a view hidden or shown for one item would carry over to the next.
             */
            void bindFeedItem(final EpisodePostCommentItem feedItem) {

                String showImageUrl = feedItem.getImageLink();
                String showImageUrl_text = appUtils.getFileNameFromPath(showImageUrl);

                // The cache name is "<key>_other.png", the same name ShowImageTask passes to
                // saveShowImage. If either side changes, the exists() check never finds the saved
                // file.
                File showImageFile = new File(getFilesDir()+"/show_image/", (showImageUrl_text + "_other.png"));

                // With no cached copy, two things start at once: a background task that only fills
                // the cache, and ImageLoader, which fills the view directly. Later binds of the
                // same image take the cached branch.
                if (!showImageFile.exists()) {
                    // The parameter order is fixed as [url, key], because fetchBitmap reads
                    // params[0] as the URL and params[1] as the cache key.
                    new ShowImageTask().execute(new String[]{showImageUrl, "" + showImageUrl_text});
                    new ImageLoader(context, showImageUrl, linear_mainContainer, "200", "200", 0, 1);
                }
                else {

                    Bitmap showImage = appUtils.loadShowImage(MyFeedActivity.this,
                            showImageUrl_text + "_other.png");

                    linear_mainContainer.setImageBitmap(showImage);
                }

                textFormatter.applyBoldFont(likeCountText);
                textFormatter.applyBoldFont(commentCountText);

                if (!feedItem.getLikeCount().isEmpty()) {
                    likeCountText.setText(feedItem.getLikeCount() + "");
                }

                if (!feedItem.getCommentCount().isEmpty()) {
                    commentCountText.setText(feedItem.getCommentCount() + "");
                }

                if (!feedItem.getTimePosted().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(feedItem.getTimePosted());
                    textFormatter.applySansRegularFont(txt_timePosted);
                }
                else {
                    txt_timePosted.setVisibility(View.GONE);
                }

                if (!feedItem.getUserImageLink().isEmpty()) {
                    imgV_userPic.setVisibility(View.VISIBLE);

                    String userImageUrl = feedItem.getUserImageLink();
                    String userImageUrlText = appUtils.getFileNameFromPath(userImageUrl);

                    File f = new File(getFilesDir() + "/user_image/", (userImageUrlText + "_other.png"));

                    if (!f.exists()) {
                        new UserImageTask().execute(new String[]{userImageUrl, "" + userImageUrlText});
                        new ImageLoader(context, userImageUrl, imgV_userPic, "100", "100", 1, 0);
                    } else {
                        Bitmap showImage = appUtils.loadUserImage(MyFeedActivity.this, userImageUrlText + "_other.png");

                        imgV_userPic.setImageBitmap(showImage);
                    }

                }
                else {
                    imgV_userPic.setVisibility(View.GONE);
                }

                if (!feedItem.getUserName().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);

                    String actionText;

                    String userNameText = feedItem.getDisplayName();

                    // The tab separates the coloured name from the activity message in the single
                    // TextView.
                    actionText = "\t" + feedItem.getActivityMessage();

                    Typeface typeFace = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface typeFace1 = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");

                    CustomTypefaceSpan typeRegular = new CustomTypefaceSpan("", typeFace);
                    CustomTypefaceSpan typeLight = new CustomTypefaceSpan("", typeFace1);

                    // Builds "<display name>\t<activity message>" as one spannable. The name is
                    // semi-bold in bluish and the message is regular in the user_activity colour.
                    // For a name "Ann", the name spans cover 0..3 and the message spans start
                    // fresh on their own string.
                    SpannableStringBuilder commentText = new SpannableStringBuilder();
                    SpannableString mMessage1 = new SpannableString(userNameText);

                    mMessage1.setSpan(typeRegular, 0, userNameText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mMessage1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, userNameText.length(), 0);

                    commentText.append(mMessage1);

                    mMessage1 = new SpannableString(actionText);
                    mMessage1.setSpan(typeLight, 0, actionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mMessage1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, actionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    commentText.append(mMessage1);
                    txt_userName.setText(commentText, TextView.BufferType.SPANNABLE);
                    textFormatter.applyBoldFont(txt_userName);

                }
                else {
                    txt_userName.setVisibility(View.GONE);
                }

                // A null name or description is caught here, for example trim() on null throws
                // NullPointerException. The exception is printed and binding of the rest of the
                // card continues.
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(feedItem.getEpisodeName());
                    textFormatter.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    txt_episode_desc_user.setText(feedItem.getDescription().trim());
                    textFormatter.applySansRegularFont(txt_episode_desc_user);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (!feedItem.getShowName().isEmpty()) {
                    txt_showName.setVisibility(View.VISIBLE);

                    txt_showName.setText(feedItem.getShowName());
                    textFormatter.applyBoldFont(txt_showName);
                }
                else {
                    txt_showName.setVisibility(View.GONE);
                }

                if (!feedItem.getTotalComments().isEmpty()) {
                    commentCountText.setVisibility(View.VISIBLE);

                    commentCountText.setText(feedItem.getCommentCount());
                    textFormatter.applyBoldFont(commentCountText);
                }
                else {
                    commentCountText.setVisibility(View.GONE);
                }


                int temp = feedItem.getExplicitType();


                // The explicit icon is shown only for types 2 and 3. Every other value hides it.
                if (temp == 2 || temp == 3) {
                    explicitIcon.setVisibility(View.VISIBLE);
                }
                else {
                    explicitIcon.setVisibility(View.GONE);
                }


                // Tapping the user line or the user picture opens the same profile screen with the
                // same extras. Both check the network first and show a toast when offline.
                secondLineLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {

                            Intent in = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            in.putExtra("username", feedItem.getUserName());
                            in.putExtra("ImageLink", feedItem.getUserImageLink());
                            in.putExtra("from", "feed");
                            startActivity(in);
                        }
                        else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent in = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            in.putExtra("username", feedItem.getUserName());
                            in.putExtra("ImageLink", feedItem.getUserImageLink());
                            in.putExtra("from", "feed");
                            startActivity(in);
                        }
                        else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }

                    }
                });

                // Opens the comment thread for this content as an episode thread. Unlike the
                // profile taps, there is no network check here.
                userActivityLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent in = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                        in.putExtra("content_id", feedItem.getContentId());
                        in.putExtra("type", "Episode");
                        in.putExtra("individual_post", false);
                        startActivity(in);
                    }
                });

                cardContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(MyFeedActivity.this, Activity_EpisodeDetail.class);
                        in.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        // The episode id is sent as a String, so the receiving screen must read it
                        // as one.
                        in.putExtra("episodeId", String.valueOf(feedItem.getEpisodeId()));
                        in.putExtra("calledByComment", false);
                        in.putExtra("from", "feed");
                        in.putExtra("fromHomeToComment", "fromHomeToComment");
                        in.putExtra("episodeImageLink", feedItem.getImageLink());

                        startActivity(in);
                    }
                });

                moreOptionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The menu item ids are 7 for add to queue and 6 for add to board. The
                        // listener's switch below is keyed on these numbers.
                        PopupMenu popupMenu = new PopupMenu(MyFeedActivity.this, moreOptionsButton);
                        popupMenu.getMenu().add(0, 7, 0, R.string.menuItemAddToQueue);
                        popupMenu.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);


                        popupMenu.show();

                        final Intent in = new Intent(MyFeedActivity.this, Activity_EpisodeDetail.class);

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case 5:
                                        if (!AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 6:
                                        if (!AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 7:
                                        if (!AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))) {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Returning false reports the click as not handled by this
                                // listener.
                                return false;
                            }
                        });
                        popupMenu.show();

                    }
                });

            }

        }
    }

    /**
     * Downloads a show image in the background and hands it to saveShowImage under
     * "<key>_other.png" on the main thread. The task only fills the cache and never touches a
     * view.
     */
    class ShowImageTask extends AsyncTask {

        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast holds because execute is always handed a String[], which the raw varargs
            // parameter receives as the array itself. Passing the two strings as separate
            // arguments would make a plain Object[] and this cast would throw ClassCastException.
            return fetchBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            onImageDownloaded((Bitmap) bitmap);
        }

        private Bitmap downloadBitmap(String url, String itemId) {
            // Initialize the default bitmap for if the download fails

            Bitmap bitmap = null;

            InputStream stream;

            try {
                stream = new URL(url + "?w=200&h=200").openStream();

                // BitmapFactory.decodeStream returns null when the bytes are not a decodable
                // image, so the result may be null even without an exception.
                bitmap = BitmapFactory.decodeStream(stream);

                // Close the stream

                stream.close();
            }
            catch (Exception e) {
                // Any network or decode failure is only printed, and the method returns null.
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            // fileKey is written on the background thread and read in onPostExecute on the main
            // thread. AsyncTask makes writes in doInBackground visible to onPostExecute, so no
            // extra synchronization is used.
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void onImageDownloaded(Bitmap bitmap) {
            MyFeedActivity activity = MyFeedActivity.this;
            // The bitmap may be null here after a failed download. It is passed on unchanged.
            activity.saveShowImage(activity, bitmap, fileKey + "_other.png");
        }
    }

    /**
     * Downloads a user picture in the background and passes it to saveUserImage under
     * "<key>_other.png". This matches the name the holder checks under user_image.
     */
    class UserImageTask extends AsyncTask {

        String fileKey = "";

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchBitmap((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            onImageDownloaded((Bitmap) bitmap);
        }


        private Bitmap downloadBitmap(String url, String itemId) {
            // Initialize the default bitmap for if the download fails

            Bitmap bitmap = null;

            InputStream stream;

            try {
                // This matches ShowImageTask except for the 100x100 size requested for user
                // pictures.
                stream = new URL(url + "?w=100&h=100").openStream();

                bitmap = BitmapFactory.decodeStream(stream);

                // Close the stream

                stream.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0], fileKey);
        }

        protected void onImageDownloaded(Bitmap bitmap) {
            MyFeedActivity activity = MyFeedActivity.this;
            activity.saveUserImage(activity, bitmap, fileKey + "_other.png");
        }
    }

}
