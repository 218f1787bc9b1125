package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.CustomSwipeToRefresh;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.feeditems.NotificationItem;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Objects;
import com.google.android.exoplayer2.ext.cast.CastPlayer;

@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        CastPlayer.SessionAvailabilityListener, CartActionListener, CartObserver, ShareActionListener {


    private FontHelper fontHelper;
    private UserSession userSession;
    private AppHelper appUtils;
    CustomSwipeToRefresh swipeRefresh;
    final String feedType3;
    String accessToken2, feedType2;
    /**
     * This field is static, so every instance of this fragment shares one API service.
     */
    @SuppressLint("StaticFieldLeak")
    private static ZentalorApi apiService;
    public String emptyState = "empty";
    private CustomProgressDialog loadingDialog;
    private boolean isLoading;
    CardView headerCard;
    ImageButton actionButton;

    RecyclerView.LayoutManager layoutManager;
    Boolean hasMore;
    ProgressBar progressBar;
    CardView cardView;

    /**
     * Downloads the image at params[0] at its original size and stores it through
     * saveDashboardImage under "<params[1]>_other.png".
     */
    class FullImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        private Bitmap downloadBitmap(String url, String i) {
            Bitmap bm = null;
            try {
                // Any failure while opening or decoding is caught here, so the method returns null
                // and that null still goes on to saveBitmap.
                InputStream in = new URL(url).openStream();
                bm = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            return fetchBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        /**
         * Needs at least two parameters: the image URL first, then the base file name. The name is
         * stored in a field because onPostExecute runs later on the main thread and only gets the
         * bitmap.
         */
        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void saveBitmap(Bitmap imageToBeSaved) {
            // getActivity() is read when the task finishes, not when it starts, so it reflects
            // whether the fragment is attached at that moment.
            saveDashboardImage(getActivity(), imageToBeSaved, fileName + "_other.png");
        }
    }

    /**
     * Same flow as FullImageTask, but it asks for a 200x200 image and saves through
     * savePlaylistImage.
     */
    class Thumbnail200Task extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        private Bitmap downloadBitmap(String url, String i) {
            Bitmap bm = null;
            try {
                // The size query is appended as plain text, so the URL must not already have a
                // query string. For example, a URL ending in a.jpg becomes a.jpg?w=200&h=200.
                InputStream in = new URL(url + "?w=200&h=200").openStream();
                bm = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            return fetchBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void saveBitmap(Bitmap imageToBeSaved) {
            savePlaylistImage(getActivity(), imageToBeSaved, fileName + "_other.png");
        }
    }

    /**
     * Same flow as Thumbnail200Task, but it asks for a 100x100 image and saves through
     * saveUserImage.
     */
    class Thumbnail100Task extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        private Bitmap downloadBitmap(String url, String i) {
            Bitmap bm = null;
            try {
                InputStream in = new URL(url + "?w=100&h=100").openStream();
                bm = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            return fetchBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void saveBitmap(Bitmap imageToBeSaved) {
            saveUserImage(getActivity(), imageToBeSaved, fileName + "_other.png");
        }
    }

    /**
     * Asks for a 200x200 image, like Thumbnail200Task, but saves through saveShowImage. The saved
     * file name still ends in "_other.png".
     */
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {
        String fileName = "";

        private Bitmap downloadBitmap(String url, String i) {
            Bitmap bm = null;
            try {
                InputStream in = new URL(url + "?w=200&h=200").openStream();
                bm = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            return fetchBitmap(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void saveBitmap(Bitmap imageToBeSaved) {
            saveShowImage(getActivity(), imageToBeSaved, fileName + "_other.png");
        }
    }

    /**
     * onProgress reports a count loaded out of a total.
     */
    public interface FeedListener{
        void onRefresh2();
        void onProgress(int loaded, int total);
    }


    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Holds entries of mixed types, so each holder works out its own item type.
         */
        private List<Object> items;
        private Context context;
        private LayoutInflater inflater;

    class  show_update_holder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_showUpdate)
        TextView txt_showUpdate;

        @BindView(R.id.txt_showName)
        TextView txt_showName;

        @BindView(R.id.txt_timePosted)
        TextView txt_timePosted;

        @BindView(R.id.txt_showMessage)
        TextView txt_showMessage;

        @BindView(R.id.txt_showEpisode)
        TextView txt_showEpisode;

        final ImageButton moreButton;
        final LinearLayout thirdLineLayout;
        final RelativeLayout updateLayout;
        final CardView cardView;
        final View markerView;

        show_update_holder(View itemView, int viewType) {
            super(itemView);
            // ButterKnife fills the @BindView fields. The fields without the annotation are looked
            // up by hand below.
            ButterKnife.bind(this, itemView);
            markerView = itemView.findViewById(R.id.view_marker);
            cardView = itemView.findViewById(R.id.cardView_default);
            moreButton = itemView.findViewById(R.id.imgB_moreOptions);
            thirdLineLayout = itemView.findViewById(R.id.linear_thirdline);
            updateLayout = itemView.findViewById(R.id.relative_showUpdate);
        }

        /**
         * Every string getter used here must return non-null, because isEmpty() is called on it
         * directly. An empty value hides its view with GONE, so the row collapses instead of
         * leaving a blank gap.
         */
        void bind(NotificationItem item) {

            // The marker shows only when the count is exactly 1. Any other count, including 0 or
            // 2, uses INVISIBLE, which keeps the marker's space in the layout so the rest of the
            // row does not shift.
            if (item.getCount() == 1){
                markerView.setVisibility(View.VISIBLE);
            }else{
                markerView.setVisibility(View.INVISIBLE);
            }

            // The id string is the value that fills the time-posted view.
            if(!item.getId().isEmpty()) {
                txt_timePosted.setVisibility(View.VISIBLE);
                txt_timePosted.setText(item.getId());
                fontHelper.applySansRegularFont(txt_timePosted);
            } else {
                txt_timePosted.setVisibility(View.GONE);
            }

            if(!item.getType().isEmpty()) {
                txt_showUpdate.setVisibility(View.VISIBLE);
                txt_showUpdate.setText(item.getType());
                fontHelper.applySemiBoldFont(txt_showUpdate);
            } else {
                txt_showUpdate.setVisibility(View.GONE);
            }

            if(!item.getTitle().isEmpty()) {
                txt_showName.setVisibility(View.VISIBLE);
                txt_showName.setText(item.getTitle());
                fontHelper.applySemiBoldFont(txt_showName);
            } else {
                txt_showName.setVisibility(View.GONE);
            }

            if(!item.getName().isEmpty()) {
                txt_showMessage.setVisibility(View.VISIBLE);
                txt_showMessage.setText(item.getName());
                fontHelper.applySansRegularFont(txt_showMessage);

            } else {
                txt_showMessage.setVisibility(View.GONE);
            }

            if(!item.getDescription().isEmpty()) {
                txt_showEpisode.setVisibility(View.VISIBLE);
                txt_showEpisode.setText(item.getDescription());
                fontHelper.applySansRegularFont(txt_showEpisode);
            } else {
                txt_showEpisode.setVisibility(View.GONE);
            }

            updateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppHelper.isNetworkConnected(getContext())) {
                        Intent intentFeed = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        intentFeed.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                        // The episode id passed on comes from getShowName(), not from
                        // getEpisodeId().
                        intentFeed.putExtra("episodeId",String.valueOf(item.getShowName()));
                        intentFeed.putExtra("calledByComment",false);
                        intentFeed.putExtra("episodeImageLink",item.getPosition());
                        startActivity(intentFeed);
                    } else {
                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                    }

                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This menu offers item ids 6 and 7, and the switch below keys on those ids.
                    PopupMenu contextMenu = new PopupMenu(getActivity(), moreButton);
                    contextMenu.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);
                    contextMenu.getMenu().add(0, 7, 0, R.string.menuItemAddToQueue);
                    contextMenu.show();
                    Intent intentFeed = new Intent(getActivity(), Activity_EpisodeDetail.class);


                    contextMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item2) {

                            // Returning false leaves the click unconsumed, whichever case ran.
                            switch (item2.getItemId()) {

                                case 1:
                                    if (AppHelper.isNetworkConnected(getActivity())) {
                                        intentFeed.putExtra("CALLED_FROM_BOARDS_ACTIVITY",false);
                                        intentFeed.putExtra("episodeId",String.valueOf(item.getShowName()));
                                        intentFeed.putExtra("calledByComment",false);
                                        intentFeed.putExtra("from","feed");
                                        intentFeed.putExtra("episodeImageLink","");
                                        startActivity(intentFeed);
                                    } else {
                                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;

                                case 6:
                                    if (AppHelper.isNetworkConnected(getActivity())) {
                                        // A null comment count blocks both the board and queue
                                        // actions and shows the audio-file error instead.
                                        if (item.getCommentCount() != null) {
                                            Intent episodeIntent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                            // getShowName() must hold a decimal integer, or
                                            // Integer.valueOf throws and the click is aborted.
                                            episodeIntent.putExtra("episodeID",Integer.valueOf(item.getShowName()));
                                            episodeIntent.putExtra("caller","fromEpisode");
                                            startActivity(episodeIntent);
                                        } else {
                                            appUtils.showToast(getString(R.string.str_audio_file_error));
                                        }
                                    } else {
                                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    }

                                    break;

                                case 5:
                                    if (AppHelper.isNetworkConnected(getActivity())) {
                                        if (item.getCommentCount() != null) {
                                            appUtils.queueEpisode(""+item.getShowName(), loadingDialog, userSession, appUtils, apiService);
                                        } else {
                                            appUtils.showToast(getString(R.string.str_audio_file_error));
                                        }
                                    } else {
                                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
                                case 7:
                                    // requireNonNull throws if the fragment has been detached from
                                    // its activity by the time the item is tapped.
                                    if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                                        // isSeries is "1" only when the episode-image string
                                        // equals exactly "true". Any other string gives "0", and a
                                        // null string throws.
                                        String isSeries = item.getEpisodeImage().equals("true") ? "1" : "0";
                                        // getShowName, getEpisodeId, getShowId and getAudio must
                                        // all parse as int. A non-numeric value throws
                                        // NumberFormatException before any download starts.
                                        PostDetails postDetails = new PostDetails(Integer.parseInt(item.getShowName()),Integer.parseInt(item.getEpisodeId()),item.getDescription(),item.getCommentCount(),item.getTitle(),item.getPosition(),item.getDuration(),isSeries,0,Integer.parseInt(item.getShowId()),Integer.parseInt(item.getAudio()),item.getType());
                                        // The download starts only when the built PostDetails has
                                        // a date. Otherwise the audio-file error is shown.
                                        if(postDetails.getDate()!=null) {
                                            new EpisodeDownloadTask().execute(new PostDetails[]{postDetails});
                                        } else {
                                            appUtils.showToast(getString(R.string.str_audio_file_error));
                                        }
                                    } else {
                                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;

                                case 8:
                                    if (AppHelper.isNetworkConnected(getContext())) {
                                        Intent showIntent = new Intent(getActivity(), Activity_ShowsDetail.class);
                                        showIntent.putExtra("show_id", String.valueOf(item.getEpisodeId()));
                                        showIntent.putExtra("from", "feed");
                                        startActivity(showIntent);
                                    } else {
                                        appUtils.showToast(getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
                            }
                            return false;
                        }
                    });
                    contextMenu.show();
                }
            });


        }
    }

    /**
     * Holds up to seven avatar views, bound in order from imgV_userPic through imgV_userPic6.
     */
    class  user_follow_holder1 extends RecyclerView.ViewHolder {

        final View activityBadge;
        final CircleImageView avatarFirst;
        final CircleImageView avatarSecond;
        final CircleImageView avatarThird;
        final CircleImageView avatarFourth;
        final CircleImageView avatarFifth;
        final CircleImageView avatarSixth;
        final CircleImageView avatarSeventh;
        final LinearLayout cardLayout;

        @BindView(R.id.txt_userActMessage)
        TextView txt_userActMessage;

        @BindView(R.id.txt_userName)
        TextView txt_userName;

        @BindView(R.id.txt_timePosted)
        TextView txt_timePosted;

        user_follow_holder1(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The view with id cardView_default must be a LinearLayout in this layout, since the
            // generic findViewById result is cast to the field's type on assignment.
            cardLayout = itemView.findViewById(R.id.cardView_default);
            activityBadge = itemView.findViewById(R.id.view_marker);
            avatarFirst = itemView.findViewById(R.id.imgV_userPic);
            avatarSecond = itemView.findViewById(R.id.imgV_userPic1);
            avatarThird = itemView.findViewById(R.id.imgV_userPic2);
            avatarFourth = itemView.findViewById(R.id.imgV_userPic3);
            avatarFifth = itemView.findViewById(R.id.imgV_userPic4);
            avatarSixth = itemView.findViewById(R.id.imgV_userPic5);
            avatarSeventh = itemView.findViewById(R.id.imgV_userPic6);
        }
    }


}
}
