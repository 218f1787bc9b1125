/*
 * Maps a seller detail JSON reply: a list of seller records under "data", a text under "mesage"
 * and a boolean "status". Gson fills the fields by reflection from the @SerializedName keys, and
 * callers read them through getters. No setter exists, so each instance reflects one parsed reply.
 * SellerData holds one seller's contact, social and profile fields. It also offers a second set of
 * getters, such as getFacebook and getWebsite, that simply forward to the field getters.
 */
package com.zentalor.android.bottom_navigation.marketplace.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SellerDetailResponse {
    @Expose
    @SerializedName("data")
    private List<SellerData> data;

    /**
     * Read from the key spelled "mesage", not "message", so a reply using the other spelling
     * leaves this null. It has no getter and only shows up in toString.
     */
    @Expose
    @SerializedName("mesage")
    private String message;

    /**
     * Primitive, so it stays false when the key is missing.
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    /**
     * Returns the parsed list as is; it is null when the reply has no "data" key, so check before
     * iterating.
     */
    public List<SellerData> getData() {
        return data;
    }

    public boolean getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "Seller_Detail_Model{" +
                "mData=" + data +
                ", mMesage='" + message + '\'' +
                ", mStatus=" + status +
                '}';
    }

    /**
     * One seller record; every field is null, or 0 for id, when its key is missing. id has no
     * getter and is only visible through toString.
     */
    public class SellerData {
        @Expose
        @SerializedName("media_link_instagram")
        private String mediaLinkInstagram;

        @Expose
        @SerializedName("media_link_linkedin")
        private String mediaLinkLinkedin;

        @Expose
        @SerializedName("media_link_twitter")
        private String mediaLinkTwitter;

        @Expose
        @SerializedName("media_link_fb")
        private String mediaLinkFb;

        @Expose
        @SerializedName("url")
        private String url;

        @Expose
        @SerializedName("overview")
        private String overview;

        @Expose
        @SerializedName("contact_no")
        private String contactNo;

        @Expose
        @SerializedName("image")
        private String image;

        @Expose
        @SerializedName("email")
        private String email;

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("id")
        private int id;

        public String getMediaLinkInstagram() {
            return mediaLinkInstagram;
        }

        public String getMediaLinkLinkedin() {
            return mediaLinkLinkedin;
        }

        public String getMediaLinkTwitter() {
            return mediaLinkTwitter;
        }

        public String getMediaLinkFb() {
            return mediaLinkFb;
        }

        public String getUrl() {
            return url;
        }

        public String getOverview() {
            return overview;
        }

        public String getContactNo() {
            return contactNo;
        }

        public String getImage() {
            return image;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "mMedia_link_instagram='" + mediaLinkInstagram + '\'' +
                    ", mMedia_link_linkedin='" + mediaLinkLinkedin + '\'' +
                    ", mMedia_link_twitter='" + mediaLinkTwitter + '\'' +
                    ", mMedia_link_fb='" + mediaLinkFb + '\'' +
                    ", mUrl='" + url + '\'' +
                    ", mOverview='" + overview + '\'' +
                    ", mContact_no='" + contactNo + '\'' +
                    ", mImage='" + image + '\'' +
                    ", mEmail='" + email + '\'' +
                    ", mName='" + name + '\'' +
                    ", mId=" + id +
                    '}';
        }

        /**
         * The forwarding getters from here on each return the same value as the field getter they
         * call, so both names always stay in step.
         */
        public String getContactNumber() {
            return getContactNo();
        }

        public String getFacebook() {
            return getMediaLinkFb();
        }

        public String getInstagram() {
            return getMediaLinkInstagram();
        }

        public String getLinkedIn() {
            return getMediaLinkLinkedin();
        }

        public String getTwitter() {
            return getMediaLinkTwitter();
        }

        public String getWebsite() {
            return getUrl();
        }
    }
}
