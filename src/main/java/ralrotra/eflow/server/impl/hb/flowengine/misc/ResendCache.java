package ralrotra.eflow.server.impl.hb.flowengine.misc;

/**
 * A SendCache that also carries the PreProcessState it was built from, so the send can be
 * repeated.
 */
public class ResendCache extends SendCache {
	
	private static final long serialVersionUID = 1L;
	private PreProcessState preProcessState;

	public PreProcessState getPreProcessState() {
		return preProcessState;
	}

	public void setPreProcessState(PreProcessState preProcessState) {
		this.preProcessState = preProcessState;
	}

}
