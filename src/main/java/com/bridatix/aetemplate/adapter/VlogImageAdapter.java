/*
 * Binds MaterialItem slots of a vlog template through BaseQuickAdapter. Each slot shows its
 * duration to two decimals, a 1-based slot number, a cover image and a delete icon that appears
 * only when the slot is filled. Video covers come from a bitmap keyed by the item's tag, image
 * covers from the file path. selectedPosition marks the highlighted slot, and setSelectedPosition
 * moves it and rebinds every row.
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

import selviria.ad.material.MaterialItem;

public class VlogImageAdapter extends BaseQuickAdapter<MaterialItem, BaseViewHolder> {

    public VlogImageAdapter(int layoutResId, @Nullable List<MaterialItem> data) {
        super(layoutResId, data);
        // Registers the delete icon so BaseQuickAdapter routes its taps to the adapter's
        // child-click listener instead of the item click.
        addChildClickViewIds(R.id.iv_delete);
    }
    /**
     * -1 means no slot is highlighted; convert compares this with each holder's adapter position.
     */
    public int selectedPosition = -1;
    /**
     * Updated only when a real selection is replaced, so it holds the last highlighted slot, never
     * -1 after the first move.
     */
    public int lastSelectedPosition = -1;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MaterialItem item) {

        // Truncates rather than rounds to two decimals: duration 3.456 gives (int) 345.6 = 345,
        // then 345 / 100 = 3.45.
        helper.setText(R.id.tv_dur, 1.00f * ((int) (item.duration * 100)) / 100+"");
        // Evaluation runs left to right, so the numbers are added before the string is joined;
        // position 0 gives "1".
        helper.setText(R.id.ae_res_count_tv, 1+helper.getAdapterPosition()+"");
        ImageView pic = helper.getView(R.id.iv_material_pic);
        if (item.isVideo()) {
            if(item.getTag() != null){
                // The tag is unboxed as a Long, so any other tag type throws ClassCastException
                // here.
                Glide.with(getContext()).load(FileUtils.getVideoThumbnail(getContext(), (long) item.getTag())).into(pic);
                helper.setVisible(R.id.iv_delete, true);
            }else {
                // A load still pending for the holder's last item would land here later.
                Glide.with(getContext()).clear(pic);
                pic.setImageBitmap(null);
                helper.setVisible(R.id.iv_delete, false);
            }
        } else {
            if (!TextUtils.isEmpty(item.getPath()))
            {
                Glide.with(pic.getContext()).load(new File(item.getPath())).into(pic);
                helper.setVisible(R.id.iv_delete, true);
            } else {
                // Resource 0 clears the picture, and the pending load is cancelled, so a reused
                // holder shows no stale image.
                Glide.with(getContext()).clear(pic);
                pic.setImageResource(0);
                helper.setVisible(R.id.iv_delete, false);
            }
        }
        //当前选中了就显示选中底框
        RelativeLayout selectLayout = helper.getView(R.id.rl_select);
        // Both branches set the background so a recycled holder loses a stale highlight.
        if(selectedPosition == helper.getAdapterPosition()){
            selectLayout.setBackgroundResource(R.drawable.shape_vsticker_select_bg);
        }else{
            selectLayout.setBackgroundResource(0);
        }

    }

    public void setSelectedPosition(int position){
        // Moving from none to slot 2 leaves lastSelectedPosition unchanged, while moving from 2 to
        // 5 sets it to 2.
        if(selectedPosition != -1){
            lastSelectedPosition = selectedPosition;
        }
        selectedPosition = position;
        // A full rebind is used so the old and the new highlighted slots both redraw.
        notifyDataSetChanged();

    }
}
