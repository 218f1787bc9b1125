/*
 * Declares the server calls as a Retrofit service: retrofit.create on the instance from
 * RetrofitProvider turns each method into a Call whose request body is built from the annotations.
 * Nothing is sent until the Call is enqueued or executed, and a Call runs only once, so a retry
 * needs clone(). String replies pass through the scalars converter untouched, while JsonObject,
 * Object and model replies are parsed by Gson. A 4xx or 5xx reply gives a null body() without
 * parsing. No state lives here: tokens, language, market ids and flags come from the caller on
 * every call.
 */
package com.zentalor.android.api2;

import com.google.gson.JsonObject;
import com.zentalor.android.api.CartResponse;
import com.zentalor.android.api.OrderResponse;
import com.zentalor.android.api.response.AllShowsResponse;
import com.zentalor.android.api.response.BoardDetailResponse;
import com.zentalor.android.api.response.BoardDetailResponse2;
import com.zentalor.android.api.response.BoardListResponse;
import com.zentalor.android.api.response.CategoryListResponse;
import com.zentalor.android.api.response.CategoryListResponse2;
import com.zentalor.android.api.response.ChannelListResponse;
import com.zentalor.android.api.response.CommentsResponse;
import com.zentalor.android.api.response.CountryListResponse;
import com.zentalor.android.api.response.CountsResponse;
import com.zentalor.android.api.response.EpisodeSearchResponse;
import com.zentalor.android.api.response.FeedResponse2;
import com.zentalor.android.api.response.FollowingListResponse;
import com.zentalor.android.api.response.FollowingResponse;
import com.zentalor.android.api.response.IdTitleListResponse;
import com.zentalor.android.api.response.ImageResponse;
import com.zentalor.android.api.response.ItemListResponse;
import com.zentalor.android.api.response.MyBoardsResponse;
import com.zentalor.android.api.response.NotificationListResponse;
import com.zentalor.android.api.response.OpmlImportResponse;
import com.zentalor.android.api.response.PlaylistResponse;
import com.zentalor.android.api.response.PodcastResponse;
import com.zentalor.android.api.response.PostResponse;
import com.zentalor.android.api.response.ProfileListResponse;
import com.zentalor.android.api.response.ProfileResponse;
import com.zentalor.android.api.response.SearchResponse;
import com.zentalor.android.api.response.SelectableListResponse;
import com.zentalor.android.api.response.ShowPageResponse;
import com.zentalor.android.api.response.StatusMessageResponse;
import com.zentalor.android.api.response.SuggestedUsersResponse;
import com.zentalor.android.api.response.SuggestedUsersResponse2;
import com.zentalor.android.api.response.UserListResponse;
import com.zentalor.android.api.response.UserListResponse2;
import com.zentalor.android.api.response.UserListResponse3;
import com.zentalor.android.api.response.UserSearchResponse;
import com.zentalor.android.api.response.UserSearchResponse2;
import com.zentalor.android.api.response.UserSearchResponse3;
import com.zentalor.android.api2.model.GiftEmailResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.ContentListResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.CountryResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.CreatorListResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.EpisodeDetailResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.ProductListResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.SellerDetailResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.SeriesDetailResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.ShortsEpisodesResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.ShotsResponse;
import com.zentalor.android.bottom_navigation.marketplace.model.WishlistResponse;
import com.zentalor.android.chat.Pojo.UsersResponse;
import com.zentalor.android.models.ConnectionList;
import com.zentalor.android.models.DataResponse;
import com.zentalor.android.network.model.CollectionPageEnvelope;
import com.zentalor.android.network.model.CollectionPageResponse;
import com.zentalor.android.network.model.FeaturedResponse;
import com.zentalor.android.network.model.HighlightsResponse;
import com.zentalor.android.network.model.ResultsResponse;
import com.zentalor.android.network.model.StoryPageEnvelope;
import com.zentalor.android.network.model.StoryPageResponse;
import com.zentalor.android.payment.PurchaseResponse;
import com.zentalor.android.payment.VerifyResponse;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The app server's API. Every method is a POST to the method's own name under the base address
 * (RetrofitProvider), and every argument is a form field named after the parameter (multipart
 * parts for the two uploads). Most calls start with two flags and the session's access token
 * ("Bearer ..."); the calls whose flags are "Yes","Yes" and whose reply is a String carry their
 * request in the field data, encrypted with AesCrypto, and get an encrypted reply.
 */
public interface ZentalorApi {

