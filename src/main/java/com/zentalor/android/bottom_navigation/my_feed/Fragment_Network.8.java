package com.zentalor.android.bottom_navigation.my_feed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.PermissionPrefs;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.feeditems.ActivityItem;
import com.zentalor.android.feeditems.BannerItem;
import com.zentalor.android.feeditems.FollowBoardItem;
import com.zentalor.android.feeditems.FollowSmartlistItem;
import com.zentalor.android.feeditems.NotificationItem;
import com.zentalor.android.feeditems.SubscribeShowItem;
import com.zentalor.android.feeditems.UserActivityModel;
import com.zentalor.android.holders.FeedItemHolder16;
import com.zentalor.android.holders.NewCollectionPostItem;
import com.zentalor.android.holders.NewEpisodePostItem;
import com.zentalor.android.holders.NewPlaylistPostItem;
import com.zentalor.android.holders.NewShowPostItem;
import com.zentalor.android.holders.NewSmartPlaylistPostItem;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.models.FeedModel;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import retrofit2.Call;

/**
 * Feed fragment that plays episodes into the activity's mini player, checks episode URLs before
 * queuing downloads, and caches show artwork as PNG files.
 */
@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment
		implements
		ActivityCompat.OnRequestPermissionsResultCallback,
		CastPlayer.SessionAvailabilityListener,
		CartObserver,
		CartActionListener,
		ShareActionListener {
	private static ZentalorApi apiService2;
	public String defaultState = "empty";
	ImageButton actionButton;
	String type;
	String showImageLink;
	CardView cardView;
	Boolean isRefreshing;
	ProgressBar progressBar;
	RecyclerView.LayoutManager layoutManager;
	CardView headerCard;
	private String accessToken;
	private boolean adEnabled;
	private AppHelper appUtils;
	private String apiToken = "";
	private boolean isLoading;
	private UserSession userSession;
	Boolean loadingMore;
	private EpisodeSession accountStore;
	private DatabaseHelper cacheManager;

	private void playEpisode(PostDetails episode) {
		if (!episode.getDate().contains("https")) {

			String str1 = episode.getDate().replace("http", "http");
			episode.setDate(str1);
		}

		Activity_Main mainActivity = Activity_Main.getInstance();
        if (mainActivity != null) {
			mainActivity.updateLayout(340);
		}
		// Playback globals are reset before the branch. pageSize stays 1 unless the same episode
		// is chosen again.
		AppState.visibleItemCount = 0;
		AppState.pageSize = 1;
		AppState.isFromQueue = 0;
		AppState.queuePosition = 0;
		AppState.bufferedSeconds = 0;
		AppState.durationSeconds = 0;

		cacheManager.clearShows();
		// A null episode_id means no episode is stored yet. Otherwise the stored id is compared
		// with this episode's id.
		String lastOne = (String) accountStore.getEpisode().get("episode_id");
		if (lastOne == null) {
			AppState.pageSize = 1;
			AppState.selectedEpisodeIndex = episode.getPosition();

			String episode_name = episode.getName();
			String episode_id = String.valueOf(episode.getPosition());
			String show_tag = episode.getTag();
			String episode_comment = episode.getDescription();
			String episode_show_id = episode.getSlug();
			String description = episode.getDescription();
			String rssData = String.valueOf(episode.getIndex());
			String episodeLinkPath = String.valueOf(episode.getDate());
			String episodeDuration = String.valueOf(episode.getTitle());
			// The stored id is the episode's position, the show id its slug, the rss data its
			// index and the duration its title. The link path fills both the sixth and the last
			// slot. Progress is saved as 0 here, while the replace branch saves
			// AppState.progressPercent.
			accountStore.saveEpisodeWithoutShareLink(episode_name, episode_id, description, episode_show_id, String.valueOf(rssData), episodeLinkPath, episodeDuration, "", String.valueOf(0), "", "0", String.valueOf("0"), String.valueOf("0"), "0", episodeLinkPath);

			AppState.scrollDelta = episode.getPosition();
            // This needs an attached activity, because getActivity() is used without a null check
            // in both branches.
            getActivity().findViewById(R.id.relativeLayout_playerBottom).setVisibility(View.VISIBLE);
			((TextView) getActivity().findViewById(R.id.txt_episodeName_mini))
					.setText(episode.getName());
			((TextView) getActivity().findViewById(R.id.txt_show_name_mini))
					.setText(episode.getSlug());
			// The play/pause button is hidden and the spinner shown. The click on
			// imgB_play_control then hands off to whatever listener the activity set on it.
			View miniPlayPause = getActivity().findViewById(R.id.imgB_playpause_mini);
			((ImageButton) miniPlayPause).setVisibility(View.GONE);
			new ImageLoader(getContext(), episode.getDescription(), miniPlayPause);

            ProgressBar progressBar = (ProgressBar) getActivity().findViewById(R.id.progressB_playpause);
			progressBar.setVisibility(View.VISIBLE);
			AppState.enableSleepTimer = true;
			getActivity().findViewById(R.id.imgB_play_control).performClick();

		} else {
			// Ids are stored as String.valueOf(getPosition()), so the comparison uses the same
			// string form. Re-selecting the stored episode sets pageSize to 0, and a different one
			// is saved and sets it to 1.
			if (lastOne.equals(String.valueOf(episode.getPosition()))) {
				AppState.selectedEpisodeIndex = episode.getPosition();
				AppState.pageSize = 0;
			} else {
				// The store is cleared before saving, so no field of the previously stored episode
				// survives alongside the new one.
				accountStore.clear();
				String episode_name = episode.getName();
				String episode_id = String.valueOf(episode.getPosition());
				String episode_show_id = episode.getSlug();
				String description = episode.getDescription();
				String rssData = String.valueOf(episode.getIndex());
				String episodeLinkPath = String.valueOf(episode.getDate());
				String episodeDuration = String.valueOf(episode.getTitle());
				boolean isFeaturedShow = false;
				if ("0".equals("true")) {
					isFeaturedShow = true;
				} else {
					isFeaturedShow = false;
				}
				String featuredShow = "0";
				if (isFeaturedShow) {
					featuredShow = "1";
				} else {
					featuredShow = "0";
				}

				accountStore.saveEpisodeWithoutShareLink(episode_name, episode_id, description, episode_show_id, String.valueOf(rssData), episodeLinkPath, episodeDuration, "", String.valueOf(AppState.progressPercent), "", featuredShow, "0", "0", "0", episodeLinkPath);
				AppState.pageSize = 1;
			}

			AppState.scrollDelta = episode.getPosition();
            getActivity().findViewById(R.id.relativeLayout_playerBottom).setVisibility(View.VISIBLE);
			((TextView) getActivity().findViewById(R.id.txt_episodeName_mini))
					.setText(episode.getName());
			((TextView) getActivity().findViewById(R.id.txt_show_name_mini))
					.setText(episode.getSlug());
			View miniPlayPause = getActivity().findViewById(R.id.imgB_playpause_mini);
			((ImageButton) miniPlayPause).setVisibility(View.GONE);
			new ImageLoader(getContext(), episode.getDescription(), miniPlayPause);

            ProgressBar progressBar = (ProgressBar) getActivity().findViewById(R.id.progressB_playpause);
			progressBar.setVisibility(View.VISIBLE);
			AppState.enableSleepTimer = true;
			getActivity().findViewById(R.id.imgB_play_control).performClick();

		}
	}

	private void loadFeed(String sinceId, String maxId) {
		// The token is reread from the session on every call, so a changed login is picked up.
		accessToken = (String) userSession.getUserData().get("access_token");

		// The success callback does nothing. On failure the message is toasted, and concatenating
		// with "" turns a null message into the text null.
		apiService2.registerDevice("No", "No", accessToken, apiToken, sinceId, maxId, "android").enqueue(new retrofit2
				.Callback<JsonObject>() {
			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
				appUtils.showToast("" + throwable.getMessage());
			}

			@Override
			public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
			}

		});
	}

	/**
	 * The image is stored as PNG under getFilesDir/network_image, which is created on first use. A
	 * file with the same name is overwritten. Errors are only printed, so the caller cannot tell a
	 * write failed.
	 */
	private void saveImageToCache(Context context, Bitmap bitmapImage, String fileName) {
		// A failed download must not leave an empty file behind in the cache
		if (bitmapImage == null) {
			return;
		}
		File myFile;
		try {
			File dir = new File(context.getFilesDir() + "/network_image");
			if (!dir.exists())
				dir.mkdirs();
			myFile = new File(dir, fileName);
			FileOutputStream fos = new FileOutputStream(myFile);
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Allow Tunewave to access Camera and Storage.");
		builder.setCancelable(false);

		// The positive button opens this app's details page in system settings, where permissions
		// are granted by hand. Cancel only closes the dialog, and setCancelable(false) stops back
		// or an outside tap from closing it.
		builder.setPositiveButton(
				"Allow Permission",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
						intent.setData(uri);
						startActivity(intent);
					}
				});
		builder.setNegativeButton("Cancel", null);
		builder.show();
	}

	/**
	 * A null context, a null array or an empty array all return true. Otherwise it returns false
	 * at the first permission not granted.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only grantResults[0] is checked. A denial, or an empty result when the request is
		// cancelled, marks all three permissions as requested.
		if (100 == requestCode) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Log.i("TAG", "Permission granted successfully");
			} else {
				PermissionPrefs.markPermissionRequested(getContext(), Manifest.permission.CAMERA);
				PermissionPrefs.markPermissionRequested(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
				PermissionPrefs.markPermissionRequested(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		}
	}

	@Override
	public void onCastSessionAvailable() {
	}

	@Override
	public void onCastSessionUnavailable() {
	}

	class ShowAdapter extends
			RecyclerView.Adapter {

		private final Context context;
		private final List<Collection2> shows;
		String imageDir;
		/**
		 * Screen size is read once, when the adapter is built, and this needs an attached
		 * activity.
		 */
		final DisplayMetrics metrics = new DisplayMetrics();
		final int screenHeight;
		final int screenWidth;
		File imageFile;

		private ShowAdapter(Context context, List<Collection2> shows, String imageDir) {
			this.context = context;
			this.shows = shows;
			this.imageDir = imageDir;

			Display display = getActivity().getWindowManager().getDefaultDisplay();

			display.getMetrics(metrics);

			screenHeight = metrics.heightPixels;

			screenWidth = metrics.widthPixels;
		}

		@Override
		public void onBindViewHolder(
				@NonNull RecyclerView.ViewHolder holder, int position) {

			// The cast holds because inflateViewHolder returns a ShowViewHolder for every
			// viewType.
			bindShow((ShowViewHolder) holder, position);
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return inflateViewHolder(parent, viewType);
		}

		@NonNull
		public ShowAdapter.ShowViewHolder inflateViewHolder(
				@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pod_pop_col_home, parent, false);
			return new ShowViewHolder(view);
		}

		public void bindShow(@NonNull ShowViewHolder holder, int adapterPosition) {

			Collection2 show = shows.get(adapterPosition);
			String showImageLink = show.getImage();
			final int showId = show.getId();
			String lastPatch = appUtils.getFileNameFromPath(showImageLink);

			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent openShow = new Intent(getActivity(), Activity_ShowsDetail.class);
					openShow.putExtra("show_id", "" + showId);
					openShow.putExtra("from", "discover");
					openShow.putExtra("showImageLink", showImageLink);
					startActivity(openShow);
				}
			});


			// The cache file name must match what LargeImageTask saves: for a path name x it is
			// network_image/x_other.png under getFilesDir. On a miss the download starts and
			// ImageLoader fills the thumbnail meanwhile, so later binds read the saved file
			// instead.
			imageFile = new File(getContext().getFilesDir() + "/network_image", lastPatch + "_other.png");
			if (!imageFile.exists()) {
				LargeImageTask fullImageTask = new LargeImageTask();
				fullImageTask.execute(new String[]{showImageLink, lastPatch});

				new ImageLoader(context, showImageLink, holder.thumbnail, "250", "250", 0, 3);
			} else {
				Bitmap myBitmap = appUtils.loadNetworkImage(getContext(), lastPatch + "_other.png");
				holder.thumbnail.setImageBitmap(myBitmap);
			}
		}

		@Override
		public int getItemCount() {
			return shows.size();
		}

		class ShowViewHolder extends RecyclerView.ViewHolder {

			LinearLayout container;
			RoundedImageView thumbnail;

			ShowViewHolder(View itemView) {
				super(itemView);
				thumbnail = (RoundedImageView) itemView.findViewById(R.id.roundImg_common);
				container = (LinearLayout) itemView.findViewById(R.id.linear_card_common);
			}
		}
	}

	class FullImageTask extends AsyncTask {
		String fileName = "";

		@Override
		protected Object doInBackground(Object[] objectArray) {
			return fetchBitmap((String[]) objectArray);
		}

		@Override
		protected void onPostExecute(Object bitmapObj) {
			// A failed download hands null to saveBitmap. The download only prints the exception
			// and returns null.
			saveBitmap((Bitmap) bitmapObj);
		}

		protected Bitmap fetchBitmap(String... urlArr) {
			// fileName is set on the background thread and read in onPostExecute. AsyncTask orders
			// doInBackground before onPostExecute, so the value is visible there.
			fileName = urlArr[1];
			return downloadBitmap(urlArr[0], fileName);
		}

		protected void saveBitmap(Bitmap bitmap) {
			saveDashboardImage(getActivity(), bitmap, fileName + "_other.png");
		}

		private Bitmap downloadBitmap(String url, String fName) {

			Bitmap bitmap = null;
			try {
				InputStream in = new java.net.URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

	}

	class LargeImageTask extends AsyncTask {

		String fileName = "";

		@Override
		protected Object doInBackground(Object[] objectArray) {
			return fetchBitmap((String[]) objectArray);
		}

		@Override
		protected void onPostExecute(Object bitmapObj) {
			saveBitmap((Bitmap) bitmapObj);
		}

		protected Bitmap fetchBitmap(String... urlArr) {
			fileName = urlArr[1];
			return downloadBitmap(urlArr[0], fileName);
		}

		protected void saveBitmap(Bitmap bitmap) {
			saveImageToCache(getActivity(), bitmap, fileName + "_other.png");
		}

		private Bitmap downloadBitmap(String url, String fName) {

			Bitmap bitmap = null;
			try {
				// The size query matches the 250 by 250 ImageLoader request in bindShow. Medium
				// and card tasks ask for 200, small for 100, and the full task for no size.
				InputStream in = new java.net.URL(url + "?w=250&h=250").openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

	}

	class MediumImageTask extends AsyncTask {

		String fileName = "";

		@Override
		protected Object doInBackground(Object[] objectArray) {
			return fetchBitmap((String[]) objectArray);
		}

		@Override
		protected void onPostExecute(Object bitmapObj) {
			saveBitmap((Bitmap) bitmapObj);
		}

		protected Bitmap fetchBitmap(String... urlArr) {
			fileName = urlArr[1];
			return downloadBitmap(urlArr[0], fileName);
		}

		protected void saveBitmap(Bitmap bitmap) {
			saveMediumImage(getActivity(), bitmap, fileName + "_other.png");
		}

		private Bitmap downloadBitmap(String url, String fName) {

			Bitmap bitmap = null;
			try {
				InputStream in = new java.net.URL(url + "?w=200&h=200").openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

	}

	class SmallImageTask extends AsyncTask {

		String fileName = "";

		@Override
		protected Object doInBackground(Object[] objectArray) {
			return fetchBitmap((String[]) objectArray);
		}

		@Override
		protected void onPostExecute(Object bitmapObj) {
			saveBitmap((Bitmap) bitmapObj);
		}

		protected Bitmap fetchBitmap(String... urlArr) {
			fileName = urlArr[1];
			return downloadBitmap(urlArr[0], fileName);
		}

		protected void saveBitmap(Bitmap bitmap) {
			saveSmallImage(getActivity(), bitmap, fileName + "_other.png");
		}

		private Bitmap downloadBitmap(String url, String fName) {

			Bitmap bitmap = null;
			try {
				InputStream in = new java.net.URL(url + "?w=100&h=100").openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

	}

	class CardImageTask extends AsyncTask {

		String fileName = "";

		@Override
		protected Object doInBackground(Object[] objectArray) {
			return fetchBitmap((String[]) objectArray);
		}

		@Override
		protected void onPostExecute(Object bitmapObj) {
			saveBitmap((Bitmap) bitmapObj);
		}

		protected Bitmap fetchBitmap(String... urlArr) {
			fileName = urlArr[1];
			return downloadBitmap(urlArr[0], fileName);
		}

		protected void saveBitmap(Bitmap bitmap) {
			saveCardImage(getActivity(), bitmap, fileName + "_other.png");
		}

		private Bitmap downloadBitmap(String url, String fName) {

			Bitmap bitmap = null;
			try {
				InputStream in = new java.net.URL(url + "?w=200&h=200").openStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

	}

	public interface FeedListener {
		void onProgress(int progress, int max);

		void onRefresh2();
	}

	class EpisodeDownloadTask extends AsyncTask {
		int downloadStatus = 0;
		HttpURLConnection uc;

		EpisodeDownloadTask() {
			// The loading dialog opens when the task is constructed, before execute.
			// onDownloadResult dismisses it in every branch.
			loadingDialog.show();
		}

		@Override
		protected Object doInBackground(Object[] objectArray) {
			return resolveRedirects((PostDetails[]) objectArray);
		}

		@Override
		protected void onPostExecute(Object episodeObj) {
			onDownloadResult((PostDetails) episodeObj);
		}

		protected PostDetails resolveRedirects(PostDetails... episodeArr) {
			try {
				if (!episodeArr[0].getDate().contains("https")) {
					String str = episodeArr[0].getDate().replace("http", "http");
					episodeArr[0].setDate(str);
				}
				URL url = new URL(episodeArr[0].getDate());
				uc = (HttpURLConnection) url.openConnection();
				uc.setRequestMethod("GET");
				// HttpURLConnection.setFollowRedirects is static, so this changes the default for
				// every HttpURLConnection the process opens afterwards, not just uc.
				HttpURLConnection.setFollowRedirects(false);
				uc.setDoInput(true);
				uc.connect();
				// Redirects are followed by hand for at most three hops. Only 301, 302, 303 and
				// 307 count as redirects here. Any other code, or a fourth redirect, falls through
				// to the status check below.
				if (uc.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || uc.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || uc.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER || uc.getResponseCode() == 307) {
					url = new URL(uc.getHeaderField("Location"));
					uc = (HttpURLConnection) url.openConnection();
					uc.setRequestMethod("GET");
					uc.connect();
					if (uc.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || uc.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || uc.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER || uc.getResponseCode() == 307) {
						url = new URL(uc.getHeaderField("Location"));
						uc = (HttpURLConnection) url.openConnection();
						uc.setRequestMethod("GET");
						uc.connect();
						if (uc.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP || uc.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || uc.getResponseCode() == HttpURLConnection.HTTP_SEE_OTHER || uc.getResponseCode() == 307) {
							url = new URL(uc.getHeaderField("Location"));
							uc = (HttpURLConnection) url.openConnection();
							uc.setRequestMethod("GET");
							uc.connect();
						}
					}
				}
				// downloadStatus is 1 for 200 and -1 for 404. It is 0 for every other code and for
				// an IOException, and onDownloadResult picks its toast from this value.
				if (uc.getResponseCode() == 200) {
					downloadStatus = 1;
				} else if (uc.getResponseCode() == 404) {
					downloadStatus = -1;
				} else {
					Log.d("Donload", "Episode Download " + uc.getResponseCode());
					downloadStatus = 0;
				}
			} catch (IOException e) {
				Log.d("Donload", "Episode11 Download " + e.getMessage());
				e.printStackTrace();
				downloadStatus = 0;
			}
			// The same episode object is returned whatever happened, so onPostExecute always runs
			// and reads the outcome from downloadStatus rather than from the return value.
			return episodeArr[0];
		}

		protected void onDownloadResult(PostDetails episode) {
			if (downloadStatus == 1) {
				appUtils.showToast(getResources().getString(R.string.episode_will_be_downloaded));
				appUtils.addToDownloadQueue(episode);
			} else if (downloadStatus == -1) {
				appUtils.showToast(getString(R.string.str_episode_download_error_notFound));
			} else {
				appUtils.showToast(getString(R.string.str_episode_download_error));
			}
			loadingDialog.dismiss();
		}

	}

	class Feedadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private Context context;
		private LayoutInflater inflater;
		private List<Object> feedItemData;

		/**
		 * Building an adapter overwrites the fragment's own feedModel and adEnabled, so the last
		 * adapter created decides them for the whole fragment.
		 */
		Feedadapter(List<Object> dataLists, FeedModel feedModel, boolean adEnabled, String source) {
			feedItemData = dataLists;
			Fragment_Network.this.feedModel = feedModel;
			Fragment_Network.this.adEnabled = adEnabled;

		}

		/**
		 * The instanceof checks run in order, so an item matching two listed types gets the
		 * earlier code. Known types map to 1 to 6 and 10 to 16. Any other item falls back by
		 * position: 0 to 20 give 8, 21 to 32 give 9, and later ones give 20. For example, an
		 * unlisted item at position 25 gets 9.
		 */
		@Override
		public int getItemViewType(int position) {
			if (feedItemData.get(position) instanceof BannerItem) {
				return 1;
			} else if (feedItemData.get(position) instanceof UserActivityModel) {
				return 2;
			} else if (feedItemData.get(position) instanceof ActivityItem) {
				return 3;
			} else if (feedItemData.get(position) instanceof NotificationItem) {
				return 4;
			} else if (feedItemData.get(position) instanceof SubscribeShowItem) {
				return 5;
			} else if (feedItemData.get(position) instanceof FollowBoardItem) {
				return 6;
			} else if (feedItemData.get(position) instanceof FollowSmartlistItem) {
				return 10;
			} else if (feedItemData.get(position) instanceof NewEpisodePostItem) {
				return 11;
			} else if (feedItemData.get(position) instanceof NewShowPostItem) {
				return 12;
			} else if (feedItemData.get(position) instanceof NewCollectionPostItem) {
				return 13;
			} else if (feedItemData.get(position) instanceof NewPlaylistPostItem) {
				return 14;
			} else if (feedItemData.get(position) instanceof NewSmartPlaylistPostItem) {
				return 15;
			} else if (feedItemData.get(position) instanceof FeedItemHolder16) {
				return 16;
			} else if (position <= 20) {
				return 8;
			} else if (position <= 32) {
				return 9;
			} else {
				return 20;
			}
		}

	}

}
