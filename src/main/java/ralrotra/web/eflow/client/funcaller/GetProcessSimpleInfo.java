/*
 * Fetches a process's summary info for a session, an fpId and an optional infoType, and writes it
 * as XML. A missing session id or fpId produces an error through ServletResultUtil.printErr, not
 * the base-class failure reply. A successful result is cast to ProcessSimpleInfo and framed by
 * head, success marker and tail. Every path ends by flushing and closing the stream.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.processrecord.ProcessSimpleInfo;
import ralrotra.web.common.util.ServletResultUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

public class GetProcessSimpleInfo extends AbsEFlowClientFunCaller {
	@Override
	public void act() throws ServletException, IOException {
		this.setParaMap();
		this.setPrintOut();
		String sessionId = this.getESessionId();
		if (StringUtil.isNullOrEmptyStr(sessionId)) {
			ServletResultUtil.printErr(printOut, "没有指定会话ID");
			this.flushClosePrintOut();
		} else {
			String processId = this.paraMap.getPropertyString("fpId");
			if (StringUtil.isNullOrEmptyStr(processId)) {
				ServletResultUtil.printErr(printOut, "没有指定流程过程ID");
				this.flushClosePrintOut();
			} else {
				String infoType = this.paraMap.getPropertyString("infoType");
				// Logs the current date and time to standard output before each client call.
				System.out.println(DateTimeUtil.getNowDateTimeString());
				SGResult sr = this.getEFlowClient().getProcessCommoonInfo(
					sessionId, processId, infoType);
				if (sr.isFailure()) {
					this.printSGResult(sr);
				} else {
					this.printReturnHead();
					this.printSucResult();
					ProcessSimpleInfo pInfo = (ProcessSimpleInfo) sr.getSerializableResultObject();
					printOut.print(pInfo.toXMLLikeString());
					this.printReturnTail();
				}
				this.flushClosePrintOut();
			}
		}
	}
}
