/*
 * Shows a paged, single-column list of boards from the search endpoint and lets the user follow or
 * unfollow each one. onCreateView builds the API client, reads tokens from the user session, and
 * wires a Paginate scroll listener and a pull-to-refresh listener. Both listeners go through
 * paginateCallbacks.onLoadMore, which advances the shared page counter and calls searchBoards.
 * searchBoards adds each returned page to the boards list, which the inner BoardsAdapter holds
 * too, and updates totalPages, which the paging callbacks compare with page. The adapter binds
 * cards, opens board details on tap, and sends follow requests directly or unfollow requests after
 * a confirmation dialog.
 */
package com.zentalor.android.bottom_navigation.discover;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.MyBoardsResponse;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.constant_apis.AnalyticsTracker;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.MyBoardsHolder;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The host activity must implement OnFragmentInteractionListener, which onAttach checks. Retrofit
 * on Android runs enqueue callbacks on the main thread, and the Handler is built on the main
 * thread in onCreateView. So the network callbacks, the paging callbacks and the adapter share
 * page, totalPages, isLoading and boards on a single thread.
 */
public class DiscoverBoardsFragment extends Fragment {

    private BoardsAdapter adapter;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private String apiToken, accessToken;

    private OnFragmentInteractionListener listener;

    /**
     * This is the same list object handed to BoardsAdapter, so any add or clear here shows up
     * after the next notifyDataSetChanged. It is cleared only when a page-1 response brings at
     * least one board.
     */
    private List<MyBoardsHolder> boards;
    private TextView resultsText;
    /**
     * The field is static, so every instance shares one client, and each onCreateView rebuilds it
     * from the current activity.
     */
    private static ZentalorApi apiService;
    private Activity activity;
    private AppHelper utils;
    private FontHelper fontHelper;
    private Dialog dialog;

    /**
     * Posts loadMoreRunnable three seconds after each onLoadMore, and the refresh listener removes
     * a pending post from it.
     */
    private Handler handler;
    /**
     * These query values are fixed and passed as-is on every searchBoards call from the paging
     * code.
     */
    private final String sortOrder = "recency";
    private final String filter = "";
    private final String keyword = "";
    private final String tag = "";
    /**
     * Starts at 1 so that hasLoadedAllItems is false while page is 0 and the first page can be
     * requested. Each successful search response overwrites it with the server's page count.
     */
    private int totalPages=1;
    public DiscoverBoardsFragment() {
        // Required empty public constructor
        language="";
    }

    /**
     * Filled from AppState.titleText in onCreateView and sent in the language slot of every search
     * request.
     */
    private String language="";
    private int totalResults =0;
    /**
     * Reported to Paginate to hold off further triggers. It is set in onLoadMore and cleared when
     * loadMoreRunnable runs, not when a response arrives.
     */
    private boolean isLoading = false;
    /**
     * Holds the last page number requested, 1-based. A value of 0 means nothing has been
     * requested, so the next onLoadMore asks for page 1.
     */
    private int page = 0;

