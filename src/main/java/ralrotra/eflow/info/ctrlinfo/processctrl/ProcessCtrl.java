/*
 * Holds one process's state at the current step and task (flow, step, actor, creator, actions,
 * comment group) and writes it as XML-like text. addActCtrl sorts actions: plain ones go to
 * listOfAct, while in-list SEND and RESEND actions are grouped in actSendListMap under their
 * unique name, and a send-list or resend-list action in listOfAct stands for that group.
 * genFormulaArray gathers the formulas of both kinds, handleFormulaResult writes each result back
 * onto its action, and addToXMLLikeString then emits only actions whose flag is true. So actions
 * are added and results handled before the text is built.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.info.ctrlinfo.processctrl.comment.CGContentInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.SimpleUserInfo;
import ralrotra.eflow.misc.acttype.ExActType;
import ralrotra.eflow.misc.formula.FormulaArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProcessCtrl extends AbsToXmlString {
	private static final long serialVersionUID = 1L;
	private String processId;
	private Date startedTime;
	private String flowUN;
	private String flowName;
	private int departmentLevel = 1;
	private String stepCode;
	private String stepName;
	private boolean editable = false;
	private String taskId;
	private SimpleUserInfo actor = new SimpleUserInfo();
	private boolean agentFlag = false;
	private boolean plarityFlag = false;
	private SimpleUserInfo behalfedUser = new SimpleUserInfo();
	private CreatorInfo creatorInfo;
	/**
	 * Written joined by ';' inside FlowG when non-empty; callers fill it through the list returned
	 * by its getter.
	 */
	private List specialGroupList = new ArrayList();
	/**
	 * Written joined by ';' inside FlowOU when non-empty; callers fill it through the list
	 * returned by its getter.
	 */
	private List specailOUList = new ArrayList();
	/**
	 * Actions listed in ActArray in insertion order; it holds plain actions and send-list or
	 * resend-list placeholders, but not the grouped send actions themselves.
	 */
	private List listOfAct = new ArrayList();
	/**
	 * Maps a unique name to the ActSendListCtrl holding every SEND or RESEND action added under
	 * that name.
	 */
	private Map actSendListMap = new HashMap();
	private CGContentInfo commentGroupInfo;
	private String curComment; 
	/**
	 * Strings kept in first-seen order without duplicates; written in AppUserOU joined by ';'.
	 */
	private List theAppUserOUList = new ArrayList();
	
	public List getTheAppUserOUListt() {
		return theAppUserOUList;
	}

	/**
	 * Returns at once when getCollectionSize reports zero. Each element is turned into a string
	 * with toString, so elements must be non-null, and strings already present are skipped.
	 * Example: existing [a], input [a, b, b] gives [a, b].
	 */
	public void addTheAppUserOUList(List theAppUserOUList) {
		if( MiscUtil.getCollectionSize(theAppUserOUList) == 0 )
			return;
		Iterator it = theAppUserOUList.iterator();
		while(it.hasNext()) {
			String  str = it.next().toString();
			if( !this.theAppUserOUList.contains(str) )//过滤重复项
			    this.theAppUserOUList.add(str);
		}
	}


	public boolean hasActSendList(String uniqueName) {
		return actSendListMap.containsKey(uniqueName);
	}

	
	/**
	 * A plain action takes its own formula's result. A send-list or resend-list action becomes
	 * true when at least one action in its group is true, and each grouped action gets its own
	 * flag too. A placeholder with no group or an empty group is left unchanged, and a null or
	 * empty result array leaves every flag as it was.
	 */
	public void handleFormulaResult(FormulaArray resultArray) {
		if( resultArray == null || resultArray.isEmpty())
			return;
		ActCtrl actCtrl;
		ActSendListCtrl sendListCtrl;
		ActCtrl realAct;
		Iterator it = listOfAct.iterator();
		while( it.hasNext() ) {
			actCtrl = (ActCtrl)it.next();
			if( !actCtrl.isSendList() && !actCtrl.isResendList() ) {
				actCtrl.setFormulaTure( resultArray.isFormulaResultTrue(actCtrl.getFormula()));
				continue;
			}
			sendListCtrl = (ActSendListCtrl)actSendListMap.get(actCtrl.getUniqueName());
			if(sendListCtrl == null || sendListCtrl.getListOfSendOrResend().size() == 0 )
				continue;
			boolean showSendList = false;
			Iterator sIt = sendListCtrl.getListOfSendOrResend().iterator();
			while(sIt.hasNext()) {
				realAct = (ActCtrl)sIt.next();
				realAct.setFormulaTure( resultArray.isFormulaResultTrue(realAct.getFormula()));
				if( realAct.isFormulaTure() )
					showSendList = true;
			}
			actCtrl.setFormulaTure(showSendList);
		}
		
	}

	/**
	 * Formulas from listOfAct are added as they are, while grouped actions add only non-empty
	 * formulas, so handleFormulaResult can look up a result for each of them.
	 */
	public FormulaArray genFormulaArray() {
		FormulaArray resultArray = new FormulaArray();
		Iterator it = listOfAct.iterator();
		ActCtrl actCtrl;
		while( it.hasNext() ) {
			actCtrl = (ActCtrl)it.next();
			resultArray.addFormula(actCtrl.getFormula());
		}
		Iterator mIt = actSendListMap.values().iterator();
        ActSendListCtrl sendListCtrl;
		while( mIt.hasNext() ) {
			sendListCtrl = (ActSendListCtrl)mIt.next();
			it = sendListCtrl.getListOfSendOrResend().iterator();
			while ( it.hasNext() ) {
				actCtrl = (ActCtrl)it.next();
				if ( StringUtil.isNotNullEmptyStr(actCtrl.getFormula()))
				     resultArray.addFormula( actCtrl.getFormula());
			}
		}
		return resultArray;
	}

	public CGContentInfo getCommentGroupInfo() {
		return commentGroupInfo;
	}

	public void setCommentGroupInfo(CGContentInfo commentGroupInfo) {
		this.commentGroupInfo = commentGroupInfo;
	}

	/**
	 * Only listOfAct is cleared; groups in actSendListMap stay and are still used by placeholders
	 * added later.
	 */
	public void clearActInfo() {
		listOfAct.clear();
		
	}

	/**
	 * Null is ignored and duplicates are not checked. A non-placeholder SEND whose send control is
	 * in a list, or a non-placeholder RESEND, joins the group for its unique name, creating the
	 * group on first use, and is not put in listOfAct; every other action is appended to
	 * listOfAct.
	 */
	public void addActCtrl(ActCtrl actCtrl) {
		if( actCtrl == null )
			return;
		if(  !actCtrl.isSendList() && !actCtrl.isResendList() ) {
			if(( actCtrl.getType() == ExActType.SEND && actCtrl.getSendCtrl().isInList() )
			   || actCtrl.getType() == ExActType.RESEND ) {
				ActSendListCtrl sendListCtrl = (ActSendListCtrl)actSendListMap.get(actCtrl.getUniqueName());
				if(sendListCtrl == null ) {
					sendListCtrl = new ActSendListCtrl();
					sendListCtrl.setUniqueName(actCtrl.getUniqueName());
					actSendListMap.put(sendListCtrl.getUniqueName(),sendListCtrl);
				}
				sendListCtrl.getListOfSendOrResend().add(actCtrl);
				return;
			}
			listOfAct.add(actCtrl);
			return;
		}
		listOfAct.add(actCtrl);
		return;
	}

	public CreatorInfo getCreatorInfo() {
		return creatorInfo;
	}

	public void setCreatorInfo(CreatorInfo creatorInfo) {
		this.creatorInfo = creatorInfo;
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

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}
	
	

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getStepCode() {
		return stepCode;
	}

	public void setStepCode(String stepCode) {
		this.stepCode = stepCode;
	}

	public int getDepartmentLevel() {
		return departmentLevel;
	}

	public void setDepartmentLevel(int departmentLevel) {
		this.departmentLevel = departmentLevel;
	}

	public Date getStartedTime() {
		return startedTime;
	}

	public void setStartedTime(Date startedTime) {
		this.startedTime = startedTime;
	}

	/**
	 * Sections appear in a fixed order; each optional one is written only when its value is set,
	 * while Agent and Plarity are always written.
	 */
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		if ( StringUtil.isNotNullEmptyStr(processId) ) {
			sb.append("<Process>");
			StringUtil.xmlLikeStrAppend(sb,"id",processId,false);
			sb.append("</Process>");
		}
		if (!specailOUList.isEmpty()) {
			sb.append("<FlowOU>");
			MiscUtil.implodeCollectionEx(sb,specailOUList,null,null,";");
			sb.append("</FlowOU>");
		}
		if ( !specialGroupList.isEmpty() ) {
			sb.append("<FlowG>");
			MiscUtil.implodeCollectionEx(sb,specialGroupList,null,null,";");
			sb.append("</FlowG>");
		}
		if( StringUtil.isNotNullEmptyStr(flowUN) ) {
			sb.append("<Flow>");
		    StringUtil.xmlLikeStrAppend(sb, "un", flowUN, false);
		    StringUtil.xmlLikeStrAppend(sb, "name", flowName, false);
		    sb.append("</Flow>");
		}
		if( StringUtil.isNotNullEmptyStr(stepCode) ) {
			sb.append("<Step>");
			StringUtil.xmlLikeStrAppend(sb, "code", stepCode, false);
			StringUtil.xmlLikeStrAppend(sb, "name", stepName, false);
			StringUtil.xmlLikeStrAppend(sb, "departmentLevel",  String.valueOf(departmentLevel), false);
			sb.append("</Step>");
		}
		// Task is written if there is a task id or the step is editable, and each child only when
		// its own condition holds.
		if( StringUtil.isNotNullEmptyStr(taskId) || editable ) {
			sb.append("<Task>");
			if( StringUtil.isNotNullEmptyStr(taskId))
			    StringUtil.xmlLikeStrAppend(sb, "id",  taskId);
			if( editable )
			    StringUtil.xmlLikeStrAppend(sb, "editable", editable);
			sb.append("</Task>");
		}
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "CurComment", curComment, true);
		if ( MiscUtil.getCollectionSize(theAppUserOUList ) > 0 ) {
			StringUtil.xmlLikeStrAppend(sb, "AppUserOU", StringUtil.joinList(theAppUserOUList,";"));
		}
		if( creatorInfo != null )
		    creatorInfo.addToXMLLikeString(sb);
		if( actor != null )
			actor.addToXMLLikeString(sb, "Actor");
		StringUtil.xmlLikeStrAppend(sb, "Agent", BoolUtil.boolToStr( agentFlag ));
		StringUtil.xmlLikeStrAppend(sb, "Plarity", BoolUtil.boolToStr( plarityFlag ));
		// behalfedUser is written only when one of the two flags is on.
		if( agentFlag || plarityFlag )
			behalfedUser.addToXMLLikeString(sb, "BehalfedUser");
		int n = listOfAct.size();
		if( n > 0 ) {
			ActCtrl actCtrl;
			sb.append("<ActArray>");
			Iterator it = listOfAct.iterator();
			while(it.hasNext()) {
				actCtrl = (ActCtrl)it.next();
				// Actions whose formula flag is false are left out, so the results applied by
				// handleFormulaResult decide what is listed.
				if( !actCtrl.isFormulaTure() )
					continue;
				if( !actCtrl.isSendList() && !actCtrl.isResendList() ) {
				    actCtrl.addToXMLLikeString(sb);
				} else {
					// A placeholder is written with an id built from its group's action ids joined
					// by ';', e.g. ids s1 and s2 give s1;s2, and this overwrites the placeholder's
					// own id. A missing or empty group skips the placeholder.
					StringBuffer sendSB = new StringBuffer();
					ActSendListCtrl sendListCtrl = (ActSendListCtrl)actSendListMap.get(actCtrl.getUniqueName());
					if( sendListCtrl == null || sendListCtrl.getListOfSendOrResend().size() == 0 )
						continue;
					ActCtrl realAct;
					Iterator sendIt = sendListCtrl.getListOfSendOrResend().iterator();
					boolean sbEmpty = true;
					while( sendIt.hasNext() ) {
						realAct = (ActCtrl)sendIt.next();
						if( !sbEmpty  ) {
							sendSB.append(";");
							sendSB.append(realAct.getId());
							continue;
						}
						sendSB.append(realAct.getId());
						sbEmpty = false;
					}
					actCtrl.setId(sendSB.toString());
					actCtrl.addToXMLLikeString(sb);
				}
			}
			sb.append("</ActArray>");
		}
		// The comment group is written only when its cc list has entries.
		if( commentGroupInfo != null && commentGroupInfo.getCcList().size() > 0 ) {
			commentGroupInfo.addToXMLLikeString(sb);
		}
		return sb;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public List getListOfAct() {
		return listOfAct;
	}

	public List getSpecailOUList() {
		return specailOUList;
	}

	public List getSpecialGroupList() {
		return specialGroupList;
	}

	public SimpleUserInfo getActor() {
		return actor;
	}

	public SimpleUserInfo getBehalfedUser() {
		return behalfedUser;
	}

	public boolean isAgentFlag() {
		return agentFlag;
	}

	public void setAgentFlag(boolean agent) {
		this.agentFlag = agent;
	}

	public boolean isPlarityFlag() {
		return plarityFlag;
	}

	public void setPlarityFlag(boolean plarityFlag) {
		this.plarityFlag = plarityFlag;
	}

	public String getCurComment() {
		return curComment;
	}

	public void setCurComment(String curComment) {
		this.curComment = curComment;
	}

	
}
