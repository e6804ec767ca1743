/*
 * Collects what a single user belongs to and may use: the user, the organization, a chain of
 * organizational units, an optional organization application, and arrays of groups, function
 * groups, functions and flows. getOOUUniqueName and getOrgOrOUUN read the unit chain, whose first
 * element is the first unit below the organization. isBelongToGroup and isHasFun search the group
 * and function arrays by unique name. addToXMLLikeString writes all of it into a caller's buffer,
 * and SysCtrlInfo calls it for the current user and for each extra user it holds.
 */
package ralrotra.eflow.info.ctrlinfo.sysctrl;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.AppInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.FlowInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.FunGroupInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.FunInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.GroupInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.OrgInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.OrgUnitInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;

public class UserCtrlInfo extends AbsToXmlString {
	private static final long serialVersionUID = 274937694832383292L;

	// 实例对象
	private UserInfo userInfo; // 当前用户

	private OrgInfo myOrgInfo;

	/**
	 * Ordered from the first-level unit downward; element k-1 is the level-k unit, which
	 * getOOUUniqueName and getOrgOrOUUN both rely on.
	 */
	private OrgUnitInfo[] ouInfoArray;

	private AppInfo orgAppInfo;

	private GroupInfo[] groupInfoArray;

	private FunGroupInfo[] funGroupInfoArray;

	private FunInfo[] funInfoArray;

	private FlowInfo[] flowInfoArray;
	
	private FlowInfo[] defaultReaderFlowInfoArray;
	
	private FlowInfo[] defaultDeptReaderFlowInfoArray;

	/**
	 * Both flags are only stored and returned in this class; addToXMLLikeString does not write
	 * either of them.
	 */
	private boolean pUserFlag = false;
	
	private boolean agentedUserFlag = false;
	
	// level 0 是所属机构，level k 是第 k 级部门
	public String getOOUUniqueName(int level) {
		if (level < 0)
			return null;
		// Level 0 dereferences myOrgInfo without a check.
		if (level == 0)
			return myOrgInfo.getUniqueName();
		int n = ArrayUtil.getArraySize(this.ouInfoArray);
		// Example with three units: level 2 returns ouInfoArray[1], level 3 returns
		// ouInfoArray[2], level 4 returns null.
		if (level > n)
			return null;
		return this.ouInfoArray[level - 1].getUniqueName();
	}

	public OrgInfo getMyOrgInfo() {
		return myOrgInfo;
	}

	public void setMyOrgInfo(OrgInfo myOrgInfo) {
		this.myOrgInfo = myOrgInfo;
	}

	public FunGroupInfo[] getFunGroupInfoArray() {
		return funGroupInfoArray;
	}

	public void setFunGroupInfoArray(FunGroupInfo[] funGroupInfoArray) {
		this.funGroupInfoArray = funGroupInfoArray;
	}

	public FunInfo[] getFunInfoArray() {
		return funInfoArray;
	}

	public void setFunInfoArray(FunInfo[] funInfoArray) {
		this.funInfoArray = funInfoArray;
	}

	public GroupInfo[] getGroupInfoArray() {
		return groupInfoArray;
	}

	public void setGroupInfoArray(GroupInfo[] groupInfoArray) {
		this.groupInfoArray = groupInfoArray;
	}

	public FlowInfo[] getFlowInfoArray() {
		return flowInfoArray;
	}

	public void setFlowInfoArray(FlowInfo[] flowInfoArray) {
		this.flowInfoArray = flowInfoArray;
	}

	public OrgUnitInfo[] getOuInfoArray() {
		return ouInfoArray;
	}

	/**
	 * Returns the deepest unit, the last array element, or the organization's name when the
	 * reported unit count is zero; with two units it returns ouInfoArray[1]. myOrgInfo must be set
	 * for the zero case.
	 */
	public String getOrgOrOUUN() {
		int n = ArrayUtil.getArraySize(this.ouInfoArray);
		if (n == 0)
			return this.myOrgInfo.getUniqueName();
		else
			return this.ouInfoArray[n - 1].getUniqueName();
	}

