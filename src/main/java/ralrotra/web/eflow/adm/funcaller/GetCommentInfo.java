/*
 * Prints one comment's information by giving AbsGetInfoById's getInfo the fcId parameter name, the
 * COMMENT element type and no second type.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.eflow.tag.EFlowElementType;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 获取评论基本信息的执行函数
 */

public class GetCommentInfo extends AbsGetInfoById {

    @Override
    public void act() throws ServletException, IOException {
        this.getInfo("fcId", EFlowElementType.COMMENT, null);
    }

}
