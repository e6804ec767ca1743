/*
 * Gets system control info either from an existing session id or from a userUN and sysUN pair,
 * then prints the SGResult as XML. At least one of the session id and userUN is required. When the
 * result succeeds, the id of its ESession is written to the session cookie, so the next call can
 * resolve through the session path.
 */
package ralrotra.web.eflow.client.funcaller;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.session.ESession;
import ralrotra.web.eflow.client.AbsEFlowClientFunCaller;

import java.io.IOException;

import javax.servlet.ServletException;

public class GetSysCtrlInfo extends AbsEFlowClientFunCaller {
	@Override
	public void act() throws ServletException, IOException {
		this.setParaMap();
		this.setPrintOut();
		String sessionId = this.getESessionId();
		String userUN = this.paraMap.getPropertyString("userUN");
		// Fails only when both are empty; for example, a userUN with no session id goes to the
		// else branch below.
		if (StringUtil.isNullOrEmptyStr(userUN) && StringUtil.isNullOrEmptyStr(sessionId)) {
			this.printFailReturn_fcOut("没有指定用户或会话ID");
		} else {
			SGResult sr = null;
			if (StringUtil.isNotNullEmptyStr(sessionId)) {
				sr = this.getEFlowClient().getSysCtrlInfo(sessionId);
				if (sr.isFailure()) {
					// fall back to user/system lookup when the session is not usable
					String sysUN = this.paraMap.getPropertyString("sysUN");
					// Without both names, the failed session result is kept and printed as it is.
					if (StringUtil.isNotNullEmptyStr(userUN) && StringUtil.isNotNullEmptyStr(sysUN)) {
						sr = this.getEFlowClient().getSysCtrlInfo(userUN, sysUN);
					}
				}
			} else {
				String sysUN = this.paraMap.getPropertyString("sysUN");
				// userUN is known to be non-empty here because of the check above, so only sysUN
				// can be missing.
				if (StringUtil.isNullOrEmptyStr(sysUN)) {
					this.printFailReturn_fcOut("没有指定系统");
					return;
				} else {
					sr = this.getEFlowClient().getSysCtrlInfo(userUN, sysUN);
				}
			}
			// The cookie is updated only on success; a failed result leaves the stored session id
			// unchanged.
			if (sr != null) {
				if (sr.isSuccess()) {
					ESession es = (ESession) sr.getResultObject();
					this.setCookieESessionId(es.getSessionId());
				}
			}
			this.printIResultOfAbsToXmlInfo_fcOut(sr);
		}
	}
}
