/*
 * Holds a flow cache, a step definition and a raw map. The map is created empty and has no setter,
 * so callers fill it through the reference that getProcessActMap returns.
 */
package ralrotra.eflow.server.impl.hb.flowengine.misc;

import ralrotra.eflow.server.impl.flowxml.element.XStep;
import ralrotra.eflow.server.impl.hb.cache.FlowInfoCache;

import java.util.HashMap;
import java.util.Map;

public class ProcessCtrlReadOnly {

	private FlowInfoCache flowCache;
	private XStep xStep;
	private Map processActMap = new HashMap();

	public Map getProcessActMap() {
		return processActMap;
	}

	public FlowInfoCache getFlowCache() {
		return flowCache;
	}

	public void setFlowCache(FlowInfoCache flowCache) {
		this.flowCache = flowCache;
	}

	public XStep getXStep() {
		return xStep;
	}

	public void setXStep(XStep step) {
		this.xStep = step;
	}

}
