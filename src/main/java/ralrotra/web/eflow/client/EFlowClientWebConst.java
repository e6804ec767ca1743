/*
 * Names of the request parameters that the flow-client callers read from paraMap, plus the command
 * parameter the servlet dispatches on. The private constructor keeps the class from being
 * instantiated.
 */
package ralrotra.web.eflow.client;

public class EFlowClientWebConst 
{
	private EFlowClientWebConst(){}
	
	
	public static final String COMMAND = "command";



	//各个请求参数名
	
	public static final String USER_UN = "userUN";
	public static final String SYS_UN = "sysUN";
	public static final String SYS_CODE = "sysCode";
	public static final String FLOW_UN = "flowUN";
	
	
	public static final String FIRST_RECORD = "firstRecord";
	public static final String RECORD_COUNT = "recordCount";


	/**
	 * getESessionId reads the session id under this name, not from the ESessionId cookie.
	 */
	public static final String ESESSION_ID = "esId";
	public static final String FLOWPROCESS_ID = "fpId";
	public static final String ACTION_ID = "actId";
	public static final String ACTION_NAME = "actName";
	public static final String STEP_CODE = "stepCode";
	
	
	public static final String SEND_SELECT_RESULT = "sendSelResult";
	
	public static final String USERLIST = "userList";

	/**
	 * DelTodo and DelDone read the literal taskId, which is the same text as this value.
	 */
	public static final String TASK_ID = "taskId";
	public static final String APPDATA = "appData";
	public static final String TITLE  = "title";
	public static final String AGENT_ID = "agentId";
	
	public static final String PROCESSINFO_TYPE = "infoType";
	


	/**
	 * Same text as the cookie name in AbsEFlowClientFunCaller, which keeps its own separate
	 * constant.
	 */
	public static final String XML_ESESSION_ID = "ESessionId";
	
	/**
	 * COMMENT_CONTENT and USUAL_COMMENT share the value comment, so both read the same request
	 * parameter.
	 */
	public static final String COMMENT_CONTENT = "comment";
	public static final String USUAL_COMMENT = "comment";
	public static final String USUAL_WORD = "word";
	
	public static final String ACTUSER = "actUser";
	
	public static final String COMMENT_DATE = "commentDate";
	
	public static final String AGENTUSER_UN = "agentUserUN";
	
	public static final String BEGIN_DATE = "beginDate";
	public static final String END_DATE = "endDate";
	
	public static final String OU_BY_APP = "ouByApp";
	public static final String USER_BY_APP = "userByApp";
	
	public static final String DESCRIPTION = "desc";

	public static final String TODO_SENDER_CODE = "senderCode";
	
	public static final String TODO_SENDER_NAME = "senderName";
	public static final String TODO_USER_CODE = "userCode";
	public static final String TODO_USER_NAME = "userName";
	
	public static final String TODO_LABEL = "label";
	public static final String TODP_TIP = "tip";
	
	public static final String TODO_LINK = "link";
	public static final String TODO_EXINFO = "exInfo";
	
	public static final String TODO_URGENT = "urgent";
}
