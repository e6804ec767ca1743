package ralrotra.eflow.info.ctrlinfo.processctrl.actresult;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.followingact.FollowingAct;
import ralrotra.eflow.misc.userandparent.UserResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 活动的处理结果：<br/>
 * 包含此次的各个活动结果及流程变动信息
 */
public class ActResultListCtrl extends AbsToXmlString {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Longest comment text kept by setCurComment before it is cut and marked with an ellipsis.
	 */
	public static final int MAX_COMMENT_LEN = 80; 
	
	// 流程的代码
	private String flowUN;
	private String flowName;
	// 流程的实例id
	private String processId;	
	
	// 当前评语
	private String curComment;
	
	// 是否添加待办
	private boolean addTodoFlag = false;
	
	// 当前用户
	private UserResult user;
	
	// 被代理人
	private UserResult agentUser;
	
	// 结果列表(多活动)
	private List actResultList = new ArrayList();
	
	// 流程变化的控制信息
	private ProcessChangeCtrl processChangeCtrl = new ProcessChangeCtrl();
	
	// 下一步动作
	private FollowingAct followingAct = new FollowingAct();
	
	// 返回的用户信息
	private String postMsg;
	
	
	/**
	 * Sets the three flow identifiers together; none of them is written by addToXMLLikeString.
	 */
	public void setCommonInfo(String flowUN, String flowName, String processId) {
		this.flowUN = flowUN;
		this.flowName = flowName;
		this.processId = processId;
	}
	
	public SimpleActResultCtrl toSimpleActResultCtrl() {

		// The new object gets this object's own FollowingAct instance and the message; the
		// activity results and process change data are not carried over.
		SimpleActResultCtrl obj = new SimpleActResultCtrl();

		// 下一步动作
		obj.setFollowingAct(followingAct);
		// 返回的用户信息
		obj.setPostMsg(postMsg);

		return obj;
	}
	
	public String getPostMsg() {
		return postMsg;
	}
	public void setPostMsg(String postMsg) {
		this.postMsg = postMsg;
	}
	
	/*
	    <PostMsg></PostMsg>              // 可能没有此节
	    <ActArray>                       // 可能没有此节
	      <Action>
	      </Action>
	    </ActArray>
	    ...                              // 流程变动信息
	*/

	public StringBuffer addToXMLLikeString(StringBuffer sb) {		
		
		if(StringUtil.isNotNullEmptyStr(postMsg)) {
			// 返回的用户信息
			StringUtil.xmlLikeStrAppend(sb, "PostMsg", postMsg);
		}
	
		// 多活动结果
		if(actResultList.size() > 0) {
			// ActArray appears only when at least one activity result has been added through
			// getActResultList.
			sb.append("<ActArray>");
			
			ActResultCtrl arCtrl;
			for(Iterator it = actResultList.iterator(); it.hasNext(); ) {
				arCtrl = (ActResultCtrl) it.next();
				arCtrl.addToXMLLikeString(sb);
			}
			
			sb.append("</ActArray>");
		}		
		
		// processChange
		if(processChangeCtrl != null) {
			processChangeCtrl.addToXMLLikeString(sb);
		}
		
		return sb;
	}	
	
	public ProcessChangeCtrl getProcessChangeCtrl() {
		return processChangeCtrl;
	}
	
	public String getProcessId() {
		return processId;
	}
	public void setProcessId(String processId) {
		this.processId = processId;
	}
	
	public FollowingAct getFollowingAct() {
		return followingAct;
	}
	public void setFollowingAct(FollowingAct fa) {
		// Copies getType and getAnotherActId from fa into the existing FollowingAct instead of
		// storing fa, so an instance already returned by getFollowingAct sees the new values.
		this.followingAct.setType(fa.getType());
		this.followingAct.setAnotherActId(fa.getAnotherActId());
	}
	
	public UserResult getUser() {
		return user;
	}
	public void setUser(UserResult curUser) {
		this.user = curUser;
	}
	
	public List getActResultList() {
		return actResultList;
	}
	
	public String getFlowUN() {
		return flowUN;
	}
	public void setFlowUN(String flowUN) {
		this.flowUN = flowUN;
	}	
	
	public String getCurComment() {
		return curComment;
	}
	/**
	 * 当前评语
	 * 
	 * @param curComment
	 * @param sign 签名
	 * @param date
	 */
	public void setCurComment(String curComment, String sign, Date date) {
		// A comment the helper measures as zero long clears the field, and the signature and date
		// are ignored.
		int len = StringUtil.getStringLength(curComment);		
		
		if(len == 0) {
			this.curComment = null;
			return;
		}
		
		StringBuffer sb = new StringBuffer(100);
		// 80个字符以内
		if(len > MAX_COMMENT_LEN) {
			// Longer text is cut to its first 80 characters and followed by an ellipsis, so a
			// 100-character comment keeps characters 0 to 79.
			sb.append(new StringBuffer(curComment.substring(0, MAX_COMMENT_LEN)).append("……").toString());
		}
		else {
			sb.append(curComment);
		}
		
		// 落款
		if(StringUtil.isNotNullEmptyStr(sign)) {
			// A non-empty signature adds a new line that begins with a full-width space, followed
			// by the signer, a space and the date formatted by DateTimeUtil.
			sb.append("\n　").append(sign).append(" ").append(DateTimeUtil.formatDate(date));
		}
		
		this.curComment = sb.toString();
	}
	
	public boolean isAddTodoFlag() {
		return addTodoFlag;
	}
	public void setAddTodoFlag(boolean addTodoFlag) {
		this.addTodoFlag = addTodoFlag;
	}
	
	public UserResult getAgentUser() {
		return agentUser;
	}
	public void setAgentUser(UserResult agentUser) {
		this.agentUser = agentUser;
	}
	
	public String getFlowName() {
		return flowName;
	}
	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}
}
