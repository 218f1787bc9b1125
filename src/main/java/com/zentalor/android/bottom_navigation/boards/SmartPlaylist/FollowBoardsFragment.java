/*
 * Shows the user's followed boards as a paged, pull-to-refresh list and lets the user unfollow a
 * board or open its details. onCreateView binds the views, reads the tokens from UserSession,
 * wires swipe-to-refresh and attaches Paginate to the RecyclerView. Paginate's onLoadMore raises
 * currentPage and calls loadBoards, which appends each page's boards to the single boards list the
 * inner adapter also holds, then notifies the adapter. Swipe, refreshBoards, the error text tap
 * and onActivityResult all reset to page 1 and reload; a row's action button leads through a
 * confirm dialog to unfollowBoard and removeItem. Board logos are cached as PNG files under the
 * app's files directory by ImageLoadTask.
 */
package com.zentalor.android.bottom_navigation.boards.SmartPlaylist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api.response.BoardListResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.callbacks.OnRetryListener;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.BoardDetails;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Implements View.OnClickListener so that onClick can handle the tvErrorData view, where the text
 * "Click to refresh" reloads page 1.
 */
public class FollowBoardsFragment extends Fragment implements View.OnClickListener {
    private OnFragmentInteractionListener listener;
    private RecyclerView recyclerView;
    private String accessToken;
    private String apiToken;
    private AppHelper utils;
    private LinearLayout errorLayout, boardsLayout;
    private TextView errorMessageText, errorDataText;
    private List<BoardDetails> boards;
    private UserSession session;
    private Dialog dialog;
    private FontHelper fontHelper;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Stays true until a swipe or refreshBoards sets it false. While it is true, loadBoards
     * creates loadingDialog for page 1.
     */
    Boolean isFirstLoad = true;
    private ShimmerFrameLayout shimmerLayout;
    private Handler handler;
    /**
     * Starts at 1 so that hasLoadedAllItems can give an answer before any response. Each non-empty
     * page response replaces it with the server's page count.
     */
    private int totalPages = 1;
    /**
     * Value Paginate reads through isLoading(). onLoadMore sets it, loadMoreRunnable clears it
     * after 3 seconds, and every refresh path resets it to false.
     */
    private boolean isLoading = false;
    /**
     * Set when a 401 or 403 triggers the single refreshBoards reload. Only a later successful
     * response clears it, so repeated auth failures do not loop.
     */
    private boolean isAuthRetry = false;
    /**
     * Holds 0 until the first load. The first onLoadMore raises it to 1, and every refresh path
     * sets it to 1 directly before requesting.
     */
    private int currentPage = 0;
    /**
     * Copied from each non-empty page response alongside totalPages.
     */
    int lastPage = 0;

    /**
     * Runs 3 seconds after onLoadMore has already advanced and requested a page. It advances
     * currentPage a second time and requests that page only while it stays within totalPages. In
     * every case it then clears isLoading, which Paginate reads before it fires onLoadMore again.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentPage < totalPages) {
                currentPage++;
                loadBoards(apiToken, String.valueOf(currentPage));
            }
            isLoading = false;
        }
    };

    /**
     * Built in onCreateView over the same boards list instance, so items that loadBoards appends
     * appear after a notify call, with no copying.
     */
    private FollowBoardsAdapter adapter;

    public FollowBoardsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    private Activity activity;
    /**
     * Static, so one instance is shared by every FollowBoardsFragment. bindViews rebuilds it each
     * time a view is created, so the most recently created view's activity supplies the Retrofit
     * instance.
     */
    private static ZentalorApi apiService;
    /**
     * Created only in loadBoards, for page 1 while isFirstLoad is true. The response callbacks
     * dismiss it.
     */
    private CustomProgressDialog loadingDialog;

