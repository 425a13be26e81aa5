/*
 * Shows the media already picked, each with its 1-based order number, a duration label and a
 * delete button. The list is the caller's own object, held by reference, so both the caller and
 * setDatas decide what is shown. A delete tap passes the bound position to OnDeleteListener, which
 * is expected to change the list and notify.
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
import com.bridatix.common.util.TimeFormatUtil;

import java.util.List;

import selviria.ad.model.MediaEntity;

/**
 * 选择界面的已选中的素材的适配器
 */
public class SelectorResAdapter extends RecyclerView.Adapter<SelectorResAdapter.ViewHolder> {

    /**
     * Not copied from the constructor argument, so caller edits appear after a notify.
     */
    private List<MediaEntity> datas;
    private Context context;

    public SelectorResAdapter(List<MediaEntity> datas, Context context){
        this.datas = datas;
        this.context = context;
    }


    @NonNull
    @Override
    public SelectorResAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_res,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Types matching neither prefix get no new text or image, so a recycled holder keeps its
        // previous content.
        if(datas.get(position).type.startsWith("video")){
            holder.durationText.setText(TimeFormatUtil.formatMillis((int) datas.get(position).duration));
            Glide.with(context).load( datas.get(position).path).into( holder.picImage);
        }else if(datas.get(position).type.startsWith("image")){
            // Images show a fixed three-second label instead of their own duration.
            holder.durationText.setText("00:03");
            Glide.with(context).load(datas.get(position).path).into( holder.picImage);
        }
        // The label is 1-based: position 0 shows "1".
        holder.countText.setText(""+(position+1));

        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(deleteListener != null){
                   // The index is the one captured at bind time, so after a removal the adapter
                   // must be notified for later rows to rebind with their new positions and
                   // numbers.
                   deleteListener.onDelete(position);
               }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView picImage;
        ImageView deleteImage;
        TextView countText;
        TextView durationText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            picImage = itemView.findViewById(R.id.selected_pic_img);
            deleteImage = itemView.findViewById(R.id.selected_delete_img);
            countText = itemView.findViewById(R.id.selected_count_tv);
            durationText = itemView.findViewById(R.id.selected_dur_tv);
        }
    }


    public interface OnDeleteListener{
        void onDelete(int position);
    }

    private OnDeleteListener deleteListener;

    public void setOnDeleteListener(OnDeleteListener listener){
        this.deleteListener = listener;
    }

    /**
     * The previous list object is emptied before the reference is switched, so any caller still
     * holding it sees it empty.
     */
    public void setDatas(List<MediaEntity> selectedDatas) {
        if(datas != null){
            datas.clear();
        }

        datas = selectedDatas;

        notifyDataSetChanged();

    }
}
