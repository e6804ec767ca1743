/*
 * Moves an org unit or a user under a new parent, with both named by slash-separated unique names
 * from the operation's "un" and "move2UN" parameters. move checks both names, their tag types and
 * whether the target type accepts the moved type. It returns success straight away when the target
 * is already the current parent; otherwise it opens a Hibernate session and dispatches by type.
 * moveOrgUnit reattaches the unit, then resetOU walks down through the unit's users and sub-units,
 * rewriting org and derived names. moveUser rewrites the user's view row and passes old and new
 * user data to PFCenter. Each runs in one transaction on the wrapper that move closes.
 */
package ralrotra.eflow.server.impl.hb.imptool;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.dto.DtoUser;
import ralrotra.eflow.misc.UserActionType;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.orm.HOrg;
import ralrotra.eflow.server.impl.hb.orm.HOrgUnit;
import ralrotra.eflow.server.impl.hb.orm.HUser;
import ralrotra.eflow.server.impl.hb.orm.HViewOrg;
import ralrotra.eflow.server.impl.hb.orm.HViewOrgUnit;
import ralrotra.eflow.server.impl.hb.orm.HViewUser;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eflow.tag.EFlowTagUtil;
import ralrotra.eoperation.IEOperation;
import ralrotra.pfcenter.PFCenter;
import ralrotra.service.hbcenter.HBSessionWrapper;

import java.util.Iterator;
import java.util.Set;

import org.hibernate.Session;

public final class OperateMove
{
	private OperateMove()
	{

	}

	public static IResult move(ESession es, IEOperation op)
	{
		String errMsg = "移动元素失败";

		// 获取操作参数
		String uniqueName = op.getParameterString("un");
		// An empty name fails here; otherwise the tag type taken from the name later picks
		// moveOrgUnit or moveUser.
		if (StringUtil.isEmptyString(uniqueName)) return SGResult.newFailureResult("操作对象组合代码为空").addErrMsgPreStr(errMsg);
		// 获取类型
		EFlowTagType type = EFlowTagUtil.getTypeFromName(uniqueName);
		if (type == null) return SGResult.newFailureResult("错误的组合代码形式").addErrMsgPreStr(errMsg);

		// 获取移动参数
		String m2UN = op.getParameterString("move2UN");
		if (StringUtil.isEmptyString(m2UN)) return SGResult.newFailureResult("移动目标组合代码为空").addErrMsgPreStr(errMsg);
		// 获取类型
		EFlowTagType m2Type = EFlowTagUtil.getTypeFromName(m2UN);
		if (m2Type == null) return SGResult.newFailureResult("错误的移动目标组合代码").addErrMsgPreStr(errMsg);
		// 判断类型是否符合要求
		if (!m2Type.isTagCanBeMyChild(type)) return SGResult.newFailureResult("移动目标下不能使用该元素").addErrMsgPreStr(errMsg);

		// 防止自动到自己的下级元素
		if (m2UN.endsWith("/" + uniqueName)) return SGResult.newFailureResult("不能自动到自己的下级元素").addErrMsgPreStr(errMsg);

		// 防止移动到本对象原来的父级下
		String pUN = StringUtil.getLeftString(uniqueName, "/");
		// When the part getLeftString cuts from uniqueName at "/" equals the target, the element
		// already sits there, so success returns without opening a session.
		if (pUN.equals(m2UN)) return SimpleResult.SUCCESS;

		// 开启Hibernate会话
		GResult gr = EFlowHBUtil.openHBSession();
		// A failed open returns before any wrapper exists, so there is nothing to close.
		if (gr.isFailure()) return gr.addErrMsgPreStr(errMsg);

		IResult r = null;
		Session session = (Session) gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		try
		{
			// Only OU and USER are handled; any other type leaves r null and ends in the
			// unsupported-type failure after the wrapper is closed.
			if (EFlowTagType.OU == type) r = moveOrgUnit(es, sw, uniqueName, m2Type, m2UN, op);
			else if (EFlowTagType.USER == type) r = moveUser(es, sw, uniqueName, m2Type, m2UN, op);
		}
		catch (Exception ex)
		{
			// An exception escaping either move method marks the wrapper for rollback; both paths
			// then reach sw.close().
			r = GResult.newFailureResult(ex.getMessage(), ex);
			sw.setNeedRollBack();
		}

		sw.close();
		if (r != null) return r;
		return SGResult.newFailureResult("不支持的对象类型").addErrMsgPreStr(errMsg);
	}

