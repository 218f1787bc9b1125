/*
 * Decodes a paged show list with Gson: status, message, total and page count sit at the top level
 * beside the list of ShowBrief entries. No field carries @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation() would leave every field at its default, while a default
 * Gson reads them all.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShowPageResponse {
    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    /**
     * total and pages are primitive ints, so a reply without them reads as 0.
     */
    @SerializedName("total")
    private int total;
    @SerializedName("pages")
    private int pages;
    @SerializedName("data")
    private List<ShowBrief> data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ShowBrief> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public int getPages() {
        return pages;
    }


    /**
     * getEpisodesCount, getImageLink and getSubscribersCount delegate to getNoOfEpisode, getImage
     * and getNoOfSubscriber and return their values unchanged.
     */
    public class ShowBrief {
        @SerializedName("id")
        int id;
        @SerializedName("notify")
        int notify;
        @SerializedName("title")
        String title;
        @SerializedName("image")
        String image;
        /**
         * Subscriber and episode counts are Strings here, whereas ShowListResponse holds them as
         * ints.
         */
        @SerializedName("no_of_subscriber")
        String noOfSubscriber;
        @SerializedName("no_of_episode")
        String noOfEpisode;

        public int getNotify() {
            return notify;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getNoOfSubscriber() {
            return noOfSubscriber;
        }

        public String getNoOfEpisode() {
            return noOfEpisode;
        }

        public String getTitle() {
            return title;
        }



        public String getEpisodesCount() {


            return getNoOfEpisode();


        }



        public String getImageLink() {


            return getImage();


        }



        public String getSubscribersCount() {


            return getNoOfSubscriber();


        }
    }


    public boolean isSuccess() {

        return getStatus();

    }
}
