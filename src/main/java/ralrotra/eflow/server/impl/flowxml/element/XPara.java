/*
 * Holds one operation parameter as a code and a string value. The getters and setters pass values
 * through unchanged, including a null value.
 */
package ralrotra.eflow.server.impl.flowxml.element;

/**
 * 
 *         操作参数类
 */
public class XPara extends AbsXElement {
	private static final long serialVersionUID = 1L;

	/**
	 * 参数代码
	 */
	private String code;

	/**
	 * 参数值，可为null
	 */
	private String value;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
