package ralrotra.eflow.server.impl.hb.cache;

import ralrotra.eflow.server.impl.flowxml.element.XFlow;

import java.io.Serializable;

/**
 * Per-version cache of a flow: version number, published state, main comment group UN and the
 * parsed flow definition (null while unparsed or cleared). Filled by
 * HFlowVersion.resetFlowVersionCache and kept in FlowInfoCache by version number.
 */
public class FlowVersionCache implements Serializable {

	private static final long serialVersionUID = 1L;
	private int version;
	private boolean published;
	private String mainCGUN;
	private XFlow flowDefine;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public boolean isPublished() {
		return published;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public String getMainCGUN() {
		return mainCGUN;
	}

	public void setMainCGUN(String mainCGUN) {
		this.mainCGUN = mainCGUN;
	}

	public XFlow getFlowDefine() {
		return flowDefine;
	}

	public void setFlowDefine(XFlow flowDefine) {
		this.flowDefine = flowDefine;
	}

}
