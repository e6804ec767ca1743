/*
 * Prints the environment variable XML from the client as the whole response. No request parameters
 * are read, so setParaMap is not called.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获得环境变量列表的执行函数
 *
 */

public class GetEVarXml extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException {
        setPrintOut();

        String xml = getEFlowManClient().getEVarXml();
        printOut.print(xml);
        flushClosePrintOut();
    }

}
