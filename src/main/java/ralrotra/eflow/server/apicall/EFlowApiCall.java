/*
 * Connects the workflow server to each business system's application interface, picking the route
 * from the system record in EFlowCache. The route is either a class created locally, in one of two
 * interface forms, or a remote web-service proxy. The getEFlowApiInfo overloads resolve that
 * record into an EFlowApiInfo holder, which getTodoItemInfo and operateActResult then dispatch on,
 * while validateFormula resolves the route and calls it in one step. Web-service proxies are built
 * through XFire and kept in a static map keyed by URL, shared by every call. On that route,
 * arguments and replies cross the wire as serialized byte arrays. Lookup, creation and remote-call
 * failures come back as SGResult failures.
 */
package ralrotra.eflow.server.apicall;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.ClassUtil;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.api.AppInterfaceType;
import ralrotra.eflow.api.IAppInterface4EFlow;
import ralrotra.eflow.api.IAppInterface4EFlow_D;
import ralrotra.eflow.api.IAppInterface4EFlow_WS;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ActResultListCtrl;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.OAServerInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.SysInfo;
import ralrotra.eflow.misc.formula.FormulaArray;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowTagUtil;
import ralrotra.etag.ETagUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

/**
 * Static entry points only; none keeps state apart from the shared proxy map.
 */
public class EFlowApiCall {
	/**
	 * The private constructor blocks instantiation.
	 */
	private EFlowApiCall() {}

	// Web service client proxies cached per URL
	private static Map<String, IAppInterface4EFlow_WS> wsCallerMap = new ConcurrentHashMap<String, IAppInterface4EFlow_WS>();
	/**
	 * Returns a proxy for the URL in a GResult, creating and caching it on first use; a null or
	 * empty URL fails before any lookup. The get and put are not atomic, so two concurrent first
	 * calls for one URL may each build a proxy, and the later put replaces the earlier.
	 */
	private static IResult getWSCaller(String wsUrl) {
		if(StringUtil.isNullOrEmptyStr(wsUrl)){
			return SGResult.newFailureResult("空的Web服务URL");
		}
		
		IAppInterface4EFlow_WS caller = wsCallerMap.get(wsUrl);
		if(caller != null){
			return GResult.newSuccessResult(caller);
		}
		
		// The service model describes IAppInterface4EFlow_WS, and factory.create binds it to the
		// given URL to produce a typed client.
		Service srvcModel = new ObjectServiceFactory().create (IAppInterface4EFlow_WS.class);
	    XFireProxyFactory factory = new XFireProxyFactory (XFireFactory.newInstance().getXFire());
	    
	    try{
	    	caller = (IAppInterface4EFlow_WS) factory.create(srvcModel, wsUrl);
	    }
	    catch(Exception ex){
	    	// Nothing is cached on failure, so the next call for the same URL tries again; the
	    	// returned message carries both the exception text and the URL.
	    	ex.printStackTrace();
	    	return SGResult.newFailureResult(ex.getMessage()).addErrMsgToIResult("创建WebService“" + wsUrl + "”的调用对象失败");
	    }
	    
	    wsCallerMap.put(wsUrl, caller);
		return GResult.newSuccessResult(caller);
	}
	
