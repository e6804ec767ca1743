/*
 * Prints a process's information by giving AbsGetInfoById's getInfo the fpId parameter name with
 * the PROCESS and THREAD element types.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.eflow.tag.EFlowElementType;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获取流程过程信息的执行函数
 */

public class GetProcessInfo extends AbsGetInfoById {

    @Override
    public void act() throws ServletException, IOException {
        this.getInfo("fpId", EFlowElementType.PROCESS, EFlowElementType.THREAD);

    }

}
