/*
 * Validates a login by opening a Domino session on a server chosen by the subclass, using the
 * user's Domino name and password. A session that opens counts as success, and any exception
 * becomes a failure that carries its message.
 */
package ralrotra.eflow.server.login.impl.domino;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.GResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;
import ralrotra.eflow.server.login.ILoginValidate;

import lotus.domino.NotesFactory;
import lotus.domino.Session;

public abstract class AbsLoginValidateByDomino implements ILoginValidate {
	protected static final String DOMINO_NAME_SEPERATOR="/";
	protected abstract String getUserDominoName(UserInfo userInfo, EPropertyMap pMap);
	protected abstract String getDominoServer(UserInfo userInfo, EPropertyMap pMap);
	@Override
	public GResult loginValidate(UserInfo userInfo, String pwd, EPropertyMap pMap) {
		String server=this.getDominoServer(userInfo, pMap);
		// Subclasses return null or an empty string when no server is known, so the check fails
		// before any connection is attempted.
		if(StringUtil.isNullOrEmptyStr(server)){
			System.out.print(userInfo.getFullName());
			return GResult.newFailureResult("没有得到Domino服务器的地址");
		}
		Session session=null;
		try {
			session=NotesFactory.createSession(server, this.getUserDominoName(userInfo, pMap), pwd);
		} catch (Exception ex) {
			return GResult.newFailureResult(ex.getMessage(),ex);
		}finally {
			// Errors raised while releasing the session are discarded so they never replace the
			// result.
			try {
				session.recycle();
			} catch (Exception ex) {
			}
		}
		return GResult.newSuccessResult();
	}
}
