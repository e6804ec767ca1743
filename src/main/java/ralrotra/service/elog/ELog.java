/*
 * Process-wide logging service held as a single instance that starts inactive; until startService
 * succeeds, getLogger hands out the console logger. startService reads the default level and
 * reflectively creates the configured logger administrator class. It passes that class the
 * configured logger names and marks the service active only once a default logger comes back.
 * Static helpers read levels from configuration and build the level prefix the console logger
 * prints.
 */
package ralrotra.service.elog;

import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.service.AbsService;
import ralrotra.service.ServiceManager;

/**
 * ELog服务类，负责系统日志的记录
 * 如果日志服务没有启动成功，所有的日志全部输出到系统控制台中
 * <br><br>
 *    配置类型：<br>
 *    AdmClass              应用程序日志管理类<br>
 *    Level                 应用程序日志的默认日志级别<br>
 *    Logger                应用程序日志记录器名称列表（以;分隔）<br>
 *    Log.Logger.?.Level    (扩展）应用程序日志记录器?的日志级别<br>
 */
public final class ELog extends AbsService {
	public static final String SERVICE_NAME = "ELog";
	public static final String PROPERTY_NAME_FETCHER_CLASS = "AdmClass";
	public static final String PROPERTY_NAME_DEFULT_LEVEL = "Level";
	public static final String PROPERTY_NAME_LOGGERS = "Logger";
	public static final String DEFAULT_LOGGER_LEVEL = "DEBUG";
	public static final String DEFAULT_LOGGER_NAME = "RalroTraLogger";
	
	private static final String DEFAULT_ADM_CLASS = "ralrotra.service.elog.impl.log4j1213.LoggerAdmByLog4j1213";
	private static ELog instance = new ELog();
	private String loggerFetcherClassName = DEFAULT_ADM_CLASS;
	private ILoggerAdm loggerFetcher = null;
	// 默认的日志级别
	private LogLevel defaultLoglevel = LogLevel.LOG_DEBUG;	// 默认调试级别
	// 系统输出日志类，在日志服务启动完成之前用来记录日志
	private ILogger sysOutLogger = SysOutLogger.getInstance();
	// 日志文件保存路径
	private String logPath = "";

	private ELog() {
		this.active = false;
	}

	public static ELog getInstance() {
		return instance;
	}

	/**
	 * 获取服务名称
	 */
	@Override
	public String getName() {
		return SERVICE_NAME;
	}

	/**
	 * 获取服务中Logger记录器
	 */
	public ILogger getLoggerOfService() {
		return getLogger();
	}

