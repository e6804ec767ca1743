package ralrotra.eflow.server;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.eflow.misc.UrgentLevel;
import ralrotra.eflow.misc.app2eflow.App2EFlowProcess;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowElementType;
import ralrotra.eoperation.IEOperation;

import java.util.Date;

public interface IEFlowServer {
	/**
	 * Like checkProcess, checkTaskUptoTime and initialize, this takes no arguments, so any data it
	 * works on must come from the implementation itself.
	 */
	IResult checkTodoDone();
	IResult getUserAgentInfo(ESession session);
	IResult batchSend(ESession session,
			String processIds, String stepId, String sendTo, String comments); 
	IResult getBatchSendCtrl(ESession session,
			String processIds, String stepId, String sendTo, String comments,
			String UserId);
	IResult importAppProcess(App2EFlowProcess process);
	IResult checkProcess();
	IResult checkTaskUptoTime();

	/**
	 * Paged by pageIndex and pageSize and limited to a begin and end date. getDoneLabelList below
	 * takes the same user and date range without paging.
	 */
	IResult getDoneList(ESession session,
			String userId, String funcUrl, Date beginDate, Date endDate,
			int pageIndex, int pageSize);

	/**
	 * Unlike delDone and delTodo, this takes no session, so no caller identity reaches the
	 * implementation. The EFlowElementType argument is passed along with the id.
	 */
	IResult deleteById(String processId, EFlowElementType processOrDraf);

	IResult getDoneLabelList(ESession session,
			String userId, Date beginDate, Date endDate);

	IResult delDone(ESession session, String doneId);

	IResult delTodo(ESession session, String todoId);

	IResult setDone(ESession session, String todoId);

	IResult resetTodoInfo(ESession session,
			String todoId, String todoTitle, String funcName, String funcUrl);

	/**
	 * sendTime and dealline are plain strings rather than Date values, so the implementation must
	 * parse them. The priority is given as an UrgentLevel.
	 */
	IResult addTodo(ESession session, String processId,
			String todoTitle, String todoDesc, String receivers,
			String funcName, String funcUrl, String sysId, String sysName,
			String sendTime, String dealline, UrgentLevel importance);

	/**
	 * Paged like getDoneList but with no date range.
	 */
	IResult getTodoList(ESession session,
			String userId, String funcUrl, int pageIndex, int pageSize);

	IResult getTodoLabelList(ESession session, String userId);

	IResult initialize();

	/**
	 * Takes its request as one IEOperation object instead of named parameters.
	 */
	IResult operate(ESession session, IEOperation eoperation);

	/**
	 * Returns SGResult rather than IResult, as getSysTree does; getEFlowObject returns GResult.
	 * Callers of these three get those concrete types directly.
	 */
	SGResult getOrgArray();

	IResult getOrgOUTree(String processId, boolean includeChildOrg);

	SGResult getSysTree(String userId);

	GResult getEFlowObject(String id);

	IResult getSysCtrlInfo(String userId, String flag);

	IResult launchProcessToStep(ESession session, String flowTodoId,
			String flag, String title, String userId);

	IResult launchProcess(ESession session, String flowId, String userId);

	/**
	 * Has the same parameters as loginValidate at the end of the interface; the two differ only in
	 * name.
	 */
	IResult loginValAndGetUserInfo(String loginAccount, String loginPWD,
			EPropertyMap paramMap);

	IResult getUserArray(EPropertyMap processMap);

	IResult getProcessArray(EPropertyMap processMap);

	IResult getFlowStepArray(String fromId, int fromType, String processId);

	IResult getInfo(String userId);

	IResult getSysUserArray(String userId);

	IResult getUserSysArray(String userId);

	IResult getSysAppTree(String userId);

	IResult getSysAppFlowTree(String sysAppId);

	IResult getOrgAppTree(String userId);

	IResult getOrgAppFlowTree(String sysAppId);

	IResult getAppTree(String userId);

