/*
 * Detects shakes from the accelerometer for a set of listeners and offers one-off vibration
 * helpers. A single instance holds the application context; adding the first listener registers
 * for accelerometer samples at game rate and removing the last one unregisters. Each accepted
 * sample is compared with the previous one to estimate a speed, and a high enough speed plays a
 * vibration pattern and notifies every listener. Before each vibration it cancels any one already
 * running.
 */
package com.evdavex.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Vibrator;

import com.evdavex.core.app.SystemServices;

import java.util.ArrayList;
import java.util.List;

public class ShakeDetector implements SensorEventListener {
	private SensorManager sensorManager;
	private static ShakeDetector instance;
	private Context context;
	private Vibrator vibrator;

	private boolean listening;

	private List<ShakeListener> listeners = new ArrayList<ShakeListener>();

	private long lastTime;
	private float lastX;
	private float lastY;
	private float lastZ;

	/**
	 * Keeping the application context means the singleton holds no activity alive.
	 */
	private ShakeDetector(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * The context from the first call is the one kept; later contexts are ignored.
	 */
	public static final ShakeDetector getInstance(Context c) {
		if (instance == null) {
			instance = new ShakeDetector(c);
		}
		return instance;
	}

	/**
	 * Maps a level name to an amplitude; null or an unknown name gives -1, which vibrateFor treats
	 * as the plain no-amplitude vibration.
	 */
	private int parseIntensity(String intensity) {
		if (intensity == null) {
			return -1;
		}
		switch (intensity) {
		case "light":
			return 75;
		case "medium":
			return 155;
		case "heavy":
			return 200;
		}
		return -1;
	}

	private void startSensing() {
		if (sensorManager == null) {
			try {
				sensorManager = SystemServices.getSensorManager(context);
			} catch (Exception e) {
			}
		}
		Sensor sensor = null;
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
		// Marked as listening even if no accelerometer was found, so later addListener calls do
		// not retry registration.
		setListening(true);
	}

	private void stopSensing() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
		setListening(false);
	}

	private void onShake() {
		if (listeners.isEmpty())
			return;

		this.cancelVibration();
		if (vibrator != null) {
			// Pattern: wait 100 ms, vibrate 300, pause 100, vibrate 300; -1 means play it once
			// without repeating.
			vibrator.vibrate(new long[] { 100, 300, 100, 300 }, -1);
		}
		synchronized (listeners) {
			for (ShakeListener listener : listeners) {
				listener.onShake();
			}
		}
	}

	/**
	 * Fetches the vibrator lazily on first use, then stops any vibration in progress.
	 */
	private void cancelVibration() {
		if (vibrator == null) {
			try {
				vibrator = SystemServices.getVibrator(context);
				if (!vibrator.hasVibrator()) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			vibrator.cancel();
		} catch (Exception e) {
		}
	}

	public void vibrate(int amplitude) {
		vibrateFor(15, amplitude);
	}

	public void vibrateFor(long duration, int amplitude) {
		if (duration <= 0) {
			return;
		}
		this.cancelVibration();
		if (vibrator != null) {
			// Amplitude control is used only on API 26 and up with a positive amplitude; otherwise
			// the device's default strength is used.
			if (amplitude > 0 && Build.VERSION.SDK_INT >= 26) {
				VibratorCompat.vibrate(vibrator, duration, amplitude);
			} else {
				vibrator.vibrate(duration);
			}
		}
	}

	public final void addListener(ShakeListener listener) {
		if (listener == null)
			return;

		synchronized (listeners) {
			// Duplicates are ignored, so each listener is called once per shake.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
			if (!this.isListening()) {
				startSensing();
			}
		}
	}

	public void vibrateLevel(String level) {
		vibrate(parseIntensity(level));
	}

	protected void setListening(boolean listening) {
		this.listening = listening;
	}

	public boolean isListening() {
		return listening;
	}

	public void vibrateLong() {
		vibrateFor(400, -1);
	}

	public final void removeListener(ShakeListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
			if (listeners.isEmpty()) {
				stopSensing();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();
		long interval = now - lastTime;
		// Samples closer than 70 ms apart are dropped. The first sample measures against lastTime
		// 0 and zeroed axes, so its huge interval gives a near-zero speed and only seeds the saved
		// values.
		if (interval < 70) {
			return;
		}
		lastTime = now;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ);
		// Speed is the change per ms times 10000: over 100 ms, axis changes of 20, 20 and 10 give
		// a magnitude of 30, and 30 / 100 * 10000 = 3000, just enough for a shake.
		speed = speed / interval * 10000;
		if (speed >= 3000) {
			onShake();
		}
	}

}
