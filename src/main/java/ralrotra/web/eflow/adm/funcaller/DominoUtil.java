/*
 * Runs a command named by the "method" request parameter, which must be a no-argument method
 * declared on this class and is found by reflection. The command shown, testConn, builds a
 * SerConCfg from request parameters and opens a session to check that the connection works. It
 * then closes that session and prints success, or prints failure if no session came back.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.domino.servercfg.SerConCfg;
import ralrotra.web.common.funcaller.AbsFunCaller;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.servlet.ServletException;

import lotus.domino.Session;

/**
 * Domino服务器定制的执行函数
 */

public class DominoUtil extends AbsFunCaller {
	
	
	
	public void act() throws ServletException, IOException {
		setParaMap();
		setPrintOut();
		String op = "";
		if (paraMap.hasProperty("method")) {
			op = paraMap.getPropertyString("method");
			try {
				// only the commands declared here, not act itself or inherited methods
				Method method = DominoUtil.class.getDeclaredMethod(op);
				// Refuses act as a command name, so a request cannot recurse into the dispatcher.
				// The thrown exception reaches the catch below like any unknown name.
				if ("act".equals(op)) throw new NoSuchMethodException(op);
				method.invoke(this);
			}
			catch (Exception ex) {
				// Covers lookup failures and exceptions thrown inside the invoked command alike,
				// so every one of them gives the same generic failure message.
				printSGResult(SGResult.newFailureResult("操作失败!"));
			}
		}
		else {
			printSGResult(SGResult.newFailureResult("方法为空!"));
		}
		flushClosePrintOut();
	}

	public void testConn() throws Exception {
		String serverIP = "";
		int port = 63418;
		String user = "";
		String password = "";
		
		// Each parameter is optional, and an absent one keeps its default above; for example, a
		// request without oaPort connects on port 63418.
		if (paraMap.hasProperty("oaIp"))
			serverIP = paraMap.getPropertyString("oaIp");
		if (paraMap.hasProperty("oaPort"))
			port = paraMap.getPropertyInt("oaPort");
		if (paraMap.hasProperty("oaAdminName"))
			user = paraMap.getPropertyString("oaAdminName");
		if (paraMap.hasProperty("oaPassword"))
			password = paraMap.getPropertyString("oaPassword");

		SerConCfg conn = new SerConCfg(serverIP, String.valueOf(port), user, password);
		Session session = null;
		try {

			session = conn.openSession();
		}
		catch(Exception ex) {
			throw ex;
		}
		// Only a non-null session counts as success, and it is closed at once because it serves
		// only as a connectivity probe.
		if(session != null) {
			conn.closeSession(session);
			printSGResult(SGResult.newSuccessResult());
		}
		else
			printSGResult(SGResult.newFailureResult());

		flushClosePrintOut();

	}
}
