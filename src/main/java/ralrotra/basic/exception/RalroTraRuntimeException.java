package ralrotra.basic.exception;

/**
 * Unchecked counterpart of RalroTraException, for failures callers need not declare.
 */
public class RalroTraRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RalroTraRuntimeException(String msg) {
        super(msg);
    }

    public RalroTraRuntimeException(Throwable cause) {
        super(cause);
    }

    public RalroTraRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }
    

}
