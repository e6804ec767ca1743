/*
 * Link row joining an HGroup to an HUser, holding both references and their ids, with the group as
 * entity A and the user as entity B. HGroup.toDto and HGroup.setOtherProperty read members through
 * these rows.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.eflow.tag.EFlowTagType;

public class HGroupUser extends AbsManyToMany {
	private HGroup group;
	private HUser user;
	private String groupId;
	private String userId;
	public HGroup getGroup() {
		return group;
	}
	public void setGroup(HGroup group) {
		this.group = group;
	}
	public HUser getUser() {
		return user;
	}
	public void setUser(HUser user) {
		this.user = user;
	}
	public Object getEntityA() {
		return this.group;
	}
	public Object getEntityB() {
		return this.user;
	}
	/**
	 * Assigns the group for a GROUP tag and the user for a USER tag. Other types are ignored, and
	 * an entity of the wrong class fails on the cast.
	 */
	@Override
	public void setEntity(EFlowTagType type, AbsORMObj entity) {
		if(type==EFlowTagType.GROUP){
			this.group = (HGroup)entity;
		}
		if(type==EFlowTagType.USER){
			this.user = (HUser)entity;
		}
	}
	
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
