/*
 * Builds XML strings, plus one OrgInfo array, that describe organisations, units, users, groups,
 * systems, applications and flow steps, for front-end tools to read. Most public methods share one
 * shape: open a session with EFlowHBUtil.openHBSession, run an HQL query or a lookup by unique
 * name, walk the entity's mapped sets while appending tags to a StringBuffer, close the session,
 * and wrap the text in a success SGResult. Failures come back as the same GResult, reset with a
 * message and prefixed with the method's own error text. Recursive private helpers emit the nested
 * units, resources and sub-applications, and they read entity sets, so the session is closed only
 * after the XML is finished. getFlowStepArray is the only method that reads the flow cache instead
 * of the database.
 */
package ralrotra.eflow.server.impl.hb.imptool;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.EFlowConst;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.OrgInfo;
import ralrotra.eflow.misc.noneusergroup.GroupElementList;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.server.impl.flowxml.element.XStep;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.server.impl.hb.cache.FlowInfoCache;
import ralrotra.eflow.server.impl.hb.cache.FlowVersionCache;
import ralrotra.eflow.server.impl.hb.orm.HAction;
import ralrotra.eflow.server.impl.hb.orm.HApp;
import ralrotra.eflow.server.impl.hb.orm.HAppObj;
import ralrotra.eflow.server.impl.hb.orm.HCommentColumn;
import ralrotra.eflow.server.impl.hb.orm.HCommentGroup;
import ralrotra.eflow.server.impl.hb.orm.HFlow;
import ralrotra.eflow.server.impl.hb.orm.HFlowVersion;
import ralrotra.eflow.server.impl.hb.orm.HForm;
import ralrotra.eflow.server.impl.hb.orm.HFun;
import ralrotra.eflow.server.impl.hb.orm.HFunGroup;
import ralrotra.eflow.server.impl.hb.orm.HGroup;
import ralrotra.eflow.server.impl.hb.orm.HGroupUser;
import ralrotra.eflow.server.impl.hb.orm.HOAServer;
import ralrotra.eflow.server.impl.hb.orm.HOptionGroup;
import ralrotra.eflow.server.impl.hb.orm.HOrg;
import ralrotra.eflow.server.impl.hb.orm.HOrgUnit;
import ralrotra.eflow.server.impl.hb.orm.HResource;
import ralrotra.eflow.server.impl.hb.orm.HSys;
import ralrotra.eflow.server.impl.hb.orm.HUniqueName_Name;
import ralrotra.eflow.server.impl.hb.orm.HUser;
import ralrotra.eflow.server.impl.hb.orm.HUserSys;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.etag.ETagUtil;
import ralrotra.service.hbcenter.HBSessionWrapper;
import ralrotra.service.hbcenter.HBUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * 生成组织、应用、用户等树形或数组结构的XML字符串
 */
public class GetTreeOrArray {
	/**
	 * Holds only static methods, so the private constructor keeps it from being instantiated.
	 */
	private GetTreeOrArray() {}

