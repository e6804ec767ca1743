/*
 * Fetches the OU tree of the organisation named by orgUN and prints it. Lower-case o= is first
 * turned into O=, so both spellings reach the client alike.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获取完整组织OU树的执行函数
 * 
 */

public class GetOrgOUTree extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException {
        setParaMap();
        setPrintOut();

        String orgUN = paraMap.getPropertyString("orgUN");
        orgUN = StringUtil.replaceSubString(orgUN, "o=", "O=");
        SGResult sr = getEFlowManClient().getOrgOUTree(orgUN);
         if(sr.isFailure()){
            printSGResult(sr);
        }
        else{
            // On success the result object's toString text forms the body between the result head
            // and the success marker and the tail.
            printReturnHead();
            printSucResult();
            printOut.print(sr.getSerializableResultObject().toString());
            printReturnTail();
        }
        flushClosePrintOut();
    }

}
