/*
 * Holds one comment check: a scope that defaults to MYOWN, a justCurTask flag that defaults to
 * true, and column UNs parsed from a separated string.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.server.impl.flowxml.FlowXMLConst;
import ralrotra.eflow.server.impl.flowxml.xenum.CommentCheckScope;

import java.util.List;

/**
 * 
 * 评论校验类
 */
public class XCommentCheck extends AbsXElement {
	private static final long serialVersionUID = 1L;

	/**
	 * 评论的检查范围
	 */
	private CommentCheckScope scope = CommentCheckScope.MYOWN;

	/**
	 * 相关的栏位UN
	 */
	private List columnUNList;

	/**
	 * 是否只校验当前任务
	 */
	private boolean justCurTask = true;

	/**
	 * 取得是否只验证当前任务
	 * 
	 * @return
	 */
	public boolean isJustCurTask() {
		return justCurTask;
	}

	public void setJustCurTask(boolean justCurTask) {
		this.justCurTask = justCurTask;
	}

	/**
	 * 设置相关列的UN,使用ColumnUN1;ColumUN2..方式
	 * 
	 * @param str
	 */
	public void setColumnUNList(String str) {
		// A null or empty string leaves the previous list in place, which stays null if never set;
		// otherwise the text is split on SEPERATOR, so "C1;C2" gives C1 and C2.
		if (StringUtil.isNotNullEmptyStr(str)) {
			this.columnUNList = StringUtil.splitToList(str, FlowXMLConst.SEPERATOR);
		}
	}

	/**
	 * 取得相关列
	 * 
	 * @return
	 */
	public List getColumnUNList() {
		return columnUNList;
	}

	/**
	 * 取得范围
	 * 
	 * @return
	 */
	public CommentCheckScope getScope() {
		return scope;
	}

	/**
	 * 设置范围
	 * 
	 * @param scope
	 */
	public void setScope(CommentCheckScope scope) {
		this.scope = scope;
	}
}
