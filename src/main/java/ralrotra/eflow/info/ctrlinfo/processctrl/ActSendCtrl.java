/*
 * Serializable send settings for an action: whether it appears in a list, whether a selection is
 * needed, and a query script. Both flags default to true, and there is no XML output of its own.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl;

import java.io.Serializable;

public class ActSendCtrl implements Serializable
{
	private static final long serialVersionUID = 1L;
	private boolean inList = true;
	private boolean needSelect = true;
	private String querySendScript;

	public String getQuerySendScript()
	{
		return querySendScript;
	}

	public void setQuerySendScript(String querySendScript)
	{
		this.querySendScript = querySendScript;
	}

	public boolean isInList()
	{
		return inList;
	}

	public void setInList(boolean inList)
	{
		this.inList = inList;
	}

	public boolean isNeedSelect()
	{
		return needSelect;
	}

	/**
	 * The argument is stored unchanged, so passing true means selection is needed despite the
	 * parameter name.
	 */
	public void setNeedSelect(boolean noSelect)
	{
		this.needSelect = noSelect;
	}
}
