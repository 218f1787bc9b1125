/*
 * Shows one shared post, or an individual post, with its comment thread, and lets the user like
 * the post, add comments with @mentions, reply to comments and delete their own. onCreate reads
 * the intent extras, binds the header and the comment list, and wires Paginate. It then starts
 * three independent requests: the user's connections for mention suggestions, comment page 1, and
 * the post detail. The comments list, currentPage, totalPages and isLoading are shared by the
 * pagination callbacks, delayedPageLoader, loadCommentPage, postComment and the adapter. Mentions
 * are stored server-side as "@<id>"; display code turns them into clickable names, and
 * submitComment turns names back into ids.
 */
package com.zentalor.android.bottom_navigation.my_feed.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.zentalor.android.AppState;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.CommentsResponse;
import com.zentalor.android.api.response.FollowingResponse;
import com.zentalor.android.api.response.PostResponse;
import com.zentalor.android.bottom_navigation.boards.Playlist.PlaylistDetails.Activity_Playlist_Playlist_Details;
import com.zentalor.android.bottom_navigation.boards.SmartPlaylist.SmartPlaylistDetails.Activity_Playlist_SmartPlaylist_Details;
import com.zentalor.android.bottom_navigation.episodes.Activity_EpisodeDetail;
import com.zentalor.android.bottom_navigation.shows.Activity_ShowsDetail;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.CommentItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.user_profile.Activity_UserProfile_New;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;

public class FeedCommentActivity extends AppCompatActivity {

    /**
     * Static, so every onCreate reassigns it and all instances of this activity share the most
     * recently built service.
     */
    private static ZentalorApi apiService;

    /**
     * Holds the input text at send time. submitComment rewrites it in place, turning mention names
     * into ids, and postComment's success resets it to empty.
     */
    String commentText = "";
    AutoCompleteTextView commentInput;
    private TextView descText;
    CommentAdapter commentAdapter;

    private AppHelper appHelper;

    private UserSession userSession;
    private HashMap<String, String> preferenceMap;

    /**
     * Replaced in onCreate by the "type" extra, which is null when the extra is absent. It is
     * compared against the AppState content-type constants and passed to the shared-post
     * endpoints.
     */
    String contentType = "0";

    /**
     * Stays "0" until loadPostDetail succeeds and fills it from the post's content id. The like
     * call parses it, and the shared add-comment call sends it as is.
     */
    String contentIdText = "0";
    /**
     * Comes from the "content_id" extra and is copied into postId. The detail request uses postId,
     * while comment loading and posting use this field.
     */
    int contentId = 0;
    /**
     * Chooses between the individual-post and shared-post endpoint of each request except the
     * connections lookup. When true, initViews also hides the content card.
     */
    boolean isIndividualPost = false;
    String authorName = "";

    /**
     * Except summary, these start null and are filled from the post-detail reply.
     */
    String postDate, summary = "", likeCount, commentCount, tagLine,
            shareLink, thumbnailLink, authorImageLink, postDescription, mentionText;

    private TextView shareTitleText, userCommentText, descTitleText, contentDescText, likeCountText, commentCountText, newCommentCountText;
    private ImageView shareImage;
    private ImageView likeImage;
    RelativeLayout postTypeView;
    private ConstraintLayout fullView;

    private FontHelper fontHelper;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * The same list instance is handed to CommentAdapter, so every add, clear or remove here must
     * be followed by an adapter notify call.
     */
    ArrayList<CommentItem> comments;

    private TextView shareText;

    Call<PostResponse> detailCall;
    Call<JsonObject> reportCall;
    int shareCount;
    int postId = 0;

    private String apiToken, accessToken;

    /**
     * totalPages comes from each successful comment-page reply and is 0 until the first one
     * arrives. currentPage is the last page number requested, not the last one received.
     */
    int totalPages = 0;
    int currentPage = 0;

    RecyclerView commentRecyclerView;
    ImageView sendButton;

    /**
     * likedFlag holds the server's "true" or "false" string and is null until the detail loads;
     * the like listener relies on that null.
     */
    String contentTitle, contentSummary, imageLink, likedFlag;

    /**
     * Read by Paginate through isLoading(). onLoadMore sets it, and it is cleared by a successful
     * page reply or by delayedPageLoader.
     */
    private boolean isLoading = false;

    /**
     * The id of the shared show, episode or playlist taken from the detail reply. The header click
     * uses it, so it is 0 until the detail arrives.
     */
    private int itemId;

    MentionAdapter mentionAdapter;

    private Handler handler;

    ImageButton backButton;

    CustomProgressDialog loadingDialog;

    private ShimmerFrameLayout shimmerContainer;

    /**
     * commentItems feeds MentionAdapter and carries no user id. originalComments holds the same
     * connections in the same order with their ids, so that submitComment can rewrite names as
     * ids.
     */
    ArrayList<CommentEntry> commentItems;
    ArrayList<CommentEntry> originalComments;
    Call<CommentsResponse> commentsCall;

    Call<Object> postCommentCall;

    /**
     * A comma-separated list of usernames built by submitComment and sent with the comment. It is
     * cleared only by a successful post reply.
     */
    String mentionedUsers = "";