    /**
     * Must run before any code below touches recyclerView, resultsText or refreshLayout.
     */
    private void initViews(View inflatedView) {
        recyclerView = inflatedView.findViewById(R.id.recyclerView_boardsdis);
        resultsText = inflatedView.findViewById(R.id.txt_results);
        refreshLayout = inflatedView.findViewById(R.id.swipeRefresh);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View inflatedView = inflater.inflate(R.layout.fragment_boardsdis, container, false);
        getActivity().findViewById(R.id.toolbar_search);
        getActivity().findViewById(R.id.linear_tablayout);

        initViews(inflatedView);
        // Read each time the view is created, so a new AppState.titleText takes effect when the
        // view is rebuilt.
        language= AppState.titleText;
        activity = getActivity();
        utils = new AppHelper(activity);
        apiService = RetrofitProvider.buildRetrofit(activity).create(ZentalorApi.class);
        // The tokens are read once here and reused by every search and follow request. The
        // unfollow dialog reads api_token again at confirm time.
        HashMap<String, String> userDetails = new UserSession(getActivity()).getUserData();
        apiToken = userDetails.get("api_token");
        accessToken = userDetails.get("access_token");

        fontHelper = new FontHelper(getActivity());
        fontHelper.applySemiBoldFont(resultsText);

        boards = new ArrayList<MyBoardsHolder>();

        // A grid with one span acts as a vertical list. The loading row's span size below is also
        // 1, so it fills the row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // getSpacingPx converts 0 dp, so this decoration adds no gap.
        recyclerView.addItemDecoration(new SpacingItemDecoration(getSpacingPx()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new BoardsAdapter(getContext(), boards);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        isLoading = false;
        page = 0;
        // Paginate calls onLoadMore when the list scrolls within 2 items of its end, provided
        // isLoading and hasLoadedAllItems are both false. Nothing else in onCreateView requests
        // page 1, so the first load also comes through these callbacks.
        Paginate.with(recyclerView, paginateCallbacks)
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

        // Refresh drops a pending second-page runnable first, so it cannot bump page after the
        // reset. It then sets page to 0, so onLoadMore asks for page 1, and that page-1 response
        // clears the old boards.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                handler.removeCallbacks(loadMoreRunnable);
                page = 0;
                paginateCallbacks.onLoadMore();
            }
        });
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        return inflatedView;
    }


    /**
     * pages is the 1-based page number as a string. The results arrive only through the async
     * callback, which fills boards, totalResults and totalPages. The sortOrder parameter does not
     * reach the request, and the remaining strings map to the request in the order shown.
     */
    private void searchBoards(String pages, final String sortOrder, final String language, final String filter, final String keyword, final String tag) {
        if (getActivity() == null) {
            return;
        }
        // When offline, only a toast is shown. The caller has already advanced page, so that page
        // is skipped unless a refresh resets it.
        if (AppHelper.isNetworkConnected(getActivity())) {
            apiService.searchBoards("No", "No", accessToken, apiToken, pages, keyword, language, filter, tag).enqueue(new Callback<MyBoardsResponse>() {
                @Override
                public void onResponse(@NonNull Call<MyBoardsResponse> call, @NonNull Response<MyBoardsResponse> response) {
                    // The response can arrive after the fragment is detached, and it is ignored
                    // then because getResources and the views would no longer be usable. A
                    // non-successful HTTP status falls through with no message.
                    if (getActivity() != null && isAdded()) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus()) {

                                totalResults = response.body().getData().getTotalResults();
                                System.out.print("Discover Search "+ totalResults);
                                totalPages=response.body().getData().getTotalPages();
                                // The US number format always uses comma grouping, so 12345 shows
                                // as "12,345" whatever the device locale.
                                String totalResultsComaSeparated = NumberFormat.getNumberInstance(Locale.US).format(totalResults);
                                // This counts only the boards in this page, not the overall total.
                                int episodeCount = response.body().getData().getBoards().size();
                                if (episodeCount != 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    // A requested page 1 means a fresh start, from first load
                                    // or pull-to-refresh, so the old boards are dropped. Later
                                    // pages append to the list.
                                    if (pages.equals("1")) {
                                        boards.clear();
                                    }
                                    // The singular wording depends on this page's board count. For
                                    // example, a last page holding one board shows "Result Found"
                                    // even when the formatted total is larger.
                                    if (episodeCount == 1) {
                                        resultsText.setText(totalResultsComaSeparated + " Result Found");

                                    } else {
                                        resultsText.setText(totalResultsComaSeparated + " Results Found");
                                    }
                                    for (int i = 0; i < episodeCount; i++) {
                                        boolean selected = false;
                                        boolean isPublic = true;
                                        // A boardOwner other than "0" marks the board public and
                                        // unselected. A boardOwner of "0" marks it non-public, and
                                        // it is selected only when userFollowStatus is "1". For
                                        // example, owner "0" with status "1" gives isPublic false
                                        // and selected true.
                                        if (!response.body().getData().getBoards().get(i).getBoardOwner().toString().equals("0")) {
                                            isPublic = true;
                                            selected = false;
                                        } else {
                                            isPublic = false;
                                            if (response.body().getData().getBoards().get(i).getUserFollowStatus().toString().equals("1")) {
                                                selected = true;
                                            } else {
                                                selected = false;
                                            }
                                        }
                                        // Integer.parseInt throws NumberFormatException inside
                                        // this callback if the episode count is not a plain
                                        // integer string. In that case the boards parsed earlier
                                        // in the loop stay in the list, and notifyDataSetChanged
                                        // is not reached.
                                        MyBoardsHolder board = new MyBoardsHolder(response.body().getData().getBoards().get(i).getId(),
                                                response.body().getData().getBoards().get(i).getBoardName(), response.body().getData().getBoards().get(i).getImage(),
                                                response.body().getData().getBoards().get(i).getBoardOwner().toString(), response.body().getData().getBoards().get(i).getUserFollowStatus().toString(), response.body().getData().getBoards().get(i).getUsername(),
                                                response.body().getData().getBoards().get(i).getUserPhoto(), Integer.parseInt(response.body().getData().getBoards().get(i).getEpisodeCount()),
                                                response.body().getData().getBoards().get(i).getFollowerCount(),response.body().getData().getBoards().get(i).getLastUpdated()
                                                , response.body().getData().getBoards().get(i).getUsername(),selected, isPublic,response.body().getData().getBoards().get(i).getDesc());


                                        boards.add(board);

                                    }
                                    // Reports the accumulated list size across all loaded pages,
                                    // not this page's count.
                                    AnalyticsTracker.trackSearch(language, String.valueOf(boards.size()));
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // An empty page hides the list but does not clear boards.
                                    // After a later empty page, the earlier pages stay in memory
                                    // behind the "no results" text.
                                    AnalyticsTracker.trackSearch(language, "0");
                                    resultsText.setText(getResources().getString(R.string.noResultsFound));
                                    recyclerView.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // A false status in the body shows the server's message. The list
                                // and page counters are left unchanged.
                                String message = response.body().getMessage();
                                utils.showToast(message);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<MyBoardsResponse> call, @NonNull Throwable t) {
                    if (getActivity() != null) {
                        utils.showToast("" + t.getMessage());
                    }
                }
            });
        } else {
            utils.showToast(getResources().getString(R.string.noInternetConnection));
        }
        // enqueue returns at once, so this stops the refresh spinner as soon as the request is
        // queued, or right after the offline toast, not when data arrives.
        refreshLayout.setRefreshing(false);
    }

    /**
     * applyDimension scales 0 dp by the display density, so this always returns 0.
     */
    private int getSpacingPx() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // Drops the host reference so the detached fragment does not keep the activity.
        listener = null;
    }

    /**
     * Declares no methods. The host only has to implement it to pass the onAttach check.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Binds MyBoardsHolder items from the fragment's shared boards list. It uses the outer
     * fragment's fontHelper, utils, apiService, accessToken and dialog fields.
     */
    class BoardsAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final List<MyBoardsHolder> items;

        private BoardsAdapter(Context context, List<MyBoardsHolder> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public BoardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_searched_boards, viewGroup, false);
            return new BoardViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only ever creates BoardViewHolder
            // instances.
            BoardViewHolder board_viewHolder = (BoardViewHolder) viewHolder;
            bindCard(board_viewHolder, position);
        }

        private void bindCard(@NonNull BoardViewHolder holder, final int position) {
            final MyBoardsHolder item = items.get(position);
            fontHelper.applySansRegularFont(holder.boardName);
            fontHelper.applySemiBoldFont(holder.episodeCount);
            fontHelper.applySemiBoldFont(holder.followCount);
            fontHelper.applySansRegularFont(holder.dateUpdated);
            fontHelper.applyLightFont(holder.userName);
            fontHelper.applySansRegularFont(holder.userNameBy);

            // Passes the item's getDescription value as the image source for the logo, at 240 by
            // 240.
            new ImageLoader(
                    this.context,item.getDescription(),holder.logo,"240", "240", 0, 2);

            holder.boardName.setText(item.getTitle());
            holder.userName.setText(item.getName());
            // The label is singular only for exactly one episode, for example "1 EPISODE" versus
            // "3 EPISODES".
            if (item.getCount() == 1) {
                holder.episodeCount.setText(item.getCount() + " EPISODE");
            } else {
                holder.episodeCount.setText(item.getCount() + " EPISODES");
            }

            // getAuthor is a string here, and only the text "1" gets the singular label.
            if (item.getAuthor().equals("1")) {
                holder.followCount.setText(item.getAuthor() + " FOLLOWER");
            } else {
                holder.followCount.setText(item.getAuthor() + " FOLLOWERS");
            }

            // A public board is marked selected on bind. A non-public board keeps its follow
            // status, and the last setImageDrawable call below shows it as followed if either holds.
            if (item.isPublic()) {
                item.setSelected(true);
                holder.followButton.setImageDrawable(getResources().getDrawable(R.drawable.right_48));
            } else {
                holder.followButton.setImageDrawable(getResources().getDrawable(R.drawable.plus_48));
            }
            holder.followButton.setImageDrawable(item.isSelected() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
            holder.followButton.setImageDrawable(item.isPublic() || item.isSelected() ? getResources().getDrawable(R.drawable.right_48) : getResources().getDrawable(R.drawable.plus_48));
            // An item whose getImageUrl is "1" hides its follow button. Tapping its card then
            // opens details with ismyboard set to true.
            if (item.getImageUrl().equals("1")) {
                holder.followButton.setVisibility(View.GONE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
            }
            holder.dateUpdated.setText("Last updated on "+ item.getDate());
            // Both branches start the same details activity with request code 201. They differ
            // only in the ismyboard extra.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getImageUrl().equals("1")) {
                        Intent intent = new Intent(getContext(), Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard",true);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY",true);
                        intent.putExtra("Y","N");
                        intent.putExtra(AppState.playlistBoardIdExtra, item.getBoardId());
                        intent.putExtra(AppState.playlistBoardNameExtra,item.getTitle());
                        intent.putExtra(AppState.smartPlaylistOrNotExtra,"SMARTPLAYLIST_OR_NOT");
                        startActivityForResult(intent, 201);
                    } else {

                        Intent intent = new Intent(getContext(), Activity_Playlist_Playlist_Details.class);
                        intent.putExtra("ismyboard",false);
                        intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY",true);
                        intent.putExtra("Y","N");
                        intent.putExtra(AppState.playlistBoardIdExtra, item.getBoardId());
                        intent.putExtra(AppState.playlistBoardNameExtra,item.getTitle());
                        intent.putExtra(AppState.smartPlaylistOrNotExtra,"SMARTPLAYLIST_OR_NOT");
                        startActivityForResult(intent, 201);
                    }

                }
            });
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isChecked picks the action. The unfollow path checks the network first and
                    // then asks for confirmation. The follow path sends at once without a network
                    // check, so offline failures surface through onFailure.
                    if (item.isChecked()) {
                        if (AppHelper.isNetworkConnected(getContext())) {
                            showConfirmDialog(getFragment().getResources().getString(R.string.unfollowBoardDialogTitleText),
                                    getResources().getString(R.string.unfollowBoardDialogDataText), item.getBoardId(), item.getTitle(),
                                    getResources().getString(R.string.dialogOkCancelOkButtonTextYES),
                                    getResources().getString(R.string.dialogOkCancelCancelButtonText), position);
                        } else {
                            utils.showToast(getResources().getString(R.string.noInternetConnection));
                        }
                    } else {
                        follow(getFragment().apiToken, item.getBoardId(), position);
                    }
                }
            });
        }


        /**
         * position is the adapter index captured when the card was bound, so the list must keep
         * its order until the response arrives. The response body must carry both status and
         * message, because get returns null for a missing key. On success the item is marked
         * selected and public in place, and the whole list is rebound. A null body is dropped
         * silently.
         */
        void follow(String apiToken, int boardId, final int position) {
            apiService.followBoard("No", "No", accessToken, apiToken, String.valueOf(boardId)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.body() == null) {
                        return;
                    }
                    JsonElement statusElement = response.body().get("status");
                    boolean status = statusElement.getAsBoolean();
                    JsonElement messageElement = response.body().get("message");
                    String message = messageElement.getAsString();
                    if (status) {
                        utils.showToast(message);
                        items.get(position).setSelected(true);
                        items.get(position).setPublic(true);
                        items.get(position).setThumbnail("1");
                        adapter.notifyDataSetChanged();
                    } else {
                        utils.showToast(message);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    utils.showToast("" + t.getMessage());
                }
            });
        }

        /**
         * Mirrors follow, but reads message only on success and clears the selected and public
         * flags. A false status shows an empty toast.
         */
        void unfollow(String apiToken, int boardId, final int position) {
            apiService.unfollowBoard("No", "No", accessToken, apiToken, String.valueOf(boardId)).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.body() == null) {
                        return;
                    }
                    JsonElement statusElement = response.body().get("status");
                    boolean status = statusElement.getAsBoolean();
                    if (status) {
                        JsonElement messageElement = response.body().get("message");
                        String message = messageElement.getAsString();
                        utils.showToast(message);
                        items.get(position).setSelected(false);
                        items.get(position).setPublic(false);
                        items.get(position).setThumbnail("0");
                        adapter.notifyDataSetChanged();
                    } else {
                        utils.showToast("");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    utils.showToast("" + t.getMessage());
                }
            });
        }

        /**
         * Builds a fresh Dialog each time and stores it in the outer dialog field, so the OK and
         * Cancel handlers dismiss the most recently shown one.
         */
        void showConfirmDialog(final String headingText, String dataText, final int boardId, final String boardName,
                               String okButtonText, String cancelButtonText, final int position) {
            dialog = new Dialog(activity);
            // Whether back or outside taps can dismiss the dialog follows
            // AppState.isAutoPlayEnabled.
            dialog.setCancelable(AppState.isAutoPlayEnabled);
            dialog.setContentView(R.layout.dialog_ok_cancel_add_new_board);
            ImageView imgvIcon = dialog.findViewById(R.id.ivDialogOkCancelIcon);
            TextView tvHeading = dialog.findViewById(R.id.tvDialogOkCancelHeadingText);
            TextView tvDataText = dialog.findViewById(R.id.tvDialogOkCancelDataText);
            final EditText etBoardName = dialog.findViewById(R.id.etAddNewBoard);
            TextView tvOk = dialog.findViewById(R.id.tvDialogOkCancelOk);
            TextView tvCancel = dialog.findViewById(R.id.tvDialogOkCancelCancel);
            TextView txt_content = dialog.findViewById(R.id.txt_content);
            imgvIcon.setImageResource(0);
            tvHeading.setText(headingText);
            tvDataText.setText(dataText);
            // The heading and data views are hidden. The visible question is shown in txt_content
            // instead.
            tvHeading.setVisibility(View.GONE);
            tvDataText.setVisibility(View.GONE);
            tvOk.setText(okButtonText);
            tvCancel.setText(cancelButtonText);

            fontHelper.applySemiBoldFont(tvHeading);
            fontHelper.applySansRegularFont(tvDataText);
            fontHelper.applySansRegularFont(etBoardName);
            fontHelper.applySemiBoldFont(tvOk);
            fontHelper.applySemiBoldFont(tvCancel);
            fontHelper.applySansRegularFont(txt_content);

            // The EditText is filled, disabled and hidden. It still holds the text that the OK
            // handler's isEmpty check reads.
            etBoardName.setText(headingText + " " + boardName + "?");
            etBoardName.setEnabled(false);
            etBoardName.setBackground(null);
            etBoardName.setVisibility(View.GONE);
            txt_content.setVisibility(View.VISIBLE);
            String content = headingText + " " + boardName + " ?";
            // content is heading + " " + name + " ?". The span runs from heading length to heading
            // length plus name length plus 1, which covers the space and the board name. For
            // example, a heading of length 8 and the name "Jazz" give spans [8, 13) over " Jazz".
            Spannable spannable = new SpannableString(content);
            // highlight the board name in the confirmation text
            spannable.setSpan(new ForegroundColorSpan(Color.BLUE), headingText.length(), (headingText + boardName).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_content.setText(spannable, TextView.BufferType.SPANNABLE);
            txt_content.setMovementMethod(new ScrollingMovementMethod());

            // OK re-reads api_token from the session at tap time and dismisses the dialog right
            // after queuing the unfollow, before its response. When offline, the dialog stays open
            // with a toast.
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (utils.isEmpty(etBoardName)) {
                        utils.showToast(getResources().getString(R.string.toastEnterBoardName));
                        return;
                    }
                    if (AppHelper.isNetworkConnected(activity)) {
                        UserSession session = new UserSession(activity);
                        HashMap<String, String> userDetails = session.getUserData();
                        String apiToken = userDetails.get("api_token");
                        unfollow(apiToken, boardId, position);
                        dialog.dismiss();
                    } else
                        utils.showToast(getResources().getString(R.string.noInternetConnection));
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        /**
         * Lets the anonymous listeners inside the adapter reach the outer fragment's resources and
         * token.
         */
        private DiscoverBoardsFragment getFragment() {
            return DiscoverBoardsFragment.this;
        }

        /**
         * Caches the card's child views once per inflated row, so bindCard does no lookups.
         */
        class BoardViewHolder extends RecyclerView.ViewHolder {
            final ImageView logo;
            final TextView boardName;
            final TextView userName;
            final TextView userNameBy;
            final TextView episodeCount;
            final TextView followCount;
            final ImageButton followButton;
            final TextView dateUpdated;
            CardView card;
            final CardView appBarCard;

            BoardViewHolder(View viewHolder) {
                super(viewHolder);
                logo = viewHolder.findViewById(R.id.imgV_boardLogo);
                boardName = viewHolder.findViewById(R.id.txt_boardName);
                episodeCount = viewHolder.findViewById(R.id.txt_board_episodeCount);
                followCount = viewHolder.findViewById(R.id.txt_board_followCount);
                dateUpdated=viewHolder.findViewById(R.id.txt_board_dateUpdated);
                followButton = viewHolder.findViewById(R.id.imgB_followBoard);
                userName = viewHolder.findViewById(R.id.txt_userName);
                userNameBy = viewHolder.findViewById(R.id.txt_userNameby);
                card = viewHolder.findViewById(R.id.cardviewlayout);
                appBarCard = viewHolder.findViewById(R.id.appbar);
            }
        }
    }
    /**
     * Runs 3 s after each onLoadMore and asks for the page after it, so one trigger fetches two
     * consecutive pages. Trace: page becomes 1 in onLoadMore. If the page-1 response set
     * totalPages to 5, the runnable raises page to 2 and searches page 2. If totalPages is 1, page
     * 2 is over the limit and is clamped back to 1. Either way isLoading is cleared here.
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            page++;
            if (page <=totalPages) {

                searchBoards(String.valueOf(page), sortOrder, language, filter, keyword, tag);
                isLoading = false;
            } else {
                page = totalPages;
                isLoading = false;
            }
        }
    };

    /**
     * Paginate polls isLoading and hasLoadedAllItems before each onLoadMore. onLoadMore requests
     * the next page immediately and queues loadMoreRunnable for the one after it.
     */
    private final Paginate.Callbacks paginateCallbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            page++;
            isLoading = true;
            searchBoards(String.valueOf(page), sortOrder, language, filter, keyword, tag);
            handler.postDelayed(loadMoreRunnable, 3000);
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // Uses equality, not a greater-or-equal test. The runnable clamps page back to
            // totalPages when it overshoots, which makes this true once the last page is reached.
            return page == totalPages;
        }
    };

}
