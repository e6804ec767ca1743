/*
 * Creates, edits, deletes and lists delegation records in which the session's current user hands
 * work to another user, optionally tied to one system and a date range. Each public method opens a
 * database session, wraps it in an HBSessionWrapper, does its work and closes the wrapper before
 * returning a result object. Each write runs in one transaction: it first changes the Hibernate
 * entity and then sends the matching DTO to PFCenter. If PFCenter reports failure, the wrapper is
 * flagged for rollback, so the database change is not committed. Ownership is checked by comparing
 * the record's user unique name with the session user's.
 */
package ralrotra.eflow.server.impl.hb.imptool;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.dto.DtoAgent;
import ralrotra.eflow.info.ctrlinfo.agent.UserAgentInfo;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.orm.HAgent;
import ralrotra.eflow.server.impl.hb.orm.HSys;
import ralrotra.eflow.server.impl.hb.orm.HUser;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.pfcenter.PFCenter;
import ralrotra.service.hbcenter.HBSessionWrapper;

import java.util.Date;
import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * 操作支持“代理”的实现类
 */
public class OperateAgent {
    /**
     * Not instantiable; all members are static.
     */
    private OperateAgent() {
    }

    /**
     * Edits an existing delegation in place. The caller owns sw and closes it, so every early
     * return here leaves cleanup to the caller. All checks run before a transaction is started, so
     * a rejected request never opens one. newAgent repeats the same checks and field assignments,
     * so a rule change has to be made in both.
     */
    private static IResult setAgent(HBSessionWrapper sw, ESession es,
            String agentId, String sysUN, String agentUserUN,
            Date beginDate, Date endDate, String desc) {
        Session session = sw.getSession();

        //检查传入参数的合法性
        HAgent agent = (HAgent) session.get(HAgent.class, agentId);
        if(agent == null) {
            return SGResult.newFailureResult("无法找到指定的委托设置");
        }
        // Only the owner may edit: the record's userUN must equal the session user's unique name.
        if(!agent.getUserUN().equals(
                es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName())) {
            return SGResult.newFailureResult("不能修改他人的委托设置");
        }
        if(StringUtil.isNullOrEmptyStr(agentUserUN)) {
            return GResult.newFailureResult("空的代理人UN");
        }
        if(agentUserUN.equals(es.getSysCtrlInfo()
                .getUserCtrl()
                .getUserInfo()
                .getUniqueName())) {
            return GResult.newFailureResult("不能委托给自己");
        }

        // 设置时间戳
        DateTimeUtil.setDayFirstTime(beginDate);
        DateTimeUtil.setDayLastTime(endDate);

        // A null date on either side skips the check; only when both are present is a begin later
        // than the end rejected.
        if(beginDate != null && endDate != null
            && beginDate.compareTo(endDate) > 0) {
            return GResult.newFailureResult("日期范围错误");
        }

        // 查找SysEx对象
        HSys sys = null;
        // An empty sysUN leaves sys null, so the record has no system; getUserAgentInfo matches
        // such records in every system.
        if(StringUtil.isNotNullEmptyStr(sysUN)) {
            sys = (HSys) EFlowHBUtil.queryObjByUN(session, sysUN);
            if(sys == null) {
                return GResult.newFailureResult("无法找到系统“"
                    + sysUN + "”");
            }
        }

        // 查找代理人UserEx对象
        HUser agentUser = (HUser) EFlowHBUtil.queryObjByUN(session,
                agentUserUN);
        if(agentUser == null) {
            return GResult.newFailureResult("无法找到代理用户“" + agentUserUN
                + "”");
        }

        // The current user is found by the session's user id, while the agent user is found by
        // unique name.
        HUser user = (HUser) EFlowHBUtil.queryObjById(session,
                EFlowTagType.USER, es.getSysCtrlInfo()
                        .getUserCtrl()
                        .getUserInfo()
                        .getId());
        if(user == null) {
            return GResult.newFailureResult("无法找到当前用户的数据库记录");
        }

        agent.setSysEx(sys);
        agent.setUserEx(user);
        agent.setAgentUserEx(agentUser);
        // createdDate is reset on every edit, so getUserAgentInfo, which sorts by createdDate
        // descending, lists a just-edited record first.
        agent.setCreatedDate(DateTimeUtil.getNow());
        agent.setBeginDate(beginDate);
        agent.setEndDate(endDate);
        agent.setDesc(desc);

        // The transaction starts only after all lookups have succeeded; a false return ends the
        // call without writing.
        if(!sw.beginTransaction()) {
            return GResult.newFailureResult("开始数据库事务失败");
        }

        session.update(agent);

        // 提交PFCenter数据变更
        GResult gr = PFCenter.getUtil().add(agent.toDto());
        // The update is still uncommitted here; flagging rollback and returning PFCenter's own
        // result keeps the edited record out of the database.
        if(gr.isFailure()) {
            sw.setNeedRollBack(true);
            return gr;
        }

        sw.commit();
        // The returned info is built from the entity after its fields were replaced.
        return SGResult.newSuccessResult(agent.toAgentInfo());
    }

