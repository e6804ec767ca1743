/*
 * Runs a done-label query whose range starts at the time of the request and runs to a fixed
 * far-future date. It prints the result as XML, or a failure reply if no session id was given.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;

public class GetDoneLabelList_Today extends AbsEFlowClientFunCaller {
	@Override
	public void act() throws ServletException, IOException {
		this.setParaMap();
		this.setPrintOut();
		String sessionId = this.getESessionId();
		if (StringUtil.isNullOrEmptyStr(sessionId)) {
			this.printFailReturn_fcOut("没有指定会话ID");
		} else {
			String sysCode = this.paraMap.getPropertyString("sysCode");
			// The start comes from DateTimeUtil.getNow() at call time, with no adjustment.
			Date fromDate = DateTimeUtil.getNow();
			Date toDate = DateTimeUtil.parse("3000-11-11");
			SGResult sr = this.getEFlowClient().getDoneLabelList(sessionId,
				sysCode, fromDate, toDate);
			this.printIResultOfAbsToXmlInfo_fcOut(sr);
		}
	}
}
