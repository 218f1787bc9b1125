/*
 * Shows the first wizard step, where the user picks categories from a list fetched over the
 * network. Tapping a row ticks or unticks it and adds or removes its id in the activity's shared
 * selectedCategoryIds. The Next button needs a connection and at least three ticked ids, then
 * moves the pager to page 1 and logs an analytics event. onCreateView builds an empty list, clears
 * the shared id lists, reads tokens from the user session and starts the fetch. The response
 * handler fills the list and hides the shimmer. A 401 or 403 is retried only if the stored access
 * token changed while the request was in flight.
 */
package com.zentalor.android.customize_pages;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zentalor.android.FontHelper;
import com.zentalor.android.R;
import com.zentalor.android.api.response.SelectableListResponse;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.decoration.SpacingItemDecoration;
import com.zentalor.android.holders.ReadingProgress;
import com.zentalor.android.preferences.UserSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This fragment must be attached to a context that implements OnFragmentInteractionListener, or
 * onAttach throws.
 */
public class CategoryInterestFragment extends Fragment
{
    private TextView txt_pagetitle, txt_selectCat, txt_Errormsg;
    private Button btn_nextCustom;
    private RecyclerView categoryList;
    private FontHelper fontHelper;

    private OnFragmentInteractionListener mListener;

    //Recycler view
    private List<ReadingProgress> categories;
    private CategoryAdapter categoryAdapter;

    private CustomProgressDialog dialog;
    private AppHelper appHelper;
    private UserSession session;
    private FirebaseAnalytics mFirebaseAnalytics;

    //Shimmer layout
    private ShimmerFrameLayout mShimmerViewContainer;
    private ZentalorApi api;

    /**
     * access_token is read again from the session each time fetchCategories runs, so a retry uses
     * the latest stored token.
     */
    private String access_token = "", email_id = "";

    public CategoryInterestFragment() {
        // Required empty public constructor
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Must run before anything that uses these fields, such as hideShimmer, onResume or the button
     * listener.
     */
    private void bindViews(@NonNull final View view) {
        txt_pagetitle = (TextView) view.findViewById(R.id.txt_pagetitle);
        txt_selectCat = (TextView) view.findViewById(R.id.txt_selectCat);
        txt_Errormsg = (TextView) view.findViewById(R.id.txt_Errormsg);
        btn_nextCustom = (Button) view.findViewById(R.id.btn_nextCustom);
        categoryList = (RecyclerView) view.findViewById(R.id.recyclerView_catList);
        mShimmerViewContainer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }

    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cat_interest, container, false);

        // Makes this layout's toolbar the action bar of the host activity.
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        assert getActivity() != null;
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        bindViews(view);

        fontHelper = new FontHelper(getActivity());

        api = RetrofitProvider.buildRetrofit(getActivity()).create(ZentalorApi.class);

        appHelper = new AppHelper(getActivity());
        //Recycler View CategoryList
        categories = new ArrayList<>();
        // An adapter over the still empty list is attached now, so the RecyclerView has an adapter
        // before the data arrives.
        categoryAdapter = new CategoryAdapter(getContext(), categories);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
        categoryList.setLayoutManager(mLayoutManager);
        categoryList.setHasFixedSize(true);
        // getItemSpacing converts 0 dip, so the decoration adds 0 pixels of spacing at any
        // density.
        categoryList.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
        categoryList.setItemAnimator(new DefaultItemAnimator());
        categoryList.setAdapter(categoryAdapter);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        // Every new view of this step clears these four shared lists; selectedSourceIds is left as
        // it is.
        Activity_MainCustom.selectedCategoryIds.clear();
        Activity_MainCustom.selectedTopicIds.clear();
        Activity_MainCustom.selectedFeedIds.clear();
        Activity_MainCustom.selectedAuthorIds.clear();

        session = new UserSession(getActivity());
        HashMap<String, String> user = session.getUserData();
        // api_token is passed along with every request and retry. The access token is read again
        // inside fetchCategories.
        final String api_token = user.get("api_token");
        access_token = user.get("access_token");
        email_id = user.get("username1");

        // The dialog is created right after the request is queued. Retrofit on Android delivers
        // callbacks on the main thread, so the dialog is set before any callback can dismiss it.
        if (AppHelper.isNetworkConnected(getActivity()))
        {
            fetchCategories(api_token);
            dialog = new CustomProgressDialog(getActivity());
        }
        else
        {
            // With no connection nothing is fetched, and the error text stays visible.
            txt_Errormsg.setVisibility(View.VISIBLE);
            appHelper.showToast(getResources().getString(R.string.noInternetConnection));
        }

