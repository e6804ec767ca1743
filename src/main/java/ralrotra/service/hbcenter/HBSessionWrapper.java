/*
 * Wraps one Hibernate session with a logger and a needRollBack flag that decides how close ends
 * the session. beginTransaction sets the flag so a close before commit rolls back; commit clears
 * it on success and sets it on failure before rethrowing as RalroTraRuntimeException. close hands
 * off to HBUtil.rollBackAndClose or HBUtil.closeSession and passes the result to the logger.
 */
package ralrotra.service.hbcenter;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.result.GResult;
import ralrotra.service.elog.ILogger;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Hibernate 会话封装类
 * <p>功能：<br>
 * 1.完成数据库事务的记录<br>
 * 2.在关闭会话时，按需进行事务的回滚</p>
 */
public class HBSessionWrapper {
	/** 内部使用Session */
	private Session session;
	/** 是否需要回滚 */
	private boolean needRollBack = false;
	
    private ILogger logger;
	
	/**
	 * 构造函数
	 * @param session 封装的Session
     * @param logger 本会话的日志记录器，不能是空指针
	 */
	public HBSessionWrapper(Session session, ILogger logger) {
		this.session = session;
        this.logger = logger;
	}
	
	/**
	 * 如果HBSessionWrapper无法开启事务，则使用该方法返回错误
	 */
	public GResult beginTranFailure() {
		return GResult.newFailureResult("开始数据库事务失败");
	}
	
	/**
	 * 提交会话，跟踪会话所在的事务
	 */
	public void commit() {
		try {
			// Flushing first writes pending changes inside the transaction that commit then ends.
			session.flush();
            
			session.getTransaction().commit();
		} catch(HibernateException ex) {
			needRollBack = true;//需要回滚，标志位
			throw new RalroTraRuntimeException(ex);//重新抛出异常
		}
		// Reached only after a successful commit, so a later close skips the rollback.
		needRollBack = false;
	}
	
	/** 开始会话事务，如果出现异常，则往日志器中写Error日志并返回false */
	public boolean beginTransaction() {
		try {
			session.beginTransaction();
		} catch(Exception ex) {
            // On failure the flag keeps its previous value and the caller gets false.
            logger.logErr("开始事务失败", ex);
			return false;
		}
		needRollBack = true;//未提交前关闭时需要回滚
		return true;
	}
	
	/**
	 * 按指定的回滚标志关闭会话
	 * @param needRollBack true表示必须回滚
	 */
	public void close(boolean needRollBack) {
		// Overrides whatever earlier calls set, so close(false) after a failed commit closes
		// without rolling back.
		this.needRollBack = needRollBack;
		close();
	}
	
	/**
	 * 回滚当前会话，并关闭会话
	 */
	public void rollBackAndClose() {
		needRollBack = true;
		close();
	}
	
	/**
	 * 关闭会话，如果需要回滚则先回滚事务
	 */
	public void close() {
		if(needRollBack) {
			logger.logErr(HBUtil.rollBackAndClose(session));
            
			// Cleared after rolling back so a repeated close does not roll back again.
			needRollBack = false;
		} else {
			logger.logErr(HBUtil.closeSession(session));
		}
	}
	
    /** 获取本会话的日志记录器 */
    public ILogger getLogger() {
        return this.logger;
    }
	
	public void setLogger(ILogger logger) {
		this.logger = logger;
	}

	/**
	 * 如果需要回滚则返回true，否则为false
	 */
	public boolean isNeedRollBack() {
		return needRollBack;
	}
	
	
	/** 指定是否必须回滚 */
	public void setNeedRollBack(boolean needRollBack) {
		this.needRollBack = needRollBack;
	}
	
	/**
	 * 指定需要回滚
	 */
	public void setNeedRollBack() {
		setNeedRollBack(true);
	}


	public Session getSession() {
		return session;
	}
}
