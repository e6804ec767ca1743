/*
 * Static debug helpers: a debug output that does nothing and a formatter for the current time down
 * to milliseconds.
 */
package ralrotra.eflow.server.impl.hb.flowengine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 对EFlowEngineHB进行调试的辅助工具
 */
public class DebugTool
{
	private static final String WHOLE_DATETIME_FORMAT="yyyy-MM-dd HH:mm:ss.SSS";
	private static final SimpleDateFormat DATETIME_FORMAT= new SimpleDateFormat(WHOLE_DATETIME_FORMAT);
	private DebugTool(){}

	/**
	 * 调试输出(当前不输出任何内容)
	 * @param msg 调试信息
	 */
	public static void debug(String msg)
	{
	}
	
	public static String getNowString()
	{
		Calendar now = Calendar.getInstance();
		Date date = now.getTime();
		// SimpleDateFormat is not thread-safe, so the one shared instance is locked while it
		// formats.
		synchronized (DATETIME_FORMAT)
		{
			return DATETIME_FORMAT.format(date);
		}
	}

}
