/*
 * Lists text clips as numbered rows showing the edited text when there is one, else the original.
 * The selected row is marked by showing its edit button and dimming its text to half opacity.
 * setSelectedPosition and clearSelection update the selection and rebind only the rows that
 * changed. Taps on the edit button go to the base adapter's child-click listener.
 */
package com.bridatix.aetemplate.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridatix.aetemplate.R;

import java.util.List;

import selviria.ad.clip.TextClip;

public class AExTextEditAdapter extends BaseQuickAdapter<TextClip, BaseViewHolder> {
    public int selectedPosition = -1;
    public int lastPosition = -1;

    public void clearSelection() {
        lastPosition = selectedPosition;
        selectedPosition = -1;
        if (lastPosition < getItemCount() && lastPosition > -1)
            notifyItemChanged(lastPosition);
    }

    public AExTextEditAdapter(int layoutResId, @Nullable List<TextClip> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.ae_text_edit_tv);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TextClip item) {
        //已经编辑过文字
        if (item.getUpdatedText() != null) {
            // Any non-null updated text is shown in place of the original.
            holder.setText(R.id.ae_text_content, item.getUpdatedText());
        } else {
            holder.setText(R.id.ae_text_content, item.originalText);
        }
        holder.setText(R.id.ae_text_edit_pos, (holder.getAdapterPosition() + 1) + "");

        // Alpha is set on both branches, 0.5 for the selected row and 1 otherwise, because views
        // are recycled and would otherwise keep the dimming.
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.setVisible(R.id.ae_text_edit_tv, true);
            holder.getView(R.id.ae_text_content).setAlpha(0.5f);
        } else {
            holder.setVisible(R.id.ae_text_edit_tv, false);
            holder.getView(R.id.ae_text_content).setAlpha(1f);
        }
    }

    public void setSelectedPosition(int pos) {
        if (selectedPosition != -1) {
            lastPosition = selectedPosition;
        }
        selectedPosition = pos;

        // Until a selection has existed, lastPosition stays -1 and only the new row is rebound.
        // Later calls rebind both the old and the new row.
        if (lastPosition != -1) {
            notifyItemChanged(lastPosition);
        }
        notifyItemChanged(selectedPosition);
    }

}
