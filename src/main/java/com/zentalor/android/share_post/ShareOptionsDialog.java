/*
 * Builds and shows list-style alert dialogs that let the user share a post. The constructor stores
 * the post's title, url, description and image along with a ShareActionListener. Each "Share via"
 * choice forwards those stored fields to the listener and ignores the per-call arguments. "Post to
 * Newsfeed" instead starts Activity_SharePost with the per-call type, id, title, image and
 * description as extras. The two shareContent overloads only decide which dialog opens, and most
 * choices cancel the dialog once they are handled.
 */
package com.zentalor.android.share_post;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.zentalor.android.AppState;
import com.zentalor.android.R;
import com.zentalor.android.chat.view.ChatActivity;
import com.zentalor.android.holders.MyBoardsHolder;
import com.zentalor.android.holders.PostDetails;
import com.zentalor.android.holders.ShowItem2;
import com.zentalor.android.network.model.Collection2;

import java.io.Serializable;

public class ShareOptionsDialog
{
    /**
     * Context used to build the dialogs and to start activities. The intents get no new-task flag,
     * so an Activity context is expected.
     */
    private Context context;
    /**
     * Receives each "Share via" choice. It is dereferenced without a null check, so a null
     * listener fails only when that option is tapped.
     */
    private ShareActionListener listener;
    /**
     * Set once by the constructor and passed unchanged to onShareVia, whatever arguments the show
     * methods receive.
     */
    private String postTitle, postUrl, postDescription, postImage;

    public ShareOptionsDialog(Context context, String title, String url, String desc, String image, ShareActionListener listener)
    {
        this.context = context;
        this.listener = listener;
        this.postTitle = title;
        this.postUrl = url;
        this.postDescription = desc;
        this.postImage = image;
    }

