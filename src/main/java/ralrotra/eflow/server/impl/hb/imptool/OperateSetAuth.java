/*
 * Grants, replaces or revokes authorization links between functions or function groups on one side
 * and organizations, units, users or groups on the other, stored as HAuthorization rows. setAuth
 * reads the target's unique name, a SetPLMode and a list of unique names from the operation, opens
 * a Hibernate session and picks one of two private workers by the target's tag type. Each worker
 * loads the target, turns the listed names into HAuthorization records, then in one transaction
 * deletes the rows the mode calls for and saves the new ones. setAuth closes the session wrapper
 * after the worker returns.
 */
package ralrotra.eflow.server.impl.hb.imptool;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.operation.SetPLMode;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.orm.AbsORMObj;
import ralrotra.eflow.server.impl.hb.orm.HAuthorization;
import ralrotra.eflow.server.impl.hb.orm.IAuthObj;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eoperation.IEOperation;
import ralrotra.etag.ETagUtil;
import ralrotra.service.hbcenter.HBSessionWrapper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;

public class OperateSetAuth {
	
	/**
	 * Only static methods are offered, so no instances are created.
	 */
	private OperateSetAuth(){}
	
	/**
	 * True for the types on the granting side of an HAuthorization row (the authObj fields): FUN
	 * and FUNGROUP.
	 */
	private static boolean isAuthType(EFlowTagType type){
		if(EFlowTagType.FUN == type || EFlowTagType.FUNGROUP == type)
			return true;
		return false;
	}
	
	/**
	 * True for the types allowed on the receiving side (the beAuthedObj fields); setAuthFFG checks
	 * each listed name against it.
	 */
	private static boolean isBeAuthedType(EFlowTagType type){
		if( EFlowTagType.O == type ||
				EFlowTagType.OU == type ||
				EFlowTagType.USER == type ||
				EFlowTagType.PUSER == type ||
				EFlowTagType.GROUP == type )
			return true;
		return false;
	}
	

