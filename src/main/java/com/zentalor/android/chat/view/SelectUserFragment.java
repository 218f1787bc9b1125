/*
 * Shows a searchable, paged list of chat users from ZentalorApi, where tapping one user opens a
 * distinct one-to-one SendBird channel and checking several hands them to ShareFragment along with
 * a shared item. onCreateView reads the arguments from newInstance or newShareInstance, builds the
 * views, the adapter, the API service and a Paginate instance, and wires the listeners. The
 * paginator, the delayed loadMoreRunnable, the search watcher and resetAndReload all drive
 * loadUsers through the shared pageNumber, totalPages, isLoading and searchQuery. loadUsers
 * accumulates results in userList and pushes the whole list to the adapter. The host must be a
 * ChatActivity, because onAttach, updateToolbar and the share flow cast getActivity() to it.
 */
package com.zentalor.android.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.paginate.recycler.LoadingListItemSpanLookup;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.zentalor.android.R;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.chat.Pojo.SendBirdUser;
import com.zentalor.android.chat.Pojo.UsersResponse;
import com.zentalor.android.chat.adapter.UserListAdapter;
import com.zentalor.android.chat.helper.ChatUtils;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.holders.MyBoardsHolder;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.holders.ShowItem2;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is expected to be created through newInstance or newShareInstance, because
 * onCreateView reads getArguments() without a null check.
 */
public class SelectUserFragment extends Fragment {



    private Context context;

    public RecyclerView recyclerView;
    /**
     * Only ever assigned an empty list; nothing in this class reads it.
     */
    private List<User> channelList;
    public UserListAdapter userAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * Holds at most the one tapped user, filled and passed to startSingleUserChat and then
     * cleared.
     */
    private List<SendBirdUser> selectedUsers;


    /**
     * The users loaded so far across all pages; it is cleared on page 1, on a new search and on
     * reload, and it is handed whole to the adapter on each response.
     */
    private  List<SendBirdUser> userList;

    public EditText searchEditText;
    public LinearLayout buttonLayout;
    public Button cancelButton, submitButton;


    /**
     * Scratch fields that loadUsers overwrites for every user of a response before building each
     * SendBirdUser.
     */
    public String userFullName, userName, userProfileUrl, userSendbirdId;

    public int userFollowStatus;

    private CustomProgressDialog loadingDialog;
    private UserSession userSession;
    private String accessToken, apiToken = "";

    public ZentalorApi apiService;
    private AppHelper appHelper;

    /**
     * Number of users in the most recent response only, not the running total.
     */
    public int userCount = 0;
    private  boolean isLoading = false;
    /**
     * Starts at 1 so the first onLoadMore (pageNumber 0 <= 1) proceeds before any response has set
     * the real page count.
     */
    private  int totalPages = 1;
    /**
     * Static, so every instance of this fragment shares one page counter; onCreateView resets it
     * to 0.
     */
    private static int pageNumber;


    private static final String CHAT_TYPE = "chat_type";
    private String chatType;
    /**
     * Users ticked through the check boxes; a non-empty list shows the submit and cancel bar, and
     * the list is passed to ShareFragment on submit.
     */
    private ArrayList<SendBirdUser> checkedUsers;

    private String shareType;
    private PostDetails episodeShare;
    private ShowItem2 showShare;
    private MyBoardsHolder playlistShare;
    private MyBoardsHolder smartPlaylistShare;
    private Collection2 collectionShare;
    /**
     * Only set when the arguments contain share_type, that is, only through newShareInstance.
     */
    boolean outerShare, isPremium;



    private LinearLayout noDataLayout;
    private ShimmerFrameLayout shimmerLayout;

    /**
     * Last text seen in the search box; afterTextChanged compares against it to skip reloads when
     * the box stays empty.
     */
    String searchQuery = "";


