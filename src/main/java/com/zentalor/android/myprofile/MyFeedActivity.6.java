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
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.models.PlaylistFeedItem;
import com.zentalor.android.models.SmartPlaylistPostCommentItem;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MyFeedActivity extends AppCompatActivity {

    /**
     * Static, so the value is shared by every instance of this activity and survives recreation
     * within the process.
     */
    private static int pageNumber = 1;

    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    Paginate paginate;

    private FontHelper textFormatter;
    private AppHelper appUtils;
    private UserSession badgeHelper;

    private LinearLayout container;
    private TouchDetectableScrollView scrollView;

    private final List<Object> items = new ArrayList<>();

    private String userId = "";
    private String nextCursor = "";

    private TextView emptyText;
    public String emptyMessage = "empty";

    private static int imagesCounter;


    /**
     * Downloads a user picture at 100x100 off the main thread and passes the result to
     * saveUserImage under the key plus "_other.png". Execute with the URL and the cache key.
     */
    class UserImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... params) {

            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onImageDownloaded(bitmap);
        }

        private Bitmap downloadBitmap(String url, String filekey) {

            Bitmap bitmap = null;

            InputStream in = null;
            try {
                in = new URL(url+"?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }


        protected Bitmap fetchBitmap(String... params) {
            // params[0] is the image URL and params[1] the cache key. Fewer than two arguments
            // throws ArrayIndexOutOfBoundsException on the worker thread.
            fileKey = params[1];
            return downloadBitmap(params[0], params[1]);
        }


        protected void onImageDownloaded(Bitmap bmp) {
            // fileKey is set in doInBackground on the worker thread, and AsyncTask makes that
            // write visible here on the main thread. The saved name gets "_other.png", the same
            // suffix the existence checks in the bind methods look for, so both sides must change
            // together or every bind misses the cache and downloads again.
            saveUserImage(MyFeedActivity.this, bmp, fileKey+"_other.png");
        }

    }


    /**
     * Same as UserImageTask but requests 200x200 and saves through savePlaylistImage.
     */
    class PlaylistImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... params) {

            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onBitmapDownloaded(bitmap);
        }

        private Bitmap downloadBitmap(String url, String filekey) {

            Bitmap bitmap = null;

            InputStream in = null;
            try {
                in = new URL(url+"?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }


        protected Bitmap fetchBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0], params[1]);
        }


        protected void onBitmapDownloaded(Bitmap bmp) {
            savePlaylistImage(MyFeedActivity.this, bmp, fileKey+"_other.png");
        }

    }



    /**
     * Same as PlaylistImageTask at 200x200, but saves through saveShowImage.
     */
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... params) {

            return fetchBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onImageDownloaded(bitmap);
        }

        private Bitmap downloadBitmap(String url, String filekey) {

            Bitmap bitmap = null;

            InputStream in = null;
            try {
                in = new URL(url+"?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }


        protected Bitmap fetchBitmap(String... params) {
            fileKey = params[1];
            return downloadBitmap(params[0], params[1]);
        }


        protected void onImageDownloaded(Bitmap bmp) {
            saveShowImage(MyFeedActivity.this, bmp, fileKey+"_other.png");
        }

    }


    /**
     * Adapter over a list of mixed item objects. The holder below binds both playlist and smart
     * playlist items.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Object> items;
        private Context context;
        private LayoutInflater inflater;

        class Playlist_Comment_ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;
            @BindView(R.id.imgV_playlistLogo)
            CardView imgV_playlistLogo;
            @BindView(R.id.appbar)
            ImageView appbar;
            @BindView(R.id.txt_episodeName)
            TextView txt_episodeName;
            @BindView(R.id.txt_episode_desc_user)
            TextView txt_episode_desc_user;
            @BindView(R.id.txt_listen_count)
            TextView txt_listen_count;
            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;
            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;
            @BindView(R.id.txt_userName)
            TextView txt_userName;


            final ImageView moreOptions;
            final ImageView commentButton;
            final ImageView speedSkipButton;
            final TextView commentCount;
            final TextView likeCount;
            final LinearLayout cardView;
            final ImageView timeIcon;
            final View marker;
            final LinearLayout userActLayout;
            LinearLayout secondLine;
            final RelativeLayout subscribeLayout;
            TextView boardOwnerName;


            Playlist_Comment_ViewHolder(View itemView, int from) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                moreOptions = (ImageView) itemView.findViewById(R.id.imgB_moreOptions);
                commentButton = (ImageView) itemView.findViewById(R.id.imgB_comment);
                speedSkipButton = (ImageView) itemView.findViewById(R.id.imgB_speed_skip_silence);
                commentCount = (TextView) itemView.findViewById(R.id.txt_commentCount);
                likeCount = (TextView) itemView.findViewById(R.id.txt_like_count);
                cardView = (LinearLayout) itemView.findViewById(R.id.cardView_default);
                timeIcon = (ImageView) itemView.findViewById(R.id.imgV_time);
                marker = itemView.findViewById(R.id.view_marker);
                userActLayout = (LinearLayout) itemView.findViewById(R.id.cardV_userAct);
                secondLine = (LinearLayout)itemView.findViewById(R.id.linear_secondline);
                subscribeLayout = (RelativeLayout)itemView.findViewById(R.id.relative_subscribe_show);
                boardOwnerName = (TextView)itemView.findViewById(R.id.txt_boardOwnerName);

            }


            /**
             * Fills a holder from a PlaylistFeedItem: playlist and user images, counts, time,
             * activity line, title and description, and the click targets for profile, comments
             * and playlist details.
             */
            void bindPlaylist(final PlaylistFeedItem item) {

                String imageLink = item.getImageUrl();
                String name = appUtils.getFileNameFromPath(imageLink);
                // The cache key is the file name taken from the image URL plus "_other.png" under
                // the playlist_image folder. A hit loads the stored file directly; a miss starts a
                // download.
                File file = new File(getFilesDir() + "/playlist_image", name+"_other.png");
                if(!file.exists()){
                    PlaylistImageTask task = new PlaylistImageTask();
                    task.execute(new String[]{imageLink, "" + name});
                    // On a miss the view is handed to ImageLoader while the task's result goes to
                    // savePlaylistImage under the same name, so later binds of this image take the
                    // else branch.
                    com.zentalor.android.imageloader.ImageLoader imageLoader = new com.zentalor.android.imageloader.ImageLoader(context, imageLink, appbar, "100",  "100", 0, 2);
                } else{
                    appbar.setImageBitmap(appUtils.loadPlaylistImage(MyFeedActivity.this, name+"_other.png"));
                }

                // These getters must return non-null strings, since isEmpty on null throws outside
                // any try block.
                if(!item.getLikeCount().isEmpty()){
                    likeCount.setText(""+item.getLikeCount());
                }
                if(!item.getCommentCount().isEmpty()){
                    commentCount.setText(""+item.getCommentCount());
                }

                //Show time posted text
                if(!item.getTimePosted().isEmpty()){
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getTimePosted());
                    textFormatter.applySansRegularFont(txt_timePosted);
                }else{
                    txt_timePosted.setVisibility(View.GONE);
                }

                //Show Board owner name
                boardOwnerName.setText(""+item.getOwnerName());


                //Show user profile pic
                if(!item.getUserImage().isEmpty()){
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String imageLink2 = item.getUserImage();
                    String name2 = appUtils.getFileNameFromPath(imageLink2);
                    File file2 = new File(getFilesDir() + "/user_image", name2+"_other.png");
                    if(!file2.exists()){
                        UserImageTask task2 = new UserImageTask();
                        task2.execute(new String[]{imageLink2, "" + name2});
                        // Same cache scheme as the playlist image, but under the user_image folder
                        // and through the 100x100 user task.
                        com.zentalor.android.imageloader.ImageLoader imageLoader2 = new com.zentalor.android.imageloader.ImageLoader(context, imageLink2, imgV_userPic, "100",  "100", 1, 0);
                    } else{
                        imgV_userPic.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, name2+"_other.png"));
                    }
                }else{
                    imgV_userPic.setVisibility(View.GONE);
                }

                //Show user activity
                if(!item.getUsername().isEmpty()){
                    txt_userName.setVisibility(View.VISIBLE);
                    String userName = item.getDisplayName();
                    // The tab and space keep the activity text apart from the display name it is
                    // appended to.
                    String activityText = "\t "+item.getActivityText();
                    Typeface tfb = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface tfl = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan tfbSpan = new CustomTypefaceSpan("", tfb);
                    CustomTypefaceSpan tflSpan = new CustomTypefaceSpan("", tfl);
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

                    SpannableString userNameString = new SpannableString(userName);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold span from spreading onto the
                    // activity text appended after it.
                    userNameString.setSpan(tfbSpan, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userNameString.setSpan(new ForegroundColorSpan(MyFeedActivity.this.getResources().getColor(R.color.bluish)), 0, userName.length(), 0);
                    stringBuilder.append(userNameString);

                    SpannableString activitystring = new SpannableString(activityText);
                    activitystring.setSpan(tflSpan, 0, activityText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activitystring.setSpan(new ForegroundColorSpan(MyFeedActivity.this.getResources().getColor(R.color.user_activity)), 0, activityText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stringBuilder.append(activitystring);

                    txt_userName.setText(stringBuilder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);
                }else{
                    txt_userName.setVisibility(View.GONE);
                }

                //Show episode name and episode description
                try{
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getTitle());
                    textFormatter.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    // A null description throws here and is only logged. The title is already set
                    // by then, and the description view stays visible.
                    if (item.getDescription().equals("")){
                        txt_episode_desc_user.setVisibility(View.GONE);
                    } else {
                        txt_episode_desc_user.setText(item.getDescription().trim());
                        textFormatter.applySansRegularFont(txt_episode_desc_user);
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }

                //Show follower count
                int subscribeCount = Integer.parseInt(item.getFollowerCount());
                // Counts of 1 or less take the singular word, e.g. 1 gives "1 Follower" and 2
                // gives "2 Followers".
                if(subscribeCount <= 1){
                    txt_listen_count.setText(subscribeCount +" Follower");
                }else{
                    txt_listen_count.setText(subscribeCount +" Followers");
                }


                //GO to the user details screen
                secondLine.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Only the profile screens are gated on connectivity; the comments and
                        // playlist details screens below open without this check.
                        boolean isConnected = AppHelper.isNetworkConnected(MyFeedActivity.this);
                        if(isConnected){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        boolean isConnected = AppHelper.isNetworkConnected(MyFeedActivity.this);
                        if(isConnected){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                //GO to comments screen
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                        intent.putExtra("content_id", item.getContentId());
                        // "Playlist" is the type sent with content_id, where the smart variant
                        // sends "Smart_Playlist".
                        intent.putExtra("type", "Playlist");
                        intent.putExtra("individual_post", false);
                        startActivity(intent);
                    }
                });



                //GO to playlist details screen
                cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard",false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y","N");
                        intent.putExtra(AppState.playlistBoardIdExtra, item.getBoardId());
                        intent.putExtra(AppState.playlistBoardNameExtra, item.getTitle());
                        // The plain playlist sends an empty description, while the smart variant
                        // sends getBoardDescription.
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, "");
                        intent.putExtra(AppState.smartPlaylistOrNotExtra,"SMARTPLAYLIST_OR_NOT");
                        intent.putExtra("playlistImageLink", item.getImageUrl());
                        // 201 is the request code this result comes back under.
                        startActivityForResult(intent, 201);
                    }
                });
            }


            /**
             * Same layout and steps as bindPlaylist for a SmartPlaylistPostCommentItem. It differs
             * only in the comment type sent and in passing the board description to the details
             * screen.
             */
            void bindSmartPlaylist(final SmartPlaylistPostCommentItem item) {

                String imageLink = item.getImageUrl();
                String name = appUtils.getFileNameFromPath(imageLink);
                File file = new File(getFilesDir() + "/playlist_image", name+"_other.png");
                if(!file.exists()){
                    PlaylistImageTask task = new PlaylistImageTask();
                    task.execute(new String[]{imageLink, "" + name});
                    com.zentalor.android.imageloader.ImageLoader imageLoader = new com.zentalor.android.imageloader.ImageLoader(context, imageLink, appbar, "100",  "100", 0, 2);
                } else{
                    appbar.setImageBitmap(appUtils.loadPlaylistImage(MyFeedActivity.this, name+"_other.png"));
                }


                if(!item.getLikeCount().isEmpty()){
                    likeCount.setText(""+item.getLikeCount());
                }
                if(!item.getCommentCount().isEmpty()){
                    commentCount.setText(""+item.getCommentCount());
                }

                //Show time posted text
                if(!item.getTimePosted().isEmpty()){
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getTimePosted());
                    textFormatter.applySansRegularFont(txt_timePosted);
                }else{
                    txt_timePosted.setVisibility(View.GONE);
                }

                //Show Board owner name
                boardOwnerName.setText(""+item.getOwnerName());


                //Show user profile pic
                if(!item.getUserImage().isEmpty()){
                    imgV_userPic.setVisibility(View.VISIBLE);
                    String imageLink2 = item.getUserImage();
                    String name2 = appUtils.getFileNameFromPath(imageLink2);
                    File file2 = new File(getFilesDir() + "/user_image", name2+"_other.png");
                    if(!file2.exists()){
                        UserImageTask task2 = new UserImageTask();
                        task2.execute(new String[]{imageLink2, "" + name2});
                        com.zentalor.android.imageloader.ImageLoader imageLoader2 = new com.zentalor.android.imageloader.ImageLoader(context, imageLink2, imgV_userPic, "100",  "100", 1, 0);
                    } else{
                        imgV_userPic.setImageBitmap(appUtils.loadUserImage(MyFeedActivity.this, name2+"_other.png"));
                    }
                }else{
                    imgV_userPic.setVisibility(View.GONE);
                }

                //Show user activity
                if(!item.getUsername().isEmpty()){
                    txt_userName.setVisibility(View.VISIBLE);
                    String userName = item.getDisplayName();
                    String activityText = "\t "+item.getActivityText();
                    Typeface tfb = Typeface.createFromAsset(getAssets(), "nunito_semi_bold.ttf");
                    Typeface tfl = Typeface.createFromAsset(getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan tfbSpan = new CustomTypefaceSpan("", tfb);
                    CustomTypefaceSpan tflSpan = new CustomTypefaceSpan("", tfl);
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

                    SpannableString userNameString = new SpannableString(userName);
                    userNameString.setSpan(tfbSpan, 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userNameString.setSpan(new ForegroundColorSpan(MyFeedActivity.this.getResources().getColor(R.color.bluish)), 0, userName.length(), 0);
                    stringBuilder.append(userNameString);

                    SpannableString activitystring = new SpannableString(activityText);
                    activitystring.setSpan(tflSpan, 0, activityText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activitystring.setSpan(new ForegroundColorSpan(MyFeedActivity.this.getResources().getColor(R.color.user_activity)), 0, activityText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stringBuilder.append(activitystring);

                    txt_userName.setText(stringBuilder, TextView.BufferType.SPANNABLE);
                    textFormatter.applySemiBoldFont(txt_userName);
                }else{
                    txt_userName.setVisibility(View.GONE);
                }

                //Show episode name and episode description
                try{
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getTitle());
                    textFormatter.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    if (item.getDescription().equals("")){
                        txt_episode_desc_user.setVisibility(View.GONE);
                    } else {
                        txt_episode_desc_user.setText(item.getDescription().trim());
                        textFormatter.applySansRegularFont(txt_episode_desc_user);
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }

                //Show follower count
                int subscribeCount = Integer.parseInt(item.getFollowerCount());
                if(subscribeCount <= 1){
                    txt_listen_count.setText(subscribeCount +" Follower");
                }else{
                    txt_listen_count.setText(subscribeCount +" Followers");
                }


                //GO to the user details screen
                secondLine.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        boolean isConnected = AppHelper.isNetworkConnected(MyFeedActivity.this);
                        if(isConnected){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });
                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        boolean isConnected = AppHelper.isNetworkConnected(MyFeedActivity.this);
                        if(isConnected){
                            Intent intent = new Intent(MyFeedActivity.this, Activity_UserProfile_New.class);
                            intent.putExtra("username", item.getUsername());
                            intent.putExtra("ImageLink", item.getUserImage());
                            intent.putExtra("from", "feed");
                            startActivity(intent);
                        }else{
                            appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });


                //GO to comments screen
                subscribeLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(MyFeedActivity.this, FeedCommentActivity.class);
                        intent.putExtra("content_id", item.getContentId());
                        // "Smart_Playlist" is the type paired with content_id for this item kind.
                        intent.putExtra("type", "Smart_Playlist");
                        intent.putExtra("individual_post", false);
                        startActivity(intent);
                    }
                });



                //GO to playlist details screen
                cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(MyFeedActivity.this, Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard",false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                        intent.putExtra("Y","N");
                        intent.putExtra(AppState.playlistBoardIdExtra, item.getBoardId());
                        intent.putExtra(AppState.playlistBoardNameExtra, item.getTitle());
                        intent.putExtra(AppState.playlistBoardDescriptionExtra, item.getBoardDescription());
                        intent.putExtra(AppState.smartPlaylistOrNotExtra,"SMARTPLAYLIST_OR_NOT");
                        intent.putExtra("playlistImageLink", item.getImageUrl());
                        startActivityForResult(intent, 201);
                    }
                });
            }
        }
    }

}
