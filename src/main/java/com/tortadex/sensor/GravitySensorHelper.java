/*
 * Keeps one process-wide helper built from the application context and fans a single sensor stream
 * out to any number of GravityListener objects. register starts the sensor at game rate when the
 * first listener arrives, and unregister stops it when the last one leaves; onSensorChanged hands
 * each event to a copy of the list. When neither sensor exists, listeners are still kept but never
 * called.
 */
package com.tortadex.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares the device's gravity sensor between the live effects: the sensor runs while at least one
 * listener is registered. Devices without a gravity sensor use the accelerometer.
 */
public final class GravitySensorHelper implements SensorEventListener {
    private static GravitySensorHelper instance;

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private final List<GravityListener> listeners = new ArrayList<>();

    /** Told the gravity vector (x, y, z in m/s²) on every sensor change. */
    public interface GravityListener {
        void onGravityChanged(float[] values);
    }

    private GravitySensorHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (gravity == null && sensorManager != null) {
            gravity = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        sensor = gravity;
    }

    /**
     * Synchronized so that two threads asking at the same moment get the same instance.
     */
    public static synchronized GravitySensorHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GravitySensorHelper(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void register(GravityListener listener) {
        // Duplicates are ignored, so a single unregister always removes a listener completely and
        // the sensor can stop.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1 && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public synchronized void unregister(GravityListener listener) {
        // The sensor stops only when this call actually removed a listener and none remain.
        if (listeners.remove(listener) && listeners.isEmpty() && sensor != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        List<GravityListener> current;
        synchronized (this) {
            // Copied under the lock so a listener may register or unregister during dispatch
            // without disturbing the loop; every listener receives the same values array.
            current = new ArrayList<>(listeners);
        }
        for (GravityListener listener : current) {
            listener.onGravityChanged(event.values);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
