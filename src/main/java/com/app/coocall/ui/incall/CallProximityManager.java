/*
 * Decides whether the screen turns off during a call when the phone is held close. The constructor
 * looks up a proximity wake lock through reflection on PowerManager. When no wake lock can be
 * made, it uses the proximity sensor directly and drives the ScreenLocker from onSensorChanged. If
 * there is neither a wake lock nor a sensor and the screen locker isn't disabled, acquire and
 * release fall back to a timed lock. Orientation codes from the AccelerometerListener arrive
 * through setOrientation and choose between acquireWakeLock and releaseWakeLock. startListening
 * registers the sensor and the tilt tracker, and stopListening undoes both and tears down the
 * locker.
 */
package com.app.coocall.ui.incall;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.app.coocall.api.ApiUtils;
import com.app.coocall.utils.AppLog;
import com.app.coocall.utils.NetworkUtils;
import com.app.coocall.widgets.ScreenLocker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CallProximityManager implements SensorEventListener, TiltCallback {
	private static final int screenOffTimeout;
	/**
	 * Static reflective handle to WakeLock.release(int), looked up once for all instances; it
	 * stays null when the lookup failed.
	 */
	private static Method releaseMethod;
	private Context context;
	private PowerManager powerManager;
	private WakeLock wakeLock;
	private SensorManager sensorManager;
	private Sensor proximitySensor;
	private AccelerometerListener tracker;
	private ProximityClient callSource;
	private ScreenLocker screenLocker;
	/**
	 * Computed lazily by usesFallbackScreenLock and null until first asked.
	 */
	private Boolean proximityUnavailable;
	/**
	 * When set, a near reading is treated as far and a far one as near.
	 */
	private boolean invertProximity;
	private boolean registered;
	/**
	 * Starts true and is set again on every registration, so the first event after it is not acted
	 * on.
	 */
	private boolean ignoreNextEvent;
	private boolean listening;
	private boolean wakeLockHeld;
	/**
	 * Passed to releaseWakeLock only when the orientation is horizontal; it is set to 1 here and
	 * never changed in this class.
	 */
	private int releaseFlags;
	/**
	 * Last code from setOrientation; updateFromOrientation counts only 2 as horizontal.
	 */
	private int orientation;

	static {
		// Delay in ms used by acquireWakeLock's fallback lock: 10000 when the build product is
		// "google_sdk", 500 otherwise.
		screenOffTimeout = "google_sdk".equals(android.os.Build.PRODUCT) ? 10000
				: 500;
	}

	CallProximityManager(Context ctx, ProximityClient client,
			ScreenLocker locker) {
		proximityUnavailable = null;
		invertProximity = false;
		registered = false;
		ignoreNextEvent = true;
		callSource = null;
		listening = false;
		releaseFlags = 1;
		wakeLockHeld = false;
		context = ctx;
		callSource = client;
		screenLocker = locker;
		sensorManager = (SensorManager) ctx
				.getSystemService(Context.SENSOR_SERVICE);
		powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		tracker = new AccelerometerListener(ctx, this);
		if (powerManager != null) {
			WifiInfo wifiinfo = ((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo();
			boolean keepAwake = false;
			// "keep_awake_incall" takes effect only while WifiManager returns connection info;
			// then no wake lock is created and the sensor path below is set up instead.
			if (wifiinfo != null && ApiUtils.getBooleanPreference(
					ctx, "keep_awake_incall"))
				keepAwake = true;
			if (!keepAwake) {
				try {
					// Any reflection failure here, such as a missing field or method, goes to the
					// catch below and leaves wakeLock null.
					Field field = android.os.PowerManager.class
							.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
					int wakeLockLevel = ((Integer) field.get(null)).intValue();
					boolean supported = false;
					// When NetworkUtils.isCompatible(17) holds, support is asked through
					// isWakeLockLevelSupported(level); otherwise the level is tested against the
					// bit mask from getSupportedWakeLockFlags.
					if (NetworkUtils.isCompatible(17)) {
						Method levelSupportedMethod = powerManager.getClass()
								.getDeclaredMethod("isWakeLockLevelSupported",
										new Class[] { Integer.TYPE });
						Object args[] = new Object[1];
						args[0] = Integer.valueOf(wakeLockLevel);
						supported = ((Boolean) levelSupportedMethod.invoke(powerManager,
								args)).booleanValue();
						AppLog.debug(
								"CallProximityManager",
								"Use 4.2 detection way for proximity sensor detection. Result is " + supported);
					} else {
						Method flagsMethod = powerManager.getClass()
								.getDeclaredMethod("getSupportedWakeLockFlags",
										new Class[0]);
						Object noArgs[] = new Object[0];
						int supportedFlags = ((Integer) flagsMethod.invoke(powerManager,
								noArgs)).intValue();
						AppLog.debug("CallProximityManager",
								"Proxmity flags supported : " + supportedFlags);
						// For example, level bits 0b100 against supported flags 0b110 share a bit,
						// so the lock is supported, while against 0b011 they share none.
						if ((wakeLockLevel & supportedFlags) != 0)
							supported = true;
					}
					if (supported) {
						AppLog.debug("CallProximityManager",
								"We can use native screen locker !!");
						wakeLock = powerManager.newWakeLock(wakeLockLevel,
								"com.app.coocall.CallProximity");
						// Without reference counting, one release() undoes any number of acquire()
						// calls; wakeLockHeld still keeps acquire and release paired.
						wakeLock.setReferenceCounted(false);
					}
				} catch (Exception exception) {
					AppLog.debug("CallProximityManager",
							"Impossible to get power manager supported wake lock flags ");
				}
				// If wakeLock is still null here, getClass() throws, the catch logs it, and
				// releaseMethod stays null so a later instance tries the lookup again.
				if (releaseMethod == null)
					try {
						releaseMethod = wakeLock.getClass().getDeclaredMethod(
								"release", new Class[] { Integer.TYPE });
					} catch (Exception exception1) {
						AppLog.debug("CallProximityManager",
								"Impossible to get power manager release with it");
					}
			}
		}
		// The sensor and the invert preference are set up only when no wake lock exists;
		// getDefaultSensor can still return null on a device without a proximity sensor.
		if (wakeLock == null) {
			proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			invertProximity = ApiUtils.getBooleanPreference(ctx,
					"invert_proximity_sensor");
		}
	}

	private boolean usesFallbackScreenLock() {
		// The answer is cached on first use, so a later change to the screen-locker-disabled
		// setting is not seen.
		if (proximityUnavailable == null) {
			boolean unavailable;
			if (proximitySensor == null && wakeLock == null
					&& !NetworkUtils.isScreenLockerDisabled(context))
				unavailable = true;
			else
				unavailable = false;
			proximityUnavailable = Boolean.valueOf(unavailable);
		}
		return proximityUnavailable.booleanValue();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i) {
	}

	public synchronized void startListening() {
		// Registers only when a sensor exists and isn't already registered, so repeated calls
		// don't register twice.
		if (proximitySensor != null && !registered) {
			ignoreNextEvent = true;
			AppLog.debug("CallProximityManager", "Register sensor");
			sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
			registered = true;
		}
		// The tilt tracker is enabled even when there is no sensor, so orientation still drives
		// the wake lock.
		if (!listening) {
			tracker.enable(true);
			listening = true;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent sensorevent) {
		if (registered && !ignoreNextEvent) {
			float distance = sensorevent.values[0];
			boolean near;
			// Near means 0 ≤ distance < 5 and below the sensor's maximum range. For example, 3.0
			// with a range of 8.0 counts as near, while 5.0, or any reading equal to the maximum
			// range, counts as far.
			if (distance >= 0.0F && distance < 5F
					&& distance < sensorevent.sensor.getMaximumRange())
				near = true;
			else
				near = false;
			if (invertProximity)
				near = !near;
			AppLog.debug("CallProximityManager", "Distance is now " + distance);
			boolean active;
			if (callSource != null)
				active = callSource.isActive();
			else
				active = false;
			// The screen locks only when the client is active and the reading is near. Every other
			// case unlocks the screen and marks the client inactive, so later near readings stay
			// unlocked until acquireWakeLock sets the client active again.
			if (active && near) {
				screenLocker.lock();
				if (callSource != null)
					callSource.setActive(true);
			} else {
				screenLocker.unlock();
				if (callSource != null)
					callSource.setActive(false);
			}
		}
		// Clears the skip set by startListening; the event that clears it was not used.
		if (ignoreNextEvent)
			ignoreNextEvent = false;
	}

	@Override
	public void setOrientation(int newOrientation) {
		orientation = newOrientation;
		// Each orientation report is applied at once.
		updateFromOrientation();
	}

	public synchronized void stopListening() {
		if (proximitySensor != null && registered) {
			registered = false;
			sensorManager.unregisterListener(this);
			AppLog.debug("CallProximityManager",
					"Unregister to sensor is done !!!");
		}
		if (listening) {
			tracker.enable(false);
			listening = false;
		}
		// tearDown runs on every stop, even when nothing was registered.
		screenLocker.tearDown();
	}

	public synchronized void releaseWakeLock(int flags) {
		if (wakeLock != null && wakeLockHeld) {
			boolean released;
			// Prefers the reflective release(int) with the given flags; if that method is missing
			// or throws, plain release() is used instead.
			if (releaseMethod != null)
				try {
					Object args[] = new Object[1];
					args[0] = Integer.valueOf(flags);
					releaseMethod.invoke(wakeLock, args);
					released = true;
				} catch (Exception exception) {
					AppLog.debug("CallProximityManager",
							"Error calling new release method ", exception);
					released = false;
				}
			else
				released = false;
			if (!released)
				wakeLock.release();
			wakeLockHeld = false;
		}
		// These run even when no lock was held, so a release always leaves the fallback lock off
		// and the client inactive.
		if (usesFallbackScreenLock())
			screenLocker.unlock();
		if (callSource != null)
			callSource.setActive(false);
	}

	public synchronized void acquireWakeLock() {
		if (wakeLock != null && !wakeLockHeld) {
			wakeLock.acquire();
			wakeLockHeld = true;
		}
		if (usesFallbackScreenLock())
			screenLocker.delayedLock(screenOffTimeout);
		// Marking the client active here is what later lets onSensorChanged lock the screen on a
		// near reading.
		if (callSource != null)
			callSource.setActive(true);
	}

	public synchronized void updateFromOrientation() {
		boolean horizontal;
		if (orientation == 2)
			horizontal = true;
		else
			horizontal = false;
		boolean active = false;
		if (callSource != null)
			active = callSource.isActive();
		
		AppLog.debug("CallProximityManager", "Horizontal : " + horizontal
				+ " and activate for calls " + active);
		
		// For example, an active client at orientation 1 acquires; at orientation 2 it releases
		// with releaseFlags, which is 1; an inactive client at orientation 1 releases with flags
		// 0.
		if (active && !horizontal) {
			acquireWakeLock();
		} else {
			int flags = 0;
			if (horizontal)
				flags = releaseFlags;
			releaseWakeLock(flags);
		}
	}

	public void turnOffScreen() {
		// Always waits 10000 ms, whatever screenOffTimeout is, and leaves the wake lock and the
		// client state alone.
		if (usesFallbackScreenLock())
			screenLocker.delayedLock(10000);
	}
}
