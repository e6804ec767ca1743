/*
 * Declares nothing of its own; all handling is inherited from AbsSetEntity.
 */
package ralrotra.web.eflow.adm.funcaller;

public class SetUser extends AbsSetEntity{}
