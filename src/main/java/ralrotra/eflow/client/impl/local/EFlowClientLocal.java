/*
 * Exposes the workflow engine to a caller in the same process by calling the static methods of
 * EFlow directly. Each method passes on its arguments in the order it got them and returns the
 * engine's SGResult unchanged. Validation, session handling and failures are therefore left to
 * EFlow. The class has no fields, so instances share no state and need no setup. No order of calls
 * is checked here, for example loading a process before sending it.
 */
package ralrotra.eflow.client.impl.local;

import ralrotra.basic.result.SGResult;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.client.AbsEFlowClient;

import java.util.Date;

/**
 * Supplies the in-process versions of the AbsEFlowClient operations. It declares no constructor,
 * so the default one is enough.
 */
public class EFlowClientLocal extends AbsEFlowClient {
	/**
	 * This overload identifies the caller by user and system names. The next one uses an existing
	 * session id instead.
	 */
	public SGResult getSysCtrlInfo(String userUN, String sysUN) {
		return EFlow.getSysCtrlInfo(userUN, sysUN);
	}
	
	public SGResult getSysCtrlInfo(String sessionId) {
		return EFlow.getSysCtrlInfo(sessionId);
	}
	
	/**
	 * Starts a process of the given flow. appData is an opaque string passed through without
	 * inspection.
	 */
	public SGResult launchProcess(String sessionId, String flowUN, String appData) {
		return EFlow.launchProcess(sessionId, flowUN, appData);
	}
	
	/**
	 * The method name and the EFlow method it calls are spelled differently, so a text search by
	 * either spelling finds only one of them.
	 */
	public SGResult getProcessCommoonInfo(String sessionId, String processId, String infoType) {
		return EFlow.getProcesCommonInfo(sessionId, processId, infoType);
	}
	
	/**
	 * Opens an existing process for userUN with the given title. Any failure comes back inside the
	 * SGResult exactly as EFlow produced it, with no wrapping here.
	 */
	public SGResult loadProcess(String sessionId, String processId, String userUN, String title, String appData) {
		return EFlow.loadProcess(sessionId, processId, userUN, title, appData);
	}

	/**
	 * Of the two act visits, only this post-act one carries appData. visitEFlowPreAct takes the
	 * first four ids alone.
	 */
	public SGResult visitEFlowPostAct(String sessionId, String processId, String taskId, String actId, String appData) {
		return EFlow.visitEFlowPostAct(sessionId, processId, taskId, actId, appData);
	}
	/**
	 * theOUByApp and theUserByApp are forwarded unchanged, nulls included, so the application's
	 * choices reach EFlow as given.
	 */
	public SGResult autoSend(String sessionId, String processId, String taskId, String actId, String theOUByApp, String theUserByApp, String appData) {
		return EFlow.autoSend(sessionId, processId, taskId, actId,theOUByApp,theUserByApp, appData);
	}
	public SGResult visitEFlowPreAct(String sessionId, String processId, String taskId, String actId) {
		return EFlow.visitEFlowPreAct(sessionId, processId, taskId, actId);
	}
	/**
	 * Its parameter list matches autoSend exactly, in the same order, and is forwarded the same
	 * way.
	 */
	public SGResult getSendCtrlInfo(String sessionId, String processId, String taskId, String actId, String theOUByApp, String theUserByApp, String appData) {
		return EFlow.getSendCtrlInfo(sessionId, processId, taskId, actId,theOUByApp,theUserByApp, appData);
	}
	/**
	 * sendStr is forwarded as one string, with no parsing or format check in this class.
	 */
	public SGResult selSend(String sessionId, String processId, String taskId, String sendStr, String appData) {
		return EFlow.selSend(sessionId, processId, taskId, sendStr, appData);
	}
	
