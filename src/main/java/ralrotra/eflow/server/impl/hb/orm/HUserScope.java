/*
 * Turns a persisted user scope into a UserScopeInfo. The two logic relations are kept as int
 * ordinals and converted through LogicRelation. The group and org-unit link sets are flattened
 * into arrays of unique names. toUserScopeInfo reads each HUserScope_Group and HUserScope_OU row
 * and follows it to its group, organization or unit.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.logicrelation.LogicRelation;
import ralrotra.basic.util.MiscUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.UserScopeInfo;

import java.util.Iterator;
import java.util.Set;

public class HUserScope {
	private String id;
	/**
	 * Both relations default to OR until a setter stores another ordinal. The Int accessors expose
	 * the raw number, while the LogicRelation accessors convert it.
	 */
	private int logicRelationInt = LogicRelation.OR.ordinal;
	private int groupLogicRelationInt = LogicRelation.OR.ordinal;
	private Set orgUnitSet;
	private Set GroupSet;
	
	public UserScopeInfo toUserScopeInfo(){
		UserScopeInfo usi = new UserScopeInfo();
		usi.setRelation(this.getLogicRelation());
		usi.setGroupRelation(this.getGroupLogicRelation());
		// Each array is built and set only when its set has at least one element, so an empty side
		// leaves UserScopeInfo's own array as it was. Array order follows the set's iteration
		// order.
		int tmpCount = MiscUtil.getCollectionSize(this.getGroupSet());
		if (tmpCount > 0){
			String[] gArray = new String[tmpCount];
			int i = 0;
			for (Iterator it = this.getGroupSet().iterator(); it.hasNext();){
				gArray[i] = ((HUserScope_Group) it.next()).getGroup().getUniqueName();
				i++;
			}
			usi.setGroupArray(gArray);
		}
		tmpCount = MiscUtil.getCollectionSize(this.getOrgUnitSet());
		if (tmpCount > 0){
			String[] oArray = new String[tmpCount];
			int i = 0;
			for (Iterator it = this.getOrgUnitSet().iterator(); it.hasNext();){
				HUserScope_OU tmp = ((HUserScope_OU) it.next());
				// An org link is taken before a unit link. When a row has neither, its slot stays
				// null but i still advances, so the array length always equals the set size.
				if (tmp.getOrg() != null){
					oArray[i] = tmp.getOrg().getUniqueName();
				}else if(tmp.getOrgUnit() != null){
					oArray[i] = tmp.getOrgUnit().getUniqueName();
				}
				i++;
			}
			usi.setOrgUnitArray(oArray);
		}
		return usi;
	}
	
	public Set getGroupSet() {
		return GroupSet;
	}

	public void setGroupSet(Set groupSet) {
		GroupSet = groupSet;
	}
	
	public LogicRelation getGroupLogicRelation(){
		return LogicRelation.valueOf(this.groupLogicRelationInt);
	}

	public LogicRelation getLogicRelation() {
		return LogicRelation.valueOf(this.logicRelationInt);
	}

	public void setLogicRelation(LogicRelation lr){
		this.logicRelationInt = lr.ordinal;
	}
	
	public void setGroupLogicRelation(LogicRelation lr){
		this.groupLogicRelationInt = lr.ordinal;
	}
	
	public int getGroupLogicRelationInt() {
		return groupLogicRelationInt;
	}

	public void setGroupLogicRelationInt(int groupLogicRelationInt) {
		this.groupLogicRelationInt = groupLogicRelationInt;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getLogicRelationInt() {
		return logicRelationInt;
	}

	public void setLogicRelationInt(int logicRelationInt) {
		this.logicRelationInt = logicRelationInt;
	}

	public Set getOrgUnitSet() {
		return orgUnitSet;
	}

	public void setOrgUnitSet(Set orgunitSet) {
		this.orgUnitSet = orgunitSet;
	}
}
