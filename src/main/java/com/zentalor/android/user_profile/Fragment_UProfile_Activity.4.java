package com.zentalor.android.user_profile;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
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
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.feeditems.NotificationItem;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.preferences.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Fragment that lists profile feed items in a RecyclerView. feedItems holds plain Objects so that
 * rows of different item types can share one list.
 */
public class Fragment_UProfile_Activity extends Fragment {

    private static ZentalorApi apiClient;
    View rootView;

    SwipeRefreshLayout swipeRefresh;
    private AppHelper utils;
    private CustomProgressDialog apiHelper;
    private UserSession audioPlayer;
    private FontHelper fontHelper;
    private String logTag = "Fragment_UProfile_Activity";

    /**
     * pageIndex and totalPages are static, so every instance of this fragment shares them and they
     * keep their values after the fragment is recreated.
     */
    private static int pageIndex = 1;
    private static int totalPages;

    private List<Object> feedItems = new ArrayList<>();

    Paginate paginator;
    RecyclerView.LayoutManager layoutManager;

    private String lastId = "";
    private String lastCursor = "";

    public String emptyState = "empty";
    String searchText = "";

    // Downloads a 200x200 image from params[0] and saves it under the key given in params[1].
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Set in doInBackground on the worker thread and read in onPostExecute on the main thread.
         * AsyncTask runs onPostExecute after doInBackground, so the key is in place before it is
         * read. A task instance runs only once, so the key always belongs to that single run.
         */
        String fileKey = "";

        @Override
        protected Bitmap doInBackground(String... strings) {
            return loadBitmap(strings);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            saveBitmap(result);
        }

        private Bitmap downloadBitmap(String url, String filekey) {
            Bitmap result = null;
            try {
                // The size query is appended as is, so the url must not already carry a query
                // string. For example, "a/b.jpg" becomes "a/b.jpg?w=200&h=200".
                InputStream inputStream = new java.net.URL(url + "?w=200&h=200").openStream();

                // decodeStream returns null for data it cannot decode. Any exception also leaves
                // result null, so saveBitmap can receive null.
                result = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        protected Bitmap loadBitmap(String... params) {
            Bitmap result;
            // params must hold at least two entries: the url first and the file key second. Fewer
            // entries throw on the worker thread.
            fileKey = params[1];
            result = downloadBitmap(params[0], fileKey);
            return result;
        }

        protected void saveBitmap(Bitmap bitmap) {
            // The file name is the key plus a suffix, so key "42" is saved as "42_other.png".
            // getActivity() returns null once the fragment is detached, and that value is passed
            // on as it is.
            saveUserImage(getActivity(), bitmap, fileKey + "_other.png");
        }

    }
    /**
     * Adapter over the mixed item list. Each holder below binds one kind of row.
     */
    class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<Object> items;
        private Context context;
        private LayoutInflater inflater;

        class show_update_holder extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_showMessage)
            TextView txt_showMessage;

            @BindView(R.id.txt_showUpdate)
            TextView txt_showUpdate;

            @BindView(R.id.txt_showName)
            TextView txt_showName;

            @BindView(R.id.txt_showEpisode)
            TextView txt_showEpisode;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;


            final CardView cardView;
            final View view;
            final ImageButton moreButton;
            final LinearLayout thirdLine;
            final RelativeLayout showUpdateLayout;

            show_update_holder(View view, int style) {
                super(view);
                // ButterKnife fills the @BindView fields, so it must run after super(view) and
                // before bind() reads them.
                ButterKnife.bind(this, view);

                cardView = view.findViewById(R.id.cardView_default);
                // The field named view is the marker child, not the row root passed in as the
                // parameter of the same name.
                this.view = view.findViewById(R.id.view_marker);
                moreButton = view.findViewById(R.id.imgB_moreOptions);
                thirdLine = view.findViewById(R.id.linear_thirdline);
                showUpdateLayout = view.findViewById(R.id.relative_showUpdate);
            }

            void bind(final NotificationItem item) {

                // The marker shows only when the count is exactly 1. INVISIBLE, unlike GONE, keeps
                // its space, so the row layout does not shift between items.
                if (item.getCount() == 1) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }

                // Each getter must return a non-null string, because isEmpty() on null throws. An
                // empty value hides its TextView with GONE, so the row collapses around the
                // missing text.
                if (!item.getId().isEmpty()) {
                    txt_timePosted.setVisibility(View.VISIBLE);
                    txt_timePosted.setText(item.getId());
                    fontHelper.applySansRegularFont(txt_timePosted);
                } else {
                    txt_timePosted.setVisibility(View.GONE);
                }

                if (!item.getType().isEmpty()) {
                    txt_showUpdate.setVisibility(View.VISIBLE);
                    txt_showUpdate.setText(item.getType());
                    fontHelper.applySemiBoldFont(txt_showUpdate);
                } else {
                    txt_showUpdate.setVisibility(View.GONE);
                }

                if (!item.getTitle().isEmpty()) {
                    txt_showName.setVisibility(View.VISIBLE);
                    txt_showName.setText(item.getTitle());
                    fontHelper.applySemiBoldFont(txt_showName);
                } else {
                    txt_showName.setVisibility(View.GONE);
                }

                if (!item.getName().isEmpty()) {
                    txt_showMessage.setVisibility(View.VISIBLE);
                    txt_showMessage.setText(item.getName());
                    fontHelper.applySansRegularFont(txt_showMessage);
                } else {
                    txt_showMessage.setVisibility(View.GONE);
                }

                if (!item.getDescription().isEmpty()) {
                    txt_showEpisode.setVisibility(View.VISIBLE);
                    txt_showEpisode.setText(item.getDescription());
                    fontHelper.applySansRegularFont(txt_showEpisode);
                } else {
                    txt_showEpisode.setVisibility(View.GONE);
                }

