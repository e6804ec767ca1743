/*
 * Exposes the workflow engine to front-end code through one eagerly created singleton and a set of
 * static methods. startService reads a server class name from the service properties and creates
 * it by reflection. It checks that the object implements IEFlowServer, initializes it, marks the
 * service active and then starts the scheduler with two trigger strings read from service
 * variables. Nearly every static method first returns a failure while the inherited active flag is
 * false, then delegates to that server, logs a failed result and returns it converted to SGResult.
 * Session-bound calls first fetch an ESession by id from the static session cache, which
 * getSysCtrlInfo fills during login, so login must come before them.
 */
package ralrotra.eflow;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.ClassUtil;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.esession.cache.IESessionCacheMan;
import ralrotra.eflow.esession.cache.impl.hb.ESessionCacheManByHB;
import ralrotra.eflow.info.ctrlinfo.sysctrl.SysCtrlInfo;
import ralrotra.eflow.misc.UrgentLevel;
import ralrotra.eflow.misc.app2eflow.App2EFlowProcess;
import ralrotra.eflow.operation.EFlowCommand;
import ralrotra.eflow.quatz.EFlowQuatz;
import ralrotra.eflow.server.IEFlowServer;
import ralrotra.eflow.server.impl.hb.EFlowServerByHB;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.sso.ISSO;
import ralrotra.eflow.tag.EFlowElementType;
import ralrotra.eoperation.EOperationByMap;
import ralrotra.eoperation.IEOperation;
import ralrotra.service.AbsService;
import ralrotra.service.ServiceManager;
import ralrotra.service.elog.ILogger;

import java.util.Date;

/** 电子流管理服务，前台访问BPM服务的主要接口和入口。
 */
public class EFlow extends AbsService {
	/**
	 * Returned by getName and used as the namespace when getEVarString looks up service variables.
	 */
	public static final String SERVICE_NAME = "EFlow";
	
	/** 服务器端管理类的类名对应的属性名 
	 */
	public static final String PROPERTY_NAME_SERVER_CLASS ="Managerr.Class";
	
	/** 如果没有在初始化文件中指定管理类，那么使用缺省值EFlowServerByHB
	 */
	public static final String DEFAULT_ADMIN_CLASS = EFlowServerByHB.class.getName();
	
	/** 外部登录实现信息属性组名称。
	 */
	public static final String PROPERTY_NAME_LOGIN_IMPLEMENT = "Login.Implement";
	/** 外部登录实现管理类实例对象在外部登录实现信息属性组中的名称
	 */
	public static final String PROPERTY_NAME_LOGIN_IMPLEMENT_MANAGER = "Manager";
	/** 外部登录实现类名在外部登录实现信息属性组中的名称
	 */
	public static final String PROPERTY_NAME_LOGIN_CLASS = "Class";
	
	/**
	 * Names of the service variables whose values startService passes to EFlowQuatz.startScheduler
	 * as its first and second trigger arguments.
	 */
	private static final String EVAR_NAME_TRIGGER1 = "BackSideTrigger1";
	private static final String EVAR_NAME_TRIGGER2 = "BackSideTrigger2";
	
	/**
	 * Holds the implementation chosen in startService and stays null until that method reaches its
	 * assignment; within this class the active flag is set true only after this field is assigned
	 * and initialized.
	 */
	private IEFlowServer server;
	
	/**
	 * One session cache shared by all static methods. It is created when the class loads,
	 * independent of startService, so it exists even while the service is inactive.
	 */
	private static IESessionCacheMan sessionCacheMan =
		new ESessionCacheManByHB();
	
	/**
	 * Private, so the static instance below is the only EFlow object this class creates.
	 */
	private EFlow(){
	}
	/**
	 * Returns the eager singleton; the static methods use it to reach the inherited logger and the
	 * server.
	 */
	public static final EFlow getInstance(){
		return instance;
	}
	/**
	 * Created during class initialization after sessionCacheMan, because static fields initialize
	 * in textual order; the constructor does no work, so this order has no other effect.
	 */
	private static EFlow instance = new EFlow();
	/**
	 * Static lookup of a service variable under SERVICE_NAME; startService calls it through this
	 * for the two trigger variables.
	 */
	public static String getEVarString(String code){
		return ServiceManager.getEVarString(SERVICE_NAME, code);
	}
	/** 取适当的BPM部门级别
	 * @param orgLevel 待测试的BPM部门级别
	 * @return 适当的BPM部门级别，不在1到4之间时返回1
	 */
	public static int getProperDepartmentLevel(int orgLevel){
		// Out-of-range levels fall back to 1, not to the nearest bound. For example 0 or -2, or
		// any value above EFlowConst.MAX_DEPT_LEVEL, gives 1, while any level from 1 up to that
		// maximum is returned unchanged.
		if(orgLevel<=0||orgLevel>EFlowConst.MAX_DEPT_LEVEL)return 1;
		return orgLevel;
	}
	
