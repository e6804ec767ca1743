/*
 * Builds an id by asking IdCenter for an "Id20" id and appending twelve zeros; when that request
 * reports failure it falls back to IdUtil.generateGUID instead.
 */
package ralrotra.eflow.misc;

import ralrotra.basic.result.GResult;
import ralrotra.basic.util.IdUtil;
import ralrotra.service.idcenter.IdCenter;

/**
 * EFlowGUID<br>
 * 
 * 由ID中心生成ID，后补12个0凑足32位；ID中心失败时改用GUID
 * 
 */
public class EFlowGUID {

	private static final String STR_32_20 = "000000000000";

	private EFlowGUID() {
	}

	public static String genId() {
		GResult gr = IdCenter.newId("Id20");
		if (gr.isFailure()) {
			return IdUtil.generateGUID(new EFlowGUID());
		} else {
			StringBuffer sb = new StringBuffer(32);
			sb.append(gr.getResultObjStr());
			sb.append(STR_32_20);
			return sb.toString();
		}
	}
}
