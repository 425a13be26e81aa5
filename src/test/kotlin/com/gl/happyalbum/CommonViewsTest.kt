/*
 * Lays views out at exact sizes, draws them into real bitmaps and feeds them built touch events,
 * then asserts on the callbacks they fire or on their geometry. NATIVE graphics mode makes the
 * drawing real, so a pixel can be read back, as the corner test does.
 */
package com.gl.happyalbum

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.MotionEvent.PointerCoords
import android.view.MotionEvent.PointerProperties
import android.view.View
import android.widget.FrameLayout
import com.bridatix.common.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import selviria.ad.model.MediaEntity
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The shared views (com.bridatix.common.view) that no screen's test reaches, and CustomSeekBar. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommonViewsTest {

    private val ctx get() = RuntimeEnvironment.getApplication()

    /**
     * EXACTLY specs on both axes give the view exactly w by h, placed at the origin; the view is
     * returned so calls can chain.
     */
    private fun <V : View> V.laidOut(w: Int, h: Int) = apply {
        measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        layout(0, 0, measuredWidth, measuredHeight)
    }

    /**
     * Needs a laid-out view: with a width or height of 0, createBitmap throws.
     */
    private fun View.drawn() = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

    /**
     * One pointer for each x, with ids 0, 1 and so on in order, all at the same y (50 unless
     * given).
     */
    private fun touch(action: Int, vararg xs: Float, y: Float = 50f) = MotionEvent.obtain(0, 0, action, xs.size,
        Array(xs.size) { PointerProperties().apply { id = it } }, Array(xs.size) { PointerCoords().apply { x = xs[it]; this.y = y } },
        0, 0, 1f, 1f, 0, 0, 0, 0)

    /**
     * A getter, so every read builds a new MediaEntity and no test shares one.
     */
    private val clip get() = MediaEntity("a.mp3", "a", "", 0, 0, 10_000)

    @Test
    fun seekBarCountsItsValueFromMinValue() {
        val bar = CustomSeekBar(ctx).also { FrameLayout(ctx).addView(it) }.laidOut(500, 100)
        val heard = ArrayList<Float>()
        bar.setOnProgressListener(object : CustomSeekBar.ProgressListener {
            override fun onStart(progress: Float) { heard += progress }
            override fun onStop(progress: Float) { heard += progress }
            override fun onProgressChanged(progress: Float) { heard += progress }
        })
        bar.setRange(10f, 20f)
        bar.setCurrentValue(15f)
        bar.drawn()
        // the thumb of 15 sits mid-track (x 250 of the track 30..470); a tenth of the track on is 16
        listOf(MotionEvent.ACTION_DOWN to 250f, MotionEvent.ACTION_MOVE to 294f, MotionEvent.ACTION_UP to 294f)
            .forEach { (action, x) -> bar.onTouchEvent(touch(action, x)) }
        // The 44 px move is a tenth of the 440 px track and so a tenth of the range 10..20, taking
        // 15 to 16. DOWN, MOVE and UP then report 15, 16 and 16.
        assertEquals(listOf(15f, 16f, 16f), heard)
    }

    @Test
    fun trimSliderHandlesFollowTheRangeAndTheirDrags() {
        val slider = TrimSlider(clip)
        slider.setRange(2000f, 8000f)
        slider.layout(1080, 100) // strip 80..1000, 920 px
        // The start of 2000 out of 10 000 puts the left handle at 80 + 184 = 264, so the touch at
        // 250 falls within its hit area.
        assertTrue(slider.containsLeftHandle(250f, 60f))
        // -92 px is a tenth of the 920 px strip. Since the end drops by 1000, the strip spans 10
        // 000, and the end moves from 8000 to 7000.
        slider.moveRightHandle(-92f)
        assertEquals(7000.0, slider.endTime.toDouble(), 1.0)
        // After setClip the same 92 px drag ends at 1000, not 3000, so setClip has put the start
        // back at 0.
        slider.setClip(clip)
        slider.moveLeftHandle(92f)
        assertEquals(1000.0, slider.startTime.toDouble(), 1.0)

        val view = AudioTimeView(ctx).laidOut(1080, 100)
        // The manager is set after the view is laid out, yet a hit test at 1010, just past the
        // 1000 end of the strip seen above, still finds the right handle.
        view.setAudioTimeViewManager(TrimSlider(clip))
        assertTrue(view.audioTimeViewManager.containsRightHandle(1010f, 60f))
    }

    @Test
    fun colorPickViewTakesNewColours() {
        val view = ColorPickView(ctx).laidOut(330, 200)
        val picked = ArrayList<Int>()
        view.setOnClickColorListener { index, _ -> picked += index }
        view.setColors(intArrayOf(Color.RED, Color.GREEN, Color.BLUE, Color.WHITE))
        view.drawn()
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 250f)) // the fourth of four cells
        view.setColors(intArrayOf(Color.RED, Color.GREEN))
        view.drawn()
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 250f)) // the second of two
        // Indices are zero-based: the fourth of four cells is 3 and the second of two is 1. The
        // second pick shows that hit areas follow the new, shorter list.
        assertEquals(listOf(3, 1), picked)
    }

    @Test
    fun ratioViewBuildsItsTextPlaceForEachRatio() {
        val view = RatioView(ctx)
        view.setRatioAndContent(1f, 1f, "1:1")
        view.setCheck(true)
        view.laidOut(300, 300).drawn()
        view.setRatioAndContent(9f, 16f, "9:16")
        view.laidOut(300, 300).drawn()
        // textRectF is private and is read by reflection after the second ratio, to show that the
        // text place was rebuilt and centred for 9:16.
        val text = RatioView::class.java.getDeclaredField("textRectF").apply { isAccessible = true }.get(view) as RectF
        assertEquals(view.width / 2f, text.centerX(), 1f)
    }

    @Test
    fun drawsWithTheirOwnSettings() {
        // With all radii 0 no corner is cut, so pixel (1, 1) keeps the drawable's red.
        val image = RoundCornerImageView(ctx).apply { setImageDrawable(ColorDrawable(Color.RED)); setRadius(0, 0, 0, 0) }
        assertEquals(Color.RED, image.laidOut(200, 200).drawn().getPixel(1, 1))
        // Only drawn, to show that its drawing runs at this size without throwing.
        CurveView(ctx).laidOut(300, 200).drawn()

        val bar = TimeProgressView(ctx).laidOut(1000, 100)
        var reached = 0
        bar.setOnTimeProgressListener(object : TimeProgressView.OnTimeProgressListener {
            override fun onMaxReached() { reached++ }
            override fun onStart() {}
        })
        bar.setMaxTime(10)
        bar.drawn()
        // The second value is past the first, yet the count stays 1: reaching the maximum and
        // going beyond it fires onMaxReached once.
        listOf(10_000_000L, 11_000_000L).forEach { bar.setProgress(it); bar.drawn() }
        assertEquals(1, reached)
    }

    @Test
    fun textStickerKeepsItsPlaceAndGrowsOnASlowPinch() {
        val sticker = TextSticker(300f, 200f).apply { reset() }
        val left = sticker.bounds.left
        val rendered = CountDownLatch(1)
        sticker.renderBitmapAsync(object : TextSticker.BitmapListener {
            // Both outcomes count down, so a failed render cannot hang the test; await fails it
            // after 5 seconds instead.
            override fun onBitmapReady(bitmap: Bitmap) = rendered.countDown()
            override fun onError() = rendered.countDown()
        })
        assertTrue(rendered.await(5, TimeUnit.SECONDS))
        // Rendering the bitmap must not move the sticker's left edge.
        assertEquals(left, sticker.bounds.left)

        val view = ArbitraryTextView(ctx).apply { setContent("WWWWWW") }
        view.laidOut(1080, 1920).drawn() // the text centred at (540, 960)
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 440f, y = 960f))
        // The second finger comes down as POINTER_DOWN, with pointer index 1 shifted into the
        // action.
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 440f, 640f, y = 960f))
        // the fingers part by 0.8 px (0.4 %) a move, from 200 px to 248 px
        for (k in 1..60) view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 440f - 0.4f * k, 640f + 0.4f * k, y = 960f))
        // The spread ends 24 % wider. Growth here shows that moves each changing the scale by less
        // than half a percent still count.
        assertTrue(view.textInfo.textSize > 115f)
    }
}
