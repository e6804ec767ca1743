package ralrotra.service.elog;

import ralrotra.basic.result.IResult;

/**
 * 日志管理类的接口
 */
public interface ILoggerAdm {
	/**
	 * 初始化日志类，loggerNames为要初始化的日志记录器名称
	 */
	IResult initialize(String[] loggerNames);
	
	/**
	 * 获取指定名称的日志记录器，loggerName为指定的日志记录器名称
	 */
	ILogger getLogger(String loggerName);
	
	/**
	 * 获取默认的日志记录器
	 */
	ILogger getDefaultLogger();
}
