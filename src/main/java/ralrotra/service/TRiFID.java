/*
 * Holds the product's short name, full name and version string, which ServiceManager prints in its
 * startup banner; the private constructor prevents instances.
 */
package ralrotra.service;

public class TRiFID {
    public static final String RALROTRA_SHORT_NAME = "TRiFID RalroTra";
    public static final String RALROTRA_FULL_NAME =
        "Example Corp Enterprise Application Builder and Platform";
    public static final String RALROTRA_VERSION = "1.0";
    private TRiFID() {
    }

    public static final String getVersion() {
        return RALROTRA_VERSION;
    }

}
