/*
 * Checked exception for this library, built from a message, a cause, or both, passed straight to
 * Exception.
 */
package ralrotra.basic.exception;

public class RalroTraException extends Exception {

    private static final long serialVersionUID = 1L;

    public RalroTraException(String msg) {
        super(msg);
    }

    public RalroTraException(Throwable cause) {
        super(cause);
    }

    public RalroTraException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
