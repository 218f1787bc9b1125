/*
 * Lets the user add a caption to a shared episode, show, playlist, smart playlist or collection,
 * then either hand it back to the fragment that opened this screen or send it as a chat message.
 * The arguments from either factory method set the share type, the item and the mode. onCreateView
 * reads them, fills the preview and wires the share button. In inner mode the click passes the
 * item and caption to the target fragment. In outer mode it runs setMessage, which opens a
 * distinct one-to-one SendBird channel per selected user, builds a JSON payload for the item type
 * and sends it.
 */
package com.zentalor.android.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;
import com.sendbird.android.UserMessageParams;
import com.zentalor.android.R;
import com.zentalor.android.chat.Pojo.SendBirdUser;
import com.zentalor.android.chat.helper.ChatUtils;
import com.zentalor.android.holders.MyBoardsHolder;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.holders.ShowItem2;
import com.zentalor.android.network.model.Collection2;
import com.zentalor.android.preferences.UserSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFragment extends Fragment {

    /**
     * Starts empty so the type checks match no branch until the arguments supply a value.
     */
    private String shareType = "";
    private String channelName;
    private PostDetails episode;
    private ShowItem2 show;
    private List<SendBirdUser> users;
    private MyBoardsHolder playlist;
    private MyBoardsHolder smartPlaylist;
    private Collection2 collection;
    private EditText commentInput;
    /**
     * Caption stored by setMessage before any channel is created; shareToChannel reads it later,
     * so it must be set first.
     */
    private String message;
    private Button shareButton;
    private ImageView shareImage;
    /**
     * The sender's username is read from here for the channel metadata in createChannel.
     */
    private UserSession currentUser;
    private Context context;
    private TextView titleView;
    private TextView descriptionView;
    /**
     * Picks the click behaviour: false returns the item to the target fragment, true sends it to
     * the users in the users list.
     */
    private boolean outerShare;
    /**
     * Copied into the returned intent and into each payload's isPremium field.
     */
    private boolean premium;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clearing first drops menu items added by the activity or other fragments, so this screen
     * shows none; setHasOptionsMenu(true) in onCreateView is what makes this callback run.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views found below are kept in fields because the click listener and showPreview use
        // them after this method returns.
        View rootView = inflater.inflate(R.layout.fragment_fragment_image_viewer, container, false);
        commentInput = (EditText) rootView.findViewById(R.id.et_comment);
        shareButton = (Button) rootView.findViewById(R.id.btn_share_post);
        shareImage = (ImageView) rootView.findViewById(R.id.imgV_share);
        titleView = (TextView) rootView.findViewById(R.id.txt_title);
        descriptionView = (TextView) rootView.findViewById(R.id.txt_desc);
        context = getContext();
        currentUser = new UserSession(context);
        // Loads the stored session data so that getUsername works later when channel metadata is
        // built.
        currentUser.getUserData();
        // The argument keys read here must match those written by newInstance and
        // newInstanceWithUsers.
        if (getActivity() != null && getArguments() != null) {
            channelName = getArguments().getString("GROUP_CHANNEL_NAME");
            shareType = getArguments().getString("share_type");
            outerShare = getArguments().getBoolean("outer_share");
            premium = getArguments().getBoolean("is_premium");
            if (context instanceof ChatActivity) {
                ((ChatActivity) getActivity()).setChannelTitle(channelName);
            }
            // Types are compared ignoring case, so "episode" and "Episode" take the same branch. A
            // type that matches no branch leaves every item field null and shows no preview.
            if(shareType.equalsIgnoreCase("Episode")) {
                episode = (PostDetails) getArguments().getSerializable("share_file");
                // The second argument of showPreview is loaded by Glide as the image, so the
                // getter chosen here decides what picture appears.
                showPreview(episode.getName(), episode.getDescription());
            } else if(shareType.equalsIgnoreCase("Show")) {
                show = (ShowItem2)getArguments().getSerializable("share_file");
                showPreview(show.getTitle(), show.getImageUrl());
            } else if(shareType.equalsIgnoreCase("Playlist")) {
                playlist = (MyBoardsHolder)getArguments().getSerializable("share_file");
                showPreview(playlist.getTitle(), playlist.getDescription());
            } else if(shareType.equalsIgnoreCase("Smart Playlist")) {
                smartPlaylist = (MyBoardsHolder)getArguments().getSerializable("share_file");
                showPreview(smartPlaylist.getTitle(), smartPlaylist.getDescription());
            } else if(shareType.equalsIgnoreCase("Collection")) {
                collection = (Collection2)getArguments().getSerializable("share_file");
                showPreview(collection.getTitle(), collection.getImage());
            }
            // Only newInstanceWithUsers stores this key. Without it, users stays null.
            if (getArguments().containsKey("list_sendbird_user")) {
                users = getArguments().getParcelableArrayList("list_sendbird_user");
            }
        }
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field of the same name is set only in outer mode, through setMessage.
                String message = commentInput.getText().toString();
                if (!outerShare) {
                    // The intent carries only extras. It is never started; it is passed straight
                    // to the target fragment's onActivityResult.
                    Intent returnIntent = new Intent(getContext(), ShareFragment.class);
                    // The same type checks as in onCreateView, so the extra holds whichever item
                    // field was filled at creation.
                    if (shareType.equalsIgnoreCase("Episode"))
                        returnIntent.putExtra("share_file", episode);
                    else if (shareType.equalsIgnoreCase("Show"))
                        returnIntent.putExtra("share_file", show);
                    else if(shareType.equalsIgnoreCase("Playlist"))
                        returnIntent.putExtra("share_file", (Serializable) playlist);
                    else if(shareType.equalsIgnoreCase("Smart Playlist"))
                        returnIntent.putExtra("share_file", (Serializable) smartPlaylist);
                    else if(shareType.equalsIgnoreCase("Collection"))
                        returnIntent.putExtra("share_file", collection);
                    returnIntent.putExtra("share_type", shareType);
                    returnIntent.putExtra("IMAGE_MESSAGE", message);
                    returnIntent.putExtra("is_premium", premium);
                    // The target fragment and request code must have been set by the caller, or
                    // this call has no receiver. The result is delivered before the back stack is
                    // popped.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
                    getFragmentManager().popBackStack();
                } else {
                    setMessage(message);
                }
            }
        });
        updateActivityTitle();
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * The image string may be a URL or any other value Glide accepts. Center-crop scales it to
     * fill the preview view, and the title view gets the plain title text.
     */
    public void showPreview(String title, String image) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.centerCrop();
        Glide.with(context).load(image).apply(requestOptions).into(shareImage);
        titleView.setText(title);
    }

    /**
     * Runs from onCreateView and again on each resume, so the channel title and hidden last-seen
     * indicator come back after another fragment changes them. The cast requires the host activity
     * to be ChatActivity.
     */
    private void updateActivityTitle() {
        if (getActivity() != null) {
            ((ChatActivity) getActivity()).setChannelTitle(channelName);
            ((ChatActivity) getActivity()).setLastSeenVisible(false);
        }
    }

    /**
     * Registers this screen's back handler with the host as soon as the fragment attaches. The
     * cast means the host context must be a ChatActivity.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((ChatActivity) context).setBackInterceptor(new ChatActivity.BackHandler() {
            @Override
            public boolean interceptBack() {
                // Returning false lets the back press go through; this screen adds no back logic
                // of its own.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        updateActivityTitle();
        super.onResume();
    }

    /**
     * The file is cast to the class that matches the type, so a mismatched object throws
     * ClassCastException here. Playlist and Smart Playlist both expect MyBoardsHolder. An unknown
     * type stores no share_file.
     */
    public static ShareFragment newInstance(@NonNull String channelUrl, Object file, String type, boolean outerShare, boolean isPremium) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString("GROUP_CHANNEL_NAME", channelUrl);
        args.putString("share_type", type);
        args.putBoolean("outer_share", outerShare);
        args.putBoolean("is_premium", isPremium);
        if(type.equalsIgnoreCase("Episode"))
            args.putSerializable("share_file", (PostDetails)file);
        else if(type.equalsIgnoreCase("Show"))
            args.putSerializable("share_file", (ShowItem2) file);
        else if(type.equalsIgnoreCase("Playlist"))
            args.putSerializable("share_file", (MyBoardsHolder) file);
        else if(type.equalsIgnoreCase("Smart Playlist"))
            args.putSerializable("share_file", (MyBoardsHolder) file);
        else if(type.equalsIgnoreCase("Collection"))
            args.putSerializable("share_file", (Collection2) file);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, but it also stores the recipients that outer mode sends to.
     */
    public static ShareFragment newInstanceWithUsers(@NonNull String channelUrl, Object file, String type, boolean outerShare, ArrayList<SendBirdUser> users, boolean isPremium) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString("GROUP_CHANNEL_NAME", channelUrl);
        args.putString("share_type", type);
        args.putBoolean("outer_share", outerShare);
        args.putBoolean("is_premium", isPremium);
        args.putParcelableArrayList("list_sendbird_user", users);
        if(type.equalsIgnoreCase("Episode"))
            args.putSerializable("share_file", (PostDetails)file);
        else if(type.equalsIgnoreCase("Show"))
            args.putSerializable("share_file", (ShowItem2) file);
        else if(type.equalsIgnoreCase("Playlist"))
            args.putSerializable("share_file", (MyBoardsHolder) file);
        else if(type.equalsIgnoreCase("Smart Playlist"))
            args.putSerializable("share_file", (MyBoardsHolder) file);
        else if(type.equalsIgnoreCase("Collection"))
            args.putSerializable("share_file", (Collection2) file);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The caption must be stored before createChannelsForUsers runs, because the asynchronous send
     * callbacks read the field.
     */
    public void setMessage(String msg) {
        this.message = msg;
        createChannelsForUsers();
    }

    /**
     * Creates one distinct channel per recipient, each with only that user's id, and passes the
     * total recipient count along. For example, with a current user id "u1" and a recipient "u7",
     * the channel name is "u1 - u7". With three users, each createChannel call gets 3.
     */
    private void createChannelsForUsers() {
        for (SendBirdUser user : users) {
            List<String> userIds = new ArrayList<>();
            userIds.add(user.getSendbirdId());
            createChannel(userIds, true, "SINGLE_USER", user, ChatUtils.getCurrentUserId() + " - " + user.getSendbirdId(), true, users.size());
        }
    }

    /**
     * The s parameter is the recipient count. It controls the channel metadata here and, later,
     * the navigation after the send.
     */
    private void createChannel(List<String> userIds, boolean isDistinct,
                               String type, SendBirdUser user, String channelName, boolean sendToChannel, int s) {
        // With more than one recipient the object stays empty, so "{}" is sent as the channel
        // data.
        JSONObject jsonObject = new JSONObject();
        // Channel metadata names sender and receiver only for a single recipient
        if (s == 1) {
            try {
                jsonObject.put("sender", String.valueOf(currentUser.getUsername()));
                jsonObject.put("receiver", String.valueOf(user.getUsername()));
            } catch (JSONException e) {
                // If the JSON put fails, the channel is still created with whatever fields were
                // added.
                e.printStackTrace();
            }
        }
        // With isDistinct true, SendBird can return an existing channel for the same members
        // instead of creating a new one. The result comes back asynchronously in onResult.
        GroupChannel.createChannelWithUserIds(userIds, isDistinct,
                channelName, null, jsonObject.toString(), type,
                new GroupChannel.GroupChannelCreateHandler() {
                    @Override
                    public void onResult(GroupChannel groupChannel, SendBirdException e) {
                        // A failed creation ends quietly: nothing is sent and no message is shown.
                        if (e != null) {
                            return;
                        }

                        // In this branch only the new channel URL goes back to the target
                        // fragment. Here the back stack is popped before the result is delivered,
                        // which is the reverse of the share button's order.
                        if (!sendToChannel) {
                            Log.d("ExampleChat", "channel creation");
                            Intent returnIntent = new Intent(getContext(), SelectUserFragment.class);
                            returnIntent.putExtra("EXTRA_NEW_CHANNEL_URL", groupChannel.getUrl());
                            getFragmentManager().popBackStack();
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, returnIntent);
                        } else {
                            shareToChannel(groupChannel, s);
                        }
                    }
                });
    }

    /**
     * Chooses the payload builder with the same type strings used when the fragment was created.
     * Both playlist kinds use sharePlaylist and differ only in the item and in the contentType
     * written to the payload.
     */
    private void shareToChannel(GroupChannel channel, int s) {
        if(shareType.equalsIgnoreCase("Show"))
            shareShow(show, message, shareType, channel, s, premium);
        else if(shareType.equalsIgnoreCase("Episode"))
            shareEpisode(episode, message, shareType, channel, s, premium);
        else if(shareType.equalsIgnoreCase("Playlist"))
            sharePlaylist(playlist, message, shareType, channel, s, premium);
        else if(shareType.equalsIgnoreCase("Smart Playlist"))
            sharePlaylist(smartPlaylist, message, shareType, channel, s, premium);
        else if(shareType.equalsIgnoreCase("Collection"))
            shareCollection(collection, message, shareType, channel, s, premium);
    }

    /**
     * Every payload builder writes the same ten keys so the receiving side can read one format.
     * Fields a type lacks are empty strings, and the "" + prefix turns null values into the text
     * "null".
     */
    public void shareShow(ShowItem2 show, String message, String shareType, GroupChannel channel, int s, boolean premium) {
        JSONObject messageDetails = new JSONObject();
        try {
            messageDetails.put("id", "" + show.getId());
            messageDetails.put("title", "" + show.getTitle());
            messageDetails.put("imageURL", "" + show.getImageUrl());
            messageDetails.put("subtitle", "");
            messageDetails.put("showId", "");
            messageDetails.put("duration", "");
            messageDetails.put("audioURL", "");
            messageDetails.put("contentType", "" + shareType);
            messageDetails.put("caption", "" + message);
            messageDetails.put("isPremium", premium);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendShareMessage(messageDetails, shareType, channel, s);
    }

    /**
     * The keys are filled from the PostDetails getters exactly as listed. Whoever reads the
     * payload gets these values under these key names.
     */
    public void shareEpisode(@NonNull PostDetails episode, String message, String contentType, GroupChannel channel, int s, boolean premium) {
        JSONObject messageDetails = new JSONObject();
        try {
            messageDetails.put("id", "" + episode.getPosition());
            messageDetails.put("title", "" + episode.getName());
            messageDetails.put("imageURL", "" + episode.getDescription());
            messageDetails.put("subtitle", "" + episode.getSlug());
            messageDetails.put("showId", "" + episode.getIndex());
            messageDetails.put("duration", "" + episode.getTitle());
            messageDetails.put("audioURL", "" + episode.getDate());
            messageDetails.put("contentType", "" + contentType);
            messageDetails.put("caption", "" + message);
            messageDetails.put("isPremium", premium);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendShareMessage(messageDetails, contentType, channel, s);
    }

    /**
     * Used for both Playlist and Smart Playlist. Which one it is shows only in the contentType
     * field.
     */
    public void sharePlaylist(MyBoardsHolder playlist, String message, String shareType, GroupChannel channel, int s, boolean premium) {
        JSONObject messageDetails = new JSONObject();
        try {
            messageDetails.put("id", "" + playlist.getBoardId());
            messageDetails.put("title", "" + playlist.getTitle());
            messageDetails.put("imageURL", "" + playlist.getDescription());
            messageDetails.put("subtitle", "" + playlist.getSubtitle());
            messageDetails.put("showId", "");
            messageDetails.put("duration", "");
            messageDetails.put("audioURL", "");
            messageDetails.put("contentType", "" + shareType);
            messageDetails.put("caption", "" + message);
            messageDetails.put("isPremium", premium);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendShareMessage(messageDetails, shareType, channel, s);
    }

    /**
     * Puts the collection's image and description in the shared imageURL and subtitle keys, with
     * empty show, duration and audio fields.
     */
    public void shareCollection(Collection2 collection, String message, String shareType, GroupChannel channel, int s, boolean premium) {
        JSONObject messageDetails = new JSONObject();
        try {
            messageDetails.put("id", "" + collection.getId());
            messageDetails.put("title", "" + collection.getTitle());
            messageDetails.put("imageURL", "" + collection.getImage());
            messageDetails.put("subtitle", "" + collection.getDescription());
            messageDetails.put("showId", "");
            messageDetails.put("duration", "");
            messageDetails.put("audioURL", "");
            messageDetails.put("contentType", "" + shareType);
            messageDetails.put("caption", "" + message);
            messageDetails.put("isPremium", premium);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendShareMessage(messageDetails, shareType, channel, s);
    }

    /**
     * The visible text is the localized file message string followed by a space and the share
     * type, for example that string plus " Collection". The custom type "share_message" and the
     * JSON data carry the item for display.
     */
    private void sendShareMessage(JSONObject obj, String s, GroupChannel channel, int k) {
        UserMessageParams params = new UserMessageParams()
                .setMessage(context.getResources().getString(R.string.file_message_text) + " " + s)
                .setCustomType("share_message")
                .setData(obj.toString());

        channel.sendUserMessage(params, new BaseChannel.SendUserMessageHandler() {
            @Override
            public void onSent(UserMessage userMessage, SendBirdException e) {
                // On failure, the toast shows the SendBird error code and message. This recipient
                // gets no navigation, and other recipients are not affected.
                if (e != null) {
                    Log.e("ExampleChat", e.toString());
                    Toast.makeText(context, context.getString(R.string.send_message_error, e.getCode(), e.getMessage()), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The check is needed because the callback can arrive after the fragment has
                // detached.
                if (getActivity() != null) {
                    // With exactly one recipient, the user ends on that conversation. The share
                    // screen is popped, the chat list replaces the container, and the group chat
                    // is added on top as a back-stack entry, so pressing back returns to the list.
                    // The transaction started earlier commits last.
                    if(k == 1) {
                        ChatListFragment fragment = ChatListFragment.newInstance();
                        String tag = fragment.getClass().getName();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.enter_from_left, R.anim.exit_to_right);
                        fragmentManager.popBackStack();
                        fragmentManager.beginTransaction().replace(R.id.container_group_channel, fragment).commit();
                        transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.enter_from_left, R.anim.exit_to_right);
                        transaction.add(R.id.container_group_channel, GroupChatFragment.newInstance(channel.getUrl()), tag);
                        transaction.addToBackStack(tag);
                        transaction.commit();
                    } else {
                        ChatListFragment fragment = ChatListFragment.newInstance();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.popBackStack();
                        fragmentManager.beginTransaction().replace(R.id.container_group_channel, fragment).commit();
                    }
                }
            }
        });
    }

}
