/*
 * Describes where a takeback draws from: an org unit level, ALL by default, a step given as a
 * string, and two flags. justMyReceiver is false by default and includeSubThread is true.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.eflow.misc.OrgOULevel;

public class XTakebackFrom extends AbsXElement{
	
	private static final long serialVersionUID=1;

	private OrgOULevel ouLevel=OrgOULevel.ALL;
	private boolean justMyReceiver=false;
	private boolean includeSubThread=true;
	/**
	 * Unlike the other fields it has no default, so it is null until set.
	 */
	private String step;
	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public OrgOULevel getOuLevel() {
		return ouLevel;
	}

	public void setOuLevel(OrgOULevel ouLevel) {
		this.ouLevel = ouLevel;
	}

	public boolean isIncludeSubThread() {
		return includeSubThread;
	}

	public void setIncludeSubThread(boolean includeSubThread) {
		this.includeSubThread = includeSubThread;
	}
	
	public boolean isJustMyReceiver() {
		return justMyReceiver;
	}

	public void setJustMyReceiver(boolean justMyReceiver) {
		this.justMyReceiver = justMyReceiver;
	}

}
