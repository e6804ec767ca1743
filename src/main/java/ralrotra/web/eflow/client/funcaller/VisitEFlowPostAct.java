/*
 * Handles a servlet call that carries out an action in an eFlow process. It loads the request
 * parameters into paraMap, checks the session, process and action ids, then calls
 * visitEFlowPostAct on the eFlow client and writes the result. setParaMap and setPrintOut have to
 * run first, because every check reads paraMap and every reply goes through the print output.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * 操作处理<br>
 * 参数格式如下：<br>
 * <pre>
 * {@code
 *   <info>
 *       <esessionId>会话ID
 *       <fpId>过程ID
 *       <taskId>任务ID（可为空）
 *       <actId>要处理的操作ID
 *       <appData>业务数据（可为空）
 *   </info>
 * }
 * </pre>
 */
public class VisitEFlowPostAct extends AbsEFlowClientFunCaller {
	@Override
	public void act() throws ServletException, IOException {
		setParaMap();
		setPrintOut();

		String sessionId = this.getESessionId();
		// Each required id that is null or empty ends the call with a failure reply and no client
		// call.
		if (StringUtil.isNullOrEmptyStr(sessionId)) {
			this.printFailReturn_fcOut("没有指定会话ID");
			return;
		}

		String processId = this.paraMap.getPropertyString("fpId");
		if (StringUtil.isNullOrEmptyStr(processId)) {
			this.printFailReturn_fcOut("没有指定过程ID");
			return;
		}
		// taskId and appData are optional and go to the client unchanged, even when null or empty.
		String taskId = this.paraMap.getPropertyString("taskId");
		String actId = this.paraMap.getPropertyString("actId");
		if (StringUtil.isNullOrEmptyStr(actId)) {
			this.printFailReturn_fcOut("没有指定操作ID");
			return;
		}
		String appData = this.paraMap.getPropertyString("appData");

		SGResult sr = this.getEFlowClient().visitEFlowPostAct(sessionId,
				processId, taskId, actId, appData);
		// A failure is written as its string form, while a success is written as XML.
		if (sr.isFailure()) {
			this.printIResultOfString_fcOut(sr);
		} else {
			this.printIResultOfAbsToXmlInfo_fcOut(sr);
		}
	}
}
