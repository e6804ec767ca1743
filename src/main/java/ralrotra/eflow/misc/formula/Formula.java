/*
 * Holds one formula string, fixed at construction, and a boolean result that stays false until
 * setResult stores an evaluated value.
 */
package ralrotra.eflow.misc.formula;

import java.io.Serializable;

public class Formula implements Serializable {

	private static final long serialVersionUID = 1L;

	private String formulaString = null;
	
	private boolean result = false;
	
	public Formula(String formulaStr) {
		formulaString = formulaStr;
	}

	public String getFormulaString() {
		return formulaString;
	}

	public boolean isResultTrue() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

}
