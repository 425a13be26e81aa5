package com.bridatix.aetemplate.adapter;

import android.view.View;

import com.bridatix.common.util.ClickUtils;

/**
 * Sends the download click at most once in 300 ms: the flag holds later taps until the reset task
 * lowers it.
 */
class DebouncedClickListener implements View.OnClickListener {
    boolean inCooldown; final int position; final ListVlogAdapter adapter;
     DebouncedClickListener(ListVlogAdapter adapter, int position) { this.adapter = adapter; this.position = position; this.inCooldown = false; }
    @Override public void onClick(View v) {
        ClickUtils.onViewClicked(v);
        if (!inCooldown) {
            inCooldown = true;
            v.postDelayed(new CooldownResetTask(this), 300L);
            if (adapter.listener != null) adapter.listener.onDownloadClick(position);
        }
    }
}
