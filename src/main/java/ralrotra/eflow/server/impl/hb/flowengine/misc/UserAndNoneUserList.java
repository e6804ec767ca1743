package ralrotra.eflow.server.impl.hb.flowengine.misc;

import java.util.List;

/**
 * Pairs a user list with a non-user list. Both setters return this so calls chain, for example new
 * UserAndNoneUserList().setUserList(a).setNoneUserList(b).
 */
public class UserAndNoneUserList {

	private List userList;
	private List noneUserList;

	public List getNoneUserList() {
		return noneUserList;
	}

	public UserAndNoneUserList setNoneUserList(List noneUserList) {
		this.noneUserList = noneUserList;
		return this;
	}

	public List getUserList() {
		return userList;
	}

	public UserAndNoneUserList setUserList(List userList) {
		this.userList = userList;
		return this;
	}

}
