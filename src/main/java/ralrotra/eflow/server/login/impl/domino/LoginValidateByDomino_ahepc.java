/*
 * Supplies the Domino server and user name for the ahepc organisation. The server comes from the
 * cached OA server entry of the user's parent unit, and the name is a hierarchical Domino name
 * that ends in O=ahepc.
 */
package ralrotra.eflow.server.login.impl.domino;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.OAServerInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;

public class LoginValidateByDomino_ahepc extends AbsLoginValidateByDomino{
	
	private static final String AH_ORG="O=ahepc";

	@Override
	protected String getDominoServer(UserInfo userInfo, EPropertyMap pMap) {
		OAServerInfo si=EFlowCache.getOAServerInfoByOUUN(userInfo.getParentUN());
		if(si==null){
			return null;
		}
		// ":port" is appended only when a DIIOP port is set; otherwise the bare server name is
		// used.
		if(StringUtil.isNotNullEmptyStr(si.getDiiopPort())){
			return new StringBuilder(String.valueOf(si.getDiiopServer())).append(":").append(String.valueOf(si.getDiiopPort())).toString();
		}else{
			return si.getDiiopServer();
		}
	}

	@Override
	protected String getUserDominoName(UserInfo userInfo, EPropertyMap pMap) {
		String pFN=userInfo.getParentFN();
		String sa[]=StringUtil.split(pFN, DOMINO_NAME_SEPERATOR);
		int n=ArrayUtil.getArraySize(sa);
		StringBuffer sb=new StringBuffer(30);
		sb.append("CN=").append(userInfo.getName());
		for(int i=0;i<n;i++){
			// Empty segments are skipped, so parent segments X and Y produce
			// CN=<name>/OU=X/OU=Y/O=ahepc.
			if(StringUtil.isNotNullEmptyStr(sa[i])){
				sb.append(DOMINO_NAME_SEPERATOR).append("OU=").append(sa[i]);
			}
		}
		sb.append(DOMINO_NAME_SEPERATOR).append(LoginValidateByDomino_ahepc.AH_ORG);
		return sb.toString();
	}

}
