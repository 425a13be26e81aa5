package com.muxin.happysport.manager

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Counts the user's steps with the step-counter sensor, which counts from the device's last
 * reboot: each reading adds the steps taken since the one before.
 */
class SportManager private constructor() : SensorEventListener {

    private var sensorManager: SensorManager? = null

    /** The counter's value at the last reading, -1 before the first. */
    private var lastCount = -1L

    /** The steps counted since init. */
    var steps = 0L
        private set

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
        if (lastCount in 0..count) steps += count - lastCount else if (lastCount > count) steps += count
        lastCount = count
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    companion object {
        private val instance = SportManager()

        @JvmStatic
        fun getInstance(): SportManager? = instance
    }
}
