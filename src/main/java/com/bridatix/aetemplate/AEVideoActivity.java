package com.bridatix.aetemplate;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatix.aetemplate.adapter.LocalMediaAdapter;
import com.bridatix.common.base.BaseActivity;

/**
 * Material picker: the device's videos and images; a tap on one picks it and returns result 101
 * with its media store "id" and its "path" (the editor opens it with "replace" = 1 to replace a
 * clip).
 */
public class AEVideoActivity extends BaseActivity {

    public AEVideoActivity() {
        super(R.layout.activity_ae_video);
    }

    @Override
    public void initView() {
        findViewById(R.id.ae_video_iv_back).setOnClickListener(v -> finish());
        RecyclerView mediaList = findViewById(R.id.ae_video_rv_media);
        mediaList.setLayoutManager(new GridLayoutManager(this, 3));
        LocalMediaAdapter adapter = new LocalMediaAdapter(this);
        mediaList.setAdapter(adapter);
        adapter.setDatas(localMediaLoader.loadMedia());
        adapter.setOnItemClickListener((position, media) -> {
            localMediaLoader.select(media);
            setResult(101, new Intent().putExtra("id", media.sortKey).putExtra("path", media.path));
            finish();
        });
    }
}
