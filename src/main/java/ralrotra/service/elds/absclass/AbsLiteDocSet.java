/*
 * Empty abstract base for ILiteDocSet implementations; it adds no members.
 */
package ralrotra.service.elds.absclass;

import ralrotra.service.elds.interfaces.ILiteDocSet;

public abstract class AbsLiteDocSet implements ILiteDocSet{

}
