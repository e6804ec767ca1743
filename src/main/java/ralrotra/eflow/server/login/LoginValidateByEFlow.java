/*
 * Compares a supplied password against the user's stored eFlow password and returns success or a
 * failure message.
 */
package ralrotra.eflow.server.login;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.GResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;

public class LoginValidateByEFlow implements ILoginValidate {
	public GResult loginValidate(UserInfo userInfo, String pwd, EPropertyMap pMap) {
		if (isPwdEqual(userInfo.getEFlowPwd(), pwd)) {
			return GResult.newSuccessResult();
		} else {
			return GResult.newFailureResult("错误的口令");
		}
	}

	/**
	 * Does not stop at the first mismatch: the length difference seeds diff, each supplied
	 * character is XORed in, and stored is indexed modulo its length so a longer input never
	 * overruns it; for example, stored "ab" and supplied "abc" give diff 2^3=1, so the result is
	 * false.
	 */
	private static boolean isPwdEqual(String stored, String supplied) {
		if (stored == null || supplied == null) {
			return StringUtil.isStringEqual(stored, supplied);
		}
		int len = stored.length();
		int diff = len ^ supplied.length();
		for (int i = 0; i < supplied.length(); i++) {
			char c = len == 0 ? 0 : stored.charAt(i % len);
			diff |= c ^ supplied.charAt(i);
		}
		return diff == 0;
	}
}
