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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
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
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.models.BannerItem;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MyFeedActivity extends AppCompatActivity {

    private static ZentalorApi downloadManager;
    /**
     * These static fields are shared by every instance of this activity and persist as long as the
     * process lives.
     */
    private static int pageNumber = 1, totalPages;
    Paginate paginator;
    public String emptyMessage = "empty";
    SwipeRefreshLayout swipeRefresh;
    RecyclerView.LayoutManager layoutManager;
    private String userId = "", nextCursor = "";
    private AppHelper appUtils;
    private FontHelper textFormatter;
    private UserSession badgeHelper;
    private TouchDetectableScrollView scrollView;
    private LinearLayout container;
    private TextView emptyText;
    private CustomProgressDialog apiHelperB;
    /**
     * This list is final, so it is always non-null and is changed in place rather than replaced.
     */
    private final List<Object> items = new ArrayList<>();

    /**
     * Adapter over mixed item types. The holder types below each bind a different card layout.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<Object> items;
        private LayoutInflater inflater;


        class user_activity_holder1 extends RecyclerView.ViewHolder {
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            protected user_activity_holder1() {
                super(null);
            }
        }

        class board_update_holder1 extends RecyclerView.ViewHolder {
            @BindView(R.id.txt_boardName)
            TextView txt_boardName;
            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_boardEpisode)
            TextView txt_boardEpisode;
            @BindView(R.id.txt_boardNetwork)
            TextView txt_boardNetwork;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.txt_episode_desc)
            TextView txt_episode_desc;
            @BindView(R.id.imgB_speed_skip_silence)
            ImageButton imgB_speed_skip_silence;
            @BindView(R.id.imgB_comment)
            ImageButton imgB_comment;
            @BindView(R.id.txt_like_count)
            TextView txt_like_count;
            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;

            protected board_update_holder1() {
                super(null);
            }
        }

        class NewPlaylistPostViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.appbar)
            ImageView appbar;
            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;

            protected NewPlaylistPostViewHolder() {
                super(null);
            }

        }

        class NewSmartPlaylistPostViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.appbar)
            ImageView appbar;
            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;

            protected NewSmartPlaylistPostViewHolder() {
                super(null);
            }

        }

        class user_activity_holder_like extends RecyclerView.ViewHolder {
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.linear_mainContainer)
            ImageView linear_mainContainer;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_showName)
            TextView txt_showName;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;
            @BindView(R.id.imgV_showLogo)
            CardView imgV_showLogo;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            ImageView moreOptionsButton;
            ImageButton commentButton;
            LinearLayout defaultCard;
            ImageView timeIcon;
            View markerView;
            LinearLayout userActivityCard;
            LinearLayout secondLine;
            RelativeLayout activityContainer;
            ImageView explicitIcon;

            user_activity_holder_like(View v, int typeOfCard) {
                super(v);
                // The annotated fields stay null until this bind runs against v.
                ButterKnife.bind(this, v);


                moreOptionsButton = v.findViewById(R.id.imgB_moreOptions);
                commentButton = v.findViewById(R.id.imgB_comment);
                defaultCard = v.findViewById(R.id.cardView_default);
                timeIcon = v.findViewById(R.id.imgV_time);
                markerView = v.findViewById(R.id.view_marker);
                userActivityCard = v.findViewById(R.id.cardV_userAct);
                secondLine = v.findViewById(R.id.linear_secondline);
                activityContainer = v.findViewById(R.id.relative_userActivity);
                explicitIcon = v.findViewById(R.id.imgV_explicitOrNot);
            }

            /**
             * Fills the card from a BannerItem whose getters are reused for other meanings. getId
             * is the episode image URL, getBannerTitle is the user image URL, getLinkUrl is the
             * user name, and getEndDate is the activity message. getCategory is used as the
             * episode id.
             */
            void bindActivity(BannerItem banner) {

                Log.e("episode_like5", banner.getId());
                String str_episodeImageUrl = banner.getId();
                String str_ImageName = appUtils.getFileNameFromPath(str_episodeImageUrl);

                File folderFile = new File(MyFeedActivity.this.getFilesDir() + "/show_image", str_ImageName + "_other.png");

                // The image cache is a file under filesDir/show_image named after the URL's file
                // name plus "_other.png". On a miss this starts a background download that writes
                // that file, and it loads the same URL straight into the view so this bind still
                // shows an image. Later binds read the cached file instead.
                if (!folderFile.exists()) {

                    // The argument order is URL, then file key, to match params[0] and params[1]
                    // in fetchBitmap.
                    new ShowImageTask().execute(new String[]{str_episodeImageUrl, str_ImageName + ""});
                    new ImageLoader(context, str_episodeImageUrl, linear_mainContainer, "100", "100", 0, 1);

                } else
                    linear_mainContainer.setImageBitmap(appUtils.loadShowImage(MyFeedActivity.this, str_ImageName + "_other.png"));

                // An empty banner id hides the time row, and that id is also the text it shows.
                if (!banner.getBannerId().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(banner.getBannerId());
                    textFormatter.applySansRegularFont(txt_timePosted);
                }
                else
                    txt_timePosted.setVisibility(View.GONE);

                // An empty banner title hides the user picture. The title is used as the user
                // image URL and is also passed as "ImageLink" to the profile screen.
                if (!banner.getBannerTitle().isEmpty()) {

                    imgV_userPic.setVisibility(View.VISIBLE);
                    String str_userImageUrl = banner.getBannerTitle();
                    String str_UserImageName = appUtils.getFileNameFromPath(str_userImageUrl);

                    File folderFileUser = new File(MyFeedActivity.this.getFilesDir() + "/user_image", str_UserImageName + "_other.png");

                    if (!folderFileUser.exists()) {

                        new UserImageTask().execute(new String[]{str_userImageUrl, str_UserImageName+""});
                        new ImageLoader(context, str_userImageUrl, imgV_userPic, "100", "100", 1, 0);

                    } else
                        imgV_userPic.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this , str_UserImageName+"_other.png"));
                }
                else {imgV_userPic.setVisibility(View.GONE);}

                // The emptiness of getBannerImage decides whether the name row is shown, but the
                // text comes from getLinkUrl and getEndDate.
                if (!banner.getBannerImage().isEmpty() ){
                    txt_userName.setVisibility(View.VISIBLE);

                    String userActivityName = banner.getLinkUrl();
                    // The leading tab separates the message from the name within the single
                    // TextView.
                    String userActivityMessage = "\t" + banner.getEndDate();
                    Typeface typeFace = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface typeFaceReg = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");

                    CustomTypefaceSpan fontSpanBold = new CustomTypefaceSpan("", typeFace);
                    CustomTypefaceSpan fontSpanReg = new CustomTypefaceSpan("", typeFaceReg);

                    // The name and the message are appended as separate spans, so each keeps its
                    // own font and colour. For a 4-character name and the message "\tliked", the
                    // name spans cover 0–4 and the message spans cover 4–10 of the combined text.
                    SpannableStringBuilder nameMsgBuilder = new SpannableStringBuilder();

                    SpannableString forName = new SpannableString(userActivityName);
                    forName.setSpan(fontSpanBold, 0, userActivityName.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    forName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0,
                            userActivityName.length(),0);

                    nameMsgBuilder.append(forName);

                    SpannableString forMsg = new SpannableString(userActivityMessage);
                    forMsg.setSpan(fontSpanReg, 0, userActivityMessage.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    forMsg.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.user_activity)), 0, userActivityMessage.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameMsgBuilder.append(forMsg);

                    txt_userName.setText(nameMsgBuilder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);
                }
                else
                    txt_userName.setVisibility(View.GONE);

                try {

                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(banner.getDescription());
                    textFormatter.applySansRegularFont(txt_episodeName);
                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    // An empty start date hides the description, but the trimmed text is still
                    // set. The surrounding try logs any exception, such as a null value, and
                    // leaves the remaining fields to be bound.
                    if (banner.getStartDate().equals("")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }
                    txt_episode_desc_user.setText(banner.getStartDate().trim());
                    textFormatter.applySansRegularFont(txt_episode_desc_user);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!banner.getSubtitle().isEmpty()) {
                    txt_showName.setVisibility(View.VISIBLE);
                    txt_showName.setText(banner.getSubtitle());
                    textFormatter.applySemiBoldFont(txt_showName);
                }
                else txt_showName.setVisibility(View.GONE);

                // The explicit icon is shown only for view counts 2 and 3.
                if (banner.getViewCount()==2 || banner.getViewCount()==3) {
                    explicitIcon.setVisibility(View.VISIBLE);
                }
                else explicitIcon.setVisibility(View.GONE);

                // Listeners are set again on every bind, so a recycled holder always acts on the
                // banner it was last bound to.
                secondLine.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            // Both the second line and the user picture open the same profile with
                            // the same extras. Keep the two handlers in step.
                            i.putExtra("username", banner.getBannerImage());
                            i.putExtra("ImageLink", banner.getBannerTitle());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        } else appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            i.putExtra("username", banner.getBannerImage());
                            i.putExtra("ImageLink", banner.getBannerTitle());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        } else appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });

                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            startActivity(i);
                        } else
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });
                // Opens episode details for the banner's category as the episode id. Unlike the
                // other handlers, this one runs without a network check.
                activityContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_EpisodeDetail.class);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        intent.putExtra("episodeId", String.valueOf(banner.getCategory()));
                        intent.putExtra("calledByComment", false);
                        intent.putExtra("from", "feed");
                        intent.putExtra("fromHomeToComment", "fromHomeToComment");
                        intent.putExtra("episodeImageLink", banner.getId());
                        startActivity(intent);
                    }
                });
                moreOptionsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popup = new PopupMenu(MyFeedActivity.this, moreOptionsButton);
                        //adding menu options
                        popup.getMenu().add(0, 7, 0, R.string.menuItemAddToQueue);
                        popup.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);
                        popup.show();
                        // Cases 1 and 4 fill this shared intent. Case 6 declares its own intent,
                        // which shadows this one inside that case.
                        final Intent intent = new Intent(MyFeedActivity.this, Activity_EpisodeDetail.class);
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    //Playlist
                                    case 6:
                                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            // A null position blocks adding to a playlist and
                                            // shows the audio-file error toast instead. The
                                            // category must be numeric for Integer.valueOf.
                                            if (banner.getPosition() != null){
                                                Intent intent = new Intent(MyFeedActivity.this, ActivityAddToPlaylist.class);
                                                intent.putExtra("episodeID", Integer.valueOf(banner.getCategory()));
                                                intent.putExtra("caller", "fromEpisode");
                                                startActivity(intent);
                                            } else{
                                                appUtils.showToast(getString(R.string.str_audio_file_error));
                                            }

                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;

                                    case 1:
                                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            intent.putExtra("episodeId", String.valueOf(banner.getCategory()));
                                            intent.putExtra("calledByComment", false);
                                            intent.putExtra("from", "feed");
                                            intent.putExtra("episodeImageLink", "");
                                            startActivity(intent);
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 4:
                                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            intent.putExtra("episodeId", String.valueOf(banner.getCategory()));
                                            intent.putExtra("calledByComment", true);
                                            intent.putExtra("from", "feed");
                                            startActivity(intent);
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 5:
                                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            if (banner.getPosition() != null)
                                                appUtils.queueEpisode(banner.getCategory() + "", apiHelperB, badgeHelper, appUtils, downloadManager);
                                            else appUtils.showToast(getString(R.string.str_audio_file_error));
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 7:

                                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(MyFeedActivity.this))) {
                                            // Category, colour and tagline must be numeric
                                            // strings. Otherwise Integer.parseInt throws
                                            // NumberFormatException, and nothing in this click
                                            // handler catches it.
                                            PostDetails episodeItem = new PostDetails(
                                                    Integer.parseInt(banner.getCategory()),
                                                    Integer.parseInt(banner.getColour()),
                                                    banner.getDescription(),
                                                    banner.getPosition(),
                                                    banner.getSubtitle(),
                                                    banner.getId(),
                                                    banner.getLabel(),
                                                    "0",
                                                    0,
                                                    Integer.parseInt(banner.getTagline()),
                                                    Integer.parseInt("0"),
                                                    banner.getBannerId());

                                            // The item is queued only when the built PostDetails
                                            // reports a non-null date. Otherwise the audio-file
                                            // error toast is shown.
                                            if (episodeItem.getDate() != null) {
                                                new AddToQueueTask().execute(new PostDetails[]{episodeItem});
                                            } else {
                                                appUtils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 8:
                                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                                            Intent i = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                                            i.putExtra("username", banner.getBannerImage());
                                            i.putExtra("ImageLink", banner.getBannerTitle());
                                            i.putExtra("from", "feed");
                                            startActivity(i);
                                        } else
                                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                        break;

                                }
                                // Returning false reports the menu click as not consumed to
                                // PopupMenu.
                                return false;
                            }
                        });
                        popup.show();
                    }
                });
            }

        }
    }

    /**
     * Downloads a show image and saves it under filesDir/show_image, keyed by the name passed as
     * the second parameter.
     */
    class ShowImageTask extends AsyncTask {

        String fileKey="";

        @Override
        protected Object doInBackground(Object[] params) {
            return this.fetchBitmap((String[])params);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            this.onImageDownloaded((Bitmap)bitmap);
        }

        /**
         * Returns null when opening or decoding the stream fails; the exception is only printed.
         */
        private Bitmap downloadBitmap(String url,String fileName) {
            Bitmap b = null;
            try {

                // The show image is requested at 200x200 through the query string. The user image
                // task asks for 100x100.
                InputStream stream = new URL(url+"?w=200&h=200").openStream();
                b = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return b;
        }

        /**
         * fileKey is set on the background thread and read in onPostExecute. AsyncTask makes
         * writes in doInBackground visible to onPostExecute.
         */
        protected Bitmap fetchBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0],fileKey);
        }

        protected void onImageDownloaded(Bitmap bitmap) {

            // This name must stay identical to the one bindActivity checks (name + "_other.png").
            // If the two differ, every bind misses the cache and downloads again.
            saveShowImage(MyFeedActivity.this, bitmap, fileKey + "_other.png");

        }
    }

    /**
     * Same flow as ShowImageTask, but for user pictures at 100x100, saved via saveUserImage.
     */
    class UserImageTask extends AsyncTask {

        String fileKey="";

        @Override
        protected Object doInBackground(Object[] params) {
            return this.fetchBitmap((String[])params);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            this.onImageDownloaded((Bitmap)bitmap);
        }

        private Bitmap downloadBitmap(String url,String fileName) {
            Bitmap b = null;
            try {

                InputStream stream = new URL(url+"?w=100&h=100").openStream();
                b = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return b;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0],fileKey);
        }

        protected void onImageDownloaded(Bitmap bitmap) {

            // The saved name must match the one bindActivity checks under user_image.
            saveUserImage(MyFeedActivity.this, bitmap, fileKey + "_other.png");

        }
    }

}
