/*
 * Rotates an image view to follow the device's roll, read from the rotation-vector sensor, and
 * listens to the sensor only while the view is shown, attached, in a visible window and on an
 * interactive screen. The outer view caches its shown and window visibility, and each attach,
 * detach or visibility callback calls refreshListening. While the view is otherwise active, a
 * screen on/off receiver stays registered so that screen changes re-run the same check. When the
 * combined result changes, RotationController starts or stops an OrientationProvider. The provider
 * turns each sensor event into a remapped rotation matrix and calls the controller back, which
 * reads roll and animates the view's rotation.
 */
package ru.galnelio.osnova.view.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.PowerManager
import android.util.AttributeSet
import android.view.Display
import android.view.Surface
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import kotlin.math.abs
import kotlin.math.min

class AccelerometerImageView(context: Context, attributeSet: AttributeSet?) :
    AppCompatImageView(context, attributeSet) {

    /**
     * Built on first access only. Its provider takes ViewCompat.getDisplay(view)!!, so the first
     * access throws if the view has no display yet.
     */
    private val rotationController by lazy {
        RotationController(
            view = this,
            sensitivity = 100.0,
            limit = 3.0)
    }

    private val powerManager: PowerManager? = context
        .getSystemService(Context.POWER_SERVICE) as PowerManager

    /**
     * Cached shown state and window visibility, updated by the callbacks below and combined with
     * attachment in refreshListening.
     */
    private var visible = isShown
    private var windowVisible = windowVisibility == View.VISIBLE
    /**
     * Non-null exactly while the receiver is registered, so toggleScreenReceiver uses it as its
     * registration flag.
     */
    private var screenReceiver: BroadcastReceiver? = null
    private var screenFilter: IntentFilter? = null
    /**
     * Last sensing result from refreshListening; tracking is switched only when a new result
     * differs from it.
     */
    private var sensing: Boolean = false

    private val isScreenInteractive: Boolean
        get() = powerManager?.isInteractive == true

    /**
     * Registers a screen on/off receiver while active and removes it otherwise. Repeated calls
     * with the same value do nothing, so every refresh can call it. Each broadcast re-runs
     * refreshListening, which rereads isScreenInteractive.
     */
    private fun toggleScreenReceiver(active: Boolean) {
        if (active) {
            if (screenReceiver == null) {
                screenReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        refreshListening(true)
                    }
                }

                // The filter is built once and reused for every later registration.
                if (screenFilter == null) {
                    screenFilter = IntentFilter(Intent.ACTION_SCREEN_ON).apply {
                        addAction(Intent.ACTION_SCREEN_OFF)
                    }
                }

                context.registerReceiver(screenReceiver, screenFilter)
            }
        } else {
            if (screenReceiver != null) {
                context.unregisterReceiver(screenReceiver)
                screenReceiver = null
            }
        }
    }

    private fun setRotationTracking(tracking: Boolean) {
        rotationController.setTracking(tracking)
    }

    /**
     * The receiver follows activated, not interactive, so a shown view with the screen off still
     * hears ACTION_SCREEN_ON and can resume. Example: attached and visible with the screen off
     * gives activated true and interactive false, so the receiver stays registered and sensing
     * turns off.
     */
    private fun refreshListening(tracking: Boolean) {
        val activated = visible && isAttachedToWindow && windowVisible
        val interactive = activated && isScreenInteractive
        toggleScreenReceiver(activated)

        if (interactive != sensing) {
            sensing = interactive
            // With tracking false only the flag changes, and the lazy rotation controller is not
            // touched.
            if (tracking) setRotationTracking(sensing)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refreshListening(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        refreshListening(true)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        visible = isShown
        refreshListening(true)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        windowVisible = visibility == View.VISIBLE
        refreshListening(true)
    }

    init {
        // Passes false so that construction never reaches the rotation controller.
        refreshListening(false)
    }

    /**
     * Each event rebuilds the rotation matrix, remaps it for the current display rotation and
     * notifies the listener. Pitch and roll are computed from that matrix only when they are read.
     */
    class OrientationProvider(
        private val sensorManager: SensorManager,
        private val display: Display,
        private val listener: OnRotationChanged) {

        interface OnRotationChanged {
            fun onRotationChanged(provider: OrientationProvider)
        }

        constructor(context: Context, display: Display, listener: OnRotationChanged)
                : this(context.getSystemService(Context.SENSOR_SERVICE) as SensorManager, display, listener)

        /**
         * Null when the device has no rotation-vector sensor; startListening then does nothing and
         * no callbacks arrive.
         */
        private val rotationSensor: Sensor? =
            sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)

        /**
         * Buffers reused for every event; getOrientationAngles reads the remapped one.
         */
        private val rotationMatrix = FloatArray(9)
        private val remappedMatrix = FloatArray(9)
        private val orientationAngles = FloatArray(3)
        private val sensorListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                // Drops events that arrive after stopListening.
                if (!listening) return

                // Read per event, so a screen rotation takes effect without registering again.
                val rotation = display.rotation
                when (event.sensor.type) {
                    Sensor.TYPE_ROTATION_VECTOR -> {
                        computeRotationMatrix(rotationMatrix, event.values)

                        // convert rotation matrix to the device coordinate system
                        val axisX: Int
                        val axisY: Int
                        // Each display rotation selects the axis pair for remapCoordinateSystem;
                        // unknown values use the ROTATION_0 pair.
                        when (rotation) {
                            Surface.ROTATION_90 -> {
                                axisX = SensorManager.AXIS_Z
                                axisY = SensorManager.AXIS_MINUS_X
                            }
                            Surface.ROTATION_180 -> {
                                axisX = SensorManager.AXIS_MINUS_X
                                axisY = SensorManager.AXIS_MINUS_Z
                            }
                            Surface.ROTATION_270 -> {
                                axisX = SensorManager.AXIS_MINUS_Z
                                axisY = SensorManager.AXIS_X
                            }
                            Surface.ROTATION_0 -> {
                                axisX = SensorManager.AXIS_X
                                axisY = SensorManager.AXIS_Z
                            }
                            else -> {
                                axisX = SensorManager.AXIS_X
                                axisY = SensorManager.AXIS_Z
                            }
                        }

                        SensorManager.remapCoordinateSystem(rotationMatrix, axisX, axisY, remappedMatrix)
                        // Marks the cached angles stale so the next pitch or roll read recomputes
                        // them.
                        matrixDirty = true
                        listener.onRotationChanged(this@OrientationProvider)
                    }
                }
            }

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
        }

        private var listening = false
        private var matrixDirty = false

        /**
         * vec holds the quaternion x, y, z and optionally w; a missing w is sqrt(1 − x² − y² −
         * z²), clamped to 0 when the sum exceeds 1. Example: vec = [0, 0, 0.6] gives w = 0.8,
         * matrix[0] = 1 − 0.72 = 0.28 and matrix[1] = −2·0.6·0.8 = −0.96, a turn about Z. A
         * 9-element array gets 3×3 and a 16-element one 4×4 with zero translation; other sizes
         * stay unchanged.
         */
        private fun computeRotationMatrix(matrix: FloatArray, vec: FloatArray) {
            val q1 = vec[0]
            val q2 = vec[1]
            val q3 = vec[2]
            val q0 = if (vec.size >= 4) vec[3]
            else Math.sqrt((1 - q1 * q1 - q2 * q2 - q3 * q3).takeIf { it > 0 }?.toDouble() ?: 0.0).toFloat()

            val sq_q1 = 2 * q1 * q1
            val sq_q2 = 2 * q2 * q2
            val sq_q3 = 2 * q3 * q3
            val q1_q2 = 2 * q1 * q2
            val q3_q0 = 2 * q3 * q0
            val q1_q3 = 2 * q1 * q3
            val q2_q0 = 2 * q2 * q0
            val q2_q3 = 2 * q2 * q3
            val q1_q0 = 2 * q1 * q0

            if (matrix.size == 9) {
                matrix[0] = 1 - sq_q2 - sq_q3
                matrix[1] = q1_q2 - q3_q0
                matrix[2] = q1_q3 + q2_q0

                matrix[3] = q1_q2 + q3_q0
                matrix[4] = 1 - sq_q1 - sq_q3
                matrix[5] = q2_q3 - q1_q0

                matrix[6] = q1_q3 - q2_q0
                matrix[7] = q2_q3 + q1_q0
                matrix[8] = 1 - sq_q1 - sq_q2
            } else if (matrix.size == 16) {
                matrix[0] = 1 - sq_q2 - sq_q3
                matrix[1] = q1_q2 - q3_q0
                matrix[2] = q1_q3 + q2_q0
                matrix[3] = 0.0f

                matrix[4] = q1_q2 + q3_q0
                matrix[5] = 1 - sq_q1 - sq_q3
                matrix[6] = q2_q3 - q1_q0
                matrix[7] = 0.0f

                matrix[8] = q1_q3 - q2_q0
                matrix[9] = q2_q3 + q1_q0
                matrix[10] = 1 - sq_q1 - sq_q2
                matrix[11] = 0.0f

                matrix[14] = 0.0f
                matrix[13] = matrix[14]
                matrix[12] = matrix[13]
                matrix[15] = 1.0f
            }
        }

        /**
         * getOrientation fills azimuth, pitch and roll in radians at indices 0 to 2, and runs only
         * after a new event. Reading pitch and roll in one callback therefore computes once.
         */
        private fun getOrientationAngles(): FloatArray {
            if (matrixDirty) {
                SensorManager.getOrientation(remappedMatrix, orientationAngles)
                matrixDirty = false
            }

            return orientationAngles
        }

        val pitch: Float
            get() = getOrientationAngles()[1]

        val roll: Float
            get() = getOrientationAngles()[2]

        /**
         * Registers once and only when the sensor exists; a second call keeps the first delay.
         */
        fun startListening(sensorDelay: Int) {
            if (!listening && rotationSensor != null) {
                sensorManager.registerListener(sensorListener, rotationSensor, sensorDelay)
                listening = true
            }
        }

        fun stopListening() {
            if (listening) {
                sensorManager.unregisterListener(sensorListener)
                listening = false
            }
        }
    }

    private class RotationController(
        private val view: View,
        sensitivity: Double,
        private var limit: Double) : OrientationProvider.OnRotationChanged {

        private var tracking = false
        /**
         * Last angle in degrees sent to the animator; it can go past 0 to 360 because
         * shortestRotation adds differences to it.
         */
        private var currentRotation = 0.0
        private val provider = OrientationProvider(
            view.context,
            ViewCompat.getDisplay(view)!!,
            this)

        /**
         * Brings both angles into 0 to 360, folds the difference into −180 to 180 and adds it to
         * current, so the view turns the short way. Example: current 350 and target 10 give diff
         * −340, folded to 20, result 370.
         */
        private fun shortestRotation(current: Double, target: Double): Double {
            // bring current and target angles into a single turn
            val start = (current + 360) % 360.0
            val end = (target + 360) % 360.0

            // compute minimal angle difference required to turn
            // from one normalized angle to another
            var diff = end - start
            while (abs(diff) > 180) {
                if (diff < 0) diff = (diff + 360) % 360
                else diff = (diff - 360) % 360
            }

            return current + diff
        }

        override fun onRotationChanged(provider: OrientationProvider) {
            // get roll and pitch angles of the device
            val rotation = -Math.toDegrees(provider.roll.toDouble())
            val pitch = provider.pitch.toDouble()
            // Example: limit 3 and pitch π/3 give cos 0.5 and sensitive 3 / 0.25 = 12. limited
            // caps this at 2000, and a cos of exactly 0 also yields 2000.
            val cos = abs(Math.cos(pitch))
            val sensitive = limit / (cos * cos)
            val limited = min(2000.0, if (cos == 0.0) Double.MAX_VALUE else sensitive)

            // rotate the image view itself
            val angle = shortestRotation(currentRotation, rotation)
            // Equal angles skip the animation; any change starts a new 150 ms animation from the
            // view's present rotation.
            if (angle != currentRotation) {
                currentRotation = angle
                view.animate()
                    .rotation(currentRotation.toFloat())
                    .setDuration(150L)
                    .start()
            }
        }

        /**
         * Only a change of state starts or stops the provider, at UI sensor rate.
         */
        fun setTracking(tracking: Boolean) {
            if (tracking == this.tracking) return
            if (tracking) {
                this.tracking = true
                provider.startListening(SensorManager.SENSOR_DELAY_UI)
            } else {
                this.tracking = false
                provider.stopListening()
            }
        }
    }
}
