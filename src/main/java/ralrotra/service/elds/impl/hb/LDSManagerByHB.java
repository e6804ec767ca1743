/*
 * Hibernate-backed document-set manager that registers with HBCenter under the client name ELDS
 * and supplies its mapping sources through getMappingTarget. initialize fetches the session
 * factory HBCenter holds for that name and makes sure the default RALROTRA set exists. Each lookup
 * by id or code opens a fresh session from the static singleton's factory, runs one query and
 * closes the session before returning. Any failure yields null.
 */
package ralrotra.service.elds.impl.hb;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.SystemEnv;
import ralrotra.service.elds.ELDS;
import ralrotra.service.elds.interfaces.ILDSManager;
import ralrotra.service.elds.interfaces.ILiteDocSet;
import ralrotra.service.hbcenter.HBCenter;
import ralrotra.service.hbcenter.HBUtil;
import ralrotra.service.hbcenter.IHBCenterClient;
import ralrotra.service.hbcenter.MappingTarget;
import ralrotra.service.hbcenter.MappingTargetType;

import org.hibernate.SessionFactory;
import org.hibernate.classic.Session;

/**
 * 基于Hibernate实现的ILDSManager
 *
 */
public class LDSManagerByHB implements ILDSManager,IHBCenterClient{
	public static final String HIBERNATECENTER_CLIENT_NAME="ELDS";
	
	private static final LDSManagerByHB instance = new LDSManagerByHB();
	private static final String HBM_PATH="hbmfile";
	
	/**
	 * Slot 0 is a path target filled on the first getMappingTarget call; slot 1 is the fixed
	 * classpath resource mapping.
	 */
	private MappingTarget[] targetArray;
	private SessionFactory sessionFactory;
	private String dsClass;
	
	private LDSManagerByHB(){
		targetArray= new MappingTarget[]{
					null,
					new MappingTarget(MappingTargetType.MTYPE_RESOURCE,"ralrotra/service/elds/impl/hb/LDS.hbm.xml")
				};
		sessionFactory = null;
		dsClass=LiteDocSetByHB.class.getName();
	}
	
	public static ILDSManager getInstance(){
		return instance;
	}
	
	/**
	 * Reads the factory of the static singleton, so it fails until initialize has run on that
	 * instance. The caller owns the returned session and must close it.
	 */
	public static GResult getHibernateSession(){
		if( instance.sessionFactory == null ){
			return GResult.newFailureResult("Hibernate会话工厂为空");
		}
		Session session= null;
		try{
			session = instance.sessionFactory.openSession();
		}catch( Exception ex){
			return GResult.newFailureResult("获取HibernateSession失败",ex);
		}
		return GResult.newSuccessResult(session);
	}
	
	@Override
	public MappingTarget[] getMappingTarget() {
		// The path depends on the ELDS service path, so it is computed on the first call and
		// reused. For example, service path /app/elds gives /app/elds, then the file separator,
		// then hbmfile.
		MappingTarget mt = targetArray[0];
		if( mt == null ){
			String path = ELDS.getInstance().getPath()+SystemEnv.FILE_SEPARATOR+HBM_PATH;
			mt = new MappingTarget(MappingTargetType.MTYPE_PATH,path);
			targetArray[0]=mt;
		}
		return targetArray;
	}

	@Override
	public IResult initialize() {
		sessionFactory = HBCenter.getSessionFactoryByCientName(HIBERNATECENTER_CLIENT_NAME);
		if( sessionFactory == null ){
			return GResult.newFailureResult("没有获得对应的Hibernate会话工厂")
				.addErrMsgPreStr("LDSFetcherByHibernate初始化失败");
		}
		
		//检查文档集EABNP是否存在，若不存在则创建
		String errMsg = "ELDS初始化失败";
		// One session serves both the lookup and the possible insert, and it is closed on every
		// return path below.
		GResult gr = HBUtil.openSession_CatchEx(sessionFactory);
		if( gr.isFailure()){
			gr.addErrMsgPreStr(errMsg);
			return gr;
		}
		org.hibernate.Session session = (org.hibernate.Session)gr.getResultObject();
		// A failure here means the query itself failed; no match gives a success with a null
		// result, which is handled below.
		gr = HBUtil.queryUniqueObjByCode_CatchEx(session, dsClass, ELDS.RALROTRA_DOCSET_CODE);
		if( gr.isFailure()){
			ELDS.getInstance().getMyLogger().logErr(HBUtil.closeSession(session));
			return gr.addErrMsgPreStr(errMsg);
		}
		
		// No RALROTRA set was found, so it is created with code and table postfix both RALROTRA and
		// flagged as created.
		if( gr.isNullResult()){
			ELDS.getInstance().getMyLogger().logSysInfo("开始创建EABNP文档集");
			LiteDocSetByHB ds = new LiteDocSetByHB();
			ds.setCode(ELDS.RALROTRA_DOCSET_CODE);
			ds.setTablePostfix(ELDS.RALROTRA_DOCSET_CODE);
			ds.setCreatedFlag(1);
			ds.setCreatedTime(DateTimeUtil.getNow());
			ds.setName(ELDS.RALROTRA_DOCSET_NAME);
			gr = HBUtil.saveObject_CacheEx(session, ds);
			if( gr.isFailure()){
				// A failed save is rolled back and the session closed, and the outcome is logged.
				ELDS.getInstance().getMyLogger().logErr(HBUtil.rollBackAndClose(session));
				return gr.addErrMsgPreStr(errMsg);
			}
		}
		ELDS.getInstance().getMyLogger().logErr(HBUtil.closeSession(session));
		return SimpleResult.SUCCESS;
	}

	@Override
	public ILiteDocSet getDocSetById(String docSetId) {
		GResult gr = LDSManagerByHB.getHibernateSession();
		if( gr.isFailure()){
			ELDS.getInstance().getMyLogger().logErr(
					gr.addErrMsgPreStr("获取文档集"+docSetId+"失败"));
			return null;
		}
		org.hibernate.Session s = (org.hibernate.Session)gr.getResultObject();
		gr = HBUtil.queryUniqueObjById_CatchEx(s, LiteDocSetByHB.class.getName(), docSetId);
		// The session is closed before the result is checked, so it is closed on both paths and
		// the returned set is detached from it.
		ELDS.getInstance().getMyLogger().logErr(HBUtil.closeSession(s));
		if( gr.isFailure()){
			ELDS.getInstance().getMyLogger().logErr(
					gr.addErrMsgPreStr("获取文档集"+docSetId+"失败"));
			return null;
		}
		// Null when no set has this id.
		return (ILiteDocSet)gr.getResultObject();
	}

	@Override
	public ILiteDocSet getDocSetByCode(String docSetCode) {
		GResult gr = LDSManagerByHB.getHibernateSession();
		if( gr.isFailure()){
			ELDS.getInstance().getMyLogger().logErr(
					gr.addErrMsgPreStr("获取文档集"+docSetCode+"失败"));
			return null;
		}
		org.hibernate.Session s = (org.hibernate.Session)gr.getResultObject();
		gr = HBUtil.queryUniqueObjByCode_CatchEx(s, LiteDocSetByHB.class.getName(), docSetCode);
		ELDS.getInstance().getMyLogger().logErr(HBUtil.closeSession(s));
		if( gr.isFailure()){
			ELDS.getInstance().getMyLogger().logErr(
					gr.addErrMsgPreStr("获取文档集"+docSetCode+"失败"));
			return null;
		}
		return (ILiteDocSet)gr.getResultObject();
	}

	@Override
	public ILiteDocSet newDocSet(String docSetCode, String docSetName) {
		return null;
	}

}
