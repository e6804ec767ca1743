/*
 * Resend settings: the act ids that may precede a resend, the id of the sending act, and an editor
 * level. The id list is set only from a string with ';' as separator.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.OrgOUUserLevel;

import java.util.List;

public class XResend extends AbsXElement{
	private static final long serialVersionUID=1;
	
	/**
	 * Null until setPreSendActIdsStr runs, so getPreSendActIdList can return null.
	 */
	private List preSendActIdList;
	private String theSendActId;
	private OrgOUUserLevel excludeCurEditor=null;
	
	public OrgOUUserLevel getExcludeCurEditor() {
		return excludeCurEditor;
	}

	public void setExcludeCurEditor(OrgOUUserLevel excludeCurEditor) {
		this.excludeCurEditor = excludeCurEditor;
	}

	public String getTheSendActId() {
		return theSendActId;
	}

	public void setTheSendActId(String theSendActId) {
		this.theSendActId = theSendActId;
	}

	public List getPreSendActIdList() {
		return preSendActIdList;
	}

	/**
	 * Gives false for a missing or empty list or id instead of throwing; otherwise it matches by
	 * equals.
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
}
