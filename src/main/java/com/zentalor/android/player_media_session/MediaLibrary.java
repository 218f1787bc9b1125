/*
 * Holds an in-memory, static library of tracks for the media session, keyed by the string form of
 * each PostDetails position. setCurrentTrack reads the current episode from EpisodeSession,
 * chooses a playback source, clears the library and adds that one track. addTrack fills a queue
 * and three maps, which getMediaItems, buildMetadata and getUrlById read back, and updateUrl later
 * swaps the playback source. All state is static and shared by every caller, and the code also
 * writes Activity_Main's current show, episode and image fields that the notification code reads.
 */
package com.zentalor.android.player_media_session;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.util.Log;

import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.DownloadEpisode;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.preferences.EpisodeSession;

import java.io.FileInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

 public class MediaLibrary {

    // item properties.
    private static final TreeMap<String, MediaMetadataCompat> metadataById = new TreeMap<>();
    /**
     * Holds each track's description, which setCurrentTrack fills with the episode image.
     */
    private static final HashMap<String, String> pathById = new HashMap<>();
    /**
     * Playback source per id, taken from the PostDetails date field: either the stream address or
     * a local download path.
     */
    private static final HashMap<String,String> urlById=new HashMap<>();
    private static final List<PostDetails> queue=new ArrayList<>();

    /**
     * Adding a track whose position is already stored replaces its map entries, but the queue gets
     * a second entry.
     */
    public static void addTrack(PostDetails track){
        queue.add(track);
        storeTrack(track);
    }

    public static void clearAll(){
        if (!queue.isEmpty()) {
            queue.clear();
        }

        if(!metadataById.isEmpty()){
            metadataById.clear();
        }

        if(!pathById.isEmpty()){
            pathById.clear();
        }

        if(!urlById.isEmpty()){
            urlById.clear();
        }
    }

    private static void storeTrack(PostDetails track){
        // The most recently stored track becomes the current episode id.
        Activity_Main.currentEpisodeId=""+track.getPosition();
        // Duration comes from the title field, which setCurrentTrack fills with the episode
        // duration; for example, "05:30" gives 330 seconds, stored as 330000 ms.
        MediaMetadataCompat trackMetadata =
                new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, ""+track.getPosition())
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, track.getSlug())
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, track.getNote())
                        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                                TimeUnit.MILLISECONDS.convert(parseDurationSeconds(track.getTitle()), TimeUnit.SECONDS))
                        .putString(MediaMetadataCompat.METADATA_KEY_GENRE, "")
                        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, buildArtUri(""+track.getPosition()))
                        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, buildArtUri(""+track.getPosition()))
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, track.getName())
                        .build();
        metadataById.put(""+track.getPosition(), trackMetadata);
        pathById.put(""+track.getPosition(), track.getDescription());
        urlById.put(""+track.getPosition(),track.getDate());
    }


    private static String buildArtUri( String mediaId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                "com.zentalor.android" +"/drawable/" +mediaId;
    }

    public static String getUrlById(String mediaId){
          // Unknown ids give an empty string rather than null.
          if(urlById.containsKey(mediaId)){
              return urlById.get(mediaId);
          }else{
              return "";
          }
    }



    public static Bitmap loadLargeIcon(Context context, String mediaId){
        // The mediaId argument is not used; the image is the current show's "<showId>.png" in app
        // storage, or null if it cannot be read.
        return loadBitmapFromFile(context,Activity_Main.currentShowId+".png");
    }

    public static String getRootId() {
        return "root";
    }

    public static List<MediaBrowserCompat.MediaItem> getMediaItems() {
        List<MediaBrowserCompat.MediaItem> result = new ArrayList<>();
        // TreeMap iterates in string order, so "10" comes before "9"; every item is marked
        // playable.
        for (MediaMetadataCompat metadata : metadataById.values()) {
            result.add(
                    new MediaBrowserCompat.MediaItem(metadata.getDescription(),MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        return result;
    }

    public static MediaMetadataCompat buildMetadata(Context context, String mediaId) {
        // mediaId must already be stored; otherwise baseMetadata is null and the copy loop throws.
        MediaMetadataCompat baseMetadata = metadataById.get(mediaId);
        Bitmap albumArt = loadLargeIcon(context, mediaId);

        MediaMetadataCompat.Builder mediaMetadataBuilder =
                new MediaMetadataCompat.Builder();
        // Only these keys and the duration are copied, so the art URI entries are replaced by the
        // decoded bitmap, which may be null.
        String[] copyMetadataKeys = new String[]{
                MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                MediaMetadataCompat.METADATA_KEY_ALBUM,
                MediaMetadataCompat.METADATA_KEY_ARTIST,
                MediaMetadataCompat.METADATA_KEY_GENRE,
                MediaMetadataCompat.METADATA_KEY_TITLE,
        };

        //Copy Metadata
        for (String key : copyMetadataKeys) {
            mediaMetadataBuilder.putString(key, baseMetadata.getString(key));
        }

        //Copy Duration
        mediaMetadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION,
                baseMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));

        //Putting Album Art imported
        mediaMetadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt);

        return mediaMetadataBuilder.build();
    }

    public static Bitmap loadBitmapFromFile(Context context, String fileName) {
        Bitmap bitmap = null;
        FileInputStream is;
        try {
            is = context.openFileInput(fileName);
            Bitmap scaledBitmap = BitmapFactory.decodeStream(is);
            bitmap = scaledBitmap;
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // parses an "HH:mm:ss" duration into seconds
    public static long parseDurationSeconds(String duration) {
        // The duration is parsed as a time of day on the epoch date in UTC, so the resulting epoch
        // milliseconds equal the elapsed length.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date dateDuration = null;
        try {
            dateDuration = new Date();
            // A blank value becomes 0 seconds, and surrounding quotes are removed, so
            // "\"01:02:03\"" gives 3723.
            duration = duration.trim().equals("") ? "00:00:00" : duration;
            duration = duration.replaceAll("\"", "");
            // A two-part value is read as minutes and seconds, so "05:30" becomes "00:05:30".
            duration = duration.split(":").length == 2 ? "00:" + duration : duration;
            dateDuration = format.parse("1970-01-01 " + duration);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        assert dateDuration != null;
        return (dateDuration.getTime() / 1000);
    }

    public static void setCurrentTrack(Context context) {
        HashMap<String, String> episode = new EpisodeSession(context).getEpisode();


        PostDetails postDetails=new PostDetails();


        // episode_id must be a plain integer string; otherwise parseInt throws
        // NumberFormatException.
        postDetails.setPosition(Integer.parseInt(episode.get("episode_id")));

        postDetails.setName(episode.get("episode_name"));

        postDetails.setSlug(episode.get("show_name"));

        postDetails.setTitle(episode.get("duration"));

        DatabaseHelper db = new DatabaseHelper(context);
        // downloads stored for this episode
        List<DownloadEpisode> downloadEpisodes = db.getDownloadsByEpisodeId(Integer.parseInt(episode.get("episode_id")));

        Log.d("ExoPlayer ", "setMusicLibrary" + episode.get("audio_file"));

        Log.d("ExoPlayer ", "setMusicLibrary Downloaded url" + episode.get("download_url"));

        Log.d("ExoPlayer ", "setMusicLibrary KEY_ISDOWNLOAD" + episode.get("is_download"));
        boolean isDownloaded = false;

        // A stored download is used only when the session also has a non-blank download_url;
        // otherwise the episode's audio_file is played.
        if (downloadEpisodes.size() > 0) {

            Log.d("ExoPlayer ", "setMusicLibrary download" + downloadEpisodes.get(0).getDownloadPath());


            isDownloaded = true;
            if (episode.get("download_url").trim().equalsIgnoreCase("")) {

                postDetails.setDate(episode.get("audio_file"));
            } else {
                postDetails.setDate(downloadEpisodes.get(0).getDownloadPath());
            }
        } else {
            isDownloaded = false;

            postDetails.setDate(episode.get("audio_file"));
        }
        // The description carries the episode image, so that is what pathById stores.
        postDetails.setDescription(episode.get("episode_image"));
        // These fields are set before the track is stored because the notification builder reads
        // them to choose its large icon.
        Activity_Main.currentShowId=episode.get("show_id");
        Activity_Main.currentEpisodeImage=episode.get("episode_image");
        // Clearing first leaves the library holding only this one episode.
        MediaLibrary.clearAll();
        MediaLibrary.addTrack(postDetails);
    }

    public static void updateUrl(Context context,String url){
        HashMap<String, String> episode = new EpisodeSession(context).getEpisode();
        // An episode chosen after the library was built is added to it first.
        if (!urlById.containsKey("" + episode.get("episode_id"))) {
            setCurrentTrack(context);
        }
        // replace changes only an existing key; the rebuild above makes sure the session's id, for
        // example "42", is present, and on older APIs put is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            urlById.replace("" + episode.get("episode_id"),url);
        }else{
            urlById.put("" + episode.get("episode_id"),url);
        }
    }

}
