/*
 * Derives display text for a GroupChannel relative to the signed-in user, whose id comes from
 * ChatUtils.getCurrentUserId(). A channel with exactly two members is treated as a one-to-one chat
 * and described by the other member. Any other member count falls back to values from the channel
 * itself.
 */
package com.zentalor.android.chat.helper;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.sendbird.android.User;

import java.util.List;

public class ChannelDisplay {
    /**
     * A null channel gives "no channel found". When getMemberCount() is 2, the name of the last
     * member whose id differs from the current user's (ignoring case) is used, or "" if there is
     * none. Any other getMemberCount() uses getName().
     */
    public static String channelTitle(GroupChannel groupChannel){
        String channelTitle = "";
        if(groupChannel !=  null) {
            if (groupChannel.getMemberCount() == 2) {
                List<Member> groupChannelMembers = groupChannel.getMembers();
                // The loop does not stop at the first match. If more than one member differs from
                // the current user, the last one wins.
                for (Member groupChannelMember : groupChannelMembers) {
                    if (!groupChannelMember.getUserId().equalsIgnoreCase(ChatUtils.getCurrentUserId())){
                        channelTitle = groupChannelMember.getNickname();
                    }
                }
            } else{
                channelTitle = groupChannel.getName();
            }
        }else{
            channelTitle = "no channel found";
        }
        return channelTitle;
    }

    /**
     * With two members, this returns the profile URL of the first member whose id differs from the
     * current user's, ignoring case, or null if none does. With any other count it returns the
     * channel URL. A null channel gives null.
     */
    public static String getOtherMemberName(GroupChannel groupChannel){
        if(groupChannel != null){
            if(groupChannel.getMemberCount() == 2){
                List<Member> groupChannelMembers = groupChannel.getMembers();
                for (Member groupChannelMember : groupChannelMembers) {
                    if (!groupChannelMember.getUserId().equalsIgnoreCase(ChatUtils.getCurrentUserId())){
                        return groupChannelMember.getProfileUrl();
                    }
                }
            }else{
                return groupChannel.getUrl();
            }
        }
        return null;
    }

    /**
     * This method does not check for a null channel, and it compares ids with case-sensitive
     * equals. When several members differ from the current user, the last one in getMembers()
     * order decides the result. With none it returns "".
     */
    public static String channelPresence(GroupChannel groupChannel){
        String channelPresence = "";
        List<Member> groupChannelMembers = groupChannel.getMembers();
        String currentUserID = ChatUtils.getCurrentUserId();
        for(Member groupChannelMember: groupChannelMembers){
            if(!groupChannelMember.getUserId().equals(currentUserID)){
                if(groupChannelMember.getConnectionStatus() == User.ConnectionStatus.ONLINE){
                    channelPresence = "Online";
                }else{
                    // getLastSeenAt() is formatted by TimeFormatter.formatDateTime as the day, a
                    // short month name and 24-hour time.
                    channelPresence = "Last seen at " + TimeFormatter.formatDateTime(groupChannelMember.getLastSeenAt());
                }
            }
        }
        return channelPresence;
    }
}
