/*
 * Quartz job that writes a start message through the EFlow singleton's logger, runs
 * EFlow.backSideWork2 on the scheduler's thread, then writes a completion message.
 */
package ralrotra.eflow.quatz;

import ralrotra.eflow.EFlow;
import ralrotra.service.elog.ILogger;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class EFlowJob2 implements Job{

	@Override
	public void execute(JobExecutionContext context)
			throws JobExecutionException {
		ILogger logger = EFlow.getInstance().getMyLogger();
		logger.logSysInfo("执行EFlow的后台任务Job2开始");
		EFlow.backSideWork2();
		logger.logSysInfo("EFlow的后台任务Job2执行完毕");
	}

}
