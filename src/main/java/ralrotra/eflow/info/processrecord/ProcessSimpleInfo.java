/*
 * Builds a compact summary of a flow instance: the current step, who is editing online, the
 * actions taken and an old flow record text. addToXMLLikeString writes these in that order inside
 * <ProcessInfo>, skipping the Editors and Actions blocks when their lists are empty. Both lists
 * are exposed live through their getters and filled by callers. Their element types are fixed only
 * by the casts in the rendering loops.
 */
package ralrotra.eflow.info.processrecord;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.userandparent.BasicUserInfo;
import ralrotra.eflow.misc.userandparent.SimpleActionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessSimpleInfo extends AbsToXmlString {
	private static final long serialVersionUID = 1L;

	/**
	 * Action times are written to the minute, as year-month-day hour:minute on a 24-hour clock.
	 */
	private static final String TIME_FORMAT="yyyy-MM-dd HH:mm";
	/**当前步骤*/
	private String curStepCode;
	private String curStepName;
	
	/**在线编辑人员
	 * BasicUserInfo */
	private List editorList = new ArrayList();
	
	/** 动作列表
	 * SimpleActionInfo */
	private List actionList = new ArrayList();
	
	/**老流程信息*/
	private String oldFlowRecord;
	
	public String getOldFlowRecord() {
		return oldFlowRecord;
	}
	public void setOldFlowRecord(String oldFlowRecord) {
		this.oldFlowRecord = oldFlowRecord;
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
	public List getActionList() {
		return actionList;
	}
	public List getEditorList() {
		return editorList;
	}
	
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<ProcessInfo>");
		StringUtil.xmlLikeStrAppend(sb, "code", this.curStepCode);
		StringUtil.xmlLikeStrAppend(sb, "name", this.curStepName);
		if (this.editorList.size()>0) {
			sb.append("<Editors>");
			Iterator it = this.editorList.iterator();
			while (it.hasNext()) {
				// editorList must hold only BasicUserInfo and actionList only SimpleActionInfo, or
				// these casts throw ClassCastException.
				BasicUserInfo ei = (BasicUserInfo) it.next();
				sb.append("<U>");
				StringUtil.xmlLikeStrAppend(sb, "n", ei.getName());
				StringUtil.xmlLikeStrAppend(sb, "ou", ei.getParentFN());
				StringUtil.xmlLikeStrAppend(sb, "sc", ei.getStepCode());
				StringUtil.xmlLikeStrAppend(sb, "sn", ei.getStepName());
				sb.append("</U>");
			}
			sb.append("</Editors>");
		}
		
		if (this.actionList.size()>0) {
			StringUtil.appendXMLNodeHead(sb,"Actions");
			Iterator it = this.actionList.iterator();
			while (it.hasNext()) {
				SimpleActionInfo ai = (SimpleActionInfo) it.next();
				StringUtil.appendXMLNodeHead(sb,"A");
				StringUtil.xmlLikeStrAppend(sb, "n", ai.getName());
				StringUtil.xmlLikeStrAppend(sb, "t", DateTimeUtil.format(ai.getTime(),TIME_FORMAT));
				StringUtil.xmlLikeStrAppend(sb, "o", ai.getActorOU());
				StringUtil.xmlLikeStrAppend(sb, "u", ai.getActor());
				// Receiver and agent use the WithoutEmpty variant, while the other action fields
				// go through the plain append.
				StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "r", ai.getReceiver(),false);
				StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "a", ai.getAgent(),false);
				StringUtil.appendXMLNodeTail(sb, "A");
			}
			StringUtil.appendXMLNodeTail(sb, "Actions");
		}
		// The old flow record is added last, after the Actions block, through the WithoutEmpty
		// variant with true.
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "OldFlow", this.oldFlowRecord, true);
		sb.append("</ProcessInfo>");
		return sb;
	}
}
