package ralrotra.eflow.info.ctrlinfo.sysctrl.condition;

import ralrotra.basic.logicrelation.LogicRelation;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.UserCtrlInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.GroupInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.OrgUnitInfo;

import java.util.ArrayList;
import java.util.List;

/** <代码说明>本类用于辅助条件管理 */
public class ConditionTool {

	/**
	 * 判断 theUser 是否符合 userScopeInfo 条件，同时不符合 excludedUserScopeInfo 条件
	 * 
	 * <p>
	 * 因为 用户的其职务或成员组 可能有下属， 所以 specialOUList 和 specialGroupList 用于确定扩展的 用户职务 或
	 * 成员组 列表
	 * 
	 * @param theUser
	 * @param specialOUList
	 * @param specialGroupList
	 * @param userScopeInfo
	 * @param excludedUserScopeInfo
	 * @return true 被判定为符合 userScopeInfo 条件并不符合 excludedUserScopeInfo 条件
	 */
	public static boolean isInScope(UserCtrlInfo theUser,
			List specialOUList, List specialGroupList,
			UserScopeInfo userScopeInfo, UserScopeInfo excludedUserScopeInfo) {
		// The exclusion is checked with allEmpty false, so a null or empty exclusion excludes
		// nobody. It is only evaluated when the user is already in scope.
		if (isInScope(theUser, specialOUList, specialGroupList, userScopeInfo,
				true)
				&& !isInScope(theUser, specialOUList, specialGroupList,
						excludedUserScopeInfo, false))
			return true;
		else
			return false;
	}

	/**
	 * 当 userScopeInfo 为空时 判定为 true
	 * 
	 * @param theUser
	 * @param specialOUList
	 * @param specialGroupList
	 * @param userScopeInfo
	 * @return 同上
	 */
	public static boolean isInScope(UserCtrlInfo theUser,
			List specialOUList, List specialGroupList,
			UserScopeInfo userScopeInfo) {
		return isInScope(theUser, specialOUList, specialGroupList,
				userScopeInfo, true);
	}

	/**
	 * 判断 theUser 是否符合 userScopeInfo 条件
	 * <p>
	 * 因为 用户的其职务或成员组 可能有下属， 所以 specialOUList 和 specialGroupList 用于确定扩展的 用户职务 或
	 * 成员组 列表
	 * <p>
	 * 
	 * @param theUser
	 * @param specialOUList
	 * @param specialGroupList
	 * @param userScopeInfo
	 * @param allEmpty userScopeInfo 为空或其中没有职务和成员组时的返回值
	 * @return true 被判定为符合 userScopeInfo 条件
	 */
	public static boolean isInScope(UserCtrlInfo theUser,
			List specialOUList, List specialGroupList,
			UserScopeInfo userScopeInfo, boolean allEmpty) {
		// A null scope and a scope with no groups and no OUs both yield allEmpty.
		if (userScopeInfo == null)
			return allEmpty;
		boolean bGroup = false;
		boolean bOU = false;
		// for group
		// group data of this environment
		String[] gArray = userScopeInfo.getGroupArray();
		int gSize = ArrayUtil.getArraySize(gArray);
		// OU data
		String[] ouArray = userScopeInfo.getOrgUnitArray();
		int ouSize = ArrayUtil.getArraySize(ouArray);

		// empty
		if (gSize == 0 && ouSize == 0)
			return allEmpty;

		// current user family
		List myGUNList = new ArrayList();
		// Special entries come before the user's own ones. Duplicates do no harm, because only
		// membership is tested.
		if (!MiscUtil.isNullOrEmptyCollection(specialGroupList))
			myGUNList.addAll(specialGroupList);
		GroupInfo[] myGArray = theUser.getGroupInfoArray();

		int n = ArrayUtil.getArraySize(myGArray);
		for (int i = 0; i < n; i++)
			myGUNList.add(myGArray[i].getUniqueName());
		// toArray into a String[] throws ArrayStoreException if specialGroupList holds anything
		// but strings. The same holds for specialOUList below.
		String[] myGUNArray = (String[]) myGUNList
				.toArray(ArrayUtil.STRING_ARRAY_EMPTY);
		int myGSize = myGUNArray.length;

		// for OU
		// ou data for comparing with eflow data
		List myOUNList = new ArrayList();
		if (!MiscUtil.isNullOrEmptyCollection(specialOUList))
			myOUNList.addAll(specialOUList);
		OrgUnitInfo[] myOUArray = theUser.getOuInfoArray();
		n = ArrayUtil.getArraySize(myOUArray);
		for (int i = 0; i < n; i++)
			myOUNList.add(myOUArray[i].getUniqueName());
		String[] myOUUNArray = (String[]) myOUNList
				.toArray(ArrayUtil.STRING_ARRAY_EMPTY);

		// Example: groups {A,B} with GR=AND, OU {X} with R=OR, user in A and X. bGroup is false
		// and bOU is true, so the result is true.
		if (gSize > 0) {
			if (myGSize > 0) {
				// Any group relation other than AND is evaluated as OR.
				if (userScopeInfo.getGroupRelation() == LogicRelation.AND) {
					// and for group
					bGroup = true;
					for (int i = 0; i < gSize; i++) {
						if (!StringUtil.isMember(gArray[i], myGUNArray, true)) {
							bGroup = false;
							break;
						}
					}
				} else {
					// by default, the relation within group is OR
					bGroup = false;
					for (int i = 0; i < gSize; i++) {
						if (StringUtil.isMember(gArray[i], myGUNArray, true)) {
							bGroup = true;
							break;
						}
					}
				}
			} else {
				// A user with no groups never matches a non-empty group list.
				bGroup = false;
			}
		}

		// 当用户选择公式为 OR 时，遇到 group 符合的情况，直接返回 true
		if ((userScopeInfo.getRelation() == LogicRelation.OR) && bGroup) {
			return true;
		}

		// here either R==AND, or R==OR and the group did not match
		// for OU
		if (ouSize > 0) {
			bOU = false;
			// OUs are always any-match; there is no OU relation.
			for (int i = 0; i < ouSize; i++) {
				if (StringUtil.isMember(ouArray[i], myOUUNArray, true)) {
					bOU = true;
					break;
				}
			}

			// group 为空，以 OU 判定结果为准
			if (gSize == 0) {
				// With no groups, R is ignored and the OU result stands alone. With no OUs, the
				// group result stands alone.
				return bOU;
			}

			// Any R other than OR falls through to AND.
			if (userScopeInfo.getRelation() == LogicRelation.OR) {
				// if group and OU, if neither true, false
				if (!bGroup && !bOU)
					return false;
				else
					return true;
			}
			// AND for R, both group and OU must match
			if (bGroup && bOU)
				return true;
			else
				return false;

		}
		// no OU
		return bGroup;
	}