	/**
	 * Derives the system from the flow name: flowUN gives the system UN through EFlowTagUtil, and
	 * ETagUtil turns that into the code used for the cache lookup. A LOCAL system gets a freshly
	 * resolved interface object. With useDiiopCfg set, this also requires an OA server record for
	 * the flow and copies its connection settings. Any other type only gets the web-service
	 * credentials and URL, because the proxy is built later at call time.
	 */
	public static SGResult getEFlowApiInfo(String flowUN) {
		String sysUN = EFlowTagUtil.getSysUNFromName(flowUN);
		SysInfo sysInfo = EFlowCache.getSysInfo(ETagUtil.getCodeFromUN(sysUN));
		if(sysInfo == null) {
			return SGResult.newFailureResult("无法找到“" + sysUN + "”的系统").addErrMsgPreStr("验证公式失败");
		}
		
		EFlowApiInfo info = new EFlowApiInfo();
		// Copied before branching so later dispatch can read it; this overwrites the constructor
		// default.
		info.setType(sysInfo.getApiType());
		
		if(sysInfo.getApiType() == AppInterfaceType.LOCAL){
			String className = sysInfo.getApiClassName();
			// Resolved on every call; this class stores no instance of the configured class.
			GResult gr = ClassUtil.getInstanceOfClass(className);
			if(gr.isFailure()) {
				return SGResult.newFailureResult("无法获得接口类“" + className + "”的实例").addErrMsgPreStr("验证公式失败");
			}
			else {
				if(sysInfo.isUseDiiopCfg()) {
					OAServerInfo oaServer = EFlowCache.getOAServerInfoByFlowUN(flowUN);
					if(oaServer == null) {
						return SGResult.newFailureResult("无法获取Domino OAServer的连接配置").addErrMsgPreStr("验证公式失败");
					}
					else {
						// Checks by interface name before the cast below, so a wrongly configured
						// class yields a failure result instead of a ClassCastException.
						if(!ClassUtil.isInterfaceImplents(gr.getResultObject().getClass(), IAppInterface4EFlow_D.class.getName())) {
							return SGResult.newFailureResult("指定的类“" + className + "”没有实现接口“" + IAppInterface4EFlow_D.class.getName() + "”").addErrMsgPreStr("验证公式失败");
						}
						else{
							IAppInterface4EFlow_D api = (IAppInterface4EFlow_D) gr.getResultObject();
							info.setUseDiiopCfg(true);
							info.setApiObj_D(api);
							info.setDiiopServer(oaServer.getDiiopServer());
							info.setDiiopPort(oaServer.getDiiopPort());
							info.setDiiopUser(oaServer.getDiiopUser());
							info.setDiiopPwd(oaServer.getDiiopPwd());
							return SGResult.newSuccessResult(info);
						}
					}
				}
				else {
					if(!ClassUtil.isInterfaceImplents(gr.getResultObject().getClass(), IAppInterface4EFlow.class.getName())) {
						return SGResult.newFailureResult("指定的类“" + className + "”没有实现接口“" + IAppInterface4EFlow.class.getName() + "”").addErrMsgPreStr("验证公式失败");
					}
					else {
						IAppInterface4EFlow api = (IAppInterface4EFlow) gr.getResultObject();
						info.setApiObj(api);
						return SGResult.newSuccessResult(info);
					}
				}
			}
		}
		else{
			info.setWebserviceUser(sysInfo.getWebserviceUser());
			info.setWebservicePwd(sysInfo.getWebservicePwd());
			info.setWebserviceUrl(sysInfo.getWebserviceUrl());
			return SGResult.newSuccessResult(info);
		}
	}
	
