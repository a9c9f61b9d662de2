/*
 * Turns a count of seconds into a clock string, MM:SS below one hour and HH:MM:SS from then on,
 * padding each field to two digits. For example, 3725 gives 01:02:05 and 59 gives 00:59.
 */
package com.hq88.EnterpriseUniversity.ui.AudioRecorder;

public class TimeUtil {

	public static String formatLongToTimeStr(int t) {
		int hour = 0;
		int minute = 0;
		int second = 0;
		second = t;
		if (second >= 60) {
			minute = second / 60;
			second = second % 60;
		}
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
		}
		String strtime;
		if (hour == 0) {
			strtime = (minute < 10 ? ("0" + minute) : minute) + ":"
					+ (second < 10 ? ("0" + second) : second);
		} else {
			strtime = (hour < 10 ? ("0" + hour) : hour) + ":"
					+ (minute < 10 ? ("0" + minute) : minute) + ":"
					+ (second < 10 ? ("0" + second) : second);
		}
		return strtime;
	}

}
