package ralrotra.eflow.server.impl.hb.orm;

/**
 * Link row of a user scope to one org or one org unit; exactly one of the two is set.
 */
public class HUserScope_OU {
	private String id;
	private HUserScope userScope;
	private HOrg org;
	private HOrgUnit orgUnit;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public HUserScope getUserScope() {
		return userScope;
	}
	public void setUserScope(HUserScope userScope) {
		this.userScope = userScope;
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
}
