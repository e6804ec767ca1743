/*
 * Declares a public class with no fields or methods.
 */
package ralrotra.eflow.server.misc;

public class OrgUserRoleActUtil {

}
