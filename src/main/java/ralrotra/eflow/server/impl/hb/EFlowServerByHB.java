/*
 * Serves as the Hibernate-backed EFlow server singleton and as the Hibernate-center client that
 * supplies the hbm mapping directory. initialize fetches the session factory registered under the
 * client name and creates the required built-in objects from a fixed configuration list. It then
 * optionally swaps in a login validator named by a property and fills EFlowCache with systems,
 * applications, actions, flows, comment settings and OA servers. Property setting, object lookup
 * and login checks are handled here, each opening its own session and closing it before returning;
 * most other calls are passed straight to the flow-engine and tool classes. The lookups rely on
 * the session factory stored by initialize, so initialize must run first.
 */
package ralrotra.eflow.server.impl.hb;

import ralrotra.basic.property.EProperty;
import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.ClassUtil;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.SystemEnv;
import ralrotra.basic.util.array.FixedArray;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.EFlowConst;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.ActInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.AppInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.FlowInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.OAServerInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.SysInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;
import ralrotra.eflow.misc.UrgentLevel;
import ralrotra.eflow.misc.app2eflow.App2EFlowProcess;
import ralrotra.eflow.operation.EFlowCommand;
import ralrotra.eflow.operation.SetPLMode;
import ralrotra.eflow.server.IEFlowServer;
import ralrotra.eflow.server.impl.flowxml.parse.IFlowXMLParser;
import ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j.ParserByDom4J;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.server.impl.hb.cache.FlowInfoCache;
import ralrotra.eflow.server.impl.hb.cache.FlowVersionCache;
import ralrotra.eflow.server.impl.hb.flowengine.EFlowEngineHB_BackSide;
import ralrotra.eflow.server.impl.hb.flowengine.EFlowEngineHB_Comment;
import ralrotra.eflow.server.impl.hb.flowengine.EFlowEngineHB_Maintenance;
import ralrotra.eflow.server.impl.hb.flowengine.EFlowEngineHB_Other;
import ralrotra.eflow.server.impl.hb.flowengine.EFlowEngineHB_Resend;
import ralrotra.eflow.server.impl.hb.flowengine.EFlowEngineHB_Send;
import ralrotra.eflow.server.impl.hb.flowengine.EFlowEngineHB_Takeback;
import ralrotra.eflow.server.impl.hb.flowengine.EFlowEngineHB_Todo;
import ralrotra.eflow.server.impl.hb.imptool.GetInfo;
import ralrotra.eflow.server.impl.hb.imptool.GetTreeOrArray;
import ralrotra.eflow.server.impl.hb.imptool.OperateAgent;
import ralrotra.eflow.server.impl.hb.imptool.OperateCreate;
import ralrotra.eflow.server.impl.hb.imptool.OperateDelete;
import ralrotra.eflow.server.impl.hb.imptool.OperateMove;
import ralrotra.eflow.server.impl.hb.imptool.OperateOther;
import ralrotra.eflow.server.impl.hb.imptool.OperateSet;
import ralrotra.eflow.server.impl.hb.imptool.OperateSetAuth;
import ralrotra.eflow.server.impl.hb.imptool.OperateSetList;
import ralrotra.eflow.server.impl.hb.orm.AbsOOUUORMObj;
import ralrotra.eflow.server.impl.hb.orm.AbsORMObj;
import ralrotra.eflow.server.impl.hb.orm.HAction;
import ralrotra.eflow.server.impl.hb.orm.HApp;
import ralrotra.eflow.server.impl.hb.orm.HCommentColumn;
import ralrotra.eflow.server.impl.hb.orm.HCommentGroup;
import ralrotra.eflow.server.impl.hb.orm.HFlow;
import ralrotra.eflow.server.impl.hb.orm.HFlowVersion;
import ralrotra.eflow.server.impl.hb.orm.HFunGroup;
import ralrotra.eflow.server.impl.hb.orm.HGroup;
import ralrotra.eflow.server.impl.hb.orm.HOAServer;
import ralrotra.eflow.server.impl.hb.orm.HOrg;
import ralrotra.eflow.server.impl.hb.orm.HOrgUnit;
import ralrotra.eflow.server.impl.hb.orm.HSys;
import ralrotra.eflow.server.impl.hb.orm.HSysOOUUProperty;
import ralrotra.eflow.server.impl.hb.orm.HUser;
import ralrotra.eflow.server.impl.hb.orm.HViewOrgUnit;
import ralrotra.eflow.server.impl.hb.orm.IHavePropertyDoc;
import ralrotra.eflow.server.login.ILoginValidate;
import ralrotra.eflow.server.login.LoginValidateByEFlow;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowElementType;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eoperation.IECommand;
import ralrotra.eoperation.IEOperation;
import ralrotra.etag.ETagUtil;
import ralrotra.service.elds.ELDS;
import ralrotra.service.elds.interfaces.ILiteDocSet;
import ralrotra.service.elds.interfaces.ILiteDocument;
import ralrotra.service.elog.ILogger;
import ralrotra.service.hbcenter.HBCenter;
import ralrotra.service.hbcenter.HBSessionWrapper;
import ralrotra.service.hbcenter.HBUtil;
import ralrotra.service.hbcenter.IHBCenterClient;
import ralrotra.service.hbcenter.MappingTarget;
import ralrotra.service.hbcenter.MappingTargetType;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Implements both the EFlow server contract and the Hibernate-center client contract. The single
 * instance is created eagerly and reached through getInstance, so the session factory and login
 * validator fields below are shared by every caller.
 */
public class EFlowServerByHB implements IEFlowServer, IHBCenterClient{	
		//用户口令验证实现类名称常数定义。若没有设置此参数，则使用缺省登录验证
		private static final String PROPERTY_NAME_LOGINIMPL="LoginImpl";
	
		/**
		 * Name under which HBCenter is asked for this client's session factory in initialize.
		 */
		private static final String HIBERNATECENTER_CLIENT_NAME="EFlow";
		
		private static final String HBM_PATH="hbmfile";		//hbm文件目录		
		/**
		 * Every lookup by unique name in this class filters on this mapped property, through
		 * queryObjByUN or directly in getEFlowObject.
		 */
		private static final String PROPERTY_NAME_UN="uniqueName";	//属性名常数定义
	
		/**
		 * Holds one lazily built mapping target; getMappingTarget fills slot 0 on its first call
		 * and returns the same array afterwards.
		 */
		private MappingTarget[] targetArray=new MappingTarget[1];
		/**
		 * Set by initialize. getOrgByCode, setEntityProperty, setSysOOUUProperty and
		 * getEFlowObject all open their sessions from it, so they depend on initialize having run.
		 */
		private SessionFactory sessionFactory=null;
		
		/**
		 * The built-in validator is kept in its own field so that users whose unique name ends
		 * with ALL_ORG_UN are always checked by it, even after initialize has replaced
		 * loginValidate with the class named by the LoginImpl property.
		 */
		private ILoginValidate defaultLoginValidate=new LoginValidateByEFlow();
		private ILoginValidate loginValidate=defaultLoginValidate;
		
		/**
		 * Created during class initialization; the private constructor does nothing, so all real
		 * setup happens later in initialize.
		 */
		private static final EFlowServerByHB instance=new EFlowServerByHB();
		
		//XML解析实现对象
		private static IFlowXMLParser flowXMLParser=new ParserByDom4J();
		/**
		 * One shared parser instance is handed by genFlowCache to every flow version it caches.
		 */
		public static IFlowXMLParser getFlowXMLParser() {
			return flowXMLParser;
		}		

		private EFlowServerByHB(){
			//Nothing to do
		}
		
		public static IEFlowServer getInstance(){
			return instance;
		}		
		
		public ILogger getEFlowLogger(){
			return EFlow.getInstance().getMyLogger();
		}	

		/**
		 * Maps a tag type to the mapped entity class name used in HQL; the two-type overload below
		 * is used by setSysOOUUProperty to name the class whose rows are read as HSysOOUUProperty.
		 */
		private String getClassName(EFlowTagType type){
			return EFlowHBUtil.getClassName(type);
		}
		