	IResult getOrgGroupTree(String orgId);

	IResult getProcessSimpleInfo(ESession session, String flowId,
			String stepId);

	IResult loadProcess(ESession session, String userId, String flag,
			String flowId, String type);

	IResult setProcessTitle(ESession session, String processId,
			String processTitle);

	IResult setProcessAppData(ESession session, String processId,
			String processAppData);

	IResult visitEFlowPostAct(ESession session, String processId,
			String userId, String comments, String flag);

	IResult visitEFlowPreAct(ESession session, String processId,
			String userId, String comments);

	/**
	 * The auto-send flag is passed as a String, as it is in getSendCtrlInfo.
	 */
	IResult getAutoSendConfirm(ESession session, String selfId,
			String stepId, String arraySelfKeyId, String comments,
			String autoSend);

	IResult autoSend(ESession session, String flowId, String stepId,
			String arraySelfKeyId, String comments, String sendTo,
			String sendOptions);

	/**
	 * The no-argument form takes no file name; the overload below receives one.
	 */
	IResult genEFlowXMLFile();

	IResult genEFlowXMLFile(String fileName);

	IResult getSendCtrlInfo(ESession session,
			String processId, String stepId, String arraySelfKeyId, String comments,
			String taskId, String autoSend);

	IResult selSend(ESession session, String processId,
			String stepId, String arraySelfKeyId, String comments);

	/**
	 * The only comment call with a Date parameter; its last argument is a String named string.
	 */
	IResult putComment(ESession session, String userId,
			String comments, String curSessionUserId, String flag, String stepId,
			Date endDate, String string);

	IResult getCurComment(ESession session, String processId,
			String stepId, String comments, String flag);

	IResult getPUtCommentCtrl(ESession session, String processId,
			String stepId, String arraySelfKeyId, String comments);

	/**
	 * The second argument is an int despite its name.
	 */
	IResult getFlowXMLFile(String userId, int str);

	IResult getProcessRecordInfo(String flowTodoId);

	/**
	 * Takes two EFlowElementType values, one named for the process and one for the query.
	 */
	IResult getProcessInfo(String flowId, EFlowElementType processType,
			EFlowElementType queryType);

	IResult goBack(ESession session, String processId,
			String stepId, String arraySelfKeyId);

	IResult autoTakeback(ESession session, String stepId,
			String arraySelfKeyId, String comments);

	IResult getGobackAutoConfirm(ESession session, String processId,
			String arraySelfKeyId);

	IResult getTakebackSelCtrl(ESession session,
			String processId, String stepId);

	IResult selTakeback(ESession session, String processId,
			String stepId, String arraySelfKeyId, String string);

	IResult getResendListCtrl(ESession session, String processId,
			String stepId, String arraySelfKeyId, String comments, String string);

	IResult getUN_NameArray(String userId, String seachKey);

	IResult addUserUsualComment(ESession session, String userId,
			String comments, String seachKey);

	IResult addUserUsualWord(ESession session, String userId,
			String comments, String seachKey);

	IResult resetUserUsualComment(ESession session,
			String userId, String comments, String seachKey);

	IResult resetUserUsualWord(ESession session, String userId,
			String comments, String seachKey);

	IResult resend(ESession session, String processId,
			String stepId, String arraySelfKeyId);

	/**
	 * Compared with newAgent, this adds an agentReason string; both take a start and end Date and
	 * a flag.
	 */
	IResult setAgent(ESession session, String userId,
			String agentToId, String agentReason, Date startDate, Date endDate,
			String flag);

	IResult delAgent(ESession session, String userId);

	IResult newAgent(ESession session, String userId,
			String agentToId, Date startDate, Date endDate, String flag);

	IResult exportApp(String appId);
	
	IResult exportOrg(String processId);

	/**
	 * Has the same parameter list as loginValAndGetUserInfo.
	 */
	IResult loginValidate(String loginAccount, String loginPWD, EPropertyMap map);

}
