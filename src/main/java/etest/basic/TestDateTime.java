/*
 * Prints the current date-time, derives a new date with getAdjustTime, applies setDayFirstTime to
 * it and prints the result.
 */
package etest.basic;

import ralrotra.basic.util.DateTimeUtil;

import java.util.Date;

public class TestDateTime {

	public static void decodeEscape(Date now) {

		long millis = 0;
		DateTimeUtil.setAdjustTime(now, 0, 0, 0, 1, millis);
	}

	public static void main(String[] args) {
		Date date = DateTimeUtil.getNow();
		System.out.println(DateTimeUtil.formatDateTime(date));
		date = DateTimeUtil.getAdjustTime(date, -7, 0, 0, 0, 0L);
		// Any return value is ignored, so the second print shows whatever state this call leaves
		// in date.
		DateTimeUtil.setDayFirstTime(date);
		System.out.println(DateTimeUtil.formatDateTime(date));
	}

}