	/**
	 * commentDate is a String rather than a Date, so no date conversion happens here.
	 */
	public SGResult putComment(String sessionId, String processId, String taskId, String actId, String actUserUN, String comment, String commentDate, String appData){
		return EFlow.putComment(sessionId, processId, taskId, actId, actUserUN, comment, commentDate, appData);
	}
	public SGResult getCurComment(String sessionId, String processId, String taskId, String actId, String actUserUN){
		return EFlow.getCurComment(sessionId, processId, taskId, actId, actUserUN);
	}
	public SGResult getAutoSendConfirm( String sessionId, String processId, String taskId,  String actId, String theOUByApp, String theUserByApp) {
		return EFlow.getAutoSendConfirm(sessionId, processId, taskId, actId, theOUByApp, theUserByApp);
	}
	/**
	 * Unlike most calls here it takes no session id; it passes the process id alone.
	 */
	public SGResult getProcessRecordInfo(String processId) {
		return EFlow.getProcessRecordInfo(processId);
	}

	/**
	 * Takes no task id; the act is addressed by processId and actId only.
	 */
	public SGResult autoTakeback(String sessionId, String processId, String actId, String appData) {
		return EFlow.autoTakeback(sessionId, processId, actId, appData);
	}
	
	/**
	 * This method and the two after it pass actIdEx where the other methods pass actId.
	 */
	public SGResult getGobackAutoConfirm( String sessionId, String processId, String actIdEx) {
		return EFlow.getGobackAutoConfirm(sessionId, processId, actIdEx);
	}
	
	public SGResult getTakebackSelCtrl( String sessionId, String processId, String actIdEx) {
		return EFlow.getTakebackSelCtrl(sessionId, processId, actIdEx);
	}
		
	/**
	 * userList is forwarded as one string without splitting.
	 */
	public SGResult selTakeback( String sessionId, String processId, String actIdEx, String userList, String appData) {
		return EFlow.selTakeback(sessionId, processId, actIdEx, userList, appData);
	}
	
	public SGResult getResendListCtrl( String sessionId, String processId, String actIdEx, String theOUByApp, String theUserByApp, String appData) {
		return EFlow.getResendListCtrl(sessionId, processId, actIdEx, theOUByApp, theUserByApp, appData);
	}
	
	/**
	 * Unlike addUserUsualWord it has no userUN parameter. It passes null as EFlow's second
	 * argument, where addUserUsualWord passes userUN.
	 */
	public SGResult addUserUsualComment(String sessionId, String sysCode, String comment) {
		return EFlow.addUserUsualComment(sessionId, null, sysCode, comment);
	}

	public SGResult addUserUsualWord(String sessionId, String userUN, String sysCode, String word) {
		return EFlow.addUserUsualWord(sessionId, userUN, sysCode, word);
	}
	/**
	 * commentArray here, and wordArray below, are typed String and are forwarded without parsing.
	 */
	public SGResult resetUserUsualComment(String sessionId, String userUN, String sysCode, String commentArray){
		return EFlow.resetUserUsualComment(sessionId, userUN, sysCode, commentArray);
	}
	public SGResult resetUserUsualWord(String sessionId, String userUN, String sysCode, String wordArray){
		return EFlow.resetUserUsualWord(sessionId, userUN, sysCode, wordArray);
	}
	
	public SGResult getPutCommentCtrl( String sessionId, String processId, String taskId, String actId, String actUserUN) {
		return EFlow.getPutCommentCtrl(sessionId, processId, taskId, actId, actUserUN);
	}
	
	public SGResult resend(String sessionId, String processId, String sendStr, String appData) {
		return EFlow.resend(sessionId, processId, sendStr, appData);
	}
	
	public SGResult goBack(String sessionId, String processId, String actId, String appData) {
		return EFlow.goBack(sessionId, processId, actId, appData);
	}
	
	public SGResult setProcessTitle( String sessionId, String processId, String title) {
		return EFlow.setProcessTitle(sessionId, processId, title);
	}
	
	/**
	 * Agent dates arrive here as strings, while getDoneLabelList and getDoneList take Date
	 * objects. No conversion happens in this class either way.
	 */
	public SGResult newAgent( String sessionId, String sysUN, String agentUserUN, String beginDateStr, String endDateStr, String desc) {
		return EFlow.newAgent(sessionId, sysUN, agentUserUN, beginDateStr, endDateStr, desc);
	}
	
	public SGResult getTodoLabelList( String sessionId, String sysCodeList) {
		return EFlow.getTodoLabelList(sessionId, sysCodeList);
	}

