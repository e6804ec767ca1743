/*
 * Logs a user in through the flow manager, sending the userUN and password parameters along with
 * the full parameter map, and prints the returned user information or error.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.common.util.ServletResultUtil;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

public class Login extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException{
        setParaMap();
        setPrintOut();
        String userName = paraMap.getPropertyString("userUN");
        // A missing user UN is answered with an error, and the response is closed before the flow
        // manager is contacted; the password gets no emptiness check here.
        if( StringUtil.isNullOrEmptyStr(userName) ){
            ServletResultUtil.printErr(printOut, "没有指定用户UN");
            flushClosePrintOut();
            return;
        }
        
        String password = paraMap.getPropertyString("password");
        SGResult sr=getEFlowManClient().loginAndGetUserInfo(userName, password,paraMap);
        printIResultOfString_fcOut(sr);
    }
}
