/*
 * Adapts the IEFlowClient contract to a remote web service through an XFire dynamic proxy.
 * newClient builds a service model from the IEFlowDispatchWebserviceXFire interface, binds a proxy
 * to the given URL and stores it in the single caller field, which every later call reads. Each
 * overridden method then follows the same path: it returns a failure result if no proxy is held,
 * passes its arguments unchanged to the same-named proxy method, takes back a byte array,
 * deserializes it with MiscUtil into an SGResult and returns that. An exception from the remote
 * call, the deserialization or the cast becomes a failure SGResult instead of propagating.
 */
package ralrotra.eflow.client.impl.xfirews;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.MiscUtil;
import ralrotra.eflow.client.AbsEFlowClient;
import ralrotra.eflow.client.IEFlowClient;
import ralrotra.eflow.webdispach.IEFlowDispatchWebserviceXFire;

import java.util.Date;

import org.codehaus.xfire.XFire;
import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.service.binding.ObjectServiceFactory;

/**
 * Instances come only from newClient, because the constructor is private. The caller proxy is set
 * there once, and no method in this class reassigns it.
 */
public class EFlowClientByXFireWebservice extends AbsEFlowClient
{
	/**
	 * XFire proxy for the remote dispatch service. Null means there is no usable proxy, and every
	 * operation checks it first, so a missing proxy gives a failure result rather than a
	 * NullPointerException.
	 */
	private IEFlowDispatchWebserviceXFire caller;

	/**
	 * Private so that callers must go through newClient, which is where caller gets assigned.
	 */
	private EFlowClientByXFireWebservice()
	{

	}

	/**
	 * Returns null, not a failure result, when proxy creation throws, so callers must null-check
	 * the client before use. The service model, XFire instance and proxy factory are built fresh
	 * on every call, and only the proxy is kept. wsUrl is handed to XFire as the endpoint address
	 * without any check here.
	 */
	public static IEFlowClient newClient(String wsUrl)
	{
		// Builds the service description from the interface's methods so the proxy can map each
		// Java call to a remote request.
		ObjectServiceFactory serviceFactory = new ObjectServiceFactory();
		Service serviceModel = serviceFactory.create(IEFlowDispatchWebserviceXFire.class);
		// XFireFactory.newInstance() supplies the XFire runtime that the proxy factory needs in
		// order to send requests.
		XFire xfire = XFireFactory.newInstance().getXFire();
		XFireProxyFactory proxyFactory = new XFireProxyFactory(xfire);

		EFlowClientByXFireWebservice client = new EFlowClientByXFireWebservice();
		try
		{
			// The cast is needed because XFireProxyFactory.create returns Object. The proxy it
			// builds implements the interface used to create serviceModel.
			client.caller = (IEFlowDispatchWebserviceXFire) proxyFactory.create(serviceModel, wsUrl);
		}
		catch (Exception ex)
		{
			// The stack trace is only printed to standard error. The null return is the caller's
			// only signal that creation failed.
			ex.printStackTrace();
			return null;
		}
		return client;
	}

