/*
 * Builds the Domino login name and server for the smtcl layout. The last parent segment is the
 * organisation and the second-to-last is dropped. The third-to-last is also dropped when the
 * parent unit name contains an underscore.
 */
package ralrotra.eflow.server.login.impl.dsso;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.OAServerInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;

public class LoginValidateByDSSO_smtcl extends AbsLoginValidateByDSSO {
	private static final String GROUP_OU_FLAG="_";
	
	@Override
	protected String getUserDominoName(UserInfo userInfo, EPropertyMap pMap) {
		String pUN=userInfo.getParentUN();
		String pFN=userInfo.getParentFN();
		boolean groupOUFlag=false;
		if(StringUtil.isContains(pUN, LoginValidateByDSSO_smtcl.GROUP_OU_FLAG)){
			groupOUFlag=true;
		}
		// Needs at least three segments, because indexes n-1 and n-2 are written after n has been
		// reduced by one.
		String[] sa=StringUtil.split(pFN, AbsLoginValidateByDSSO.DOMINO_NAME_SEPERATOR);
		int n=ArrayUtil.getArraySize(sa);
		n=n-1;sa[n]="O=" + sa[n];
		sa[n-1]="";
		if(groupOUFlag){
			sa[n-2]="";
		}else{
			sa[n-2]="OU=" + sa[n-2];
		}
		// For example, segments A, B, C, D with no underscore give CN=<name>/OU=A/OU=B/O=D; with
		// an underscore they give CN=<name>/OU=A/O=D.
		for(int i=n-3;i>=0;i--){
			sa[i]="OU=" + sa[i];
		}
		StringBuffer sb = new StringBuffer(30);
		sb.append("CN=").append(userInfo.getName());
		for (int i = 0; i <= n; i++) {
			if (StringUtil.isNotNullEmptyStr(sa[i])) {
				sb.append(AbsLoginValidateByDSSO.DOMINO_NAME_SEPERATOR).append(sa[i]);
			}
		}
		return sb.toString();
	}

	@Override
	protected String getDominoServer(UserInfo userInfo, EPropertyMap pMap) {
		// Same lookup as the other variants: the parent unit's cached OA server, with ":port"
		// appended when a DIIOP port is set.
		OAServerInfo si=EFlowCache.getOAServerInfoByOUUN(userInfo.getParentUN());
		if(si==null){
			return null;
		}
		if(StringUtil.isNotNullEmptyStr(si.getDiiopPort())){
			return new StringBuilder(String.valueOf(si.getDiiopServer())).append(":").append(String.valueOf(si.getDiiopPort())).toString();
		}else{
			return si.getDiiopServer();
		}
	}
}
