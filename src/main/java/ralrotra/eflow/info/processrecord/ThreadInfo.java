/*
 * Describes one thread of a flow instance and, through subThreadList, the tree of threads below
 * it. Each thread carries its scope, state, creation and start times, flow identity, current step
 * and the tasks not yet done. addToXMLLikeString renders a <Thread> element with these as
 * attributes, then an <UndoneTaskArray> of TaskInfo elements, then a <SubThreadArray> in which
 * each sub-thread renders itself the same way. The two lists have no setters; callers fill them
 * through the live lists the getters return.
 */
package ralrotra.eflow.info.processrecord;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.eflow.misc.ThreadState;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ThreadInfo extends AbsToXmlString {
	private static final long serialVersionUID = 1L;
	private String threadScope;
	private ThreadState state;
	private Date createdTime;
	private Date startedTime;
	private String flowUN;
	private String flowName;
	private String curStepCode;
	private String curStepName;
	private List subThreadList = new ArrayList();
	private List undoneTaskList = new ArrayList();
	
	public List getUndoneTaskList() {
		return undoneTaskList;
	}
	
	public Date getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}
	public String getCurStepCode() {
		return curStepCode;
	}
	public void setCurStepCode(String curStepCode) {
		this.curStepCode = curStepCode;
	}
	public String getCurStepName() {
		return curStepName;
	}
	public void setCurStepName(String curStepName) {
		this.curStepName = curStepName;
	}
	public Date getStartedTime() {
		return startedTime;
	}
	public void setStartedTime(Date startedTime) {
		this.startedTime = startedTime;
	}
	@Override
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<Thread threadScope='").append(escapeAttr(this.threadScope)).append("'");
		sb.append(" flowUN='").append(escapeAttr(this.flowUN))
			.append("' flowName='").append(escapeAttr(this.flowName)).append("'");
		// state must be set, or reading ordinal throws NullPointerException; the number is written
		// instead of a name.
		sb.append(" state='").append(this.state.ordinal).append("'");
		sb.append(" createdTime='").append(DateTimeUtil.formatDateTime(this.createdTime)).append("'");
		// startedTime is optional, and its attribute is left out while null, whereas createdTime
		// is always written.
		if (this.startedTime != null) {
			sb.append(" startedTime='").append(DateTimeUtil.formatDateTime(this.startedTime)).append("'");
		}
		sb.append(" stepCode='").append(escapeAttr(this.curStepCode))
			.append("' stepName='").append(escapeAttr(this.curStepName)).append("'>");
		// Undone tasks come before sub-threads. Each block is written only when its list has
		// entries, so an empty list leaves no wrapper element.
		if (this.undoneTaskList.size()>0) {
			sb.append("<UndoneTaskArray>");
			Iterator it = this.undoneTaskList.iterator();
			while (it.hasNext()) {
				TaskInfo taskInfo = (TaskInfo) it.next();
				taskInfo.addToXMLLikeString(sb);
			}
			sb.append("</UndoneTaskArray>");
		}
		// Recursion follows the sub-thread lists, so they must form a tree: a thread reachable
		// from itself recurses until StackOverflowError.
		if (this.subThreadList.size()>0) {
			sb.append("<SubThreadArray>");
			Iterator it = this.subThreadList.iterator();
			while (it.hasNext()) {
				ThreadInfo threadInfo = (ThreadInfo) it.next();
				threadInfo.addToXMLLikeString(sb);
			}
			sb.append("</SubThreadArray>");
		}
		sb.append("</Thread>");
		return sb;
	}
	
	public List getSubThreadList() {
		return subThreadList;
	}

	public String getFlowName() {
		return flowName;
	}
	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}
	public String getFlowUN() {
		return flowUN;
	}
	public void setFlowUN(String flowUN) {
		this.flowUN = flowUN;
	}
	public ThreadState getState() {
		return state;
	}
	public void setState(ThreadState state) {
		this.state = state;
	}
	public String getThreadScope() {
		return threadScope;
	}
	public void setThreadScope(String threadScope) {
		this.threadScope = threadScope;
	}
	/**
	 * Turns the five XML special characters into entities so values cannot close the single-quoted
	 * attributes early; for example, a'b becomes a&apos;b.
	 */
	private static String escapeAttr(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '\'': out.append("&apos;"); break;
			case '"': out.append("&quot;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	
	
}
