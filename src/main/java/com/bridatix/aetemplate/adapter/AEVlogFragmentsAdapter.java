/*
 * Lists material items as numbered thumbnails with their durations, and shows an edit panel only
 * on the one selected row. A tap on a row's duration text selects that row through
 * setSelectedPosition, which rebinds the old and new rows, and then reports the tap to the
 * listener. Only the selected row's edit panel gets a handler, and that handler reports delete
 * taps. clearSelection drops the selection and rebinds the row that had it. The context is taken
 * from the first parent seen in onCreateViewHolder and is later used to load images.
 */
package com.bridatix.aetemplate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bridatix.aetemplate.R;
import com.bridatix.common.util.FileUtils;

import java.io.File;
import java.util.List;

import selviria.ad.material.MaterialItem;

public class AEVlogFragmentsAdapter extends RecyclerView.Adapter<AEVlogFragmentsAdapter.ViewHolder> {
    List<MaterialItem> items;
    private Context context;
    /**
     * Index of the highlighted row, or -1 when none is selected. Each bind compares it with the
     * row's position to decide whether the edit panel shows.
     */
    private int selectedPosition = -1;
    /**
     * Row that held the selection before the latest change. It is kept so that row can be rebound
     * to hide its panel.
     */
    private int lastSelectedPosition = -1;
    private OnFragmentActionListener listener;


    public void clearSelection() {
        lastSelectedPosition = selectedPosition;
        selectedPosition = -1;
        // The bounds check skips the refresh when nothing was selected (-1) or when the list has
        // shrunk below the old index.
        if (lastSelectedPosition < getItemCount() && lastSelectedPosition > -1)
            notifyItemChanged(lastSelectedPosition);
    }

    public AEVlogFragmentsAdapter(List<MaterialItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is captured once from the first parent; onBindViewHolder relies on it for
        // every image load.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ae_video_edit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Items with an empty path keep whatever image the recycled view already shows. A local
        // path is loaded as a file; any other path loads a video thumbnail, using the tag cast to
        // Long.
        if (!TextUtils.isEmpty(items.get(position).getPath())) {
            if (FileUtils.isLocalPath(items.get(position).getPath())) {
                Glide.with(context).load(new File(items.get(position).getPath())).into(holder.picture);
            } else {
                Glide.with(context).load(FileUtils.getVideoThumbnail(context, (Long) items.get(position).getTag())).into(holder.picture);
            }
        }
        holder.position.setText(position + 1 + "");
        // Truncates the duration to two decimals: 3.4567 × 100 = 345.67, cast to 345, then 345 ×
        // 1.0f / 100 shows as 3.45.
        holder.duration.setText(((int) (items.get(position).duration * 100)) * 1.0f / 100 + "");
        holder.duration.setOnClickListener(v -> {
            setSelectedPosition(position);
            if (listener != null)
                listener.onItemClick(position);
        });
        // Only the selected row shows the edit panel and gets a delete handler; every other row
        // has the panel set to GONE.
        if (selectedPosition == position) {
            holder.editLayout.setVisibility(View.VISIBLE);
            holder.editLayout.setOnClickListener(v -> {
                if (listener != null)
                    listener.onDeleteClick(v, position);
            });
        } else {
            holder.editLayout.setVisibility(View.GONE);
        }
    }

    public void setSelectedPosition(int position) {
        // The previous selection is recorded only when one existed. After construction, the first
        // call leaves lastSelectedPosition at -1, so only the new row is rebound. After
        // clearSelection it still holds the cleared row, so that row is rebound too.
        if (selectedPosition != -1) {
            lastSelectedPosition = selectedPosition;
        }
        selectedPosition = position;
        if (lastSelectedPosition != -1) {
            notifyItemChanged(lastSelectedPosition);
        }
        // Notifying both rows makes the old row hide its panel and the new row show it. Selecting
        // the same row again just rebinds it twice.
        notifyItemChanged(selectedPosition);
    }

    public void setOnItemActionListener(OnFragmentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView duration;
        TextView position;
        LinearLayout editLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.aex_video_edit_iv_material_pic);
            duration = itemView.findViewById(R.id.aex_video_edit_tv_dur);
            position = itemView.findViewById(R.id.aex_video_edit_tv_pos);
            editLayout = itemView.findViewById(R.id.aex_video_edit_ll_edit);
        }
    }

    public interface OnFragmentActionListener {
        void onItemClick(int position);

        void onDeleteClick(View view, int position);
    }
}
