/*
 * Registers a fake accelerometer with Robolectric's sensor manager, adds a shake-counting listener
 * to the ShakeDetector instance and feeds it readings by hand. A phone lying still, about 9.8 on
 * z, followed by a tiny change must count nothing. A large jump on all three axes must then count
 * exactly one shake.
 */
package com.evdavex.sensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    private int shakes;
    private Sensor accelerometer;

    @Test
    public void aShakeReachesTheListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        ShakeDetector.getInstance(context).addListener(new ShakeListener() {
            @Override
            public void onShake() {
                shakes++;
            }
        });

        send(sensors, 0, 0, 9.8f);
        Thread.sleep(100);
        // Only x moves, and only by 0.1, so this reading stands for a phone at rest.
        send(sensors, 0.1f, 0, 9.8f);
        assertEquals("a phone at rest does not shake", 0, shakes);
        Thread.sleep(100);
        // From (0.1, 0, 9.8) to (300, -300, 300), every axis changes by hundreds, far beyond the
        // 0.1 step that produced no shake.
        send(sensors, 300, -300, 300);
        assertEquals(1, shakes);
    }

    /**
     * Robolectric hands the event straight to the registered listeners, so shakes can be checked
     * as soon as send returns. The sleeps only spread the readings over real time.
     */
    private void send(ShadowSensorManager sensors, float x, float y, float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { x, y, z }).build());
    }
}
