/*
 * Lists the group and org-unit names a user is matched against, plus two relations used by
 * ConditionTool.isInScope: groupRelation joins the individual group tests, and relation joins the
 * group result with the org-unit result, which is always an any-of match.
 */
package ralrotra.eflow.info.ctrlinfo.sysctrl.condition;

import ralrotra.basic.logicrelation.LogicRelation;
import ralrotra.basic.util.array.ArrayUtil;

import java.io.Serializable;

/**
 * <b>UserScopeInfo</b>
 * 
 */
public class UserScopeInfo implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	public UserScopeInfo() {
	}
	
	/**
	 * Copies both arrays so the clone's arrays are its own; an empty array is left null in the
	 * copy, and the relation values are shared.
	 */
	public Object clone() {
		UserScopeInfo o = new UserScopeInfo();
		
		if (ArrayUtil.isNullOrEmptyArray(this.orgUnitArray) == false)
			o.orgUnitArray = this.orgUnitArray.clone();
		if (ArrayUtil.isNullOrEmptyArray(this.groupArray) == false)
			o.groupArray = this.groupArray.clone();
		
		o.relation = this.relation;
		o.groupRelation = this.groupRelation;
		
		return o;
	}

	/** 成员组数组 */
	private String[] groupArray;

	/** 职务数组 */
	private String[] orgUnitArray;

	/** 成员组与职务之间的逻辑关系，缺省为AND。 */
	private LogicRelation relation = LogicRelation.AND;
	
	/** 成员组之间的相互关系，缺省为 OR */
	private LogicRelation groupRelation = LogicRelation.OR;

	public String[] getGroupArray() {
		return groupArray;
	}

	/**
	 * Stores the caller's array itself, so later changes to it show here.
	 */
	public void setGroupArray(String[] groupArray) {
		this.groupArray = groupArray;
	}

	public LogicRelation getGroupRelation() {
		return groupRelation;
	}

	public void setGroupRelation(LogicRelation groupRelation) {
		this.groupRelation = groupRelation;
	}

	public String[] getOrgUnitArray() {
		return orgUnitArray;
	}

	public void setOrgUnitArray(String[] orgUnitArray) {
		this.orgUnitArray = orgUnitArray;
	}

	public LogicRelation getRelation() {
		return relation;
	}

	public void setRelation(LogicRelation relation) {
		this.relation = relation;
	}

}
