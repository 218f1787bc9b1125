package com.zentalor.android.chat.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zentalor.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Static helpers that load a URL into a view through Glide. The shorter overloads fill in the
 * defaults.
 */
public class AvatarLoader {

    /**
     * Passes no placeholder and no listener.
     */
    public static void loadImage(final Context context, String url, final ImageView imageView) {
        loadImage(context, url, imageView, null, null);
    }

    /**
     * Uses default_user as the placeholder. context must be non-null because it supplies both the
     * drawable and the Glide request.
     */
    public static void loadCircleImage(Context context, String url, final CircleImageView circleImageView){
        loadCircleImage(context, url, circleImageView, context.getResources().getDrawable(R.drawable.default_user), null);
    }

    public static void loadImage(final Context context, String url, final ImageView imageView,
                                 Drawable placeholder, com.bumptech.glide.f.d_2 listener) {
        // Options are built again on every call. placeholder may be null.
        com.bumptech.glide.f.e options = new com.bumptech.glide.f.e()
                .j()
                .b(com.bumptech.glide.b.b.i.e)
                .a(placeholder);
        if (listener != null) {
            com.bumptech.glide.c_2.b(context)
                    .a(url)
                    .a(options)
                    .a(listener)
                    .a(imageView);
        } else {
            com.bumptech.glide.c_2.b(context)
                    .a(url)
                    .a(options)
                    .a(listener)
                    .a(imageView);
        }
    }

    public static void loadCircleImage(final Context context, String url, final CircleImageView circleImageView, Drawable placeholder, com.bumptech.glide.f.d_2 requestListener){
        // Same request options as loadImage, applied to a CircleImageView target.
        com.bumptech.glide.f.e options = new com.bumptech.glide.f.e()
                .j()
                .b(com.bumptech.glide.b.b.i.e)
                .a(placeholder);
        if (requestListener != null) {
            com.bumptech.glide.c_2.b(context)
                    .a(url)
                    .a(options)
                    .a(requestListener)
                    .a(circleImageView);
        } else {
            com.bumptech.glide.c_2.b(context)
                    .a(url)
                    .a(options)
                    .a(requestListener)
                    .a(circleImageView);
        }
    }
}
