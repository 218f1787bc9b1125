/*
 * Maps the country reply as a status and a list of Country entries, each with an id, two names and
 * two codes, all filled by Gson from the keys in @SerializedName.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the country list.
 */
public class CountryListResponse {

    @SerializedName("status")
    @Expose
    private Boolean status;

    @SerializedName("data")
    @Expose
    private List<Country> data;

    public Boolean getStatus() {
        return status;
    }

    /**
     * Returns the same field as getStatus() under a second name; it is null when status is absent,
     * so using it directly in an if throws NullPointerException.
     */
    public Boolean isSuccess() {
        return status;
    }

    public List<Country> getData() {
        return data;
    }

    public static class Country {

        @SerializedName("id")
        @Expose
        private Integer id;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("code")
        @Expose
        private String code;

        /**
         * Filled only from countries_iso_code3; code is read from its own separate key.
         */
        @SerializedName("countries_iso_code3")
        @Expose
        private String countriesIsoCode3;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getCode() {
            return code;
        }

        public String getCountriesIsoCode3() {
            return countriesIsoCode3;
        }
    }
}
