// Stand-in for the business application's web service (IAppInterface4EFlow_WS, apiType Webservice):
// it unpacks what EFlowApiCall sends and answers through BusinessApp4EFlow.
package bizapp;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.MiscUtil;
import ralrotra.eflow.api.IAppInterface4EFlow_WS;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ActResultListCtrl;
import ralrotra.eflow.misc.formula.FormulaArray;

/**
 * EFlowApiCall hands (wsUser, wsPwd, userUN, flowUN, processId, ...) into the interface's slots.
 */
public class BusinessApp4EFlow_WS implements IAppInterface4EFlow_WS {

	public byte[] getTodoItemInfo(String wsUser, String wsPwd, String userUN, String flowUN, String processId, String appData) {
		return MiscUtil.objSerializeToByteArray(BusinessApp4EFlow.getInstance().getTodoItemInfo(userUN, flowUN, processId, appData));
	}

	public byte[] validateFormula(String wsUser, String wsPwd, String userUN, String flowUN, String processId,
			byte[] formulas, String appData) {
		SGResult sr = BusinessApp4EFlow.getInstance().validateFormula(userUN, flowUN, processId,
				(FormulaArray) MiscUtil.byteArrayAntiSerializeToObj(formulas), appData);
		return MiscUtil.objSerializeToByteArray(sr);
	}

	public byte[] operateActResult(String wsUser, String wsPwd, String userUN, String flowUN, String processId,
			byte[] arlCtrl, String appData) {
		SGResult sr = BusinessApp4EFlow.getInstance().operateActResult(userUN, flowUN, processId,
				(ActResultListCtrl) MiscUtil.byteArrayAntiSerializeToObj(arlCtrl), appData);
		return MiscUtil.objSerializeToByteArray(sr);
	}
}
