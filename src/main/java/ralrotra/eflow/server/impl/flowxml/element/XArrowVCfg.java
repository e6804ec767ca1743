/*
 * Serializable element type that declares no fields or behaviour.
 */
package ralrotra.eflow.server.impl.flowxml.element;

/**
 * 
 *         箭头的校验配置
 */
public class XArrowVCfg extends AbsXElement {
	private static final long serialVersionUID = 1L;
}
