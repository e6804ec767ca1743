/*
 * Empty abstract base for ILiteItem implementations; it adds no members.
 */
package ralrotra.service.elds.absclass;

import ralrotra.service.elds.interfaces.ILiteItem;

public abstract class AbsLiteItem implements ILiteItem {

}
