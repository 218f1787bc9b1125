package com.zentalor.android.user_profile;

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
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.paginate.Paginate;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.my_feed.comment.FeedCommentActivity;
import com.zentalor.android.common.CustomTypefaceSpan;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.models.PlaylistFeedItem;
import com.zentalor.android.models.SmartPlaylistPostCommentItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Fragment_UProfile_Activity extends Fragment	{

    private String logTag = "Fragment_UProfile_Activity";

    /**
     * These fields are static, so every instance of this fragment shares them, and they outlive
     * any single instance for as long as the process runs.
     */
    private static int pageIndex =1;
    private static int totalPages;
    private static ZentalorApi apiClient;
    View rootView;
    private List<Object> feedItems = new ArrayList<>();
    private String lastId = "";
    private String lastCursor = "";
    private LinearLayout contentLayout ;
    private FontHelper fontHelper;
    private AppHelper utils;
    public String emptyState = "empty";
    String searchText = "";
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefresh;
    Paginate paginator;

    /**
     * Downloads a show image and caches it as "<key>_other.png". It expects two string arguments:
     * the URL and the file key.
     */
    class ShowImageTask extends AsyncTask
    {
        String fileKey ="";

        @Override
        protected Object doInBackground(Object[] urls)
        {
            return loadBitmap((String[])urls);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // A failed download reaches this point as null and is passed on to the save call
            // unchanged.
            saveBitmap((Bitmap)result);
        }

        private Bitmap downloadBitmap(String url,String gg_fileKey)
        {
            Bitmap bitmap = null;
            try
            {
                // The size query is appended with "?", so the image URL must carry no query of its
                // own. For example ".../a.jpg" becomes ".../a.jpg?w=200&h=200". Any exception
                // here, whether a bad URL, an I/O error or a failed decode, is printed and the
                // method returns null. BitmapFactory.decodeStream also returns null for data it
                // cannot decode.
                java.net.URL url1 = new URL(url+"?w=200&h=200");
                InputStream input = url1.openStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
            return bitmap;
        }

        protected Bitmap loadBitmap(String... urls)
        {
            // The arguments are positional: urls[0] is the image URL and urls[1] is the cache file
            // key. This runs on the background thread, and AsyncTask makes the fileKey written
            // here visible to onPostExecute on the main thread.
            fileKey = urls[1];
            return downloadBitmap(urls[0], fileKey);
        }

        protected void saveBitmap(Bitmap bitmap)
        {
            // The file is written as "<key>_other.png", the same name the bind methods look for.
            saveShowImage(getActivity(),bitmap,fileKey+"_other.png");
        }
    }

    /**
     * Downloads a user picture at 100x100 and caches it through saveUserImage as
     * "<key>_other.png".
     */
    class UserImageTask extends AsyncTask
    {
        String fileKey ="";

        @Override
        protected Object doInBackground(Object[] urls)
        {
            return loadBitmap((String[])urls);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            saveBitmap((Bitmap)result);
        }

        private Bitmap downloadBitmap(String url,String gg_fileKey)
        {
            Bitmap bitmap = null;
            try
            {
                // User pictures are fetched at 100x100, while show and playlist images use
                // 200x200. Both are cached under the same "_other.png" suffix, so each kind is
                // kept apart only by the folder its save call writes to.
                java.net.URL url1 = new URL(url+"?w=100&h=100");
                InputStream input = url1.openStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
            return bitmap;
        }

        protected Bitmap loadBitmap(String... urls)
        {
            fileKey = urls[1];
            return downloadBitmap(urls[0], fileKey);
        }

        protected void saveBitmap(Bitmap bitmap)
        {
            saveUserImage(getActivity(),bitmap,fileKey+"_other.png");
        }
    }

    /**
     * Downloads a playlist image at 200x200 and caches it through savePlaylistImage. The bind
     * methods look for the result under <filesDir>/playlist_image.
     */
    class PlaylistImageTask extends AsyncTask
    {
        String fileKey ="";

        @Override
        protected Object doInBackground(Object[] urls)
        {
            return loadBitmap((String[])urls);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            saveBitmap((Bitmap)result);
        }

        private Bitmap downloadBitmap(String url,String gg_fileKey)
        {
            Bitmap bitmap = null;
            try
            {
                java.net.URL url1 = new URL(url+"?w=200&h=200");
                InputStream input = url1.openStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();

            }
            return bitmap;
        }

        protected Bitmap loadBitmap(String... urls)
        {
            fileKey = urls[1];
            return downloadBitmap(urls[0], fileKey);
        }

        protected void saveBitmap(Bitmap bitmap)
        {
            savePlaylistImage(getActivity(),bitmap,fileKey+"_other.png");
        }
    }

    /**
     * The RecyclerView adapter for this fragment's feed. Items are held as Object, and each is
     * bound through one of the holder's two bind methods according to its model type.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private Context context;
        private List<Object> items;
        private LayoutInflater inflater;

        /**
         * One holder layout serves two item kinds. mybindcommentmaterial binds SmartPlaylistPostCommentItem
         * and mybindfunction binds PlaylistFeedItem. Both set the same views, and they differ
         * only in the extras sent on click.
         */
        class Playlist_Comment_ViewHolder extends RecyclerView.ViewHolder {

            TextView boardOwnerName;
            @BindView(R.id.imgV_default) ImageView appbar;
            final ImageView moreOptionsButton;
            @BindView(R.id.imgV_userPic) CircleImageView imgV_userPic;
            @BindView(R.id.imgV_logo) CardView imgV_playlistLogo;
            @BindView(R.id.txt_userName) TextView txt_userName;
            @BindView(R.id.txt_episodeName) TextView txt_episodeName;
            @BindView(R.id.txt_episode_des_card) TextView txt_episode_desc_user;
            @BindView(R.id.txt_userActMessage) TextView txt_userActMessage;
            final ImageView commentButton;
            final ImageView skipSilenceButton;
            @BindView(R.id.txt_timePeriod) TextView txt_timePosted;
            @BindView(R.id.txt_listenCount) TextView txt_listen_count;
            final TextView commentCount;
            final TextView likeCount;
            final LinearLayout playlistCard;
            final ImageView timeIcon;
            final View markerView;
            final LinearLayout userActLayout;
            LinearLayout secondLineLayout;
            final RelativeLayout subscribeLayout;

            Playlist_Comment_ViewHolder(View itemView, int ViewType) {
                super(itemView);
                // ButterKnife.bind fills the @BindView fields and must run after super(itemView).
                // The remaining views are looked up by id directly because their fields are final
                // and must be assigned in the constructor.
                ButterKnife.bind(this, itemView);

                moreOptionsButton = (ImageView)itemView.findViewById(R.id.imgB_moreOptions);
                commentButton = (ImageView)itemView.findViewById(R.id.imgB_comment);
                skipSilenceButton = (ImageView)itemView.findViewById(R.id.imgB_speed_skip_silence);
                commentCount = (TextView)itemView.findViewById(R.id.txt_commentCount);
                likeCount = (TextView)itemView.findViewById(R.id.txt_like_count);
                playlistCard = (LinearLayout)itemView.findViewById(R.id.cardView_default);
                timeIcon = (ImageView)itemView.findViewById(R.id.imgV_time);
                subscribeLayout = (RelativeLayout)itemView.findViewById(R.id.relative_subscribe_show);
                markerView = itemView.findViewById(R.id.view_marker);
                userActLayout = (LinearLayout)itemView.findViewById(R.id.cardV_userAct);
                secondLineLayout = (LinearLayout)itemView.findViewById(R.id.linear_secondline);
                boardOwnerName = (TextView)itemView.findViewById(R.id.txt_boardOwnerName);
            }

            void mybindcommentmaterial(SmartPlaylistPostCommentItem item)
            {
                // Use the cached playlist image if present, otherwise download it and load it meanwhile
                String str =item.getPlaylistImage();
                str = utils.getFileNameFromPath(str);
                // The cache file is <filesDir>/playlist_image/<key>_other.png. The key comes from
                // utils.getFileKey, so the same image URL always maps to the same file. If the
                // file is missing, the task downloads and saves it, and ImageLoader fills the view
                // for this bind. Once the file exists, later binds load it from disk.
                File checkforfile2 = new File(getActivity().getFilesDir()+"/playlist_image",str+"_other.png");
                if(!checkforfile2.exists())
                {
                    // Each AsyncTask instance can be executed only once, so a new task is created
                    // for every cache miss. The key is passed as the second argument and becomes
                    // the saved file's name.
                    new PlaylistImageTask().execute(new String[]{item.getPlaylistImage(),""+str});
                    new ImageLoader(context,item.getPlaylistImage(),appbar,"100","100",0,2);
                }
                else
                {
                    appbar.setImageBitmap(utils.loadPlaylistImage(getActivity(), str + "_other.png"));
                }

                // An empty like count leaves the view's current text as it is. The same applies to
                // the comment count below.
                if(!item.getLikeCount().isEmpty())
                {
                    likeCount.setText(""+item.getLikeCount());
                }

                if(!item.getCommentCount().isEmpty())
                {
                    commentCount.setText(""+item.getCommentCount());
                }

                if(!item.getTimePosted().isEmpty())
                {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getTimePosted());
                    fontHelper.applySansRegularFont(txt_timePosted);
                }
                else
                {
                    txt_timePosted.setVisibility(View.GONE);
                }

                boardOwnerName.setText(""+item.getOwnerName());

                // An empty user image URL hides the avatar entirely. No download is started and no
                // cache file is checked.
                if(!item.getUserImage().isEmpty())
                {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    str = item.getUserImage();
                    str = utils.getFileNameFromPath(str);
                    // User pictures are cached apart from playlist images, at
                    // <filesDir>/user_image/<key>_other.png, under the same key-plus-suffix
                    // naming.
                    File checkForFileUser = new File(getActivity().getFilesDir()+"/user_image",str+"_other.png");
                    if(!checkForFileUser.exists())
                    {
                        new UserImageTask().execute(new String[]{item.getUserImage(),""+str});
                        new ImageLoader(context,item.getUserImage(), imgV_userPic,"100","100",1,0);
                    }
                    else
                    {
                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), str + "_other.png"));
                    }
                }
                else
                {
                    imgV_userPic.setVisibility(View.GONE);
                }

                // Visibility is decided by the user name, but the text shown is the display name
                // followed by the activity text.
                if(!item.getUserName().isEmpty())
                {
                    txt_userName.setVisibility(View.VISIBLE);
                    String text1 = item.getDisplayName();
                    // The leading tab and space set the activity text off from the name once the
                    // two are joined.
                    String text2 = "\t "+item.getActivityText();

                    Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
                    Typeface font2 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan semi_bold_tFace = new CustomTypefaceSpan("", font1);
                    CustomTypefaceSpan regular_tFace = new CustomTypefaceSpan("", font2);

                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableString blue = new SpannableString(text1);
                    // Span offsets are relative to each SpannableString, so both spans start at 0.
                    // For a name "Ann", the bold blue span covers 0..3. Appending to the builder
                    // then shifts the gray span to start right after the name.
                    blue.setSpan(semi_bold_tFace, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    blue.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, text1.length(), 0);
                    builder.append(blue);

                    SpannableString gray = new SpannableString(text2);
                    gray.setSpan(regular_tFace, 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gray.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(gray);

                    // BufferType.SPANNABLE keeps the typeface and colour spans built above.
                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    fontHelper.applySemiBoldFont(txt_userName);
                }
                else
                {
                    txt_userName.setVisibility(View.GONE);
                }

                // The description view is made visible before the check. If an exception is thrown
                // here, for example by a null title or description, the stack trace is printed and
                // the bind goes on with whatever state the views reached.
                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getTitle());
                    fontHelper.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    // Only an exactly empty description hides the view. One made only of
                    // whitespace, such as "  ", stays visible and shows as empty text after trim.
                    if (item.getDescription().equals(""))
                        txt_episode_desc_user.setVisibility(View.GONE);
                    else {
                        txt_episode_desc_user.setText(item.getDescription().trim());
                        fontHelper.applySansRegularFont(txt_episode_desc_user);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // The follower count must be a decimal integer string, because Integer.parseInt
                // throws NumberFormatException on an empty or non-numeric value and this call sits
                // outside the try block above. Zero and one both take the singular: 0 gives "0
                // Follower", 1 gives "1 Follower", 5 gives "5 Followers".
                int listenCount = Integer.parseInt(item.getFollowerCount());
                if(listenCount <=1)
                {
                    txt_listen_count.setText(listenCount+" Follower");
                }
                else
                {
                    txt_listen_count.setText(listenCount+" Followers");
                }

                // Listeners are set again on every bind, replacing the previous ones. Each click
                // therefore acts on the item most recently bound to this holder.
                secondLineLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Opening a profile needs a network connection; without one only a message
                        // is shown. The comment and playlist clicks below open their screens
                        // without this check.
                        if (AppHelper.isNetworkConnected(getActivity()))
                        {
                            Intent userActivity = new Intent(getActivity(),Activity_UserProfile_New.class);
                            // The avatar click below sends the same three extras, so the two ways
                            // into the profile behave alike.
                            userActivity.putExtra("username",item.getUserName());
                            userActivity.putExtra("ImageLink",item.getUserImage());
                            userActivity.putExtra("from", "feed");
                            startActivity(userActivity);
                        }

                        else
                        {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        if (AppHelper.isNetworkConnected(getActivity()))
                        {
                            Intent userActivity = new Intent(getActivity(),Activity_UserProfile_New.class);
                            userActivity.putExtra("username",item.getUserName());
                            userActivity.putExtra("ImageLink",item.getUserImage());
                            userActivity.putExtra("from", "feed");
                            startActivity(userActivity);
                        }

                        else
                        {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                subscribeLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                        intent.putExtra("content_id", item.getContentId());
                        // Comment items always open the comment screen with the playlist-comment
                        // type.
                        intent.putExtra("type", AppState.playlistContentType);
                        intent.putExtra("individual_post", false);
                        intent.putExtra(AppState.shareShowDataExtra,""+item.getTitle());
                        startActivity(intent);
                    }
                });


                playlistCard.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        Intent show_episode_list = new Intent(getActivity(),Activity_Playlist_Playlist_Details.class);
                        show_episode_list.putExtra("ismyboard",false);
                        show_episode_list.putExtra("CALLED_FROM_BOARDS_ACTIVITY",true);
                        show_episode_list.putExtra("Y","N");
                        show_episode_list.putExtra(AppState.playlistBoardIdExtra,item.getPlaylistId());
                        show_episode_list.putExtra(AppState.playlistBoardNameExtra,item.getTitle());
                        // Comment items pass the playlist detail through, while activity items
                        // pass an empty string in its place.
                        show_episode_list.putExtra(AppState.playlistBoardDescriptionExtra,item.getPlaylistDetail());
                        show_episode_list.putExtra(AppState.smartPlaylistOrNotExtra,"SMARTPLAYLIST_OR_NOT");
                        show_episode_list.putExtra("playlistImageLink",item.getPlaylistImage());
                        // Request code 201 routes the playlist screen's result back to this
                        // fragment's onActivityResult.
                        startActivityForResult(show_episode_list,201);
                    }
                });
            }

            /**
             * Binds a PlaylistFeedItem. The image caching, counts and name line follow the
             * same rules as mybindcommentmaterial.
             */
            void mybindfunction(PlaylistFeedItem item)
            {
                // Use the cached playlist image if present, otherwise download it and load it meanwhile
                String str = item.getPlaylistImage();
                str = utils.getFileNameFromPath(str);
                File checkforfile2 = new File(getActivity().getFilesDir()+"/playlist_image",str+"_other.png");
                if(!checkforfile2.exists())
                {
                    new PlaylistImageTask().execute(new String[]{item.getPlaylistImage(),""+str});
                    new ImageLoader(context,item.getPlaylistImage(),appbar,"100","100",0,2);
                }
                else
                {
                    appbar.setImageBitmap(utils.loadPlaylistImage(getActivity(), str + "_other.png"));
                }

                if(!item.getLikeCount().isEmpty())
                {
                    likeCount.setText(""+item.getLikeCount());
                }

                if(!item.getCommentCount().isEmpty())
                {
                    commentCount.setText(""+item.getCommentCount());
                }

                if(!item.getTimePosted().isEmpty())
                {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getTimePosted());
                    fontHelper.applySansRegularFont(txt_timePosted);
                }
                else
                {
                    txt_timePosted.setVisibility(View.GONE);
                }

                boardOwnerName.setText(""+item.getOwnerName());

                if(!item.getUserImage().isEmpty())
                {
                    imgV_userPic.setVisibility(View.VISIBLE);
                    str = item.getUserImage();
                    str = utils.getFileNameFromPath(str);
                    File checkForFileUser = new File(getActivity().getFilesDir()+"/user_image",str+"_other.png");
                    if(!checkForFileUser.exists())
                    {
                        new UserImageTask().execute(new String[]{item.getUserImage(),""+str});
                        new ImageLoader(context,item.getUserImage(), imgV_userPic,"100","100",1,0);
                    }
                    else
                    {
                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(), str + "_other.png"));
                    }
                }
                else
                {
                    imgV_userPic.setVisibility(View.GONE);
                }

                if(!item.getUserName().isEmpty())
                {
                    txt_userName.setVisibility(View.VISIBLE);
                    String text1 = item.getDisplayName();
                    String text2 = "\t "+item.getActivityText();

                    Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_semi_bold.ttf");
                    Typeface font2 = Typeface.createFromAsset(getActivity().getAssets(), "nunito_sans_regular.ttf");
                    CustomTypefaceSpan semi_bold_tFace = new CustomTypefaceSpan("", font1);
                    CustomTypefaceSpan regular_tFace = new CustomTypefaceSpan("", font2);

                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableString blue = new SpannableString(text1);
                    blue.setSpan(semi_bold_tFace, 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    blue.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluish)), 0, text1.length(), 0);
                    builder.append(blue);

                    SpannableString gray = new SpannableString(text2);
                    gray.setSpan(regular_tFace, 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gray.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.user_activity)), 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(gray);

                    txt_userName.setText(builder, TextView.BufferType.SPANNABLE);
                    fontHelper.applySemiBoldFont(txt_userName);
                }
                else
                {
                    txt_userName.setVisibility(View.GONE);
                }

                try {
                    txt_episodeName.setVisibility(View.VISIBLE);
                    txt_episodeName.setText(item.getTitle());
                    fontHelper.applySansRegularFont(txt_episodeName);

                    txt_episode_desc_user.setVisibility(View.VISIBLE);
                    if (item.getDescription().equals(""))
                        txt_episode_desc_user.setVisibility(View.GONE);
                    else {
                        txt_episode_desc_user.setText(item.getDescription().trim());
                        fontHelper.applySansRegularFont(txt_episode_desc_user);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // The follower count must parse as a decimal integer, since parseInt throws on
                // anything else and nothing here catches it. Counts of 0 and 1 read "Follower",
                // and anything above reads "Followers", so 12 shows "12 Followers".
                int listenCount = Integer.parseInt(item.getFollowerCount());
                if(listenCount <=1)
                {
                    txt_listen_count.setText(listenCount+" Follower");
                }
                else
                {
                    txt_listen_count.setText(listenCount+" Followers");
                }

                secondLineLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (AppHelper.isNetworkConnected(getActivity()))
                        {
                            Intent userActivity = new Intent(getActivity(),Activity_UserProfile_New.class);
                            userActivity.putExtra("username",item.getUserName());
                            userActivity.putExtra("ImageLink",item.getUserImage());
                            userActivity.putExtra("from", "feed");
                            startActivity(userActivity);
                        }

                        else
                        {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                imgV_userPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        if (AppHelper.isNetworkConnected(getActivity()))
                        {
                            Intent userActivity = new Intent(getActivity(),Activity_UserProfile_New.class);
                            userActivity.putExtra("username",item.getUserName());
                            userActivity.putExtra("ImageLink",item.getUserImage());
                            userActivity.putExtra("from", "feed");
                            startActivity(userActivity);
                        }

                        else
                        {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                subscribeLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(getActivity(), FeedCommentActivity.class);
                        intent.putExtra("content_id", item.getContentId());
                        intent.putExtra("type", AppState.playlistContentType);
                        intent.putExtra("individual_post", false);
                        intent.putExtra(AppState.shareShowDataExtra,""+item.getTitle());
                        startActivity(intent);

                        if(item.getActivityType().equals("Playlist Post Comment"))
                        {
                            intent.putExtra("type", AppState.playlistContentType);
                        }
                        else
                        {
                            intent.putExtra("type", AppState.playlistContentType);
                        }
                        startActivity(intent);

                    }
                });

                playlistCard.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0)
                    {
                        Intent show_episode_list = new Intent(getActivity(),Activity_Playlist_Playlist_Details.class);
                        show_episode_list.putExtra("ismyboard",false);
                        show_episode_list.putExtra("CALLED_FROM_BOARDS_ACTIVITY",true);
                        show_episode_list.putExtra("Y","N");
                        show_episode_list.putExtra(AppState.playlistBoardIdExtra,item.getPlaylistId());
                        show_episode_list.putExtra(AppState.playlistBoardNameExtra,item.getTitle());
                        // Activity items carry no playlist detail here, so an empty string is
                        // passed in its place.
                        show_episode_list.putExtra(AppState.playlistBoardDescriptionExtra,"");
                        show_episode_list.putExtra(AppState.smartPlaylistOrNotExtra,"SMARTPLAYLIST_OR_NOT");
                        show_episode_list.putExtra("playlistImageLink",item.getPlaylistImage());
                        startActivityForResult(show_episode_list,201);
                    }
                });
            }
        }
    }
}
