/*
 * Many-to-many row tying an HSys to an HUser, with an int mapType. Entity A is the system and
 * entity B the user, and setEntity fills one side according to the tag type.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.eflow.tag.EFlowTagType;

public class HUserSys extends AbsManyToMany{
	
	private HSys sys;
	
	private HUser user;
	
	private int mapType;

	public HSys getSys() {
		return sys;
	}

	public void setSys(HSys sys) {
		this.sys = sys;
	}

	public HUser getUser() {
		return user;
	}

	public void setUser(HUser user) {
		this.user = user;
	}

	public Object getEntityA() {
		return this.sys;
	}

	public Object getEntityB() {
		return this.user;
	}

	@Override
	public void setEntity(EFlowTagType type, AbsORMObj entity) {
		if(EFlowTagType.USER == type){
			this.user = (HUser)entity;
		}
		if(EFlowTagType.SYS == type){
			this.sys = (HSys)entity;
		}
	}

	public int getMapType() {
		return mapType;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

}
