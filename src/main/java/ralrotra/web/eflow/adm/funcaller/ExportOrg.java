/*
 * Reads the un parameter and rejects a null or empty value with an error. Otherwise it passes un
 * to the client's exportOrg and prints the returned IResult.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.IResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 导出组织的执行函数
 * 
 * param: un
 *
 */

public class ExportOrg extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException {

        setParaMap();
        setPrintOut();

        String un = paraMap.getPropertyString("un");
        // An empty un ends the request here, after the error is written and the output closed, so
        // exportOrg is never reached.
        if (StringUtil.isNullOrEmptyStr(un)) {
            printErr("UN为空");
            flushClosePrintOut();
            return;
        }

        IResult r = getEFlowManClient().exportOrg(un);
        printIResult(r);
    }

}
