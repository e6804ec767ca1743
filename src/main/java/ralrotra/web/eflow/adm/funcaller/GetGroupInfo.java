/*
 * Prints basic group information by handing the GROUP tag type to the shared getInfo routine of
 * AbsGetInfo.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.eflow.tag.EFlowTagType;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获取组基本信息的执行函数
 */

public class GetGroupInfo extends AbsGetInfo {
    
    @Override
    public void act() throws ServletException, IOException {
        getInfo(EFlowTagType.GROUP);
    }

}
