/*
 * Singleton service that owns one pluggable IIdGenerator and hands out ids by sequence name.
 * startService reads the generator class name (default IdGeneratorByPF) and instantiates it by
 * reflection. It checks that the instance implements IIdGenerator, stores it, and initializes it
 * with the names listed in the IdName property. The static newId methods check the singleton's
 * active flag, so they fail until a start has succeeded.
 */
package ralrotra.service.idcenter;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.ClassUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.service.AbsService;
import ralrotra.service.idcenter.impl.propertiesfile.IdGeneratorByPF;

/**
 * ID生成中心服务。
 */
public class IdCenter extends AbsService {
	public static final String SERVICE_NAME = "IdCenter";
	public static final String PROPERTY_NAME_GENERATOR_CLASS = "GeneratorClass";
	public static final String PROPERTY_NAME_LOCAL_PREFIX = "LocalPrefix";
	public static final String PROPERTY_NAME_IDNAME = "IdName";
	
	public static final String ID24_NAME = "Id24";
	public static final String ID20_NAME = "Id20";
	public static final String ID16_NAME = "Id16";
	public static final String ID10_NAME = "Id10";
	public static final String ID8_NAME = "Id8";
	
	public static final String DEFAULT_GENERATOR_CLASS = IdGeneratorByPF.class.getName();
	
	private static IdCenter instance = new IdCenter();
	/**
	 * Static and shared by every caller of newId. It is replaced on each successful start and kept
	 * after stopService.
	 */
	private static IIdGenerator idGeneraltor = null;
	private String localPrefix = null;
	
	private IdCenter() {
	}
	
	public static IdCenter getInstance() {
		return instance;
	}

	public String getName() {
		return SERVICE_NAME;
	}

	public IResult startService(boolean force) {
		if (active && (! force)) {
			return SimpleResult.SUCCESS;
		}
		
		// Clearing the flag first means any failure below leaves the service inactive, so newId
		// refuses requests rather than using a generator that did not finish starting.
		active = false;
		
		localPrefix = getProperty(PROPERTY_NAME_LOCAL_PREFIX, "");
		String str = getProperty(PROPERTY_NAME_GENERATOR_CLASS, DEFAULT_GENERATOR_CLASS);
		GResult r = ClassUtil.getInstanceOfClass(str);
		if (r.isFailure()) {
			r.addErrMsgPreStr("启动IDCenter服务失败");
			this.getMyLogger().logErr(r);
			return r;
		}
		
		if (! ClassUtil.isInterfaceImplents(r.getResultObject().getClass(), IIdGenerator.class.getName())) {
			return this.getMyLogger().logErrAndGenerateResult("启动IDCenter服务失败 ← 指定的ID生成类" +  str + "不支持IIDGenerator接口");
		}
		
		IIdGenerator idg = (IIdGenerator) r.getResultObject();
		idGeneraltor = idg;
		
		str = this.getProperty(PROPERTY_NAME_IDNAME, "");
		if (StringUtil.isNullOrEmptyStr(str)) {
			this.getMyLogger().logWarn("没有设定任何ID序列");
			active = true;
			return SimpleResult.SUCCESS;
		}
		
		// Names are separated by semicolons. String.split drops trailing empty strings, so
		// "Id8;Id16;" yields two names, while a leading semicolon gives an empty first name.
		String[] sa = str.split(";");
		idg.initialize(sa);
		active = true;
		return SimpleResult.SUCCESS;
	}

	public IResult stopService(boolean force) {
		active = false;
		
		return SimpleResult.SUCCESS;
	}

	/**
	 * @return 20位ID
	 */
	public static GResult newId20() {
		return newId(ID20_NAME);
	}

	/**
	 * @return 16位ID
	 */
	public static GResult newId16() {
		return newId(ID16_NAME);
	}

	/**
	 * @return 10位ID
	 */
	public static GResult newId10() {
		return newId(ID10_NAME);
	}

	/**
	 * @return 8位ID
	 */
	public static GResult newId8() {
		return newId(ID8_NAME);
	}
	
	/**
	 * @return 24位ID。
	 */
	public static GResult newId24() {
		return newId(ID24_NAME);
	}
	
	/**
	 * @param idName 指定的ID序列名称。
	 * @return ID。
	 */
	public static GResult newId(final String idName) {
		// Returns a failure result rather than throwing when the service is not active.
		if (! instance.active) {
			return GResult.newFailureResult("IDCenter服务没有正确激活");
		}
		return idGeneraltor.newId(idName);
	}
	
	public String getLocalPrefix() {
		return localPrefix;
	}	
}
