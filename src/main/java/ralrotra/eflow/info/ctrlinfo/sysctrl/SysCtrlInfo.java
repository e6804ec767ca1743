/*
 * Holds the session control state of one logged-in user, together with the organization, system
 * and default application info and two side collections of other users' UserCtrlInfo. Users are
 * registered through addPlarityUser and addAgentedUser, which key each one by unique name and also
 * append that name to a shared list. addToXMLLikeString then writes the whole tree, delegating the
 * current user's part to UserCtrlInfo.addToXMLLikeString. userCtrl, allOrgInfo and sysInfo must be
 * set before serializing.
 */
package ralrotra.eflow.info.ctrlinfo.sysctrl;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.EmptyIterator;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.AppInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.OrgInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.SysInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SysCtrlInfo extends AbsToXmlString {
	private static final long serialVersionUID = 274937694832383292L;

	// 实例对象
	private UserCtrlInfo userCtrl; // 当前用户
	
	/**
	 * Created on the first addPlarityUser call and null until then, so every reader treats null as
	 * empty; adding a second user with the same unique name replaces the first.
	 */
	private Map plarityUserMap; // 当前用户采取plarity的用户，key=uniqueName, value=UserCtrlInfo

	private Map agentedUserMap; // 当前用户被agent的用户，key=uniqueName, value=UserCtrlInfo
	
	/**
	 * Gets one entry per add call from either map, so it can hold a name twice even where a map
	 * kept one entry, for example after two adds for the same user or one add to each map.
	 */
	private List otherUserUNList = new ArrayList(); // 其他运行登陆用户的unqiueName列表
	
	private OrgInfo allOrgInfo;

	private SysInfo sysInfo;
	
	private AppInfo defaultAppInfo;

	public List getOtherUserUNList() {
		return otherUserUNList;
	}

	/**
	 * True when either map holds at least one user.
	 */
	public boolean isPlarityOrAgent(){
		if(this.getPlarityUserCount()>0||this.getAgentedUserCount()>0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Returns the shared empty iterator when no agented user was ever added; otherwise the order
	 * follows the HashMap, not the order of adds.
	 */
	public Iterator getAgentedUserIterator() {
		if (this.agentedUserMap == null)
			return EmptyIterator.iterator;
		else
			return this.agentedUserMap.values().iterator();
	}

	public UserCtrlInfo getAgentedUser(String userUN) {
		if (this.agentedUserMap == null)
			return null;
		return (UserCtrlInfo) this.agentedUserMap.get(userUN);
	}

	public int getAgentedUserCount() {
		if (this.agentedUserMap == null)
			return 0;
		return this.agentedUserMap.size();
	}

	public void addAgentedUser(UserCtrlInfo ucInfo) {
		if (this.agentedUserMap == null)
			this.agentedUserMap = new HashMap();
		this.agentedUserMap.put(ucInfo.getUserInfo().getUniqueName(), ucInfo);
		this.otherUserUNList.add(ucInfo.getUserInfo().getUniqueName());
	}

	public Iterator getPlarityUserIterator() {
		if (this.plarityUserMap == null)
			return EmptyIterator.iterator;
		else
			return this.plarityUserMap.values().iterator();
	}

	public UserCtrlInfo getPlarityUser(String userUN) {
		if (this.plarityUserMap == null)
			return null;
		return (UserCtrlInfo) this.plarityUserMap.get(userUN);
	}

	public int getPlarityUserCount() {
		if (this.plarityUserMap == null)
			return 0;
		return this.plarityUserMap.size();
	}

	public void addPlarityUser(UserCtrlInfo ucInfo) {
		if (this.plarityUserMap == null)
			this.plarityUserMap = new HashMap();
		this.plarityUserMap.put(ucInfo.getUserInfo().getUniqueName(), ucInfo);
		this.otherUserUNList.add(ucInfo.getUserInfo().getUniqueName());
	}

	/**
	 * Passes straight to the current user's UserCtrlInfo, so userCtrl must be set first; level has
	 * the meaning defined there.
	 */
	public String getOOUUniqueName(int level) {
		return this.userCtrl.getOOUUniqueName(level);
	}

	public AppInfo getDefaultAppInfo() {
		return defaultAppInfo;
	}

	public void setDefaultAppInfo(AppInfo defaultAppInfo) {
		this.defaultAppInfo = defaultAppInfo;
	}

	public SysInfo getSysInfo() {
		return sysInfo;
	}

	public void setSysInfo(SysInfo sysInfo) {
		this.sysInfo = sysInfo;
	}

	public OrgInfo getAllOrgInfo() {
		return allOrgInfo;
	}

	public void setAllOrgInfo(OrgInfo allOrgInfo) {
		this.allOrgInfo = allOrgInfo;
	}

	/**
	 * Writes AllOrg, Sys, the optional DefaulApp, the current user, then the Plarity and Agented
	 * wrappers, each wrapper left out entirely when its map is empty; allOrgInfo, sysInfo and
	 * userCtrl are dereferenced without checks.
	 */
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append(allOrgInfo.toXMLLikeString("AllOrg", false, true, false,
				true, true, true, true));
		sb.append(sysInfo.toXMLLikeString("Sys", false, true, false, true, true,
				true, true));
		if (defaultAppInfo != null) {
			sb.append(defaultAppInfo.toXMLLikeString("DefaulApp", false, true,
					false, false, false, false, true));
		}
		this.userCtrl.addToXMLLikeString(sb);
		if (this.getPlarityUserCount() > 0) {
			sb.append("<Plarity>");
			for (Iterator it = this.getPlarityUserIterator(); it.hasNext();) {
				UserCtrlInfo uc = (UserCtrlInfo) it.next();
				uc.addToXMLLikeString(sb);
			}
			sb.append("</Plarity>");
		}
		if (this.getAgentedUserCount() > 0) {
			sb.append("<Agented>");
			for (Iterator it = this.getAgentedUserIterator(); it.hasNext();) {
				UserCtrlInfo uc = (UserCtrlInfo) it.next();
				uc.addToXMLLikeString(sb);
			}
			sb.append("</Agented>");
		}
		return sb;
	}

	public UserCtrlInfo getUserCtrl() {
		return userCtrl;
	}

	public void setUserCtrl(UserCtrlInfo userCtrl) {
		this.userCtrl = userCtrl;
	}
}
