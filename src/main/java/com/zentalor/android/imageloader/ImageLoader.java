package com.zentalor.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zentalor.android.R;

/**
 * Shows a remote image in a view as soon as it is created; callers keep no reference. The image
 * is fetched through Glide. Nothing is written to the app's own image folders: the callers'
 * download tasks do that.
 */
public class ImageLoader {

    /**
     * Loads url + "?w=width&h=height". An ImageView gets the image as its content, any other view
     * as its background. circular 1 crops to a circle. placeholderType picks the placeholder
     * and error image: 0 user, 1 episode, 2 playlist, 3 show.
     */
    public ImageLoader(Context context, String url, View view, String width, String height, int circular, int placeholderType) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderFor(placeholderType))
                .error(placeholderFor(placeholderType));
        if (circular == 1) {
            options = options.circleCrop();
        }
        String sizedUrl = url + "?w=" + width + "&h=" + height;
        if (view instanceof ImageView) {
            Glide.with(context).load(sizedUrl).apply(options).into((ImageView) view);
        } else {
            Glide.with(context).load(sizedUrl).apply(options).into(new BackgroundTarget(view, false));
        }
    }

    /**
     * The image becomes the view's background, unsized, with no placeholder.
     */
    public ImageLoader(Context context, String url, View view) {
        Glide.with(context).load(url).into(new BackgroundTarget(view, false));
    }

    /**
     * A blurred copy of the image becomes the background of headerView (the app bar or the
     * collapsing toolbar). The second view is the layout that sits on top of it; it is left as
     * it is.
     */
    public ImageLoader(Context context, String url, View headerView, View overlayView) {
        Glide.with(context).load(url).into(new BackgroundTarget(headerView, true));
    }

    /**
     * Sized form of the blurred header: url + "?w=width&h=height", blurred, becomes the
     * background of headerView. The second view is the layout on top of it and is left as it is;
     * blur 1 blurs, any other value sets the image unblurred.
     */
    public ImageLoader(Context context, String url, View headerView, View overlayView, String width, String height, int blur) {
        Glide.with(context).load(url + "?w=" + width + "&h=" + height).into(new BackgroundTarget(headerView, blur == 1));
    }

    /**
     * Banner form: the image, sized width by height, fills imageView inside container.
     */
    public ImageLoader(Context context, String url, View container, ImageView imageView, String width, String height) {
        Glide.with(context).load(url + "?w=" + width + "&h=" + height)
                .apply(new RequestOptions().placeholder(R.drawable.show).error(R.drawable.show))
                .into(imageView);
    }

    private static int placeholderFor(int placeholderType) {
        switch (placeholderType) {
            case 0:
                return R.drawable.default_user;
            case 1:
                return R.drawable.default_episode;
            case 2:
                return R.drawable.default_boards1;
            default:
                return R.drawable.show;
        }
    }

    private static class BackgroundTarget extends CustomViewTarget<View, Drawable> {
        private final boolean blur;

        BackgroundTarget(View view, boolean blur) {
            super(view);
            this.blur = blur;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            if (blur && resource instanceof BitmapDrawable) {
                Bitmap blurred = BlurHelper.blurBitmap(view.getContext(), ((BitmapDrawable) resource).getBitmap());
                view.setBackground(new BitmapDrawable(view.getResources(), blurred));
            } else {
                view.setBackground(resource);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
        }

        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {
            view.setBackground(placeholder);
        }
    }

    /**
     * Blurs by scaling the bitmap down to an eighth and back up with filtering.
     */
    public static class BlurHelper {
        private static final int SCALE = 8;

        public static Bitmap blurBitmap(Context context, Bitmap image) {
            int width = Math.max(1, image.getWidth() / SCALE);
            int height = Math.max(1, image.getHeight() / SCALE);
            Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);
            return Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), true);
        }
    }
}
