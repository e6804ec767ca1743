package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.ctrlinfo.processctrl.TakebackCtrl;
import ralrotra.eflow.misc.RemoveTodoType;
import ralrotra.eflow.misc.TakebackMode;

import java.util.List;

public class XTakeback extends AbsXElement{
	
	private static final long serialVersionUID=1;
	
	/**
	 * Null until setPreSendActIdsStr runs; after that it holds what StringUtil.splitToList returns
	 * for ';' as separator.
	 */
	private List preSendActIdList;
	
	private XTakebackFrom takebackFrom;
	private TakebackMode mode=TakebackMode.ALL;
	private RemoveTodoType removeTodo=RemoveTodoType.DELETE;
	
	private boolean force=false;

	private boolean continuePreTask=false;

	private XSelectUser selectUser;
	
	private String preMsg;
	private String postMsg;
	
	private String queryTakebackScript;
	
	/**
	 * Cache for toTakebackCtrl, null until its first call.
	 */
	private TakebackCtrl ctrl;
	
	public String getPostMsg() {
		return postMsg;
	}


	public void setPostMsg(String postMsg) {
		this.postMsg = postMsg;
	}


	public String getPreMsg() {
		return preMsg;
	}

	public void setPreMsg(String preMsg) {
		this.preMsg = preMsg;
	}


	/**
	 * The mode is copied only when the control is first built. Set mode B, call this, then set
	 * mode C, and the control still has B, so set the mode before the first call.
	 */
	public TakebackCtrl toTakebackCtrl(){
		if(this.ctrl==null){
			ctrl=new TakebackCtrl();
			ctrl.setMode(this.mode);
		}
		return ctrl;
	}

	public boolean isContinuePreTask() {
		return continuePreTask;
	}

	public void setContinuePreTask(boolean continuePreTask) {
		this.continuePreTask = continuePreTask;
	}

	public List getPreSendActIdList() {
		return preSendActIdList;
	}

	/**
	 * Gives false for a null or empty list or id; otherwise it matches by equals against the split
	 * ids.
	 */
	public boolean containsSendActId(String actId){
		if(MiscUtil.isNullOrEmptyCollection(preSendActIdList) || 
				StringUtil.isNullOrEmptyStr(actId)){
			return false;
		}
		return preSendActIdList.contains(actId);
	}
	
	public void setPreSendActIdsStr(String str){
		preSendActIdList=StringUtil.splitToList(str, ";");
	}
	
	public TakebackMode getMode() {
		return mode;
	}

	public void setMode(TakebackMode mode) {
		this.mode = mode;
	}

	public XTakebackFrom getTakebackFrom() {
		return takebackFrom;
	}

	public void setTakebackFrom(XTakebackFrom takebackFrom) {
		this.takebackFrom = takebackFrom;
	}

	public boolean isForce() {
		return force;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

	public RemoveTodoType getRemoveTodo() {
		return removeTodo;
	}

	public void setRemoveTodo(RemoveTodoType removeTodo) {
		this.removeTodo = removeTodo;
	}

	//选择收回的用户设置
	public XSelectUser getSelectUser() {
		return selectUser;
	}

	public void setSelectUser(XSelectUser selectUser) {
		this.selectUser = selectUser;
	}

	public String getQueryTakebackScript() {
		return queryTakebackScript;
	}

	public void setQueryTakebackScript(String queryTakebackScript) {
		this.queryTakebackScript = queryTakebackScript;
	}

}
