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
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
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
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.models.ContentDetail;
import com.zentalor.android.models.SubscriptionDetail;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MyFeedActivity extends AppCompatActivity {

    /**
     * Static, so the page counter is shared by every instance of this activity and outlives any
     * single one.
     */
    private static int currentPage = 1;
    private static int totalPages;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    Paginate paginate;
    private FontHelper textFormatter;
    private UserSession badgeHelper;
    private AppHelper appUtils;
    private final List<Object> itemList = new ArrayList<>();
    private String currCursor = "";
    private String uniqueEpisode = "";
    public String feedBindingCondition = "empty";

    // Downloads a playlist image and caches it in internal storage
    class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        String send_link_ = "";

        private final Bitmap downloadImage(String link, String name) {
            Bitmap mIcon11 = null;
            try {
                // Asks for a 200x200 rendition by appending w and h as the query string of the
                // link.
                URL url = new URL(link + "?w=200&h=200");
                InputStream in = url.openStream();
                // Any failure, including a stream that does not decode, leaves mIcon11 null. That
                // null is still handed to onPostExecute.
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // urls[0] is the image link and urls[1] the cache key, and execute must pass both or
            // this line throws. The key is kept in a field because onPostExecute runs later on the
            // main thread and builds the file name from it.
            send_link_ = urls[1];
            return downloadImage(urls[0], send_link_);
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            // The saved name is the cache key plus "_other.png". This is the same name the bind
            // methods test under getFilesDir() + "/playlist_image", so key "abc" gives
            // "abc_other.png". Change the suffix in one place but not the other and every bind
            // misses the cache and downloads again.
            savePlaylistImage(MyFeedActivity.this, image, send_link_ + "_other.png");
        }
    }

    // Downloads a user avatar and caches it in internal storage
    class DownloadUserImage extends AsyncTask<String, Void, Bitmap> {
        String send_link_ = "";

        private final Bitmap downloadImage(String link, String name) {
            Bitmap mIcon11 = null;
            try {
                // Avatars ask for 100x100, half the size used for playlist and show images.
                URL url = new URL(link + "?w=100&h=100");
                InputStream in = url.openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            send_link_ = urls[1];
            return downloadImage(urls[0], send_link_);
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            saveUserImage(MyFeedActivity.this, image, send_link_ + "_other.png");
        }
    }


    // Downloads a show image and caches it in internal storage
    class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        String send_link_ = "";

        private final Bitmap downloadImage(String link, String name) {
            URL url;
            Bitmap mIcon11 = null;
            try {
                url = new URL(link + "?w=200&h=200");
                InputStream in = url.openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            send_link_ = urls[1];
            return downloadImage(urls[0], send_link_);
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            // Show images use the same "_other.png" suffix as the other two caches.
            saveShowImage(MyFeedActivity.this, image, send_link_ + "_other.png");
        }
    }

    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private LayoutInflater inflater;
        private List<Object> items;


        /**
         * One holder serves both feed row kinds. bindLikeItem fills it from a ContentDetail and
         * bindFollowItem from a SubscriptionDetail, using the same views.
         */
        class board_follow_holder_playlist_like extends RecyclerView.ViewHolder {
            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_commentCount)
            TextView txt_commentCount;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.txt_userName)
            TextView txt_userName;
            @BindView(R.id.appbar)
            ImageView appbar;
            final ImageView moreOptionsButton;
            final ImageButton commentButton;
            final LinearLayout cardView;
            final ImageView timeIcon;
            final View marker_view;
            final LinearLayout userActivityLayout;

            LinearLayout secondLineLayout;
            final RelativeLayout subscribeLayout;
            TextView boardOwnerName;


            board_follow_holder_playlist_like(View itemView, int viewType) {
                super(itemView);

                // ButterKnife fills the @BindView fields. The remaining views, including the final
                // ones, are looked up by hand below.
                ButterKnife.bind(this, itemView);

                moreOptionsButton = itemView.findViewById(R.id.imgB_moreOptions);
                commentButton = itemView.findViewById(R.id.imgB_comment);
                cardView = itemView.findViewById(R.id.cardView_default);
                timeIcon = itemView.findViewById(R.id.imgV_time);

                marker_view = itemView.findViewById(R.id.view_marker);
                userActivityLayout = itemView.findViewById(R.id.cardV_userAct);

                secondLineLayout = itemView.findViewById(R.id.linear_secondline);
                subscribeLayout = itemView.findViewById(R.id.relative_subscribe_show);

                boardOwnerName = itemView.findViewById(R.id.txt_boardOwnerName);
            }


            /**
             * Getter names do not match what they carry in this row. getGenre is the playlist
             * image link and getUrl the posted-time text. getLanguage is the board owner name,
             * getDescription the avatar link and getSlug the profile username. getTitle and
             * getImageUrl are the two parts of the activity line. getDuration is the board name,
             * getSummary its description and getPublished the board id.
             */
            void bindLikeItem(ContentDetail item) {
                String playlistLogo = item.getGenre();
                String playlistLogo_name = appUtils.getFileNameFromPath(playlistLogo);
                File playlistFile = new File(getFilesDir() + "/playlist_image", playlistLogo_name + "_other.png");
                // On a cache miss, a background task fills the cache while ImageLoader shows the
                // image straight from the link. Later binds with the same key read the file
                // instead.
                if (!playlistFile.exists()) {
                    new MyFeedActivity.DownloadImageTask().execute(playlistLogo, playlistLogo_name + "");
                    // The ImageLoader is created only for its effect on appbar and is not kept.
                    new ImageLoader(context, playlistLogo, appbar, "100", "100", 1, 0);
                } else {
                    Bitmap bitMap = appUtils.loadPlaylistImage(MyFeedActivity.this, playlistLogo_name + "_other.png");
                    appbar.setImageBitmap(bitMap);
                }

                // getUrl() must not be null. This check sits outside the try block below, so a
                // null would throw out of the whole bind.
                if (!item.getUrl().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getUrl());
                    textFormatter.applySansRegularFont(txt_timePosted);
                }

                else
                    txt_timePosted.setVisibility(View.GONE);

                // Concatenating with "" shows a null owner name as the text "null" instead of
                // throwing.
                boardOwnerName.setText(""+item.getLanguage());


                if (!item.getDescription().isEmpty())
                {
                    // Set visible again because a recycled row may have hidden it for an earlier
                    // item with no avatar.
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String userLogoLink = item.getDescription();
                    String user_logoName = appUtils.getFileNameFromPath(userLogoLink);
                    File userImageFile = new File(getFilesDir() + "/user_image", user_logoName + "_other.png");
                    if (!userImageFile.exists())
                    {
                        new MyFeedActivity.DownloadUserImage().execute(userLogoLink, user_logoName + "");
                        new ImageLoader(context, userLogoLink, imgV_userPic, "100", "100", 1, 0);

                    }
                    else
                    {
                        Bitmap bitMap = appUtils.loadUserImage(MyFeedActivity.this, user_logoName + "_other.png");
                        imgV_userPic.setImageBitmap(bitMap);
                    }

                }
                else
                    imgV_userPic.setVisibility(View.GONE);

                if (!item.getSlug().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);

                    String part1 = item.getTitle();

                    // part2 starts with a tab and a space so the message sits apart from the name.
                    // For title "Ann" and message "x" the text is "Ann\t x". Characters 0 to 3 are
                    // semi-bold bluish and 3 to 6 are regular in the user_activity colour.
                    String part2 = "\t " + item.getImageUrl();
                    Typeface semiBold = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface regular = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan semiBoldSpan = new CustomTypefaceSpan("", semiBold);
                    CustomTypefaceSpan regularSpan = new CustomTypefaceSpan("", regular);

                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    SpannableString part1Unformatted = new SpannableString(part1);
                    part1Unformatted.setSpan(semiBoldSpan, 0, part1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    part1Unformatted.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, part1.length(), 0);
                    builder.append(part1Unformatted);

                    SpannableString part2Unformatted = new SpannableString(part2);
                    part2Unformatted.setSpan(regularSpan, 0, part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    part2Unformatted.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, part2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(part2Unformatted);

                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);
                } else {
                    txt_userName.setVisibility(View.GONE);
                }

                // Failures in this block are caught and printed, so the click listeners below are
                // still bound for the row.
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getDuration());
                    textFormatter.applySansRegularFont(txt_episodeName);
                    txt_episode_desc_user.setVisibility(View.VISIBLE);


                    // The literal text "null" is treated like an empty summary and hides the
                    // description.
                    if (item.getSummary().equals("") || item.getSummary().equals("null")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }


                    txt_episode_desc_user.setText(item.getSummary().trim());
                    textFormatter.applySansRegularFont(txt_episode_desc_user);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Listeners are set again on every bind and capture this item, so a recycled row
                // opens the profile of the item it shows now. The name line and the avatar open
                // the same profile, and only when a network is connected.
                secondLineLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            i.putExtra("username", item.getSlug());
                            i.putExtra("ImageLink", item.getDescription());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            i.putExtra("username", item.getSlug());
                            i.putExtra("ImageLink", item.getDescription());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            startActivity(i);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent detailsActivity = new Intent(MyFeedActivity.this, Activity_Playlist_Playlist_Details.class);

                        detailsActivity.putExtra("ismyboard", false);
                        detailsActivity.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        detailsActivity.putExtra("Y", "N");
                        // The board id comes from getPublished, its name from getDuration and its
                        // description from getSummary.
                        detailsActivity.putExtra(AppState.playlistBoardIdExtra, item.getPublished());
                        detailsActivity.putExtra(AppState.playlistBoardNameExtra, item.getDuration());
                        detailsActivity.putExtra(AppState.playlistBoardDescriptionExtra, item.getSummary());
                        detailsActivity.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        detailsActivity.putExtra("playlistImageLink", item.getGenre());
                        // Request code 201 marks this launch when the result comes back to
                        // onActivityResult.
                        startActivityForResult(detailsActivity, 201);

                    }
                });


            }


            /**
             * Mirror of bindLikeItem for a SubscriptionDetail. Keep the two in step, including the
             * cache file names, the getter-to-view mapping and the intent extras.
             */
            void bindFollowItem(SubscriptionDetail item) {
                String playlistLogo = item.getGenre();
                String playlistLogo_name = appUtils.getFileNameFromPath(playlistLogo);
                File playlistFile = new File(getFilesDir() + "/playlist_image", playlistLogo_name + "_other.png");
                if (!playlistFile.exists()) {
                    new MyFeedActivity.DownloadImageTask().execute(playlistLogo, playlistLogo_name + "");
                    new ImageLoader(context, playlistLogo, appbar, "100", "100", 1, 0);
                } else {
                    Bitmap bitMap = appUtils.loadPlaylistImage(MyFeedActivity.this, playlistLogo_name + "_other.png");
                    appbar.setImageBitmap(bitMap);
                }

                if (!item.getUrl().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getUrl());
                    textFormatter.applySansRegularFont(txt_timePosted);
                }

                else
                    txt_timePosted.setVisibility(View.GONE);

                boardOwnerName.setText(""+item.getLanguage());


                if (!item.getDescription().isEmpty())
                {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String userLogoLink = item.getDescription();
                    String user_logoName = appUtils.getFileNameFromPath(userLogoLink);
                    File userImageFile = new File(getFilesDir() + "/user_image", user_logoName + "_other.png");
                    if (!userImageFile.exists())
                    {
                        new MyFeedActivity.DownloadUserImage().execute(userLogoLink, user_logoName + "");
                        new ImageLoader(context, userLogoLink, imgV_userPic, "100", "100", 1, 0);

                    }
                    else
                    {
                        Bitmap bitMap = appUtils.loadUserImage(MyFeedActivity.this, user_logoName + "_other.png");
                        imgV_userPic.setImageBitmap(bitMap);
                    }

                }
                else
                    imgV_userPic.setVisibility(View.GONE);

                if (!item.getSlug().isEmpty()) {
                    txt_userName.setVisibility(View.VISIBLE);

                    String part1 = item.getTitle();

                    String part2 = "\t " + item.getImageUrl();
                    Typeface semiBold = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface regular = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan semiBoldSpan = new CustomTypefaceSpan("", semiBold);
                    CustomTypefaceSpan regularSpan = new CustomTypefaceSpan("", regular);

                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    SpannableString part1Unformatted = new SpannableString(part1);
                    part1Unformatted.setSpan(semiBoldSpan, 0, part1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    part1Unformatted.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, part1.length(), 0);
                    builder.append(part1Unformatted);

                    SpannableString part2Unformatted = new SpannableString(part2);
                    part2Unformatted.setSpan(regularSpan, 0, part2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    part2Unformatted.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, part2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(part2Unformatted);

                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);
                } else {
                    txt_userName.setVisibility(View.GONE);
                }


                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getDuration());
                    textFormatter.applySansRegularFont(txt_episodeName);
                    txt_episode_desc_user.setVisibility(View.VISIBLE);


                    if (item.getSummary().equals("") || item.getSummary().equals("null")) {
                        txt_episode_desc_user.setVisibility(View.GONE);
                    }


                    txt_episode_desc_user.setText(item.getSummary().trim());
                    textFormatter.applySansRegularFont(txt_episode_desc_user);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                secondLineLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            i.putExtra("username", item.getSlug());
                            i.putExtra("ImageLink", item.getDescription());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            i.putExtra("username", item.getSlug());
                            i.putExtra("ImageLink", item.getDescription());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(MyFeedActivity.this)) {
                            Intent i = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                            startActivity(i);
                        } else {
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent detailsActivity = new Intent(MyFeedActivity.this, Activity_Playlist_Playlist_Details.class);

                        detailsActivity.putExtra("ismyboard", false);
                        detailsActivity.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        detailsActivity.putExtra("Y", "N");
                        detailsActivity.putExtra(AppState.playlistBoardIdExtra, item.getPublished());
                        detailsActivity.putExtra(AppState.playlistBoardNameExtra, item.getDuration());
                        detailsActivity.putExtra(AppState.playlistBoardDescriptionExtra, item.getSummary());
                        detailsActivity.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                        detailsActivity.putExtra("playlistImageLink", item.getGenre());
                        startActivityForResult(detailsActivity, 201);

                    }
                });

            }

        }

    }

}