    /**
     * Rejects an empty id before opening any session, then calls the private overload and adds
     * errMsg to whatever result comes back. An exception marks the wrapper for rollback. The
     * wrapper is closed after the try on both the normal and the exception path.
     */
    public static IResult setAgent(ESession es, String agentId,
            String sysUN, String agentUserUN,
            Date beginDate, Date endDate, String desc) {
        String errMsg = "修改委托失败";

        if(StringUtil.isNullOrEmptyStr(agentId)) {
            return SGResult.newFailureResult("空的委托ID")
                    .addErrMsgToIResult(errMsg);
        }

        // 开启数据库会话
        GResult gr = EFlowHBUtil.openHBSession();
        if(gr.isFailure()) {
            return gr.addErrMsgPreStr(errMsg);
        }

        Session session = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session,
                EFlow.getInstance().getMyLogger());
        IResult r = null;
        try {
            r = setAgent(sw, es, agentId, sysUN, agentUserUN, beginDate,
                    endDate, desc);

            // 如果结果是失败的，则添加错误
            r.addErrMsgToIResult(errMsg);
        } catch(Exception ex) {
            // gr, which held the opened session, is reused as the failure result carrying errMsg
            // and the exception.
            r = gr.resetFailureResult(errMsg, ex);
            sw.setNeedRollBack();
        }
        sw.close();

