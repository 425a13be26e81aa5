package com.bridatix.aetemplate.adapter;

import android.view.View;

import com.bridatix.common.util.ClickUtils;

/**
 * Sends the download click on every tap. The flag only keeps one reset task pending for 300 ms.
 */
class DebouncedClickListener implements View.OnClickListener {
    boolean inCooldown; final int position; final ListVlogAdapter adapter;
     DebouncedClickListener(ListVlogAdapter a, int p) { this.adapter = a; this.position = p; this.inCooldown = false; }
    @Override public void onClick(View v) {
        ClickUtils.onViewClicked(v);
        if (!inCooldown) {
            inCooldown = true;
            v.postDelayed(new CooldownResetTask(this), 300L);
        }
        if (adapter.listener != null) adapter.listener.onDownloadClick(position);
    }
}
