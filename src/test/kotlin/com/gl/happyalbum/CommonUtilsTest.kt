/*
 * Checks SoundLibrary's four effect lists and its release of an unused player, and TabScroller's
 * alignLast. Each test builds its objects on the Robolectric application, and AppTest.closeAll
 * runs after every test.
 */
package com.gl.happyalbum

import android.graphics.RectF
import android.media.MediaPlayer
import com.bridatix.common.util.SoundLibrary
import com.bridatix.common.view.tabView.ShootTabView
import com.bridatix.common.view.tabView.TabItem
import com.bridatix.common.view.tabView.TabScroller
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {

    @After
    fun closeScreens() = AppTest.closeAll()

    @Test
    fun soundLibraryListsEveryClipOfEachEffectsKind() {
        val library = SoundLibrary(RuntimeEnvironment.getApplication())
        val lists = listOf(library.cartoonEffects, library.musicalEffects, library.spoofEffects, library.voiceEffects)
        assertEquals(listOf(28, 3, 14, 14), lists.map { it.size })
        assertEquals(listOf("Ready Go", "前奏03", "一溜烟逃跑", "这年轻人卧槽"), lists.map { it.last().name })
    }

    @Test
    fun soundLibraryReleasesAPlayerThatNeverPlayed() {
        val library = SoundLibrary(RuntimeEnvironment.getApplication())
        // The player is private, so it is read by reflection to inspect its shadow.
        val player = SoundLibrary::class.java.getDeclaredField("player").apply { isAccessible = true }.get(library) as MediaPlayer
        // as on a device, a call the player's state does not allow fails
        shadowOf(player).invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.ASSERT
        // With ASSERT set, release passes only if it makes no call that an unprepared player
        // forbids, and it must still leave the player in END.
        library.release()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun tabScrollerAlignLastEndsTheRowAtRightWithEvenGaps() {
        val scroller = TabScroller(200f, 50f, ShootTabView(RuntimeEnvironment.getApplication()))
        val tabs = listOf(40f, 80f, 60f).map { w -> TabItem().apply { bounds = RectF(0f, 0f, w, 20f); title = "tab" } }
        tabs.forEach { scroller.appendItem(it) }
        // Tabs 40, 80 and 60 wide, with the last one ending at 500: the gaps 228 to 294 and 374 to
        // 440 are both 66. The row spans 312, which is 180 of tabs plus two gaps of 66.
        scroller.alignLast(500f)
        assertEquals(listOf(188f to 228f, 294f to 374f, 440f to 500f), tabs.map { it.bounds.left to it.bounds.right })
    }
}
