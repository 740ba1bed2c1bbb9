package com.lorvevik.tool.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvevik.tool.glide.GlideApp;
import com.lorvevik.tool.glide.OnLoadImageBitmapListener;
import com.lorvevik.tool.glide.OnLoadImageFileListener;

import java.io.File;

/**
 * 图片加载 (Glide). The model may be a path, a "file://" or http URL, a GlideUrl (with headers) or
 * a drawable resource id.
 */
public class ImageLoadUtils {

    public static void loadImageView(Context context, Object model, ImageView imageView) {
        // The load follows the context's lifecycle: with an Activity context it is cleared when
        // the Activity is destroyed.
        GlideApp.with(context).load(model).into(imageView);
    }

    public static void loadImageView(Context context, String path, ImageView imageView,
                                     Drawable placeholder, Drawable error) {
        // A null drawable means no placeholder or no error image.
        GlideApp.with(context).load(path).placeholder(placeholder).error(error).into(imageView);
    }

    public static void loadImageView(Context context, Object model, ImageView imageView,
                                     int placeholderId, int errorId) {
        GlideApp.with(context).load(model).placeholder(placeholderId).error(errorId).into(imageView);
    }

    public static void loadImageView(Context context, Object model, final OnLoadImageBitmapListener listener) {
        // CustomTarget's no-arg constructor asks for the original size, so the bitmap is not
        // scaled down.
        GlideApp.with(context).asBitmap().load(model).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                listener.onLoadStarted();
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onLoadFailed();
            }

            // The listener is not told when the request is cleared, and Glide may reuse the bitmap
            // after that.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * 下载图片 (into Glide's disk cache) and hand over the file
     */
    public static void loadImageView(Context context, String path, final OnLoadImageFileListener listener) {
        // The file stays in Glide's disk cache and may be evicted later; copy it if it must be
        // kept.
        GlideApp.with(context).downloadOnly().load(path).into(new CustomTarget<File>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                listener.onLoadStarted();
            }

            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                listener.onLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onLoadFailed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
