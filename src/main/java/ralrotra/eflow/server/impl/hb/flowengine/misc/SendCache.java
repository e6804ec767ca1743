package ralrotra.eflow.server.impl.hb.flowengine.misc;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * A serializable holder for one send request: the act id, a parameter string and a property map,
 * messages for before and after, a list of user results, and a list of entries that are not users.
 */
public class SendCache implements Serializable {

	private static final long serialVersionUID = 1L;
	private String actId;
	private String paraStr;
	private EPropertyMap parameters = new EPropertyMap();
	private String preMsg;
	private String postMsg;
	private List userResultList;
	
	private List noneUserList;

	public List getNoneUserList() {
		return noneUserList;
	}

	public void setNoneUserList(List noneUserList) {
		this.noneUserList = noneUserList;
	}

	public String getPostMsg() {
		return postMsg;
	}

	public void setPostMsg(String postMsg) {
		this.postMsg = postMsg;
	}

	public String getPreMsg() {
		return preMsg;
	}

	public void setPreMsg(String preMsg) {
		this.preMsg = preMsg;
	}

	public String getParaStr() {
		return paraStr;
	}

	/**
	 * Every call empties the parameters map, even for a null or empty string.
	 */
	public void setParaStr(String para) {
		this.paraStr = para;
		this.parameters.clear();
		if (StringUtil.isNullOrEmptyStr(para)) {
			return;
		}
	}

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public List getUserResultList() {
		return userResultList;
	}

	public void setUserResultList(List userResultList) {
		this.userResultList = userResultList;
	}

	/**
	 * Returns the live map, so callers add parameters to it directly.
	 */
	public EPropertyMap getParameters() {
		return parameters;
	}
}
