/*
 * One-shot vibration lasting duration milliseconds at the given amplitude, through
 * VibrationEffect, which needs API 26.
 */
package com.evdavex.sensor;

import android.annotation.TargetApi;
import android.os.VibrationEffect;
import android.os.Vibrator;

@TargetApi(26)
class VibratorCompat {

	static void vibrate(Vibrator vibrator, long duration, int amplitude) {
		vibrator.vibrate(VibrationEffect.createOneShot(duration, amplitude));
	}
}