	/**
	 * Only the code of the passed SysInfo is used. The record is re-read from EFlowCache, so
	 * settings come from the cache rather than from the caller's copy. Past that lookup it builds
	 * the holder exactly as the flow-name overload does.
	 */
	public static SGResult getEFlowApiInfo(SysInfo sysInfo
			, String userUN, String flowUN, String processId) {
		String sysCode = sysInfo.getCode();
		sysInfo = EFlowCache.getSysInfo(sysCode);
		if(sysInfo == null) {
			return SGResult.newFailureResult("无法找到代码为“" + sysCode + "”的系统").addErrMsgPreStr("验证公式失败");
		}
		
		EFlowApiInfo info = new EFlowApiInfo();
		info.setType(sysInfo.getApiType());
		
		if(sysInfo.getApiType() == AppInterfaceType.LOCAL){
			String className = sysInfo.getApiClassName();
			GResult gr = ClassUtil.getInstanceOfClass(className);
			if(gr.isFailure()) {
				return SGResult.newFailureResult("无法获得接口类“" + className + "”的实例").addErrMsgPreStr("验证公式失败");
			}
			else {
				if(sysInfo.isUseDiiopCfg()) {
					OAServerInfo oaServer = EFlowCache.getOAServerInfoByFlowUN(flowUN);
					if(oaServer == null) {
						return SGResult.newFailureResult("无法获取Domino OAServer的连接配置").addErrMsgPreStr("验证公式失败");
					}
					else {
						if(!ClassUtil.isInterfaceImplents(gr.getResultObject().getClass(), IAppInterface4EFlow_D.class.getName())) {
							return SGResult.newFailureResult("指定的类“" + className + "”没有实现接口“" + IAppInterface4EFlow_D.class.getName() + "”").addErrMsgPreStr("验证公式失败");
						}
						else{
							IAppInterface4EFlow_D api = (IAppInterface4EFlow_D) gr.getResultObject();
							info.setUseDiiopCfg(true);
							info.setApiObj_D(api);
							info.setDiiopServer(oaServer.getDiiopServer());
							info.setDiiopPort(oaServer.getDiiopPort());
							info.setDiiopUser(oaServer.getDiiopUser());
							info.setDiiopPwd(oaServer.getDiiopPwd());
							return SGResult.newSuccessResult(info);
						}
					}
				}
				else {
					if(!ClassUtil.isInterfaceImplents(gr.getResultObject().getClass(), IAppInterface4EFlow.class.getName())) {
						return SGResult.newFailureResult("指定的类“" + className + "”没有实现接口“" + IAppInterface4EFlow.class.getName() + "”").addErrMsgPreStr("验证公式失败");
					}
					else {
						IAppInterface4EFlow api = (IAppInterface4EFlow) gr.getResultObject();
						info.setApiObj(api);
						return SGResult.newSuccessResult(info);
					}
				}
			}
		}
		else{
			info.setWebserviceUser(sysInfo.getWebserviceUser());
			info.setWebservicePwd(sysInfo.getWebservicePwd());
			info.setWebserviceUrl(sysInfo.getWebserviceUrl());
			return SGResult.newSuccessResult(info);
		}
	}
	
	/**
	 * Takes the system from the session's control info and delegates to the SysInfo overload.
	 */
	public static SGResult getEFlowApiInfo(ESession es
			, String userUN
			, String flowUN
			, String processId
			) {
		SysInfo sysInfo = es.getSysCtrlInfo().getSysInfo();
		
		return getEFlowApiInfo(sysInfo, userUN, flowUN, processId);
	}
	
