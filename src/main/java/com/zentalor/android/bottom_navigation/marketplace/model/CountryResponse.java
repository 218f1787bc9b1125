package com.zentalor.android.bottom_navigation.marketplace.model;

import com.google.gson.annotations.SerializedName;

public class CountryResponse {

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

    /**
     * Boxed, so it is null when "status" is missing. Check before unboxing.
     */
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
         * Bound to the key "gatway" exactly as spelled. The field name and the key differ.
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
    }
}
