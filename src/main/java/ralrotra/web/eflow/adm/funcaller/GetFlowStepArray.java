/*
 * Lists the compound steps of one flow version, chosen by the un, version and stepType parameters,
 * and prints the SGResult.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获取流程中复合环节列表的执行函数
 * 
 */

public class GetFlowStepArray extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException {
    //    para: un, version, stepType
        setParaMap();
        setPrintOut();

        String un = paraMap.getPropertyString("un");
        String stepType = paraMap.getPropertyString("stepType");
        // Only un and version are checked here; stepType goes to the client exactly as read.
        if (StringUtil.isNullOrEmptyStr(un)) {
            printFailReturn_fcOut("流程组合代码为空");
            return;
        }
        int flowVersion = paraMap.getPropertyInt("version");
        // A version of 0 is treated as missing and ends the request with a failure message.
        if (flowVersion == 0) {
            printFailReturn_fcOut("没有版本号");
            return;
        }

        SGResult sr = getEFlowManClient().getFlowStepArray(un, flowVersion, stepType);
        if (sr.isFailure()) {
            printSGResult(sr);
        } else {
            printSGResult(sr);
            flushClosePrintOut();
        }
        flushClosePrintOut();
    }

}