    public static SelectUserFragment newInstance(@NonNull String chatType) {
        SelectUserFragment fragment = new SelectUserFragment();
        Bundle args = new Bundle();
        args.putString(CHAT_TYPE, chatType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * fileList must be of the class that matches shareType (PostDetails, ShowItem2, MyBoardsHolder
     * or Collection2), or the cast throws ClassCastException. A shareType matching none of the
     * five names stores no file, and shareType must be non-null because equalsIgnoreCase is called
     * on it.
     */
    public static SelectUserFragment newShareInstance(@NonNull String chatType, boolean outerShare, String shareType, Object fileList, boolean isPremium) {
        SelectUserFragment fragment = new SelectUserFragment();
        Bundle args = new Bundle();
        args.putString(CHAT_TYPE, chatType);
        args.putBoolean("outer_share", outerShare);
        args.putString("share_type", shareType);
        args.putBoolean("is_premium", isPremium);
        // Matching is case-insensitive and on the whole string, so "playlist" and "Smart Playlist"
        // select different branches.
        if (shareType.equalsIgnoreCase("Episode")) {
            args.putSerializable("DIRECT_SHARE_FILE", (PostDetails) fileList);
        } else if (shareType.equalsIgnoreCase("Show")) {
            args.putSerializable("DIRECT_SHARE_FILE", (ShowItem2) fileList);
        } else if (shareType.equalsIgnoreCase("Playlist")) {
            args.putSerializable("DIRECT_SHARE_FILE", (MyBoardsHolder) fileList);
        }
        else if (shareType.equalsIgnoreCase("Smart Playlist")) {
            args.putSerializable("DIRECT_SHARE_FILE", (MyBoardsHolder) fileList);
        }
        else if (shareType.equalsIgnoreCase("Collection")) {
            args.putSerializable("DIRECT_SHARE_FILE", (Collection2) fileList);
        }
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lists are created here rather than in onCreateView so checked and loaded users survive
        // when the view is recreated.
        userList = new ArrayList<SendBirdUser>();
        checkedUsers = new ArrayList<SendBirdUser>();
 }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_select_user, container, false);

        context = getActivity();

        updateToolbar();

        chatType = getArguments().getString(CHAT_TYPE);



        // Mirrors the branches of newShareInstance. Each share type fills its own field, and
        // openShareFragment picks the matching one later.
        if (getArguments().containsKey("share_type")) {

            outerShare = getArguments().getBoolean("outer_share");
            shareType = getArguments().getString("share_type");
            isPremium = getArguments().getBoolean("is_premium", false);
            if (getArguments().containsKey("DIRECT_SHARE_FILE")) {
                if (shareType.equalsIgnoreCase("Show")) {
                    showShare = (ShowItem2) getArguments().getSerializable("DIRECT_SHARE_FILE");
                } else if (shareType.equalsIgnoreCase("Episode")) {
                    episodeShare = (PostDetails) getArguments().getSerializable("DIRECT_SHARE_FILE");
                } else if (shareType.equalsIgnoreCase("Playlist")) {
                    playlistShare = (MyBoardsHolder) getArguments().getSerializable("DIRECT_SHARE_FILE");
                } else if (shareType.equalsIgnoreCase("Smart Playlist")){
                    smartPlaylistShare = (MyBoardsHolder) getArguments().getSerializable("DIRECT_SHARE_FILE");
                }
                else if (shareType.equalsIgnoreCase("Collection")){
                    collectionShare = (Collection2) getArguments().getSerializable("DIRECT_SHARE_FILE");
                }
            }
        }


        recyclerView = (RecyclerView)rootView. findViewById(R.id.recycler_user_list);
        shimmerLayout = rootView.findViewById(R.id.shimmer_view_container);

        searchEditText = rootView.findViewById(R.id.editTxt_search);
        buttonLayout = rootView.findViewById(R.id.btnSet);

         cancelButton = rootView.findViewById(R.id.btn_cancel);
        submitButton = rootView.findViewById(R.id.btn_submit);



        noDataLayout = rootView.findViewById(R.id.ll_no_data);

        channelList = new ArrayList<User>();
        selectedUsers = new ArrayList<SendBirdUser>();
        chatUsers = new ArrayList<SendBirdUser>();
        userNames = new ArrayList<>();
        userAdapter = new UserListAdapter(context,false,outerShare);

        loadingDialog = new CustomProgressDialog(context);
        appHelper = new AppHelper(getActivity());
        apiService = RetrofitProvider.buildRetrofit(context).create(ZentalorApi.class);
        userSession = new UserSession(context);
        apiToken = userSession.getUserData().get("api_token");

        // A fresh main-thread Handler per view; loadMoreRunnable and resetAndReload post to or
        // cancel on whichever handler the field holds at the time.
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);
        isLoading=false;
        // Reset to 0 so the first onLoadMore increments it to page 1.
        pageNumber = 0;


