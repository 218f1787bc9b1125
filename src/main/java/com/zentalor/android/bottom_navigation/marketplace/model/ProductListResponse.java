/*
 * Maps a paged product-list reply through Gson: a status flag and a ProductListData with pages,
 * total and ProductItem entries carrying id, image, title, price, currency and purchase state.
 */
package com.zentalor.android.bottom_navigation.marketplace.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductListResponse {

    /**
     * Boxed Boolean: null when the status key is absent.
     */
    @SerializedName("status")
    private Boolean status;

    @SerializedName("data")
    private ProductListData data;

    public ProductListData getData() {
        return data;
    }

    public Boolean getStatus() {
        return status;
    }



    public class ProductItem {

        /**
         * Boxed Long, so a missing id gives null, and unboxing it to long throws.
         */
        @SerializedName("id")
        private Long id;
        @SerializedName("image")
        private String image;
        @SerializedName("title")
        private String title;
        @SerializedName("selling_price")
        private String sellingPrice;
        @SerializedName("purchase")
        private String purchase;
        @SerializedName("selling_currency")
        private String sellingCurrency;

        public Long getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getSellingPrice() {
            return sellingPrice;
        }

        public String getPurchase() {
            return purchase;
        }

        /**
         * Lets the client overwrite the parsed purchase value in place; getPurchase then returns
         * the new value.
         */
        public void setPurchase(String purchase) {
            this.purchase = purchase;
        }

        public String getSellingCurrency() {
            return sellingCurrency;
        }





        /**
         * Second name for getSellingPrice: the price string as sent, without the currency, which
         * getSellingCurrency gives separately.
         */
        public String getPrice() {



            return getSellingPrice();



        }
    }
    public class ProductListData {

        @SerializedName("items")
        private List<ProductItem> items;
        @SerializedName("pages")
        private int pages;
        @SerializedName("total")
        private int total;

        public List<ProductItem> getItems() {
            return items;
        }

        public int getPages() {
            return pages;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Returns the page count itself, so with pages 4 the last page reported is 4.
         */
        public int getLastPage() {
            return getPages();
        }
    }
}
