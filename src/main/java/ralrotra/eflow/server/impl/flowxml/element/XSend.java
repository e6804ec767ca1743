/*
 * Holds a send element: two flags, user selection settings, the receiver scope, three message
 * texts and a script string. getTheAppUserOU is its only computed value. It follows receiverScope
 * to its user scope and UserScopeInfo, then turns group and org unit entries into codes through
 * EFlowConst.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.EFlowConst;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.UserScopeInfo;

import java.util.ArrayList;
import java.util.List;

public class XSend extends AbsXElement{
	
	private static final long serialVersionUID=1;

	private boolean inList=true;
	private boolean needSelect=true;

	private XSelectUser selectUser;
	private XReceiverScope receiverScope;
	
	private String tip;
	private String preMsg;
	private String postMsg;
	
	//执行程序计算发送目标列表
	private String querySendScript;
	
	/**
	 * Returns null when the receiver scope, its user scope or its scope info is missing. Once that
	 * chain exists, it returns a list that may be empty.
	 */
	public List getTheAppUserOU(){
		if(receiverScope==null){
			return null;
		}
		XUserScope us=receiverScope.getUserScope();
		if(us==null){
			return null;
		}
		UserScopeInfo usInfo=us.getScope();
		if(usInfo==null){
			return null;
		}
		// Only the first group is read. For groups [g1, g2] and units [o1, o2], with codes A, A
		// and B for g1, o1 and o2, the result is [A, B]: g2 is ignored and o1's A is a duplicate.
		String[] groupArray=usInfo.getGroupArray();
		List list=new ArrayList();
		// The size check guards the read of index 0.
		if(ArrayUtil.getArraySize(groupArray)>0){
			String un=EFlowConst.getTheAppUserOUCode(groupArray[0]);
			if(StringUtil.isNotNullEmptyStr(un)){
				list.add(un);
			}
		}
		String[] ouArray=usInfo.getOrgUnitArray();
		String un=null;
		for(int i=0,n=ArrayUtil.getArraySize(ouArray);i<n;i++){
			un=EFlowConst.getTheAppUserOUCode(ouArray[i]);
			// Each unit code is skipped when it is null, empty or already present; the group code
			// needs no such check because the list is still empty then.
			if(StringUtil.isNotNullEmptyStr(un) && !list.contains(un)){
				list.add(un);
			}
		}
		return list;
	}
	
	public String getQuerySendScript() {
		return querySendScript;
	}

	public void setQuerySendScript(String postSelectScript) {
		this.querySendScript = postSelectScript;
	}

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

	public XSelectUser getSelectUser() {
		return selectUser;
	}

	public void setSelectUser(XSelectUser sendStyle) {
		this.selectUser = sendStyle;
	}

	public boolean isInList() {
		return inList;
	}

	public void setInList(boolean inList) {
		this.inList = inList;
	}

	public XReceiverScope getReceiverScope() {
		return receiverScope;
	}

	public void setReceiverScope(XReceiverScope receiverScope) {
		this.receiverScope = receiverScope;
	}

	public boolean isNeedSelect() {
		return needSelect;
	}

	public void setNeedSelect(boolean needSelect) {
		this.needSelect = needSelect;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

}
