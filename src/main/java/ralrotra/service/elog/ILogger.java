package ralrotra.service.elog;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;

/**
 * 日志记录类的接口
 */
public interface ILogger {
	/**
	 * 记录一个日志信息
	 * @param level 日志级别
	 * @param msg 日志消息
	 * @param e 异常
	 */
	void log(LogLevel level, String msg, Throwable e);
	
	/**
	 * 记录调试消息
	 * @param msg 日志消息
	 */
	void logDebug(String msg);
	
	/**
	 *  记录信息消息
	 * @param msg 日志消息
	 */
	void logInfo(String msg);
	
	/**
	 * 记录系统信息消息
	 * @param msg 日志消息
	 */
	void logSysInfo(String msg);
	
	/**
	 * 记录警告消息
	 * @param msg 日志消息
	 */
	void logWarn(String msg);
	
	/**
	 * 记录错误消息
	 * @param msg 日志消息
	 */
	void logErr(String msg);
	
	/**
	 * 记录错误消息
	 * @param msg 错误消息
	 * @param e 异常
	 */
	void logErr(String msg, Throwable e);
	
	/**
	 * 记录错误消息并返回一个GResult
	 * @param msg 错误消息
	 */
	GResult logErrAndGenerateResult(String msg);
	
	/**
	 * 记录错误消息并返回一个GResult
	 * @param msg 错误消息
	 * @param e 异常
	 */
	GResult logErrAndGenerateResult(String msg, Throwable e);
	
	/**
	 * 记录错误消息并返回一个SGResult
	 * @param msg 错误消息
	 */
	SGResult logErrAndGenerateSerialResult(String msg);

	/**
	 * 记录错误消息并返回IResult
	 * @param result 结果
	 * @return 返回IResult
	 */
	IResult logErr(IResult result);
	/**
	 * 获取日志级别
	 */
	LogLevel getLevel();
	
	/**
	 * 设置日志级别
	 */
	void setLevel(LogLevel level);
	
	/**
	 * 是否可以记录日志
	 */
	boolean isLoggable(LogLevel level);
	
	/**
	 * 是否可以记录警告日志
	 */
	boolean isWarnLoggable();
	
	/**
	 * 是否可以记录调试日志
	 */
	boolean isDebugLoggable();
	
	/**
	 * 是否可以记录系统信息日志
	 */
	boolean isSysInfoLoggable();

	/**
	 * 是否可以记录信息日志
	 */
	boolean isInfoLoggable();
}
