/*
 * Reads workflow configuration objects from a Hibernate session and turns them into text for
 * export or inspection, or into control objects for runtime access. The export path walks an
 * organization or application tree into a flat, ordered list of EPropertyMap objects, then renders
 * each one as an <Action> command inside an <Actions> wrapper. The inspection path picks a
 * renderer from the type encoded in a unique name and writes an XML-like element into one
 * StringBuffer. Nested org, unit, group and user renderers share two accumulator lists, so
 * everything reached can be summarized once as All_ lists. The control path builds a SysCtrlInfo
 * for a user in a system, collecting ids of the user, org, units and groups to query authorized
 * function groups, functions and flows. Public entry points open their own session and close it
 * before returning.
 */
package ralrotra.eflow.server.impl.hb.imptool;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.property.EDataType;
import ralrotra.basic.property.EProperty;
import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.EFlowConst;
import ralrotra.eflow.info.ctrlinfo.sysctrl.SysCtrlInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.UserCtrlInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.FlowInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.FunGroupInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.FunInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.GroupInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.OrgUnitInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.ConditionInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.ConditionTool;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.UserScopeInfo;
import ralrotra.eflow.misc.noneusergroup.GroupElement;
import ralrotra.eflow.misc.noneusergroup.GroupElementList;
import ralrotra.eflow.misc.usualcomment.UserUsualWordComment;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.imptool.misc.FlowInfoAndDeptFlag;
import ralrotra.eflow.server.impl.hb.orm.HAction;
import ralrotra.eflow.server.impl.hb.orm.HAgent;
import ralrotra.eflow.server.impl.hb.orm.HApp;
import ralrotra.eflow.server.impl.hb.orm.HAuthorization;
import ralrotra.eflow.server.impl.hb.orm.HCommentColumn;
import ralrotra.eflow.server.impl.hb.orm.HCommentGroup;
import ralrotra.eflow.server.impl.hb.orm.HFlow;
import ralrotra.eflow.server.impl.hb.orm.HFlowGroup;
import ralrotra.eflow.server.impl.hb.orm.HFlowVersion;
import ralrotra.eflow.server.impl.hb.orm.HForm;
import ralrotra.eflow.server.impl.hb.orm.HFun;
import ralrotra.eflow.server.impl.hb.orm.HFunGroup;
import ralrotra.eflow.server.impl.hb.orm.HFunGroupFun;
import ralrotra.eflow.server.impl.hb.orm.HGroup;
import ralrotra.eflow.server.impl.hb.orm.HGroupUser;
import ralrotra.eflow.server.impl.hb.orm.HOAServer;
import ralrotra.eflow.server.impl.hb.orm.HOptionGroup;
import ralrotra.eflow.server.impl.hb.orm.HOrg;
import ralrotra.eflow.server.impl.hb.orm.HOrgUnit;
import ralrotra.eflow.server.impl.hb.orm.HParaDefine;
import ralrotra.eflow.server.impl.hb.orm.HParaDefineGroup;
import ralrotra.eflow.server.impl.hb.orm.HResource;
import ralrotra.eflow.server.impl.hb.orm.HSys;
import ralrotra.eflow.server.impl.hb.orm.HUser;
import ralrotra.eflow.server.impl.hb.orm.HUserSys;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eflow.tag.EFlowTagUtil;
import ralrotra.etag.ETagUtil;
import ralrotra.etag.IETagType;
import ralrotra.service.hbcenter.HBSessionWrapper;
import ralrotra.service.hbcenter.HBUtil;

import java.sql.Clob;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;

