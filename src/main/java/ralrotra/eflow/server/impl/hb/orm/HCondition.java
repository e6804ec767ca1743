/*
 * Holds one condition made of a formula, an included and an excluded user scope, and an
 * edit-status rule stored as an int; toInfo turns it into a ConditionInfo.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.ConditionInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.EditStatusCondition;

public class HCondition
{
	private String id;

	private HUserScope userScope;
	
	private HUserScope excludedUserScope;
	
	private String formula;
	
	// 编辑状态条件
	private int editStatusConditionInt=EditStatusCondition.ALL.ordinal;
	
	/**
	 * Converts the stored int through EditStatusCondition.valueOf on each call; the field defaults
	 * to ALL's ordinal, so a new condition reports ALL.
	 */
	public EditStatusCondition getEditStatusCondition()
	{
		return EditStatusCondition.valueOf(editStatusConditionInt);
	}

	public void setEditStatusCondition(EditStatusCondition editStatusCondition)
	{
		this.editStatusConditionInt=editStatusCondition.ordinal;
	}

	public int getEditStatusConditionInt()
	{
		return editStatusConditionInt;
	}

	public void setEditStatusConditionInt(int editStatusConditionInt) 
	{
		this.editStatusConditionInt = editStatusConditionInt;
	}

	/**
	 * Copies the formula and edit status directly, then converts each user scope with
	 * toUserScopeInfo only when it is set, leaving that ConditionInfo scope unset otherwise; the
	 * local us is reused for the excluded scope.
	 */
	public ConditionInfo toInfo()
	{
		ConditionInfo info=new ConditionInfo();
		
		info.setFormula(formula);
		info.setEditStatusCondition(this.getEditStatusCondition());
		
		HUserScope us=getUserScope();
		if(us!=null)
			info.setUserScope(us.toUserScopeInfo());
		
		us=getExcludedUserScope();
		if(us!=null)
			info.setExcludedUserScope(us.toUserScopeInfo());
		
		return info;
	}

	public String getFormula() 
	{
		return formula;
	}

	public void setFormula(String formula) 
	{
		this.formula = formula;
	}

	public HUserScope getExcludedUserScope() 
	{
		return excludedUserScope;
	}

	public void setExcludedUserScope(HUserScope excludedUserScope) 
	{
		this.excludedUserScope = excludedUserScope;
	}


	public String getId() 
	{
		return id;
	}

	public void setId(String id) 
	{
		this.id = id;
	}

	public HUserScope getUserScope() 
	{
		return userScope;
	}

	public void setUserScope(HUserScope userScope)
	{
		this.userScope = userScope;
	}
	
	
}
