/*
 * Handles a servlet call that runs the pre-processing of an action in an eFlow process. It reads
 * session, process, task and action ids from the request, then calls visitEFlowPreAct on the eFlow
 * client. A missing session id is reported with ServletResultUtil.printErr, and a missing process
 * or action id with printReturnFail. Each of these failures then flushes and closes the output
 * before returning.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.common.util.ServletResultUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 预处理操作
 * 
 * 参数格式如下：
 * 
 * <info> <esessionId>会话ID <fpId>过程ID <taskId>任务ID（可为空） <actId>要处理的操作ID </info>
 * 
 */
public class VisitEFlowPreAct extends AbsEFlowClientFunCaller {

	public void act() throws ServletException, IOException {
		this.setParaMap();
		this.setPrintOut();

		String sessionId = getESessionId();
		if (StringUtil.isNullOrEmptyStr(sessionId)) {
			ServletResultUtil.printErr(this.printOut, "没有指定会话ID");
			this.flushClosePrintOut();
			return;
		}

		String processId = this.paraMap.getPropertyString("fpId");
		if (StringUtil.isNullOrEmptyStr(processId)) {
			this.printReturnFail("没有指定过程ID");
			this.flushClosePrintOut();
			return;
		}
		String taskId = this.paraMap.getPropertyString("taskId");
		if (StringUtil.isNotNullEmptyStr(taskId)) {

		}
		String actId = this.paraMap.getPropertyString("actId");
		if (StringUtil.isNullOrEmptyStr(actId)) {
			this.printReturnFail("没有指定操作ID");
			this.flushClosePrintOut();
			return;
		}

		// taskId is passed as read, so it may be null or empty here.
		SGResult sr = this.getEFlowClient().visitEFlowPreAct(sessionId, processId, taskId, actId);
		// A failure is written as its string form, while a success is written as XML.
		if (sr.isFailure()) {
			this.printIResultOfString_fcOut(sr);
		} else {
			this.printIResultOfAbsToXmlInfo_fcOut(sr);
		}
	}
}
