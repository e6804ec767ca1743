/*
 * Returns the XML of one flow version. un must be non-empty and have the form of a FLOW or SUBFLOW
 * code, and version must be non-zero. On success the client's XML text is printed directly; on
 * failure the SGResult is printed.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获取流程XML的执行函数
 * 
 */

public class GetFlowXMLFile extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException {
        setParaMap();
        setPrintOut();

        String un = paraMap.getPropertyString("un");
        if (StringUtil.isNullOrEmptyStr(un)) {
            printErr("流程组合代码为空");
            flushClosePrintOut();
            return;
        }

        // un is dropped from paraMap once read, and the local copy is what gets checked and sent
        // to the client.
        paraMap.removeProperty("un");
        // getTypeFromTagName classifies un by its form, and any other type, such as an app or org
        // code, is rejected.
        if (EFlowTagType.getTypeFromTagName(un) != EFlowTagType.FLOW
                && EFlowTagType.getTypeFromTagName(un) != EFlowTagType.SUBFLOW) {
            printFailReturn_fcOut("错误的组合代码形式");
            return;
        }

        int flowVersion = paraMap.getPropertyInt("version");
        if (flowVersion == 0) {
            printFailReturn_fcOut("错误的流程版本");
            return;
        }

        SGResult r = getEFlowManClient().getFlowXMLFile(un, flowVersion);
        if (r.isFailure()) {
            printSGResult(r);
        }
        else {
            // The XML is written bare, without the result head and tail.
            printOut.print(r.getResultObjStr());
        }

        flushClosePrintOut();

    }

}
