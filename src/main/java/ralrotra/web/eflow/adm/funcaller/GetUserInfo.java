/*
 * Answers a user information request through the inherited lookup, choosing the USER tag type.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.eflow.tag.EFlowTagType;

import java.io.IOException;

import javax.servlet.ServletException;

public class GetUserInfo extends AbsGetInfo {

    @Override
    public void act() throws ServletException, IOException {
        getInfo(EFlowTagType.USER);
    }
}
