/*
 * Lays tab items out in a row with a 66 px gap and treats centerX as the selection point.
 * appendItem places each new item after the earlier ones, shiftAll moves the whole row during a
 * drag, and scrollToIndex animates the row until the chosen item is centered, marking it selected
 * at once and telling the listener when the index changes. snapToNearest picks the target after a
 * drag, and drawItems paints the selected item fully opaque and the rest faded. Item rectangles
 * are moved in place, so each TabItem's bounds holds its current screen position.
 */
package com.bridatix.common.view.tabView;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class TabScroller {
    private float centerX;
    private float centerY;
    private List<TabItem> items = new ArrayList<>();
    private float itemSpacing = 66;
    private ShootTabView view;
    /**
     * Distance still to travel in the running scroll animation.
     */
    float scrollDelta;
    private OnTabSelectListener listener;
    /**
     * Starts at 0 to match the first appended item, which is flagged selected without a listener
     * call.
     */
    int selectedIndex = 0;

    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    public TabScroller(float centerX, float centerY, ShootTabView view) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.view = view;
    }

    /**
     * The new item starts at the centered first item's left edge and moves right by each earlier
     * item's width plus one spacing. This assumes the earlier items have not been shifted yet.
     */
    public void addItem(RectF bounds, String title) {
        if (items.size() == 0) {
            bounds.offsetTo(centerX - bounds.width() / 2, centerY - bounds.height() / 2);
        } else {
            bounds.offsetTo(centerX - items.get(0).bounds.width() / 2, centerY - bounds.height() / 2);
            float width = 0;
            for (int i = 0; i < items.size(); i++) {
                width += items.get(i).bounds.width() + itemSpacing;
            }
            bounds.offset(width, 0);
        }
        TabItem item = new TabItem();
        item.bounds = bounds;
        item.title = title;
        items.add(item);
    }

    /**
     * Same layout as addItem: with the first tab 100 wide centered at 540 (left 490), a second 80
     * wide starts at 490 + 166 = 656 and a third at 656 + 146 = 802.
     */
    public void appendItem(TabItem item) {
        if (items.size() == 0) {
            item.bounds.offsetTo(centerX - item.bounds.width() / 2, centerY - item.bounds.height() / 2);
            item.selected = true;
            items.add(item);
        } else {
            item.bounds.offsetTo(centerX - items.get(0).bounds.width() / 2, centerY - item.bounds.height() / 2);
            float width = 0;
            for (int i = 0; i < items.size(); i++) {
                width += items.get(i).bounds.width() + itemSpacing;
            }
            item.bounds.offset(width, 0);
            items.add(item);
        }
    }

    /**
     * Needs at least one item. A row dragged right past its start goes to the first tab, one
     * dragged left past its end to the last, and anything between to the tab whose center is
     * closest; if the first or last center sits exactly on centerX no scroll starts.
     */
    public void snapToNearest() {
        if (items.get(0).bounds.centerX() > centerX) {
            scrollToIndex(0);
        } else if (items.get(items.size() - 1).bounds.centerX() < centerX) {
            scrollToIndex(items.size() - 1);
        } else if (items.get(0).bounds.centerX() < centerX && items.get(items.size() - 1).bounds.centerX() > centerX) {
            scrollToIndex(nearestIndex());
        } else if (items.get(0).bounds.centerX() == centerX || items.get(items.size() - 1).bounds.centerX() == centerX) {
        }
    }

    public void clearSelected() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = false;
        }
    }

    public int indexAt(float x, float y) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).bounds.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Ties keep the lower index; an empty list gives -1.
     */
    public int nearestIndex() {
        int nearestIndex = -1;
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < items.size(); i++) {
            RectF rectF = items.get(i).bounds;
            float itemDistance = Math.abs(rectF.centerX() - centerX);
            if (itemDistance < distance) {
                nearestIndex = i;
                distance = Math.abs(rectF.centerX() - centerX);
            }
        }
        return nearestIndex;
    }

    public void shiftAll(float deltaX) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).bounds.offset(deltaX, 0);
        }
    }

    /**
     * Lays the row right to left so the last item's right edge sits at right and each earlier item
     * one gap further left, all at the last item's top.
     */
    public void alignLast(float right) {
        TabItem lastItem = items.get(items.size() - 1);
        lastItem.bounds.offsetTo(right - lastItem.bounds.width(), lastItem.bounds.top);
        float leftOffset = right - lastItem.bounds.width() - itemSpacing;
        for (int i = items.size() - 2; i >= 0; i--) {
            TabItem reverseItem = items.get(i);
            reverseItem.bounds.offsetTo(leftOffset - reverseItem.bounds.width(), lastItem.bounds.top);
            leftOffset -= itemSpacing + reverseItem.bounds.width();
        }
    }

    /**
     * Lays the row left to right from left, each item one gap after the previous, all at the first
     * item's top.
     */
    public void alignFirst(float left) {
        TabItem firstItem = items.get(0);
        firstItem.bounds.offsetTo(left, firstItem.bounds.top);
        float rightOffset = left + firstItem.bounds.width() + itemSpacing;
        for (int i = 1; i < items.size(); i++) {
            TabItem item = items.get(i);
            item.bounds.offsetTo(rightOffset, firstItem.bounds.top);
            rightOffset += itemSpacing + item.bounds.width();
        }
    }

    /**
     * Selection changes before the animation starts, so the listener hears of it at once; a tab
     * already centered is only marked.
     */
    public void scrollToIndex(int index) {
        TabItem item = items.get(index);
        scrollDelta = centerX - item.bounds.centerX();
        clearSelected();
        markSelected(index);
        if (scrollDelta == 0) {
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // Each frame moves the fraction f of what is left, and f reaches 1 on the last
                // frame, so the row lands exactly: with 120 left, f 0.25 moves 30, f 0.6 moves 54
                // of the remaining 90, f 1 moves the last 36.
                float delta = scrollDelta * f;
                scrollDelta -= delta;
                shiftAll(delta);
                view.invalidate();
            }
        });
        animator.start();
    }

    public void setOnSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * scrollToIndex runs clearSelected first, so only one item ends up flagged.
     */
    public void markSelected(int index) {
        items.get(index).selected = true;
        if (index != selectedIndex) {
            if (listener != null) {
                listener.onTabSelected(index);
            }
            selectedIndex = index;
        }
    }

    /**
     * Unselected titles are drawn at alpha 150 and the paint is then set to 255 before the next
     * item.
     */
    public void drawItems(Canvas canvas, Paint paint) {
        for (int i = 0; i < items.size(); i++) {
            TabItem tabItem = items.get(i);
            if (tabItem.selected) {
                canvas.drawText(tabItem.title, tabItem.bounds.left, tabItem.bounds.bottom - tabItem.baseline, paint);
            } else {
                paint.setAlpha(150);
                canvas.drawText(tabItem.title, tabItem.bounds.left, tabItem.bounds.bottom - tabItem.baseline, paint);
                paint.setAlpha(255);
            }
        }
    }

}
