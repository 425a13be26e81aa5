/*
 * Shows candidate media for replacing a resource, in either video or image mode. setData copies
 * the entries into the adapter's own list and records the mode. The mode decides per row whether a
 * thumbnail plus duration or a loaded image is shown. Entries flagged selected show a status label
 * from resources. A tap on a row's image hands the mode, the entry and the position to the
 * listener.
 */
package com.bridatix.aetemplate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bridatix.aetemplate.R;
import com.bridatix.common.util.FileUtils;
import com.bridatix.common.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

import selviria.ad.model.AppConstants;
import selviria.ad.model.MediaEntity;

public class AeReplaceResAdapter extends RecyclerView.Adapter<AeReplaceResAdapter.ViewHolder> {
    /**
     * Holds one of the media type constants. With any other value, rows keep their recycled image
     * and name.
     */
    private int mode;
    private OnResClickListener listener;
    private List<MediaEntity> items = new ArrayList<>();
    private Context context;

    public AeReplaceResAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (mode == AppConstants.MEDIA_TYPE_VIDEO) {
            // Video rows build the thumbnail bitmap on the binding thread from the entry's
            // modifiedTime. The duration is cast to int and formatted as milliseconds.
            holder.image.setImageBitmap(FileUtils.getVideoThumbnail(context, items.get(position).modifiedTime));
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(TimeFormatUtil.formatMillis((int) items.get(position).duration));
        } else if (mode == AppConstants.MEDIA_TYPE_IMAGE) {
            Glide.with(context).load(items.get(position).path).into(holder.image);
            holder.name.setVisibility(View.GONE);
        }

        if (items.get(position).selected) {
            holder.selectedMark.setVisibility(View.VISIBLE);
            // The label text is set and cleared along with visibility, so a recycled row never
            // carries the mark over.
            holder.selectedMark.setText(context.getResources().getString(R.string.res_status));
        } else {
            holder.selectedMark.setVisibility(View.GONE);
            holder.selectedMark.setText("");
        }
        // The listener has to be set before rows are tapped, because it is called without a null
        // check.
        holder.image.setOnClickListener(v -> listener.onItemClick(mode, items.get(position), position));


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ae_replace_res_recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces rather than appends: the adapter's list is cleared and then filled from the
     * argument. Later changes to the caller's list don't show until setData is called again.
     */
    public void setData(List<MediaEntity> items, int mode) {
        if (this.items != null)
            this.items.clear();
        this.items.addAll(items);
        this.mode = mode;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnResClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView selectedMark;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.replace_res_img);
            name = itemView.findViewById(R.id.replace_res_text);
            selectedMark = itemView.findViewById(R.id.replace_res_selected);

        }
    }


    public interface OnResClickListener {
        void onItemClick(int mode, MediaEntity entity, int position);
    }
}
