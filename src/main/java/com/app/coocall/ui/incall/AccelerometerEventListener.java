/*
 * Forwards each sensor reading to an AccelerometerListener by passing the first three values of
 * the event to its updateTilt method; accuracy changes are ignored.
 */
package com.app.coocall.ui.incall;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class AccelerometerEventListener implements SensorEventListener {

    final AccelerometerListener listener;

    AccelerometerEventListener(AccelerometerListener accelerometerlistener) {
        listener = accelerometerlistener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorevent) {
        listener.updateTilt(sensorevent.values[0], sensorevent.values[1], sensorevent.values[2]);
    }
}
