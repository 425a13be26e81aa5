/*
 * Draws a 3 by 3 grid of rounded cells over a framed cross and lets the user tap one, which is
 * then filled white. onDraw rebuilds itemRects on every pass and onTouchEvent hit-tests against
 * them, so taps can register only after the view has drawn once. The listener receives the tapped
 * index, 0 to 8 in row order, and clearSelection returns to the unselected state.
 */
package com.bridatix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.bridatix.common.util.DisplayUtils;

import java.util.ArrayList;

public class NinePositionView extends View {
    private Paint paint=new Paint();
    private OnPositionClickListener onClickPositionListener;
    /**
     * Sizes are converted from dp to pixels once, when the view is constructed.
     */
    private int cornerRadius= DisplayUtils.dp2px(getContext(),3);
    private int itemWidth= DisplayUtils.dp2px(getContext(),40);
    private int itemHeight=DisplayUtils.dp2px(getContext(),18);
    private int horizontalGap= DisplayUtils.dp2px(getContext(),10);
    private int verticalGap= DisplayUtils.dp2px(getContext(),17);
    private int startX=10;
    private int startY=10;

    /**
     * -1 means nothing is selected; any other value is a cell index from 0 to 8.
     */
    private int selectedPosition=-1;
    private boolean enabled=true;
    public NinePositionView(Context context) {
        super(context);
    }

    public NinePositionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NinePositionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ArrayList<RectF> itemRects=new ArrayList<>();

    public void clearSelection(){
        if (selectedPosition!=-1){
            selectedPosition=-1;
            invalidate();
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // startX and startY are reset on every draw because the cell loop below moves startY down
        // row by row.
        startX=10;
        startY=10;
        paint.setColor(Color.parseColor("#434343"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        RectF rectF=new RectF();
        // The frame runs from the centre of the top-left cell to the centre of the bottom-right
        // cell, and its two middle lines pass through the centre cell, forming a cross behind the
        // grid.
        rectF.left=startX+itemWidth/2;
        rectF.top=startY+itemHeight/2;
        rectF.right=rectF.left+(horizontalGap+itemWidth)*2;
        rectF.bottom=rectF.top+(verticalGap+itemHeight)*2;
        canvas.drawRect(rectF,paint);
        canvas.drawLine(rectF.left+(rectF.right-rectF.left)/2,rectF.top,rectF.left+(rectF.right-rectF.left)/2,rectF.bottom,paint);
        canvas.drawLine(rectF.left,rectF.top+(rectF.bottom-rectF.top)/2,rectF.left+(rectF.right-rectF.left),rectF.top+(rectF.bottom-rectF.top)/2,paint);
        itemRects.clear();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 9; i++) {
            // j is the column; at i = 3 and i = 6 a new row starts and startY moves down by one
            // row height plus the vertical gap.
            int j=i%3;
            if (j==0&&i!=0) {
                startY+=verticalGap+itemHeight;
            }
            RectF rect=new RectF();
            // Column j starts at startX plus j steps of (gap + width); for example, column 2
            // starts at 10 + 2 * (horizontalGap + itemWidth).
            rect.left=startX+(horizontalGap+itemWidth)*j;
            rect.top=startY;
            rect.right=itemWidth+startX+(horizontalGap+itemWidth)*j;
            rect.bottom=startY+itemHeight;
            itemRects.add(rect);
            if (selectedPosition!=-1&&selectedPosition==i){
                paint.setColor(Color.parseColor("#ffffff"));
            }else {
                paint.setColor(Color.parseColor("#434343"));
            }
            canvas.drawRoundRect(rect,cornerRadius,cornerRadius,paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction()== MotionEvent.ACTION_DOWN){
            float x = event.getX();
            float y = event.getY();
            for (int i = 0; i < itemRects.size(); i++) {
                // Cells are separated by positive gaps, so no more than one rectangle can contain
                // the point.
                if (itemRects.get(i).contains(x,y)){
                    selectedPosition=i;
                    if (onClickPositionListener!=null){
                        onClickPositionListener.onPositionClick(i);
                    }
                    invalidate();
                }
            }
        }
        // The selection has already been made on ACTION_DOWN; the superclass result is what gets
        // returned.
        return super.onTouchEvent(event);
    }

    public interface OnPositionClickListener{
        void onPositionClick(int position);
    }

    public void setOnClickPosition(OnPositionClickListener onClickPositionListener){
       this.onClickPositionListener=onClickPositionListener;
    }
}
