/*
 * Shows episode search results as a single-column list and lets each row open its detail screen or
 * start actions from a popup menu. Pages come from ZentalorApi.searchEpisodes through
 * fetchEpisodes. That method appends to the episodes list, which EpisodeAdapter reads by
 * reference, so each response ends with notifyDataSetChanged. Loads start from three places:
 * Paginate scrolling, a swipe refresh and the host activity's search listener, and all of them
 * share the static page counter, lastPage and the replaceResults flag. The host must be an
 * Activity_SearchResult that implements OnFragmentInteractionListener, because onAttach, onCreate,
 * onResume and loadEpisodes cast to it. Row actions first check the episode's URL on a background
 * AsyncTask, then update AppState, EpisodeSession or the local queue table, or start another
 * activity.
 */
package com.zentalor.android.bottom_navigation.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api.response.EpisodeListResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.ActivityAddToPlaylist;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.EpisodeRecord;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.EpisodeSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class EpisodeListFragment extends Fragment{

	/**
	 * Argument keys read in onCreate, where the values are kept only in locals.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	/**
	 * Static, so the page number is shared by every instance of this fragment and carries over
	 * between them; onCreateView and the search listener reset it to 0 before loading.
	 */
	private static int page;
	/**
	 * Static Retrofit service, rebuilt from the current activity in each onCreateView and used by
	 * fetchEpisodes, addEpisodeToBoard, toggleEpisodeFlag and the row menu.
	 */
	private static ZentalorApi apiService;
	/**
	 * Adapter position of the row whose like toggle is in flight; the menu sets it before starting
	 * EpisodeActionTask(3), whose onPostExecute passes it to toggleEpisodeFlag.
	 */
	int pendingPosition;
	private RecyclerView episodeList;
	private TextView resultsText,filterText;
	private ImageButton filterButton;
	private EpisodeAdapter adapter;
	private Activity activity;
	private AppHelper toaster;
	/**
	 * The same list object is given to the adapter through setItems, so clearing or appending here
	 * changes what the adapter shows once it is notified.
	 */
	private List<PostDetails> episodes;
	private FontHelper fontHelper;
	private CustomProgressDialog loadingDialog;
	private UserSession session;
	private DatabaseHelper episodeDb;
	private EpisodeSession episodeSession;
	private SwipeRefreshLayout swipeRefresh;
	/**
	 * playlistEpisodeId and playlistEpisodeTitle are written when EpisodeActionTask runs with type
	 * 2.
	 */
	private String apiToken, playlistEpisodeId = "", playlistEpisodeTitle = "";
	private String accessToken;
	private Handler handler;
	private int pageCount = 0;
	private List<String> queuedIds = new ArrayList<>();
	private List<String> selectedIds = new ArrayList<>();
	/**
	 * Starts at 1 and is replaced by getLastPage from every successful search response; the
	 * paginator and pageLoadRunnable compare page against it.
	 */
	private int lastPage = 1 ;
	/**
	 * Filled in onCreateView from AppState.sessionId and AppState.appVersion. An empty
	 * defaultQuery makes loadEpisodes send defaultFilter as the type; otherwise defaultQuery goes
	 * in the category slot and the type is empty.
	 */
	private String defaultFilter = "",defaultQuery="";
	private int totalCount = 0;
	/**
	 * Set by the search listener so the next response drops the old rows before adding its own;
	 * the response that acts on it clears it again.
	 */
	private Boolean replaceResults = false;
	/**
	 * True from onLoadMore until pageLoadRunnable runs 3000 ms later; isLoading returns it so
	 * Paginate does not ask for more pages in that window.
	 */
	private boolean loadingMore = false;

	/**
	 * Scratch value, rewritten for each episode in a response before it is copied onto that
	 * episode's PostDetails.
	 */
	private boolean explicitFlag = false;
    
	/**
	 * Runs 3000 ms after each paginator-triggered load. It advances page again and loads that page
	 * too while page is below lastPage, then clears loadingMore so b() stops reporting a
	 * load. Example: a() moves page from 0 to 1 and loads it; with lastPage 5, this then moves
	 * page to 2 and loads page 2.
	 */
	private final Runnable pageLoadRunnable = new Runnable() {

		@Override
		public void run() {
			if(page<lastPage){
				page++;
				loadEpisodes();
			}
			loadingMore = false;
		}
	};

	/**
	 * Paginate calls onLoadMore when the list scrolls near its end, as long as isLoading and
	 * hasLoadedAllItems both return false.
	 */
	private final com.paginate.Paginate.Callbacks paginationCallbacks = new com.paginate.Paginate.Callbacks() {
		@Override
		public void onLoadMore() {
			//loading progress bar
			if(page<=lastPage){
				page++;

				loadingMore = true;
				loadEpisodes();
				// Schedules the follow-up load and the reset of loadingMore on the main-thread
				// handler.
				handler.postDelayed(pageLoadRunnable, 3000);
			}
		}

		@Override
		public boolean isLoading() {
			//check loading
			return loadingMore;
		}

		@Override
		public boolean hasLoadedAllItems() {
			//check last page
			return page == lastPage;
		}
	};

	/**
	 * Builds the search arguments from the host's filter state. With no active filters the
	 * category, country and language slots are empty; with filters they come from the host's
	 * selected fields. A non-empty defaultQuery is sent in the category slot with an empty type,
	 * and in the filtered case it takes the place of selectedCategory. Every call passes the
	 * current page and "recency" as filterType. Nothing happens once the fragment has no activity.
	 */
	private void loadEpisodes(){
		if (getActivity() != null){
			if(((Activity_SearchResult)getActivity()).activeEpisodeFilterCount == 0){
				if(defaultQuery.equals(""))
					fetchEpisodes(apiToken,String.valueOf(page),"recency",defaultFilter,"","","");
				else
					fetchEpisodes(apiToken,String.valueOf(page),"recency","",defaultQuery,"","");
			}else {
				String selectedCategory = ((Activity_SearchResult) getActivity()).selectedCategoryEpisodes;
				String selectedCountry = ((Activity_SearchResult) getActivity()).selectedCountryEpisodes;
				String selectedLanguage = ((Activity_SearchResult) getActivity()).selectedLanguageEpisodes;
				if (defaultQuery.equals(""))
					fetchEpisodes(apiToken, String.valueOf(page), "recency", defaultFilter, selectedCategory, selectedCountry, selectedLanguage);
				else
					fetchEpisodes(apiToken, String.valueOf(page), "recency", "", defaultQuery, selectedCountry, selectedLanguage);
			}
		}
	}

	public EpisodeListFragment() {
		// Required empty public constructor
	}

    /**
     * Registers this fragment as the host's search listener and sets the navigation bar color;
     * getActivity is non-null here because onAttach has already run.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			String mParam1 = getArguments().getString(ARG_PARAM1);
			String mParam2 = getArguments().getString(ARG_PARAM2);
		}
		((Activity_SearchResult)getActivity()).setSearchListener(new Activity_SearchResult.SearchFilterListener() {
			@Override
			public void onSearchChanged(String apiToken, String ownershipToken, String order, String label, String selectedCategory, String selectedCountry, String selectedLanguage) {
				replaceResults = true;
				page = 0;
				fetchEpisodes(apiToken,"0",order,label,selectedCategory,selectedCountry,selectedLanguage);
			}
        });
		// Any exception from the window call is printed and ignored, so it does not stop the
		// fragment from being created.
		try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setNavigationBarColor(Color.BLACK);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Binds the view fields; onCreateView calls it first because the later setup uses these views.
	 */
	private void init(View view){
		episodeList = (RecyclerView) view.findViewById(R.id.episode_list_recycle);
		resultsText = (TextView) view.findViewById(R.id.txt_results);
		filterText = (TextView) view.findViewById(R.id.txt_filterEpisodes);
		filterButton = (ImageButton) view.findViewById(R.id.imgB_filterEpisodes);
		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_episodes, container, false);

		init(view);

		defaultFilter = AppState.sessionId;
		defaultQuery = AppState.appVersion;

		activity = getActivity();
		toaster = new AppHelper(activity);
		apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
		episodeDb = new DatabaseHelper(activity);
		session = new UserSession(getActivity());
		HashMap<String, String> user = session.getUserData();
		// Both tokens come from the stored user map; a missing key gives null, which is passed on
		// to the API calls unchanged.
		apiToken = user.get("api_token");

		accessToken = user.get("access_token");
		fontHelper = new FontHelper(getActivity());
		fontHelper.applySemiBoldFont(resultsText);
		episodeList.setNestedScrollingEnabled(false);
		episodes = new ArrayList<>();

		// A one-span grid lays the rows out as a single column, matching the span size of 1 given
		// to the loading row below.
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
		episodeList.setLayoutManager(layoutManager);
		// getItemSpacing converts 0 dp, so the decoration adds 0 px.
		episodeList.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
		episodeList.setItemAnimator(new DefaultItemAnimator());
		adapter = new EpisodeAdapter(getContext());
		// The adapter shares the episodes list; getItemCount reads it, so it must be set before
		// setAdapter.
		adapter.setItems(episodes);
		adapter.notifyDataSetChanged();
		episodeList.setAdapter(adapter);

		loadingDialog = new CustomProgressDialog(getActivity());
		episodeSession = new EpisodeSession(getActivity());
		// The Handler is created on the main thread in onCreateView, so pageLoadRunnable also runs
		// there and may touch views.
		handler = new Handler();
		handler.removeCallbacks(pageLoadRunnable);
		loadingMore = false;
		// page is static and may hold a value from an earlier instance, so it goes back to 0
		// before Paginate can trigger the first load.
		page = 0;

		// Wires paginationCallbacks to the list with a loading trigger threshold of 2 and a
		// loading row whose span size is 1.
		com.paginate.Paginate.with(episodeList,paginationCallbacks)
				.setLoadingTriggerThreshold(2)
				.addLoadingListItem(true)
				.setLoadingListItemCreator((com.paginate.recycler.LoadingListItemCreator) null)
				.setLoadingListItemSpanSizeLookup(new com.paginate.recycler.LoadingListItemSpanLookup() {

					@Override
					public int getSpanSize() {
						return 1;
					}
				}).build();

		// A refresh sets page to 0, and onLoadMore then moves it to 1 and loads page "1". That
		// response clears the list before adding rows, so the list is rebuilt from the first page.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 0;
				paginationCallbacks.onLoadMore();
			}
		});

		swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// The filter panel is a static member of the host; this button only shows it.
		filterButton.setOnClickListener(new View.OnClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.M)
			@Override
			public void onClick(View view) {
				Activity_SearchResult.episodesSlideUp.show();
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() != null){
			if(((Activity_SearchResult)getActivity()).activeEpisodeFilterCount == 0){
				filterText.setVisibility(View.GONE);
			}else {
				filterText.setText(String.valueOf(((Activity_SearchResult)getActivity()).activeEpisodeFilterCount));
			}
		}
	}

	/**
	 * Sends one search request and handles the result asynchronously. Retrofit's enqueue returns
	 * at once, and on Android its callbacks run on the main thread, so views can be updated there.
	 * Without a network only a toast is shown. The refresh spinner is stopped at the end of this
	 * method in both cases, right after the request is queued.
	 */
	private void fetchEpisodes(String api_token, String pageNo, String filterType, String type, String category, String country, String language){
		if (getActivity() == null)
			return;

		if(AppHelper.isNetworkConnected(activity)) {
			// The access token is read again from the session on every call, so a token stored
			// since onCreateView is used.
			accessToken = session.getUserData().get("access_token");
			Call<EpisodeListResponse> listCall = apiService.searchEpisodes("No","No",accessToken, api_token, pageNo, type,category,country,language,"no");
			listCall.enqueue(new Callback<EpisodeListResponse>() {
				@Override
				public void onResponse(@NonNull Call<EpisodeListResponse> call, @NonNull Response<EpisodeListResponse> response) {
					// The response can arrive after the fragment has left its activity; then the
					// result is dropped.
					if (getActivity() == null || !isAdded())
						return;

					if (response.isSuccessful()) {
						if (response.body().isStatus()) {
							// Total and last page are stored for every successful response, even
							// one with no episodes.
							totalCount = response.body().getData().getTotal();
							lastPage = response.body().getData().getLastPage();
							int limit = response.body().getData().getEpisodes().size();
							
							if(limit != 0) {
								// Page "1" starts a fresh list, so old rows go; later pages
								// append. Example: with 20 rows shown, a page "2" response with 10
								// episodes gives 30 rows.
								if (pageNo.equals("1")) {
									episodes.clear();
								}

								// After a search change the old rows are removed once, then the
								// flag is cleared so later pages append.
								if (replaceResults) {
									episodes.clear();
									replaceResults = false;
								}

								episodeList.setVisibility(View.VISIBLE);

								for (int i = 0; i < limit; i++) {

									// Each API episode becomes a PostDetails; its getDate value is
									// what DownloadCheckTask and EpisodeActionTask later open as a
									// URL.
									PostDetails postDetails = new PostDetails(response.body().getData().getEpisodes().get(i).getId(), response.body().getData().getEpisodes().get(i).getAvailable(), response.body().getData().getEpisodes().get(i).getShowName(), response.body().getData().getEpisodes().get(i).getTitle(), response.body().getData().getEpisodes().get(i).getImage(), (String) response.body().getData().getEpisodes().get(i).getDuration(), response.body().getData().getEpisodes().get(i).getDistance(), response.body().getData().getEpisodes().get(i).getAudio(), response.body().getData().getEpisodes().get(i).getSlug(), response.body().getData().getEpisodes().get(i).getEpisodeCount(), response.body().getData().getEpisodes().get(i).getPlaybackCount(), "0");

									// Only the exact string "yes" marks an episode as explicit.
									if (response.body().getData().getEpisodes().get(i).getExplicit().equals("yes")) {
										explicitFlag = true;
									} else {
										explicitFlag = false;
									}

									postDetails.setExplicit(explicitFlag);

									episodes.add(postDetails);
									// The count text is rewritten for each appended item and ends
									// up showing the whole list size. For example, 10 old rows
									// plus 5 new gives "15 Results Found"; a size of 1 uses the
									// singular "Result".
									if (!episodes.isEmpty()) {
										if (episodes.size() == 1) {
											String noOfEpisodes = String.valueOf(episodes.size());
											resultsText.setText(noOfEpisodes + " Result Found");
										} else {
											String noOfEpisodes = String.valueOf(episodes.size());
											resultsText.setText(noOfEpisodes + " Results Found");
										}
									} else {
										resultsText.setText(getResources().getString(R.string.noResultsFound));
									}

								}

								// Reports the search type and the list size after appending.
								AnalyticsTracker.trackSearch(type, String.valueOf(episodes.size()));

								adapter.notifyDataSetChanged();
							}else {
								// An empty page shows the no-results text and hides the list; rows
								// are cleared only when a search change is pending.
								resultsText.setText(getResources().getString(R.string.noResultsFound));
								AnalyticsTracker.trackSearch(type, "0");
								if (replaceResults) {
									episodes.clear();
									replaceResults = false;
								}
								adapter.notifyDataSetChanged();
								episodeList.setVisibility(View.GONE);
							}
						}else{
							response.body().getMessage();
						}
					}
				}

				@Override
				public void onFailure(@NonNull Call<EpisodeListResponse> call, @NonNull Throwable t) {
					if (getActivity() == null ) return;
				}
			});
		} else {
			toaster.showToast(this.getResources().getString(R.string.noInternetConnection));
		}
		swipeRefresh.setRefreshing(false);
	}

	/**
	 * Converts a dp value to pixels with the display metrics and rounds it; with value 0 the
	 * result is 0 px on any screen.
	 */
	private int getItemSpacing() {
		int value = 0;

		final float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());

		return Math.round(scale);
	}

	private OnFragmentInteractionListener listener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement the interface, or attaching fails with a RuntimeException. On
		// success the value of getId() is written into the host's pageLimit.
		if (context instanceof OnFragmentInteractionListener) {
			listener = (OnFragmentInteractionListener) context;
            ((Activity_SearchResult)getActivity()).pageLimit = getId();
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	/**
	 * Has no methods; onAttach uses it only as a type check on the host.
	 */
	public interface OnFragmentInteractionListener {
	}

	/**
	 * Asks the server to add the episode to the queue. When the reply has status true and
	 * already_added is 0, the episode data from the reply is written into the local queue table.
	 * Then AppState.playbackSpeedIndex is incremented and the Activity_Main queue listener, if
	 * set, is told. Otherwise the reply's message, or an empty toast, is shown. Both callbacks
	 * dismiss the loading dialog.
	 */
	private void addEpisodeToBoard(String api_token, int episode_id) {
		accessToken = session.getUserData().get("access_token");
		Call<JsonObject> call = apiService.updateEpisodeQueue("No","No",accessToken, api_token, "add", episode_id);
		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
				JsonObject res = response.body();
				if (res != null && res.get("status").getAsBoolean()) {
					String message = res.get("message").getAsString();
					if (res.get("already_added").getAsInt() == 0) {
						JsonObject resData = res.getAsJsonObject("data");
						int episode_id = resData.get("id").getAsInt();
						int show_id = resData.get("show_id").getAsInt();
						String title = resData.get("title").getAsString();
						String show_name = resData.get("show_name").getAsString();
						String imageLink = resData.get("image").getAsString();
						String audioLink = resData.get("audio_file").getAsString();
						String episodeDuration = "";
						if (resData.get("duration") != null) {
							episodeDuration = resData.get("duration").toString();
						}

						// An existing local row for this id is deleted first, so the table keeps
						// one row per episode with the newest server data.
						if (episodeDb.getQueueEpisodesByEpisodeId(episode_id).size() != 0) {
							episodeDb.deleteQueueEpisode(episode_id);

							episodeDb.insertQueueEpisode(new EpisodeRecord(episode_id, title, show_id, show_name, imageLink, episodeDuration, audioLink, "", 0, 0, 0, "0", 0));

							toaster.showToast(message);
							AppState.playbackSpeedIndex++;
							if (Activity_Main.getQueueListener() != null){
								Activity_Main.getQueueListener().onQueueChanged();
							}
						} else {
							episodeDb.insertQueueEpisode(new EpisodeRecord(episode_id, title, show_id, show_name, imageLink, episodeDuration, audioLink, "", 0, 0, 0, "0", 0));

							toaster.showToast(message);
							AppState.playbackSpeedIndex++;
							if (Activity_Main.getQueueListener() != null){
								Activity_Main.getQueueListener().onQueueChanged();
							}
						}
					} else {
						toaster.showToast(message);
					}

				} else {
					toaster.showToast("");
				}
				if (loadingDialog.isShowing()) loadingDialog.dismiss();
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				if (loadingDialog.isShowing()) loadingDialog.dismiss();
			}
		});
	}

	/**
	 * Toggles the like state on the server. flag 1 marks the row at position as liked and any
	 * other value as not liked, stored as the strings "true" and "false". The adapter is then
	 * refreshed, and the Activity_Main like listener, if set, gets the flag and id. Failures show
	 * the throwable's message.
	 */
	private void toggleEpisodeFlag(String token, int episodeId, int position) {
		accessToken = session.getUserData().get("access_token");
		Call<JsonObject> call = apiService.likeEpisode("No","No",accessToken, token, String.valueOf(episodeId));
		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
				JsonObject res = response.body();
				if (res != null && res.get("status").getAsBoolean()) {
					String message = res.get("message").getAsString();
					toaster.showToast(message);
					int flag = res.get("flag").getAsInt();
					String flagText = res.get("data").getAsString();
					// The like status goes into episodeSession only for the episode whose id is
					// stored in AppState.scrollDelta when it is saved for playback.
					if(AppState.scrollDelta == episodeId){
						episodeSession.setLikeStatus(String.valueOf(flag),flagText);
					}
					if(flag==1) {
						episodes.get(position).setLiked("true");
					}
					else {
						episodes.get(position).setLiked("false");
					}
					adapter.notifyDataSetChanged();
					if (Activity_Main.getLikeListener() != null){
						Activity_Main.getLikeListener().onLikeChanged(flag,episodeId);
					}
				} else {
					toaster.showToast("");
				}
				if (loadingDialog.isShowing()) loadingDialog.dismiss();
			}

			@Override
			public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
				toaster.showToast("" + t.getMessage());
				if (loadingDialog.isShowing()) loadingDialog.dismiss();
			}
		});
	}

	/**
	 * Checks that an episode's URL answers before it is downloaded. The constructor shows the
	 * loading dialog, so the task must be built on the main thread; onPostExecute dismisses it.
	 * resultCode is 1 for 200, -1 for 404, and 0 for any other code or an IOException.
	 */
	class DownloadCheckTask extends AsyncTask<PostDetails,Void, PostDetails> {
		int resultCode = 0;
		HttpURLConnection connection;

		DownloadCheckTask() {
			loadingDialog.show();
		}

		@Override
		protected PostDetails doInBackground(PostDetails... posts) {
			try {

				posts[0].setDownloadProgress(0);

				if(!posts[0].getDate().contains("https")) {
					String replacedUrl = posts[0].getDate().replace("http", "http");
					posts[0].setDate(replacedUrl);
				}

				connection = (HttpURLConnection) new URL(posts[0].getDate()).openConnection();
				connection.setRequestMethod("GET");

				// setFollowRedirects is a static HttpURLConnection setting that applies to
				// connections created after this call.
				HttpURLConnection.setFollowRedirects(false);
				connection.setDoInput(true);
				connection.connect();

				// Follow up to three redirects by hand
				if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
						|| connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == 307
						|| connection.getResponseCode() == 303) {

					connection = (HttpURLConnection) new URL(connection.getHeaderField("Location")).openConnection();
					connection.setRequestMethod("GET");
					connection.connect();
					if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
							|| connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == 307
							|| connection.getResponseCode() == 303) {

						connection = (HttpURLConnection) new URL(connection.getHeaderField("Location")).openConnection();
						connection.setRequestMethod("GET");
						connection.connect();
						if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
								|| connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM || connection.getResponseCode() == 307
								|| connection.getResponseCode() == 303) {

							connection = (HttpURLConnection) new URL(connection.getHeaderField("Location")).openConnection();
							connection.setRequestMethod("GET");
							connection.connect();
						}
					}
				}

				// Example: 302 then 200 ends with code 200 and resultCode 1; four redirects in a
				// row leave a 3xx code and resultCode 0.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					resultCode = 1;
				} else if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
					resultCode = -1;
				} else {
					resultCode = 0;
				}

			} catch (IOException e) {
				resultCode = 0;
			}
			return posts[0];
		}

		@Override
		protected void onPostExecute(PostDetails post) {
			// Only a 200 puts the post on the download queue; 404 and other outcomes show
			// different error toasts.
			if (resultCode == 1) {
				toaster.showToast(getResources().getString(R.string.episode_will_be_downloaded));
				toaster.addToDownloadQueue(post);
			} else if (resultCode == -1) {
                toaster.showToast(getString(R.string.str_episode_download_error_notFound));
            }else {
                toaster.showToast(getString(R.string.str_episode_download_error));
            }
			loadingDialog.dismiss();
		}
	}

	/**
	 * Checks an episode's URL, then runs one row action chosen by actionType. 0 saves the episode
	 * as current and leaves the screen, 1 adds it to the queue, 2 opens the add-to-playlist
	 * screen, and 3 toggles its like. The constructor shows the loading dialog.
	 */
	class EpisodeActionTask extends AsyncTask<PostDetails,Void, PostDetails> {
		int resultCode = 0,actionType;
		HttpURLConnection connection;

		EpisodeActionTask(int type) {
			loadingDialog.show();
			actionType = type;
		}

		@Override
		protected PostDetails doInBackground(PostDetails... posts) {
			try {
				connection = (HttpURLConnection) new URL(posts[0].getDate()).openConnection();
				connection.setRequestMethod("GET");

				HttpURLConnection.setFollowRedirects(false);
				connection.setDoInput(true);
				connection.connect();

				// Only a 404 or an IOException gives -1; any other status counts as reachable.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
					resultCode = -1;
				} else {
					resultCode = 1;
				}

			} catch (IOException e) {
				resultCode = -1;
			}
			return posts[0];
		}

		@Override
		protected void onPostExecute(PostDetails post) {
			if (resultCode == 1) {
				loadingDialog.dismiss();
				// AppState fields are reset, the session is replaced with this post's fields, and
				// AppState.scrollDelta gets the episode id, which toggleEpisodeFlag compares
				// against. Then onBackPressed leaves the screen.
				if(actionType == 0) {
					AppState.visibleItemCount = 0;
					AppState.pageSize = 1;
					AppState.isFromQueue = 0;
					AppState.bufferedSeconds = 0;
					AppState.queuePosition = 0;
					AppState.durationSeconds = 0;

					episodeSession.clear();

					String episode_title = post.getEpisodeName();
					String episode_id = String.valueOf(post.getEpisodeId());
					String episode_description = post.getImageLink();
					String episode_audio = post.getShowName();
					String slug = String.valueOf(post.getShowSlug());
					String playbackCount = post.getDate();
					String status = post.getDuration();
					String artWorkLink = post.getArtworkLink();
					String showLogoLink = String.valueOf(post.getShowLogoLink());
					String episodeCount = String.valueOf(post.getEpisodeCount());

					episodeSession.saveEpisodeWithoutShareLink(episode_title, episode_id, episode_description, episode_audio, slug, playbackCount, status, "", String.valueOf(0), "", artWorkLink, showLogoLink, episodeCount, "0", playbackCount);

					AppState.maxRetryAttempts = 1;
					AppState.pageSize = 1;
					AppState.isFromQueue = 0;
					AppState.bufferedSeconds = 0;
					AppState.durationSeconds = 0;
					AppState.queuePosition = 0;
					// parseInt reads back a string made by String.valueOf of an int, so it parses.
					AppState.scrollDelta = Integer.parseInt(episode_id);
					AppState.sortOrder = 1;
					AppState.sortKey = defaultFilter;

					getActivity().onBackPressed();
				} else if(actionType == 1) {
					// Both branches show the dialog and call addEpisodeToBoard, which itself
					// replaces any existing local row for the id.
					if (episodeDb.getQueueEpisodesByEpisodeId(post.getEpisodeId()).size() != 0) {
						loadingDialog.show();
						String api_token = (session.getUserData().get("api_token"));
						//Call for adding episode to queue

						addEpisodeToBoard(api_token, post.getEpisodeId());
					} else {
						loadingDialog.show();
						String api_token = (session.getUserData().get("api_token"));
						addEpisodeToBoard(api_token, post.getEpisodeId());
					}
				} else if(actionType == 2) {
					playlistEpisodeId = String.valueOf(post.getEpisodeId());
					playlistEpisodeTitle = post.getEpisodeName();
					Intent calling_boards = new Intent(getActivity(), ActivityAddToPlaylist.class);
					calling_boards.putExtra("episodeID", post.getEpisodeId());
					calling_boards.putExtra("caller", "fromEpisode");
					startActivity(calling_boards);
				} else if(actionType == 3) {
					String token = (session.getUserData().get("api_token"));
					loadingDialog.show();
					// pendingPosition was set by the row menu just before this task started.
					toggleEpisodeFlag(token, post.getEpisodeId(),pendingPosition);
				}
			}  else if (resultCode == -1) {
				loadingDialog.dismiss();
				toaster.showToast(getString(R.string.str_episode_download_error_notFound));
			}
		}
	}

	/**
	 * Binds PostDetails rows to holder_episode_list_main views. As an inner class it uses the
	 * fragment's fontHelper, toaster, episodeDb and session, and it reads the list given by
	 * setItems without copying it.
	 */
	class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {
		private final Context context;
		private List<PostDetails> items;

		EpisodeAdapter(Context context) {
			super();
			this.context = context;
		}

		/**
		 * Stores the reference only; whoever changes the list must call notifyDataSetChanged.
		 */
		void setItems(List<PostDetails> items) {
			this.items = items;
		}

		@NonNull
		@Override
		public EpisodeViewHolder onCreateViewHolder(@NonNull ViewGroup view, int type) {
			View v = LayoutInflater.from(view.getContext())
					.inflate(R.layout.holder_episode_list_main, view, false);
			return new EpisodeViewHolder(v);


		}

		@Override
		public void onBindViewHolder(@NonNull EpisodeViewHolder holder, int position) {
			final PostDetails post = items.get(position);

			fontHelper.applySansRegularFont(holder.titleText);
			fontHelper.applySemiBoldFont(holder.showNameText);
			fontHelper.applySansRegularFont(holder.durationText);

			// A file named after the show slug in the app's internal files is used as the artwork
			// when it exists; otherwise ImageLoader fetches getImageLink into the view.
			if(getActivity().getFileStreamPath(post.getShowSlug() + ".png").exists()){
				holder.artwork.setImageBitmap(toaster.loadInternalImage(getActivity(),post.getShowSlug() + ".png"));
			}else {
				new ImageLoader(context, post.getImageLink(), holder.artwork, "150", "150", 0, 1);
			}
			holder.titleText.setText(post.getEpisodeName());
			holder.showNameText.setText(post.getShowName());

			holder.durationText.setText(post.getDuration());

			Log.e("explicit",""+post.getExplicitState());
			// The badge is visible only when getExplicitState is neither 0 nor 1; for those two
			// values it is INVISIBLE and still takes up its space.
			if (post.getExplicitState() != 0 && post.getExplicitState() != 1) {
				holder.explicitBadge.setVisibility(View.VISIBLE);
			} else {
				holder.explicitBadge.setVisibility(View.INVISIBLE);
			}

			if(post.isMenuHidden()) {
				holder.menuButton.setVisibility(View.GONE);
			} else {
				holder.menuButton.setVisibility(View.VISIBLE);
			}

			// Opening the detail screen needs a network; offline taps only show a toast.
			holder.episodeCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (AppHelper.isNetworkConnected(getActivity())) {
						AnalyticsTracker.episodeEntryPoint = "Search";
						Intent i = new Intent(getActivity(), Activity_EpisodeDetail.class);
						i.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
						i.putExtra("episodeId",String.valueOf(post.getEpisodeId()));
						i.putExtra("calledByComment",false);
						i.putExtra("episodeImageLink",post.getImageLink());

						startActivity(i);
					}else {
						toaster.showToast(getResources().getString(R.string.noInternetConnection));
					}
				}
			});

			holder.menuButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View button) {
					// The popup gets two items, with ids 7 and 6; the switch below acts on the
					// chosen id.
					PopupMenu popupMenu = new PopupMenu(getActivity(), holder.menuButton);
					popupMenu.getMenu().add(0, 7, 0, R.string.menuItemAddToQueue);
					popupMenu.getMenu().add(0, 6, 0, R.string.menuItemAddToBoard);

					popupMenu.show();
					// One detail Intent is built per menu tap and filled only by the cases that
					// open the detail screen.
					final Intent i = new Intent(getActivity(), Activity_EpisodeDetail.class);
					popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							switch (item.getItemId()) {
								case 1: //Episode Detail View
									if (AppHelper.isNetworkConnected(getActivity())) {
										AnalyticsTracker.episodeEntryPoint = "Search";
										i.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
										i.putExtra("episodeId",String.valueOf(post.getEpisodeId()));
										i.putExtra("calledByComment",false);

										startActivity(i);
									}else {
										toaster.showToast(getResources().getString(R.string.noInternetConnection));
									}
									break;

								case 2:
									// Playing is allowed offline when this episode has a download.
									// With no downloads at all, or none for this episode,
									// EpisodeActionTask(0) checks the URL first. A downloaded
									// episode is set up directly with the same AppState and
									// session steps as action 0.
									if (AppHelper.isNetworkConnected(getActivity()) || episodeDb.getDownloadCountByEpisodeId(post.getEpisodeId()) > 0) {
										if(post.getDate() != null){
											if (episodeDb.getDownloadCount() <= 0) {
                                                new EpisodeActionTask(0).execute(post);
											} else {
												if (episodeDb.getDownloadCountByEpisodeId(post.getEpisodeId()) > 0) {
													AppState.visibleItemCount = 0;
													AppState.pageSize = 1;
													AppState.isFromQueue = 0;
													AppState.bufferedSeconds = 0;
													AppState.queuePosition = 0;
													AppState.durationSeconds = 0;

													episodeSession.clear();

													String episode_title = post.getEpisodeName();
													String episode_id = String.valueOf(post.getEpisodeId());
													String episode_description = post.getImageLink();
													String episode_audio = post.getShowName();
													String slug = String.valueOf(post.getShowSlug());
													String playbackCount = post.getDate();
													String status = post.getDuration();
													String artWorkLink = post.getArtworkLink();
													String showLogoLink = String.valueOf(post.getShowLogoLink());
													String episodeCount = String.valueOf(post.getEpisodeCount());

													episodeSession.saveEpisodeWithoutShareLink(episode_title, episode_id, episode_description, episode_audio, slug, playbackCount, status, "", String.valueOf(0), "", artWorkLink, showLogoLink, episodeCount, "0", playbackCount);

													AppState.maxRetryAttempts = 1;
													AppState.pageSize = 1;
													AppState.isFromQueue = 0;
													AppState.bufferedSeconds = 0;
													AppState.durationSeconds = 0;
													AppState.queuePosition = 0;
													AppState.scrollDelta = Integer.parseInt(episode_id);
													AppState.sortOrder = 1;
													AppState.sortKey = defaultFilter;

													getActivity().onBackPressed();
												} else {
                                                    new EpisodeActionTask(0).execute(post);
												}
											}
										}else{
											toaster.showToast("No Valid Audio File Detected..Try Again Later");
										}

									} else {
										toaster.showToast(getResources().getString(R.string.noInternetConnection));
									}
									break;

								case 3:
									if (AppHelper.isNetworkConnected(getActivity())) {
										if(post.getDate() != null){
											// position is the value captured when this row was
											// bound.
											pendingPosition = position;
                                            new EpisodeActionTask(3).execute(post);
										}else {
											toaster.showToast(getString(R.string.str_audio_file_error));
										}
									} else {
										toaster.showToast(getResources().getString(R.string.noInternetConnection));
									}
									break;

								case 4:
									if (AppHelper.isNetworkConnected(getActivity())) {
										i.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
										i.putExtra("episodeId",String.valueOf(post.getEpisodeId()));
										i.putExtra("calledByComment",true);

										startActivity(i);
									}else {
										toaster.showToast(getResources().getString(R.string.noInternetConnection));
									}
									break;

								case 5:
									if (AppHelper.isNetworkConnected(getActivity())) {
									   if(post.getDate() != null){
                                           toaster.queueEpisode(post.getEpisodeId()+"",loadingDialog, session,toaster,apiService);
                                       }else {
                                           toaster.showToast(getString(R.string.str_audio_file_error));
                                       }
                                   }else {
                                       toaster.showToast(getResources().getString(R.string.noInternetConnection));
                                   }

									break;

								case 6:
									// Opens ActivityAddToPlaylist for this episode id when a
									// network is present and getDate is non-null.
									if (AppHelper.isNetworkConnected(getActivity())) {
                                       if(post.getDate() != null){
									   Intent calling_boards = new Intent(getActivity(), ActivityAddToPlaylist.class);
									   calling_boards.putExtra("episodeID", post.getEpisodeId());
									   calling_boards.putExtra("caller", "fromEpisode");
									   startActivity(calling_boards);
                                       }else {
                                       toaster.showToast(getString(R.string.str_audio_file_error));
                                       }
                                   }else {
                                       toaster.showToast(getResources().getString(R.string.noInternetConnection));
                                   }

									break;
                                case 7:
                                    // requireNonNull throws if the fragment has no activity at
                                    // this point.
                                    if (AppHelper.isNetworkConnected(Objects.requireNonNull(getActivity()))) {
                                        if(post.getDate() != null){
                                            new DownloadCheckTask().execute(post);
                                        }else {
                                            toaster.showToast(getString(R.string.str_audio_file_error));
                                        }
                                    }else {
                                        toaster.showToast(getResources().getString(R.string.noInternetConnection));
                                    }
                                    break;
							default:
									break;

							}
							// Returning false tells PopupMenu the click was not consumed.
							return false;
						}
					});

					popupMenu.show();
				}
			});

		}

		@Override
		public int getItemCount() {
			// Reads the shared list, so setItems must run before the adapter is attached.
			return items.size();
		}



		/** ViewHolder class */
		class EpisodeViewHolder extends RecyclerView.ViewHolder {

			final ImageButton menuButton;
			final ImageView artwork;
			final TextView titleText;
			final TextView showNameText;
			final TextView durationText;
			final LinearLayout mainLayout;
			final CardView episodeCard, logoCard;
			ImageView explicitBadge;
			final View selectedView;

			EpisodeViewHolder(View view) {
				super(view);
				artwork = (ImageView) view.findViewById(R.id.linear_mainContainer);
				explicitBadge = (ImageView) view.findViewById(R.id.imgV_explicitOrNot);
				menuButton = (ImageButton) view.findViewById(R.id.imgB_ctaEpisode);
				titleText = (TextView) view.findViewById(R.id.txt_episodeName);
				showNameText = (TextView) view.findViewById(R.id.txt_showName);
				durationText = (TextView) view.findViewById(R.id.txt_episode_duration);
				selectedView = view.findViewById(R.id.view_selected);
				mainLayout = (LinearLayout) view.findViewById(R.id.main_linear);

				episodeCard = (CardView) view.findViewById(R.id.cardV_episode);
				logoCard = (CardView) view.findViewById(R.id.imgV_showLogo);
			}

		}
	}
}
