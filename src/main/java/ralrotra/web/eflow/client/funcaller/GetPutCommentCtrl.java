/*
 * Gets the comment-entry control for an action in a process and prints the SGResult as XML. The
 * session id, fpId and actId must be non-empty; they are checked in that order, with a failure
 * reply at the first one missing. taskId and actUser are read but passed on unchecked, so they may
 * be null or empty.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

public class GetPutCommentCtrl extends AbsEFlowClientFunCaller {
	@Override
	public void act() throws ServletException, IOException {
		this.setParaMap();
		this.setPrintOut();
		String sessionId = this.getESessionId();
		if (StringUtil.isNullOrEmptyStr(sessionId)) {
			this.printFailReturn_fcOut("没有指定会话ID");
		} else {
			String processId = this.paraMap.getPropertyString("fpId");
			if (StringUtil.isNullOrEmptyStr(processId)) {
				this.printFailReturn_fcOut("没有指定过程ID");
			} else {
				String taskId = this.paraMap.getPropertyString("taskId");
				String actId = this.paraMap.getPropertyString("actId");
				if (StringUtil.isNullOrEmptyStr(actId)) {
					this.printFailReturn_fcOut("没有指定操作ID");
				} else {
					String actUserUN = this.paraMap.getPropertyString("actUser");
					SGResult sr = this.getEFlowClient().getPutCommentCtrl(
						sessionId, processId, taskId, actId, actUserUN);
					this.printIResultOfAbsToXmlInfo_fcOut(sr);
				}
			}
		}
	}
}
