/*
 * Answers a thread information request through the inherited id-based lookup, taking the id from
 * the ftId request parameter.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.eflow.tag.EFlowElementType;

import java.io.IOException;

import javax.servlet.ServletException;

public class GetThreadInfo extends AbsGetInfoById {

    @Override
    public void act() throws ServletException, IOException{
        getInfo("ftId", EFlowElementType.THREAD, null);
    }
}
