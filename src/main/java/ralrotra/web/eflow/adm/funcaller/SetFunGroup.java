/*
 * Adds no members; it relies entirely on what AbsSetEntity inherits.
 */
package ralrotra.web.eflow.adm.funcaller;

public class SetFunGroup extends AbsSetEntity{}
