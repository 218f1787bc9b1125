/*
 * Turns accelerometer readings into shake callbacks. Each reading is scaled to multiples of Earth
 * gravity, and readings whose combined force passes a threshold are counted as shakes. The fields
 * lastShakeTime and shakeCount carry state between calls, and nothing happens until setListener
 * has supplied a listener.
 */
package com.zentalor.android.constant_apis;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {


    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    private static final int SHAKE_SLOP_TIME_MS = 500;
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;

    private ShakeDetector.ShakeListener listener;
    private long lastShakeTime;
    private int shakeCount;

    public void setListener(ShakeDetector.ShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener != null) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // Dividing by GRAVITY_EARTH expresses each axis in g; a reading of (0, 0, 29.4) gives
            // gZ near 3 and gForce near 3, which passes the 2.7 threshold.
            float gX = x / SensorManager.GRAVITY_EARTH;
            float gY = y / SensorManager.GRAVITY_EARTH;
            float gZ = z / SensorManager.GRAVITY_EARTH;

            // gForce will be close to 1 when there is no movement.
            float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);

            if (gForce > SHAKE_THRESHOLD_GRAVITY) {
                long now = System.currentTimeMillis();

                // ignore shake events too close to each other (500ms)
                if (lastShakeTime + SHAKE_SLOP_TIME_MS > now) {
                    // Returning before lastShakeTime is updated means ignored readings do not
                    // extend the 500 ms window.
                    return;
                }

                // reset the shake count after 3s
                if (lastShakeTime + SHAKE_COUNT_RESET_TIME_MS < now) {
                    shakeCount = 0;
                }

                lastShakeTime = now;
                shakeCount++;

                listener.onShake(shakeCount);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface ShakeListener {
        void onShake(int count);

    }

}
