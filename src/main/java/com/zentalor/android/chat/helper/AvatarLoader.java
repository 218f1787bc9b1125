/*
 * Loads images from a URL into views through Glide. Animation is disabled, disk caching is
 * automatic, and a placeholder can be supplied. The short overloads forward to the full ones:
 * loadImage passes no placeholder and no listener, while loadCircleImage uses the default_user
 * drawable as its placeholder. In each full overload, both branches of the listener check build
 * the same request chain.
 */
package com.zentalor.android.chat.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zentalor.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AvatarLoader {

    public static void loadImage(final Context context, String url, final ImageView imageView) {
        loadImage(context, url, imageView, null, null);
    }

    public static void loadCircleImage(Context context, String url, final CircleImageView circleImageView){
        // Resources.getDrawable(int) resolves the drawable without any theme.
        loadCircleImage(context, url, circleImageView, context.getResources().getDrawable(R.drawable.default_user), null);
    }

    public static void loadImage(final Context context, String url, final ImageView imageView,
                                 Drawable placeholder, com.bumptech.glide.request.RequestListener listener) {
        // dontAnimate shows the loaded image with no transition. AUTOMATIC lets Glide choose
        // whether to cache the source data or the decoded result on disk. A null placeholder means
        // nothing is shown while the image loads.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeholder);
        if (listener != null) {
            // Glide.with(context) ties the request to the lifecycle of that context where Glide
            // can track one. into() replaces any earlier request on the same view.
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .apply(options)
                    .listener(listener)
                    .into(imageView);
        } else {
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .apply(options)
                    .listener(listener)
                    .into(imageView);
        }
    }

    public static void loadCircleImage(final Context context, String url, final CircleImageView circleImageView, Drawable placeholder, com.bumptech.glide.request.RequestListener requestListener){
        // These options match loadImage exactly, so a change to either set should usually be made
        // in both.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeholder);
        if (requestListener != null) {
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .apply(options)
                    .listener(requestListener)
                    .into(circleImageView);
        } else {
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .apply(options)
                    .listener(requestListener)
                    .into(circleImageView);
        }
    }
}
