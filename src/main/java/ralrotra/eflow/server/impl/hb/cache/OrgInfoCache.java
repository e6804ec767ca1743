/*
 * Wraps one OrgInfo with copy-on-write lists of its groups, org units and users, which callers
 * fill through the list getters. It renders the org and its contents as nested XML-like text. It
 * orders itself by the org's sequence number and then its code, which is what EFlowCache's org
 * tree sort relies on.
 */
package ralrotra.eflow.server.impl.hb.cache;

import EDU.oswego.cs.dl.util.concurrent.CopyOnWriteArrayList;

import ralrotra.basic.sequence.ComparatorBySeqNum;
import ralrotra.basic.sequence.IHasSequenceNum;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.GroupInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.OrgInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;
import ralrotra.eflow.tag.EFlowTagType;

import java.util.Iterator;
import java.util.List;

public class OrgInfoCache implements IHasSequenceNum, Comparable {
	private OrgInfo info;
	private List orgUnitList;
	private List userList;
	private List groupList;
	
	public List getGroupList() {
		return this.groupList;
	}
	
	public List getUserList() {
		return this.userList;
	}
	
	public OrgInfoCache(OrgInfo info) {
		this.orgUnitList = new CopyOnWriteArrayList();
		this.userList = new CopyOnWriteArrayList();
		this.groupList = new CopyOnWriteArrayList();
		this.info = info;
	}

	public OrgInfo getInfo() {
		return info;
	}

	public void setInfo(OrgInfo info) {
		this.info = info;
	}

	public List getOrgUnitList() {
		return orgUnitList;
	}

	/**
	 * Builds the inner text as groups, then org units, then users, each wrapped in an array
	 * element with a count attribute and left out when empty; ouOnly keeps only the org units. Org
	 * units render recursively through OrgUnitInfoCache, and the result becomes the body passed to
	 * the OrgInfo renderer under the O tag.
	 */
	public String toXMLLikeString(boolean ouOnly) {
		StringBuffer sb = new StringBuffer(100);
		if(!ouOnly) {
    		int count = this.groupList.size();
    		if(count > 0) {
    			sb.append("<GArray count='").append(count).append("'>");
    			for(Iterator it = this.groupList.iterator();it.hasNext();) {
    				GroupInfo groupInfo = (GroupInfo)it.next();
    				sb.append(groupInfo.toXMLLikeString(EFlowTagType.GROUP.name, false, true, true, true, true, true, false));
    			}
    			sb.append("</GArray>");
    		}
		}
		
		int count = this.orgUnitList.size();
		if(count > 0) {
			sb.append("<OUArray count='").append(count).append("'>");
			for(Iterator it = this.orgUnitList.iterator();it.hasNext();) {
				OrgUnitInfoCache ouCache = (OrgUnitInfoCache)it.next();
				sb.append(ouCache.toXMLLikeString());
			}
			sb.append("</OUArray>");
		}
		
		if(!ouOnly) {
    		count = this.userList.size();
    		if(count > 0) {
    			sb.append("<UArray count='").append(count).append("'>");
    			for(Iterator it = this.userList.iterator();it.hasNext();) {
    				UserInfo userInfo = (UserInfo)it.next();
    				sb.append(userInfo.toXMLLikeString(EFlowTagType.USER.name, false,true,true,true,true,true, false));
    			}
    			sb.append("</UArray>");
    		}
		}
		return this.info.toXMLLikeString(EFlowTagType.O.name, false, true,true,true,true,true, sb.toString());
	}

	/**
	 * The number is read from the wrapped OrgInfo, so info must be set before any sort.
	 */
	public int getSequenceNum() {
		return this.info.getSequenceNum();
	}

	/**
	 * A null argument, or one that is not an OrgInfoCache, gives 1, placing it before this one.
	 * Equal sequence numbers fall back to codes compared ignoring case: codes "b" and "A" give a
	 * positive result, so "A" sorts first.
	 */
	public int compareTo(Object o) {
		OrgInfoCache cache = null;
		if(o == null) {
			return 1;
		}
		try {
			cache = (OrgInfoCache)o;
		}catch(Exception ex) {
			return 1;
		}
		
		int i = ComparatorBySeqNum.getComparator().compare(this, o);
		if(i == 0)
			return this.getInfo().getCode().compareToIgnoreCase(cache.getInfo().getCode());
		else
			return i;
	}
}
