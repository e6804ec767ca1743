/*
 * Looks up the comments of the flow process named by the fpId parameter and prints the SGResult
 * for both success and failure.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.tag.EFlowElementType;
import ralrotra.web.common.util.ServletResultUtil;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获取评论的执行函数
 */

public class GetCommentArray extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException {
        setParaMap();
        setPrintOut();
        String processId = paraMap.getPropertyString("fpId");
        // A null or empty fpId is written through ServletResultUtil and ends the request before
        // any client call.
        if (StringUtil.isNullOrEmptyStr(processId)) {
            ServletResultUtil.printErr(printOut, "没有指定流程过程ID");
            flushClosePrintOut();
            return;
        }
        // The call asks getProcessInfo for this process id with the PROCESS and COMMENT element
        // types; the result is printed unchanged.
        SGResult sr = getEFlowManClient()
                .getProcessInfo(processId, EFlowElementType.PROCESS, EFlowElementType.COMMENT);
        if (sr.isFailure()) {
            printSGResult(sr);
        }
        else {
            printSGResult(sr);
            flushClosePrintOut();
        }
        flushClosePrintOut();
    }

}
