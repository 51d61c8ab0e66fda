/*
 * Turns accelerometer readings into a tilt state of 1 or 2 and reports it only after a delay.
 * updateTilt computes the angle between the device's z axis and the measured force and passes 1
 * (over 50 degrees) or 2 to postState. postState queues message 1234 on handler, after 100 ms for
 * state 1 or 500 ms for state 2. enable registers or unregisters sensorListener and resets both
 * states. postState and enable touch reportedState and pendingState only while holding the
 * instance lock.
 */
package com.app.coocall.ui.incall;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.app.coocall.utils.AppLog;

public final class AccelerometerListener {
   
   SensorEventListener sensorListener = new AccelerometerEventListener(this);
   TiltCallback callback;
   
   private Sensor accelerometer;
   private SensorManager sensorManager;

   /**
    * Set to 0 by enable; tilt states are only 1 or 2, so the first reading after enable never
    * equals it.
    */
   int reportedState;
   
   /**
    * State carried by the queued message, or 0 when nothing is waiting.
    */
   int pendingState;
   /**
    * Receives the message 1234 that postState queues.
    */
   Handler handler = new DelayHandler(this);
   
   public AccelerometerListener(Context context, TiltCallback callback) {
      this.callback = callback;
      sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
      accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
   }
   
   
   /**
    * A reading with any axis exactly 0 is dropped. Example: (1, 1, 1) gives atan2(1.414, 1), about
    * 54.7 degrees, so state 1; (1, 1, 9.7) gives about 8.3 degrees, so state 2.
    */
   final void updateTilt(double xforce, double yforce, double zforce) {
	  if(xforce != 0 && yforce != 0 && zforce != 0)
	  {
	      // Angle between the device's z axis and the measured force, in degrees
	      double result = Math.atan2(Math.sqrt(xforce*xforce + yforce*yforce), zforce) * 180.0 / Math.PI;
	      postState(result > 50 ? 1 : 2);
	  }
   }

   private void postState(int state) {
      synchronized(this) {
         // A state equal to pendingState is already queued, so its delay is not restarted.
         // Otherwise the queued message is removed first, so at most one report waits at a time.
         if (pendingState != state) {
            handler.removeMessages(1234);
            if (reportedState != state) {
               pendingState = state;
               Message msg = handler.obtainMessage(1234);
               // A reading that flips back within this delay cancels the report through the else
               // branch below.
               int delay = state == 1 ? 100 : 500;
               handler.sendMessageDelayed(msg, delay);
            } else {
               // If conditions changed back to what they were before, then
               // no need to do the posted call.
               pendingState = 0;
            }
         }
      }
   }

   public void enable(boolean enable) {
      AppLog.debug("AccelerometerListener", "enable(" + enable + ")");
      synchronized(this) {
         if (enable) {
            // Both states go back to 0 so that the first reading after registering schedules a
            // report.
            reportedState = 0;
            pendingState = 0;
            sensorManager.registerListener(sensorListener, accelerometer,
                        SensorManager.SENSOR_DELAY_NORMAL);
         } else {
            sensorManager.unregisterListener(sensorListener);
            // Removing the queued message keeps a report from arriving after the sensor is off.
            handler.removeMessages(1234);
         }
      }
   }
   
}
