/*
 * Part of the stand-in for the app's server (see Backend): the endpoints of the marketplace part:
 * the market of the user's country, banners, premium series and episodes (lists, pages, sellers,
 * cast), the wishlist and the cart, the free-item claims, paid orders (single item, cart, gift) and
 * the billing address.
 *
 * Premium content is what a show with "premium": "yes" holds; its price is the show's or the
 * episode's "price" (none or "0" is free). A user owns an item only by an entry in "purchases"
 * ({user_id, content_id, type "Series" or "Episode", date}), and owns an episode also by owning its
 * series. The free-claim calls record a purchase for a free item and for nothing else. A paid order
 * ("orders": {id, order_id, user_id, items, amount, currency, gateway, status, gift_email}) would
 * need the payment service to confirm its payment, which cannot be had here, so a saved "S"
 * transaction is refused and the order stays unpaid; "F" and "C" mark it failed or cancelled.
 *
 * State it reads and changes besides the seeded shows and users: "markets" ({id, country_id, name,
 * identifier, currency_id, currency, gateway}), "sellers" ({user_id, overview, url, contact_no}),
 * the shows' "cast" ({user_id, role A, N or P}) and the episodes' "resources", "wishlist" and
 * "purchases" (as BoardEndpoints keeps them), "carts" ({id, user_id, content_id, type}), "orders",
 * "gift_checks" ({user_id, content_id, type, email}), "addresses" ({user_id, phone, address, city,
 * state, country, postal_code}), "listens", "subscriptions" and "follows".
 * Endpoints that other parts may answer as well are registered only when none is; the episode page
 * and the show's episode list of another part are answered there and given the market's members.
 */
package com.zentalor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the JSON replies of the marketplace calls from the shared lists that Backend.state()
 * holds, and changes those lists in place. register maps each call name to a handler in the plain
 * map; wrap only takes effect when the name is already there, so those handlers must be registered
 * first. Each handler finds the caller through request.user() and resolves content with item or
 * episode into a {show, item} pair. purchase then sorts it as "yes", "free" or "no", and that
 * verdict decides whether cart adds, free claims, item orders and gift checks go ahead. Orders
 * keep their amount in hundredths, for example 4.99 becomes 499; replies for the "paytabs" gateway
 * divide it back, and giftOrder needs a prior verifyGiftEmail for the same user, item and type.
 */
final class MarketEndpoints {

    private MarketEndpoints() {
    }

    static void register(Map<String, Backend.Endpoint> plain, Map<String, Backend.Endpoint> encrypted) {
        // the market
        plain.put("getCountryMarket", MarketEndpoints::getCountryMarket);
        plain.put("getMarketSettings", MarketEndpoints::market);
        plain.put("getPaymentCountry", MarketEndpoints::market);
        // lists
        plain.put("getPromoBanners", MarketEndpoints::getPromoBanners);
        plain.put("getNewSeriesDashboard", r -> seriesList(r, premiumShows(null)));
        plain.put("getSellerSeries", r -> seriesList(r, premiumShows(seller(r.str("sellerUsername")))));
        plain.put("getStandaloneEpisodeShots", MarketEndpoints::getStandaloneEpisodeShots);
        plain.put("getLandingEpisodes", r -> episodeList(r, premiumEpisodes(null), false));
        plain.put("getPremiumShots", r -> episodeList(r, premiumEpisodes(null), true));
        plain.put("getSellerEpisodes", r -> episodeList(r, premiumEpisodes(seller(r.str("sellerUsername"))), false));
        plain.put("getEpisodes", r -> episodeList(r, showEpisodes(r.integer("showId")), false));
        // pages
        plain.put("getSeriesDetails", MarketEndpoints::getSeriesDetails);
        plain.put("getSellerProfile", MarketEndpoints::getSellerProfile);
        plain.putIfAbsent("getSubscribers", MarketEndpoints::getSubscribers);
        plain.putIfAbsent("getEpisodeConnections", MarketEndpoints::getEpisodeConnections);
        plain.put("getEpisodeResourceSignedInUrl", MarketEndpoints::getEpisodeResourceSignedInUrl);
        for (String name : new String[]{"getShowCastCrew", "getShowCastCrewList", "getShowProducers"}) {
            plain.put(name, r -> cast(r, false));
        }
        for (String name : new String[]{"getEpisodeCastCrew", "getEpisodeCastCrewList", "getEpisodeProducers"}) {
            plain.put(name, r -> cast(r, true));
        }
        wrap(plain, "getEpisodeDetails", MarketEndpoints::episodeDetails);
        wrap(plain, "getShowEpisodes", MarketEndpoints::showEpisodeList);
        // wishlist
        plain.put("addToWishlist", r -> wishlist(r, r.integer("episodeId"), true));
        plain.putIfAbsent("deleteFromWishlist", r -> wishlist(r, r.integer("id"), false));
        plain.put("addToFavourite", r -> wishlist(r, r.integer("id"), true));
        plain.put("removeFromFavourite", r -> wishlist(r, r.integer("id"), false));
        // cart
        plain.put("addToCart", r -> addToCart(r, false));
        plain.put("moveWishlistToCart", r -> addToCart(r, true));
        plain.put("getCart", MarketEndpoints::getCart);
        plain.put("getCartCount", r -> Json.obj("status", true, "message", "", "cartCount", cart(r.user()).size()));
        plain.put("removeFromCart", r -> removeFromCart(r, false));
        plain.put("addToWishlistCart", r -> removeFromCart(r, true));
        plain.put("removeAllFromCart", MarketEndpoints::removeAllFromCart);
        // free items
        plain.put("payNow", r -> claim(r, "itemId", "type"));
        plain.put("purchaseItem", r -> claim(r, "id", "type"));
        plain.put("createEpisodeOrder", r -> claim(r, "id", "type"));
        plain.put("purchaseContent", r -> claim(r, "id", "contentType"));
        // paid orders
        plain.put("createRazorpayOrder", r -> itemOrder(r, "id", "type", "razorpay"));
        plain.put("createPayTabsOrder", r -> itemOrder(r, "itemId", "itemType", "paytabs"));
        plain.put("createRazorpayCartOrder", r -> cartOrder(r, "razorpay"));
        plain.put("createPayTabsCartOrder", r -> cartOrder(r, "paytabs"));
        plain.put("createRazorpayGiftOrder", r -> giftOrder(r, "id", "contentType", "amount", "razorpay"));
        plain.put("createPayTabsGiftOrder", r -> giftOrder(r, "contentId", "contentType", "giftAmount", "paytabs"));
        plain.put("verifyGiftEmail", MarketEndpoints::verifyGiftEmail);
        plain.put("saveRazorpayTransaction", r -> saveTransaction(r, "razorpayOrderId", "status"));
        plain.put("saveRazorpayCartTransaction", r -> saveTransaction(r, "invNo", "status"));
        plain.put("savePayTabsTransaction", r -> saveTransaction(r, "orderId", "transcationStatus"));
        plain.put("savePayTabsCartTransaction", r -> saveTransaction(r, "invNo", "status"));
        // billing address
        plain.put("getBillingAddress", MarketEndpoints::getBillingAddress);
        plain.put("saveAddress", MarketEndpoints::saveAddress);
        plain.put("saveCartAddress", MarketEndpoints::saveAddress);
    }

