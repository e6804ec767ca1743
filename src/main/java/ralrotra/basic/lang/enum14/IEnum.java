/*
 * Contract for comparable, serializable enum-like types: an int value plus a family List.
 */
package ralrotra.basic.lang.enum14;

import java.io.Serializable;
import java.util.List;

public interface IEnum extends Comparable, Serializable {
	public abstract int value();

	public abstract List family();
}
