/*
 * Shows the user's cart as a list and drives it through a CartManager whose results come back
 * through the CartListener callbacks that this activity implements. onCreate builds the views,
 * shows a shimmer placeholder and asks the manager to load the cart. The load callbacks either
 * install a new CartAdapter over the returned list or switch to the empty-cart view, and
 * onCartLoaded fills in the summary amounts. Row buttons and the empty-cart dialog call the
 * manager and show the shared loading dialog; the removal callbacks then drop the row, reload the
 * cart and refresh the count. A successful checkout result clears the list and stores a zero cart
 * count, and ImageDownloadTask caches row images as PNG files.
 */
package com.zentalor.android.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.StatusBarHelper;
import com.zentalor.android.api.CartListener;
import com.zentalor.android.api.CartManager;
import com.zentalor.android.api.CartResponse.CartItem;
import com.zentalor.android.api.CartResponse.CartSummary;
import com.zentalor.android.bottom_navigation.marketplace.landing.PaymentStatusScreen;
import com.zentalor.android.bottom_navigation.settings.Activity_AppInfo;
import com.zentalor.android.constant_apis.AppHelper;
import com.zentalor.android.constant_apis.CustomProgressDialog;
import com.zentalor.android.imageloader.ImageLoader;
import com.zentalor.android.models.Orientation;
import com.zentalor.android.preferences.UserSession;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Activity_Cart extends AppCompatActivity implements CartListener {

    RecyclerView.LayoutManager layoutManager;
    SharedPreferences preferences;
    private Orientation orientation;
    private RecyclerView cartRecycler;
    private CartAdapter adapter;
    private UserSession userSession;
    /**
     * Each onItemsLoaded call replaces this list. The CartAdapter is built over this same list
     * object, so removals and the clear made here are what the adapter shows after its notify
     * calls.
     */
    private List<CartItem> cartItems;
    /**
     * Shown by the row buttons, and dismissed by the callbacks and onBackPressed.
     */
    private CustomProgressDialog loadingDialog;
    private TextView totalPurchaseText, alreadyPurchasedText, subTotalText, messageText, termsText;
    private Button checkoutButton;
    private ImageButton backButton;
    private AppHelper appUtils;
    private CartManager cartPresenter;
    private CircleImageView deleteButton;
    private LinearLayout summaryLayout;
    private ShimmerFrameLayout shimmerView;
    /**
     * Set only from a checkout result whose payment_status extra is true.
     */
    private boolean paymentSuccessful;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        userSession = new UserSession(this);
        appUtils = new AppHelper(this);
        preferences = getSharedPreferences(AppState.cartCountPrefName, Context.MODE_PRIVATE);

        cartItems = new ArrayList<>();
        initViews();
        // Hides the list and summary until a callback calls hideShimmer.
        showShimmer();
        loadingDialog = new CustomProgressDialog(this);
        String accessToken = userSession.getUserData().get("access_token");

        // Both arguments are this activity, which implements CartListener. The load starts only
        // after the views and the loading dialog exist, because the callbacks use both.
        cartPresenter = new CartManager(this, this);
        cartPresenter.loadCart();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initViews() {
        backButton = findViewById(R.id.imgB_back_collapsed);
        cartRecycler = findViewById(R.id.rv_cart);
        checkoutButton = findViewById(R.id.bt_checkout);
        totalPurchaseText = findViewById(R.id.tv_total_purchase);
        alreadyPurchasedText = findViewById(R.id.tv_already_purchased);
        subTotalText = findViewById(R.id.tv_sub_total);
        summaryLayout = findViewById(R.id.lv_summary);
        messageText = findViewById(R.id.tv_message);
        deleteButton = findViewById(R.id.img_delete);
        termsText = findViewById(R.id.tv_termsandcondition);
        shimmerView = findViewById(R.id.shimmer_view_container);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.applyWindowTheme(7);

        // With VERTICAL set here, createLayoutManager returns a vertical list manager.
        orientation = Orientation.VERTICAL;
        layoutManager = createLayoutManager();
        cartRecycler.setLayoutManager(layoutManager);
        cartRecycler.setHasFixedSize(true);
        if (cartRecycler != null) {
            cartRecycler.setNestedScrollingEnabled(false);
        }

        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 200 is the value that onActivityResult checks before reading the
                // payment outcome.
                Intent intent = new Intent(Activity_Cart.this, PaymentStatusScreen.class);
                intent.putExtra("fromcart", "fromcart");
                startActivityForResult(intent, 200);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog cannot be cancelled, so the user must pick a button. Only the
                // positive button asks the manager to empty the cart, and Cancel just closes the
                // dialog.
                new AlertDialog.Builder(Activity_Cart.this, R.style.MyDialogStyle)
                        .setTitle("Empty Cart")
                        .setMessage("This action will remove all items from your cart")
                        .setCancelable(false)
                        .setPositiveButton("Remove Items", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                cartPresenter.removeAllFromCart();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .show();
            }
        });

        // Only the TextView argument is used; the notice text is fixed inside setTermsText.
        setTermsText(termsText, "", "", "");


    }

    /**
     * Wraps two phrases of the fixed notice in clickable spans. Each span opens Activity_AppInfo
     * with a caller tag, a title string and a page link. The LinkMovementMethod set at the end is
     * what delivers taps to the spans.
     */
    private void setTermsText(TextView tv_termsandcondition, String str1, String str2, String str3) {
        SpannableString ss = new SpannableString("By tapping 'checkout', you agree to the Terms of use and Privacy Policy." );
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Activity_Cart.this, Activity_AppInfo.class);
                intent.putExtra("CALLED_BY", "INFO_TERMS_OF_USE");
                intent.putExtra("ACTIVITY_TITLE", getResources().getString(R.string.str_term_of_use));
                intent.putExtra("INFO_LINK", "https://app.podcasts-hub.example/api/terms_of_use");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.paytab_adrress_clr));
                // With the underline removed, the two links differ from the rest of the text only
                // by color.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Activity_Cart.this, Activity_AppInfo.class);
                intent.putExtra("CALLED_BY", "INFO_PRIVACY_POLICY");
                intent.putExtra("ACTIVITY_TITLE",getResources().getString(R.string.str_privacy_policy));
                intent.putExtra("INFO_LINK", "https://app.podcasts-hub.example/api/privacy_policy");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.paytab_adrress_clr));
                ds.setUnderlineText(false);
            }
        };
        // Character ranges of "Terms of use" and "Privacy Policy" in the text above
        ss.setSpan(clickableSpan,39, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(clickableSpan2 ,56, 71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_termsandcondition.setText(ss);
        tv_termsandcondition.setMovementMethod(LinkMovementMethod.getInstance());



    }
    /**
     * Picks the list direction from the orientation field. initViews sets that field to VERTICAL
     * before calling this method.
     */
    private LinearLayoutManager createLayoutManager() {
        if (orientation == Orientation.HORIZONTAL) {
            return new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        } else {
            return new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        }
    }

    /**
     * Runs after a single removal. The row is removed from the local list first so the screen
     * updates at once, then the cart is reloaded and the badge count refreshed. Because of the ""
     * + concatenation, a null text shows as "null" instead of throwing.
     */
    @Override
    public void onCartCountUpdated(String removedIds, int cartId) {
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
        removeItemFromCart(cartId);
        cartPresenter.loadCart();
        cartPresenter.refreshCartCount();
        Toast.makeText(this, "" + removedIds, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessage(String message) {
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Scans for the row with this cartId and removes it. notifyItemRemoved animates the gap, and
     * notifyItemRangeChanged rebinds the rows that shifted up. For ids [5, 7, 9], removing 7
     * deletes index 1 and leaves [5, 9].
     */
    public void removeItemFromCart(int cartId) {

        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).getCartId() == cartId) {
                if (cartItems != null) {
                    cartItems.remove(i);
                }

                adapter.notifyItemRemoved(i);
                adapter.notifyItemRangeChanged(i, cartItems.size());

            }

        }
    }

    /**
     * Same scan and notify steps as removeItemFromCart; onItemAdded uses this one after a move to
     * the wishlist.
     */
    public void removeCartItem(int cartId) {

        for (int i = 0; i < cartItems.size(); i++) {
            if (cartItems.get(i).getCartId() == cartId) {
                if (cartItems != null) {
                    cartItems.remove(i);
                }

                adapter.notifyItemRemoved(i);
                adapter.notifyItemRangeChanged(i, cartItems.size());

            }

        }
    }

    @Override
    public void onItemsLoaded(List<CartItem> cartItemsList, String message, Boolean status) {
        // The list is stored before the branch, so even on a false status later removals and
        // clearCart act on this new list.
        cartItems = cartItemsList;
        if (status) {
            hideShimmer();
            cartItems = cartItemsList;

            // A new adapter is created for every load instead of reusing the old one.
            adapter = new CartAdapter(this, cartItems);
            adapter.notifyDataSetChanged();
            cartRecycler.setAdapter(adapter);

        } else {
            // hideShimmer makes the list and summary visible, so it has to run before they are
            // hidden again here. Otherwise the empty view would appear with the list still
            // showing.
            hideShimmer();
            deleteButton.setVisibility(View.INVISIBLE);
            messageText.setVisibility(View.VISIBLE);
            cartRecycler.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.GONE);
            totalPurchaseText.setText("");
            alreadyPurchasedText.setText("");
            subTotalText.setText("");
            Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the same empty view as a failed load, but sets the amounts to "0" instead of blank.
     */
    @Override
    public void onError(String message) {
        hideShimmer();
        Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();

        deleteButton.setVisibility(View.INVISIBLE);
        messageText.setVisibility(View.VISIBLE);
        cartRecycler.setVisibility(View.GONE);
        summaryLayout.setVisibility(View.GONE);
        subTotalText.setText("0");
        alreadyPurchasedText.setText("0");
        totalPurchaseText.setText("0");

    }

    @Override
    public void onStatus(String message, Boolean status) {
        // Here the meaning is the reverse of onItemsLoaded: a true status leads to the empty-cart
        // view, and false rebuilds the adapter over the current cartItems.
        if (status) {
            hideShimmer();
            deleteButton.setVisibility(View.INVISIBLE);
            messageText.setVisibility(View.VISIBLE);
            cartRecycler.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.GONE);
            totalPurchaseText.setText("");
            alreadyPurchasedText.setText("");
            subTotalText.setText("");

            Toast.makeText(this, "" + message, Toast.LENGTH_SHORT).show();
        } else {
            hideShimmer();
            adapter = new CartAdapter(this, cartItems);
            adapter.notifyDataSetChanged();
            cartRecycler.setAdapter(adapter);
        }
    }

    @Override
    public void onItemAdded(String s, boolean b, int cartId, String i_message) {

        // Only a true flag updates anything. In that case the row is dropped locally, then the
        // count is refreshed and the cart reloaded.
        if (b) {
            hideShimmer();
            loadingDialog.dismiss();
            removeCartItem(cartId);
            cartPresenter.refreshCartCount();
            cartPresenter.loadCart();

            Toast.makeText(this, "" + s, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNotice(String s) {
        loadingDialog.dismiss();
        Toast.makeText(this, "" + s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each amount is shown with the currency symbol for the user's market placed in front of it.
     * The delete button becomes visible again here after an empty-state callback hid it.
     */
    @Override
    public void onCartLoaded(CartSummary cartSummary) {
        deleteButton.setVisibility(View.VISIBLE);
        totalPurchaseText.setText(appUtils.formatCurrencySymbol(userSession.getCurrencyMarketName()) + cartSummary.getTotalPurchase());
        alreadyPurchasedText.setText(appUtils.formatCurrencySymbol(userSession.getCurrencyMarketName()) + cartSummary.getAlreadyPurchased());
        subTotalText.setText(appUtils.formatCurrencySymbol(userSession.getCurrencyMarketName()) + cartSummary.getTotal());
    }

    /**
     * Writes the bitmap as a PNG under files/show_image. A null bitmap from a failed download
     * writes nothing; any other failure is only logged.
     */
    private void saveBitmap(Context context, Bitmap bitmap, String imageName) {
        if (bitmap == null) {
            return;
        }
        try {

            File dir = new File(context.getFilesDir(), "show_image");
            // The mkdirs result is ignored, because an existing directory is also fine.
            dir.mkdirs();
            // The path files/show_image/<name> is the same one CartAdapter.bindItem checks before
            // it downloads an image.
            File file = new File(dir, imageName);

            FileOutputStream fOut = new FileOutputStream(file);

            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

            fOut.close();
            Log.e("Downlod", "saveImage");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showShimmer() {
        shimmerView.startShimmer();
        shimmerView.setVisibility(View.VISIBLE);
        cartRecycler.setVisibility(View.GONE);
        summaryLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the list and summary containers even when they are empty. The empty-state callbacks
     * hide them again after calling this.
     */
    private void hideShimmer() {
        cartRecycler.setVisibility(View.VISIBLE);
        summaryLayout.setVisibility(View.VISIBLE);
        shimmerView.stopShimmer();
        shimmerView.setVisibility(View.GONE);
    }

    // Downloads an image ({url, name}) and stores it in the app's files directory
    class ImageDownloadTask extends AsyncTask<String[], Void, Bitmap> {
        /**
         * Set in the background step and read in onPostExecute to build the file name suffix +
         * "_other.png". AsyncTask makes a value written in doInBackground visible to
         * onPostExecute.
         */
        String suffix = "";

        @Override
        protected Bitmap doInBackground(String[]... param) {
            return loadBitmap(param);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onBitmapLoaded(bitmap);
        }

        private Bitmap downloadBitmap(String url, String suffix) {
            Bitmap bitmap = null;
            // Any failure, whether a bad URL, a network error or undecodable data, leaves bitmap
            // null, and saveBitmap writes nothing for null.
            try {
                InputStream is = new URL(url + "?w=200&h=200").openStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
                Log.e("Downlod", "downloadImageBitmap");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected Bitmap loadBitmap(String[]... params) {
            // Only the first array is read. Index 0 is the URL and index 1 is the name used for
            // the cache file.
            String url = params[0][0];
            suffix = params[0][1];
            Log.e("Downlod", "doInBackground");
            return downloadBitmap(url, suffix);
        }

        protected void onBitmapLoaded(Bitmap bitmap) {
            Log.e("Downlod", "onPostExecute");
            saveBitmap(getApplicationContext(), bitmap, suffix + "_other.png");
        }


    }

    @Override
    public void onBackPressed() {
        // The dialog is dismissed after super finishes the activity, so it does not stay attached
        // to that activity's window.
        super.onBackPressed();
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
    }



    /**
     * Uses the raw Adapter type. onBindViewHolder can cast every holder to CartViewHolder because
     * createItemViewHolder creates no other kind.
     */
    private class CartAdapter extends RecyclerView.Adapter {
        private Context context;
        private final List<CartItem> cartItems;
        /**
         * Overwritten on every bind; it only holds the cache path of the row bound most recently.
         */
        File imageFile;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((CartViewHolder) holder, position);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public CartAdapter(Context context, List<CartItem> cartItems) {
            this.context = context;
            this.cartItems = cartItems;
        }

        @NonNull
        public CartViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cartview, parent, false);
            return new CartViewHolder(view);
        }

        public void bindItem(@NonNull CartViewHolder holder, int position) {
            CartItem item = cartItems.get(position);

            Log.e("get_item_sizeh", "response size" + cartItems.size());
            Log.e("get_item_nameh", "response get_item_name" + item.getTitle());

            holder.episodeNameText.setText(item.getTitle());
            holder.showNameText.setText(item.getType());
            holder.priceText.setText(appUtils.formatCurrencySymbol(userSession.getCurrencyMarketName()) + item.getPrice());

            // Any type other than "episode" gets the show icon.
            if (item.getType().equals("episode")) {
                holder.typeIcon.setImageResource(R.drawable.icon_episode);
            } else {
                holder.typeIcon.setImageResource(R.drawable.icon_showw);
            }

            String imageUrlW = item.getImage();

            // The image string is used both as the download URL and as part of the cache file
            // name.
            imageFile = new File(context.getFilesDir() + "/show_image", item.getImage() + "_other.png");

            // On an uncached bind, ImageDownloadTask writes the cache file for later binds while
            // ImageLoader fills this view. Once the file exists, the bitmap is read from it
            // through loadShowImage.
            if (!imageFile.exists()) {
                new ImageDownloadTask().execute(new String[]{imageUrlW, "" + item.getImage()});
                new ImageLoader(context, imageUrlW, holder.logoImage, "200", "200", 0, 3);


            } else {

                Bitmap bitmap = appUtils.loadShowImage(context, item.getImage() + "_other.png");
                holder.logoImage.setImageBitmap(bitmap);
            }

            // Both row listeners capture the item bound at this moment and show the loading
            // dialog, which the activity's callbacks later dismiss.
            holder.removeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    loadingDialog.show();
                    cartPresenter.removeFromCart(item.getCartId(), item.getType());
                }
            });

            holder.wishlistLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    loadingDialog.show();
                    cartPresenter.addToWishlistCart(item.getCartId(), item.getType());
                }
            });



        }


        @Override
        public int getItemCount() {
            return cartItems.size();
        }

        public class CartViewHolder extends RecyclerView.ViewHolder {
            TextView episodeNameText, showNameText, priceText;
            LinearLayout removeLayout;
            LinearLayout wishlistLayout;
            ImageView logoImage, typeIcon, wishlistIcon;

            public CartViewHolder(@NonNull View itemView) {
                super(itemView);
                episodeNameText = itemView.findViewById(R.id.txt_episodeName);
                showNameText = itemView.findViewById(R.id.txt_showName);
                priceText = itemView.findViewById(R.id.txt_episodePrice);
                logoImage = itemView.findViewById(R.id.episode_small_logo);
                removeLayout = itemView.findViewById(R.id.layout_remove_from_cart);
                wishlistLayout = itemView.findViewById(R.id.layout_move_to_wishlist);
                wishlistIcon = itemView.findViewById(R.id.im_movetowishlist);
                typeIcon = itemView.findViewById(R.id.im_seriesorepisode);

            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 200 is handled, and only a true payment_status clears
        // the cart.
        if (resultCode == RESULT_OK && requestCode == 200) {
            boolean status = data.getExtras().getBoolean("payment_status");
            if (status) {
                paymentSuccessful = data.getExtras().getBoolean("payment_status");
                clearCart(paymentSuccessful);
            }
        }
    }

    /**
     * Writes the count as the string "0" under the cart-count key, with an asynchronous apply. It
     * then empties the list the adapter shares so no rows remain, and shows the empty-cart view.
     */
    private void clearCart(boolean paymentSuccessful) {
        if (paymentSuccessful) {



            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(AppState.cartCountKey, "0");
            editor.apply();

            cartItems.clear();
            adapter.notifyDataSetChanged();

            deleteButton.setVisibility(View.INVISIBLE);
            messageText.setVisibility(View.VISIBLE);
            cartRecycler.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.GONE);
        }
    }
}
