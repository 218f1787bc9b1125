/*
 * Shows an onboarding page that lists recommended users from the API in a single column, where
 * each row's toggle adds or removes that user's name in the shared selectedSourceIds list on
 * Activity_MainCustom. onCreateView binds the widgets, reads tokens from UserSession and, when
 * online, starts loadSuggestedUsers, which sends the Facebook and Twitter contact ids stored in
 * DatabaseHelper and refills the list when the reply arrives. onActivityCreated builds the
 * RecyclerView and its first adapter, which that reply later replaces. The Next button joins the
 * five static id lists of Activity_MainCustom into comma-separated strings for submitOnboarding,
 * which on a true status sets the registration flag and opens Activity_Main. The Back button
 * returns the shared ViewPager to page 1, and both buttons log an analytics event.
 */
package com.zentalor.android.customize_pages;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.activities.Activity_Main;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.UserListResponse2;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.database.ContactItem;
import com.zentalor.android.database.DatabaseHelper;
import com.zentalor.android.database.FacebookFriend;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.UserItem;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.preferences.RegisterSession;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuggestedUsersFragment extends Fragment {

    private AppHelper appHelper;
    private FontHelper fontHelper;

    // Widgets
    private Toolbar toolbar;
    private TextView pageTitle;
    private TextView suggestedUsersText;
    private TextView errorText;
    private Button nextButton;
    private Button backButton;
    private RecyclerView recyclerView;
    /**
     * List behind the adapter created in onActivityCreated. The success callback clears and
     * refills it, then points the field at a new empty list.
     */
    private List<UserItem> userList;

    // API implementation
    private ZentalorApi apiService;

    // data holder
    private UserSession sessionPrefs;
    private com.zentalor.android.constant_apis.CustomProgressDialog loadingDialog;
    /**
     * Static, so every instance of this fragment shares the last DatabaseHelper created in
     * onCreateView.
     */
    private static DatabaseHelper selectionStore;
    private SuggestedUsersAdapter adapter;
    /**
     * Final list that backs the adapter the success callback builds and attaches. It is cleared at
     * the start of each successful refill.
     */
    private final List<UserItem> userItems = new ArrayList<>();
    /**
     * Set in onAttach and cleared in onDetach. The empty interface carries no calls.
     */
    private OnFragmentInteractionListener listener;
    RegisterSession onboardingStatus;
    /**
     * Re-read from UserSession before each request, so a token that was updated in the session is
     * picked up on the next call.
     */
    private String accessToken = "";
    /**
     * Sent as the "userid" value in both analytics events.
     */
    private String firstName = "";
    private FirebaseAnalytics analytics;
    /**
     * Firebase instance token, sent as the last argument of setRecommendations.
     */
    String deviceToken;

    public SuggestedUsersFragment() {
        // Required empty public constructor
    }

    /**
     * Must run before anything touches a widget. onCreateView calls it first, because the
     * listeners set there and the fonts applied in onActivityCreated dereference these fields.
     */
    private void bindViews(View view)
    {
        toolbar = view.findViewById(R.id.toolbar);
        pageTitle = view.findViewById(R.id.txt_pagetitle);
        suggestedUsersText = view.findViewById(R.id.txt_sugUsers);
        errorText = view.findViewById(R.id.txt_Errormsg);
        nextButton = view.findViewById(R.id.btn_nextCustom);
        backButton = view.findViewById(R.id.btn_backCustom);
        recyclerView = view.findViewById(R.id.recyclerView_sugUsers);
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
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sug_users, container, false);

        // Binds the widgets before the toolbar is given to the activity and before any listener is
        // set.
        bindViews(view);

        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

        fontHelper = new FontHelper(getActivity());
        appHelper = new AppHelper(getActivity());

        apiService = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);
        selectionStore= new DatabaseHelper(getActivity());
        loadingDialog = new com.zentalor.android.constant_apis.CustomProgressDialog(getActivity());

        onboardingStatus=new RegisterSession(getActivity());
        sessionPrefs = new UserSession(getActivity());
        // The keys read here must exist in the UserSession map. apiToken stays a local, and the
        // Next listener below captures it.
        HashMap<String, String> params = sessionPrefs.getUserData();
        String apiToken = params.get("api_token");
        accessToken = params.get("access_token");
        firstName = params.get("first_name");

        deviceToken = FirebaseInstanceId.getInstance().getToken();
        analytics = FirebaseAnalytics.getInstance(getActivity());

        // When offline, the list stays empty and errorText is shown. No retry is scheduled, but
        // each Next tap checks connectivity again.
        if (AppHelper.isNetworkConnected(getActivity())) {
            loadSuggestedUsers(apiToken);
        } else {
            errorText.setVisibility(View.VISIBLE);
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppHelper.isNetworkConnected(getActivity())) {

                    // Each of the five loops joins one static id list with commas. The first
                    // element replaces the builder and later ones are appended after a comma, so
                    // [4, 9, 12] gives "4,9,12" and an empty list leaves "".
                    StringBuilder builder_cat= new StringBuilder();
                    for(int i = 0; i < Activity_MainCustom.selectedCategoryIds.size(); i++){
                        if(i == 0){
                            // The "" + forces string conversion of the element before it starts
                            // the builder.
                            builder_cat = new StringBuilder(""+Activity_MainCustom.selectedCategoryIds.get(i));
                        }else{
                            builder_cat.append(",");
                            builder_cat.append(Activity_MainCustom.selectedCategoryIds.get(i));
                        }
                    }

                    StringBuilder builder_tp = new StringBuilder();
                    for(int i = 0; i < Activity_MainCustom.selectedTopicIds.size(); i++){
                        if(i == 0){
                            builder_tp = new StringBuilder(""+Activity_MainCustom.selectedTopicIds.get(i));
                        }else{
                            builder_tp.append(",");
                            builder_tp.append(Activity_MainCustom.selectedTopicIds.get(i));
                        }
                    }

                    StringBuilder builder_pl = new StringBuilder();
                    // Logs the list size at error level under the tag "Datas".
                    Log.e("Datas",""+Activity_MainCustom.selectedFeedIds.size()+" playlist");
                    for(int i = 0; i < Activity_MainCustom.selectedFeedIds.size(); i++){
                        if(i == 0){
                            builder_pl = new StringBuilder(""+Activity_MainCustom.selectedFeedIds.get(i));
                        }else{
                            builder_pl.append(",");
                            builder_pl.append(Activity_MainCustom.selectedFeedIds.get(i));
                        }
                    }

                    // Joins the author ids that are sent as the smartplaylists argument.
                    StringBuilder builder_sm = new StringBuilder();
                    Log.e("Datas", Activity_MainCustom.selectedAuthorIds.size() +" smart");
                    for(int i = 0; i < Activity_MainCustom.selectedAuthorIds.size(); i++){
                        if(i == 0){
                            builder_sm = new StringBuilder(""+Activity_MainCustom.selectedAuthorIds.get(i));
                        }else{
                            builder_sm.append(",");
                            builder_sm.append(Activity_MainCustom.selectedAuthorIds.get(i));
                        }
                    }

                    // selectedSourceIds holds the user names toggled in the adapter rows, so the
                    // sources string carries names such as "anna,ben".
                    StringBuilder builder_sc = new StringBuilder();
                    for(int i = 0; i < Activity_MainCustom.selectedSourceIds.size() ; i++){
                        if(i == 0){
                            builder_sc = new StringBuilder(""+Activity_MainCustom.selectedSourceIds.get(i));
                        }else{
                            builder_sc.append(",");
                            builder_sc.append(Activity_MainCustom.selectedSourceIds.get(i));
                        }
                    }

                    // Logs the Next tap as an analytics event before the request is sent.
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "On Boarding - Step 3");
                    bundle.putString("userid", firstName);
                    analytics.logEvent("eventOBUsrTapBtnDone", bundle);
                    // The argument order must match the submitOnboarding parameters: categories,
                    // topics, playlists, smartplaylists, sources.
                    submitOnboarding(apiToken, builder_cat.toString(), builder_tp.toString(), builder_pl.toString(), builder_sm.toString(), builder_sc.toString());

                } else {
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ViewPager index is zero-based, so 1 is the second page. No request is sent
                // and the selections stay unchanged.
                Activity_MainCustom.viewPager.setCurrentItem( 1);

                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "On Boarding - Step 3");
                bundle.putString("userid", firstName);
                analytics.logEvent("eventOBUsrTapBtnPrev", bundle);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fonts are applied here because fontHelper and the widgets are assigned in onCreateView,
        // which runs before this callback.
        fontHelper.applySemiBoldFont(pageTitle);
        fontHelper.applySemiBoldFont(suggestedUsersText);
        fontHelper.applySemiBoldFont(nextButton);
        fontHelper.applySemiBoldFont(backButton);
        fontHelper.applySemiBoldFont(errorText);

        // The first adapter wraps an empty userList. The success callback of loadSuggestedUsers
        // relies on adapter and userList existing by the time it runs.
        userList = new ArrayList<>();
        adapter = new SuggestedUsersAdapter(getContext(), userList);
        RecyclerView.LayoutManager mLayoutManager;
        // A span count of 1 makes the grid a single column.
        mLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener. Attaching to any other context
        // throws a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Converts SPACING_IN_DP to pixels for the current display density. With 0 dp the result is 0
     * px on any screen, and 8 dp at density 2.0 would round to 16 px.
     */
    private int getItemSpacing() {
        int SPACING_IN_DP = 0;
        Resources resources = getResources();
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, SPACING_IN_DP,
                resources.getDisplayMetrics()));
    }

    /**
     * A raw RecyclerView.Adapter, so onBindViewHolder receives the base ViewHolder type and has to
     * cast it to UserViewHolder.
     */
    class SuggestedUsersAdapter extends RecyclerView.Adapter {

        private final Context context;
        private final List<UserItem> users;

        /**
         * Caches the row views once per inflated layout, so fonts and the toggle setup are not
         * repeated on each bind.
         */
        class UserViewHolder extends RecyclerView.ViewHolder {

            final ImageView userPicView;
            final TextView userNameText;
            final TextView displayNameText;
            final TextView followersText;
            final ImageView selectButton;


            UserViewHolder(View view) {
                super(view);

                userPicView = view.findViewById(R.id.imgV_userPic);
                userNameText = view.findViewById(R.id.txt_userName);
                displayNameText = view.findViewById(R.id.txt_user_name);
                followersText = view.findViewById(R.id.txt_noOfFollowers);
                selectButton = view.findViewById(R.id.imgV_selectUsers);


                // Draws the toggle above its siblings and removes its background, so only the plus
                // or tick drawable shows.
                selectButton.bringToFront();
                selectButton.setBackground(null);

                fontHelper.applySemiBoldFont(userNameText);
                fontHelper.applySemiBoldFont(displayNameText);
                fontHelper.applySansRegularFont(followersText);

            }
        }

        private SuggestedUsersAdapter(Context context, List<UserItem> users) {
            this.context = context;
            this.users = users;
        }

        @Override
        @NonNull
        public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_suggestedusers_regi, parent, false);
            return new UserViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindUser((UserViewHolder) holder, position);
        }



        /**
         * position lies in 0 to getItemCount() - 1 of the list this adapter was built with.
         */
        public void bindUser(@NonNull final UserViewHolder holder, int position) {

            // Rows with source "fb" show the Facebook friends text; every other row shows the
            // follower count, for example "12 Followers".
            final UserItem item = users.get(position);
            holder.userNameText.setText(item.getName());
            holder.displayNameText.setText(item.getUserName());
            /*fbPage*/
            if (item.getSource().equals("fb"))
                holder.followersText.setText("You are Friends on Facebook");
            else
                holder.followersText.setText(item.getFollowerCount() + " Followers");

            // Holders are recycled, so the icon is set from the item's selected flag on every bind
            // rather than kept from an earlier row.
            holder.selectButton.setImageDrawable(item.isSelected() ?
                    getResources().getDrawable(R.drawable.right_48) :
                    getResources().getDrawable(R.drawable.plus_48)
            );
            // A new listener replaces the old one on each bind and captures this row's item and
            // holder, so a tap on a recycled row toggles the item it shows now.
            holder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is kept on the UserItem, so the choice survives scrolling and
                    // rebinding.
                    item.setSelected(!item.isSelected());
                    holder.selectButton.setImageDrawable(null);
                    holder.selectButton.setImageDrawable(item.isSelected() ?
                            getResources().getDrawable(R.drawable.right_48) :
                            getResources().getDrawable(R.drawable.plus_48)
                    );

                    // Selecting adds the user name (not the id) to the shared source list, and
                    // deselecting removes a matching entry. Next later joins this list into the
                    // sources argument.
                    if (item.isSelected()){
                        Activity_MainCustom.selectedSourceIds.add(String.valueOf(item.getUserName()));

                    } else {
                        Activity_MainCustom.selectedSourceIds.remove(String.valueOf(item.getUserName()));
                    }
                }
            });

            // Passes the row's image URL and picture view to ImageLoader.
            String img = item.getImageUrl();

            ImageLoader imageLoader = new ImageLoader(this.context,img, holder.userPicView, "100", "100", 1,0);
        }

        @Override
        public int getItemCount() {
            // Counts the list given to the constructor: userList for the first adapter, userItems
            // for the one built after a load.
            return users.size();
        }
    }

    /**
     * Builds comma-joined Facebook and Twitter id strings from the local store and asks the API
     * for recommended users. On a true status with data it rebuilds the list; on 401 or 403 it may
     * retry with a newer token.
     */
    private void loadSuggestedUsers(final String apiToken){

        // Both "No" values are passed as the first two request arguments.
        String s1 = "No", s2 = "No";

        StringBuilder builder_fbs = new StringBuilder();
        // Queries the store once to check for an empty result and again to iterate. With no
        // friends stored, builder_fbs stays empty and "" is sent.
        if(selectionStore.getFacebookUsers().size() != 0) {

            int i = 0;
            // Same join as the Next button: ids 101 and 202 give "101,202".
            for (FacebookFriend friend : selectionStore.getFacebookUsers()) {
                if (i == 0) {
                    builder_fbs = new StringBuilder("" + friend.getId());
                } else {
                    builder_fbs.append(",");
                    builder_fbs.append(friend.getId());
                }
                i++;
            }
        }

        StringBuilder builder_tws = new StringBuilder();
        if(selectionStore.getTwitterUsers().size() != 0) {

            int i = 0;
            for (ContactItem Contact : selectionStore.getTwitterUsers()) {
                if (i == 0) {
                    builder_tws = new StringBuilder("" + Contact.getId());
                } else {
                    builder_tws.append(",");
                    builder_tws.append(Contact.getId());
                }
                i++;
            }
        }

        // requestToken keeps the token this request used, so the 401/403 branch can tell whether
        // the session has since stored a different one.
        accessToken = sessionPrefs.getUserData().get("access_token");
        final String requestToken = accessToken;
        Call<UserListResponse2> call=apiService.getRecommendedUsers(s1,s2,accessToken,apiToken,builder_fbs.toString(),builder_tws.toString());

        call.enqueue(new Callback<UserListResponse2>() {
            @Override
            public void onResponse(@NonNull Call<UserListResponse2> call, @NonNull Response<UserListResponse2>  response) {
                // The list is only replaced when the response is successful, status is true and
                // data is non-null. A false status leaves the current rows and only dismisses the
                // dialog.
                if(response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (response.body().getData() != null) {
                            // Clears both lists and notifies first, so the old rows disappear
                            // before the refill.
                            userItems.clear();
                            userList.clear();
                            adapter.notifyDataSetChanged();
                            // Each entry becomes two separate UserItem objects, one in userItems
                            // and one in userList.
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                String userId = response.body().getData().get(i).getUserId();
                                String userImageId= response.body().getData().get(i).getUserImageId();
                                String userImageUrl = response.body().getData().get(i).getUserImageUrl();
                                String userDescription = response.body().getData().get(i).getUserDescription();
                                String userName = response.body().getData().get(i).getUserName();

                                userItems.add(new UserItem(userId, userImageId, userImageUrl, userDescription,userName));
                                String userId1 = userId;
                                String userImageId1 = userImageId;
                                String userImageUrl1 = userImageUrl;
                                String userDescription1 = userDescription;
                                String userName1 = userName;
                                UserItem user = new UserItem(userId1,userImageId1,userImageUrl1,userDescription1,userName1);
                                userList.add(user);
                                adapter.notifyDataSetChanged();
                            }
                            // From here the attached adapter reads userItems. The first adapter
                            // keeps the filled list it was given but is detached, and userList now
                            // points at a new empty list.
                            userList = new ArrayList<>();
                            adapter = new SuggestedUsersAdapter(getContext(), userItems);
                            RecyclerView.LayoutManager mLayoutManager;
                            mLayoutManager = new GridLayoutManager(getContext(), 1);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(adapter);
                        }

                        loadingDialog.dismiss();
                    }
                } else {
                    loadingDialog.dismiss();
                    // Only these status codes lead to a token check or a toast. Any other
                    // unsuccessful code just dismisses the dialog.
                    if (response.code() == 401 || response.code() == 403|| response.code() == 404|| response.code() == 405|| response.code() == 422 || response.code() == 500|| response.code() == 5000  || response.code() == 6000 || response.code() == 429) {
                        // Unauthorized or forbidden: request the list again only if the stored token has changed
                        if((response.code() == 401 || response.code() == 403) && !TextUtils.equals(requestToken, sessionPrefs.getUserData().get("access_token"))){
                            // Retry example: a request sent with token A gets 401. If the session
                            // now holds B, the list loads again with B; if it still holds A, the
                            // server message is shown. The loop continues only while the stored
                            // token keeps changing between a request and its reply.
                            loadSuggestedUsers(apiToken);
                        } else {
                            appHelper.showToast(response.message() + "");
                        }
                    }
                }
                // Every response path reaches this dismiss, so some paths dismiss the dialog
                // twice.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<UserListResponse2> call, @NonNull Throwable throwable) {
                // A null message is concatenated as the text "null".
                appHelper.showToast(throwable.getMessage() + "");
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Sends the joined selections, the two "No" flags, both tokens and deviceToken. On a true
     * status it shows the server message, sets the registration flag and replaces the host with
     * Activity_Main.
     */
    private void submitOnboarding(String apiToken, String categories, String topics, String playlists, String smartplaylists, String sources){

        accessToken = sessionPrefs.getUserData().get("access_token");
        // The intent is built before the request is queued, while getActivity() is still
        // available.
        final Intent intent=new Intent(getActivity(), Activity_Main.class);
        // ""+"No" is simply "No", matching the two flags sent by loadSuggestedUsers.
        Call<JsonObject> call = apiService.setRecommendations(""+"No",""+"No",accessToken, apiToken, categories, topics, playlists, smartplaylists, sources,deviceToken);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject>  response) {

                if(response.isSuccessful()) {
                    JsonObject jsonObject = response.body();
                    assert jsonObject != null;
                    // A true status also requires a "message" string in the body. A false status
                    // only dismisses the dialog.
                    if (jsonObject.get("status").getAsBoolean()) {
                        String msg = jsonObject.get("message").getAsString();
                        appHelper.showToast(msg);
                        // The registration flag is stored before navigation, so it is saved even
                        // if startActivity throws.
                        onboardingStatus.setFlag("4");
                        loadingDialog.dismiss();
                        // Finishing the host after starting Activity_Main takes the onboarding
                        // screens off the back stack. If the fragment is detached when the reply
                        // arrives, startActivity throws, and the catch prints the stack trace
                        // instead of crashing.
                        try {
                            startActivity(intent);
                            getActivity().finish();
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                    } else {
                        loadingDialog.dismiss();
                    }

                } else {
                    loadingDialog.dismiss();
                    // Same code list as loadSuggestedUsers, but this request is never retried;
                    // only a toast is shown.
                    if (response.code() == 401 || response.code() == 403 || response.code() == 404|| response.code() == 405|| response.code() == 422 || response.code() == 500|| response.code() == 5000  || response.code() == 6000 || response.code() == 429) {
                        appHelper.showToast(response.message()+"");
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                appHelper.showToast(throwable.getMessage()+"");
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field drops the fragment's reference to the detached host.
        listener = null;
    }

    /**
     * Has no methods, so hosts only need to declare it to pass the onAttach check.
     */
    public interface OnFragmentInteractionListener {

    }
}
