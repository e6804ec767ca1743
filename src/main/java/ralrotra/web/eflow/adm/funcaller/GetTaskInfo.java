/*
 * Prints a task's information by giving AbsGetInfoById's getInfo the frId parameter name, the TASK
 * element type and no second type.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.eflow.tag.EFlowElementType;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获取任务信息的执行函数
 */

public class GetTaskInfo extends AbsGetInfoById {

    @Override
    public void act() throws ServletException, IOException {
        this.getInfo("frId", EFlowElementType.TASK, null);

    }

}
