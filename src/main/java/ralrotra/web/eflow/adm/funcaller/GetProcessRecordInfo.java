/*
 * Fetches the record of the flow process named by the fpId parameter. A failure prints the
 * SGResult; a success prints the record as XML-like text between the result head and tail.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.processrecord.ProcessRecordInfo;
import ralrotra.web.common.util.ServletResultUtil;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获取流程过程记录信息的执行函数
 */

public class GetProcessRecordInfo extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException {
        setParaMap();
        setPrintOut();

        String processId = paraMap.getPropertyString("fpId");
        // A null or empty fpId is written through ServletResultUtil and ends the request before
        // the client is called.
        if (StringUtil.isNullOrEmptyStr(processId)) {
            ServletResultUtil.printErr(printOut, "没有指定流程过程ID");
            flushClosePrintOut();
            return;
        }
        SGResult sr = getEFlowManClient().getProcessRecordInfo(processId);
        if (sr.isFailure()) {
            printSGResult(sr);
        }
        else {
            printReturnHead();
            printSucResult();

            // On success the result object is cast to ProcessRecordInfo, and its toXMLLikeString
            // text becomes the response body.
            ProcessRecordInfo pInfo = (ProcessRecordInfo) sr.getSerializableResultObject();
            printOut.print(pInfo.toXMLLikeString());
            
            printReturnTail();
        }
        flushClosePrintOut();
    }

}
