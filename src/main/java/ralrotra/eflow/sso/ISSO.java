/*
 * Serializable single sign-on contract that exposes only a token string.
 */
package ralrotra.eflow.sso;

import java.io.Serializable;

public interface ISSO extends Serializable {

    public String getToken();
}
