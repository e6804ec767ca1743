/*
 * Asks the flow manager for a name array built from the prefix and postfix request parameters,
 * then writes either the failure result or the plain result text.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

public class GetUN_NameArray extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException {
        setParaMap();
        setPrintOut();
        String prefix = paraMap.getPropertyString("prefix");
        String postfix = paraMap.getPropertyString("postfix");
        SGResult sr = getEFlowManClient().getUN_NameArray(prefix, postfix);
        // A failure is printed through the XML-info helper, and this branch makes no explicit
        // flush or close call.
        if(sr.isFailure()){
            printIResultOfAbsToXmlInfo_fcOut(sr);
        }else{
            // On success the result object's text is written bare, without the return head and
            // tail that other callers wrap around it.
            printOut.print(sr.getResultObject().toString());
            flushClosePrintOut();
        }
    }
    
}
