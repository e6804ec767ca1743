/*
 * Fetches the full application tree for the appUN parameter and prints the SGResult.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获取完整应用树方法的执行函数
 */

public class GetAppTree extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException {
        setParaMap();
        setPrintOut();
        String appUN = paraMap.getPropertyString("appUN");
        // A null or empty appUN is reported as an error and ends the request before the client is
        // called.
        if (StringUtil.isNullOrEmptyStr(appUN)) {
            printErr("应用UN为空");
            flushClosePrintOut();
            return;
        }
        SGResult sr = getEFlowManClient().getAppTree(appUN);

        printSGResult(sr);
        flushClosePrintOut();
    }

}
