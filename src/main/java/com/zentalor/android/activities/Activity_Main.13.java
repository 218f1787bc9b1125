package com.zentalor.android.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastContext;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.ItemActionListener;
import com.zentalor.android.R;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.boards.BoardNewFragment;
import com.zentalor.android.bottom_navigation.boards.FollowBoardsFragment;
import com.zentalor.android.bottom_navigation.boards.MyBoardsFragment;
import com.zentalor.android.bottom_navigation.my_feed.Fragment_Network;
import com.zentalor.android.bottom_navigation.notification_tab.Fragment_NotificationNetwork;
import com.zentalor.android.bottom_navigation.queue.QueueFragment;
import com.zentalor.android.callbacks.ItemTouchListener;
import com.zentalor.android.constant_apis.ApiManager;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.ConnectionReceiver;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.player.PlayerBottomSheet;
import com.zentalor.android.player_media_session.MediaBrowserHelper;
import com.zentalor.android.player_media_session.MusicService;
import com.zentalor.android.player_media_session.PlayerListener;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class Activity_Main extends AppCompatActivity implements
        ComponentCallbacks2,
        QueueFragment.FragmentInteractionListener,
        BoardNewFragment.OnFragmentInteractionListener,
        FollowBoardsFragment.FragmentInteractionListener,
        MyBoardsFragment.FragmentInteractionListener,
        Fragment_Network.FeedListener,
        Fragment_NotificationNetwork.FragmentInteractionListener,
        ConnectionReceiver.ConnectivityListener,
        PlayerBottomSheet.PlayerSheetListener,
        PlayerListener{


    public static CastContext castContext;
    private static DatabaseHelper downloadDatabase;
    private static EpisodeSession playbackPrefs;
    public static Activity activity;
    public static ImageButton playPauseButton,nextButton,previousButton2,shuffleButton,repeatButton;

    private static boolean isActive2 = false;
    private static long lastTimestamp = 0;
    public static String selectedText = "";
    static boolean isAutoPlay = false;
    static Boolean isActive = false;

    Boolean isAutoMessageRunning;
    private ItemActionListener appPreferences;
    private ApiManager apiManager;
    private CustomProgressDialog loadingDialog;
    private FontHelper presenter;
    private UserSession userPrefs;
    private AppHelper messageHelper;
    public ImageButton miniPlayButton;
    public ImageView coverImage;
    public BottomNavigationViewEx bottomNavigation;
    int lastPosition;
    ConnectionReceiver connectionReceiver = null;
    String loginMethod = "Email";
    final String screenTag;
    private String pendingTitle,pendingLabel;
    Boolean isWaiting;

    private class MediaBrowserConnection extends MediaBrowserHelper {

        private MediaBrowserConnection(Context context)
        {
            super(context, MusicService.class);

        }

        /**
         * The controller is published to a static field so code outside this helper can reach it
         * once the session connects.
         */
        @Override
        protected void onMediaControllerReady(@NonNull MediaControllerCompat mediaController) {

            seekBar.setMediaController(mediaController,mediaListener);

            Activity_Main.mediaController = mediaController;

        }

        @Override
        protected void onChildrenLoaded(@NonNull String parentId,
                                        @NonNull List<MediaBrowserCompat.MediaItem> children) {

            super.onChildrenLoaded(parentId, children);

            final MediaControllerCompat mediaController = getMediaController();

            // Hand every loaded item to the controller, then start it.
            for (final MediaBrowserCompat.MediaItem mediaItem : children) {

                mediaController.a(mediaItem.a());

            }

            mediaController.a().a();

        }
    }

    public static class NotificationDismissReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Extras must be present: requireNonNull throws otherwise, and a missing "not_key"
            // throws on trim(). The match against "REMOVED" is exact and case-sensitive after
            // trimming surrounding spaces.
            if(Objects.requireNonNull(intent.getExtras()).getString("not_key").trim().contentEquals("REMOVED")) {
                cancelTasks();
            }

        }
    }

    public interface ItemMoveListener {
        void onItem(int position);

        void onItemMoved(int fromPosition, int toPosition);
    }

    public interface PositionListener {
        void onPosition(int position);

        void onPositionRange(int startPosition, int endPosition);
    }

    public interface StateListener {
        void onStarted();

        void onChanged(int value);

        void onFinished();
    }

    public interface RefreshListener {
        void onRefresh();

        void onItemRefresh(int position);
    }

    public interface SelectionListener {
        void onCleared();

        void onSelected(int position);
    }

    public interface UpdateListener {
        void onUpdate();
    }

    public interface BackPressListener {
        boolean onBackPressed();

        void onBackHandled();
    }

    /**
     * Checks that the episode's media address answers, following redirects by hand. Then it either
     * queues the download or shows a toast. getDate() is what holds the address here.
     */
    public class EpisodeDownloadTask extends AsyncTask<PostDetails, Void, PostDetails> {
        HttpURLConnection connection;
        int result = 0;
        Context context;
        @Override
        protected PostDetails doInBackground(PostDetails... episode) {
            return checkDownloadUrl(episode);
        }

        @Override
        protected void onPostExecute(PostDetails episode) {
            showDownloadResult(episode);
        }

        /**
         * The dialog is shown on the calling thread while the task is being built, before execute.
         * loadingDialog must already hold a dialog at that point, because this task never creates
         * one.
         */
        EpisodeDownloadTask(Context context) {
            loadingDialog.show();
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the outer messageHelper that showDownloadResult later uses. context must be
            // an Activity, or this cast throws ClassCastException.
            messageHelper = new AppHelper((Activity) context);
        }

        protected PostDetails checkDownloadUrl(PostDetails... episode) {
            try {
                if(!episode[0].getDate().contains("https"))
                {
                    episode[0].setDate(episode[0].getDate().replace("http","http"));

                }
                URL url = new URL(episode[0].getDate());

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // This flag is static and process-wide, not per connection. HttpURLConnection
                // copies it into each connection object when that object is created, so it governs
                // the redirect hops opened below and every later connection in the app.
                HttpURLConnection.setFollowRedirects(false);
                connection.setDoInput(true);
                connection.connect();
                // Follow up to three redirects by hand.
                if((connection.getResponseCode() == 302)||(connection.getResponseCode() == 301)||(connection.getResponseCode() == 307)
                        ||(connection.getResponseCode() == 303))
                {
                    // A missing Location header makes this null, and a relative one has no
                    // protocol. Either way new URL throws MalformedURLException, an IOException,
                    // so the catch below sets result to 0.
                    String newURl=connection.getHeaderField("Location");
                    url=new URL(newURl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();
                    if(((connection.getResponseCode() == 302)||(connection.getResponseCode() == 301)||(connection.getResponseCode() == 307)
                            ||(connection.getResponseCode() == 303)))
                    {
                         newURl=connection.getHeaderField("Location");
                        url=new URL(newURl);

                         connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        connection.connect();
                        if(((connection.getResponseCode() == 302)||(connection.getResponseCode()== 301)||(connection.getResponseCode() == 307)
                                ||(connection.getResponseCode() == 303)))
                        {
                             newURl=connection.getHeaderField("Location");
                            url=new URL(newURl);

                             connection = (HttpURLConnection) url.openConnection();
                            connection.setRequestMethod("GET");
                            connection.connect();

                        }

                    }

                }

                // Result codes are 1 for a 200 reached within three redirect hops, -1 for 404, and
                // 0 for anything else, including a fourth redirect status or an IO failure.
                // showDownloadResult reads only this field, never the returned episode.
                if (connection.getResponseCode() == 200) {
                    result = 1;
                    return episode[0];
                } else if (connection.getResponseCode() == 404) {
                    result = -1;
                } else {
                    result = 0;
                }
                // The episode is returned on every path, whether or not the check passed. The
                // outcome travels only through result.
                return episode[0];
            } catch (IOException e) {
                result = 0;
            }
            return episode[0];
        }
        /**
         * Runs on the main thread after doInBackground. Only result 1 queues the download. The
         * dialog is dismissed in all three branches, so every path that shows it also closes it.
         */
        protected void showDownloadResult(PostDetails episode) {
            if (result == 1) {

                messageHelper.showToast(context.getResources().getString(R.string.episode_will_be_downloaded));
                messageHelper.addToDownloadQueue(episode);

            } else if (result == -1) {
                messageHelper.showToast(context.getString(R.string.str_episode_download_error_notFound));
            } else
                messageHelper.showToast(context.getString(R.string.str_episode_download_error));
            loadingDialog.dismiss();

        }
    }
    /**Check episodes URL status from server */
    public class EpisodeUrlCheckTask extends AsyncTask<PostDetails, Void, PostDetails> {
        int result = 0, action;
        Context context;
        HttpURLConnection connection;
        AppHelper notifier;
        @Override
        protected PostDetails doInBackground(PostDetails... episode) {
            return checkUrlValid(episode);
        }


        /**
         * Action codes are fixed. 0 stores the episode as the playback item. 1 sends an "add"
         * request. 2 opens ActivityAddToPlaylist. 3 calls postEpisodeAction.
         */
        EpisodeUrlCheckTask(int action, Context context) {
            this.action = action;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run replaces the shared loadingDialog field. The dialog shown here is the one
            // handleUrlResult dismisses, so a dialog left in the field by an earlier task is no
            // longer reachable from here.
            loadingDialog = new CustomProgressDialog(context);
            loadingDialog.show();
            notifier = new AppHelper((Activity) context);
        }

        protected PostDetails checkUrlValid(PostDetails... episode) {
            try {
                Log.d("checkURLValid URL:   ", episode[0].getDate());
                URL url = new URL(episode[0].getDate());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                HttpURLConnection.setFollowRedirects(false);
                connection.setDoInput(true);

                connection.connect();
                // Only a 404 or an IOException marks the address as bad. Any other status counts
                // as valid, including 5xx or an unfollowed redirect.
                if (connection.getResponseCode() == 404) {

                    result = -1;
                } else {

                    result = 1;
                }
            } catch (IOException e) {

                result = -1;
            }

            return episode[0];
        }

         protected void handleUrlResult(PostDetails episode) {
            if (result == 1) {
                // The dialog is closed before dispatching. Actions 1 and 3 show it again for their
                // own requests, while actions 0 and 2 leave it closed.
                loadingDialog.dismiss();
                if (action == 0) {
                    savePlaybackPosition();

                    // Created lazily here. EpisodeActionTask has no such guard and needs
                    // playbackPrefs already set.
                    if(playbackPrefs==null)
                        playbackPrefs=new EpisodeSession(Activity_Main.this);
                    AppState.visibleItemCount =0;

                    // The stored episode is touched only when at least one source flag equals 1.
                    // Otherwise action 0 only saves the position and resets visibleItemCount.
                    if(AppState.sourceFeed==1||AppState.sourceSearch==1||AppState.sourcePlaylist==1||AppState.sourceLibrary==1)
                    {
                        AppState.currentPosition=lastPosition;

                        String episode_id = (String) playbackPrefs.getEpisode().get("episode_id");

                        if(episode_id!=null)
                        {
                            // The stored id is compared as a string against getPosition(). A match
                            // leaves prefs untouched with pageSize 0. A mismatch clears prefs,
                            // stores this episode and sets pageSize 1.
                            if(episode_id.equals(String.valueOf(episode.getPosition()))) {
                                AppState.selectedEpisodeIndex = episode.getPosition();
                                AppState.pageSize = 0;
                            }
                            else {
                                playbackPrefs.clear();
                                String pstName=episode.getName();
                                String id=String.valueOf(episode.getPosition());
                                String  description=episode.getDescription();
                                String url=episode.getSlug();
                                String img=String.valueOf(episode.getIndex());

                                String duration=String.valueOf(episode.getDate());

                                String showName=String.valueOf(episode.getTitle());
                                String rss;
                                // rss is "1" whenever getUrl() is non-empty. A null getUrl()
                                // throws here.
                                if(episode.getUrl().equals("")) {
                                    rss = "0";
                                }else {
                                    rss = "1";
                                }


                                String episodepagename=episode.getSummary();

                                // Order sets priority when several flags are set: feed 1, search
                                // 2, playlist 3, library 4. The enclosing check guarantees one of
                                // them matches, so 0 is never saved.
                                int episodeSource=0;
                                if(AppState.sourceFeed==1)
                                    episodeSource=1;
                                else if(AppState.sourceSearch==1)
                                    episodeSource=2;
                                else if(AppState.sourcePlaylist==1)
                                    episodeSource=3;
                                else if(AppState.sourceLibrary==1)
                                    episodeSource=4;


                                String episodeDuration="0";
                                String currentPosition="0";
                                String episodeStatus="0";



                                // A newly stored episode always starts with position, status and
                                // the duration slot at "0". The getDate() value is passed in two
                                // slots.
                                playbackPrefs.saveEpisodeWithoutShareLink(pstName,id,description,url,img,duration,showName,rss,String.valueOf(episodeSource),episodeDuration,currentPosition,episodeStatus,"0",episodepagename,duration);

                                AppState.pageSize = 1;
                            }
                            AppState.scrollDelta = episode.getPosition();
                        } else {
                            // No stored episode, so nothing is cleared before saving. Only this
                            // branch notifies the context, which must implement ItemActionListener
                            // or the cast throws.
                            AppState.pageSize = 1;
                            AppState.selectedEpisodeIndex = episode.getPosition();
                            String pstName=episode.getName();
                            String id=String.valueOf(episode.getPosition());
                            String  description=episode.getDescription();
                            String url=episode.getSlug();
                            String img=String.valueOf(episode.getIndex());

                            String duration=String.valueOf(episode.getDate());

                            String showName=String.valueOf(episode.getTitle());
                            String rss;
                            if(episode.getUrl().equals("")) {
                                rss = "0";
                            }else {
                                rss = "1";
                            }


                            String episodepagename=episode.getSummary();

                            int episodeSource=0;
                            if(AppState.sourceFeed==1)
                                episodeSource=1;
                            else if(AppState.sourceSearch==1)
                                episodeSource=2;
                            else if(AppState.sourcePlaylist==1)
                                episodeSource=3;
                            else if(AppState.sourceLibrary==1)
                                episodeSource=4;


                            String episodeDuration="0";
                            String currentPosition="0";
                            String episodeStatus="0";



                            playbackPrefs.saveEpisodeWithoutShareLink(pstName,id,description,url,img,duration,showName,rss,String.valueOf(episodeSource),episodeDuration,currentPosition,episodeStatus,"0",episodepagename,duration);

                            AppState.scrollDelta = episode.getPosition();
                            ((ItemActionListener) context).onItemBound(episode,3);
                        }
                    }


                } else if (action == 1) {

                    if (downloadDatabase.getDownloadsByEpisodeId(episode.getPosition()).size() != 0) {
                        loadingDialog.show();
                        String userAuthToken = (String) userPrefs.getUserData().get("api_token");
                        String method = "add";
                        sendEpisodeAction(userAuthToken, method, episode.getPosition(), context);
                    } else {
                        loadingDialog.show();
                        String userAuthToken = (String) userPrefs.getUserData().get("api_token");
                        String method = "add";
                        sendEpisodeAction(userAuthToken, method, episode.getPosition(), context);
                    }
                } else if (action == 2) {
                    // Kept on the activity so the playlist flow can refer back to this episode
                    // after the new screen returns.
                    pendingTitle = String.valueOf(episode.getPosition());
                    pendingLabel = episode.getName();
                    Intent addToPlaylist = new Intent(Activity_Main.this, ActivityAddToPlaylist.class);
                    addToPlaylist.putExtra("episodeID", episode.getPosition());
                    addToPlaylist.putExtra("caller", "fromEpisode");
                    startActivity(addToPlaylist);
                } else if (action == 3) {
                    String userAuthToken = (String) userPrefs.getUserData().get("api_token");
                    loadingDialog.show();
                    postEpisodeAction(userAuthToken, episode.getPosition(), Activity_Main.this);
                }
            } else if (result == -1) {
                loadingDialog.dismiss();

            }
        }
         @Override
        protected void onPostExecute(PostDetails episode) {
            handleUrlResult(episode);
        }
    }
    public class EpisodeActionTask extends AsyncTask<PostDetails, Void, PostDetails> {
        int result = 0, action;
        Context context;
        HttpURLConnection connection;
        AppHelper notifier;
        ItemActionListener handler;
        @Override
        protected PostDetails doInBackground(PostDetails... episode) {
            return checkUrlValid(episode);
        }


        /**
         * Same check and dispatch as EpisodeUrlCheckTask, but results go to the given handler. In
         * action 0 the handler gets 3 when a stored episode existed and 4 when none did. Action 2
         * only records the pending fields and opens no screen.
         */
        EpisodeActionTask(int action, Context context, ItemActionListener handler) {
            this.action = action;
            this.context = context;
            this.handler=handler;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new CustomProgressDialog(context);
            loadingDialog.show();
            notifier = new AppHelper((Activity) context);
        }

        protected PostDetails checkUrlValid(PostDetails... episode) {
            try {
                Log.d("checkURLValid URL:   ", episode[0].getDate());
                URL url = new URL(episode[0].getDate());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                HttpURLConnection.setFollowRedirects(false);
                connection.setDoInput(true);

                connection.connect();
                if (connection.getResponseCode() == 404) {

                    result = -1;
                } else {

                    result = 1;
                }
            } catch (IOException e) {

                result = -1;
            }

            return episode[0];
        }

        protected void handleUrlResult(PostDetails episode) {
            if (result == 1) {
                loadingDialog.dismiss();
                if (action == 0) {
                    // playbackPrefs is read below without a null check. It must have been created
                    // before this task runs.
                    savePlaybackPosition();


                    AppState.visibleItemCount =0;

                    if(AppState.sourceFeed==1||AppState.sourceSearch==1||AppState.sourcePlaylist==1||AppState.sourceLibrary==1)
                    {
                        AppState.currentPosition=lastPosition;

                        String episode_id = (String) playbackPrefs.getEpisode().get("episode_id");

                        if(episode_id!=null)
                        {
                            if(episode_id.equals(String.valueOf(episode.getPosition()))) {
                                AppState.selectedEpisodeIndex = episode.getPosition();
                                AppState.pageSize = 0;
                            }
                            else {
                                playbackPrefs.clear();
                                String pstName=episode.getName();
                                String id=String.valueOf(episode.getPosition());
                                String  description=episode.getDescription();
                                String url=episode.getSlug();
                                String img=String.valueOf(episode.getIndex());

                                String duration=String.valueOf(episode.getDate());

                                String showName=String.valueOf(episode.getTitle());
                                String rss;
                                if(episode.getUrl().equals("")) {
                                    rss = "0";
                                }else {
                                    rss = "1";
                                }


                                String episodepagename=episode.getSummary();

                                int episodeSource=0;
                                if(AppState.sourceFeed==1)
                                    episodeSource=1;
                                else if(AppState.sourceSearch==1)
                                    episodeSource=2;
                                else if(AppState.sourcePlaylist==1)
                                    episodeSource=3;
                                else if(AppState.sourceLibrary==1)
                                    episodeSource=4;


                                String episodeDuration="0";
                                String currentPosition="0";
                                String episodeStatus="0";



                                playbackPrefs.saveEpisodeWithoutShareLink(pstName,id,description,url,img,duration,showName,rss,String.valueOf(episodeSource),episodeDuration,currentPosition,episodeStatus,"0",episodepagename,duration);
                                AppState.pageSize = 1;
                            }
                            AppState.scrollDelta = episode.getPosition();
                            // Unlike EpisodeUrlCheckTask, the handler is notified even when the
                            // stored episode already matched.
                            handler.onItemBound(episode,3);
                        } else {
                            AppState.pageSize = 1;
                            AppState.selectedEpisodeIndex = episode.getPosition();
                            String pstName=episode.getName();
                            String id=String.valueOf(episode.getPosition());
                            String  description=episode.getDescription();
                            String url=episode.getSlug();
                            String img=String.valueOf(episode.getIndex());

                            String duration=String.valueOf(episode.getDate());

                            String showName=String.valueOf(episode.getTitle());
                            String rss;
                            if(episode.getUrl().equals("")) {
                                rss = "0";
                            }else {
                                rss = "1";
                            }


                            String episodepagename=episode.getSummary();

                            int episodeSource=0;
                            if(AppState.sourceFeed==1)
                                episodeSource=1;
                            else if(AppState.sourceSearch==1)
                                episodeSource=2;
                            else if(AppState.sourcePlaylist==1)
                                episodeSource=3;
                            else if(AppState.sourceLibrary==1)
                                episodeSource=4;


                            String episodeDuration="0";
                            String currentPosition="0";
                            String episodeStatus="0";



                            playbackPrefs.saveEpisodeWithoutShareLink(pstName,id,description,url,img,duration,showName,rss,String.valueOf(episodeSource),episodeDuration,currentPosition,episodeStatus,"0",episodepagename,duration);

                            AppState.scrollDelta = episode.getPosition();
                            handler.onItemBound(episode,4);
                        }
                    }


                } else if (action == 1) {

                    if (downloadDatabase.getDownloadsByEpisodeId(episode.getPosition()).size() != 0) {
                        loadingDialog.show();
                        String userAuthToken = (String) userPrefs.getUserData().get("api_token");
                        String method = "add";
                        sendEpisodeAction(userAuthToken, method, episode.getPosition(), context);
                    } else {
                        loadingDialog.show();
                        String userAuthToken = (String) userPrefs.getUserData().get("api_token");
                        String method = "add";
                        sendEpisodeAction(userAuthToken, method, episode.getPosition(), context);
                    }
                } else if (action == 2) {
                    pendingTitle = String.valueOf(episode.getPosition());
                    pendingLabel = episode.getName();

                } else if (action == 3) {
                    String userAuthToken = (String) userPrefs.getUserData().get("api_token");
                    loadingDialog.show();
                    postEpisodeAction(userAuthToken, episode.getPosition(), context);
                }
            } else if (result == -1) {
                loadingDialog.dismiss();

            }
        }
        @Override
        protected void onPostExecute(PostDetails episode) {
            handleUrlResult(episode);
        }
    }
    class ImageDownloadTask extends AsyncTask < String, Void, Bitmap > {
        String suffix="";
        Context context;
        public ImageDownloadTask (Context context){
            this.context = context;
        }

        private  Bitmap downloadBitmap(String url,String suffix) {
            Bitmap bm = null;
            try {
                // Always appends a fresh query string. The url must not already carry one; for
                // example "x.png" becomes "x.png?w=200&h=200".
                url=url+"?w="+200+"&h="+200;
                URL aURL = new URL(url);

                InputStream is = aURL.openStream();

                // decodeStream returns null for data it cannot decode, and any exception above is
                // swallowed. onPostExecute can therefore receive a null bitmap.
                bm = BitmapFactory.decodeStream(is);
                is.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        @Override
        protected Bitmap doInBackground(String... arg0) {
            // Arguments are positional: [0] is the image url and [1] the file-name suffix. Fewer
            // than two throws ArrayIndexOutOfBoundsException.
            suffix=arg0[1];
            return downloadBitmap(arg0[0],suffix);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // With suffix "42" the file is named "42_other.png".
            Activity_Main.this.saveBitmapToFile(context, result, suffix+"_other.png");

        }

    }
    public class EpisodeAdapter extends RecyclerView.Adapter implements ItemTouchListener {

        private final Context context;
        private final List<PostDetails> episodes;
        ItemActionListener dataSource;
        int dragStartPosition;

        /**
         * This constructor also installs dataSource as the activity's appPreferences, replacing
         * any earlier one.
         */
        public EpisodeAdapter(Context context, List<PostDetails> episodes,ItemActionListener dataSource,String episodeTitle) {
            this.context = context;
            this.episodes = episodes;
            this.dataSource = dataSource;
            this.episodeTitle=episodeTitle;
            Activity_Main.this.appPreferences=dataSource;
        }
        public EpisodeAdapter(Context context, List<PostDetails> episodes) {
            this.context = context;
            this.episodes = episodes;
            this.dataSource = dataSource;

        }
        /**
         * episodes is the very list the caller passed in, so the caller's list is emptied and
         * refilled too. Passing that same list here empties it before addAll, which leaves the
         * adapter empty.
         */
        public void replaceEpisodes(List<PostDetails> episodes) {
            this.episodes.clear();
            this.episodes.addAll(episodes);
            notifyDataSetChanged();
        }
        @NonNull
        public EpisodeViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.layout_dialog_playerlist, parent, false);
            // Every inflated row replaces the activity's loadingDialog, presenter and
            // messageHelper with fresh instances bound to this adapter's context.
            loadingDialog = new CustomProgressDialog(context);

            presenter= new FontHelper((Activity) context);
            messageHelper= new AppHelper((Activity) context);
            return new EpisodeViewHolder(itemView);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindEpisodeView((EpisodeViewHolder) holder, position);
        }
        String episodeTitle;
        String orderedIds;
        /**
         * Drops the last character unconditionally. Null or empty input returns null rather than
         * an empty string.
         */
        public String trimTrailingComma(String text) {
            if (text == null || text.length() == 0) {
                return null;
            }
            return text.substring(0, text.length() - 1);
        }
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {

            // Rows are reordered only for the feed source. The method still returns true
            // otherwise, so the drag is reported as accepted while the list stays unchanged.
            if(AppState.sourceFeed==1) {

                if (fromPosition < toPosition) {
                    orderedIds = "";
                    dragStartPosition = fromPosition;
                    // Adjacent swaps carry the dragged item forward one slot at a time. Moving 1
                    // to 3 in [a,b,c,d] gives [a,c,d,b].
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(episodes, i, i + 1);
                    }
                    // Rebuilds the full order as comma-separated getPosition() values, e.g.
                    // "7,3,9". Each value after the first is preceded by a comma.
                    for(int i = 0; i < episodes.size(); i++) {
                        if (!(orderedIds.equals("")))
                            orderedIds = orderedIds + "," + episodes.get(i).getPosition();
                        else
                            orderedIds = "" + episodes.get(i).getPosition();
                    }
                    // charAt needs a non-empty string. An empty episodes list would throw
                    // StringIndexOutOfBoundsException here.
                    String value=""+ orderedIds.charAt(orderedIds.length() - 1);
                    if (value.equals(",")) {
                        orderedIds = trimTrailingComma(orderedIds);
                    }
                    // One notifyItemMoved with the original endpoints matches the net effect of
                    // the swaps, so RecyclerView animates a single move.
                    notifyItemMoved(fromPosition, toPosition);
                } else {
                    orderedIds = "";
                    dragStartPosition = fromPosition;
                    // Mirror of the forward case. Moving 3 to 1 in [a,b,c,d] gives [a,d,b,c].
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(episodes, i, i - 1);
                    }
                    for(int i = 0; i < episodes.size(); i++) {
                        if (!(orderedIds.equals("")))
                            orderedIds = orderedIds + "," + episodes.get(i).getPosition();
                        else
                            orderedIds = "" + episodes.get(i).getPosition();
                    }
                    String value=""+ orderedIds.charAt(orderedIds.length() - 1);
                    if (value.equals(",")) {
                        orderedIds = trimTrailingComma(orderedIds);
                    }
                    notifyItemMoved(fromPosition, toPosition);
                }
            }
            return true;
        }
    }
}
