/*
 * Shows a feed of template assets. Each row has a looping video preview with duration, shot count
 * and title, plus a download icon, a use button or a progress bar depending on download state.
 * Rows are inflated from a landscape or a portrait layout by view type. Player setup waits until
 * the cover image has loaded, and a row's player pauses when the row leaves the window. Download
 * taps pass through DebouncedClickListener, while use taps go straight to the listener; both
 * report the row position.
 */
package com.bridatix.aetemplate.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bridatix.aetemplate.R;
import com.bridatix.aetemplate.player.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.ArrayList;
import java.util.List;

import selviria.ad.bean.AssetBean;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

public class ListVlogAdapter extends RecyclerView.Adapter<ListVlogAdapter.ViewHolder> {
    /**
     * Adapter-owned list: setItems copies into it, and getItems hands out this same list.
     */
    List<AssetBean> beans = new ArrayList<>();
    private Context context;
    /**
     * Package-private so DebouncedClickListener can reach onDownloadClick through it.
     */
    OnVlogActionListener listener;

    public ListVlogAdapter(Context context) {
        // Delegates to the no-arg constructor first, so the player settings are applied on both
        // construction paths.
        this();
        this.context = context;
    }

    public ListVlogAdapter() {
        // Sets the display type and player manager through static calls on the player library, so
        // they apply globally and are set again each time an adapter is built.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
        //播放器初始化
        PlayerFactory.setPlayManager(SystemPlayerManager.class);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Overwritten on every inflation, so the error toast later uses the most recent parent's
        // context.
        context = parent.getContext();
        // View type 1 selects the landscape layout and any other value the portrait one, matching
        // getItemViewType.
        View view = viewType == 1 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vlogs_preview, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vlogs_preview_portrait, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Pausing on detach stops an off-screen row from playing on.
        holder.player.onVideoPause();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // All player controls are hidden up front; the start button returns only in setupPlayer,
        // after the cover loads.
        holder.player.getTitleTextView().setVisibility(View.GONE);
        holder.player.getBackButton().setVisibility(View.GONE);
        holder.player.getFullscreenButton().setVisibility(View.GONE);
        holder.player.getStartButton().setVisibility(View.GONE);


        // Both callbacks return false, so the image still reaches its target. A failed cover never
        // calls setupPlayer, which leaves that row without a start button or video source.
        holder.player.loadCoverImage(beans.get(position).coverUrl, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                setupPlayer(holder, position);
                return false;
            }
        });
        // Example: a duration of 15 and a shotCount of 6 show as "15s" and "6 SHOT".
        holder.durationText.setText(beans.get(position).duration + "s");
        holder.countText.setText(beans.get(position).shotCount + " SHOT");
        holder.titleText.setText(beans.get(position).title);

        //下载按钮显示
        holder.downloadIcon.setVisibility(View.GONE);
        // All three controls start hidden, so a recycled row shows only the one chosen below.
        holder.useButton.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        // While downloading, only the progress bar shows. Otherwise, an asset that is not
        // downloaded shows the download icon, and a downloaded one shows the use button.
        if (!beans.get(position).downloading) {
            if (!beans.get(position).downloaded) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                // A new listener is made on each bind, so its 300 ms cooldown belongs to this
                // binding only.
                holder.downloadIcon.setOnClickListener(new DebouncedClickListener(this, position));
            } else {
                holder.useButton.setVisibility(View.VISIBLE);
                holder.useButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUseClick(position);
                        }
                    }
                });
            }
        } else {
            holder.progressBar.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView downloadIcon;
        SampleCoverVideo player;
        RelativeLayout container;
        TextView durationText;
        TextView countText;
        TextView titleText;
        ProgressBar progressBar;
        Button useButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.video_item_player);
            downloadIcon = itemView.findViewById(R.id.vlog_download_res);
            useButton = itemView.findViewById(R.id.vlog_use_res);
            progressBar = itemView.findViewById(R.id.vlog_download_progress);
            countText = itemView.findViewById(R.id.vlog_res_count);
            durationText = itemView.findViewById(R.id.vlog_dur_tv);
            titleText = itemView.findViewById(R.id.vlog_title);
            container = itemView.findViewById(R.id.video_player_round_container);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Landscape assets map to type 1 and all others to type 2, matching the layouts chosen in
        // onCreateViewHolder.
        if (beans.get(position).isLandscape()) {
            return 1;
        } else {
            return 2;
        }
    }

    public void setOnVlogActionListener(OnVlogActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<AssetBean> beans) {
        // An empty list is ignored, so the current items stay on screen instead of being cleared.
        if (beans.size() == 0) {
            return;
        }
        this.beans.clear();
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    private void setupPlayer(ViewHolder holder, int position) {
        holder.player.getStartButton().setVisibility(View.VISIBLE);

        // The video source is set only here, once the cover has loaded.
        holder.player.setUp(beans.get(position).url, true, null, null, "");

        GSYVideoBaseManager gsyVideoManager = (GSYVideoBaseManager) holder.player.getGSYVideoManager();
        // The manager is cast to the base manager type to set a 10000 ms timeout.
        gsyVideoManager.setTimeOut(10000, true);

        holder.player.setLockLand(true);
        holder.player.setPlayPosition(position);
        holder.player.setAutoFullWithSize(false);
        holder.player.setReleaseWhenLossAudio(true);
        holder.player.setShowFullAnimation(false);
        holder.player.setIsTouchWiget(false);
        // Looping keeps the preview replaying instead of stopping at its end.
        holder.player.setLooping(true);

        // Only onPlayError does anything: it shows a long toast with a fixed message, using the
        // adapter's current context. Every other callback is empty.
        holder.player.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
            }

            @Override
            public void onClickStop(String url, Object... objects) {
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
            }

            @Override
            public void onClickResume(String url, Object... objects) {
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {
            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
            }

            @Override
            public void onComplete(String url, Object... objects) {
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                Toast.makeText(context, "无法连接到服务器或网络连接超时,请检查网络后重试。", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {
            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
            }
        });
    }

    /**
     * Returns the internal list itself, not a copy. Changing it without a notify call leaves the
     * view out of step with the data.
     */
    public List<AssetBean> getItems() {
        return beans;
    }

    /**
     * Both callbacks receive the row position captured when the row was bound.
     */
    public interface OnVlogActionListener {
        void onUseClick(int position);

        void onDownloadClick(int position);
    }
}
