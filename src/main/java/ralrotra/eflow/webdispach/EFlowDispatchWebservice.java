/*
 * Exposes the workflow operations as flat methods that each return a byte array, implementing
 * IEFlowDispatchWebserviceXFire. Every method takes the same path: it fetches the shared static
 * client from EFlowWebDispatch.getInnerClient(), calls the client method of the same name with its
 * arguments unchanged, and passes the returned SGResult to MiscUtil.objSerializeToByteArray. The
 * class keeps no state of its own, so all calls share the one client that
 * EFlowWebDispatch.startService stores. That service must have been started, and must have set the
 * client, before any method here is called.
 */
package ralrotra.eflow.webdispach;

import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.MiscUtil;

import java.util.Date;

/**
 * Holds no fields, so callers get every SGResult only in encoded form and must reverse MiscUtil's
 * encoding to read it.
 */
public class EFlowDispatchWebservice implements IEFlowDispatchWebserviceXFire
{
    /**
     * Takes no userUN argument, unlike addUserUsualWord and resetUserUsualComment, so only
     * sessionId, sysCode and comment reach the client.
     */
    public byte[] addUserUsualComment(String sessionId, String sysCode, String comment)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().addUserUsualComment(sessionId, sysCode, comment);
        
        // Encoding the result to bytes instead of returning the object is the final step every
        // method in this class shares.
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Forwards the session, user, system code and word in the same order they arrive.
     */
    public byte[] addUserUsualWord(String sessionId, String userUN, String sysCode, String word)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().addUserUsualWord(sessionId, userUN, sysCode, word);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Takes the same seven arguments as getSendCtrlInfo, and getAutoSendConfirm takes these minus
     * appData.
     */
    public byte[] autoSend(String sessionId, String processId, String taskId, 
            String actId, String theOUByApp, String theUserByApp, String appData)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().autoSend(sessionId, processId, taskId, 
                actId, theOUByApp, theUserByApp, appData);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Identifies the step by actId, where selTakeback and getTakebackSelCtrl use actIdEx.
     */
    public byte[] autoTakeback(String sessionId, String processId, String actId, 
            String appData)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().autoTakeback(sessionId, processId, actId, appData);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Shares autoSend's arguments except appData, which is not forwarded here.
     */
    public byte[] getAutoSendConfirm(String sessionId, String processId, String taskId, 
            String actId, String theOUByApp, String theUserByApp)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().getAutoSendConfirm(sessionId, processId, taskId, 
                actId, theOUByApp, theUserByApp);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Uses the same five arguments as getPutCommentCtrl, naming the acting user by actUserUN.
     */
    public byte[] getCurComment(String sessionId, String processId, String taskId, 
            String actId, String actUserUN)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().getCurComment(sessionId, processId, taskId, 
                actId, actUserUN);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Takes actIdEx rather than actId, as getTakebackSelCtrl and getResendListCtrl do.
     */
    public byte[] getGobackAutoConfirm(String sessionId, String processId, String actIdEx)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().getGobackAutoConfirm(sessionId, processId, actIdEx);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * The method name is kept exactly as the client spells it, and infoType is passed through
     * without checks.
     */
    public byte[] getProcessCommoonInfo(String sessionId, String processId, String infoType)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().getProcessCommoonInfo(sessionId, processId, infoType);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * One of the few methods with no session argument: only processId is forwarded.
     */
    public byte[] getProcessRecordInfo(String processId)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().getProcessRecordInfo(processId);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Same argument list as getCurComment, forwarded in the same order.
     */
    public byte[] getPutCommentCtrl(String sessionId, String processId, String taskId, 
            String actId, String actUserUN)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().getPutCommentCtrl(sessionId, processId, taskId, 
                actId, actUserUN);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Adds theOUByApp, theUserByApp and appData to the actIdEx-based arguments that
     * getGobackAutoConfirm takes.
     */
    public byte[] getResendListCtrl(String sessionId, String processId, String actIdEx, 
            String theOUByApp, String theUserByApp, String appData)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().getResendListCtrl(sessionId, processId, actIdEx, 
                theOUByApp, theUserByApp, appData);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Matches autoSend's arguments one for one.
     */
    public byte[] getSendCtrlInfo(String sessionId, String processId, String taskId, 
            String actId, String theOUByApp, String theUserByApp, String appData)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().getSendCtrlInfo(sessionId, processId, taskId, 
                actId, theOUByApp, theUserByApp, appData);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Overload picked by arity: two strings select this user/system form, which needs no session.
     */
    public byte[] getSysCtrlInfo(String userUN, String sysUN)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().getSysCtrlInfo(userUN, sysUN);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Single-string overload that looks up control info from the session alone.
     */
    public byte[] getSysCtrlInfo(String sessionId)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().getSysCtrlInfo(sessionId);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Same three arguments as getGobackAutoConfirm.
     */
    public byte[] getTakebackSelCtrl(String sessionId, String processId, String actIdEx)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().getTakebackSelCtrl(sessionId, processId, actIdEx);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Same shape as autoTakeback: session, process, actId and appData.
     */
    public byte[] goBack(String sessionId, String processId, String actId, String appData)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().goBack(sessionId, processId, actId, appData);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Starts a process from flowUN without a step or title, which launchProcessToStep adds.
     */
    public byte[] launchProcess(String sessionId, String flowUN, String appData)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().launchProcess(sessionId, flowUN, appData);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Forwards userUN and title along with the process, unlike setProcessTitle, which takes only
     * the title.
     */
    public byte[] loadProcess(String sessionId, String processId, String userUN, 
            String title, String appData)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().loadProcess(sessionId, processId, userUN, 
                title, appData);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Begin and end dates arrive as strings and are forwarded unparsed; setAgent takes the same
     * values plus agentId.
     */
    public byte[] newAgent(String sessionId, String sysUN, String agentUserUN, 
            String beginDateStr, String endDateStr, String desc)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().newAgent(sessionId, sysUN, agentUserUN, 
                beginDateStr, endDateStr, desc);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * commentDate is a string passed through without parsing, while the done-list methods take
     * java.util.Date values.
     */
    public byte[] putComment(String sessionId, String processId, String taskId, 
            String actId, String actUserUN, String comment, String commentDate, 
            String appData)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().putComment(sessionId, processId, taskId, 
                actId, actUserUN, comment, commentDate, appData);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * sendStr is forwarded as given, and selSend and batchSend also take a sendStr.
     */
    public byte[] resend(String sessionId, String processId, String sendStr, 
            String appData)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().resend(sessionId, processId, sendStr, appData);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * commentArray is a single string handed to the client unchanged; nothing here splits it.
     */
    public byte[] resetUserUsualComment(String sessionId, String userUN, String sysCode, 
            String commentArray)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().resetUserUsualComment(sessionId, userUN, sysCode, 
                commentArray);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Mirrors resetUserUsualComment, with wordArray passed through as one string.
     */
    public byte[] resetUserUsualWord(String sessionId, String userUN, String sysCode, 
            String wordArray)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().resetUserUsualWord(sessionId, userUN, sysCode, 
                wordArray);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Unlike resend, this takes a taskId alongside sendStr and appData.
     */
    public byte[] selSend(String sessionId, String processId, String taskId, 
            String sendStr, String appData)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().selSend(sessionId, processId, taskId, 
                sendStr, appData);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * userList is forwarded as a single string together with actIdEx and appData.
     */
    public byte[] selTakeback(String sessionId, String processId, String actIdEx, 
            String userList, String appData)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().selTakeback(sessionId, processId, actIdEx, 
                userList, appData);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Forwards only the title; appData is set separately through setProcessAppData.
     */
    public byte[] setProcessTitle(String sessionId, String processId, String title)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().setProcessTitle(sessionId, processId, title);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Counterpart to setProcessTitle, forwarding appData for the given process.
     */
    public byte[] setProcessAppData(String sessionId, String processId, String appData)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().setProcessAppData(sessionId, processId, appData);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Takes appData where visitEFlowPreAct does not.
     */
    public byte[] visitEFlowPostAct(String sessionId, String processId, String taskId, 
            String actId, String appData)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().visitEFlowPostAct(sessionId, processId, taskId, 
                actId, appData);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Same identifiers as visitEFlowPostAct but without appData.
     */
    public byte[] visitEFlowPreAct(String sessionId, String processId, String taskId, 
            String actId)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().visitEFlowPreAct(sessionId, processId, taskId, 
                actId);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * sysCodeList is one string passed through; the label list it returns feeds the labelList
     * argument of getTodoList.
     */
    public byte[] getTodoLabelList(String sessionId, String sysCodeList)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().getTodoLabelList(sessionId, sysCodeList);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * first and count are forwarded as plain ints with no range check in this method.
     */
    public byte[] getTodoList(String sessionId, String sysCodeList, String labelList, 
            int first, int count)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().getTodoList(sessionId, sysCodeList, labelList, 
                first, count);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Forwards all twelve arguments in order, with urLevel as the only int.
     */
    public byte[] addTodo(String sessionId, String processId, String senderCode, 
            String senderName, String userCode, String userName, String label, 
            String tip, String title, String link, String exInfo, int urLevel)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().addTodo(sessionId, processId, senderCode, 
                senderName, userCode, userName, label, tip, title, link, exInfo, urLevel);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Updates title, link and exInfo for a process; addTodo takes these same three fields among
     * its arguments.
     */
    public byte[] resetTodoInfo(String sessionId, String processId, String title, 
            String link, String exInfo)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().resetTodoInfo(sessionId, processId, title, 
                link, exInfo);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * doneIdList is forwarded as one string; any splitting of the ids happens outside this method.
     */
    public byte[] delDone(String sessionId, String doneIdList)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().delDone(sessionId, doneIdList);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    public byte[] delTodo(String sessionId, String todoIdList)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().delTodo(sessionId, todoIdList);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    public byte[] setDone(String sessionId, String todoIdList)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().setDone(sessionId, todoIdList);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Dates are java.util.Date objects here, unlike the string dates in newAgent and setAgent.
     */
    public byte[] getDoneLabelList(String sessionId, String sysCodeList, Date fromDate, Date toDate)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().getDoneLabelList(sessionId, sysCodeList, fromDate,
                toDate);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * Combines getTodoList's paging ints with getDoneLabelList's date range.
     */
    public byte[] getDoneList(String sessionId, String sysCodeList, String labelList, Date fromDate,
            Date toDate, int first, int count)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().getDoneList(sessionId, sysCodeList, labelList, 
                fromDate, toDate, first, count);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * The password is handed straight to the client together with userUN and sysUN, with no
     * session argument.
     */
    public byte[] loginAndGetSysCtrlInfo(String userUN, String sysUN, String password)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().loginAndGetSysCtrlInfo(userUN, sysUN, password);
        