        setupRecyclerView();

        setupListeners();

        setHasOptionsMenu(true);

        // Paginate calls paginationCallbacks to decide when to load more. The span lookup returns
        // 1, giving the loading row a single column.
        paginator = Paginate.with(recyclerView, paginationCallbacks)
                .setLoadingTriggerThreshold(2)
                .addLoadingListItem(true)
                .setLoadingListItemCreator((LoadingListItemCreator) null)
                .setLoadingListItemSpanSizeLookup(new LoadingListItemSpanLookup() {
                    @Override public int getSpanSize() {
                        return 1;
                    }
                })
                .build();

        searchEditText.addTextChangedListener(new android.text.TextWatcher() {
            public void afterTextChanged(Editable s) {
                boolean shouldUpdate = false;

                String newQuery = s.toString();
                // A reload happens unless both the previous and the new text are empty. For
                // example, typing "a" then deleting it reloads twice, once for "a" and once for
                // "".
                if(!(searchQuery.length()==0&&newQuery.length()==0))
                {
                    shouldUpdate = true;
                }
                searchQuery = newQuery;
                // Set before the check so the next paginator load after any text change continues
                // from page 2.
                pageNumber = 1;
                if(shouldUpdate) {
                    isLoading = false;
                    // Clearing here and again in loadUsers (page <= 1) keeps results of the old
                    // query out of the new list.
                    userList.clear();
                    loadUsers(apiToken, pageNumber, searchQuery);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openShareFragment();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unchecks everything both in this fragment's list and in the adapter, so the two
                // stay in step.
                checkedUsers.clear();
                userAdapter.clearSelection();
                buttonLayout.setVisibility(View.GONE);

            }
        });



        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        ((ChatActivity) activity).setBackInterceptor(new ChatActivity.BackHandler() {
            @Override
            public boolean interceptBack() {
                // A pending search query is cleared before leaving the screen
                if(searchQuery.length()>0)
                {
                    searchEditText.setText("");
                    return true;
                }
                else {
                    return false;
                }
            }
        });
    }
    /**
     * Called again from onResume so the title comes back after openShareFragment blanks it.
     */
    private void updateToolbar() {
        ((ChatActivity) getActivity()).setChannelTitle("Select User");
        ((ChatActivity) getActivity()).updateToolbar("", false, false, false);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopped here and restarted in onResume so the animation does not run while the fragment
        // is not in the foreground.
        shimmerLayout.stopShimmer();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateToolbar();
        shimmerLayout.startShimmer();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items added by the activity or earlier fragments, so this screen shows an empty
        // options menu; setHasOptionsMenu(true) in onCreateView is what makes this get called.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);


    }


    /**
     * Copies of the tapped user and their SendBird ids, built in startSingleUserChat; they are
     * copies because the source list is cleared right after.
     */
    private List<SendBirdUser> chatUsers;
    private List<String> userNames;

