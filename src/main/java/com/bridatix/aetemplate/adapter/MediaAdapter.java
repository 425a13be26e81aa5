/*
 * Binds MediaEntity items through BaseQuickAdapter, which inflates the layout passed to the
 * constructor and calls convert for each row. Each cell gets a height scaled from the screen width
 * and a duration label only for positive durations. Videos get a cover bitmap built from
 * FileUtils, other types get a Glide load of the path. A number badge shows state unless it is -1.
 */
package com.bridatix.aetemplate.adapter;

import android.content.ContentResolver;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridatix.aetemplate.R;
import com.bridatix.common.util.DisplayUtils;
import com.bridatix.common.util.FileUtils;
import com.bridatix.common.util.TimeFormatUtil;

import java.util.List;

import selviria.ad.model.MediaEntity;

/**
 * 本地素材的adapter
 */
public class MediaAdapter extends BaseQuickAdapter<MediaEntity, BaseViewHolder> {


    private ContentResolver contentResolver;

    public MediaAdapter(int layoutResId, @Nullable List<MediaEntity> data) {
        super(layoutResId, data);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void convert(@NonNull BaseViewHolder helper, MediaEntity item) {

        RelativeLayout imageContainer = helper.getView(R.id.rl_parent);
        //按屏幕宽度计算条目高度
        imageContainer.getLayoutParams().height = (int)(((DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dp2px(getContext(), 60.0F))/3)*1.23);

        if (item.duration > 0) {
            helper.getView(R.id.tv_dur).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_dur, TimeFormatUtil.formatMillis((int) item.duration));
        }else {
            helper.getView(R.id.tv_dur).setVisibility(View.GONE);
        }
        // This needs the exact word "video" in any case; a MIME-style "video/mp4" falls to the
        // Glide branch.
        if (item.type.equalsIgnoreCase("video")) {
            ImageView coverImage = helper.getView(R.id.iv_cover_pic);
            // The bitmap is built during binding on the calling thread, with modifiedTime passed
            // as FileUtils' second argument.
            coverImage.setImageBitmap(FileUtils.getVideoThumbnail(getContext(), item.modifiedTime));
        }else  {
            ImageView coverImage = helper.getView(R.id.iv_cover_pic);
            Glide.with(getContext()).load(item.path).into(coverImage);
        }


        // The text is cleared before the badge is hidden so a recycled holder shows no old number
        // if it becomes visible again.
        if (item.state!= -1){
            helper.getView(R.id.ae_video_num).setVisibility(View.VISIBLE);
            helper.setText(R.id.ae_video_num,"" + item.state);
        }else{
            helper.setText(R.id.ae_video_num,"");
            helper.getView(R.id.ae_video_num).setVisibility(View.GONE);
        }
    }


}
