/*
 * Screen with a button that calls BannerItemRate.openAppPage and an icon that turns as the device
 * rotates. While resumed it listens to the gyroscope and integrates each axis's rate over the time
 * between events into running angles. It applies the z angle, in degrees, as the icon's rotation.
 * The listener is registered in onResume and removed in onPause, so integration happens only while
 * the screen is in front.
 */
package ru.elbevik.app.torravo.view.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.R;

import ru.elbevik.app.torravo.util.helper.LOG;
import ru.elbevik.app.torravo.view.listitem.BannerItemRate;

public class UpdateAppActivity extends TJHoloActivity implements SensorEventListener {

    private SensorManager sensorManager;

    @BindView(R.id.button)
    Button btn_button;

    @BindView(android.support.v7.preference.R.id.icon)
    ImageView iv_icon;

    private Sensor gyroscope;

    /**
     * Running integrals per axis in radians, since gyroscope rates are in rad/s. They accumulate
     * for the life of the activity and are never reset.
     */
    private float[] angles = new float[3];
    /**
     * Nanosecond timestamp of the previous event. It is 0 until the first event, which only seeds
     * it.
     */
    private long lastTimestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ru.elbevik.app.torravo.R.layout.activity_update);
        ButterKnife.bind(this);

        // The handler is a static method reference, so the listener holds no reference to the
        // activity.
        btn_button.setOnClickListener(UpdateAppActivity::onButtonClick);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    static void onButtonClick(View v) {

        BannerItemRate.openAppPage();

    }

    @Override
    protected void onResume() {
        super.onResume();
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        sensorManager.registerListener(this, gyroscope,   SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Integrate the gyroscope rates to rotate the icon around the z-axis
        if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE) return;
        final float nanosecond_to_seconds = (1.0f / 1000000000.0f);
        if (lastTimestamp != 0) {
            // Example: events 20,000,000 ns apart give dT 0.02 s, so a z rate of 1.5 rad/s adds
            // 0.03 rad, about 1.72 degrees of icon rotation.
            float dT = (event.timestamp - lastTimestamp) * nanosecond_to_seconds;
            angles[0] += event.values[0] * dT;
            angles[1] += event.values[1] * dT;
            angles[2] += event.values[2] * dT;
            float angleX = (float) Math.toDegrees(angles[0]);
            float angleY = (float) Math.toDegrees(angles[1]);
            float angleZ = (float) Math.toDegrees(angles[2]);
            // Only the z angle turns the view; x and y are only logged.
            iv_icon.setRotation(angleZ);
            LOG.debug( angleX + ", " + angleY + ", " + angleZ);
        }
        lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
