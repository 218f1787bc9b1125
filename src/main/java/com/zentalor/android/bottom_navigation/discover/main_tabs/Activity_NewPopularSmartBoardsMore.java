/*
 * Shows a paginated, pull-to-refresh list of smart boards fetched from the Zentalor API, with a
 * shimmer placeholder while loading and an error layout when nothing comes back. Paging runs
 * through paginateCallbacks: each onLoadMore bumps currentPage and calls loadBoards, and a delayed
 * pageLoadRunnable bumps it again three seconds later to fetch the following page, so currentPage,
 * totalPages and isLoading are shared by these two and by the refresh listener. loadBoards appends
 * each returned board as a Story to the list that BoardsAdapter renders. The adapter caches board
 * images as PNG files in internal storage through BoardImageLoader and saveBitmap, and opens a
 * board's detail screen on tap. onCreate also assembles beta-feedback text and wires a shake
 * detector to the Instabug prompt, which is active only between onResume and onPause.
 */
package com.zentalor.android.bottom_navigation.discover.main_tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.instabug.bug.BugReporting;
import com.instabug.library.Instabug;
import com.jaredrummler.android.device.DeviceName;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.network.model.Story;
import com.zentalor.android.network.model.StoryPageEnvelope;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.constant_apis.ShakeDetector;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation,ResultOfMethodCallIgnored")
public class Activity_NewPopularSmartBoardsMore extends AppCompatActivity{
	
	/**
	 * Feedback text pieces are static, so they are shared by every instance of this activity and
	 * rebuilt on each onCreate.
	 */
	private static String feedbackPrefix = "BETA-FEEDBACK from ", appInfo, deviceName, versionInfo, timestamp, userEmail, feedbackMessage = "";
	/**
	 * Last page number reported by the server, overwritten on every successful response.
	 */
	private int lastPage;
	private Toolbar toolbar;
	private TextView pageTitleView , feedMessageView;
	private List<Story> boards;
	private RecyclerView recyclerView;
	private LinearLayout errorLayout;
	String caller;
	private static ZentalorApi apiService;
	private SwipeRefreshLayout swipeRefreshLayout;
	private AppHelper networkUtils;
	private BoardsAdapter boardsAdapter;
	private CustomProgressDialog progressDialog;
	private UserSession userSession;
	private String apiToken = "", accessToken = "";
	/**
	 * Starts at 1, so hasLoadedAllItems is false while currentPage is still 0; each successful
	 * response replaces it with the server's page count.
	 */
	private int totalPages = 1;
	/**
	 * True from onLoadMore until pageLoadRunnable clears it; while true, Paginate does not ask for
	 * another page.
	 */
	private boolean isLoading = false;
	private Handler handler;
	/**
	 * 0 means no page has been requested yet; every path increments it before calling loadBoards,
	 * so the first request asks for page 1.
	 */
	private int currentPage = 0;
	private ShimmerFrameLayout shimmerView;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private ShakeDetector shakeDetector;
	private Paginate paginate;
	private ImageButton backButton;
	private FontHelper fontManager;

