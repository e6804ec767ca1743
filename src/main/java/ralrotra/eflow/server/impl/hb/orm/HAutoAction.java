/*
 * Declares no members of its own; all behavior comes from AbsHasPropertyDocObj.
 */
package ralrotra.eflow.server.impl.hb.orm;

public class HAutoAction extends AbsHasPropertyDocObj 
{

}