	/**
	 * Returns every HUniqueName_Name row, or only those whose uniqueName matches a LIKE pattern
	 * built from prefix and postfix, as a UNNArray element with one self-closing UNN per row. A
	 * session-open failure is converted with toSGResult so that all results share the SGResult
	 * type.
	 */
	@SuppressWarnings("unchecked")
	public static IResult getUN_NameArray(String prefix, String postfix) {
		String errMsg = "获取组合代码、名称对应列表失败";

		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure())
			return gr.addErrMsgPreStr(errMsg).toSGResult();
		Session session = (Session) gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());

		//构造查询语句
		StringBuffer sb = new StringBuffer();
		sb.append("from ").append(HUniqueName_Name.class.getName()).append(" as obj");
		// The pattern is null when both parts are empty, and then no where clause is added and all
		// rows are returned. For example, prefix "A" with postfix "B" gives "A%B", prefix "A"
		// alone gives "A%", and postfix "B" alone gives "%B".
		String pattern = null;
		if(StringUtil.isNotNullEmptyStr(prefix)) {
			pattern = prefix + "%";
			if(StringUtil.isNotNullEmptyStr(postfix))
				pattern += postfix;
		} else if(StringUtil.isNotNullEmptyStr(postfix))
			pattern = "%" + postfix;
		if(pattern != null)
			sb.append(" where obj.uniqueName like :pattern");
		//查询
		List list = null;
		try {
			// The named parameter is bound only when the where clause was appended; binding it
			// without the clause would fail at query time.
			Query q = session.createQuery(sb.toString());
			if(pattern != null)
				q.setString("pattern", pattern);
			list = q.list();
		} catch(Exception ex) {
			// The session is closed before returning on failure, because the normal close further
			// down is never reached from this branch.
			sw.close();
			return GResult.newFailureResult("数据库操作失败", ex).addErrMsgPreStr(errMsg);
		}
		// The session is released before the rows are read; after this point only the uniqueName
		// and name properties of the loaded rows are used.
		sw.close(); //释放Hibernate连接

		//输出XML
		Iterator<HUniqueName_Name> it = list.iterator();
		HUniqueName_Name unn = null;
		// sb is reused for the output after it served as the query text, so it must be replaced
		// with a fresh buffer here.
		sb = new StringBuffer();
		sb.append("<?xml version='1.0' encoding='GB2312'?>");
		sb.append("<UNNArray>");
		while(it.hasNext()) {
			unn = it.next();
			sb.append("<UNN un='").append(unn.getUniqueName());
			sb.append("' name='").append(unn.getName()).append("' />");
		}
		sb.append("</UNNArray>");
		return SGResult.newSuccessResult(sb.toString());
	}

	/**
	 * Appends one self-closing U element for a user and returns the same buffer so calls can be
	 * chained. The name and full name pass through toProperXMLString. When mail is false the mail
	 * attribute is left out even if the user has an address; the group export uses this to write
	 * addresses only for mail groups.
	 */
	private static StringBuffer genEFlowXMLUserStr(StringBuffer sb, HUser user, boolean mail) {
		//U标签
		sb.append("<U un='").append(user.getUniqueName());
		sb.append("' name='").append(StringUtil.toProperXMLString(user.getName()));
		sb.append("' fn='").append(StringUtil.toProperXMLString(user.getFullName()));
		sb.append("' pUN='").append(user.getParentUN()).append("'");
		// mailOnly is written only when true, so a missing attribute means false.
		if(user.isMailOnly())
			sb.append(" mailOnly='").append(BoolUtil.boolToStr(true)).append("'");
		// The stored ownerSys is first checked through EFlowHBUtil.validateUserOwnerSys, and the
		// attribute is written only when that check returns a non-empty string.
		if(StringUtil.isNotNullEmptyStr(user.getOwnerSys())) {
			String str = EFlowHBUtil.validateUserOwnerSys(user.getOwnerSys());
			if(StringUtil.isNotNullEmptyStr(str))
				sb.append(" ownerSys='").append(str).append("'");
		}
		//设置Domino邮件邮箱
		if(StringUtil.isNotNullEmptyStr(user.getDominoName()))
			sb.append(" dn='").append(user.getDominoName()).append("'");
		//设置用户职位
		StringUtil.appendXmlPropertyWithoutEmpty(sb, "title", user.getTitle(), true);
		//设置用户默认的邮件邮箱地址
		if(mail && StringUtil.isNotNullEmptyStr(user.getMailName()))
			sb.append(" mail='").append(user.getMailName()).append("'");
		sb.append(" />");
		return sb;
	}

	/**
	 * Writes one organisation unit and, by recursion, all units below it. The tag name carries the
	 * depth: a first-level unit with one child unit produces <OU1 ...><U .../><OU2
	 * ...>...</OU2></OU1>. A unit with neither direct users nor sub-units is skipped entirely. A
	 * unit whose sub-units are all skipped still emits its own open and close tags.
	 */
	private static StringBuffer genEFlowXMLOUStr(Session session, StringBuffer sb, HOrgUnit ou,
			int level) {
		//有效ou则继续添加ou、user等
		Set appUserSet = ou.getAppUserSet();
		Set subOUSet = ou.getSubOUSet();
		if(appUserSet.size() == 0 && subOUSet.size() == 0)
			return sb; //没子节点则退出

		//Ou标签头部，并制造深度缩进
		sb.append("<OU").append(level).append(" un='").append(ou.getUniqueName());
		sb.append("' name='").append(StringUtil.toProperXMLString(ou.getName())).append("'>");

		//直属人员信息
		Iterator it = appUserSet.iterator();
		HUser user = null;
		while(it.hasNext()) {
			user = (HUser) it.next();
			// Direct users of a unit always get their mail attribute, because true is passed here.
			genEFlowXMLUserStr(sb, user, true);
		}

		//子组织单元信息
		it = subOUSet.iterator();
		HOrgUnit subOU = null;
		while(it.hasNext()) {
			subOU = (HOrgUnit) it.next();
			// The level passed down is one deeper, which gives the nested unit a distinct tag name
			// such as OU2 or OU3.
			genEFlowXMLOUStr(session, sb, subOU, level + 1);
		}
		sb.append("</OU").append(level).append(">");
		return sb;
	}

	/**
	 * Decides whether a group is exported for the requested organisations. A null or empty list
	 * admits every group. Otherwise the group's unique name must end with "O=" followed by one of
	 * the codes. With the list [abc, all], a group "G=x/O=abc" matches, and so does any group
	 * ending in "O=all", which the caller uses for groups shared by all units.
	 */
	private static boolean isGroupBelongToOrgList(String groupUN, List orgCodeList) {
		if(MiscUtil.isNullOrEmptyCollection(orgCodeList))
			return true;
		Iterator it = orgCodeList.iterator();
		while(it.hasNext()) {
			if(groupUN.endsWith("O=" + it.next().toString()))
				return true;
		}
		return false;
	}

	/**
	 * Builds the full export document: a root holding a Group section of shared groups with their
	 * members, then a section of every normal organisation with its direct users and its tree of
	 * units. It returns success directly; any exception thrown while reading entities propagates
	 * to genEFlowXMLFile, which turns it into a failure.
	 */
	private static IResult genEFlowXMLStr(HBSessionWrapper sw, String orgCodeListStr) {
		StringBuffer sb = new StringBuffer();
		Session session = sw.getSession();

		List orgCodeList = null;
		// For example, "a;b" becomes [a, b, all]; the added "all" lets groups owned by no single
		// unit pass isGroupBelongToOrgList. This relies on splitToList returning a modifiable
		// list. An empty or null string leaves the list null, which exports every group.
		if(!StringUtil.isNullOrEmptyStr(orgCodeListStr)) {
			orgCodeList = StringUtil.splitToList(orgCodeListStr, ";");
			orgCodeList.add("all");
		}

		//根节点root
		sb.append("<?xml version='1.0' encoding='gb2312'?>");
		sb.append("<root>");

		//公用群组部分
		List groupList = EFlowHBUtil.getObjList(session, EFlowTagType.GROUP,
				"obj.sysGroupFlagInt!=1 order by obj.sequenceNum asc");
		// The groups come from the query just above: those whose sysGroupFlagInt is not 1, ordered
		// by sequenceNum ascending.
		sb.append("<Group>");
		Iterator it = groupList.iterator();
		HGroup group = null;
		Set set = null;
		Iterator gIt = null;
		HUser user = null;
		boolean isMailGroup;
		HGroupUser gu = null;
		while(it.hasNext()) {
			group = (HGroup) it.next();
			//当orgCodeList为null时，表示不综合考虑各个单位的各自特权，包括公用群组也全部导出
			//若用到orgCodeList，则orgCodeList中要加入一个all标识
			if(!isGroupBelongToOrgList(group.getUniqueName(), orgCodeList))
				continue;

			// The mail flag of the group decides whether each member's mail address is written in
			// the U elements below.
			isMailGroup = group.isMailGroupFlag();
			sb.append("<G un='").append(group.getUniqueName());
			sb.append("' name='").append(StringUtil.toProperXMLString(group.getName())).append("'");
			sb.append(" noneUser='").append(BoolUtil.boolToStr(group.isNoneUserGroupFlag()))
					.append("'");
			sb.append(" mail='").append(BoolUtil.boolToStr(isMailGroup)).append("'");
			sb.append(">");
			// Ordinary groups list their members through the HGroupUser link rows. Groups without
			// users deserialize their blob into a GroupElementList, which writes its own content.
			// If the blob yields null, the G element is left empty.
			if(!group.isNoneUserGroupFlag()) {
				set = group.getUserSet();
				gIt = set.iterator();
				while(gIt.hasNext()) {
					gu = (HGroupUser) gIt.next();
					user = gu.getUser();
					genEFlowXMLUserStr(sb, user, isMailGroup);
				}
			} else {
				GroupElementList gel = (GroupElementList) HBUtil.blobToObj(group
						.getNoneUserGroupBlob());
				if(gel != null)
					gel.addToXMLLikeString(sb, StringUtil.toProperXMLString(group.getName()));
			}
			sb.append("</G>");
		}
		//endof 公用群组部分
		sb.append("</Group>");

		//全部人员部分
		sb.append("<全部人员>");

		//单位部分
		List orgList = EFlowHBUtil.getNormalOrgList(session, orgCodeList);
		// The organisations come from EFlowHBUtil.getNormalOrgList using the same code list,
		// including the added "all" entry, so the group filter and the organisation filter stay
		// based on one input.
		it = orgList.iterator();
		HOrg org;
		Set ouSet;
		Iterator ouIt;
		HOrgUnit ou;
		while(it.hasNext()) {
			//单位标签头部
			org = (HOrg) it.next();
			sb.append("<O un='").append(org.getUniqueName()).append("' name='");
			sb.append(StringUtil.toProperXMLString(org.getName())).append("'>");

			//单位直属人员信息
			ouIt = org.getAppUserSet().iterator();
			// Users attached directly to the organisation, and not to any unit, are written before
			// its units.
			while(ouIt.hasNext()) {
				genEFlowXMLUserStr(sb, (HUser) ouIt.next(), true);
			}

			//该单位下的组织单元信息
			ouSet = org.getOrgUnitSet();
			ouIt = ouSet.iterator();
			while(ouIt.hasNext()) {
				//一级组织单元
				ou = (HOrgUnit) ouIt.next();
				// Top-level units start at depth 1, which produces OU1 tags, and genEFlowXMLOUStr
				// increases the depth from there.
				genEFlowXMLOUStr(session, sb, ou, 1);
			}

			//单位标签尾部
			sb.append("</O>");
		} //endof 单位部分
		sb.append("</全部人员>");

		//根节点结束
		sb.append("</root>");

		return SGResult.newSuccessResult(sb.toString());
	}

	/**
	 * 生成EFlow必须导入的组织架构XML
	 *
	 * @param String orgCodeList:以分号分隔的组织代码，为空时导出全部
	 */
	public static IResult genEFlowXMLFile(String orgCodeList) {
		String errMsg = "生成EFlow XML文件失败";

		// When the session cannot be opened the failure is returned before a wrapper exists, so
		// nothing needs closing on that path.
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure())
			return gr.addErrMsgPreStr(errMsg);
		Session session = (Session) gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		IResult r = null;
		// Any exception raised while building the XML is folded into gr, which then serves as the
		// returned failure result.
		try {
			r = genEFlowXMLStr(sw, orgCodeList);
		} catch(Exception ex) {
			gr.resetFailureResult(errMsg, ex);
			r = gr;
		}
		// The close happens on both paths because the catch block does not return.
		sw.close();

		return r;
	}

	/**
	 * 前台开发工具：获取组织、公用群组树的部分
	 * 
	 * @param String orgUN:若输入的是空字符串，则直接返回所有组织；否则返回该组织的信息
	 */
	public static IResult getOrgGroupTree(String orgUN) {
		// Returns organisations, each with its shared groups, as an OArray. An empty orgUN lists
		// every organisation except the one with code 'special', ordered by sequenceNum. A
		// non-empty orgUN selects that single organisation.
		String errMsg = "获取组织、公用群组树失败";

		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure())
			return gr.addErrMsgPreStr(errMsg);
		boolean orgUNBool = false;
		if(StringUtil.isNotNullEmptyStr(orgUN))
			orgUNBool = true;
		Session session = (Session) gr.getResultObject();

		// Only the orgUN branch has a named parameter, and the binding below is guarded by the
		// same flag so the two stay in step.
		String qStr = "from " + EFlowHBUtil.getClassName(EFlowTagType.O) + " as org where ";
		if(orgUNBool) {
			qStr += "org.uniqueName=:un";
		} else {
			qStr += "org.code!='special' order by org.sequenceNum asc";
		}

		List list = null;
		try {
			Query q = session.createQuery(qStr);
			if(orgUNBool)
				q.setString("un", orgUN);
			list = q.list();
		} catch(Exception ex) {
			gr.resetFailureResult("查找组织失败", ex).addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}

		StringBuffer sb = new StringBuffer(1000);

		int size = list.size();
		// An empty result is a failure only when a specific organisation was requested. Listing
		// all organisations with none stored yields <OArray count='0'></OArray>.
		if(orgUNBool && size == 0) {
			gr.resetFailureResult("没有找到组织〖" + orgUN + "〗").addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}

		sb.append("<OArray count='").append(size).append("'>");
		Iterator it = list.iterator();
		HOrg org;
		Set groupSet;
		HGroup g;
		Iterator gIt;
		while(it.hasNext()) {
			//组织标签头部
			org = (HOrg) it.next();
			sb.append("<O ");
			// The seven flags are passed through as they stand, and getOrgAppTree and getOrgOUTree
			// pass the same combination for their O elements.
			org.addToPropertyStr(sb, false, true, true, true, true, true, false).append(">");

			//公用群组标签
			groupSet = org.getGroupSet();
			int gSize = groupSet.size();
			if(size > 0) {
				// Each group is written as a self-closing G element carrying its own properties
				// plus the noneUser and mail flags.
				sb.append("<GArray count='").append(gSize).append("'>");
				gIt = groupSet.iterator();
				while(gIt.hasNext()) {
					g = (HGroup) gIt.next();
					sb.append("<G ");
					g.addToPropertyStr(sb);
					sb.append(" noneUser='").append(BoolUtil.boolToStr(g.isNoneUserGroupFlag()))
							.append("'");
					sb.append(" mail='").append(BoolUtil.boolToStr(g.isMailGroupFlag()))
							.append("'");
					sb.append(" />");
				}
				sb.append("</GArray>");
			}

			//组织标签尾部
			sb.append("</O>");
		}
		sb.append("</OArray>");

		// The session stays open until the whole tree is written, because the group sets are read
		// from the loaded organisations.
		EFlowHBUtil.closeSessionAndLogErr(session);
		return SGResult.newSuccessResult(sb.toString());
	}

	/**
	 * Writes one resource and, recursively, its sub-resources. The FUNArray and RESArray children
	 * appear only when their sets are non-empty, so a leaf resource without functions comes out as
	 * <RES ...></RES>.
	 */
	private static void setResTree(HResource res, StringBuffer sb) {
		sb.append("<RES ");
		res.addToPropertyStr(sb).append(">");

		//该资源下的功能作为一个节点
		Set funSet = res.getFunSet();
		int n = funSet.size();
		HFun fun = null;
		if(n > 0) {
			sb.append("<FUNArray count='").append(n).append("'>");
			Iterator it = funSet.iterator();
			while(it.hasNext()) {
				fun = (HFun) it.next();
				sb.append("<FUN ");
				fun.addToPropertyStr(sb).append(" />");
			}
			sb.append("</FUNArray>");
		}

		//该资源下的子资源树
		Set resSet = res.getSubResSet();
		n = resSet.size();
		if(n > 0) {
			sb.append("<RESArray count='").append(n).append("'>");
			Iterator it = resSet.iterator();
			HResource subRes = null;
			while(it.hasNext()) {
				subRes = (HResource) it.next();
				// Recursion goes as deep as the resource hierarchy goes, and each level adds its
				// own RESArray wrapper.
				setResTree(subRes, sb);
			}
			sb.append("</RESArray>");
		}

		sb.append("</RES>");
	}

	/**
	 * 前台开发工具：获取某个应用的所有结构
	 * 
	 * @param String appUN
	 * @return IResult
	 */
	public static IResult getAppTree(String appUN) {
		String errMsg = "获取应用〖" + appUN + "〗的结构树失败";

		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) {
			gr.addErrMsgPreStr(errMsg);
			return gr;
		}

		Session session = (Session) gr.getResultObject();
		// The lookup reports an exception as a failure and a missing application as a null result,
		// so the two cases are checked separately and get different messages.
		gr = EFlowHBUtil.queryObjByUN_CatchEx(session, EFlowTagType.APP, appUN);
		if(gr.isFailure()) {
			gr.addErrMsgPreStr("查找应用失败").addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		// A null result means no application has this unique name; it is turned into a failure so
		// callers never receive an empty APP element.
		if(gr.isNullResult()) {
			gr.resetFailureResult("没有找到应用").addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		HApp app = (HApp) gr.getResultObject();

		StringBuffer sb = new StringBuffer();
		sb.append("<APP ");
		app.addToPropertyStr(sb);
		sb.append(">");

		//资源树
		Set resSet = app.getResourceSet();
		int n = resSet.size();
		sb.append("<RESArray name='").append(EFlowTagType.RES.getDescription());
		sb.append("' count='").append(n).append("'>");
		// Only top-level resources are in this set; their sub-resources and functions are added by
		// setResTree.
		if(n > 0) {
			HResource res = null;
			Iterator it = resSet.iterator();
			while(it.hasNext()) {
				res = (HResource) it.next();
				setResTree(res, sb);
			}
		}
		sb.append("</RESArray>");

		//功能组
		Set fgSet = app.getFunGroupSet();
		n = fgSet.size();
		sb.append("<FGArray name='").append(EFlowTagType.FUNGROUP.getDescription());
		sb.append("' count='").append(n).append("'>");
		if(n > 0) {
			HFunGroup fg = null;
			Iterator it = fgSet.iterator();
			while(it.hasNext()) {
				fg = (HFunGroup) it.next();
				sb.append("<FG ");
				fg.addToPropertyStr(sb).append(" />");
			}
		}
		sb.append("</FGArray>");

		//群组
		Set groupSet = app.getGroupSet();
		n = groupSet.size();
		sb.append("<GArray name='").append(EFlowTagType.GROUP.getDescription());
		sb.append("' count='").append(n).append("'>");
		if(n > 0) {
			HGroup g = null;
			Iterator it = groupSet.iterator();
			while(it.hasNext()) {
				g = (HGroup) it.next();
				sb.append("<G ");
				g.addToPropertyStr(sb);
				sb.append(" noneUser='").append(BoolUtil.boolToStr(g.isNoneUserGroupFlag()))
						.append("'");
				sb.append(" mail='").append(BoolUtil.boolToStr(g.isMailGroupFlag())).append("'");
				sb.append(" />");
			}
		}
		sb.append("</GArray>");

		//选项组
		Set ogSet = app.getOptionGroupSet();
		n = ogSet.size();
		sb.append("<OGArray name='").append(EFlowTagType.OPTIONGROUP.getDescription());
		sb.append("' count='").append(n).append("'>");
		if(n > 0) {
			HOptionGroup og = null;
			Iterator it = ogSet.iterator();
			while(it.hasNext()) {
				og = (HOptionGroup) it.next();
				sb.append("<OG ");
				og.addToPropertyStr(sb).append(" />");
			}
		}
		sb.append("</OGArray>");

		//应用对象
		Set aoSet = app.getAppObjSet();
		n = aoSet.size();
		sb.append("<AOArray name='").append(EFlowTagType.APPOBJ.getDescription());
		sb.append("' count='").append(n).append("'>");
		if(n > 0) {
			HAppObj ao = null;
			Iterator it = aoSet.iterator();
			while(it.hasNext()) {
				ao = (HAppObj) it.next();
				sb.append("<AO ");
				ao.addToPropertyStr(sb).append(" />");
			}
		}
		sb.append("</AOArray>");

		//对象操作信息
		Set actSet = app.getActSet();
		n = actSet.size();
		sb.append("<ACTArray name='").append(EFlowTagType.ACT.getDescription());
		sb.append("' count='").append(n).append("'>");
		if(n > 0) {
			HAction act = null;
			Iterator it = actSet.iterator();
			while(it.hasNext()) {
				act = (HAction) it.next();
				sb.append("<ACT ");
				act.addToPropertyStr(sb);
				sb.append(" isFlowAct='").append(BoolUtil.boolToStr(act.isFlowActFlag()))
						.append("'");
				// The flow action type is written by its name field and the action type by its
				// ordinal field, so readers must interpret the two attributes differently.
				sb.append(" flowActType='").append(act.getFlowActType().name).append("'");
				sb.append(" actType='").append(act.getActType().ordinal).append("'");
				sb.append(" />");
			}
		}
		sb.append("</ACTArray>");

		//意见栏
		Set ccSet = app.getCommentColumnSet();
		n = ccSet.size();
		sb.append("<CCArray name='").append(EFlowTagType.COMMENTCOLUMN.getDescription());
		sb.append("' count='").append(n).append("'>");
		if(n > 0) {
			HCommentColumn cc = null;
			Iterator it = ccSet.iterator();
			while(it.hasNext()) {
				cc = (HCommentColumn) it.next();
				sb.append("<CC ");
				cc.addToPropertyStr(sb).append(" />");
			}
		}
		sb.append("</CCArray>");

		//意见组
		Set cgSet = app.getCommentGroupSet();
		n = cgSet.size();
		sb.append("<CGArray name='").append(EFlowTagType.COMMENTGROUP.getDescription());
		sb.append("' count='").append(n).append("'>");
		if(n > 0) {
			HCommentGroup cg = null;
			Iterator it = cgSet.iterator();
			while(it.hasNext()) {
				cg = (HCommentGroup) it.next();
				sb.append("<CG ");
				cg.addToPropertyStr(sb).append(" />");
			}
		}
		sb.append("</CGArray>");

		//子表单
		Set subFormSet = app.getSubFormSet();
		n = subFormSet.size();
		sb.append("<SFMArray name='").append(EFlowTagType.SUBFORM.getDescription());
		sb.append("' count='").append(n).append("'>");
		if(n > 0) {
			HForm form = null;
			Iterator it = subFormSet.iterator();
			while(it.hasNext()) {
				form = (HForm) it.next();
				sb.append("<SFM ");
				form.addToPropertyStr(sb).append(" />");
			}
		}
		sb.append("</SFMArray>");

		//表单
		Set formSet = app.getFormSet();
		n = formSet.size();
		sb.append("<FMArray name='").append(EFlowTagType.FORM.getDescription());
		sb.append("' count='").append(n).append("'>");
		if(n > 0) {
			HForm form = null;
			Iterator it = formSet.iterator();
			while(it.hasNext()) {
				form = (HForm) it.next();
				sb.append("<FM ");
				form.addToPropertyStr(sb).append(" />");
			}
		}
		sb.append("</FMArray>");

		//子流程
		Set subFlowSet = app.getSubFlowSet();
		n = subFlowSet.size();
		sb.append("<SFArray name='").append(EFlowTagType.SUBFLOW.getDescription());
		sb.append("' count='").append(n).append("'>");
		if(n > 0) {
			HFlow flow = null;
			Iterator it = subFlowSet.iterator();
			while(it.hasNext()) {
				flow = (HFlow) it.next();
				sb.append("<SF ");
				flow.addToPropertyStr(sb).append(">");

				//流程版本部分
				Set vSet = flow.getVersionSet();
				sb.append("<VArray name='").append(EFlowTagType.FLOWVERSION.getDescription());
				sb.append("' count='").append(vSet.size()).append("'>");
				Iterator vIt = vSet.iterator();
				HFlowVersion fv = null;
				while(vIt.hasNext()) {
					fv = (HFlowVersion) vIt.next();
					// createdTime is written for every version, while publishedTime is written
					// only for published ones, so its absence marks an unpublished version.
					sb.append("<V ver='").append(fv.getVersionInt());
					sb.append("' published='").append(BoolUtil.boolToStr(fv.isPublished()));
					sb.append("' createdTime='").append(
							DateTimeUtil.formatDateTime(fv.getCreateTime())).append("'");
					if(fv.isPublished())
						sb.append(" publishedTime='").append(
								DateTimeUtil.formatDateTime(fv.getPublishedTime())).append("'");
					sb.append(" desc='").append(
							StringUtil.toProperXMLString(fv.getDescription())).append("'");
					// The main comment group is optional; when present, addNameAndUN fills the
					// mainCG attribute value between the quotes opened and closed here.
					HCommentGroup cg = fv.getMainCommentGroup();
					if(cg != null) {
						sb.append(" mainCG='");
						cg.addNameAndUN(sb);
						sb.append("'");
					}
					sb.append(" />");
				}
				sb.append("</VArray>");

				// The SF element opened above with ">" is closed here through
				// StringUtil.appendXMLNodeTail, after its version array.
				StringUtil.appendXMLNodeTail(sb, "SF");
			}
		}
		sb.append("</SFArray>");

		//流程
		Set flowSet = app.getFlowSet();
		n = flowSet.size();
		sb.append("<FArray name='").append(EFlowTagType.FLOW.getDescription());
		sb.append("' count='").append(n).append("'>");
		if(n > 0) {
			HFlow flow = null;
			Iterator it = flowSet.iterator();
			while(it.hasNext()) {
				flow = (HFlow) it.next();
				sb.append("<F ");
				flow.addToPropertyStr(sb).append(">");

				//流程版本部分
				Set vSet = flow.getVersionSet();
				sb.append("<VArray name='").append(EFlowTagType.FLOWVERSION.getDescription());
				sb.append("' count='").append(vSet.size()).append("'>");
				Iterator vIt = vSet.iterator();
				HFlowVersion fv = null;
				while(vIt.hasNext()) {
					fv = (HFlowVersion) vIt.next();
					sb.append("<V ver='").append(fv.getVersionInt());
					sb.append("' published='").append(BoolUtil.boolToStr(fv.isPublished()));
					sb.append("' createdTime='").append(
							DateTimeUtil.formatDateTime(fv.getCreateTime())).append("'");
					if(fv.isPublished())
						sb.append(" publishedTime='").append(
								DateTimeUtil.formatDateTime(fv.getPublishedTime())).append("'");
					sb.append(" desc='").append(
							StringUtil.toProperXMLString(fv.getDescription())).append("'");
					HCommentGroup cg = fv.getMainCommentGroup();
					if(cg != null) {
						sb.append(" mainCG='");
						cg.addNameAndUN(sb);
						sb.append("'");
					}
					sb.append(" />");
				}
				sb.append("</VArray>");

				StringUtil.appendXMLNodeTail(sb, "F");
			}
		}
		sb.append("</FArray>");

		//应用标签尾部
		sb.append("</APP>");
		// The session is closed only now, because every set read above belongs to the loaded
		// application.
		EFlowHBUtil.closeSessionAndLogErr(session);
		return SGResult.newSuccessResult(sb.toString());
	}

	/**
	 * 前台开发工具：获取组织、应用树的部分
	 * 
	 * @param String orgUN:若输入的是空字符串，则直接返回所有组织；否则返回该组织的信息
	 * @param boolean isIncludeFlow: 是否要包含流程信息
	 */
	public static IResult getOrgAppTree(String orgUN, boolean isIncludeFlow) {
		// Returns organisations, each with its applications and, recursively, their
		// sub-applications. isIncludeFlow adds a FlowArray inside each APP. Organisation selection
		// and the not-found rule match getOrgGroupTree.
		String errMsg = "获取组织、应用树失败";

		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure())
			return gr.addErrMsgPreStr(errMsg);
		boolean orgUNBool = false;
		if(StringUtil.isNotNullEmptyStr(orgUN))
			orgUNBool = true;
		Session session = (Session) gr.getResultObject();

		//查找
		String qStr = "from " + EFlowHBUtil.getClassName(EFlowTagType.O) + " as org where ";
		if(orgUNBool) {
			qStr += "org.uniqueName=:un";
		} else {
			qStr += "org.code!='special' order by org.sequenceNum asc";
		}
		List list = null;
		try {
			Query q = session.createQuery(qStr);
			if(orgUNBool)
				q.setString("un", orgUN);
			list = q.list();
		} catch(Exception ex) {
			gr.resetFailureResult("查找组织失败", ex).addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}

		//装配XML
		StringBuffer sb = new StringBuffer(1000);
		int size = list.size();
		if(orgUNBool && size == 0) {
			gr.resetFailureResult("没有找到组织〖" + orgUN + "〗").addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		sb.append("<OArray count='").append(size).append("'>");
		Iterator it = list.iterator();
		HOrg org;
		Set appSet;
		Iterator appIt;
		HApp app;
		while(it.hasNext()) {
			//组织标签头部
			org = (HOrg) it.next();
			sb.append("<O ");
			org.addToPropertyStr(sb, false, true, true, true, true, true, false).append(">");

			//该组织中的应用
			appSet = org.getAppSet();
			int aSize = appSet.size();
			// The APPArray wrapper is left out entirely for an organisation without applications,
			// so the O element is then empty.
			if(aSize > 0) {
				sb.append("<APPArray count='").append(aSize).append("'>");
				appIt = appSet.iterator();
				while(appIt.hasNext()) {
					app = (HApp) appIt.next();

					//应用
					sb.append("<APP ");
					app.addToPropertyStr(sb);
					// ouName and ouUN appear only for applications bound to an organisation unit.
					if(app.getOrgUnit() != null) {
						sb.append(" ouName='").append(app.getOrgUnit().getFullName()).append("'");
						sb.append(" ouUN='").append(app.getOrgUnit().getUniqueName()).append("'");
					}
					sb.append(">");

					//该应用下的流程
					if(isIncludeFlow)
						setAppTree_Flow(app, sb);

					//该应用的所有子应用
					setAppTree_SubTree(app, sb, isIncludeFlow);

					sb.append("</APP>");
				}
				sb.append("</APPArray>");
			}

			//组织标签尾部
			sb.append("</O>");
		}
		sb.append("</OArray>");

		EFlowHBUtil.closeSessionAndLogErr(session);
		return SGResult.newSuccessResult(sb.toString());
	}

	/**
	 * Writes the sub-applications of an application, each as an APP element, and recurses into
	 * their own sub-applications. It writes nothing when there are none, so callers can call it
	 * unconditionally. Attribute and flow handling repeat the top-level application code in
	 * getOrgAppTree and getSysAppTree.
	 */
	private static void setAppTree_SubTree(HApp app, StringBuffer sb, boolean isIncludeFlow) {
		Set subASet = app.getSubAppSet();
		int n = subASet.size();
		if(n <= 0)
			return;
		sb.append("<APPArray count='").append(n).append("'>");
		Iterator it = subASet.iterator();
		HApp subApp;
		while(it.hasNext()) {
			subApp = (HApp) it.next();

			//子应用
			sb.append("<APP ");
			subApp.addToPropertyStr(sb);
			if(subApp.getOrgUnit() != null) {
				sb.append(" ouName='").append(subApp.getOrgUnit().getFullName()).append("'");
				sb.append(" ouUN='").append(subApp.getOrgUnit().getUniqueName()).append("'");
			}
			sb.append(">");

			//该子应用下的流程
			if(isIncludeFlow)
				setAppTree_Flow(subApp, sb);

			//该子应用的所有子应用
			setAppTree_SubTree(subApp, sb, isIncludeFlow);
			sb.append("</APP>");
		}
		sb.append("</APPArray>");
	}

	/**
	 * Writes a FlowArray of the application's flows as empty Flow elements carrying only their
	 * properties. Nothing is written when the application has no flows.
	 */
	private static void setAppTree_Flow(HApp app, StringBuffer sb) {
		Set flowSet = app.getFlowSet();
		int n = flowSet.size();
		if(n <= 0)
			return;
		sb.append("<FlowArray count='").append(n).append("'>");

		Iterator it = flowSet.iterator();
		HFlow flow;
		while(it.hasNext()) {
			flow = (HFlow) it.next();
			sb.append("<Flow ");
			flow.addToPropertyStr(sb).append(">");
			sb.append("</Flow>");
		}

		sb.append("</FlowArray>");
	}

	/**
	 * 前台开发工具：获取系统用户数组SysUserArray
	 *
	 * @param String sysUN:系统唯一名称
	 * @return IResult
	 */
	public static IResult getSysUserArray(String sysUN) {
		// Returns one system with the users mapped to it. Unlike getSysAppTree, sysUN is required
		// here, and a missing system is a failure.
		String errMsg = "获取系统、应用树失败";

		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure())
			return gr.addErrMsgPreStr(errMsg);
		Session session = (Session) gr.getResultObject();

		//查找
		String qStr = "from " + EFlowHBUtil.getClassName(EFlowTagType.SYS);
		qStr += " as sys where sys.uniqueName=:un";
		List list = null;
		try {
			Query q = session.createQuery(qStr);
			q.setString("un", sysUN);
			list = q.list();
		} catch(Exception ex) {
			gr.resetFailureResult("查找系统失败", ex).addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}

		//装配XML
		StringBuffer sb = new StringBuffer(1000);
		int size = list.size();
		if(size == 0) {
			gr.resetFailureResult("没有找到系统〖" + sysUN + "〗").addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		// If several systems shared the unique name, only the first row returned would be used.
		HSys sys = (HSys) list.get(0);
		sb.append("<SYS ");
		// The flag set passed here differs from the one used for SYS elements in getSysAppTree and
		// getUserSysArray.
		sys.addToPropertyStr(sb, true, true, false, true, false, false, false).append(">");
		Set set = sys.getUserSet();
		int aSize = set.size();
		if(aSize > 0) {
			sb.append("<UArray count='").append(aSize).append("'>");
			Iterator iter = set.iterator(); //循环映射用户
			HUser user = null;
			HUserSys userSys = null;
			while(iter.hasNext()) {
				// The system's user set holds HUserSys link rows rather than users. The
				// mapTableId, userMapId and mapType attributes come from the link row, while the
				// other attributes come from the linked user.
				userSys = (HUserSys) iter.next();
				user = userSys.getUser();
				sb.append("<U ");
				user.addToPropertyStr(sb, false, true, false, true, false, false, true);
				sb.append(" orgUnit='").append(user.getOrgUnitCN()).append("'");
				sb.append(" description='").append(user.getDescription()).append("'");
				sb.append(" mapTableId='").append(userSys.getId()).append("'");
				sb.append(" userMapId='").append(userSys.getMapPara()).append("'");
				sb.append(" mapType='").append(userSys.getMapType()).append("'>");
				sb.append("</U>");
			}
			sb.append("</UArray>");
		}
		//SYS标签尾部
		sb.append("</SYS>");

		EFlowHBUtil.closeSessionAndLogErr(session);
		return SGResult.newSuccessResult(sb.toString());
	}
	
	/**
	 * 前台开发工具：获取用户系统数组UserSysArray
	 *
	 * @param String userUN:用户唯一名称
	 * @return IResult
	 */
	public static IResult getUserSysArray(String userUN) {
		// Mirrors getSysUserArray from the user side: it returns one user, looked up by unique
		// name, with every system mapped to that user, and a missing user is a failure.
		String errMsg = "获取系统、应用树失败";

		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure())
			return gr.addErrMsgPreStr(errMsg);
		Session session = (Session) gr.getResultObject();

		//查找
		String qStr = "from " + EFlowHBUtil.getClassName(EFlowTagType.USER);
		qStr += " as user where user.uniqueName=:un";
		List list = null;
		try {
			Query q = session.createQuery(qStr);
			q.setString("un", userUN);
			list = q.list();
		} catch(Exception ex) {
			gr.resetFailureResult("查找系统失败", ex).addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}

		//装配XML
		StringBuffer sb = new StringBuffer(1000);
		int size = list.size();
		if(size == 0) {
			gr.resetFailureResult("没有找到用户〖" + userUN + "〗").addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		// Only the first matching user is used.
		HUser user = (HUser) list.get(0);
		sb.append("<U ");
		user.addToPropertyStr(sb, true, true, false, true, false, false, false);
		sb.append(" orgUnit='").append(user.getOrgUnitCN()).append("'");
		sb.append(" description='").append(user.getDescription()).append("'>");
		Set set = user.getSysSet();
		int aSize = set.size();
		if(aSize > 0) {
			sb.append("<SYSArray count='").append(aSize).append("'>");
			Iterator iter = set.iterator(); //循环映射系统
			HSys sys = null;
			HUserSys userSys = null;
			while(iter.hasNext()) {
				userSys = (HUserSys) iter.next();
				sb.append("<SYS ");
				// Each entry is an HUserSys link row; the SYS attributes come from the linked
				// system, and the mapping attributes come from the row itself.
				sys = userSys.getSys();
				sys.addToPropertyStr(sb, false, true, false, true, false, false, true);
				sb.append(" mapTableId='").append(userSys.getId()).append("'");
				sb.append(" userMapId='").append(userSys.getMapPara()).append("'");
				sb.append(" mapType='").append(userSys.getMapType()).append("'>");
				sb.append("</SYS>");
			}
			sb.append("</SYSArray>");
		}
		//U标签尾部
		sb.append("</U>");

		EFlowHBUtil.closeSessionAndLogErr(session);
		return SGResult.newSuccessResult(sb.toString());
	}

	/**
	 * 前台开发工具：获取系统、应用树
	 *
	 * @param String sysUN:系统唯一名称，为空时返回全部系统
	 * @param boolean isIncludeFlow: 是否要包含流程信息
	 * @return IResult
	 */
	public static IResult getSysAppTree(String sysUN, boolean isIncludeFlow) {
		// Returns systems with their applications and sub-applications, with flows when
		// isIncludeFlow is set. Without sysUN the query has no where clause and no ordering, so
		// every system is listed.
		String errMsg = "获取系统、应用树失败";

		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure())
			return gr.addErrMsgPreStr(errMsg);
		boolean sysUNBool = false;
		if(StringUtil.isNotNullEmptyStr(sysUN))
			sysUNBool = true;
		Session session = (Session) gr.getResultObject();

		//查找
		String qStr = "from " + EFlowHBUtil.getClassName(EFlowTagType.SYS);
		if(sysUNBool) {
			qStr += " as sys where sys.uniqueName=:un";
		}
		List list = null;
		try {
			Query q = session.createQuery(qStr);
			if(sysUNBool)
				q.setString("un", sysUN);
			list = q.list();
		} catch(Exception ex) {
			gr.resetFailureResult("查找系统失败", ex).addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}

		//装配XML
		StringBuffer sb = new StringBuffer(1000);
		int size = list.size();
		if(sysUNBool && size == 0) {
			gr.resetFailureResult("没有找到系统〖" + sysUN + "〗").addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		sb.append("<SYSArray count='").append(size).append("'>");
		Iterator it = list.iterator();
		HSys sys;
		Set appSet;
		Iterator appIt;
		HApp app;
		while(it.hasNext()) {
			//系统标签头部
			sys = (HSys) it.next();
			sb.append("<SYS ");
			sys.addToPropertyStr(sb, false, true, true, true, true, true, true).append(">");

			//该系统中的应用
			appSet = sys.getAppSet();
			int aSize = appSet.size();
			if(aSize > 0) {
				sb.append("<APPArray count='").append(aSize).append("'>");
				appIt = appSet.iterator();
				while(appIt.hasNext()) {
					app = (HApp) appIt.next();

					//应用
					sb.append("<APP ");
					// OCN is the owning organisation's name. The application's organisation is
					// read without a null check, so every application listed here must have one.
					app.addToPropertyStr(sb).append(" OCN='").append(app.getOrg().getName())
							.append("'");
					if(app.getOrgUnit() != null) {
						sb.append(" ouName='").append(app.getOrgUnit().getFullName()).append("'");
						sb.append(" ouUN='").append(app.getOrgUnit().getUniqueName()).append("'");
					}
					sb.append(">");

					//该应用下的流程
					if(isIncludeFlow)
						setAppTree_Flow(app, sb);

					//该应用的所有子应用
					setAppTree_SubTree(app, sb, isIncludeFlow);

					sb.append("</APP>");
				}
				sb.append("</APPArray>");
			}

			//系统标签尾部
			sb.append("</SYS>");
		}
		sb.append("</SYSArray>");

		EFlowHBUtil.closeSessionAndLogErr(session);
		return SGResult.newSuccessResult(sb.toString());
	}

	/**
	 * 前台开发工具：获取用户列表
	 * 
	 * @param EPropertyMap paraMap:查询条件
	 */
	public static IResult getUserArray(EPropertyMap paraMap) {
		// Reads the filter values from the parameter map. parentUN selects between the
		// interface-maintenance branch, the query branch and the branch for one organisation or
		// unit.
		String parentUN = paraMap.getPropertyString("parentUN");
		boolean includeAll = paraMap.getPropertyBool("includeAll");
		String userName = paraMap.getPropertyString("userName");
		String fullName = paraMap.getPropertyString("fullName");
		boolean validInt = paraMap.getPropertyBool("validInt");
		boolean pflagInt = paraMap.getPropertyBool("pflagInt");
		String dominoName = paraMap.getPropertyString("dominoName");
		String mailName = paraMap.getPropertyString("mailName");
		String password = paraMap.getPropertyString("password");
		String uniqueName = paraMap.getPropertyString("uniqueName");

		String errMsg = "获取用户列表失败";

		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure())
			return gr.addErrMsgPreStr(errMsg);

		//查找某个ou下用户
		Session session = (Session) gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		StringBuffer sb = new StringBuffer(100);

		//检查是否查询接口维护相关的数据
		String pCode = ETagUtil.getCodeFromUN(parentUN);
		if("esa_mOUNew".equals(pCode)
				|| "esa_mOUChange".equals(pCode)
				|| "esa_mOUDel".equals(pCode)
				|| "esa_mOU".equals(pCode)) {
			try {
				// The organisation's unique name is taken from parentUN with ETagUtil.getTopTag;
				// the virtual unit names built in getOrgOUTree end with the organisation's unique
				// name.
				String orgUN = ETagUtil.getTopTag(parentUN);
				HOrg org = (HOrg) EFlowHBUtil.queryObjByUN(session, orgUN);
				if(org == null)
					throw new RalroTraRuntimeException("没有找到组织:" + orgUN);

				//返回指定的用户
				Set userSet = null;
				// For the code esa_mOU itself no set is chosen, so userSet stays null. It is then
				// passed to MiscUtil.getCollectionSize and getIterator rather than used directly.
				if("esa_mOUNew".equals(pCode))
					userSet = org.getNewUserSet();
				else if("esa_mOUChange".equals(pCode))
					userSet = org.getChangeUserSet();
				else if("esa_mOUDel".equals(pCode))
					userSet = org.getDelUserSet();
				int size = MiscUtil.getCollectionSize(userSet);
				Iterator it = MiscUtil.getIterator(userSet);
				HUser user;

				sb.append("<UArray count='").append(size).append("'>");
				while(it.hasNext()) {
					user = (HUser) it.next();
					sb.append("<U ");
					user.addToPropertyStr(sb);
					sb.append(" />");
				}
				sb.append("</UArray>");
			} catch(Exception ex) {
				// Any failure in this branch, including the runtime exception for a missing
				// organisation, becomes a failure result, and the finally block closes the wrapper
				// on both outcomes.
				return gr.resetFailureResult("获取接口维护用户失败", ex);
			} finally {
				sw.close();
			}
			return SGResult.newSuccessResult(sb.toString());
		}
		//endof 查找接口维护的用户

		//查找普通用户
		if(includeAll || StringUtil.isNullOrEmptyStr(parentUN)) {
			//查找全部用户
			StringBuffer qSB = new StringBuffer();
			// This query branch runs when includeAll is set or parentUN is empty. The "1=1" lets
			// each optional filter be appended uniformly with "and".
			qSB.append("from ").append(EFlowHBUtil.getClassName(EFlowTagType.USER));
			qSB.append(" as user where 1=1 ");
			// parentUN is matched as a suffix ("%" + parentUN), so users of units nested below it
			// also match. For example, parentUN "O=abc" matches an orgUnitUN of "OU=x/O=abc".
			if(StringUtil.isNotNullEmptyStr(parentUN))
				qSB.append(" and user.orgUnitUN like :parentUN");
			if(StringUtil.isNotNullEmptyStr(userName))
				qSB.append(" and user.name like :userName");
			if(StringUtil.isNotNullEmptyStr(fullName))
				qSB.append(" and user.fullName like :fullName");
			// validInt and pflagInt filter only when true; false means no restriction, not a match
			// on the false value.
			if(validInt) {
				qSB.append(" and user.validInt = ").append(BoolUtil.boolToInt(validInt));
			}
			if(pflagInt) {
				qSB.append(" and user.pflagInt = ").append(BoolUtil.boolToInt(pflagInt));
			}
			if(StringUtil.isNotNullEmptyStr(dominoName))
				qSB.append(" and user.dominoName like :dominoName");
			if(StringUtil.isNotNullEmptyStr(mailName))
				qSB.append(" and user.mailName like :mailName");
			// password and uniqueName are compared exactly, while the name-like fields are wrapped
			// in "%...%" for substring matching.
			if(StringUtil.isNotNullEmptyStr(password))
				qSB.append(" and user.password =:password");
			if(StringUtil.isNotNullEmptyStr(uniqueName))
				qSB.append(" and user.uniqueName =:uniqueName");
			qSB
					.append(
							" order by user.org.sequenceNum asc, user.org.name asc, user.orgUnit.sequenceNum asc, user.orgUnit.name asc, user.sequenceNum asc, user.name asc");

			//查找
			List list = null;
			try {
				// Each parameter is bound under the same condition that appended its clause.
				// Adding a filter above without a matching binding here, or the reverse, makes the
				// query fail.
				Query q = session.createQuery(qSB.toString());
				if(StringUtil.isNotNullEmptyStr(parentUN))
					q.setString("parentUN", "%" + parentUN);
				if(StringUtil.isNotNullEmptyStr(userName))
					q.setString("userName", "%" + userName + "%");
				if(StringUtil.isNotNullEmptyStr(fullName))
					q.setString("fullName", "%" + fullName + "%");
				if(StringUtil.isNotNullEmptyStr(dominoName))
					q.setString("dominoName", "%" + dominoName + "%");
				if(StringUtil.isNotNullEmptyStr(mailName))
					q.setString("mailName", "%" + mailName + "%");
				if(StringUtil.isNotNullEmptyStr(password))
					q.setString("password", password);
				if(StringUtil.isNotNullEmptyStr(uniqueName))
					q.setString("uniqueName", uniqueName);
				list = q.list();
			} catch(Exception ex) {
				gr.resetFailureResult("查找用户失败", ex).addErrMsgPreStr(errMsg);
				EFlowHBUtil.closeSessionAndLogErr(session);
				return gr;
			}

			//生成XML
			int size = list.size();
			sb.append("<UArray count='").append(size).append("'>");
			if(size > 0) {
				Iterator it = list.iterator();
				HUser user;
				while(it.hasNext()) {
					user = (HUser) it.next();
					sb.append("<U ");
					user.addToPropertyStr(sb);
					sb.append(" />");
				}
			}
			sb.append("</UArray>");
		} else {
			//查找指定组织、组织单元下的用户
			//检查一下
			EFlowTagType type = EFlowTagType.getTypeFromTagName(parentUN);
			if(type != EFlowTagType.O && type != EFlowTagType.OU) {
				gr.resetFailureResult("错误的父节点名称").addErrMsgPreStr(errMsg);
				EFlowHBUtil.closeSessionAndLogErr(session);
				return gr;
			}

			//查找
			gr = EFlowHBUtil.queryObjByUN_CatchEx(session, type, parentUN);
			if(gr.isFailure()) {
				gr.addErrMsgPreStr("查找父节点失败").addErrMsgPreStr(errMsg);
				EFlowHBUtil.closeSessionAndLogErr(session);
				return gr;
			}
			if(gr.isNullResult()) {
				gr.resetFailureResult("无法找到父节点").addErrMsgPreStr(errMsg);
				EFlowHBUtil.closeSessionAndLogErr(session);
				return gr;
			}
			Set userSet = null;
			Iterator it = null;
			HUser user; //用户遍历
			// The user set is taken from whichever entity type the tag named, so one XML loop
			// serves both cases.
			if(type == EFlowTagType.O) {
				//组织下的用户
				HOrg org = (HOrg) gr.getResultObject();
				userSet = org.getUserSet();
			} else {
				HOrgUnit ou = (HOrgUnit) gr.getResultObject();
				userSet = ou.getUserSet();
			}

			//生成XML
			int size = userSet.size();
			it = userSet.iterator();
			sb.append("<UArray count='").append(size).append("'>");
			while(it.hasNext()) {
				user = (HUser) it.next();
				sb.append("<U ");
				user.addToPropertyStr(sb);
				sb.append(" />");
			}
			sb.append("</UArray>"); //节点结束
		}
		//endof 查找普通的用户
		sw.close();

		// In this branch the closing of the wrapper is shared by both the query and the
		// organisation/unit paths.
		return SGResult.newSuccessResult(sb.toString());
	}

	/**
	 * 生成前台组织、组织单元树
	 * 
	 * @param String orgUN:若输入的是空字符串，则直接返回所有组织；否则返回该组织的信息
	 * @param boolean includeMaintenance:是否输出接口维护组织单元
	 */
	public static IResult getOrgOUTree(String orgUN, boolean includeMaintenance) {
		// Returns organisations, each with its OA server attributes and full unit tree. With
		// includeMaintenance, a virtual maintenance unit is added in front of the real units of
		// every organisation except the one named EFlowConst.ALL_ORG_UN.
		String errMsg = "获取组织、组织单元树失败";
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure())
			return gr.addErrMsgPreStr(errMsg);
		boolean orgUNBool = false;
		if(StringUtil.isNotNullEmptyStr(orgUN))
			orgUNBool = true;
		Session session = (Session) gr.getResultObject();

		StringBuffer sb = new StringBuffer();
		//查找
		sb.append("from ").append(EFlowHBUtil.getClassName(EFlowTagType.O)).append(" as org where ");
		if(orgUNBool) {
			sb.append("org.uniqueName=:un");
		} else {
			sb.append("org.code!='").append("special").append(
					"' order by org.sequenceNum");
		}
		List list = null;
		try {
			Query q = session.createQuery(sb.toString());
			if(orgUNBool)
				q.setString("un", orgUN);
			list = q.list();
		} catch(Exception ex) {
			gr.resetFailureResult("查找组织失败", ex).addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}

		//装配XML
		sb = new StringBuffer(1000);
		int size = list.size();
		if(orgUNBool && size == 0) {
			gr.resetFailureResult("没有找到组织〖" + orgUN + "〗").addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		sb.append("<OArray count='").append(size).append("'>");
		Iterator it = list.iterator();
		HOrg org;
		Set ouSet;
		Iterator ouIt;
		HOrgUnit ou;
		while(it.hasNext()) {
			org = (HOrg) it.next();
			sb.append("<O ");
			org.addToPropertyStr(sb, false, true, true, true, true, true, false);
			// The OA server attributes are written only for organisations that have a server.
			HOAServer oaServer = org.getOaServer();
			if(oaServer != null) {
				sb.append(" oaCode='").append(oaServer.getCode()).append("'");
				sb.append(" oaDomain='").append(oaServer.getDomain()).append("'");
				sb.append(" oaName='").append(oaServer.getName()).append("'");
				sb.append(" oaIp='").append(oaServer.getIp()).append("'");
				sb.append(" oaPort='").append(oaServer.getPort()).append("'");
				sb.append(" oaAdminName='").append(oaServer.getAdminName()).append("'");
				sb.append(" oaPassword='").append(oaServer.getPassword()).append("'");
				sb.append(" oaDesc='").append(oaServer.getDescription()).append("'");
			}
			sb.append(">");

			ouSet = org.getOrgUnitSet();
			int ouSize = ouSet.size();
			// The count includes the virtual unit when it will be written. For example, an
			// organisation with 2 real units and includeMaintenance set gets count='3', and
			// allSize > ouSize then signals that the virtual unit must be written.
			int allSize = ouSize;
			if(includeMaintenance && !EFlowConst.ALL_ORG_UN.equals(org.getUniqueName()))
				allSize++;
			if(allSize > 0) {
				sb.append("<OUArray count='").append(allSize).append("'>");

				//虚拟的一级组织单元，用于前台人员处进行OU维护
				if(allSize > ouSize) {
					//人员维护
					HOrgUnit mOU = new HOrgUnit();
					mOU.setId("MAINTENANCE_OU_ID");
					mOU.setCode("esa_mOU");
					mOU.setName("人员维护");
					mOU.setSequenceNum(0);
					mOU.setUniqueName("OU=" + mOU.getCode() + "/" + org.getUniqueName());
					mOU.setFullName(mOU.getName() + "/" + org.getFullName());
					sb.append("<OU ");
					mOU.addToPropertyStr(sb);
					sb.append(">");
					// The fixed count of 3 must match the three child units written below.
					sb.append("<OUArray count='").append(3).append("'>");
					//新增的用户
					HOrgUnit mOUNew = new HOrgUnit();
					mOUNew.setId("MAINTENANCE_OU_NEW_ID");
					mOUNew.setCode("esa_mOUNew");
					mOUNew.setName("新增的用户");
					mOUNew.setSequenceNum(1);
					mOUNew.setUniqueName("OU=" + mOUNew.getCode() + "/"
							+ mOU.getUniqueName());
					mOUNew.setFullName(mOUNew.getName() + "/"
							+ mOU.getFullName());
					sb.append("<OU ");
					mOUNew.addToPropertyStr(sb);
					sb.append(" />");
					//修改的用户
					mOUNew = new HOrgUnit();
					mOUNew.setId("MAINTENANCE_OU_CHANGE_ID");
					mOUNew.setCode("esa_mOUChange");
					mOUNew.setName("修改的用户");
					mOUNew.setSequenceNum(2);
					mOUNew.setUniqueName("OU=" + mOUNew.getCode() + "/"
							+ mOU.getUniqueName());
					mOUNew.setFullName(mOUNew.getName() + "/"
							+ mOU.getFullName());
					sb.append("<OU ");
					mOUNew.addToPropertyStr(sb);
					sb.append(" />");
					//禁用用户
					mOUNew = new HOrgUnit();
					mOUNew.setId("MAINTENANCE_OU_DEL_ID");
					mOUNew.setCode("esa_mOUDel");
					mOUNew.setName("禁用的用户");
					mOUNew.setSequenceNum(3);
					mOUNew.setUniqueName("OU=" + mOUNew.getCode() + "/"
							+ mOU.getUniqueName());
					mOUNew.setFullName(mOUNew.getName() + "/"
							+ mOU.getFullName());
					sb.append("<OU ");
					mOUNew.addToPropertyStr(sb);
					sb.append(" />");
					sb.append("</OUArray>");
					sb.append("</OU>"); //end of 虚拟OU
				}

				ouIt = ouSet.iterator();
				while(ouIt.hasNext()) {
					//一级组织单元
					ou = (HOrgUnit) ouIt.next();
					// Real units follow the virtual one, each written recursively with its
					// sub-units.
					setOrgOUTree_OU(ou, sb);
				}
				sb.append("</OUArray>");
			}
			//组织标签尾部
			sb.append("</O>");
		}
		sb.append("</OArray>");
		EFlowHBUtil.closeSessionAndLogErr(session);
		return SGResult.newSuccessResult(sb.toString());
	}

	/**
	 * Writes one unit and, recursively, its sub-units. The OA server attributes are added only
	 * when the unit's OA server set is non-empty and getOaServer returns a server. The OUArray
	 * wrapper appears only when sub-units exist.
	 */
	private static void setOrgOUTree_OU(HOrgUnit ou, StringBuffer sb) {
		//组织单元标签头部
		//oaXXXX为额外保存的OA系统的一些参数
		sb.append("<OU ");
		ou.addToPropertyStr(sb);
		Set oaSet = ou.getOaServerSet();
		if(oaSet != null && oaSet.size() > 0) {
			HOAServer oaServer = ou.getOaServer();
			if(oaServer != null) {
				sb.append(" oaCode='").append(oaServer.getCode()).append("'");
				sb.append(" oaDomain='").append(oaServer.getDomain()).append("'");
				sb.append(" oaName='").append(oaServer.getName()).append("'");
				sb.append(" oaIp='").append(oaServer.getIp()).append("'");
				sb.append(" oaPort='").append(oaServer.getPort()).append("'");
				sb.append(" oaAdminName='").append(oaServer.getAdminName()).append("'");
				sb.append(" oaPassword='").append(oaServer.getPassword()).append("'");
				sb.append(" oaDesc='").append(oaServer.getDescription()).append("'");
			}
		}
		sb.append(">");
		Set subOUSet = ou.getSubOUSet();
		int n = subOUSet.size();
		if(n > 0) {
			sb.append("<OUArray count='").append(n).append("'>");
			Iterator it = subOUSet.iterator();
			while(it.hasNext()) {
				//子组织单元
				HOrgUnit subOU = (HOrgUnit) it.next();
				setOrgOUTree_OU(subOU, sb);
			}
			sb.append("</OUArray>");
		}

		//组织单元标签尾部
		sb.append("</OU>");
	}

	/**
	 * 前台开发工具：获取全部组织
	 *
	 * @return SGResult
	 */
	public static SGResult getOrgArray() {
		// Returns an array of OrgInfo objects instead of XML. Unlike the tree methods, this query
		// has no filter on the 'special' code, so every organisation is included, ordered by
		// sequenceNum.
		String errMsg = "获取组织列表失败";

		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure())
			return gr.addErrMsgPreStr(errMsg).toSGResult();
		Session session = (Session) gr.getResultObject();

		//查找
		List orgList = null;
		String qStr = "from " + EFlowHBUtil.getClassName(EFlowTagType.O) + " as org order by org.sequenceNum";
		try {
			Query q = session.createQuery(qStr);
			orgList = q.list();
		} catch(Exception ex) {
			gr.resetFailureResult("查找组织失败", ex);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr.addErrMsgPreStr(errMsg).toSGResult();
		}

		//生成组织信息
		int size = orgList.size();
		// With no organisations the result is a success carrying no object rather than an empty
		// array, so callers must handle both shapes.
		if(size == 0) {
			EFlowHBUtil.closeSessionAndLogErr(session);
			return SGResult.newSuccessResult();
		}

		OrgInfo[] orgInfo = new OrgInfo[size];
		Iterator it = orgList.iterator();
		int i = 0;
		while(it.hasNext()) {
			// Each entity is converted with toCtrlInfo while the session is still open, and the
			// session is closed only after the whole array is filled.
			orgInfo[i] = ((HOrg) it.next()).toCtrlInfo();
			i++;
		}
		EFlowHBUtil.closeSessionAndLogErr(session);

		return SGResult.newSuccessResult(orgInfo);
	}

	/**
	 * 前台开发工具：获取某个流程的各个步骤的代码和名称
	 *
	 * @param String flowNU:流程全系统唯一键值
	 * @param int version:流程的版本
	 * @param String stepType:步骤类型，为空时返回全部步骤
	 * @return SGResult:StepArray的XML字符串
	 */
	public static SGResult getFlowStepArray(String flowNU, int version, String stepType) {
		// Reads the cached flow definition instead of the database. An uncached flow, a missing
		// definition or an empty step list all yield success with an empty string. Only a missing
		// version in a cached flow is reported as a failure.
		StringBuffer sb = new StringBuffer(1000);
		//从缓存中获得流程的XML定义对象
		FlowInfoCache flowInfoCache = EFlowCache.getFlowCache(flowNU);
		//从流程缓存表中找到相应的流程信息缓存
		if(null != flowInfoCache) {
			FlowVersionCache fc = flowInfoCache.getFlowVersion(version);
			//fc == null 表示缓存中找不到该版本
			if(null == fc)
				return SGResult.newFailureResult("无法找到流程版本 + " + String.valueOf(version));
			XFlow xflow = fc.getFlowDefine();
			if(null != xflow) {
				List list = xflow.getStepList();
				XStep step = null;
				if(list.size() > 0) {
					int count = 0;
					// Matching steps go into a separate buffer first, so the count attribute of
					// StepArray can be written before the entries once the total is known.
					StringBuffer sbSub = new StringBuffer(1000);
					//遍历所有的步骤信息
					for(Object object: list) {
						// Entries of the step list that are not XStep are skipped and do not
						// count.
						if(object instanceof XStep) {
							step = (XStep) object;
							// A null or empty stepType selects every step; otherwise the step
							// type's name must equal stepType exactly.
							if(stepType == null || "".equals(stepType)
									|| stepType.equals(step.getStepType().name)) {
								sbSub.append("<Step code='").append(step.getCode()).append("'");
								sbSub.append(" name='").append(step.getName()).append("'");
								sbSub.append(" stepType='").append(step.getStepType().name).append(
										"'>");
								sbSub.append("</Step>");
								count++;
							}
						}
					}
					sb.append("<StepArray count='").append(count).append("'>");
					sb.append(sbSub.toString());
					sb.append("</StepArray>");
				}
			}
		}
		return SGResult.newSuccessResult(sb.toString());
	}
}
