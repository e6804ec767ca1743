/*
 * Describes one task of a step: its step, assigned user, state and the times it was created,
 * started and ended. addToXMLLikeString writes it as a single self-closing <Task> element with
 * everything in single-quoted attributes. StepInfo and ThreadInfo embed that element in their own
 * output. Started and ended times appear only once set, while created time is always written.
 */
package ralrotra.eflow.info.processrecord;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.eflow.misc.TaskState;
import ralrotra.eflow.misc.userandparent.BasicUserInfo;

import java.util.Date;

public class TaskInfo extends AbsToXmlString {
	private static final long serialVersionUID = 1L;
	private String stepCode;
	private String stepName;
	private BasicUserInfo userInfo;
	private Date createdTime;
	private Date startedTime;
	private Date endedTime;
	private TaskState state;
	@Override
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<Task stepCode='").append(escapeAttr(this.stepCode)).append("' stepName='")
			.append(escapeAttr(this.stepName)).append("'");
		// userInfo and state must be set before rendering, or getName and the ordinal read throw
		// NullPointerException. The state is written as its ordinal number, and the times go
		// through DateTimeUtil.formatDateTime without escaping.
		sb.append(" user='").append(escapeAttr(this.userInfo.getName()))
			.append("' ou='").append(escapeAttr(this.userInfo.getParentFN()))
			.append("' state='").append(this.state.ordinal)
			.append("' createdTime='").append(DateTimeUtil.formatDateTime(this.createdTime)).append("'");
		if (this.startedTime != null) {
			sb.append(" startedTime='").append(DateTimeUtil.formatDateTime(this.startedTime)).append("'");
		}
		if (this.endedTime != null) {
			sb.append(" endedTime='").append(DateTimeUtil.formatDateTime(this.endedTime)).append("'");
		}
		// Self-closing, so a task never has child elements.
		sb.append(" />");
		return sb;
	}
	public Date getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}
	public BasicUserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(BasicUserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public Date getEndedTime() {
		return endedTime;
	}
	public void setEndedTime(Date endedTime) {
		this.endedTime = endedTime;
	}
	public TaskState getState() {
		return state;
	}
	public void setState(TaskState state) {
		this.state = state;
	}
	public Date getStartedTime() {
		return startedTime;
	}
	public void setStartedTime(Date startedTime) {
		this.startedTime = startedTime;
	}
	public String getStepCode() {
		return stepCode;
	}
	public void setStepCode(String stepCode) {
		this.stepCode = stepCode;
	}
	public String getStepName() {
		return stepName;
	}
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}
	/**
	 * Replaces &, <, >, ' and " with their entities, so a value such as A<B becomes A&lt;B. null
	 * is returned unchanged and then appended as the text null.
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
