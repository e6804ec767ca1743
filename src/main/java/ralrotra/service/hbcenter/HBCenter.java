/*
 * Keeps one process-wide instance that, when started, reads a semicolon-separated list of
 * configuration names, builds a Hibernate SessionFactory for each from its config file under the
 * service path, and records each factory that builds under its configuration name. A configuration
 * may list clients: each client name is mapped to that configuration, and a client class
 * implementing IHBCenterClient adds mapping targets (XML files, classes, directories, jars,
 * resources) before the factory is built. Lookups run client name, then configuration name, then
 * SessionFactory, and newSessionForClient opens a session from the result. Both maps start empty
 * and are cleared on every real start, so startService must run before any lookup finds anything.
 */
package ralrotra.service.hbcenter;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.ClassUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.SystemEnv;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.service.AbsService;
import ralrotra.service.hbcenter.bclob.BClobHandleOracle9I;
import ralrotra.service.hbcenter.bclob.BClobHandleSQLServer;
import ralrotra.service.hbcenter.bclob.IBClobHandle;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.classic.Session;

/**
 * Hibernate中心
 * <p>功能：<br>
 * 1.管理和维护Hibernate会话工厂<br>
 * 2.方便获取Hibernate会话</p>
 */
public class HBCenter extends AbsService {
	/** 服务名 */
	public static final String SERVICE_NAME = "HBCenter";
	
	/** 配置名的属性名 */
	public static final String PROPERTY_NAME_CONFIG = "Config";
	
	/** 配置文件名的属性名 */
	public static final String PROPERTY_NAME_CONFIG_FILE = "ConfigFile";
	
	/** 客户端名称的属性名 */
	public static final String PROPERTY_NAME_CLIENT = "Client";
	
	/** 客户端的类 */
	public static final String PROPERTY_NAME_CLIENTCLASS = "Class";
	
	/** 是否为oracle9i的属性名 */
	private static final String PROPERTY_NAME_BCLOB = "BClob";
	
	/**
	 * Value of the BClob property, compared ignoring case, that switches the shared handle to the
	 * Oracle 9i one.
	 */
	private static final String BCLOB_ORACLE_9I = "oracle9i";
	
	/** 内部唯一实例 */
	private static final HBCenter instance = new HBCenter();
	
	/** 从客户端名得到配置名的Map */
	private Map clientMap;
	
	/** 从配置名得到会话工厂的Map */
	private Map cfgMap;
	
	/**
	 * Shared by all callers through getBClobHandle; holds the SQL Server handle until startService
	 * reads BClob equal to oracle9i.
	 */
	private static IBClobHandle bClobHandle = new BClobHandleSQLServer();
	
	/** 构造函数，进行初始化 */
	private HBCenter() {
		cfgMap = new HashMap();
		clientMap = new HashMap();
	}
	
	/** 获取内部唯一实例 */
	public static HBCenter getInstance() {
		return instance;
	}
	
	/**
	 * 获取客户端对应的Session
	 * @param clientName 客户端名
	 * @return 如果得到会话，则在GResult中的ResultObject中得到，否则为失败结果
	 */
	public static GResult newSessionForClient(String clientName) {
		// Null here covers an empty client name, an unknown client, or a configuration whose
		// factory was never recorded because startCfg failed.
		SessionFactory sf = getSessionFactoryByCientName(clientName);
		if(sf == null) {
			return GResult.newFailureResult(clientName + "对应的Hibernate会话工厂不存在");
		}
		
		Session session;
		try {
			// A new session is opened on every call; the caller receives it inside the result and
			// owns closing it.
			session = sf.openSession();
		} catch (Exception ex) {
			return GResult.newFailureResult("获取" + clientName + "对应的Hibnernate会话失败", ex);
		}
		
		return GResult.newSuccessResult(session);
	}
	
	/**
	 * 按客户端名找到Hibernate会话工厂
	 * @param clientName 客户端名
	 * @return 如果存在则返回对应的会话工厂，否则为null
	 */
	public static SessionFactory getSessionFactoryByCientName(String clientName) {
		// A null configuration name from the first lookup is caught by the empty check in the
		// second, so unknown clients simply yield null.
		return getSessionFactoryByCfgName(getCfgNameByClientName(clientName));
	}
	