	/**
	 * Refreshes the org and derived names after a unit moves: org, unit name, unique and full names
	 * of its users, org, unique and full names of its sub-units, and so on down. Empty sets are
	 * skipped.
	 */
	private static void resetOU(Session session, HOrgUnit ou)
	{
		Set userSet = ou.getUserSet();
		if (userSet.size() > 0)
		{
			Iterator it = userSet.iterator();
			HUser user = null;
			while (it.hasNext())
			{
				user = (HUser) it.next();
				// Org and unit name are assigned before the reset calls, in the same order
				// moveOrgUnit uses for the unit itself.
				user.setOrg(ou.getOrg());
				user.setOrgUnitUN(ou.getUniqueName());
				user.resetUniqueName();
				user.resetFullName();
				session.save(user);
			}
		}

		Set subOUSet = ou.getSubOUSet();
		if (subOUSet.size() <= 0) return;

		Iterator it = subOUSet.iterator();
		HOrgUnit subOU = null;
		while (it.hasNext())
		{
			subOU = (HOrgUnit) it.next();
			// Each sub-unit is renamed and updated before the recursive call, so its users and
			// children copy its new unique name rather than the old one.
			subOU.setOrg(ou.getOrg());
			subOU.resetUniqueName();
			subOU.resetFullName();
			session.update(subOU);
			resetOU(session, subOU);
		}

	}

	/**
	 * Both lookups run before the transaction starts, so not-found results return with no
	 * transaction open. Inside it, an O target gives the unit no parent unit and that org. An OU
	 * target makes the target its parent and copies that unit's org. Exceptions become an
	 * update-failed result that carries the exception.
	 */
	private static IResult moveOrgUnit(ESession es, HBSessionWrapper sw, String un, EFlowTagType m2Type, String m2UN, IEOperation op)
	{
		EFlowTagType type = EFlowTagType.OU;
		String errMsg = new StringBuilder("移动〖").append(un).append("〗").append("到〖").append(m2UN).append("〗下失败").toString();

		// 根据un获取待移动项
		Session session = sw.getSession();
		GResult gr = EFlowHBUtil.queryObjByUN_CatchEx(session, type, un);
		if (gr.isFailure()) return gr.addErrMsgPreStr("查找被移动对象失败").addErrMsgPreStr(errMsg);
		if (gr.isNullResult()) return gr.resetFailureResult("无法找到被移动对象").addErrMsgPreStr(errMsg);
		HOrgUnit ou = (HOrgUnit) gr.getResultObject();

		// 获取移动目标
		gr = EFlowHBUtil.queryObjByUN_CatchEx(session, m2Type, m2UN);
		if (gr.isFailure()) return gr.addErrMsgPreStr("查找移动目标对象失败").addErrMsgPreStr(errMsg);
		if (gr.isNullResult()) return gr.resetFailureResult("无法找到移动目标对象").addErrMsgPreStr(errMsg);

		// A failed begin reuses the target lookup result as the failure carrier.
		if (!sw.beginTransaction()) return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
		try
		{
			if (m2Type == EFlowTagType.O)
			{
				HOrg org = (HOrg) gr.getResultObject();
				ou.setParentOrgUnit(null);
				ou.setOrg(org);
			}

			if (m2Type == EFlowTagType.OU)
			{
				HOrgUnit m2OU = (HOrgUnit) gr.getResultObject();
				ou.setParentOrgUnit(m2OU);
				ou.setOrg(m2OU.getOrg());
			}
			// These resets run for any target type, after the parent and org have been set.
			ou.resetUniqueName();
			ou.resetFullName();
			session.update(ou);
			// Changes cascade to users and sub-units before the single commit.
			resetOU(session, ou);
			sw.commit();
		}
		catch (Exception ex)
		{
			return gr.resetFailureResult("更新数据失败", ex).addErrMsgPreStr(errMsg);
		}

		return SimpleResult.SUCCESS;
	}

