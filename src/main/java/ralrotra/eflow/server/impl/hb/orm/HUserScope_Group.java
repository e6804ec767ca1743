/*
 * Link row joining one HUserScope to one HGroup; HUserScope.toUserScopeInfo reads
 * getGroup().getUniqueName() from each row.
 */
package ralrotra.eflow.server.impl.hb.orm;

public class HUserScope_Group {
	private String id;
	private HUserScope userScope;
	private HGroup group;
	/**
	 * Held apart from group: setGroup does not update groupId, so the two are set separately.
	 */
	private String groupId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public HGroup getGroup() {
		return group;
	}

	public void setGroup(HGroup group) {
		this.group = group;
	}

	public HUserScope getUserScope() {
		return userScope;
	}

	public void setUserScope(HUserScope userScope) {
		this.userScope = userScope;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}	
}
