/*
 * Pairs a unique name with a list of send or resend entries.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActSendListCtrl implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String uniqueName;
	/**
	 * There is no setter, so callers add entries through the returned live list, which starts
	 * empty.
	 */
	private List listOfSendOrResend = new ArrayList();

	public String getUniqueName()
	{
		return uniqueName;
	}

	public List getListOfSendOrResend()
	{
		return listOfSendOrResend;
	}

	public void setUniqueName(String sendColUn)
	{
		this.uniqueName = sendColUn;
	}
}
