/*
 * Fixed set of five log levels, each carrying a tag, an ordinal from 1 to 5 and a description,
 * with valueOf mapping a tag back to its constant.
 */
package ralrotra.service.elog;

import ralrotra.basic.lang.enum14.AbsEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日志级别枚举类（枚举值从小到大）：<br>
 *    DEBUG：调试<br>
 *    INFO：信息<br>
 *    SYSINFO：系统信息<br>
 *    WARN：警告<br>
 *    ERR：错误<br>
 */
public final class LogLevel extends AbsEnum {
	private static final long serialVersionUID = 1920279147365452569L;
	public static final int LOG_DEBUG_INT = 1;
	public static final int LOG_INFO_INT = 2;
	public static final int LOG_SYSINFO_INT = 3;
	public static final int LOG_WARN_INT = 4;
	public static final int LOG_ERR_INT = 5;
	public static final String LOG_DEBUG_STR = "DEBUG";
	public static final String LOG_INFO_STR = "INFO";
	public static final String LOG_SYSINFO_STR = "SYSINFO";
	public static final String LOG_WARN_STR = "WARN";
	public static final String LOG_ERR_STR = "ERR";
	public static final LogLevel LOG_DEBUG = new LogLevel("DEBUG", 1, "调试");
	public static final LogLevel LOG_INFO = new LogLevel("INFO", 2, "信息");
	public static final LogLevel LOG_SYSINFO = new LogLevel("SYSINFO", 3, "系统信息");
	public static final LogLevel LOG_WARN = new LogLevel("WARN", 4, "警告");
	public static final LogLevel LOG_ERR = new LogLevel("ERR", 5, "错误");
	/**
	 * The array, tagMap and VALUES must stay in this order: static fields initialize top to
	 * bottom, so clinit receives the constants and a non-null map only because they are declared
	 * above it.
	 */
	private static final LogLevel[] values = { 
		LOG_DEBUG, LOG_INFO, LOG_SYSINFO, LOG_WARN, LOG_ERR 
	};
	private String description;
	private final static Map tagMap = new HashMap();
	public static final List VALUES = clinit(values, tagMap);

	private LogLevel(String name, int ordinal, String desc_str) {
		super(name, ordinal);
		this.description = desc_str;
	}

	public static LogLevel valueOf(String tag) {
		LogLevel type = (LogLevel) tagMap.get(tag);
		// An unknown non-null tag throws IllegalArgumentException; a null tag skips the throw and
		// returns whatever the lookup gave.
		if (type == null && tag != null) {
			throw new IllegalArgumentException(tag);
		}
		return type;
	}

	public List family() {
		return VALUES;
	}
	
	public String getDescription() {
		return description;
	}
}
