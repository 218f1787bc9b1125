/*
 * Maps the country reply through Gson: a status flag, a message and one CountryData record with
 * country, currency and payment details. Many getters in CountryData are second names that forward
 * to another getter, so getId, getCountryMarketId and getCountryId all return the same country_id
 * value.
 */
package com.zentalor.android.bottom_navigation.marketplace.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryResponse {

    /**
     * Boxed Boolean: a missing status key leaves it null.
     */
    @SerializedName("status")
    private Boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private CountryData data;

    public CountryData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public class CountryData {

        @SerializedName("country_name")
        private String countryName;
        @SerializedName("currency")
        private String currency;
        @SerializedName("country_id")
        private Integer countryId;
        @SerializedName("currency_id")
        private Integer currencyId;
        /**
         * Filled only from the JSON key spelled gatway; a reply that uses another spelling leaves
         * the field null, and both getGateway and getPaymentGateway return it.
         */
        @SerializedName("gatway")
        private String gateway;

        public String getCountryName() {
            return countryName;
        }

        public String getCurrency() {
            return currency;
        }

        public Integer getCountryId() {
            return countryId;
        }

        public Integer getCurrencyId() {
            return currencyId;
        }

        public String getGateway() {
            return gateway;
        }


        public Integer getCountryMarketId() {

            return getCountryId();

        }


        public String getCountryMarketName() {

            return getCountryName();

        }


        public Integer getCurrencyMarketId() {

            return getCurrencyId();

        }


        public String getCurrencyCode() {

            return getCurrency();

        }


        public Integer getId() {

            return getCountryId();

        }


        public String getPaymentGateway() {

            return getGateway();

        }


        @SerializedName("currency_name")

        @Expose

        private String currencyName;


        /**
         * Reads currency_name, a different key from the currency value that getCurrencyCode
         * returns.
         */
        public String getCurrencyMarketName() {

            return currencyName;

        }


        @SerializedName("identifier")

        @Expose

        private String identifier;


        public String getIdentifier() {

            return identifier;

        }


        @SerializedName("payment_id")

        @Expose

        private Integer paymentId;


        public Integer getPaymentId() {

            return paymentId;

        }


        @SerializedName("payment_name")

        @Expose

        private String paymentName;


        public String getPaymentName() {

            return paymentName;

        }


        @SerializedName("payment_type")

        @Expose

        private String paymentType;


        public String getPaymentType() {

            return paymentType;

        }
    }


    /**
     * Returns the boxed status as is, so a missing status yields null, and a caller writing if
     * (isSuccess()) then gets a NullPointerException on unboxing.
     */
    public Boolean isSuccess() {

        return getStatus();

    }
}
