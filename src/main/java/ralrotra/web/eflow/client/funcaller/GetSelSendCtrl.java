/*
 * Gets the send-selection control for a task's action and prints it as XML. Here the print stream
 * is set before the parameters, the reverse of the other callers in this package. The session id,
 * taskId and actId must be non-empty. fpId, appData, ouByApp and userByApp are passed on as read,
 * even when empty. A successful SelSendListCtrl is stored with setSSLCtrl before the result is
 * printed.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.ctrlinfo.processctrl.SelSendListCtrl;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

public class GetSelSendCtrl extends AbsEFlowClientFunCaller {
	@Override
	public void act() throws ServletException, IOException {
		this.setPrintOut();
		this.setParaMap();
		String sessionId = this.getESessionId();
		if (StringUtil.isNullOrEmptyStr(sessionId)) {
			this.printFailReturn_fcOut("没有指定会话ID");
		} else {
			// fpId is not checked, unlike taskId and actId below.
			String processId = this.paraMap.getPropertyString("fpId");
			String taskId = this.paraMap.getPropertyString("taskId");
			if (StringUtil.isNullOrEmptyStr(taskId)) {
				this.printFailReturn_fcOut("没有指定任务ID");
			} else {
				String actId = this.paraMap.getPropertyString("actId");
				if (StringUtil.isNullOrEmptyStr(actId)) {
					this.printFailReturn_fcOut("没有指定发送操作ID");
				} else {
					String appData = this.paraMap.getPropertyString("appData");
					String theOUByApp = this.paraMap.getPropertyString("ouByApp");
					String theUserByApp = this.paraMap.getPropertyString("userByApp");
					SGResult sr = this.getEFlowClient().getSendCtrlInfo(
						sessionId, processId, taskId, actId, theOUByApp, theUserByApp, appData);
					if (sr.isFailure()) {
						this.printIResultOfAbsToXmlInfo_fcOut(sr);
					} else {
						// The cast assumes the success payload is a SelSendListCtrl; any other
						// type would throw ClassCastException.
						SelSendListCtrl ctrl = (SelSendListCtrl) sr.getSerializableResultObject();
						this.setSSLCtrl(ctrl);
						this.printIResultOfAbsToXmlInfo_fcOut(sr);
					}
				}
			}
		}
	}
}
