/*
 * Describes a rule that filters users by the unique name of their parent: an include suffix the
 * parent name must end with, and an exclude suffix it must not end with.
 */
package ralrotra.eflow.misc.ooucondition;

import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.userandparent.AbsHasUserAndUserParent;

import java.io.Serializable;

public class OOUCondition implements Serializable {

	private static final long serialVersionUID = 1L;

	private String includeUN;
	
	private String excludeUN;

	public String getExcludeUN() {
		return excludeUN;
	}

	public void setExcludeUN(String excludeUN) {
		this.excludeUN = excludeUN;
	}

	public String getIncludeUN() {
		return includeUN;
	}

	public void setIncludeUN(String includeUN) {
		this.includeUN = includeUN;
	}

	/**
	 * Two conditions are equal when both suffix strings match under StringUtil.isStringEqual.
	 * OOUConditionList depends on this to skip duplicate conditions.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj == null)
		{
			return false;
		}
		OOUCondition oc = (OOUCondition)obj;
		if(StringUtil.isStringEqual(this.includeUN, oc.includeUN) && StringUtil.isStringEqual(this.excludeUN, oc.excludeUN))
		{
			return true;
		}else
		{
			return false;
		}
	}
	
	/**
	 * 判断 用户 是否符合 条件
	 * @param u
	 * @return
	 */
	public boolean isFitForCondition(AbsHasUserAndUserParent u)
	{
		if(u == null)
		{
			return false;
		}
		
		// Example: with includeUN "dept1" and excludeUN "dept1x", a parent "corp.dept1" passes and
		// "corp.dept1x" fails. A null or empty suffix adds no restriction, so a condition with
		// both empty accepts every non-null user.
		if(StringUtil.isNotNullEmptyStr(this.getIncludeUN()) == true)
		{
			if(u.getUserParentUN().endsWith(this.getIncludeUN()) == false)
			{
				return false;
			}
		}
		if(StringUtil.isNotNullEmptyStr(this.getExcludeUN()) == true)
		{
			if(u.getUserParentUN().endsWith(this.getExcludeUN()) == true)
			{
				return false;
			}
		}
		return true;
	}
	
}
