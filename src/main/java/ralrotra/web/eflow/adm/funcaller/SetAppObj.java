/*
 * Has no code of its own; all behaviour comes from AbsSetEntity.
 */
package ralrotra.web.eflow.adm.funcaller;

public class SetAppObj extends AbsSetEntity {

}
