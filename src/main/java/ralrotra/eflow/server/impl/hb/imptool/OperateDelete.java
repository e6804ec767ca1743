/*
 * Deletes workflow entities, either by unique name or by entity class and id; delete chooses the
 * path from the operation's deleteType parameter. The unique-name path takes the tag type from the
 * name and refuses system elements. It deletes the entity in a wrapped transaction and sends the
 * DTO of org, org unit, user and group deletions to PFCenter. After commit it drops the name from
 * EFlowCache. The id path works on the bare Hibernate session with its own transaction and calls
 * neither PFCenter nor the cache.
 */
package ralrotra.eflow.server.impl.hb.imptool;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.EFlowConst;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.server.impl.hb.orm.AbsORMObj;
import ralrotra.eflow.server.impl.hb.orm.HGroup;
import ralrotra.eflow.server.impl.hb.orm.HOrg;
import ralrotra.eflow.server.impl.hb.orm.HOrgUnit;
import ralrotra.eflow.server.impl.hb.orm.HUser;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.eoperation.IEOperation;
import ralrotra.etag.ETagUtil;
import ralrotra.pfcenter.PFCenter;
import ralrotra.service.hbcenter.HBSessionWrapper;

import org.hibernate.Session;

/**
 * 处理删除的类
 */
public final class OperateDelete {
    private OperateDelete() {
    }

    /**
     * The caller owns sw and closes it. A name that no longer resolves counts as success, so
     * repeating a delete is harmless. The order is delete, then PFCenter, then commit, then cache
     * removal, so the cache entry stays whenever the commit does not happen.
     */
    private static IResult deleteEntity(ESession es, HBSessionWrapper sw,
            IEOperation op, EFlowTagType type, String uniqueName) {
        String errMsg = new StringBuilder("删除〖").append(uniqueName)
                .append("〗失败")
                .toString();
        if(EFlowConst.isSysElement(uniqueName)) {
            return GResult.newFailureResult("系统元素,不能删除")
                    .addErrMsgPreStr(errMsg);
        }
        Session session = sw.getSession();
        Object obj = EFlowHBUtil.queryObjByUN(session, type, uniqueName);
        if(obj == null) {
            // 已经删除了
            return SimpleResult.SUCCESS;
        }

        if(!sw.beginTransaction()) {
            return GResult.newFailureResult("开始数据库事务失败");
        }

        // 删除系统内元素数据
        session.delete(obj);

        // Only these four types are mirrored in PFCenter; other types are deleted locally only.
        // Each cast matches its branch, e.g. USER is cast to HUser.
        if(type == EFlowTagType.O || type == EFlowTagType.OU
                || type == EFlowTagType.USER || type == EFlowTagType.GROUP) {
            Object dto = null;
            if(type == EFlowTagType.O) {
                dto = ((HOrg) obj).toDto();
            } else if (type == EFlowTagType.OU) {
                dto = ((HOrgUnit) obj).toDto();
            } else if (type == EFlowTagType.USER) {
                dto = ((HUser) obj).toDto();
            } else {
                dto = ((HGroup) obj).toDto();
            }

            //组织机构数据被删除了,需要提交到PFCenter处理
            GResult gr = PFCenter.getUtil().delete(dto);
            if(gr.isFailure()) {
                // Rolling back undoes the local delete, and the early return skips the cache
                // removal, so both stay consistent with PFCenter.
                sw.setNeedRollBack();

                return gr;
            }
        }

        sw.commit();
        // The cache is cleared only after a successful commit.
        EFlowCache.removeCacheElement(uniqueName);

        return SimpleResult.SUCCESS;
    }

    /**
     * After trimming, deleteType must be exactly "un" or "id"; any other non-empty value fails
     * with only errMsg as the message.
     */
    public static IResult delete(ESession es, IEOperation op) {
        String errMsg = "执行删除命令失败";
        String deleteType = op.getParameterString("deleteType")
                .trim();
        if(StringUtil.isNullOrEmptyStr(deleteType)) {
            return SGResult.newFailureResult("空DeleteType")
                    .addErrMsgPreStr(errMsg);
        }
        if("un".equals(deleteType)) {
            return deleteByUN(es, op);
        } else if ("id".equals(deleteType)) {
            return deleteById(es, op);
        } else {
            return SGResult.newFailureResult(errMsg);
        }
    }

    public static IResult deleteByUN(ESession es, IEOperation op) {
        String errMsg = "执行删除命令失败";
        String un = op.getParameterString("un")
                .trim();
        if(StringUtil.isNullOrEmptyStr(un)) {
            return SGResult.newFailureResult("空UN")
                    .addErrMsgPreStr(errMsg);
        }

        // The tag type comes from the unique name itself, so the name alone picks which entity
        // type deleteEntity looks up.
        EFlowTagType type = EFlowTagType.valueOf(ETagUtil.getTypeStr(un));
        if(type == null) {
            return SGResult.newFailureResult("错误的UN："
                    + un)
                    .addErrMsgPreStr(errMsg);
        }

        GResult gr = EFlowHBUtil.openHBSession();
        if(gr.isFailure()) {
            gr.addErrMsgPreStr(errMsg);

            return gr;
        }

        Session session = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(session,
                EFlow.getInstance().getMyLogger());
        IResult r = SimpleResult.SUCCESS;
        try {
            r = deleteEntity(es, sw, op, type, un);
        } catch(Exception ex) {
            // The exception's message becomes the main failure text, with errMsg prefixed.
            r = gr.resetFailureResult(ex.getMessage(), ex)
                    .addErrMsgPreStr(errMsg);
        }
        sw.close();

        return r;
    }

    /**
     * Uses the bare session rather than HBSessionWrapper, so it begins, flushes and commits the
     * transaction itself. It closes the session through closeSessionAndLogErr on both success and
     * failure. Unlike deleteEntity, it makes no PFCenter call and removes nothing from the cache.
     */
    public static IResult deleteById(ESession es, IEOperation op) {
        String errMsg = "执行删除命令失败";
        String id = op.getParameterString("id")
                .trim();
        String className = op.getParameterString("className")
                .trim();
        if(StringUtil.isNullOrEmptyStr(id)) {
            return SGResult.newFailureResult("空id")
                    .addErrMsgPreStr(errMsg);
        }

        GResult gr = EFlowHBUtil.openHBSession();
        if(gr.isFailure()) {
            gr.addErrMsgPreStr(errMsg);

            return gr;
        }

        Session session = (Session) gr.getResultObject();
        session.beginTransaction();
        try {
            // className is looked up as a mapped entity name; a system element is kept, as in deleteEntity
            Object obj = session.get(className, id);
            if(obj instanceof AbsORMObj && EFlowConst.isSysElement(((AbsORMObj) obj).getUniqueName())) {
                throw new IllegalArgumentException("系统元素,不能删除");
            }
            session.delete(obj);
            // Flushing sends the pending delete while still inside the try, so a database error
            // here is caught and becomes the failure result.
            session.flush();
            session.getTransaction()
                    .commit();
        }
        catch(Exception ex) {
            // gr, which held the session, is turned into the failure result with errMsg and the
            // exception.
            gr.resetFailureResult(errMsg, ex);
            EFlowHBUtil.closeSessionAndLogErr(session);

            return gr;
        }
        EFlowHBUtil.closeSessionAndLogErr(session);

        return SGResult.newSuccessResult("执行删除命令成功");
    }

}