        btn_nextCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (AppHelper.isNetworkConnected(getActivity()))
                {
                    // For example, with two rows ticked the user sees a toast and stays on this
                    // page; with three or more the pager moves to page 1.
                    if(Activity_MainCustom.selectedCategoryIds.size() < 3)
                    {
                        appHelper.showToast("Please Select minimum of 3 categories");
                    }
                    else
                    {
                        Activity_MainCustom.viewPager.setCurrentItem(1);
                    }
                    //google firebase
                    Bundle params = new Bundle();
                    // The event is logged on every tap made with a connection, whether or not the
                    // step advanced.
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, "On Boarding - Step 1");
                    params.putString("userid", email_id);
                    mFirebaseAnalytics.logEvent("eventOBIntrstTapBtnNext", params);
                }
                else
                {
                    appHelper.showToast(getResources().getString(R.string.noInternetConnection));
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fonts are applied here because the views were bound in onCreateView, which runs earlier.
        fontHelper.applySemiBoldFont(txt_pagetitle);
        fontHelper.applySemiBoldFont(txt_selectCat);
        fontHelper.applySemiBoldFont(txt_Errormsg);
        fontHelper.applySemiBoldFont(btn_nextCustom);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Fails fast on a host that lacks the interface, rather than leaving mListener null.
        if (context instanceof OnFragmentInteractionListener)
        {
            mListener = (OnFragmentInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    /**
     * Queues an asynchronous request for categories and handles the result on its callback. It may
     * call itself once more per 401 or 403 response when the stored token has changed.
     */
    private void fetchCategories(final String api_token)
    {
        access_token = session.getUserData().get("access_token");
        // Captures the token this request is sent with, so the error branch can tell whether a
        // newer one has been stored since.
        final String requestToken = access_token;
        api.getRecommendedCategories("No", "No", access_token,api_token).enqueue(new Callback<SelectableListResponse>() {
            @Override
            public void onResponse(@NonNull Call<SelectableListResponse> apiCall, @NonNull Response<SelectableListResponse> response)
            {
                if (response.isSuccessful())
                {
                    // A successful response whose status is false skips straight to the dismiss
                    // and hideShimmer at the end.
                    if(response.body().getStatus())
                    {
                        hideShimmer();
                        if (response.body().getData()!=null)
                        {
                            if((response.body().getData().size())>0)
                            {
                                // Both lists are cleared before refilling, so a repeated fetch
                                // such as a retry does not duplicate rows.
                                categoryItems.clear();
                                categories.clear();
                                categoryAdapter.notifyDataSetChanged();
                                for (int i = 0; i < response.body().getData().size(); i++)
                                {
                                    int cat_id = response.body().getData().get(i).getId();
                                    String cat_name = response.body().getData().get(i).getTitle();

                                    // Each category gets two separate objects, one per list. Tick
                                    // state lives on the categoryItems copies, because the adapter
                                    // shown below is built over them.
                                    categoryItems.add(new ReadingProgress(cat_id,cat_name,false));

                                    ReadingProgress category = new ReadingProgress(cat_id,cat_name,false);
                                    categories.add(category);
                                    categoryAdapter.notifyDataSetChanged();
                                }
                                //category adapter
                                categoryAdapter = new CategoryAdapter(getContext(), categoryItems);
                                // The new adapter over categoryItems replaces the one set in
                                // onCreateView.
                                GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
                                categoryList.setLayoutManager(mLayoutManager);
                                categoryList.setHasFixedSize(true);
                                categoryList.addItemDecoration(new SpacingItemDecoration(getItemSpacing()));
                                categoryList.setItemAnimator(new DefaultItemAnimator());
                                categoryList.setAdapter(categoryAdapter);

                            }
                            else
                            {
                                // An empty data list shows the error text instead of rows.
                                txt_Errormsg.setVisibility(View.VISIBLE);
                            }
                        }
                        dialog.dismiss();
                    }
                }
                else
                {
                    // The error path dismisses the dialog and then checks the code.
                    dialog.dismiss();
                    // Only these status codes get handling. 401 and 403 reissue the same request
                    // only when the stored access token has changed since this request, and every
                    // other case shows response.message() as a toast.
                    if(response.code() == HttpURLConnection.HTTP_UNAUTHORIZED || response.code() ==  HttpURLConnection.HTTP_NOT_FOUND || response.code() == HttpURLConnection.HTTP_FORBIDDEN
                            || response.code() == HttpURLConnection.HTTP_NOT_FOUND || response.code() == HttpURLConnection.HTTP_BAD_METHOD || response.code() == 422
                            || response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR || response.code() == 5000 || response.code() == 6000 || response.code() == 429)
                    {
                        // For example, a request sent with token A that gets 401 while the session
                        // now holds token B is sent again with B. If the session still holds A, a
                        // toast is shown instead.
                        if((response.code() == HttpURLConnection.HTTP_UNAUTHORIZED || response.code() ==  HttpURLConnection.HTTP_FORBIDDEN)
                                && !TextUtils.equals(requestToken, session.getUserData().get("access_token")))
                        {
                            fetchCategories(api_token);
                        }
                        else
                        {
                            appHelper.showToast("" + response.message());
                        }
                        hideShimmer();
                    }
                }
                // These run at the end of every onResponse path, so the shimmer is also hidden for
                // codes that are not in the list above.
                dialog.dismiss();
                hideShimmer();
            }

            @Override
            public void onFailure(@NonNull Call<SelectableListResponse> apiCall, @NonNull Throwable t)
            {
                //Called when the request could not be executed due to cancellation, a connectivity problem or timeout.
                appHelper.showToast("" + t.getMessage());
                // On failure the dialog is closed and the shimmer gives way to the list, just as
                // on a response.
                dialog.dismiss();
                hideShimmer();
            }
        });
    }

    /**
     * Converts a dip value to whole pixels for the item decoration; with 0 dip the result is
     * always 0.
     */
    private int getItemSpacing() {
        final float itemSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                getResources().getDisplayMetrics());
        return Math.round(itemSpacing);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    /**
     * Has no methods; it only marks a host as able to attach this fragment.
     */
    public interface OnFragmentInteractionListener { }


    //Recycler view
    private final List<ReadingProgress> categoryItems = new ArrayList<>();

    /**
     * Binds ReadingProgress items to tickable rows and keeps
     * Activity_MainCustom.selectedCategoryIds in step with the ticks.
     */
    class CategoryAdapter extends RecyclerView.Adapter
    {
        private final Context context;
        private final List<ReadingProgress> items;

        private CategoryAdapter(final Context context, final List<ReadingProgress> items)
        {
            this.context = context;
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType)
        {
            // There is a single view type, so every holder is a CategoryViewHolder.
            return createCategoryViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position)
        {
            // The cast holds because createCategoryViewHolder creates only CategoryViewHolder
            // instances.
            bindCategoryViewHolder((CategoryViewHolder) holder, position);
        }

        @NonNull
        public CategoryViewHolder createCategoryViewHolder(@NonNull final ViewGroup parent, final int viewType)
        {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_categorylist, parent, false);
            return new CategoryViewHolder(view);
        }

        public void bindCategoryViewHolder(@NonNull final CategoryViewHolder holder, final int position)
        {
            final ReadingProgress item = items.get(position);
            holder.nameView.setText(item.getTitle());
            // A row is ticked when item.isBookmarked() is true. A tap passes the negation of item.isBookmarked() to
            // setBookmarked, and the tick and the id list then follow the new item.isBookmarked() value.
            holder.checkView.setVisibility(item.isBookmarked() ? View.VISIBLE : View.INVISIBLE);

            // The listener is set again on every bind, so a recycled row always changes the item
            // it currently shows.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    item.setBookmarked(!item.isBookmarked());
                    holder.checkView.setVisibility(item.isBookmarked() ? View.VISIBLE :View.INVISIBLE);
                    if (item.isBookmarked())
                    {
                        // The id is stored as the text of item.getPosition(). Each tap alternates between
                        // add and remove, so an id appears at most once as long as the list starts
                        // empty.
                        Activity_MainCustom.selectedCategoryIds.add(String.valueOf(item.getPosition()));
                    } else
                    {
                        // remove(Object) deletes the first string equal to this id.
                        Activity_MainCustom.selectedCategoryIds.remove(String.valueOf(item.getPosition()));
                    }
                }
            });
        }

        @Override
        public int getItemCount()
        {
            // A null list counts as no rows.
            return (items == null) ? 0 : items.size();
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder
        {
            final TextView nameView;
            final ImageView checkView;
            final LinearLayout mainLayout;

            CategoryViewHolder(@NonNull final View itemView)
            {
                super(itemView);
                nameView = itemView.findViewById(R.id.txt_category_name);
                checkView = itemView.findViewById(R.id.imgV_selectCat);
                mainLayout = itemView.findViewById(R.id.linear_main);
                // GONE lasts only until the first bind, which sets the tick to VISIBLE or
                // INVISIBLE.
                checkView.setVisibility(View.GONE);
                // Uses the fragment's fontHelper, which onCreateView sets before any holder can be
                // created.
                fontHelper.applySansRegularFont(nameView);
            }
        }
    }

    //Recycler view ends

    @Override
    public void onPause()
    {
        super.onPause();
        // The shimmer animates only while the fragment is resumed.
        mShimmerViewContainer.stopShimmer();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on a normal resume and also when the activity calls onResume on page selection,
        // which restarts the animation even after hideShimmer has hidden the view.
        mShimmerViewContainer.startShimmer();
    }

    /**
     * Swaps the shimmer placeholder for the real list. It is called on every response and failure
     * path.
     */
    public void hideShimmer()
    {
        mShimmerViewContainer.stopShimmer();
        mShimmerViewContainer.setVisibility(View.GONE);
        categoryList.setVisibility(View.VISIBLE);
    }
}
