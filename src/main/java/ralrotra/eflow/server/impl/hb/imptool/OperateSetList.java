/*
 * Applies a list-editing operation to the many-to-many links of one named object, such as a
 * group's users, a function group's functions or a user's groups. setList reads the parameters
 * from the operation and dispatches on the object type and list type. Most cases go through
 * setList_p, which loads the parent in a Hibernate session, rebuilds its link set for the chosen
 * mode, then merges and commits. A user's group list is handled by setListUserGroup instead, which
 * checks modify permission per group and edits HGroupUser rows directly with HQL deletes and
 * saves. Failures are reported as result objects carrying a prefixed message.
 */
package ralrotra.eflow.server.impl.hb.imptool;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.operation.SetPLMode;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.orm.AbsManyToMany;
import ralrotra.eflow.server.impl.hb.orm.AbsORMObj;
import ralrotra.eflow.server.impl.hb.orm.HGroup;
import ralrotra.eflow.server.impl.hb.orm.HGroupUser;
import ralrotra.eflow.server.impl.hb.orm.HUser;
import ralrotra.eflow.server.impl.hb.orm.IHaveManyToManySet;
import ralrotra.eflow.server.impl.hb.orm.misc.DeleteInterceptor4PropertyDoc;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eoperation.IEOperation;
import ralrotra.pfcenter.PFCenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * 这个类中把setList的删除、添加操作区分为移除的操作和set的操作。
 */
public class OperateSetList {
	/**
	 * Not instantiable; every member is static.
	 */
	private OperateSetList(){
		
	}
	
	/**
	 * Bulk HQL delete of the link rows for this group and user; it does not touch the group or
	 * user sets already loaded in memory. It is only called inside setListUserGroup's open
	 * transaction.
	 */
	private static void delUserFromGroup(Session session, HUser user, HGroup group){
		String qStr = new StringBuilder()
		.append("delete from ")
		.append(EFlowHBUtil.getClassName(EFlowTagType.GROUP, EFlowTagType.USER))
		.append(" as obj where obj.group=:group and obj.user=:user")
		.toString();
		Query query = session.createQuery(qStr);
		query.setEntity("group", group);
		query.setEntity("user", user);
		query.executeUpdate();
		
	}
	
	/**
	 * Matches on unique name rather than object identity, so a group loaded by a separate query
	 * still matches the group taken from the user's link set.
	 */
	private static boolean isUserInGroup(HUser user, HGroup group){
		Iterator it = user.getGroupSet().iterator();
		while(it.hasNext()){
			HGroupUser gu = (HGroupUser)(it.next());
			if(group.getUniqueName().equals(gu.getGroup().getUniqueName())){
				return true;
			}
		}
		return false;
	}
	
	private static void addUserToGroup(Session session, HUser user, HGroup group){
		HGroupUser gu = new HGroupUser();
		gu.setUser(user);
		gu.setGroup(group);
		//sn需要+1
		Set guSet = group.getUserSet();
		Iterator guIt = guSet.iterator();
		//default sn = -1
		int sn = -1;
		// Keeps the sequence number of the last link the iterator returns, not the largest one.
		// For example, links numbered 0, 1, 2 iterated in that order give a new number of 3. An
		// empty set leaves -1, so the first link gets 0.
		while(guIt.hasNext()){
			HGroupUser obj = (HGroupUser) guIt.next();
			sn = obj.getSequenceNum();
		}
		sn = sn + 1;
		gu.setSequenceNum(sn);
		session.save(gu);
	}
	
