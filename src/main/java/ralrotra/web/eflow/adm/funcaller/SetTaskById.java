/*
 * Delegates the whole request to the inherited setInfo, with the element type fixed to TASK.
 */
package ralrotra.web.eflow.adm.funcaller;

import ralrotra.eflow.tag.EFlowElementType;

import javax.servlet.ServletException;

public class SetTaskById extends AbsSetInfoById {
	public void act() throws ServletException, java.io.IOException {
		this.setInfo(EFlowElementType.TASK);
	}
}
