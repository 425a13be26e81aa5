/*
 * Binds media clips to tiles that show the duration, the 1-based position and a preview, and
 * outlines the one selected tile. A video previews through a thumbnail looked up from the clip's
 * tag, and an image loads from its file path. A clip with neither gets a blank preview and a
 * hidden delete button. Delete taps are registered as child clicks in the constructor for the base
 * adapter's child-click listener, and setSelectedPosition refreshes the whole list.
 */
package com.bridatix.aetemplate.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridatix.aetemplate.R;
import com.bridatix.common.util.FileUtils;

import java.io.File;
import java.util.List;

import selviria.ad.clip.MediaClip;

/**
 * 素材管理adapter
 */
public class AExImageAdapter extends BaseQuickAdapter<MediaClip, BaseViewHolder> {

    /**
     * Index of the outlined tile, or -1 for none. It is public, so callers can read it directly.
     */
    public int selectedPosition = -1;
    public int lastPosition = -1;

    public AExImageAdapter(int layoutResId, @Nullable List<MediaClip> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.iv_delete);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MediaClip item) {
        holder.setText(R.id.tv_dur, item.duration + "");
        holder.setText(R.id.ae_res_count_tv, (holder.getAdapterPosition() + 1) + "");
        ImageView imageView = holder.getView(R.id.iv_material_pic);

        // A video without a tag, or an image without a path, is treated as an empty slot: its
        // preview is cleared and it has no delete button.
        if (item.isVideo()) {
            if (item.getTag() != null) {
                Glide.with(getContext()).load(FileUtils.getVideoThumbnail(getContext(), (Long) item.getTag())).into(imageView);
                holder.setVisible(R.id.iv_delete, true);
            } else {
                imageView.setImageBitmap(null);
                holder.setVisible(R.id.iv_delete, false);
            }
        } else {
            if (!TextUtils.isEmpty(item.getPath())) {
                Glide.with(imageView.getContext()).load(new File(item.getPath())).into(imageView);
                holder.setVisible(R.id.iv_delete, true);
            } else {
                imageView.setImageResource(0);
                holder.setVisible(R.id.iv_delete, false);
            }
        }
        RelativeLayout selectLayout = holder.getView(R.id.rl_select);
        // The background is reset to 0 on unselected tiles so a recycled view doesn't keep an old
        // outline.
        if (selectedPosition == holder.getAdapterPosition()) {
            selectLayout.setBackgroundResource(R.drawable.shape_vsticker_select_bg);
        } else {
            selectLayout.setBackgroundResource(0);
        }
    }

    public void setSelectedPosition(int pos) {
        if (selectedPosition != -1) {
            lastPosition = selectedPosition;
        }
        selectedPosition = pos;

        // Uses a full refresh rather than item updates, so both the old and the new outlined tiles
        // redraw. lastPosition is only recorded here, not used.
        notifyDataSetChanged();
    }
}
