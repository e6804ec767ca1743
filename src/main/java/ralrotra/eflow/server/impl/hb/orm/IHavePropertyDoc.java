/*
 * Reads and writes a property-document id as a plain string.
 */
package ralrotra.eflow.server.impl.hb.orm;

public interface IHavePropertyDoc {	
	public String getPropertyDocId();

	public void setPropertyDocId(String id);

}
