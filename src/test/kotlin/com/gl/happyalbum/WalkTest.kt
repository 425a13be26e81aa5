package com.gl.happyalbum

import android.app.DownloadManager
import android.hardware.Sensor
import androidx.lifecycle.LiveData
import com.gl.module.walk.component.TemplateFragment
import com.gl.module.walk.repository.WalkRepository
import com.gl.module.walk.viewmodeule.WalkViewModel
import com.muxin.happysport.manager.SportManager
import configs.getErrorCode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class WalkTest {

    @After
    fun close() = AppTest.closeAll()

    /**
     * Registers an empty observer so that a LiveData which computes only while observed becomes
     * active, then waits for a non-null value. A value that is already present is returned at
     * once, which is why the task list is cleared before it is reloaded.
     */
    private fun <T> LiveData<T>.await(): T {
        observeForever { }
        AppTest.waitUntil { value != null }
        return value!!
    }

    /**
     * A step-counter sensor reports a running total, so the steps saved come from the difference
     * between two readings.
     */
    private fun step(count: Float) = SportManager.getInstance()!!.onSensorChanged(
        SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
            .setValues(floatArrayOf(count)).setTimestamp(0).build()
    )

    @Test
    fun stepsCoinsTasksAndBubblesChangeAndReadTheServersState() {
        AppTest.startServer()
        val walk = WalkViewModel()
        step(1000f)
        step(1500f)
        AppTest.waitUntil { StubServer.received("/walk/save_step").isNotEmpty() }
        // 1500 − 1000 = 500 steps; single() also fails if more than one save has arrived.
        assertEquals(500, StubServer.received("/walk/save_step").single().body["step"].asInt)
        walk.loadCanExchangeCoin()
        // 50 coins for 500 steps matches the rate checked below: 300 steps give 30 coins and leave
        // 500 − 300 = 200 steps.
        assertEquals(50, walk.canExchangeCoin.await().coin)

        val coins = StubServer.coins
        walk.exchangeStep(300)
        assertEquals(200, walk.exchangeStepResult.await())
        assertEquals(coins + 30, StubServer.coins)

        walk.loadTasks()
        assertEquals(listOf(0, 0), walk.taskList.await().map { it.status })
        walk.addCoin(1, 50)
        assertEquals(1, walk.addCoin.await().coinType)
        // Cleared so that await waits for the reloaded list instead of returning the old one.
        walk.taskList.value = null
        walk.loadTasks()
        // The task claimed with coin type 1 now has status 1.
        assertEquals(listOf(1, 0), walk.taskList.await().map { it.status })

        walk.refreshCoinList()
        assertEquals(listOf(11, 12, 13), walk.coinList.await().map { it.id })
        // Claims bubble 12; the balance below rises by 20, not by the 999 that is asked for.
        walk.addCoin(12, 999)
        // This is the second add_coin request, after the task claim.
        AppTest.waitUntil { StubServer.received("/walk/add_coin").size == 2 }
        walk.refreshCoinList()
        AppTest.waitUntil { walk.coinList.value!!.size == 2 }
        // The total is 30 from the exchange, 50 from the task and 20 from the bubble.
        assertEquals(coins + 30 + 50 + 20, StubServer.coins)
    }

    @Test
    fun claimsCountOnceExchangesStayWithinTheStepsAndSavesWaitAMinute() {
        AppTest.startServer()
        // The same claim is made twice: the first succeeds with error code 0, and the repeat is
        // refused with 1.
        assertEquals(0, WalkRepository.addCoin(2, 80, 0)!!.getErrorCode())
        assertEquals(1, WalkRepository.addCoin(2, 80, 0)!!.getErrorCode())
        // Asking to exchange more steps than are held gives -1.
        assertEquals(-1, WalkRepository.exchangeStep(Int.MAX_VALUE))

        val walk = WalkViewModel()
        // Counted first because earlier requests may already be recorded.
        val saves = StubServer.received("/walk/save_step").size
        walk.saveStep(10, 10)
        walk.saveStep(20, 10)
        AppTest.waitUntil { StubServer.received("/walk/save_step").size == saves + 1 }
        // The second save, made right after the first, must still not have arrived after 300 ms.
        Thread.sleep(300)
        assertEquals(saves + 1, StubServer.received("/walk/save_step").size)
    }

    @Test
    fun bubbleTapOpensItsRouteOrDownloadsItsLinkAndMovesOn() {
        val main = AppTest.launchMain(agreedInMain = true).get()
        val walk = WalkViewModel()
        walk.refreshActivityCoin()
        walk.activityBubbles.await()

        walk.rotateActivityBubble()
        // The first bubble opens a route, which shows as a TemplateFragment page.
        AppTest.waitUntil { main.pages.last() is TemplateFragment }
        assertEquals(1, walk.currentActivityBubbleIndex.await())
        walk.rotateActivityBubble()
        // The second bubble starts a download, and the index wraps from 1 back to 0.
        AppTest.waitUntil { walk.currentActivityBubbleIndex.value == 0 }
        val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
        assertEquals("http://localhost:8360/files/cover_2.png", shadowOf(downloads.getRequest(downloads.requestCount - 1L)).uri.toString())
        // Each of the two taps sends one click report.
        AppTest.waitUntil { StubServer.received("/report").count { it.body["params"].toString().contains("index_campaign_qipao_click") } == 2 }

        // an index left past the end of a list that a refresh shortened: the tap takes the first bubble
        walk.currentActivityBubbleIndex.value = 2
        walk.rotateActivityBubble()
        AppTest.waitUntil { walk.currentActivityBubbleIndex.value == 1 }
    }
}
