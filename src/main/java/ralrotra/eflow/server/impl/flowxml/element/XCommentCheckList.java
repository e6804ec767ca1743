/*
 * Holds a list of comment checks and the logic relation, AND by default, that combines them. The
 * list starts empty and has no setter, so callers fill it through the list that getCheckList
 * returns.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.basic.logicrelation.LogicRelation;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 评论校验列表类
 */
public class XCommentCheckList extends AbsXElement {
	private static final long serialVersionUID = 1L;

	/**
	 * 评论校验列表
	 */
	private List checkList = new ArrayList();

	/**
	 * 该评论校验列表的整体关系,默认为and
	 */
	private LogicRelation relation = LogicRelation.AND;

	/**
	 * 取得该列表组件的关系
	 * 
	 * @return
	 */
	public LogicRelation getRelation() {
		return relation;
	}

	/**
	 * 设置关系
	 * 
	 * @param relation
	 */
	public void setRelation(LogicRelation relation) {
		this.relation = relation;
	}

	/**
	 * 取得检查列表
	 * 
	 * @return
	 */
	public List getCheckList() {
		return checkList;
	}
}
