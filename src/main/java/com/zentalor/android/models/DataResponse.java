/*
 * Gson response wrapper with data, dataFlag, message and status keys. isSuccess returns the
 * status, and getAddressFlag and getAddressStatus both return the same dataFlag value.
 */
package com.zentalor.android.models;

import com.google.gson.annotations.SerializedName;

public class DataResponse {

    @SerializedName("data")
    private Data data;
    @SerializedName("dataFlag")
    private Long dataFlag;
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private Boolean status;

    public Data getData() {
        return data;
    }

    public Long getDataFlag() {
        return dataFlag;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }


    /**
     * Returns the boxed status, so a response without "status" gives null, which throws
     * NullPointerException if used directly in an if.
     */
    public Boolean isSuccess() {
        return getStatus();
    }

    public Long getAddressFlag() {
        return getDataFlag();
    }

    public Long getAddressStatus() {
        return getDataFlag();
    }
}