                // The listener is set again on every bind, so a recycled holder never opens the
                // item it showed before. It captures the final item of this bind.
                showUpdateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The detail screen opens only with a network connection. Without one,
                        // only a toast is shown.
                        if (AppHelper.isNetworkConnected(getActivity())) {
                            Intent intent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                            intent.putExtra("episodeId", String.valueOf(item.getShowName()));
                            intent.putExtra("calledByComment", false);
                            intent.putExtra("episodeImageLink", item.getPosition());
                            startActivity(intent);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    }
                });

                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Menu ids 6 and 7 added here select the matching branches of the switch
                        // below.
                        PopupMenu menu = new PopupMenu(getActivity(), moreButton);
                        menu.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);
                        menu.getMenu().add(0, 7, 0, R.string.menuItemAddToQueue);
                        menu.show();
                        final Intent intent = new Intent(getActivity(), Activity_EpisodeDetail.class);
                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {

                                switch (menuItem.getItemId()) {
                                    case 1:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            intent.putExtra("episodeId", String.valueOf(item.getShowName()));
                                            intent.putExtra("calledByComment", false);
                                            intent.putExtra("from", "feed");
                                            intent.putExtra("episodeImageLink", "");
                                            startActivity(intent);
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 5:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if (item.getCommentCount() != null) {
                                                utils.queueEpisode("" + item.getShowName(), apiHelper, audioPlayer, utils, apiClient);
                                            } else {
                                                utils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;

                                    case 6:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            if (item.getCommentCount() != null) {
                                                Intent intent = new Intent(getActivity(), ActivityAddToPlaylist.class);
                                                // Integer.valueOf throws NumberFormatException when
                                                // getShowName() is not numeric. The extra is stored
                                                // as an Integer, so the receiver has to read it as
                                                // an int.
                                                intent.putExtra("episodeID", Integer.valueOf(item.getShowName()));
                                                intent.putExtra("caller", "fromEpisode");
                                                startActivity(intent);
                                            } else {
                                                utils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 7:
                                        // requireNonNull throws immediately if the fragment is
                                        // detached, instead of passing null to the network check.
                                        if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                                            String episodeFeaturedFlag = "0";
                                            // The flag is "1" only when getEpisodeImage() equals
                                            // exactly "true". Any other value, including "True",
                                            // gives "0". A null value throws here.
                                            if (item.getEpisodeImage().equals("true")) {
                                                episodeFeaturedFlag = "1";
                                            }
                                            // Four values go through Integer.parseInt. Any
                                            // non-numeric or empty string throws
                                            // NumberFormatException on the main thread before the
                                            // task starts.
                                            PostDetails data = new PostDetails(Integer.parseInt(item.getShowName()),
                                                    Integer.parseInt(item.getEpisodeId()), item.getDescription(),
                                                    item.getCommentCount(), item.getTitle(), item.getPosition(),
                                                    item.getDuration(), episodeFeaturedFlag, 0,
                                                    Integer.parseInt(item.getShowId()), Integer.parseInt(item.getAudio()),
                                                    item.getType());
                                            // The episode is queued only when getDate() is
                                            // non-null. Otherwise the user sees the audio error
                                            // toast and nothing is queued.
                                            if (data.getDate() != null) {
                                                new AddToQueueTask().execute(data);
                                            } else {
                                                utils.showToast(getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                    case 8:
                                        if (AppHelper.isNetworkConnected(getActivity())) {
                                            Intent nextScreen = new Intent(getActivity(), Activity_ShowsDetail.class);
                                            nextScreen.putExtra("show_id", String.valueOf(item.getEpisodeId()));
                                            nextScreen.putExtra("from", "feed");
                                            startActivity(nextScreen);
                                        } else {
                                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                                        }
                                        break;
                                }
                                // Returning false reports the click as not consumed.
                                return false;
                            }
                        });
                        menu.show();
                    }
                });

            }
        }

        /**
         * Row holding one single avatar and six smaller ones. All views are looked up once here,
         * so bind code can reuse them without searching again.
         */
        class user_follow_holder1 extends RecyclerView.ViewHolder {

            @BindView(R.id.txt_userName)
            TextView txt_userName;

            @BindView(R.id.txt_userActMessage)
            TextView txt_userActMessage;

            @BindView(R.id.txt_timePosted)
            TextView txt_timePosted;


            /**
             * R.id.cardView_default is cast to LinearLayout here but to CardView in
             * show_update_holder. The layout inflated for each holder must use the matching view
             * type, or the assignment throws ClassCastException.
             */
            final LinearLayout cardLayout;
            final View view;
            final CircleImageView singleAvatar;
            final CircleImageView avatar1;
            final CircleImageView avatar2;
            final CircleImageView avatar3;
            final CircleImageView avatar4;
            final CircleImageView avatar5;
            final CircleImageView avatar6;

            user_follow_holder1(View view, int style) {
                super(view);
                ButterKnife.bind(this, view);

                cardLayout = view.findViewById(R.id.cardView_default);
                this.view = view.findViewById(R.id.view_marker);

                singleAvatar = view.findViewById(R.id.imgV_userPic);
                avatar1 = view.findViewById(R.id.imgV_userPic1);
                avatar2 = view.findViewById(R.id.imgV_userPic2);
                avatar3 = view.findViewById(R.id.imgV_userPic3);
                avatar4 = view.findViewById(R.id.imgV_userPic4);
                avatar5 = view.findViewById(R.id.imgV_userPic5);
                avatar6 = view.findViewById(R.id.imgV_userPic6);
            }

        }
    }
}
