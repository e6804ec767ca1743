/*
 * Declares the two callbacks an application supplies to the workflow. Each takes a workflow object
 * plus the application's appData string and returns an IResult.
 */
package ralrotra.eflow.client.api;

import ralrotra.basic.result.IResult;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ActResultListCtrl;
import ralrotra.eflow.misc.formula.FormulaArray;

public interface IApp4EFlow {
	public abstract IResult validateFormula(FormulaArray formulaArray,String appData);
	public abstract IResult operateActResultKey(ActResultListCtrl resultListCtrl,String appData);
}