    /**
     * onCreateView calls this first. utils, apiService, activity and the views must be set before
     * onCreateView applies fonts, sets listeners or calls loadBoards.
     */
    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView_followboards);
        boardsLayout = view.findViewById(R.id.relative_followBoards);
        activity = getActivity();
        utils = new AppHelper(activity);
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        errorMessageText = view.findViewById(R.id.txt_Errormsg);
        errorLayout = view.findViewById(R.id.linear_error);
        shimmerLayout = view.findViewById(R.id.shimmer_view_container);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_follow_boards, container, false);
        bindViews(view);
        fontHelper = new FontHelper(getActivity());
        fontHelper.applySemiBoldFont(errorMessageText);
        // Throws NullPointerException if the fragment is not attached to an activity when its view
        // is created.
        session = new UserSession(Objects.requireNonNull(getActivity()));

        // Both tokens are read once here. loadBoards and unfollowBoard read access_token again
        // from the session before each request, so a changed access token is picked up.
        HashMap<String, String> user = session.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        // Repeats the reset in refreshBoards, minus its network check. When offline, loadBoards
        // shows the toast itself, but the list has already been cleared and hidden.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                recyclerView.setVisibility(View.GONE);
                isFirstLoad = false;
                isLoading = false;
                boards.clear();
                currentPage = 1;
                showShimmer();
                loadBoards(apiToken, String.valueOf(currentPage));
            }
        });

        swipeRefresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Created after the swipe listener is registered. That is enough because the listener
        // reads boards only when a refresh actually fires, which is after onCreateView returns.
        boards = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new FollowBoardsAdapter(recyclerView, layoutManager, getContext(), boards);
        recyclerView.setLayoutManager(layoutManager);
        // getItemSpacing returns 0, so this decoration adds no visible gap.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        // The Handler is created on the main thread, so loadMoreRunnable runs there and touches
        // currentPage and isLoading from the same thread as the Retrofit callbacks. currentPage
        // starts at 0 so that the first onLoadMore requests page 1.
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        isLoading = false;
        currentPage = 0;

        // Paginate calls onLoadMore when the user scrolls within 2 items of the end, unless
        // isLoading() or hasLoadedAllItems() returns true. addLoadingListItem shows a loading row
        // while isLoading is true. onCreateView issues no request of its own; page loads start
        // through this callback.
        Paginate.with(recyclerView, paginationCallback)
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

        // When offline, the swipe container is hidden and the no-connection text is shown in the
        // error layout. No request is made from this method in either case.
        if (!AppHelper.isNetworkConnected(Objects.requireNonNull(getContext()))) {
            swipeRefresh.setVisibility(View.GONE);
            errorMessageText.setText(getResources().getString(R.string.noInternetConnection));
            errorMessageText.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws if the host does not implement OnFragmentInteractionListener, so only such
        // activities can attach this fragment.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvErrorData:
                // Reloads only when the visible text exactly equals "Click to refresh" after
                // trimming. Unlike refreshBoards, it does not clear the list first.
                if (errorDataText.getText().toString().trim().equals("Click to refresh")) {
                    currentPage = 1;
                    loadBoards(apiToken, String.valueOf(currentPage));
                }
                break;
        }
    }

    /**
     * Must be implemented by the activity hosting this fragment;
     * {@link #onAttach(Context)} rejects any other context.
     */
    public interface OnFragmentInteractionListener {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 201, which the card click uses to open the details screen.
        // Result code 201 finishes the host activity and blocks the refresh. RESULT_OK whose data
        // has isRefresh=true empties the list, notifies the adapter and requests page 1. Any other
        // result leaves the list as it is.
        Boolean isRefresh = true;
        if (requestCode == 201 && data != null) {
            if (resultCode == 201) {
                isRefresh = false;
                getActivity().finish();
            }
            if (resultCode == Activity.RESULT_OK && isRefresh) {
                if (data.getBooleanExtra("isRefresh", false)) {
                    boards.clear();
                    adapter.notifyDataSetChanged();
                    currentPage = 1;
                    loadBoards(apiToken, String.valueOf(currentPage));
                }
            }
        }
    }

    /**
     * Converts 0 dp to pixels; 0 dp is 0 px at any screen density.
     */
    private int getItemSpacing() {
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }

    /**
     * page is parsed with Integer.parseInt, so it must be numeric; every caller passes
     * String.valueOf(int). When online, it shows the list, re-reads access_token and enqueues the
     * request asynchronously. When offline, it only stops the swipe spinner and shows a toast.
     */
    private void loadBoards(final String apiToken, String page) {
        if (AppHelper.isNetworkConnected(activity)) {
            if (Integer.parseInt(page) == 1 && isFirstLoad) {
                loadingDialog = new CustomProgressDialog(getActivity());
            }
            showList();
            accessToken = session.getUserData().get("access_token");

            // Arguments in order: two "No" flags, the access and API tokens, the page, the sort
            // key "last_updated" and an empty string.
            Call<BoardListResponse> call = apiService.getFollowedBoards("No", "No", accessToken, apiToken, page, "last_updated", "");
            call.enqueue(new Callback<BoardListResponse>() {
                @Override
                public void onResponse(@NonNull Call<BoardListResponse> call, @NonNull Response<BoardListResponse> responseBody) {
                    // A successful HTTP response clears isAuthRetry and hides the shimmer before
                    // the body status is checked. When the body status is false, the list, the
                    // views and the swipe spinner are left unchanged.
                    if (responseBody.isSuccessful()) {
                        isAuthRetry = false;
                        hideShimmer();
                        if (responseBody.body().getStatus()) {
                            int boardsLength = responseBody.body().getData().getBoards().size();
                            // An empty page hides the list and shows the error layout, leaving
                            // totalPages unchanged. The boards already loaded stay in the list but
                            // are not visible.
                            if (boardsLength > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                errorLayout.setVisibility(View.GONE);
                                totalPages = responseBody.body().getData().getTotalPages();
                                lastPage = responseBody.body().getData().getLastPage();
                                for (int i = 0; i < boardsLength; i++) {
                                    BoardDetails item = new BoardDetails();
                                    item.setId(responseBody.body().getData().getBoards().get(i).getId());

                                    final String boardName = responseBody.body().getData().getBoards().get(i).getBoardName();
                                    String followerCount = responseBody.body().getData().getBoards().get(i).getFollowerCount();
                                    String Authorname = responseBody.body().getData().getBoards().get(i).getName();
                                    String description = responseBody.body().getData().getBoards().get(i).getUsername();
                                    String logoURL = responseBody.body().getData().getBoards().get(i).getImage();
                                    int count = responseBody.body().getData().getBoards().get(i).getEpisodeCount();
                                    String updatedAt = responseBody.body().getData().getBoards().get(i).getLastUpdated();
                                    String imgUrl = responseBody.body().getData().getBoards().get(i).getPrivateStatus();


                                    // BoardDetails setters hold other fields here. Description
                                    // gets the board name, date the follower count, slug the
                                    // username, author the logo URL, url the last-updated text and
                                    // imageUrl the private status. The adapter and the card click
                                    // read them back under these same names.
                                    item.setDescription(boardName);
                                    item.setDate(followerCount);
                                    item.setName(Authorname);
                                    item.setSlug(description);
                                    item.setAuthor(logoURL);
                                    item.setCount(count);
                                    item.setUrl(updatedAt);
                                    item.setImageUrl(imgUrl);
                                    boards.add(item);
                                }
                                // A full rebind is needed because the whole page was appended in
                                // one step.
                                adapter.notifyDataSetChanged();
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                            swipeRefresh.setRefreshing(false);
                        }
                    } else {
                        // For any unsuccessful HTTP code the loading dialog is dismissed first.
                        // Only the listed codes also stop the swipe spinner and hide the shimmer.
                        loadingDialog.dismiss();
                        int statusCode = responseBody.code();
                        if (statusCode == 401 || statusCode == 403 || statusCode == 404 || statusCode == 405 ||
                                statusCode == 422 || statusCode == 500 || statusCode == 5000 || statusCode == 6000 || statusCode == 429) {
                            swipeRefresh.setRefreshing(false);
                            hideShimmer();
                            // On 401 or 403 the whole list is cleared and reloaded once from page 1
                            // via refreshBoards, until a load succeeds again.
                            if ((statusCode == 401 || statusCode == 403) && !isAuthRetry) {
                                isAuthRetry = true;
                                refreshBoards();
                            }
                        }
                    }
                    // Runs after either branch of onResponse, so the dialog is closed whatever the
                    // body's status.
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }


                @Override
                public void onFailure(@NonNull Call<BoardListResponse> call, @NonNull Throwable t) {
                    swipeRefresh.setRefreshing(false);
                    hideShimmer();
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }

            });
            // Runs right after the call is enqueued, before any response arrives. The spinner
            // therefore stops at once and the shimmer remains the visible loading cue.
            swipeRefresh.setRefreshing(false);
        } else {
            swipeRefresh.setRefreshing(false);
            utils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Public so that callers outside the fragment can force a reload; onResponse also calls it
     * after a 401 or 403. It clears boards without notifying the adapter, but hides the
     * RecyclerView until a non-empty response shows it again.
     */
    public void refreshBoards() {
        if (AppHelper.isNetworkConnected(getContext())) {
            recyclerView.setVisibility(View.GONE);
            isFirstLoad = false;
            isLoading = false;
            boards.clear();
            currentPage = 1;
            showShimmer();
            loadBoards(apiToken, String.valueOf(currentPage));
        } else {
            swipeRefresh.setRefreshing(false);
            hideShimmer();
            utils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * position is the adapter position captured when the row was bound. The dialog can be
     * dismissed by back or outside touch only while AppState.isAutoPlayEnabled is true.
     */
    private void showUnfollowDialog(String title, String description, final int position, String okText, String cancelText) {
        dialog = new Dialog(activity);
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        ImageView ivIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView tvHeading = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView tvData = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText etNewBoardName = dialog.findViewById(R.id.etAddNewBoard);
        TextView tvOk = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView tvCancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView txt_content = dialog.findViewById(R.id.txt_content);
        ivIcon.setImageResource(0);
        tvHeading.setText(title);
        tvData.setText(description);
        tvHeading.setVisibility(View.GONE);
        tvData.setVisibility(View.GONE);
        tvOk.setText(okText);
        tvCancel.setText(cancelText);
        fontHelper.applySemiBoldFont(tvHeading);
        fontHelper.applySansRegularFont(tvData);
        fontHelper.applySansRegularFont(etNewBoardName);
        fontHelper.applySemiBoldFont(tvOk);
        fontHelper.applySemiBoldFont(tvCancel);
        fontHelper.applySansRegularFont(txt_content);
        // This field is disabled and hidden, but the OK handler's emptiness check reads it. The
        // visible text is txt_content.
        etNewBoardName.setText(title + " " + boards.get(position).getDescription() + "?");
        etNewBoardName.setEnabled(false);
        etNewBoardName.setBackground(null);
        etNewBoardName.setVisibility(View.GONE);
        txt_content.setVisibility(View.VISIBLE);
        String s = title + " " + boards.get(position).getDescription() + " ?";
        Spannable spannable = new SpannableString(s);
        // Colours the space plus the board name. For title "Unfollow" (8 chars) and board "Jazz",
        // s is "Unfollow Jazz ?", and the span runs from index 8 to 8+4+1=13 (end excluded), which
        // is " Jazz".
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), title.length(),
                (title + boards.get(position).getDescription()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_content.setText(spannable, TextView.BufferType.SPANNABLE);
        txt_content.setMovementMethod(new ScrollingMovementMethod());


        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When online, it reads the API token fresh from a new UserSession, enqueues the
                // unfollow request and closes the dialog without waiting for the response.
                if (utils.isEmpty(etNewBoardName)) {
                    utils.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else if (AppHelper.isNetworkConnected(getActivity())) {
                    int boardId = boards.get(position).getId();
                    UserSession session = new UserSession(getActivity());
                    HashMap<String, String> userData = session.getUserData();
                    String apiToken = userData.get("api_token");
                    unfollowBoard(apiToken, boardId, position);
                    dialog.dismiss();
                } else {
                    utils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    //---------------Un-follow board--------------
    private void unfollowBoard(final String apiToken, final int boardId, final int position) {
        accessToken = session.getUserData().get("access_token");

        Call<JsonObject> unfollowBoardCall = apiService.unfollowBoard("No", "No", accessToken, apiToken, String.valueOf(boardId));
        unfollowBoardCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> responseBody) {
                if (responseBody.isSuccessful()) {
                    JsonObject jsonObject = responseBody.body();
                    assert jsonObject != null;
                    if (jsonObject.get("status").getAsBoolean()) {
                        AppState.isFirstLaunch = true;

                        String message = jsonObject.get("message").getAsString();
                        utils.showToast(message);
                        adapter.removeItem(position);
                    } else {
                        String message = jsonObject.get("message").getAsString();
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Unsuccessful HTTP codes and transport failures leave the list and dialog
                    // state as they are and show no message.
                    int statusCode = responseBody.code();
                    if (statusCode == 401 || statusCode == 403 || statusCode == 404 || statusCode == 405 ||
                            statusCode == 422 || statusCode == 500 || statusCode == 5000 || statusCode == 6000) {

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {

            }

        });
    }


    /**
     * Shows the swipe container and hides the error layout before each request, so a previous
     * error does not stay on screen while loading.
     */
    private void showList() {
        swipeRefresh.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    public void showShimmer() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Also stops the swipe spinner, so every caller that ends a load with this method clears both
     * indicators.
     */
    public void hideShimmer() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only the shimmer animation; its visibility is whatever showShimmer or
        // hideShimmer last set.
        shimmerLayout.startShimmer();
    }

    @Override
    public void onPause() {
        shimmerLayout.stopShimmer();
        super.onPause();
    }

    /**
     * Created with the fragment, before handler exists. Paginate calls these methods only after
     * onCreateView, by which point handler is set.
     */
    private final Paginate.Callbacks paginationCallback = new Paginate.Callbacks() {


        @Override
        public void onLoadMore() {
            // Trace with 3 pages: onLoadMore requests page 1, and 3 s later the runnable sees 1<3
            // and requests page 2. After isLoading clears, hasLoadedAllItems (2==3) is false, so
            // the next onLoadMore requests page 3. The runnable then skips, since 3<3 is false,
            // and 3==3 stops Paginate.
            currentPage++;
            isLoading = true;
            loadBoards(apiToken, String.valueOf(currentPage));
            handler.postDelayed(loadMoreRunnable, 3000);
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Compares with equality, so loading stops only when currentPage lands exactly on
            // totalPages.
            return currentPage == totalPages;
        }
    };

    /**
     * A null bitmap, as downloadBitmap returns on error, writes nothing. Otherwise the bitmap goes
     * to filesDir/playlist_image/image_name as a PNG at quality 100, and mkdirs creates the folder
     * on first use. Any I/O exception is printed and ignored.
     */
    private void saveImage(Context con, Bitmap finalBitmap, String image_name) {
        if (finalBitmap == null)
            return;
        try {
            File myDir = new File(con.getFilesDir(), "playlist_image");
            myDir.mkdirs();
            File file1 = new File(myDir, image_name);
            FileOutputStream out = new FileOutputStream(file1);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects two arguments: the image URL first and the cache base name second. The download runs
     * off the main thread. onPostExecute saves the result as name + "_other.png", the exact file
     * name onBindViewHolder checks before downloading.
     */
    class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        String file_name = "";

        @Override
        protected Bitmap doInBackground(String... arg0) {
            return downloadInBackground(arg0);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onBitmapReady(result);
        }

        private Bitmap downloadBitmap(String url, String os) {
            Bitmap bitmap = null;
            try {
                // Download Image from URL
                String urll = url + "?w=200&h=200";
                InputStream input = new URL(urll).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap downloadInBackground(String... arg0) {
            // Stores the base name in file_name so that onPostExecute, which gets only the bitmap,
            // can still name the cache file.
            file_name = arg0[1];
            return downloadBitmap(arg0[0], file_name);
        }

        protected void onBitmapReady(final Bitmap result) {
            saveImage(activity, result, file_name + "_other.png");
        }
    }

    //======================================ADAPTER CLASS=============================
    class FollowBoardsAdapter extends RecyclerView.Adapter {

        private final int TYPE_ITEM = 0;
        private final int TYPE_PROGRESS = 1;
        private final int LOAD_THRESHOLD = 5;
        private final Context context;
        private final List<BoardDetails> boards;
        private int totalItemCount, lastVisiblePosition;
        private boolean isLoadingMore;
        private OnRetryListener loadMoreListener;
        File imageFile;


        private FollowBoardsAdapter(RecyclerView recyclerView, LinearLayoutManager layoutManager, Context context, List<BoardDetails> boards) {
            this.context = context;
            this.boards = boards;
            // After each scroll, when the last visible row is within LOAD_THRESHOLD (5) of the end
            // and isLoadingMore is false, it calls loadMoreListener if one is set and sets
            // isLoadingMore. For example, with 20 items and the last visible row at index 15, 20
            // <= 15+5 triggers it.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    if (!isLoadingMore && totalItemCount <= lastVisiblePosition + LOAD_THRESHOLD) {
                        if (loadMoreListener != null)
                            loadMoreListener.onRetry();
                        isLoadingMore = true;
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry marks a progress row. loadBoards adds only non-null BoardDetails.
            return boards.get(position) == null ? TYPE_PROGRESS : TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_followboards, parent, false);
            return new BoardViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            if (viewHolder instanceof BoardViewHolder) {
                final BoardViewHolder holder = (BoardViewHolder) viewHolder;
                final BoardDetails item = boards.get(position);
                if (item != null) {
                    if (holder != null) {

                        fontHelper.applySansRegularFont(holder.boardNameText);
                        fontHelper.applySemiBoldFont(holder.episodeCountText);
                        fontHelper.applySemiBoldFont(holder.followCountText);
                        fontHelper.applySansRegularFont(holder.dateUpdatedText);
                        fontHelper.applySemiBoldFont(holder.userNameText);
                        fontHelper.applySansRegularFont(holder.userNameByText);

                        holder.boardNameText.setText(item.getDescription());
                        // An episode count of 1 takes the singular label. The follower count is a
                        // string, so only the exact text "1" is singular: "1" gives "1 FOLLOWER"
                        // and "12" gives "12 FOLLOWERS".
                        if (item.getCount() == 1) {
                            holder.episodeCountText.setText(item.getCount() + " EPISODE");
                        } else {
                            holder.episodeCountText.setText(item.getCount() + " EPISODES");
                        }
                        if (item.getDate().equals("1")) {
                            holder.followCountText.setText(item.getDate() + " FOLLOWER");
                        } else {
                            holder.followCountText.setText(item.getDate() + " FOLLOWERS");
                        }

                        // getUrl holds the last-updated text and getName the author name, as
                        // stored by loadBoards.
                        holder.dateUpdatedText.setText("Last updated on " + item.getUrl());
                        holder.userNameText.setText(item.getName());

                        holder.actionButton.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
                        // The listener captures the position from this bind. removeItem's range
                        // notification rebinds the rows after a removal, so these listeners are
                        // refreshed with the shifted positions.
                        holder.actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showUnfollowDialog(getResources().getString(R.string
                                                .unfollowBoardDialogTitleText),
                                        getResources().getString(R.string.unfollowBoardDialogDataText),
                                        position, getResources().getString(R.string
                                                .dialogOkCancelOkButtonTextYES), getResources().getString(R.string
                                                .dialogOkCancelCancelButtonText));
                            }
                        });
                        holder.boardCard.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                return false;
                            }
                        });

                        // Opens the details screen only when online. It passes the board id, the
                        // name, the logo URL and the private status under the extra "Y". Request
                        // code 201 routes the result to onActivityResult.
                        holder.boardCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (AppHelper.isNetworkConnected(activity)) {
                                    Intent intent = new Intent(getContext(), Activity_Playlist_SmartPlaylist_Details.class);
                                    intent.putExtra("ismyboard", false);
                                    intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                                    intent.putExtra("Y", item.getImageUrl());
                                    intent.putExtra("BOARD_ID", item.getId());
                                    intent.putExtra(AppState.playlistBoardNameExtra, item.getDescription());
                                    intent.putExtra("playlistImageLink", item.getAuthor());
                                    startActivityForResult(intent, 201);
                                } else
                                    utils.showToast(getResources().getString(R.string.noInternetConnection));
                            }
                        });


                        // Use the cached logo if present, otherwise download and cache it
                        String imagePath = item.getAuthor();
                        String file_name = utils.getFileNameFromPath(imagePath);
                        // This path matches saveImage's directory and the "_other.png" suffix from
                        // ImageLoadTask. When the file is missing, the task fills the cache in the
                        // background while ImageLoader shows the image from the URL for this bind.
                        imageFile = new File(getContext().getFilesDir() + "/playlist_image", file_name + "_other.png");
                        if (!imageFile.exists()) {
                            new ImageLoadTask().execute(new String[]{imagePath, "" + file_name});
                            new ImageLoader(context, imagePath, holder.logoImage, "200", "200", 0, 3);
                        } else {
                            holder.logoImage.setImageBitmap(utils.loadPlaylistImage(getContext(), file_name + "_other.png"));
                        }
                    }
                }
            } else if (viewHolder instanceof ProgressViewHolder) {
                ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            }
        }


        private class ProgressViewHolder extends RecyclerView.ViewHolder {
            ProgressBar progressBar;

            protected ProgressViewHolder() {
                super(null);
            }
        }

        class BoardViewHolder extends RecyclerView.ViewHolder
        {
            final ImageView logoImage;
            final TextView boardNameText;
            final TextView episodeCountText;
            final TextView followCountText;
            final TextView dateUpdatedText;
            final ImageButton actionButton;
            final TextView userNameText;
            final TextView userNameByText;
            final RelativeLayout fullLayout;
            final CardView boardCard;
            final CardView appBarCard;

            BoardViewHolder(@NonNull View itemView)
            {
                super(itemView);
                this.logoImage = itemView.findViewById(R.id.imgV_playlistLogo);
                this.boardNameText = itemView.findViewById(R.id.txt_boardName);
                this.episodeCountText = itemView.findViewById(R.id.txt_board_episodeCount);
                this.followCountText = itemView.findViewById(R.id.txt_board_followCount);
                this.dateUpdatedText = itemView.findViewById(R.id.txt_board_dateUpdated);
                this.actionButton = itemView.findViewById(R.id.imgB_actionBoard);
                this.userNameText = itemView.findViewById(R.id.txt_userName);
                this.userNameByText = itemView.findViewById(R.id.txt_userNameby);
                this.fullLayout = itemView.findViewById(R.id.relative_full);
                this.boardCard = itemView.findViewById(R.id.cardV_boards);
                this.appBarCard = itemView.findViewById(R.id.appbar);


            }
        }


        void removeItem(int position) {
            // notifyItemRangeChanged after the removal rebinds every row that shifted up, so their
            // captured positions match the list again. When the last board is removed, the error
            // layout is shown in place of the list.
            boards.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, boards.size());
            if (boards.size() == 0) {
                swipeRefresh.setVisibility(View.VISIBLE);
                errorMessageText.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public int getItemCount() {
            // Returns 0 when boards is null.
            return boards == null ? 0 : boards.size();
        }


    }


}
