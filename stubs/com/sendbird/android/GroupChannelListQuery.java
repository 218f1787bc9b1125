/* Stand-in for the SendBird Chat SDK v3 (com.sendbird.android, not served here): the query over
   the connected user's group channels of the in-memory service (see SendBird), page by page. Its
   settings are written as JSON bytes by serialize(), as the SyncManager's cache stores them. */
package com.sendbird.android;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupChannelListQuery {
    public interface GroupChannelListQueryResultHandler {
        void onResult(List<GroupChannel> list, SendBirdException e);
    }

    public enum Order {
        CHRONOLOGICAL, LATEST_LAST_MESSAGE, CHANNEL_NAME_ALPHABETICAL, METADATA_VALUE_ALPHABETICAL
    }

    public enum MemberStateFilter {
        ALL, JOINED
    }

    public enum HiddenChannelFilter {
        UNHIDDEN
    }

    public enum PublicChannelFilter {
        ALL, PUBLIC, PRIVATE
    }

    public enum SuperChannelFilter {
        ALL, SUPER_CHANNEL_ONLY, NONSUPER_CHANNEL_ONLY
    }

    public enum UnreadChannelFilter {
        ALL
    }

    public enum QueryType {
        AND, OR
    }

    private int limit = 20;
    private boolean includeEmpty = false;
    private Order order = Order.LATEST_LAST_MESSAGE;
    private String channelNameContainsFilter;
    private String nicknameContainsFilter;
    private List<String> customTypesFilter;
    private MemberStateFilter memberStateFilter = MemberStateFilter.ALL;
    private PublicChannelFilter publicChannelFilter = PublicChannelFilter.ALL;
    private SuperChannelFilter superChannelFilter = SuperChannelFilter.ALL;
    /**
     * This field and the next are kept by their setters but next() never filters on them and
     * serialize() leaves them out, so a query rebuilt by buildFromSerializedData has the defaults
     * again; in the SDK these filters narrow the channels returned.
     */
    private HiddenChannelFilter hiddenChannelFilter = HiddenChannelFilter.UNHIDDEN;
    private UnreadChannelFilter unreadChannelFilter = UnreadChannelFilter.ALL;
    private int offset = 0;
    private boolean hasNext = true;

    GroupChannelListQuery() {
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setIncludeEmpty(boolean includeEmpty) {
        this.includeEmpty = includeEmpty;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setChannelNameContainsFilter(String channelNameContainsFilter) {
        this.channelNameContainsFilter = channelNameContainsFilter;
    }

    public void setNicknameContainsFilter(String nicknameContainsFilter) {
        this.nicknameContainsFilter = nicknameContainsFilter;
    }

    public void setCustomTypesFilter(List<String> customTypesFilter) {
        this.customTypesFilter = customTypesFilter;
    }

    public void setMemberStateFilter(MemberStateFilter memberStateFilter) {
        this.memberStateFilter = memberStateFilter;
    }

    public void setPublicChannelFilter(PublicChannelFilter publicChannelFilter) {
        this.publicChannelFilter = publicChannelFilter;
    }

    public void setSuperChannelFilter(SuperChannelFilter superChannelFilter) {
        this.superChannelFilter = superChannelFilter;
    }

    public void setHiddenChannelFilter(HiddenChannelFilter hiddenChannelFilter) {
        this.hiddenChannelFilter = hiddenChannelFilter;
    }

    public void setUnreadChannelFilter(UnreadChannelFilter unreadChannelFilter) {
        this.unreadChannelFilter = unreadChannelFilter;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isIncludeEmpty() {
        return includeEmpty;
    }

    public Order getOrder() {
        return order;
    }

    public String getChannelNameContainsFilter() {
        return channelNameContainsFilter;
    }

    public String getNicknameContainsFilter() {
        return nicknameContainsFilter;
    }

    public List<String> getCustomTypesFilter() {
        return customTypesFilter;
    }

    public MemberStateFilter getMemberStateFilter() {
        return memberStateFilter;
    }

    public PublicChannelFilter getPublicChannelFilter() {
        return publicChannelFilter;
    }

    public SuperChannelFilter getSuperChannelFilter() {
        return superChannelFilter;
    }

    /**
     * This getter and the next three give fixed values (null, or AND for the query type) because
     * the stub has no setters for these filters, where the SDK returns what was set on the query.
     */
    public List<String> getChannelUrlsFilter() {
        return null;
    }

    public String getCustomTypeStartsWithFilter() {
        return null;
    }

    public List<String> getUserIdsExactFilter() {
        return null;
    }

    public List<String> getUserIdsIncludeFilter() {
        return null;
    }

    public QueryType getUserIdsIncludeFilterQueryType() {
        return QueryType.AND;
    }

    public boolean hasNext() {
        return hasNext;
    }

    /** Public and super channels do not exist here, so those filters pass all or nothing. */
    public void next(final GroupChannelListQueryResultHandler handler) {
        final SendBirdException error = SendBird.checkConnected();
        if (error != null) {
            SendBird.post(() -> handler.onResult(null, error));
            return;
        }
        String me = SendBird.getCurrentUser().getUserId();
        List<GroupChannel> matched = new ArrayList<>();
        synchronized (SendBird.LOCK) {
            for (GroupChannel channel : SendBird.channels.values()) {
                Member.MemberState state = channel.memberStates.get(me);
                if (state == null || memberStateFilter == MemberStateFilter.JOINED && state != Member.MemberState.JOINED) {
                    continue;
                }
                if (!includeEmpty && channel.visibleMessages().isEmpty()
                        || publicChannelFilter == PublicChannelFilter.PUBLIC
                        || superChannelFilter == SuperChannelFilter.SUPER_CHANNEL_ONLY
                        || customTypesFilter != null && !customTypesFilter.contains(channel.customType)
                        || channelNameContainsFilter != null && !channel.name.toLowerCase().contains(channelNameContainsFilter.toLowerCase())) {
                    continue;
                }
                if (nicknameContainsFilter != null && !hasNickname(channel, nicknameContainsFilter)) {
                    continue;
                }
                matched.add(channel);
            }
        }
        Collections.sort(matched, (a, b) -> compare(a, b));
        // Pages by a count of channels already handed out, over a list filtered and sorted anew on
        // each call, not by a server token as the SDK does, so a channel added or reordered
        // between calls shifts what lands on the next page.
        final List<GroupChannel> page = new ArrayList<>(matched.subList(Math.min(offset, matched.size()), Math.min(offset + limit, matched.size())));
        offset += page.size();
        hasNext = offset < matched.size();
        SendBird.post(() -> handler.onResult(page, null));
    }

    private static boolean hasNickname(GroupChannel channel, String part) {
        for (String userId : channel.memberStates.keySet()) {
            String nickname = SendBird.userFor(userId).nickname;
            if (nickname != null && nickname.toLowerCase().contains(part.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private int compare(GroupChannel a, GroupChannel b) {
        switch (order) {
            case CHANNEL_NAME_ALPHABETICAL:
                return a.name.compareTo(b.name);
            case LATEST_LAST_MESSAGE:
                return Long.compare(lastActivity(b), lastActivity(a));
            // CHRONOLOGICAL and METADATA_VALUE_ALPHABETICAL both fall here and sort the
            // newest-created channel first; the SDK orders METADATA_VALUE_ALPHABETICAL by a
            // metadata value instead.
            default:
                return Long.compare(b.createdAt, a.createdAt);
        }
    }

    private static long lastActivity(GroupChannel channel) {
        BaseMessage last = channel.getLastMessage();
        return last == null ? channel.createdAt : last.createdAt;
    }

    public byte[] serialize() {
        try {
            JSONObject json = new JSONObject();
            json.put("limit", limit);
            json.put("include_empty", includeEmpty);
            json.put("order", order.name());
            json.put("channel_name_contains", channelNameContainsFilter);
            json.put("nickname_contains", nicknameContainsFilter);
            if (customTypesFilter != null) {
                json.put("custom_types", new JSONArray(customTypesFilter));
            }
            json.put("member_state", memberStateFilter.name());
            json.put("public", publicChannelFilter.name());
            json.put("super", superChannelFilter.name());
            json.put("has_next", hasNext);
            json.put("offset", offset);
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return null;
        }
    }

    public static GroupChannelListQuery buildFromSerializedData(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            GroupChannelListQuery query = new GroupChannelListQuery();
            query.limit = json.optInt("limit", 20);
            query.includeEmpty = json.optBoolean("include_empty");
            query.order = Order.valueOf(json.optString("order", Order.LATEST_LAST_MESSAGE.name()));
            query.channelNameContainsFilter = json.has("channel_name_contains") ? json.getString("channel_name_contains") : null;
            query.nicknameContainsFilter = json.has("nickname_contains") ? json.getString("nickname_contains") : null;
            JSONArray customTypes = json.optJSONArray("custom_types");
            if (customTypes != null) {
                query.customTypesFilter = new ArrayList<>();
                for (int i = 0; i < customTypes.length(); i++) {
                    query.customTypesFilter.add(customTypes.getString(i));
                }
            }
            query.memberStateFilter = MemberStateFilter.valueOf(json.optString("member_state", MemberStateFilter.ALL.name()));
            query.publicChannelFilter = PublicChannelFilter.valueOf(json.optString("public", PublicChannelFilter.ALL.name()));
            query.superChannelFilter = SuperChannelFilter.valueOf(json.optString("super", SuperChannelFilter.ALL.name()));
            query.hasNext = json.optBoolean("has_next", true);
            query.offset = json.optInt("offset");
            return query;
        } catch (JSONException e) {
            return null;
        }
    }
}
