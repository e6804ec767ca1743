/*
 * Holds one formula as raw text; nothing here parses or checks it.
 */
package ralrotra.eflow.server.impl.flowxml.element;

public class XFormula extends AbsXElement{
	private static final long serialVersionUID=1;

	private String formulaStr;

	public String getFormulaStr() {
		return formulaStr;
	}

	public void setFormulaStr(String formulaStr) {
		this.formulaStr = formulaStr;
	}

}