	/**
	 * first and count are forwarded with no range check here. For example, first 20 with count 10
	 * reaches EFlow as 20 and 10, and a negative value would reach it unchanged too.
	 */
	public SGResult getTodoList( String sessionId, String sysCodeList, String labelList, int first, int count) {
		return EFlow.getTodoList(sessionId, sysCodeList, labelList, first, count);
	}
	
	/**
	 * All twelve arguments keep their order in the call. urLevel is the only int among them.
	 */
	public SGResult addTodo( String sessionId, String processId,String senderCode, String senderName, String userCode,String userName,String label, String tip, String title, String link, String exInfo, int urLevel) {
		return EFlow.addTodo(sessionId, processId, senderCode, senderName, userCode, userName, label, tip, title, link, exInfo, urLevel);
	}
	
	public SGResult resetTodoInfo( String sessionId, String processId,String title, String link, String exInfo) {
		return EFlow.resetTodoInfo(sessionId, processId, title, link, exInfo);
	}
	
	/**
	 * delDone, delTodo and setDone each take their ids as one list string.
	 */
	public SGResult delDone( String sessionId, String doneIdList) {
		return EFlow.delDone(sessionId, doneIdList);
	}
	
	public SGResult delTodo( String sessionId, String todoIdList) {
		return EFlow.delTodo(sessionId, todoIdList);
	}
	
	public SGResult setDone( String sessionId, String todoIdList) {
		return EFlow.setDone(sessionId, todoIdList);
	}
	
	/**
	 * fromDate and toDate are passed on as the same Date references; this class keeps no copy of
	 * them.
	 */
	public SGResult getDoneLabelList( String sessionId, String sysCodeList, Date fromDate, Date toDate) {
		return EFlow.getDoneLabelList(sessionId, sysCodeList, fromDate, toDate);
	}

	public SGResult setProcessAppData( String sessionId, String processId, String appData) {
		return EFlow.setProcessAppData(sessionId, processId, appData);
	}
	
	public SGResult getDoneList( String sessionId, String sysCodeList, String labelList, Date fromDate, Date toDate, int first, int count) {
		return EFlow.getDoneList(sessionId, sysCodeList, labelList, fromDate, toDate, first, count);
	}
	
	/**
	 * Takes a password and, like the first getSysCtrlInfo overload, no session id.
	 */
	public SGResult loginAndGetSysCtrlInfo( String userUN, String sysUN, String password) {
		return EFlow.loginAndGetSysCtrlInfo(userUN, sysUN, password);
	}
	
	/**
	 * esId is passed where most methods pass sessionId. Only this method and getBatchSendCtrl take
	 * it.
	 */
	public SGResult isProcessedErasable( String esId,  String processIdList) {
		return EFlow.isProcessedErasable(esId, processIdList);
	}
	
	public SGResult getBatchSendCtrl( String esId, String processIdList, String stepCode, String actName, String theOUByApp, String theUserByApp) {
		return EFlow.getBatchSendCtrl(esId,processIdList, stepCode,  actName, theOUByApp, theUserByApp);
	}
	

	/**
	 * Takes sessionId, although getBatchSendCtrl takes esId with the same processIdList, stepCode
	 * and actName.
	 */
	public SGResult batchSend( String sessionId, String processIdList, String stepCode, String actName, String sendStr) {
		return EFlow.batchSend(sessionId, processIdList, stepCode, actName, sendStr);
	}
	
	/**
	 * Launches a process aimed at stepCode in one call. title and appData are forwarded as given.
	 */
	public SGResult launchProcessToStep( String sessionId, String flowUN, String stepCode, String title, String appData) {
		return EFlow.launchProcessToStep(sessionId, flowUN, stepCode, title, appData);
	}
	
	public SGResult getUserAgentInfo( String sessionId) {
		return EFlow.getUserAgentInfo(sessionId);
	}
	
	public SGResult delAgent( String sessionId, String agentId) {
		return EFlow.delAgent(sessionId, agentId);
	}
	
	/**
	 * Same arguments as newAgent with agentId added after sessionId. delAgent takes that id alone.
	 */
	public SGResult setAgent( String sessionId, String agentId, String sysUN, String agentUserUN, String beginDateStr, String endDateStr, String desc) {
		return EFlow.setAgent(sessionId, agentId, sysUN, agentUserUN, beginDateStr, endDateStr, desc);
	}
}
