/*
 * Exercises AccelerometerMonitor and BatteryMonitor against shadowed sensor and broadcast
 * services. The accelerometer test shows that a failed listener registration gives zeroed values
 * and counts no listener. It also shows that collectSample blocks its own thread until one event
 * arrives and then unregisters. The battery test shows a default sample before any broadcast, the
 * level as a whole percentage, and a history that stops growing at ten entries.
 */
package com.bytedance.android.devicemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceMonitorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void samplesTheAccelerometerAndKeepsListeningAfterAFailedStart() throws Exception {
        AccelerometerMonitor monitor = new AccelerometerMonitor(context);
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(sensor);

        // While registration is forced to fail, formatValues falls back to zeros and listenerCount
        // stays 0; the registration below still succeeds afterwards.
        sensors.setForceListenersToFail(true);
        assertEquals("0.0,0.0,0.0", monitor.formatValues());
        assertEquals(0, monitor.listenerCount);

        sensors.setForceListenersToFail(false);
        Thread sampler = new Thread(monitor::collectSample);
        sampler.start();
        // collectSample waits for a sensor event, so it runs on its own thread. Polling until the
        // listener is registered keeps the event from being sent before anyone listens.
        while (!sensors.hasListener(monitor)) {
            Thread.sleep(5);
        }
        sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, new float[] {1.04f, -2f, 9.81f}).build());
        sampler.join();
        // Each value is rounded to one decimal: 1.04 becomes 1.0 and 9.81 becomes 9.8.
        assertEquals("1.0,-2.0,9.8", monitor.getHistoryString());
        // After one sample the listener is gone again.
        assertFalse(sensors.hasListener(monitor));
    }

    @Test
    public void recordsBatteryStateFromTheStickyBroadcast() {
        BatteryMonitor monitor = new BatteryMonitor(context);
        monitor.recordSample();
        // With no battery broadcast yet, the sample records a fixed default.
        assertEquals("-10001", monitor.getHistoryString());

        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 1)
                .putExtra(BatteryManager.EXTRA_SCALE, 3)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        // A level of 1 on a scale of 3 gives 33 percent, with the fraction cut off.
        assertEquals(33, monitor.getBatteryLevel());
        for (int i = 0; i < 20; i++) {
            monitor.recordSample();
        }
        // Twenty samples leave ten entries, so older ones are dropped.
        assertEquals(10, monitor.history.size());
        assertTrue(monitor.getHistoryString().startsWith("20033,20033"));
    }
}
