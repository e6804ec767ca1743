/*
 * Asks the client to generate workflow XML for the orgCode parameter and prints either the failure
 * SGResult or the generated text.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 生成客户端工作流xml文件的执行函数
 *
 */

public class GenEFlowXML extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException {
        setParaMap();
        setPrintOut();
        String orgCodeList = paraMap.getPropertyString("orgCode");
        SGResult sr = getEFlowManClient().genEFlowXMLFile(orgCodeList);
        if (sr.isFailure()) {
            printSGResult(sr);
        }
        else {
            // On success the text is written as-is, without the SGResult wrapper used on failure.
            printOut.print(sr.getResultObjStr());
        }
        flushClosePrintOut();
    }

}