	private static final String RELATION_NODE = "R";

	private static final String GROUP_RELATION_NODE = "GR";

	private static final String OU_NODE = "OU";

	private static final String GROUP_NODE = "Group";

	/** 分隔符 */
	private static final String SEPERATOR = ";";

	/** 节点，用于读取编辑状态属性 */
	private static final String STATUS = "Status";

	/** 节点，用于读取公式属性 */
	private static final String FORMULA = "Formula";

	/** 节点，用于读取使用者属性 */
	private static final String USERSCOPE = "UserScope";

	/** 节点，用于读取排除使用者属性 */
	private static final String EXCLUDED_USERSCOPE = "ExcludedUserScope";

	/** 将 ConditionInfo 转换为 String */
	public static String condition2FomattedString(ConditionInfo cs) {
		// Returns "" for null, while genConditionByFormattedString returns null for "".
		if (cs == null)
			return "";
		StringBuffer sb = new StringBuffer();
		return condition2XmlFomattedString(cs, sb).toString();
	}

	/**
	 * 将 String 转换为 ConditionInfo
	 * 
	 * @param str
	 * @return null - 表示 str 为空
	 */
	public static ConditionInfo genConditionByFormattedString(
			String str) {
		if (StringUtil.isNullOrEmptyStr(str))
			return null;

		ConditionInfo cs = new ConditionInfo();

		// Status
		String s = StringUtil.getXMLNodeValue(str, STATUS, false);
		// A missing Status keeps the default ALL. An unknown name throws IllegalArgumentException.
		if (StringUtil.isNotNullEmptyStr(s))
			cs.setEditStatusCondition(EditStatusCondition.valueOf(s));

		// formula
		s = StringUtil.getXMLNodeValue(str, FORMULA, true);
		// Read with the same flag the formula is written with in condition2XmlFomattedString.
		cs.setFormula(s);

		// user scope
		s = StringUtil.getXMLNodeValue(str, USERSCOPE, false);
		// A missing scope, or one with neither OU nor group, becomes null.
		cs.setUserScope(genUserScopeByFomattedString(s));

		// excluded user scope
		s = StringUtil.getXMLNodeValue(str, EXCLUDED_USERSCOPE,
				false);
		cs.setExcludedUserScope(genUserScopeByFomattedString(s));

		return cs;
	}

	/**
	 * 将 ConditionInfo 以 XML Like Format 追加到 sb
	 * 
	 * @param cs
	 * @param sb
	 * @return sb
	 */
	public static StringBuffer condition2XmlFomattedString(ConditionInfo cs,
			StringBuffer sb) {
		// Scope nodes are XML-style tags, but their inner fields are written with
		// emlLikeStrAppend. The parser picks EML or XML reading by a leading "[".
		StringUtil.xmlLikeStrAppend(sb, STATUS, cs.getEditStatusCondition().name, false);
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb, ConditionTool.FORMULA,
				cs.getFormula(), true);