		private String getClassName(EFlowTagType pType,EFlowTagType lType){
			return EFlowHBUtil.getClassName(pType,lType);
		}	
		/**
		 * 初始化EFlow中的系统
		 * @param session
		 */
		private void initSysCache(Session session){
			// Every system row is converted to its basic info and stored in EFlowCache; this query
			// is walked with iterate, while the other loaders read a full list first.
			String qStr=new StringBuilder("from ").append(EFlowHBUtil.getClassName(EFlowTagType.SYS)).toString();
			Query query=session.createQuery(qStr);
			Iterator it=query.iterate();
			while(it.hasNext()){
				HSys sys=(HSys)it.next();
				SysInfo si=sys.toBasicInfo();
				EFlowCache.putSysInfo(si);
			}
		}
		
		/**
		 * 初始化EFlow中的OA服务器信息
		 * @param session
		 */
		private void initOAServer(Session session){
			String qStr=new StringBuilder("from ").append(HOAServer.class.getName()).toString();
			Query query=session.createQuery(qStr);
			Iterator it=query.iterate();
			while(it.hasNext()){
				HOAServer oaServer=(HOAServer)it.next();
				OAServerInfo info=oaServer.toBasicInfo();
				
				// An OA server bound to an organization unit is cached under that unit's unique
				// name; otherwise it is cached under its organization's unique name, so getOrg
				// must be non-null whenever getOrgUnit is null.
				HOrgUnit ou=oaServer.getOrgUnit();
				if(ou!=null){
					EFlowCache.putOAServer(ou.getUniqueName(), info);
				}else{
					EFlowCache.putOAServer(oaServer.getOrg().getUniqueName(), info);
				}				
			}
		}		
		
		/**
		 * 初始化EFlow中的应用
		 * @param session
		 */
		private void initAppCache(Session session){
			//初始化应用
			String qStr=new StringBuilder("from ").append(EFlowHBUtil.getClassName(EFlowTagType.APP)).toString();		
			// Each application row becomes an AppInfo in EFlowCache; actions, comment groups and
			// comment columns are loaded with the same list-then-convert pattern.
			Query q=session.createQuery(qStr);
			List list=q.list();
			Iterator it=list.iterator();		
			while(it.hasNext()){
				HApp app=(HApp)it.next();
				AppInfo info=app.toBasicInfo();
				EFlowCache.putAppInfo(info);			
			}				
		}
		
		/**
		 * 初始化EFlow中的动作
		 * @param session
		 */
		private void initActCache(Session session){
			String qStr=new StringBuilder("from ").append(EFlowHBUtil.getClassName(EFlowTagType.ACT)).toString();
			Query q=session.createQuery(qStr);
			List list=q.list();
			Iterator it=list.iterator();		
			while(it.hasNext()){
				HAction act=(HAction)it.next();
				ActInfo info=act.toBasicInfo();
				EFlowCache.putActInfo(info);			
			}			
		}
		
		/**
		 * 初始化EFlow中的意见组配置
		 * @param session
		 */
		private void initCommentGroupCache(Session session){
			String qStr=new StringBuilder("from ").append(EFlowHBUtil.getClassName(EFlowTagType.COMMENTGROUP)).toString();
			Query q=session.createQuery(qStr);
			List list=q.list();	
			Iterator it=list.iterator();
			while(it.hasNext()){
				HCommentGroup cg=(HCommentGroup)it.next();
				// Comment groups are cached as configuration info (toCfgInfo), not as the basic
				// info used for systems, applications and actions.
				EFlowCache.putCGCfg(cg.toCfgInfo());
			}			
		}
		
		/**
		 * 初始化EFlow中的意见栏配置
		 * @param session
		 */
		private void initCommentColumnCache(Session session){
			String qStr=new StringBuilder("from ").append(EFlowHBUtil.getClassName(EFlowTagType.COMMENTCOLUMN)).toString();
			Query q=session.createQuery(qStr);
			List list=q.list();	
			Iterator it=list.iterator();
			while(it.hasNext()){
				HCommentColumn cc=(HCommentColumn)it.next();
				// Comment columns are stored in their control-info form.
				EFlowCache.putCommentColumn(cc.toCtrlInfo());
			}			
		}		
		
		/**
		 * 重新生成流程缓存信息
		 * @param flow
		 * @return
		 */
		public static FlowInfoCache resetFlowCache(HFlow flow,FlowInfoCache fCache){					
			// Refreshes the flow-level fields of an existing cache entry in place and returns the
			// same object; unlike genFlowCache it leaves any version caches already in fCache
			// untouched. The three related unique names are written only when the related object
			// exists, so a value stored earlier stays when the relation is now null.
			if(flow.getAppObj()!=null){
				fCache.setAppObjUN(flow.getAppObj().getUniqueName());
			}
			if(flow.getMainForm()!=null){
				fCache.setMainFormUN(flow.getMainForm().getUniqueName());
			}
			if(flow.getMainCommentGroup()!=null){
				fCache.setMainCGUN(flow.getMainCommentGroup().getUniqueName());
			}
			
			FlowInfo info=flow.toBasicInfo();
			fCache.setFlowInfo(info);
			// A department level of 0 means the flow inherits from its application: flow level 0
			// with application level 3 stores EFlow.getProperDepartmentLevel(3), while a flow
			// level of 2 is stored as 2 directly.
			if(flow.getDepartmentLevel()==0){
				fCache.setDepartmentLevel(EFlow.getProperDepartmentLevel(flow.getApp().getDepartmentLevel()));
			}else{
				fCache.setDepartmentLevel(flow.getDepartmentLevel());
			}
			
			fCache.setLoaderScope(flow.getLoaderScope());
			
			return fCache;
		}		
		
		/**
		 * Builds a fresh cache entry with the same flow-level fields that resetFlowCache sets,
		 * then adds one FlowVersionCache for each HFlowVersion in the flow's version set; a flow
		 * with an empty or missing version set gets an entry with no version caches.
		 */
		public static FlowInfoCache genFlowCache(HFlow flow){	
			IFlowXMLParser parser=getFlowXMLParser();
			
			FlowInfoCache fCache=new FlowInfoCache();
			
			if(flow.getAppObj()!=null){
				fCache.setAppObjUN(flow.getAppObj().getUniqueName());
			}
			if(flow.getMainForm()!=null){
				fCache.setMainFormUN(flow.getMainForm().getUniqueName());
			}
			if(flow.getMainCommentGroup()!=null){
				fCache.setMainCGUN(flow.getMainCommentGroup().getUniqueName());
			}
			
			FlowInfo info=flow.toBasicInfo();
			fCache.setFlowInfo(info);
			// Same inheritance rule as in resetFlowCache: 0 defers to the application's level,
			// anything else is used as is.
			if(flow.getDepartmentLevel()==0){
				fCache.setDepartmentLevel(EFlow.getProperDepartmentLevel(flow.getApp().getDepartmentLevel()));
			}else{
				fCache.setDepartmentLevel(flow.getDepartmentLevel());
			}
						
			fCache.setLoaderScope(flow.getLoaderScope());
			
			Set set=flow.getVersionSet();
			if(MiscUtil.getCollectionSize(set)>0){				
				Iterator it=set.iterator();
				while(it.hasNext()){
					HFlowVersion fv=(HFlowVersion)it.next();
					FlowVersionCache fvCache=new FlowVersionCache();
					// Each version fills its own new cache, given the shared XML parser and the
					// true flag, before the cache is added to the flow entry.
					fv.resetFlowVersionCache(fvCache,true,parser);
					fCache.putFlowVersionCache(fvCache);
				}
				return fCache;
			}			
			
			return fCache;
		}
		
		/**
		 * 初始化EFlow中的流程
		 * @param session
		 */
		private void initFlowCache(Session session){
			String qStr=new StringBuilder("from ").append(EFlowHBUtil.getClassName(EFlowTagType.FLOW)).toString();
			Query q=session.createQuery(qStr);
			List list=q.list();
			
			q=session.createQuery(qStr);
			list=q.list();			
			Iterator it=list.iterator();
			while(it.hasNext()){
				HFlow flow=(HFlow)it.next();
				FlowInfoCache fCache=genFlowCache(flow);
				// Each flow is stored under its unique name in the map from EFlowCache.getFlowMap,
				// so a later flow with the same unique name replaces the earlier entry.
				EFlowCache.getFlowMap().put(flow.getUniqueName(),fCache);
			}			
		}		
		
