/*
 * Keeps the currently selected episode in the private "episodeSession" preferences file. The save
 * methods overwrite the episode's fields in one commit and then call MediaLibrary.setCurrentTrack.
 * Setters such as setLikeStatus, markDownloaded and setCurrentDuration later update single fields.
 * getEpisode reads the fields back as a map of strings. Each instance makes one editor and reuses
 * it, so any put stays pending until the next commit by any method of that instance.
 */
package com.zentalor.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentalor.android.AppState;
import com.zentalor.android.player_media_session.MediaLibrary;

import java.util.HashMap;

public class EpisodeSession {

    private final SharedPreferences.Editor editor;
    private final SharedPreferences preferences;
    Context context;

    /**
     * Both save methods write this as episode_type; since it is static and public, a change here
     * affects later saves made through every instance.
     */
    public static String defaultEpisodeType = "Free";

    public EpisodeSession(Context context) {
        this.context = context;
        // With a null context the preferences come from AppState.mainActivity instead, so that
        // field must already be set whenever null is passed.
        if(context != null){
            preferences = context.getSharedPreferences("episodeSession", Context.MODE_PRIVATE);
        } else {
            preferences = AppState.mainActivity.getSharedPreferences("episodeSession", Context.MODE_PRIVATE);
        }

        // Every write method below shares the single editor made here; apply() at this point has
        // no pending changes to write.
        editor = preferences.edit();
        editor.apply();
    }

    // save episode; like and comment values are always reset to "0"
    public void saveEpisode(String episodeName, String episodeID, String episodeShareLink, String episodeImage, String showName, String showID, String audioFile, String duration, String isDownload, String isFromQueue, String isPause, String isLike, String likeCount, String commentCount, String currentDuration, String servAudioFile) {
        // Storing episode values in preferences
        editor.putString("episode_name", episodeName);
        editor.putString("episode_id", episodeID);
        editor.putString("episode_share_link", episodeShareLink);
        editor.putString("episode_image", episodeImage);
        editor.putString("show_name", showName);
        editor.putString("show_id", showID);
        editor.putString("audio_file", audioFile);
        editor.putString("serv_audio_file", servAudioFile);
        editor.putString("duration", duration);
        editor.putString("is_download", isDownload);
        editor.putString("is_fromQueue", isFromQueue);
        editor.putString("is_pause", isPause);
        editor.putString("is_like", "0");
        editor.putString("like_count", "0");
        editor.putString("comment_count", "0");
        editor.putString("current_duration", currentDuration);
        // download_url is reset to "", so a newly saved episode has no download link until
        // markDownloaded stores one.
        editor.putString("download_url", "");
        editor.putString("episode_type", defaultEpisodeType);

        // commit changes
        editor.commit();

        // This runs after the commit, so the new episode values are already stored when the media
        // library is told about the current track.
        MediaLibrary.setCurrentTrack(context);

    }

    /**
     * Delegates to saveEpisodeWithoutShareLink, so episode_share_link is not written and keeps
     * whatever value was stored before.
     */
    public void saveEpisode(String episodeName, String episodeID, String episodeImage, String showName, String showID, String audioFile, String duration, String isDownload, String isFromQueue, String isPause, String isLike, String likeCount, String commentCount, String currentDuration, String servAudioFile) {
        saveEpisodeWithoutShareLink(episodeName, episodeID, episodeImage, showName, showID, audioFile, duration, isDownload, isFromQueue, isPause, isLike, likeCount, commentCount, currentDuration, servAudioFile);
    }

    // save episode without a share link; like and comment values are always reset to "0"
    public void saveEpisodeWithoutShareLink(String episodeName, String episodeID, String episodeImage, String showName, String showID, String audioFile, String duration, String isDownload, String isFromQueue, String isPause, String isLike, String likeCount, String commentCount, String currentDuration, String servAudioFile) {
        // Storing episode values in preferences
        editor.putString("episode_name", episodeName);
        editor.putString("episode_id", episodeID);
        editor.putString("episode_image", episodeImage);
        editor.putString("show_name", showName);
        editor.putString("show_id", showID);
        editor.putString("audio_file", audioFile);
        editor.putString("serv_audio_file", servAudioFile);
        editor.putString("duration", duration);
        editor.putString("is_download", isDownload);
        editor.putString("is_fromQueue", isFromQueue);
        editor.putString("is_pause", isPause);
        editor.putString("is_like", "0");
        editor.putString("like_count", "0");
        editor.putString("comment_count", "0");
        editor.putString("current_duration", currentDuration);
        editor.putString("download_url", "");
        editor.putString("episode_type", defaultEpisodeType);

        // commit changes
        editor.commit();

        MediaLibrary.setCurrentTrack(context);

    }

    // get episode data
    public HashMap<String, String> getEpisode(){
        // Keys never stored come back as null, except serv_audio_file and download_url, which give
        // "", and is_like and like_count, which give "0". comment_count is put as "0" whatever is
        // stored.
        HashMap<String, String> episode = new HashMap<>();

        // episode name
        episode.put("episode_name", preferences.getString("episode_name", null));

        // episode id
        episode.put("episode_id", preferences.getString("episode_id", null));

        // episode image
        episode.put("episode_image", preferences.getString("episode_image", null));

        // episode share link
        episode.put("episode_share_link", preferences.getString("episode_share_link", null));

        // show name
        episode.put("show_name", preferences.getString("show_name", null));

        // show id
        episode.put("show_id", preferences.getString("show_id", null));

        // audio file
        episode.put("audio_file", preferences.getString("audio_file", null));

        //audio file on server
        episode.put("serv_audio_file", preferences.getString("serv_audio_file", ""));

        // duration
        episode.put("duration", preferences.getString("duration", null));

        // is download
        episode.put("is_download", preferences.getString("is_download", null));

        // is from queue
        episode.put("is_fromQueue", preferences.getString("is_fromQueue", null));

        // is_pause
        episode.put("is_pause", preferences.getString("is_pause", null));

        // is_like, reported as "0" when never set
        episode.put("is_like", preferences.getString("is_like", "0"));

        // like_count
        episode.put("like_count", preferences.getString("like_count", "0"));

        // comment count
        episode.put("comment_count", "0");

        // current playback position
        episode.put("current_duration", preferences.getString("current_duration", null));

        // download_url
        episode.put("download_url", preferences.getString("download_url", ""));

        return episode;
    }
	
	/**
	 * Replaces only audio_file; serv_audio_file and the other fields keep their saved values.
	 */
	public void setAudioFile(String audioFile){
		editor.putString("audio_file", audioFile);
		editor.commit();
	}

    /**
     * Both values go into one commit, so the like flag and the count change together.
     */
    public void setLikeStatus(String likeStatus, String likeCount) {
        editor.putString("is_like", likeStatus);
        // update like count as well
        editor.putString("like_count", likeCount);
        editor.commit();
    }

    /**
     * Flags the episode as downloaded with "1" and records its URL in the same commit.
     */
    public void markDownloaded(String downloadUrl) {
        editor.putString("is_download", "1");
        // store download url
        editor.putString("download_url", downloadUrl);
        editor.commit();
    }

	// clear session details
	public void clear(){
		// Removes every key in episodeSession, so getEpisode afterwards returns only the defaults
		// described there.
		editor.clear();
		editor.commit();
	}

    public void setCurrentDuration(long currentDuration) {
        // Stored as a decimal string, e.g. 125000 becomes "125000", because getEpisode returns
        // every value as a string.
        editor.putString("current_duration", "" + currentDuration);
        editor.commit();
    }
}