public class GetInfo{
	private GetInfo(){}
	/**
	 * Writes one property as a typed value under its code. STRING gets an "S:" prefix and is
	 * skipped when null or empty, INT gets "I:", and BOOL gets "B:" plus BoolUtil's text. Any
	 * other data type writes nothing. Example: an INT property with code "sn" and value 10 is
	 * appended under "sn" with value "I:10".
	 */
	private static void addEProperty(StringBuffer sb,EProperty p){
		if(p.getDataType()==EDataType.STRING) {
			String v=p.getValueString();
			if(StringUtil.isNotNullEmptyStr(v)) StringUtil.xmlLikeStrAppendWithoutEmpty(sb,p.getCode(),"S:"+v,true);
		}else if(p.getDataType()==EDataType.INT) StringUtil.xmlLikeStrAppend(sb,p.getCode(),"I:"+String.valueOf(p.getValueInt()));
			else if(p.getDataType()==EDataType.BOOL) StringUtil.xmlLikeStrAppend(sb,p.getCode(),"B:"+BoolUtil.boolToStr(p.getValueBool()));
	}
	/**
	 * 将导出的 EPropertyMap 转成命令字符串
	 * @param pMap
	 * @return
	 */
	private static String exportedPMaptoCommandString(EPropertyMap pMap){
		// Turns one map into one or more <Action> commands and changes the map in place. "Command"
		// or "objectType" is removed first, so it is not also written as an ordinary property.
		// With an explicit "Command", every remaining property goes through addEProperty.
		// Otherwise the command is "Create" plus the type's command name, or "Set" for an org or
		// app map that still has "un". A map with neither key and no type writes nothing, so the
		// result is an empty string.
		List<EPropertyMap> list=new ArrayList<EPropertyMap>();
		StringBuffer sb=new StringBuffer(100);
		String command=pMap.getPropertyString("Command");
		if(StringUtil.isNotNullEmptyStr(command)){
			pMap.removeProperty("Command");
			sb.append("<Action Command='").append(command).append("'>");
			EProperty p;
			for(Iterator it=pMap.getIterator();it.hasNext();){
				p=(EProperty)it.next();
				addEProperty(sb,p);
			}
			sb.append("</Action>");
		}else{
			// The cast expects objectType to hold an IETagType; when the key is absent the type is
			// null and no action is written.
			IETagType type=(IETagType)pMap.getPropertyObj("objectType");
			pMap.removeProperty("objectType");
			if(type!=null){
				String obj=type.getCommandName();
				sb.append("<Action Command='");
				// Example: the top-level app exported by exportApp keeps "un" and so becomes "Set"
				// plus its command name. Sub-apps lose "un" because createFlag is true, so they
				// become "Create". Every other type is always "Create".
				if(pMap.hasProperty("un") && (type==EFlowTagType.O || type==EFlowTagType.APP)) sb.append("Set");
													else sb.append("Create");
				sb.append(obj).append("'>");
				EProperty p;
				for(Iterator it=pMap.getIterator();it.hasNext();){
					p=(EProperty)it.next();
					// Properties whose code starts with "propertyMap" hold nested maps. These are
					// deferred to list rather than written inline, so a child's <Action> follows
					// the parent's closing tag instead of nesting inside it.
					if(p.getCode().startsWith("propertyMap")) list.add((EPropertyMap)p.getValueObj());
											   else addEProperty(sb,p);
				}
				sb.append("</Action>");
			}
		}
		// Deferred children render in the map's iteration order, each possibly bringing its own
		// deferred children through the recursion.
		for(Iterator it=list.iterator();it.hasNext();) sb.append(exportedPMaptoCommandString((EPropertyMap)it.next()));
		return sb.toString();
	}
	/**
	 * 导出组织单元
	 * @param ou
	 * @param list
	 * @param pUserList
	 */
	private static void exportOU(HOrgUnit ou,List<EPropertyMap> list,List<EPropertyMap> pUserList){
		// Walks depth-first: the unit's own map, then its ordinary users, then each sub-unit with
		// its whole subtree. P users from every level are diverted into the pUserList owned by
		// exportOrg instead of being written in place.
		list.add(ou.exportPropertyMap());
		Set set=ou.getUserSet();
		HUser user;
		for(Iterator it=set.iterator();it.hasNext();){
			user=(HUser)it.next();
			if(user.isPUser()) pUserList.add(user.exportPropertyMap());
			else list.add(user.exportPropertyMap());
		}
		set=ou.getSubOUSet();
		HOrgUnit subOU;
		for(Iterator it=set.iterator();it.hasNext();){
			subOU=(HOrgUnit)it.next();
			exportOU(subOU,list,pUserList);
		}
	}
	/**
	 * Orders the org's export so the org comes first, then its direct ordinary users, then every
	 * unit subtree, then its groups, and last every P user found at org or unit level. Because the
	 * P users are appended at the end, the actions for all units and groups precede them in the
	 * command stream.
	 */
	private static void exportOrg(HOrg org,List<EPropertyMap> list){
		list.add(org.exportPropertyMap());
		List<EPropertyMap> pUserList=new ArrayList<EPropertyMap>();
		Set set=org.getUserSet();
		HUser user;
		for(Iterator it=set.iterator();it.hasNext();){
			user=(HUser)it.next();
			if(user.isPUser()) pUserList.add(user.exportPropertyMap());
			else list.add(user.exportPropertyMap());
		}
		set=org.getOrgUnitSet();
		HOrgUnit ou;
		for(Iterator it=set.iterator();it.hasNext();){
			ou=(HOrgUnit)it.next();
			exportOU(ou,list,pUserList);
		}
		HGroup group;
		for(Iterator it=org.getGroupSet().iterator();it.hasNext();){
			group=(HGroup)it.next();
			list.add(group.exportPropertyMap());
		}
		list.addAll(pUserList);
	}
	/**
	 * Exports an app and everything under it in a fixed order. That order is the app, its resource
	 * trees, function groups, groups, option groups, actions, comment columns, comment groups,
	 * subflows, flows, and finally sub-apps recursively. createFlag false marks the top-level app:
	 * it keeps "un", so exportedPMaptoCommandString emits a Set command, and its appAdm and appCfg
	 * groups are left out. Sub-apps are exported with createFlag true, which drops "un" and keeps
	 * those two groups.
	 */
	private static void exportApp(HApp app,List<EPropertyMap> list,boolean createFlag){
		EPropertyMap pMap=app.exportPropertyMap();
		if(createFlag) pMap.removeProperty("un");
		list.add(pMap);
		HResource r;
		for(Iterator it=app.getResourceSet().iterator();it.hasNext();){
			r=(HResource)it.next();
			exportResource(r,list);
		}
		HFunGroup fg;
		for(Iterator it=app.getFunGroupSet().iterator();it.hasNext();){
			fg=(HFunGroup)it.next();
			list.add(fg.exportPropertyMap());
		}
		HGroup group;
		for(Iterator it=app.getGroupSet().iterator();it.hasNext();){
			group=(HGroup)it.next();
			if(createFlag==false && (group.getCode().equals("appAdm") || group.getCode().equals("appCfg"))) continue; //系统默认创建的群组
			list.add(group.exportPropertyMap());
		}
		HOptionGroup og;
		for(Iterator it=app.getOptionGroupSet().iterator();it.hasNext();){
			og=(HOptionGroup)it.next();
			list.add(og.exportPropertyMap());
		}
		HAction act;
		for(Iterator it=app.getActSet().iterator();it.hasNext();){
			act=(HAction)it.next();
			list.add(act.exportPropertyMap());
		}
		HCommentColumn cc;
		for(Iterator it=app.getCommentColumnSet().iterator();it.hasNext();){
			cc=(HCommentColumn)it.next();
			list.add(cc.exportPropertyMap());
		}
		HCommentGroup cg;
		for(Iterator it=app.getCommentGroupSet().iterator();it.hasNext();){
			cg=(HCommentGroup)it.next();
			list.add(cg.exportPropertyMap());
		}
		HFlow flow;
		for(Iterator it=app.getSubFlowSet().iterator();it.hasNext();){
			flow=(HFlow)it.next();
			list.add(flow.exportPropertyMap());
		}
		for(Iterator it=app.getFlowSet().iterator();it.hasNext();){
			flow=(HFlow)it.next();
			list.add(flow.exportPropertyMap());
		}
		HApp sa;
		for(Iterator it=app.getSubAppSet().iterator();it.hasNext();){
			sa=(HApp)it.next();
			// Every nested app is passed true whatever flag the caller received, so only the root
			// keeps its "un".
			exportApp(sa,list,true);
		}
	}
	/**
	 * Pre-order walk: a resource, then its functions, then each sub-resource in turn with its own
	 * subtree.
	 */
	private static void exportResource(HResource res,List<EPropertyMap> list){
		list.add(res.exportPropertyMap());
		HFun fun;
		for(Iterator it=res.getFunSet().iterator();it.hasNext();){
			fun=(HFun)it.next();
			list.add(fun.exportPropertyMap());
		}
		HResource r;
		for(Iterator it=res.getSubResSet().iterator();it.hasNext();){
			r=(HResource)it.next();
			exportResource(r,list);
		}
	}
	/**
	 * 导出组织
	 * @param orgUN
	 * @return
	 */
	public static IResult exportOrg(String orgUN){
		// This message is prefixed onto any failure, whether the session could not be opened, the
		// org was not found or the walk threw.
		String errMsg="导出〖"+orgUN+"〗失败";
		GResult gr=EFlowHBUtil.openHBSession();
		if(gr.isFailure()){
			gr.addErrMsgPreStr(errMsg);
			return gr;
		}
		Session session=(Session)gr.getResultObject();
		// The wrapper closes the session in the finally below, whether the lookup and walk succeed
		// or throw.
		HBSessionWrapper sw=new HBSessionWrapper(session,EFlow.getInstance().getMyLogger());
		List<EPropertyMap> list=new ArrayList<EPropertyMap>();
		try{
			// An unknown name gives null here; the thrown exception turns that into a failure
			// result through the catch.
			HOrg org=(HOrg)EFlowHBUtil.queryObjByUN(session,EFlowTagType.O,orgUN);
			if(org==null) throw new RalroTraRuntimeException("无法查找到组织");
			exportOrg(org,list);
		}catch(Exception ex){
			gr.resetFailureResult(ex.getMessage()).addErrMsgPreStr(errMsg);
		}finally{
			// The session is closed before rendering; rendering only reads the EPropertyMap
			// objects already collected, not the entities.
			sw.close();
		}
		if(gr.isFailure()) return gr;
		// The large initial capacity only avoids regrowth, since an org with many users produces
		// many actions.
		StringBuffer sb=new StringBuffer(100000);
		sb.append("<Actions>");
		// Each map becomes its action or actions in list order, so the ordering built by exportOrg
		// is the order of commands in the output.
		for(Iterator it=list.iterator();it.hasNext();) sb.append(exportedPMaptoCommandString((EPropertyMap)it.next()));
		sb.append("</Actions>");
		return SGResult.newSuccessResult(sb.toString());
	}
	/**
	 * 导出应用
	 * @param appUN
	 * @return
	 */
	public static IResult exportApp(String appUN){
		// Follows the same open, collect, close, render sequence as the org export, with
		// createFlag false marking this app as the root.
		String errMsg="导出〖"+appUN+"〗失败";
		GResult gr=EFlowHBUtil.openHBSession();
		if(gr.isFailure()){
			gr.addErrMsgPreStr(errMsg);
			return gr;
		}
		Session session=(Session)gr.getResultObject();
		HBSessionWrapper sw=new HBSessionWrapper(session,EFlow.getInstance().getMyLogger());
		List<EPropertyMap> list=new ArrayList<EPropertyMap>();
		try{
			HApp app=(HApp)EFlowHBUtil.queryObjByUN(session,EFlowTagType.APP,appUN);
			if(app==null) throw new RalroTraRuntimeException("无法查找到应用");
			exportApp(app,list,false);
		}catch(Exception ex){
			gr.resetFailureResult(ex.getMessage()).addErrMsgPreStr(errMsg);
		}finally{
			sw.close();
		}
		if(gr.isFailure()) return gr;
		StringBuffer sb=new StringBuffer(10000);
		sb.append("<Actions>");
		for(Iterator it=list.iterator();it.hasNext();) sb.append(exportedPMaptoCommandString((EPropertyMap)it.next()));
		sb.append("</Actions>");
		return SGResult.newSuccessResult(sb.toString());
	}
	/**
	 * 增加操作信息
	 * @param session
	 * @param uniqueName
	 * @param sb
	 * @return
	 */
	private static IResult addActInfoToSB(Session session,String uniqueName,StringBuffer sb){
		// Writes one action as an <ACT> element. First come the common attributes from
		// addToPropertyStr, then isFlowAct, flowActType by name and actType by ordinal. Then come
		// an optional default condition, the parameter definitions, and text children for script,
		// VScript, style and tip. A missing action returns a failure before anything is appended
		// to sb.
		Object obj=EFlowHBUtil.queryObjByUN(session,EFlowTagType.ACT,uniqueName);
		if(obj==null) return SGResult.newFailureResult("没有找到操作");
		HAction act=(HAction)obj;
		sb.append("<ACT ");
		act.addToPropertyStr(sb);
		sb.append(" isFlowAct='").append(BoolUtil.boolToStr(act.isFlowActFlag())).append("'");
		sb.append(" flowActType='").append(act.getFlowActType().name).append("'");
		sb.append(" actType='").append(act.getActType().ordinal).append("'");
		sb.append(">");
		ConditionInfo conInfo=act.getDefaultConditon();
		if(conInfo!=null){
			sb.append("<Condition>");
			conInfo.addToXMLLikeString(sb);
			sb.append("</Condition>");
		}
		HParaDefineGroup paraGroup=act.getParaDefineGroup();
		if(paraGroup!=null){
			Set pSet=paraGroup.getParaDefineSet();
			// PDArray is skipped when the parameter group has no definitions; its count is the set
			// size, one entry per definition.
			if(pSet!=null && pSet.size()>0){
				sb.append("<PDArray count='").append(pSet.size()).append("'>");
				HParaDefine pd;
				for(Iterator pIt=pSet.iterator();pIt.hasNext();){
					pd=(HParaDefine)pIt.next();
					pd.toParaDefine().addToXMLLikeString(sb);
				}
				sb.append("</PDArray>");
			}
		}
		// The WithoutEmpty variants skip empty values, so an action without a script writes no
		// Script child.
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb,"Script",act.getScript(),true);
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb,"VScript",act.getVscript(),true);
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb,"Style",act.getStyle(),true);
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb,"Tip",act.getTip(),true);
		sb.append("</ACT>");
		return SimpleResult.SUCCESS;
	}
	/**
	 * 增加流程信息
	 * @param session
	 * @param uniqueName
	 * @param sb
	 * @return
	 */
	private static IResult addFlowInfo(Session session,String uniqueName,StringBuffer sb){
		Object obj=EFlowHBUtil.queryObjByUN(session,EFlowTagType.FLOW,uniqueName);
		if(obj==null) return SGResult.newFailureResult("没有找到流程");
		HFlow flow=(HFlow)obj;
		sb.append("<F ");
		flow.addToPropertyStr(sb).append(">");
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb,"TodoLabel",flow.getTodoLabel(),true);
		HForm form=flow.getMainForm();
		if(form!=null){
			sb.append("<MainForm ");
			form.addToPropertyStr(sb,false,true,false,true,false,false,false).append(" />");
		}
		HCommentGroup cg=flow.getMainCommentGroup();
		if(cg!=null){
			sb.append("<MainCG ");
			cg.addToPropertyStr(sb,false,true,false,true,false,false,false);
			sb.append(" />");
		}
		UserScopeInfo usInfo=flow.getLoaderScope();
		if(usInfo!=null){
			sb.append("<LoaderScope>");
			ConditionTool.userScopetoFomattedString(usInfo,sb);
			sb.append("</LoaderScope>");
		}
		// Groups are joined with ";" using the first flag. Example: groups A and B give "A;B". An
		// empty set still writes an empty ReaderGroup element.
		Iterator it=flow.getReaderGroupSet().iterator();
		HGroup group;
		HFlowGroup fg;
		boolean first=true;
		sb.append("<ReaderGroup>");
		while(it.hasNext()){
			fg=(HFlowGroup)(it.next());
			group=fg.getGroup();
			if(first==false) sb.append(";");
			else first=false;
			sb.append(group.toUNAndName());
		}
		sb.append("</ReaderGroup>");
		// The iterator and the first flag are reset and reused for the department reader groups,
		// with the same joining.
		it=flow.getDeptReaderGroupSet().iterator();
		first=true;
		sb.append("<DeptReaderGroup>");
		while(it.hasNext()){
			fg=(HFlowGroup)(it.next());
			group=fg.getGroup();
			if(first==false) sb.append(";");
			else first=false;
			sb.append(group.toUNAndName());
		}
		sb.append("</DeptReaderGroup>");
		Set vSet=flow.getVersionSet();
		// count is the number of versions, matching the <V> entries written below.
		sb.append("<VArray name='").append(EFlowTagType.FLOWVERSION.getDescription())
		.append("' count='").append(vSet.size()).append("'>");
		HFlowVersion fv;
		Iterator vIt=vSet.iterator();
		while(vIt.hasNext()){
			fv=(HFlowVersion)vIt.next();
			sb.append("<V ver='").append(fv.getVersionInt())
			  .append("' published='").append(BoolUtil.boolToStr(fv.isPublished()))
			  .append("' createdTime='").append(DateTimeUtil.formatDateTime(fv.getCreateTime())).append("'");
			// publishedTime is written only for published versions; unpublished ones carry just
			// createdTime.
			if(fv.isPublished()) sb.append(" publishedTime='").append(DateTimeUtil.formatDateTime(fv.getPublishedTime())).append("'");
			sb.append(" desc='").append(StringUtil.toProperXMLString(fv.getDescription())).append("'");
			// cg is reused for the version's own main comment group, which is written
			// independently of the flow's.
			cg=fv.getMainCommentGroup();
			if(cg!=null){
				sb.append(" mainCG='");
				cg.addNameAndUN(sb);
				sb.append("'");
			}
			sb.append(" />");
		}
		sb.append("</VArray>");
		sb.append("</F>");
		return SGResult.newSuccessResult(sb.toString());
	}
	/**
	 * 增加用户信息
	 * 
	 * @param session
	 * @param uniqueName
	 * @param sb
	 * @param funGroupList
	 * @param funList
	 * @param sysAppMap
	 * @param setFun
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static IResult addUserInfo(Session session,String uniqueName,StringBuffer sb,
			List<HFunGroup> funGroupList,List<HFun> funList,@SuppressWarnings("rawtypes") Map sysAppMap,boolean setFun){
		// Writes a user as a <U> element. It holds the user's org, unit chain and groups, then the
		// directly authorized function groups and functions, then All_FGArray and All_FUNArray
		// summarizing everything gathered. Nested org, unit and group elements are written with
		// setFun false, so the summary appears once, at the end of the user element.
		GResult gr=EFlowHBUtil.queryObjByUN_CatchEx(session,EFlowTagType.USER,uniqueName);
		if(gr.isFailure()) return gr.addErrMsgPreStr("查找用户失败");
		// A lookup that finds nothing is turned into a failure with its own message rather than
		// returned as a null result.
		if(gr.isNullResult()) return gr.resetFailureResult("无法找到用户");
		HUser user=(HUser)gr.getResultObject();
		sb.append("<U ");
		user.addToPropertyStr(sb);
		sb.append(">");
		UserUsualWordComment uwc=user.getUsualWordComment();
		if(uwc!=null) uwc.addToXMLLikeString(sb);
		HOrgUnit ou;
		//联接组织信息
		HOrg org=user.getOrg();
		// The org element is written without its own summary, but its function groups and
		// functions still go into the shared lists.
		IResult ir=addOrgInfo(session,org,sb,funGroupList,funList,sysAppMap,false);
		if(ir.isFailure()) return ir;
		//联接组织单元信息
		ou=user.getOrgUnit();
		// Climbs from the user's own unit toward the root, writing the nearest unit first. It
		// stops at null or at a unit whose code is "org". Example: a user in unit C under B under
		// A writes C, then B, then A.
		while(ou!=null && "org".equals(ou.getCode())==false){
			ir=addOUInfo(session,ou,sb,funGroupList,funList,sysAppMap,false);
			if(ir.isFailure()) return ir;
			ou=ou.getParentOrgUnit();
		}
		//contain group信息
		Set groupSet=user.getGroupSet();
		int n=groupSet.size();
		if(n>0){
			sb.append("<GArray count='").append(n).append("'>");
			HGroupUser gu;
			HGroup g;
			// Each membership row is resolved to its group, and the group is written without its
			// member list and without its own summary.
			for(Iterator it=groupSet.iterator();it.hasNext();){
				gu=(HGroupUser)it.next();
				g=gu.getGroup();
				ir=addGroupInfo(session, g, sb, funGroupList, funList, sysAppMap, false, false);
				if(ir.isFailure()) return ir;
			}
			sb.append("</GArray>");
		}
		//predefined function group信息
		Set fgSet=user.getFunGroupSet();
		n=fgSet.size();
		if(n>0){
			// count is the number of authorization rows, which can exceed the number of new groups
			// added to funGroupList when some were already present.
			sb.append("<FGArray count='").append(n).append("'>");
			HAuthorization auth;
			HFunGroup fg;
			IResult r;
			for(Iterator it=fgSet.iterator();it.hasNext();){
				auth=(HAuthorization)it.next();
				gr=EFlowHBUtil.queryObjById_CatchEx(session,EFlowTagType.FUNGROUP,auth.getAuthObjId());
				if(gr.isFailure()) return gr.addErrMsgPreStr("查找功能组失败");
				fg=(HFunGroup)gr.getResultObject();
				// contains uses equals, so a group reached through the org, a unit, a group and
				// the user still appears once in the summary.
				if(funGroupList.contains(fg)==false) funGroupList.add(fg);
				r=setFunGroupInfo_OOUU(session,fg,sb,funList,sysAppMap);
				if(r.isFailure()) return r;
			}
			sb.append("</FGArray>");
		}
		//predefined function信息
		Set fSet=user.getFunSet();
		n=fSet.size();
		if(n>0){
			sb.append("<FUNArray count='").append(n).append("'>");
			HAuthorization auth;
			HFun fun;
			for(Iterator it=fSet.iterator();it.hasNext();){
				auth=(HAuthorization)it.next();
				gr=EFlowHBUtil.queryObjById_CatchEx(session,EFlowTagType.FUN,auth.getAuthObjId());
				if(gr.isFailure()) return gr.addErrMsgPreStr("查找功能失败");
				fun=(HFun)gr.getResultObject();
				if(funList.contains(fun)==false) funList.add(fun);
				sb.append("<FUN ");
				// Direct functions here also carry RESCN, the name of their resource.
				fun.addToPropertyStr(sb).append(" RESCN='").append(fun.getResource().getName()).append("' />");
			}
			sb.append("</FUNArray>");
		}
		// Runs after all nested elements, so the lists hold everything reached from the org,
		// units, groups and the user.
		setFunGroupFunList(sb,funGroupList,funList,sysAppMap);
		sb.append("</U>");
				
		return SGResult.newSuccessResult(sb.toString());
	}
	/**
	 * Writes one self-closing <FUN> element. needSys adds the owning system's unique name and
	 * name, found by following the function to its resource, app and system. needRes adds the
	 * resource name.
	 */
	private static void addFunToSB(HFun fun,StringBuffer sb,@SuppressWarnings("rawtypes") Map sysAppMap,boolean needSys,boolean needRes){
		sb.append("<FUN ");
		fun.addToPropertyStr(sb);
		if(needSys){
			HResource res=fun.getResource();
			HSys sys=res.getApp().getSys();
			sb.append(" SYSUN='").append(sys.getUniqueName()).append("' SYSCN='").append(sys.getName()).append("'");
		}
		if(needRes){
			HResource res=fun.getResource();
			sb.append(" RESCN='").append(res.getName()).append("'");
		}
		sb.append("/>");		
	}
	/**
	 * 增加功能组信息，以及功能组所拥有的功能
	 * 
	 * @param session
	 * @param funGroup
	 * @param sb
	 * @param funList
	 * @param sysAppMap
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static IResult setFunGroupInfo_OOUU(Session session,HFunGroup funGroup,StringBuffer sb,
			List<HFun> funList,@SuppressWarnings("rawtypes") Map sysAppMap){
		// Writes a function group as <FG> with a <FUNArray> of its member functions, each with
		// system and resource attributes. Every member function is added to funList unless already
		// present. The method always returns success.
		sb.append("<FG ");
		funGroup.addToPropertyStr(sb).append(">");
		//Function
		Set fSet=funGroup.getFunSet();
		int n=fSet.size();
		if(n>0){
			sb.append("<FUNArray count='").append(n).append("'>");
			Iterator it=fSet.iterator();
			HFunGroupFun fgf;
			HFun fun;
			while(it.hasNext()){
				fgf=(HFunGroupFun)it.next();
				fun=fgf.getFun();
				// Deduplication keeps funList, and so All_FUNArray, to one entry per function even
				// when several groups share it.
				if(funList.contains(fun)==false) funList.add(fun);
				addFunToSB(fun,sb,sysAppMap,true,true);
			}
			sb.append("</FUNArray>");
		}
		sb.append("</FG>");
		return SimpleResult.SUCCESS;
	}
	/**
	 * 增加功能组信息
	 * 
	 * @param session
	 * @param uniqueName
	 * @param sb
	 * @param funList
	 * @param sysAppMap
	 * @return
	 */
	private static IResult addFunGroupInfo(Session session,String uniqueName,StringBuffer sb,
			List<HFun> funList,@SuppressWarnings("rawtypes") Map sysAppMap){
		// Looks up the group by unique name and delegates to setFunGroupInfo_OOUU. No All_ summary
		// is written for a function group; its functions only land in funList.
		GResult gr=EFlowHBUtil.queryObjByUN_CatchEx(session,EFlowTagType.FUNGROUP,uniqueName);
		if(gr.isFailure()) return gr.addErrMsgPreStr("查找功能组失败");
		if(gr.isNullResult()) return gr.resetFailureResult("无法找到功能组");
		HFunGroup fg=(HFunGroup)gr.getResultObject();
		return setFunGroupInfo_OOUU(session, fg, sb, funList, sysAppMap);
	}
	/**
	 * 增加功能组与功能的信息
	 * 
	 * @param sb
	 * @param funGroupList
	 * @param funList
	 * @param sysAppMap
	 */
	@SuppressWarnings("unchecked")
	public static void setFunGroupFunList(StringBuffer sb,@SuppressWarnings("rawtypes") List funGroupList,
			@SuppressWarnings("rawtypes") List funList,@SuppressWarnings("rawtypes") Map sysAppMap){
		// Writes the accumulated summaries; a null or empty list writes nothing for that list.
		// Function groups appear as attribute-only <FG /> entries, and functions appear with their
		// system and resource attributes.
		if(funGroupList!=null){
			int n=funGroupList.size();
			if(n>0){
				sb.append("<All_FGArray count='").append(n).append("'>");
				Iterator it=funGroupList.iterator();
				HFunGroup fg;
				while(it.hasNext()){
					fg=(HFunGroup)it.next();
					sb.append("<FG ");
					fg.addToPropertyStr(sb).append(" />");
				}
				sb.append("</All_FGArray>");
			}
		}
		if(funList!=null){
			int n=funList.size();
			if(n>0){
				sb.append("<All_FUNArray count='").append(n).append("'>");
				Iterator it=funList.iterator();
				HFun fun;
				while(it.hasNext()){
					fun=(HFun)it.next();
					addFunToSB(fun,sb,sysAppMap,true,true);
				}
				sb.append("</All_FUNArray>");
			}
		}
	}
	/**
	 * 增加群组信息
	 * 
	 * @param session
	 * @param uniqueName
	 * @param sb
	 * @param funGroupList
	 * @param funList
	 * @param sysAppMap
	 * @param setFun
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static IResult addGroupInfo(Session session,String uniqueName,StringBuffer sb,
			List<HFunGroup> funGroupList,List<HFun> funList,@SuppressWarnings("rawtypes") Map sysAppMap,boolean setFun){
		// Entry point by name: looks the group up and writes it with its member users included.
		GResult gr=EFlowHBUtil.queryObjByUN_CatchEx(session,EFlowTagType.GROUP,uniqueName);
		if(gr.isFailure()) return gr.addErrMsgPreStr("查询群组失败");
		if(gr.isNullResult()) return gr.resetFailureResult("找不到群组");
		HGroup group=(HGroup)gr.getResultObject();
		return addGroupInfo(session, group, sb, funGroupList, funList, sysAppMap, setFun, true);
	}
	/**
	 * 增加组信息
	 * 
	 * @param session
	 * @param group
	 * @param sb
	 * @param funGroupList
	 * @param funList
	 * @param sysAppMap
	 * @param setFun
	 * @param setUserArray
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static IResult addGroupInfo(Session session,HGroup group,StringBuffer sb,
			List<HFunGroup> funGroupList,List<HFun> funList,@SuppressWarnings("rawtypes") Map sysAppMap,boolean setFun,boolean setUserArray){
		// Writes a group as <G> with its noneUser and mail flags. It can include its member users
		// and the element list of a none-user group. It always lists its authorized function
		// groups and functions, and adds the All_ summaries when setFun is true. Function groups
		// and functions are added to the shared lists so an enclosing caller can summarize them.
		sb.append("<G ");
		group.addToPropertyStr(sb);
		sb.append(" noneUser='").append(BoolUtil.boolToStr(group.isNoneUserGroupFlag())).append("'");
		sb.append(" mail='").append(BoolUtil.boolToStr(group.isMailGroupFlag())).append("'");
		sb.append(" >");
		HUser user;
		// setUserArray is false when the group is nested inside a user element, so the member list
		// is left out there.
		if(setUserArray){
			HGroupUser gu;
			Set userSet=group.getUserSet();
			int n=userSet.size();
			if(n>0){
				sb.append("<UArray count='").append(n).append("'>");
				for(Iterator it=userSet.iterator();it.hasNext();){
					gu=(HGroupUser)it.next();
					user=gu.getUser();
					sb.append("<U ");
					user.addToPropertyStr(sb).append(" />");
				}
				sb.append("</UArray>");
			}
		}
		if(group.isNoneUserGroupFlag()){
			// The element list is deserialized from the group's blob; a null result or an empty
			// list writes no GroupElement child.
			GroupElementList gel=(GroupElementList)HBUtil.blobToObj(group.getNoneUserGroupBlob());
			if(gel!=null){
				List geList=gel.getList();
				if(MiscUtil.getCollectionSize(geList)>0){
					sb.append("<GroupElement>");
					GroupElement ge;
					for(Iterator it=geList.iterator();it.hasNext();){
						ge=(GroupElement)it.next();
						// Elements use square-bracket markers inside the GroupElement text, with
						// code and name escaped by toProperXMLString. Example: code x and name y
						// give [GE][Code]x[/Code][Name]y[/Name][/GE].
						sb.append("[GE]");
						sb.append("[Code]").append(StringUtil.toProperXMLString(ge.getCode())).append("[/Code]");
						sb.append("[Name]").append(StringUtil.toProperXMLString(ge.getName())).append("[/Name]");
						sb.append("[/GE]");
					}
					sb.append("</GroupElement>");
				}
			}
		}
		//predefined function group信息
		Set fgSet=group.getFunGroupSet();
		int n=fgSet.size();
		if(n>0){
			sb.append("<FGArray count='").append(n).append("'>");
			HAuthorization auth;
			HFunGroup fg;
			GResult gr;
			IResult r;
			for(Iterator it=fgSet.iterator();it.hasNext();){
				auth=(HAuthorization)it.next();
				gr=EFlowHBUtil.queryObjById_CatchEx(session,EFlowTagType.FUNGROUP,auth.getAuthObjId());
				if(gr.isFailure()) return gr.addErrMsgPreStr("查找功能组失败");
				fg=(HFunGroup)gr.getResultObject();
				if(funGroupList.contains(fg)==false) funGroupList.add(fg);
				r=setFunGroupInfo_OOUU(session,fg,sb,funList,sysAppMap);
				if(r.isFailure()) return r;
			}
			sb.append("</FGArray>");
		}
		//predefined function信息
		Set fSet=group.getFunSet();
		n=fSet.size();
		if(n>0){
			sb.append("<FUNArray count='").append(n).append("'>");
			HAuthorization auth;
			HFun fun;
			GResult gr;
			for(Iterator it=fSet.iterator();it.hasNext();){
				auth=(HAuthorization)it.next();
				gr=EFlowHBUtil.queryObjById_CatchEx(session,EFlowTagType.FUN,auth.getAuthObjId());
				if(gr.isFailure()) return gr.addErrMsgPreStr("查找功能失败");
				fun=(HFun)gr.getResultObject();
				if(funList.contains(fun)==false) funList.add(fun);
				sb.append("<FUN ");
				// Unlike the org, unit and user variants, functions here carry no RESCN attribute.
				fun.addToPropertyStr(sb).append(" />");
			}
			sb.append("</FUNArray>");
		}
		// With setFun true, the summaries sit inside this <G>, after its own arrays.
		if(setFun) setFunGroupFunList(sb,funGroupList,funList,sysAppMap);
		sb.append("</G>");
		return SimpleResult.SUCCESS;
	}
	/**
	 * 增加组织单元信息
	 * 
	 * @param session
	 * @param ou
	 * @param sb
	 * @param funGroupList
	 * @param funList
	 * @param sysAppMap
	 * @param setFun
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static IResult addOUInfo(Session session,HOrgUnit ou,StringBuffer sb,
			List<HFunGroup> funGroupList,List<HFun> funList,@SuppressWarnings("rawtypes") Map sysAppMap,boolean setFun){
		// Writes a unit as <OU>, listing its authorized function groups and functions, then the
		// All_ summaries when setFun is true. It ends with its OA server settings if one is
		// linked. Nested under a user it is called with setFun false.
		sb.append("<OU ");
		ou.addToPropertyStr(sb).append(" >");
		//predefined function group信息
		Set fgSet=ou.getFunGroupSet();
		int n=fgSet.size();
		if(n>0){
			sb.append("<FGArray count='").append(n).append("'>");
			HAuthorization auth;
			HFunGroup fg;
			GResult gr;
			IResult r;
			for(Iterator it=fgSet.iterator();it.hasNext();){
				auth=(HAuthorization)it.next();
				gr=EFlowHBUtil.queryObjById_CatchEx(session,EFlowTagType.FUNGROUP,auth.getAuthObjId());
				if(gr.isFailure()) return gr.addErrMsgPreStr("查找功能组失败");
				fg=(HFunGroup)gr.getResultObject();
				if(funGroupList.contains(fg)==false) funGroupList.add(fg);
				r=setFunGroupInfo_OOUU(session,fg,sb,funList,sysAppMap);
				if(r.isFailure()) return r;
			}
			sb.append("</FGArray>");
		}
		//predefined function信息
		Set fSet=ou.getFunSet();
		n=fSet.size();
		if(n>0){
			sb.append("<FUNArray count='").append(n).append("'>");
			HAuthorization auth;
			HFun fun;
			GResult gr;
			for(Iterator it=fSet.iterator();it.hasNext();){
				auth=(HAuthorization)it.next();
				gr=EFlowHBUtil.queryObjById_CatchEx(session,EFlowTagType.FUN,auth.getAuthObjId());
				if(gr.isFailure()) return gr.addErrMsgPreStr("查找功能失败");
				fun=(HFun)gr.getResultObject();
				if(funList.contains(fun)==false) funList.add(fun);
				sb.append("<FUN ");
				fun.addToPropertyStr(sb).append(" RESCN='").append(fun.getResource().getName()).append("' />");
			}
			sb.append("</FUNArray>");
		}
		if(setFun) setFunGroupFunList(sb,funGroupList,funList,sysAppMap);
		// The OA server element follows the summaries, so when present it is the last child of the
		// unit.
		HOAServer oaServer=ou.getOaServer();
		if(oaServer!=null){
			sb.append("<OAServer code='").append(oaServer.getCode()).append("'");
			sb.append(" domain='").append(oaServer.getDomain()).append("'");
			sb.append(" name='").append(oaServer.getName()).append("'");
			sb.append(" ip='").append(oaServer.getIp()).append("'");
			sb.append(" port='").append(oaServer.getPort()).append("'");
			sb.append(" adminName='").append(oaServer.getAdminName()).append("'");
			sb.append(" password='").append(oaServer.getPassword()).append("'");
			sb.append(" description='").append(oaServer.getDescription()).append("'");
			sb.append("/>");
		}
		sb.append("</OU>");
		return SimpleResult.SUCCESS;
	}
	/**
	 * 增加组织单元信息
	 * 
	 * @param session
	 * @param uniqueName
	 * @param sb
	 * @param funGroupList
	 * @param funList
	 * @param sysAppMap
	 * @param setFun
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static IResult addOUInfo(Session session,String uniqueName,StringBuffer sb,
			List<HFunGroup> funGroupList,List<HFun> funList,@SuppressWarnings("rawtypes") Map sysAppMap,boolean setFun){
		// Resolves the unit by unique name, turning a lookup error or a missing unit into a
		// failure, then delegates.
		GResult gr=EFlowHBUtil.queryObjByUN_CatchEx(session,EFlowTagType.OU,uniqueName);
		if(gr.isFailure()) return gr.addErrMsgPreStr("查询组织失败");
		if(gr.isNullResult()) return gr.resetFailureResult("找不到组织");
		HOrgUnit ou=(HOrgUnit)gr.getResultObject();
		return addOUInfo(session, ou, sb, funGroupList, funList, sysAppMap, setFun);
	}
	/**
	 * 增加组织信息
	 * 
	 * @param session
	 * @param org
	 * @param sb
	 * @param funGroupList
	 * @param funList
	 * @param sysAppMap
	 * @param setFun
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static IResult addOrgInfo(Session session,HOrg org,StringBuffer sb,
			List<HFunGroup> funGroupList,List<HFun> funList,@SuppressWarnings("rawtypes") Map sysAppMap,boolean setFun){
		// Writes an org as <O>, following the same pattern as addOUInfo: function groups,
		// functions, optional summaries, then the OA server settings.
		sb.append("<O ");
		org.addToPropertyStr(sb,false,true,true,true,true,true,true).append(" >");
		//predefined function group信息
		Set fgSet=org.getFunGroupSet();
		int n=fgSet.size();
		if(n>0){
			sb.append("<FGArray count='").append(n).append("'>");
			HAuthorization auth;
			HFunGroup fg;
			GResult gr;
			IResult r;
			for(Iterator it=fgSet.iterator();it.hasNext();){
				auth=(HAuthorization)it.next();
				gr=EFlowHBUtil.queryObjById_CatchEx(session,EFlowTagType.FUNGROUP,auth.getAuthObjId());
				if(gr.isFailure()) return gr.addErrMsgPreStr("查找功能组失败");
				fg=(HFunGroup)gr.getResultObject();
				if(funGroupList.contains(fg)==false) funGroupList.add(fg);
				r=setFunGroupInfo_OOUU(session,fg,sb,funList,sysAppMap);
				if(r.isFailure()) return r;
			}
			sb.append("</FGArray>");
		}
		//predefined function信息
		Set fSet=org.getFunSet();
		n=fSet.size();
		if(n>0){
			sb.append("<FUNArray count='").append(n).append("'>");
			HAuthorization auth;
			HFun fun;
			GResult gr;
			for(Iterator it=fSet.iterator();it.hasNext();){
				auth=(HAuthorization)it.next();
				gr=EFlowHBUtil.queryObjById_CatchEx(session,EFlowTagType.FUN,auth.getAuthObjId());
				if(gr.isFailure()) return gr.addErrMsgPreStr("查找功能失败");
				fun=(HFun)gr.getResultObject();
				if(funList.contains(fun)==false) funList.add(fun);
				sb.append("<FUN ");
				fun.addToPropertyStr(sb).append(" RESCN='").append(fun.getResource().getName()).append("' />");
			}
			sb.append("</FUNArray>");
		}
		if(setFun) setFunGroupFunList(sb,funGroupList,funList,sysAppMap);
		HOAServer oaServer=org.getOaServer();
		if(oaServer!=null){
			sb.append("<OAServer code='").append(oaServer.getCode()).append("'");
			sb.append(" domain='").append(oaServer.getDomain()).append("'");
			sb.append(" name='").append(oaServer.getName()).append("'");
			sb.append(" ip='").append(oaServer.getIp()).append("'");
			sb.append(" port='").append(oaServer.getPort()).append("'");
			sb.append(" adminName='").append(oaServer.getAdminName()).append("'");
			sb.append(" password='").append(oaServer.getPassword()).append("'");
			sb.append(" description='").append(oaServer.getDescription()).append("'");
			sb.append("/>");
		}
		sb.append("</O>");
		return SimpleResult.SUCCESS;
	}
	/**
	 * 增加组织信息
	 * 
	 * @param session
	 * @param uniqueName
	 * @param sb
	 * @param funGroupList
	 * @param funList
	 * @param sysAppMap
	 * @param setFun
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static IResult addOrgInfo(Session session,String uniqueName,StringBuffer sb,
			List<HFunGroup> funGroupList,List<HFun> funList,@SuppressWarnings("rawtypes") Map sysAppMap,boolean setFun){
		// Performs the same lookup-then-delegate step for an org.
		GResult gr=EFlowHBUtil.queryObjByUN_CatchEx(session,EFlowTagType.O,uniqueName);
		if(gr.isFailure()) return gr.addErrMsgPreStr("查询组织失败");
		if(gr.isNullResult()) return gr.resetFailureResult("找不到组织");
		HOrg org=(HOrg)gr.getResultObject();
		return addOrgInfo(session, org, sb, funGroupList, funList, sysAppMap, setFun);
	}
	/**
	 * 增加系统信息
	 * 
	 * @param session
	 * @param uniqueName
	 * @param sb
	 * @return
	 */
	private static IResult addSysInfo(Session session,String uniqueName,StringBuffer sb){
		// Writes a self-closing <SYS> element with the system's API type, class, OA config flag
		// and web service settings. The WithoutEmpty calls skip empty values.
		EFlowTagType type=EFlowTagType.SYS;
		HSys sys=(HSys)EFlowHBUtil.queryObjByUN(session,type,uniqueName);
		if(sys==null) return SGResult.newFailureResult("没有找到"+type.getDescription());
		sb.append("<SYS ");
		sys.addToPropertyStr(sb);
		StringUtil.appendXmlProperty(sb,"apiType",sys.getApiType().name,false);
		StringUtil.appendXmlPropertyWithoutEmpty(sb,"apiClass",sys.getApiClassName(),false);
		StringUtil.appendXmlProperty(sb,"apiOACfg",sys.isUseDiiopCfg());
		StringUtil.appendXmlPropertyWithoutEmpty(sb,"wsUser",sys.getWebserviceUser(),false);
		StringUtil.appendXmlPropertyWithoutEmpty(sb,"wsPwd",sys.getWebservicePwd(),false);
		StringUtil.appendXmlPropertyWithoutEmpty(sb,"wsUrl",sys.getWebserviceUrl(),true);
		sb.append(" />");
		return SimpleResult.SUCCESS;
	}
	/**
	 * 增加应用信息
	 * 
	 * @param session
	 * @param uniqueName
	 * @param sb
	 * @return
	 */
	private static IResult addAppInfo(Session session,String uniqueName,StringBuffer sb){
		EFlowTagType type=EFlowTagType.APP;
		HApp app=(HApp)EFlowHBUtil.queryObjByUN(session,type,uniqueName);
		if(app==null) return SGResult.newFailureResult("没有找到"+type.getDescription());
		sb.append("<App ");
		app.addToPropertyStr(sb);
		if(StringUtil.isNotNullEmptyStr(app.getAppInterfaceClasssName())) sb.append(" appIterface='").append(app.getAppInterfaceClasssName()).append("'");
		sb.append(" deptLevel='").append(app.getDepartmentLevel()).append("'");
		sb.append(" >");
		HGroup group=app.getLeaderGroup();
		if(group!=null){
			sb.append("<leaderGroup>");
			group.addNameAndUN(sb);
			sb.append("</leaderGroup>");
		}
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb,"usualWord",app.getUsualWord(),true);
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb,"todoPara",app.getTodoPara(),true);
		sb.append("</App>");
		return SimpleResult.SUCCESS;
	}
	/**
	 * 增加意见组信息
	 * 
	 * @param session
	 * @param uniqueName
	 * @param sb
	 * @return
	 */
	private static IResult addCGInfo(Session session,String uniqueName,StringBuffer sb){
		// The comment group's config string is appended verbatim as the element body, not escaped,
		// and only when it is non-empty.
		HCommentGroup cg=(HCommentGroup)EFlowHBUtil.queryObjByUN(session,EFlowTagType.COMMENTGROUP,uniqueName);
		if(cg==null) return SGResult.newFailureResult("没有找到意见组");
		sb.append("<CG ");
		cg.addToPropertyStr(sb);
		sb.append(" >");
		if(StringUtil.isNotNullEmptyStr(cg.getConfigStr())) sb.append(cg.getConfigStr());
		sb.append("</CG>");
		return SimpleResult.SUCCESS;
	}
	/**
	 * 增加选项信息
	 * 
	 * @param session
	 * @param uniqueName
	 * @param sb
	 * @return
	 */
	private static IResult addOGInfo(Session session,String uniqueName,StringBuffer sb){
		// The Options child is written for every option group, with no check for an empty value.
		HOptionGroup og=(HOptionGroup)EFlowHBUtil.queryObjByUN(session,EFlowTagType.OPTIONGROUP,uniqueName);
		if(og==null) return SGResult.newFailureResult("没有找到选项组");
		sb.append("<OG ");
		og.addToPropertyStr(sb);
		sb.append(" >");
		StringUtil.xmlLikeStrAppend(sb,"Options",og.getOptions());
		sb.append("</OG>");
		return SimpleResult.SUCCESS;
	}
	/**
	 * Picks a renderer from the type encoded in the unique name. Fresh accumulator lists are made
	 * for each call, so summaries never mix across calls. Org, unit, group and user are written
	 * with setFun true, so the top element carries All_FGArray and All_FUNArray. Flow and subflow
	 * share one renderer. Any exception becomes a failure result, and an unlisted type falls
	 * through to a failure naming its description.
	 */
	private static IResult addInfoToSB(Session session,String uniqueName,StringBuffer sb){
		EFlowTagType type=EFlowTagType.getTypeFromTagName(uniqueName);
		// An unrecognized name yields a null type and fails before any database lookup.
		if(type==null) return GResult.newFailureResult("错误的名称");
		@SuppressWarnings("rawtypes")
		List<HFunGroup> funGroupList=new ArrayList<HFunGroup>();
		List<HFun> funList=new ArrayList<HFun>();
		@SuppressWarnings("rawtypes")
		Map sysAppMap=new HashMap();
		try{
			if(type==EFlowTagType.SYS) return addSysInfo(session,uniqueName,sb);
			else if(type==EFlowTagType.O) return addOrgInfo(session, uniqueName, sb, funGroupList, funList, sysAppMap, true);
			else if(type==EFlowTagType.FUNGROUP) return addFunGroupInfo(session, uniqueName, sb, funList, sysAppMap);
			else if(type==EFlowTagType.OU) return addOUInfo(session, uniqueName, sb, funGroupList, funList, sysAppMap, true);
			else if(type==EFlowTagType.GROUP) return addGroupInfo(session, uniqueName, sb, funGroupList, funList, sysAppMap, true);
			else if(type==EFlowTagType.USER) return addUserInfo(session, uniqueName, sb, funGroupList, funList, sysAppMap, true);
			
			else if(type==EFlowTagType.FLOW || type==EFlowTagType.SUBFLOW) return addFlowInfo(session,uniqueName,sb);
			else if(type==EFlowTagType.ACT) return addActInfoToSB(session,uniqueName,sb);
			else if(type==EFlowTagType.COMMENTGROUP) return addCGInfo(session,uniqueName,sb);
			else if(type==EFlowTagType.APP) return addAppInfo(session,uniqueName,sb);
			
			else if(type==EFlowTagType.OPTIONGROUP) return addOGInfo(session,uniqueName,sb);
		}catch(Exception ex){
			return GResult.newFailureResult("操作失败",ex);
		}
		return GResult.newFailureResult("不支持或还未实现获取"+type.getDescription()+"的信息");
	}
	/**
	 * 获取信息
	 * 
	 * @param uniqueName
	 * @return
	 */
	public static IResult getInfo(String uniqueName){
		// Opens a session, fills one buffer and closes the session before each return. On success
		// the buffer text is the result, whatever object the renderer returned. Failures are
		// prefixed with a message naming the unique name.
		String errMsg="获取〖"+uniqueName+"〗的信息失败";
		GResult gr=EFlowHBUtil.openHBSession();
		if(gr.isFailure()){
			gr.addErrMsgPreStr(errMsg);
			return gr;
		}
		Session session=(Session)gr.getResultObject();
		StringBuffer sb=new StringBuffer();
		IResult r=null;
		try{
			r=addInfoToSB(session,uniqueName,sb);
		}catch(Exception ex){
			gr.resetFailureResult(errMsg,ex);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		// toGResult is used to add the prefix, and the original r is what gets returned.
		if(r.isFailure()){
			r.toGResult().addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return r;
		}
		EFlowHBUtil.closeSessionAndLogErr(session);
		return SGResult.newSuccessResult(sb.toString());
	}
	/**
	 * 获取用户控制
	 * 
	 * @param session
	 * @param user
	 * @param sys
	 * @param defaultApp
	 * @param idList
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static IResult getUserCtrlInfo(Session session,HUser user,HSys sys,HApp defaultApp,List<String> idList){
		// Builds one user's control info: basic user data, org, org app, unit chain, matched
		// groups, authorized function groups and authorized functions. idList serves as both input
		// and output. The caller seeds it, and getSysCtrlInfo passes the all-org id there. This
		// method adds the user, org, unit and group ids, so the authorization queries match grants
		// to any of them.
		UserCtrlInfo userCtrl=new UserCtrlInfo();
		UserInfo userInfo=user.toBasicInfo();
		userCtrl.setUserInfo(userInfo);
		// A user whose ownerSys is set but does not contain this system's unique name gets a
		// success result holding only the basic user info. In that case idList stays as the caller
		// gave it.
		if(StringUtil.isNotNullEmptyStr(user.getOwnerSys())==true &&
		   StringUtil.isContains(user.getOwnerSys(), sys.getUniqueName())==false) return SGResult.newSuccessResult(userCtrl);
		// From here on idList holds at least the user id, so the in(:ids) lists below are never
		// empty.
		idList.add(user.getId());
		HOrgUnit ou;
		HOrg myOrg=user.getOrg();
		userCtrl.setMyOrgInfo(myOrg.toCtrlInfo());
		idList.add(myOrg.getId());
		//获取组织应用
		String orgAppUN=ETagUtil.genUniqueName(EFlowTagType.APP,sys.getCode(),myOrg.getUniqueName());
		HApp orgApp=(HApp)EFlowHBUtil.queryObjByUN(session,EFlowTagType.APP,orgAppUN);
		if(orgApp!=null) userCtrl.setOrgAppInfo(orgApp.toBasicInfo());
		
		//联接组织单元信息
		ou=user.getOrgUnit();
		if(ou!=null){
			// The array length is the level computed from the unit's unique name, and the loop
			// fills from the end, so index 0 holds the topmost unit. Example: level 3 puts the
			// user's unit at 2, its parent at 1 and the root unit at 0.
			int n=ETagUtil.computeLevel(ou.getUniqueName());
			OrgUnitInfo[] ouInfoArray=new OrgUnitInfo[n];
			while(ou!=null){
				idList.add(ou.getId());
				n--;
				ouInfoArray[n]=ou.toCtrlInfo();
				ou=ou.getParentOrgUnit();
			}
			userCtrl.setOuInfoArray(ouInfoArray);
		}
		StringBuffer qSB=new StringBuffer(100);
		// Selects the user's groups that belong to no app, or to the default or org app. An app
		// matches either by id or by a unique name ending in "/" plus that app's unique name.
		qSB.append("select gu.group from ").append(EFlowHBUtil.getClassName(EFlowTagType.GROUP,EFlowTagType.USER));
		qSB.append(" as gu where gu.userId=:userId and (gu.group.appId is null");
		if(defaultApp!=null){
			qSB.append(" or gu.group.app.id=:dAppId");
			qSB.append(" or gu.group.app.uniqueName like :dAppUN");
		}
		if(orgApp!=null){
			qSB.append(" or gu.group.app.id=:oAppId");
			qSB.append(" or gu.group.app.uniqueName like :oAppUN");
		}
		// In the RALROTRA system, the app admin and app config groups count wherever they belong.
		// Their codes are taken from the same config strings that define those groups.
		if(EFlowConst.RALROTRA_SYS_UN.equals(sys.getUniqueName())){
			String appAdmCode=EFlowConst.getCodeFromCfgStr("G=C:appAdm,N:应用管理者,SN:0;该组成员可以对本应用下的所有元素进行管理");
			String appCfgCode=EFlowConst.getCodeFromCfgStr("G=C:appCfg,N:应用配置者,SN:10;该组成员可以对本应用下的所有元素进行配置");
			qSB.append(" or gu.group.code in('").append(appAdmCode).append("','").append(appCfgCode).append("')");
		}
		// Closes the or-group opened after "and", which always holds at least the app-null test.
		qSB.append(")");
		Query q=session.createQuery(qSB.toString());
		q.setString("userId", user.getId());
		// Parameters are bound under the same conditions that appended their clauses, so each name
		// set here exists in the query text.
		if(defaultApp!=null){
			q.setString("dAppId", defaultApp.getId());
			q.setString("dAppUN", "%/"+defaultApp.getUniqueName());
		}
		if(orgApp!=null){
			q.setString("oAppId", orgApp.getId());
			q.setString("oAppUN", "%/"+orgAppUN);
		}
		// Each group found also adds its id to idList, so grants to those groups count in the next
		// two queries.
		List groupList=q.list();
		int gListSize,size;
		
		gListSize=groupList.size();
		if(gListSize>0){
			GroupInfo[] groupInfoArray=new GroupInfo[gListSize];
			Iterator it=groupList.iterator();
			int i=0;
			HGroup group;
			while(it.hasNext()){
				group=(HGroup)it.next();
				groupInfoArray[i]=group.toCtrlInfo();
				idList.add(group.getId());
				i++;
			}
			userCtrl.setGroupInfoArray(groupInfoArray);
		}
		
		String[] fgIdArray=null;
		//查找 功能组
		qSB=null;
		qSB=new StringBuffer(100);
		// Finds function groups granted to any id in idList. When a default or org app exists, the
		// unique name must also end in "/" plus one of their unique names. With neither app there
		// is no app filter.
		qSB.append("from ").append(EFlowHBUtil.getClassName(EFlowTagType.FUNGROUP));
		qSB.append(" as fg where fg.id in(select auth.authObjId from ");
		qSB.append(HAuthorization.class.getName());
		qSB.append(" as auth where auth.beAuthedObjId in(:ids))");
		if(defaultApp!=null || orgApp!=null) qSB.append(" and (");
		if(defaultApp!=null) qSB.append("fg.uniqueName like :dAppUN");
		if(orgApp!=null){
			if(defaultApp!=null) qSB.append(" or ");
			qSB.append("fg.uniqueName like :oAppUN");
		}
		if(defaultApp!=null||orgApp!=null) qSB.append(")");
		q=session.createQuery(qSB.toString());
		q.setParameterList("ids", idList);
		// The org app pattern here is built from orgApp.getUniqueName, while the group query above
		// used orgAppUN.
		if(defaultApp!=null) q.setString("dAppUN", "%/"+defaultApp.getUniqueName());
		if(orgApp!=null) q.setString("oAppUN", "%/"+orgApp.getUniqueName());
		List fgList=q.list();
		size=fgList.size();
		if(size>0){
			// The ids are kept so the function query can also include members of these groups.
			fgIdArray=new String[size];
			FunGroupInfo[] fgInfoArray=new FunGroupInfo[size];
			Iterator it=fgList.iterator();
			int i=0;
			HFunGroup fg;
			while(it.hasNext()){
				fg=(HFunGroup)it.next();
				fgIdArray[i]=fg.getId();
				fgInfoArray[i]=fg.toCtrlInfo();
				i++;
			}
			userCtrl.setFunGroupInfoArray(fgInfoArray);
		}
		//查找 功能
		qSB=null;
		qSB=new StringBuffer(100);
		// Finds functions granted directly to any id, or belonging to one of the function groups
		// found, filtered by the same app suffix. The fgIds clause and its binding are both left
		// out when no function group was found, so no empty list is bound.
		qSB.append("from ").append(EFlowHBUtil.getClassName(EFlowTagType.FUN));
		qSB.append(" as fun where (fun.id in(select auth.authObjId from ");
		qSB.append(HAuthorization.class.getName());
		qSB.append(" as auth where auth.beAuthedObjId in(:ids))");
		if(fgIdArray!=null){
			qSB.append("or fun.id in(select fgf.funId from ");
			qSB.append(EFlowHBUtil.getClassName(EFlowTagType.FUNGROUP,EFlowTagType.FUN)).append(" as fgf where fgf.funGroupId in (");
			qSB.append(":fgIds))");
		}
		qSB.append(")");
		if(defaultApp!=null || orgApp!=null) qSB.append(" and (");
		if(defaultApp!=null) qSB.append("fun.uniqueName like :dAppUN");
		if(orgApp!=null){
			if(defaultApp!=null) qSB.append(" or ");
			qSB.append("fun.uniqueName like :oAppUN");
		}
		if(defaultApp!=null||orgApp!=null) qSB.append(")");
		q=session.createQuery(qSB.toString());
		q.setParameterList("ids", idList);
		if(fgIdArray!=null) q.setParameterList("fgIds", fgIdArray);
		if(defaultApp!=null) q.setString("dAppUN", "%/"+defaultApp.getUniqueName());
		if(orgApp!=null) q.setString("oAppUN", "%/"+orgApp.getUniqueName());
		// funList here is a local query result, separate from the accumulator lists used by the
		// rendering methods.
		List funList=q.list();
		size=funList.size();
		if(size>0){
			FunInfo[] funInfoArray=new FunInfo[size];
			Iterator it=funList.iterator();
			int i=0;
			HFun fun;
			while(it.hasNext()){
				fun=(HFun)it.next();
				funInfoArray[i]=fun.toCtrlInfo();
				i++;
			}
			userCtrl.setFunInfoArray(funInfoArray);
		}
		return SGResult.newSuccessResult(userCtrl);
	}
	/**
	 * 获取系统控制信息
	 * 
	 * @param session
	 * @param userUN
	 * @param sysUN
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static IResult getSysCtrlInfo(Session session,String userUN,String sysUN){
		// Assembles the full control info for a user in a system. It holds the system, the all-org
		// and default app, and the user's own control info. It also holds the control info of
		// related P users and of users whose agency names these users as agent, plus the flows the
		// user may draft or read. idList holds ids shared by everyone, starting with the all-org
		// id. Each getUserCtrlInfo call works on a fresh copy in subIdList, so one user's ids
		// never feed another user's queries.
		GResult gr=GResult.newSuccessResult();
		List<String> idList=new ArrayList<String>();
		//检查用户、系统
		HUser user=(HUser)EFlowHBUtil.queryObjByUN(session,EFlowHBUtil.getClassName(EFlowTagType.USER),userUN);
		if(user==null) return gr.resetFailureResult("用户不存在");
		gr=EFlowHBUtil.queryObjByUN_CatchEx(session,EFlowHBUtil.getClassName(EFlowTagType.SYS),sysUN);
		if(gr.isFailure()) return gr.addErrMsgPreStr("查找系统失败");
		if(gr.isNullResult()) return gr.resetFailureResult("系统不存在");
		HSys sys=(HSys)gr.getResultObject();
		// An empty system set places no restriction; otherwise one of the user's links must point
		// to this system.
		Set sysSet=user.getSysSet();
		if(sysSet.size()>0){
			boolean findSys=false;
			HUserSys userSys;
			for(Iterator it=sysSet.iterator();it.hasNext();){
				userSys=(HUserSys)it.next();
				if(userSys.getSys().equals(sys)){
					findSys=true;
					break;
				}
			}
			if(findSys==false) return GResult.newFailureResult("用户不属于该系统");
		}
		SysCtrlInfo ctrlInfo=new SysCtrlInfo();
		ctrlInfo.setSysInfo(sys.toBasicInfo());
		//获取总部组织
		gr=EFlowHBUtil.queryObjByUN_CatchEx(session,EFlowTagType.O,EFlowConst.ALL_ORG_UN);
		if(gr.isFailure()) return gr.addErrMsgPreStr("查找〖"+EFlowConst.ALL_ORG_UN+"〗失败");
		if(gr.isNullResult()) return gr.resetFailureResult("无法找到〖"+EFlowConst.ALL_ORG_UN+"〗");
		HOrg allOrg=(HOrg)gr.getResultObject();
		ctrlInfo.setAllOrgInfo(allOrg.toCtrlInfo());
		idList.add(allOrg.getId());
		// The default app is optional; when it is missing, only the org app, if any, widens the
		// later queries.
		String defaultAppUN=ETagUtil.genUniqueName(EFlowTagType.APP, sys.getCode(), EFlowConst.ALL_ORG_UN);
		gr=EFlowHBUtil.queryObjByUN_CatchEx(session,EFlowTagType.APP,defaultAppUN);
		if(gr.isFailure()) return gr.addErrMsgPreStr("查找〖"+defaultAppUN+"〗失败");
		HApp defaultApp=null;
		if(gr.isNullResult()==false){
			defaultApp=(HApp)gr.getResultObject();
			ctrlInfo.setDefaultAppInfo(defaultApp.toBasicInfo());
		}
		//联合控制用户
		List<String> userIdList=new ArrayList<String>();
		userIdList.add(user.getId());
		List<String> subIdList=new ArrayList<String>();
		IResult r;
		UserCtrlInfo theUserCtrl;
		subIdList.addAll(idList);
		// The main user's result is kept as theUserCtrl, and its org app drives the flow queries
		// below.
		r=getUserCtrlInfo(session,user,sys,defaultApp,subIdList);
		if(r.isFailure()) return r;
		theUserCtrl=(UserCtrlInfo)r.getResultObject();
		ctrlInfo.setUserCtrl(theUserCtrl);
		HUser actUser=user.getActUser();
		// Without an act user, each of the user's P users is added. With one, the act user is
		// added first, then its other P users, skipping the current user.
		if(actUser==null){
			Set pSet=user.getPlarityUserSet();
			HUser u;
			UserCtrlInfo userCtrl;
			for(Iterator it=pSet.iterator();it.hasNext();){
				// subIdList is reset to the shared ids before each call because getUserCtrlInfo
				// appends to it.
				subIdList.clear();
				subIdList.addAll(idList);
				u=(HUser)it.next();
				r=getUserCtrlInfo(session, u, sys, defaultApp, subIdList);
				if(r.isFailure()) return r;
				userCtrl=(UserCtrlInfo)r.getResultObject();
				userCtrl.setPUserFlag(true);
				ctrlInfo.addPlarityUser(userCtrl);
				// Collected ids feed the agent query, so agencies naming the main user or any P
				// user as agent count.
				userIdList.add(userCtrl.getUserInfo().getId());
			}
		}else{
			HUser u;
			UserCtrlInfo userCtrl;
			subIdList.clear();
			subIdList.addAll(idList);
			r=getUserCtrlInfo(session, actUser, sys, defaultApp, subIdList);
			if(r.isFailure()) return r;
			userCtrl=(UserCtrlInfo)r.getResultObject();
			userCtrl.setPUserFlag(true);
			ctrlInfo.addPlarityUser(userCtrl);
			userIdList.add(userCtrl.getUserInfo().getId());
			Set pSet=actUser.getPlarityUserSet();
			Iterator it=pSet.iterator();
			while(it.hasNext()){
				subIdList.clear();
				subIdList.addAll(idList);
				u=(HUser)it.next();
				if(u.getId().equals(user.getId())) continue;
				r=getUserCtrlInfo(session, u, sys, defaultApp, subIdList);
				if(r.isFailure()) return r;
				userCtrl=(UserCtrlInfo)r.getResultObject();
				userCtrl.setPUserFlag(true);
				ctrlInfo.addPlarityUser(userCtrl);
				userIdList.add(userCtrl.getUserInfo().getId());
			}
		}
		//找出被代理者
		Query query;
		Iterator it;
		Date nowTime=DateTimeUtil.getNow();
		StringBuffer sb=new StringBuffer(100);
		// Finds users whose valid agency names one of the collected users as agent. The agency
		// must be for this system or for no system, and its date window must contain now. A null
		// begin or end date leaves that side open.
		sb.append("select distinct agent.user from ").append(HAgent.class.getName()).append(" as agent where");
		sb.append(" agent.validInt=1");
		sb.append(" and (agent.sysCode is null or agent.sysCode=:sysCode)");
		sb.append(" and (agent.beginDate is null or agent.beginDate<=:date1)");
		sb.append(" and (agent.endDate is null or agent.endDate>=:date2)");
		sb.append(" and agent.agentUserId in(");
		sb.append(":userIds");
		sb.append(")");
		query=session.createQuery(sb.toString());
		query.setParameterList("userIds",userIdList);
		query.setString("sysCode",sys.getCode());
		query.setDate("date1",nowTime);
		query.setDate("date2",nowTime);
		it=query.iterate();
		HUser u;
		UserCtrlInfo userCtrl;
		while(it.hasNext()){
			subIdList.clear();
			subIdList.addAll(idList);
			u=(HUser)it.next();
			// The current user is skipped even when an agency points back to them.
			if(u.getId().equals(user.getId())) continue;
			r=getUserCtrlInfo(session, u, sys, defaultApp, subIdList);
			if(r.isFailure()) return r;
			userCtrl=(UserCtrlInfo)r.getResultObject();
			userCtrl.setAgentedUserFlag(true);
			ctrlInfo.addAgentedUser(userCtrl);
		}
		//流程
		sb=new StringBuffer(100);
		sb.append("from ").append(EFlowHBUtil.getClassName(EFlowTagType.FLOW)).append(" as flow");
		sb.append(" where flow.validInt=1 and flow.subflowFlagInt=0");
		// The "1=2" seed lets each app clause start with "or". With neither default nor org app no
		// flow matches. Example: only a default app gives "(1=2 or flow.uniqueName like :dAppUN)".
		sb.append(" and (1=2");
		if(defaultApp!=null) sb.append(" or flow.uniqueName like :dAppUN");
		if(theUserCtrl.getOrgAppInfo()!=null) sb.append(" or flow.uniqueName like :oAppUN");
		sb.append(")");		
		query=session.createQuery(sb.toString());
		// These patterns put "%" directly before the app name, with no "/", unlike those in
		// getUserCtrlInfo.
		if(defaultApp!=null) query.setString("dAppUN","%"+defaultApp.getUniqueName());
		if(theUserCtrl.getOrgAppInfo()!=null) query.setString("oAppUN","%"+theUserCtrl.getOrgAppInfo().getUniqueName());
		it=query.iterate();
		List<FlowInfo> flowList=new ArrayList<FlowInfo>();//起草范围
		List<FlowInfo> deptFlowList=new ArrayList<FlowInfo>();
		HFlow flow;
		FlowInfoAndDeptFlag fd;
		boolean flowFlag=false;
		while(it.hasNext()){
			flow=(HFlow)it.next();
			// A flow counts as draftable when the main user's control info falls within its loader
			// scope.
			if(ConditionTool.isInScope(theUserCtrl,null, null, flow.getLoaderScope(), true)){
				flowList.add(flow.toBasicInfo());
				flowFlag=true;
			}
		}
		// The draft array stays unset when no flow matched.
		if(flowFlag) theUserCtrl.setFlowInfoArray(flowList.toArray(new FlowInfo[0]));
		sb=new StringBuffer();
		sb.append("select new ").append(FlowInfoAndDeptFlag.class.getName());
		sb.append("(flow, flowGroup.deptFlagInt)");
		sb.append(" from ").append(EFlowHBUtil.getClassName(EFlowTagType.FLOW)).append(" as flow");
		sb.append(", ").append(HFlowGroup.class.getName()).append(" as flowGroup");
		sb.append(" where flow.subflowFlagInt=0");
		sb.append(" and (1=2");
		if(defaultApp!=null) sb.append(" or flow.uniqueName like :dAppUN");
		if(theUserCtrl.getOrgAppInfo()!=null) sb.append(" or flow.uniqueName like :oAppUN");
		sb.append(")");
		// Pairs each flow with its flow-group rows and keeps those whose group is valid and has
		// the main user as a member. Each row's department flag chooses the list it goes into.
		sb.append(" and flow.id in (flowGroup.flow.id)");
		sb.append(" and flowGroup.group.id in(");
		sb.append("select groupUser.group.id from ").append(HGroupUser.class.getName()).append(" as groupUser where groupUser.group.validInt=1 and groupUser.user.id=");
		sb.append(":userId)");
		query=session.createQuery(sb.toString());
		if(defaultApp!=null) query.setString("dAppUN","%"+defaultApp.getUniqueName());
		if(theUserCtrl.getOrgAppInfo()!=null) query.setString("oAppUN","%"+theUserCtrl.getOrgAppInfo().getUniqueName());
		// Only the main user's id is bound here, so P users and agented users do not add reader
		// flows.
		query.setString("userId",user.getId());
		it=query.iterate();
		// toArray has already copied the draft flows, so clearing flowList for reuse leaves
		// theUserCtrl's array unchanged.
		flowList.clear();
		while(it.hasNext()){
			fd=(FlowInfoAndDeptFlag)it.next();
			if(fd.isDeptFlag()) deptFlowList.add(fd.getFlowInfo());
			else flowList.add(fd.getFlowInfo());
		}
		if(flowList.size()>0) theUserCtrl.setDefaultReaderFlowInfoArray(flowList.toArray(new FlowInfo[0]));
		if(deptFlowList.size()>0) theUserCtrl.setDefaultDeptReaderFlowInfoArray(deptFlowList.toArray(new FlowInfo[0]));
		
		return GResult.newSuccessResult(ctrlInfo);
	}
	/**
	 * Get System Control Info
	 * 
	 * @param userUN
	 * @param sysUN
	 * @return
	 */
	public static IResult getSysCtrlInfo(String userUN,String sysUN){
		// Validates both names before opening a session: each must be non-empty and parse to the
		// expected tag type. The session wrapper is closed on both the normal and the exception
		// path.
		String errMsg="获取用户信息失败";
		if(StringUtil.isNullOrEmptyStr(userUN)) return SGResult.newFailureResult("空的用户UN").addErrMsgPreStr(errMsg);
		EFlowTagType type=EFlowTagUtil.getTypeFromName(userUN);
		if(EFlowTagType.USER!=type) return SGResult.newFailureResult("错误的用户UN："+userUN).addErrMsgPreStr(errMsg);
		if(StringUtil.isNullOrEmptyStr(sysUN)) return SGResult.newFailureResult("空的系统UN").addErrMsgPreStr(errMsg);
		type=EFlowTagUtil.getTypeFromName(sysUN);
		if(EFlowTagType.SYS!=type) return SGResult.newFailureResult("错误的系统UN："+sysUN).addErrMsgPreStr(errMsg);
		errMsg="获取系统〖"+sysUN+"〗下用户〖"+userUN+"〗信息失败";
		GResult gr=EFlowHBUtil.openHBSession();
		if(gr.isFailure()) return EFlowHBUtil.logErrAndToSGResult(gr,errMsg);
		Session session=(Session)gr.getResultObject();
		final HBSessionWrapper sw=new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		IResult r=null;
		try{
			r=getSysCtrlInfo(session,userUN,sysUN);
		}catch(Exception ex){
			sw.close();
			return gr.resetFailureResult("获取系统控制信息失败", ex);
		}
		sw.close();
		return r;
	}
	/**
	 * 获取流程XML定义文件
	 * 
	 * @param flowUN
	 * @param versionInt
	 * @return
	 */
	public static IResult getFlowXMLFile(String flowUN,int versionInt){
		// Returns the stored definition text of one flow version, found by the flow's unique name
		// and version number. When several rows match only the first is used. A version with no
		// stored text yields an empty string, and no row at all is a failure naming the flow. The
		// session wrapper is closed in finally on every path.
		String errMsg="获取流程定义XML文件失败";
		if(StringUtil.isNullOrEmptyStr(flowUN)) return SGResult.newFailureResult("空的流程组合代码").addErrMsgPreStr(errMsg);
		GResult gr=EFlowHBUtil.openHBSession();
		if(gr.isFailure()) return EFlowHBUtil.logErrAndToSGResult(gr,errMsg);
		Session session=(Session)gr.getResultObject();
		final HBSessionWrapper sw=new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		try{
			StringBuffer sb=new StringBuffer();
			sb.append("from ").append(HFlowVersion.class.getName()).append(" as obj");
			sb.append(" where obj.flow.uniqueName=:flowUN and obj.versionInt=:versionInt");
			Query q=session.createQuery(sb.toString());
			q.setString("flowUN",flowUN);
			q.setInteger("versionInt",versionInt);
			List list=q.list();
			Object obj=null;
			if(list.size()>0){
				obj=list.get(0);
			}
			if(obj!=null){
				HFlowVersion fv=(HFlowVersion)obj;
				Clob clob=fv.getClob();
				if(clob==null) gr.resetSuccessResult("");
				else{
					String str=HBUtil.clobToString(clob);
					gr.resetSuccessResult(str);
				}
			}else gr.resetFailureResult("没有找到流程『"+flowUN+"』");
		}catch(Exception ex){
			gr.resetFailureResult(errMsg,ex);
		}finally{
			sw.close();
		}
		return gr;
	}
}
