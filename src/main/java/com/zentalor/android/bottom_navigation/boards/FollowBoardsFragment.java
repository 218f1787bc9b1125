/*
 * Lists the boards the user follows from a paged server call, lets the user unfollow one through a
 * confirm dialog, and opens a board's details screen on tap. onCreateView binds the views, reads
 * the tokens from the session, and wires the adapter, pull-to-refresh, the Paginate library and
 * the main activity's callback. Every reload path goes to loadBoards: refresh(), the reload
 * callback, the error click, a result from the details screen and Paginate's onLoadMore.
 * loadBoards shares currentPage, totalPages, loadingMore and authRetried with the paging
 * callbacks, and shares the follow list with the adapter; page 1 replaces the list and later pages
 * append to it. Row binding caches each board logo as a PNG under the app files directory,
 * downloaded by ImageLoadTask and written by saveBitmap.
 */
package com.zentalor.android.bottom_navigation.boards;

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
import android.util.Log;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.callbacks.OnRetryListener;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.FollowBoardHolder;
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
 * Shows the boards the user follows, with paging, pull-to-refresh and unfollowing.
 */
public class FollowBoardsFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private LinearLayout boardsLayout, errorLayout;
    private Dialog dialog;
    private FollowBoardsAdapter adapter;
    private FragmentInteractionListener listener;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private TextView errorText, refreshText;
    private AppHelper utils;
    private CustomProgressDialog progressDialog;
    private UserSession session;
    private String apiToken, accessToken;
    private Activity activity;
    private List<FollowBoardHolder> followBoards;
    /**
     * Static, so every instance of this fragment shares one client, and each bindViews call
     * replaces it with a new one built by RetrofitProvider.
     */
    private static ZentalorApi apiService;
    private FontHelper viewHelper;
    private ShimmerFrameLayout shimmerLayout;

    /**
     * Page count taken from the "pages" value of the last successful response. It starts at 1 so
     * hasLoadedAllItems and loadMoreRunnable have a bound before any response arrives.
     */
    private int totalPages = 1;
    /**
     * What Paginate's isLoading reports. onLoadMore sets it, and loadMoreRunnable clears it 3
     * seconds later; refresh and the reload callback also clear it.
     */
    private boolean loadingMore = false;
    /**
     * Set when a 401 or 403 answer triggers one refresh, and cleared by the next successful page
     * response, which limits the automatic retry to one per failure streak.
     */
    private boolean authRetried = false;
    private Handler handler;
    /**
     * Last requested page number. It starts at 0 so that the increment in onLoadMore asks for page
     * 1.
     */
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Must run before anything else in onCreateView, because the later steps use errorText,
     * swipeRefresh, recyclerView, utils and apiService, which are all set here.
     */
    private void bindViews(View v) {
        recyclerView = v.findViewById(R.id.recyclerView_followboards);
        boardsLayout = v.findViewById(R.id.relative_followBoards);
        activity = getActivity();
        utils = new AppHelper(activity);
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        swipeRefresh = v.findViewById(R.id.swipeRefresh);
        errorText = v.findViewById(R.id.txt_Errormsg);
        errorLayout = v.findViewById(R.id.linear_error);
        shimmerLayout = v.findViewById(R.id.shimmer_view_container);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_follow_boards, container, false);


        // Runs first so that errorText exists before viewHelper styles it.
        bindViews(v);

        viewHelper = new FontHelper(getActivity());
        viewHelper.applySemiBoldFont(errorText);

        // requireNonNull throws NullPointerException if the fragment is not attached to an
        // activity at this point.
        session = new UserSession(Objects.requireNonNull(getActivity()));

        // Both tokens are read once here. loadBoards and unfollowBoard read access_token from the
        // session again before each call, but apiToken is passed from this field.
        HashMap<String, String> user = session.getUserData();
        apiToken = user.get("api_token");
        accessToken = user.get("access_token");

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh();
            }
        });
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The adapter keeps this same list object as its boards. Clears and appends in loadBoards
        // and removals in removeItem therefore show through the adapter without copying.
        followBoards = new ArrayList<FollowBoardHolder>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new FollowBoardsAdapter(recyclerView, layoutManager, getContext(), followBoards);

        recyclerView.setLayoutManager(layoutManager);
        // getDividerSpacing converts 0 dp, so the decoration is given 0 px of spacing.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getDividerSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // The no-argument Handler binds to the current thread's Looper, which is the main thread
        // here, so loadMoreRunnable runs there and may touch views.
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        // Resets the paging state so that a recreated view starts again from page 0.
        loadingMore = false;
        currentPage = 0;

        // Paginate calls paginateCallbacks.onLoadMore when the list is scrolled to within 2 items
        // of its end, unless isLoading or hasLoadedAllItems returns true. It adds a loading row
        // whose span size is 1.
        Paginate.with(recyclerView, paginateCallbacks)
                .setLoadingTriggerThreshold(2).addLoadingListItem(true)
                .setLoadingListItemCreator((LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        return 1;
                    }
                })
                .build();

        // When offline, the list area is hidden and the no-internet text is shown in the error
        // layout.
        if (!AppHelper.isNetworkConnected(Objects.requireNonNull(getContext()))) {
            swipeRefresh.setVisibility(View.GONE);
            errorText.setText(getResources().getString(R.string.noInternetConnection));
            errorText.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
        }

        // The main activity asks for a reload or moves the list above its bottom bar
        Activity_Main.setMainActivityCallback(new Activity_Main.MainActivityCallback() {
            @Override
            public void onReloadRequested() {
                // Restarts at page 1 like refresh(), but does not show the shimmer.
                currentPage = 1;
                loadBoards(apiToken, String.valueOf(currentPage));
                loadingMore = false;

            }

            @Override
            public void onBottomMarginChanged(int i) {
                // Replaces boardsLayout's layout params with full width and wrap height, with a
                // bottom margin of i pixels. For example, i = 56 leaves 56 px under the list.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                params.setMargins(0, 0, 0, i);
                boardsLayout.setLayoutParams(params);
                boardsLayout.requestLayout();
            }
        });

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentInteractionListener; any other host makes
        // attaching throw RuntimeException.
        if (context instanceof FragmentInteractionListener) {
            listener = (FragmentInteractionListener) context;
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
    public void onClick(View v) {
        // Reloads page 1 only when the clicked view is tvErrorData and refreshText, after
        // trimming, reads exactly "Click to refresh".
        if (v.getId() == R.id.tvErrorData) {
            if (refreshText.getText().toString().trim().equals("Click to refresh")) {
                currentPage = 1;
                loadBoards(apiToken, String.valueOf(currentPage));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 is the request code the card click uses to open the details screen. The list reloads
        // from page 1 only on RESULT_OK with a non-null intent whose isRefresh extra is true; any
        // other result leaves the list as it is.
        if (requestCode == 201) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getBooleanExtra("isRefresh", false)) {
                        currentPage = 1;
                        loadBoards(apiToken, String.valueOf(currentPage));
                    }
                }
            }
        }
    }

    /**
     * Has no methods; onAttach only checks that the host implements it.
     */
    public interface FragmentInteractionListener {
    }

    /**
     * applyDimension multiplies the 0 dp value by the display density, so the rounded result is 0
     * on every screen.
     */
    private int getDividerSpacing() {
        int spacePx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        return spacePx;
    }

    /**
     * Full reload: resets paging to page 1, shows the shimmer, then loads. Pull-to-refresh and the
     * 401/403 retry in loadBoards both come through here.
     */
    public void refresh() {
        currentPage = 1;
        loadingMore = false;
        showShimmer();
        loadBoards(apiToken, String.valueOf(currentPage));
    }

    /**
     * Builds and shows the unfollow confirmation for the board at position in followBoards. type
     * becomes the prefix of the visible question, message is set but hidden, and positiveText and
     * negativeText label the buttons.
     */
    private void showUnfollowDialog(final String type, String message, final int position, String positiveText, String negativeText) {
        dialog = new Dialog(activity);
        // The dialog can be dismissed by back or by an outside touch only while
        // AppState.isAutoPlayEnabled is true.
        dialog.setCancelable(AppState.isAutoPlayEnabled);
        dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);

        ImageView ivIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
        TextView tvHeadingText = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
        TextView tvDataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
        final EditText etAddNewBoard = dialog.findViewById(R.id.etAddNewBoard);
        TextView tvOk = dialog.findViewById(R.id.tvDialogOkCancelOk);
        TextView tvCancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
        TextView tvContent = dialog.findViewById(R.id.txt_content);

        ivIcon.setImageResource(0);

        tvHeadingText.setText(type);
        tvDataText.setText(message);

        tvHeadingText.setVisibility(View.GONE);
        tvDataText.setVisibility(View.GONE);

        tvOk.setText(positiveText);
        tvCancel.setText(negativeText);


        viewHelper.applySemiBoldFont(tvHeadingText);
        viewHelper.applySansRegularFont(tvDataText);
        viewHelper.applySansRegularFont(etAddNewBoard);
        viewHelper.applySemiBoldFont(tvOk);
        viewHelper.applySemiBoldFont(tvCancel);
        viewHelper.applySansRegularFont(tvContent);

        // The edit text is hidden and disabled, yet the OK handler checks its text with
        // utils.isEmpty before unfollowing.
        etAddNewBoard.setText(type + " " + followBoards.get(position).getBoardName() + "?");
        etAddNewBoard.setEnabled(false);
        etAddNewBoard.setBackground(null);
        etAddNewBoard.setVisibility(View.GONE);
        tvContent.setVisibility(View.VISIBLE);


        String combinedstring = type + " " + followBoards.get(position).getBoardName() + " ?";
        // The highlight runs from type.length() to (type + name).length() + 1. For type "Unfollow"
        // (8 chars) and name "Jazz" (4), the string is "Unfollow Jazz ?" and the span covers
        // indices 8 to 13, which is the space plus "Jazz".
        Spannable spannable = new SpannableString(combinedstring);
        // Highlight the board name in blue
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), type.length(), (type + followBoards.get(position).getBoardName()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannable, TextView.BufferType.SPANNABLE);
        // Lets a long question scroll inside tvContent instead of being cut off.
        tvContent.setMovementMethod(new ScrollingMovementMethod());


        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean check = utils.isEmpty(etAddNewBoard);

                if (check) {
                    utils.showToast(getResources().getString(R.string.toastEnterBoardName));
                } else if (!AppHelper.isNetworkConnected(getActivity())) {
                    utils.showToast(getResources().getString(R.string.noInternetConnection));
                } else {
                    // The board id and the api_token are read at click time, but position is the
                    // one captured when the dialog was opened.
                    int boardId = followBoards.get(position).getId();
                    UserSession session = new UserSession(getActivity());
                    HashMap<String, String> data = session.getUserData();
                    String apiToken = data.get("api_token");

                    unfollowBoard(apiToken, boardId, position);
                    // Dismissed right after the request is queued, before any response; the
                    // outcome appears as a toast or as a removed row.
                    dialog.dismiss();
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

    /**
     * page is a decimal string that is parsed to test for page 1. Every caller passes
     * String.valueOf of an int. A page-1 load replaces the list, and any other page appends to it.
     */
    private void loadBoards(final String api_token, final String page) {
        if (AppHelper.isNetworkConnected(activity)) {

            // Only a page-1 load creates a new progressDialog. The handlers below dismiss
            // whichever instance the field holds at that time.
            if (Integer.parseInt(page) == 1) {
                try {
                    progressDialog = new CustomProgressDialog(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Hides the error layout and shows the list area before the request is sent.
            showContent();
            // access_token is read fresh from the session for each call, while the api token comes
            // from the argument.
            HashMap<String, String> data = session.getUserData();
            accessToken = data.get("access_token");

            // Apart from the tokens and the page, the arguments are fixed literals: two "No"
            // flags, "last_updated" and an empty string.
            Call<JsonObject> call = apiService.getMyFollowedBoards(
                    "No",
                    "No",
                    accessToken,
                    api_token,
                    page,
                    "last_updated",
                    ""
            );

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    //Dismiss Dialog
                    if (response.isSuccessful()) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        hideShimmer();
                        // A successful page re-arms the single automatic refresh for a later 401
                        // or 403.
                        authRetried = false;

                        // The body is expected to hold a "data" object with an int "pages" and an
                        // array "items".
                        JsonObject followedBoardJson = response.body().get("data").getAsJsonObject();

                        // Updated on every successful page, which moves the end point used by
                        // hasLoadedAllItems and loadMoreRunnable.
                        totalPages = followedBoardJson.get("pages").getAsInt();

                        JsonArray itemsArray = followedBoardJson.get("items").getAsJsonArray();

                        // An empty items array on any page hides the whole list and shows the
                        // error views. followBoards itself is left unchanged in that case.
                        if (itemsArray.size() != 0) {

                            recyclerView.setVisibility(View.VISIBLE);

                            // Only page 1 clears the list, so a refresh replaces the rows while
                            // later pages append in server order.
                            if (Integer.parseInt(page) == 1) {
                                followBoards.clear();

                            }


                            // Each item maps to a FollowBoardHolder. no_of_follower is kept as a
                            // string, which is why onBindViewHolder compares it with "1", while
                            // no_of_episodes is an int.
                            for (int i = 0; i < itemsArray.size(); i++) {
                                JsonObject BoardsArray = itemsArray.get(i).getAsJsonObject();
                                FollowBoardHolder followBoardHolder = new FollowBoardHolder();
                                followBoardHolder.setId(BoardsArray.get("id").getAsInt());
                                followBoardHolder.setBoardName(BoardsArray.get("board_name").getAsString());
                                followBoardHolder.setImage(BoardsArray.get("image").getAsString());
                                followBoardHolder.setNoOfEpisodes(BoardsArray.get("no_of_episodes").getAsInt());
                                followBoardHolder.setNoOfFollower(BoardsArray.get("no_of_follower").getAsString());
                                followBoardHolder.setName(BoardsArray.get("name").getAsString());
                                followBoardHolder.setUsername(BoardsArray.get("username").getAsString());
                                followBoardHolder.setUserPhoto(BoardsArray.get("user_photo").getAsString());
                                followBoardHolder.setLastUpdated(BoardsArray.get("last_updated").getAsString());

                                followBoards.add(followBoardHolder);

                            }
                            // Clears the adapter's isLoading so its scroll listener can fire again
                            // for the next page.
                            adapter.resetLoading();
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            errorText.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.VISIBLE);
                            hideShimmer();
                        }

                    } else {
                        progressDialog.dismiss();
                        // These response.a() values stop the shimmer and the refresh spinner. Any
                        // other value stops them too and shows the server message in the else
                        // branch.
                        if (response.code() == 401 ||
                                response.code() == 403 ||
                                response.code() == 404 ||
                                response.code() == 405 ||
                                response.code() == 422 ||
                                response.code() == 500 ||
                                response.code() == 5000 ||
                                response.code() == 6000 ||
                                response.code() == 429) {
                            swipeRefresh.setRefreshing(false);
                            hideShimmer();
                            // 401 and 403 restart from page 1 through refresh() instead of showing
                            // a message. This is tried once until a page loads again; a repeated
                            // answer shows the message.
                            if ((response.code() == 401 ||
                                    response.code() == 403) && !authRetried) {
                                authRetried = true;
                                refresh();
                            } else {
                                // A second 401 or 403 in a row, or any other listed code, shows
                                // the HTTP status message and leaves the current rows in place.
                                utils.showToast(response.message() + "");
                            }
                        } else {
                            swipeRefresh.setRefreshing(false);
                            hideShimmer();
                            utils.showToast(response.message() + "");
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    // Covers transport failures such as a timeout. The + "" turns a null message
                    // into the text "null".
                    utils.showToast(t.getMessage() + "");
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    swipeRefresh.setRefreshing(false);
                    hideShimmer();
                }
            });
        } else {
            // No request is sent, and currentPage keeps whatever value the caller set.
            swipeRefresh.setRefreshing(false);
            hideShimmer();
            utils.showToast(getResources().getString(R.string.noInternetConnection));
        }
    }

    /**
     * Posts an unfollow for boardId. When the response status is true, it shows the server message
     * and removes the row at position through adapter.removeItem.
     */
    private void unfollowBoard(final String api_token, final int boardId, final int position) {
        HashMap<String, String> data = session.getUserData();
        accessToken = data.get("access_token");

        Call<JsonObject> call = apiService.unfollowBoard(
                "No",
                "No",
                accessToken,
                api_token,
                String.valueOf(boardId)
        );

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    // A false status shows a toast with empty text, and the row stays in the list.
                    boolean status = jsonObject.get("status").getAsBoolean();
                    if (status) {
                        String message = jsonObject.get("message").getAsString();
                        utils.showToast(message);
                        // position is the adapter index bound when the dialog opened. Removing it
                        // shifts every later row down by one.
                        adapter.removeItem(position);
                    } else {
                        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    progressDialog.dismiss();
                    // Only these codes show the status message; any other failed code closes
                    // without a toast.
                    if (response.code() == 401 ||
                            response.code() == 403 ||
                            response.code() == 404 ||
                            response.code() == 405 ||
                            response.code() == 422 ||
                            response.code() == 500 ||
                            response.code() == 5000 ||
                            response.code() == 6000 ||
                            response.code() == 429) {
                        utils.showToast(response.message() + "");
                    }
                }
                // Runs after every response, successful or not, so the dialog is closed in each
                // case.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                utils.showToast(t.getMessage() + "");
            }
        });
    }

    /**
     * Shows the list area and hides the error layout; loadBoards calls it before each request.
     */
    private void showContent() {
        swipeRefresh.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }


    /**
     * Downloads a board logo off the main thread and saves it as "<stem>_other.png". params[0] is
     * the image url and params[1] is the file-name stem. doInBackground stores the stem in suffix,
     * and onPostExecute reads it back on the main thread.
     */
    class ImageLoadTask extends AsyncTask {
        String suffix = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveThumbnail((Bitmap) result);
        }

        private Bitmap downloadBitmap(String url, String suffix) {
            Bitmap bitmap = null;
            try {
                // The size query is appended as-is, so a url ending in "a.jpg" becomes
                // "a.jpg?w=200&h=200".
                URL realUrl = new URL(url + "?w=200&h=200");
                InputStream in = realUrl.openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                // log error
                e.printStackTrace();
            }
            // On any failure this is null. saveBitmap then returns before opening the file, no
            // file is written, and the next bind tries again.
            return bitmap;
        }

        /**
         * Records the stem in suffix before downloading, so that saveThumbnail can name the file
         * afterwards.
         */
        protected Bitmap fetchBitmap(String... params) {
            suffix = params[1];
            return downloadBitmap(params[0], suffix);
        }

        /**
         * Uses the fragment's activity field as the context, so the file lands in that activity's
         * files directory.
         */
        protected void saveThumbnail(Bitmap result) {
            saveBitmap(activity, result, suffix + "_other.png");
        }


    }

    /**
     * Writes bmp as a PNG to filesDir/playlist_image/filename, replacing any existing file. This
     * is the same path onBindViewHolder checks before deciding whether to download.
     */
    private void saveBitmap(Context context, Bitmap bmp, String filename) {
        if (bmp == null) {
            return;
        }
        try {
            String path = "playlist_image";
            File logoFolder = new File(context.getFilesDir(), path);
            // mkdirs returns false when the folder already exists, and that result is not checked,
            // so repeated saves go on normally.
            logoFolder.mkdirs();
            File logoFile = new File(logoFolder, filename);
            FileOutputStream stream = new FileOutputStream(logoFile);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showShimmer() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Also stops the pull-to-refresh spinner, which lets the success, failure and offline paths
     * all end the loading state with this one call.
     */
    public void hideShimmer() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the shimmer animation on resume, even when the shimmer layout is hidden.
        shimmerLayout.startShimmer();
    }

    @Override
    public void onPause() {
        shimmerLayout.stopShimmer();
        super.onPause();
    }

    /*Class Adapter*/
    class FollowBoardsAdapter extends RecyclerView.Adapter {

        /**
         * getItemViewType returns viewTypeFooter for a null list entry, but getViewHolder inflates
         * the board card for either type.
         */
        private final int viewTypeItem = 0;
        private final int viewTypeFooter = 1;
        /**
         * Number of rows before the end at which the scroll listener asks for more.
         */
        private final int prefetchThreshold = 5;
        private final Context context;
        private final List<FollowBoardHolder> boards;
        private int lastVisiblePosition, totalItems;
        private boolean isLoading;
        private OnRetryListener loadMoreListener;
        File imageFile;

        private FollowBoardsAdapter(RecyclerView mRecyclerView, final LinearLayoutManager linearLayoutManager, Context ctx, final List<FollowBoardHolder> myfollowBoards) {

            this.context = ctx;
            this.boards = myfollowBoards;

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItems = linearLayoutManager.getItemCount();
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires when the item count is at most the last visible position plus 5. For
                    // example, with 20 items and row 15 visible, 20 <= 20 fires it. isLoading then
                    // stays true until resetLoading runs after a page arrives.
                    if (!isLoading && (totalItems <= ((lastVisiblePosition) + prefetchThreshold))) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onRetry();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return boards.get(position) == null ? viewTypeFooter : viewTypeItem;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return getViewHolder(parent, viewType);
        }

        @NonNull
        public BoardViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates the board card for every view type.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_followboards, parent, false);
            return new BoardViewHolder(view);
        }

        // Fills a board row: fonts, texts, click handlers and the cached logo
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
            if (viewHolder instanceof BoardViewHolder) {
                BoardViewHolder holder1 = (BoardViewHolder) viewHolder;
                final FollowBoardHolder fh = boards.get(position);
                if (fh != null && holder1 != null) {
                    final Intent playlistDetailsIntent = new Intent(getContext(), Activity_Playlist_Playlist_Details.class);
                    viewHelper.applySansRegularFont(holder1.boardName);
                    viewHelper.applySemiBoldFont(holder1.episodeCount);
                    viewHelper.applySemiBoldFont(holder1.followCount);
                    viewHelper.applySansRegularFont(holder1.dateUpdated);
                    viewHelper.applySemiBoldFont(holder1.userName);
                    viewHelper.applySansRegularFont(holder1.userNameBy);
                    holder1.boardName.setText(fh.getBoardName());
                    // Exactly 1 gives "1 EPISODE"; any other count, 0 included, gives for example
                    // "0 EPISODES".
                    if (fh.getNoOfEpisodes() == 1) {
                        holder1.episodeCount.setText(fh.getNoOfEpisodes() + " EPISODE");
                    } else {
                        holder1.episodeCount.setText(fh.getNoOfEpisodes() + " EPISODES");
                    }
                    // The follower count is a string, so only the exact text "1" takes the
                    // singular form.
                    if (fh.getNoOfFollower().equals("1")) {
                        holder1.followCount.setText(fh.getNoOfFollower() + " FOLLOWER");
                    } else {
                        holder1.followCount.setText(fh.getNoOfFollower() + " FOLLOWERS");
                    }
                    holder1.dateUpdated.setText("Last updated on " + fh.getLastUpdated());
                    holder1.userName.setText(fh.getOwnerName());
                    holder1.actionButton.setImageDrawable(getResources().getDrawable(R.drawable.right_48));

                    holder1.actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the dialog for the position bound to this row, and the dialog
                            // looks the board up in followBoards by that position.
                            showUnfollowDialog(getResources().getString(R.string.unfollowBoardDialogTitleText),
                                    getResources().getString(R.string.unfollowBoardDialogDataText),
                                    position,
                                    getResources().getString(R.string.dialogOkCancelOkButtonTextYES),
                                    getResources().getString(R.string.dialogOkCancelCancelButtonText));
                        }
                    });

                    holder1.cardBoards.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Returning false leaves the long press unconsumed, so it has no
                            // effect here.
                            return false;
                        }
                    });

                    // Starts the details screen with request code 201. When it returns RESULT_OK
                    // with isRefresh true, onActivityResult reloads page 1.
                    holder1.cardBoards.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (AppHelper.isNetworkConnected(activity)) {

                                playlistDetailsIntent.putExtra("ismyboard", false);
                                playlistDetailsIntent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", true);
                                playlistDetailsIntent.putExtra("Y", "N");
                                // The id, name and image are read from boards at click time, using
                                // the position this row was bound with.
                                playlistDetailsIntent.putExtra(AppState.playlistBoardIdExtra, boards.get(position).getId());
                                playlistDetailsIntent.putExtra(AppState.playlistBoardNameExtra, boards.get(position).getBoardName());
                                playlistDetailsIntent.putExtra("playlistImageLink", boards.get(position).getImage());
                                startActivityForResult(playlistDetailsIntent, 201);
                            } else {
                                utils.showToast(getResources().getString(R.string.noInternetConnection));
                            }


                        }
                    });

                    // The cache name is utils.getFileNameFromPath(image) + "_other.png" under
                    // filesDir/playlist_image, which matches what saveBitmap writes. When the file
                    // is missing, ImageLoadTask downloads and saves it while ImageLoader fills the
                    // logo now. Otherwise the cached file is shown directly.
                    String name = fh.getImage();
                    String fileNameFromPath = utils.getFileNameFromPath(name);
                    // imageFile is an adapter field that each bind overwrites.
                    imageFile = new File(getContext().getFilesDir() + "/playlist_image", fileNameFromPath + "_other.png");
                    if (!imageFile.exists()) {
                        new ImageLoadTask().execute(new String[]{name, fileNameFromPath + ""});
                        new ImageLoader(context, name, holder1.logo, "200", "200", 0, 3);
                    } else {
                        holder1.logo.setImageBitmap(utils.loadPlaylistImage(getContext(), fileNameFromPath + "_other.png"));
                    }
                }

            } else if (viewHolder instanceof LoadingViewHolder) {
                final LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        /**
         * notifyItemRemoved animates the removal. notifyItemRangeChanged then rebinds the rows
         * from position onward, so their click listeners capture their new, shifted positions.
         * When the list becomes empty, the error views are shown.
         */
        void removeItem(int position) {
            boards.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, boards.size());
            if (boards.size() == 0) {
                swipeRefresh.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as 0 rows.
            return boards == null ? 0 : boards.size();
        }

        /**
         * Re-enables the scroll listener's load trigger; loadBoards calls it after each non-empty
         * page.
         */
        void resetLoading() {
            isLoading = false;
        }

        /**
         * Holds the views of one board card. The ids come from card_followboards, and logo
         * receives either the cached bitmap or ImageLoader's download.
         */
        class BoardViewHolder extends RecyclerView.ViewHolder {
            final ImageView logo;
            final TextView boardName, episodeCount, followCount, dateUpdated, userName, userNameBy;
            final ImageButton actionButton;
            final RelativeLayout fullLayout;
            final CardView cardBoards;
            final CardView cardAppBar;

            BoardViewHolder(View v) {
                super(v);

                this.logo = v.findViewById(R.id.imgV_playlistLogo);
                this.boardName = v.findViewById(R.id.txt_boardName);
                this.episodeCount = v.findViewById(R.id.txt_board_episodeCount);
                this.followCount = v.findViewById(R.id.txt_board_followCount);
                this.dateUpdated = v.findViewById(R.id.txt_board_dateUpdated);
                this.actionButton = v.findViewById(R.id.imgB_actionBoard);
                this.userName = v.findViewById(R.id.txt_userName);
                this.userNameBy = v.findViewById(R.id.txt_userNameby);
                this.fullLayout = v.findViewById(R.id.relative_full);
                this.cardBoards = v.findViewById(R.id.cardV_boards);
                this.cardAppBar = v.findViewById(R.id.appbar);
            }
        }

        private class LoadingViewHolder extends RecyclerView.ViewHolder {
            ProgressBar progressBar;

            protected LoadingViewHolder() {
                super(null);

            }
        }
    }

    /*Load More Data Callback*/
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            // The page is bumped and loaded only while one remains within totalPages. loadingMore
            // is cleared either way, so the end check sees currentPage on the last page.
            if (currentPage < totalPages) {
                currentPage = currentPage + 1;
                loadBoards(apiToken, String.valueOf(currentPage));
            }
            // Clearing loadingMore here, 3 seconds after onLoadMore, is what lets Paginate ask for
            // another page.
            loadingMore = false;
        }
    };

    /**
     * onLoadMore requests the next page and posts loadMoreRunnable 3000 ms later. For example,
     * with currentPage 1 and totalPages 3, onLoadMore loads page 2, and 3 s later the runnable
     * sees 2 < 3 and loads page 3. With totalPages 1, the runnable only clears loadingMore.
     */
    private final Paginate.Callbacks paginateCallbacks = new Paginate.Callbacks() {

        @Override
        public void onLoadMore() {
            // These two log lines only trace the call and change no state.
            Log.e("viewpage", "OUT_onLoadMore");
            Log.e("viewpage", "IN_onLoadMore");
            currentPage = currentPage + 1;
            loadingMore = true;
            loadBoards(apiToken, String.valueOf(currentPage));
            handler.postDelayed(loadMoreRunnable, 3000);
        }

        @Override
        public boolean isLoading() {
            return loadingMore;
        }

        @Override
        public boolean hasLoadedAllItems() {

            // Paging stops once the last requested page equals the server's page count. For
            // example, currentPage 3 with totalPages 3 reports all items loaded.
            return currentPage == totalPages;
        }

    };
}