	/**
	 * Resolves the route as getEFlowApiInfo does but invokes validation directly, without building
	 * a holder. On the useDiiopCfg path the interface check runs before the OA server lookup, the
	 * reverse of getEFlowApiInfo. The reply from the local interface is returned unchanged.
	 */
	public static SGResult validateFormula(ESession es, String userUN
			, String flowUN
			, String processId
			, FormulaArray formulas
			, String appData
			) {
		SysInfo sysInfo = es.getSysCtrlInfo().getSysInfo();
		String sysCode = sysInfo.getCode();
		sysInfo = EFlowCache.getSysInfo(sysCode);
		if(sysInfo == null) {
			return SGResult.newFailureResult("无法找到代码为“" + sysCode + "”的系统").addErrMsgPreStr("验证公式失败");
		}
		
		if(sysInfo.getApiType() == AppInterfaceType.LOCAL){
			String className = sysInfo.getApiClassName();
			GResult gr = ClassUtil.getInstanceOfClass(className);
			if(gr.isFailure()) {
				return SGResult.newFailureResult("无法获得接口类“" + className + "”的实例").addErrMsgPreStr("验证公式失败");
			}
			else {
				if(sysInfo.isUseDiiopCfg()) {
					if(!ClassUtil.isInterfaceImplents(gr.getResultObject().getClass(), IAppInterface4EFlow_D.class.getName())) {
						return SGResult.newFailureResult("指定的类“" + className + "”没有实现接口“" + IAppInterface4EFlow_D.class.getName() + "”").addErrMsgPreStr("验证公式失败");
					}
					else{
						OAServerInfo oaServer = EFlowCache.getOAServerInfoByFlowUN(flowUN);
						if(oaServer == null) {
							return SGResult.newFailureResult("无法获取Domino OAServer的连接配置").addErrMsgPreStr("验证公式失败");
						}
						else {
							IAppInterface4EFlow_D api = (IAppInterface4EFlow_D) gr.getResultObject();
							return api.validateFormula(oaServer.getDiiopServer(), oaServer.getDiiopPort(), oaServer.getDiiopUser(), oaServer.getDiiopPwd()
									, userUN, flowUN, processId, formulas, appData);
						}
					}
				}
				else {
					if(!ClassUtil.isInterfaceImplents(gr.getResultObject().getClass(), IAppInterface4EFlow.class.getName())) {
						return SGResult.newFailureResult("指定的类“" + className + "”没有实现接口“" + IAppInterface4EFlow.class.getName() + "”").addErrMsgPreStr("验证公式失败");
					}
					else {
						IAppInterface4EFlow api = (IAppInterface4EFlow) gr.getResultObject();
						return api.validateFormula(userUN, flowUN, processId, formulas, appData);
					}
				}
			}
		}
		else{
			// Reuses the cached proxy for the system's URL, or builds one on first use.
			IResult r = getWSCaller(sysInfo.getWebserviceUrl());
			if(r.isFailure()){
				return r.toSGResult();
			}
			
			IAppInterface4EFlow_WS caller = (IAppInterface4EFlow_WS) r.getResultObject();
			byte[] bytes = null;
			SGResult sr = null;
			try{
				// Formulas are sent as a serialized byte array. Any exception from serializing,
				// the remote call or deserializing is caught below and turned into a failure.
				bytes = caller.validateFormula(sysInfo.getWebserviceUser(), sysInfo.getWebservicePwd()
						, userUN
						, flowUN
						, processId
						, MiscUtil.objSerializeToByteArray(formulas)
						, appData);
				// A reply that does not deserialize to an SGResult throws ClassCastException,
				// which the catch also handles.
				sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(bytes);
			}
			catch(Exception ex){
				return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
			}
			
			return sr;
		}
	}
	
	/**
	 * Dispatches entirely on a holder from getEFlowApiInfo and does no checks of its own. A LOCAL
	 * holder must carry the api object matching its useDiiopCfg flag, or the call fails with a
	 * NullPointerException.
	 */
	public static SGResult getTodoItemInfo(EFlowApiInfo apiInfo
			, String userUN
			, String flowUN
			, String processId
			, ActResultListCtrl arlCtrl
			, String appData
			) {
		if(apiInfo.getType() == AppInterfaceType.LOCAL){
			if(apiInfo.isUseDiiopCfg()) {
				IAppInterface4EFlow_D api = apiInfo.getApiObj_D();
				return api.getTodoItemInfo(apiInfo.getDiiopServer(), apiInfo.getDiiopPort(), apiInfo.getDiiopUser(), apiInfo.getDiiopPwd()
							, userUN, flowUN, processId, appData);
			}
			else {
				IAppInterface4EFlow api = apiInfo.getApiObj();
				return api.getTodoItemInfo(userUN, flowUN, processId, appData);
			}
		}
		else{
			// The proxy comes from the holder's URL, not from a fresh cache lookup.
			IResult r = getWSCaller(apiInfo.getWebserviceUrl());
			if(r.isFailure()){
				return r.toSGResult();
			}
			
			IAppInterface4EFlow_WS caller = (IAppInterface4EFlow_WS) r.getResultObject();
			byte[] bytes = null;
			SGResult sr = null;
			try{
				bytes = caller.getTodoItemInfo(apiInfo.getWebserviceUser(), apiInfo.getWebservicePwd()
						, userUN
						, flowUN
						, processId
						, appData);
				sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(bytes);
			}
			catch(Exception ex){
				return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
			}
			
			return sr;
		}
	}
	