    @FormUrlEncoded
    @POST("addBoard")
    Call<JsonObject> addBoard(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardName") String boardName, @Field("description") String description, @Field("isPrivate") String isPrivate, @Field("isShared") String isShared);

    /**
     * userIds is a single form value, so a screen adding several people must join them into one
     * string first, because nothing here splits or joins. addPlaylistContributors carries its list
     * under the key value instead, so the two calls are not interchangeable even when given equal
     * arguments.
     */
    @FormUrlEncoded
    @POST("addBoardContributors")
    Call<JsonObject> addBoardContributors(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("userIds") String userIds);

    /**
     * episodeId is a String here, while the queue and library calls take an int. Both end up as
     * text in the form, so int 42 and "42" give the same field, but only the String form can be
     * null and so vanish from the request.
     */
    @FormUrlEncoded
    @POST("addEpisodeToBoard")
    Call<JsonObject> addEpisodeToBoard(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("episodeId") String episodeId);

    /**
     * The plural boardIds lets one request file the episode into several playlists. They go as one
     * string next to a single episodeId, and addShowToPlaylists does the same for a show.
     */
    @FormUrlEncoded
    @POST("addEpisodeToPlaylists")
    Call<JsonObject> addEpisodeToPlaylists(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardIds") String boardIds, @Field("episodeId") String episodeId);

    /**
     * An int argument cannot be null, so episodeId is sent on every call in decimal: 0 goes out as
     * "0" rather than being left out. Only action, a String, can drop out of the form when null.
     */
    @FormUrlEncoded
    @POST("addEpisodeToQueue")
    Call<JsonObject> addEpisodeToQueue(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("action") String action, @Field("episodeId") int episodeId);

    /**
     * Starts with accessToken and lang and has no flag or apiToken keys, like the cart and
     * wishlist calls. addToFavourite posts the same four keys to its own path, so choosing between
     * the two changes only the endpoint.
     */
    @FormUrlEncoded
    @POST("addFavourite")
    Call<JsonObject> addFavourite(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("id") int id, @Field("type") String type);

    /**
     * The contributor list travels under the generic key value, not userIds as in
     * addBoardContributors, and the caller joins the ids itself before the call.
     */
    @FormUrlEncoded
    @POST("addPlaylistContributors")
    Call<JsonObject> addPlaylistContributors(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("value") String value);

    /**
     * mentionedUserIds is one string. When the caller has nobody to tag and passes null, the key
     * is missing from the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("addSharedIndividualPost")
    Call<JsonObject> addSharedIndividualPost(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("contentId") int contentId, @Field("comment") String comment, @Field("mentionedUserIds") String mentionedUserIds);

    /**
     * Declared as Call<Object>, so Gson reads the reply without a model. An object becomes a map
     * of keys, an array becomes a list, and every JSON number becomes a Double, so a count of 5
     * arrives as 5.0 and the caller must narrow it.
     */
    @FormUrlEncoded
    @POST("addSharedIndividualPostComment")
    Call<Object> addSharedIndividualPostComment(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("contentId") int contentId, @Field("summary") String summary, @Field("commentedIds") String commentedIds);

    /**
     * Pairs the int contentId with contentType. likeSharedPost, getSharedPost,
     * getSharedPostComments and deleteSharedPostComment send the same contentType key, so later
     * calls on a shared item need the type as well as an id.
     */
    @FormUrlEncoded
    @POST("addSharedPost")
    Call<JsonObject> addSharedPost(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("contentId") int contentId, @Field("comment") String comment, @Field("contentType") String contentType);

    /**
     * Besides the int contentId it posts a separate text key, contentIdText. The two are
     * independent parameters, so the caller must fill both. Like addSharedIndividualPostComment,
     * the reply is an untyped Object that Gson parses into maps, lists and Double numbers.
     */
    @FormUrlEncoded
    @POST("addSharedPostComment")
    Call<Object> addSharedPostComment(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("contentId") int contentId, @Field("contentType") String contentType, @Field("summary") String summary, @Field("contentIdText") String contentIdText, @Field("commentedIds") String commentedIds);

    /**
     * Show counterpart of addEpisodeToPlaylists: boardIds may name several playlists in one
     * string. showId is text here, unlike the int showId that the marketplace detail calls take.
     */
    @FormUrlEncoded
    @POST("addShowToPlaylists")
    Call<JsonObject> addShowToPlaylists(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardIds") String boardIds, @Field("showId") String showId);

    /**
     * Targets a single boardId and a single showId, whereas addShowToPlaylists accepts several
     * playlists in one joined boardIds value.
     */
    @FormUrlEncoded
    @POST("addShowToSmartPlaylist")
    Call<JsonObject> addShowToSmartPlaylist(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("showId") String showId);

    /**
     * selectedShowIds carries every chosen show in one field next to the name and description. The
     * key names playlistName and playlistDescription differ from the name and content keys of
     * createSmartPlaylist, and the server only sees key names, so values cannot be moved between
     * the two calls.
     */
    @FormUrlEncoded
    @POST("addSmartPlaylist")
    Call<JsonObject> addSmartPlaylist(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("playlistName") String playlistName, @Field("isPrivate") String isPrivate, @Field("playlistDescription") String playlistDescription, @Field("selectedShowIds") String selectedShowIds);

    /**
     * Same six keys as addEpisodeToBoard in the same order but a different path. Which of the two
     * a screen calls decides only which server endpoint handles the request.
     */
    @FormUrlEncoded
    @POST("addToBoard")
    Call<JsonObject> addToBoard(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("episodeId") String episodeId);

    /**
     * The marketplace calls identify the user by accessToken alone, with no flags or apiToken, and
     * pass lang beside the int contentId and its type string. contentId is sent in decimal on
     * every request because an int cannot be null.
     */
    @FormUrlEncoded
    @POST("addToCart")
    Call<JsonObject> addToCart(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("contentId") int contentId, @Field("type") String type);

    /**
     * Same four keys as addFavourite, posted to addToFavourite. removeFromFavourite and
     * removeFavourite likewise post one shared key set to two separate paths.
     */
    @FormUrlEncoded
    @POST("addToFavourite")
    Call<JsonObject> addToFavourite(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("id") int id, @Field("type") String type);

    /**
     * Keyed by episodeId, while addToWishlistCart and addToCart send their int under contentId.
     * The server reads the key name, so an id sent through the wrong method arrives under the
     * wrong key.
     */
    @FormUrlEncoded
    @POST("addToWishlist")
    Call<JsonObject> addToWishlist(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("episodeId") int episodeId, @Field("type") String type);

    /**
     * Same keys and order as addToCart. moveWishlistToCart, by contrast, sends no lang key.
     */
    @FormUrlEncoded
    @POST("addToWishlistCart")
    Call<JsonObject> addToWishlistCart(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("contentId") int contentId, @Field("type") String type);

    /**
     * Sends no apiToken, unlike most board calls. action is an int and so is present on every
     * request, while a null message drops out of the form; postAction carries the same keys
     * without message.
     */
    @FormUrlEncoded
    @POST("boardAction")
    Call<JsonObject> boardAction(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("boardId") String boardId, @Field("action") int action, @Field("message") String message);

    /**
     * Needs no session: only the two flags, versionName and platform are posted, so it can run
     * before any login has produced an accessToken.
     */
    @FormUrlEncoded
    @POST("checkAppVersion")
    Call<JsonObject> checkAppVersion(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("versionName") String versionName, @Field("platform") String platform);

    /**
     * Also sessionless, with the email sent as plain text. The sign-in and sign-up calls instead
     * pack their request into the single data value and get a String reply.
     */
    @FormUrlEncoded
    @POST("checkEmail")
    Call<JsonObject> checkEmail(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("email") String email);

    /**
     * Unlike checkEmail, it posts both session tokens with the username, so it is used from within
     * a signed-in session.
     */
    @FormUrlEncoded
    @POST("checkUsername")
    Call<JsonObject> checkUsername(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("username") String username);

    /**
     * Sends nothing beyond the flags and the two tokens, so which history is cleared rests on the
     * session those tokens identify.
     */
    @FormUrlEncoded
    @POST("clearListeningHistory")
    Call<JsonObject> clearListeningHistory(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    /**
     * Same keys as addBoard and createPlaylist; the board name goes under boardName, not the name
     * key that createSmartPlaylist uses.
     */
    @FormUrlEncoded
    @POST("createBoard")
    Call<JsonObject> createBoard(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardName") String boardName, @Field("description") String description, @Field("isPrivate") String isPrivate, @Field("isShared") String isShared);

    /**
     * The reply type is written out in full because two classes are named PaymentResponse, one
     * under payment and one under models. Importing a single simple name would bind both groups of
     * order calls to one model, and Gson would then leave the other group's fields empty after
     * parsing, because unknown keys are ignored.
     */
    @FormUrlEncoded
    @POST("createEpisodeOrder")
    Call<com.zentalor.android.payment.PaymentResponse> createEpisodeOrder(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("id") int id, @Field("type") String type, @Field("platform") String platform, @Field("source") String source);

    /**
     * itemId and itemType are strings here, while most other order and purchase calls take an int
     * id. The reply is the api package's OrderResponse, not a PaymentResponse.
     */
    @FormUrlEncoded
    @POST("createPayTabsCartOrder")
    Call<OrderResponse> createPayTabsCartOrder(@Field("accessToken") String accessToken, @Field("itemId") String itemId, @Field("itemType") String itemType, @Field("platform") String platform, @Field("source") String source, @Field("lang") String lang);

    /**
     * giftAmount is an int, so it is sent as a whole decimal number, for example 250 as "250". A
     * fractional amount must be converted by the caller before the call. The reply is the models
     * PaymentResponse, the same as the order call below.
     */
    @FormUrlEncoded
    @POST("createPayTabsGiftOrder")
    Call<com.zentalor.android.models.PaymentResponse> createPayTabsGiftOrder(@Field("accessToken") String accessToken, @Field("contentId") String contentId, @Field("contentType") String contentType, @Field("platform") String platform, @Field("source") String source, @Field("lang") String lang, @Field("giftAmount") int giftAmount, @Field("giftMessage") String giftMessage);

    /**
     * Same keys and order as the cart order call above but reads models.PaymentResponse rather
     * than OrderResponse, so the two replies need different handling code.
     */
    @FormUrlEncoded
    @POST("createPayTabsOrder")
    Call<com.zentalor.android.models.PaymentResponse> createPayTabsOrder(@Field("accessToken") String accessToken, @Field("itemId") String itemId, @Field("itemType") String itemType, @Field("platform") String platform, @Field("source") String source, @Field("lang") String lang);

    /**
     * Posts the eight board keys to createPlaylist. Despite the path, the keys are boardName and
     * description, not the playlistName and playlistDescription of addSmartPlaylist.
     */
    @FormUrlEncoded
    @POST("createPlaylist")
    Call<JsonObject> createPlaylist(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardName") String boardName, @Field("description") String description, @Field("isPrivate") String isPrivate, @Field("isShared") String isShared);

    /**
     * Sends no item id at all, only session, language, platform and source. The reply is read as
     * VerifyResponse instead of the PurchaseResponse used by the two order calls that follow.
     */
    @FormUrlEncoded
    @POST("createRazorpayCartOrder")
    Call<VerifyResponse> createRazorpayCartOrder(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("platform") String platform, @Field("source") String source);

    /**
     * Gift variant of the order call below. It adds an int amount and a text message, and it sends
     * the content kind under contentType where the plain order uses type.
     */
    @FormUrlEncoded
    @POST("createRazorpayGiftOrder")
    Call<PurchaseResponse> createRazorpayGiftOrder(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("id") int id, @Field("contentType") String contentType, @Field("platform") String platform, @Field("source") String source, @Field("amount") int amount, @Field("message") String message);

    /**
     * The int id is sent in decimal beside type. platform and source are free text copied into the
     * form as given, and each is omitted when null.
     */
    @FormUrlEncoded
    @POST("createRazorpayOrder")
    Call<PurchaseResponse> createRazorpayOrder(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("id") int id, @Field("type") String type, @Field("platform") String platform, @Field("source") String source);

    /**
     * Creates a smart playlist under the keys name, isBoardPrivate, content and showId. This key
     * set differs from addSmartPlaylist, so the same values must be passed under these names when
     * this path is used.
     */
    @FormUrlEncoded
    @POST("createSmartPlaylist")
    Call<JsonObject> createSmartPlaylist(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("name") String name, @Field("isBoardPrivate") String isBoardPrivate, @Field("content") String content, @Field("showId") String showId);

    /**
     * Only boardId identifies the target. removeBoard posts the same five keys to its own path.
     */
    @FormUrlEncoded
    @POST("deleteBoard")
    Call<JsonObject> deleteBoard(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId);

    /**
     * Removes from the wishlist by int id and type, whereas adding uses episodeId or contentId as
     * the key. A caller must therefore pass the same number under a different key name when
     * removing.
     */
    @FormUrlEncoded
    @POST("deleteFromWishlist")
    Call<JsonObject> deleteFromWishlist(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("id") int id, @Field("type") String type);

    /**
     * commentId is an int and so is sent on every request. No content id or type goes with it,
     * unlike deleteSharedPostComment below, which also needs contentType.
     */
    @FormUrlEncoded
    @POST("deleteIndividualPostComment")
    Call<JsonObject> deleteIndividualPostComment(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("commentId") int commentId);

    @FormUrlEncoded
    @POST("deleteSharedPostComment")
    Call<JsonObject> deleteSharedPostComment(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("commentId") int commentId, @Field("contentType") String contentType);

    @Multipart
    @POST("editAccountImage")
    Call<ImageResponse> editAccountImage(@Part("flag1") String flag1, @Part("flag2") String flag2, @Part("accessToken") String accessToken, @Part("apiToken") String apiToken, @Part MultipartBody.Part image);

    /**
     * Same keys and order as updateBoard. boardId sits after description here, not straight after
     * the tokens as in deleteBoard, so positional arguments must follow this method's own order; a
     * swap still compiles because every parameter is a String.
     */
    @FormUrlEncoded
    @POST("editBoard")
    Call<JsonObject> editBoard(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardName") String boardName, @Field("description") String description, @Field("boardId") String boardId, @Field("isPrivate") String isPrivate, @Field("isShared") String isShared);

    /**
     * countryId is text here, whereas the marketplace calls pass an int countryMarketId. ipAddress
     * and currentLocation are whatever strings the caller collected, and any null among them is
     * left out of the form.
     */
    @FormUrlEncoded
    @POST("editProfile")
    Call<JsonObject> editProfile(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("fullName") String fullName, @Field("currentLocation") String currentLocation, @Field("ipAddress") String ipAddress, @Field("countryId") String countryId);

    /**
     * Edits by playlistId with name and description. The privacy value goes under isPrivate, not
     * the isBoardPrivate key used by createSmartPlaylist.
     */
    @FormUrlEncoded
    @POST("editSmartPlaylist")
    Call<JsonObject> editSmartPlaylist(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("name") String name, @Field("description") String description, @Field("playlistId") String playlistId, @Field("isPrivate") String isPrivate);

    @FormUrlEncoded
    @POST("followBoard")
    Call<JsonObject> followBoard(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId);

    /**
     * Playlists are followed by itemId, boards by boardId and smart playlists by playlistId. The
     * key must match the call, so an id passed to the wrong method arrives under a name the server
     * does not read for that path.
     */
    @FormUrlEncoded
    @POST("followPlaylist")
    Call<JsonObject> followPlaylist(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("itemId") String itemId);

    @FormUrlEncoded
    @POST("followShow")
    Call<JsonObject> followShow(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("showId") String showId);

    @FormUrlEncoded
    @POST("followSmartPlaylist")
    Call<JsonObject> followSmartPlaylist(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("playlistId") String playlistId);

    /**
     * Users are addressed by username text here, while subscribeUser and unsubscribeUser take
     * subscribeToId.
     */
    @FormUrlEncoded
    @POST("followUser")
    Call<JsonObject> followUser(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("username") String username);

    /**
     * Declared as Call<String>, so the scalars converter hands over the reply body exactly as sent
     * and no JSON parsing happens. The caller must decode the text itself before reading any
     * field. The request carries only the flags, accessToken and the single data value.
     */
    @FormUrlEncoded
    @POST("forgotPassword")
    Call<String> forgotPassword(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("data") String data);

    /**
     * Takes no user argument, only the session tokens, and parses into ProfileListResponse.
     * getUserProfile adds a username and parses into ProfileResponse.
     */
    @FormUrlEncoded
    @POST("getAccount")
    Call<ProfileListResponse> getAccount(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    /**
     * Only accessToken and lang are sent. The DataResponse model decides which keys of the reply
     * are kept, and Gson ignores any key it lacks.
     */
    @FormUrlEncoded
    @POST("getBillingAddress")
    Call<DataResponse> getBillingAddress(@Field("accessToken") String accessToken, @Field("lang") String lang);

    /**
     * page is an int and so is present on every request. getBoardFollowers, getPlaylistFollowers
     * and getSmartPlaylistFollowers use the same boardId plus page shape and the same
     * UserListResponse.
     */
    @FormUrlEncoded
    @POST("getBoardContributors")
    Call<UserListResponse> getBoardContributors(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("page") int page);

    /**
     * Reads into BoardDetailResponse2, like getBoardWithoutEpisodes, whereas the smart playlist
     * detail calls read into BoardDetailResponse. The key here is id, not boardId.
     */
    @FormUrlEncoded
    @POST("getBoardDetails")
    Call<BoardDetailResponse2> getBoardDetails(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("id") String id);

    /**
     * The reply type is written out because a marketplace EpisodeListResponse also exists. The
     * board, history, trending, recommended and search calls use the api.response model, while the
     * show, landing, highlighted and seller calls use the other; a swap would parse without error
     * but leave fields null.
     */
    @FormUrlEncoded
    @POST("getBoardEpisodes")
    Call<com.zentalor.android.api.response.EpisodeListResponse> getBoardEpisodes(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("page") int page);

    /**
     * Same keys and reply model as getBoardEpisodes, posted to a separate path.
     */
    @FormUrlEncoded
    @POST("getBoardEpisodesPaged")
    Call<com.zentalor.android.api.response.EpisodeListResponse> getBoardEpisodesPaged(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("page") int page);

    @FormUrlEncoded
    @POST("getBoardFollowers")
    Call<UserListResponse> getBoardFollowers(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("page") int page);

    /**
     * Board summary with no paging arguments; paged board lists come from getBoardsPaged or
     * getBoardsMore, which read the same MyBoardsResponse.
     */
    @FormUrlEncoded
    @POST("getBoardListsSummary")
    Call<MyBoardsResponse> getBoardListsSummary(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    /**
     * page is a String here but an int in getBoardsPaged. Both reach the server as text, for
     * example "2", but a null String page drops out of the form, which an int page cannot do.
     */
    @FormUrlEncoded
    @POST("getBoardsMore")
    Call<MyBoardsResponse> getBoardsMore(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") String page);

    @FormUrlEncoded
    @POST("getBoardsPaged")
    Call<MyBoardsResponse> getBoardsPaged(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    @FormUrlEncoded
    @POST("getBoardWithoutEpisodes")
    Call<BoardDetailResponse2> getBoardWithoutEpisodes(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId);

    /**
     * Cart contents for the session, read into the api package's CartResponse. getCartCount
     * returns a bare JsonObject for the same session.
     */
    @FormUrlEncoded
    @POST("getCart")
    Call<CartResponse> getCart(@Field("accessToken") String accessToken, @Field("lang") String lang);

    /**
     * A single accessToken key is the whole request. The reply is a raw JsonObject, so the caller
     * reads keys by name, and JsonObject.get returns null for a missing one.
     */
    @FormUrlEncoded
    @POST("getCartCount")
    Call<JsonObject> getCartCount(@Field("accessToken") String accessToken);

    /**
     * Two classes are named CollectionListResponse. This call reads the network.model one and
     * getNewCollections reads the api.response one, so both must keep their full names.
     */
    @FormUrlEncoded
    @POST("getCategories")
    Call<com.zentalor.android.network.model.CollectionListResponse> getCategories(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("page") int page, @Field("limit") int limit);

    /**
     * page and categoryId are both strings, and a null categoryId removes that key from the form
     * entirely.
     */
    @FormUrlEncoded
    @POST("getCategoryPopularShows")
    Call<AllShowsResponse> getCategoryPopularShows(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") String page, @Field("categoryId") String categoryId);

    /**
     * Takes a single key named flag rather than flag1 and flag2, with accessToken first. filter
     * and query are optional text that drop out when null, and the int page is sent on every
     * request.
     */
    @FormUrlEncoded
    @POST("getChatUserListings")
    Call<UsersResponse> getChatUserListings(@Field("accessToken") String accessToken, @Field("flag") String flag, @Field("apiToken") String apiToken, @Field("lang") String lang, @Field("filter") String filter, @Field("page") int page, @Field("query") String query);

    /**
     * Fetches one collection by its String id and leaves the reply as a JsonObject for the caller
     * to read key by key.
     */
    @FormUrlEncoded
    @POST("getCollection")
    Call<JsonObject> getCollection(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("collectionId") String collectionId);

    /**
     * Paged by int page and limit, with an optional query that disappears from the form when null.
     * The reply model is CollectionPageResponse, distinct from the CollectionPageEnvelope read by
     * getPopularShowsWithCount.
     */
    @FormUrlEncoded
    @POST("getCollections")
    Call<CollectionPageResponse> getCollections(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("page") int page, @Field("limit") int limit, @Field("query") String query);

    /**
     * getCommunityFeed, getNetworksFeed, getMyFeeds and getUserFeeds all read PodcastResponse.
     * This call and getNetworksFeed also send a platform key.
     */
    @FormUrlEncoded
    @POST("getCommunityFeed")
    Call<PodcastResponse> getCommunityFeed(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("page") int page, @Field("platform") String platform);

    /**
     * type is text and page an int. getUserConnections adds a username key and reads the same
     * SuggestedUsersResponse.
     */
    @FormUrlEncoded
    @POST("getConnections")
    Call<SuggestedUsersResponse> getConnections(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("type") String type, @Field("page") int page);

    /**
     * Only the two flags are posted, so no session is needed; getLanguages has the same two-key
     * shape.
     */
    @FormUrlEncoded
    @POST("getCountries")
    Call<CountryListResponse> getCountries(@Field("flag1") String flag1, @Field("flag2") String flag2);

    /**
     * getCountryMarket, getMarketSettings and getPaymentCountry post the same four keys and parse
     * into the same marketplace CountryResponse, differing only in path.
     */
    @FormUrlEncoded
    @POST("getCountryMarket")
    Call<CountryResponse> getCountryMarket(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang);

    /**
     * Counts for the session, read into CountsResponse; no id argument is sent.
     */
    @FormUrlEncoded
    @POST("getCounts")
    Call<CountsResponse> getCounts(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    @FormUrlEncoded
    @POST("getDiscoverCategories")
    Call<IdTitleListResponse> getDiscoverCategories(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    /**
     * The episode comes back as a raw JsonObject, unlike the typed getEpisodeDetails, so callers
     * read it key by key and must check for null values themselves.
     */
    @FormUrlEncoded
    @POST("getEpisode")
    Call<JsonObject> getEpisode(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("episodeId") String episodeId);

    /**
     * The cast, crew and producer calls for shows and episodes all take showId, a role string and
     * the two market ids as ints. Ints cannot be null, so a caller with no market selected still
     * sends a number, for example 0.
     */
    @FormUrlEncoded
    @POST("getEpisodeCastCrew")
    Call<CreatorListResponse> getEpisodeCastCrew(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("showId") int showId, @Field("role") String role, @Field("countryMarketId") int countryMarketId, @Field("currencyMarketId") int currencyMarketId);

    /**
     * Same keys and reply as getEpisodeCastCrew, posted to the list path.
     */
    @FormUrlEncoded
    @POST("getEpisodeCastCrewList")
    Call<CreatorListResponse> getEpisodeCastCrewList(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("showId") int showId, @Field("role") String role, @Field("countryMarketId") int countryMarketId, @Field("currencyMarketId") int currencyMarketId);

    @FormUrlEncoded
    @POST("getEpisodeConnections")
    Call<JsonObject> getEpisodeConnections(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("showId") String showId);

    /**
     * episodeId and both market ids are ints, so all three are sent on every request. The reply is
     * the marketplace EpisodeDetailResponse, not the JsonObject of getEpisode.
     */
    @FormUrlEncoded
    @POST("getEpisodeDetails")
    Call<EpisodeDetailResponse> getEpisodeDetails(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("episodeId") int episodeId, @Field("countryMarketId") int countryMarketId, @Field("currencyMarketId") int currencyMarketId);

    @FormUrlEncoded
    @POST("getEpisodeListeners")
    Call<JsonObject> getEpisodeListeners(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("id") String id);

    /**
     * No episode id is sent, only the session tokens; the reply is MyBoardsResponse, as with
     * getShowPlaylists.
     */
    @FormUrlEncoded
    @POST("getEpisodePlaylists")
    Call<MyBoardsResponse> getEpisodePlaylists(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    @FormUrlEncoded
    @POST("getEpisodeProducers")
    Call<CreatorListResponse> getEpisodeProducers(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("showId") int showId, @Field("role") String role, @Field("countryMarketId") int countryMarketId, @Field("currencyMarketId") int currencyMarketId);

    /**
     * episodeId is text, and the reply uses EpisodeSearchResponse rather than either episode list
     * model.
     */
    @FormUrlEncoded
    @POST("getEpisodeQueueListing")
    Call<EpisodeSearchResponse> getEpisodeQueueListing(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("episodeId") String episodeId);

    /**
     * Two StatusResponse classes exist. The signed-link calls read the marketplace one and
     * removeAllFromCart reads the api one, so the full names must be kept; here episodeId and
     * resourceId are ints.
     */
    @FormUrlEncoded
    @POST("getEpisodeResourceSignedInUrl")
    Call<com.zentalor.android.bottom_navigation.marketplace.model.StatusResponse> getEpisodeResourceSignedInUrl(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("episodeId") int episodeId, @Field("resourceId") int resourceId);

    /**
     * limit, page and the market ids are ints while paginate is text. A null paginate drops that
     * key, but the int keys go out on every request.
     */
    @FormUrlEncoded
    @POST("getEpisodes")
    Call<com.zentalor.android.bottom_navigation.marketplace.model.EpisodeListResponse> getEpisodes(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("limit") int limit, @Field("showId") int showId, @Field("paginate") String paginate, @Field("page") int page, @Field("countryMarketId") int countryMarketId, @Field("currencyMarketId") int currencyMarketId);

    /**
     * Only an int position is sent with accessToken and lang; no episode or show id goes with it.
     */
    @FormUrlEncoded
    @POST("getEpisodeSignedInUrl")
    Call<com.zentalor.android.bottom_navigation.marketplace.model.StatusResponse> getEpisodeSignedInUrl(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("position") int position);

    /**
     * ids is a single string of outside account ids joined by the caller, paged by an int page.
     * getTwitterRecommendedUsers posts the same keys and reads the same UserListResponse3.
     */
    @FormUrlEncoded
    @POST("getFacebookRecommendedUsers")
    Call<UserListResponse3> getFacebookRecommendedUsers(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page, @Field("ids") String ids);

    /**
     * getFeaturedCollections, getFeaturedPlaylists, getNewPlaylists and getPopularPlaylists all
     * reply as a raw JsonObject, so each screen parses its own keys.
     */
    @FormUrlEncoded
    @POST("getFeaturedCollections")
    Call<JsonObject> getFeaturedCollections(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    /**
     * getFeaturedNetworks and getNetworks send the same five keys and read the same
     * ResultsResponse; only the path differs.
     */
    @FormUrlEncoded
    @POST("getFeaturedNetworks")
    Call<ResultsResponse> getFeaturedNetworks(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("page") int page, @Field("limit") int limit);

    @FormUrlEncoded
    @POST("getFeaturedPlaylists")
    Call<JsonObject> getFeaturedPlaylists(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    /**
     * Featured shows come back as ChannelListResponse, and no paging argument is sent.
     */
    @FormUrlEncoded
    @POST("getFeaturedShows")
    Call<ChannelListResponse> getFeaturedShows(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    /**
     * apiToken comes before accessToken in the Java parameter list, the reverse of the other
     * calls. The keys are named, so the server is unaffected, but a caller passing arguments in
     * the usual order would swap the two tokens without a compile error.
     */
    @FormUrlEncoded
    @POST("getFeedMasthead")
    Call<FeedResponse2> getFeedMasthead(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("apiToken") String apiToken, @Field("accessToken") String accessToken);

    /**
     * page, sortBy and filter are all text and each drops out when null. getMyFollowedBoards posts
     * the same keys but leaves the reply as a JsonObject instead of BoardListResponse.
     */
    @FormUrlEncoded
    @POST("getFollowedBoards")
    Call<BoardListResponse> getFollowedBoards(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") String page, @Field("sortBy") String sortBy, @Field("filter") String filter);

    /**
     * Only accessToken and lang are posted, with no flags, paging or market keys, unlike
     * getLandingEpisodes.
     */
    @FormUrlEncoded
    @POST("getHighlightedEpisodes")
    Call<com.zentalor.android.bottom_navigation.marketplace.model.EpisodeListResponse> getHighlightedEpisodes(@Field("accessToken") String accessToken, @Field("lang") String lang);

    /**
     * Takes page but no limit, while getFeaturedNetworks and the popular lists send both.
     */
    @FormUrlEncoded
    @POST("getHighlights")
    Call<HighlightsResponse> getHighlights(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("page") int page);

    /**
     * sourceId is an int. getPostDetails sends the same keys plus a contentKind string, and both
     * read PostResponse.
     */
    @FormUrlEncoded
    @POST("getIndividualPostDetails")
    Call<PostResponse> getIndividualPostDetails(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("sourceId") int sourceId);

    /**
     * Sends the paging and market keys of getEpisodes but no showId.
     */
    @FormUrlEncoded
    @POST("getLandingEpisodes")
    Call<com.zentalor.android.bottom_navigation.marketplace.model.EpisodeListResponse> getLandingEpisodes(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("limit") int limit, @Field("paginate") String paginate, @Field("page") int page, @Field("countryMarketId") int countryMarketId, @Field("currencyMarketId") int currencyMarketId);

    @FormUrlEncoded
    @POST("getLanguages")
    Call<CategoryListResponse2> getLanguages(@Field("flag1") String flag1, @Field("flag2") String flag2);

    /**
     * page is text here, so the caller converts the number itself, for example String.valueOf(2);
     * a null page drops the key.
     */
    @FormUrlEncoded
    @POST("getListeningHistory")
    Call<com.zentalor.android.api.response.EpisodeListResponse> getListeningHistory(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") String page);

    @FormUrlEncoded
    @POST("getMarketSettings")
    Call<CountryResponse> getMarketSettings(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang);

    /**
     * Takes no page, so the session's boards are requested in one call, whereas getBoardsPaged
     * takes an int page.
     */
    @FormUrlEncoded
    @POST("getMyBoards")
    Call<MyBoardsResponse> getMyBoards(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    /**
     * Reads FollowingResponse, a different model from the SuggestedUsersResponse of
     * getConnections, though both are sent with the session tokens.
     */
    @FormUrlEncoded
    @POST("getMyConnections")
    Call<FollowingResponse> getMyConnections(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    /**
     * contentType is text and page an int, and no apiToken is sent.
     */
    @FormUrlEncoded
    @POST("getMyFeeds")
    Call<PodcastResponse> getMyFeeds(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("contentType") String contentType, @Field("page") int page);

    @FormUrlEncoded
    @POST("getMyFollowedBoards")
    Call<JsonObject> getMyFollowedBoards(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") String page, @Field("sortBy") String sortBy, @Field("filter") String filter);

    /**
     * getMyInterests and getRecommendedCategories share SelectableListResponse, and setMyInterest
     * sends choices back as one catIds string.
     */
    @FormUrlEncoded
    @POST("getMyInterests")
    Call<SelectableListResponse> getMyInterests(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    /**
     * getMyShows is paged by int page without apiToken, while getMyShowsAll sends apiToken and no
     * page. Both read ShowPageResponse.
     */
    @FormUrlEncoded
    @POST("getMyShows")
    Call<ShowPageResponse> getMyShows(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("page") int page);

    @FormUrlEncoded
    @POST("getMyShowsAll")
    Call<ShowPageResponse> getMyShowsAll(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    @FormUrlEncoded
    @POST("getMySmartPlaylists")
    Call<BoardListResponse> getMySmartPlaylists(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    /**
     * Wishlist pages carry the flags and lang, unlike the other wishlist calls, which start with
     * accessToken and send no flags.
     */
    @FormUrlEncoded
    @POST("getMyWishlists")
    Call<WishlistResponse> getMyWishlists(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("page") int page);

    @FormUrlEncoded
    @POST("getNetworks")
    Call<ResultsResponse> getNetworks(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("page") int page, @Field("limit") int limit);

    @FormUrlEncoded
    @POST("getNetworksFeed")
    Call<PodcastResponse> getNetworksFeed(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("page") int page, @Field("platform") String platform);

    /**
     * networkId is text while page and limit are ints, so only networkId can drop out of the form.
     */
    @FormUrlEncoded
    @POST("getNetworkShows")
    Call<AllShowsResponse> getNetworkShows(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("networkId") String networkId, @Field("page") int page, @Field("limit") int limit);

    @FormUrlEncoded
    @POST("getNetworksPaged")
    Call<ItemListResponse> getNetworksPaged(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    /**
     * Reads the api.response CollectionListResponse; see getCategories for the other class of the
     * same name.
     */
    @FormUrlEncoded
    @POST("getNewCollections")
    Call<com.zentalor.android.api.response.CollectionListResponse> getNewCollections(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    @FormUrlEncoded
    @POST("getNewPlaylists")
    Call<JsonObject> getNewPlaylists(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    /**
     * getNewRecentUsers reads FollowingListResponse and takes no page, while getNewRecentUsersMore
     * pages with an int and reads UserSearchResponse3. The first page and the follow-up pages
     * therefore need different parsing code.
     */
    @FormUrlEncoded
    @POST("getNewRecentUsers")
    Call<FollowingListResponse> getNewRecentUsers(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    @FormUrlEncoded
    @POST("getNewRecentUsersMore")
    Call<UserSearchResponse3> getNewRecentUsersMore(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    /**
     * Series lists use ProductListResponse here and in getSellerSeries, with paginate as text and
     * the rest as ints.
     */
    @FormUrlEncoded
    @POST("getNewSeriesDashboard")
    Call<ProductListResponse> getNewSeriesDashboard(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("limit") int limit, @Field("paginate") String paginate, @Field("page") int page, @Field("countryMarketId") int countryMarketId, @Field("currencyMarketId") int currencyMarketId);

    @FormUrlEncoded
    @POST("getNewShows")
    Call<AllShowsResponse> getNewShows(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    /**
     * getNewShowsMore, getNewUpdatedBoardsMore, getTrendingShowsMore and getTrendingBoardsMore
     * read SearchResponse, not the model of the matching first-page call.
     */
    @FormUrlEncoded
    @POST("getNewShowsMore")
    Call<SearchResponse> getNewShowsMore(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    @FormUrlEncoded
    @POST("getNewUpdatedBoards")
    Call<JsonObject> getNewUpdatedBoards(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    @FormUrlEncoded
    @POST("getNewUpdatedBoardsMore")
    Call<SearchResponse> getNewUpdatedBoardsMore(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    /**
     * Same keys as getNewUpdatedBoardsMore but reads MyBoardsResponse instead of SearchResponse.
     */
    @FormUrlEncoded
    @POST("getNewUpdatedBoardsMorePaged")
    Call<MyBoardsResponse> getNewUpdatedBoardsMorePaged(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    /**
     * page is a String. The ids passed to markNotificationRead are also text.
     */
    @FormUrlEncoded
    @POST("getNotifications")
    Call<NotificationListResponse> getNotifications(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") String page);

    @FormUrlEncoded
    @POST("getPaymentCountry")
    Call<CountryResponse> getPaymentCountry(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang);

    /**
     * Only the session is sent, and the reply is SuggestedUsersResponse2, not
     * SuggestedUsersResponse.
     */
    @FormUrlEncoded
    @POST("getPeopleWithCommonInterests")
    Call<SuggestedUsersResponse2> getPeopleWithCommonInterests(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    @FormUrlEncoded
    @POST("getPlaylistFollowers")
    Call<UserListResponse> getPlaylistFollowers(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("page") int page);

    /**
     * limit comes before page here and in getPopularShowsWithCount, getPopularSmartPlaylists and
     * getSmartBoards, the reverse of getCollections. Both are ints, so swapped positional
     * arguments still compile and send the wrong values.
     */
    @FormUrlEncoded
    @POST("getPlaylists")
    Call<StoryPageResponse> getPlaylists(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("limit") int limit, @Field("page") int page);

    @FormUrlEncoded
    @POST("getPlaylistShows")
    Call<AllShowsResponse> getPlaylistShows(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("page") String page);

    /**
     * getPodcastsOfTheDay and getPodOfTheDay send the same keys and read FeaturedResponse, as
     * getPopularShowsPaged does.
     */
    @FormUrlEncoded
    @POST("getPodcastsOfTheDay")
    Call<FeaturedResponse> getPodcastsOfTheDay(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("page") int page, @Field("limit") int limit);

    @FormUrlEncoded
    @POST("getPodOfTheDay")
    Call<FeaturedResponse> getPodOfTheDay(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("page") int page, @Field("limit") int limit);

    @FormUrlEncoded
    @POST("getPopularPlaylists")
    Call<JsonObject> getPopularPlaylists(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    @FormUrlEncoded
    @POST("getPopularPlaylistsMore")
    Call<MyBoardsResponse> getPopularPlaylistsMore(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    @FormUrlEncoded
    @POST("getPopularShows")
    Call<AllShowsResponse> getPopularShows(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    @FormUrlEncoded
    @POST("getPopularShowsPaged")
    Call<FeaturedResponse> getPopularShowsPaged(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("page") int page, @Field("limit") int limit);

    /**
     * Reads a CollectionPageEnvelope where getCollections reads CollectionPageResponse. The smart
     * playlist lists likewise use StoryPageEnvelope where getPlaylists uses StoryPageResponse.
     */
    @FormUrlEncoded
    @POST("getPopularShowsWithCount")
    Call<CollectionPageEnvelope> getPopularShowsWithCount(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("limit") int limit, @Field("page") int page);

    @FormUrlEncoded
    @POST("getPopularSmartPlaylists")
    Call<StoryPageEnvelope> getPopularSmartPlaylists(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("limit") int limit, @Field("page") int page);

    @FormUrlEncoded
    @POST("getPopularUsers")
    Call<FollowingListResponse> getPopularUsers(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    /**
     * Adds contentKind to the int sourceId; likePost sends the same contentKind key beside its
     * content id.
     */
    @FormUrlEncoded
    @POST("getPostDetails")
    Call<PostResponse> getPostDetails(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("sourceId") int sourceId, @Field("contentKind") String contentKind);

    /**
     * Pages by int page and limit and carries both market ids. The reply is
     * ShortsEpisodesResponse, while getStandaloneEpisodeShots reads ShotsResponse and sends no
     * page.
     */
    @FormUrlEncoded
    @POST("getPremiumShots")
    Call<ShortsEpisodesResponse> getPremiumShots(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("page") int page, @Field("limit") int limit, @Field("countryMarketId") int countryMarketId, @Field("currencyMarketId") int currencyMarketId);

    /**
     * Uses the keys countryId and currencyId, not countryMarketId and currencyMarketId as in the
     * other marketplace calls. A caller holding market ids must still send them under these names.
     */
    @FormUrlEncoded
    @POST("getPromoBanners")
    Call<ContentListResponse> getPromoBanners(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("countryId") int countryId, @Field("currencyId") int currencyId);

    /**
     * Purchases come back as ConnectionList from models, paged by an int page.
     */
    @FormUrlEncoded
    @POST("getPurchases")
    Call<ConnectionList> getPurchases(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("page") int page);

    /**
     * page is text here, unlike getPopularShows and getTrendingShows, which take an int.
     */
    @FormUrlEncoded
    @POST("getRecentShows")
    Call<AllShowsResponse> getRecentShows(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") String page);

    @FormUrlEncoded
    @POST("getRecentUsers")
    Call<FollowingListResponse> getRecentUsers(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    @FormUrlEncoded
    @POST("getRecommendedBoards")
    Call<MyBoardsResponse> getRecommendedBoards(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    @FormUrlEncoded
    @POST("getRecommendedCategories")
    Call<SelectableListResponse> getRecommendedCategories(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    @FormUrlEncoded
    @POST("getRecommendedEpisodes")
    Call<com.zentalor.android.api.response.EpisodeListResponse> getRecommendedEpisodes(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    @FormUrlEncoded
    @POST("getRecommendedPeople")
    Call<UserListResponse3> getRecommendedPeople(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    /**
     * categories is one string of the chosen categories, and page is an int.
     */
    @FormUrlEncoded
    @POST("getRecommendedShows")
    Call<AllShowsResponse> getRecommendedShows(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page, @Field("categories") String categories);

    /**
     * Both id lists are single strings. Either may be null, which drops that key from the form.
     */
    @FormUrlEncoded
    @POST("getRecommendedUsers")
    Call<UserListResponse2> getRecommendedUsers(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("facebookIds") String facebookIds, @Field("twitterIds") String twitterIds);

    /**
     * Only accessToken, lang and two ints are sent, with no flags.
     */
    @FormUrlEncoded
    @POST("getResourceLink")
    Call<com.zentalor.android.bottom_navigation.marketplace.model.StatusResponse> getResourceLink(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("showId") int showId, @Field("channelId") int channelId);

    /**
     * Seller calls have no flags: accessToken and lang lead, the seller is named by sellerUsername
     * text, and paging and market keys follow as in getEpisodes.
     */
    @FormUrlEncoded
    @POST("getSellerEpisodes")
    Call<com.zentalor.android.bottom_navigation.marketplace.model.EpisodeListResponse> getSellerEpisodes(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("sellerUsername") String sellerUsername, @Field("limit") int limit, @Field("paginate") String paginate, @Field("page") int page, @Field("countryMarketId") int countryMarketId, @Field("currencyMarketId") int currencyMarketId);

    /**
     * The seller profile is keyed by username, not by the sellerUsername of the seller list calls,
     * so the same name must be passed under the right key for each.
     */
    @FormUrlEncoded
    @POST("getSellerProfile")
    Call<SellerDetailResponse> getSellerProfile(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("username") String username);

    @FormUrlEncoded
    @POST("getSellerSeries")
    Call<ProductListResponse> getSellerSeries(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("sellerUsername") String sellerUsername, @Field("limit") int limit, @Field("paginate") String paginate, @Field("page") int page, @Field("countryMarketId") int countryMarketId, @Field("currencyMarketId") int currencyMarketId);

    /**
     * getSeriesDetails and getShowDetails send the same keys and read the same
     * SeriesDetailResponse, differing only in path.
     */
    @FormUrlEncoded
    @POST("getSeriesDetails")
    Call<SeriesDetailResponse> getSeriesDetails(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("showId") int showId, @Field("countryMarketId") int countryMarketId, @Field("currencyMarketId") int currencyMarketId);

    /**
     * Shared posts are fetched by postId, while likes and comments on them use contentId.
     */
    @FormUrlEncoded
    @POST("getSharedIndividualPost")
    Call<PostResponse> getSharedIndividualPost(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("postId") int postId);

    /**
     * Comments are paged by int page. getSharedPostComments adds contentType and places it before
     * contentId in the parameter list.
     */
    @FormUrlEncoded
    @POST("getSharedIndividualPostComments")
    Call<CommentsResponse> getSharedIndividualPostComments(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("contentId") int contentId, @Field("page") int page);

    @FormUrlEncoded
    @POST("getSharedPost")
    Call<PostResponse> getSharedPost(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("postId") int postId, @Field("contentType") String contentType);

    @FormUrlEncoded
    @POST("getSharedPostComments")
    Call<CommentsResponse> getSharedPostComments(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("contentType") String contentType, @Field("contentId") int contentId, @Field("page") int page);

    /**
     * Same keys and reply as the episode cast and crew calls; only the path differs.
     */
    @FormUrlEncoded
    @POST("getShowCastCrew")
    Call<CreatorListResponse> getShowCastCrew(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("showId") int showId, @Field("role") String role, @Field("countryMarketId") int countryMarketId, @Field("currencyMarketId") int currencyMarketId);

    @FormUrlEncoded
    @POST("getShowCastCrewList")
    Call<CreatorListResponse> getShowCastCrewList(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("showId") int showId, @Field("role") String role, @Field("countryMarketId") int countryMarketId, @Field("currencyMarketId") int currencyMarketId);

    /**
     * showId is an int here but text in followShow and subscribeShow.
     */
    @FormUrlEncoded
    @POST("getShowCollections")
    Call<CategoryListResponse> getShowCollections(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("showId") int showId);

    @FormUrlEncoded
    @POST("getShowDetails")
    Call<SeriesDetailResponse> getShowDetails(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("showId") int showId, @Field("countryMarketId") int countryMarketId, @Field("currencyMarketId") int currencyMarketId);

    @FormUrlEncoded
    @POST("getShowEpisodes")
    Call<com.zentalor.android.bottom_navigation.marketplace.model.EpisodeListResponse> getShowEpisodes(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("limit") int limit, @Field("showId") int showId, @Field("paginate") String paginate, @Field("page") int page, @Field("countryMarketId") int countryMarketId, @Field("currencyMarketId") int currencyMarketId);

    @FormUrlEncoded
    @POST("getShowPlaylists")
    Call<MyBoardsResponse> getShowPlaylists(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken);

    @FormUrlEncoded
    @POST("getShowProducers")
    Call<CreatorListResponse> getShowProducers(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("showId") int showId, @Field("role") String role, @Field("countryMarketId") int countryMarketId, @Field("currencyMarketId") int currencyMarketId);

    /**
     * Both subscriber calls read UserSearchResponse. This one keys by int showId, while
     * getSubscribers uses username and an int boardId and sends no apiToken.
     */
    @FormUrlEncoded
    @POST("getShowSubscribers")
    Call<UserSearchResponse> getShowSubscribers(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("showId") int showId);

    /**
     * Only accessToken, lang and the int episodeId are sent, and the reply is the marketplace
     * StatusResponse.
     */
    @FormUrlEncoded
    @POST("getSignedUrlPremium")
    Call<com.zentalor.android.bottom_navigation.marketplace.model.StatusResponse> getSignedUrlPremium(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("episodeId") int episodeId);

    /**
     * Reads StoryPageEnvelope like getPopularSmartPlaylists, with limit before page.
     */
    @FormUrlEncoded
    @POST("getSmartBoards")
    Call<StoryPageEnvelope> getSmartBoards(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("limit") int limit, @Field("page") int page);

    /**
     * getSmartPlaylist and getSmartPlaylistEpisodes both read BoardDetailResponse; the second adds
     * an int page.
     */
    @FormUrlEncoded
    @POST("getSmartPlaylist")
    Call<BoardDetailResponse> getSmartPlaylist(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId);

    @FormUrlEncoded
    @POST("getSmartPlaylistEpisodes")
    Call<BoardDetailResponse> getSmartPlaylistEpisodes(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("page") int page);

    @FormUrlEncoded
    @POST("getSmartPlaylistFollowers")
    Call<UserListResponse> getSmartPlaylistFollowers(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("page") int page);

    /**
     * Takes a limit and both market ids but no page key.
     */
    @FormUrlEncoded
    @POST("getStandaloneEpisodeShots")
    Call<ShotsResponse> getStandaloneEpisodeShots(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("lang") String lang, @Field("limit") int limit, @Field("countryMarketId") int countryMarketId, @Field("currencyMarketId") int currencyMarketId);

    @FormUrlEncoded
    @POST("getSubscribers")
    Call<UserSearchResponse> getSubscribers(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("username") String username, @Field("boardId") int boardId);

    /**
     * getTrackDownloadData sends apiToken, while getTrackStreamData does not and adds streamSpend
     * as text. Both replies are a raw JsonObject.
     */
    @FormUrlEncoded
    @POST("getTrackDownloadData")
    Call<JsonObject> getTrackDownloadData(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("episodeId") String episodeId);

    @FormUrlEncoded
    @POST("getTrackStreamData")
    Call<JsonObject> getTrackStreamData(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("episodeId") String episodeId, @Field("streamSpend") String streamSpend);

    /**
     * getTrendingBoards reads MyBoardsResponse while getTrendingBoardsMore reads SearchResponse
     * for the same keys.
     */
    @FormUrlEncoded
    @POST("getTrendingBoards")
    Call<MyBoardsResponse> getTrendingBoards(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    @FormUrlEncoded
    @POST("getTrendingBoardsMore")
    Call<SearchResponse> getTrendingBoardsMore(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    @FormUrlEncoded
    @POST("getTrendingEpisodes")
    Call<com.zentalor.android.api.response.EpisodeListResponse> getTrendingEpisodes(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    @FormUrlEncoded
    @POST("getTrendingShows")
    Call<AllShowsResponse> getTrendingShows(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    @FormUrlEncoded
    @POST("getTrendingShowsMore")
    Call<SearchResponse> getTrendingShowsMore(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    /**
     * Reads UserSearchResponse3, as getNewRecentUsersMore does.
     */
    @FormUrlEncoded
    @POST("getTrendingUsers")
    Call<UserSearchResponse3> getTrendingUsers(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    @FormUrlEncoded
    @POST("getTwitterRecommendedUsers")
    Call<UserListResponse3> getTwitterRecommendedUsers(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page, @Field("ids") String ids);

    /**
     * page precedes username here, while getUserConnections and getUserFeeds put username first,
     * so positional callers must check each signature.
     */
    @FormUrlEncoded
    @POST("getUserBoards")
    Call<MyBoardsResponse> getUserBoards(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page, @Field("username") String username);

    @FormUrlEncoded
    @POST("getUserConnections")
    Call<SuggestedUsersResponse> getUserConnections(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("username") String username, @Field("type") String type, @Field("page") int page);

    @FormUrlEncoded
    @POST("getUserFeeds")
    Call<PodcastResponse> getUserFeeds(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("username") String username, @Field("page") int page);

    @FormUrlEncoded
    @POST("getUserList")
    Call<UserListResponse3> getUserList(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") int page);

    @FormUrlEncoded
    @POST("getUserProfile")
    Call<ProfileResponse> getUserProfile(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("username") String username);

    /**
     * filter and username are text and page is an int; the reply is ShowPageResponse, as in
     * getMyShows.
     */
    @FormUrlEncoded
    @POST("getUserSubscribedShows")
    Call<ShowPageResponse> getUserSubscribedShows(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("filter") String filter, @Field("username") String username, @Field("page") int page);

    /**
     * guestLogin and guestRegister post the same keys (androidId, deviceToken, platform, lang and
     * ipAddress) with no accessToken, so either can run before any session exists.
     */
    @FormUrlEncoded
    @POST("guestLogin")
    Call<JsonObject> guestLogin(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("androidId") String androidId, @Field("deviceToken") String deviceToken, @Field("platform") String platform, @Field("lang") String lang, @Field("ipAddress") String ipAddress);

    @FormUrlEncoded
    @POST("guestRegister")
    Call<JsonObject> guestRegister(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("androidId") String androidId, @Field("deviceToken") String deviceToken, @Field("platform") String platform, @Field("lang") String lang, @Field("ipAddress") String ipAddress);

    @FormUrlEncoded
    @POST("likeEpisode")
    Call<JsonObject> likeEpisode(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("episodeId") String episodeId);

    @FormUrlEncoded
    @POST("likeIndividualPost")
    Call<JsonObject> likeIndividualPost(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("contentId") int contentId);

    @FormUrlEncoded
    @POST("likePost")
    Call<JsonObject> likePost(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("contentId") int contentId, @Field("contentKind") String contentKind);

    @FormUrlEncoded
    @POST("likeSharedIndividualPost")
    Call<JsonObject> likeSharedIndividualPost(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("contentId") int contentId);

    @FormUrlEncoded
    @POST("likeSharedPost")
    Call<JsonObject> likeSharedPost(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("contentId") int contentId, @Field("contentType") String contentType);

    /**
     * Sessionless: only the flags and data are sent. The String reply is taken verbatim by the
     * scalars converter, so a caller that passes it to a JSON parser before decoding it will fail.
     */
    @FormUrlEncoded
    @POST("login")
    Call<String> login(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("data") String data);

    /**
     * deviceToken is text and is dropped when null, in which case the request carries only the
     * flags and the session tokens.
     */
    @FormUrlEncoded
    @POST("logoutDevice")
    Call<JsonObject> logoutDevice(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("deviceToken") String deviceToken);

    /**
     * makePayment keys the item as postId, payNow as itemId and purchaseItem as id. All three are
     * ints with the same type, platform and source keys, and the server reads the names, so each
     * must go through its own method.
     */
    @FormUrlEncoded
    @POST("makePayment")
    Call<com.zentalor.android.payment.PaymentResponse> makePayment(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("postId") int postId, @Field("type") String type, @Field("platform") String platform, @Field("source") String source);

    @FormUrlEncoded
    @POST("manageLibraryEpisode")
    Call<JsonObject> manageLibraryEpisode(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("action") String action, @Field("episodeId") int episodeId);

    @FormUrlEncoded
    @POST("manageQueue")
    Call<JsonObject> manageQueue(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("action") String action, @Field("episodeId") int episodeId);

    @FormUrlEncoded
    @POST("markNotificationRead")
    Call<JsonObject> markNotificationRead(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("notificationId") String notificationId, @Field("status") String status);

    /**
     * Has no lang key, unlike the other cart and wishlist calls.
     */
    @FormUrlEncoded
    @POST("moveWishlistToCart")
    Call<JsonObject> moveWishlistToCart(@Field("accessToken") String accessToken, @Field("contentId") int contentId, @Field("type") String type);

    @FormUrlEncoded
    @POST("payNow")
    Call<com.zentalor.android.payment.PaymentResponse> payNow(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("itemId") int itemId, @Field("type") String type, @Field("platform") String platform, @Field("source") String source);

    /**
     * Same keys as boardAction without message; action is an int and so is always sent.
     */
    @FormUrlEncoded
    @POST("postAction")
    Call<JsonObject> postAction(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("boardId") String boardId, @Field("action") int action);

    @FormUrlEncoded
    @POST("postFollowBoard")
    Call<JsonObject> postFollowBoard(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId);

    @FormUrlEncoded
    @POST("postUnfollowBoard")
    Call<JsonObject> postUnfollowBoard(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId);

    @FormUrlEncoded
    @POST("purchaseContent")
    Call<com.zentalor.android.payment.PaymentResponse> purchaseContent(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("id") int id, @Field("contentType") String contentType, @Field("platform") String platform, @Field("source") String source);

    @FormUrlEncoded
    @POST("purchaseItem")
    Call<com.zentalor.android.payment.PaymentResponse> purchaseItem(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("id") int id, @Field("type") String type, @Field("platform") String platform, @Field("source") String source);

    /**
     * Unlike login, it adds a platform key next to data, sent as its own plain form value.
     */
    @FormUrlEncoded
    @POST("register")
    Call<String> register(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("data") String data, @Field("platform") String platform);

    /**
     * sinceId and maxId are text, and either one is left out when null.
     */
    @FormUrlEncoded
    @POST("registerDevice")
    Call<JsonObject> registerDevice(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("sinceId") String sinceId, @Field("maxId") String maxId, @Field("platform") String platform);

    /**
     * Reads the api package's StatusResponse, not the marketplace one used by the signed-link
     * calls.
     */
    @FormUrlEncoded
    @POST("removeAllFromCart")
    Call<com.zentalor.android.api.StatusResponse> removeAllFromCart(@Field("accessToken") String accessToken);

    @FormUrlEncoded
    @POST("removeBoard")
    Call<JsonObject> removeBoard(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId);

    /**
     * The contributor is identified by userSlug text, not by the userIds key used when adding.
     */
    @FormUrlEncoded
    @POST("removeBoardContributor")
    Call<JsonObject> removeBoardContributor(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("userSlug") String userSlug);

    @FormUrlEncoded
    @POST("removeBoardEpisode")
    Call<JsonObject> removeBoardEpisode(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("episodeId") String episodeId);

    /**
     * Same keys as removeBoardEpisode, posted to a different path.
     */
    @FormUrlEncoded
    @POST("removeEpisodeFromBoard")
    Call<JsonObject> removeEpisodeFromBoard(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("episodeId") String episodeId);

    @FormUrlEncoded
    @POST("removeFavourite")
    Call<JsonObject> removeFavourite(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("id") int id, @Field("type") String type);

    @FormUrlEncoded
    @POST("removeFromCart")
    Call<JsonObject> removeFromCart(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("contentId") int contentId, @Field("type") String type);

    @FormUrlEncoded
    @POST("removeFromFavourite")
    Call<JsonObject> removeFromFavourite(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("id") int id, @Field("type") String type);

    /**
     * showIds is one string, so several shows can be removed from the playlist in one request.
     */
    @FormUrlEncoded
    @POST("removePlaylistShows")
    Call<JsonObject> removePlaylistShows(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("showIds") String showIds);

    @FormUrlEncoded
    @POST("removeSmartPlaylist")
    Call<JsonObject> removeSmartPlaylist(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId);

    @FormUrlEncoded
    @POST("resendOtp")
    Call<String> resendOtp(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("data") String data);

    /**
     * Follows the data pattern of forgotPassword and verifyForgotPasswordEmail, and each reply is
     * a raw String to decode before use.
     */
    @FormUrlEncoded
    @POST("resetPassword")
    Call<String> resetPassword(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("data") String data);

    /**
     * lang comes last here, after the address keys, unlike most marketplace calls where it follows
     * accessToken. saveCartAddress posts the same keys and reads the same models.MessageResponse.
     */
    @FormUrlEncoded
    @POST("saveAddress")
    Call<com.zentalor.android.models.MessageResponse> saveAddress(@Field("accessToken") String accessToken, @Field("phone") String phone, @Field("address") String address, @Field("city") String city, @Field("state") String state, @Field("countryCode") String countryCode, @Field("postalCode") String postalCode, @Field("lang") String lang);

    @FormUrlEncoded
    @POST("saveCartAddress")
    Call<com.zentalor.android.models.MessageResponse> saveCartAddress(@Field("accessToken") String accessToken, @Field("phone") String phone, @Field("address") String address, @Field("city") String city, @Field("state") String state, @Field("countryCode") String countryCode, @Field("postalCode") String postalCode, @Field("lang") String lang);

    @FormUrlEncoded
    @POST("saveItem")
    Call<JsonObject> saveItem(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("id") String id, @Field("action") String action);

    /**
     * Stores a cart transaction under transactionID, invNo, token, status, response and txnRefId.
     * The next method stores a single order under different key names, so the two cannot be
     * swapped.
     */
    @FormUrlEncoded
    @POST("savePayTabsCartTransaction")
    Call<com.zentalor.android.bottom_navigation.marketplace.model.MessageResponse> savePayTabsCartTransaction(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("transactionID") String transactionID, @Field("invNo") String invNo, @Field("token") String token, @Field("status") String status, @Field("response") String response, @Field("txnRefId") String txnRefId);

    /**
     * Reads the marketplace MessageResponse, not the models one that the address calls use.
     */
    @FormUrlEncoded
    @POST("savePayTabsTransaction")
    Call<com.zentalor.android.bottom_navigation.marketplace.model.MessageResponse> savePayTabsTransaction(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("transNumber") String transNumber, @Field("orderId") String orderId, @Field("tokenKey") String tokenKey, @Field("transcationStatus") String transcationStatus, @Field("message") String message, @Field("paymentMessage") String paymentMessage);

    /**
     * Same keys as the cart transaction save above, without txnRefId.
     */
    @FormUrlEncoded
    @POST("saveRazorpayCartTransaction")
    Call<com.zentalor.android.bottom_navigation.marketplace.model.MessageResponse> saveRazorpayCartTransaction(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("transactionID") String transactionID, @Field("invNo") String invNo, @Field("token") String token, @Field("status") String status, @Field("response") String response);

    /**
     * Uses a single flag key after accessToken, like getChatUserListings. The three payment ids
     * and the status are text, and each drops out when null.
     */
    @FormUrlEncoded
    @POST("saveRazorpayTransaction")
    Call<com.zentalor.android.bottom_navigation.marketplace.model.MessageResponse> saveRazorpayTransaction(@Field("accessToken") String accessToken, @Field("flag") String flag, @Field("lang") String lang, @Field("razorpayPaymentId") String razorpayPaymentId, @Field("razorpayOrderId") String razorpayOrderId, @Field("razorpaySignature") String razorpaySignature, @Field("status") String status, @Field("message") String message);

    /**
     * categoryId and search are text, and a null categoryId drops that key. The reply model is
     * PlaylistResponse.
     */
    @FormUrlEncoded
    @POST("searchAutocomplete")
    Call<PlaylistResponse> searchAutocomplete(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("categoryId") String categoryId, @Field("search") String search);

    /**
     * Every filter is text: page, keyword, language, category and tag. A null filter is omitted
     * from the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("searchBoards")
    Call<MyBoardsResponse> searchBoards(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") String page, @Field("keyword") String keyword, @Field("language") String language, @Field("category") String category, @Field("tag") String tag);

    /**
     * All ten keys are text, including page; searchShows takes a category where this call takes a
     * type.
     */
    @FormUrlEncoded
    @POST("searchEpisodes")
    Call<com.zentalor.android.api.response.EpisodeListResponse> searchEpisodes(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") String page, @Field("type") String type, @Field("keyword") String keyword, @Field("country") String country, @Field("language") String language, @Field("premium") String premium);

    @FormUrlEncoded
    @POST("searchShows")
    Call<AllShowsResponse> searchShows(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") String page, @Field("keyword") String keyword, @Field("country") String country, @Field("language") String language, @Field("category") String category, @Field("premium") String premium);

    @FormUrlEncoded
    @POST("searchSmartPlaylists")
    Call<MyBoardsResponse> searchSmartPlaylists(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") String page, @Field("query") String query);

    /**
     * Parses into UserSearchResponse2, whose Data holds the paging totals and the users list; page
     * and query are text.
     */
    @FormUrlEncoded
    @POST("searchUsers")
    Call<UserSearchResponse2> searchUsers(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("page") String page, @Field("query") String query);

    /**
     * catIds is one string holding all chosen categories.
     */
    @FormUrlEncoded
    @POST("setMyInterest")
    Call<JsonObject> setMyInterest(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("catIds") String catIds);

    /**
     * Five selection lists, each a single joined string, plus deviceToken. Any list passed as null
     * is omitted from the form.
     */
    @FormUrlEncoded
    @POST("setRecommendations")
    Call<JsonObject> setRecommendations(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("categories") String categories, @Field("topics") String topics, @Field("playlists") String playlists, @Field("smartPlaylists") String smartPlaylists, @Field("shows") String shows, @Field("deviceToken") String deviceToken);

    @FormUrlEncoded
    @POST("shareEpisode")
    Call<JsonObject> shareEpisode(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("episodeId") String episodeId);

    /**
     * Sessionless like login, and the reply is a raw String.
     */
    @FormUrlEncoded
    @POST("socialLogin")
    Call<String> socialLogin(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("data") String data);

    @FormUrlEncoded
    @POST("subscribeMultipleShows")
    Call<JsonObject> subscribeMultipleShows(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("itemId") String itemId);

    /**
     * subscribeShow and subscribeToShow post the same keys to different paths, as do
     * unsubscribeShow and unsubscribeFromShow.
     */
    @FormUrlEncoded
    @POST("subscribeShow")
    Call<JsonObject> subscribeShow(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("showId") String showId);

    /**
     * Takes a boardId rather than a show id and reads ShowPageResponse instead of a JsonObject;
     * subscribeMultipleShows takes an itemId.
     */
    @FormUrlEncoded
    @POST("subscribeShows")
    Call<ShowPageResponse> subscribeShows(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId);

    @FormUrlEncoded
    @POST("subscribeToShow")
    Call<JsonObject> subscribeToShow(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("showId") String showId);

    /**
     * Users are subscribed by subscribeToId but followed by username.
     */
    @FormUrlEncoded
    @POST("subscribeUser")
    Call<JsonObject> subscribeUser(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("subscribeToId") String subscribeToId);

    /**
     * toggleLike and likeEpisode post the same keys, with episodeId as text.
     */
    @FormUrlEncoded
    @POST("toggleLike")
    Call<JsonObject> toggleLike(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("episodeId") String episodeId);

    @FormUrlEncoded
    @POST("unfollowBoard")
    Call<JsonObject> unfollowBoard(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId);

    @FormUrlEncoded
    @POST("unfollowPlaylist")
    Call<JsonObject> unfollowPlaylist(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("itemId") String itemId);

    @FormUrlEncoded
    @POST("unfollowSmartPlaylist")
    Call<JsonObject> unfollowSmartPlaylist(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("playlistId") String playlistId);

    @FormUrlEncoded
    @POST("unfollowUser")
    Call<JsonObject> unfollowUser(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("username") String username);

    /**
     * Like saveItem, it sends id and action and no apiToken.
     */
    @FormUrlEncoded
    @POST("unsubscribe")
    Call<JsonObject> unsubscribe(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("id") String id, @Field("action") String action);

    @FormUrlEncoded
    @POST("unsubscribeFromShow")
    Call<JsonObject> unsubscribeFromShow(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("showId") String showId);

    @FormUrlEncoded
    @POST("unsubscribeShow")
    Call<JsonObject> unsubscribeShow(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("showId") String showId);

    @FormUrlEncoded
    @POST("unsubscribeUser")
    Call<JsonObject> unsubscribeUser(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("subscribeToId") String subscribeToId);

    @FormUrlEncoded
    @POST("updateBoard")
    Call<JsonObject> updateBoard(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardName") String boardName, @Field("description") String description, @Field("boardId") String boardId, @Field("isPrivate") String isPrivate, @Field("isShared") String isShared);

    @FormUrlEncoded
    @POST("updateDiscreet")
    Call<JsonObject> updateDiscreet(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("mode") String mode);

    /**
     * updateEmail, updatePassword and updateUsername follow the data pattern: accessToken plus one
     * data value, with a raw String reply.
     */
    @FormUrlEncoded
    @POST("updateEmail")
    Call<String> updateEmail(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("data") String data);

    @FormUrlEncoded
    @POST("updateEpisodeDuration")
    Call<JsonObject> updateEpisodeDuration(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("boardId") String boardId, @Field("boardUserId") String boardUserId);

    /**
     * queuePlace is an int, so place 0 is sent as "0" and cannot be omitted; action is text.
     */
    @FormUrlEncoded
    @POST("updateEpisodeQueue")
    Call<JsonObject> updateEpisodeQueue(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("action") String action, @Field("queuePlace") int queuePlace);

    @FormUrlEncoded
    @POST("updateFollow")
    Call<JsonObject> updateFollow(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("followId") String followId);

    /**
     * tabName and params are text. StatusMessageResponse is read only by this call.
     */
    @FormUrlEncoded
    @POST("updateLastAccessTime")
    Call<StatusMessageResponse> updateLastAccessTime(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("tabName") String tabName, @Field("params") String params);

    /**
     * enabled is an int, so the switch is sent as a number such as 0 or 1, whereas the board calls
     * pass their privacy settings as text.
     */
    @FormUrlEncoded
    @POST("updateNewEpisodesNotification")
    Call<JsonObject> updateNewEpisodesNotification(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("enabled") int enabled);

    @FormUrlEncoded
    @POST("updatePassword")
    Call<String> updatePassword(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("data") String data);

    /**
     * No flags or apiToken. The reply is an untyped Object, which Gson reads as maps, lists and
     * Double numbers.
     */
    @FormUrlEncoded
    @POST("updatePushToken")
    Call<Object> updatePushToken(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("pushToken") String pushToken);

    @FormUrlEncoded
    @POST("updateQueue")
    Call<JsonObject> updateQueue(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("action") String action, @Field("episodeId") int episodeId);

    @FormUrlEncoded
    @POST("updateSendbirdId")
    Call<Object> updateSendbirdId(@Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("lang") String lang, @Field("action") String action);

    @FormUrlEncoded
    @POST("updateStatus")
    Call<JsonObject> updateStatus(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("id") String id, @Field("board") String board);

    /**
     * id and isNotify are both ints, so both are sent on every request.
     */
    @FormUrlEncoded
    @POST("updateSubscribeShowSetting")
    Call<JsonObject> updateSubscribeShowSetting(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("apiToken") String apiToken, @Field("id") int id, @Field("isNotify") int isNotify);

    @FormUrlEncoded
    @POST("updateUsername")
    Call<String> updateUsername(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("data") String data);

    /**
     * Multipart like editAccountImage: the String parts go out as raw text through the scalars
     * converter, and the file part must carry its own form name and file name. The reply is
     * OpmlImportResponse.
     */
    @Multipart
    @POST("uploadOpml")
    Call<OpmlImportResponse> uploadOpml(@Part("flag1") String flag1, @Part("flag2") String flag2, @Part("accessToken") String accessToken, @Part("apiToken") String apiToken, @Part MultipartBody.Part file);

    /**
     * pin is sent as plain text under its own key, whereas verifyEmail packs its request into data
     * and gets a String reply.
     */
    @FormUrlEncoded
    @POST("verifyAccountEmail")
    Call<JsonObject> verifyAccountEmail(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("pin") String pin);

    @FormUrlEncoded
    @POST("verifyEmail")
    Call<String> verifyEmail(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("data") String data);

    @FormUrlEncoded
    @POST("verifyForgotPasswordEmail")
    Call<String> verifyForgotPasswordEmail(@Field("flag1") String flag1, @Field("flag2") String flag2, @Field("accessToken") String accessToken, @Field("data") String data);

    /**
     * Sends no flags; contentId is an int and enteredEmail is text, and the reply is
     * GiftEmailResponse from the api2 model package.
     */
    @FormUrlEncoded
    @POST("verifyGiftEmail")
    Call<GiftEmailResponse> verifyGiftEmail(@Field("accessToken") String accessToken, @Field("lang") String lang, @Field("contentId") int contentId, @Field("contentType") String contentType, @Field("enteredEmail") String enteredEmail);
}