	/**
	 * op中包括un、setMode、list2Set、list2SetPara和listType等参数。
	 * 把un对象的listType类型的子项按setMode设置为list2Set。
	 */
	public static IResult setList(ESession es, IEOperation op){
		String errMsg = "设置列表失败";
		String un = op.getParameterString("un");
		// Everything else depends on un, since the object type is derived from its tag name.
		if(StringUtil.isNullOrEmptyStr(un)){
			return SGResult.newFailureResult("空UN").addErrMsgPreStr(errMsg);
		}
		errMsg = new StringBuilder().append("设置〖").append(un)
		.append("〗的列表失败").toString();
		EFlowTagType type = EFlowTagType.getTypeFromTagName(un);
		if(type == null){
			return SGResult.newFailureResult("错误的UN").addErrMsgPreStr(errMsg);
		}
		SetPLMode mode = (SetPLMode) op.getParameterByClass("setMode", SetPLMode.class);
		if(mode == null){
			return SGResult.newFailureResult("空的设置模式").addErrMsgPreStr(errMsg);
		}
		// list holds child UNs. listPara is optional and is matched to list by position; only the
		// SYS/USER combinations pass it on.
		List list = (List)op.getParameterByInterface("list2Set", List.class);
		List listPara = (List)op.getParameterByInterface("list2SetPara", List.class);
		//SET或REMOVE模式下，如果list是null或者empty，那么就返回success，表示成功
		if((SetPLMode.SET == mode || SetPLMode.REMOVE == mode) && (list == null || list.size()==0)){
			//nothing todo
			return SimpleResult.SUCCESS;
		}
		// listType is only consulted for FUNGROUP, USER and SYS objects. GROUP and COMMENTGROUP
		// ignore it.
		EFlowTagType lType = (EFlowTagType)op.getParameterByClass("listType", EFlowTagType.class);
		//如果是设置“分组”的“用户（组）列表”
		if(EFlowTagType.GROUP == type){
			return setListGroupUser(es, mode, un, list);
		}
		else if(EFlowTagType.FUNGROUP == type && EFlowTagType.FUN == lType){
			return setListGroupFun(es, mode, un, list);
		}
		else if(EFlowTagType.COMMENTGROUP == type){
			return setListCommentGroupColumn(es,mode,un,list);
		}
		else if(EFlowTagType.USER == type){
			if(EFlowTagType.GROUP == lType){
				return setListUserGroup(es, mode, un, list);
			}
			else if(EFlowTagType.SYS == lType){
				return setListUserSys(es,mode,un,list,listPara);
			}
		}
		else if(EFlowTagType.SYS == type && EFlowTagType.USER == lType){
			return setListSysUser(es,mode,un,list,listPara);
		}
		// Also reached for a USER whose listType is neither GROUP nor SYS.
		return SGResult.newFailureResult("不支持的对象类型").addErrMsgPreStr(errMsg);
	}
	
