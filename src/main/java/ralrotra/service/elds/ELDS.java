/*
 * Singleton service that, on start, loads an ILDSManager implementation by class name from its
 * configuration and initializes it. The static document-set lookups then forward to that manager.
 * startService must succeed before getDocSetByCode or newDocSet is called, because manager stays
 * null until then.
 */
package ralrotra.service.elds;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.ClassUtil;
import ralrotra.service.AbsService;
import ralrotra.service.elds.interfaces.ILDSManager;
import ralrotra.service.elds.interfaces.ILiteDocSet;

/**
 * ELite Document Set Service，轻量级文档集
 *
 */
public class ELDS extends AbsService{
	public static final String SERVICE_NAME="ELDS";
	public static final String PROPERTY_NAME_LDSFETCHER_CLASS="ManagerClass";
	public static final String DEFAULT_LDSMANAGER_CLASS= "ralrotra.service.elds.implement.hibernate.LDSManagerByHibernate";
	
	public static final String RALROTRA_DOCSET_CODE="RALROTRA";
	public static final String RALROTRA_DOCSET_NAME="EABNP缺省文档集";
	
	private static ELDS instance=new ELDS();
	
	private ILDSManager manager;
	
	private ELDS(){		
	}
	
	public static ELDS getInstance(){
		return instance;
	}
	
	/**
	 * 通过数据集编号获取数据集
	 * @param datasetCode
	 */
	public static ILiteDocSet getDocSetByCode(String datasetCode){
		// Static shortcut onto the singleton's manager; it throws NullPointerException if
		// startService has not set the manager.
		return instance.manager.getDocSetByCode(datasetCode);
	}
	
	public static ILiteDocSet newDocSet(String datasetCode,String datasetName){
		return instance.manager.newDocSet(datasetCode, datasetName);
	}
	
	public static IResult removeDataset(String datasetCode){
		return SimpleResult.SUCCESS;
	}

	/**
	 * 根据属性配置信息获取并初始化管理类实例
	 */
	@Override
	public IResult startService(boolean isRestart) {
		// An active service is left as it is unless a restart is requested; a restart reloads and
		// reinitializes the manager.
		if(active && !isRestart){
			return SimpleResult.SUCCESS;
		}
		// Cleared first so the flag stays false if any later step fails.
		active=false;
		// The ManagerClass property overrides the default class name.
		String managerClass = getProperty(PROPERTY_NAME_LDSFETCHER_CLASS, DEFAULT_LDSMANAGER_CLASS);
		getMyLogger().logSysInfo("ELDS管理类："+managerClass);
		GResult gr = ClassUtil.getInstanceOfClass(managerClass);
		if( gr.isFailure()){
			getMyLogger().logErr(gr.addErrMsgPreStr("ELDS管理类实例化失败").addErrMsgPreStr("启动ELDS服务失败"));
			return gr;
		}
		manager = (ILDSManager)gr.getResultObject();
		IResult r = manager.initialize();
		if( r.isFailure()){
			r.toGResult().addErrMsgPreStr("ELDS服务启动失败");
			getMyLogger().logErr(r);
			return r;
		}
		return SimpleResult.SUCCESS;
	}

	@Override
	public IResult stopService(boolean isRestart) {
		return SimpleResult.SUCCESS;
	}

	@Override
	public String getName() {
		return SERVICE_NAME;
	}

}
