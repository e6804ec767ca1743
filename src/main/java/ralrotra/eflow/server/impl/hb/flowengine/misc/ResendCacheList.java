package ralrotra.eflow.server.impl.hb.flowengine.misc;

import ralrotra.eflow.server.impl.hb.orm.HP_Process;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A serializable list of ResendCache entries tied to one process record. Entries are appended in
 * call order, and getList returns the live list rather than a copy.
 */
public class ResendCacheList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private List list = new ArrayList();
	private HP_Process process;

	public HP_Process getProcess() {
		return process;
	}

	public void setProcess(HP_Process process) {
		this.process = process;
	}

	public List getList() {
		return list;
	}

	public void addResendCache(ResendCache resendCache) {
		this.list.add(resendCache);
	}

}
