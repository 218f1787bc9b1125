/*
 * Holds a message filter made of a message type, a custom type and a list of sender user IDs, and
 * decides whether a given message passes it. toJson and the string constructor save and restore a
 * filter as JSON. They share the keys message_type_filter, custom_type and senderUserIds, and
 * write the type as a lowercase name. isSameAs compares two filters field by field, and
 * isUnfiltered detects a filter that lets everything through. accepts applies the custom-type,
 * sender and type checks in that order.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.AdminMessage;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;
import com.sendbird.android.shadow.com.google.gson.JsonArray;
import com.sendbird.android.shadow.com.google.gson.JsonObject;
import com.sendbird.android.shadow.com.google.gson.JsonParseException;
import com.sendbird.android.shadow.com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * MessageFilter can be used to only consider messages that fulfil the specified rules.
 */
public class MessageFilter {
    /**
     * Message type the filter accepts. ALL, or any value other than USER, FILE or ADMIN, lets
     * every message class through accepts. The public constructor stores whatever is passed, null
     * included.
     */
    private BaseChannel.MessageTypeFilter type;
    /**
     * Required custom type; an empty string means no custom-type restriction.
     */
    private String customType;
    /**
     * Sender user IDs to accept; an empty list means any sender.
     */
    private List<String> senderUserIds;

    /**
     * Replaces a null custom type with an empty string and a null sender list with a new empty
     * list, which lets isSameAs call equals and size on them directly.
     */
    public MessageFilter(BaseChannel.MessageTypeFilter type, String customType, List<String> senderUserIds) {
        this.type = type;
        this.customType = customType;
        this.senderUserIds = senderUserIds;

        if (this.customType == null) {
            this.customType = "";
        }
        if (this.senderUserIds == null) {
            this.senderUserIds = new ArrayList<>();
        }
    }

    /**
     * Rebuilds a filter from JSON in the form toJson writes. A JsonParseException or
     * UnsupportedOperationException is swallowed, and any field not yet assigned stays null, which
     * is why isUnfiltered, accepts and toJson test for null.
     */
    MessageFilter(String jsonString) {
        final JsonParser jsonParser = new JsonParser();
        try {
            final JsonObject jsonObject = jsonParser.parse(jsonString).getAsJsonObject();
            this.type = typeFromString(jsonObject.get("message_type_filter").getAsString());
            this.customType = jsonObject.get("custom_type").getAsString();
            this.senderUserIds = new ArrayList<>();
            JsonArray senderUserIdsArray = jsonObject.get("senderUserIds").getAsJsonArray();
            for (int i = 0; i < senderUserIdsArray.size(); i++) {
                senderUserIds.add(senderUserIdsArray.get(i).getAsString());
            }
        } catch (JsonParseException | UnsupportedOperationException ex) { }
    }

    /**
     * Returns the message type to accept.
     *
     * @return The message type to accept.
     */
    public BaseChannel.MessageTypeFilter getType() {
        return this.type;
    }

    /**
     * Returns the custom type to accept.
     *
     * @return The custom type to accept.
     */
    public String getCustomType() {
        return this.customType;
    }

    /**
     * Returns the list of sender IDs to accept.
     *
     * @return The list of sender IDs to accept.
     */
    public List<String> getSenderUserIds() {
        return this.senderUserIds;
    }

    /**
     * Maps the type to the lowercase name stored by toJson. typeFromString is its inverse, so
     * USER, FILE and ADMIN round-trip and every other constant is stored as all.
     */
    private String typeToString() {
        switch (this.type) {
            case ALL:
                return "all";
            case FILE:
                return "file";
            case ADMIN:
                return "admin";
            case USER:
                return "user";
            default:
                return "all";
        }
    }

    /**
     * An unrecognised name falls back to ALL instead of failing, so such a stored filter restores
     * as one that accepts every message class.
     */
    private BaseChannel.MessageTypeFilter typeFromString(String typeString) {
        switch (typeString) {
            case "all":
                return BaseChannel.MessageTypeFilter.ALL;
            case "file":
                return BaseChannel.MessageTypeFilter.FILE;
            case "admin":
                return BaseChannel.MessageTypeFilter.ADMIN;
            case "user":
                return BaseChannel.MessageTypeFilter.USER;
            default:
                return BaseChannel.MessageTypeFilter.ALL;
        }
    }

    /**
     * A null sender list is written as an empty array, so senderUserIds is always present as an
     * array in the output.
     */
    String toJson() {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type_filter", this.typeToString());
        jsonObject.addProperty("custom_type", this.customType);
        final JsonArray senderUserIdsArray = new JsonArray();
        if (this.senderUserIds != null) {
            for (String userId : this.senderUserIds) {
                senderUserIdsArray.add(userId);
            }
        }
        jsonObject.add("senderUserIds", senderUserIdsArray);

        return jsonObject.toString();
    }

    /**
     * Sender lists are compared as unordered membership: equal sizes, plus every entry of this
     * list appearing in the other. Duplicates are not counted, so ["a","a"] and ["a","b"] compare
     * as the same.
     */
    boolean isSameAs(MessageFilter other) {
        // Checks for type
        if (this.type != other.getType()) {
            return false;
        }

        // Checks for customType
        if (!this.customType.equals(other.getCustomType())) {
            return false;
        }

        // Checks for senderIds
        if (this.senderUserIds.size() != other.getSenderUserIds().size()) {
            return false;
        }

        for (String senderId : this.senderUserIds) {
            if (other.getSenderUserIds().indexOf(senderId) == -1) {
                return false;
            }
        }

        return true;
    }

    /**
     * Null fields count as empty here, so only the type decides when the other two are missing.
     */
    boolean isUnfiltered() {
        return this.type == BaseChannel.MessageTypeFilter.ALL &&
                (this.customType == null || this.customType.isEmpty()) &&
                (this.senderUserIds == null || this.senderUserIds.isEmpty());
    }

    /**
     * A message must pass all three checks. It needs a matching custom type when one is set, a
     * sender in the list when the list is non-empty, and the message class that USER, FILE or
     * ADMIN requires.
     */
    boolean accepts(BaseMessage message) {
        if (this.customType != null && !this.customType.isEmpty() && !this.customType.equals(message.getCustomType())) {
            return false;
        }

        if (this.senderUserIds != null && this.senderUserIds.size() != 0) {
            // Only user and file messages yield a sender here. Any other message, such as an admin
            // message, leaves this null and is rejected whenever a sender list is set. Example:
            // type ADMIN with senders ["u1"] accepts nothing.
            String senderUserId = null;
            if (message instanceof UserMessage) {
                final User sender = ((UserMessage) message).getSender();
                senderUserId = sender.getUserId();
            } else if (message instanceof FileMessage) {
                final User sender = ((FileMessage) message).getSender();
                senderUserId = sender.getUserId();
            }

            if (senderUserId == null) {
                return false;
            }

            boolean exists = false;
            for (String userId : this.senderUserIds) {
                if (userId.equals(senderUserId)) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                return false;
            }
        }

        // The type is checked last. ALL matches none of these three conditions, so every message
        // class passes it.
        if (this.type == BaseChannel.MessageTypeFilter.USER && !(message instanceof UserMessage)) {
            return false;
        }

        if (this.type == BaseChannel.MessageTypeFilter.FILE && !(message instanceof FileMessage)) {
            return false;
        }

        if (this.type == BaseChannel.MessageTypeFilter.ADMIN && !(message instanceof AdminMessage)) {
            return false;
        }

        return true;
    }
}
