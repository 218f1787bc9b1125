package com.zentalor.android.user_profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.TouchDetectableScrollView;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.feeditems.BannerItem;
import com.zentalor.android.feeditems.UserActivityModel;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.models.Orientation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import com.paginate.Paginate;

public class Fragment_UProfile_Activity extends Fragment {

    private String logTag = Fragment_UProfile_Activity.class.getSimpleName();

    private UserSession audioPlayer;
    /**
     * apiClient is static, so all instances of this fragment use the same client.
     */
    private static ZentalorApi apiClient;
    private AppHelper utils;
    private CustomProgressDialog apiHelper;

    private String accessToken;


    private List<Object> feedItems = new ArrayList<Object>();
    private String lastId = "";
    private String lastCursor = "";
    /**
     * pageIndex and totalPages are static. They are shared by every instance of this fragment and
     * outlive any single instance.
     */
    private static int pageIndex = 1;
    private static int totalPages;
    private String userId = "";

    private FontHelper fontHelper;
    private RecyclerView feedRecyclerView;
    private Feedadapter feedAdapter;
    private TouchDetectableScrollView scrollView;
    private LinearLayout contentLayout;
    private TextView emptyText;
    private DatabaseHelper avatarLoader;
    private EpisodeSession audioManager;
    private Orientation layoutOrientation;

    private int currentPage = 1;
    private boolean isLoading;
    private boolean  hasLoaded = false;

    public String emptyState = "empty";

    View rootView;
    RecyclerView.LayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    Paginate paginate;
    String extraValue = "";

    /**
     * Downloads a show image at 200x200 off the main thread and stores it under its cache key. The
     * three image tasks differ only in requested size and save method.
     */
    class ShowImageTask extends AsyncTask<String,Object,Bitmap> {
        String fileKey = "";
        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        private Bitmap downloadBitmap(String url,String fileName) {
            Bitmap bitmap = null;
            try {
                // The size query is appended with '?', so the URL is expected to carry no query
                // string of its own.
                InputStream stream = new URL(url+"?w=200&h=200").openStream();
                // decodeStream returns null when the data is not a decodable image. Any exception
                // also leaves the result null, so callers must accept a null bitmap.
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadBitmap(String... params) {
            // The first argument is the URL and the second the cache key. Fewer than two arguments
            // throws inside doInBackground. fileKey is written here on the worker thread and read
            // in onPostExecute, and AsyncTask makes that write visible on the main thread.
            fileKey = params[1];
            Bitmap bitmap = null;
            bitmap = downloadBitmap(params[0],fileKey);
            return bitmap;
        }

        protected void saveBitmap(Bitmap bitmap){
            // This runs on the main thread after the download. getActivity() returns null if the
            // fragment has been detached by then. A failed download still arrives here with a null
            // bitmap.
            saveShowImage(getActivity(),bitmap,fileKey+"_other.png");
        }
    }

    /**
     * Same as ShowImageTask, but requests 100x100 and saves through saveUserImage.
     */
    class UserImageTask extends AsyncTask<String,Object,Bitmap> {
        String fileKey = "";
        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        private Bitmap downloadBitmap(String url,String fileName) {
            Bitmap bitmap = null;
            try {
                // User pictures are requested at 100x100; show and playlist images use 200x200.
                InputStream stream = new URL(url+"?w=100&h=100").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadBitmap(String... params) {
            fileKey = params[1];
            Bitmap bitmap = null;
            bitmap = downloadBitmap(params[0],fileKey);
            return bitmap;
        }

        protected void saveBitmap(Bitmap bitmap){
            saveUserImage(getActivity(),bitmap,fileKey+"_other.png");
        }
    }

    /**
     * Same as ShowImageTask, but saves through savePlaylistImage.
     */
    class PlaylistImageTask extends AsyncTask<String,Object,Bitmap> {
        String fileKey = "";
        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        private Bitmap downloadBitmap(String url,String fileName) {
            Bitmap bitmap = null;
            try {
                InputStream stream = new URL(url+"?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadBitmap(String... params) {
            fileKey = params[1];
            Bitmap bitmap = null;
            bitmap = downloadBitmap(params[0],fileKey);
            return bitmap;
        }

        protected void saveBitmap(Bitmap bitmap){
            savePlaylistImage(getActivity(),bitmap,fileKey+"_other.png");
        }
    }

    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<Object> items;
        private LayoutInflater inflater;

        class NewEpisodePostViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.post_date_tv)
            TextView txt_timePosted;

            @BindView(R.id.user_action_tv)
            TextView txt_userActMessage;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.content_image_iv)
            CardView imgV_showLogo;

            @BindView(R.id.content_image_overlay_iv)
            ImageView linear_mainContainer;

            @BindView(R.id.content_title_tv1)
            TextView txt_episodeName;

            @BindView(R.id.content_subtitle_tv)
            TextView txt_showName;

            @BindView(R.id.share_post_desc_tv)
            TextView txt_episode_desc_user;

            @BindView(R.id.listen_count_tv)
            TextView txt_listen_count;


            protected NewEpisodePostViewHolder() {
                super(null);
            }
        }
        class NewShowPostViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.post_date_tv)
            TextView txt_timePosted;

            @BindView(R.id.user_action_tv)
            TextView txt_userActMessage;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.content_image_iv)
            CardView imgV_showLogo;

