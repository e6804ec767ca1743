package ralrotra.eflow.server.impl.hb.orm;

import java.io.Serializable;

/**
 * Base of persistent objects that carry only an id and the id of their property document.
 */
public abstract class AbsHasPropertyDocObj implements IHavePropertyDoc,Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String propertyDocId;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPropertyDocId() {
		return propertyDocId;
	}
	public void setPropertyDocId(String propertyDocId) {
		this.propertyDocId = propertyDocId;
	}
}
