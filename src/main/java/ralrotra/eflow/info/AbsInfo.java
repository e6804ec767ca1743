package ralrotra.eflow.info;

import java.io.Serializable;

/**
 * <P>Description:Base info object, implements the Serializable interface</P>
 *
 */
public abstract class AbsInfo
implements Serializable {

}
