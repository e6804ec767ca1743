/*
 * Lets implementing objects return a FixedArray from getBasicPropertyName.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.util.array.FixedArray;

public interface IHaveProperty  {
	public FixedArray getBasicPropertyName();
}
