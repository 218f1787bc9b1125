/*
 * Gson model of the cart reply that CartManager.loadCart reads: a status flag, a message and a
 * Cart. The Cart holds a list of CartItem and one CartSummary. loadCart passes the items and
 * summary on only when status is true, cart is present and items is non-empty. The toString
 * methods supply the text of loadCart's log lines.
 */
package com.zentalor.android.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartResponse {


    @SerializedName("message")
    @Expose
    private String message;

    /**
     * A primitive boolean, so a missing status field reads as false and loadCart takes its error
     * branch.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("cart")
    @Expose
    private Cart cart;

    public String getMessage() {
        return message;
    }

    public boolean isStatus() {
        return status;
    }

    public Cart getCart() {
        return cart;
    }

    public class Cart {

        @SerializedName("items")
        @Expose
        private List<CartItem> items;
        @SerializedName("summary")
        @Expose
        private CartSummary summary;

        public List<CartItem> getItems() {
            return items;
        }

        public CartSummary getSummary() {
            return summary;
        }

        @Override
        public String toString() {
            return "cart{" +
                    "mItems=" + items +
                    "msummary=" + summary +
                    '}';
        }
    }
    /**
     * The fields are package-private, so classes in com.zentalor.android.api can read them without
     * getters.
     */
    public class CartItem {
        @SerializedName("cart_id")
        @Expose
        int cartId;
        @SerializedName("content_id")
        @Expose
        int contentId;
        @SerializedName("type")
        @Expose
        String type;
        @SerializedName("title")
        @Expose
        String title;
        /**
         * Kept as text, as the JSON gives it; no numeric parsing happens in this model.
         */
        @SerializedName("price")
        @Expose
        String price;
        /**
         * Has no getter; it appears only in toString.
         */
        @SerializedName("currency")
        @Expose
        String currency;
        @SerializedName("image")
        @Expose
        String image;

        public int getCartId() {
            return contentId;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getImage() {
            return image;
        }

        @Override
        public String toString() {
            return "CartItem{" +
                    "cart_id="+cartId+
                    "content_id=" + contentId +
                    ", type='" + type + '\'' +
                    ", title='" + title + '\'' +
                    ", price='" + price  +
                    "', currency=" + currency +
                    ", image=" + image +
                    '}';
        }
    }
    /**
     * The three amounts are kept as strings and passed unchanged to CartListener.onCartLoaded.
     */
    public class CartSummary {
        @SerializedName("total_purchase")
        @Expose
        String totalPurchase;
        @SerializedName("already_purchased")
        @Expose
        String alreadyPurchased;
        @SerializedName("total")
        @Expose
        String total;

        public String getTotalPurchase() {
            return totalPurchase;
        }

        public String getAlreadyPurchased() {
            return alreadyPurchased;
        }

        public String getTotal() {
            return total;
        }

        @Override
        public String toString() {
            return "CartSummary{" +
                    "total_purchase="+totalPurchase+
                    "already_purchased="+alreadyPurchased+
                    ", total='" + total + '\'' +
                    '}';
        }
    }
}
