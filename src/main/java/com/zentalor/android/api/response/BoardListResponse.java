/*
 * Holds the Gson-mapped reply for a paged list of boards: status at the top, and a BoardPage under
 * "data" with total, pages and the Board rows in "items". Board keeps its follower counts as
 * Strings.
 */
package com.zentalor.android.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoardListResponse {
    @SerializedName("status")
    @Expose
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }

    public BoardPage getData() {
        return data;
    }

    @SerializedName("data")
    @Expose
    private BoardPage data;

    /**
     * getBoards, getLastPage and getTotalPages delegate to getItems and getPages, so all of them
     * read the same two fields; with "pages": 4 every page getter returns 4.
     */
    public class BoardPage {
        @SerializedName("total")
        @Expose
        private Integer total;

        public Integer getTotal() {
            return total;
        }

        public Integer getPages() {
            return pages;
        }

        public List<Board> getItems() {
            return items;
        }

        @SerializedName("pages")
        @Expose
        private Integer pages;
        @SerializedName("items")
        @Expose
        private List<Board> items;

        public List<Board> getBoards() {
            return getItems();
        }

        public Integer getLastPage() {
            return getPages();
        }

        public Integer getTotalPages() {
            return getPages();
        }
    }

    /**
     * Board maps two separate follower keys, "followers_count" and "no_of_follower", into
     * followersCount and followerCount; getFollowersCount and getFollowerCount return different
     * fields, and each is null when its own key is absent.
     */
    public class Board {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("board_name")
        @Expose
        private String boardName;

        public String getDescription() {
            return description;
        }

        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("private")
        @Expose
        private String privateStatus;
        @SerializedName("board_owner")
        @Expose
        private Integer boardOwner;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getBoardName() {
            return boardName;
        }

        public String getPrivateStatus() {
            return privateStatus;
        }

        public Integer getBoardOwner() {
            return boardOwner;
        }

        public String getImage() {
            return image;
        }

        public String getFollowersCount() {
            return followersCount;
        }

        public Integer getEpisodeCount() {
            return episodeCount;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }

        public String getFollowerCount() {
            return followerCount;
        }

        @SerializedName("image")
        @Expose
        private String image;

        /**
         * Kept as String, so a JSON number such as 12 is stored as "12" and a caller needing
         * arithmetic must parse it.
         */
        @SerializedName("followers_count")
        @Expose
        private String followersCount;


        @SerializedName("no_of_follower")
        @Expose
        private String followerCount;

        @SerializedName("no_of_episodes")
        @Expose
        private Integer episodeCount;
        @SerializedName("last_updated")
        @Expose
        private String lastUpdated;
    }
}