	/**
	 * 启动服务
	 */
	@Override
	public IResult startService(boolean force) {
		// 如果活动，且不需要强制重启，则返回成功
		if (this.active && !force) {
			return SimpleResult.SUCCESS;
		}
		// 根据配置文件上的日志级别配置
		ELog.setDefaultLoglevel(ELog.getLoggerLevelFromConfigFile());
		sysOutLogger.logSysInfo("缺省日志级别：" + defaultLoglevel.getDescription());
		// Cleared during a forced restart so that, if a later step fails, getLogger keeps
		// returning the console logger.
		this.active = false;

		// 获取配置文件上的日志服务类
		this.loggerFetcherClassName = getProperty(PROPERTY_NAME_FETCHER_CLASS, DEFAULT_ADM_CLASS);

		// 实例化loggerFetcher 类，该类用来获取各个日志记录器
		Object obj = null;
		try {
			// The class needs a public no-argument constructor; any failure to find or create it
			// ends startup with a failure result and leaves the service inactive.
			obj = Class.forName(this.loggerFetcherClassName).newInstance();
		} 
		catch (Exception ex) {
			String msg = "启动日志服务失败：创建记录器获取类" + loggerFetcherClassName + "实例失败。";
			return sysOutLogger.logErrAndGenerateResult(msg, ex);
		}
		this.loggerFetcher = (ILoggerAdm) obj;
		sysOutLogger.logSysInfo("日志记录器获取类" + this.loggerFetcherClassName + "实例创建成功");

		// 加载配置文件中所配置的日志记录器
		String str = getProperty(PROPERTY_NAME_LOGGERS, "");
		try {
			// An empty setting yields an array holding one empty string. An exception from
			// initialize is only printed, and its returned IResult is ignored, so the null check
			// below alone decides success.
			loggerFetcher.initialize(str.split(";"));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// 判断日志服务是否以成功启动
		if (loggerFetcher.getDefaultLogger() == null) {
			String msg = "ELog服务启动失败：获取缺省日志记录器失败";
			return sysOutLogger.logErrAndGenerateResult(msg);
		}
		
		this.active = true;
		sysOutLogger.logSysInfo("成功创建缺省日志记录器");
		// 定义在配置文件中的日志记录器
		String ls = ServiceManager.getProperty("Log.LoggerName", "");
		StringUtil.isNullOrEmptyStr(ls);
			
		sysOutLogger.logSysInfo("ELog服务启动完毕");
		return SimpleResult.SUCCESS;
	}
	
	/**
	 * 停止ELog服务
	 */
	@Override
	public IResult stopService(boolean force) {
		// Always fails, so this method never deactivates the service.
		return SGResult.newFailureResult("不能停止ELog服务");
	}
	
	/**
	 * 从配置文件中获取缺省日志级别
	 */
	public static LogLevel getLoggerLevelFromConfigFile() {
		String str = instance.getProperty(PROPERTY_NAME_DEFULT_LEVEL, DEFAULT_LOGGER_LEVEL);
		LogLevel l = LogLevel.LOG_DEBUG;
		try {
			// valueOf throws IllegalArgumentException for an unknown tag such as "TRACE", which is
			// logged as a warning and leaves the DEBUG fallback.
			l = LogLevel.valueOf(str);
		}
		catch (Exception ex) {
			SysOutLogger.getInstance().logWarn("日志的级别" + str + "配置错误：" + ex.getMessage());
		}
		return l;
	}
	
	/**
	 * 获取具体一个指定名称的记录日志的日志级别。
	 * 配置文件上的Log.Logger.?.Level，?表示具体的某个记录日志的logger名称。
	 */
	public static LogLevel getLoggerLevelFromConfigFile(String loggerName) {
		LogLevel l = getLoggerLevelFromConfigFile();
		if (StringUtil.isNullOrEmptyStr(loggerName)) {
			return l;
		}
		// For logger name "db" the key is "Log.Logger.db.Level", with the default level's name as
		// fallback; an unparsable value silently keeps the default.
		String str = ServiceManager.getProperty("Log.Logger." + loggerName + ".Level", l.name);
		try {
			l = LogLevel.valueOf(str);
		}
		catch (Exception ex) {
		}
		return l;
	}

	/**
	 * 获取缺省的日志记录类
	 */
	public static ILogger getLogger() {
		if (!instance.active) {
			return SysOutLogger.getInstance();
		}
		return instance.loggerFetcher.getDefaultLogger();
	}
	
	/**
	 * 获取具体名称的日志记录类
	 * @param loggerName 日志记录类名称
	 */
	public static ILogger getLogger(String loggerName) {
		if (!instance.active) {
			return SysOutLogger.getInstance();
		}
		// A null name falls back to the default logger; any other name goes straight to the
		// administrator.
		if (loggerName == null) {
			return getLogger();
		}
		return instance.loggerFetcher.getLogger(loggerName);
	}
	
	/**
	 * 连接日志级别和消息
	 * @param level 日志级别
	 * @param msg 日志消息
	 * @return 返回结果
	 */
	public static String joinLevelAndMsg(LogLevel level, String msg) {
		String l = null;
		String r = null;
		// ERR gets doubled brackets, WARN single ones, INFO round ones, and DEBUG and SYSINFO
		// share the last pair; for example LOG_WARN with "disk full" gives "【警告】disk full".
		if (level == LogLevel.LOG_ERR) {
			l = "【【";
			r = "】】";
		} 
		else if (level == LogLevel.LOG_WARN) {
			l = "【";
			r = "】";
		} 
		else if (level == LogLevel.LOG_INFO) {
			l = "（";
			r = "）";
		} 
		else {
			l = "〖";
			r = "〗";
		}
		return l + level.getDescription() + r + msg;
	}
	
	/**
	 * 获取日志保存文件夹路径
	 */
	public static String getLogPath() {
		return instance.logPath;
	}
	
	/**
	 * 获取默认的日志级别
	 */
	public static LogLevel getDefaultLoglevel() {
		return instance.defaultLoglevel;
	}
	
	/**
	 * 设置默认的日志级别
	 * @param defaultLoglevel 日志级别
	 */
	public static void setDefaultLoglevel(LogLevel defaultLoglevel) {
		instance.defaultLoglevel = defaultLoglevel;
		// The console logger's level is updated too, so console output before and after the
		// service starts follows the same default.
		instance.sysOutLogger.setLevel(defaultLoglevel);
	}

	/**
	 * 获取日志服务类名称
	 */
	public String getLoggerFetcherClassName() {
		return loggerFetcherClassName;
	}
	
	/**
	 * 获取系统输出日志类
	 */
	public static ILogger getSysOutLogger() {
		return instance.sysOutLogger;
	}
}