	/**
	 * 设置p的lType类型的列表，列表项是list（UN）。map参数为可选参数。
	 * 比如设置功能组的功能列表，就是用此方法
	 * @param needDeleteInterceptor
	 * 		表示是否需要拦截属性删除。如果此参数为true，表明生成一个新的DeleteInterceptor
	 * 并打开session
	 */
	private static IResult setList_p(ESession es, SetPLMode mode, 
			EFlowTagType pType, String pUN, EFlowTagType lType, List list, 
			boolean needDeleteInterceptor, List mapPara, boolean invokeInterface){
		String errMsg = new StringBuilder().append("设置")
		.append(pType.getDescription()).append("“").append(pUN)
		.append("”的").append(lType.getDescription()).append("列表失败").toString();
		DeleteInterceptor4PropertyDoc di = null;
		GResult gr = null;
		if(needDeleteInterceptor){
			di = new DeleteInterceptor4PropertyDoc();
			gr = EFlowHBUtil.openHBSession(di);
		}
		else{
			gr = EFlowHBUtil.openHBSession();
		}
		
		if(gr.isFailure()){
			return gr.addErrMsgPreStr(errMsg);
		}
		Session session = (Session)(gr.getResultObject());
		
		gr = EFlowHBUtil.queryObjByUN_CatchEx(session, pType, pUN);
		if(gr.isFailure()){
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr.addErrMsgPreStr(new StringBuilder().append("查询")
					.append(pType.getDescription()).append("失败").toString())
					.addErrMsgPreStr(errMsg);
		}
		if(gr.isNullResult()){
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr.resetFailureResult(new StringBuilder()
			.append(pType.getDescription()).append("不存在").toString())
			.addErrMsgPreStr(errMsg);
		}
		Object pObj = gr.getResultObject();
		// Groups flagged as non-user groups reject any list change before anything is modified.
		if(pType == EFlowTagType.GROUP){
			HGroup g = (HGroup)pObj;
			if(g.isNoneUserGroupFlag()){
				EFlowHBUtil.closeSessionAndLogErr(session);
				return gr.resetFailureResult("非用户群组不能进行设置用户列表的操作！");
			}
		}
		IHaveManyToManySet mmParent = (IHaveManyToManySet)pObj;
		Set mmChildSet = new HashSet();
		// The set returned by the parent is cleared in place. setManyToManySet is skipped for this
		// mode further down, so the cleared collection itself is what gets merged.
		if(mode == SetPLMode.REMOVEALL){
			mmChildSet = mmParent.getManyToManySet(lType);
			mmChildSet.clear();
		}
		else if(mode == SetPLMode.REMOVE){
			//移除已经存在且list中也存在的项
			mmChildSet = mmParent.getManyToManySet(lType);
			// Links are compared by the unique name of entity B. Each matched UN is removed from
			// the caller's list, so the caller sees a shortened list afterwards.
			Iterator it = mmChildSet.iterator();
			Set setToDel = new HashSet();
			while(it.hasNext()){
				AbsManyToMany m2m = (AbsManyToMany)(it.next());
				AbsORMObj ormObj = (AbsORMObj)m2m.getEntityB();
				String un = ormObj.getUniqueName();
				if(list.contains(un)){
					list.remove(un);
					setToDel.add(m2m);
				}
			}
			// Matches are removed after the loop, because removing them from the set while
			// iterating over it would fail the iterator.
			mmChildSet.removeAll(setToDel);
		}
		else{//既不是删除操作，就是添加操作
			// In SET mode maxSN ends as the number of the last link iterated. For example,
			// existing links 1, 2, 3 in that order give new links 4, 5, and so on. childUNSet
			// keeps existing children from being added twice.
			int maxSN = 0;
			Set childUNSet = new HashSet();
			if(mode == SetPLMode.SET){
				//1--改变maxSN=MAX(SN of children)
				//2--添加不存在的
				//mmChildSet是以前存在的项的集合
				mmChildSet = mmParent.getManyToManySet(lType);
				Iterator it = mmChildSet.iterator();
				while(it.hasNext()){
					AbsManyToMany m2m = (AbsManyToMany)it.next();
					maxSN = m2m.getSequenceNum();
					childUNSet.add(((AbsORMObj)m2m.getEntityB()).getUniqueName());
				}
			}
			else{//will be overwrite
				//1--相当于maxSN = 0
				//2--添加所有的，删除所有已经存在的--mmChildSet是一个空的Set
				mmChildSet = mmParent.getManyToManySet(lType);
				// RESET and any other non-remove mode replace every link, and maxSN stays 0, so
				// the new links are numbered from 1.
				mmChildSet.clear();
			}
			//添加list中尚不存在的项
			if(list != null){
				Iterator it = list.iterator();
				// The index advances for every entry, including skipped ones, so mapPara stays
				// aligned with list by position. For example, with list [a, b] where b already
				// exists, a gets mapPara[0] and b is skipped. A non-empty mapPara shorter than
				// list fails on get.
				int mapParaIndex = 0;
				while(it.hasNext()){
					String lUN = it.next().toString();
					// Adding to childUNSet here also drops repeated UNs within list itself.
					if(!childUNSet.contains(lUN)){
						childUNSet.add(lUN);
						// A missing or failing child aborts the whole call before any transaction
						// is started.
						gr = EFlowHBUtil.queryObjByUN_CatchEx(session, lType, lUN);
						if(gr.isFailure()){
							EFlowHBUtil.closeSessionAndLogErr(session);
							return gr.addErrMsgPreStr(new StringBuilder()
							.append("查找").append(lUN).append("失败").toString())
							.addErrMsgPreStr(errMsg);
						}
						if(gr.isNullResult()){
							EFlowHBUtil.closeSessionAndLogErr(session);
							return gr.resetFailureResult(
									new StringBuilder().append(lUN)
									.append("不存在").toString())
									.addErrMsgPreStr(errMsg);
						}
						AbsManyToMany mm = EFlowHBUtil.newManyToManyObject(pType, lType);
						mm.setEntity(pType, (AbsORMObj)pObj);
						mm.setEntity(lType, (AbsORMObj)(gr.getResultObject()));
						maxSN = maxSN + 1;
						mm.setSequenceNum(maxSN);
						if(mapPara != null && mapPara.size() > 0){
							mm.setMapPara((String)(mapPara.get(mapParaIndex)));
						}
						mmChildSet.add(mm);
					}
					mapParaIndex = mapParaIndex + 1;
				}
			}
		}
		if(mode != SetPLMode.REMOVEALL){
			mmParent.setManyToManySet(lType, mmChildSet);
		}
		// The merge, flush and commit run in one transaction; on any exception it is rolled back
		// and the session is handed to the rollback helper.
		try{
			session.beginTransaction();
			session.merge(mmParent);
			session.flush();
			session.getTransaction().commit();
		}
		catch(Exception ex){
			EFlowHBUtil.rollbackCloseSessionAndLogErr(session);
			return gr.resetFailureResult(
					"设置列表失败", ex)
					.addErrMsgPreStr(errMsg);
		}
		// gr is reset to success here, so from this point a failure can only come from the
		// interface call below.
		gr.resetSuccessResult();
		// Only setListGroupUser asks for this. After the commit, the group's DTO is pushed through
		// PFCenter. A failure there is reported, but the committed change is kept.
		if(invokeInterface){
			if(pType == EFlowTagType.GROUP && lType == EFlowTagType.USER){
				try{
					gr = PFCenter.getUtil().setItem(
							((HGroup)pObj).toDto(),
							null);
				}
				catch(Exception ex){
					ex.printStackTrace();
					gr.resetFailureResult("调用接口错误", ex);
				}
			}
		}
		EFlowHBUtil.closeSessionAndLogErr(session);
		// The interceptor's property documents are deleted only after the session has been closed.
		if(needDeleteInterceptor){
			di.deletePropertyDoc();
		}
		if(gr.isFailure()){
			return gr.addErrMsgPreStr(errMsg);
		}
		return SimpleResult.SUCCESS;
	}
	
