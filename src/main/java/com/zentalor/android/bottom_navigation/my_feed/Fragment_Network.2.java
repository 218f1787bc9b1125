package com.zentalor.android.bottom_navigation.my_feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import com.squareup.picasso.Picasso;
import com.zentalor.android.R;
import com.zentalor.android.api.CartActionListener;
import com.zentalor.android.api.CartObserver;
import com.zentalor.android.api2.RetrofitProvider;
import com.zentalor.android.api2.ZentalorApi;
import com.zentalor.android.api.response.FeedResponse2;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.network.model.CollectionPageEnvelope;
import com.zentalor.android.bottom_navigation.marketplace.model.EpisodeListResponse;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.payment.PaymentResponse;
import com.zentalor.android.preferences.UserSession;
import com.zentalor.android.share_post.ShareActionListener;

import retrofit2.Response;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import retrofit2.Callback;
import retrofit2.Call;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.QueryDocumentSnapshot;

@SuppressLint("ValidFragment")
public class Fragment_Network extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        CastPlayer.SessionAvailabilityListener, CartActionListener, CartObserver, ShareActionListener {
    private static ZentalorApi apiService;
    private ArrayList<EpisodeListResponse.EpisodeItem> premiumItems;
    private AppHelper appUtils;
    private String accessToken;
    private UserSession userSession;
    private int currentPage=1;
    public String emptyState = "empty";
    private RecyclerView premiumRecyclerView;
    ProgressBar progressBar;
    private TextView freeContentTitle;
    private ShowAdapter feedAdapter;
    CardView cardView;
    ImageButton actionButton;
    RecyclerView.LayoutManager layoutManager;
    private CardView featureContentCard;
    String feedType2,boardName,itemType;
    EpisodeAdapter feedAdapter3;
    Boolean hasMore,isVisible;

    /**
     * params[0] is the image URL and params[1] is the base name for the cached file. The saved
     * name is that base plus "_other.png". A failed download yields null, and that null is still
     * handed to the save step.
     */
    class LargeImageTask extends AsyncTask {
        String fileName = "";
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }
        @Override
        protected void onPostExecute(Object obj) {
            saveBitmap((Bitmap) obj);
        }