	/**
	 * Every operation below follows this pattern. The null guard returns a failure result with a
	 * fixed message. The proxy call returns serialized bytes, MiscUtil turns them back into an
	 * object, and the cast makes it an SGResult. If deserialization yields null, the cast still
	 * passes and null is returned. A remote fault, a deserialization error or a ClassCastException
	 * all land in the catch, where the exception message becomes a failure result and
	 * addErrMsgPreStr attaches a fixed call-failure text.
	 */
	@Override
	public SGResult addUserUsualComment(String sessionId, String sysCode, String comment)
	{
		// Returns before any network access when no proxy exists. The same message text is used by
		// every method in this class.
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			// Arguments reach the remote method in the order they arrive. sysCode and comment are
			// not checked here.
			byteArray = caller.addUserUsualComment(sessionId, sysCode, comment);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			// ex.getMessage() can be null for some exceptions, and that null is passed straight to
			// newFailureResult.
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Differs from addUserUsualComment by also passing userUN. The four strings reach the proxy's
	 * addUserUsualWord in declaration order.
	 */
	@Override
	public SGResult addUserUsualWord(String sessionId, String userUN, String sysCode, String word)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.addUserUsualWord(sessionId, userUN, sysCode, word);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Passes seven strings, ending with appData, to the proxy's autoSend. This client only relays
	 * appData and leaves its content to the server.
	 */
	@Override
	public SGResult autoSend(String sessionId, String processId, String taskId, String actId, String theOUByApp,
			String theUserByApp, String appData)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.autoSend(sessionId, processId, taskId, actId, theOUByApp, theUserByApp, appData);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Passes sessionId, processId, actId and appData. No taskId is sent, unlike autoSend.
	 */
	@Override
	public SGResult autoTakeback(String sessionId, String processId, String actId, String appData)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.autoTakeback(sessionId, processId, actId, appData);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Takes the same arguments as autoSend without appData and passes them in the same order to
	 * the proxy's getAutoSendConfirm.
	 */
	@Override
	public SGResult getAutoSendConfirm(String sessionId, String processId, String taskId, String actId,
			String theOUByApp, String theUserByApp)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.getAutoSendConfirm(sessionId, processId, taskId, actId, theOUByApp, theUserByApp);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Sends the five identifiers, ending with actUserUN. A null argument is passed on as is, so
	 * XFire and the server decide how to handle it.
	 */
	@Override
	public SGResult getCurComment(String sessionId, String processId, String taskId, String actId, String actUserUN)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.getCurComment(sessionId, processId, taskId, actId, actUserUN);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Takes actIdEx rather than actId as its third argument and passes it unchanged like every
	 * other value.
	 */
	@Override
	public SGResult getGobackAutoConfirm(String sessionId, String processId, String actIdEx)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.getGobackAutoConfirm(sessionId, processId, actIdEx);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	@Override
	public SGResult getProcessCommoonInfo(String sessionId, String processId, String infoType)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.getProcessCommoonInfo(sessionId, processId, infoType);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * One of the operations that sends no sessionId. Only processId is passed to the proxy.
	 */
	@Override
	public SGResult getProcessRecordInfo(String processId)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.getProcessRecordInfo(processId);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Takes the same five arguments as getCurComment and passes them to getPutCommentCtrl. The two
	 * methods differ only in which remote operation they call.
	 */
	@Override
	public SGResult getPutCommentCtrl(String sessionId, String processId, String taskId, String actId, String actUserUN)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.getPutCommentCtrl(sessionId, processId, taskId, actId, actUserUN);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Passes actIdEx, the theOUByApp and theUserByApp values and appData. This signature has no
	 * taskId.
	 */
	@Override
	public SGResult getResendListCtrl(String sessionId, String processId, String actIdEx, String theOUByApp,
			String theUserByApp, String appData)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.getResendListCtrl(sessionId, processId, actIdEx, theOUByApp, theUserByApp, appData);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Has exactly the same signature as autoSend. The call below is split across two lines but is
	 * a single proxy call.
	 */
	@Override
	public SGResult getSendCtrlInfo(String sessionId, String processId, String taskId, String actId,
			String theOUByApp, String theUserByApp, String appData)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller
					.getSendCtrlInfo(sessionId, processId, taskId, actId, theOUByApp, theUserByApp, appData);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * One of two overloads, which Java tells apart by argument count. This one calls the proxy's
	 * two-argument getSysCtrlInfo with user and system names instead of a session.
	 */
	@Override
	public SGResult getSysCtrlInfo(String userUN, String sysUN)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.getSysCtrlInfo(userUN, sysUN);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Single-argument overload that passes only sessionId to the proxy's one-argument
	 * getSysCtrlInfo. Both overloads share the same guard and error handling.
	 */
	@Override
	public SGResult getSysCtrlInfo(String sessionId)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.getSysCtrlInfo(sessionId);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Passes sessionId, processId and actIdEx, the same argument list as getGobackAutoConfirm, but
	 * to a different remote operation.
	 */
	@Override
	public SGResult getTakebackSelCtrl(String sessionId, String processId, String actIdEx)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.getTakebackSelCtrl(sessionId, processId, actIdEx);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Same argument shape as autoTakeback: session, process, activity and appData, passed in that
	 * order.
	 */
	@Override
	public SGResult goBack(String sessionId, String processId, String actId, String appData)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.goBack(sessionId, processId, actId, appData);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Names the flow by flowUN instead of a processId and passes appData with it. No stepCode or
	 * title is sent, unlike launchProcessToStep.
	 */
	@Override
	public SGResult launchProcess(String sessionId, String flowUN, String appData)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.launchProcess(sessionId, flowUN, appData);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Passes five strings, including userUN and title. Whatever the server put into the SGResult
	 * is returned untouched.
	 */
	@Override
	public SGResult loadProcess(String sessionId, String processId, String userUN, String title, String appData)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.loadProcess(sessionId, processId, userUN, title, appData);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * The dates arrive as the strings beginDateStr and endDateStr and are passed on without
	 * parsing. Any check of their format or order happens only on the server, if at all.
	 */
	@Override
	public SGResult newAgent(String sessionId, String sysUN, String agentUserUN, String beginDateStr, String endDateStr,
			String desc)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.newAgent(sessionId, sysUN, agentUserUN, beginDateStr, endDateStr, desc);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Passes eight strings in declaration order, including commentDate as a string. No local check
	 * links comment to commentDate.
	 */
	@Override
	public SGResult putComment(String sessionId, String processId, String taskId, String actId, String actUserUN,
			String comment, String commentDate, String appData)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.putComment(sessionId, processId, taskId, actId, actUserUN, comment, commentDate, appData);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Passes sendStr as one opaque string; this client neither builds nor checks its content.
	 */
	@Override
	public SGResult resend(String sessionId, String processId, String sendStr, String appData)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.resend(sessionId, processId, sendStr, appData);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * commentArray is a plain String and is passed on unchanged, so it goes to the proxy as a
	 * single value.
	 */
	@Override
	public SGResult resetUserUsualComment(String sessionId, String userUN, String sysCode, String commentArray)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.resetUserUsualComment(sessionId, userUN, sysCode, commentArray);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Mirrors resetUserUsualComment, with wordArray in place of commentArray, and calls the
	 * proxy's resetUserUsualWord.
	 */
	@Override
	public SGResult resetUserUsualWord(String sessionId, String userUN, String sysCode, String wordArray)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.resetUserUsualWord(sessionId, userUN, sysCode, wordArray);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Like resend, but with taskId between processId and sendStr. Because every argument is a
	 * String, swapping two of them would still compile, so the order must be kept in step with the
	 * proxy signature by hand.
	 */
	@Override
	public SGResult selSend(String sessionId, String processId, String taskId, String sendStr, String appData)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.selSend(sessionId, processId, taskId, sendStr, appData);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Passes userList as a single String, along with actIdEx and appData.
	 */
	@Override
	public SGResult selTakeback(String sessionId, String processId, String actIdEx, String userList, String appData)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.selTakeback(sessionId, processId, actIdEx, userList, appData);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Returns whatever SGResult the server serialized. No local check is made of whether the
	 * update succeeded.
	 */
	@Override
	public SGResult setProcessAppData(String sessionId, String processId, String appData)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.setProcessAppData(sessionId, processId, appData);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Same three-argument shape as setProcessAppData, with title as the third value.
	 */
	@Override
	public SGResult setProcessTitle(String sessionId, String processId, String title)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.setProcessTitle(sessionId, processId, title);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * This variant passes appData as a fifth argument, which visitEFlowPreAct does not.
	 */
	@Override
	public SGResult visitEFlowPostAct(String sessionId, String processId, String taskId, String actId, String appData)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.visitEFlowPostAct(sessionId, processId, taskId, actId, appData);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Passes only the four identifiers. Compare visitEFlowPostAct, which adds appData.
	 */
	@Override
	public SGResult visitEFlowPreAct(String sessionId, String processId, String taskId, String actId)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.visitEFlowPreAct(sessionId, processId, taskId, actId);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * sysUNList is a single String in whatever list form the server expects. It is not parsed
	 * here.
	 */
	@Override
	public SGResult getTodoLabelList(String sessionId, String sysUNList)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.getTodoLabelList(sessionId, sysUNList);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * first and count are ints passed on unchanged. Paging values such as first=0, count=20 are
	 * interpreted only by the server, and negative values are not rejected here.
	 */
	@Override
	public SGResult getTodoList(String sessionId, String sysCodeList, String labelList, int first, int count)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.getTodoList(sessionId, sysCodeList, labelList, first, count);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Passes twelve arguments: eleven Strings, then the int urLevel. The Strings sit side by side
	 * with the same type, so only their order against the proxy signature keeps the sender, user,
	 * label, title and link values in their proper places.
	 */
	@Override
	public SGResult addTodo(String sessionId, String processId, String senderCode, String senderName, String userCode,
			String userName, String label, String tip, String title, String link, String exInfo, int urLevel)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.addTodo(sessionId, processId, senderCode, senderName, userCode, userName, label, tip,
					title, link, exInfo, urLevel);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	@Override
	public SGResult resetTodoInfo(String sessionId, String processId, String title, String link, String exInfo)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.resetTodoInfo(sessionId, processId, title, link, exInfo);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * doneIdList is sent as one String. An empty or null value is passed through rather than
	 * stopped here.
	 */
	@Override
	public SGResult delDone(String sessionId, String doneIdList)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.delDone(sessionId, doneIdList);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	@Override
	public SGResult delTodo(String sessionId, String todoIdList)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.delTodo(sessionId, todoIdList);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	@Override
	public SGResult setDone(String sessionId, String todoIdList)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.setDone(sessionId, todoIdList);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * fromDate and toDate are java.util.Date objects handed to the proxy as they are. XFire's
	 * binding converts them for the request.
	 */
	@Override
	public SGResult getDoneLabelList(String sessionId, String sysCodeList, Date fromDate, Date toDate)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.getDoneLabelList(sessionId, sysCodeList, fromDate, toDate);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Combines the date range of getDoneLabelList with the first and count ints of getTodoList.
	 * All seven values pass through unchecked, so a fromDate later than toDate is not caught here.
	 */
	@Override
	public SGResult getDoneList(String sessionId, String sysCodeList, String labelList, Date fromDate, Date toDate,
			int first, int count)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.getDoneList(sessionId, sysCodeList, labelList, fromDate, toDate, first, count);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Takes userUN, sysUN and password instead of a session and passes all three to the proxy. The
	 * password is sent as an ordinary String argument of the request.
	 */
	@Override
	public SGResult loginAndGetSysCtrlInfo(String userUN, String sysUN, String password)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.loginAndGetSysCtrlInfo(userUN, sysUN, password);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * The first argument is esId rather than sessionId. It goes in the first position, where the
	 * session ids go in the other calls.
	 */
	@Override
	public SGResult isProcessedErasable(String esId, String processIdList)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.isProcessedErasable(esId, processIdList);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Also starts with esId, then passes processIdList, stepCode, actName and the two app-side
	 * values in that order.
	 */
	@Override
	public SGResult getBatchSendCtrl(String esId, String processIdList, String stepCode, String actName,
			String theOUByApp, String theUserByApp)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.getBatchSendCtrl(esId, processIdList, stepCode, actName, theOUByApp, theUserByApp);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Shares processIdList, stepCode and actName with getBatchSendCtrl, but takes sessionId first
	 * instead of esId and adds sendStr last.
	 */
	@Override
	public SGResult batchSend(String sessionId, String processIdList, String stepCode, String actName, String sendStr)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.batchSend(sessionId, processIdList, stepCode, actName, sendStr);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Adds stepCode and title to launchProcess's arguments, placed between flowUN and appData.
	 */
	@Override
	public SGResult launchProcessToStep(String sessionId, String flowUN, String stepCode, String title,
			String appData)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.launchProcessToStep(sessionId, flowUN, stepCode, title, appData);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Needs only sessionId. The result is returned exactly as deserialized, without unpacking.
	 */
	@Override
	public SGResult getUserAgentInfo(String sessionId)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.getUserAgentInfo(sessionId);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * agentId is the only identifier besides the session, and it is passed on unchanged.
	 */
	@Override
	public SGResult delAgent(String sessionId, String agentId)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.delAgent(sessionId, agentId);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

	/**
	 * Takes newAgent's arguments plus agentId in second position. The seven Strings must stay in
	 * this order, since swapping two of them would still compile but send the wrong values.
	 */
	@Override
	public SGResult setAgent(String sessionId, String agentId, String sysUN, String agentUserUN,
			String beginDateStr, String endDateStr, String desc)
	{
		if (caller == null)
			return SGResult.newFailureResult("WebService调用器没有创建或创建失败");
		byte[] byteArray = null;
		SGResult sr = null;
		try
		{
			byteArray = caller.setAgent(sessionId, agentId, sysUN, agentUserUN, beginDateStr, endDateStr, desc);
			sr = (SGResult) MiscUtil.byteArrayAntiSerializeToObj(byteArray);
		}
		catch (Exception ex)
		{
			return SGResult.newFailureResult(ex.getMessage()).addErrMsgPreStr("WebService调用失败");
		}
		return sr;
	}

}
