/*
 * Front controller for the flow client. Each POST carries a command parameter that names the
 * caller class to run. The factory built in init creates that caller with the request and
 * response, and its act writes the reply. init must run first, because it also creates the client
 * that all callers share. A missing command or one with no matching caller gets a plain-text
 * error, and the request ends there.
 */
package ralrotra.web.eflow.client;

import ralrotra.basic.util.StringUtil;
import ralrotra.service.elog.ELog;
import ralrotra.web.common.funcaller.FunCallerFactory;
import ralrotra.web.common.funcaller.IWebFunCaller;
import ralrotra.web.common.util.ServletResultUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EFlowClientServlet extends HttpServlet 
{
	private static final long serialVersionUID = 1L;

	
	/**
	 * Static and set in init; every doPost uses it.
	 */
	private static FunCallerFactory funCallerFactory = null;
	
	public EFlowClientServlet() 
	{
		super();		
	}

	
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) 
		throws ServletException, IOException 
	{
		response.setContentType("text/plain");
        // Both are set before getWriter is called, which the servlet API requires for the GBK
        // encoding to apply to the writer.
        response.setCharacterEncoding("GBK");	
        
		String command = request.getParameter(EFlowClientWebConst.COMMAND);
		if (StringUtil.isNullOrEmptyStr(command))
		{
			PrintWriter out = response.getWriter();
			ServletResultUtil.printErr(out, "空指令");
			out.flush();
	        out.close();
	        return;
		}
		
		ELog.getSysOutLogger().logInfo("执行命令："+command);
		
		
		// The factory returns null when no caller can be created for the command; that case is
		// handled below.
		IWebFunCaller caller = funCallerFactory.newCaller(command, request,response);
		if (caller == null) 
		{
			PrintWriter out = response.getWriter();
			ServletResultUtil.printErr(out, "创建相应的功能调用器失败");
			out.flush();
	        out.close();
	        return;
		}

		caller.act();
	}



	@Override
	public void init() throws ServletException 
	{
		super.init();
		
		// Runs during init, which the container completes before dispatching requests, so every
		// caller finds the shared client through getEFlowClient.
		AbsEFlowClientFunCaller.initialize();
		
		
		// Callers are looked up in ralrotra.web.eflow.client.funcaller, where AddTodo and the others
		// live.
		funCallerFactory = new FunCallerFactory(this.getClass().getPackage().getName()+"."+"funcaller", "EFlow客户端功能");
	}
	
}
