/*
 * Contract for checking a user's password and returning a success or failure result.
 */
package ralrotra.eflow.server.login;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.GResult;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;

public interface ILoginValidate {
	public GResult loginValidate(UserInfo userInfo, String pwd, EPropertyMap pMap);
}