        return r;
    }

    /**
     * Follows the same open, delegate, add errMsg, roll back on exception, close pattern as
     * setAgent, without needing an id.
     */
    public static IResult newAgent(ESession es, String sysUN,
            String agentUserUN, Date beginDate, Date endDate,
            String desc) {
        String errMsg = "新建委托失败";

        // 开启数据库会话
        GResult gr = EFlowHBUtil.openHBSession();
        if(gr.isFailure()) {
            return gr.addErrMsgPreStr(errMsg);
        }

        Session session = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session,
                EFlow.getInstance().getMyLogger());
        IResult r = null;
        try {
            r = newAgent(sw, es, sysUN, agentUserUN, beginDate, endDate, desc);

            // 如果结果是失败的，则添加错误
            r.addErrMsgToIResult(errMsg);
        } catch(Exception ex) {
            r = gr.resetFailureResult(errMsg, ex);
            sw.setNeedRollBack();
        }
        sw.close();

        return r;
    }

    /**
     * Builds a new HAgent using the editing overload's checks, minus the existence and ownership
     * checks, since no record exists yet. The caller owns and closes sw.
     */
    private static IResult newAgent(HBSessionWrapper sw, ESession es,
            String sysUN, String agentUserUN, Date beginDate,
            Date endDate, String desc) {
        // 检查传入参数的合法性
        if(StringUtil.isNullOrEmptyStr(agentUserUN)) {
            return GResult.newFailureResult("空的代理人UN");
        }
        if(agentUserUN.equals(es.getSysCtrlInfo()
                .getUserCtrl()
                .getUserInfo()
                .getUniqueName())) {
            return GResult.newFailureResult("不能委托给自己");
        }

        // 设置时间戳
        DateTimeUtil.setDayFirstTime(beginDate);
        DateTimeUtil.setDayLastTime(endDate);

        if(beginDate != null && endDate != null
                && beginDate.compareTo(endDate) > 0) {
            return GResult.newFailureResult("日期范围错误");
        }

        Session session = sw.getSession();

        // 查找SysEx对象
        HSys sys = null;
        if(StringUtil.isNotNullEmptyStr(sysUN)) {
            sys = (HSys) EFlowHBUtil.queryObjByUN(session, sysUN);
            if(sys == null) {
                return GResult.newFailureResult("无法找到系统“"
                        + sysUN + "”");
            }
        }

        // 查找代理人UserEx对象
        HUser agentUser = (HUser) EFlowHBUtil.queryObjByUN(session,
                agentUserUN);
        if(agentUser == null) {
            return GResult.newFailureResult("无法找到代理用户“" + agentUserUN
                    + "”");
        }

        HUser user = (HUser) EFlowHBUtil.queryObjById(session,
                EFlowTagType.USER, es.getSysCtrlInfo()
                        .getUserCtrl()
                        .getUserInfo()
                        .getId());
        if(user == null) {
            return GResult.newFailureResult("无法找到当前用户的数据库记录");
        }

        HAgent agent = new HAgent();
        agent.setSysEx(sys);
        agent.setUserEx(user);
        agent.setAgentUserEx(agentUser);
        agent.setCreatedDate(DateTimeUtil.getNow());
        agent.setBeginDate(beginDate);
        agent.setEndDate(endDate);
        agent.setDesc(desc);

        if(!sw.beginTransaction()) {
            return GResult.newFailureResult("开始数据库事务失败");
        }
        // The new row is only pending until commit; the PFCenter step below decides whether it is
        // kept.
        session.save(agent);

        // 提交PFCenter数据变更
        GResult gr = PFCenter.getUtil().add(agent.toDto());
        if(gr.isFailure()) {
            // The rollback flag discards the saved row, so PFCenter and the database do not
            // disagree about a new delegation.
            sw.setNeedRollBack(true);
            return gr;
        }

        sw.commit();
        return SGResult.newSuccessResult(agent.toAgentInfo());
    }

    /**
     * An empty id counts as success without touching the database, while an id with no record
     * fails. Each failure inside the try is raised as RalroTraRuntimeException, and the catch
     * turns it into a generic database failure with the exception attached and errMsg added. The
     * finally block closes the wrapper on every path after the session is opened.
     */
    public static IResult delAgent(ESession es, String agentId) {
        String errMsg = "删除委托信息失败";

        if(StringUtil.isNullOrEmptyStr(agentId)) {
            return SimpleResult.SUCCESS;
        }

        GResult gr = EFlowHBUtil.openHBSession();
        if(gr.isFailure()) {
            return gr.addErrMsgToIResult(errMsg);
        }

        Session session = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session,
                EFlow.getInstance().getMyLogger());
        try {
            HAgent agent = (HAgent) session.get(HAgent.class, agentId);
            if(agent == null) {
                // The missing-record and wrong-owner checks throw before any transaction begins,
                // so nothing needs rolling back for them.
                throw new RalroTraRuntimeException("没有找到指定的委托设置!");
            }
            if(!agent.getUserUN().equals(es.getSysCtrlInfo()
                    .getUserCtrl().getUserInfo().getUniqueName())) {
                throw new RalroTraRuntimeException("不能删除他人的委托设置!");
            }

            // The DTO is taken before the delete, so the PFCenter call below still has the
            // record's data.
            DtoAgent dto = agent.toDto();

            if(!sw.beginTransaction()) {
                throw new RalroTraRuntimeException("开始数据库事务失败!");
            }

            session.delete(agent);

            // 提交PFCenter数据变更
            gr = PFCenter.getUtil().delete(dto);
            if(gr.isFailure()) {
                // The rollback flag is set before throwing because the catch does not know which
                // step failed; this undoes the pending delete.
                sw.setNeedRollBack(true);

                throw new RalroTraRuntimeException("委托设置接口调用失败!");
            }

            sw.commit();
        } catch(Exception ex) {
            return GResult.newFailureResult("数据库操作失败", ex)
                    .addErrMsgToIResult(errMsg);
        } finally {
            sw.close();
        }

        return SimpleResult.SUCCESS;
    }

    /**
     * Runs two HQL queries for the session user in the session's current system and fills one
     * UserAgentInfo. Records the user created are added with addAgented, and records naming the
     * user as agent are added with addAgent. Both queries include records with no system and list
     * the newest createdDate first. Only reads happen, so no transaction is opened.
     */
    public static IResult getUserAgentInfo(ESession es) {
        String errMsg = "获取用户的委托,受托信息失败";

        GResult gr = EFlowHBUtil.openHBSession();
        if(gr.isFailure()) {
            return gr.addErrMsgToIResult(errMsg);
        }

        Session session = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session,
                EFlow.getInstance().getMyLogger());
        UserAgentInfo userAgent = new UserAgentInfo();
        try {
            Query q;
            StringBuffer sb = new StringBuffer(200);

            //查找当前用户委托给其它用户的Agent
            sb = new StringBuffer(100);
            sb.append("from ").append(HAgent.class.getName())
                    .append(" as obj");
            // A record with no system applies to every system, so it matches alongside records for
            // the current system id.
            sb.append(" where (obj.sys is null or obj.sys.id=:sysId)");
            sb.append(" and obj.userUN=:userUN");
            sb.append(" order by obj.createdDate desc");

            q = session.createQuery(sb.toString());
            q.setString("sysId", es.getSysCtrlInfo()
                    .getSysInfo()
                    .getId());
            q.setString("userUN", es.getSysCtrlInfo()
                    .getUserCtrl()
                    .getUserInfo()
                    .getUniqueName());

            // The loop must finish inside the try, because the finally block closes the session
            // the iterator reads from.
            Iterator it = q.iterate();
            while(it.hasNext()) {
                HAgent agent = (HAgent) it.next();
                userAgent.addAgented(agent.toAgentInfo());
            }

            //查找委托给当前用户的Agent
            sb = new StringBuffer(200);
            sb = new StringBuffer(100);
            sb.append("from ").append(HAgent.class.getName())
                    .append(" as obj");
            sb.append(" where (obj.sys is null or obj.sys.id=:sysId)");
            // Same query as above except it filters on the agent side, giving delegations handed
            // to the current user.
            sb.append(" and obj.agentUserUN=:userUN");
            sb.append(" order by obj.createdDate desc");
            q = session.createQuery(sb.toString());
            q.setString("sysId", es.getSysCtrlInfo()
                    .getSysInfo()
                    .getId());
            q.setString("userUN", es.getSysCtrlInfo()
                    .getUserCtrl()
                    .getUserInfo()
                    .getUniqueName());

            it = q.iterate();
            while(it.hasNext()) {
                HAgent agent = (HAgent) it.next();
                userAgent.addAgent(agent.toAgentInfo());
            }
        } catch(Exception ex) {
            return GResult.newFailureResult("数据库操作失败", ex)
                    .addErrMsgToIResult(errMsg);
        } finally {
            sw.close();
        }

        return SGResult.newSuccessResult(userAgent);
    }
}
