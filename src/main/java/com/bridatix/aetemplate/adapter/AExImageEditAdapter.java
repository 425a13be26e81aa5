/*
 * Shows media clips as numbered tiles with a preview, and shows the edit panel only on the
 * selected tile. Each tile's text is the clip duration or, when custom text is turned on, the
 * matching caption. setSelectedPosition and clearSelection move the selection and rebind only the
 * affected tiles. setCustomTexts swaps the caption list and rebinds everything. Taps on the edit
 * panel are registered as child clicks for the base adapter's listener.
 */
package com.bridatix.aetemplate.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridatix.aetemplate.R;
import com.bridatix.common.util.FileUtils;

import java.util.List;

import selviria.ad.clip.MediaClip;
import selviria.ad.clip.TextClip;

public class AExImageEditAdapter extends BaseQuickAdapter<MediaClip, BaseViewHolder> {
    public int selectedPosition = -1;
    public int lastPosition = -1;
    /**
     * Public switch read during binding. Turning it on takes effect only on the next rebind, such
     * as the one setCustomTexts triggers.
     */
    public boolean customTextEnabled;
    private List<TextClip> customTexts;

    public void clearSelection() {
        lastPosition = selectedPosition;
        selectedPosition = -1;
        // Refreshes only when there was a selection that still lies inside the list.
        if (lastPosition < getItemCount() && lastPosition > -1)
            notifyItemChanged(lastPosition);
    }

    public AExImageEditAdapter(int layoutResId, @Nullable List<MediaClip> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.aex_video_edit_ll_edit);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MediaClip item) {
        // Captions are looked up by adapter position. Once the caption list is non-empty, it must
        // have at least as many entries as there are clips.
        if (customTextEnabled && customTexts != null && customTexts.size() > 0) {
            holder.setText(R.id.aex_video_edit_tv_dur, customTexts.get(holder.getAdapterPosition()).text);
        } else {
            holder.setText(R.id.aex_video_edit_tv_dur, item.duration + "");
        }
        holder.setText(R.id.aex_video_edit_tv_pos, (holder.getAdapterPosition() + 1) + "");
        ImageView imageView = holder.getView(R.id.aex_video_edit_iv_material_pic);

        if (!TextUtils.isEmpty(item.getPath())) {
            // Local paths load directly. Any other non-empty path falls back to a video thumbnail
            // keyed by the tag cast to Long.
            if (FileUtils.isLocalPath(item.getPath())) {
                Glide.with(imageView.getContext()).load(item.getPath()).into(imageView);
            } else {
                Glide.with(getContext()).load(FileUtils.getVideoThumbnail(getContext(), (Long) item.getTag())).into(imageView);
            }

        } else {
            // Both calls clear the view so a recycled tile doesn't keep an earlier preview.
            imageView.setImageResource(0);
            imageView.setImageBitmap(null);

        }

        if (selectedPosition == holder.getAdapterPosition()) {
            holder.setVisible(R.id.aex_video_edit_ll_edit, true);
        } else {
            holder.setVisible(R.id.aex_video_edit_ll_edit, false);
        }
    }

    public void setSelectedPosition(int pos) {
        if (selectedPosition != -1) {
            lastPosition = selectedPosition;
        }
        selectedPosition = pos;
        // On the very first selection lastPosition is still -1, so only the new tile is rebound.
        if (lastPosition != -1) {
            notifyItemChanged(lastPosition);
        }
        notifyItemChanged(selectedPosition);
    }

    public void setCustomTexts(List<TextClip> list) {
        customTexts = list;
        notifyDataSetChanged();
    }
}
