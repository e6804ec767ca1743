/*
 * Console logger singleton used while the logging service is inactive; it inherits level filtering
 * and prints each message to standard output.
 */
package ralrotra.service.elog;

import ralrotra.basic.util.DateTimeUtil;

/**
 * 系统输出日志类
 * <br><br> 
 * 在日志服务开始工作之前记录的日志可以由该系统输出日志类来完成
 */
public final class SysOutLogger extends AbstractLog {
	private static SysOutLogger instance = new SysOutLogger();

	private SysOutLogger() {
	}

	public static SysOutLogger getInstance() {
		return instance;
	}

	/**
	 * 日志记录实现类
	 */
	@Override
	protected void logImplement(LogLevel level, String msg, Throwable e) {
		// The timestamp comes directly before the bracketed level, with no separator added here.
		String str = DateTimeUtil.getNowDateTimeString() + ELog.joinLevelAndMsg(level, msg);
		System.out.println(str);
		if (e != null) {
			e.printStackTrace();
		}
	}
}
