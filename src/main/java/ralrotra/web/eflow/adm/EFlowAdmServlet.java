/*
 * Servlet front end for EFlow administration commands. Each request names a command, the client
 * address is checked against a configured list, and the factory creates and runs a handler class
 * named after the command. GET accepts only GenEFlowXML, while POST accepts any non-empty command.
 * A rejected request gets a failure reply in GBK plain text and the writer is closed at once;
 * after a handler is created, the handler writes and closes the reply.
 */
package ralrotra.web.eflow.adm;

import ralrotra.basic.util.StringUtil;
import ralrotra.service.ServiceManager;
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

public class EFlowAdmServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Variable type and name under which ServiceManager holds the list of allowed client
	 * addresses.
	 */
	private static final String ESA_ENV_TYPE = "EFlowSysAdm";
	private static final String CLIENT_IP_ENV = "ClientIP";
	
	/**
	 * Static and set in init, so all instances share one factory.
	 */
	private static FunCallerFactory funCallerFactory;
	
	public EFlowAdmServlet(){
	}
	
	public void destroy(){
		super.destroy();
	}
	
	@SuppressWarnings("static-access")
	public void doGet(HttpServletRequest req, HttpServletResponse res)throws ServletException,IOException{
	    res.setContentType("text/plain");
        res.setCharacterEncoding("GBK");
        
	    String cmd = req.getParameter(EFlowAdmWebConst.COMMAND);
	    // The command check comes before the address check, so a disallowed client that sends
	    // another command still gets the GET refusal.
	    if(!"GenEFlowXML".equals(cmd)){
	        PrintWriter out = res.getWriter();
	        ServletResultUtil.printErr(out,"不支持GET调用该指令");
	        
	        out.flush();
	        out.close();
	        
	        return;
	    }
	    
	    // Nothing is written here because isClientAllowed has already written the refusal and
	    // closed the writer.
	    if(!isClientAllowed(req, res)){
	        return;
	    }
	    
	    ELog.getSysOutLogger().logInfo(new StringBuilder("执行命令：").append(cmd).toString());
	    
	    IWebFunCaller caller = funCallerFactory.newCaller(cmd, req, res);
        if(caller == null){
            PrintWriter out = res.getWriter();
            ServletResultUtil.printErr(out,"创建相应的功能调用器失败");
            
            out.flush();
            out.close();
            
            return;
        }
        // The servlet does not close the writer after act, so the handler must finish the reply
        // itself.
        caller.act();
	}
	
	public void login(HttpServletRequest req,PrintWriter out){
	}

	@SuppressWarnings("static-access")
	public void doPost(HttpServletRequest req, HttpServletResponse res)throws ServletException,IOException{
	    res.setContentType("text/plain");
        res.setCharacterEncoding("GBK");
        
	    String cmd = req.getParameter(EFlowAdmWebConst.COMMAND);
	    if(StringUtil.isNullOrEmptyStr(cmd)){
	        PrintWriter out = res.getWriter();
	        ServletResultUtil.printErr(out,"空指令");
	        
	        out.flush();
	        out.close();

	        return;
	    }
	    
	    if(!isClientAllowed(req, res)){
	        return;
	    }
	    
	    ELog.getSysOutLogger().logInfo(new StringBuilder("执行命令：").append(cmd).toString());
	    
	    IWebFunCaller caller = funCallerFactory.newCaller(cmd, req, res);
	    if(caller == null){
		    PrintWriter out = res.getWriter();
		    ServletResultUtil.printErr(out,"创建相应的功能调用器失败");
		    
		    out.flush();
		    out.close();
		    
		    return;
		}
		caller.act();
	}

	// 允许连接的客户端IP列表，以分号（;）分隔，未配置则不限制；不在列表中时输出错误并返回false
	private boolean isClientAllowed(HttpServletRequest req, HttpServletResponse res)throws IOException{
	    String ip = ServiceManager.getEVarString(ESA_ENV_TYPE, CLIENT_IP_ENV);
	    if(StringUtil.isNotNullEmptyStr(ip)){
	        boolean found = false;
            String [] singleIPs = StringUtil.split(ip, EFlowAdmWebConst.LIST_SEPERATOR);
            String clientIP = req.getRemoteAddr();
            // A match must be exact except for letter case: with a list "A;B", only a remote
            // address equal to A or B passes.
            for(String singleIP:singleIPs){
                    if(singleIP.equalsIgnoreCase(clientIP)){
                            found = true;
                            break;
                    }
            }
            if(!found){
                PrintWriter out = res.getWriter();
                ServletResultUtil.printErr(out,"不在可连接的客户端范围之内!");
                
                out.flush();
                out.close();

                return false;
            }
	    }
	    return true;
	}

	@SuppressWarnings("static-access")
	public void init()throws ServletException{
		super.init();
		
		// The shared administration client is created before the factory so that handlers built
		// later can use it. Handlers are looked up in this class's package plus ".funcaller".
		AbsEFlowAdmFunCaller.initialize();
		
		funCallerFactory = new FunCallerFactory(this.getClass().getPackage().getName()
		        + "." + "funcaller","EFlow管理功能");
	}
}
