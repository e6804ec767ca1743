/*
 * Builds Log4j-backed ILogger wrappers and hands them out by name. initialize reads
 * log4j.properties from the ELog path and turns every value whose key ends in ".File" into an
 * absolute path. It then configures Log4j with those properties and registers the root logger
 * under "RalroTraLogger", plus one wrapper for each other requested name. getLogger falls back to
 * that root wrapper for unknown names, so initialize must run first; until then both getters
 * return null.
 */
package ralrotra.service.elog.impl.log4j1213;

import ralrotra.basic.propertiesfile.PropertiesFile;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.SystemEnv;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.service.ServiceManager;
import ralrotra.service.elog.ELog;
import ralrotra.service.elog.ILogger;
import ralrotra.service.elog.ILoggerAdm;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * 
 描述: 日志管理器。
 */
public class LoggerAdmByLog4j1213 implements ILoggerAdm {
	
	/**用于log4j配置的文件名*/
	private static final String CONFIG_FILE_NAME = "log4j.properties";
	
	/**保存所有日志记录器(ILogger)的集合。*/
	private Map loggerMap = null;
	
	/**
	 * Keys are logger names as passed to initialize. The default root logger is held under
	 * "RalroTraLogger".
	 */
	public LoggerAdmByLog4j1213(){
		loggerMap = new HashMap();
	}
	/**
	 * 判断指定的属性名是否是日志文件名属性。
	 * @param propertyName String 属性名。
	 * @return boolean 是否是为文件名属性。
	 */
	private boolean isFileProperty(String propertyName){
		// Pure suffix test: "log4j.appender.A.File" matches, while "log4j.appender.A.FileName"
		// does not.
		return propertyName.endsWith(".File");
	}
	
	public IResult initialize(String[] loggerNameArray) {
		//日志记录器配置文件路径。
		String cfgFile = ELog.getInstance().getPath() + SystemEnv.FILE_SEPARATOR + CONFIG_FILE_NAME;	
		PropertiesFile pf = null;
		try{
			pf = new PropertiesFile(cfgFile,true);
		}catch(Exception ex){
			ex.printStackTrace();
			// On a read failure Log4j is not configured and no wrapper is registered, so the error
			// result is the only signal to the caller.
			return ELog.getSysOutLogger().logErrAndGenerateResult("\u8bfb\u53d6Log4J\u914d\u7f6e\u6587\u4ef6\u5931\u8d25\u3002", ex);
		}
		
		Properties p = pf.getProperties();
		//将日志文件名的属性改为符合绝对路径规则的
		Enumeration e = p.keys();
		while(e.hasMoreElements()){
			Object key = e.nextElement();
			if(isFileProperty(key.toString())){
				Object v = p.get(key);
				// This only replaces the value of a key that already exists, so enumerating the
				// keys while writing stays on the same key set.
				p.put(key, ServiceManager.getAbsolutePath(v.toString()));
			}
		}
		//加载log4j配置
		PropertyConfigurator.configure(p);
		//生成默认记录器
		ILogger l = new LoggerByLog4J1213(Logger.getRootLogger()); 
		l.setLevel(ELog.getDefaultLoglevel());
		loggerMap.put("RalroTraLogger", l);
		//生成其他记录器
		int n = ArrayUtil.getArraySize(loggerNameArray);
		for(int i = 0; i < n; i++){
			//如果是默认日志记录器，由于上边已经初始化过了，这里不需处理。
			String ln = loggerNameArray[i];
			// Null or empty names are skipped, and so is the default name, whose root wrapper was
			// registered just above.
			if("RalroTraLogger".equals(ln) || StringUtil.isNullOrEmptyStr(ln)){
				continue;
			}
			l = new LoggerByLog4J1213(Logger.getLogger(ln));
			l.setLevel(ELog.getLoggerLevelFromConfigFile(ln));
			// A name repeated in the array gets a fresh wrapper that replaces the earlier one in
			// the map.
			loggerMap.put(loggerNameArray[i], l);
		}
		return SimpleResult.SUCCESS;
	}

	public ILogger getLogger(String loggerName) {
		Object obj = loggerMap.get(loggerName);
		// Unknown names get the root wrapper instead of null.
		if(obj == null) return getDefaultLogger();
		return (ILogger)obj;
	}

	public ILogger getDefaultLogger() {
		return (ILogger)loggerMap.get("RalroTraLogger");
	}

}
