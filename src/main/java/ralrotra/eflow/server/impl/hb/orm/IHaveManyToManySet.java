/*
 * Reads or replaces an object's many-to-many link set, chosen by EFlowTagType.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.eflow.tag.EFlowTagType;

import java.util.Set;

public interface IHaveManyToManySet {
	public Set getManyToManySet(EFlowTagType type);
	
	public void setManyToManySet(EFlowTagType type, Set s);
}