	/**
	 * Chooses local or web-service by re-reading the system record from the flow name, not by
	 * apiInfo's type. It still takes the connection settings and web-service URL and credentials
	 * from apiInfo. The holder should therefore come from resolving the same flow, or the route
	 * and settings can disagree.
	 */
	public static SGResult operateActResult(EFlowApiInfo apiInfo
			, String userUN
			, String flowUN
			, String processId
			, ActResultListCtrl arlCtrl
			, String appData
			) {
		// Same flow-to-code derivation as the flow-name getEFlowApiInfo overload.
		String sysCode = ETagUtil.getCodeFromUN(EFlowTagUtil.getSysUNFromName(flowUN));
		SysInfo sysInfo = EFlowCache.getSysInfo(sysCode);
		if(sysInfo == null) {
			return SGResult.newFailureResult("无法找到代码为“" + sysCode + "”的系统").addErrMsgPreStr("验证公式失败");
		}
		
		if(sysInfo.getApiType() == AppInterfaceType.LOCAL){
			String className = sysInfo.getApiClassName();
			GResult gr = ClassUtil.getInstanceOfClass(className);
			if(gr.isFailure()) {
				return SGResult.newFailureResult("无法获得接口类“" + className + "”的实例").addErrMsgPreStr("处理操作结果失败");
			}
			else {
				if(sysInfo.isUseDiiopCfg()) {
					if(!ClassUtil.isInterfaceImplents(gr.getResultObject().getClass(), IAppInterface4EFlow_D.class.getName())) {
						return SGResult.newFailureResult("指定的类“" + className + "”没有实现接口“" + IAppInterface4EFlow_D.class.getName() + "”").addErrMsgPreStr("处理操作结果失败");
					}
					else{
						IAppInterface4EFlow_D api = (IAppInterface4EFlow_D) gr.getResultObject();
						// The class is checked against the system record, while server, port, user
						// and password come from apiInfo.
						return api.operateActResult(apiInfo.getDiiopServer(), apiInfo.getDiiopPort(), apiInfo.getDiiopUser(), apiInfo.getDiiopPwd()
									, userUN, flowUN, processId, arlCtrl, appData);
					}
				}
				else {
					if(!ClassUtil.isInterfaceImplents(gr.getResultObject().getClass(), IAppInterface4EFlow.class.getName())) {
						return SGResult.newFailureResult("指定的类“" + className + "”没有实现接口“" + IAppInterface4EFlow.class.getName() + "”").addErrMsgPreStr("验证公式失败");
					}
					else {
						IAppInterface4EFlow api = (IAppInterface4EFlow) gr.getResultObject();
						return api.operateActResult(userUN, flowUN, processId, arlCtrl, appData);
					}
				}
			}
		}
		else{
			IResult r = getWSCaller(apiInfo.getWebserviceUrl());
			if(r.isFailure()){
				return r.toSGResult();
			}
			
			IAppInterface4EFlow_WS caller = (IAppInterface4EFlow_WS) r.getResultObject();
			byte[] bytes = null;
			SGResult sr = null;
			try{
				// The action-result list is serialized to bytes for the call, and the reply bytes
				// are deserialized back into an SGResult.
				bytes = caller.operateActResult(apiInfo.getWebserviceUser(), apiInfo.getWebservicePwd()
						, userUN
						, flowUN
						, processId
						, MiscUtil.objSerializeToByteArray(arlCtrl)
						, appData);
				sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(bytes);
			}
			catch(Exception ex){
				return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
			}
			
			return sr;
		}
	}
}
