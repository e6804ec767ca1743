/*
 * Forwards messages from the AbstractLog framework to one Log4j Logger. The message is first
 * prefixed according to its level, then passed to the Log4j method that matches the level, with or
 * without the throwable.
 */
package ralrotra.service.elog.impl.log4j1213;

import ralrotra.service.elog.AbstractLog;
import ralrotra.service.elog.ELog;
import ralrotra.service.elog.LogLevel;

import org.apache.log4j.Logger;

/**
 * 
 描述: 通过Log4J记录日志的记录器。
 */
public final class LoggerByLog4J1213 extends AbstractLog {

	/**
	 * Apache Log4j记录器。 
	 */
	private Logger logger = null;
	
	LoggerByLog4J1213(Logger logger){
		this.logger = logger;
	}
	
	@Override
	protected void logImplement(LogLevel level, String msg, Throwable throwable) {
		//基本检查。
		if(logger == null){
			// With no Log4j logger, the failure is reported and the message itself goes to the
			// system-out logger, so it is not lost.
			ELog.getSysOutLogger().logErr("Log4J\u65e0\u6cd5\u8bb0\u5f55\u65e5\u5fd7\u3002");
			ELog.getSysOutLogger().log(level, msg, throwable);
			return;
		}
		
		//生成最终的日志消息
		if(level.compareTo(LogLevel.LOG_SYSINFO) >= 0){
			// Levels ordered at or above LOG_SYSINFO carry their level joined in by ELog; lower
			// levels get only a leading space.
			msg = ELog.joinLevelAndMsg(level, msg);			
		}else{
			msg = " " + msg;
		}

		//调用Log4J记录消息
		if(throwable == null){
			// Levels are matched by identity with the LogLevel constants.
			if(LogLevel.LOG_INFO == level){
				logger.info(msg);
			}else if(LogLevel.LOG_WARN == level || LogLevel.LOG_SYSINFO == level){
				// LOG_SYSINFO maps to WARN, with or without a throwable. Any unlisted level is
				// logged as debug.
				logger.warn(msg);
			}else if(LogLevel.LOG_ERR == level){
				logger.error(msg);
			}else{
				logger.debug(msg);
			}
		}else{
			if(LogLevel.LOG_INFO == level){
				logger.info(msg, throwable);
			}else if(LogLevel.LOG_WARN == level || LogLevel.LOG_SYSINFO == level){
				logger.warn(msg, throwable);
			}else if(LogLevel.LOG_ERR == level){
				logger.error(msg, throwable);
			}else{
				logger.debug(msg, throwable);
			}
		}
	}
}
