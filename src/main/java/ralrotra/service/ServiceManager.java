/*
 * Process-wide singleton that boots the platform. start reads a properties file under a root
 * directory, starts the ELog logging service, parses an environment-variable XML file into an
 * EVarManager, then creates and starts each service named in the "Service" property, keeping them
 * in a name-keyed map. The static property and EVar helpers delegate to the loaded properties file
 * and the EVarManager, so start must run first; before that, both fields are null. The root-path
 * overload of start has to come first because it rewrites the file paths that start reads.
 */
package ralrotra.service;

import ralrotra.basic.propertiesfile.EPropertiesFile;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.ClassUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.SystemEnv;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.service.elog.ELog;
import ralrotra.service.elog.ILogger;
import ralrotra.service.evar.EVarManager;

import java.util.HashMap;
import java.util.Map;

public final class ServiceManager {
    public static final String RALROTRA_NAME_SEPARATOR = ".";
    /**
     * Separates entries in the "Service" property, as in "Mail;Sms".
     */
    public static final String RALROTRA_CONFIG_SEPARATOR = ";";
    public static final String RALROTRA_ENV_VARNAME_PATH_PREFIX = "Path:";
    public static final String RALROTRA_PATH_PARANAME = "RalroTraPath";
    /**
     * Root used when start gets no path or an empty one; the config and evar file paths below are
     * built from it when the singleton is constructed.
     */
    public static final String RALROTRA_DEFAULT_PATH =
        SystemEnv.IS_WINDOWS ? "C:\\eabnp" : "/ralrotra";
    public static final String BASIC_CONFIG_FILENAME = "ralrotra.properties";
    public static final String EVAR_XML_FILENAME = "evar.xml";
    public static final String EFLOW_SERVICE_NAME = "EFlow";
    public static final String EFLOW_DEFAULT_CLASS = "ralrotra.eflow.EFlow";
    
    /**
     * Resolves to "ralrotra.service", the base package for default service class names.
     */
    public static final String RALROTRA_SERVICE_PACKAGE = ServiceManager.class.getPackage().getName();
    /**
     * Name of the static factory method called by reflection on each configured service class.
     */
    public static final String RALROTRA_SERVICE_INSTANCE_GETMETHOD = "getInstance";
    public static final String PROPERTY_NAME_SERVERNAME = "ServerName";
    /**
     * Created eagerly; every static method acts on this one object, so its fields are shared by
     * all callers.
     */
    private static final ServiceManager instance = new ServiceManager();
    private String serverName;
    private boolean active = false;
    private String rootPath = RALROTRA_DEFAULT_PATH;
    /**
     * Recomputed by setRootPath when a non-empty root is given.
     */
    private String configFileName = RALROTRA_DEFAULT_PATH + SystemEnv.FILE_SEPARATOR + BASIC_CONFIG_FILENAME;
    private EPropertiesFile propertiesFile = null;
    /**
     * Filled by start and keyed by each service's own getName(); cleared at the beginning of every
     * start call.
     */
    private Map<String, IService> servicesMap = null;
    private String     evarXmlFileName = RALROTRA_DEFAULT_PATH + SystemEnv.FILE_SEPARATOR + EVAR_XML_FILENAME;
    /**
     * Null until start reaches the environment-variable step; the EVar helpers below dereference
     * it.
     */
    private EVarManager evarManager = null;
    public EVarManager getEvarManager() {
        return evarManager;
    }

    private ServiceManager() {
        servicesMap = new HashMap<String, IService>();
    }

    public static ServiceManager getInstance() {
        return instance;
    }

    public static String getServerNameofService(String serviceName) {
        return null;
    }

    /**
     * 返回本地机的服务器名称
     */
    public static String getLocalServerName() {
        return instance.serverName;
    }

    public static String getAbsolutePath(String path) {
        String p;
        // Converts separators to the platform style: on Windows "a/b" becomes "a\b", and elsewhere
        // backslashes become forward slashes.
        if (SystemEnv.IS_WINDOWS) {
            p = path.replace("/", "\\");
        } else {
            // replaceAll takes a regex, so the pattern "\\\\" matches one literal backslash.
            p = path.replaceAll("\\\\", "/");
        }

        if (p.indexOf("{$") == -1) {
            return p;
        }

        return p;
    }

    /**
     * Used when "<Name>.Class" is not configured. "Mail" gives "ralrotra.service.mail.Mail"; EFlow is
     * the only exception.
     */
    private static String getServiceDefaultClassName(String serviceName) {
        if (EFLOW_SERVICE_NAME.equals(serviceName)) {
            return EFLOW_DEFAULT_CLASS;
        }

        return RALROTRA_SERVICE_PACKAGE + RALROTRA_NAME_SEPARATOR +
                serviceName.toLowerCase() + RALROTRA_NAME_SEPARATOR + serviceName;
    }

