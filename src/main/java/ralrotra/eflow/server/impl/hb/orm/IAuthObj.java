/*
 * Lets callers read one raw Set through getAuthSet from any implementing object.
 */
package ralrotra.eflow.server.impl.hb.orm;

import java.util.Set;

public interface IAuthObj {
	public Set getAuthSet();
}