	/** 按BPM用户身份与外部应用系统编号进行用户登录，并返回用户的工作环境信息。
	 * @param bpmUserCode BPM用户身份
	 * @param appSystemCode 外部应用系统编号
	 * @param password 密码
	 * @return 操作结果，如果登录与工作环境创建成功，则getResultObject()返回ESession对象
	 */
	public static SGResult loginAndGetSysCtrlInfo(String bpmUserCode,
			String appSystemCode,String password){
		// Validation must succeed first, and its result carries the ISSO; if it fails,
		// getSysCtrlInfo is never called and the validation failure is returned.
		SGResult sr = loginValidate(bpmUserCode,password,null);
		if(sr.isFailure())return sr;
		// Fetches the control info and caches it; a failure here is returned as is, after the
		// successful validation.
		SGResult sr1 = getSysCtrlInfo(bpmUserCode, appSystemCode);
		if(sr1.isFailure())return sr1;
		// The cast expects the success result of getSysCtrlInfo to hold the ESession produced by
		// the cache put.
		ESession es = (ESession) sr1.getResultObject();
		ISSO sso = (ISSO) sr.getResultObject();
		// The SSO is set on the ESession object inside the returned result after the cache put has
		// already happened.
		es.setSingleSignOn(sso);
		return sr1;
		
	}
	
