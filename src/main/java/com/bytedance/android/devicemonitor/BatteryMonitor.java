/*
 * Reads battery level and plug state from the sticky ACTION_BATTERY_CHANGED broadcast, which is
 * fetched by registering a null receiver. It packs both values into one number string.
 * recordSample adds each string to history, which is cut to the newest ten once it passes twenty.
 * getHistoryString joins up to the last ten with commas.
 */
package com.bytedance.android.devicemonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

public class BatteryMonitor{

	// BatteryMonitor 单例
	public static BatteryMonitor instance = null;
	public Context context = null;
	//记录电量和状态的历史记录
	public List<String> history = new ArrayList<String>();

	/**
	 * 获取单例
	 */
	public static BatteryMonitor getInstance(Context context) {

		if (instance == null) {

			synchronized (BatteryMonitor.class) {

				if (instance == null) {

					instance = new BatteryMonitor(context);
				}
			}
		}
		return instance;
	}

	public BatteryMonitor(Context context) {
		this.context = context;

	}

	/**
	 * 获取当前电量百分比
	 *
	 * @return int
	 */
	public int getBatteryLevel() {

		// 创建一个IntentFilter
		IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// 注册一个广播接收器 就可以从携带的Intent中得到所需要的电池信息 这里将得到的电池电量除以电池最大值得到百分值
		Intent batteryStatus = context.registerReceiver(null, batteryIntentFilter);
		// A null broadcast means no battery data, reported as -1.
		if (batteryStatus == null) {
			return -1;
		}
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// Scaling by 1000, rounding, then integer-dividing by 10 truncates to a whole percent,
		// e.g. level 1 and scale 3 give 333.3, then 333, then 33.
		return Math.round(level / (float) scale * 100 * 10) / 10;
	}

	/**
	 * 获取电池充电状态
	 *
	 * @return int 0:未在充电；1：交流电；2：usb电
	 */
	public int getPluggedState() {
		IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = context.registerReceiver(null, batteryIntentFilter);
		if (batteryStatus == null) {
			return -1;
		}
		return batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
	}

	/**
	 * 采集电池状态
	 *
	 * @return 充电状态 * 10000 + 电量百分比；
	 * -10001电池数据获取异常
	 */
	@SuppressLint("DefaultLocale")
	public String sampleBatteryState() {

		int plugged;
		int batteryLevel;
		try {
			synchronized(this) {
				plugged = getPluggedState();
				batteryLevel = getBatteryLevel();

				// For example, plugged 1 with level 57 gives "10057"; plug -1 with level -1 gives
				// -10001, the same as the error value.
				return "" + (plugged * 10000 + batteryLevel);
			}
		} catch (Exception e) { // 认为采集异常
			// -10001错误采集的默认值
			return "" + (-10001);
		}
	}

	/**
	 * 采集电池数据
	 */
	synchronized public void recordSample() {
		String curSample = sampleBatteryState();
		if (curSample == null) {
			return;
		}
		history.add(curSample);
		// 限制数据量,最多存储20个采样数据，超过该数值则仅保留最后10个数据
		try {
			int size = history.size();
			// The 21st sample triggers the cut, keeping entries 11 to 20.
			if (size > 20) {
				// 拷贝最后的10个数据
				List<String> _history = new ArrayList(history.subList(size - 10, size));
				//清空所有数据
				history.clear();
				//重新给history赋值
				history = _history;
			}
		} catch (Throwable e) {
			//吞异常
		}
	}

	/**
	 * 依次获取每次采样数据并连接成字符串，
	 *
	 * @return 连接后的字符串
	 */
	synchronized public String getHistoryString() {
		String result = "";
		int size = history.size();
		if (size > 0) {

			if (size == 1) {
				return history.get(0);
			}

			try {
				// Starts at size minus ten when that is positive, so at most the ten newest
				// samples are joined.
				List<String> listString = history.subList(size - 10 <= 0 ? 0 : size - 10, size);
				String separator = ",";
				for (int i = 0; i < listString.size(); i++) {
					result += listString.get(i) + separator;
				}
				result = result.substring(0, result.length() - 1);
			} catch (Throwable e) {
				//吞异常
			}
		}
		return result;
	}
}
