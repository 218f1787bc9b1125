package com.zentalor.android.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastContext;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.ItemActionListener;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.boards.BoardNewFragment;
import com.zentalor.android.bottom_navigation.boards.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.marketplace.landing.Premium_EpisodeDetailsActivity;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.bottom_navigation.notification_tab.Fragment_NotificationNetwork;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.callbacks.ItemTouchListener;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ConnectionReceiver;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.player_media_session.MediaBrowserHelper;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.player_media_session.PlayerListener;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Main screen that acts as the listener for the queue, board, feed, notification, connectivity and
 * player callbacks declared here. Its static fields are shared by every instance and outlive any
 * single one.
 */
public class Activity_Main extends AppCompatActivity
        implements ComponentCallbacks2, QueueFragment.FragmentInteractionListener, BoardNewFragment.OnFragmentInteractionListener,
        FollowBoardsFragment.FragmentInteractionListener, MyBoardsFragment.FragmentInteractionListener, Fragment_Network.FeedListener,
        Fragment_NotificationNetwork.FragmentInteractionListener, ConnectionReceiver.ConnectivityListener,
        PlayerBottomSheet.PlayerSheetListener, PlayerListener {
    static boolean isActive = false;
    static Boolean isAutoPlay = false;
    public static ImageButton playPauseButton, nextButton, previousButton2, shuffleButton, repeatButton;
    public static NotificationManager notificationManager;
    private static boolean isActive2 = false;
    public static Activity activity;
    public static String currentShowId = "";
    public static CastContext castContext;
    private static DatabaseHelper downloadDatabase;
    private static EpisodeSession playbackPrefs;
    private static long lastTimestamp = 0;
    Boolean pendingFlag;
    ConnectionReceiver connectionReceiver = null;
    String loginType = "Email";
    final String deviceId;
    Boolean isAutoMessageRunning;
    private ShakeDetector apiClient;
    private CustomProgressDialog loadingDialog;
    private FontHelper presenter;
    private UserSession userPrefs;
    private AppHelper messageHelper;
    private ZentalorApi apiService;
    public ImageButton miniPlayButton;
    public ImageView coverImage;
    int lastPosition;
    private List<String> pendingEpisodeIds;
    private String accessToken;


    public interface MainActivityCallback {
        void onRefresh();

        void onStateChanged3(int state);
    }

    public interface BufferListener {
        void onRangeChanged(int min, int max);

        void onPositionChanged(int position);
    }

    public interface PlaybackListener {
        void onStart2();

        void onProgress(int progress);

        void onStop2();
    }

    public interface PositionListener {
        void onRangeChanged(int min, int max);

        void onPositionChanged(int position);
    }

    public interface CancelableAction {
        boolean canCancel();

        void onClose();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface ItemListener {
        void onControlValue(int value);

        void onReady();
    }

    /**
     * Inner class: it reads the activity's presenter, messageHelper, loadingDialog, apiService,
     * accessToken and lastPosition, so each adapter belongs to one Activity_Main instance.
     */
    public class EpisodeAdapter extends RecyclerView.Adapter
            implements ItemTouchListener {
        private final List<PostDetails> episodes;
        private final Context context;
        String orderedIds;
        ItemActionListener dataSource;
        String episodeTitle;
        int dragStartPosition;

        @Override
        public boolean onItemDrop(RecyclerView.ViewHolder source, int targetPosition) {
            String userId;
            // Reordering only has an effect in queue mode 1. Online, orderedIds is sent at once.
            // Offline, it is stored as both the offline and the current queue sequence, the change
            // flag is set and the queue is reloaded from the session. The method always returns
            // false.
            if (AppState.queueMode == 1) {
                UserSession userSession = new UserSession(context);
                HashMap<String, String> user = userSession.getUserData();
                userId = user.get("user_id");
                if (AppHelper.isNetworkConnected(context))
                    enqueueProduct(orderedIds, userId);
                else {
                    userSession.setOfflineQueueSequence(orderedIds);
                    userSession.setQueueSequence(orderedIds);
                    userSession.setQueueChangeStatus(true);
                    loadQueue(userSession);
                }
            }
            return false;
        }

        @Override
        public void onItemDismiss(int position) {
            // position must be a valid index into episodes. The same index goes to
            // notifyItemRemoved so the list and the RecyclerView stay in step.
            episodes.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }

        public void bindEpisodeView(@NonNull final EpisodeViewHolder holder, final int position) {
            final PostDetails episode = episodes.get(position);
            presenter.applySansRegularFont(holder.episodeName);
            presenter.applySemiBoldFont(holder.showName);
            presenter.applySansRegularFont(holder.durationText);
            holder.episodeName.setText(episode.getName());
            holder.showName.setText(episode.getSlug());
            holder.durationText.setText(episode.getTitle());
            // Only the row whose episode position equals AppState.scrollDelta is highlighted.
            // Every other row hides its marker and gets a transparent background, because recycled
            // holders would otherwise keep the colors of their previous row.
            if (AppState.scrollDelta == episode.getPosition()) {
                holder.selectedView.setVisibility(View.VISIBLE);
                holder.selectedView.setBackgroundColor(context.getResources().getColor(R.color.side_bluish));
                holder.episodeCard.setBackgroundColor(context.getResources().getColor(R.color.selected_player_grey));
            } else {
                holder.selectedView.setVisibility(View.GONE);
                holder.episodeCard.setBackgroundColor(0x00000000);
            }
            String eImageUrl = episode.getDescription();
            String imageFileName;
            try {
                imageFileName = messageHelper.getFileNameFromPath(eImageUrl);
                // Show images are cached as files/show_image/<name>_other.png. When the file is
                // missing, ImageDownloadTask saves it under that same name for later binds, while
                // ImageLoader fills this view now. Any exception is printed and leaves the view's
                // image unchanged.
                File file = new File(context.getFilesDir() +
                        "/show_image", imageFileName + "_other.png");
                if (!file.exists()) {
                    new ImageDownloadTask(context).execute(new String[]{eImageUrl, "" + imageFileName});
                    new ImageLoader(context, eImageUrl, holder.mainContainer, "150", "150", 0, 1);
                } else {
                    holder.mainContainer.setImageBitmap(messageHelper.loadShowImage(context,
                            imageFileName + "_other.png"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.episodeCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            // Levels 2 and 3 show the explicit icon; any other level hides it.
            if (episode.getLevel() == 2 || episode.getLevel() == 3) {
                holder.explicitIcon.setVisibility(View.VISIBLE);
            } else {
                holder.explicitIcon.setVisibility(View.GONE);
            }

            holder.episodeCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null getDate() means there is no audio to play, so the tap only shows a
                    // toast.
                    if (episode.getDate() != null) {
                        AppState.enableSleepTimer = true;
                        // The database is static, created on the first tap and then shared by
                        // every adapter.
                        if (downloadDatabase == null) {
                            downloadDatabase = new DatabaseHelper(context);
                        }
                        // When nothing at all is downloaded, the per-episode lookup is skipped.
                        // Both "not downloaded" branches then follow the same online path.
                        if (downloadDatabase.getDownloadCount() > 0) {
                            if (downloadDatabase.getDownloadCountByEpisodeId(episode.getPosition()) > 0) {
                                // This episode is downloaded - play directly
                                AppState.visibleItemCount = 0;
                                savePlaybackPosition();
                                // A downloaded episode is only started when one of these four
                                // flags is 1. Otherwise the tap saves the playback position and
                                // resets visibleItemCount, but starts nothing.
                                if (AppState.queueMode == 1 || AppState.queuePosition == 1 ||
                                        AppState.bufferedSeconds == 1 ||
                                        AppState.durationSeconds == 1) {
                                    AppState.currentPosition = position;
                                    // The saved episode id is text and is compared with the
                                    // decimal text of getPosition(), for example "42" against
                                    // position 42. On a match the saved record is kept and
                                    // pageSize becomes 0. Otherwise the record is cleared and
                                    // rewritten from this row, and pageSize becomes 1.
                                    String episodeWaiting = (String) playbackPrefs
                                            .getEpisode()
                                            .get("episode_id");
                                    if (episodeWaiting != null) {
                                        if (episodeWaiting.equals("" +
                                                episode.getPosition())) {
                                            AppState.selectedEpisodeIndex =
                                                    episode.getPosition();
                                            AppState.pageSize = 0;
                                        } else {
                                            playbackPrefs.clear();
                                            String eName = episode.getName();
                                            String eString = String
                                                    .valueOf(episode.getPosition());
                                            String eImage = episode
                                                    .getDescription();
                                            String eShowname = episode
                                                    .getSlug();
                                            String eOrderId = String.valueOf(episode
                                                    .getIndex());
                                            String eId = String.valueOf(episode
                                                    .getDate());
                                            String eDuration = String
                                                    .valueOf(episode.getTitle());
                                            // Stores "0" when the episode URL is empty and "1"
                                            // otherwise.
                                            String eShareLink = episode.getUrl().equals("") ?
                                                    "0" : "1";
                                            int listItem;
                                            // Records which list flag is set, checked in this
                                            // order: queueMode, queuePosition, bufferedSeconds,
                                            // durationSeconds. With queueMode 0 and queuePosition
                                            // 1 the value is 2. The guard above ensures at least
                                            // one flag is 1, so 0 is never stored from this
                                            // branch.
                                            if (AppState.queueMode == 1) {
                                                listItem = 1;
                                            } else if (AppState.queuePosition == 1) {
                                                listItem = 2;
                                            } else if (AppState.bufferedSeconds == 1) {
                                                listItem = 3;
                                            } else if (AppState.durationSeconds == 1) {
                                                listItem = 4;
                                            } else {
                                                listItem = 0;
                                            }
                                            String eDate = episode.getSummary();
                                            playbackPrefs.saveEpisodeWithoutShareLink(eName, eString,
                                                    eImage, eShowname, eOrderId, eId, eDuration,
                                                    eShareLink, "" + listItem, "0", "0",
                                                    "0", "0", eDate, eId);
                                            AppState.pageSize = 1;
                                        }
                                        holder.selectedView.setVisibility(View.VISIBLE);
                                        int baseGrey = context.getResources().getColor(R.color.side_bluish);
                                        holder.selectedView.setBackgroundColor(baseGrey);
                                        holder.episodeCard.setBackgroundColor(context.getResources().getColor(R.color.selected_grey));
                                        // scrollDelta holds the position of the selected episode,
                                        // and bindEpisodeView highlights the row that matches it.
                                        // notifyDataSetChanged rebinds every row, so the row
                                        // highlighted before is reset.
                                        AppState.scrollDelta = episode.getPosition();
                                        notifyDataSetChanged();
                                        String.valueOf(episode.getDate());
                                        dataSource.onItemBound(episode, 1);
                                    } else {
                                        AppState.pageSize = 1;
                                        AppState.selectedEpisodeIndex =
                                                episode.getPosition();
                                        String inputParameters = episode.getName();
                                        String inputParameters1 = String
                                                .valueOf(episode.getPosition());
                                        String inputParameters2 = episode
                                                .getDescription();
                                        String inputParameters3 = episode
                                                .getSlug();
                                        String inputParameters4 = String.valueOf(episode
                                                .getIndex());
                                        String inputParameters5 = String.valueOf(episode
                                                .getDate());
                                        String inputParameters6 = String.valueOf(episode
                                                .getTitle());
                                        String eShareLink = episode.getUrl().equals("") ?
                                                "0" : "1";
                                        String eDate = episode.getSummary();
                                        int listItem;
                                        // Same flag order as the branch above: queueMode gives 1,
                                        // queuePosition 2, bufferedSeconds 3, durationSeconds 4.
                                        if (AppState.queueMode == 1) {
                                            listItem = 1;
                                        } else if (AppState.queuePosition == 1) {
                                            listItem = 2;
                                        } else if (AppState.bufferedSeconds == 1) {
                                            listItem = 3;
                                        } else if (AppState.durationSeconds == 1) {
                                            listItem = 4;
                                        } else {
                                            listItem = 0;
                                        }
                                        playbackPrefs.saveEpisodeWithoutShareLink(inputParameters, inputParameters1,
                                                inputParameters2, inputParameters3,
                                                inputParameters4, inputParameters5,
                                                inputParameters6, eShareLink,
                                                "" + listItem, "0", "0",
                                                "0", "0", eDate, inputParameters5);
                                        holder.selectedView.setVisibility(View.VISIBLE);
                                        holder.selectedView.setBackgroundColor(
                                                context.getResources().getColor(R.color.side_bluish));
                                        holder.episodeCard.setBackgroundColor(context.getResources().getColor(R.color.selected_grey));
                                        AppState.scrollDelta = episode.getPosition();
                                        notifyDataSetChanged();
                                        dataSource.onItemBound(episode, 2);
                                    }
                                }
                            } else {
                                if (AppHelper.isNetworkConnected(context)) {
                                    // Remembers which row started playback before any network
                                    // request is made.
                                    lastPosition = position;
                                    String date = String.valueOf(episode.getDate());
                                    // A getDate() value at least 40 characters long that does not
                                    // contain "zentalor-business-production" is played directly
                                    // with startEpisode. Any other value goes through
                                    // fetchSignedUrlAndPlay first. The same test gates the menu
                                    // items and picks the detail screen below, so change every
                                    // copy together.
                                    if (date.length() >= 40 && !date.contains("zentalor-business-production")) {
                                        startEpisode(episode, dataSource);
                                    } else {
                                        fetchSignedUrlAndPlay(episode, false, context, dataSource);
                                    }
                                } else {
                                    messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                                }
                            }
                        } else {
                            if (AppHelper.isNetworkConnected(context)) {
                                lastPosition = position;
                                String date = String.valueOf(episode.getDate());
                                if (date.length() >= 40 && !date.contains("zentalor-business-production")) {
                                    startEpisode(episode, dataSource);
                                } else {
                                    fetchSignedUrlAndPlay(episode, false, context, dataSource);
                                }
                            } else {
                                messageHelper.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        }
                    } else {
                        messageHelper.showToast("No Valid Audio File Detected..Try Again Later");
                    }
                }
            });

            holder.ctaImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PopupMenu menu = new PopupMenu(context, holder.ctaImage);

                    menu.getMenu().add(Menu.NONE, 1, 0, R.string.menuItemViewEpisode);
                    // Remove-from-queue is offered only in queue mode 1, and only when none of the
                    // other three list flags is 1.
                    if (AppState.queuePosition != 1 && AppState.bufferedSeconds != 1 && AppState.durationSeconds != 1) {
                        if (AppState.queueMode == 1) {
                            menu.getMenu().add(Menu.NONE, 5, 0, R.string.menuItemRemoveFromQueue);
                        }
                    }
                    // String.valueOf turns a null date into "null", which is four characters long.
                    // An episode without a date therefore never gets the add-to-board or
                    // add-to-queue items.
                    String date = String.valueOf(episode.getDate());
                    if (date.length() >= 40 && !date.contains("zentalor-business-production")) {
                        menu.getMenu().add(Menu.NONE, 6, 0, R.string.menuItemAddToBoard);
                        menu.getMenu().add(Menu.NONE, 7, 0, R.string.menuItemAddToQueue);
                    }
                    menu.show();
                    userPrefs = new UserSession(context);
                    HashMap<String, String> user;
                    user = userPrefs.getUserData();
                    final String apiKey = user.get("api_token");

                    final Intent intent = new Intent(context, Activity_EpisodeDetail.class);
                    final Intent intent2 = new Intent(context, ActivityAddToPlaylist.class);

                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case 1: {
                                    if (AppHelper.isNetworkConnected(context)) {
                                        // dataSource is dismissed before either detail screen
                                        // opens.
                                        dataSource.onDismiss();
                                        if (date.length() >= 40 && !date.contains("zentalor-business-production")) {
                                            intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                            intent.putExtra("episodeId", String.valueOf(episode.getPosition()));
                                            intent.putExtra("calledByComment", false);
                                            intent.putExtra("episodeImageLink", episode.getDescription());
                                            context.startActivity(intent);
                                        } else {
                                            // This screen takes episodeId as a number plus
                                            // is_premium true, while the regular detail screen
                                            // takes it as text.
                                            Intent intent3 = new Intent(context, Premium_EpisodeDetailsActivity.class);
                                            intent3.putExtra("episodeId", episode.getPosition());
                                            intent3.putExtra("is_premium", true);
                                            intent3.putExtra("episodeImageLink", episode.getDescription());
                                            context.startActivity(intent3);
                                        }
                                    } else {
                                        messageHelper.showToast(context.getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
                                }
                                case 2: {
                                    savePlaybackPosition();
                                    if (AppHelper.isNetworkConnected(context) ||
                                            downloadDatabase.getDownloadCountByEpisodeId(episode.getPosition()) > 0) {
                                        if (episode.getDate() != null) {
                                            new EpisodeActionTask(0, context, dataSource).execute(new PostDetails[]{episode});
                                        } else {
                                            messageHelper.showToast(context.getResources().getString(R.string.str_audio_file_error));
                                        }
                                    } else {
                                        messageHelper.showToast(context.getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
                                }
                                case 5: {
                                    if (AppState.queueMode == 1) {
                                        // The selected episode (position equal to scrollDelta)
                                        // cannot be removed; a toast is shown instead.
                                        if (!(AppState.scrollDelta == episode.getPosition())) {
                                            showQueueRemovalDialog(context.getResources().getString(R.string.removeEpisodeDialogTitleText1),
                                                    context.getResources().getString(R.string.removeEpisodeDialogDataText),
                                                    context.getResources().getString(R.string.dialogOkCancelOkButtonText),
                                                    context.getResources().getString(R.string.dialogOkCancelCancelButtonText),
                                                    episodes.get(position),
                                                    context, dataSource, position);
                                        } else {
                                            messageHelper.showToast("Can't Remove Playing Episode");
                                        }
                                    } else {
                                        if (AppHelper.isNetworkConnected(context)) {
                                            if (episode.getDate() != null) {
                                                ZentalorApi retroInterface = RetrofitProvider.buildRetrofit(context).a(ZentalorApi.class);
                                                messageHelper.queueEpisode("" + episode.getPosition(), loadingDialog, userPrefs, messageHelper, retroInterface);
                                            } else {
                                                messageHelper.showToast(context.getString(R.string.str_audio_file_error));
                                            }
                                        } else {
                                            messageHelper.showToast(context.getResources().getString(R.string.noInternetConnection));
                                        }
                                    }
                                    break;
                                }
                                case 6: {
                                    if (AppHelper.isNetworkConnected(context)) {
                                        if (episode.getDate() != null) {
                                            intent2.putExtra("episodeID", episode.getPosition());
                                            intent2.putExtra("caller", "fromEpisode");
                                            context.startActivity(intent2);
                                        } else {
                                            messageHelper.showToast(context.getString(R.string.str_audio_file_error));
                                        }
                                    } else {
                                        messageHelper.showToast(context.getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
                                }
                                case 3: {
                                    if (AppHelper.isNetworkConnected(context)) {
                                        if (episode.getDate() != null) {
                                            new EpisodeActionTask(3, context, dataSource).execute(new PostDetails[]{episode});
                                        } else {
                                            messageHelper.showToast(context.getString(R.string.str_audio_file_error));
                                        }
                                    } else {
                                        messageHelper.showToast(context.getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
                                }
                                case 4: {
                                    if (AppHelper.isNetworkConnected(context)) {
                                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                                        intent.putExtra("episodeId", String.valueOf(episode.getPosition()));
                                        intent.putExtra("calledByComment", true);
                                        context.startActivity(intent);
                                    } else {
                                        messageHelper.showToast(context.getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
                                }
                                case 7: {
                                    if (AppHelper.isNetworkConnected(context)) {
                                        if (episode.getDate() != null) {
                                            // Only episodes not yet in the download database are
                                            // handled. Directly playable ones are downloaded here,
                                            // and the rest are marked and queued through the
                                            // helper and the API service.
                                            if (downloadDatabase.getDownloadCountByEpisodeId(episode.getPosition()) <= 0) {
                                                if (date.length() >= 40 && !date.contains("zentalor-business-production")) {
                                                    if (episode.getDate() != null) {
                                                        new EpisodeDownloadTask(context).execute(new PostDetails[]{episode});
                                                    } else {
                                                        messageHelper.showToast(getString(R.string.str_audio_file_error));
                                                    }
                                                } else {
                                                    messageHelper.markAndQueueEpisode(accessToken, episode, apiService);
                                                }
                                            }
                                        } else {
                                            messageHelper.showToast(context.getString(R.string.str_audio_file_error));
                                        }
                                    } else {
                                        messageHelper.showToast(context.getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
                                }
                            }
                            return false;
                        }
                    });
                    menu.show();
                }
            });
        }
    }

    /**
     * Params are {imageUrl, fileName}. doInBackground keeps the file name in suffix and
     * onPostExecute uses it again, so a name of "ep1" is saved as "ep1_other.png".
     */
    class ImageDownloadTask extends AsyncTask {

        String suffix = "";
        Context context;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object object) {
            saveBitmap((Bitmap) object);
        }

        public ImageDownloadTask(Context context) {
            this.context = context;
        }

        private Bitmap downloadBitmap(String url, String filename) {
            Bitmap bitmap = null;
            try {
                // The size query is appended as is, so a URL ending in image.jpg is fetched as
                // image.jpg?w=200&h=200. This only forms a valid query when the URL has none of
                // its own.
                URL ul = new URL(url + "?w=200&h=200");
                InputStream in = ul.openStream();
                // On any exception, or when the stream cannot be decoded, the result is null, and
                // that null is still passed on to saveBitmap.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap loadBitmap(String... strings) {
            suffix = strings[1];
            return downloadBitmap(strings[0], suffix);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveBitmapToFile(context, bitmap, suffix + "_other.png");
        }
    }

    /**
     * Static so it can be created without an Activity_Main instance.
     */
    public static class NotificationDismissReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // cancelTasks runs only when the "not_key" extra, trimmed, equals "REMOVED". An intent
            // with no extras makes requireNonNull throw NullPointerException.
            if (Objects.requireNonNull(intent.getExtras())
                    .getString("not_key")
                    .trim()
                    .contentEquals("REMOVED")) {
                cancelTasks();
            }
        }
    }

    private class MediaBrowserConnection extends MediaBrowserHelper {
        private MediaBrowserConnection(Context context) {
            super(context, MusicService.class);
        }

        @Override
        protected void onMediaControllerReady(@NonNull MediaControllerCompat mediaController) {
            // The seek bar is attached to the controller before the controller is published in the
            // static field.
            seekBar.attach(mediaController, mediaListener);
            Activity_Main.mediaController = mediaController;
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId,
                                        @NonNull List<MediaBrowserCompat.MediaItem> children) {
            // The base class handles the load first. Each child is then passed to the controller
            // in the order received, and the final call runs once after all of them.
            super.onChildrenLoaded(parentId, children);
            final MediaControllerCompat mediaController = getMediaController();
            for (MediaBrowserCompat.MediaItem mediaItem : children) {
                mediaController.a(mediaItem.a());
            }
            mediaController.a().a();
        }
    }
}
