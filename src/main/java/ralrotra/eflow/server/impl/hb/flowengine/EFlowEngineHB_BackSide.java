package ralrotra.eflow.server.impl.hb.flowengine;

import ralrotra.basic.exception.RalroTraRuntimeException;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.orm.HP_Done;
import ralrotra.eflow.server.impl.hb.orm.HP_Process;
import ralrotra.eflow.server.impl.hb.orm.HP_Todo;
import ralrotra.service.hbcenter.HBSessionWrapper;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * 流程EngineHB的后台处理类
 */
public class EFlowEngineHB_BackSide
{
	/**
	 * 尚未收到请求进行开始操作的流程,其存在的天数
	 */
	private static final int PROCESS_UNSTARTED_DAYS = 5;
	/**
	 * 已办事项保留天数
	 */
	private static final int DONE_RESERVED_DAYS = 60;
	/**
	 * 待办事项保留天数
	 */
	private static final int TODO_RESERVED_DAYS = 300;
	
	private EFlowEngineHB_BackSide(){}
	
	/**
	 * Both deletes share one transaction; a failed begin throws, and the public checkTodoDone
	 * catches it and turns it into a failure result.
	 */
	private static void checkTodoDone(HBSessionWrapper sw)
	{
		Session session = sw.getSession();
		if(!sw.beginTransaction())
			throw new RalroTraRuntimeException("开始事务失败!");
		//从已办事项中删除过期项目
		StringBuffer sb = new StringBuffer(100);
		// The day offset is negative, so the cutoff lies 60 days before now, and done rows with an
		// earlier doneTime are deleted.
		Date date = DateTimeUtil.getAdjustTime(DateTimeUtil.getNow(), 0 - DONE_RESERVED_DAYS,0,0,0,0);
		sb.append("delete from ").append(HP_Done.class.getName()).append(" as obj where");
		sb.append(" obj.doneTime<:date");
		Query q = session.createQuery(sb.toString());
		q.setDate("date", date);
		// executeUpdate returns the number of rows deleted, which is kept for the log line; the
		// bulk delete does not load any entities into the session.
		int n = q.executeUpdate();
		// Flushes pending session state before the second bulk statement runs.
		session.flush();
		//从待办事项中删除过期项目
		sb = new StringBuffer(100);
		date = DateTimeUtil.getAdjustTime(DateTimeUtil.getNow(), 0 - TODO_RESERVED_DAYS,0,0,0,0);
		sb.append("delete from ").append(HP_Todo.class.getName()).append(" as obj where");
		sb.append(" obj.sendTime<:date");
		q = session.createQuery(sb.toString());
		q.setDate("date", date);
		int m = q.executeUpdate();
		// Both deletes are committed together, so the log is written only after both succeed.
		sw.commit();
		
		EFlow.getInstance().getMyLogger().logSysInfo("一共删除"+String.valueOf(n)+"条过期的已办事项,"
				+String.valueOf(m)+"条过期的待办事项!");
		
	}
	
	/**
	 * 检查已办和待办表
	 * <br>删除已过期的项目<br>
	 */
	public static IResult checkTodoDone()
	{
		GResult gr = EFlowHBUtil.openHBSession();
		// If the session cannot be opened, that failure result is returned unchanged.
		if(gr.isFailure()) return gr;
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		
		try
		{
			checkTodoDone(sw);
		} catch (Exception ex)
		{
			// gr first carries the opened session; on an exception it is reset to a failure, and
			// that state decides the return value below.
			gr.resetFailureResult("后台检查待办,已办失败",ex);
		}
		finally
		{
			// Closing happens on both the success path and the failure path.
			sw.close();
		}
		if(gr.isFailure()) return gr;
		return SimpleResult.SUCCESS;
	}
	
	private static void checkProcess(HBSessionWrapper sw)
	{
		
		Session session = sw.getSession();
		StringBuffer sb = new StringBuffer(100);
		if(!sw.beginTransaction())
			throw new RalroTraRuntimeException("开始事务失败!");
		Date date = DateTimeUtil.getAdjustTime(DateTimeUtil.getNow(), 0 - PROCESS_UNSTARTED_DAYS,0,0,0,0);
		sb.append("from ").append(HP_Process.class.getName()).append(" as obj where");
		// Selects only processes that have no start time and were created more than 5 days ago.
		sb.append(" obj.startedTime is null and obj.createdTime<:date");
		Query q = session.createQuery(sb.toString());
		q.setDate("date", date);
		// Matching processes are loaded and passed to session.delete one by one, so each deletion
		// goes through the entity mapping instead of a bulk statement.
		List processList = q.list();
		int n = 0;
		Iterator it = processList.iterator();
		while(it.hasNext())
		{
			Object obj  = it.next();
			session.delete(obj);
			n++;
			// Flushes every 100 deletes; with 250 rows it flushes after 100 and 200, and the last
			// 50 are written at commit.
			if(n %100 == 0)
				session.flush();
		}
		sw.commit();
		
		EFlow.getInstance().getMyLogger().logSysInfo("一共删除"+String.valueOf(n)+"条过期未正式开始的流程!");
	}
	
	public static IResult checkProcess()
	{
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) return gr;
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		
		try
		{
			checkProcess(sw);
		} catch (Exception ex)
		{
			gr.resetFailureResult("后台处理流程过程失败",ex);
		}
		finally
		{
			sw.close();
		}
		if(gr.isFailure()) return gr;
		return SimpleResult.SUCCESS;
	}

	/**
	 * 检查到达规定时间的各个事项(尚未实现,直接返回成功)
	 */
	public static IResult checkTaskUptoTime()
	{
		// Returns success without checking anything.
		return SimpleResult.SUCCESS;
	}
	
}