    Call<JsonObject> deleteCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_comment);
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);

        fontHelper = new FontHelper(this);

        appHelper = new AppHelper(FeedCommentActivity.this);

        // Built once per onCreate. loadPostDetail, sendCommentAction, loadCommentPage and
        // deleteComment use this service; postComment builds its own.
        apiService = RetrofitProvider.buildRetrofit(this).create(ZentalorApi.class);

        userSession = new UserSession(this);
        preferenceMap = userSession.getUserData();

        // apiToken is passed to the helper methods as their accessToken argument. Each helper
        // reloads the session's access_token into the field before building its request.
        apiToken = preferenceMap.get("api_token");
        accessToken = preferenceMap.get("access_token");

        loadingDialog = new CustomProgressDialog(this);

        commentItems = new ArrayList<>();
        originalComments = new ArrayList<>();

        // These extras must be read before initViews, which shows postDescription and checks
        // isIndividualPost.
        contentId = getIntent().getIntExtra("content_id", 0);
        contentType = getIntent().getStringExtra("type");
        isIndividualPost = getIntent().getBooleanExtra("individual_post", false);
        postId = contentId;
        postDescription = getIntent().getStringExtra(AppState.shareShowDataExtra);

        Log.e("Datas", contentId + " / " + contentType + " " + isIndividualPost);

        // Must run before the postTypeView listener is set further down, because that view is only
        // looked up here.
        initViews();

        commentRecyclerView = (RecyclerView) findViewById(R.id.comment_recycler_view);

        sendButton = (ImageView) findViewById(R.id.sendButton);

        commentInput = (AutoCompleteTextView) findViewById(R.id.comment_auto_complete);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);

        backButton = (ImageButton) findViewById(R.id.imgB_back_collapsed);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedCommentActivity.this.finish();
            }
        });

        shimmerContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);

        comments = new ArrayList<>();

        Collections.reverse(comments);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);

        // Receives the application context for image loading and this activity for fonts. It is
        // given the comments list itself, which the request callbacks mutate.
        commentAdapter = new CommentAdapter(getApplicationContext(), comments, FeedCommentActivity.this);

        commentRecyclerView.setLayoutManager(mLayoutManager);
        // getDividerSpacing converts 0 dp, so this decoration adds no spacing as written.
        commentRecyclerView.addItemDecoration(new SpacingItemDecoration(getDividerSpacing()));
        commentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        commentRecyclerView.setAdapter(commentAdapter);

        commentRecyclerView.setBackgroundColor(Color.WHITE);

        commentRecyclerView.scrollToPosition(comments.size() - 1);

        // Hidden until a comment page reply decides whether there is anything to show.
        commentRecyclerView.setVisibility(View.INVISIBLE);

        commentRecyclerView.setHasFixedSize(true);

        if (commentRecyclerView != null) {
            commentRecyclerView.setNestedScrollingEnabled(false);
        }

        // The input text is copied into commentText first because submitComment reads and rewrites
        // that field, not only its argument.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                commentText = commentInput.getText().toString();

                submitComment(commentText);

            }
        });


        // The handler must exist before Paginate can call onLoadMore, which posts
        // delayedPageLoader to it.
        handler = new Handler();

        handler.removeCallbacks(delayedPageLoader);
        isLoading = false;
        currentPage = 0;

        // Paginate calls onLoadMore when the list scrolls within two items of its end, but only
        // while isLoading() is false and hasLoadedAllItems() is false.
        Paginate.with(commentRecyclerView, paginationCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override
                    public int getSpanSize() {
                        // The list uses a single-column LinearLayoutManager, so the loading row
                        // spans its one column.
                        return 1;
                    }
                })
                .build();

        // Clearing the list and resetting to page 0 lets the pagination callback's increment
        // request page 1. The adapter is notified of the cleared list after that call has set
        // isLoading, so the paginator does not request a page of its own. hideShimmer, which runs
        // when the load succeeds or fails, stops the spinner.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showShimmer();
                comments.clear();
                currentPage = 0;
                paginationCallbacks.onLoadMore();
                commentAdapter.notifyDataSetChanged();
            }
        });

        swipeRefresh.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Opens the screen that matches contentType, passing itemId, contentTitle and imageLink
        // from the detail reply. A tap before the detail loads sends itemId 0 and a null image
        // link.
        postTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(contentType.equals(AppState.episodeContentType)) {
                    Intent intent = new Intent(FeedCommentActivity.this, Activity_EpisodeDetail.class);
                    intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                    intent.putExtra("episodeId", String.valueOf(itemId));
                    intent.putExtra("calledByComment", false);
                    intent.putExtra("episodeImageLink", imageLink);
                    startActivity(intent);
                }

                if(contentType.equals(AppState.showContentType)) {
                    Intent intent = new Intent(FeedCommentActivity.this, Activity_ShowsDetail.class);
                    intent.putExtra("show_id", String.valueOf(itemId));
                    intent.putExtra("to_episodes", "false");
                    intent.putExtra("showImageLink", imageLink);
                    startActivity(intent);
                }

                if(contentType.equals(AppState.playlistContentType)) {
                    Intent intent = new Intent(FeedCommentActivity.this, Activity_Playlist_Playlist_Details.class);
                    intent.putExtra("ismyboard", false);
                    intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                    intent.putExtra("Y", "N");
                    intent.putExtra(AppState.playlistBoardIdExtra, itemId);
                    intent.putExtra(AppState.playlistBoardNameExtra, contentTitle);
                    intent.putExtra("playlistImageLink", imageLink);
                    startActivity(intent);
                }

                // Unlike the other three cases, this screen is started for a result with request
                // code 201.
                if(contentType.equals(AppState.smartPlaylistContentType)) {
                    Intent intent = new Intent(FeedCommentActivity.this, Activity_Playlist_SmartPlaylist_Details.class);
                    intent.putExtra("ismyboard", false);
                    intent.putExtra("CALLED_FROM_BOARDS_ACTIVITY", false);
                    intent.putExtra("Y", "N");
                    intent.putExtra("BOARD_ID", itemId);
                    intent.putExtra(AppState.playlistBoardNameExtra, contentTitle);
                    intent.putExtra("playlistImageLink", imageLink);
                    startActivityForResult(intent, 201);
                }
            }
        });

        // Page 1 is requested directly below, so the paginator's next increment asks for page 2.
        // Until page 1 replies, totalPages is 0 and hasLoadedAllItems sees 1 >= 0, so Paginate
        // requests nothing of its own meanwhile.
        currentPage = 1;

        // These three calls run independently, and their replies may arrive in any order. Each
        // updates separate state, except that page replies and post replies both touch the dialog
        // and the list visibility.
        loadMentionSuggestions(apiToken);

        loadCommentPage(apiToken, contentId, contentType, currentPage);

        loadPostDetail();

        // Clears any refresh indicator left on; the pull-to-refresh path stops its own spinner
        // through hideShimmer.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Posted three seconds after each onLoadMore to fetch one page beyond the page it asked for.
     * Example: with totalPages 4, onLoadMore at page 1 requests 2, and this loader later requests
     * 3. With totalPages 2 it moves currentPage to 3 and requests nothing, after which
     * hasLoadedAllItems reports true. isLoading is cleared as soon as the request is queued, not
     * when it replies.
     */
    private final Runnable delayedPageLoader = new Runnable() {
        @Override
        public void run() {
            currentPage++;

            if (currentPage <= totalPages) {
                loadCommentPage(apiToken, contentId, contentType, currentPage);
                isLoading = false;
            }
        }
    };

    private final Paginate.Callbacks paginationCallbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {
            // This requests currentPage + 1 at once, then schedules delayedPageLoader three
            // seconds later. That loader advances one page more if it is still within totalPages.
            // After a pull-to-refresh sets currentPage to 0, this call loads page 1. isLoading
            // stays true until a successful page reply or that loader clears it.
            if (currentPage <= totalPages) {

                currentPage++;
                isLoading = true;

                loadCommentPage(apiToken, contentId, contentType, currentPage);

                handler.postDelayed(delayedPageLoader, 3000);
            }
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // This reports no more pages once the page counter reaches or passes totalPages, for
            // example after page 3 of 3 is requested.
            return currentPage >= totalPages;
        }
    };

    /**
     * Looks up the header views and applies fonts. It shows the intent's description until the
     * detail reply replaces it, hides the content card for individual posts, and installs the like
     * toggle.
     */
    public void initViews() {

        shareImage = findViewById(R.id.imgV_share);
        shareText = findViewById(R.id.txt_share);
        shareTitleText = findViewById(R.id.txt_share_title);
        descText = findViewById(R.id.txt_desc);
        userCommentText = findViewById(R.id.txt_user_comment);
        descTitleText = findViewById(R.id.txt_desc_title);
        contentDescText = findViewById(R.id.txt_content_desc);
        likeCountText = findViewById(R.id.txt_like_count);
        commentCountText = findViewById(R.id.txt_commentCount);
        newCommentCountText = findViewById(R.id.txt_comment_count_new);
        postTypeView = findViewById(R.id.post_type_view);
        fullView = findViewById(R.id.full_view);
        likeImage = findViewById(R.id.imgV_like);


        fontHelper.applySemiBoldFont(descTitleText);
        fontHelper.applySansRegularFont(shareTitleText);
        fontHelper.applySansRegularFont(shareText);
        fontHelper.applySansRegularFont(contentDescText);
        fontHelper.applySansRegularFont(descText);
        fontHelper.applySansRegularFont(userCommentText);
        fontHelper.applySansRegularFont(likeCountText);
        fontHelper.applySansRegularFont(commentCountText);
        fontHelper.applySansRegularFont(newCommentCountText);
        fontHelper.applySansRegularFont(descTitleText);

        // Temporary text: a successful detail reply overwrites descText with the content title.
        descText.setText(postDescription);

        // An individual post has no linked show, episode or playlist, so the tappable card and its
        // title are hidden.
        if(isIndividualPost) {
            postTypeView.setVisibility(View.GONE);
            descTitleText.setVisibility(View.GONE);
            fullView.setVisibility(View.GONE);
            descTitleText.setVisibility(View.GONE);
        }


        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // likedFlag and likeCount stay null until loadPostDetail succeeds, so a tap before
                // then has no like to toggle and is ignored.
                if(likedFlag == null) {
                    return;
                }
                // The icon and count are flipped locally before the request, and the reply does
                // not revert them. The count is floored at zero: a stored "0" that is unliked
                // becomes -1 and is shown and stored as "0".
                if(AppHelper.isNetworkConnected(FeedCommentActivity.this)) {
                    if(likedFlag.equals("true")) {
                        likedFlag = "false";
                        likeImage.setImageResource(R.drawable.icon_like);
                        int likeCountNew = Integer.parseInt(likeCount) - 1;
                        likeCountText.setText((likeCountNew>0) ? likeCountNew+"" : "0");
                        likeCount = (likeCountNew>0) ? likeCountNew+"" : "0";
                    } else {
                        likedFlag = "true";
                        likeImage.setImageResource(R.drawable.icon_like_filled);
                        int likeCountNew = Integer.parseInt(likeCount) + 1;
                        likeCountText.setText((likeCountNew>0) ? likeCountNew+"" : "0");
                        likeCount = (likeCountNew>0) ? likeCountNew+"" : "0";
                    }
                    // contentIdText is safe to parse here because loadPostDetail sets it in the
                    // same branch as likedFlag, which was checked above.
                    sendCommentAction(apiToken, Integer.parseInt(contentIdText), contentType);
                } else {
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

    }

    /**
     * Converts a dp value to whole pixels for SpacingItemDecoration. With the 0 dp given, the
     * result is 0 on any screen density.
     */
    private int getDividerSpacing() {
        int offsetPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                0, getResources().getDisplayMetrics()));
        return offsetPx;
    }

    /**
     * Fetches the post shown at the top of the screen, from the individual or the shared endpoint,
     * and on success fills the header fields, the like state and the mention-aware author comment.
     */
    private void loadPostDetail() {

        // Reloaded from the session on every call, so a token refreshed elsewhere is picked up.
        accessToken = userSession.getUserData().get("access_token");

        if(isIndividualPost) {
            detailCall = apiService.getSharedIndividualPost("No", "No", accessToken, apiToken, postId);
        } else {
            detailCall = apiService.getSharedPost("No", "No", accessToken, apiToken, postId, contentType);
        }

        detailCall.enqueue(new Callback<PostResponse>() {
            @Override
            public void onResponse(@NonNull Call<PostResponse> call, @NonNull Response<PostResponse> response) {

                if (response.isSuccessful()) {

                    response.body().getMessage();

                    if (response.body().isSuccess()) {

                        if (response.body().getData() != null) {

                            // Saved for the header click, which opens the linked content by this
                            // id.
                            itemId = response.body().getData().getItemId();

                            if(response.body().getData().getMentions() != null) {

                                String mentionedText = response.body().getData().getComment();

                                // Swap mentioned user ids for names and collect the names as regex alternatives
                                String tokensPattern = "";

                                for(int i =0; i< response.body().getData().getMentions().size(); i++) {
                                    String usera_id = response.body().getData().getMentions().get(i).getId() + "";
                                    String name = response.body().getData().getMentions().get(i).getName();

                                    // The comment text arrives with "@<user id>" tokens. Each one
                                    // is swapped for "@<name>", and the quoted names are joined
                                    // into regex alternatives. Example: mentions with id 7 "Ann" and
                                    // id 12 "Bo" turn "hi @7 and @12" into "hi @Ann and @Bo", and the
                                    // pattern matches "@Ann" or "@Bo" as written.
                                    mentionedText = mentionedText.replaceAll("@" + usera_id + "(?![0-9])", Matcher.quoteReplacement("@" + name));

                                    if(i == 0) {
                                        tokensPattern+=Pattern.quote(name);
                                        Log.e("If_patter", tokensPattern);
                                    } else {
                                        tokensPattern+="|"+Pattern.quote(name);
                                        Log.e("else_patter", tokensPattern);
                                    }
                                }

                                // The pattern is "@(" plus the quoted names joined by "|", so only
                                // mentions that were rewritten to names are styled. With an empty
                                // mention list it becomes "@()", which matches each bare "@", and
                                // clicks on those find no name.
                                final SpannableString spannableString = new SpannableString(
                                        mentionedText);
                                Pattern pattern = Pattern.compile("@("+tokensPattern+")");
                                Matcher matcher = pattern.matcher(spannableString);
                                Log.e("If_patter", matcher.toString());
                                // Each match gets a blue foreground span and a clickable span over
                                // the same range, from the "@" through the end of the name.
                                while (matcher.find()) {
                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1363f5")),
                                            matcher.start(), matcher.end(), 0);
                                    final String mention = matcher.group(0);

                                    spannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View view) {
                                            // Searches the mention list for the first entry whose
                                            // "@" plus name equals the tapped text and opens that
                                            // user's profile. When two mentions share a name, the
                                            // first one wins.
                                            for (int i = 0; i < response.body().getData().getMentions().size(); i++) {

                                                String name = response.body().getData().getMentions().get(i).getName();
                                                String username = response.body().getData().getMentions().get(i).getUsername();
                                                String imageLink = response.body().getData().getMentions().get(i).getImage();

                                                if (mention.equals("@" + name)) {
                                                    Intent intent = new Intent(FeedCommentActivity.this, Activity_UserProfile_New.class);
                                                    intent.putExtra("username", username);
                                                    intent.putExtra("ImageLink", imageLink);
                                                    startActivity(intent);
                                                    break;
                                                }
                                            }
                                        }

                                        // Left empty so the default link colour and underline are
                                        // not applied, which keeps the blue set by the foreground
                                        // span.
                                        @Override
                                        public void updateDrawState(TextPaint textPaint) {

                                        }
                                    }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }

                                userCommentText.setText(spannableString);
                                // ClickableSpan needs LinkMovementMethod on the TextView to
                                // receive taps.
                                userCommentText.setMovementMethod(LinkMovementMethod.getInstance());
                            } else {
                                // Without mentions, the comment text is shown as received, with no
                                // spans.
                                mentionText = response.body().getData().getComment();

                                userCommentText.setText(mentionText);
                            }

                            contentIdText = response.body().getData().getContentId()+"";
                            contentSummary = response.body().getData().getDescription();
                            likeCount = response.body().getData().getLikeCount();
                            commentCount = response.body().getData().getCommentCount();
                            contentTitle = response.body().getData().getTitle();
                            imageLink = response.body().getData().getImage();

                            Log.e("content_id", contentIdText + "");

                            shareCount = response.body().getData().getShareCount();
                            shareLink = response.body().getData().getShareLink();
                            // A value other than the exact string "true" shows the unliked icon,
                            // and the like listener treats it the same way.
                            likedFlag = response.body().getData().getIsLiked();

                            if(likedFlag.equals("true")) {
                                likeImage.setImageResource(R.drawable.icon_like_filled);
                            } else {
                                likeImage.setImageResource(R.drawable.icon_like);
                            }

                            authorName = response.body().getData().getAuthorName();
                            likeCount = response.body().getData().getLikeCount();
                            commentCount = response.body().getData().getCommentCount();
                            tagLine = response.body().getData().getTagLine();
                            thumbnailLink = response.body().getData().getThumbnail();
                            authorImageLink = response.body().getData().getAuthorImage();
                            postDate = response.body().getData().getPostDate();

                            new ImageLoader(FeedCommentActivity.this, imageLink, shareImage, "150", "150", 0, 3);

                            shareTitleText.setText(contentTitle);
                            // Overwrites the description set in initViews with the content title.
                            descText.setText(contentTitle);
                            likeCountText.setText(likeCount);
                            // commentCount is the server's string, so a null count shows as "null
                            // Comments".
                            newCommentCountText.setText(commentCount + " Comments");
                            contentDescText.setText(contentSummary);

                        }

                    } else {

                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 ||
                                response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                            appHelper.showToast(response.message() + "");
                        }

                    }

                } else {

                    // A non-2xx reply shows a toast only for the listed status codes; any other
                    // status is ignored without feedback.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 ||
                            response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appHelper.showToast(response.message() + "");
                    }

                }

            }

            @Override
            public void onFailure(@NonNull Call<PostResponse> call, @NonNull Throwable throwable) {
                // Network or parsing failures show the throwable's message, or "null" when it has
                // none.
                appHelper.showToast(throwable.getMessage() + "");
            }
        });
    }

    /**
     * Sends the like toggle to the server. The accessToken parameter receives apiToken, while the
     * field is reloaded from the session; both go in the request, the session token first.
     */
    private void sendCommentAction(String accessToken, int contentId, String contentType) {

        this.accessToken = userSession.getUserData().get("access_token");

        if(isIndividualPost) {
            reportCall = apiService.likeSharedIndividualPost("No", "No", this.accessToken, accessToken, contentId);
        } else {
            reportCall = apiService.likeSharedPost("No", "No", this.accessToken, accessToken, contentId, contentType);
        }

        // Reading the reply changes nothing on screen; the like listener has already updated the
        // icon and count.
        reportCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject resObj = response.body();

                    assert resObj != null;
                    if (resObj.get("status").getAsBoolean()) {

                        resObj.get("message").getAsString();
                    }
                } else if (response.code() != 401 && response.code() != 403 && response.code() != 404 && response.code() != 405 &&
                        response.code() != 422 && response.code() != 500 && response.code() != 5000 && response.code() != 6000) {
                    response.code();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                appHelper.showToast(throwable.getMessage() + "");
            }
        });


    }

    private void loadMentionSuggestions(String accessToken) {

        this.accessToken = userSession.getUserData().get("access_token");

        Call<FollowingResponse> suggestionCall = apiService.getMyConnections("No", "No", this.accessToken, accessToken);

        suggestionCall.enqueue(new Callback<FollowingResponse>() {
            @Override
            public void onResponse(@NonNull Call<FollowingResponse> call, @NonNull Response<FollowingResponse> response) {

                if (response.isSuccessful()) {

                    if (response.body().isSuccess()) {

                        // Both lists are cleared first so that a repeated call does not duplicate
                        // suggestions.
                        commentItems.clear();
                        originalComments.clear();

                        int itemLength = response.body().getData().getUsers().size();

                        // With zero connections no adapter is set, so the input offers no
                        // suggestions.
                        if(itemLength != 0) {
                            for(int i = 0; i< itemLength; i++) {

                                Log.e("Comments", response.body().getData().getUsers().get(i).getName());

                                commentItems.add(new CommentEntry(response.body().getData().getUsers().get(i).getImage(),
                                        response.body().getData().getUsers().get(i).getName(),
                                        response.body().getData().getUsers().get(i).getUsername()));
                                originalComments.add(new CommentEntry(response.body().getData().getUsers().get(i).getId(),
                                        response.body().getData().getUsers().get(i).getImage(),
                                        response.body().getData().getUsers().get(i).getName(),
                                        response.body().getData().getUsers().get(i).getUsername()));
                            }

                            mentionAdapter = new MentionAdapter(FeedCommentActivity.this, commentItems);
                            commentInput.setAdapter(mentionAdapter);
                        }
                    }

                } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 ||
                        response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                    appHelper.showToast(response.message() + "");
                }
            }

            @Override
            public void onFailure(@NonNull Call<FollowingResponse> call, @NonNull Throwable throwable) {
                appHelper.showToast(throwable.getMessage() + "");
            }
        });

    }

    /**
     * The currentPage parameter shadows the field. The reply handler therefore sees the page that
     * was requested, even if the field has moved on by then.
     */
    private void loadCommentPage(String accessToken, int contentId, String contentType, int currentPage) {

        Log.e("CommentData", contentId + " / " +
                contentType + " / " + currentPage);

        // When offline, the loading states are cleared and a toast is shown, but currentPage keeps
        // whatever value the caller already advanced it to.
        if (AppHelper.isNetworkConnected(FeedCommentActivity.this)) {

            this.accessToken = userSession.getUserData().get("access_token");

            if(isIndividualPost) {
                commentsCall = apiService.getSharedIndividualPostComments("No", "No", this.accessToken, accessToken, contentId, currentPage);
            } else {
                commentsCall = apiService.getSharedPostComments("No", "No", this.accessToken, accessToken, contentType, contentId, currentPage);
            }

            commentsCall.enqueue(new Callback<CommentsResponse>() {
                @Override
                public void onResponse(@NonNull Call<CommentsResponse> call, @NonNull Response<CommentsResponse> response) {

                    if (response.isSuccessful()) {

                        if (response.body().isSuccess()) {

                            // Page 1 replaces the list and later pages append. This also clears
                            // entries added after a refresh had emptied the list, so a reply to an
                            // earlier page-1 request does not leave them duplicated.
                            if (currentPage <= 1) {
                                comments.clear();
                            }

                            // Also makes the list visible and stops the pull-to-refresh spinner.
                            hideShimmer();

                            // Updated on every successful page, which lets Paginate and
                            // delayedPageLoader move beyond page 1.
                            totalPages = response.body().getData().getTotalPages();

                            commentRecyclerView.setVisibility(View.VISIBLE);

                            // Comments are appended in the order the server sends them, so pages
                            // are shown one after another.
                            for (int i = 0; i < response.body().getData().getComments().size(); i++) {

                                CommentItem listItem;

                                listItem = new CommentItem(response.body().getData().getComments().get(i).getUserName(), response.body().getData().getComments().get(i).getUserImage(),
                                        response.body().getData().getComments().get(i).getComment(), response.body().getData().getComments().get(i).getDate(),
                                        response.body().getData().getComments().get(i).getIsOwner(), response.body().getData().getComments().get(i).getMentions(),
                                        response.body().getData().getComments().get(i).getRawComment(), response.body().getData().getComments().get(i).getUserId(),
                                        response.body().getData().getComments().get(i).getPostId(), response.body().getData().getComments().get(i).getId());

                                Log.d("Comments", response.body().getData().getComments().get(i).getRawComment());

                                comments.add(listItem);
                            }

                            if(comments.size() == 0) {
                                commentRecyclerView.setVisibility(View.INVISIBLE);
                            } else {
                                commentRecyclerView.setVisibility(View.VISIBLE);
                            }

                            // Cleared only on a successful page. An error reply leaves it as
                            // onLoadMore set it until delayedPageLoader clears it.
                            isLoading = false;

                            commentAdapter.notifyDataSetChanged();

                        } else {

                            // A 2xx reply whose success flag is false shows the server's message.
                            String message = response.body().getMessage();

                            appHelper.showToast(message);
                        }
                    } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 ||
                            response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appHelper.showToast(response.message() + "");
                    }

                    // Closes a dialog opened by submitComment or a Delete tap. It runs for success
                    // and error replies alike.
                    loadingDialog.dismiss();

                    // Repeated here so that the error paths, which skip the block above, still set
                    // visibility from the current list.
                    if(comments.size() == 0) {
                        commentRecyclerView.setVisibility(View.INVISIBLE);
                    } else {
                        commentRecyclerView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CommentsResponse> call, @NonNull Throwable throwable) {
                    appHelper.showToast(throwable.getMessage() + "");
                    loadingDialog.dismiss();
                    // The request failed, so the shimmer is hidden; the list itself is left as it
                    // was.
                    hideShimmer();
                }
            });

        } else {
            hideShimmer();
            loadingDialog.dismiss();
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }

    }

    /**
     * summary is the comment text with names already rewritten to ids, and commentedIds is the
     * comma-separated username list. contentIdText is sent only to the shared-post endpoint.
     */
    private void postComment(String accessToken, int contentId, String contentType,
                             String summary, String contentIdText, String commentedIds) {

        this.accessToken = userSession.getUserData().get("access_token");

        if(isIndividualPost) {
            // Builds a fresh service from RetrofitProvider for this call rather than reusing
            // apiService.
            postCommentCall = RetrofitProvider.buildRetrofit(FeedCommentActivity.this).create(ZentalorApi.class)
                    .addSharedIndividualPostComment("No", "No", this.accessToken, accessToken, contentId, summary, commentedIds);
        } else {
            postCommentCall = RetrofitProvider.buildRetrofit(FeedCommentActivity.this).create(ZentalorApi.class)
                    .addSharedPostComment("No", "No", this.accessToken, accessToken, contentId, contentType, summary, contentIdText, commentedIds);
        }

        postCommentCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {

                // On success the input and mention state are reset and page 1 is reloaded, so the
                // new comment appears as the server orders it. Setting totalPages to 1 makes
                // hasLoadedAllItems report true (1 >= 1) until the reload returns the real count.
                if (response.isSuccessful()) {
                    commentInput.setText("");
                    commentText = "";
                    mentionedUsers = "";
                    currentPage = 1;
                    totalPages = 1;
                    comments.clear();
                    loadCommentPage(accessToken, contentId, contentType, currentPage);

                } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 ||
                        response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                    appHelper.showToast(response.message() + "");
                }

                // Dismissed after every reply; on success the reload dismisses it again later.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable throwable) {
                // Checked here, while the other paths dismiss without checking.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                appHelper.showToast(throwable.getMessage() + "");
            }
        });
    }

    /**
     * position is the comment's index in the list when Delete is tapped. On a true status, the
     * comment at that index is removed and the removal is animated.
     */
    private void deleteComment(String accessToken, int commentId, String contentType, int position) {
        // The caller has already shown the loading dialog, so every branch below dismisses it.
        if (AppHelper.isNetworkConnected(FeedCommentActivity.this)) {

            this.accessToken = userSession.getUserData().get("access_token");

            if(isIndividualPost) {
                deleteCall = apiService.deleteIndividualPostComment("No", "No", this.accessToken, accessToken, commentId);
            } else {
                deleteCall = apiService.deleteSharedPostComment("No", "No", this.accessToken, accessToken, commentId, contentType);
            }

            deleteCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.isSuccessful()) {

                        if (response.body() != null) {

                            JsonObject order = response.body();
                            // The server reports the outcome in the body's boolean "status" field,
                            // and "message" is shown in either case.
                            if (order.get("status").getAsBoolean()) {

                                String message = order.get("message").getAsString();

                                appHelper.showToast(message);

                                comments.remove(position);

                                // notifyItemRemoved animates only the removed row, without
                                // rebinding the whole list.
                                commentAdapter.notifyItemRemoved(position);

                            } else {

                                String message = order.get("message").getAsString();

                                appHelper.showToast(message);
                            }

                            loadingDialog.dismiss();

                        }

                    } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 ||
                            response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                        appHelper.showToast(response.message() + "");
                    }

                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                    appHelper.showToast(throwable.getMessage() + "");
                    loadingDialog.dismiss();

                }
            });

        } else {
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
            loadingDialog.dismiss();
        }
    }

    /**
     * Renders each CommentItem from the list it shares with the activity. Each row shows the name,
     * date and avatar, the comment with clickable mentions, and a button that deletes the user's
     * own comment or starts a reply.
     */
    class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

        private final Context context;
        private final ArrayList<CommentItem> commentList;
        FontHelper fontHelper;

        /**
         * The context is used only for image loading; fonts are built from the activity.
         */
        private CommentAdapter(Context context, ArrayList<CommentItem> arrayList, Activity activity) {
            this.context = context;
            commentList = arrayList;
            fontHelper = new FontHelper(activity);
        }

        @NonNull
        @Override
        public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return inflateCommentViewHolder(viewGroup, i);
        }

        @NonNull
        public CommentViewHolder inflateCommentViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_list_element, viewGroup, false);
            return new CommentAdapter.CommentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CommentViewHolder commentViewHolder, int i) {

            final CommentItem item = commentList.get(i);

            if (item != null) {

                fontHelper.applySemiBoldFont(commentViewHolder.userNameText);
                fontHelper.applySansRegularFont(commentViewHolder.commentBodyText);
                fontHelper.applySansRegularFont(commentViewHolder.dateText);

                // The colon is appended for display only; the Reply path uses the plain name.
                commentViewHolder.userNameText.setText(item.getUserName() + ":");
                commentViewHolder.dateText.setText(item.getDate());

                new ImageLoader(context, item.getUserImage(), commentViewHolder.userImage,
                        "150", "150", 1, 0);

                // Rows with mentions repeat the header's id-to-name rewrite and span styling, but
                // for this comment's own mention list.
                if(item.getMentions() != null) {

                    // Swap mentioned user ids for names and collect the names as regex alternatives
                    String tokensPattern = "";

                    String mentionedText = item.getComment();

                    for(int j =0; j< item.getMentions().size(); j++) {
                        String usera_id = item.getMentions().get(j).getId() + "";
                        String name = item.getMentions().get(j).getName();

                        // The lookahead "(?![0-9])" keeps "@1" from matching the start of "@12".
                        // Example: ids 1 and 12 in "@12 @1" each replace only their own token.
                        mentionedText = mentionedText.replaceAll("@" + usera_id + "(?![0-9])", Matcher.quoteReplacement("@" + name));

                        if(j == 0) {
                            tokensPattern+=Pattern.quote(name);
                            Log.e("If_patter", tokensPattern);
                        } else {
                            tokensPattern+="|"+Pattern.quote(name);
                            Log.e("else_patter", tokensPattern);
                        }
                    }

                    final SpannableString spannableString = new SpannableString(
                            mentionedText);
                    // Same "@(name|name...)" form as in the header, built from this comment's
                    // mentions only.
                    Pattern pattern = Pattern.compile("@("+tokensPattern+")");
                    Matcher matcher = pattern.matcher(spannableString);

                    Log.e("If_patter", matcher.toString());

                    while (matcher.find()) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1363f5")),
                                matcher.start(), matcher.end(), 0);
                        final String mention = matcher.group(0);

                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                // Uses the CommentItem captured at bind time, so the lookup runs
                                // against that comment's mentions even after the row is recycled.
                                for (int i = 0; i < item.getMentions().size(); i++) {

                                    String name = item.getMentions().get(i).getName();
                                    String username = item.getMentions().get(i).getUsername();
                                    String imageLink = item.getMentions().get(i).getImage();

                                    if (mention.equals("@" + name)) {
                                        Intent intent = new Intent(FeedCommentActivity.this, Activity_UserProfile_New.class);
                                        intent.putExtra("username", username);
                                        intent.putExtra("ImageLink", imageLink);
                                        startActivity(intent);
                                        break;
                                    }
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint textPaint) {

                            }
                        }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    commentViewHolder.commentBodyText.setText(item.getComment());

                    commentViewHolder.commentBodyText.setText(spannableString);
                    // Needed for the clickable spans in the row to receive taps.
                    commentViewHolder.commentBodyText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    commentViewHolder.commentBodyText.setText(item.getComment());
                }
            }

            // 1 marks the signed-in user's own comment; any other value gets a Reply button.
            if (item.getIsOwner() == 1) {
                commentViewHolder.replyDeleteButton.setText("Delete");
            } else {
                commentViewHolder.replyDeleteButton.setText("Reply");
            }

            // The listener is replaced on every bind. Delete looks up the item's index at tap time
            // with indexOf, so removals since binding are reflected. Reply fills the input with
            // "@" and the commenter's user name, which submitComment converts only if it equals a
            // connection's display name.
            commentViewHolder.replyDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getIsOwner() == 1) {
                        loadingDialog.show();
                        deleteComment(apiToken, item.getCommentId(), contentType,  commentList.indexOf(item));
                    } else {
                        commentInput.setText("@"+item.getUserName()+" ");
                        commentInput.requestFocus();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return commentList == null ? 0 : commentList.size();
        }

        /**
         * Holds the row's views so that binding does not call findViewById again.
         */
        class CommentViewHolder extends RecyclerView.ViewHolder {

            ImageView userImage;
            TextView userNameText, commentBodyText, dateText, replyDeleteButton;

            CommentViewHolder(View view) {
                super(view);

                userImage = view.findViewById(R.id.user_imageV);
                userNameText = view.findViewById(R.id.txt_user_name);
                commentBodyText = view.findViewById(R.id.txt_comment);
                dateText = view.findViewById(R.id.txt_date);
                replyDeleteButton = view.findViewById(R.id.replyDeleteBt);
            }
        }

    }

    private void submitComment(String commentText) {

        commentText.split("[ \\.]");

        List<String> commented_id = new ArrayList<>();

        // Replace each mentioned name with its user id before sending, longer names first, so
        // that "@Asha Rao" becomes an id before "@Asha" is looked for.
        List<CommentEntry> byLongestName = new ArrayList<>(originalComments);
        // Sorts a copy in descending order of name length, leaving originalComments in its order.
        // The comparator subtracts lengths, which cannot overflow for string lengths.
        Collections.sort(byLongestName, (first, second) -> second.getName().length() - first.getName().length());
        for (CommentEntry c : byLongestName) {
            String name = c.getName();
            int _id = c.getId();
            // The lookahead rejects a match followed by a letter, digit or underscore, so "@Ann"
            // does not match inside "@Anna". Pattern.quote keeps names with regex characters
            // literal.
            Pattern mention = Pattern.compile("@" + Pattern.quote(name) + "(?![\\p{L}\\p{N}_])");
            // The argument and the field hold the same text when called from the send button, but
            // only the field is rewritten. Later connections are therefore matched against text
            // that already contains ids.
            if(commentText.length() > 0) {

                // Matching is by "@" and the whole display name, not username. A connection so
                // named is recorded by its username, and "@name" in the field is rewritten to "@id".
                // Example: "hey @Ann", where Ann has id 7 and username ann_k, is sent as "hey @7"
                // with mentionedUsers "ann_k".
                if (mention.matcher(this.commentText).find()) {
                    commented_id.add(c.getUsername());
                    this.commentText = mention.matcher(this.commentText).replaceAll("@" + _id);
                    commentInput.requestFocus();
                }
            }
        }

        // The usernames are joined with commas, with any "@" removed, and appended to
        // mentionedUsers. Example: ann_k and bo are added as "ann_k,bo".
        for (int i = 0; i < commented_id.size(); i++) {
            if (i == 0) {
                this.mentionedUsers+= commented_id.get(i).replace("@", "");
            } else {
                this.mentionedUsers+="," + commented_id.get(i).replace("@", "");
            }
        }

        // Closed by postComment's reply or failure callbacks, or later by the page reload.
        loadingDialog.show();

        // The rewritten field is sent, not the original argument.
        postComment(apiToken, contentId, contentType, this.commentText, contentIdText, this.mentionedUsers);

    }

    /**
     * Starts the placeholder animation and shows it. Pull-to-refresh uses it while page 1 reloads.
     */
    public void showShimmer() {
        shimmerContainer.startShimmer();
        shimmerContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Also shows the list and stops the pull-to-refresh spinner, so one call ends every loading
     * indicator tied to a page load.
     */
    public void hideShimmer() {
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
        commentRecyclerView.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the animation on each resume, including when the container is already hidden.
        shimmerContainer.startShimmer();
    }

    @Override
    public void onPause() {
        // Stops the animation before the activity leaves the foreground, matching the restart in
        // onResume.
        shimmerContainer.stopShimmer();

        super.onPause();
    }
}