	/**
	 * 设置功能组的功能列表为list的内容，list的内容是功能的UN。
	 */
	private static IResult setListGroupFun(ESession es, SetPLMode mode, String un, List list){
		return setList_p(es, mode, 
				EFlowTagType.FUNGROUP, un, 
				EFlowTagType.FUN, list, false, null, false);
	}
	
	private static IResult setListCommentGroupColumn(ESession es, SetPLMode mode, String un, List list){
		return setList_p(es, mode, 
				EFlowTagType.COMMENTGROUP, un, 
				EFlowTagType.COMMENTCOLUMN, list, false, null, false);
	}
	
	/**
	 * Package-private, unlike the other wrappers, so other classes in this package can call it
	 * directly.
	 */
	static IResult setListUserSys(ESession es, SetPLMode mode, String un, List list, List param){
		return setList_p(es, mode, 
				EFlowTagType.USER, un, 
				EFlowTagType.SYS, list, false, param, false);
	}
	
	private static IResult setListSysUser(ESession es, SetPLMode mode, String un, List list, List param){
		return setList_p(es, mode, 
				EFlowTagType.SYS, un, 
				EFlowTagType.USER, list, false, param, false);
	}
	
	/**
	 * 设置群组un的用户列表为list的内容。
	 */
	private static IResult setListGroupUser(ESession es, SetPLMode mode, String un, List list){
		// The only wrapper that passes invokeInterface as true, so group membership changes are
		// also sent through PFCenter.
		return setList_p(es, mode, 
				EFlowTagType.GROUP, un, 
				EFlowTagType.USER, list, false, null, true);
	}
	