	/**
	 * 按客户端名找到配置名
	 * @param clientName 客户端名
	 * @return 如果存在则返回配置名，否则为null
	 */
	public static String getCfgNameByClientName(String clientName) {
		if(StringUtil.isNullOrEmptyStr(clientName)) {
			return null;
		}
		
		Object obj = instance.clientMap.get(clientName);
		if(obj == null) {
			return null;//不存在指定的客户端
		} else {
			// Values in clientMap are configuration names, so toString returns the stored name
			// unchanged.
			return obj.toString();//返回配置名
		}
	}
	
	/**
	 * 按配置名找到Hibernate会话工厂
	 * @param cfgName 配置名
	 * @return 如果存在则返回对应的会话工厂，否则为null
	 */
	public static SessionFactory getSessionFactoryByCfgName(String cfgName) {
		if(StringUtil.isNullOrEmptyStr(cfgName)) {
			return null;
		}
		
		Object obj = instance.cfgMap.get(cfgName);
		if(obj == null) {
			return null;//不存在指定的会话工厂
		} else {
			return (SessionFactory)obj;//找到指定会话工厂，返回
		}
	}
	
	/** 启动指定配置文件 */
	private GResult startCfg(String cfgName) {
		// For configuration "main" this reads property "main.ConfigFile", and the file is resolved
		// relative to the service path.
		String fileName = getProperty(cfgName + "." + PROPERTY_NAME_CONFIG_FILE);//Hibernate的配置文件
		if(StringUtil.isNullOrEmptyStr(fileName)) {
			return GResult.newFailureResult(cfgName + "没有设置配置文件");
		}
		File file = new File(getPath() + SystemEnv.FILE_SEPARATOR + fileName);
		if(!file.exists()) {
			return GResult.newFailureResult("Hibernate配置文件" + file.getName() + "不存在");
		}
		
		//得到Hibernate的Configuration
		Configuration cfg = new Configuration();
		try {
			cfg.configure(file);//载入Hibernate的配置文件。
		} catch (HibernateException ex) {
			return GResult.newFailureResult("Hibernate中配置" + fileName + "失败", ex);
		}
		
		//将该配置文件下的所有持久类全部配置进去
		String prefix = cfgName + "." + PROPERTY_NAME_CLIENT;
		
		// Without a "<cfgName>.Client" property the factory is built from the config file alone
		// and no client names are registered.
		String clientStr = getProperty(prefix);
		if(StringUtil.isNullOrEmptyStr(clientStr)) {
			SessionFactory factory = cfg.buildSessionFactory();
			//完成，返回生成的Hibernate会话工厂
			return GResult.newSuccessResult(factory);
		}
		
		// For "a;b" the clients are a and b, and client a's class comes from
		// "main.Client.a.Class"; a client name reused by a later configuration is remapped to that
		// configuration.
		String[] clientArray = clientStr.split(";");
		int count = clientArray.length;
		for(int i =0; i<count; i++) {
			String client = clientArray[i];
			
			//为客户端名指定配置组名。所以在配置时，务必保证客户端名的唯一性
			clientMap.put(client, cfgName);
			
			String clientClass = getProperty(prefix + "." + client + "." + PROPERTY_NAME_CLIENTCLASS);
			if(StringUtil.isNullOrEmptyStr(clientClass)) {
				getMyLogger().logWarn("没有指定" + client + "的类");
				// A client with no class, a class that fails to load, or a class lacking the
				// interface ends the loop: the factory is built from mappings gathered so far, and
				// later clients are neither registered nor mapped.
				return GResult.newSuccessResult(cfg.buildSessionFactory());
			}
			
			//找到客户端的类
			GResult gr = ClassUtil.getInstanceOfClass(clientClass);
			if(gr.isFailure()) {
				getMyLogger().logErr(gr.addErrMsgPreStr("获取" + client + "的映射列表失败"));
				return GResult.newSuccessResult(cfg.buildSessionFactory());
			}
			
			//检查对象是否实现了指定接口
			Object obj = gr.getResultObject();
			if(!ClassUtil.isInterfaceImplents(obj.getClass(), IHBCenterClient.class.getName())) {
				getMyLogger().logErr(GResult.newFailureResult(clientClass + "不支持必须的接口").addErrMsgPreStr("获取" + client + "的映射列表失败"));
				return GResult.newSuccessResult(cfg.buildSessionFactory());
			}
			
			IHBCenterClient hbClient = (IHBCenterClient)obj;
			
			MappingTarget[] mappings = hbClient.getMappingTarget();
			// Mapping targets are added in array order; a type that matches none of the five
			// branches below is skipped.
			int mappingCount = ArrayUtil.getArraySize(mappings);

			//将ORM信息加入到Configuration中去
			for(int j=0;j<mappingCount;j++) {
				MappingTarget mapping = mappings[j];
				//将客户端的类加入到Configuration中
				if(mapping.getType() == MappingTargetType.MTYPE_XML) {
					cfg.addFile(mapping.getTargetString());
				} else if(mapping.getType() == MappingTargetType.MTYPE_CLASS) {
					cfg.addClass(mapping.getTargetClass());
				} else if(mapping.getType() == MappingTargetType.MTYPE_PATH) {
					cfg.addDirectory(new File(mapping.getTargetString()));
				} else if(mapping.getType() == MappingTargetType.MTYPE_JAR) {
					cfg.addJar(new File(mapping.getTargetString()));
				} else if(mapping.getType() == MappingTargetType.MTYPE_RESOURCE) {
					cfg.addResource(mapping.getTargetString());
				}
			}
		}
		
		// Reached only when every listed client contributed its mappings.
		return GResult.newSuccessResult(cfg.buildSessionFactory());
	}
	