    @SuppressWarnings("unchecked")
    private static GResult getServiceInstance(String serviceName) {
        // A "<Name>.Class" entry in the config overrides the class name derived from the service
        // name.
        String className =
            getProperty(serviceName + ".Class", getServiceDefaultClassName(serviceName));

        // Gets the instance through the class's static getInstance method; on failure, a prefix is
        // added to the error and the result is returned.
        GResult r =
            ClassUtil.getInstanceOfClass(className, RALROTRA_SERVICE_INSTANCE_GETMETHOD, null, null);
        if (r.isFailure()) {
            r.addErrMsgPreStr("获取服务管理器实例失败");
            return r;
        }

        // Checks the instance's class before start casts it to IService, and returns a failure
        // result that names the service and class.
        if (!ClassUtil.isInterfaceImplents(r.getResultObject().getClass(),
                                           IService.class.getName())) {
            return GResult.newFailureResult("服务" + serviceName + "的管理类" +
                                            className +
                                            "没有实现IBasicService接口");
        }

        Class c;
        // Also loads the class by name and checks that it implements IService; a
        // ClassNotFoundException becomes a failure result that carries the exception.
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException ex) {
            return GResult.newFailureResult(null, "找不到服务" + serviceName +
                                            "的管理类：" + className, ex);
        }
        if (!ClassUtil.isInterfaceImplents(c, IService.class.getName())) {
            return GResult.newFailureResult("服务" + serviceName + "的管理类" +
                                            className +
                                            "没有实现IBasicService接口");
        }