    /**
     * Needs shareType to be set, which happens only for instances built with newShareInstance. The
     * submit button that calls this shows only once at least one user is checked.
     */
    private void openShareFragment()
    {
       buttonLayout.setVisibility(View.GONE);
        ((ChatActivity) getActivity()).setChannelTitle("");

        // Picks the share field that matches shareType, for example "Smart Playlist" gives
        // smartPlaylistShare. Any other type gives null.
        Object shareObject = shareType.equalsIgnoreCase("Episode") ? episodeShare : shareType.equalsIgnoreCase("Show") ? showShare
                : shareType.equalsIgnoreCase("Playlist") ? playlistShare  : shareType.equalsIgnoreCase("Smart Playlist") ? smartPlaylistShare : shareType.equalsIgnoreCase("Collection") ? collectionShare: null;


        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The transaction is begun first, then the top back-stack entry is popped immediately. The
        // ShareFragment is then added with its own back-stack entry, tagged with its class name.
        manager.popBackStackImmediate();

        transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.enter_from_left, R.anim.exit_to_right);

        String fragmentShareTag = ShareFragment.class.getName();
        ShareFragment shareFragment = ShareFragment.newInstanceWithUsers("", shareObject, shareType, true, checkedUsers,isPremium);
        transaction.addToBackStack(fragmentShareTag);
        transaction.add(R.id.container_group_channel, shareFragment, fragmentShareTag).commit();

    }

    /**
     * users is the selectedUsers list, which is cleared at the end, so the users and their
     * SendBird ids are copied into chatUsers and userNames before createChannel uses them.
     */
    private  void startSingleUserChat(List<SendBirdUser> users) {
        chatUsers.clear();
        userNames.clear();
        int count = 0;
        Iterator it = users.iterator();
        while (it.hasNext()) {
            SendBirdUser sendBirdUser = (SendBirdUser) it.next();
            chatUsers.add(sendBirdUser);
            userNames.add(sendBirdUser.getSendbirdId());
            count++;
        }
        // For one user the name is "<current id> - <other id>". With more users it is empty.
        String channelName = chatUsers.size() == 1 ? ChatUtils.getCurrentUserId() + " - " + chatUsers.get(0).getSendbirdId() : "";

        Log.d("ZentalorChat", "user count " + count);
        // Every element of users is counted in the loop, so count equals users.size() here.
        if (count == users.size()) {
            // Creates a distinct SINGLE_USER channel, not a super channel.
            createChannel(userNames, true, "SINGLE_USER", chatUsers, channelName, false);
        } else {
            Toast.makeText(context, "Some Of member are not on chat", Toast.LENGTH_SHORT).show();
        }
        selectedUsers.clear();
    }

    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.userAdapter);
    }


    private void setupListeners() {
        userAdapter.setUserClickListener(new UserListAdapter.UserClickListener() {
            @Override
            public void onUserSelected(SendBirdUser user) {
                // A tap while isClickEnabled is false is ignored. enableClickAfterDelay still runs
                // on every tap, including ignored ones.
                if (isClickEnabled) {
                    isClickEnabled = false;
                    selectedUsers.clear();
                    selectedUsers.add(user);
                    Log.e("SelectUser", "Userlistsize   " + selectedUsers.size());
                    startSingleUserChat(selectedUsers);
                }
                enableClickAfterDelay();
            }
        });

        userAdapter.setCheckListener(new UserListAdapter.UserCheckListener() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onUserChecked(SendBirdUser user, boolean isEnable) {
                // remove drops the first entry equal to user, so removal depends on SendBirdUser
                // equality.
                if(isEnable)
                {
                    checkedUsers.add(user);
                }
                else
                {
                    checkedUsers.remove(user);
                }
                // The bar follows the list size. For example, checking two users and unchecking
                // one keeps it visible, and unchecking the second hides it.
                if (checkedUsers.size() > 0) {
                    buttonLayout.setVisibility(View.VISIBLE);
                } else {
                    buttonLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private Handler handler;
    /**
     * Gates onUserSelected so quick repeated taps do not create several channels.
     */
    private  boolean isClickEnabled = true;

    // Re-enables user clicks after about two seconds
    public void enableClickAfterDelay() {
        // Traced: the first run happens at once and makes counter 2, then reposts itself. One
        // second later the run makes counter 3, reposts, sets isClickEnabled and removes that
        // repost, so the loop stops. The array lets the anonymous Runnable change the count.
        final int[] counter = {1};
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                counter[0]++;
                handler.postDelayed(this, 1000);
                if (counter[0] == 3) {
                    isClickEnabled = true;
                    handler.removeCallbacks(this);
                }
            }
        });
    }


    /**
     * isDistinct, type, channelName and isSuper come from startSingleUserChat. The channel's data
     * string is "{}" unless there is exactly one other user.
     */
    private void createChannel(List<String> userIds, boolean isDistinct, String type, List<SendBirdUser> chatUsers, String channelName, boolean isSuper) {

        JSONObject data = new JSONObject();
        if(chatUsers.size()==1)
        {
            // The map's text form, with single-quoted usernames as values, is parsed into a
            // JSONObject. On a JSONException the empty object stays and "{}" is sent.
            Map<String, String> map = new HashMap<String, String>();
            map.put("sender", "'"+userSession.getUsername()+"'");
            map.put("receiver", "'"+chatUsers.get(0).getUsername()+"'");

            try {
                data = new JSONObject(map.toString());


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        GroupChannel.createChannelWithUserIds(userIds, isDistinct, channelName, null, data.toString(), type, new GroupChannel.GroupChannelCreateHandler() {
            @Override
            public void onResult(GroupChannel createdChannel, SendBirdException e) {
                // On a SendBird error the callback returns silently; the screen stays and no
                // result is delivered.
                if (e != null) {
                    return;
                }
                Log.d("StorioyhChat", "channel creation");
                // The new channel URL travels as an extra. The Intent is only a carrier for
                // onActivityResult; it is never started.
                Intent intent = new Intent(context, SelectUserFragment.class);
                intent.putExtra("EXTRA_NEW_CHANNEL_URL", createdChannel.getUrl());
                getFragmentManager().popBackStack();

                // -1 is the value of Activity.RESULT_OK. The target fragment and request code must
                // have been set by whoever showed this fragment.
                getTargetFragment().onActivityResult(getTargetRequestCode(), -1, intent);



            }
        });
    }

    private  int totalCount;
    /**
     * Limits the 401/403 reload to once; any successful response resets it so a later auth failure
     * may reload again.
     */
    private boolean authRetried = false;
    private Paginate paginator;
    // Delayed follow-up load; stops paging when fewer than 10 users exist
    private final Runnable loadMoreRunnable=new Runnable() {
        @Override
        public void run() {
            pageNumber++;
            if (pageNumber <= totalPages) {

                loadUsers(apiToken, pageNumber, searchQuery);

                isLoading=false;
            }
            if(totalCount<10)
            {
                handler.removeCallbacks(loadMoreRunnable);
                isLoading=false;
                pageNumber = totalPages;
            }



        }
    };
    /**
     * isLoading stays true after this call. Only loadMoreRunnable, resetAndReload and a new search
     * clear it, which keeps Paginate from asking again before the delayed follow-up runs.
     */
    private final Paginate.Callbacks paginationCallbacks = new Paginate.Callbacks() {
        @Override
        public void onLoadMore() {


            // For example, pageNumber 0 and totalPages 1 load page 1; pageNumber 3 and totalPages
            // 3 load page 4. The delayed runnable then fetches one page further.
            if (pageNumber <= totalPages) {
                isLoading=true;
                pageNumber++;
                loadUsers(apiToken, pageNumber, searchQuery);
                handler.postDelayed(loadMoreRunnable, 3000);
            }
            isLoading=true;
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            // True once the counter reaches the last page reported by the server. For example,
            // pageNumber 2 with totalPages 2 stops further calls.
            return pageNumber >= totalPages;
        }
    };




    /**
     * The access token is reread from UserSession on every call, so a reload after 401/403 uses
     * whatever token the session holds by then. The apiToken and query come from the caller.
     */
    private void loadUsers(String apiToken, int page, String query) {


        accessToken = userSession.getUserData().get("access_token");
        apiService.getChatUserListings( accessToken, "Yes",  apiToken, "en", "", page, query).enqueue(new Callback<UsersResponse>() {
            @Override
            public void onResponse(@NonNull Call<UsersResponse> apiCall, @NonNull Response<UsersResponse> apiResponse) {

                if (apiResponse.isSuccessful()) {
                    authRetried = false;

                    // A false status only dismisses the dialog; the shimmer and the list are left
                    // as they were.
                    if (apiResponse.body().getStatus()) {
                        hideLoading();


                        // These server values feed hasLoadedAllItems and the totalCount check in
                        // loadMoreRunnable.
                        totalPages = apiResponse.body().getData().getTotalPages();
                        totalCount = apiResponse.body().getData().getTotalCount();

                        recyclerView.setVisibility(View.VISIBLE);
                        if (apiResponse.body().getData().getUsers() != null) {
                            userCount = apiResponse.body().getData().getUsers().size();

                            // Page 1 (or 0) replaces the list; any later page appends to it.
                            if (page<=1) {
                                userList.clear();
                            }
                            // Each user in the response becomes a SendBirdUser, and the adapter
                            // receives the full accumulated list, not just the new page.
                            if (userCount > 0) {
                                for (int i = 0; i < userCount; i++) {
                                    userFullName = apiResponse.body().getData().getUsers().get(i).getName();
                                    userName = apiResponse.body().getData().getUsers().get(i).getUsername();
                                    userProfileUrl = apiResponse.body().getData().getUsers().get(i).getImage();
                                    userSendbirdId = apiResponse.body().getData().getUsers().get(i).getSendbirdId();
                                    userFollowStatus = apiResponse.body().getData().getUsers().get(i).getFollowStatus();

                                    int follow_status = userFollowStatus;

                                    SendBirdUser sendBirdUser = new SendBirdUser(userFullName, userName, userSendbirdId, userProfileUrl, follow_status);
                                    userList.add(sendBirdUser);
                                }

                                noDataLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                userAdapter.setUsers(userList);
                            } else {
                                userAdapter.setUsers(userList);
                                noDataLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                if (loadingDialog != null)
                                    loadingDialog.dismiss();
                            }
                        } else {
                            hideLoading();
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                } else {
                    loadingDialog.dismiss();
                    // Of these codes only 401 and 403 restart loading from page 1, once until a
                    // successful response, and the others only hide the shimmer. Any code not
                    // listed leaves the shimmer as it was.
                    if (apiResponse.code() == 401 || apiResponse.code() == 403 || apiResponse.code() == 404 || apiResponse.code() == 405 || apiResponse.code() == 422 || apiResponse.code() == 500 || apiResponse.code() == 5000 || apiResponse.code() == 6000 || apiResponse.code() == 429) {

                        // The reload runs before hideLoading, so its showLoading is undone at
                        // once. Its own response later sets the views again.
                        if ((apiResponse.code() == 401 || apiResponse.code() == 403) && !authRetried) {
                            authRetried = true;
                            resetAndReload();
                        }
                        hideLoading();
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<UsersResponse> apiCall, @NonNull Throwable t) {
                // Network or parsing failures only dismiss the dialog, log and hide the shimmer.
                // The page counter has already moved on and is not rolled back.
                loadingDialog.dismiss();
                Log.e("Hiii", "" + t.getMessage());
                hideLoading();
            }

        });
    }

    /**
     * Starts over from page 1 with the current query. The new Handler replaces the field, and
     * removeCallbacks runs on that new instance.
     */
    private void resetAndReload() {
        userList.clear();
        handler = new Handler();
        handler.removeCallbacks(loadMoreRunnable);

        pageNumber = 1;
        isLoading = false;

        showLoading();
        loadUsers(apiToken, pageNumber, searchQuery);
    }

    /**
     * Paired with hideLoading, which stops the shimmer and removes it from the layout once data or
     * an error arrives.
     */
    public void showLoading() {
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
    }
}