	/**
	 * 设置用户un的群组列表为list的内容。
	 * 对于此方法其实也可以使用类似setList_p的逻辑。
	 */
	private static IResult setListUserGroup(ESession es, SetPLMode mode, String un, List list){
		// Same early exit as setList: SET or REMOVE with nothing listed succeeds without opening a
		// session.
		if((SetPLMode.SET == mode || SetPLMode.REMOVE == mode) && (list == null || list.size()==0)){
			return SimpleResult.SUCCESS;
		}
		String errMsg = new StringBuilder().append("设置用户〖").append(un)
		.append("〗的群组列表失败").toString();
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()){
			gr.addErrMsgPreStr(errMsg);
			return gr;
		}
		Session session = (Session)(gr.getResultObject());
		//check user
		gr = EFlowHBUtil.queryObjByUN_CatchEx(session, EFlowTagType.USER, un);
		if(gr.isFailure()){
			EFlowHBUtil.closeSessionAndLogErr(session);
			gr.addErrMsgPreStr("查找用户失败").addErrMsgPreStr(errMsg);
			return gr;
		}
		if(gr.isNullResult()){
			//关闭session
			EFlowHBUtil.closeSessionAndLogErr(session);
			gr.resetFailureResult("没有找到用户").addErrMsgPreStr(errMsg);
			return gr;
		}
		HUser user = (HUser)(gr.getResultObject());
		String className = EFlowHBUtil.getClassName(EFlowTagType.GROUP, EFlowTagType.USER);
		//check auth--自己是否可以对这些群组进行修改
		out:{
			if(mode == SetPLMode.REMOVEALL || mode == SetPLMode.RESET){
				Set guSet = user.getGroupSet();
				Iterator it = guSet.iterator();
				while(it.hasNext()){
					HGroupUser gu = (HGroupUser)(it.next());
					HGroup group = gu.getGroup();
					if(!CheckOpAuth.isAllowed(group, CheckOpAuth.OP_MODIFY)){
						//close session
						gr.resetFailureResult(new StringBuilder()
						.append("对群组〖").append(group.getUniqueName())
						.append("〗没有修改的权限").toString()).addErrMsgPreStr(errMsg);
						EFlowHBUtil.closeSessionAndLogErr(session);
						return gr;
					}
				}
			}
		}
		Iterator it = null;
		List groupList = new ArrayList();
		// All listed groups are resolved and permission-checked before the transaction starts, so
		// a bad or forbidden group leaves the database untouched. REMOVEALL ignores the list.
		if(mode != SetPLMode.REMOVEALL && list != null){
			it = list.iterator();
			//check auth and get group
			while(it.hasNext()){
				String gUN = it.next().toString();
				gr = EFlowHBUtil.queryObjByUN_CatchEx(session, EFlowTagType.GROUP, gUN);
				if(gr.isFailure()){
					gr.addErrMsgPreStr(new StringBuilder()
					.append("查找群组〖").append(gUN).append("〗失败").toString())
					.addErrMsgPreStr(errMsg);
					EFlowHBUtil.closeSessionAndLogErr(session);
					return gr;
				}
				if(gr.isNullResult()){
					gr.resetFailureResult(new StringBuilder().append("无法找到群组〖")
					.append(gUN).append("〗").toString()).addErrMsgPreStr(errMsg);
					EFlowHBUtil.closeSessionAndLogErr(session);
					return gr;
				}
				HGroup group = (HGroup)(gr.getResultObject());
				//判断自己是否有权限修改
				if(!CheckOpAuth.isAllowed(group, CheckOpAuth.OP_MODIFY)){
					gr.resetFailureResult(new StringBuilder()
					.append("对群组〖").append(group.getUniqueName())
					.append("〗没有修改的权限").toString()).addErrMsgPreStr(errMsg);
					EFlowHBUtil.closeSessionAndLogErr(session);
					return gr;
				}
				groupList.add(group);
			}
		}
		//begin transaction
		try{
			session.beginTransaction();
		}
		catch(Exception ex){
			gr.resetFailureResult("开始事务失败",ex)
			.addErrMsgPreStr(errMsg);
			EFlowHBUtil.closeSessionAndLogErr(session);
			return gr;
		}
		try{
			// After this bulk delete, new links can be saved without checking for existing ones.
			if(mode==SetPLMode.REMOVEALL || mode == SetPLMode.RESET){
				//先删除，这样就不需要考虑添加的时候先判断在user的群组列表中是否已经存在了。
				//以及他的sn可以直接设置，不需要先查询出已经存在的项
				String qStr = new StringBuilder()
				.append("delete from ").append(className)
				.append(" as obj where obj.user=:user")
				.toString();
				Query q = session.createQuery(qStr);
				q.setEntity("user", user);
				q.executeUpdate();
			}
			it = groupList.iterator();
			while(it.hasNext()){
				HGroup group = (HGroup)(it.next());
				// RESET adds every listed group without calling isUserInGroup. The user's loaded
				// group set is not updated by the bulk delete and would still list the removed
				// groups. SET adds only groups the user is not already in, REMOVE deletes the
				// link, and REMOVEALL adds nothing.
				if(mode==SetPLMode.RESET || (mode == SetPLMode.SET && !isUserInGroup(user, group))){
					addUserToGroup(session, user, group);
				}
				else if(mode==SetPLMode.REMOVE){
					delUserFromGroup(session, user, group);
				}
			}
			session.flush();
			//commit
			session.getTransaction().commit();
		}
		catch(Exception ex){
			// The whole error message is used as the failure text, with the exception attached.
			gr.resetFailureResult(errMsg,ex);
			EFlowHBUtil.rollbackCloseSessionAndLogErr(session);
			return gr;
		}
		EFlowHBUtil.closeSessionAndLogErr(session);
		return SimpleResult.SUCCESS;
	}
}
