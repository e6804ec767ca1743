/*
 * Wraps a single confirmation string and writes it as a Confirm element through StringUtil's
 * without-empty helper.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.StringUtil;

public class ConfirmCtrl extends AbsToXmlString
{
	private static final long serialVersionUID = 1L;
	private String confirmStr;
	
	public String getConfirmStr()
	{
		return confirmStr;
	}
	
	/**
	 * Returns this so the setter can be chained with construction.
	 */
	public ConfirmCtrl setConfirmStr(String cfms)
	{
		this.confirmStr = cfms;
		return this;
	}

	@Override
	public StringBuffer addToXMLLikeString(StringBuffer sb)
	{
		return StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "Confirm", confirmStr, true);
	}
}
