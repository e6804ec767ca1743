// Stand-in for the business application a system calls through EFlowApiCall (apiType Local, apiClass bizapp.BusinessApp4EFlow).
// Formula rule: a formula holds when each of its lines is one of the ';'-separated items of the appData handed with it.
package bizapp;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.api.IAppInterface4EFlow;
import ralrotra.eflow.api.TodoItemInfo;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ActResultListCtrl;
import ralrotra.eflow.misc.formula.Formula;
import ralrotra.eflow.misc.formula.FormulaArray;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * EFlowApiCall hands (userUN, flowUN, processId, ...) into the interface's (sessionId, sysCode, userUN, ...) slots;
 * the parameters below are named after what it hands.
 */
public class BusinessApp4EFlow implements IAppInterface4EFlow {
	private static final BusinessApp4EFlow instance = new BusinessApp4EFlow();

	/** per process id: the last act result list reported and the last non-empty appData */
	private final Map<String, ActResultListCtrl> resultMap = new ConcurrentHashMap<String, ActResultListCtrl>();
	private final Map<String, String> appDataMap = new ConcurrentHashMap<String, String>();

	public static BusinessApp4EFlow getInstance() {
		return instance;
	}

	public SGResult validateFormula(String userUN, String flowUN, String processId, FormulaArray fa, String appData) {
		List items = StringUtil.splitToList(appData == null ? "" : appData, ";");
		for(Iterator it = fa.getFormulaIterator(); it.hasNext(); ) {
			Formula f = (Formula)it.next();
			boolean b = true;
			String[] lines = f.getFormulaString().split("\n");
			for(int i = 0; i < lines.length; i++) {
				b = b && items.contains(lines[i].trim());
			}
			f.setResult(b);
		}
		return SGResult.newSuccessResult(fa);
	}

	public SGResult getTodoItemInfo(String userUN, String flowUN, String processId, String appData) {
		keepAppData(processId, appData);
		ActResultListCtrl arl = resultMap.get(processId);
		TodoItemInfo info = new TodoItemInfo();
		info.setTitle(appDataMap.containsKey(processId) ? appDataMap.get(processId)
				: arl == null ? flowUN : arl.getFlowName());
		if(arl != null) info.setExInfo(arl.getProcessChangeCtrl().getStepName());
		info.setLink("/bizapp/doc?processId=" + processId);
		return SGResult.newSuccessResult(info);
	}

	public SGResult operateActResult(String userUN, String flowUN, String processId, ActResultListCtrl arl, String appData) {
		keepAppData(processId, appData);
		resultMap.put(processId, arl);
		return SGResult.newSuccessResult(arl.toSimpleActResultCtrl());
	}

	private void keepAppData(String processId, String appData) {
		if(StringUtil.isNotNullEmptyStr(appData)) {
			appDataMap.put(processId, appData);
		}
	}
}