	public void setOuInfoArray(OrgUnitInfo[] ouInfoArray) {
		this.ouInfoArray = ouInfoArray;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Writes User, MyOrg and the optional OrgApp, then the wrappers OUs, Groups, FunGroups, Funs,
	 * Flows, ReaderFlows and DeptReaderFlows in that fixed order. Each wrapper is written even
	 * when its array has no elements, and userInfo and myOrgInfo are dereferenced without checks.
	 */
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append(userInfo.toXMLLikeString("User", false, true, false, true,
				true, true, true));
		sb.append(myOrgInfo.toXMLLikeString("MyOrg", false, true, false, true,
				true, true, true));
		if (this.orgAppInfo != null) {
			sb.append(orgAppInfo.toXMLLikeString("OrgApp", false, true, false,
					false, false, false, true));
		}
		int n = ArrayUtil.getArraySize(this.ouInfoArray);
		// The level attribute carries the unit count and each unit is tagged OU1, OU2 and so on,
		// so two units give <OUs level='2'> holding OU1 and OU2.
		sb.append(new StringBuffer("<OUs level='").append(String.valueOf(n))
				.append("'>").toString());
		for (int i = 0; i < n; i++) {
			sb.append(this.ouInfoArray[i]
					.toXMLLikeString(new StringBuffer("OU").append(
							String.valueOf(i + 1)).toString(), false, true,
							false, true, true, true, true));
		}
		sb.append("</OUs>");
		sb.append("<Groups>");
		n = ArrayUtil.getArraySize(groupInfoArray);
		for (int i = 0; i < n; i++) {
			sb.append(groupInfoArray[i].toXMLLikeString("Group", false, true,
					false, true, false, true, true));
		}
		sb.append("</Groups>");
		sb.append("<FunGroups>");
		n = ArrayUtil.getArraySize(funGroupInfoArray);
		for (int i = 0; i < n; i++) {
			sb.append(funGroupInfoArray[i].toXMLLikeString("FunGroup", false,
					true, false, true, false, true, true));
		}
		sb.append("</FunGroups>");
		sb.append("<Funs>");
		n = ArrayUtil.getArraySize(funInfoArray);
		for (int i = 0; i < n; i++) {
			sb.append(funInfoArray[i].toXMLLikeString("Fun", false, true, false,
					true, false, true, true));
		}
		sb.append("</Funs>");
		sb.append("<Flows>");
		n = ArrayUtil.getArraySize(flowInfoArray);
		for (int i = 0; i < n; i++) {
			sb.append(flowInfoArray[i].toXMLLikeString("Flow", false, true,
					false, true, false, true, true));
		}
		sb.append("</Flows>");
		sb.append("<ReaderFlows>");
		n = ArrayUtil.getArraySize(defaultReaderFlowInfoArray);
		for (int i = 0; i < n; i++) {
			// Both reader arrays reuse the Flow tag, so only the enclosing ReaderFlows or
			// DeptReaderFlows wrapper tells them apart from the plain flows.
			sb.append(defaultReaderFlowInfoArray[i].toXMLLikeString("Flow",
					false, true, false, true, false, true, true));
		}
		sb.append("</ReaderFlows>");
		sb.append("<DeptReaderFlows>");
		n = ArrayUtil.getArraySize(defaultDeptReaderFlowInfoArray);
		for (int i = 0; i < n; i++) {
			sb.append(defaultDeptReaderFlowInfoArray[i].toXMLLikeString("Flow",
					false, true, false, true, false, true, true));
		}
		sb.append("</DeptReaderFlows>");
		return sb;
	}

	public AppInfo getOrgAppInfo() {
		return orgAppInfo;
	}

	public void setOrgAppInfo(AppInfo orgAppInfo) {
		this.orgAppInfo = orgAppInfo;
	}

	public boolean isAgentedUserFlag() {
		return agentedUserFlag;
	}

	public void setAgentedUserFlag(boolean agentUserFlag) {
		this.agentedUserFlag = agentUserFlag;
	}

	public boolean isPUserFlag() {
		return pUserFlag;
	}

	public void setPUserFlag(boolean userFlag) {
		pUserFlag = userFlag;
	}

	public FlowInfo[] getDefaultReaderFlowInfoArray() {
		return defaultReaderFlowInfoArray;
	}

	public void setDefaultReaderFlowInfoArray(
			FlowInfo[] defaultReaderFlowInfoArray) {
		this.defaultReaderFlowInfoArray = defaultReaderFlowInfoArray;
	}

	public FlowInfo[] getDefaultDeptReaderFlowInfoArray() {
		return defaultDeptReaderFlowInfoArray;
	}

	public void setDefaultDeptReaderFlowInfoArray(
			FlowInfo[] defaultDeptReaderFlowInfoArray) {
		this.defaultDeptReaderFlowInfoArray = defaultDeptReaderFlowInfoArray;
	}
	
	/**
	 * A null or empty name never matches. With exactMatch the group's unique name must equal
	 * groupUN; otherwise any group whose name starts with groupUN counts, so "A" matches a group
	 * named "AB". The search returns at the first hit.
	 */
	public boolean isBelongToGroup(String groupUN, boolean exactMatch){
		if (StringUtil.isNullOrEmptyStr(groupUN))
			return false;	
		int n = ArrayUtil.getArraySize(this.groupInfoArray);
		if (exactMatch){
			for (int i=0;i<n;i++ ){
				GroupInfo gi = this.groupInfoArray[i];
				if (gi.getUniqueName().equals(groupUN))
					return true;
			}
			return false;
		}else{
			for (int i=0;i<n;i++ ){
				GroupInfo gi = this.groupInfoArray[i];
				if (gi.getUniqueName().startsWith(groupUN))
					return true;
			}
			return false;			
		}
	}
	
	/**
	 * Same rules as isBelongToGroup applied to funInfoArray: a null or empty name gives false,
	 * exactMatch compares with equals, and without it a prefix is enough.
	 */
	public boolean isHasFun(String funUN, boolean exactMatch){
		if (StringUtil.isNullOrEmptyStr(funUN))
			return false;	
		int n = ArrayUtil.getArraySize(this.funInfoArray);
		if (exactMatch){
			for (int i=0;i<n;i++ ){
				FunInfo fi = this.funInfoArray[i];
				if (fi.getUniqueName().equals(funUN))
					return true;
			}
			return false;
		}else{
			for (int i=0;i<n;i++ ){
				FunInfo fi = this.funInfoArray[i];
				if (fi.getUniqueName().startsWith(funUN))
					return true;
			}
			return false;			
		}
	}
	
}
