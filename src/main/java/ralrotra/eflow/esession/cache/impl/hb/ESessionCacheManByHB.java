/*
 * Keeps ESession objects in two tiers: a bounded in-memory SizedCacheMap keyed by session id,
 * backed by ESessionCache rows stored through Hibernate with the session serialized into a Blob. A
 * lookup tries memory first, falls back to the database and fills memory on a hit. Creation saves
 * a row and then caches it in memory, while an update rewrites only the database row. Cleanup
 * deletes rows created before a cutoff and then replaces the memory map. Each database call opens
 * its own Hibernate session, wraps it in HBSessionWrapper and closes it before returning.
 */
package ralrotra.eflow.esession.cache.impl.hb;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.SizedCacheMap;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.esession.cache.AbsESessionCacheMan;
import ralrotra.eflow.info.ctrlinfo.sysctrl.SysCtrlInfo;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.session.ESession;
import ralrotra.service.elog.ILogger;
import ralrotra.service.hbcenter.HBCenter;
import ralrotra.service.hbcenter.HBSessionWrapper;
import ralrotra.service.hbcenter.HBUtil;

import java.util.Date;

import org.hibernate.Session;

public class ESessionCacheManByHB 
extends AbsESessionCacheMan {

    //缓存最多保持1万个会话
    private static final int MEM_CACHE_SIZE = 10000;
    //散列因子
    private static final float FACTOR = 0.75f; 
    
    /**
     * Process-local map from session id to ESession, sized by MEM_CACHE_SIZE and FACTOR; it is the
     * only state shared across calls, and clearOuttimeESession replaces it with a new instance.
     */
    private SizedCacheMap cacheMap = new SizedCacheMap(MEM_CACHE_SIZE, FACTOR);
    
    /* （非 Javadoc）
     * @see ralrotra.eflow.esession.cache.IESessionCacheMan#getESessionFromCache(java.lang.String)
     */
    public IResult getESessionFromCache(String sessionId) {
        ILogger logger = EFlow.getInstance().getMyLogger();
        
        //先从内存缓存中查找
        ESession es = (ESession) cacheMap.get(sessionId);
        // A memory hit returns without opening a database session.
        if(es != null) {
            return SGResult.newSuccessResult(es);
        }
        
        // If the Hibernate session cannot be opened, the result is returned with the get prefix;
        // no wrapper exists yet, so there is nothing to close.
        GResult gr = EFlowHBUtil.openHBSession();
        if(gr.isFailure()) {
            return gr.addErrMsgPreStr(ERR_MSG_GET);
        }

        Session s = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(s, logger);
        
        ESessionCache esCache = null;
        
        try {
            // A plain read by primary key, so no transaction is started.
            esCache = (ESessionCache) s.get(ESessionCache.class.getName(), sessionId);
            // A missing row, such as one removed by cleanup, is turned into an exception so the
            // catch below builds the failure.
            if(esCache == null) {
                throw new RalroTraRuntimeException("会话已过期或者ESessionID有误!");
            }
            // putESessionToCache writes the Blob before the row id exists, so the stored object
            // has no id; toESession copies it back from the row.
            gr = esCache.toESession();
            cacheMap.put(sessionId, gr.getResultObject());
        } catch (Exception ex) {
            // gr is reused, so this failure replaces whatever result it held, and the session is
            // closed before returning.
            gr.resetFailureResult("从数据库查找缓存失败", ex);
            gr.addErrMsgPreStr(ERR_MSG_GET);
            
            sw.close();
            
            return gr;
        }
        sw.close();
        // A success is converted to SGResult to match the type returned on a memory hit; a failure
        // from toESession is returned unchanged.
        if (gr.isSuccess())
        {
        	return gr.toSGResult();
        }
        return gr;
    }

    /* （非 Javadoc）
     * @see ralrotra.eflow.esession.cache.IESessionCacheMan#putESessionToCache(ralrotra.eflow.info.ctrlinfo.sysctrl.SysCtrlInfo)
     */
    public IResult putESessionToCache(SysCtrlInfo ctrlInfo) {
        // The session id is still unset here; resetOverTime runs after createdTime is set.
        ESession es = new ESession();
        es.setCreatedTime(DateTimeUtil.getNow());
        es.resetOverTime();
        es.setSysCtrlInfo(ctrlInfo);

        ILogger logger = EFlow.getInstance().getMyLogger();

        GResult gr = EFlowHBUtil.openHBSession();
        if(gr.isFailure()) {
            return gr.addErrMsgPreStr(ERR_MSG_PUT);
        }
        
        Session s = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(s, logger);
        
        // Writes need a transaction; if it cannot begin, the session is closed and the open result
        // gr becomes the failure.
        if(!sw.beginTransaction()) {
            sw.close();
            return gr.resetFailureResult("开始Hibernate事务失败").addErrMsgPreStr(ERR_MSG_PUT);
        }

        ESessionCache esCache = null;
        try {
            // The constructor reads user and system info from ctrlInfo, and a missing part throws
            // and is caught below; setBlob then serializes es into the row.
            esCache = new ESessionCache(es);
            HBCenter.getBClobHandle().setBlob(s, esCache, es);
        } catch (Exception ex) {
            sw.close();
            return GResult.newFailureResult(ERR_MSG_PUT, ex);
        }
        
        try {
            // save assigns the row id that is read back from esCache after commit.
            s.save(esCache);
            sw.commit();
        } catch (Exception ex) {
            gr.resetFailureResult("保存缓存对象到数据库失败",ex);
            gr.addErrMsgPreStr(ERR_MSG_PUT);
            
            sw.close();
            
            return gr;
        }
        sw.close();
        
        // es gets its id and enters memory only after a successful commit, so a failed save leaves
        // no memory entry.
        es.setSessionId(esCache.getSessionId());
        cacheMap.put(es.getSessionId(), es);

        return SGResult.newSuccessResult(es);
    }

    /* （非 Javadoc）
     * @see ralrotra.eflow.esession.cache.IESessionCacheMan#updateESessionCache(ralrotra.eflow.session.ESession)
     */
    public IResult updateESessionCache(ESession es) {
        ILogger logger = EFlow.getInstance().getMyLogger();
        
        GResult gr = EFlowHBUtil.openHBSession();
        if(gr.isFailure()) {
            return gr.addErrMsgPreStr(ERR_MSG_PUT);
        }
        
        Session s = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(s, logger);
        
        if(!sw.beginTransaction()) {
            sw.close();
            return gr.resetFailureResult("开始Hibernate事务失败").addErrMsgPreStr(ERR_MSG_CLEAR);
        }

        try {
            ESessionCache esCache = (ESessionCache) s.get(ESessionCache.class,es.getSessionId());
            // With no row, for example after cleanup, a new row is built from es; otherwise only
            // the Blob is replaced and the name and time columns keep their first values.
            if(esCache == null) {
                esCache = new ESessionCache(es);
                HBCenter.getBClobHandle().setBlob(s, esCache, es);
            }
            else {
                esCache.setBlob(HBUtil.objToBlob(es));
            }
            
            s.save(esCache);
            sw.commit();
        } catch (Exception ex) {
            gr.resetFailureResult("保存缓存对象到数据库失败", ex);
            gr.addErrMsgPreStr(ERR_MSG_PUT);
            
            sw.close();
            
            return gr;
        }
        
        sw.close();
        
        // The memory copy is left as it is.
        return SGResult.newSuccessResult(es);
    }

    /* （非 Javadoc）
     * @see ralrotra.eflow.esession.cache.IESessionCacheMan#clearOuttimeESession()
     */
    public IResult clearOuttimeESession() {
        ILogger logger = EFlow.getInstance().getMyLogger();
        
        GResult gr = EFlowHBUtil.openHBSession();
        if(gr.isFailure()) {
            return gr.addErrMsgPreStr(ERR_MSG_PUT);
        }

        Session s = (Session) gr.getResultObject();
        HBSessionWrapper sw = new HBSessionWrapper(s, logger);
        
        if(!sw.beginTransaction()) {
            sw.close();
            return gr.resetFailureResult("开始Hibernate事务失败").addErrMsgPreStr(ERR_MSG_PUT);
        }
        
        int count = 0;
        try {
            // The cutoff is getAdjustTime applied to now with -2 as its first offset; rows are
            // chosen by createdTime, not overTime.
            Date date = DateTimeUtil.getAdjustTime(DateTimeUtil.getNow(), -2, 0, 0, 0, 0L);
            StringBuffer sb = new StringBuffer();
            
            // HQL bulk delete on the entity class name with a named parameter, so the date is
            // bound and not concatenated.
            sb.append("delete from ").append(ESessionCache.class.getName()).append(" as cache where cache.createdTime<:date");

            count = s.createQuery(sb.toString()).setTimestamp("date", date).executeUpdate();
            
            sw.commit();
            // Drop the process-local copies so deleted sessions are no longer served from memory.
            cacheMap = new SizedCacheMap(MEM_CACHE_SIZE, FACTOR);
        } catch (Exception ex) {
            // The memory map is replaced only after commit, so on this path it keeps its entries.
            gr.resetFailureResult("清理过期会话缓存失败", ex);
            gr.addErrMsgPreStr(ERR_MSG_PUT);
            
            sw.close();
            
            return gr;
        }
        sw.close();
        
        EFlow.getInstance().getMyLogger().logSysInfo(new StringBuilder("一共删除 ").append(String.valueOf(count)).append(" 条过期的会话缓存").toString());
        
        return SimpleResult.SUCCESS;
    }

}