	public IResult startService(boolean force) {
		// An already active service is left as is unless force is set.
		if(active && (!force)) {
			return SimpleResult.SUCCESS;
		}
		
		// The service stays inactive while rebuilding, and clearing both maps drops clients and
		// factories left from the previous start.
		active = false;
		
		cfgMap.clear();
		clientMap.clear();
		
		String btype = getProperty(PROPERTY_NAME_BCLOB);
		if(BCLOB_ORACLE_9I.equalsIgnoreCase(btype)) {
			bClobHandle = new BClobHandleOracle9I();
		}
		
		//获取所有的配置名
		String configStr = getProperty(PROPERTY_NAME_CONFIG);
		// No configurations means the service counts as started with nothing registered.
		if(StringUtil.isNullOrEmptyStr(configStr)) {
			getMyLogger().logWarn("没有设置Hibernate的配置文件");
			active = true;
			
			return SimpleResult.SUCCESS;
		}
		
		//处理所有的配置名
		String[] cfgNames = configStr.split(";");
		int count = cfgNames.length;
		String cfgName;
		for(int i=0;i<count;i++) {
			cfgName = cfgNames[i];
			//找到配置对应的所有信息
			GResult gr = startCfg(cfgName);
			// A failing configuration is logged and skipped; the others still start and the
			// service still reports success.
			if(gr.isFailure()) {
				getMyLogger().logErr(gr);
			} else {
				//在表中记录Hibernate会话工厂
				cfgMap.put(cfgName, gr.getResultObject());
				
				//在日志中记录一下
				getMyLogger().logSysInfo(cfgNames[i] + "的Hibernate会话工厂创建成功");
			}
		}
		
		active = true;
		getMyLogger().logSysInfo("服务HibernateCenter成功启动");
		
		return SimpleResult.SUCCESS;
	}
	
	/**
	 * Returns success without touching the maps, the factories or the active flag.
	 */
	public IResult stopService(boolean force) {
		return SimpleResult.SUCCESS;
	}
	
	public String getName() {
		return SERVICE_NAME;
	}


	public static IBClobHandle getBClobHandle() {
		return bClobHandle;
	}
}
