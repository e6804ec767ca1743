/*
 * Base class for the web callers that talk to the flow engine. It holds one client that every
 * subclass instance shares; initialize creates it, and getEFlowClient hands it out. Each caller
 * sends the engine the session id taken from the request parameter esId through getESessionId. A
 * separate cookie named ESessionId can be read, set or cleared on the current request and
 * response. setSSLCtrl fills a send-list control with the server host taken from the request URL,
 * using request, response and paraMap inherited from AbsFunCaller.
 */
package ralrotra.web.eflow.client;

import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.client.EFlowClientFactory;
import ralrotra.eflow.client.IEFlowClient;
import ralrotra.eflow.info.ctrlinfo.processctrl.SelSendListCtrl;
import ralrotra.web.common.funcaller.AbsFunCaller;

import javax.servlet.http.Cookie;

public abstract class AbsEFlowClientFunCaller extends AbsFunCaller 
{	
	//注意：这个类只创建一个客户端

	private static IEFlowClient eflowClient = null;
	
	public static void initialize()
	{
		// The client is created only when none exists, so a second call keeps the first client.
		if (eflowClient == null)
			eflowClient = EFlowClientFactory.createLocalClient();
	}
	
	protected IEFlowClient getEFlowClient()
	{
		return eflowClient;
	}
	
	
	
	private static final String SESSIONID_COOKIE_NAME 	= "ESessionId";

	/**
	 * Returns the first request cookie whose name is exactly ESessionId, or null when no cookie
	 * has that name.
	 */
	private Cookie getESessionIdCookie()
	{
		Cookie cookies[] = request.getCookies();
		int n = ArrayUtil.getArraySize(cookies);
		for (int i = 0; i < n; i++) 
		{
			Cookie cookie = cookies[i];
			if (AbsEFlowClientFunCaller.SESSIONID_COOKIE_NAME.equals(cookie.getName()))
				return cookie;
		}	
		return null;	
	}
	protected String getESessionIdFromCookie()
	{
		Cookie cookie = getESessionIdCookie();
		if (cookie == null) return null;
		return cookie.getValue();			
	}

	protected String getESessionId()
	{
		// Reads the id from the request parameters, not from the cookie; getESessionIdFromCookie
		// is the cookie-based counterpart.
		return paraMap.getPropertyString( EFlowClientWebConst.ESESSION_ID);
	}

	protected void setCookieESessionId(String sessionId)
	{
		Cookie cookie = getESessionIdCookie();
		if (cookie == null)
		{
			cookie = new Cookie(AbsEFlowClientFunCaller.SESSIONID_COOKIE_NAME, sessionId);
			//将Cookie添加到HTTP响应
			response.addCookie(cookie);
		}
		else
		{
			// Changing a cookie taken from the request has no effect on the browser by itself, so
			// it is added to the response again to overwrite the stored value.
			cookie.setValue(sessionId);
			response.addCookie(cookie);
		}
	}
	
	protected void clearCookieESessionId()
	{
		Cookie cookie = getESessionIdCookie();
		
		if (cookie == null)
		{
			return;
		}
		
		cookie.setValue("");           
		// A max age of 0 asks the browser to delete the cookie; when the request had no such
		// cookie, nothing is sent.
		cookie.setMaxAge(0);
		response.addCookie(cookie);
	}

	
	
	
	protected void setSSLCtrl(SelSendListCtrl ctrl)
	{
		String url = request.getRequestURL().toString();
		String server = StringUtil.getRightString(url, "//");		
		server = StringUtil.getLeftString(server, ":");
		ctrl.setServer(server);		
	}
	
	
	
}
