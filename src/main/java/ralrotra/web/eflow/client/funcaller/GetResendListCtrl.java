/*
 * Gets the resend-list control for an action in a process from the eflow client and prints it as
 * XML. The session id, fpId and actId are required and checked in order. appData, ouByApp and
 * userByApp are optional and are passed on as read. On success the SelSendListCtrl is stored
 * through setSSLCtrl before printing.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.ctrlinfo.processctrl.SelSendListCtrl;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

public class GetResendListCtrl extends AbsEFlowClientFunCaller {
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
				String actId = this.paraMap.getPropertyString("actId");
				if (StringUtil.isNullOrEmptyStr(actId)) {
					this.printFailReturn_fcOut("没有指定操作ID");
				} else {
					String appData = this.paraMap.getPropertyString("appData");
					String theOUByApp = this.paraMap.getPropertyString("ouByApp");
					String theUserByApp = this.paraMap.getPropertyString("userByApp");
					SGResult sr = this.getEFlowClient().getResendListCtrl(
						sessionId, processId, actId, theOUByApp, theUserByApp, appData);
					// Both branches print the same way; they differ only in whether the control is
					// stored first.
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
