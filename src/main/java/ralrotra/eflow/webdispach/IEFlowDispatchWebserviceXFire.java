/*
 * Declares the operations published by the web dispatch layer, each returning a byte array, which
 * EFlowDispatchWebservice implements by forwarding to the inner client and encoding its SGResult.
 */
package ralrotra.eflow.webdispach;

import java.util.Date;

/**
 * Every method returns byte[], so the encoded result is the only thing a caller receives.
 */
public interface IEFlowDispatchWebserviceXFire
{
    /**
     * Deletes an agent by the same agentId that setAgent takes.
     */
    public byte[] delAgent(String sessionId, String agentId);
    /**
     * Takes the same arguments as newAgent, plus a leading agentId, with dates as strings.
     */
    public byte[] setAgent(String sessionId, String agentId, String sysUN, String agentUserUN,
            String beginDateStr, String endDateStr, String desc);
    
    /**
     * Needs only the session.
     */
    public byte[] getUserAgentInfo(String sessionId);
    
    /**
     * Extends launchProcess with a stepCode and a title.
     */
    public byte[] launchProcessToStep(String sessionId, String flowUN, String stepCode, String title, String appData);    
    
    /**
     * Sends every process listed in processIdList with one sendStr.
     */
    public byte[] batchSend(String sessionId, String processIdList, String stepCode, String actName, String sendStr);
    
    /**
     * Uses esId where most methods take sessionId, and carries the stepCode and actName that
     * batchSend also takes.
     */
    public byte[] getBatchSendCtrl(String esId , String processIdList, String stepCode, String actName, String theOUByApp, String theUserByApp);
    
    /**
     * Also keyed by esId and a process id list.
     */
    public byte[] isProcessedErasable(String esId, String processIdList);
    
    /**
     * One of the few methods taking a password; it needs no session argument.
     */
    public byte[] loginAndGetSysCtrlInfo(String userUN, String sysUN, String password);
    
    /**
     * Pairs a Date range with first/count paging ints.
     */
    public byte[] getDoneList(String sessionId, String sysCodeList, String labelList, Date fromDate,
        Date toDate, int first, int count);
    
    /**
     * Same Date range as getDoneList, without labels or paging.
     */
    public byte[] getDoneLabelList(String sessionId, String sysCodeList, Date fromDate, Date toDate);
    
    /**
     * Id lists in this group are single strings, not arrays.
     */
    public byte[] delDone(String sessionId, String doneIdList);
    
    public byte[] delTodo(String sessionId, String todoIdList);
    
    /**
     * Shares its argument shape with delTodo.
     */
    public byte[] setDone(String sessionId, String todoIdList);
    
    /**
     * Resets the title, link and exInfo fields that addTodo also sets.
     */
    public byte[] resetTodoInfo(String sessionId, String processId, String title, String link, String exInfo);

    /**
     * The only method with twelve arguments; urLevel is its single int.
     */
    public byte[] addTodo(String sessionId, String processId, String senderCode,
            String senderName, String userCode, String userName, String label, String tip,
            String title, String link, String exInfo, int urLevel);
    
    /**
     * Paged like getDoneList but with no dates.
     */
    public byte[] getTodoList(String sessionId, String sysCodeList, String labelList, int first,
            int count);
    
    /**
     * Returns the labels that can be passed as labelList to getTodoList.
     */
    public byte[] getTodoLabelList(String sessionId, String sysCodeList);
    
    /**
     * Takes no userUN, unlike addUserUsualWord.
     */
    public byte[] addUserUsualComment(String sessionId, String sysCode, String comment);
    
    public byte[] addUserUsualWord(String sessionId, String userUN, String sysCode, String word);
    
    /**
     * Same seven arguments as getSendCtrlInfo.
     */
    public byte[] autoSend(String sessionId, String processId, String taskId, String actId, 
            String theOUByApp, String theUserByApp, String appData);
    
    public byte[] autoTakeback(String sessionId, String processId, String actId, String appData);
    
    /**
     * autoSend's arguments minus appData.
     */
    public byte[] getAutoSendConfirm(String sessionId, String processId, String taskId, 
            String actId, String theOUByApp, String theUserByApp);
    
    public byte[] getCurComment(String sessionId, String processId, String taskId, String actId,
            String actUserUN);
    
    /**
     * Uses actIdEx rather than actId.
     */
    public byte[] getGobackAutoConfirm(String sessionId, String processId, String actIdEx);
    
    /**
     * The name is spelled as the implementation declares it, so both must stay in step.
     */
    public byte[] getProcessCommoonInfo(String sessionId, String processId, String infoType);
    
    /**
     * Takes no session argument.
     */
    public byte[] getProcessRecordInfo(String processId);
    
    public byte[] getPutCommentCtrl(String sessionId, String processId, String taskId, String actId,
            String actUserUN);
    
    public byte[] getResendListCtrl(String sessionId, String processId, String actIdEx,
            String theOUByApp, String theUserByApp, String appData);
    
    public byte[] getSendCtrlInfo(String sessionId, String processId, String taskId, String actId,
            String theOUByApp, String theUserByApp, String appData);
    
    /**
     * Overloaded with the single-string form below and told apart only by argument count.
     */
    public byte[] getSysCtrlInfo(String userUN, String sysUN);

    public byte[] getSysCtrlInfo(String sessionId);
    
    public byte[] getTakebackSelCtrl(String sessionId, String processId, String actIdEx);
    
    public byte[] goBack(String sessionId, String processId, String actId, String appData);
    
    public byte[] launchProcess(String sessionId, String flowUN, String appData);
        
    /**
     * Adds userUN and title to the session and process.
     */
    public byte[] loadProcess(String sessionId, String processId, String userUN, String title,
            String appData);
    
    /**
     * Dates are strings here, not Date objects.
     */
    public byte[] newAgent(String sessionId, String sysUN, String agentUserUN, String beginDateStr,
            String endDateStr, String desc);
        
    /**
     * commentDate is a string, unlike the done-list Date arguments.
     */
    public byte[] putComment(String sessionId, String processId, String taskId, String actId,
            String actUserUN, String comment, String commentDate, String appData);
    
    public byte[] resend(String sessionId, String processId, String sendStr, String appData);
    
    public byte[] resetUserUsualComment(String sessionId, String userUN, String sysCode,
            String commentArray);
    
    public byte[] resetUserUsualWord(String sessionId, String userUN, String sysCode,
            String wordArray);
    
    /**
     * Takes a taskId, which resend does not.
     */
    public byte[] selSend(String sessionId, String processId, String taskId, String sendStr,
            String appData);
    
    /**
     * userList is one string.
     */
    public byte[] selTakeback(String sessionId, String processId, String actIdEx, String userList,
            String appData);
    
    public byte[] setProcessTitle(String sessionId, String processId, String title);
    
    public byte[] setProcessAppData(String sessionId, String processId, String appData);
    
    /**
     * Takes appData, which visitEFlowPreAct lacks.
     */
    public byte[] visitEFlowPostAct(String sessionId, String processId, String taskId, String actId,
            String appData);
    
    public byte[] visitEFlowPreAct(String sessionId, String processId, String taskId, String actId);
}
