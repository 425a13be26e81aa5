/*
 * Backs the media picker grid, where each cell shows a local photo or video cover with a duration
 * label, a numbered check circle and a status label. The adapter owns its own list: setDatas
 * copies entries into it, and getDatas hands out that same live list. Cover taps go to
 * OnItemClickListener and check-circle taps go to OnCheckListener. Both listener fields are read
 * at tap time, so they can be set before or after binding. autoCheck decides whether the circle
 * redraws its own state after the check callback returns.
 */
package com.bridatix.aetemplate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bridatix.aetemplate.R;
import com.bridatix.common.util.DisplayUtils;
import com.bridatix.common.util.TimeFormatUtil;
import com.bridatix.common.view.CircleCheckView;

import java.util.ArrayList;
import java.util.List;

import selviria.ad.model.MediaEntity;

/**
 * 本地素材适配器(选择器的)
 */
public class LocalMediaAdapter extends RecyclerView.Adapter<LocalMediaAdapter.ViewHolder> {

    private Context context;

    /**
     * Never reassigned, so the list returned by getDatas stays the one the adapter reads; changes
     * made through it appear only after a notify call.
     */
    private List<MediaEntity> datas = new ArrayList<>();
    private OnCheckListener checkListener;
    private OnItemClickListener clickListener;
    /**
     * When true, the circle follows each tap at once after the listener runs; when false, a check
     * shows only after a rebind, though an uncheck still clears a circle that reports itself
     * checked.
     */
    private boolean autoCheck = true;

    public List<MediaEntity> getDatas(){
        return datas;
    }

    public LocalMediaAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public LocalMediaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ae_res_thumbnail, parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        //按屏幕宽度三等分设置条目高度
        holder.container.getLayoutParams().height = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 60.0F))/3;

        // The text is set for every item, but the branch below shows it only for video types.
        holder.durationText.setText(TimeFormatUtil.formatMillis((int) datas.get(position).duration));
        Glide.with(context).load( datas.get(position).path).into( holder.coverImage);
        // Prefix matching accepts MIME-style types such as "video/mp4"; a type with neither prefix
        // keeps whatever visibility the recycled holder last had.
        if(datas.get(position).type.startsWith("video")){
            holder.durationText.setVisibility(View.VISIBLE);
        }else if(datas.get(position).type.startsWith("image")){
            holder.durationText.setVisibility(View.GONE);
        }


        //点击封面回调
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so a tap reports the index from the
                // last bind.
                if(clickListener != null)
                    clickListener.onItemClick(position, datas.get(position));
            }
        });

        //选中的状态
        if(datas.get(position).selected && datas.get(position).state!=-1){
            holder.selectedStatus.setVisibility(View.VISIBLE);
            holder.circleCheckView.setCount(datas.get(position).state);
            holder.circleCheckView.setCheck(true);
        }else{
            holder.selectedStatus.setVisibility(View.GONE);
            holder.circleCheckView.setCount(datas.get(position).state);
            holder.circleCheckView.setCheck(false);
        }

        holder.circleCheckView.setCircleColor(Color.parseColor("#FFDB3253"));
        holder.circleCheckView.setCheckEnable(true);
        holder.circleCheckView.setOnCircleCheckListener(new CircleCheckView.CheckListener() {
            @Override
            public void onCheck() {
                // Without a check listener the circle is left untouched, so taps have no visible
                // effect.
                if (null != checkListener) {
                    checkListener.onCheck(position, datas.get(position));
                    // The listener runs before the circle is redrawn, so it sees the view in its
                    // previous state.
                    if (autoCheck) {
                        holder.circleCheckView.setCheck(true);
                    }
                }
            }

            @Override
            public void onUncheck() {
                if (null != checkListener) {
                    checkListener.onUncheck(position,datas.get(position));
                    // With autoCheck off, a circle still drawn as checked is cleared anyway, so an
                    // uncheck always shows even when a check needs a rebind.
                    if (autoCheck || holder.circleCheckView.isChecked()) {
                        holder.circleCheckView.setCheck(false);
                    }
                }
            }
        });

        if(datas.get(position).locked){
            holder.addedStatusText.setVisibility(View.VISIBLE);
            // The text is cleared in the else branch so a recycled holder does not carry a locked
            // item's label.
            holder.addedStatusText.setText(context.getResources().getString(R.string.res_status));
        }else{
            holder.addedStatusText.setVisibility(View.GONE);
            holder.addedStatusText.setText("");
        }

    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        ImageView coverImage;
        TextView durationText;
        TextView addedStatusText;
        RelativeLayout selectedStatus;
        CircleCheckView circleCheckView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            container =  itemView.findViewById(R.id.video_and_pic_item_container_rl);
            coverImage = itemView.findViewById(R.id.res_cover_pic);
            durationText = itemView.findViewById(R.id.res_duration_tv);
            addedStatusText = itemView.findViewById(R.id.added_status_video);
            selectedStatus = itemView.findViewById(R.id.selected_status);
            circleCheckView = itemView.findViewById(R.id.selected_circle_view);

        }
    }

    /**
     * Receives the bound position together with its entity; the listener is expected to update
     * selected and state and notify the adapter if other cells' numbers change.
     */
    public interface OnCheckListener {

        /**
         * check
         */
        void onCheck(int position, MediaEntity localMedia);

        /**
         * uncheck
         */
        void onUncheck(int position, MediaEntity localMedia);
    }

    public interface OnItemClickListener{
        void onItemClick(int position, MediaEntity localMedia);
    }


    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.checkListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.clickListener = listener;
    }

    /**
     * Elements are copied into the internal list rather than keeping sourseDatas, so later changes
     * to the caller's list need another setDatas call; passing null makes addAll throw
     * NullPointerException.
     */
    public void setDatas(List<MediaEntity> sourseDatas) {
        if(this.datas != null){
            this.datas.clear();
        }
        this.datas.addAll(sourseDatas);
        notifyDataSetChanged();
    }



}