		/**
		 * 初始化缓存暂存器
		 * @param session
		 */
		private void initCache(Session session){
			// The cache is cleared before any loader runs, so a repeated initialize refills it
			// from the database.
			EFlowCache.clear();
			
			initSysCache(session);
			initAppCache(session);
			initActCache(session);
			initFlowCache(session);
			initCommentGroupCache(session);
			initCommentColumnCache(session);
			
			// OA servers are loaded last. An exception from any loader propagates to initialize,
			// which closes the session and reports a cache failure.
			initOAServer(session);
		}
		
		/**
		 * 初始化EFlow对象
		 * @param objStr,形式如：name;prop1<val1>prop2<val2>...
		 * @return
		 */
		@SuppressWarnings("unchecked")
		private IResult initObject(Session session,String objStr){
			// A null or empty string fails at once; each later failure is prefixed with errMsg,
			// which names the whole input string including its description part.
			if(StringUtil.isNullOrEmptyStr(objStr)){
				return GResult.newFailureResult("空的初始化对象");
			}
			
			String errMsg=new StringBuilder("初始化").append(objStr).append("失败").toString();		
			
			//分号右侧为描述
			String description=StringUtil.getRightString(objStr, ";");
			
			//去掉描述，其余部分为初始化基础配置
			objStr=StringUtil.getLeftString(objStr, ";");
			
			// Code and name are mandatory, alias is optional and stored as null when empty, and
			// the sequence number is read without a check.
			String code=EFlowConst.getCodeFromCfgStr(objStr);
			if(StringUtil.isNullOrEmptyStr(code)){
				return GResult.newFailureResult("代码为空").addErrMsgPreStr(errMsg);
			}
			
			String name=EFlowConst.getNameFromCfgStr(objStr);
			if(StringUtil.isNullOrEmptyStr(name)){
				return GResult.newFailureResult("名称为空").addErrMsgPreStr(errMsg);
			}
			
			String alias=EFlowConst.getAliasFromCfgStr(objStr);
			if(StringUtil.isNullOrEmptyStr(alias)){
				alias=null;
			}
			
			int sn=EFlowConst.getSNFromCfgSTr(objStr);
			
			// The object's tag type decides which ORM class is created and which parent wiring
			// below applies.
			EFlowTagType type=EFlowTagType.valueOf(ETagUtil.getTypeStr(objStr));
			if(type==null){
				return GResult.newFailureResult("错误的初始化对象类型").addErrMsgPreStr(errMsg);
			}
			
			Object pObj=null;
			EFlowTagType pType=null;
			String parentStr=ETagUtil.getParentStr(objStr);
			// Without a parent string the object is created as a root. With one, the parent's type
			// must accept this type as a child and the parent must already exist, so the fixed
			// init list has to name parents before their children.
			if(!StringUtil.isNullOrEmptyStr(parentStr)){
				pType=EFlowTagType.valueOf(ETagUtil.getTypeStr(parentStr));
				if(pType==null){
					return GResult.newFailureResult("错误的父节点类型").addErrMsgPreStr(errMsg);
				}
				
				if(!pType.isTagCanBeMyChild(type)){//句柄定义的父子关系无效
					return GResult.newFailureResult("错误的父节点").addErrMsgPreStr(errMsg);
				}
				
				//查找父节点
				GResult gr=queryObjByUN(session,this.getClassName(pType), parentStr);
				if(gr.isFailure()){
					return gr.addErrMsgPreStr(new StringBuilder("查找父节点").append(parentStr).append("失败").toString()).addErrMsgPreStr(errMsg);
				}else if(gr.isNullResult()){
					return gr.addErrMsgPreStr(new StringBuilder("父节点").append(parentStr).append("不存在").toString()).addErrMsgPreStr(errMsg);
				}else{
					pObj=gr.getResultObject();				
					// The parent is re-read from the database so that relations taken from it
					// below, such as an organization's own unit or an application's system,
					// reflect stored state.
					session.refresh(pObj);
				}
			}
			
			// The unique name combines type, code and parent string. If an object with it already
			// exists nothing is changed and success is returned, so initialize can run again
			// without duplicating built-in objects.
			String un=ETagUtil.genUniqueName(type, code, parentStr);
			
			GResult gr=queryObjByUN(session,this.getClassName(type),un);
			if(gr.isFailure()){
				return gr.addErrMsgPreStr("查找对象失败").addErrMsgPreStr(errMsg);
			}else if(gr.isNullResult()){
				//创建对象
				AbsORMObj obj=EFlowHBUtil.newOrmObject(type);
				obj.setCode(code);
				obj.setName(name);
				obj.setAlias(alias);
				obj.setSequenceNum(sn);
				obj.setDescription(description);
				
				// A user under an organization is attached to that organization's own unit
				// (getMyselfOU); a user under any other parent is cast to an organization unit and
				// takes its organization from it.
				if(type==EFlowTagType.USER){
					HUser user=(HUser)obj;
					if(pType==EFlowTagType.O){
						HOrg org=(HOrg)pObj;
						user.setOrg(org);
						HOrgUnit ou=org.getMyselfOU();
						user.setOrgUnit(ou);
						user.setOrgUnitUN(ou.getUniqueName());
					}else{
						HOrgUnit ou=(HOrgUnit)pObj;
						user.setOrg(ou.getOrg());
						user.setOrgUnit(ou);
						user.setOrgUnitUN(ou.getUniqueName());				
					}
					// Full and unique names are reset here because the root check below compares
					// the unique name; only the user whose unique name equals ROOT_UN gets the
					// default root password.
					user.resetFullName();
					user.resetUniqueName();
					
					if(EFlowConst.ROOT_UN.equals(user.getUniqueName())){
						user.setPassword(EFlowConst.ROOT_DEFAULT_PASSWORD);
					}
					
				}else if(type==EFlowTagType.APP){
					HApp app=(HApp)obj;
					if(pType==EFlowTagType.APP){//父节点为应用，则添加子应用
						HApp pApp=(HApp)pObj;
						app.setSys(pApp.getSys());
						app.setOrg(pApp.getOrg());
						app.setParentApp(pApp);				
					}else{//父节点非应用，则添加根应用
						//查找系统，强制要求存在同代码的系统
						gr=HBUtil.queryUniqueObjByCode_CatchEx(session,getClassName(EFlowTagType.SYS), code);
						if(gr.isFailure()){
							return gr.addErrMsgPreStr(new StringBuilder("查找系统").append(code).append("失败").toString()).addErrMsgPreStr(errMsg);
						}else if(gr.isNullResult()){
							return gr.resetFailureResult(new StringBuilder("系统").append(code).append("不存在").toString()).addErrMsgPreStr(errMsg);
						}else{
							HSys sys=(HSys)gr.getResultObject();
							HOrg org=(HOrg)pObj;
							app.setSys(sys);
							app.setOrg(org);
						}					
					}
				}else if(type==EFlowTagType.O){
					HOrg org=(HOrg)obj;
					// Organizations created here are flagged as system organizations before their
					// full name is built.
					org.setSysOrgFlag(true);
					org.resetFullName();
				}else if(type==EFlowTagType.FUNGROUP){
					HFunGroup fg=(HFunGroup)obj;
					fg.setApp((HApp)pObj);
				}else if(type==EFlowTagType.GROUP){
					HGroup g=(HGroup)obj;
					// Groups created here are flagged as system groups. Under an organization they
					// get only that organization; under an application they also take the
					// application's organization.
					g.setSysGroupFlag(true);
					if(pType==EFlowTagType.O){
						HOrg org=(HOrg)pObj;
						g.setOrg(org);
					}else{
						HApp pApp=(HApp)pObj;
						g.setApp((HApp)pObj);
						g.setOrg(pApp.getOrg());
					}					
				}else if(type==EFlowTagType.OU){
					HOrgUnit ou=(HOrgUnit)obj;
					HOrg org=(HOrg)pObj;
					ou.setOrg(org);
					ou.resetFullName();					
				}
				
				// The unique name is recomputed from the wiring above before saving. On a failed
				// save the session is rolled back, the rollback result is logged and the failure
				// is returned.
				obj.resetUniqueName();
				gr=HBUtil.saveObject_CacheEx(session, obj);
				if(gr.isFailure()){
					getEFlowLogger().logErr(HBUtil.rollBackSession(session));
					return gr.addErrMsgPreStr("保存对象失败").addErrMsgPreStr(errMsg);
				}
				
				// A new organization also needs its own view unit, saved in a second step after
				// the organization itself, with the same rollback on failure.
				if(obj.getType()==EFlowTagType.O){
					HViewOrgUnit ou=((HOrg)obj).createMyselfOU();
					gr=HBUtil.saveObject_CacheEx(session, ou);
					if(gr.isFailure()){
						getEFlowLogger().logErr(HBUtil.rollBackSession(session));
						return gr.addErrMsgPreStr("保存对象失败").addErrMsgPreStr(errMsg);
					}					
				}
			}else{
				return SimpleResult.SUCCESS;
			}
			
			return SimpleResult.SUCCESS;
		}
		
