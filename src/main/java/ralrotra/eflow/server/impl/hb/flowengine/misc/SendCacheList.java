package ralrotra.eflow.server.impl.hb.flowengine.misc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendCacheList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private List sendCacheList = new ArrayList();
	private String processId;
	private String taskId;

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	/**
	 * Returns the live list, never null. It holds SendCache entries in the order they were added.
	 */
	public List getSendCacheList() {
		return sendCacheList;
	}

}
