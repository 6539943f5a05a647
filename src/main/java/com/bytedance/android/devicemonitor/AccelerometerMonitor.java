/*
 * Keeps one process-wide accelerometer sampler that registers with the system SensorManager only
 * while a reading is being taken. collectSample calls formatValues, which starts listening, waits
 * about a second for onSensorChanged to set dataReady, formats the three axes as "x,y,z", then
 * stops listening. Samples pile up in history, which is cut to the newest ten once it passes
 * twenty. getHistoryString joins up to the last ten samples with "|". A listener count lets nested
 * start/stop pairs share one registration.
 */
package com.bytedance.android.devicemonitor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class AccelerometerMonitor implements SensorEventListener {

	public static AccelerometerMonitor instance = null;
	public SensorManager sensorManager = null;
	public int listenerCount;
	public int dataReady = 0;
	/**
	 * Starts as zeros, so a reading taken before any event arrives comes out as "0.0,0.0,0.0".
	 */
	public float[] values = new float[3];
	public List<String> history = new ArrayList<String>();

	public AccelerometerMonitor(Context context) {
		Context ct = context.getApplicationContext();
		if (ct != null) {
			try {
				sensorManager = (SensorManager) ct.getSystemService(Context.SENSOR_SERVICE);
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * 获取单例
	 */
	public static AccelerometerMonitor getInstance(Context context) {

		if (instance == null) {

			synchronized (AccelerometerMonitor.class) {

				if (instance == null) {

					instance = new AccelerometerMonitor(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The field now points at the event's own array instead of copying its values.
		values = event.values;
		dataReady = 1;
	}

	/**
	 * 连接所有轴的数据，并使用逗号相隔
	 */
	public String formatValues() {

		String formatted = null;
		try {

			startListening();

			// 最多等待约1秒，直到收到传感器数据
			synchronized (this) {
				int waitCount = 0;
				// Nothing calls notify, so progress is found by polling: at most 10 waits of 100
				// ms, about 1000 ms in all.
				while (dataReady == 0 && waitCount < 10) {
					waitCount++;
					this.wait(100);
				}
			}
		} catch (Throwable e) {
			//等待异常时仍使用当前数据
		}
		try {
			DecimalFormat dcf = new DecimalFormat("0.0");
			String sep = ",";
			// One decimal per axis, e.g. 9.81 becomes "9.8", giving a sample like "0.1,0.0,9.8".
			formatted = new StringBuilder().append(dcf.format(values[0])).append(sep).append(dcf.format(values[1]))
					.append(sep).append(dcf.format(values[2])).toString();
		} catch (Throwable e) {
			//捕获异常
		} finally {
			// Runs even if formatting throws, so each startListening above is paired with a stop.
			stopListening();
			// Cleared so the next reading waits for a fresh event rather than reusing this one.
			dataReady = 0;
		}
		return formatted;
	}

	/**
	 * 采集最新数据
	 */
	synchronized public void collectSample() {
		String curSample = formatValues();
		if (curSample == null) {
			return;
		}
		//记录采集数据
		history.add(curSample);
		try {
			// 限制数据量
			int size = history.size();
			if (size > 20) {
				// The copy is needed because subList is a view of history, which is cleared on the
				// next line.
				List<String> _history = new ArrayList(history.subList(size - 10, size));
				history.clear();
				history = _history;
			}

		} catch (Throwable e) {
			//吞异常
		}
	}

	/**
	 * 获取加速度传感器数据的字符串表现形式
	 */
	synchronized public String getHistoryString() {

		String result = "";
		int size = history.size();
		if (size > 0) {

			if (size == 1) {
				return history.get(0);
			}

			try {
				// With 15 entries this starts at index 5, giving the last ten; with fewer than ten
				// it starts at 0.
				List<String> listString = history.subList(size - 10 <= 0 ? 0 : size - 10, size);
				String separator = "|";
				for (int i = 0; i < listString.size(); i++) {
					result += listString.get(i) + separator;
				}
				// Drops the trailing separator left by the loop.
				result = result.substring(0, result.length() - 1);
			} catch (Throwable e) {
			}
		}
		return result;
	}

	public final synchronized void startListening() {
		try {
			if (sensorManager != null) {
				// Only the first user registers; a failed registration returns before counting, so
				// listenerCount matches real registrations.
				if (listenerCount == 0) {
					Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
					if (!sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)) {
						return;
					}
				}
				listenerCount++;
			}
		} catch (Exception e) {
			//吞异常
		}

	}

	public final synchronized void stopListening() {
		try {
			if (sensorManager != null) {
				// Unregisters only when the last user stops; a failed start left nothing to undo.
				if (listenerCount > 0 && --listenerCount == 0) {
					sensorManager.unregisterListener(this);
				}
			}
		} catch (Exception e) {
			//吞异常
		}
	}
}