    /**
     * Item indexes 0, 1 and 2 map to the labels in array order. Reordering the array therefore
     * changes which branch each label runs.
     */
    public void showShareOptions(final String type, final int id, final String title, final String image, final String description)
    {
        final String[] options = new String[]{"Post to Newsfeed", "Share via", "Cancel"};
        // R.style.MyDialogStyle themes the dialog. setItems makes a plain list whose click index
        // drives the branches below.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogStyle);
        builder.setItems(options, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (which == 0)
                {
                    Intent intent = new Intent(context, Activity_SharePost.class);
                    // A null type still starts the activity, only without extras. Each recognised
                    // type, matched case-sensitively, adds the same five extras.
                    if (type != null)
                    {
                        // For example, a type equal to AppState.showContentType with id 42 puts
                        // that type, 42 and the three strings under the AppState extra keys.
                        if (type.equals(AppState.showContentType))
                        {
                            intent.putExtra(AppState.shareTypeExtra, type);
                            intent.putExtra(AppState.shareContentIdExtra, id);
                            intent.putExtra(AppState.shareTitleExtra, title);
                            intent.putExtra(AppState.shareImageExtra, image);
                            intent.putExtra(AppState.shareDescExtra, description);
                        }
                        else if (type.equals(AppState.episodeContentType))
                        {
                            intent.putExtra(AppState.shareTypeExtra, type);
                            intent.putExtra(AppState.shareContentIdExtra, id);
                            intent.putExtra(AppState.shareTitleExtra, title);
                            intent.putExtra(AppState.shareImageExtra, image);
                            intent.putExtra(AppState.shareDescExtra, description);
                        }
                        else if (type.equals(AppState.collectionContentType))
                        {
                            intent.putExtra(AppState.shareTypeExtra, type);
                            intent.putExtra(AppState.shareContentIdExtra, id);
                            intent.putExtra(AppState.shareTitleExtra, title);
                            intent.putExtra(AppState.shareImageExtra, image);
                            intent.putExtra(AppState.shareDescExtra, description);
                        }
                        else if (type.equals(AppState.playlistContentType))
                        {
                            intent.putExtra(AppState.shareTypeExtra, type);
                            intent.putExtra(AppState.shareContentIdExtra, id);
                            intent.putExtra(AppState.shareTitleExtra, title);
                            intent.putExtra(AppState.shareImageExtra, image);
                            intent.putExtra(AppState.shareDescExtra, description);
                        }
                        else if (type.equals(AppState.smartPlaylistContentType))
                        {
                            intent.putExtra(AppState.shareTypeExtra, type);
                            intent.putExtra(AppState.shareContentIdExtra, id);
                            intent.putExtra(AppState.shareTitleExtra, title);
                            intent.putExtra(AppState.shareImageExtra, image);
                            intent.putExtra(AppState.shareDescExtra, description);
                        }
                    }
                    context.startActivity(intent);
                    dialog.cancel();
                }

                if (which == 1)
                {
                    // Sends the constructor-time post fields, not this method's title, image or
                    // description arguments.
                    listener.onShareVia(postTitle, postUrl, postDescription, postImage);
                    dialog.cancel();
                }

                // Cancel only closes the dialog.
                if (which == 2)
                {
                    dialog.cancel();
                }
            }
        });
        builder.show();
    }

    /**
     * Shows the same three choices as showShareOptions, but first casts data to the holder class
     * that matches type. Episode maps to PostDetails, show to ShowItem2, either playlist type to
     * MyBoardsHolder, and collection to Collection2. type must be non-null, because it is compared
     * before the dialog appears. Data of the wrong class throws ClassCastException at that point,
     * and an unmatched type leaves all four holders null.
     */
    public void showShareOptionsFor(String type, Object data, final int id, final String title, final String image, final String description, final boolean serviceAvailable)
    {
        PostDetails postDetails = null;
        ShowItem2 showItem2Details = null;
        MyBoardsHolder playlist = null;
        Collection2 collection2 = null;

        // Casting matches type ignoring case, while the newsfeed extras below match it exactly.
        if(type.equalsIgnoreCase(AppState.episodeContentType))
        {
            postDetails = (PostDetails) data;
        }
        else if(type.equalsIgnoreCase(AppState.showContentType))
        {
            showItem2Details = (ShowItem2) data;
        }
        else if(type.equalsIgnoreCase(AppState.playlistContentType) || type.equalsIgnoreCase(AppState.smartPlaylistContentType))
        {
            playlist = (MyBoardsHolder) data;
        }
        else if(type.equalsIgnoreCase(AppState.collectionContentType))
        {
            collection2 = (Collection2) data;
        }

        final String[] options = new String[]{"Post to Newsfeed", "Share via", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogStyle);
        // The holder locals are reassigned above, so they are not effectively final. These final
        // copies let the anonymous listener capture them.
        final PostDetails sharedPostDetails = postDetails;
        final ShowItem2 sharedShowItem2Details = showItem2Details;
        final MyBoardsHolder sharedPlaylist = playlist;
        final Collection2 sharedCollection2 = collection2;
        builder.setItems(options, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Same newsfeed handling as showShareOptions. It uses the raw arguments and does
                // not read data.
                if (which == 0)
                {
                    Intent intent = new Intent(context, Activity_SharePost.class);
                    if (type != null)
                    {
                        if (type.equals(AppState.showContentType))
                        {
                            intent.putExtra(AppState.shareTypeExtra, type);
                            intent.putExtra(AppState.shareContentIdExtra, id);
                            intent.putExtra(AppState.shareTitleExtra, title);
                            intent.putExtra(AppState.shareImageExtra, image);
                            intent.putExtra(AppState.shareDescExtra, description);
                        }
                        else if (type.equals(AppState.episodeContentType))
                        {
                            intent.putExtra(AppState.shareTypeExtra, type);
                            intent.putExtra(AppState.shareContentIdExtra, id);
                            intent.putExtra(AppState.shareTitleExtra, title);
                            intent.putExtra(AppState.shareImageExtra, image);
                            intent.putExtra(AppState.shareDescExtra, description);
                        }
                        else if (type.equals(AppState.collectionContentType))
                        {
                            intent.putExtra(AppState.shareTypeExtra, type);
                            intent.putExtra(AppState.shareContentIdExtra, id);
                            intent.putExtra(AppState.shareTitleExtra, title);
                            intent.putExtra(AppState.shareImageExtra, image);
                            intent.putExtra(AppState.shareDescExtra, description);
                        }
                        else if (type.equals(AppState.playlistContentType))
                        {
                            intent.putExtra(AppState.shareTypeExtra, type);
                            intent.putExtra(AppState.shareContentIdExtra, id);
                            intent.putExtra(AppState.shareTitleExtra, title);
                            intent.putExtra(AppState.shareImageExtra, image);
                            intent.putExtra(AppState.shareDescExtra, description);
                        }
                        else if (type.equals(AppState.smartPlaylistContentType))
                        {
                            intent.putExtra(AppState.shareTypeExtra, type);
                            intent.putExtra(AppState.shareContentIdExtra, id);
                            intent.putExtra(AppState.shareTitleExtra, title);
                            intent.putExtra(AppState.shareImageExtra, image);
                            intent.putExtra(AppState.shareDescExtra, description);
                        }
                    }
                    context.startActivity(intent);
                    dialog.cancel();
                }

                if (which == 1)
                {
                    // As in the plain dialog, the listener gets the stored constructor fields, not
                    // data or the per-call strings.
                    listener.onShareVia(postTitle, postUrl, postDescription, postImage);
                    dialog.cancel();
                }

                // Builds a ChatActivity intent carrying the cast holder under DIRECT_SHARE_FILE, a
                // readable share_type label and the is_premium flag.
                if (which == 3)
                {
                    // Open chat box..
                    Intent intent = new Intent(context, ChatActivity.class);
                    // A null holder still sends share_type, so the chat screen receives the label
                    // without a payload.
                    if (type.equalsIgnoreCase(AppState.episodeContentType))
                    {
                        if (sharedPostDetails != null)
                        {
                            intent.putExtra("DIRECT_SHARE_FILE", sharedPostDetails);
                        }
                       intent.putExtra("share_type", "Episode");
                    }
                    else if (type.equalsIgnoreCase(AppState.showContentType))
                    {
                        if(sharedShowItem2Details != null)
                        {
                            intent.putExtra("DIRECT_SHARE_FILE", sharedShowItem2Details);
                        }
                        intent.putExtra("share_type", "Show");
                    }
                    else if (type.equalsIgnoreCase(AppState.playlistContentType))
                    {
                        if(sharedPlaylist != null)
                        {
                            // The cast selects putExtra's Serializable overload for the playlist
                            // holder.
                            intent.putExtra("DIRECT_SHARE_FILE", (Serializable) sharedPlaylist);
                        }
                        intent.putExtra("share_type", "Playlist");
                    }
                    else if (type.equalsIgnoreCase(AppState.smartPlaylistContentType))
                    {
                        // Smart playlists use the same holder object as playlists; only the
                        // share_type label differs.
                        if(sharedPlaylist != null)
                        {
                            intent.putExtra("DIRECT_SHARE_FILE", (Serializable) sharedPlaylist);
                        }
                        intent.putExtra("share_type", "Smart Playlist");
                    }
                    else if (type.equalsIgnoreCase(AppState.collectionContentType))
                    {
                        if(sharedCollection2 != null)
                        {
                            intent.putExtra("DIRECT_SHARE_FILE", sharedCollection2);
                        }
                        intent.putExtra("share_type", "Collection");
                    }
                    // serviceAvailable travels as is_premium whatever the type.
                    intent.putExtra("is_premium", serviceAvailable);
                    context.startActivity(intent);
                }

                // Cancel sits at index 2 of the options array.
                if (which == 2)
                {
                    dialog.cancel();
                }
            }
        });
        builder.show();
    }

    /**
     * Playlist variant with two choices, Post to Newsfeed and Cancel. It has no Share via path, so
     * this dialog never calls the listener.
     */
    public void showPlaylistShareOptions(String type, final int id, final String title, final String image, final String description)
    {
        final String[] options = new String[]{"Post to Newsfeed", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogStyle);
        builder.setItems(options, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (which == 0)
                {
                    Intent intent = new Intent(context, Activity_SharePost.class);
                    if (type != null)
                    {
                        // Only the two playlist types get extras. Any other type, or null, starts
                        // Activity_SharePost with none.
                        if (type.equals(AppState.playlistContentType))
                        {
                            intent.putExtra(AppState.shareTypeExtra, type);
                            intent.putExtra(AppState.shareContentIdExtra, id);
                            intent.putExtra(AppState.shareTitleExtra, title);
                            intent.putExtra(AppState.shareImageExtra, image);
                            intent.putExtra(AppState.shareDescExtra, description);
                        }
                        else if (type.equals(AppState.smartPlaylistContentType))
                        {
                            intent.putExtra(AppState.shareTypeExtra, type);
                            intent.putExtra(AppState.shareContentIdExtra, id);
                            intent.putExtra(AppState.shareTitleExtra, title);
                            intent.putExtra(AppState.shareImageExtra, image);
                            intent.putExtra(AppState.shareDescExtra, description);
                        }
                    }
                    context.startActivity(intent);
                    dialog.cancel();
                }

                // Index 1 is Cancel in this two-item list.
                if (which == 1)
                {
                    dialog.cancel();
                }
            }
        });
        builder.show();
    }

    /**
     * The overload without data routes to the playlist dialog.
     */
    public void shareContent(String type, final int id, final String title, final String image, final String description)
    {
        showPlaylistShareOptions(type, id, title, image, description);
    }

    /**
     * The overload taking data and serviceAvailable routes to the three-choice dialog that casts
     * data by type.
     */
    public void shareContent(String type, Object data, final int id, final String title, final String image, final String description, final boolean serviceAvailable)
    {
        showShareOptionsFor(type, data, id, title, image, description, serviceAvailable);
    }

    /**
     * Offers only Share via and Cancel. The listener receives the constructor's stored fields
     * whatever arguments are passed.
     */
    public void showShareViaOnly(String type, final int id, final String title, final String image, final String description)
    {
        final String[] options = new String[]{"Share via", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogStyle);
        builder.setItems(options, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (which == 0)
                {
                    listener.onShareVia(postTitle, postUrl, postDescription, postImage);
                    dialog.cancel();
                }

                if (which == 1)
                {
                    dialog.cancel();
                }
            }
        });
        builder.show();
    }

    /**
     * Same two choices and behaviour as showShareViaOnly. Neither data nor the boolean changes
     * what the listener receives.
     */
    public void showShareViaOnlyFor(String type, Object data, final int id, final String title, final String image, final String description, final boolean idver)
    {

        final String[] options = new String[]{"Share via", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogStyle);
        builder.setItems(options, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (which == 0)
                {
                    listener.onShareVia(postTitle, postUrl, postDescription, postImage);
                    dialog.cancel();
                }

                if (which == 1)
                {
                    dialog.cancel();
                }
            }
        });
        builder.show();
    }
}
