/*
 * Holds one tab's title, screen rectangle, text descent and selected flag.
 */
package com.bridatix.common.view.tabView;

import android.graphics.RectF;

public class TabItem {
    public RectF bounds;
    public String title;
    public float baseline;
    public boolean selected = false;
}
