/*
 * Sets a variable through the flow manager's setEVar from the className, code, value, sn and desc
 * request parameters, then prints the manager's result.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

//可应用于不同的类型
public class SetEVar extends AbsEFlowAdmFunCaller {

    /**
     * The value used for sn when the request carries no sn parameter.
     */
    private static final int DEFAULT_SN = 1000;
    
    @Override
    public void act() throws ServletException, IOException{
        setPrintOut();
        setParaMap();
        String className = paraMap.getPropertyString("className");
        // className and code are required, while value and desc are passed on as read even when
        // missing.
        if( StringUtil.isNullOrEmptyStr(className)){
            printFailReturn_fcOut("变量类型名称为空");
            return;
        }
        String code = paraMap.getPropertyString("code");
        if( StringUtil.isNullOrEmptyStr(code)){
            printFailReturn_fcOut("变量代码为空");
            return;
        }
        
        String value = paraMap.getPropertyString("value");
        
        int sn =DEFAULT_SN;
        // hasProperty separates an absent sn from one given as 0, so an explicit 0 is kept and
        // absence yields 1000.
        if(paraMap.hasProperty("sn")){
            sn =paraMap.getPropertyInt("sn");
        }
        String desc = paraMap.getPropertyString("desc");
        
        SGResult sr=getEFlowManClient().setEVar(className, code, value, sn, desc);
        printSGResult(sr);
    }
    
}
