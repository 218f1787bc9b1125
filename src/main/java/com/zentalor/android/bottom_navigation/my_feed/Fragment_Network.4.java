package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.zentalor.android.FontHelper;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.chat.helper.ChatFlags;
import com.zentalor.android.chat.helper.ChatUtils;
import com.zentalor.android.chat.helper.SendBirdConnector;
import com.zentalor.android.chat.helper.SendBirdPrefs;
import com.zentalor.android.chat.view.ChatActivity;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.models.Orientation;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.sendbird.syncmanager.handler.CompletionHandler;

@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        CastPlayer.SessionAvailabilityListener, CartActionListener, CartObserver, ShareActionListener {

    public List<Collection2> feedItems2 ;
    private UserSession userSession;

    ProgressBar progressBar;
    CardView cardView;
    ImageButton imageButton;
    RecyclerView.LayoutManager layoutManager;
    String typeName;
    EpisodeAdapter feedAdapter3;

    public String emptyState = "empty";
    Boolean isLoading;
    String pageUrl;
    String lastItemId;
    Boolean hasMore;
    private TextView emptyText;

    /* for chat */
    private AppHelper appUtils;
    private CustomProgressDialog loadingDialog;
    private static ZentalorApi apiService;
    private Activity_Main mainActivity;

    private FontHelper fontHelper;

    Context context;

    /**
     * Records the SendBird login locally only when the response takes the first branch: the
     * session is flagged and userID stored. The request itself carries the session tokens and two
     * fixed strings, not userID.
     */
    private void updateSendbirdUser(final String userID) {
        HashMap<String, String> user = userSession.getUserData();
        String access_token = user.get("access_token");
        String api_token = user.get("api_token");

        Call<Object> call = apiService.updateSendbirdId(access_token, api_token, "en", "update");
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                if (response.isSuccessful()) {
                    Log.d("Sendbird update s", response.toString());
                    userSession.setLoggedInToSendBird(true);
                    userSession.setSendbirdId(userID);
                } else {
                    Log.d("Sendbird update f", response.toString());
                }

                // Both response branches reach here, so the loading dialog is closed whether or
                // not the update was accepted.
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                loadingDialog.dismiss();
                // Prefixing "" turns a null message into the text "null" instead of passing null
                // to the toast.
                appUtils.showToast("" + t.getMessage());
            }
        });
    }

    /**
     * The first time, this builds the chat identity and runs the full connect path. Once
     * SendBirdPrefs reports connected, it only reconnects if needed and opens chat.
     */
    private void startChatSession() {
        if (!SendBirdPrefs.isConnected()) {
            // The account id gets a fixed prefix, so user id 42 becomes "prod_42".
            String userId = "prod_" + userSession.getUserId();
            String nickname = appUtils.capitalizeWords(userSession.getUserData().get("first_name") + " " +
                    userSession.getUserData().get("last_name"));
            String profilePicUrl = userSession.getImage();

            // The id must be stored before connecting, because connectSendbird starts the sync
            // manager with SendBirdPrefs.getUserId().
            SendBirdPrefs.setUserId(userId);
            SendBirdPrefs.setNickname(nickname);
            connectSendbird(userId, nickname, profilePicUrl);

        } else {
            connectAndOpenChat();
        }
    }

    /**
     * The chat screen opens even if reconnecting fails, since the error is only printed. The
     * dialog is shown only while a connection is being made.
     */
    private void connectAndOpenChat() {
        if (SendBird.getConnectionState() != SendBird.ConnectionState.OPEN) {
            loadingDialog.show();

            SendBirdConnector.connect(mainActivity, SendBirdPrefs.getUserId(), SendBirdPrefs.getNickname(), SendBirdPrefs.getProfilePic(), new SendBird.ConnectHandler() {
                @Override
                public void onConnected(User user, SendBirdException e) {
                    loadingDialog.dismiss();
                    if (null != e) {
                        e.printStackTrace();
                    }
                    openChatActivity();
                }
            });
        } else {
            openChatActivity();
        }
    }

    /**
     * The steps run in order: connect, start the sync manager, store the confirmed identity, mark
     * connected, then continue to chat. The dialog closes as soon as connect returns, before the
     * sync manager finishes.
     */
    private void connectSendbird(final String userId, final String nickname, final String profileUrl) {

        loadingDialog.show();

        SendBirdConnector.connect(mainActivity, userId, nickname, profileUrl, new SendBird.ConnectHandler() {
            @Override
            public void onConnected(final User user, SendBirdException e) {
                loadingDialog.dismiss();
                if (null == e) {
                    ChatUtils.startSyncManager(mainActivity, SendBirdPrefs.getUserId(), new CompletionHandler() {
                        @Override
                        public void onCompleted(SendBirdException e) {
                            if (e != null) {
                                e.printStackTrace();
                            } else {
                                // Values read from the connected user replace the id and nickname
                                // stored before connecting.
                                SendBirdPrefs.setUserId(user.getUserId());
                                SendBirdPrefs.setNickname(user.getNickname());
                                // The connected flag becomes true only after both connect and sync
                                // manager start succeed. If the sync manager fails, the flag is
                                // left as it was, so the next startChatSession takes the full
                                // setup path again.
                                SendBirdPrefs.setConnected(true);

                                connectSendbirdChat();

                            }
                        }
                    });

                } else {
                    // Marking not connected makes the next startChatSession redo the whole setup.
                    SendBirdPrefs.setConnected(false);
                }
            }
        });
    }

    /**
     * GROUP_CHANNEL_URL is copied from the host activity's intent only when present, so the chat
     * screen receives it. The fragment must be attached when this runs.
     */
    public void openChatActivity() {
        Intent intent = new Intent(mainActivity, ChatActivity.class);
        if (getActivity().getIntent().hasExtra("GROUP_CHANNEL_URL")) {
            intent.putExtra("GROUP_CHANNEL_URL", getActivity().getIntent().getStringExtra("GROUP_CHANNEL_URL"));
        }
        intent.putExtra("Login_Type", ChatFlags.initialized);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // fontHelper and emptyText must already be set when the activity is created.
        fontHelper.applySansRegularFont(emptyText);
        // Holding the activity weakly does not keep it from being collected after it is destroyed.
        contextRef = new WeakReference<>(getActivity());
        Log.e("Fragment_network", "onActivityCreated: " + contextRef.get());
    }

    /**
     * Only Orientation.HORIZONTAL gives a horizontal list. Any other feedModel value, including
     * null, gives a vertical one.
     */
    private LinearLayoutManager createLayoutManager() {
        if (feedModel == Orientation.HORIZONTAL) {
            return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        } else {
            return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        }
    }

    /**
     * Downloads a 100x100 variant and saves it through saveUserImage. The size query is appended
     * as "?w=100&h=100", so the URL must not already contain a query string.
     */
    class Thumbnail100Task extends AsyncTask {
        String fileName = "";

        // Download the image in background.
        @Override
        protected Object doInBackground(Object[] input) {
            return fetchBitmap((String[]) input);
        }

        // Once complete, save the downloaded bitmap.
        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url, String filename) {
            Bitmap bm = null;
            try {
                URL aURL = new URL(url+"?w=100&h=100");
                InputStream is = aURL.openStream();
                bm = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        /**
         * Expects two strings: the image URL, then the base file name. The saved name adds
         * "_other.png", so "abc" becomes "abc_other.png".
         */
        protected Bitmap fetchBitmap(String... params) {
            // fileName is written on the background thread and read in onPostExecute; AsyncTask
            // makes background writes visible to onPostExecute.
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        // Saves the downloaded bitmap
        protected void saveBitmap(Bitmap bitmap) {

            saveUserImage(getActivity(),bitmap,fileName +"_other.png");

        }
    }

    /**
     * Same flow as Thumbnail100Task, with a 200x200 variant saved through savePlaylistImage.
     */
    class Thumbnail200Task extends AsyncTask {
        String fileName = "";

        // Download the image in background.
        @Override
        protected Object doInBackground(Object[] input) {
            return fetchBitmap((String[]) input);
        }

        // Once complete, save the downloaded bitmap.
        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url, String filename) {
            Bitmap bm = null;
            try {
                URL aURL = new URL(url+"?w=200&h=200");
                InputStream is = aURL.openStream();
                bm = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        // Saves the downloaded bitmap
        protected void saveBitmap(Bitmap bitmap) {

            savePlaylistImage(getActivity(),bitmap,fileName +"_other.png");

        }
    }

    /**
     * Also fetches the 200x200 variant, but saves it through saveShowImage.
     */
    class ShowImageTask extends AsyncTask {
        String fileName = "";

        // Download the image in background.
        @Override
        protected Object doInBackground(Object[] input) {
            return fetchBitmap((String[]) input);
        }

        // Once complete, save the downloaded bitmap.
        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url, String filename) {
            Bitmap bm = null;
            try {
                URL aURL = new URL(url+"?w=200&h=200");
                InputStream is = aURL.openStream();
                bm = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }
        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        // Saves the downloaded bitmap
        protected void saveBitmap(Bitmap bitmap) {

            saveShowImage(getActivity(),bitmap,fileName +"_other.png");

        }
    }
    /**
     * Fetches the URL as given, with no size query appended, and saves it through
     * saveDashboardImage.
     */
    class FullImageTask extends AsyncTask {
        String fileName = "";

        // Download the image in background.
        @Override
        protected Object doInBackground(Object[] input) {
            return fetchBitmap((String[]) input);
        }

        // Once complete, save the downloaded bitmap.
        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url, String filename) {
            Bitmap bm = null;
            try {
                URL aURL = new URL(url);
                InputStream is = aURL.openStream();
                bm = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        // Saves the downloaded bitmap
        protected void saveBitmap(Bitmap bitmap) {
            saveDashboardImage(getActivity(), bitmap, fileName + "_other.png");
        }

    }
    /**
     * Fetches a 250x250 variant and saves it through saveImageToCache.
     */
    class LargeImageTask extends AsyncTask {
        String fileName = "";

        // Download the image in background.
        @Override
        protected Object doInBackground(Object[] input) {
            return fetchBitmap((String[]) input);
        }

        // Once complete, save the downloaded bitmap.
        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url, String filename) {
            Bitmap bm = null;
            try {
                URL aURL = new URL(url+"?w=250&h=250");
                InputStream is = aURL.openStream();
                bm = BitmapFactory.decodeStream(is);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        // Saves the downloaded bitmap
        protected void saveBitmap(Bitmap bitmap) {

            saveImageToCache(getActivity(),bitmap,fileName +"_other.png");

        }
    }
}
