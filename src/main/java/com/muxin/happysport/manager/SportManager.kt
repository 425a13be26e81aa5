package com.muxin.happysport.manager

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.gl.module.walk.repository.WalkRepository

/**
 * Counts the user's steps with the step-counter sensor, which counts from the device's last
 * reboot: each reading adds the steps taken since the one before. The steps go to the server at
 * most once a minute.
 */
class SportManager private constructor() : SensorEventListener {

    private var sensorManager: SensorManager? = null

    /** The counter's value at the last reading, -1 before the first. */
    private var lastCount = -1L

    /** The steps counted since init. */
    var steps = 0L
        private set

    /** The steps not saved yet, and when the last save was. */
    private var unsaved = 0L
    private var lastSave = 0L

    fun init(context: Context) {
        if (sensorManager != null) return
        val manager = context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val counter = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) ?: return
        sensorManager = manager
        manager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val count = event.values[0].toLong()
        // a counter below the last value was reset by a reboot and counts from zero again
        val added = if (lastCount in 0..count) count - lastCount else if (lastCount > count) count else 0
        steps += added
        unsaved += added
        lastCount = count
        if (unsaved > 0 && System.currentTimeMillis() - lastSave > 60 * 1000L) {
            lastSave = System.currentTimeMillis()
            WalkRepository.saveStep(count, unsaved)
            unsaved = 0
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    companion object {
        private val instance = SportManager()

        @JvmStatic
        fun getInstance(): SportManager? = instance
    }
}
