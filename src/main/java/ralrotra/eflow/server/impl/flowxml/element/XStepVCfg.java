/*
 * Adds no state or behaviour of its own to AbsXElement.
 */
package ralrotra.eflow.server.impl.flowxml.element;

/**
 * 
 *         环节的校验配置
 */
public class XStepVCfg extends AbsXElement {
	private static final long serialVersionUID = 1L;
}