        private Bitmap downloadBitmap(String str, String str2) {
            Bitmap bitmap = null;
            try {
                // The size parameters are appended after a '?', so str must not already carry a
                // query string. For example, "x.png" becomes "x.png?w=250&h=250".
                InputStream openStream = (InputStream) new URL(str + "?w=250&h=250").openStream();
                Bitmap decodeStream = BitmapFactory.decodeStream(openStream);
                // If close() throws, the bitmap already decoded is still returned.
                try {
                    openStream.close();
                    return decodeStream;
                } catch (Exception e) {
                    bitmap = decodeStream;
                    e.printStackTrace();
                    return bitmap;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                return bitmap;
            }
        }

        protected Bitmap fetchBitmap(String... params) {
            // fileName is kept on the task because onPostExecute runs later and needs it to name
            // the saved file. params must hold at least two entries.
            this.fileName = params[1];
            return downloadBitmap(params[0], this.fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            // getActivity() can return null here if the fragment was detached before the download
            // finished.
            saveImageToCache(getActivity(), bitmap, this.fileName + "_other.png");
        }
    }

    /**
     * This task downloads at the image's own size, with no w/h parameters, and saves through
     * saveDashboardImage.
     */
    class FullImageTask extends AsyncTask {
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object bitmapResult) {
            saveBitmap((Bitmap) bitmapResult);
        }

        private Bitmap downloadBitmap(String urlString, String unusedParam) {
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(urlString).openStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected Bitmap fetchBitmap(String... params) {
            fileName = params[1];
            return downloadBitmap(params[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveDashboardImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * This task requests a 200x200 image and saves it through savePlaylistImage.
     */
    class Thumbnail200Task extends AsyncTask {
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            saveBitmap((Bitmap) result);
        }

        private Bitmap downloadBitmap(String str, String str2) {
            Bitmap bitmap = null;
            try {
                InputStream openStream = (InputStream) new URL(str + "?w=200&h=200").openStream();
                Bitmap decodeStream = BitmapFactory.decodeStream(openStream);
                try {
                    openStream.close();
                    return decodeStream;
                } catch (Exception e) {
                    bitmap = decodeStream;
                    e.printStackTrace();
                    return bitmap;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                return bitmap;
            }
        }

        protected Bitmap fetchBitmap(String... strArr) {
            this.fileName = strArr[1];
            return downloadBitmap(strArr[0], this.fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            savePlaylistImage(getActivity(), bitmap, this.fileName + "_other.png");
        }
    }

    /**
     * This task requests a 100x100 image and saves it through saveUserImage.
     */
    class Thumbnail100Task extends AsyncTask {
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object object) {
            saveBitmap((Bitmap) object);
        }

        private Bitmap downloadBitmap(String str, String str2) {
            Bitmap bitmap = null;
            try {
                InputStream openStream = (InputStream) new URL(str + "?w=100&h=100").openStream();
                Bitmap decodeStream = BitmapFactory.decodeStream(openStream);
                try {
                    openStream.close();
                    return decodeStream;
                } catch (Exception e) {
                    bitmap = decodeStream;
                    e.printStackTrace();
                    return bitmap;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                return bitmap;
            }
        }

        protected Bitmap fetchBitmap(String... paths) {
            fileName = paths[1];
            return downloadBitmap(paths[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveUserImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * This task requests a 200x200 image and saves it through saveShowImage.
     */
    class ShowImageTask extends AsyncTask {
        String fileName = "";

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchBitmap((String[]) params);
        }

        @Override
        protected void onPostExecute(Object object) {
            saveBitmap((Bitmap) object);
        }

        private Bitmap downloadBitmap(String str, String str2) {
            Bitmap bitmap = null;
            try {
                InputStream openStream = (InputStream) new URL(str + "?w=200&h=200").openStream();
                Bitmap decodeStream = BitmapFactory.decodeStream(openStream);
                try {
                    openStream.close();
                    return decodeStream;
                } catch (Exception e) {
                    bitmap = decodeStream;
                    e.printStackTrace();
                    return bitmap;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                return bitmap;
            }
        }

        protected Bitmap fetchBitmap(String... paths) {
            fileName = paths[1];
            return downloadBitmap(paths[0], fileName);
        }

        protected void saveBitmap(Bitmap bitmap) {
            saveShowImage(getActivity(), bitmap, fileName + "_other.png");
        }
    }

    /**
     * This reads the access token from the session on every call and stores it in accessToken,
     * which loadFeedItems later reuses.
     */
    private void loadPremiumItems() {
        accessToken = (String) this.userSession.getUserData().get("access_token");
        apiService.getHighlightedEpisodes(accessToken, "en").enqueue(new Callback<EpisodeListResponse>() {
            @Override
            public void onFailure(@NonNull Call<EpisodeListResponse> call, @NonNull Throwable t) {
                hideSkeleton();
                appUtils.showToast("" + t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<EpisodeListResponse> call, @NonNull Response<EpisodeListResponse> response) {
                // When response.isSuccessful() is false nothing changes: the skeleton stays up and the
                // section keeps its previous visibility.
                if (response.isSuccessful()) {
                    hideSkeleton();
                    if (response.body().getStatus()) {
                        Log.e("Premium","::"+response.body().toString());
                        premiumItems = (ArrayList<EpisodeListResponse.EpisodeItem>) response.body().getData().getItems();
                        if (premiumItems.size() > 0) {
                            // Only the first item's selling currency is stored. An empty list
                            // leaves the previously stored currency unchanged.
                            userSession.setCurrencyMarketName("" + response.body().getData().getItems().get(0).getSellingCurrency());
                        }
                        // A new adapter is set even for an empty list, so items from an earlier
                        // load do not remain on screen.
                        feedAdapter3 = new EpisodeAdapter(getActivity(), premiumItems);
                        premiumRecyclerView.setAdapter(feedAdapter3);
                        if (premiumItems.size() > 0) {
                            premiumRecyclerView.setVisibility(View.VISIBLE);
                            freeContentTitle.setVisibility(View.VISIBLE);
                            featureContentCard.setVisibility(View.VISIBLE);
                        } else {
                            premiumRecyclerView.setVisibility(View.GONE);
                            freeContentTitle.setVisibility(View.GONE);
                            featureContentCard.setVisibility(View.GONE);
                        }
                    } else {
                        // A toast with response.message() appears only for this listed set of codes. For
                        // any other code the section is hidden silently.
                        if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                            appUtils.showToast("" + response.message());
                        }
                        // The section is hidden whether or not a toast was shown.
                        premiumRecyclerView.setVisibility(View.GONE);
                        featureContentCard.setVisibility(View.GONE);
                        freeContentTitle.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * This call does not read the session itself. It sends whatever accessToken was last stored by
     * loadPremiumItems or loadCarouselItems, so one of those must have run first.
     */
    private void loadFeedItems() {
        // This requests a page size of 10 and always starts at page 1.
        apiService.getPopularShowsWithCount("No", "No", accessToken, 10, 1).enqueue(new Callback<CollectionPageEnvelope>() {
            @Override
            public void onFailure(@NonNull Call<CollectionPageEnvelope> call, @NonNull Throwable t) {
                appUtils.showToast("" + t.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call<CollectionPageEnvelope> call, @NonNull Response<CollectionPageEnvelope> response) {
                if (!response.isSuccessful()) {
                    return;
                }
                if (response.body().getStatus()) {
                    if (response != null && response.body().getStatus()) {
                        int itemCount = response.body().getData().getItems().size();
                        currentPage = response.body().getData().getCurrentPage();
                        // The list is cleared before refilling, so a repeated load replaces the
                        // earlier entries instead of appending to them.
                        feedItems2.clear();
                        if (itemCount != 0) {
                            for (int i = 0; i < itemCount; i++) {
                                int collectionId = response.body().getData().getItems().get(i).getId();
                                String collectionImage = response.body().getData().getItems().get(i).getImage();
                                String collectionTitle = response.body().getData().getItems().get(i).getTitle();
                                String collectionDescription = response.body().getData().getItems().get(i).getDescription();
                                String collectionUrlSlug = response.body().getData().getItems().get(i).getUrlSlug();
                                // The 0 and the two empty strings fill Collection2 fields that
                                // this response does not provide.
                                feedItems2.add(new Collection2(collectionId, 0, collectionTitle, collectionImage, collectionDescription, collectionUrlSlug, "", ""));
                            }
                            feedAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                    appUtils.showToast("" + response.message());
                }
            }
        });
    }

    private void loadCarouselItems() {
        accessToken = (String) userSession.getUserData().get("access_token");
        apiService.getFeedMasthead("No", "No", "YOUR_API_KEY", accessToken)
                .enqueue(new Callback<FeedResponse2>() {
                    @Override
                    public void onFailure(@NonNull Call<FeedResponse2> call, @NonNull Throwable t) {
                        appUtils.showToast("" + t.getMessage());
                    }

                    @Override
                    public void onResponse(@NonNull Call<FeedResponse2> call, @NonNull Response<FeedResponse2> response) {
                        if (response.isSuccessful()) {
                            // dataLoaded is set for feedType "11" before the status is checked, so
                            // it becomes true even when the status is false.
                            if (feedType.equals("11")) {
                                dataLoaded = true;
                            }
                            if (response.body().getStatus()) {
                                boolean loaded = true;
                                isFetching = loaded;
                                hideSkeleton();
                                // feedIds is cleared and refilled with exactly one entry per item,
                                // so its size always matches bannerItems. The carousel counts
                                // pages from feedIds but reads titles and types from bannerItems
                                // at the same position, so the two lists must stay the same
                                // length.
                                feedIds.clear();
                                bannerItems = (ArrayList<FeedResponse2.FeedItem>) response.body().getData().getItems();
                                // pageNumber here holds the number of items in this response. It
                                // is not a page index.
                                pageNumber = response.body().getData().getItems().size();
                                if (pageNumber > 0) {
                                    emptyLayout.setVisibility(View.GONE);
                                    for (int i = 0; i < pageNumber; i++) {
                                        // These fields are overwritten on every pass. After the
                                        // loop itemType, itemId, boardName and userName hold the
                                        // last item's values. currentUserId holds each item's
                                        // image URL, which becomes that item's entry in feedIds.
                                        currentUserId = response.body().getData().getItems().get(i).getImage();
                                        itemType = response.body().getData().getItems().get(i).getType();
                                        itemId = response.body().getData().getItems().get(i).getContentId();
                                        boardName = response.body().getData().getItems().get(i).getContentType();
                                        userName = response.body().getData().getItems().get(i).getLink();
                                        feedIds.add(currentUserId);
                                    }
                                    setupCarousel();
                                } else {
                                    // With zero items only the pager is hidden. emptyLayout keeps
                                    // whatever visibility it already had.
                                    bannerPager.setVisibility(View.GONE);
                                }
                            } else if (response.code() == 401 || response.code() == 403 || response.code() == 404 || response.code() == 405 || response.code() == 422 || response.code() == 500 || response.code() == 5000 || response.code() == 6000 || response.code() == 429) {
                                appUtils.showToast("" + response.message());
                            }
                        }
                    }
                });
    }

    /**
     * The adapter reads feedIds and bannerItems when each page is built, so both must be filled
     * before this is called.
     */
    private void setupCarousel() {
        bannerPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return feedIds.size();
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Every item type other than "podcast_of_day" uses the same layout with the second
                // image, show name, title and blur hidden. Only the banner image remains visible.
                // The show name text is still set, but it stays hidden.
                if (!bannerItems.get(position).getType().equals("podcast_of_day")) {
                    View inflate = LayoutInflater.from(container.getContext())
                            .inflate(R.layout.carousal_podcast_of_day_layout, container, false);
                    ImageView bannerImage = inflate.findViewById(R.id.bannerImage);
                    ImageView imageView2 = inflate.findViewById(R.id.imageView2);
                    imageView2.setVisibility(View.GONE);
                    TextView showNameTV = inflate.findViewById(R.id.showNameTV);
                    showNameTV.setVisibility(View.GONE);
                    TextView titleTV = inflate.findViewById(R.id.titleTV);
                    titleTV.setVisibility(View.GONE);
                    inflate.findViewById(R.id.banner_blur_effect).setVisibility(View.GONE);
                    CardView cardView2 = inflate.findViewById(R.id.cardView);
                    ConstraintLayout constraintLayout = inflate.findViewById(R.id.constraintLayout);
                    showNameTV.setText(bannerItems.get(position).getTitle());
                    showNameTV.setVisibility(View.GONE);
                    fontHelper.applySansRegularFont(titleTV);
                    fontHelper.applySansRegularFont(showNameTV);
                    String feedId = feedIds.get(position).toString();
                    String fileName = appUtils.getFileNameFromPath(feedId);

                    // The carousel reuses a cached file at
                    // filesDir/dashboard_image/<fileName>_other.png. This is the same name
                    // FullImageTask gives its saved bitmap. On a miss, the download is started to
                    // fill the cache for later, and the page also loads the image directly for
                    // now.
                    File imageFile = new File(getContext().getFilesDir() + "/dashboard_image", fileName + "_other.png");
                    if (!imageFile.exists()) {
                        new FullImageTask().execute(new String[]{feedId, "" + fileName});
                        // With an empty feedId the background download is still started, but no
                        // direct image load happens for this page.
                        if (!feedId.equals("")) {
                            Picasso.with(getActivity()).load(feedId).placeholder(R.drawable.show).into(bannerImage);
                            try {
                                // The ImageLoader instance is not kept. Any exception from it is
                                // only logged, so the page is still added to the container.
                                new ImageLoader(getActivity(), feedId, constraintLayout, bannerImage, "300", "600");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // On a cache hit both image views show the same cached file, which is
                        // decoded separately for each view.
                        bannerImage.setImageBitmap(appUtils.loadDashboardImage(getContext(), fileName + "_other.png"));
                        imageView2.setImageBitmap(appUtils.loadDashboardImage(getContext(), fileName + "_other.png"));
                    }
                    container.addView(inflate);
                    return inflate;
                }
                View inflate2 = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.carousal_podcast_of_day_layout, container, false);
                ImageView bannerImage2 = inflate2.findViewById(R.id.bannerImage);
                ImageView imageView22 = inflate2.findViewById(R.id.imageView2);
                TextView showNameTV2 = inflate2.findViewById(R.id.showNameTV);
                TextView textView2 = inflate2.findViewById(R.id.titleTV);
                ConstraintLayout constraintLayout2 = inflate2.findViewById(R.id.constraintLayout);
                showNameTV2.setText(bannerItems.get(position).getTitle());
                fontHelper.applySansRegularFont(textView2);
                fontHelper.applySansRegularFont(showNameTV2);
                String feedId2 = feedIds.get(position).toString();
                String fileName2 = appUtils.getFileNameFromPath(feedId2);

                File imageFile2 = new File(getContext().getFilesDir() + "/dashboard_image", fileName2 + "_other.png");
                if (!imageFile2.exists()) {
                    new FullImageTask().execute(new String[]{feedId2, "" + fileName2});
                    if (!feedId2.equals("")) {
                        // In this branch the direct load targets imageView22 and ImageLoader gets
                        // bannerImage2, the reverse of the other branch.
                        Picasso.with(getActivity()).load(feedId2).placeholder(R.drawable.show).into(imageView22);
                        try {
                            new ImageLoader(getActivity(), feedId2, constraintLayout2, bannerImage2, "300", "600");
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } else {
                    imageView22.setImageBitmap(appUtils.loadDashboardImage(getContext(), fileName2 + "_other.png"));
                    bannerImage2.setImageBitmap(appUtils.loadDashboardImage(getContext(), fileName2 + "_other.png"));
                }
                container.addView(inflate2);
                return inflate2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
                return view == obj;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // clipToPadding false together with 48px side padding lets the neighbouring pages show at
        // the edges. The pages are spaced 24px apart.
        bannerPager.setClipToPadding(false);
        bannerPager.setScrollFactor(5.0d);
        bannerPager.setPageMargin(24);
        bannerPager.setPadding(48, 20, 48, 20);
        // Up to three pages on each side of the current one stay attached instead of being
        // rebuilt.
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.startAutoScroll(7000);
    }

    /**
     * This builds its own Retrofit instance from the given context instead of using apiService.
     * After a successful order the matching premium item is marked purchased locally.
     */
    public void startPurchase(final Context context, CustomProgressDialog customProgressDialog, String accessToken,
                              final int itemId, final String itemType) {
        customProgressDialog.show();
        RetrofitProvider.buildRetrofit(context).create(ZentalorApi.class)
                .createEpisodeOrder(accessToken, "en", itemId, itemType, "android", "app")
                .enqueue(new Callback<PaymentResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<PaymentResponse> call, @NonNull Response<PaymentResponse> response) {
                        // The dialog is dismissed on both the response and failure paths. No
                        // message is shown on failure.
                        customProgressDialog.dismiss();
                        if (response.isSuccessful()) {
                            if (response.body().getStatus()) {
                                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                markPurchased(itemType, itemId);
                            } else {
                                Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // "Transaction Fail" appears only when response.isSuccessful() is false. A false
                            // status shows the server's message instead.
                            Toast.makeText(context, "Transaction Fail", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<PaymentResponse> call, @NonNull Throwable t) {
                        customProgressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and requestCode are tested before data is touched, so data and its extras are
        // read only for a RESULT_OK result with request code 200.
        if (resultCode == Activity.RESULT_OK && requestCode == 200 && data.getExtras().getBoolean("payment_status")) {
            int id = data.getExtras().getInt("id");
            String type = data.getExtras().getString("type");
            Boolean.valueOf(data.getExtras().getBoolean("payment_status"));
            markPurchased(type, id);
        }
    }

    /**
     * premiumItems is assigned only in loadPremiumItems. This must therefore run after that
     * response has arrived. The whole list is scanned without stopping, so every entry with a
     * matching id is set to "yes" and refreshed.
     */
    public void markPurchased(String itemType, int itemId) {
        int position = 0;
        while (position < this.premiumItems.size()) {
            if (this.premiumItems.get(position).getId()==itemId) {
                this.premiumItems.get(position).setPurchase("yes");
                if (feedAdapter3 != null) {
                    feedAdapter3.notifyItemChanged(position);
                }
            }
            position++;
        }
    }

    /**
     * The inner steps run only when the step before them succeeded. A failure of the first step is
     * dropped without a log, while a failure of the document read is logged.
     */
    public void syncUserDocuments(final String incrementID, final String customerID) {
        final FirebaseFirestore db = FirebaseFirestore.getInstance();
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.signInAnonymously().addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                    db.collection(customerID).get()
                            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                    if (task.isSuccessful()) {
                                        // The target collection name is "prod_" followed by
                                        // incrementID. For example, incrementID "7" gives
                                        // "prod_7".
                                        CollectionReference collection = db.collection("prod_" + incrementID);
                                        WriteBatch batch = db.batch();
                                        for (QueryDocumentSnapshot document : task.getResult()) {
                                            // Each document keeps its own id under the target
                                            // collection.
                                            batch.set(collection.document(document.getId()), document.getData());
                                        }
                                        batch.commit().addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                Log.d("TAG", "Complete");
                                            }
                                        });
                                    } else {
                                        Log.d("TAG", "Error getting documents: ", task.getException());
                                    }
                                }
                            });
                }
            }
        });
    }

}
