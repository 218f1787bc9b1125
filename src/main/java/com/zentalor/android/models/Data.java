/*
 * Holds an address record made of six Strings, filled by Gson from JSON or by its constructor, and
 * passed between Android components as a Parcelable. writeToParcel writes the six Strings in a
 * fixed order, and the Parcel constructor reads them back in that same order. Adding or moving a
 * field therefore needs both changed together, or values land in the wrong field.
 */
package com.zentalor.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data implements Parcelable {

    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("postal_code")
    @Expose
    private String postalCode;
    @SerializedName("state")
    @Expose
    private String state;

    public Data(String address, String city, String country, String phone, String postalCode, String state) {
        this.address = address;
        this.city = city;
        this.country = country;
        this.phone = phone;
        this.postalCode = postalCode;
        this.state = state;
    }

    /**
     * A Parcel carries no field names, so position alone decides where each value goes. These
     * reads must match writeToParcel's order exactly.
     */
    protected Data(Parcel in) {
        address = in.readString();
        city = in.readString();
        country = in.readString();
        phone = in.readString();
        postalCode = in.readString();
        state = in.readString();
    }

    /**
     * Android's Parcelable contract looks this static field up by the name CREATOR to rebuild
     * instances, so renaming it breaks unparceling.
     */
    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel in) {
            return new Data(in);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, since no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null Strings pass through: writeString records null and readString returns null.
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(phone);
        dest.writeString(postalCode);
        dest.writeString(state);
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Alias of getPhone.
     */
    public String getPhoneNumber() {
        return phone;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getState() {
        return state;
    }
}
