/*
 * Adds no members; behaviour is entirely inherited from AbsSetEntity.
 */
package ralrotra.web.eflow.adm.funcaller;

public class SetSys extends AbsSetEntity{}