		private void initializeTest(Session session){
		}		
		
		/**
		 * 初始化应用服务器
		 * @see ralrotra.eflow.server.IEFlowServer#initialize()
		 */
		@SuppressWarnings("unchecked")
		public IResult initialize(){				
			String errMsg="EFlow初始化失败";
						
			// The session factory is fetched first and also stored in the static
			// EFlowHBUtil.hbSessionFactory field; without it nothing else in initialize runs.
			sessionFactory=HBCenter.getSessionFactoryByCientName(HIBERNATECENTER_CLIENT_NAME);
			if(null==sessionFactory){
				return GResult.newFailureResult("没有得到Hibernate会话工厂").addErrMsgPreStr(errMsg);
			}
			
			EFlowHBUtil.hbSessionFactory=sessionFactory;
			
			GResult gr=HBUtil.openSession_CatchEx(sessionFactory);
			if(gr.isFailure()){
				return gr.addErrMsgPreStr("不能打开Hibernate会话").addErrMsgPreStr(errMsg);
			}		
			
			Session session=(Session)gr.getResultObject();
			
			//初始化Eflow对象
			FixedArray array=EFlowConst.INIT_EFLOW_OBJECT_ARRAY;
			// Built-in objects are created in array order on one session. The first failure closes
			// the session and aborts, leaving the login validator and the cache as they were.
			int n=array.getLength();
			for(int i=0;i<n;i++){
				IResult r=initObject(session,array.getString(i));
				if(r.isFailure()){
					closeSessionAndLogErr(session);
					return r.toGResult().addErrMsgPreStr(errMsg);
				}
			}			
			
			//初始化用登录验证类
			String loginClass=EFlow.getInstance().getProperty(PROPERTY_NAME_LOGINIMPL);						
			// When LoginImpl names a class, it is instantiated by name and must implement
			// ILoginValidate; otherwise the default validator set at construction stays in place.
			// A failure here closes the session and returns without loading the cache.
			if(StringUtil.isNotNullEmptyStr(loginClass)){
				gr=ClassUtil.newInstanceOfClass(loginClass);
				if(gr.isFailure()||gr.isNullResult()){
					closeSessionAndLogErr(session);
					return gr.addErrMsgPreStr("获取登录对象失败");
				}				

				Object obj=gr.getResultObject();
				if(!ClassUtil.isInterfaceImplents(obj, ILoginValidate.class)){
					closeSessionAndLogErr(session);
					return gr.resetFailureResult("获取登录对象失败");
				}				
				
				this.loginValidate=(ILoginValidate)obj;
			}			
			
			// Any exception during cache loading, including ones thrown inside the per-type
			// loaders, becomes a failure result after the session is closed.
			try{
				initCache(session);
			}catch(Exception ex){
				closeSessionAndLogErr(session);
				return GResult.newFailureResult("初始化对象缓存失败",ex).addErrMsgPreStr(errMsg);
			}
			
			initializeTest(session);

			// The init session is closed on the success path too, and a close error is only
			// logged.
			closeSessionAndLogErr(session);
			
			return SimpleResult.SUCCESS;
		}		
		
		public IResult getSysCtrlInfo(String userUN,String sysUN){
			return GetInfo.getSysCtrlInfo(userUN, sysUN);
		}
		
		/**
		 * 得到hbm文件位置
		 * @see ralrotra.service.hbcenter.IHBCenterClient#getMappingTarget()
		 */
		public MappingTarget[] getMappingTarget() {
			// Builds the target once as a path mapping to the hbmfile directory under the EFlow
			// path; a path of /opt/eflow with a / separator gives /opt/eflow/hbmfile.
			MappingTarget mt=targetArray[0];
			if(null==mt){
				String str=new StringBuilder(String.valueOf(EFlow.getInstance().getPath())).append(SystemEnv.FILE_SEPARATOR).append(HBM_PATH).toString();
				mt=new MappingTarget(MappingTargetType.MTYPE_PATH, str);
				targetArray[0]=mt;
			}
			
			return targetArray;
		}

		/**
		 * 根据代码得到组织机构
		 */		
		public IResult getOrgByCode(String orgCode) {
			String errMsg="根据代码获取组织失败";
			
			if(StringUtil.isNullOrEmptyStr(orgCode)){
				return GResult.newFailureResult("代码为空").addErrMsgPreStr(errMsg);
			}
			
			// HOrg is queried by code in a fresh session. A query failure rolls the session back
			// before closing, while success, including a null result for an unknown code, closes
			// it normally and returns the query result unchanged.
			GResult gr=HBUtil.openSession_CatchEx(sessionFactory);
			if(gr.isFailure()){
				return gr.addErrMsgPreStr(errMsg);
			}
			
			Session session=(Session)gr.getResultObject();
			gr=HBUtil.queryUniqueObjByCode_CatchEx(session, HOrg.class.getName(), orgCode);			
			
			if(gr.isFailure()){
				gr.addErrMsgPreStr(errMsg);
				EFlow.getInstance().getMyLogger().logErr(HBUtil.rollBackAndClose(session));
				return gr;
			}
			
			EFlow.getInstance().getMyLogger().logErr(HBUtil.closeSession(session));
			return gr;
		}

		/**
		 * All lookups by the uniqueName property in this class except getEFlowObject go through
		 * here; callers check separately for failure and for a null (not found) result.
		 */
		private GResult queryObjByUN(Session session,String className,String uniqueName){
			return HBUtil.queryUniqueObjByProperty_CatchEx(session, className, PROPERTY_NAME_UN, uniqueName);
		}

		private void closeSessionAndLogErr(Session s){
			// Closing errors are logged rather than returned, so callers can close on an error
			// path without hiding their own failure.
			EFlow.getInstance().getMyLogger().logErr(HBUtil.closeSession(s));
		}			
		
		/**
		 * 设置实体的属性
		 * @param es
		 * @param op
		 * @param type:对象类型
		 * @param mode:设置模式
		 * @param pMap:属性图
		 * @return
		 */
		private IResult setEntityProperty(ESession es,IEOperation op,EFlowTagType type,SetPLMode mode,EPropertyMap pMap){
			// un is read from the operation again; operateSetProperty has already checked that it
			// is not empty.
			String un=op.getParameterString("un");
			
			String errMsg=new StringBuilder("设置“").append(un).append("”的属性失败").toString();
			
			//打开会话
			GResult gr=HBUtil.openSession_CatchEx(sessionFactory);
			if(gr.isFailure()){
				gr.addErrMsgPreStr(errMsg);
				return gr;
			}			
			Session session=(Session)gr.getResultObject();

			//查找对象
			gr=queryObjByUN(session,this.getClassName(type),un);
			if(gr.isFailure()){
				closeSessionAndLogErr(session);
				return gr.addErrMsgPreStr("查找失败").addErrMsgPreStr(errMsg);
			}else if(gr.isNullResult()){
				closeSessionAndLogErr(session);
				return gr.resetFailureResult("该对象不存在").addErrMsgPreStr(errMsg);
			}
			
			//判断是否支持属性设置
			if(!ClassUtil.isInterfaceImplents(gr.getResultObject().getClass(), IHavePropertyDoc.class.getName())){
				closeSessionAndLogErr(session);
				return gr.resetFailureResult("对象不支持属性设置").addErrMsgPreStr(errMsg);
			}			
			
			//设置属性
			if(pMap!=null&&ClassUtil.isSameOrSuperClass(gr.getResultObject().getClass(), AbsORMObj.class)){
				IResult r=EFlowHBUtil.setBasicProperty((AbsORMObj)gr.getResultObject(), pMap);
				if(r.isFailure()){
					closeSessionAndLogErr(session);					
					return r.toGResult().addErrMsgPreStr(errMsg);
				}
			}
			
			// savePropertyDoc takes over the open session and closes it on each of its paths.
			return savePropertyDoc(session,(IHavePropertyDoc)gr.getResultObject(),mode,pMap,errMsg);
		}
		
