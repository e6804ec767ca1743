/*
 * Links one system to one organization, organization unit or user, with a property document id for
 * that link. typeStr records which of the three slots is in use. getEntityB reads typeStr back to
 * pick the matching field, while getEntityA always gives the system. setEntity routes a SYS entity
 * to the system slot and passes anything else to setOOUU.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.etag.IETagType;

/**
 * 系统对组织及用户的特殊赋权
 *
 */
public class HSysOOUUProperty extends AbsManyToMany implements IHavePropertyDoc{
	
	
	private String typeStr;
	private HSys sys;
	private HOrg org;
	private HOrgUnit orgUnit;
	private HUser user;
	private String propertyDocId;

	
	/**
	 * Clears all three slots before filling one, so an earlier org, unit or user never lingers.
	 * For a type other than O, OU or USER, all three stay null while typeStr still takes that
	 * type's name.
	 */
	public void setOOUU(AbsOOUUORMObj obj){
		IETagType type=obj.getType();
		this.org=null;
		this.orgUnit=null;
		this.user=null;
		this.typeStr=type.getName();
		if(type==EFlowTagType.O){
			this.org=(HOrg)obj;
		}else if(type==EFlowTagType.OU){
			this.orgUnit=(HOrgUnit)obj;
		}else if(type==EFlowTagType.USER){
			this.user=(HUser)obj;
		}
	}
	
	public String getPropertyDocId() {
		return propertyDocId;
	}

	public void setPropertyDocId(String propertyDocId) {
		this.propertyDocId = propertyDocId;
	}

	public HSys getSys() {
		return sys;
	}

	public void setSys(HSys sys) {
		this.sys = sys;
	}

	public HOrg getOrg() {
		return org;
	}

	public void setOrg(HOrg org) {
		this.org = org;
	}

	public HOrgUnit getOrgUnit() {
		return orgUnit;
	}

	public void setOrgUnit(HOrgUnit orgUnit) {
		this.orgUnit = orgUnit;
	}

	public String getTypeStr() {
		return typeStr;
	}

	public void setTypeStr(String orgUnitTypeStr) {
		this.typeStr = orgUnitTypeStr;
	}
	
	public HUser getUser() {
		return user;
	}

	public void setUser(HUser user) {
		this.user = user;
	}
	

	public Object getEntityA() {
		return sys;
	}

	/**
	 * Picks the slot by typeStr. PUSER shares the user slot with USER, and any other type gives
	 * null.
	 */
	public Object getEntityB() {
		EFlowTagType type=EFlowTagType.valueOf(this.typeStr);
		if(type==null)return null;
		if(EFlowTagType.O==type){
			return org;
		}else if(EFlowTagType.OU==type){
			return orgUnit;
		}else if(EFlowTagType.USER==type||EFlowTagType.PUSER==type){
			return user;
		}
		return null;
	}

	/**
	 * Anything that is not SYS must be an AbsOOUUORMObj, or the cast throws ClassCastException
	 * before any field changes.
	 */
	public void setEntity(EFlowTagType ouType, AbsORMObj ouOrm) {
		if(ouType==EFlowTagType.SYS){
			this.sys=(HSys)ouOrm;
		}else{
			setOOUU((AbsOOUUORMObj)ouOrm);
		}
	}

	
	
}
