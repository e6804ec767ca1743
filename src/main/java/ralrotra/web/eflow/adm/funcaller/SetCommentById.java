/*
 * Updates a comment element identified by id through the inherited setInfo, choosing the COMMENT
 * element type.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.eflow.tag.EFlowElementType;

import java.io.IOException;

import javax.servlet.ServletException;

public class SetCommentById extends AbsSetInfoById {
    
    public void act() throws ServletException, IOException{
        setInfo(EFlowElementType.COMMENT);
    }
    
}