		/**
		 * 按设置模式把属性写入对象的属性文档，保存对象并关闭会话
		 */
		private IResult savePropertyDoc(Session session,IHavePropertyDoc obj,SetPLMode mode,EPropertyMap pMap,String errMsg){
			ILiteDocSet ds=ELDS.getDocSetByCode(ELDS.RALROTRA_DOCSET_CODE);
			ILiteDocument doc=ds.getDocumentById(obj.getPropertyDocId());
			// An object with no document yet gets a new document from the shared document set.
			if(doc==null) doc=ds.createDocument(null);
			// Modes, for a document holding a=1 and b=2 and a map {b=3, c=4}: SET gives a=1, b=3,
			// c=4; RESET gives b=3, c=4; REMOVE gives a=1; REMOVEALL gives an empty document. Only
			// REMOVEALL and RESET clear, and any mode other than REMOVE or REMOVEALL writes the
			// map.
			if(mode==SetPLMode.REMOVEALL||mode==SetPLMode.RESET) doc.removeAllItem();
			if(pMap!=null) for(Iterator it=pMap.getIterator();it.hasNext();){
				EProperty p=(EProperty)it.next();
				if(mode==SetPLMode.REMOVE) doc.removeItem(p.getCode());
				else if(mode!=SetPLMode.REMOVEALL) doc.setItemValue(p);
			}
			// The document is saved before its id is stored on the object, and the object is then
			// saved or updated so the link persists; a failed object save rolls back before
			// closing.
			if(!doc.save()){
				closeSessionAndLogErr(session);
				return GResult.newFailureResult("保存属性文档失败").addErrMsgPreStr(errMsg);
			}
			obj.setPropertyDocId(doc.getId());
			IResult r=HBUtil.SaveOrUpdateObject_CacheEx(session, obj);
			if(r.isFailure()){
				EFlow.getInstance().getMyLogger().logErr(HBUtil.rollBackAndClose(session));
				return r.toGResult().addErrMsgPreStr(errMsg);
			}
			closeSessionAndLogErr(session);
			return SimpleResult.SUCCESS;
		}
		
		private IResult setSysOOUUProperty(ESession es,String un,String sysUN,SetPLMode mode,EPropertyMap pMap){
			String errMsg=new StringBuilder("设置“").append(sysUN).append("”下“").append(un).append("”的属性失败").toString();			
			
			//判断对象类型是否合法
			EFlowTagType type=EFlowTagType.getTypeFromTagName(un);
			// Only user, preset user, organization and unit unique names pass this check, and it
			// runs before a session is opened; the system and the target object must then both
			// exist before any property row is touched.
			if(EFlowTagType.USER!=type&&EFlowTagType.PUSER!=type&&EFlowTagType.O!=type&&EFlowTagType.OU!=type){
				return SGResult.newFailureResult("错误的组织机构或用户形式").addErrMsgPreStr(errMsg);
			}
			
			//打开会话
			GResult gr=HBUtil.openSession_CatchEx(sessionFactory);
			if(gr.isFailure()){
				gr.addErrMsgPreStr(errMsg);
				return gr;
			}			
			Session session=(Session)gr.getResultObject();			
			
			//查找系统
			gr=queryObjByUN(session,this.getClassName(EFlowTagType.SYS),sysUN);
			if(gr.isFailure()){
				closeSessionAndLogErr(session);
				return gr.addErrMsgPreStr("查找系统失败").addErrMsgPreStr(errMsg);
			}else if(gr.isNullResult()){
				closeSessionAndLogErr(session);
				return gr.resetFailureResult("系统不存在").addErrMsgPreStr(errMsg);
			}
			HSys sys=(HSys)gr.getResultObject();
			
			//查找对象
			gr=queryObjByUN(session,this.getClassName(type),un);
			if(gr.isFailure()){
				closeSessionAndLogErr(session);
				return gr.addErrMsgPreStr("查找对象失败").addErrMsgPreStr(errMsg);
			}else if(gr.isNullResult()){
				closeSessionAndLogErr(session);
				return gr.resetFailureResult("对象不存在").addErrMsgPreStr(errMsg);
			}
			Object obj=gr.getResultObject();
			
			//查找属性
			HSysOOUUProperty p=null;
			try{
				// All branches query the same class, filtered by the stored type name and the
				// matching entity reference. A query error, including more than one match for
				// uniqueResult, is caught and turned into a failure after the session is closed.
				StringBuffer sb=new StringBuffer(new StringBuilder("from ").append(this.getClassName(EFlowTagType.SYS, EFlowTagType.USER)).append(" as obj where obj.typeStr=:type and ").toString());
				Query q=null;
				if(type==EFlowTagType.USER){
					sb.append("obj.user=:user");
					q=session.createQuery(sb.toString());
					q.setString("type", type.getName());
					q.setEntity("user", obj);
				}else if(type==EFlowTagType.O){
					sb.append("obj.org=:org");
					q=session.createQuery(sb.toString());
					q.setString("type", type.getName());
					q.setEntity("org", obj);
				}else if(type==EFlowTagType.OU){
					sb.append("obj.orgUnit=:orgUnit");
					q=session.createQuery(sb.toString());
					q.setString("type", type.getName());
					q.setEntity("orgUnit", obj);
				}
				p=(HSysOOUUProperty)q.uniqueResult();
			}catch(Exception ex){
				closeSessionAndLogErr(session);
				return gr.resetFailureResult("查找属性对象失败", ex).addErrMsgPreStr(errMsg);
			}			
			
			//若属性对象不存在，则需要新建
			if(p==null){
				p=new HSysOOUUProperty();
				p.setSys(sys);
				p.setOOUU((AbsOOUUORMObj)obj);
			}
			
			return savePropertyDoc(session,p,mode,pMap,errMsg);
		}
		
		/**
		 * 设置属性操作列表操作
		 * @param es
		 * @param op
		 * @return
		 */
		private IResult operateSetProperty(ESession es,IEOperation op){
			String errMsg="设置属性失败";
			
			String un=op.getParameterString("un");
			if(StringUtil.isNullOrEmptyStr(un)){
				return SGResult.newFailureResult("空UN").addErrMsgPreStr(errMsg);
			}
			
			// setMode is required because it decides how savePropertyDoc treats the items already
			// in the document.
			SetPLMode mode=(SetPLMode)op.getParameter("setMode");
			if(mode==null){
				return SGResult.newFailureResult("设置模式为空").addErrMsgPreStr(errMsg);
			}
			
			//然后验证属性图是否合法
			EPropertyMap pMap=op.getParamAsPropertyMap("propertyMap");
			// With no properties, SET and REMOVE have nothing to do and return success at once,
			// while RESET and REMOVEALL continue because they clear the existing document even
			// with an empty or null map.
			if(pMap==null||pMap.getPropertySize()==0){
				if(mode==SetPLMode.SET||mode==SetPLMode.REMOVE){
					return SimpleResult.SUCCESS;
				}
			}
			
			//根据UN的类型确定是设置实体还是设置系统组织机构或用户
			
			//看是否是设置系统组织机构或用户的,格式如：代码.preUser@代码.sys
			if(!StringUtil.isContains(un, "@")){			
				EFlowTagType type=EFlowTagType.valueOf(ETagUtil.getTypeStr(un));
				if(type==null){
					return SGResult.newFailureResult("空UN").addErrMsgPreStr(errMsg);
				}
				
				errMsg=new StringBuilder("设置").append(un).append("属性失败").toString();
				return setEntityProperty(es, op, type, mode, pMap);
			}else{
				String un1=StringUtil.getLeftString(un, "@");
				String un2=StringUtil.getRightString(un, "@");
				if(StringUtil.isNullOrEmptyStr(un1)||StringUtil.isNullOrEmptyStr(un2)){
					return SGResult.newFailureResult("错误的UN").addErrMsgPreStr(errMsg);
				}
				
				EFlowTagType type2=EFlowTagType.getTypeFromTagName(un2);				
				if(type2==EFlowTagType.SYS){
					return this.setSysOOUUProperty(es, un1, un2, mode, pMap);
				}
			}
			
			return SimpleResult.SUCCESS;
		}
		