	/**
	 * 为功能、功能组、组织或用户或组设置权限
	 * */
	public static final IResult setAuth(ESession es , IEOperation operation){
		// The message starts generic and is rebuilt once un is known, so later failures are
		// prefixed with the target's name.
		String errMsg = "授权操作失败";
		String un = operation.getParameterString("un");
		if(StringUtil.isNullOrEmptyStr(un))
			return SGResult.newFailureResult("操作对象的UN为空").addErrMsgPreStr(errMsg);
		errMsg = new StringBuilder("授权操作〖").append(un).append("〗失败").toString();
		SetPLMode mode = (SetPLMode)operation.
					getParameterByClass("setMode", SetPLMode.class);
		if(null == mode)
			return SGResult.newFailureResult("空的设置模式").addErrMsgPreStr(errMsg);
		List list = (List)operation.getParameterByInterface("list2Set", List.class);
		// SET adds and REMOVE deletes only the listed names, so a null or empty list returns
		// success before any session is opened; RESET and REMOVEALL go on without a list because
		// they clear existing rows.
		if((mode == SetPLMode.SET || mode == SetPLMode.REMOVE) && 
				(null == list || list.size() == 0))
			return SimpleResult.SUCCESS;
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure())
			return gr.addErrMsgPreStr(errMsg);
		Session session = (Session)gr.getResultObject();
		// From here the wrapper owns the session: the workers commit or mark rollback through it,
		// and setAuth closes it afterwards.
		HBSessionWrapper sessionWrapper = new HBSessionWrapper(session, 
				EFlow.getInstance().getMyLogger());
		// The tag type comes from the unique name itself and decides which side of the
		// authorization the target sits on.
		EFlowTagType type = EFlowTagType.getTypeFromTagName(un);
		IResult result = null;
		// A function or function group is the granting side, so the list names receivers; an
		// organization, unit, user or group is the receiving side, so the list names functions.
		if(type == EFlowTagType.FUN || type == EFlowTagType.FUNGROUP){
			result = setAuthFFG(sessionWrapper, es, operation, type , un , mode , list);
		}else	if(type == EFlowTagType.O || type == EFlowTagType.OU || 
				type == EFlowTagType.USER || type == EFlowTagType.GROUP){
			result = setAuthOOUUG(sessionWrapper, es, operation, type , un , mode , list);
		}else{
			// Closed here because no worker ran to use it.
			sessionWrapper.close();
			return gr.resetFailureResult("错误的授权类型").addErrMsgPreStr(errMsg);
		}
		sessionWrapper.close();
		return result;
	}
	
	/**
	 * 将功能或功能组的权限授予对象
	 * */
	private static final IResult setAuthFFG(
			HBSessionWrapper sessionWrapper,
			ESession es , IEOperation operation , 
			EFlowTagType type , String uniqueName ,
			SetPLMode mode , List list ){
		String errMsg = new StringBuilder("将〖").append(uniqueName)
				.append("〗权限授予对象失败").toString();
		Session session = sessionWrapper.getSession();
		GResult gr = EFlowHBUtil.queryObjByUN_CatchEx(session,
				type , uniqueName);
		if(gr.isFailure())
			return EFlowHBUtil.logErrAndToSGResult(gr, 
					"查找权限对象失败", errMsg);
		if(gr.isNullResult())
			return gr.resetFailureResult("查找权限对象失败").addErrMsgPreStr(errMsg).toGResult();
		// pObj is the granting object; the transaction below also casts it to IAuthObj to read its
		// existing authorizations.
		AbsORMObj pObj = (AbsORMObj)gr.getResultObject();
		Set newAuthSet = null;
		// Only SET and RESET build new rows; for REMOVE and REMOVEALL newAuthSet stays null, so
		// the save loop is skipped.
		if (mode == SetPLMode.SET || mode == SetPLMode.RESET) {
			newAuthSet = new HashSet();
			if(null != list){
				Iterator it = list.iterator();
				while(it.hasNext()){
					String lUN = it.next().toString();
					EFlowTagType lType = EFlowTagType.getTypeFromTagName(lUN);
					// A listed name that is not a receiving type aborts the call before the
					// transaction starts, so nothing is changed.
					if(!isBeAuthedType(lType))
						return gr.resetFailureResult(new StringBuilder
								("非法的被授权对象〖").append(lUN).append("〗")
								.toString()).addErrMsgPreStr(errMsg);
					gr = EFlowHBUtil.queryIdByUN_CatchEx(session, 
							lType, lUN);
					if(gr.isFailure())
						return gr.addErrMsgPreStr(
								new StringBuilder("查找〖")
								.append(lUN).append("〗失败").toString())
								.addErrMsgPreStr(errMsg);
					if(gr.isNullResult())
						return gr.resetFailureResult(
								new StringBuilder("〖")
								.append(lUN).append("〗不存在").toString())
								.addErrMsgPreStr(errMsg);
					// Example: granting FUN x to USER u gives authObjId = x's id, authType = x's
					// type name, beAuthedObjId = u's id, and beAuthedType = the type string of u's
					// name.
					HAuthorization auth = new HAuthorization();
					auth.setAuthObjId(pObj.getId());
					auth.setAuthType(pObj.getType().getName());
					auth.setBeAuthedObjId(gr.getResultObject().toString());
					auth.setBeAuthedType(ETagUtil.getTypeStr(lUN));
					// The HashSet collapses repeated list entries, as judged by HAuthorization's
					// equals and hashCode.
					if(!newAuthSet.contains(auth))
						newAuthSet.add(auth);
				}
			}
		}
		try{
			session.beginTransaction();
			// REMOVE deletes only the listed receivers, while REMOVEALL and RESET delete every row
			// granted by pObj; RESET then re-adds from the list, and SET only adds.
			if(mode == SetPLMode.REMOVE || mode == SetPLMode.REMOVEALL ||
					mode == SetPLMode.RESET){
				//删除已有的授权信息
				StringBuffer sb = new StringBuffer();
				sb.append("delete from ").append(HAuthorization.class.getName());
				sb.append(" as obj where obj.authObjId=:authObjId");
				if(mode == SetPLMode.REMOVE){
					String[]  unArray = (String[])list.toArray(ArrayUtil.STRING_ARRAY_EMPTY);
					gr = EFlowHBUtil.queryIdArrayByUN_CatchEx(session, unArray);
					if(gr.isFailure())
						return gr.addErrMsgPreStr(errMsg);
					if(gr.isNullResult())
						return gr.resetFailureResult("无法找到被授权对象").addErrMsgPreStr(errMsg);
					String[] idArray = (String[])gr.getResultObject();
					if(ArrayUtil.getArraySize(idArray) > 0){
						// Ids are quoted and comma-joined into the HQL text: ids a1 and b2 become
						// 'a1','b2', giving " and obj.beAuthedObjId in ('a1','b2')".
						String str =  StringUtil.joinStringArray(ArrayUtil.setArrayPreAndPostfix(
								idArray, "'", "'"), ",");
						sb.append(new StringBuilder(" and obj.beAuthedObjId in (")
									.append(str).append(")").toString());
					}
				}
				Query q = session.createQuery(sb.toString());
				q.setString("authObjId", pObj.getId());
				q.executeUpdate();
			}
			// Rows already in pObj's loaded authorization set are not saved again.
			Set authSet = ((IAuthObj)pObj).getAuthSet();
			if(null != newAuthSet){
				Iterator it = newAuthSet.iterator();
				while(it.hasNext()){
					HAuthorization auth = (HAuthorization)it.next();
					if(!authSet.contains(auth))
						session.save(auth);
				}
			}
			sessionWrapper.commit();
		}catch(Exception ex){
			// Rollback is left to the wrapper, which setAuth closes after this returns.
			sessionWrapper.setNeedRollBack(true);
			return gr.resetFailureResult(errMsg, ex);
		}
		return SimpleResult.SUCCESS;
	}
	
	/**
	 * 授予组织或用户或组权限
	 * */
	private static final IResult setAuthOOUUG(
			HBSessionWrapper sessionWrapper,
			ESession es , IEOperation operation , 
			EFlowTagType type , String uniqueName ,
			SetPLMode mode , List list){
		String errMsg = new StringBuilder("授予〖").append(uniqueName).
				append("〗权限失败").toString();
		Session session = sessionWrapper.getSession();
		GResult gr = EFlowHBUtil.queryObjByUN_CatchEx(session ,
				type , uniqueName);
		if(gr.isFailure())
			return EFlowHBUtil.logErrAndToSGResult(gr, 
					"查找权限对象失败", errMsg);
		if(gr.isNullResult())
			return gr.resetFailureResult("查找权限对象失败").addErrMsgPreStr(errMsg).toGResult();
		// This mirrors setAuthFFG with the sides swapped: pObj is the receiver, and each listed
		// name must pass isAuthType.
		AbsORMObj pObj = (AbsORMObj)gr.getResultObject();
		Set newAuthSet = null;
		if(mode == SetPLMode.SET || mode == SetPLMode.RESET){
			newAuthSet = new HashSet();
			if(null != list){
				Iterator it = list.iterator();
				while(it.hasNext()){
					String lUN = it.next().toString();
					EFlowTagType lType = EFlowTagType.getTypeFromTagName(lUN);
					if(!isAuthType(lType))
						return gr.resetFailureResult(new StringBuilder
								("非法的授权对象〖").append(lUN).append("〗")
								.toString()).addErrMsgPreStr(errMsg);
					gr = EFlowHBUtil.queryIdByUN_CatchEx(session, 
							lType , lUN );
					if(gr.isFailure())
						return gr.addErrMsgPreStr(
								new StringBuilder("查找〖")
								.append(lUN).append("〗失败").toString()
								).addErrMsgPreStr(errMsg);
					if(gr.isNullResult())
						return gr.resetFailureResult(
								new StringBuilder("〖")
								.append(lUN).append("〗不存在").toString()
								).addErrMsgPreStr(errMsg);
					// Here the looked-up function fills the authObj fields and pObj fills the
					// beAuthed fields.
					HAuthorization auth = new HAuthorization();
					auth.setAuthObjId(gr.getResultObject().toString());
					auth.setAuthType(ETagUtil.getTypeStr(lUN));
					auth.setBeAuthedObjId(pObj.getId());
					auth.setBeAuthedType(pObj.getType().getName());
					if(!newAuthSet.contains(auth))
						newAuthSet.add(auth);
				}
			}
		}
		try{
			session.beginTransaction();
			if(mode == SetPLMode.REMOVE || mode == SetPLMode.REMOVEALL ||
					mode == SetPLMode.RESET){
				//删除已有的授权信息
				StringBuffer sb = new StringBuffer();
				sb.append("delete from ").append(HAuthorization.class.getName());
				// Deletes are keyed on the receiver's id; REMOVE narrows them to the listed
				// functions' ids, quoted and joined as in setAuthFFG.
				sb.append(" as obj where obj.beAuthedObjId=:id");
				if(mode == SetPLMode.REMOVE){
					String[]  unArray = (String[])list.toArray(ArrayUtil.STRING_ARRAY_EMPTY);
					gr = EFlowHBUtil.queryIdArrayByUN_CatchEx(session, unArray);
					if(gr.isFailure())
						return gr.addErrMsgPreStr(errMsg);
					if(gr.isNullResult())
						return gr.resetFailureResult("无法找到授权对象").addErrMsgPreStr(errMsg);
					String[] idArray = (String[])gr.getResultObject();
					if(ArrayUtil.getArraySize(idArray) > 0){
						String str = StringUtil.joinStringArray(ArrayUtil.setArrayPreAndPostfix(
										idArray, "'", "'" ), ",");
						sb.append(new StringBuilder(" and obj.authObjId in (")
									.append(str).append(")").toString());
					}
				}
				Query q = session.createQuery(sb.toString());
				q.setString("id", pObj.getId());
				q.executeUpdate();
			}
			// The save step matches setAuthFFG: skip rows already in pObj's authorization set,
			// then commit through the wrapper.
			Set authSet = ((IAuthObj)pObj).getAuthSet();
			if(null != newAuthSet){
				Iterator it = newAuthSet.iterator();
				while(it.hasNext()){
					HAuthorization auth = (HAuthorization)it.next();
					if(!authSet.contains(auth))
						session.save(auth);
				}
			}
			sessionWrapper.commit();
		}catch(Exception ex){
			sessionWrapper.setNeedRollBack(true);
			return gr.resetFailureResult(errMsg, ex);
		}
		return SimpleResult.SUCCESS;
	}
	

}