    /** The other part's answer to this call, given the market's members by more. */
    private static void wrap(Map<String, Backend.Endpoint> plain, String name, Extra more) {
        Backend.Endpoint base = plain.get(name);
        if (base != null) {
            plain.put(name, r -> {
                JsonElement reply = base.handle(r);
                JsonObject object = reply.getAsJsonObject();
                if (object.has("status") && object.get("status").getAsBoolean()) {
                    more.add(r, object);
                }
                return reply;
            });
        }
    }

    private interface Extra {
        void add(Request request, JsonObject reply);
    }

    private static State state() {
        return Backend.state();
    }

    private static int id(JsonObject item) {
        return item.get("id").getAsInt();
    }

    private static List<JsonObject> objects(String list) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : state().list(list)) {
            items.add(item.getAsJsonObject());
        }
        return items;
    }

    private static JsonObject ok(String message) {
        return Json.obj("status", true, "message", message);
    }

    private static JsonObject refused(String message) {
        return Json.obj("status", false, "message", message);
    }

    // ---------------------------------------------------------------- the market

    /** The market of the user's country, or null where the marketplace is not open. */
    private static JsonObject marketOf(JsonObject user) {
        int country = user.has("country_id") ? user.get("country_id").getAsInt() : 0;
        for (JsonObject market : objects("markets")) {
            if (market.get("country_id").getAsInt() == country) {
                return market;
            }
        }
        return null;
    }

    private static String currency(JsonObject user) {
        JsonObject market = marketOf(user);
        return market == null ? "" : Json.str(market, "currency");
    }

    private static JsonObject marketData(JsonObject market) {
        String gateway = Json.str(market, "gateway");
        return Json.obj("country_id", market.get("country_id").getAsInt(), "country_name", Json.str(market, "name"),
                "identifier", Json.str(market, "identifier"),
                "currency_id", market.get("currency_id").getAsInt(), "currency", Json.str(market, "currency"),
                "currency_name", Json.str(market, "currency"), "gatway", gateway,
                "payment_id", market.get("currency_id").getAsInt(), "payment_name", Json.str(market, "currency"),
                "payment_type", gateway);
    }

    /** CountryResponse; where no market is open, status false and a country market id of 0. */
    private static JsonElement getCountryMarket(Request request) {
        JsonObject market = marketOf(request.user());
        if (market == null) {
            return Json.obj("status", false, "message", "The marketplace is not open in your country",
                    "data", Json.obj("country_id", 0, "currency_id", 0));
        }
        return Json.obj("status", true, "message", "", "data", marketData(market));
    }

    /** getMarketSettings and getPaymentCountry: the market with its payment gateway. */
    private static JsonElement market(Request request) {
        JsonObject market = marketOf(request.user());
        if (market == null) {
            return refused("The marketplace is not open in your country");
        }
        return Json.obj("status", true, "message", "", "data", marketData(market));
    }

    // ---------------------------------------------------------------- content and its state

    private static boolean premium(JsonObject show) {
        return Json.str(show, "premium").equals("yes");
    }

    private static String price(JsonObject item) {
        String price = Json.str(item, "price");
        return price.isEmpty() ? "0" : price;
    }

    private static boolean free(JsonObject item) {
        return Double.parseDouble(price(item)) == 0;
    }

    /** "Series" or "Episode", from what the app sends ("series", "Podcast", "episode", ...). */
    private static String type(String sent) {
        return sent.toLowerCase(Locale.ROOT).startsWith("e") ? "Episode" : "Series";
    }

    /** {show, episode} for an episode id, or null. */
    private static JsonObject[] episode(int episodeId) {
        for (JsonObject show : objects("shows")) {
            for (JsonElement episode : show.getAsJsonArray("episodes")) {
                if (id(episode.getAsJsonObject()) == episodeId) {
                    return new JsonObject[]{show, episode.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** The show and the item (the show itself for a series), or null when there is none. */
    private static JsonObject[] item(String type, int id) {
        if (type.equals("Series")) {
            JsonObject show = state().find("shows", id);
            return show == null ? null : new JsonObject[]{show, show};
        }
        return episode(id);
    }

    private static JsonObject entry(String list, JsonObject me, String type, int id) {
        for (JsonObject entry : objects(list)) {
            if (entry.get("user_id").getAsInt() == id(me) && entry.get("content_id").getAsInt() == id
                    && type(Json.str(entry, "type").isEmpty() ? (episode(id) != null ? "Episode" : "Series") : Json.str(entry, "type")).equals(type)) {
                return entry;
            }
        }
        return null;
    }

    /** Bought: an entry in purchases, or for an episode its series bought. */
    private static boolean owned(JsonObject me, String type, JsonObject[] item) {
        return entry("purchases", me, type, id(item[1])) != null
                || (type.equals("Episode") && entry("purchases", me, "Series", id(item[0])) != null);
    }

    /** "yes" (owned, or not premium), "free" (premium at no price) or "no" (for sale). */
    private static String purchase(JsonObject me, String type, JsonObject[] item) {
        if (!premium(item[0]) || owned(me, type, item)) {
            return "yes";
        }
        return free(item[1]) ? "free" : "no";
    }

    private static String inCart(JsonObject me, String type, int id) {
        return entry("carts", me, type, id) != null ? "Yes" : "No";
    }

    private static List<JsonObject> premiumShows(JsonObject seller) {
        List<JsonObject> shows = new ArrayList<>();
        for (JsonObject show : objects("shows")) {
            if (premium(show) && (seller == null || show.get("owner_id").getAsInt() == id(seller))) {
                shows.add(show);
            }
        }
        shows.sort(Comparator.comparing((JsonObject s) -> Json.str(s, "created_at")).reversed());
        return shows;
    }

    private static List<JsonObject[]> premiumEpisodes(JsonObject seller) {
        List<JsonObject[]> episodes = new ArrayList<>();
        for (JsonObject show : premiumShows(seller)) {
            for (JsonElement episode : show.getAsJsonArray("episodes")) {
                episodes.add(new JsonObject[]{show, episode.getAsJsonObject()});
            }
        }
        episodes.sort(Comparator.comparing((JsonObject[] e) -> Json.str(e[1], "created_at")).reversed());
        return episodes;
    }

    private static List<JsonObject[]> showEpisodes(int showId) {
        JsonObject show = state().find("shows", showId);
        if (show == null) {
            throw new Backend.Failure(404, "No show " + showId);
        }
        List<JsonObject[]> episodes = new ArrayList<>();
        for (JsonElement episode : show.getAsJsonArray("episodes")) {
            episodes.add(new JsonObject[]{show, episode.getAsJsonObject()});
        }
        episodes.sort(Comparator.comparing((JsonObject[] e) -> Json.str(e[1], "created_at")).reversed());
        return episodes;
    }

    /** A seller by username; 404 when there is none. */
    private static JsonObject seller(String username) {
        JsonObject user = state().findBy("users", "username", username);
        if (user == null) {
            throw new Backend.Failure(404, "No seller " + username);
        }
        return user;
    }

    private static String ownerName(JsonObject show) {
        JsonObject owner = state().find("users", show.get("owner_id").getAsInt());
        return owner == null ? "" : OnboardingEndpoints.fullName(owner);
    }

    /** One page (from 1) of the items. */
    private static <T> JsonObject page(List<T> all, int page, int limit, java.util.function.Function<T, JsonObject> item) {
        int size = limit > 0 ? limit : 10;
        int pages = Math.max(1, (all.size() + size - 1) / size);
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * size);
        JsonArray items = new JsonArray();
        for (T t : all.subList(from, Math.min(all.size(), from + size))) {
            items.add(item.apply(t));
        }
        return Json.obj("total", all.size(), "pages", pages, "per_page", String.valueOf(size), "items", items);
    }

    private static JsonObject seriesItem(JsonObject me, JsonObject show) {
        JsonObject[] item = {show, show};
        return Json.obj("id", id(show), "title", Json.str(show, "title"), "image", state().url(Json.str(show, "image")),
                "selling_price", price(show), "selling_currency", currency(me), "purchase", purchase(me, "Series", item));
    }

    private static JsonObject episodeItem(JsonObject me, JsonObject[] item) {
        JsonObject show = item[0];
        JsonObject episode = item[1];
        return Json.obj("id", id(episode), "title", Json.str(episode, "title"),
                "image", state().url(Json.str(episode, "image")), "audio_file", state().url(Json.str(episode, "audio")),
                "duration", Json.str(episode, "duration"), "created_date", Json.str(episode, "created_at"),
                "last_updated", Json.str(episode, "created_at"), "explicit", 0,
                "show_id", id(show), "show_title", Json.str(show, "title"), "show_image", state().url(Json.str(show, "image")),
                "owner", ownerName(show), "premium", Json.str(show, "premium"), "standalone", "no",
                "selling_price", price(episode), "selling_currency", currency(me),
                "purchase", purchase(me, "Episode", item), "doesExistInCarts", inCart(me, "Episode", id(episode)));
    }

    /** ProductListResponse: premium series, newest first ("paginate" No gives them all). */
    private static JsonElement seriesList(Request request, List<JsonObject> shows) {
        JsonObject me = request.user();
        int limit = "No".equalsIgnoreCase(request.str("paginate")) ? Math.max(request.integer("limit"), 1) : request.integer("limit");
        return Json.obj("status", true, "message", "", "data", page(shows, request.integer("page"), limit, s -> seriesItem(me, s)));
    }

    /** EpisodeListResponse (or ShortsEpisodesResponse for the shots): episodes, newest first. */
    private static JsonElement episodeList(Request request, List<JsonObject[]> episodes, boolean shots) {
        JsonObject me = request.user();
        JsonObject data = page(episodes, request.integer("page"), request.integer("limit"), e -> {
            JsonObject item = episodeItem(me, e);
            if (shots) {
                item.addProperty("shots", "yes");
            }
            return item;
        });
        return Json.obj("status", true, "mesage", "", "data", data);
    }

    /** ContentListResponse: a banner for each premium series and premium episode. */
    private static JsonElement getPromoBanners(Request request) {
        request.user();
        JsonArray items = new JsonArray();
        for (JsonObject show : premiumShows(null)) {
            items.add(Json.obj("content_id", id(show), "type", "Podcast", "image", state().url(Json.str(show, "image"))));
        }
        for (JsonObject[] episode : premiumEpisodes(null)) {
            items.add(Json.obj("content_id", id(episode[1]), "type", "Episode", "image", state().url(Json.str(episode[1], "image"))));
        }
        return Json.obj("status", true, "data", Json.obj("items", items));
    }

    /** ShotsResponse: the newest premium episodes, at most limit. */
    private static JsonElement getStandaloneEpisodeShots(Request request) {
        request.user();
        List<JsonObject[]> episodes = premiumEpisodes(null);
        JsonArray items = new JsonArray();
        for (JsonObject[] episode : episodes.subList(0, Math.min(episodes.size(), Math.max(request.integer("limit"), 1)))) {
            items.add(Json.obj("id", id(episode[1]), "title", Json.str(episode[1], "title"),
                    "image", state().url(Json.str(episode[1], "image"))));
        }
        return Json.obj("status", true, "message", "", "total", episodes.size(), "data", Json.obj("items", items));
    }

    // ---------------------------------------------------------------- pages

    private static String categoryTitles(JsonObject show) {
        List<String> titles = new ArrayList<>();
        if (show.has("category_ids")) {
            for (JsonElement category : show.getAsJsonArray("category_ids")) {
                JsonObject item = state().find("categories", category.getAsInt());
                if (item != null) {
                    titles.add(Json.str(item, "title"));
                }
            }
        }
        return String.join(",", titles);
    }

    private static boolean has(String list, String keyA, int a, String keyB, int b) {
        for (JsonObject item : objects(list)) {
            if (item.has(keyA) && item.has(keyB) && item.get(keyA).getAsInt() == a && item.get(keyB).getAsInt() == b) {
                return true;
            }
        }
        return false;
    }

    /** SeriesDetailResponse. */
    private static JsonElement getSeriesDetails(Request request) {
        JsonObject me = request.user();
        JsonObject show = state().find("shows", request.integer("showId"));
        if (show == null) {
            return refused("This series is not available");
        }
        JsonObject[] item = {show, show};
        JsonObject owner = state().find("users", show.get("owner_id").getAsInt());
        JsonObject language = show.has("language_id") ? state().find("languages", show.get("language_id").getAsInt()) : null;
        JsonObject network = show.has("network_id") ? state().find("networks", show.get("network_id").getAsInt()) : null;
        int episodes = show.getAsJsonArray("episodes").size();
        String free = "";
        for (JsonElement episode : show.getAsJsonArray("episodes")) {
            if (premium(show) && free(episode.getAsJsonObject())) {
                free = "Free episodes inside";
            }
        }
        JsonObject data = Json.obj("id", id(show), "show_name", Json.str(show, "title"), "show_desc", Json.str(show, "description"),
                "show_image", state().url(Json.str(show, "image")), "show_slug", "show-" + id(show),
                "share_url", state().url("show/" + id(show)), "category", categoryTitles(show),
                "show_language", language == null ? "" : Json.str(language, "title"), "show_country", "",
                "network_name", network == null ? "" : Json.str(network, "title"),
                "seller_name", owner == null ? "" : OnboardingEndpoints.fullName(owner),
                "seller_username", owner == null ? "" : Json.str(owner, "username"),
                "owner", owner == null ? "" : OnboardingEndpoints.fullName(owner),
                "username", owner == null ? "" : Json.str(owner, "username"),
                "no_of_episodes", episodes, "no_of_subscribers", OnboardingEndpoints.subscriberCount(show),
                "subscribe", has("subscriptions", "user_id", id(me), "show_id", id(show)) ? "true" : "false",
                "last_updated", Json.str(show, "created_at"), "duration", episodes + " episodes", "rating", "All ages",
                "explicit", 0, "premium", Json.str(show, "premium"), "standalone", "no",
                "selling_price", price(show), "selling_currency", currency(me),
                "purchase", purchase(me, "Series", item), "doesExistInCarts", inCart(me, "Series", id(show)),
                "wishlist_status", entry("wishlist", me, "Series", id(show)) != null ? "yes" : "no",
                "free_content", free, "btn_label", "", "more_episode_link", "",
                "episodes", new JsonArray(), "subscribers", new JsonArray());
        return Json.obj("status", true, "message", "", "data", data);
    }

    /** The episode page of the other part, with the market's members. */
    private static void episodeDetails(Request request, JsonObject reply) {
        JsonObject me = request.user();
        JsonObject[] item = episode(request.integer("episodeId"));
        JsonObject data = reply.getAsJsonObject("data");
        if (item == null || data == null) {
            return;
        }
        JsonArray resources = new JsonArray();
        if (item[1].has("resources")) {
            for (JsonElement resource : item[1].getAsJsonArray("resources")) {
                resources.add(Json.obj("id", id(resource.getAsJsonObject()), "title", Json.str(resource.getAsJsonObject(), "title")));
            }
        }
        boolean inCart = inCart(me, "Episode", id(item[1])).equals("Yes");
        data.addProperty("premium", Json.str(item[0], "premium"));
        data.addProperty("owner", ownerName(item[0]));
        data.addProperty("selling_price", price(item[1]));
        data.addProperty("purchase", purchase(me, "Episode", item));
        data.addProperty("doesExistInCarts", inCart ? "Yes" : "No");
        data.addProperty("payment_enabled", inCart ? "Yes" : "No");
        data.addProperty("wishlist_status", entry("wishlist", me, "Episode", id(item[1])) != null ? "yes" : "no");
        data.addProperty("resourcesFlag", resources.size() > 0 ? "yes" : "no");
        data.add("resourcesFiles", resources);
    }

    /** The episode list of the other part, with the market's members. */
    private static void showEpisodeList(Request request, JsonObject reply) {
        JsonObject me = request.user();
        JsonObject data = reply.getAsJsonObject("data");
        if (data == null || !data.has("items")) {
            return;
        }
        for (JsonElement element : data.getAsJsonArray("items")) {
            JsonObject row = element.getAsJsonObject();
            JsonObject[] item = episode(row.get("id").getAsInt());
            if (item != null) {
                row.addProperty("selling_price", price(item[1]));
                row.addProperty("selling_currency", currency(me));
                row.addProperty("purchase", purchase(me, "Episode", item));
                row.addProperty("doesExistInCarts", inCart(me, "Episode", id(item[1])));
            }
        }
    }

    /** SellerDetailResponse: the seller's profile, as a list of one. */
    private static JsonElement getSellerProfile(Request request) {
        request.user();
        JsonObject user = state().findBy("users", "username", request.str("username"));
        if (user == null || premiumShows(user).isEmpty()) {
            return Json.obj("status", false, "mesage", "No such seller");
        }
        JsonObject about = new JsonObject();
        for (JsonObject seller : objects("sellers")) {
            if (seller.get("user_id").getAsInt() == id(user)) {
                about = seller;
            }
        }
        JsonArray data = new JsonArray();
        data.add(Json.obj("id", id(user), "name", OnboardingEndpoints.fullName(user), "email", Json.str(user, "email"),
                "image", state().url(Json.str(user, "image")), "contact_no", Json.str(about, "contact_no"),
                "overview", Json.str(about, "overview"), "url", Json.str(about, "url"),
                "media_link_fb", Json.str(about, "media_link_fb"), "media_link_twitter", Json.str(about, "media_link_twitter"),
                "media_link_linkedin", Json.str(about, "media_link_linkedin"), "media_link_instagram", Json.str(about, "media_link_instagram")));
        return Json.obj("status", true, "mesage", "", "data", data);
    }

    /** UserSearchResponse: who subscribes to the show (its id sent as boardId). */
    private static JsonElement getSubscribers(Request request) {
        request.user();
        JsonArray data = new JsonArray();
        for (JsonObject subscription : objects("subscriptions")) {
            if (subscription.get("show_id").getAsInt() == request.integer("boardId")) {
                JsonObject user = state().find("users", subscription.get("user_id").getAsInt());
                if (user != null) {
                    data.add(Json.obj("name", OnboardingEndpoints.fullName(user), "username", Json.str(user, "username"),
                            "image", state().url(Json.str(user, "image"))));
                }
            }
        }
        return Json.obj("status", true, "data", data);
    }

    /** Who listened to the show's episodes, and how many listens they have. */
    private static JsonElement getEpisodeConnections(Request request) {
        request.user();
        JsonObject show = state().find("shows", request.integer("showId"));
        if (show == null) {
            return refused("This show is not available");
        }
        List<Integer> episodes = new ArrayList<>();
        for (JsonElement episode : show.getAsJsonArray("episodes")) {
            episodes.add(id(episode.getAsJsonObject()));
        }
        JsonArray data = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        int listens = 0;
        for (JsonObject listen : objects("listens")) {
            if (episodes.contains(listen.get("episode_id").getAsInt())) {
                listens++;
                JsonObject user = state().find("users", listen.get("user_id").getAsInt());
                if (user != null && !seen.contains(id(user))) {
                    seen.add(id(user));
                    data.add(Json.obj("name", OnboardingEndpoints.fullName(user), "username", Json.str(user, "username"),
                            "image", state().url(Json.str(user, "image"))));
                }
            }
        }
        return Json.obj("status", true, "message", "", "data", data, "num_of_listens", String.valueOf(listens));
    }

    /** StatusResponse: a link to one of the episode's resources, for an owner only. */
    private static JsonElement getEpisodeResourceSignedInUrl(Request request) {
        JsonObject me = request.user();
        JsonObject[] item = episode(request.integer("episodeId"));
        if (item == null) {
            return Json.obj("status", false, "mesage", "This episode is not available");
        }
        if (!purchase(me, "Episode", item).equals("yes")) {
            return Json.obj("status", false, "mesage", "Buy this episode to open its resources");
        }
        if (item[1].has("resources")) {
            for (JsonElement resource : item[1].getAsJsonArray("resources")) {
                if (id(resource.getAsJsonObject()) == request.integer("resourceId")) {
                    return Json.obj("status", true, "mesage", "", "data",
                            state().url(Json.str(resource.getAsJsonObject(), "file")) + "?token=" + state().token());
                }
            }
        }
        return Json.obj("status", false, "mesage", "No such resource");
    }

    /** CreatorListResponse: the show's (or the episode's show's) cast in the role asked (A, N or P). */
    private static JsonElement cast(Request request, boolean ofEpisode) {
        JsonObject me = request.user();
        JsonObject[] item = ofEpisode ? episode(request.integer("showId")) : item("Series", request.integer("showId"));
        if (item == null) {
            return refused("Not available");
        }
        JsonArray items = new JsonArray();
        if (item[0].has("cast")) {
            for (JsonElement element : item[0].getAsJsonArray("cast")) {
                JsonObject member = element.getAsJsonObject();
                JsonObject user = state().find("users", member.get("user_id").getAsInt());
                if (user != null && Json.str(member, "role").equals(request.str("role"))) {
                    boolean follows = has("follows", "follower_id", id(me), "user_id", id(user));
                    items.add(Json.obj("username", Json.str(user, "username"), "name", OnboardingEndpoints.fullName(user),
                            "image", state().url(Json.str(user, "image")), "follow_status", follows ? "true" : "false",
                            "owner", id(user) == id(me)));
                }
            }
        }
        return Json.obj("status", true, "data", Json.obj("items", items));
    }

    // ---------------------------------------------------------------- wishlist and cart

    /** Adds the series or episode with that id to the wishlist, or takes it off. */
    private static JsonElement wishlist(Request request, int id, boolean add) {
        JsonObject me = request.user();
        String type = type(request.str("type"));
        if (item(type, id) == null) {
            return refused("Not available");
        }
        JsonObject entry = entry("wishlist", me, type, id);
        if (add) {
            if (entry != null) {
                return refused("It is already in your wishlist");
            }
            state().list("wishlist").add(Json.obj("user_id", id(me), "content_id", id, "type", type,
                    "date", LocalDate.now().toString()));
            return ok("Added to your wishlist");
        }
        if (entry == null) {
            return refused("It is not in your wishlist");
        }
        state().list("wishlist").remove(entry);
        return ok("Removed from your wishlist");
    }

    private static List<JsonObject> cart(JsonObject me) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject entry : objects("carts")) {
            if (entry.get("user_id").getAsInt() == id(me)) {
                items.add(entry);
            }
        }
        return items;
    }

    /** addToCart, and moveWishlistToCart, which also takes the item off the wishlist. */
    private static JsonElement addToCart(Request request, boolean fromWishlist) {
        JsonObject me = request.user();
        String type = type(request.str("type"));
        int id = request.integer("contentId");
        JsonObject[] item = item(type, id);
        if (item == null) {
            return refused("Not available");
        }
        String purchase = purchase(me, type, item);
        if (!purchase.equals("no")) {
            return refused(purchase.equals("yes") ? "You already own this" : "This is free: claim it instead");
        }
        if (entry("carts", me, type, id) != null) {
            return refused("It is already in your cart");
        }
        state().list("carts").add(Json.obj("id", state().nextId("carts"), "user_id", id(me), "content_id", id, "type", type));
        if (fromWishlist) {
            state().list("wishlist").remove(entry("wishlist", me, type, id));
        }
        return Json.obj("status", true, "message", "Added to your cart", "cartCount", String.valueOf(cart(me).size()));
    }

    /** removeFromCart, and addToWishlistCart, which puts the item on the wishlist instead. */
    private static JsonElement removeFromCart(Request request, boolean toWishlist) {
        JsonObject me = request.user();
        String type = type(request.str("type"));
        int id = request.integer("contentId");
        JsonObject entry = entry("carts", me, type, id);
        if (entry == null) {
            return refused("It is not in your cart");
        }
        state().list("carts").remove(entry);
        if (toWishlist) {
            if (entry("wishlist", me, type, id) == null) {
                state().list("wishlist").add(Json.obj("user_id", id(me), "content_id", id, "type", type,
                        "date", LocalDate.now().toString()));
            }
            return ok("Moved to your wishlist");
        }
        return ok("Removed from your cart");
    }

    private static JsonElement removeAllFromCart(Request request) {
        JsonObject me = request.user();
        if (cart(me).isEmpty()) {
            return refused("Your cart is empty");
        }
        for (JsonObject entry : cart(me)) {
            state().list("carts").remove(entry);
        }
        return ok("Your cart is empty now");
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    /** CartResponse; an empty cart is answered with status false. */
    private static JsonElement getCart(Request request) {
        JsonObject me = request.user();
        JsonArray items = new JsonArray();
        double total = 0;
        double owned = 0;
        for (JsonObject entry : cart(me)) {
            String type = Json.str(entry, "type");
            JsonObject[] item = item(type, entry.get("content_id").getAsInt());
            if (item == null) {
                continue;
            }
            double price = Double.parseDouble(price(item[1]));
            total += price;
            if (purchase(me, type, item).equals("yes")) {
                owned += price;
            }
            items.add(Json.obj("cart_id", id(entry), "content_id", id(item[1]), "type", type.toLowerCase(Locale.ROOT),
                    "title", Json.str(item[1], "title"), "price", price(item[1]), "currency", currency(me),
                    "image", state().url(Json.str(item[1], "image"))));
        }
        if (items.size() == 0) {
            return Json.obj("status", false, "message", "Your cart is empty");
        }
        return Json.obj("status", true, "message", "", "cart", Json.obj("items", items,
                "summary", Json.obj("total_purchase", money(total), "already_purchased", money(owned), "total", money(total - owned))));
    }

    // ---------------------------------------------------------------- free items and orders

    /** The free-order calls: a purchase is recorded for a free premium item, and for nothing else. */
    private static JsonElement claim(Request request, String idField, String typeField) {
        JsonObject me = request.user();
        String type = type(request.str(typeField));
        int id = request.integer(idField);
        JsonObject[] item = item(type, id);
        if (item == null) {
            return refused("Not available");
        }
        String purchase = purchase(me, type, item);
        if (purchase.equals("yes")) {
            return refused("You already have this");
        }
        if (purchase.equals("no")) {
            return refused("Payment required");
        }
        state().list("purchases").add(Json.obj("user_id", id(me), "content_id", id, "type", type,
                "date", LocalDate.now().toString()));
        JsonObject inCart = entry("carts", me, type, id);
        if (inCart != null) {
            state().list("carts").remove(inCart);
        }
        return ok("It is yours now");
    }

    private static JsonObject newOrder(JsonObject me, JsonArray items, double amount, String gateway, String giftEmail) {
        int id = state().nextId("orders");
        JsonObject order = Json.obj("id", id, "order_id", "order_" + id, "user_id", id(me), "items", items,
                "amount", Math.round(amount * 100), "currency", currency(me), "gateway", gateway, "status", "created",
                "gift_email", giftEmail);
        state().list("orders").add(order);
        return order;
    }

    /** PurchaseResponse / PaymentResponse / VerifyResponse / OrderResponse: the order's members. */
    private static JsonElement orderReply(JsonObject order, String gateway) {
        long amount = order.get("amount").getAsLong();
        JsonObject data = Json.obj("order_id", Json.str(order, "order_id"), "currency", Json.str(order, "currency"),
                "amount", gateway.equals("paytabs") ? (Object) (amount / 100.0) : (Object) amount);
        return Json.obj("status", true, "message", "", "purchase", "no", "data", data);
    }

    private static JsonObject checkMarket(JsonObject me, String gateway) {
        JsonObject market = marketOf(me);
        if (market == null || !Json.str(market, "gateway").equals(gateway)) {
            throw new Backend.Failure(422, "This payment is not available in your market");
        }
        return market;
    }

    /** An order for one item that is for sale. */
    private static JsonElement itemOrder(Request request, String idField, String typeField, String gateway) {
        JsonObject me = request.user();
        checkMarket(me, gateway);
        String type = type(request.str(typeField));
        int id = request.integer(idField);
        JsonObject[] item = item(type, id);
        if (item == null || !purchase(me, type, item).equals("no")) {
            return refused("You can not purchase this item");
        }
        JsonArray items = new JsonArray();
        items.add(Json.obj("content_id", id, "type", type));
        return orderReply(newOrder(me, items, Double.parseDouble(price(item[1])), gateway, ""), gateway);
    }

    /** An order for the items of the cart that are not owned yet. */
    private static JsonElement cartOrder(Request request, String gateway) {
        JsonObject me = request.user();
        checkMarket(me, gateway);
        JsonArray items = new JsonArray();
        double amount = 0;
        for (JsonObject entry : cart(me)) {
            String type = Json.str(entry, "type");
            JsonObject[] item = item(type, entry.get("content_id").getAsInt());
            if (item != null && purchase(me, type, item).equals("no")) {
                items.add(Json.obj("content_id", id(item[1]), "type", type));
                amount += Double.parseDouble(price(item[1]));
            }
        }
        if (items.size() == 0) {
            return refused("Your cart has nothing to pay for");
        }
        return orderReply(newOrder(me, items, amount, gateway, ""), gateway);
    }

    /** GiftEmailResponse: the friend must have an account and not own the item; the amount is its price. */
    private static JsonElement verifyGiftEmail(Request request) {
        JsonObject me = request.user();
        String type = type(request.str("contentType"));
        int id = request.integer("contentId");
        JsonObject[] item = item(type, id);
        JsonObject friend = state().findBy("users", "email", request.str("enteredEmail"));
        if (item == null || free(item[1]) || !premium(item[0])) {
            return refused("This can not be given as a gift");
        }
        if (friend == null) {
            return refused("No listener has this email");
        }
        if (id(friend) == id(me)) {
            return refused("Enter your friend's email");
        }
        if (owned(friend, type, item)) {
            return refused("Your friend already has this");
        }
        state().list("gift_checks").add(Json.obj("user_id", id(me), "content_id", id, "type", type,
                "email", Json.str(friend, "email")));
        return Json.obj("status", true, "message", "", "amount", Math.round(Double.parseDouble(price(item[1])) * 100));
    }

    /** A gift order for the friend whose email was last verified for this item; the amount must be its price. */
    private static JsonElement giftOrder(Request request, String idField, String typeField, String amountField, String gateway) {
        JsonObject me = request.user();
        checkMarket(me, gateway);
        String type = type(request.str(typeField));
        int id = request.integer(idField);
        JsonObject check = null;
        for (JsonObject candidate : objects("gift_checks")) {
            if (candidate.get("user_id").getAsInt() == id(me) && candidate.get("content_id").getAsInt() == id
                    && Json.str(candidate, "type").equals(type)) {
                check = candidate;
            }
        }
        JsonObject[] item = item(type, id);
        if (check == null || item == null) {
            return refused("Verify your friend's email first");
        }
        JsonObject friend = state().findBy("users", "email", Json.str(check, "email"));
        if (friend != null && owned(friend, type, item)) {
            JsonObject reply = refused("Your friend already has this");
            reply.addProperty("status", true);
            reply.addProperty("purchase", "yes");
            return reply;
        }
        if (request.integer(amountField) != Math.round(Double.parseDouble(price(item[1])) * 100)) {
            return refused("The amount does not match the price");
        }
        JsonArray items = new JsonArray();
        items.add(Json.obj("content_id", id, "type", type));
        return orderReply(newOrder(me, items, Double.parseDouble(price(item[1])), gateway, Json.str(check, "email")), gateway);
    }

    /**
     * Records the outcome of an order's payment. "S" would need the payment service to confirm the
     * payment, which cannot be had here: it is refused and the order stays unpaid. "F" and "C" mark
     * the order failed or cancelled.
     */
    private static JsonElement saveTransaction(Request request, String orderField, String statusField) {
        JsonObject me = request.user();
        String status = request.str(statusField);
        JsonObject order = null;
        for (JsonObject candidate : objects("orders")) {
            if (candidate.get("user_id").getAsInt() == id(me) && Json.str(candidate, "order_id").equals(request.str(orderField))) {
                order = candidate;
            }
        }
        if (status.equals("S")) {
            if (order != null) {
                order.addProperty("status", "unconfirmed");
            }
            throw new Backend.Failure(422, "The payment could not be confirmed");
        }
        if (order == null) {
            return Json.obj("status", false, "message", status.equals("C") ? "Payment cancelled" : "No such order");
        }
        order.addProperty("status", status.equals("C") ? "cancelled" : "failed");
        return Json.obj("status", true, "message", status.equals("C") ? "Payment cancelled" : "Payment failed");
    }

    // ---------------------------------------------------------------- billing address

    private static JsonObject address(JsonObject me) {
        for (JsonObject address : objects("addresses")) {
            if (address.get("user_id").getAsInt() == id(me)) {
                return address;
            }
        }
        return null;
    }

    /** DataResponse: dataFlag 1 with the saved address, or 0 when none is saved yet. */
    private static JsonElement getBillingAddress(Request request) {
        JsonObject address = address(request.user());
        if (address == null) {
            return Json.obj("status", true, "message", "", "dataFlag", 0);
        }
        return Json.obj("status", true, "message", "", "dataFlag", 1, "data", Json.obj("address", Json.str(address, "address"),
                "city", Json.str(address, "city"), "state", Json.str(address, "state"), "country", Json.str(address, "country"),
                "phone", Json.str(address, "phone"), "postal_code", Json.str(address, "postal_code")));
    }

    /** saveAddress and saveCartAddress: the user's one billing address. */
    private static JsonElement saveAddress(Request request) {
        JsonObject me = request.user();
        if (request.str("phone").isEmpty() || request.str("address").isEmpty() || request.str("countryCode").isEmpty()) {
            throw new Backend.Failure(422, "The address is incomplete");
        }
        JsonObject address = address(me);
        if (address == null) {
            address = Json.obj("user_id", id(me));
            state().list("addresses").add(address);
        }
        address.addProperty("phone", request.str("phone"));
        address.addProperty("address", request.str("address"));
        address.addProperty("city", request.str("city"));
        address.addProperty("state", request.str("state"));
        address.addProperty("country", request.str("countryCode"));
        address.addProperty("postal_code", request.str("postalCode"));
        return Json.obj("status", true, "message", "Your billing address is saved");
    }
}