        return MiscUtil.objSerializeToByteArray(sr);
    }

    /**
     * The first argument is named esId rather than sessionId and is forwarded in the same
     * position.
     */
    public byte[] isProcessedErasable(String esId 
            , String processIdList)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().isProcessedErasable(esId, processIdList);
        
        return MiscUtil.objSerializeToByteArray(sr);        
    }
    
    /**
     * Also keyed by esId, and takes the same stepCode and actName as batchSend.
     */
    public byte[] getBatchSendCtrl(String esId , String processIdList, String stepCode, String actName, String theOUByApp, String theUserByApp)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().getBatchSendCtrl(esId, processIdList, stepCode, actName, theOUByApp, theUserByApp);
        
        return MiscUtil.objSerializeToByteArray(sr);        
    }
    
    /**
     * Applies one sendStr to every process in processIdList for the given stepCode and actName.
     */
    public byte[] batchSend(String sessionId, String processIdList, String stepCode, String actName, String sendStr)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().batchSend(sessionId, processIdList, stepCode, actName, sendStr);
        
        return MiscUtil.objSerializeToByteArray(sr);        
    }
    
    /**
     * Unlike launchProcess, this also passes a stepCode and a title.
     */
    public byte[] launchProcessToStep(String sessionId, String flowUN, String stepCode , String title, String appData)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().launchProcessToStep(sessionId, flowUN, stepCode, title, appData);
        
        return MiscUtil.objSerializeToByteArray(sr);     
    }

    /**
     * Looks up agent info from the session alone, with no system code.
     */
    public byte[] getUserAgentInfo(String sessionId)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().getUserAgentInfo(sessionId);
        
        return MiscUtil.objSerializeToByteArray(sr);        
    }
    
    /**
     * Removes an agent by agentId, the id that setAgent also takes.
     */
    public byte[] delAgent(String sessionId, String agentId)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().delAgent(sessionId, agentId);
        
        return MiscUtil.objSerializeToByteArray(sr);        
    }
    
    /**
     * Takes newAgent's arguments plus a leading agentId, with the dates still as unparsed strings.
     */
    public byte[] setAgent(String sessionId, String agentId, String sysUN, String agentUserUN,
    String beginDateStr, String endDateStr, String desc)
    {
        SGResult sr = EFlowWebDispatch.getInnerClient().setAgent(sessionId, agentId, sysUN, agentUserUN, beginDateStr, endDateStr, desc);
        
        return MiscUtil.objSerializeToByteArray(sr);        
    }
}
