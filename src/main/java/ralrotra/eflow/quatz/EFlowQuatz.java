/*
 * Registers the two EFlow background jobs with Quartz's default scheduler and starts it. One
 * shared instance is kept. startScheduler attaches EFlowJob1 and EFlowJob2 to cron triggers in the
 * DEFAULT group, falling back to built-in schedules when no expression is given. Each job then
 * runs its own EFlow background task when its trigger fires.
 */
package ralrotra.eflow.quatz;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SimpleResult;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.EFlow;
import ralrotra.service.elog.ILogger;

import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;

public class EFlowQuatz {
	private static final EFlowQuatz instance = new EFlowQuatz();
	
	private Scheduler scheduler;
	
	/**
	 * Quartz cron fields are seconds, minutes, hours, day-of-month, month and day-of-week, so this
	 * fires every day at 01:00:00.
	 */
	private static final String TRIGGER1_STR = "0 0 1 * * ?";
	/**
	 * Fires three times a day, at 05:40, 12:40 and 19:40.
	 */
	private static final String TRIGGER2_STR = "0 40 5,12,19 * * ?";
	private EFlowQuatz(){
	}
	
	public static EFlowQuatz getInstance(){
		return instance;
	}
	
	/**
	 * t1 and t2 are cron expressions for Job1 and Job2; a null or empty value selects the matching
	 * default. An invalid expression makes the CronTrigger constructor throw, and that exception
	 * is returned as a failure.
	 */
	public IResult startScheduler(String t1,String t2){
		ILogger logger = EFlow.getInstance().getMyLogger();
		try {
			// The scheduler handle is stored in the field so the instance holds the scheduler that
			// was started.
			scheduler = StdSchedulerFactory.getDefaultScheduler();
			if(StringUtil.isNullOrEmptyStr(t1)){
				t1 = TRIGGER1_STR;
			}
			logger.logSysInfo(new StringBuilder("EFlow Job1的时间安排是").append(t1).toString());
			JobDetail jd = new JobDetail("EFlowJob1","DEFAULT",EFlowJob1.class);
			CronTrigger ct = new CronTrigger("ETrigger1","DEFAULT",t1);
			scheduler.scheduleJob(jd,ct);
			if(StringUtil.isNullOrEmptyStr(t2)){
				t2 = TRIGGER2_STR;
			}
			logger.logSysInfo(new StringBuilder("EFlow Job2的时间安排是").append(t2).toString());
			jd = new JobDetail("EFlowJob2","DEFAULT",EFlowJob2.class);
			ct = new CronTrigger("ETrigger2","DEFAULT",t2);
			scheduler.scheduleJob(jd,ct);
			//开启调度器
			scheduler.start();
		} catch (Exception ex) {
			// Any exception, from the factory, a cron parse or scheduleJob, ends setup before
			// start() is reached. It comes back as a failure result instead of being thrown.
			return GResult.newFailureResult("初始化Quatz的Scheduler失败",ex);
		} 
		return SimpleResult.SUCCESS;
	}

}
