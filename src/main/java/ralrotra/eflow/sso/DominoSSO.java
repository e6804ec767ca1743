package ralrotra.eflow.sso;

/**
 * Single sign-on by the session token of a Domino server.
 */
public class DominoSSO implements ISSO {

    private static final long serialVersionUID = 1L;

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
