/*
 * Holds the parts of one action condition: a formula, an included and an excluded user scope, a
 * comment check list and an edit-status condition, plus the logic relation between them and the
 * valid and defaultValid flags. The object-valued parts stay null until set, while relation starts
 * as AND, the status condition as ALL and both flags as true. XAct.toSendCtrl reads only the
 * formula from here.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.basic.logicrelation.LogicRelation;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.EditStatusCondition;

/**
 * 
 *         条件类
 */
public class XCondition extends AbsXElement {
	private static final long serialVersionUID = 1L;

	/**
	 * 未匹配到条件时的默认有效性
	 */
	private boolean defaultValid = true;

	/**
	 * 该条件是否有效
	 */
	private boolean valid = true;

	/**
	 * 条件之间的关系
	 */
	private LogicRelation relation = LogicRelation.AND;

	/**
	 * 状态条件
	 */
	private EditStatusCondition statusCondition = EditStatusCondition.ALL;

	/**
	 * 公式
	 */
	private XFormula formula;

	/**
	 * 用户范围条件
	 */
	private XUserScope userScope;

	/**
	 * 排除的用户数据范围
	 */
	private XUserScope excludedUserScope;

	/**
	 * 评论检查列表
	 */
	private XCommentCheckList commentCheckList;

	/**
	 * 取得批注检测列表
	 * 
	 * @return
	 */
	public XCommentCheckList getCommentCheckList() {
		return commentCheckList;
	}

	/**
	 * 设置批注检测列表
	 * 
	 * @param commentCheckList
	 */
	public void setCommentCheckList(XCommentCheckList commentCheckList) {
		this.commentCheckList = commentCheckList;
	}

	/**
	 * 取得排除用户范围
	 * 
	 * @return
	 */
	public XUserScope getExcludedUserScope() {
		return excludedUserScope;
	}

	/**
	 * 设置排除的用户范围
	 * 
	 * @param excludedUserScope
	 */
	public void setExcludedUserScope(XUserScope excludedUserScope) {
		this.excludedUserScope = excludedUserScope;
	}

	/**
	 * 取得公式设置
	 * 
	 * @return
	 */
	public XFormula getFormula() {
		// May be null; XAct.toSendCtrl checks both the condition and this formula before reading
		// its text.
		return formula;
	}

	/**
	 * 设置公式
	 * 
	 * @param formula
	 */
	public void setFormula(XFormula formula) {
		this.formula = formula;
	}

	/**
	 * 取得用户范围设置
	 * 
	 * @return
	 */
	public XUserScope getUserScope() {
		return userScope;
	}

	/**
	 * 设置用户范围
	 * 
	 * @param userScope
	 */
	public void setUserScope(XUserScope userScope) {
		this.userScope = userScope;
	}

	/**
	 * 取得状态条件
	 * 
	 * @return
	 */
	public EditStatusCondition getStatusCondition() {
		return statusCondition;
	}

	/**
	 * 设置状态条件
	 * 
	 * @param statusCondition
	 */
	public void setStatusCondition(EditStatusCondition statusCondition) {
		this.statusCondition = statusCondition;
	}

	/**
	 * True unless set otherwise; the field comment ties it to the case where no condition matches.
	 */
	public boolean isDefaultValid() {
		return defaultValid;
	}

	public void setDefaultValid(boolean defaultValid) {
		this.defaultValid = defaultValid;
	}

	/**
	 * 取得条件之间的关系
	 * 
	 * @return
	 */
	public LogicRelation getRelation() {
		return relation;
	}

	/**
	 * 设置条件之间的关系
	 * 
	 * @param relation
	 */
	public void setRelation(LogicRelation relation) {
		this.relation = relation;
	}

	/**
	 * 该条件是否有效
	 * 
	 * @return
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * 设置该条件是否有效
	 * 
	 * @param valid
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}
}
