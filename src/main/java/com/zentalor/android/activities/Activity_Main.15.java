package com.zentalor.android.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.zentalor.android.AppState;
import com.zentalor.android.ItemActionListener;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.BoardNewFragment;
import com.zentalor.android.bottom_navigation.boards.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.bottom_navigation.notification_tab.Fragment_NotificationNetwork;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.callbacks.ItemTouchListener;
import com.zentalor.android.constant_apis.ConnectionReceiver;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.player_media_session.MediaBrowserHelper;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.player_media_session.PlayerListener;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Static fields below are shared by every instance and by the static receivers. They stay null or
 * at their defaults until assigned.
 */
public class Activity_Main extends AppCompatActivity implements ComponentCallbacks2, QueueFragment.FragmentInteractionListener,
        BoardNewFragment.OnFragmentInteractionListener, FollowBoardsFragment.FragmentInteractionListener, MyBoardsFragment.FragmentInteractionListener,
        Fragment_Network.FeedListener, Fragment_NotificationNetwork.FragmentInteractionListener,
        ConnectionReceiver.ConnectivityListener, PlayerBottomSheet.PlayerSheetListener, PlayerListener {


    public interface PositionListener {
        void onPositionChanged(int position);

        void onRangeChanged(int i, int range);
    }

    public interface BufferListener {
        void onPositionChanged(int position);

        void onRangeChanged(int i, int range);
    }

    public interface PlaybackListener {
        void onStart2();
        void onProgress(int i);

        void onStop2();
    }

    public interface ItemListener {
        void onReady();

        void onControlValue(int i);
    }

    public interface ControlListener {
        void onReady();

        void onControlValue(int i);
    }
    public static Activity activity;

    public static ImageButton playPauseButton;
    public static ImageButton nextButton;
    public static ImageButton previousButton;
    public static ImageButton previousButton2;
    public static ImageButton shuffleButton;
    public static ImageButton repeatButton;

    public static boolean isPlaying = false;

    public static long currentPosition = 0;
    public static String currentEpisodeId = "";

    long durationSeconds;

    public ImageView coverImage;

    private MediaMetadataRetriever metadataRetriever;

    private int lastErrorCode;

    ConnectionReceiver connectionReceiver = null;

    String loginType="Email";

    static boolean isActive=false;

    public static class NotificationDismissReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            // requireNonNull throws if the broadcast carries no extras.
            Bundle extras = Objects.requireNonNull(intent.getExtras());
            String Message = extras.getString("not_key");
            // Only "REMOVED", after trimming, cancels the tasks. Any other value is ignored.
            if (Message.trim().contentEquals("REMOVED")) {

                cancelTasks();

            }

        }
    }


    public static class HeadPhoneControlBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            final String action = intent.getAction();

            // The receiver acts only through the static buttons, so every event is ignored until
            // playPauseButton has been assigned.
            if (playPauseButton != null) {

                // Bluetooth connects, disconnects and adapter state changes only pause. The click
                // toggles, so it is guarded by isPlaying.
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action) ||
                        BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) ||
                        BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    if (isPlaying) {
                        playPauseButton.performClick();
                    }
                }

                if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                    // A state of 0 (unplugged) and a state of 1 (plugged) both pause. A missing
                    // extra gives -1 and is ignored.
                    switch (intent.getIntExtra("state", -1)) {
                        case 0:
                            if (isPlaying) {
                                playPauseButton.performClick();
                            }

                            break;
                        case 1:

                            if (isPlaying) {
                                playPauseButton.performClick();
                            }
                            break;
                        default:
                            break;
                    }
                }

                final KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (event == null) {
                    return;
                }
                final int action2 = event.getKeyCode();
                // Only the ACTION_UP event is handled, so one button press toggles once instead of
                // once for down and once for up. The hook key toggles whatever the current state
                // is.
                if ((action2 == KeyEvent.KEYCODE_HEADSETHOOK)
                        && event.toString().contains("ACTION_UP")) {
                    playPauseButton.performClick();
                }

                // PAUSE and PLAY both just toggle, so either key flips the current state.
                if ((action2 == KeyEvent.KEYCODE_MEDIA_PAUSE
                        || action2 == KeyEvent.KEYCODE_MEDIA_PLAY)
                        && (event.toString().contains("ACTION_UP"))) {
                    playPauseButton.performClick();
                }

                if ((action2 == KeyEvent.KEYCODE_MEDIA_PREVIOUS)
                        && event.toString().contains("ACTION_UP")) {
                    previousButton.performClick();
                }
                if ((action2 == KeyEvent.KEYCODE_MEDIA_NEXT)
                        && event.toString().contains("ACTION_UP")) {
                    nextButton.performClick();
                    // isActive is cleared only on the next key.
                    isActive = false;
                }

            }

        }

    }

    class ImageDownloadTask extends AsyncTask {
        Context context;
        String suffix="";

        public ImageDownloadTask(Context context) {
            this.context = context;
        }

        /**
         * Every failure is caught and yields null, and onPostExecute passes that null on to
         * saveBitmapToFile.
         */
        private Bitmap downloadBitmap(String url, String suffix) {
            Bitmap image = null;
            try {
                // The size query is appended as is, so url must not already carry a query string.
                InputStream in = new URL(url + "?w=200&h=200").openStream();
                image = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return image;
        }

        @Override
        protected Object doInBackground(Object[] urls) {
            return loadBitmap((String[]) urls);
        }

        /**
         * params[0] is the image URL and params[1] the file-name suffix. At least two elements are
         * required.
         */
        protected Bitmap loadBitmap(String... params) {
            // suffix is set on the background thread and read later in onPostExecute for the file
            // name.
            suffix = params[1];
            return downloadBitmap(params[0], suffix);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap) result);
        }

        protected void saveBitmap(Bitmap paramBitmap) {

            // The file is named suffix + "_other.png", so a suffix "42" gives "42_other.png".
            Activity_Main.this.saveBitmapToFile(context, paramBitmap, suffix + "_other.png");

        }
    }

    private TextView durationLabel;
    public ImageButton miniPlayButton;

    private static boolean isActive2 = false;

    private String apiToken;
    final int maxItems;

    public class EpisodeAdapter extends RecyclerView.Adapter implements ItemTouchListener {

        ItemActionListener dataSource;

        String episodeTitle;

        public EpisodeAdapter.EpisodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = null;

            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.episode_cardview, viewGroup, false);


            return new EpisodeViewHolder(v);
        }

        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int index) {


        }

        public int getItemCount() {
            return 0;
        }

        public class EpisodeViewHolder extends RecyclerView.ViewHolder {
            final TextView durationText;
            final TextView showName;
            final TextView episodeName;

            final ImageView explicitIcon;
            final ImageView ctaImage;
            final ImageView mainContainer;

            final CardView logoCard;
            final CardView episodeCard;
            final View selectedView;

            EpisodeViewHolder(View view) {
                super(view);
                mainContainer = view.findViewById(R.id.linear_mainContainer);
                episodeName = view.findViewById(R.id.txt_episodeName);
                showName = view.findViewById(R.id.txt_showName);
                durationText = view.findViewById(R.id.txt_episode_duration);
                ctaImage = view.findViewById(R.id.imgB_ctaEpisode);
                selectedView = view.findViewById(R.id.view_selected);
                episodeCard = view.findViewById(R.id.cardV_episode);
                logoCard = view.findViewById(R.id.imgV_showLogo);
                explicitIcon = view.findViewById(R.id.imgV_explicitOrNot);

            }
        }

    }

    class DurationLoadTask extends AsyncTask {
        @SuppressLint("WrongThread")
        protected String extractDuration(String... aurl) {
            long minutes;
            long totalSeconds;
            try {
                Activity_Main.this.metadataRetriever = new MediaMetadataRetriever();
                Map<String, String> headers = new HashMap();
                Activity_Main.this.metadataRetriever.setDataSource(aurl[0], headers);
                // METADATA_KEY_DURATION is in milliseconds, so durationSeconds holds milliseconds
                // until the division below.
                Activity_Main.this.durationSeconds = Long.parseLong(Activity_Main.this.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                // Runs before the division, so showElapsedTime receives milliseconds.
                Activity_Main.this.showElapsedTime(durationSeconds);

                // Stores the duration in milliseconds, narrowed to int.
                Activity_Main.this.lastErrorCode = (int) Activity_Main.this.durationSeconds;


                Log.d("Receiver ", "Total Duration5 :" + Activity_Main.this.lastErrorCode);

                // currentPosition receives the duration in milliseconds, not a playback position.
                currentPosition = Activity_Main.this.durationSeconds;
                Activity_Main.this.durationSeconds /= 1000;
                // For 754000 ms the duration is 754 s, which gives 12 minutes and 754 - 720 = 34
                // seconds, shown as "12:34". Seconds are not zero-padded, so 65 s shows as "1:5".
                minutes = Activity_Main.this.durationSeconds / 60;
                totalSeconds = Activity_Main.this.durationSeconds;
            } catch (Exception ex) {
                ex.printStackTrace();
                // When setDataSource or parsing fails, durationSeconds keeps its earlier value,
                // and that value is still sent by showDuration in onPostExecute.
                return null;
            }

            long seconds = totalSeconds - 60 * minutes;
            try {
                Activity_Main.this.metadataRetriever.release();

                // The label is updated from here; the task's result stays null.
                showDuration(minutes + ":" + seconds);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        @SuppressLint("WrongThread")
        protected Object doInBackground(Object[] urls) {

            return extractDuration((String[]) urls);
        }

        @Override
        protected void onPostExecute(Object result) {

            // extractDuration always returns null, so this call sets an empty label and sends the
            // board request again.
            showDuration((String) result);

        }

        protected void showDuration(String paramBitmap) {
            super.onPostExecute(paramBitmap);

            Activity_Main.this.durationLabel.setText(paramBitmap);

            // After a successful extraction, durationSeconds is in seconds here.
            Activity_Main.this.sendBoardRequest(Activity_Main.this.apiToken, String.valueOf(AppState.scrollDelta), String.valueOf(Activity_Main.this.durationSeconds));

        }
    }

    public interface ActionListener {
        void onReady();
    }

    public interface ReadyCallback {
        void onReady();
    }

    public interface CancelableAction {
        boolean canCancel();

        void onClose();
    }
    /**
     * Connects to {@link MusicService} and hands its media controller to the seek bar.
     */
    private class MediaBrowserConnection extends MediaBrowserHelper {
        private MediaBrowserConnection(Context context) {
            super(context, MusicService.class);
        }

        @Override
        protected void onMediaControllerReady(@NonNull MediaControllerCompat mediaController) {

            Activity_Main.this.seekBar.setMediaController(mediaController, Activity_Main.mediaListener);
            Activity_Main.mediaController = mediaController;
        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId,
                                        @NonNull List<MediaBrowserCompat.MediaItem> children) {
            // The base class handles the children first. The controller comes from the helper
            // rather than the static field.
            super.onChildrenLoaded(parentId, children);

            final MediaControllerCompat mediaController = getMediaController();

            // Each child is passed to the controller before the single call after the loop.
            for (final MediaBrowserCompat.MediaItem mediaItem : children) {
                mediaController.a(mediaItem.a());
            }

            mediaController.a().a();
        }
    }




}