	/**
	 * Works on the user's view mapping and snapshots it as oldUser before anything changes, so
	 * PFCenter later receives both states. An org target files the user under that org's unit
	 * coded "org"; a unit target takes the org id from the unit.
	 */
	private static IResult moveUser(ESession es, HBSessionWrapper sw, String un, EFlowTagType m2Type, String m2UN, IEOperation op)
	{
		String errMsg = new StringBuilder("移动〖").append(un).append("〗").append("到〖").append(m2UN).append("〗下失败").toString();

		// 根据un获取待移动项
		Session session = sw.getSession();
		GResult gr = EFlowHBUtil.queryObjByUN_CatchEx(session, HViewUser.class.getName(), un);
		if (gr.isFailure()) return gr.addErrMsgPreStr("查找被移动对象失败").addErrMsgPreStr(errMsg);
		if (gr.isNullResult()) return gr.resetFailureResult("无法找到被移动对象").addErrMsgPreStr(errMsg);
		HViewUser viewUser = (HViewUser) gr.getResultObject();
		DtoUser oldUser = viewUser.toDto();

		// 获取移动目标
		HViewOrg viewOrg = null;
		HViewOrgUnit viewOrgOU = null;
		HViewOrgUnit viewPOrgUnit = null;
		if (m2Type == EFlowTagType.O)
		{
			viewOrg = (HViewOrg) EFlowHBUtil.queryObjByUN(session, HViewOrg.class.getName(), m2UN);
			if (viewOrg != null)
			{
				StringBuffer sb = new StringBuffer(100);
				sb.append("from ").append(HViewOrgUnit.class.getName()).append(" as obj");
				sb.append(" where obj.orgId='").append(viewOrg.getId()).append("'");
				sb.append(" and obj.code='").append("org").append("'");
				// For an org with id X the query reads "from …HViewOrgUnit as obj where
				// obj.orgId='X' and obj.code='org'" and takes at most one row.
				viewOrgOU = (HViewOrgUnit) session.createQuery(sb.toString()).setMaxResults(1).uniqueResult();
			}
		}
		else viewPOrgUnit = (HViewOrgUnit) EFlowHBUtil.queryObjByUN(session, HViewOrgUnit.class.getName(), m2UN);

		// Fails when the lookup for the target's own type found nothing.
		if (viewOrg == null && viewPOrgUnit == null)
		{
			return GResult.newFailureResult("没有找到父节点：" + m2UN).addErrMsgPreStr(errMsg);
		}

		if (!sw.beginTransaction()) return gr.resetFailureResult("开始事务失败").addErrMsgPreStr(errMsg);
		try
		{
			if (m2Type == EFlowTagType.O)
			{
				viewUser.setOrgUnit(null);
				viewUser.setOrg(viewOrg);
				viewUser.setOrgUnitId(viewOrgOU.getId());
				viewUser.setOrgUnitUN(viewOrgOU.getUniqueName());
			}

			if (m2Type == EFlowTagType.OU)
			{
				viewUser.setOrgUnit(viewPOrgUnit);
				viewUser.setOrgId(viewPOrgUnit.getOrgId());
				viewUser.setOrgUnitUN(viewPOrgUnit.getUniqueName());
			}

			viewUser.resetUniqueName();
			viewUser.resetFullName();
			// The action type is set to NONE on the row being updated.
			viewUser.setActionType(UserActionType.NONE);
			session.update(viewUser);

			// 处理人员数据更新
			DtoUser newUser = viewUser.toDto();
			// The password is cleared on the new DTO only; oldUser keeps whatever toDto produced.
			newUser.setPassword(null);
			gr = PFCenter.getUtil().update(newUser, oldUser);
			// A PFCenter failure marks rollback so the view update is not committed, and
			// PFCenter's own result is returned.
			if (gr.isFailure())
			{
				sw.setNeedRollBack();
				return gr;
			}
			sw.commit();
		}
		catch (Exception ex)
		{
			return gr.resetFailureResult("更新数据失败", ex).addErrMsgPreStr(errMsg);
		}

		return SimpleResult.SUCCESS;
	}
}
