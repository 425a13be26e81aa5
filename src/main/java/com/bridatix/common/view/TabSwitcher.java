/*
 * Connects two tab views in an activity's layout to a selection listener. The constructor looks up
 * each tab's container, icon and label by fixed ids, then registers itself as the click handler on
 * both containers. A click reports the tab's index to the listener first, then marks only that
 * tab's icon and label as selected. selectTab sends a programmatic choice through the same click
 * path by simulating a tap.
 */
package com.bridatix.common.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridatix.common.R;

public class TabSwitcher implements View.OnClickListener {
    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    private OnTabSelectedListener listener;
    private Activity activity;
    public LinearLayout firstTab;
    ImageView firstIcon;
    TextView firstLabel;
    public LinearLayout secondTab;
    ImageView secondIcon;
    TextView secondLabel;

    /**
     * Views are looked up before listeners are bound. The activity's content view must already
     * hold these ids: findViewById returns null for a missing id, and binding a click listener on
     * it would then throw.
     */
    public TabSwitcher(Activity activity, OnTabSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
        findViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
    }

    private void findViews() {
        firstTab = activity.findViewById(R.id.comm_menu_first_ll);
        firstIcon = activity.findViewById(R.id.comm_menu_first_iv);
        firstLabel = activity.findViewById(R.id.comm_menu_first_tv);
        secondTab = activity.findViewById(R.id.comm_menu_second_ll);
        secondIcon = activity.findViewById(R.id.comm_menu_second_iv);
        secondLabel = activity.findViewById(R.id.comm_menu_second_tv);
    }

    /**
     * All four views are cleared first, so at most one tab ends up selected. A position other than
     * the two constants leaves both tabs unselected.
     */
    private void updateSelection(int position) {
        firstIcon.setSelected(false);
        firstLabel.setSelected(false);
        secondIcon.setSelected(false);
        secondLabel.setSelected(false);

        switch (position) {
            case TAB_FIRST:
                firstIcon.setSelected(true);
                firstLabel.setSelected(true);
                break;
            case TAB_SECOND:
                secondIcon.setSelected(true);
                secondLabel.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * performClick runs the listener and the selection update exactly as a user tap does. Indices
     * other than TAB_FIRST do nothing here.
     */
    public void selectTab(int index) {
        switch (index) {
            case TAB_FIRST:
                firstTab.performClick();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by the clicked view's id. The listener is optional, and the selection state
        // is updated even when it is null.
        if (v.getId() == R.id.comm_menu_first_ll) {
            if (listener != null) {
                listener.onTabSelected(TAB_FIRST);
            }
            updateSelection(TAB_FIRST);
        } else if (v.getId() == R.id.comm_menu_second_ll) {
            if (listener != null) {
                listener.onTabSelected(TAB_SECOND);
            }
            updateSelection(TAB_SECOND);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
