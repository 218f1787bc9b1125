package com.zentalor.android.bottom_navigation.queue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalor.android.AppState;
import com.zentalor.android.ItemActionListener;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.EpisodeRecord;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.swipe.SwipeTouchCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The Queue tab: the episodes of DatabaseHelper's queue in the order of the user's queue
 * sequence, shown with the home screen's episode rows. A row plays its episode, a long-pressed row
 * is dragged to a new place in the queue, and its menu
 * removes it from the queue. While the tab is shown the rows act as the queue (AppState's queue
 * source); when it is hidden the previous source comes back unless an episode was played from it.
 * It is the home screen's playback listener: the playing episode changed, the mini player appeared,
 * or the queue changed on the server.
 */
public class QueueFragment extends Fragment implements ItemActionListener {

    private Activity_Main mainActivity;
    private RecyclerView queueList;
    private TextView emptyText;
    private final List<PostDetails> episodes = new ArrayList<>();
    private Activity_Main.EpisodeAdapter adapter;
    private int bottomPadding = 0;
    private int[] previousSource;
    private boolean playedFromQueue = false;

    public QueueFragment() {
    }

    public QueueFragment(Activity_Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_queue, container, false);
        if (mainActivity == null && getActivity() instanceof Activity_Main) {
            mainActivity = (Activity_Main) getActivity();
        }
        queueList = view.findViewById(R.id.queue_list);
        emptyText = view.findViewById(R.id.txt_queue_empty);
        String apiToken = new UserSession(getActivity()).getUserData().get("api_token");
        adapter = mainActivity.new EpisodeAdapter(getActivity(), episodes, this, apiToken);
        queueList.setLayoutManager(new LinearLayoutManager(getActivity()));
        queueList.setAdapter(adapter);
        new ItemTouchHelper(new SwipeTouchCallback(adapter)).attachToRecyclerView(queueList);
        queueList.setClipToPadding(false);
        queueList.setPadding(queueList.getPaddingLeft(), queueList.getPaddingTop(), queueList.getPaddingRight(), bottomPadding);
        reloadQueue();
        Activity_Main.setPlaybackListener(playbackListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (Activity_Main.getPlaybackListener() == playbackListener) {
            Activity_Main.setPlaybackListener(null);
        }
        super.onDestroyView();
    }

    /**
     * Activity_Main calls this when the tab is shown again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (queueList != null && !isHidden()) {
            reloadQueue();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            restoreSource();
        }
    }

    /**
     * Reads the queue from the database, ordered by the saved queue sequence.
     */
    public void reloadQueue() {
        if (queueList == null) {
            return;
        }
        if (!isHidden()) {
            markQueueSource();
        }
        DatabaseHelper database = new DatabaseHelper(getActivity());
        UserSession userSession = new UserSession(getActivity());
        List<PostDetails> queue = new ArrayList<>();
        if (database.getQueueCount() > 0) {
            List<String> sequence = new AppHelper(getActivity()).splitCsv(userSession.getQueueSequence());
            List<EpisodeRecord> records = database.getQueueEpisodes();
            for (String id : sequence) {
                for (EpisodeRecord episode : records) {
                    if (id.trim().equals("" + episode.getEpisodeId())) {
                        queue.add(new PostDetails(episode.getEpisodeId(), episode.getTitle(), episode.getShowName(),
                                episode.getDuration(), episode.getImage(), episode.getAudioFile(), "",
                                episode.getShowId(), "0", 0, 0, episode.getPlayState(), episode.getPlayCount()));
                    }
                }
            }
        }
        adapter.replaceEpisodes(queue);
        emptyText.setVisibility(queue.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void refresh() {
        reloadQueue();
    }

    public void scrollToTopAndReload() {
        if (queueList != null) {
            queueList.scrollToPosition(0);
        }
        reloadQueue();
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the last rows clear of the mini player.
     */
    public void setBottomPadding(int padding) {
        bottomPadding = padding;
        if (queueList != null) {
            queueList.setPadding(queueList.getPaddingLeft(), queueList.getPaddingTop(), queueList.getPaddingRight(), padding);
        }
    }

    private void markQueueSource() {
        if (previousSource == null) {
            previousSource = new int[]{AppState.isFromQueue, AppState.queuePosition, AppState.bufferedSeconds, AppState.durationSeconds};
        }
        AppState.isFromQueue = 1;
        AppState.queuePosition = 0;
        AppState.bufferedSeconds = 0;
        AppState.durationSeconds = 0;
    }

    private void restoreSource() {
        if (previousSource != null && !playedFromQueue) {
            AppState.isFromQueue = previousSource[0];
            AppState.queuePosition = previousSource[1];
            AppState.bufferedSeconds = previousSource[2];
            AppState.durationSeconds = previousSource[3];
        }
        previousSource = null;
        playedFromQueue = false;
    }

    /**
     * A row was chosen to play: the home screen shows it in the player and starts it.
     */
    @Override
    public void onItemBound(PostDetails item, int position) {
        playedFromQueue = true;
        mainActivity.onEpisodeSelected(item, position);
        adapter.notifyDataSetChanged();
        if (Activity_Main.isMediaControllerConnected()) {
            Activity_Main.mediaController.getTransportControls().play();
        }
    }

    @Override
    public void onDismiss() {
    }

    /**
     * A row was removed from the queue.
     */
    @Override
    public void onPositionSelected(int position) {
        if (position >= 0 && position < episodes.size()) {
            episodes.remove(position);
            adapter.notifyDataSetChanged();
        }
        emptyText.setVisibility(episodes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private final Activity_Main.PlaybackListener playbackListener = new Activity_Main.PlaybackListener() {
        @Override
        public void onStart2() {
            refreshAdapter();
        }

        @Override
        public void onProgress(int bottomPadding) {
            setBottomPadding(bottomPadding);
        }

        @Override
        public void onStop2() {
            reloadQueue();
        }
    };

    public interface FragmentInteractionListener {
    }
}
