/*
 * Loads a process record by fpId alone, with no session id, and writes it as XML. On failure it
 * prints the SGResult directly. On success it builds the reply by hand: head, success marker, the
 * ProcessRecordInfo's XML-like text, then tail. The stream is flushed and closed on both paths.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.processrecord.ProcessRecordInfo;
import ralrotra.web.common.util.ServletResultUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

public class GetProcessRecordInfo extends AbsEFlowClientFunCaller {
	@Override
	public void act() throws ServletException, IOException {
		this.setParaMap();
		this.setPrintOut();
		String processId = this.paraMap.getPropertyString("fpId");
		if (StringUtil.isNullOrEmptyStr(processId)) {
			ServletResultUtil.printErr(printOut, "没有指定流程过程ID");
			this.flushClosePrintOut();
		} else {
			SGResult sr = this.getEFlowClient().getProcessRecordInfo(
				processId);
			if (sr.isFailure()) {
				this.printSGResult(sr);
			} else {
				this.printReturnHead();
				this.printSucResult();
				ProcessRecordInfo pInfo = (ProcessRecordInfo) sr.getSerializableResultObject();
				printOut.print(pInfo.toXMLLikeString());
				this.printReturnTail();
			}
			this.flushClosePrintOut();
		}
	}
}
