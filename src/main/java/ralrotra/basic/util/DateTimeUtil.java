/*
 * Formats and parses dates with fixed patterns, and shifts or clamps Date values through Calendar
 * in the default time zone. Each call builds its own SimpleDateFormat or Calendar, so no formatter
 * state is shared. get* methods return new Date objects, while set* methods change the Date passed
 * in and return it.
 */
package ralrotra.basic.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间辅助类（每次调用新建SimpleDateFormat，可多线程使用）
 */
public final class DateTimeUtil {

	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	//parse依次尝试的格式（长的在前）
	private static final String[] PARSE_FORMATS = { DATETIME_FORMAT, "yyyy-MM-dd HH:mm", DATE_FORMAT };

	private DateTimeUtil() {
	}

	//当前时间（每次都是新对象）
	public static Date getNow() {
		return new Date();
	}

	public static String getNowDateTimeString() {
		return formatDateTime(getNow());
	}

	//date为null时返回""
	public static String format(Date date, String pattern) {
		if (date == null) {
			return StringUtil.EMPTY_STRING;
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String formatDate(Date date) {
		return format(date, DATE_FORMAT);
	}

	public static String formatDateTime(Date date) {
		return format(date, DATETIME_FORMAT);
	}

	/**
	 * 按"yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm"、"yyyy-MM-dd"解析，整串须匹配；格式不对返回null
	 */
	public static Date parse(String s) {
		if (s == null) {
			return null;
		}
		s = s.trim();
		for (int i = 0; i < PARSE_FORMATS.length; i++) {
			SimpleDateFormat f = new SimpleDateFormat(PARSE_FORMATS[i]);
			// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
			// them into the next year.
			f.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = f.parse(s, pos);
			// The parse stops at the first character it cannot use, without error, so the index
			// check is what rejects trailing text; a full date-time followed by an extra letter
			// matches no pattern and yields null.
			if (d != null && pos.getIndex() == s.length()) {
				return d;
			}
		}
		return null;
	}

	/**
	 * 返回base加上偏移量后的新时间，base不变
	 */
	public static Date getAdjustTime(Date base, int days, int hours, int minutes, int seconds, long millis) {
		if (base == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(base);
		// Days go through Calendar so a day step keeps the wall-clock time across daylight-saving
		// changes; the smaller units are then added as long milliseconds, e.g. 1h 2m 3s gives
		// ((1*60+2)*60+3)*1000 = 3,723,000.
		c.add(Calendar.DATE, days);
		c.setTimeInMillis(c.getTimeInMillis()
				+ ((hours * 60L + minutes) * 60L + seconds) * 1000L + millis);
		return c.getTime();
	}

	/**
	 * 同getAdjustTime，但直接修改date
	 */
	public static Date setAdjustTime(Date date, int days, int hours, int minutes, int seconds, long millis) {
		if (date != null) {
			date.setTime(getAdjustTime(date, days, hours, minutes, seconds, millis).getTime());
		}
		return date;
	}

	//设为当天00:00:00.000（直接修改d）
	public static Date setDayFirstTime(Date d) {
		return setTimeOfDay(d, 0, 0, 0, 0);
	}

	//设为当天23:59:59.999（直接修改d）
	public static Date setDayLastTime(Date d) {
		return setTimeOfDay(d, 23, 59, 59, 999);
	}

	private static Date setTimeOfDay(Date d, int hour, int minute, int second, int milli) {
		if (d == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, second);
		c.set(Calendar.MILLISECOND, milli);
		d.setTime(c.getTimeInMillis());
		return d;
	}
}
