/*
 * Wraps one OrgUnitInfo with copy-on-write lists of child org units and users, forming a tree that
 * renders itself as nested XML-like text.
 */
package ralrotra.eflow.server.impl.hb.cache;

import EDU.oswego.cs.dl.util.concurrent.CopyOnWriteArrayList;

import ralrotra.basic.sequence.IHasSequenceNum;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.OrgUnitInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;
import ralrotra.eflow.tag.EFlowTagType;

import java.util.Iterator;
import java.util.List;

public class OrgUnitInfoCache implements IHasSequenceNum {
	private OrgUnitInfo info;
	private List childOUList;
	private List userList; 
	public OrgUnitInfoCache(OrgUnitInfo info) {
		this.childOUList = new CopyOnWriteArrayList();
		this.userList = new CopyOnWriteArrayList();
		this.info = info;
	}
	public List getChildOUList() {
		return childOUList;
	}
	public void setChildOUList(List childOUList) {
		this.childOUList = childOUList;
	}
	public OrgUnitInfo getInfo() {
		return info;
	}
	public void setInfo(OrgUnitInfo info) {
		this.info = info;
	}
	public List getUserList() {
		return userList;
	}
	public void setUserList(List userList) {
		this.userList = userList;
	}
	
	/**
	 * Renders the child org units first, each recursively, then the users, skipping any empty
	 * array, and passes the result as the body to the OrgUnitInfo renderer under the OU tag. Lists
	 * set through the setters must be non-null and hold only OrgUnitInfoCache and UserInfo items
	 * respectively, or the size calls and casts fail.
	 */
	public String toXMLLikeString() {
		StringBuffer sb = new StringBuffer(100);
		int count = this.childOUList.size();
		if(count > 0) {
			sb.append("<OUArray count='").append(count).append("'>");
			for(Iterator it = this.childOUList.iterator();it.hasNext();) {
				OrgUnitInfoCache ouCache = (OrgUnitInfoCache)it.next();
				sb.append(ouCache.toXMLLikeString());
			}
			sb.append("</OUArray>");
		}
		
		count = this.userList.size();
		if(count > 0) {
			sb.append("<UArray count='").append(count).append("'>");
			for(Iterator it = this.userList.iterator();it.hasNext();) {
				UserInfo userInfo = (UserInfo)it.next();
				sb.append(userInfo.toXMLLikeString(EFlowTagType.USER.name, false,true,true,true,true,true, false));
			}
			sb.append("</UArray>");
		}
		return this.info.toXMLLikeString(EFlowTagType.OU.name, false, true,true,true,true,true, sb.toString());
	}
	
	public int getSequenceNum() {
		return this.info.getSequenceNum();
	}
}