		// userScope
		if (cs.getUserScope() != null) {
			sb.append("<").append(ConditionTool.USERSCOPE).append(">");
			ConditionTool.userScopetoFomattedString(cs.getUserScope(), sb);
			sb.append("</").append(ConditionTool.USERSCOPE).append(">");
		}

		// excludedUserScope
		if (cs.getExcludedUserScope() != null) {
			sb.append("<").append(ConditionTool.EXCLUDED_USERSCOPE).append(">");
			ConditionTool.userScopetoFomattedString(
					cs.getExcludedUserScope(), sb);
			sb.append("</").append(ConditionTool.EXCLUDED_USERSCOPE).append(">");
		}

		return sb;
	}

	/**
	 * 将 UserScopeInfo 转换为 String
	 * 
	 * @param us
	 * @param sb
	 * @return sb
	 */
	public static StringBuffer userScopetoFomattedString(
			UserScopeInfo us, StringBuffer sb) {
		if (us == null) {
			return sb;
		}

		// Relation
		if (LogicRelation.AND == us.getRelation()) {
			// Only AND and OR are ever written; any other relation, including null, is written as
			// OR.
			StringUtil.emlLikeStrAppend(sb, RELATION_NODE, LogicRelation.AND.name, true);
		} else {
			StringUtil.emlLikeStrAppend(sb, RELATION_NODE, LogicRelation.OR.name, true);
		}

		// Group Relation
		if (LogicRelation.AND == us.getGroupRelation()) {
			StringUtil.emlLikeStrAppend(sb, GROUP_RELATION_NODE,
					LogicRelation.AND.name, true);
		} else {
			StringUtil.emlLikeStrAppend(sb, GROUP_RELATION_NODE,
					LogicRelation.OR.name, true);
		}

		// OU
		StringUtil.emlLikeStrAppend(sb, OU_NODE, StringUtil.joinStringArray(us
				.getOrgUnitArray(), SEPERATOR), true);

		// Group
		StringUtil.emlLikeStrAppend(sb, GROUP_NODE, StringUtil.joinStringArray(us
				.getGroupArray(), SEPERATOR), true);

		// Names are joined with ";", so a name containing ";" would split into two on reading.
		return sb;
	}

	/*
	 * 用户条件信息
	 */
	public static String userScopetoFomattedString(UserScopeInfo us) {
		if (us == null)
			return "";
		StringBuffer sb = new StringBuffer(50);
		return userScopetoFomattedString(us, sb).toString();
	}

	/**
	 * 按照规定的格式将 String 转换为 UserScopeInfo
	 * <p>
	 * 如果 无法读取到组织、成员组 则返回null
	 * 
	 * @param str
	 */
	public static UserScopeInfo genUserScopeByFomattedString(
			String str) {
		if (StringUtil.isNullOrEmptyStr(str))
			return null;

		// get OU and Group data
		String ou = null;
		String group = null;
		String relation = null;
		String groupRelation = null;

		// Trimmed first so leading whitespace does not hide the "[" marker.
		str = str.trim();
		if (str.startsWith("[")) {
			ou = StringUtil.getEMLNodeValue(str, OU_NODE).trim();
			group = StringUtil.getEMLNodeValue(str, GROUP_NODE).trim();
			relation = StringUtil.getEMLNodeValue(str, RELATION_NODE).trim();
			groupRelation = StringUtil.getEMLNodeValue(str, GROUP_RELATION_NODE)
					.trim();
		} else {
			ou = StringUtil.getXMLNodeValue(str, OU_NODE).trim();
			group = StringUtil.getXMLNodeValue(str, GROUP_NODE).trim();
			relation = StringUtil.getXMLNodeValue(str, RELATION_NODE).trim();
			groupRelation = StringUtil.getXMLNodeValue(str, GROUP_RELATION_NODE)
					.trim();
		}

		// A scope with relations but no OU and no group is dropped as null.
		if (StringUtil.isNullOrEmptyStr(ou) && StringUtil.isNullOrEmptyStr(group))
			return null;

		// logic relation
		LogicRelation lr = LogicRelation.valueOf(relation);
		// Falls back to AND, the same default as UserScopeInfo.relation.
		if (lr != LogicRelation.AND && lr != LogicRelation.OR)
			lr = LogicRelation.AND;
		LogicRelation glr = LogicRelation.valueOf(groupRelation);
		// Falls back to OR, the same default as UserScopeInfo.groupRelation.
		if (glr != LogicRelation.AND && glr != LogicRelation.OR)
			glr = LogicRelation.OR;

		// result
		UserScopeInfo us = new UserScopeInfo();
		us.setRelation(lr);
		us.setGroupRelation(glr);
		if (StringUtil.isNotNullEmptyStr(ou))
			us.setOrgUnitArray(StringUtil.split(ou, SEPERATOR));
		if (StringUtil.isNotNullEmptyStr(group))
			us.setGroupArray(StringUtil.split(group, SEPERATOR));
		return us;

	}

	/**
	 * Static helpers only; not instantiable.
	 */
	private ConditionTool() {
	}

}
