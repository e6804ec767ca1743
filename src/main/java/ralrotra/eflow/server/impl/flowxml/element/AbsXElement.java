package ralrotra.eflow.server.impl.flowxml.element;

import java.io.Serializable;

/**
 * 
 *         XElement的抽象类
 */
public abstract class AbsXElement implements Serializable {

}
