/*
 * Draws a framed chart and a smooth stroked curve through a list of points. The frame has three
 * labelled horizontal guides: 10x at the top, 1x in the middle and 0.1x at the bottom. The points
 * are used as view pixel coordinates with no scaling. onMeasure records the view size that the
 * guides use. drawCurve joins consecutive points with cubic Bézier segments whose control points
 * come from neighbouring points.
 */
package com.bridatix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bridatix.common.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CurveView extends View {
    // 画笔对象
    private Paint textPaint;
    private Paint curvePaint;
    private Paint fillPaint;
    private Paint axisPaint;

    // 曲线路径
    private Path curvePath;

    // 控制点
    public List<PointF> points = new ArrayList<>();

    // 曲线平滑度
    private float smoothness = 0.36f;

    // 视图尺寸
    private float viewWidth, viewHeight;

    public CurveView(Context context) {
        super(context);
        initPaints();
    }

    public CurveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }


    private void initPaints() {
        // 初始化文本画笔
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#17CAAA"));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DisplayUtils.dp2px(getContext(), 12));
        textPaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 1));

        // 初始化曲线画笔
        curvePaint = new Paint();
        curvePaint.setColor(Color.parseColor("#17CAAA"));
        curvePaint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 2));
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);

        // 初始化填充画笔
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#8BE4D4"));
        fillPaint.setStyle(Paint.Style.FILL);

        // 初始化坐标轴画笔
        axisPaint = new Paint();
        axisPaint.setColor(Color.parseColor("#999999"));
        axisPaint.setAntiAlias(true);
        axisPaint.setTextSize(DisplayUtils.dp2px(getContext(), 11));
        // 初始化曲线路径
        curvePath = new Path();
    }

    /**
     * postInvalidate allows this to be called off the UI thread. The given list is kept as is; with
     * no points only the guides are drawn.
     */
    public void setPoints(List<PointF> points) {
        this.points = points;
        this.postInvalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制坐标轴
        drawAxes(canvas);
        // 绘制曲线
        drawCurve(canvas);
    }

    private void drawAxes(Canvas canvas) {
        // 绘制文本
        canvas.drawText("0.1x", 20, viewHeight - 20, axisPaint);
        // 绘制第三条水平线
        canvas.drawLine(0, viewHeight, viewWidth, viewHeight, axisPaint);

        // 绘制第二条水平线

        canvas.drawText("1x", 20, viewHeight / 2 - 20, axisPaint);
        // The middle guide sits at half the height with its label 20 px above it; the top label's
        // baseline at y 40 keeps it below the top line.
        canvas.drawLine(0, viewHeight / 2f, viewWidth, viewHeight / 2f, axisPaint);

        // 绘制第一条水平线
        canvas.drawText("10x", 20, 40, axisPaint);
        canvas.drawLine(0, 0, viewWidth, 0, axisPaint);

        // 绘制垂直线
        canvas.drawLine(0, 0, 0, viewHeight, axisPaint);
        // The left and right borders close the frame at x 0 and at the measured width.
        canvas.drawLine(viewWidth, 0, viewWidth, viewHeight, axisPaint);
    }

    /**
     * Each segment from prev to cur gets control points prev + d_old and cur - d_new, where d =
     * (next - prev) / 2 * smoothness. The next segment then starts with cur + d_new, so the two
     * controls around each point lie on one line through it and the curve has no corner there.
     */
    private void drawCurve(Canvas canvas) {
        // With no points only the guides are drawn.
        if (points.isEmpty()) return;
        curvePath.reset();
        // 设置起始点
        curvePath.moveTo(points.get(0).x, points.get(0).y);
        // 用于记录上一次的控制点偏移量，用于确保曲线的平滑
        float prevDx = 0f, prevDy = 0f;
        // 遍历控制点，构建曲线路径
        for (int j = 1; j < points.size(); j++) {
            // 当前控制点
            PointF curPoint = points.get(j);
            // 上一个控制点
            PointF prevPoint = points.get(j - 1);
            // 计算第一个控制点，用于曲线路径的绘制
            float cX = prevPoint.x + prevDx;
            // For the first segment the offset is still zero, so the first control point is the
            // start point itself.
            float cY = prevPoint.y + prevDy;
            // 获取下一个控制点（如果存在），否则继续使用当前控制点
            PointF nextPoint = points.get(j + 1 < points.size() ? j + 1 : j);
            // 更新偏移量，以确保曲线的平滑度
            prevDx = (nextPoint.x - prevPoint.x) / 2 * smoothness;
            // Example with points (0,100), (100,50), (200,80). The first segment gets offset (36,
            // -3.6) and second control (64, 53.6). The second segment starts with control (136,
            // 46.4), uses the last point as next, gets offset (18, 5.4) and so second control
            // (182, 74.6).
            prevDy = (nextPoint.y - prevPoint.y) / 2 * smoothness;
            // 计算第二个控制点，用于曲线路径的绘制
            float cX2 = curPoint.x - prevDx;
            // When the first control point is at the end point's height, the second keeps that
            // height too, so the segment arrives level.
            float cY2 = cY == curPoint.y ? cY : curPoint.y - prevDy;

            curvePath.cubicTo(cX, cY, cX2, cY2, curPoint.x, curPoint.y);


        }

        // 绘制曲线
        canvas.drawPath(curvePath, curvePaint);


    }

    /**
     * The sizes are read after measurement; drawAxes uses them, so they are zero before the first
     * measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

}
