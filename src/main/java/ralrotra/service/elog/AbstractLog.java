/*
 * Base logger that filters messages by a per-instance level and funnels every public log call into
 * one private routine. That routine drops a call below the level or with neither message nor
 * throwable, turns a null message into an empty string, and then calls logImplement. logImplement
 * does nothing here, so a subclass overrides it to produce output. The result-generating helpers
 * build a failure result, pass it through logErr(IResult), and return it to the caller.
 */
package ralrotra.service.elog;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;

/**
 * 抽象日志类，为所有的日志实现提供最基本的实现功能
 * 
 */
public abstract class AbstractLog implements ILogger {
	/**
	 * 日志级别
	 */
	private LogLevel level = LogLevel.LOG_DEBUG;

	/**
	 * 日志实现方法
	 * @param level 日志级别
	 * @param msg 日志消息
	 * @param e 异常
	 */
	protected void logImplement(LogLevel level, String msg, Throwable e) {
	};

	/**
	 * 判断是否需要记录日志
	 */
	public boolean isLoggable(LogLevel level) {
		// The logger's own level comparing greater than the requested level means the message
		// ranks too low; equal levels pass, so at the default DEBUG level a DEBUG message is
		// logged.
		if (this.level.compareTo(level) > 0) {
			return false;
		}
		return true;
	}

	/**
	 * 判断是否需要记录警告日志
	 */
	public boolean isWarnLoggable() {
		return isLoggable(LogLevel.LOG_WARN);
	}

	/**
	 * 判断是否需要记录调试日志
	 */
	public boolean isDebugLoggable() {
		return isLoggable(LogLevel.LOG_DEBUG);
	}

	/**
	 * 判断是否需要记录系统信息日志
	 */
	public boolean isSysInfoLoggable() {
		return isLoggable(LogLevel.LOG_SYSINFO);
	}

	/**
	 * 判断是否需要记录信息日志
	 */
	public boolean isInfoLoggable() {
		return isLoggable(LogLevel.LOG_INFO);
	}

	/**
	 * 记录日志的公共实现
	 * @param level 日志级别
	 * @param msg 消息
	 * @param e 异常
	 */
	private void logAbstract(LogLevel level, String msg, Throwable e) {		if (!isLoggable(level)) {			return;		}		if (msg == null && e == null) {			return;		}		if (msg == null) {			msg = "";		}		logImplement(level, msg, e);	}
	
	public void log(LogLevel level, String msg, Throwable e) {		logAbstract(level, msg, e);	}
	public void logDebug(String msg) {		logAbstract(LogLevel.LOG_DEBUG, msg, null);	}
	public void logInfo(String msg) {		logAbstract(LogLevel.LOG_INFO, msg, null);	}
	public void logSysInfo(String msg) {		logAbstract(LogLevel.LOG_SYSINFO, msg, null);	}
	public void logWarn(String msg) {		logAbstract(LogLevel.LOG_WARN, msg, null);	}
	public void logErr(String msg) {		logAbstract(LogLevel.LOG_ERR, msg, null);	}
	public void logErr(String msg, Throwable e) {		logAbstract(LogLevel.LOG_ERR, msg, e);	}

	/**
	 * logErr(IResult) logs a failed general result at ERR with its message and throwable; a null
	 * result, a simple result, or a successful one without a throwable is returned without
	 * logging.
	 */
	public GResult logErrAndGenerateResult(String msg) {		GResult r = GResult.newFailureResult(msg);		logErr(r);		return r;	}
	public GResult logErrAndGenerateResult(String msg, Throwable e) {		GResult r = GResult.newFailureResult(null, msg, e);		logErr(r);		return r;	}
	public SGResult logErrAndGenerateSerialResult(String msg) {		SGResult sr = SGResult.newFailureResult(msg);		logErr(sr);		return sr;	}
	public GResult logErrAndGenerateFailResult(String msg) {		GResult r = GResult.newFailureResult(msg);		logErr(r);		return r;	}
	
	/**
	 * 记录结果
	 * @return 返回IResult
	 */
	public IResult logErr(IResult result) {		if (result == null) {			return null;		}		if (result.isSimpleResult()) {			return result;		}		if (result.isGeneralResult()) {			GResult gr = result.toGResult();			if (!gr.isSuccess()) {				logAbstract(LogLevel.LOG_ERR, gr.getErrMsg(), gr.getThrowable());				return result;			}			if (gr.getThrowable() == null) {				return result;			}			logAbstract(LogLevel.LOG_ERR, gr.getThrowable().getMessage(), gr.getThrowable());		}		if (result.isSerializableGeneralResult()) {			SGResult sr = result.toSGResult();			if (sr.isSuccess()) {				return result;			}			logAbstract(LogLevel.LOG_ERR, sr.getErrMsg(), null);		}		return result;	}
	public LogLevel getLevel() {		return level;	}
	/**
	 * The new level applies from the next call on, since isLoggable reads this field each time.
	 */
	public void setLevel(LogLevel level) {		this.level = level;	}
}