		/**
		 * 执行操作
		 */
		public IResult operate(ESession es,IEOperation operation) {
			String errMsg="EFlow操作失败";	
			
			if(operation==null){
				return SGResult.newFailureResult("空操作").addErrMsgPreStr(errMsg);
			}
			
			IECommand command=operation.getCommand();
			if(command==null){
				return SGResult.newFailureResult("空指令").addErrMsgPreStr(errMsg);
			}
			
			IResult r=null;
			
			// Commands are matched by identity against the EFlowCommand constants. Only CREATE and
			// ADD_PROCESSINFO log failures here and convert the result to SGResult; the other
			// branches return the delegate's result unchanged.
			if(EFlowCommand.CREATE==command){
				//新建一个结构对象
				r=OperateCreate.create(es, operation);
				if(r.isFailure()){
					EFlowHBUtil.getEFlowLogger().logErr(r);
				}
				return r.toSGResult();
			}else if(EFlowCommand.ADD_PROCESSINFO==command){
				// The eflowElementType parameter tells the maintenance engine which process
				// element to create; SET_PROCESSINFO reads the same parameter.
				EFlowElementType type=(EFlowElementType)operation.getParameter("eflowElementType");				
				r=EFlowEngineHB_Maintenance.create(es, operation,type);		
				if(r.isFailure()){
					EFlowHBUtil.getEFlowLogger().logErr(r);
				}
				return r.toSGResult();
			}else if(EFlowCommand.DELETE==command){
				return OperateDelete.delete(es, operation);
			}else if(EFlowCommand.SET_LIST==command){
				return OperateSetList.setList(es, operation);
			}else if(EFlowCommand.SET_AUTH==command){
				return OperateSetAuth.setAuth(es, operation);
			}else if(EFlowCommand.SET_PROPERTY==command){
				return this.operateSetProperty(es, operation);
			}else if(EFlowCommand.SET==command){
				return OperateSet.set(es, operation);
			}else if(EFlowCommand.MOVE==command){
				return OperateMove.move(es, operation);
			}else if(EFlowCommand.SET_FLOWXML==command){
				return OperateOther.setFlowXML(es, operation);
			}else if(EFlowCommand.SET_PROCESSINFO==command){
				EFlowElementType type=(EFlowElementType)operation.getParameter("eflowElementType");
				return EFlowEngineHB_Maintenance.set(es, operation,type);
			}else{
				return SGResult.newFailureResult("不支持的命令："+command.toString()).addErrMsgPreStr(errMsg);
			}			
		}		

		/**
		 * 根据uniqueName获得EFlow对象
		 * @param uniqueName
		 * @return
		 */
		public GResult getEFlowObject(String uniqueName){
			String errMsg=new StringBuilder("获取对象").append(uniqueName).append("失败").toString();
			
			if(StringUtil.isNullOrEmptyStr(uniqueName)){
				return GResult.newFailureResult("参数为空").addErrMsgPreStr(errMsg);
			}

			// The mapped class comes from the type part of the unique name, so a name whose type
			// cannot be read fails before any session is opened. A missing object comes back as a
			// null result, not as a failure.
			EFlowTagType type=EFlowTagType.valueOf(ETagUtil.getTypeStr(uniqueName));
			if(type==null){
				return GResult.newFailureResult("参数错误").addErrMsgPreStr(errMsg);
			}
			
			String className=this.getClassName(type);
			
			//打开会话
			GResult gr=HBUtil.openSession_CatchEx(sessionFactory);
			if(gr.isFailure()){
				return gr.addErrMsgPreStr(errMsg);
			}		
			Session session=(Session)gr.getResultObject();			
			
			//查找对象
			gr=HBUtil.queryUniqueObjByProperty_CatchEx(session, className, PROPERTY_NAME_UN, uniqueName);
			if(gr.isFailure()){
				closeSessionAndLogErr(session);
				return gr.addErrMsgPreStr(errMsg);
			}		
			
			EFlow.getInstance().getMyLogger().logErr(HBUtil.closeSession(session));
			
			return gr;
		}		

		@SuppressWarnings("unchecked")
		public IResult launchProcess(ESession es,String flowUN,String appData) {
			// Process launching, loading, title and app-data updates, record reading and pre- and
			// post-step actions are all handled by EFlowEngineHB_Other.
			return EFlowEngineHB_Other.launchProcess(es, flowUN, appData);
		}

		/**
		 * 用户口令验证
		 */
		@SuppressWarnings("unchecked")
		public IResult loginValidate(String userUniqueName, String password, EPropertyMap paraMap) {			
			if(StringUtil.isNullOrEmptyStr(userUniqueName)){
				return SGResult.newFailureResult("空的用户组合代码").addErrMsgToIResult("密码验证失败");
			}				
			
			// The session comes from EFlowHBUtil.openHBSession rather than the sessionFactory
			// field, and it is wrapped so that sw.close runs on each exit.
			GResult gr=EFlowHBUtil.openHBSession();
			if(gr.isFailure()){
				return gr.addErrMsgToIResult("验证用户口令失败");
			}
			
			Session session=(Session)gr.getResultObject();
			HBSessionWrapper sw=new HBSessionWrapper(session,EFlow.getInstance().getMyLogger());
			
			HUser user=null;
			try{
				user=(HUser)EFlowHBUtil.queryObjByUN(session, EFlowTagType.USER, userUniqueName);
			}catch(Exception ex){
				sw.close();
				return gr.resetFailureResult(ex.getMessage(),ex).addErrMsgPreStr("验证用户口令失败");
			}
			if(user==null){
				sw.close();
				return gr.resetFailureResult(new StringBuilder("没有找到用户“").append(userUniqueName).append("”").toString()).addErrMsgPreStr("验证用户口令失败");
			}
			
			// The user is converted to UserInfo before the session is closed, so the validator
			// works only on that UserInfo and no session stays open while the password is checked.
			UserInfo userInfo=user.toBasicInfo();

			sw.close();			
			
			if(userUniqueName.endsWith(EFlowConst.ALL_ORG_UN)){
				//以ALL_ORG_UN结尾的用户使用缺省登录验证
				gr=defaultLoginValidate.loginValidate(userInfo, password, null);
			}else{
				gr=this.getLoginValidate().loginValidate(userInfo, password, paraMap);
			}

			if(gr.isFailure()){
				return gr;
			}
			
			return gr;
		}

		/**
		 * 用户登录验证，并得到用户信息
		 */
		public IResult loginValAndGetUserInfo(String userUN, String password, EPropertyMap paraMap) {
			// User info is fetched only after validation succeeds, through the same getInfo used
			// for any unique name.
			IResult r = loginValidate(userUN, password, paraMap);
			if(r.isFailure()){
				return r;
			}
			
			return getInfo(userUN);
		}
		
		/**
		 * 得到组织机构数组
		 * @return 组织机构数组字符串
		 * @see ralrotra.eflow.server.IEFlowServer#getOrgArray()
		 */
		public SGResult getOrgArray() {
			return GetTreeOrArray.getOrgArray();
		}

		/**
		 * 得到组织机构和组织单元树
		 */
		public IResult getOrgOUTree(String orgUN, boolean includeMaintenance) {
			return GetTreeOrArray.getOrgOUTree(orgUN, includeMaintenance);
		}

		/**
		 * 得到系统树型
		 * @see ralrotra.eflow.server.IEFlowServer#getSysTree(java.lang.String)
		 */
		public SGResult getSysTree(String sysUN) {
			// Same system/application tree as getSysAppTree (flows left out), converted to
			// SGResult to match this method's return type.
			return GetTreeOrArray.getSysAppTree(sysUN, false).toSGResult();
		}

		/**
		 * 得到流程数组
		 */
		public IResult getProcessArray(EPropertyMap paraMap) {
			return EFlowEngineHB_Maintenance.getProcessArray(paraMap);
		}

		/**
		 * 得到用户信息数组
		 */
		public IResult getUserArray(EPropertyMap paraMap) {
			return GetTreeOrArray.getUserArray(paraMap);
		}		
		
		/**
		 * 得到对象的基础信息
		 * @see ralrotra.eflow.server.IEFlowServer#getInfo(java.lang.String)
		 */
		public IResult getInfo(String uniqueName) {
			// Also used by loginValAndGetUserInfo once a login has been accepted.
			return GetInfo.getInfo(uniqueName);
		}