	/** 按所指定的BPM用户身份与密码进行用户登录验证 
	 * @param bpmUserCode BPM用户身份
	 * @param password 密码明文或令牌明文
	 * @param paraMap 登录信息参数，可为null
	 * @return 操作结果，验证成功时getResultObject()返回单点登录对象ISSO
	 */
	public static SGResult loginValidate(String bpmUserCode,String password,
			EPropertyMap paraMap){
		// Checks the active flag before touching server; this failure, unlike the generic one,
		// gets a prefix naming the bracketed user code.
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow没有启动")
				.addErrMsgPreStr("〖"+bpmUserCode+"〗登录验证失败");
		}
		IResult r = instance.server.loginValidate(bpmUserCode, password, paraMap);
		if(r.isFailure()){
			// A failure is logged but still returned, so the caller also sees the server's own
			// messages.
			getInstance().getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/** 按所指定的BPM用户身份与外部系统编号获取此环境下BPM用户的状态环境，并放入会话缓存。
	 * @param bpmUserCode BPM用户身份
	 * @param appSysCode 外部系统编号
	 */
	public static SGResult getSysCtrlInfo(String bpmUserCode,String appSysCode){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		// First step asks the server for the control info; on failure nothing is cached and the
		// server result is returned.
		IResult r = instance.server.getSysCtrlInfo(bpmUserCode, appSysCode);
		if(r.isFailure()){
			getInstance().getMyLogger().logErr(r);
			return r.toSGResult();
		}
		SGResult sr = r.toSGResult();
		// The cast expects the server's serializable result object to be a SysCtrlInfo; that
		// object is what gets cached.
		SysCtrlInfo ctrlInfo = (SysCtrlInfo) sr.getSerializableResultObject();
		// On success the cache put result replaces the server result. The caller receives what the
		// cache returns, which loginAndGetSysCtrlInfo casts to ESession, not the raw SysCtrlInfo.
		r = sessionCacheMan.putESessionToCache(ctrlInfo);
		if(r.isFailure()){
			// A cache failure is logged and returned as a failure even though the server step
			// succeeded.
			getInstance().getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/** 按所指定的EFlowSessionId从会话缓存中获取状态环境 
	 * @param eflowSessionId EFlowSessionId
	 * @return 操作结果
	 */
	public static SGResult getSysCtrlInfo(String eflowSessionId){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		// Reads only the cache and never calls the server, so an id the cache cannot resolve
		// yields the cache's own failure.
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure()){
			getInstance().getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/** 按所指定的BPM用户身份与登录实现信息进行用户登录验证并在验证成功后获取用户信息。 
	 * @param bpmUserCode BPM用户身份
	 * @param password 密码明文或令牌明文
	 * @param paraMap 登录信息参数
	 * @return 操作结果
	 */
	public static SGResult loginValAndGetUserInfo(String bpmUserCode,String password,
			EPropertyMap paraMap){
		// Same guard and user-prefixed failure as loginValidate, but it delegates to the server's
		// combined validate-and-fetch call; unlike loginAndGetSysCtrlInfo it puts nothing into the
		// session cache.
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow没有启动")
				.addErrMsgPreStr("〖"+bpmUserCode+"〗登录验证失败");
		}
		IResult r = instance.server.loginValAndGetUserInfo(bpmUserCode, 
				password, paraMap);
		if(r.isFailure()){
			getInstance().getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
	@Override
	public String getName(){
		// Name under which this service is known; it is the same constant getEVarString uses.
		return SERVICE_NAME;
	}
	

	/** 后台工作1：清理过期会话缓存，再清理流程过程与待办已办。
	 */
	public static void backSideWork1(){
		// Runs three clean-up steps in a fixed order. Each step runs regardless of the previous
		// step's result, and a failure is only logged, never thrown or returned. The method does
		// not check the active flag and reads server directly.
		ILogger logger = getInstance().getMyLogger();
		logger.logSysInfo("开始清理过期会话缓存"); 
		IResult r = sessionCacheMan.clearOuttimeESession();
		if(r.isFailure()){
			logger.logErr(r);
		}else{
			logger.logSysInfo("清理过期会话缓存执行完毕");
		}
		logger.logSysInfo("开始清理流程过程"); 
		r = getInstance().server.checkProcess();
		if(r.isFailure()){
			logger.logErr(r);
		}else{
			logger.logSysInfo("清理流程过程执行完毕"); 
		}
		logger.logSysInfo("开始清理待办已办");
		r = getInstance().server.checkTodoDone();
		if(r.isFailure()){
			logger.logErr(r);
		}else{
			logger.logSysInfo("清理待办已办执行完毕"); 
		}
	}
	/** 后台工作2： 处理超过办理日期的任务。
	 */
	public static void backSideWork2(){
		// Single step; its result is logged either way and nothing is returned to the caller.
		ILogger logger = getInstance().getMyLogger();
		logger.logSysInfo("开始处理超过办理日期的任务");
		IResult r = getInstance().server.checkTaskUptoTime();
		if(r.isFailure()){
			logger.logErr(r);
		}else{
			logger.logSysInfo("处理超过办理日期的任务执行完毕"); 
		}
	}

	@Override
	public IResult startService(boolean force) {
		// errMsg is added as a prefix to each startup failure below, so the log shows which
		// service failed to start.
		String errMsg = "启动服务"+SERVICE_NAME+"失败";
		// Without force, an already active service is left alone and success returned; with force
		// the whole sequence runs again and replaces server.
		if(active&&(!force))return SimpleResult.SUCCESS;
		// Cleared before any work, so guarded facade methods report not-active while the server is
		// replaced, and stay that way if any step below fails.
		active = false;
		// The name comes from the properties with DEFAULT_ADMIN_CLASS as default and is logged
		// before instantiation, so a bad name appears in the log next to its failure.
		String adminClassName = getProperty(PROPERTY_NAME_SERVER_CLASS, DEFAULT_ADMIN_CLASS);
		this.getMyLogger().logSysInfo(SERVICE_NAME+"管理类:"+adminClassName);
		// Reflective instantiation; on failure the result gains the specific prefix and then
		// errMsg, and is returned through logErr.
		GResult gr = ClassUtil.getInstanceOfClass(adminClassName);
		if(gr.isFailure()){
			gr.addErrMsgPreStr("获取管理类实例失败").addErrMsgPreStr(errMsg);
			return getMyLogger().logErr(gr);
		}
		Object obj = gr.getResultObject();
		// Checked before the cast below, so a configured class of the wrong type gives a logged
		// failure result instead of a ClassCastException.
		if(!ClassUtil.isInterfaceImplents(obj.getClass(), IEFlowServer.class.getName())){
			gr.resetFailureResult(adminClassName+"不支持IEFlowManager接口").addErrMsgPreStr(errMsg);
			return getMyLogger().logErr(gr);
		}
		// Assigned before initialize, so after a failed initialize server holds the uninitialized
		// object while active remains false.
		this.server = (IEFlowServer) obj;
		// An initialize failure is converted, prefixed with errMsg, logged and returned; active
		// stays false.
		IResult r = server.initialize();
		if(r.isFailure()){
			return getMyLogger().logErr(r.toGResult().addErrMsgPreStr(errMsg));
		}
		// Set before the scheduler starts, so the service counts as started even if the scheduler
		// cannot start.
		this.active = true;
		getInstance().getMyLogger().logSysInfo("初始化EFlowQuatz");
		// Trigger values are read from the service variables named by the two EVAR constants and
		// passed on unchanged.
		String t1 = this.getEVarString(EVAR_NAME_TRIGGER1);
		String t2 = this.getEVarString(EVAR_NAME_TRIGGER2);
		r = EFlowQuatz.getInstance().startScheduler(t1, t2);
		// A scheduler failure is only logged; success is still returned on the next line.
		if(r.isFailure()){
			getInstance().getMyLogger().logErr(r);
		}else{
			getInstance().getMyLogger().logSysInfo("初始化EFlowQuatz成功");
		}
			return SimpleResult.SUCCESS;
	}
	@Override
	public IResult stopService(boolean force) {
		return null;
	}
	

	/**
	 * Gives direct access to the server without the active check; it returns null until the first
	 * startService reaches its assignment.
	 */
	public static IEFlowServer getManager(){
		return instance.server;
	}
	/**
	 * The caller passes an ESession object, not a session id, and it goes to the server without
	 * any cache lookup.
	 */
	public static IResult operate(ESession sessoin,IEOperation operation ){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		IResult r = instance.server.operate(sessoin, operation);
		if(r.isFailure()){
			getInstance().getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/** 返回EFlow系统中的组织列表
	 */
	public static SGResult getOrgArray(){
		// Unlike most methods here, the server's SGResult is returned directly and a failure is
		// not logged.
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		return 
			instance.server.getOrgArray();
	}
	/** 返回所指定组织下部门树的结构
	 * @param un 组织唯一名
	 */
	public static SGResult getOrgOUTree(String un){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		// The second argument to the server is always true for this entry point.
		IResult r = instance.server.getOrgOUTree(un, true);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	public static SGResult getSysTree(String un){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		// Like getOrgArray, the server's SGResult is passed through without logging.
		return 	instance.server.getSysTree(un);
	}
	/**
	 * Variant without arguments; the overload below passes an organization code list to the
	 * server.
	 */
	public static SGResult genEFlowXMLFile(){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		IResult r = instance.server.genEFlowXMLFile();
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/**
	 * orgCodeList is passed as one string; this method neither splits nor checks it.
	 */
	public static SGResult genEFlowXMLFile(String orgCodeList){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		IResult r = instance.server.genEFlowXMLFile(orgCodeList);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
	/**
	 * paraMap goes to the server unchanged; failures are logged and converted.
	 */
	public static SGResult getUserArray(EPropertyMap paraMap){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		IResult r = instance.server.getUserArray(paraMap);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/**
	 * Looks up by unique name with no session; a failed result is logged and converted.
	 */
	public static SGResult getInfo(String un){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		IResult r = instance.server.getInfo(un);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/**
	 * Keyed by application system code, while getUserSysArray below is keyed by a system unique
	 * name.
	 */
	public static SGResult getSysUserArray(String appSysCode){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		IResult r = instance.server.getSysUserArray(appSysCode);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	public static SGResult getUserSysArray(String sysUN){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		IResult r = instance.server.getUserSysArray(sysUN);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/**
	 * Tree builders from here to getAppTree share one shape: active check, direct server call
	 * keyed by a unique name, log on failure, convert.
	 */
	public static SGResult getSysAppTree(String un){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		IResult r = instance.server.getSysAppTree(un);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	public static SGResult getSysAppFlowTree(String un){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		IResult r = instance.server.getSysAppFlowTree(un);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	public static SGResult getOrgAppTree(String un){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		IResult r = instance.server.getOrgAppTree(un);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	public static SGResult getOrgAppFlowTree(String un){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		IResult r = instance.server.getOrgAppFlowTree(un);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	public static SGResult getAppTree(String appUN){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		IResult r = instance.server.getAppTree(appUN);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
	
	/**
	 * Deletion by unique name goes through the generic operate path. An EOperationByMap carrying
	 * the DELETE command, the name under "un" and deleteType "un" is sent with a null session. On
	 * success the server result is returned unconverted, as the return type is IResult; failures
	 * are logged and converted.
	 */
	public static IResult delete(String un){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IEOperation op = new EOperationByMap();
		op.setCommand(EFlowCommand.DELETE);
		op.setParameter("un", un);
		op.setParameter("deleteType", "un");
		IResult r = instance.server.operate(null, op);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
			return r.toSGResult();
		}
		return r;
	}
	public static IResult deleteById(String id,EFlowElementType elementType){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		// Deletion by id calls a dedicated server method with the element type and always converts
		// the result.
		IResult r = instance.server.deleteById(id, elementType);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}

	public static SGResult getOrgGroupTree(String orgUN){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		// Organization group tree keyed by orgUN; no session needed.
		IResult r = instance.server.getOrgGroupTree(orgUN);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
	/**
	 * Pattern for the session-bound methods that follow: after the active check, the ESession is
	 * fetched from the static cache by id. A cache failure is returned unlogged before the server
	 * is called. The cast expects the cache result to hold an ESession as its serializable object.
	 * The server result is then logged on failure and converted.
	 */
	public static SGResult launchProcessToStep(String eflowSessionId,String flowUN,
			String stepCode,String title,String appData){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.launchProcessToStep(es, flowUN, stepCode, title, appData);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/**
	 * Same shape as launchProcessToStep without a target step; flowUN and appData go to the server
	 * unchanged.
	 */
	public static SGResult launchProcess(String eflowSessionId,String flowUN,
			String appData){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.launchProcess(es, flowUN,appData);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/**
	 * Delegates to the server's getProcessSimpleInfo; infoType is passed through unchecked.
	 */
	public static SGResult getProcesCommonInfo(String eflowSessionId,
			String processId,String infoType){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.getProcessSimpleInfo(es, processId, infoType);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
	/**
	 * userUN and title are given explicitly and passed to the server separately from the session.
	 */
	public static SGResult loadProcess(String eflowSessionId,String processId,String userUN,
			String title,String appData){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.loadProcess(es,processId,userUN, title, appData);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/**
	 * Post-action visit; unlike visitEFlowPreAct it also carries appData.
	 */
	public static SGResult visitEFlowPostAct(String eflowSessionId,String processId,String taskId,
			String actionId,String appData){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.visitEFlowPostAct(es, processId, taskId, actionId, appData);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
	/**
	 * Pre-action visit for the given process, task and action; it carries no appData.
	 */
	public static SGResult visitEFlowPreAct(String eflowSessionId,String processId,String taskId,
			String actionId){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.visitEFlowPreAct(es, processId, taskId, actionId);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/**
	 * Confirmation lookup for autoSend with the same process, task, action and the two values
	 * supplied by the application, without appData.
	 */
	public static SGResult getAutoSendConfirm(String eflowSessionId,String processId,String taskId,
			String actionId,String theOUByApp,String theUserByApp){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.getAutoSendConfirm(es, processId, taskId, actionId, theOUByApp, theUserByApp);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
		
	}
	/**
	 * Sends using the OU and user values supplied by the application; appData is passed through.
	 */
	public static SGResult autoSend(String eflowSessionId,String processId,String taskId,
			String actionId,String theOUByApp,String theUserByApp,String appData){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.autoSend(es, processId, taskId, actionId, theOUByApp, theUserByApp, appData);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();

	}
	/**
	 * Fetches the send control info with the same argument set as autoSend.
	 */
	public static SGResult getSendCtrlInfo(String eflowSessionId,String processId,String taskId,
			String actionId,String theOUByApp,String theUserByApp,String appData){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.getSendCtrlInfo(es, processId, taskId, actionId, theOUByApp, theUserByApp, appData);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();

	}
	
	/**
	 * sendInfo carries the sender's selection as one string, passed unparsed to the server.
	 */
	public static SGResult selSend(String eflowSessionId,String processId,String taskId,
			String sendInfo,String appData){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.selSend(es, processId, taskId, sendInfo, appData);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();

	}
	
	/**
	 * The comment date is resolved before the session lookup, so a bad date fails without touching
	 * the cache.
	 */
	public static SGResult putComment(String eflowSessionId,String processId,String taskId,
			String actionId,String addWho,String comment,String commentDate,String appData){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		Date date = null;
		// Null or empty means now: commentDate "" becomes DateTimeUtil.getNow().
		if(StringUtil.isNullOrEmptyStr(commentDate)){
			date = DateTimeUtil.getNow();
		}else{
			date = DateTimeUtil.parse(commentDate);
			// A null from parse counts as unparseable; the failure names the input and gets a
			// prefix for the failed comment operation.
			if(date==null){
				return SGResult.newFailureResult("日期“"+commentDate+"失败")
					.addErrMsgPreStr("填写意见操作失败");
			}
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.putComment(es, processId, taskId, actionId, 
				addWho, comment, date, appData);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();

	}
	/**
	 * Reads the current comment for the given action and acting user.
	 */
	public static SGResult getCurComment(String eflowSessionId,String processId,String taskId,
			String actionId,String actUserUN){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.getCurComment(es, processId, taskId, actionId, actUserUN);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/**
	 * Delegates to the server method spelled getPUtCommentCtrl.
	 */
	public static SGResult getPutCommentCtrl(String eflowSessionId,
			String processId,String taskId,
			String actionId,String actUserUN){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		
		r = getInstance().server.getPUtCommentCtrl(es, processId, taskId, actionId, actUserUN);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}

	/**
	 * No session is needed; flowCode and version go straight to the server.
	 */
	public static SGResult getFlowXMLFile(String flowCode,int version){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = getInstance().server.getFlowXMLFile(flowCode, version);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
	/**
	 * Process record lookup by id, without a session.
	 */
	public static SGResult getProcessRecordInfo(String processId){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = getInstance().server.getProcessRecordInfo(processId);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/**
	 * rootType and childrenType are passed through to shape the returned info.
	 */
	public static SGResult getProcessInfo(String id,
			EFlowElementType rootType,EFlowElementType childrenType){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = getInstance().server.getProcessInfo(id, rootType, childrenType);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}

	/**
	 * Goes back on the given act; appData is passed through.
	 */
	public static SGResult goBack(String eflowSessionId ,String processId,
			String actId,String appData){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();

		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.goBack(es, processId, actId, appData);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/**
	 * Automatic take-back uses the same arguments as goBack.
	 */
	public static SGResult autoTakeback(String eflowSessionId,String processId,
			String actId,String appData){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.autoTakeback(es, processId, actId, appData);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/**
	 * Confirmation lookup before going back, keyed by actIdEx.
	 */
	public static SGResult getGobackAutoConfirm(String eflowSessionId,
			String processId,String actIdEx){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.getGobackAutoConfirm(es, processId, actIdEx);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
	/**
	 * Selection control for a take-back, keyed by actIdEx like getGobackAutoConfirm.
	 */
	public static SGResult getTakebackSelCtrl(String eflowSessionId,String processId,
			String actIdEx){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.getTakebackSelCtrl(es, processId, actIdEx);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
	/**
	 * userList carries the chosen users as one string, passed unparsed.
	 */
	public static SGResult selTakeback(String eflowSessionId ,String processId,
			String actIdEx,String userList,String appData){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.selTakeback(es, processId, actIdEx, userList, appData);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();

	}
	/**
	 * Resend list control for the given action, with the OU and user values supplied by the
	 * application and appData.
	 */
	public static SGResult getResendListCtrl(String eflowSessionId ,String processId,
			String actionId,String theOUByApp,String theUserByApp,String appData){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.getResendListCtrl(es, processId, actionId, theOUByApp, 
				theUserByApp, appData);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();

	}
	
	/**
	 * Prefix and postfix go to the server unchanged; no session lookup.
	 */
	public static SGResult getUN_NameArray(String prefix,String postfix){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = getInstance().server.getUN_NameArray(prefix,postfix);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
	/**
	 * Adds a usual comment; on success the cached session may be refreshed below.
	 */
	public static SGResult addUserUsualComment(String eflowSessionId ,
			String userUN,String appSysCode,String usualComment){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		// Only null selects the session's own user; an empty string reaches the server as is,
		// unlike resetUserUsualComment, which also treats empty as missing.
		if(userUN==null)userUN = es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName();
		r = getInstance().server.addUserUsualComment(es, userUN,appSysCode,usualComment);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}else{
			// After a success the cached session is refreshed only when the change targets the
			// session's own user, which keeps the cached copy in step. The result of the refresh
			// is ignored.
			if(userUN!=null&&userUN.equals(
					es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName()))
				sessionCacheMan.updateESessionCache(es);
		}
		return r.toSGResult();

	}
	public static SGResult addUserUsualWord(String eflowSessionId ,
			String userUN,String appSysCode,String usualWord){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		// userUN has no default here: a null goes to the server, and the null check below then
		// skips the cache refresh.
		r = getInstance().server.addUserUsualWord(es, userUN,appSysCode,usualWord);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}else{
			if(userUN!=null&&userUN.equals(
					es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName()))
				sessionCacheMan.updateESessionCache(es);
		}
		return r.toSGResult();
	}
	public static SGResult resetUserUsualComment(String eflowSessionId ,
			String userUN,String appSysCode,
			String usualCommentArray){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		// Both null and empty userUN fall back to the session's own user, so the refresh below
		// always runs after a success in that case.
		if(StringUtil.isNullOrEmptyStr(userUN))userUN = 
			es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName();
		r = getInstance().server.resetUserUsualComment(es, userUN,appSysCode,usualCommentArray);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}else{
			if(userUN!=null&&userUN.equals(
					es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName()))
				sessionCacheMan.updateESessionCache(es);
		}
		return r.toSGResult();

	}
	public static SGResult resetUserUsualWord(String eflowSessionId ,
			String userUN,String appSysCode,
			String usualWordArray){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		// As in addUserUsualWord, userUN has no default, so a null skips the refresh.
		r = getInstance().server.resetUserUsualWord(es, userUN,appSysCode, usualWordArray);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}else{
			if(userUN!=null&&userUN.equals(
					es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName()))
				sessionCacheMan.updateESessionCache(es);
		}
		return r.toSGResult();

	}

	/**
	 * sendStr carries the resend targets as one string, passed unparsed.
	 */
	public static SGResult resend(String eflowSessionId ,String processId,
			String sendStr,String appData){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.resend(es, processId, sendStr, appData);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();

	}
	/**
	 * dataXML replaces the process's application data at the server.
	 */
	public static SGResult setProcessAppData(String eflowSessionId ,
			String processId,String dataXML){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.setProcessAppData(es, processId, dataXML);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/**
	 * Sets the process title through the server using the cached session.
	 */
	public static SGResult setProcessTitle(String eflowSessionId ,String processId,
			String title){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = getInstance().server.setProcessTitle(es, processId, title);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
	/**
	 * Query parameters in paraMap go to the server unchanged; no session lookup.
	 */
	public static SGResult getProcessArray(EPropertyMap paraMap){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = instance.server.getProcessArray(paraMap);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
	/**
	 * flowCode, version and stepType pass straight to the server.
	 */
	public static SGResult getFlowStepArray(String flowCode,int version,String stepType){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = instance.server.getFlowStepArray(flowCode, version, stepType);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
	/**
	 * first and max go to the server unchanged; this method applies no range check to them.
	 */
	public static SGResult getTodoList(String eflowSessionId,
			String appSysCodeList,String labels,
			int first,int max){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r= instance.server.getTodoList(es, appSysCodeList,labels,first,max);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/**
	 * Takes Date objects directly, unlike newAgent and setAgent, which parse strings.
	 */
	public static SGResult getDoneLabelList(String eflowSessionId,
			String appSysCodeList,Date fromDate,Date toDate){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r= instance.server.getDoneLabelList(es, appSysCodeList,fromDate,toDate);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	public static SGResult getTodoLabelList(String eflowSessionId,String appSysCodeList){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r= instance.server.getTodoLabelList(es,appSysCodeList);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	public static SGResult newAgent(String eflowSessionId,
			String sysUN,String assignWhoUserCode,
			String effectFrom,String effectTo,String desc){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		Date dateFrom = null;
		// Both dates are optional: null or empty leaves the Date null. For example effectFrom ""
		// gives dateFrom null, while an effectTo that parse cannot read returns a failure naming
		// that text. Both checks run before the session lookup.
		if(StringUtil.isNotNullEmptyStr(effectFrom)){
			dateFrom = DateTimeUtil.parse(effectFrom);
			if(dateFrom==null){
				return SGResult.newFailureResult("日期格式错误："+effectFrom);
			}
		}
		Date dateTo = null;
		if(StringUtil.isNotNullEmptyStr(effectTo)){
			dateTo = DateTimeUtil.parse(effectTo);
			if(dateTo==null){
				return SGResult.newFailureResult("日期格式错误："+effectTo);
			}
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r= instance.server.newAgent(es,sysUN,assignWhoUserCode, 
				dateFrom,dateTo,desc);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();

	}
	public static SGResult addTodo(String eflowSessionId,String processId,
			String senderCode,String senderName,
			String userCode,String userName,
			String label,String tip,
			String title,String link,String exInfo,int urgentLevel){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		UrgentLevel level = UrgentLevel.LEVEL0;
		try{
			level = UrgentLevel.valueOf(urgentLevel);
		}catch(Exception e){}
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r= instance.server.addTodo(es,processId,senderCode,senderName,
				userCode,userName,label,tip,title,link,exInfo,
				level);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();

	}
	
	public static SGResult resetTodoInfo(String eflowSessionId,String processId,
			String title,String link,
			String exInfo){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r= instance.server.resetTodoInfo(es,processId, title,link,exInfo);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();

	}
	/**
	 * doneIdArray is one string of ids, passed unparsed.
	 */
	public static SGResult delDone(String eflowSessionId,
			String doneIdArray){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		
		r = instance.server.delDone(es, doneIdArray);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
	/**
	 * taskIdArray is one string of ids, passed unparsed, as in setDone.
	 */
	public static SGResult delTodo(String eflowSessionId,
			String taskIdArray){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		
		r = instance.server.delTodo(es, taskIdArray);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
	/**
	 * Marks the tasks in taskIdArray as done at the server.
	 */
	public static SGResult setDone(String eflowSessionId,
			String taskIdArray){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		
		r = instance.server.setDone(es, taskIdArray);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/**
	 * The server result is converted but, unlike most methods here, a failure is not logged.
	 */
	public static SGResult exportApp(String appUN){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		IResult r = instance.server.exportApp(appUN);
		return r.toSGResult();
	}
	/**
	 * Same as exportApp: converted, never logged.
	 */
	public static SGResult exportOrg(String orgUN){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		
		IResult r = instance.server.exportOrg(orgUN);
		return r.toSGResult();
	}
	
	/**
	 * The date range and the first and max values pass through unchecked.
	 */
	public static SGResult getDoneList(String eflowSessionId,String appSystemCode,
			String labelList,Date fromDate,Date toDate,
			int first,int max){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = instance.server.getDoneList(es, appSystemCode, labelList, 
				fromDate,toDate,first,max);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
	/**
	 * Imports a process built by the application; no session is needed.
	 */
	public static SGResult importAppProcess(App2EFlowProcess process){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}

		IResult r = instance.server.importAppProcess(process);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
	/**
	 * processIdArray and actNameList are single strings passed unparsed.
	 */
	public static SGResult getBatchSendCtrl(String eflowSessionId,String processIdArray,
			String stepCode,String actNameList,String theOUByApp,String theUserByApp){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = instance.server.getBatchSendCtrl(es, processIdArray, stepCode, actNameList, 
				theOUByApp, theUserByApp);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}

	/**
	 * Sends each process in processIdArray at stepCode with one action name and one sendInfo.
	 */
	public static SGResult batchSend(String eflowSessionId,String processIdArray,
			String stepCode,String actName,String sendInfo){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = instance.server.batchSend(es, processIdArray, stepCode, actName, sendInfo);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/**
	 * Returns a success result every time, without reading either argument or the active flag.
	 */
	public static SGResult isProcessedErasable(String eflowSessionId,String processId){
		return SGResult.newSuccessResult();
	}
	
	/**
	 * Agent information for the cached session's user.
	 */
	public static SGResult getUserAgentInfo(String eflowSessionId){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = instance.server.getUserAgentInfo(es);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	/**
	 * Removes the agent named by agentUN under the cached session.
	 */
	public static SGResult delAgent(String eflowSessionId,String agentUN){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = instance.server.delAgent(es, agentUN);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	public static SGResult setAgent(String eflowSessionId,String agentUN,
			String sysUN,String assignWhoUserCode,
			String effectFrom,String effectTo,String desc){
		if(!(instance.active)){
			return SGResult.newFailureResult("EFlow服务未激活");
		}
		// Same optional date handling as newAgent, also done before the session lookup; agentUN
		// selects the agent that the server updates.
		Date dateFrom = null;
		if(StringUtil.isNotNullEmptyStr(effectFrom)){
			dateFrom = DateTimeUtil.parse(effectFrom);
			if(dateFrom==null){
				return SGResult.newFailureResult("日期格式错误："+effectFrom);
			}
		}
		Date dateTo = null;
		if(StringUtil.isNotNullEmptyStr(effectTo)){
			dateTo = DateTimeUtil.parse(effectTo);
			if(dateTo ==null){
				return SGResult.newFailureResult("日期格式错误："+effectTo);
			}
		}
		IResult r = sessionCacheMan.getESessionFromCache(eflowSessionId);
		if(r.isFailure())return r.toSGResult();
		ESession es = (ESession) r.toSGResult().getSerializableResultObject();
		r = instance.server.setAgent(es, agentUN, sysUN, assignWhoUserCode, dateFrom, dateTo, desc);
		if(r.isFailure()){
			instance.getMyLogger().logErr(r);
		}
		return r.toSGResult();
	}
	
}