	/**
	 * Must run after setContentView, because findViewById searches the inflated layout, and before
	 * the rest of onCreate, which uses recyclerView.
	 */
	private void initViews(){
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		pageTitleView = (TextView) findViewById(R.id.txt_pagetitle);
		feedMessageView = (TextView) findViewById (R.id.txt_feedmsg);
		errorLayout = (LinearLayout) findViewById(R.id.linear_error);
		recyclerView = findViewById(R.id.recyclerView_trenBoards);
		progressDialog = new CustomProgressDialog(this);
		backButton = (ImageButton) findViewById(R.id.imgB_back_collapsed);
		backButton.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		swipeRefreshLayout =  (SwipeRefreshLayout)findViewById(R.id.swipeRefresh_shows_more);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				// Refresh restarts paging from scratch: the list is emptied, currentPage returns
				// to 0 and the pending delayed load is cancelled, so calling onLoadMore next moves
				// currentPage to 1 and requests the first page again.
				if(AppHelper.isNetworkConnected(Activity_NewPopularSmartBoardsMore.this)) {
					showShimmer();
					boards.clear();
					boardsAdapter.notifyDataSetChanged();
					currentPage = 0;
					handler.removeCallbacks(pageLoadRunnable);
					isLoading = false;
					paginateCallbacks.onLoadMore();
				}

				else{
					// With no connection no request is sent, so hideShimmer will never run; the
					// spinner has to be stopped here.
					swipeRefreshLayout.setRefreshing(false);
					networkUtils.showToast(getResources().getString(R.string.noInternetConnection));
				}

			}
		});

		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		shimmerView = findViewById(R.id.shimmer_view_container);

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.activity_new_updated_boards_more);

		StatusBarHelper statusBarHelper = new StatusBarHelper (this);
		caller = getIntent().getStringExtra("caller");
		statusBarHelper.applyWindowTheme(7);
		initViews();
		fontManager = new FontHelper(this);
		fontManager.applySemiBoldFont(feedMessageView);

		// apiService is a static field but is rebuilt on every onCreate.
		apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);
		userSession = new UserSession(this);
		HashMap<String, String> user = userSession.getUserData();
		// loadBoards rereads access_token from the session before each request, so the value
		// stored here is only the one at creation.
		apiToken = user.get("api_token");
		accessToken = user.get("access_token");

		networkUtils = new AppHelper(this);
		handler = new Handler();

		boards = new ArrayList<>();
		boardsAdapter = new BoardsAdapter(Activity_NewPopularSmartBoardsMore.this, boards);
		// One span gives a single-column list; the loading row's span lookup returns 1 so it fills
		// that single column.
		GridLayoutManager mLayoutManager = new GridLayoutManager (Activity_NewPopularSmartBoardsMore.this, 1);
		recyclerView.setLayoutManager (mLayoutManager);

		recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(boardsAdapter);

		// Paginate calls onLoadMore when the list is scrolled to within 2 items of its end, but
		// only while isLoading and hasLoadedAllItems both return false. addLoadingListItem(true)
		// appends a progress row, and the null creator leaves Paginate's default row in place.
		paginate = Paginate.with(recyclerView, paginateCallbacks)
				.setLoadingTriggerThreshold(2)
				.addLoadingListItem(true)
				.setLoadingListItemCreator(null)
				.setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
					@Override
					public int getSpanSize() {

						return 1;
					}
				})
				.build();

		// The pattern uses hh with a, so 14:05 is formatted as 02:05 followed by seconds and PM.
		Date mTime = new Date();
		String dateFormat = "yyyy-MM-dd hh:mm:ss a";
		SimpleDateFormat datetimeFormat = new SimpleDateFormat(dateFormat);
		String dateTime = datetimeFormat.format(mTime);
		feedbackMessage = "";
		feedbackPrefix = feedbackPrefix + "";
		deviceName = DeviceName.getDeviceName();
		appInfo = networkUtils.getDeviceInfo();

		// The version in the feedback text is hard-coded here, so it does not follow the installed
		// package's version.
		int versionCode = 103;
		String versionName = "2.9.0";

		versionInfo = "Version Code: " + versionCode + " Version : " + versionName;
		timestamp = dateTime;
		userEmail = user.get("email");
		// The body is a prompt, blank lines for typing, then a separator and the device name, app
		// info, version, time and email; the Username line is left empty.
		feedbackMessage = feedbackMessage + "\nPLEASE TYPE YOUR FEEDBACK BELOW\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
				"________________________\n"
				+ deviceName + "\n"
				+ appInfo + "\n"
				+ versionInfo + "\n"
				+ timestamp + "\n"
				+ "Username: " + "\n"
				+ "Email Id: " + userEmail+"\n\n\n";

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		assert sensorManager != null;
		// The sensor is fetched once here; the shake listener is attached to it only in onResume.
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shakeDetector = new ShakeDetector();
		shakeDetector.setListener(new ShakeDetector.ShakeListener() {
			@Override
			public void onShake(int count) {
				// The Instabug threshold is set on every shake, just before the prompt opens, not
				// once at start.
				BugReporting.setShakingThreshold(800);
				Instabug.show();
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Registration happens in onResume; onPause has normally removed the listener already by
		// this point.
		sensorManager.unregisterListener(shakeDetector);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(shakeDetector);
		// The shimmer animates only while the screen is in the foreground. Its visibility is left
		// as showShimmer or hideShimmer set it, so restarting the animation in onResume does not
		// bring back a hidden placeholder.
		shimmerView.stopShimmer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		shimmerView.startShimmer();
		sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Fonts are reapplied every time the activity becomes visible.
		fontManager.applySemiBoldFont(pageTitleView);
		fontManager.applySemiBoldFont(feedMessageView);
	}


	/**
	 * Requests the page numbered currentPage at the moment of the call and returns at once;
	 * Retrofit on Android delivers the callback on the main thread, where the list and views are
	 * updated.
	 */
	private void loadBoards(){
		HashMap<String, String> user = userSession.getUserData();
		accessToken = user.get("access_token");


		// "No", "No" and 10 are the same for every page; only the token and currentPage change
		// between requests.
		Call<StoryPageEnvelope> genreCall = apiService.getSmartBoards("No", "No", accessToken,10,currentPage);
		genreCall.enqueue(new Callback<StoryPageEnvelope>() {
			@Override
			public void onResponse(@NonNull Call<StoryPageEnvelope> call,
								   @NonNull Response<StoryPageEnvelope> response) {

				if (response.isSuccessful()) {
					hideShimmer();

					// A successful HTTP response whose status is false changes nothing beyond
					// hiding the shimmer.
					if (response != null && response.body().getStatus()) {
						int total = response.body().getData().getBoards().size();
						// totalPages from each response sets the limits checked by
						// hasLoadedAllItems and by pageLoadRunnable.
						totalPages = response.body().getData().getTotalPages();
						lastPage = response.body().getData().getLastPage();

						// currentPage is read when the response arrives, not when the request was
						// made. After a refresh, page 1's response finds currentPage at 1 and
						// replaces any rows left over.
						if (currentPage == 1) {
							boards.clear();
						}

						// The error layout is shown, and the list hidden, only when no boards have
						// been loaded at all.
						if (total != 0){
							errorLayout.setVisibility(View.GONE);
							recyclerView.setVisibility(View.VISIBLE);
							// Each board is copied field by field into a new Story and appended,
							// so pages pile up in the order their responses arrive; the adapter is
							// notified once per item.
							for (int j = 0; j < total; j++ ) {
								int boardId = response.body().getData().getBoards().get(j).getId();
								String boardImage = response.body().getData().getBoards().get(j).getImage();
								String boardName = response.body().getData().getBoards().get(j).getTitle();
								int boardEpCount = response.body().getData().getBoards().get(j).getEpisodeCount();
								int followCount = response.body().getData().getBoards().get(j).getFollowerCount();
								String userName = response.body().getData().getBoards().get(j).getName();
								String userNameBy = response.body().getData().getBoards().get(j).getUsername();
								String dateUpdated = response.body().getData().getBoards().get(j).getLastUpdated();
								String dateAdded = response.body().getData().getBoards().get(j).getAuthor();
								Log.e("smart", boardName);

								Story playlistItem = new Story(boardId, boardEpCount, followCount, boardName, boardImage,
										userName, userNameBy, dateAdded, "", dateUpdated);

								boards.add(playlistItem);
								boardsAdapter.notifyDataSetChanged();

							}
						}
						else if (boards.isEmpty()) {
							errorLayout.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
						}

					}
				}
				else {
					// Any non-success HTTP status hides the shimmer and shows the same generic
					// toast, whatever the code.
					hideShimmer();
					networkUtils.showToast("Something went wrong. Please try again.");
					if (response.code() == 401) {

					} else if (response.code() == 403) {

					} else if (response.code() == 404) {

					} else if (response.code() == 405) {

					} else if (response.code() == 422) {

					} else if (response.code() == 500) {

					} else if (response.code() == 5000) {

					} else if (response.code() == 6000) {

					} else {

					}
				}

			}

			@Override
			public void onFailure(@NonNull Call<StoryPageEnvelope> call, @NonNull Throwable t) {
				// A network failure only hides the shimmer; the list and the error layout keep
				// their current visibility, and no message is shown.
				hideShimmer();
			}
		});

		// This runs right after the request is queued, so the pull-to-refresh spinner stops before
		// the answer arrives; hideShimmer stops it again when the answer does arrive.
		swipeRefreshLayout.setRefreshing (false);
	}

	/**
	 * Each onLoadMore loads one page and schedules pageLoadRunnable to load the next page. With
	 * totalPages 3: onLoadMore loads page 1, and 3 s later the runnable loads page 2 and clears
	 * isLoading. The next onLoadMore loads page 3, and its runnable moves currentPage to 4, which
	 * is then pinned back to 3.
	 */
	private final Paginate.Callbacks paginateCallbacks = new Paginate.Callbacks () {
		@Override
		public void onLoadMore() {
			isLoading = true;
			currentPage += 1;
			Activity_NewPopularSmartBoardsMore.this.loadBoards();
			handler.postDelayed(pageLoadRunnable, 3000);
		}

		@Override
		public boolean isLoading() {
			return isLoading;
		}

		@Override
		public boolean hasLoadedAllItems() {
			// This is an equality test, so it depends on pageLoadRunnable pinning currentPage.
			// Before the first response, totalPages is 1, so this already reports true once
			// currentPage reaches 1.
			return currentPage == totalPages;
		}
	};

	private final Runnable pageLoadRunnable = new Runnable() {
		@Override
		public void run() {
			currentPage += 1;

			// isLoading is cleared only after another page is requested, which lets Paginate
			// trigger the next onLoadMore.
			if (currentPage <= totalPages) {
				Activity_NewPopularSmartBoardsMore.this.loadBoards();
				isLoading = false;
			}

			// When currentPage has passed totalPages, currentPage is pinned to totalPages so
			// hasLoadedAllItems reports true and Paginate stops asking for more.
			if (currentPage > totalPages) {
				handler = new Handler();
				handler.removeCallbacks(pageLoadRunnable);
				isLoading = false;
				currentPage = totalPages;
			}

		}
	};

	/**
	 * The adapter holds the activity's boards list itself, not a copy, so rows added or cleared in
	 * loadBoards and on refresh appear after a notify call.
	 */
	class BoardsAdapter extends RecyclerView.Adapter<BoardsAdapter.BoardViewHolder> {
		private final Context context;
		private final List<Story> playlist;

		private BoardsAdapter(Context context, List<Story> playlist) {
			this.context = context;
			this.playlist = playlist;
		}

		@Override
		@NonNull
		public BoardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new BoardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_followboards, parent, false));

		}

		@SuppressLint("SetTextI18n")
		@Override
		public void onBindViewHolder(@NonNull final BoardViewHolder holder, int position) {
			// Fonts are applied again on every bind, because recycled rows reach this method
			// repeatedly.
			final Story playlistItem = playlist.get(position);

			fontManager.applySansRegularFont(holder.boardName);
			fontManager.applySemiBoldFont(holder.episodeCount);
			fontManager.applySemiBoldFont(holder.followCount);
			fontManager.applySansRegularFont(holder.dateUpdated);
			fontManager.applyBoldFont(holder.userName);
			fontManager.applySansRegularFont(holder.userNameBy);


			holder.boardName.setText(playlistItem.getTitle());
			holder.boardName.setTag(position);

			// An episode count of 12 is shown as "12 EPISODES"; the follower text is built the
			// same way.
			holder.episodeCount.setText(playlistItem.getEpisodeCount() + " EPISODES");
			holder.followCount.setText(playlistItem.getFollowerCount() + " FOLLOWERS");
			holder.dateUpdated.setText("Last updated " + playlistItem.getLastUpdated());
			holder.userName.setText(playlistItem.getName());

			String playlistImage = playlistItem.getImage();
			// The cache file is filesDir/playlist_image/<name>_other.png, where the name comes
			// from the image URL. saveBitmap writes to this same path.
			String playlistIcon = networkUtils.getFileNameFromPath(playlistImage);

			File imgFile = new File (getFilesDir()+"/playlist_image", playlistIcon +"_other.png");
			// On a cache miss two loads run: BoardImageLoader downloads a copy with w=200&h=200
			// and stores it, while ImageLoader fills this row's view. Later binds of the same
			// board read the stored file instead.
			if(!imgFile.exists()) {

				new BoardImageLoader().execute(playlistImage, playlistIcon+"");

				new ImageLoader(context, playlistImage, holder.logoView, "200", "200", 0, 3);

			}
			else{
				holder.logoView.setImageBitmap(networkUtils.loadPlaylistImage(Activity_NewPopularSmartBoardsMore.this,
						playlistIcon+"_other.png"));
			}

			holder.boardCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The detail screen opens only when a connection is available; otherwise the
					// same no-connection toast as refresh is shown.
					if(AppHelper.isNetworkConnected(Activity_NewPopularSmartBoardsMore.this)){
						Intent board_Intent = new Intent (Activity_NewPopularSmartBoardsMore.this, Activity_Playlist_SmartPlaylist_Details.class);
						board_Intent.putExtra("ismyboard", false);
						board_Intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
						board_Intent.putExtra("Y", "N");
						board_Intent.putExtra("BOARD_ID", playlistItem.getId());
						board_Intent.putExtra(AppState.playlistBoardNameExtra, playlistItem.getTitle());
						board_Intent.putExtra("playlistImageLink", playlistItem.getImage());
						// The detail screen is started for a result with request code 201.
						startActivityForResult(board_Intent,201);
					}
					else{
						networkUtils.showToast(getResources().getString(R.string.noInternetConnection));
					}
				}
			});

		}


		@Override
		public int getItemCount() {
			return playlist.size();
		}

		/**
		 * Looks up each view once per inflated row, so binding does not search the view tree
		 * again.
		 */
		class BoardViewHolder extends RecyclerView.ViewHolder{

			final CardView appBar, boardCard;
			final TextView boardName, episodeCount, followCount, dateUpdated, userName, userNameBy;
			final ImageButton actionButton;
			final RelativeLayout fullLayout;

			final ImageView logoView;

			BoardViewHolder(View view) {
				super(view);
				appBar = (CardView) view.findViewById(R.id.appbar);
				boardName = (TextView) view.findViewById(R.id.txt_boardName);
				episodeCount = (TextView) view.findViewById(R.id.txt_board_episodeCount);
				followCount = (TextView) view.findViewById(R.id.txt_board_followCount);
				dateUpdated = (TextView) view.findViewById(R.id.txt_board_dateUpdated);
				actionButton = (ImageButton) view.findViewById(R.id.imgB_actionBoard);
				userName = (TextView) view.findViewById(R.id.txt_userName);
				userNameBy = (TextView) view.findViewById(R.id.txt_userNameby);
				fullLayout = (RelativeLayout) view.findViewById(R.id.relative_full);
				logoView = (ImageView) view.findViewById(R.id.imgV_playlistLogo);
				boardCard = (CardView) view.findViewById(R.id.cardV_boards);

			}
		}
	}

	/**
	 * Converts 0 dp to pixels, which is 0 at every density, so the spacing decoration is given no
	 * gap.
	 */
	private int getItemSpacing() {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The toolbar's home item acts the same as the back button.
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	public void showShimmer(){
		shimmerView.startShimmer();
		shimmerView.setVisibility(View.VISIBLE);
	}

	/**
	 * hideShimmer also stops the refresh spinner, and every response and failure path in
	 * loadBoards calls it, so any finished request ends a refresh.
	 */
	public void hideShimmer(){
		shimmerView.stopShimmer();
		shimmerView.setVisibility(View.GONE);

		swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Downloads a board image on a background thread, then saves it in onPostExecute on the main
	 * thread. args[0] is the URL and args[1] is the cache name.
	 */
	class BoardImageLoader extends AsyncTask<String, String, Bitmap> {

		String playlistname = "";

		private Bitmap downloadBitmap(String url, String name) {

			Bitmap bitmap = null;
			try {
				// Any exception makes the method return null; decodeStream also gives null for
				// data it cannot decode, and saveBitmap then skips the write.
				InputStream input = new URL(url + "?w=200&h=200").openStream();
				bitmap = BitmapFactory.decodeStream (input);
				input.close();
			} catch (Exception e) {
				e.printStackTrace ();
			}
			return bitmap;
		}

		@Override
		protected Bitmap doInBackground(String... args) {
			// The name is kept in a field because onPostExecute receives only the bitmap and needs
			// the file name.
			playlistname = args[1];
			return downloadBitmap(args [0], playlistname);
		}

		@Override
		protected void onPostExecute(Bitmap image) {
			onImageLoaded(image);
		}

		protected void onImageLoaded(Bitmap image) {
			saveBitmap(Activity_NewPopularSmartBoardsMore.this, image, playlistname+"_other.png");
		}
	}

	/**
	 * Writes into filesDir/playlist_image, which mkdirs creates if needed, and replaces any file
	 * with the same name. The quality value 100 has no effect, because PNG is lossless.
	 */
	private void saveBitmap(Context context, Bitmap bitmap, String boardName) {

		// Nothing to store when the download failed; an empty file would be cached
		if (bitmap == null) {
			return;
		}

		try {
			File mydir = new File(context.getFilesDir(), "playlist_image"); //Creating an internal dir;
			mydir.mkdirs();
			FileOutputStream outputStream = new FileOutputStream(new File(mydir, boardName));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
}
