/*
 * Holds one user's identity: unique name, display name, the parent's full name and unique name,
 * and a Domino name. Every `setUserAndUserParent` overload ends in the five-argument version,
 * which overwrites all five fields at once. Readers get organisation and OU parts by splitting
 * `userParentFN` on '/' and counting from the right, or by asking `ETagUtil` for an ancestor of
 * `userParentUN`. `toUserResult` and `toBasicUserInfo` copy the fields into other objects.
 */
package ralrotra.eflow.misc.userandparent;

import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.SysCtrlInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.UserCtrlInfo;
import ralrotra.etag.ETagUtil;

import java.io.Serializable;

public abstract class AbsHasUserAndUserParent implements Serializable {

	protected String userUniqueName;

	protected String userName;

	/**
	 * user full name 去掉 CN 节点后的上级部分,
	 * 
	 * 各层以'/'分隔,如:OU=.../OU=.../O=...
	 */
	protected String userParentFN;

	/**
	 * 用户所在上级对象的UN
	 */
	protected String userParentUN;
	
	/**
	 * Domino原始的对象名称
	 */
	protected String userDominoName;
	
	/** 将本身转变为UserResult对象
	 */
	public UserResult toUserResult(){
		UserResult ur = new UserResult();
		ur.setUserAndUserParent(this);
		return ur;
	}
	//--------------------------------------------------------------------------------
	/**
	 * 得到一般数据中对应输出的参数
	 * @param para :
	 * "U":   内容为:userName
	 * "OU": 内容为:getOrgOrOUName(departmentLevel)
	 * "OU1","OU2","OU3","OU4": 对应层级的名称, "O": 组织名称,
	 * 其它返回空串
	 */
	public String getUserOrgOUName(String para, int departmentLevel){
		// Keys match case-insensitively. Only OU1 to OU4 are recognised, so OU5 to OU7, like any
		// other key, return the empty string. For OU, the caller's `departmentLevel` picks the
		// layer.
		if("U".equalsIgnoreCase(para)){
			return userName;
		}
		//----------------------------------------------
		if("OU".equalsIgnoreCase(para)){
			return getOrgOrOUName(departmentLevel);
		}
		//----------------------------------------------
		if("OU1".equalsIgnoreCase(para)){
			return getOrgOrOUName(1);
		}
		//----------------------------------------------
		if("OU2".equalsIgnoreCase(para)){
			return getOrgOrOUName(2);
		}
		//----------------------------------------------
		if("OU3".equalsIgnoreCase(para)){
			return getOrgOrOUName(3);
		}
		//----------------------------------------------
		if("OU4".equalsIgnoreCase(para)){
			return getOrgOrOUName(4);
		}
		//----------------------------------------------
		if("O".equalsIgnoreCase(para)){
			return getOrgOrOUName(0);
		}
		//----------------------------------------------
		return "";
	}
	
	/** 按层级从 userParentUN 得到对应的上级UN,没有时返回空串
	 */
	public String getOrgOrOUUN(int level) {
		// A null ancestor becomes the empty string, so this method never returns null.
		String r = ETagUtil.getAncestorUN(this.userParentUN, level,true);
		if (r == null) {
			return "";
		} else {
			return r;
		}
	}
	
	/**
	 * 按层级得到UserParentFN值在各层按'/'分隔开
	 * 
	 * @param level:
	 *            =0 从右侧开始按'/'得到第1个元素;
	 *            =1 得到第2个元素
	 */
	public String getOrgOrOUName(int level) {
		// A null or empty parent full name gives the empty string before any split.
		if (StringUtil.isNullOrEmptyStr(this.userParentFN)) {
			return "";
		} else {
			String[] sa = StringUtil.split(this.userParentFN, "/");
			int n = ArrayUtil.getArraySize(sa);
			// Level is a 0-based distance from the right and is expected to be 0 or more. Suppose
			// the split yields [OU=A, OU=B, O=C], so n is 3. Level 0 gives `sa[2]`, O=C. Level 1
			// gives `sa[1]`, OU=B. Level 3 becomes 4, which exceeds 3, so it returns the empty
			// string.
			level = level + 1;
			//------------------------------------------
			if (n < level) {
				return "";
			} else {
				return sa[n - level];
			}
		}
	}
	//--------------------------------------------------------------------------------
	public BasicUserInfo toBasicUserInfo(){
		// Carries only the name and the parent full name; the unique names and the Domino name are
		// not copied.
		BasicUserInfo bu = new BasicUserInfo();
		bu.setName(this.userName);
		bu.setParentFN(userParentFN);
		return bu;
	}

	public String getUserDominoName() {
		return userDominoName;
	}

	public void setUserDominoName(String dName) {
		this.userDominoName = dName;
	}

	public void setUserAndUserParent(UserCtrlInfo ucInfo) {
		// The parent UN comes from `ucInfo.getOrgOrOUUN()`, not from the user info. The Domino
		// name is passed as null, so this overload clears any earlier value.
		setUserAndUserParent(ucInfo.getUserInfo().getUniqueName(), ucInfo
				.getUserInfo().getName(), ucInfo.getOrgOrOUUN(), ucInfo
				.getUserInfo().getParentFN(), null);
	}

	public void setUserAndUserParent(AbsHasUserAndUserParent obj) {
		// Copies all five fields from another holder, including its Domino name.
		setUserAndUserParent(obj.userUniqueName, obj.userName, obj.userParentUN,
				obj.userParentFN, obj.getUserDominoName());
	}

	public void setUserAndUserParent(SysCtrlInfo info) {
		UserCtrlInfo userCtrl = info.getUserCtrl();
		setUserAndUserParent(userCtrl);
	}

	public void setUserAndUserParent(String userUN, String userName,
			String ooUN, String ooFN, String dominoName) {
		// Every field is replaced, so a null argument erases the stored value.
		this.userUniqueName = userUN;
		this.userName = userName;
		this.userParentUN = ooUN;
		this.userParentFN = ooFN;
		this.userDominoName = dominoName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserParentFN() {
		return userParentFN;
	}

	public void setUserParentFN(String userOOFullName) {
		this.userParentFN = userOOFullName;
	}

	public String getUserParentUN() {
		return userParentUN;
	}

	public void setUserParentUN(String userOOUniqueName) {
		this.userParentUN = userOOUniqueName;
	}

	public String getUserUniqueName() {
		return userUniqueName;
	}

	public void setUserUniqueName(String userUniqueName) {
		this.userUniqueName = userUniqueName;
	}

	public StringBuffer addUserAndUserParentToXMLLikeString(StringBuffer sb) {
		// Values are appended as they are, so a null field is written as the text null. The `fn`
		// attribute is rebuilt as `userName` + "/" + `userParentFN`. The Domino name is not
		// written.
		sb.append("<U");
		//-----------------------------------------------------
		sb.append(" un='").append(this.userUniqueName).append("'");
		sb.append(" name='").append(this.userName).append("'");
		sb.append(" fn='").append(this.userName).append("/").append(this.userParentFN).append("'");
		sb.append(" pUN='").append(this.userParentUN).append("'");
		//-----------------------------------------------------
		sb.append(" />");
		return sb;
	}

}