		/**
		 * 得到系统/应用树型
		 * @see ralrotra.eflow.server.IEFlowServer#getSysAppTree(java.lang.String)
		 */
		public IResult getSysAppTree(String sysUN) {
			// The false flag leaves flows out; getSysAppFlowTree passes true to build the same
			// tree with flows.
			return GetTreeOrArray.getSysAppTree(sysUN,false);
		}

		/**
		 * 得到系统内用户信息列表
		 * @see ralrotra.eflow.server.IEFlowServer#getSysUserArray(java.lang.String)
		 */
		public IResult getSysUserArray(String sysUN) {
			return GetTreeOrArray.getSysUserArray(sysUN);
		}

		/**
		 * 得到用户存在的系统信息列表
		 * @see ralrotra.eflow.server.IEFlowServer#getUserSysArray(java.lang.String)
		 */
		public IResult getUserSysArray(String userUN) {
			return GetTreeOrArray.getUserSysArray(userUN);
		}

		/**
		 * 得到流程环节列表
		 * @see ralrotra.eflow.server.IEFlowServer#getFlowStepArray(java.lang.String, int, java.lang.String)
		 */
		public IResult getFlowStepArray(String flowUN, int flowVersion,
				String stepType) {
			return GetTreeOrArray.getFlowStepArray(flowUN, flowVersion, stepType);
		}

		/**
		 * 得到系统/应用/流程树型
		 * @see ralrotra.eflow.server.IEFlowServer#getSysAppFlowTree(java.lang.String)
		 */
		public IResult getSysAppFlowTree(String sysUN) {
			return GetTreeOrArray.getSysAppTree(sysUN,true);
		}		
		
		/**
		 * 得到组织机构/应用树型
		 * @see ralrotra.eflow.server.IEFlowServer#getOrgAppTree(java.lang.String)
		 */
		public IResult getOrgAppTree(String orgUN) {
			// getOrgAppTree and getOrgAppFlowTree share one builder and differ only in the
			// include-flows flag.
			return GetTreeOrArray.getOrgAppTree(orgUN, false);
		}		

		/**
		 * 得到组织机构/应用/流程树型
		 * @see ralrotra.eflow.server.IEFlowServer#getOrgAppFlowTree(java.lang.String)
		 */
		public IResult getOrgAppFlowTree(String orgUN) {
			return GetTreeOrArray.getOrgAppTree(orgUN, true);
		}		

		/**
		 * 得到应用树型
		 */
		public IResult getAppTree(String appUN) {
			return GetTreeOrArray.getAppTree(appUN);
		}

		/**
		 * 得到组织内数据分组树型
		 */
		public IResult getOrgGroupTree(String orgUN) {
			return GetTreeOrArray.getOrgGroupTree(orgUN);
		}

		/**
		 * 得到流程简要信息
		 */
		public IResult getProcessSimpleInfo(ESession es, String processId, String infoType) {
			return EFlowEngineHB_Other.getProcessSimpleInfo(es, processId, infoType);
		}

		/**
		 * 载入流程
		 */
		public IResult loadProcess(ESession es, String processId, String userUN, String title, String appData) {
			return EFlowEngineHB_Other.loadProcess(es, processId, userUN, title, appData);
		}

		/**
		 * 执行环节后动作
		 */
		public IResult visitEFlowPostAct(ESession es, String processId, String taskId, String actId, String appData) {
			return EFlowEngineHB_Other.visitEFlowPostAct(es, processId, taskId, actId, appData);
		}

		/**
		 * 得到自动送批确认信息
		 */		
		public IResult getAutoSendConfirm(ESession es, String processId, String taskId, String actId, String theOUByApp, String theUserByApp) {
			// Send-related calls, covering auto-send confirmation, auto-send, send control,
			// selective send and batch send, go to EFlowEngineHB_Send with theOUByApp and
			// theUserByApp passed through unchanged.
			return EFlowEngineHB_Send.getAutoSendConfirm(es, processId, taskId, actId, theOUByApp, theUserByApp);
		}

		/**
		 * 自动送批
		 */
		public IResult autoSend(ESession es, String processId, String taskId, String actId, String theOUByApp, String theUserByApp, String appData) {
			return EFlowEngineHB_Send.autoSend(es, processId, taskId, actId, theOUByApp, theUserByApp, appData);
		}

		/**
		 * 执行环节前动作
		 */
		public IResult visitEFlowPreAct(ESession es, String processId, String taskId, String actId) {
			return EFlowEngineHB_Other.visitEFlowPreAct(es, processId, taskId, actId);
		}

		/**
		 * 生成流程xml文件
		 */
		public IResult genEFlowXMLFile() {
			// A null organization list is passed here; the overload at the end of the class passes
			// its orgCodeList through instead.
			return GetTreeOrArray.genEFlowXMLFile(null);
		}

		/**
		 * 得到送批控制信息
		 */
		public IResult getSendCtrlInfo(ESession es, String processId, String taskId, String actId, String theOUByApp, String theUserByApp, String appData) {
			return EFlowEngineHB_Send.getSendCtrlInfo(es, processId, taskId, actId, theOUByApp, theUserByApp, appData);
		}

		/**
		 * 选择性送批
		 */
		public IResult selSend(ESession es, String processId, String taskId, String sendStr, String appData) {
			return EFlowEngineHB_Send.selSend(es, processId, taskId, sendStr, appData);
		}

		/**
		 * 提交意见
		 */
		public IResult putComment(ESession es, String processId, String taskId, String actId, String actUserUN, String comment, Date commentDate, String appData) {
			// Submitting and reading comments, and the comment control query below, go to
			// EFlowEngineHB_Comment.
			return EFlowEngineHB_Comment.putComment(es, processId, taskId, actId, actUserUN, comment, commentDate, appData);
		}

		/**
		 * 得到流程当前意见
		 */
		public IResult getCurComment(ESession es, String processId, String taskId, String actId, String actUserUN) {
			return EFlowEngineHB_Comment.getCurComment(es, processId, taskId, actId, actUserUN);
		}

		/**
		 * 根据流程代码获取流程xml文件
		 */
		public IResult getFlowXMLFile(String flowUN, int flowVersion) {
			return GetInfo.getFlowXMLFile(flowUN, flowVersion);
		}

		/**
		 * 得到流程记录
		 */
		public IResult getProcessRecordInfo(String processId) {
			return EFlowEngineHB_Other.getProcessRecordInfo(processId);
		}

		/**
		 * 得到流程信息
		 */
		public IResult getProcessInfo(String id, EFlowElementType rootType, EFlowElementType childrenType) {
			return EFlowEngineHB_Maintenance.getProcessInfo(id, rootType, childrenType);
		}

		/**
		 * 自动打回
		 */
		public IResult autoTakeback(ESession es, String processId, String actId, String appData) {
			// autoTakeback, the goback confirmation, selective takeback and goBack are all served
			// by EFlowEngineHB_Takeback.
			return EFlowEngineHB_Takeback.autoTakeBack(es, processId, actId, appData);
		}

		/**
		 * 得到打回自动确认信息
		 */
		public IResult getGobackAutoConfirm(ESession es, String processId, String actIdEx) {
			return EFlowEngineHB_Takeback.getGobackAutoConfirm(es, processId, actIdEx);
		}

		/**
		 * 得到选择性打回控制
		 */
		public IResult getTakebackSelCtrl(ESession es, String processId, String actIdEx) {
			return EFlowEngineHB_Takeback.getTakebackSelCtrl(es, processId, actIdEx);
		}

		/**
		 * 选择性打回
		 */
		public IResult selTakeback(ESession es, String processId, String actIdEx, String userStr, String appData) {
			return EFlowEngineHB_Takeback.selTakeback(es, processId, actIdEx, userStr, appData);
		}

		/**
		 * 得到再送批控制列表
		 */
		public IResult getResendListCtrl(ESession es, String processId, String actIdEx, String theOUByApp, String theUserByApp, String appData) {
			// Resend control and the resend action itself both go to EFlowEngineHB_Resend.
			return EFlowEngineHB_Resend.getResendListCtrl(es, processId, actIdEx, theOUByApp, theUserByApp, appData);
		}

		/**
		 * 得到UN/名称数组
		 */
		public IResult getUN_NameArray(String prefix,String postfix) {
			return GetTreeOrArray.getUN_NameArray(prefix, postfix);
		}

