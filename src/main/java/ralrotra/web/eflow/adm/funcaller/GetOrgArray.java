/*
 * Prints every organisation the client returns inside an OrgArray element between the standard
 * result head and tail. If the client reports failure, the SGResult is printed instead. No request
 * parameters are read.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.OrgInfo;
import ralrotra.web.eflow.adm.AbsEFlowAdmFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获取组织列表的执行函数
 * 
 */

public class GetOrgArray extends AbsEFlowAdmFunCaller {

    @Override
    public void act() throws ServletException, IOException {
        setPrintOut();

        SGResult sr = getEFlowManClient().getOrgArray();

        if (!sr.isFailure()) {
            printReturnHead();
            printSucResult();
            OrgInfo[] a = (OrgInfo[]) sr.getSerializableResultObject();
            // The same n bounds the loop and fills the count attribute, so count matches the
            // entries written; two orgs give count='2' followed by two toXMLLikeString fragments.
            int n = ArrayUtil.getArraySize(a);
            printOut.print("<OrgArray count='");
            printOut.print(n);
            printOut.print("'>");
            for (int i = 0; i < n; i++) {
                printOut.print(a[i].toXMLLikeString());
            }
            printOut.print("</OrgArray>");
            printReturnTail();

        }
        else {
            printSGResult(sr);
        }

        flushClosePrintOut();

    }

}