            @BindView(R.id.content_image_iv_usebar)
            ImageView appbar_feed;

            @BindView(R.id.content_title_tv1)
            TextView txt_episodeName;

            @BindView(R.id.content_subtitle_tv)
            TextView txt_showName;

            @BindView(R.id.share_post_desc_tv)
            TextView txt_episode_desc_user;

            @BindView(R.id.listen_count_tv)
            TextView txt_listen_count;


            protected NewShowPostViewHolder() {
                super(null);
            }
        }
        class NewCollectionsPostViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.post_date_tv)
            TextView txt_timePosted;

            @BindView(R.id.user_action_tv)
            TextView txt_userActMessage;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.content_image_iv)
            CardView cardView;

            @BindView(R.id.content_image_iv_usebar)
            ImageView collection_small_logo;

            @BindView(R.id.content_title_tv1)
            TextView txt_episodeName;

            @BindView(R.id.content_subtitle_tv)
            TextView txt_showName;

            @BindView(R.id.share_post_desc_tv)
            TextView txt_episode_desc_user;

            @BindView(R.id.listen_count_tv)
            TextView txt_listen_count;


            protected NewCollectionsPostViewHolder() {
                super(null);
            }
        }
        class NewPlaylistPostViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.post_date_tv)
            TextView txt_timePosted;

            @BindView(R.id.user_action_tv)
            TextView txt_userActMessage;

            @BindView(R.id.imgV_userPic)
            CircleImageView imgV_userPic;

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.content_image_iv)
            CardView imgV_playlistLogo;

            @BindView(R.id.content_image_iv_usebar)
            ImageView appbar;

            @BindView(R.id.content_title_tv1)
            TextView txt_episodeName;

            @BindView(R.id.share_post_desc_tv)
            TextView txt_episode_desc_user;

            @BindView(R.id.listen_count_tv)
            TextView txt_listen_count;


            protected NewPlaylistPostViewHolder() {
                super(null);
            }
        }

        // Generic feed card holder; views are looked up manually in the constructor
        class FeedViewHolder extends RecyclerView.ViewHolder {

            TextView txt_timePosted;

            TextView txt_userActMessage;

            CircleImageView imgV_userPic;

            TextView txt_userName;

            ImageView imgV_showLogo;

            ImageView appbar;

            ImageView linear_mainContainer;

            TextView txt_episodeName;

            TextView txt_showName;

            ImageView imgV_explicit;

            TextView txt_episode_duration;

            TextView txt_episode_desc_user;

            TextView txt_like_count;

            TextView txt_listen_count;

            TextView txt_comment_count;

            TextView txt_userName_board;

            TextView txt_playlist_count;

            TextView txt_post_date;

            TextView txt_user_name;

            CircleImageView imgV_userPic_indi;

            CardView cardView_indi;

            ConstraintLayout constraintLayout_indi;

            ConstraintLayout constraintLayout_usercard_indi;

            ImageView imgV_subscribe;

            ImageView imgV_listen;

            ImageView imgV_like;

            ImageView imgV_comment;

            ConstraintLayout linear_user;

            ConstraintLayout linear_board;

            ConstraintLayout linear_menus;

            ImageButton imgB_menuOptions;

            /**
             * Every bind method dereferences these fields, and findViewById returns null for ids
             * missing from the inflated layout. The layout must contain every id used by the bind
             * that is called on it. Each cast must match the view type in that layout, or
             * construction throws ClassCastException.
             */
            FeedViewHolder(View itemView, int viewType) {
                super(itemView);
                imgV_userPic = (CircleImageView) itemView.findViewById(R.id.imgV_userPic);
                appbar = (ImageView) itemView.findViewById(R.id.content_image_iv_usebar);
                txt_timePosted = (TextView) itemView.findViewById(R.id.post_date_tv);
                txt_userName = (TextView) itemView.findViewById(R.id.txt_userName);
                txt_userActMessage = (TextView) itemView.findViewById(R.id.user_action_tv);
                imgV_showLogo = (ImageView) itemView.findViewById(R.id.content_image_iv);
                linear_mainContainer = (ImageView) itemView.findViewById(R.id.content_image_overlay_iv);
                imgV_explicit = (ImageView) itemView.findViewById(R.id.imgV_explicit);
                txt_episodeName = (TextView) itemView.findViewById(R.id.content_title_tv1);
                txt_showName = (TextView) itemView.findViewById(R.id.content_subtitle_tv);
                txt_episode_duration = (TextView) itemView.findViewById(R.id.content_duration_tv);
                txt_episode_desc_user = (TextView) itemView.findViewById(R.id.share_post_desc_tv);
                txt_userName_board = (TextView) itemView.findViewById(R.id.desc_tv);
                txt_playlist_count = (TextView) itemView.findViewById(R.id.subscriber_count_tv);
                txt_listen_count = (TextView) itemView.findViewById(R.id.listen_count_tv);
                txt_like_count = (TextView) itemView.findViewById(R.id.like_count_tv);
                txt_comment_count = (TextView) itemView.findViewById(R.id.comment_count_tv);
                imgV_subscribe = (ImageView) itemView.findViewById(R.id.subscribe_iv);
                imgV_listen = (ImageView) itemView.findViewById(R.id.listen_iv);
                imgV_like = (ImageView) itemView.findViewById(R.id.like_iv);
                imgV_comment = (ImageView) itemView.findViewById(R.id.comment_iv);
                linear_user = (ConstraintLayout) itemView.findViewById(R.id.user_card_cl);
                linear_board = (ConstraintLayout) itemView.findViewById(R.id.content_detail_cl);
                linear_menus = (ConstraintLayout) itemView.findViewById(R.id.bottom_action_menu_cl);
                imgB_menuOptions = (ImageButton) itemView.findViewById(R.id.imgB_moreOptions);
                imgV_userPic_indi = (CircleImageView) itemView.findViewById(R.id.imgV_userPic_indi);
                cardView_indi = (CardView) itemView.findViewById(R.id.cardView_indi);
                constraintLayout_indi = (ConstraintLayout) itemView.findViewById(R.id.constraintLayout_indi);
                constraintLayout_usercard_indi = (ConstraintLayout) itemView.findViewById(R.id.user_card_indi);
                txt_user_name = (TextView) itemView.findViewById(R.id.txt_userName_indi);
                txt_post_date = (TextView) itemView.findViewById(R.id.post_date_tv_indi);
            }



            void bindEpisode(final UserActivityModel model) {
                final String episodeImageData = model.getEpisodeImage();
                // The cache key comes only from the file name of the path, so two URLs ending in
                // the same file name share one cached image.
                String pic_name =  utils.getFileNameFromPath(episodeImageData);
                // The cache is checked by file existence only, so a file left over from an earlier
                // run is reused without a network call. The name built here (key + "_other.png")
                // must stay in step with the name ShowImageTask hands to saveShowImage, or the
                // image is downloaded again on every bind.
                File pic_file = new File(getActivity().getFilesDir()+"/show_image",pic_name+"_other.png");
                if(!pic_file.exists()){
                    new ShowImageTask().execute(episodeImageData,""+pic_name);
                    // The download task only writes the cache file. ImageLoader fills the view for
                    // this bind; later binds read the saved file instead.
                    new ImageLoader(context, episodeImageData, imgV_showLogo, "100", "100", 0, 1);
                }else {
                    imgV_showLogo.setImageBitmap(utils.loadShowImage(getActivity(),pic_name+"_other.png"));
                }

                // An empty time hides the label. A null value is not checked and would throw here.
                if(!model.getTimePosted().isEmpty()){
                    txt_timePosted.setVisibility(View.VISIBLE);
                    String insert02 = model.getTimePosted();
                    txt_timePosted.setText(insert02);
                }
                else txt_timePosted.setVisibility(View.GONE);

                // An empty picture URL hides the avatar. Otherwise the cached copy under
                // user_image is used, or the image is downloaded and cached.
                if(!model.getUserPic().isEmpty()){
                    imgV_userPic.setVisibility(View.VISIBLE);
                    final String imageData = model.getUserPic();
                    String picName = utils.getFileNameFromPath(imageData);
                    File picFile = new File(getActivity().getFilesDir()+"/user_image",picName+"_other.png");
                    if(!picFile.exists()){
                        new UserImageTask().execute(imageData,""+picName);
                        new ImageLoader(context, imageData, imgV_userPic, "100", "100", 1, 0);
                    }else {

                        imgV_userPic.setImageBitmap(utils.loadUserImage(getActivity(),picName+"_other.png"));
                    }
                }else {
                    imgV_userPic.setVisibility(View.GONE);
                }

                txt_userName.setText(model.getName());
                txt_userActMessage.setText(model.getUserActMessage());
                txt_episodeName.setText(model.getEpisodeName());
                // trim() requires a non-null value from each of these three getters.
                txt_showName.setText(model.getShowName().trim());
                txt_userName_board.setText(model.getEpisodeDesc().trim());
                txt_episode_duration.setText(model.getDuration().trim());
                txt_listen_count.setText(""+model.getListenCount());
                // The same card layout serves several item kinds. Counts and action icons not used
                // for an episode card are hidden here.
                txt_playlist_count.setVisibility(View.GONE);
                txt_like_count.setVisibility(View.GONE);
                txt_comment_count.setVisibility(View.GONE);
                imgV_subscribe.setVisibility(View.GONE);
                imgV_like.setVisibility(View.GONE);
                imgV_comment.setVisibility(View.GONE);
                txt_episode_desc_user.setVisibility(View.GONE);
                imgB_menuOptions.setVisibility(View.GONE);
                // Only the values 2 and 3 show the explicit marker; every other value hides it.
                if(model.getExplicit() == 2 || model.getExplicit() == 3)
                    imgV_explicit.setVisibility(View.VISIBLE);
                else
                    imgV_explicit.setVisibility(View.GONE);


                linear_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Navigation happens only when a network is available; offline, a toast is
                        // shown instead.
                        if(AppHelper.isNetworkConnected(getActivity())) {
                            Intent i = new Intent(getActivity(), Activity_UserProfile_New.class);
                            i.putExtra("username", model.getUserName());
                            i.putExtra("ImageLink", model.getUserPic());
                            i.putExtra("from", "feed");
                            startActivity(i);
                        }else
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });

                linear_mainContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e(logTag, "onClick: "+ model.toString() );
                        if(AppHelper.isNetworkConnected(getActivity())) {
                            String episodeAudio = model.getAudio();
                            // Only a null audio value is rejected; an empty string still goes on
                            // to playback.
                            if (episodeAudio != null) {


                                String episodeTitle = model.getEpisodeName();
                                String mEpisodeId = model.getEpisodeId();
                                String mShareUrl = model.getShareUrl();
                                String mShowId = model.getShowId();
                                String mShowName = model.getShowName();
                                String mEpisodeImage = model.getEpisodeImage();
                                String mDuration = model.getDuration();
                                String timePosted = model.getTimePosted();
                                // Both ids go through Integer.parseInt, so they must be decimal
                                // integer strings. A null or non-numeric id throws
                                // NumberFormatException inside the click handler.
                                PostDetails episodesModel = new PostDetails(Integer.parseInt(mEpisodeId), Integer.parseInt(mShowId), episodeTitle,
                                        episodeAudio, mShowName, mEpisodeImage, mDuration, "0", 0, 0, 0,timePosted, mShareUrl);
                                Feedadapter.this.playEpisode(episodesModel);

                            } else {
                                utils.showToast("No Valid Audio File Detected..Try Again Later");
                            }
                        }else
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });

                // One Intent is created per bind and reused by every tap. Each tap puts the same
                // keys again, so the extras are overwritten rather than accumulated.
                Intent intent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                linear_board.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        intent.putExtra("episodeId", String.valueOf(model.getEpisodeId()));
                        intent.putExtra("calledByComment", false);
                        intent.putExtra("from", "feed");
                        intent.putExtra("fromHomeToComment", "fromHomeToComment");
                        intent.putExtra("episodeImageLink",model.getEpisodeImage());
                        startActivity(intent);
                    }
                });
            }

            /**
             * The item's getters are read here under other names: getShareUrl is the show image
             * URL, getEpisodeDesc the playlist image URL, getUserPic the name shown and passed as
             * the board name, getName the board id, getEpisodeId the title, and getShowId the
             * episode id. Keep the reads in this method consistent with that mapping rather than
             * with the getter names.
             */
            void bindPlaylist(final BannerItem sub) {

                // The show image is loaded only when the URL is non-empty. An empty URL leaves
                // whatever image the view already shows.
                if(!sub.getShareUrl().isEmpty()) {
                    final String imageData = sub.getShareUrl();
                    String picName = utils.getFileNameFromPath(imageData);
                    File picFile = new File(getActivity().getFilesDir()+"/show_image",picName+"_other.png");
                    if(!picFile.exists()){
                        new ShowImageTask().execute(imageData,""+picName);
                        new ImageLoader(context, imageData, imgV_showLogo, "200", "200", 0, 1);
                    }else {
                        imgV_showLogo.setImageBitmap(utils.loadShowImage(getActivity(),picName+"_other.png"));
                    }
                }
                // The playlist image goes into appbar and is cached under playlist_image, separate
                // from show images.
                if(!sub.getEpisodeDesc().isEmpty()) {
                    final String imageData = sub.getEpisodeDesc();
                    String picName = utils.getFileNameFromPath(imageData);
                    // Cached under playlist_image with the same "_other.png" suffix the
                    // PlaylistImageTask save uses.
                    File picFile = new File(getActivity().getFilesDir()+"/playlist_image",picName+"_other.png");
                    if(!picFile.exists()){
                        new PlaylistImageTask().execute(imageData,""+picName);
                        new ImageLoader(context, imageData, appbar, "200", "200", 0, 2);
                    }else {
                        appbar.setImageBitmap(utils.loadPlaylistImage(getActivity(),picName+"_other.png"));
                    }
                }

                // Following the mapping above, getUserPic supplies the name text and
                // getEpisodeName the action message.
                txt_userName.setText(sub.getUserPic());
                txt_userActMessage.setText(sub.getEpisodeName());
                txt_episodeName.setText(sub.getEpisodeId());
                txt_showName.setText(sub.getShowName().trim());
                txt_episode_duration.setText(sub.getEpisodeImage().trim());
                txt_timePosted.setText(sub.getTimePosted());

                // An empty user name hides the board line instead of showing blank text.
                if(!sub.getUserName().equals(""))
                txt_userName_board.setText(sub.getUserName().trim());
                else
                    txt_userName_board.setVisibility(View.GONE);

                // The listen count label shows getCommentCount for playlist cards.
                txt_listen_count.setText(""+sub.getCommentCount());

                txt_playlist_count.setVisibility(View.GONE);
                txt_like_count.setVisibility(View.GONE);
                txt_comment_count.setVisibility(View.GONE);
                imgV_subscribe.setVisibility(View.GONE);
                imgV_like.setVisibility(View.GONE);
                imgV_comment.setVisibility(View.GONE);
                txt_episode_desc_user.setVisibility(View.GONE);
                imgV_explicit.setVisibility(View.GONE);
                // INVISIBLE keeps the avatar's space in the layout, so the card keeps the same
                // shape as other cards, unlike GONE.
                imgV_userPic.setVisibility(View.INVISIBLE);
                imgB_menuOptions.setVisibility(View.GONE);



                linear_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(AppHelper.isNetworkConnected(getActivity())) {
                            Log.d("BOARD_ID", sub.getName());
                            Intent intent = new Intent(getActivity(), Activity_Playlist_Playlist_Details.class);
                            intent.putExtra("ismyboard", false);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                            intent.putExtra("Y", "N");
                            // The board id comes from getName and must parse as an int. The result
                            // of this screen comes back to this fragment with request code 201.
                            intent.putExtra(AppState.playlistBoardIdExtra, Integer.parseInt(sub.getName()));
                            intent.putExtra(AppState.playlistBoardNameExtra, sub.getUserPic());
                            intent.putExtra(AppState.smartPlaylistOrNotExtra, "SMARTPLAYLIST_OR_NOT");
                            startActivityForResult(intent, 201);
                        }else
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });

                linear_board.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                            // The episode id passed to the detail screen comes from getShowId.
                            intent.putExtra("episodeId", String.valueOf(sub.getShowId()));
                            intent.putExtra("calledByComment", false);
                            intent.putExtra( "fromHomeToComment", "");
                            // The image link is the same getShareUrl value used above for the show
                            // image.
                            intent.putExtra("episodeImageLink",sub.getShareUrl());
                            startActivity(intent);
                        }else
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                    }
                });

                linear_mainContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppHelper.isNetworkConnected(getActivity())) {
                        String episodeAudio = sub.getAudio();
                        if (episodeAudio != null) {
                            // Following the mapping above, the title comes from getEpisodeId and
                            // the episode id from getShowId.
                            String episodeTitle = sub.getEpisodeId();
                            String mEpisodeId = sub.getShowId();
                            String mEpisodeImage = sub.getListenCount();
                            String mShowId = sub.getShowName();
                            String mShowName =sub.getShareUrl();
                            String mShareUrl =sub.getEpisodeImage();
                            String timePosted =sub.getTimePosted();
                            // The first two int arguments are parsed from getShowId and
                            // getListenCount. Either one being non-numeric throws inside the click
                            // handler.
                            PostDetails episodesModel = new PostDetails(Integer.parseInt(mEpisodeId), Integer.parseInt(mEpisodeImage), episodeTitle,
                                    episodeAudio, mShowId, mShowName, mShareUrl, "0", 0, 0, 0, timePosted, "");
                            Feedadapter.this.playEpisode(episodesModel);
                        } else {
                            utils.showToast("No Valid Audio File Detected..Try Again Later");
                        }

                    }else
                        utils.showToast(getResources().getString(R.string.noInternetConnection));
                }
                });

            }

        }

    }

}
