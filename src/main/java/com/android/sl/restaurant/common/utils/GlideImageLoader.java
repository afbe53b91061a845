/*
 * Adapts Glide to the banner library's ImageLoader, so each banner slide loads its path into the
 * given ImageView and shows the product mipmap if loading fails.
 */
package com.android.sl.restaurant.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.android.sl.restaurant.R;
import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(final Context context, final Object path, final ImageView imageView) {
        Glide.with(context)
                .load(path)
                .error(R.mipmap.product)
                .into(imageView);
    }
}
