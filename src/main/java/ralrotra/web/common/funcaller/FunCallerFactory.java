/*
 * Maps a command name to a handler class in one configured package, creates the handler and binds
 * it to the current request and response. Failures are reported on standard output and signalled
 * by a null return.
 */
package ralrotra.web.common.funcaller;

import ralrotra.basic.result.GResult;
import ralrotra.basic.util.ClassUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FunCallerFactory {
    private String packageName;
    private String funDescription;
    public FunCallerFactory(final String packageName,final String funDescription){
        this.packageName = packageName;
        this.funDescription = funDescription;
    }
    
    public IWebFunCaller newCaller(final String commandName,final HttpServletRequest request,final HttpServletResponse response){
        // For package "ralrotra.web.eflow.adm.funcaller" and command "GenEFlowXML", the class name
        // is "ralrotra.web.eflow.adm.funcaller.GenEFlowXML".
        String className = new StringBuffer(String.valueOf(packageName)).append('.').append(commandName).toString();
        GResult result = ClassUtil.newInstanceOfClass(className);
        if(result.isFailure()){
            System.out.println(new StringBuffer("创建").append(funDescription).append("的").append(commandName).append("调用类失败").toString());
            return null;
        }
        IWebFunCaller caller = null;
        // A class that does not implement IWebFunCaller fails the cast, so caller stays null and
        // null is returned after the message.
        try{
            caller = (IWebFunCaller)result.getResultObject();
            caller.setHttpRequestResponse(request, response);
        }
        catch(Exception ex){
            System.out.println(new StringBuffer(String.valueOf(funDescription)).append("的").append(commandName).append("没有实现相应接口").toString());
        }
        return caller;
    }
}
