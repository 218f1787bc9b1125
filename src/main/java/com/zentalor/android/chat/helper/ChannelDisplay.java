package com.zentalor.android.chat.helper;

import com.sendbird.android.k;
import com.sendbird.android.o;
import com.sendbird.android.w;

import java.util.List;

public class ChannelDisplay {
    /**
     * A null channel gives "no channel found". When s() is 2, the name of the last member whose id
     * differs from the current user's (ignoring case) is used, or "" if there is none. Any other
     * s() uses h().
     */
    public static String channelTitle(k groupChannel){
        String channelTitle = "";
        if(groupChannel !=  null) {
            if (groupChannel.s() == 2) {
                List<o> groupChannelMembers = groupChannel.r();
                for (o groupChannelMember : groupChannelMembers) {
                    if (!groupChannelMember.e().equalsIgnoreCase(ChatUtils.getCurrentUserId())){
                        channelTitle = groupChannelMember.f();
                    }
                }
            } else{
                channelTitle = groupChannel.h();
            }
        }else{
            channelTitle = "no channel found";
        }
        return channelTitle;
    }

    /**
     * The first non-matching member wins here, unlike channelTitle. Returns null for a null
     * channel or when every member matches the current id.
     */
    public static String getOtherMemberName(k groupChannel){
        if(groupChannel != null){
            if(groupChannel.s() == 2){
                List<o> groupChannelMembers = groupChannel.r();
                for (o groupChannelMember : groupChannelMembers) {
                    if (!groupChannelMember.e().equalsIgnoreCase(ChatUtils.getCurrentUserId())){
                        return groupChannelMember.g();
                    }
                }
            }else{
                return groupChannel.f();
            }
        }
        return null;
    }

    /**
     * groupChannel must be non-null. Here the id comparison is case-sensitive, unlike the methods
     * above. The last other member decides, and the result is "" if there is none.
     */
    public static String channelPresence(k groupChannel){
        String channelPresence = "";
        List<o> groupChannelMembers = groupChannel.r();
        String currentUserID = ChatUtils.getCurrentUserId();
        for(o groupChannelMember: groupChannelMembers){
            if(!groupChannelMember.e().equals(currentUserID)){
                if(groupChannelMember.j() == w.a_2.ONLINE){
                    channelPresence = "Online";
                }else{
                    channelPresence = "Last seen at " + TimeFormatter.formatDateTime(groupChannelMember.k());
                }
            }
        }
        return channelPresence;
    }
}
