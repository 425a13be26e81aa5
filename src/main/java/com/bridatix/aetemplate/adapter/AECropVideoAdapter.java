/*
 * Binds each frame bitmap in the list to a row's ImageView and fixes the row's width before
 * setting the image.
 */
package com.bridatix.aetemplate.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import selviria.ad.model.AppConstants;

/** The crop screens' strip of video frames, each AppConstants.thumbWidth px wide (their scroll maths counts on it). */
public class AECropVideoAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder> {

    public AECropVideoAdapter(int layoutResId, @Nullable List<Bitmap> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Bitmap item) {
        // The row layout's root must be an ImageView because the item view is cast to it; the
        // width is written into its layout params on every bind, so recycled rows keep the same
        // width.
        ImageView imageView = (ImageView) holder.itemView;
        imageView.getLayoutParams().width = AppConstants.thumbWidth;
        imageView.setImageBitmap(item);
    }
}
