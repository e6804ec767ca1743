/*
 * Validates a login by opening a Domino session on a server chosen by the subclass. On success it
 * returns the session's token, wrapped in a DominoSSO, as the result object.
 */
package ralrotra.eflow.server.login.impl.dsso;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.GResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;
import ralrotra.eflow.server.login.ILoginValidate;
import ralrotra.eflow.sso.DominoSSO;

import lotus.domino.NotesFactory;
import lotus.domino.Session;

public abstract class AbsLoginValidateByDSSO implements ILoginValidate {
	protected static final String DOMINO_NAME_SEPERATOR="/";
	protected abstract String getUserDominoName(UserInfo userInfo, EPropertyMap pMap);
	protected abstract String getDominoServer(UserInfo userInfo, EPropertyMap pMap);
	
	@Override
	public GResult loginValidate(UserInfo userInfo, String pwd, EPropertyMap pMap) {
		String server=this.getDominoServer(userInfo, pMap);
		if(StringUtil.isNullOrEmptyStr(server)){
			return GResult.newFailureResult("没有得到Domino服务器的地址");
		}
		Session session=null;
		DominoSSO sso=null;
		// The result starts as success and is switched to failure only by an exception, so the
		// single return below covers both paths.
		GResult gr=GResult.newSuccessResult();
		try {
			session=NotesFactory.createSession(server, this.getUserDominoName(userInfo,pMap), pwd);
			String token=session.getSessionToken();
			sso=new DominoSSO();sso.setToken(token);
		} catch (Exception ex) {
			gr.resetFailureResult(ex.getMessage(),ex);
		}finally {
			// Errors raised while releasing the session are swallowed so they never alter gr.
			try {
				session.recycle();
			} catch (Exception ex) {
			}
		}
		// The token holder is attached only on success; a failed result carries the exception
		// instead.
		if(gr.isSuccess()){
			gr.setResultObject(sso);
		}
		return gr;
	}

}
