/*
 * Holds one access condition: an edit-status restriction, a formula string, and a user scope plus
 * an excluded user scope. It serializes by handing itself to
 * ConditionTool.condition2XmlFomattedString, and ConditionTool.genConditionByFormattedString
 * rebuilds it from the same node names.
 */
package ralrotra.eflow.info.ctrlinfo.sysctrl.condition;

import java.io.Serializable;

/**
 * 包括<使用者范围>、<编辑权限>和<条件公式>三个属性
 *
 */
public class ConditionInfo implements Serializable {

	/** 串行版本号 */
	private static final long serialVersionUID = 1L;

	/** 转换为 XML Like String 并追加到 sb，不单独设置XML头 */
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		// Appends to sb and returns that same buffer; editStatusCondition must not be null here
		// because its name is read directly, while null scopes are simply skipped.
		return ConditionTool.condition2XmlFomattedString(this, sb);
	}

	/** 编辑权限条件 */
	private EditStatusCondition editStatusCondition = EditStatusCondition.ALL;

	public EditStatusCondition getEditStatusCondition() {
		return editStatusCondition;
	}

	public void setEditStatusCondition(EditStatusCondition editStatusCondition) {
		this.editStatusCondition = editStatusCondition;
	}

	/** 排除人员范围 */
	private UserScopeInfo excludedUserScope;

	public UserScopeInfo getExcludedUserScope() {
		return excludedUserScope;
	}

	public void setExcludedUserScope(UserScopeInfo excludedUserScope) {
		this.excludedUserScope = excludedUserScope;
	}

	/** 条件公式 */
	private String formula;

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	/** 人员范围 */
	private UserScopeInfo userScope;

	public UserScopeInfo getUserScope() {
		return userScope;
	}

	public void setUserScope(UserScopeInfo userScope) {
		this.userScope = userScope;
	}

}
