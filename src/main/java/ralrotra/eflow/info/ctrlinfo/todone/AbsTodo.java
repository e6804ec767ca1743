package ralrotra.eflow.info.ctrlinfo.todone;

import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.UrgentLevel;

import java.io.Serializable;
import java.util.Date;

/** 待办信息的抽象基类
 */
public abstract class AbsTodo implements Serializable {
	/**
	 * Length limits used only by the Ex setters; the plain setters store longer text unchanged.
	 */
	private static final int MAX_LABEL_LENGTH = 10;
	private static final int MAX_TIP_LENGTH = 30;
	private static final int MAX_TITLE_LENGTH = 100;
	private static final int MAX_EXINFO_LENGTH = 250;
	/**ID*/
	protected String id;
	/**系统代码*/
	protected String sysCode;
	/**标签*/
	protected String label;
	/**流程统一名称*/
	protected String flowUN;
	/**流程名称*/
	protected String flowName;
	/**流程实例的ProcessId*/
	protected String processId;
	/**发送时间*/
	protected Date sendTime;
	/**发送人代码*/
	protected String senderCode;
	/**发送人姓名*/
	protected String senderName;
	/**替接人代码*/
	protected String agentSenderCode;
	/**替接人姓名*/
	protected String agentSenderName;
	/**处理人代码*/
	protected String userCode;
	/**处理人姓名*/
	protected String userName;
	/**标题*/
	protected String title;
	/**提示*/
	protected String tip;
	/**附言*/
	protected String comment;
	/**链接*/
	protected String link;
	/**扩展信息*/
	protected String exInfo;
	/**用户访问的时间*/
	protected Date visitTime;
	/**紧急级别*/
	protected UrgentLevel urgentLevel = UrgentLevel.LEVEL0;
	/**步骤名称*/
	protected String stepName;
	public String getStepName() {
		return stepName;
	}
	
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public void setTodo(AbsTodo obj) {
		obj.setId(this.id);
		obj.setSysCode(this.sysCode);
		obj.setLabel(this.label);
		obj.setFlowUN(this.flowUN);
		obj.setFlowName(this.flowName);
		obj.setProcessId(this.processId);
		obj.setSendTime(this.sendTime);
		obj.setSenderCode(this.senderCode);
		obj.setSenderName(this.senderName);
		obj.setAgentSenderCode(this.agentSenderCode);
		obj.setAgentSenderName(this.agentSenderName);
		obj.setUserCode(this.userCode);
		obj.setUserName(this.userName);
		obj.setTitle(this.title);
		obj.setTip(this.tip);
		obj.setComment(this.comment);
		obj.setLink(this.link);
		// Reads through the getter rather than the field, so a subclass that overrides
		// getUrgentLevel decides the copied value.
		obj.setUrgentLevel(this.getUrgentLevel());
		obj.setStepName(this.stepName);
		obj.setExInfo(this.exInfo);
		obj.setVisitTime(visitTime);
	}
	
	/**
	 * Same copy as setTodo, in the same field order, but the target is typed AbsDone, so the copy
	 * goes through AbsDone's setters. Fields that AbsDone adds beyond these 21 are not set here.
	 */
	public void setDone(AbsDone obj) {
		obj.setId(this.id);
		obj.setSysCode(this.sysCode);
		obj.setLabel(this.label);
		obj.setFlowUN(this.flowUN);
		obj.setFlowName(this.flowName);
		obj.setProcessId(this.processId);
		obj.setSendTime(this.sendTime);
		obj.setSenderCode(this.senderCode);
		obj.setSenderName(this.senderName);
		obj.setAgentSenderCode(this.agentSenderCode);
		obj.setAgentSenderName(this.agentSenderName);
		obj.setUserCode(this.userCode);
		obj.setUserName(this.userName);
		obj.setTitle(this.title);
		obj.setTip(this.tip);
		obj.setComment(this.comment);
		obj.setLink(this.link);
		obj.setUrgentLevel(this.getUrgentLevel());
		obj.setStepName(this.stepName);
		obj.setExInfo(this.exInfo);
		obj.setVisitTime(this.visitTime);
	}
	
	public String getAgentSenderCode() {
		return agentSenderCode;
	}
	
	public void setAgentSenderCode(String agentSenderCode) {
		this.agentSenderCode = agentSenderCode;
	}
	
	public String getAgentSenderName() {
		return agentSenderName;
	}
	
	public void setAgentSenderName(String agentSenderName) {
		this.agentSenderName = agentSenderName;
	}
	
	public String getComment() {
		return comment;
	}
	
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public String getExInfo() {
		return exInfo;
	}
	
	public void setExInfo(String exInfo) {
		this.exInfo = exInfo;
	}
	
	/**
	 * Stores exInfo after StringUtil.subString with a limit of 250 (MAX_EXINFO_LENGTH); setExInfo
	 * stores the text without that limit.
	 */
	public void setExInfoEx(String exInfo) {
		this.exInfo = StringUtil.subString(exInfo, MAX_EXINFO_LENGTH);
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
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * Label variant limited to 10 (MAX_LABEL_LENGTH) through StringUtil.subString.
	 */
	public void setLabelEx(String label) {
		this.label = StringUtil.subString(label, MAX_LABEL_LENGTH);
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getProcessId() {
		return processId;
	}
	public void setProcessId(String processId) {
		this.processId = processId;
	}
	public String getSenderCode() {
		return senderCode;
	}
	public void setSenderCode(String senderCode) {
		this.senderCode = senderCode;
	}
	public String getSenderName() {
		return senderName;
	}
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}
	public Date getSendTime() {
		return sendTime;
	}
	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}
	public String getSysCode() {
		return sysCode;
	}
	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	/**
	 * Tip variant limited to 30 (MAX_TIP_LENGTH).
	 */
	public void setTipEx(String tip) {
		this.tip = StringUtil.subString(tip, MAX_TIP_LENGTH);
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Title variant limited to 100 (MAX_TITLE_LENGTH).
	 */
	public void setTitleEx(String title) {
		this.title = StringUtil.subString(title, MAX_TITLE_LENGTH);
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Date getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(Date visitTime) {
		this.visitTime = visitTime;
	}

	public UrgentLevel getUrgentLevel() {
		return urgentLevel;
	}

	public void setUrgentLevel(UrgentLevel urgentLevel) {
		this.urgentLevel = urgentLevel;
	}
}