        return r;
    }

    public static IResult start() {
        ELog.getSysOutLogger().logSysInfo("");
        ELog.getSysOutLogger().logSysInfo("");
        ELog.getSysOutLogger().logSysInfo("*************" +
                                          TRiFID.RALROTRA_SHORT_NAME + " : " +
                                          TRiFID.RALROTRA_FULL_NAME +
                                          "*************");
        ELog.getSysOutLogger().logSysInfo("");
        ELog.getSysOutLogger().logSysInfo("");
        ELog.getSysOutLogger().logSysInfo("EABnP基本服务管理器开始启动");
        ELog.getSysOutLogger().logSysInfo("EABnP当前版本：" +
                                          TRiFID.getVersion());
        // Cleared first so a repeated start does not keep services registered by an earlier run.
        instance.servicesMap.clear();

        // The config file must load before anything else, because every getProperty call reads
        // from it; if loading fails, start returns with active still false.
        try {
            instance.propertiesFile =
                    new EPropertiesFile(instance.configFileName, true);
        } catch (Exception ex) {
            String msg =
                "EABnP基本服务管理器无法启动，读取EABnP配置文件失败：" + ex.getMessage();
            return ELog.getSysOutLogger().logErrAndGenerateResult(msg, ex);
        }
        
        // The value read here is what getLocalServerName returns; it stays null before start.
        instance.serverName = instance.propertiesFile.getProperty(PROPERTY_NAME_SERVERNAME);

        ELog.getSysOutLogger().logSysInfo("");
        ELog.getSysOutLogger().logSysInfo("开始启动服务" + "ELog");
        // ELog is started before any configured service and registered under its own name, so the
        // ELog.getLogger() calls that follow and the services' loggers have it available.
        ELog.getInstance().startService(false);
        instance.servicesMap.put(ELog.getInstance().getName(),
                                 ELog.getInstance());

        ELog.getLogger().logSysInfo("");
        ELog.getLogger().logSysInfo("开始解析环境变量");
        instance.evarManager = new EVarManager(instance.evarXmlFileName);
        // If parsing fails, start returns without setting active, while ELog stays registered.
        try {
            instance.evarManager.parseEVarXml();
        } catch (Exception ex) {
            ex.printStackTrace();
            GResult gr = GResult.newFailureResult("解析环境变量失败", ex);
            ELog.getLogger().logErr(gr);
            return gr;
        }
        ELog.getLogger().logSysInfo("解析环境变量完成");
        
        // The empty default means no extra services. For example, "Mail; ;Sms" splits into "Mail",
        // " " and "Sms"; trimming turns the middle entry into an empty string, which is skipped.
        String servicesProperty = getProperty("Service", "");
        if (!StringUtil.isNullOrEmptyStr(servicesProperty)) {
            String[] serviceNames = servicesProperty.split(RALROTRA_CONFIG_SEPARATOR);
            int count = ArrayUtil.getArraySize(serviceNames);
            for (int i = 0; i < count; i++) {
                String serviceName = serviceNames[i].trim();
                if (StringUtil.isNullOrEmptyStr(serviceName)) {
                    continue;
                }
                ELog.getLogger().logSysInfo("");
                ELog.getLogger().logSysInfo("开始启动服务" + serviceName);
                GResult gr = getServiceInstance(serviceName);
                // A service that cannot be created is logged and skipped, and the loop moves on to
                // the next name.
                if (gr.isFailure()) {
                    gr.addErrMsgPreStr("服务" + serviceName + "启动失败");
                    ELog.getLogger().logErr(gr);
                    continue;
                }
                IService bs = (IService)gr.getResultObject();
                IResult r = bs.startService(false);
                // A failed start is only logged, and the service is still registered below, so the
                // map holds every service that was created, not only those that started.
                if (r.isFailure()) {
                    r.addErrMsgToIResult("服务" + serviceName + "启动失败");
                    ELog.getLogger().logErr(r);
                }
                // Keyed by the service's own getName(), which can differ from the name configured
                // in "Service".
                instance.servicesMap.put(bs.getName(), bs);
            }
        }
        
        ELog.getLogger().logSysInfo("");
        ELog.getLogger().logSysInfo("EABnP基本服务管理器启动完毕");
        ELog.getLogger().logSysInfo("");

        // Set only after the whole loop, and failures of individual services do not stop it from
        // being set.
        instance.active = true;
        return SimpleResult.SUCCESS;
    }

    /**
     * A null or empty root keeps the current paths. Root "/opt/x" gives "/opt/x/ralrotra.properties"
     * and "/opt/x/evar.xml".
     */
    private void setRootPath(String ralrotraPath) {
        if (StringUtil.isNullOrEmptyStr(ralrotraPath)) {
            return;
        }
        rootPath = ralrotraPath;
        configFileName =
                rootPath + SystemEnv.FILE_SEPARATOR + BASIC_CONFIG_FILENAME;
        evarXmlFileName =
                rootPath + SystemEnv.FILE_SEPARATOR + EVAR_XML_FILENAME;
    }

    /**
     * Sets the root and then starts; a null or empty root leaves the current paths in place.
     */
    public static IResult start(String rootPath) {
        instance.setRootPath(rootPath);
        return start();
    }

    public static IResult stop() {

        return null;
    }

    public static IService getService(String serviceName) {
        return null;
    }

    public static IResult startService(String serviceName,
                                            boolean force) {
        IService s = getService(serviceName);
        return s.startService(force);
    }

    public static IResult stopService(String serviceName,
                                           boolean force) {
        IService s = getService(serviceName);
        return s.stopService(force);
    }

    /**
     * Reads from the file loaded by start, returning the default when the key is absent.
     */
    public static String getProperty(String propertyName, String defaultValue) {
        return instance.propertiesFile.getProperty(propertyName,
                                                   defaultValue);
    }

    public static String getProperty(String propertyName) {
        return instance.propertiesFile.getProperty(propertyName);
    }

    /**
     * Both logger lookups pass straight through to ELog.
     */
    public static ILogger getLogger() {
        return ELog.getLogger();
    }

    public static ILogger getLogger(String loggerName) {
        return ELog.getLogger(loggerName);
    }

    public static String getRootPath() {
        return instance.rootPath;
    }

    public static boolean isActive() {
        return instance.active;
    }
    
    /**
     * Each EVar mutator prints the stack trace of any exception from EVarManager and returns a
     * failure SGResult holding its message; otherwise it returns success.
     */
    public static SGResult createEVarClass(String name) {
    	try {
            instance.evarManager.createEVarClass(name);
        } catch (Exception ex) {
            ex.printStackTrace();
            return SGResult.newFailureResult(ex.getMessage());
        }
        return SGResult.newSuccessResult();
    }
    
    public static SGResult delEVarClass(String name) {
    	try {
            instance.evarManager.delEVarClass(name);
        } catch (Exception ex) {
            ex.printStackTrace();
            return SGResult.newFailureResult(ex.getMessage());
        }
        return SGResult.newSuccessResult();
    }
    
    public static SGResult setEVar(String className, String code, String value, int sn, String desc) {
    	try {
            instance.evarManager.setEVar(className, code, value, sn, desc);
        } catch (Exception ex) {
            ex.printStackTrace();
            return SGResult.newFailureResult(ex.getMessage());
        }
        return SGResult.newSuccessResult();
    }
    
    public static SGResult delEVar(String className, String code) {
    	try {
            instance.evarManager.delEVar(className, code);
        } catch (Exception ex) {
            ex.printStackTrace();
            return SGResult.newFailureResult(ex.getMessage());
        }
        return SGResult.newSuccessResult();
    }
    
    /**
     * These readers return the manager's result directly, with no wrapping in an SGResult.
     */
    public static String getEVarXml() {
    	return instance.evarManager.toXmlString();
    }
    
    public static String getEVarString(String className, String code) {
    	return instance.evarManager.getEVarString(className, code);
    }
}