		/**
		 * 增加用户的常用审批意见
		 */
		public IResult addUserUsualComment(ESession es, String userUN, String sysCode, String comment) {
			// Usual comments and words are added or reset per user and system code through
			// OperateSet, which also handles the SET command in operate.
			return OperateSet.addUserUsualComment(es, userUN, sysCode, comment);
		}

		/**
		 * 增加用户的常用审批意见词汇
		 */
		public IResult addUserUsualWord(ESession es, String userUN, String sysCode, String word) {
			return OperateSet.addUserUsualWord(es, userUN, sysCode, word);
		}

		/**
		 * 重置用户的常用审批意见
		 */
		public IResult resetUserUsualComment(ESession es, String userUN, String sysCode, String commentArray) {
			return OperateSet.resetUserUsualComment(es, userUN, sysCode, commentArray);
		}

		/**
		 * 重置用户的常用审批意见词汇
		 */
		public IResult resetUserUsualWord(ESession es, String userUN, String sysCode, String wordArray) {
			return OperateSet.resetUserUsualWord(es, userUN, sysCode, wordArray);
		}

		/**
		 * 得到意见相关控制
		 */
		@SuppressWarnings("unchecked")
		public IResult getPUtCommentCtrl(ESession es, String processId, String taskId, String actId, String actUserUN) {
			// Forwards to getPutCommentCtrl; the two method names differ only in letter case.
			return EFlowEngineHB_Comment.getPutCommentCtrl(es, processId, taskId, actId, actUserUN);
		}

		/**
		 * 再送批
		 */
		public IResult resend(ESession es, String processId, String sendStr, String appData) {
			return EFlowEngineHB_Resend.resend(es, processId, sendStr, appData);
		}

		/**
		 * 回退
		 */
		public IResult goBack(ESession es, String processId, String actId, String appData) {
			return EFlowEngineHB_Takeback.goBack(es, processId, actId, appData);
		}
		
		/**
		 * 设置流程主题
		 */
		public IResult setProcessTitle(ESession es,String processId,String title){
			return EFlowEngineHB_Other.setProcessTitle(es, processId, title);
		}
		
		/**
		 * 添加代理人
		 */
		public IResult newAgent(ESession es,String sysUN,String agentUserUN,Date beginDate,Date endDate,String desc){
			// Creating, reading, updating and deleting agents are all delegated to OperateAgent.
			return OperateAgent.newAgent(es, sysUN, agentUserUN, beginDate, endDate, desc);
		}
		
		/**
		 * 获得Todo标签列表
		 */
		@SuppressWarnings("unchecked")
		public IResult getTodoLabelList(ESession es,String sysCodeList){
			return EFlowEngineHB_Todo.getTodoLabelList(es, sysCodeList);
		}
		
		/**
		 * 得到Todo列表
		 */
		@SuppressWarnings("unchecked")
		public IResult getTodoList(ESession es,String sysCodeList,String labelList,int first,int count){
			return EFlowEngineHB_Todo.getTodoList(es, sysCodeList, labelList, first, count);
		}
		
		/**
		 * 新建待办事宜
		 */
		public IResult addTodo(ESession es, 
				String processId, String senderCode,String senderName, String userCode, String userName, String label,String tip, 
				String title,String link, String exInfo,UrgentLevel urLevel){
			return EFlowEngineHB_Todo.addTodo(es, processId, senderCode, senderName, userCode, userName, label, tip, title, link, exInfo, urLevel);
		}
		
		/**
		 * 重设Todo信息
		 */
		@SuppressWarnings("unchecked")
		public IResult resetTodoInfo(ESession es,String processId,String title,String link,String exInfo){
			return EFlowEngineHB_Todo.resetTodoInfo(es, processId, title, link, exInfo);
		}		
		
		/**
		 * 删除已办
		 */
		public IResult delDone(ESession es,String doneIdList){
			return EFlowEngineHB_Todo.delDone(es, doneIdList);
		}
		
		/**
		 * 删除待办
		 */
		public IResult delTodo(ESession es,String todoIdList){
			return EFlowEngineHB_Todo.delTodo(es, todoIdList);
		}		
		
		/**
		 * 设置为已办
		 */
		public IResult setDone(ESession es,String todoIdList){
			return EFlowEngineHB_Todo.setDone(es, todoIdList);
		}		
		
		/**
		 * 导出应用信息
		 */
		public IResult exportApp(String appUN){
			return GetInfo.exportApp(appUN);
		}
		
		/**
		 * 导出组织机构信息
		 */
		public IResult exportOrg(String orgUN){
			return GetInfo.exportOrg(orgUN);
		}
		
		/**
		 * 获取已办标签列表
		 */
		public IResult getDoneLabelList(ESession es,String sysCodeList,Date fromDate,Date toDate){
			return EFlowEngineHB_Todo.getDoneLabelList(es, sysCodeList, fromDate, toDate);
		}
		
		/**
		 * 按ID号删除
		 */
		public IResult deleteById(String id, EFlowElementType element) {
			// The element type tells the maintenance engine what kind of record the id refers to.
			return EFlowEngineHB_Maintenance.deleteById(id, element);
		}		
		
		/**
		 * 设置流程应用数据
		 */
		public IResult setProcessAppData(ESession es, String processId, String appData) {
			return EFlowEngineHB_Other.setProcessAppData(es, processId, appData);
		}
		
		/**
		 * 得到已办列表
		 */
		public IResult getDoneList(ESession es, String sysCodeList, String labelList,Date fromDate,Date toDate, int first, int count){
			return EFlowEngineHB_Todo.getDoneList(es, sysCodeList, labelList, fromDate, toDate, first, count);
		}
		
		/**
		 * 流程核查
		 */
		public IResult checkProcess(){
			return EFlowEngineHB_BackSide.checkProcess();
		}

		/**
		 * 按时间检查任务到达记录
		 */
		public IResult checkTaskUptoTime() {
			return EFlowEngineHB_BackSide.checkTaskUptoTime();
		}		

		/**
		 * 导入应用流程
		 */
		public IResult importAppProcess(App2EFlowProcess appProcess){
			return EFlowEngineHB_Maintenance.importProcessFromApp(appProcess);
		}
		
		/**
		 * 得到用户登录验证实现类
		 * @return
		 */
		public static ILoginValidate getLoginValidate(){
			// Static accessor over the singleton's field. It returns the validator installed by
			// initialize from LoginImpl, or the default one if none was installed.
			return instance.loginValidate;
		}		
		
		/**
		 * 得到批量送批控制信息
		 */
		public IResult getBatchSendCtrl(ESession es, String processIdList,String stepCode,String actName, String theOUByApp, String theUserByApp){
			// Batch send pairs a control query with the action; both take the process ids as a
			// single list string together with a step code and action name.
			return EFlowEngineHB_Send.getBatchSendCtrl(es, processIdList, stepCode, actName, theOUByApp, theUserByApp);
		}
		
		/**
		 * 批量送批
		 */
		public IResult batchSend(ESession es, String processIdList,String stepCode,String actName, String sendStr){
			return EFlowEngineHB_Send.batchSend(es, processIdList, stepCode, actName, sendStr);
		}
		
		/**
		 * 根据步骤启动流程
		 */
		public IResult launchProcessToStep(ESession es, String flowUN, String stepCode, String title,String appData){
			return EFlowEngineHB_Other.launchProcessToStep(es, flowUN, stepCode, title, appData);
		}

		/**
		 * 得到用户代理人信息
		 */
		public IResult getUserAgentInfo(ESession es) {
			return OperateAgent.getUserAgentInfo(es);
		}

		/**
		 * 删除代理人信息
		 */
		public IResult delAgent(ESession es, String agentIdList) {
			return OperateAgent.delAgent(es, agentIdList);
		}

		/**
		 * 设置代理信息
		 */
		public IResult setAgent(ESession es, String agentId, String sysUN, String agentUserUN, Date beginDate, Date endDate, String desc) {
			return OperateAgent.setAgent(es, agentId, sysUN, agentUserUN, beginDate, endDate, desc);
		}

		/**
		 * 检查待办/已办数据
		 */
		public IResult checkTodoDone() {
			return EFlowEngineHB_BackSide.checkTodoDone();
		}

		/**
		 * 按组织生成流程xml文件
		 */
		public IResult genEFlowXMLFile(String orgCodeList) {
			// Passes the organization code list through; genEFlowXMLFile() calls the same builder
			// with null.
			return GetTreeOrArray.genEFlowXMLFile(orgCodeList);
		}		
}
