/*
 * Holds a take-back mode and an optional query script for taking a flow item back.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.TakebackMode;

/**
 * 流程收回
 */
public class TakebackCtrl extends AbsToXmlString {

	private static final long serialVersionUID = 1L;
	
	// 收回模式
	private TakebackMode mode;
	// 查询收回
	private String queryTakebackScript;
	
	public String getQueryTakebackScript() {
		return queryTakebackScript;
	}
	public void setQueryTakebackScript(String queryTakebackScript) {
		this.queryTakebackScript = queryTakebackScript;
	}
	
	public TakebackMode getMode() {
		return mode;
	}
	public void setMode(TakebackMode mode) {
		this.mode = mode;
	}

	@Override
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		// Only the query script is written, through the WithoutEmpty variant of the helper; the
		// mode stays in the object for callers.
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "QueryTakebackScript", queryTakebackScript, true);
		return sb;
	}
	
	
	
}
