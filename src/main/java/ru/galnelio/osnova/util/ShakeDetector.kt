/*
 * Detects shakes from the accelerometer. start registers this object as a sensor listener, each
 * reading is marked as accelerating or not, and SampleQueue keeps a sliding window of recent
 * readings. The window reports a shake when it spans enough time and roughly three quarters of its
 * entries are accelerating. Reporting a shake clears the window, so a new one must build up before
 * the listener fires again. Samples are recycled through SamplePool so that no reading needs a
 * fresh allocation once the pool is filled, and stop releases the sensor and empties the window.
 */
package ru.galnelio.osnova.util

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import javax.inject.Inject

class ShakeDetector @Inject constructor() : SensorEventListener {

    interface Listener {
        fun onShake()
    }

    private var listener: Listener? = null
    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    private var shakeThreshold = 13

    private val samples = SampleQueue()

    private fun isShake(event: SensorEvent): Boolean {
        // Compares the squared magnitude against the squared threshold, which avoids a square
        // root. With the default of 13, a reading counts when x²+y²+z² exceeds 169.
        val force = (event.values[0] * event.values[0] +
                event.values[1] * event.values[1] +
                event.values[2] * event.values[2]).toDouble()
        return force > shakeThreshold * shakeThreshold
    }

    /** Set the shake listener to be notified on shakes. */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Sets the shake threshold tolerance. Default is 13. */
    fun setShakeThreshold(threshold: Int) {
        shakeThreshold = threshold
    }

    /**
     * Starts listening for shake gestures.
     * @return `true` if the sensor was successfully enabled
     */
    fun start(sensorManager: SensorManager): Boolean {
        // Calling start again while a sensor is held returns true without registering a second
        // time.
        if (sensor != null) {
            return true
        }
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (sensor != null) {
            this.sensorManager = sensorManager
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME)
        }
        return sensor != null
    }

    /** Stops listening for shake gestures. */
    fun stop() {
        if (sensor != null) {
            samples.clear()
            sensorManager?.unregisterListener(this, sensor)
            sensorManager = null
            sensor = null
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        val accelerating = isShake(event)
        val timestamp = event.timestamp
        samples.add(timestamp, accelerating)
        if (samples.isShaking) {
            samples.clear()
            listener?.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    class SamplePool {
        private var head: Sample? = null

        /**
         * Reuses the most recently recycled sample when the free list is not empty, and otherwise
         * allocates a new one. add overwrites every field of the sample it gets.
         */
        fun obtain(): Sample {
            return if (head == null) {
                Sample()
            } else {
                val sample = head
                head = sample!!.next
                sample
            }
        }

        fun recycle(sample: Sample) {
            sample.next = head
            head = sample
        }
    }

    class SampleQueue {
        private val pool: SamplePool = SamplePool()
        private var head: Sample? = null
        private var tail: Sample? = null
        private var size = 0
        private var shakeCount = 0

        fun add(timestamp: Long, accelerating: Boolean) {
            val NS_PER_S = 1000000000
            // Before appending, drops samples older than half a second before the new timestamp,
            // since sensor timestamps are in nanoseconds.
            removeOlderThan(timestamp - NS_PER_S / 2)
            val sample = pool.obtain()
            sample.timestamp = timestamp
            sample.isShaking = accelerating
            sample.next = null
            if (tail != null) {
                tail!!.next = sample
            }
            tail = sample
            if (head == null) {
                head = tail
            }
            size++
            if (accelerating) {
                shakeCount++
            }
        }

        fun removeOlderThan(timestamp: Long) {
            // Removal stops once fewer than four samples remain, so age alone never trims the
            // window below three samples.
            while (size >= 4 && head != null && timestamp - head!!.timestamp > 0) {
                val removed = head!!
                if (removed.isShaking) {
                    shakeCount--
                }
                size--
                head = removed.next
                if (head == null) {
                    tail = null
                }
                pool.recycle(removed)
            }
        }

        val isShaking: Boolean
            get() {
                val now = tail
                val oldestTimestamp: Long = if (head == null) 0L else head!!.timestamp
                // The window must span at least 250 ms (10 × 25,000,000 ns), and shakeCount must
                // reach size/2 + size/4 using integer shifts. For a size of 8, that means 4 + 2 =
                // 6 accelerating samples.
                return now != null && head != null && now.timestamp - oldestTimestamp >= 10 * 25000000 && shakeCount >= (size shr 1) + (size shr 2)
            }

        fun clear() {
            while (head != null) {
                val removed = head!!
                head = removed.next
                pool.recycle(removed)
            }
            tail = null
            size = 0
            shakeCount = 0
        }
    }

    class Sample {
        var timestamp: Long = 0
        var isShaking = false
        var next: Sample? = null
    }
}
