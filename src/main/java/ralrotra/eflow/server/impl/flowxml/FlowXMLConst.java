/*
 * Gathers the element and attribute names of the flow XML as string constants, plus the semicolon
 * separator that XCommentCheck uses to split list-valued attribute text. Node names are
 * capitalized and attribute names mostly start lower case. Several attributes of different
 * elements share one string, such as flowLevel, removeTodo, preSendActIds, scope and relation, so
 * the constant's prefix, not its text, tells which element it is meant for. The private
 * constructor keeps the class from being instantiated.
 */
package ralrotra.eflow.server.impl.flowxml;

/**
 * 
 * FlowXML中使用到的常量
 */
public final class FlowXMLConst {
    /**分隔符*/
    public static final String SEPERATOR = ";";
    //类Step、Condtion 、Send、Receiver、Para、Comment、Auth等类
    /**编码*/
    public static final String ATT_CODE = "code";
    /**名称*/
    public static final String ATT_NAME = "name";
    /**序号*/
    public static final String ATT_SN = "sn";
    /**ID*/
    public static final String ATT_ID = "id";
    /**
     * Attribute text valid; XAct and XCondition each keep a valid field that starts as true.
     */
    public static final String ATT_VALID = "valid";
    /**类型*/
    public static final String ATT_TYPE = "type";
    /**值*/
    public static final String ATT_VALUE = "value";
    /**描述*/
    public static final String ATT_DESC = "desc";
    /**UN*/
    public static final String ATT_UN = "un";
    /**是否需要选人*/
    public static final String ATT_NEEDSELECT = "needSelect";
    /**
     * Same text as CONDITION_RELATION below, so both constants name the same attribute string.
     */
    public static final String ATT_RELATION = "relation";
    /**范围*/
    public static final String ATT_SCOPE = "scope";
    /**错误消息*/
    public static final String ATT_ERRMSG = "errMsg";
    /**版本*/
    public static final String ATT_VERSION = "version";
    //FormulaLine
    public static final String FORMULA_LINE = "Line";
    //节点
    /**流程*/
    public static final String NODE_FLOW = "Flow";
    /**编码*/
    public static final String NODE_CODE = "Code";
    /**编码数组*/
    public static final String NODE_CODE_ARRAY = "CodeArray";//{NODE_CODE::}
    /**流程步骤数组*/
    public static final String NODE_STEP_ARRAY = "StepArray";//{NODE_STEP::}
    /**步骤*/
    public static final String NODE_STEP = "Step";
    /**流程步骤组*/
    public static final String NODE_STEPGROUP_ARRAY = "StepGroupArray";//{NODE_STEPGROUP::}
    /**步骤组*/
    public static final String NODE_STEPGROUP = "StepGroup";
    /**子流程*/
    public static final String NODE_SUBFLOW = "Subflow";
    /**动作数组*/
    public static final String NODE_ACT_ARRAY = "ActArray";//{NODE_ACT::}
    /**动作*/
    public static final String NODE_ACT = "Act";
    /**拆分*/
    public static final String NODE_SPLIT = "Split";
    /**条件*/
    public static final String NODE_CONDITION = "Condition";//{NODE_FORMULA},{NODE_USERSCOPE::},{NODE_COMMENTCHECKARRAY::}
    /**普通的动作*/
    public static final String NODE_COMMONACT = "CommonAct";
    /**
     * Node name for send settings, which XAct keeps as an XSend; its attributes are listed under
     * the Send heading.
     */
    public static final String NODE_SEND = "Send";
    /**
     * Node name for comment settings, which XAct keeps as an XComment; its attributes are listed
     * under the Comment heading.
     */
    public static final String NODE_COMMENT = "Comment";
    /**
     * Node name for takeback settings, which XAct keeps as an XTakeback.
     */
    public static final String NODE_TAKEBACK = "Takeback";
    /**
     * Node name for resend settings, which XAct keeps as an XResend.
     */
    public static final String NODE_RESEND = "Resend";
    /**
     * Node name for deputy settings, which XAct keeps as an XDeputy.
     */
    public static final String NODE_DEPUTY = "Deputy";
    /**
     * Node name for wait settings, which XAct keeps as an XWait.
     */
    public static final String NODE_WAIT = "Wait";
    /**
     * Node name for reader permission settings, which XAct keeps as an XReaderAuth.
     */
    public static final String NODE_READERAUTH = "ReaderAuth";
    /**
     * Node name for editor permission settings, which XAct keeps as an XEditorAuth.
     */
    public static final String NODE_EDITORAUTH = "EditorAuth";
    /**
     * Container whose children are Para nodes, as the trailing note shows; XAct holds parameters
     * in its paraMap.
     */
    public static final String NODE_PARA_ARRAY = "ParaArray";//{NODE_PARA::}
    public static final String NODE_PARA = "Para";
    /**
     * Node name for a condition formula, which XCondition keeps as an XFormula.
     */
    public static final String NODE_FORMULA = "Formula";
    /**
     * Node name for a user scope; XCondition keeps one for included users and XComment one for
     * agents.
     */
    public static final String NODE_USERSCOPE = "UserScope";
    /**用户范围数组*/
    public static final String NODE_USERSCOPE_ARRAY = "UserScopeArray";//{NODE_USERSCOPE::}
    /**排除的用户范围*/
    public static final String NODE_EXCLUDED_USERSCOPE = "ExcludedUserScope";
    public static final String NODE_TODOLISTCFG = "TodolistCfg";
    /**
     * Node name for user selection settings; XAct.toSendCtrl copies their object type, layers and
     * select style when the send needs selection.
     */
    public static final String NODE_SELECTUSER = "SelectUser";
    /**接收范围*/
    public static final String NODE_RECEIVERSCOPE = "ReceiverScope";
    /**居中*/
    public static final String NODE_CENTER = "Center";
    /**抽回来源*/
    public static final String NODE_TAKEBACKFROM = "TakebackFrom";
    /**拆分的关系*/
    public static final String NODE_SPLITRELATION = "SplitRelation";
    /**评论校验数组*/
    public static final String NODE_COMMENTCHECKARRAY = "CommentCheckArray";//{NODE_COMMENTCHECK::}
    /**
     * Child node of CommentCheckArray; its attributes are listed under the CommentCheck heading.
     */
    public static final String NODE_COMMENTCHECK = "CommentCheck";
    /**父流程步骤数组*/
    public static final String NODE_PARENTSTEPARRAY = "ParentStepArray";//{NODE_PARENTSTEP::}
    /**
     * Child node of ParentStepArray, with the flowUN and stepCode attributes listed at the end.
     */
    public static final String NODE_PARENTSTEP = "ParentStep";
    //属性
    //Flow
    public static final String FLOW_ATT_STARTUPSTEP = "startUpStep";
    //Step
    public static final String STEP_ATT_STEPGROUP = "stepGroup";
    //Comment
    /**评论组*/
    public static final String ATT_COMMENTGROUP = "commentGroup";
    /**格式*/
    public static final String ATT_FORM = "form";
    //Subflow
    public static final String SUBFLOW_SPLITTYPE = "splitType";
    /**
     * Subflow attribute for the execution type, beside splitType and parentFlow.
     */
    public static final String SUBFLOW_EXECUTETYPE = "executeType";
    public static final String SUBFLOW_PARENTFLOW = "parentFlow";
    //Act
    public static final String ACT_GOALSTEP = "goalStep";
    /**
     * The attribute text is removeFromTransactor, which differs from the constant's name, so a
     * search for the XML attribute must use that spelling.
     */
    public static final String ACT_REMOVEFROMEDITOR = "removeFromTransactor";
    /**
     * Attribute text removeFromTodolist, with a lower-case l, unlike XAct's removeFromTodoList
     * field.
     */
    public static final String ACT_REMOVEFROMTODOLIST = "removeFromTodolist";
    /**样式*/
    public static final String ACT_STYLE = "Style";
    /**
     * Capitalized like the node names, as are Style here and OrSendList, AndSendList,
     * QuerySendScript, QueryTakebackScript and Status below.
     */
    public static final String ACT_VALIDATE_SCRIPT = "ValidateScript";
    // TODOLISTCFG
    public static final String TODOLISTCFG_ADD2TODOLIST = "add2Todolist";
    public static final String TODOLISTCFG_LABEL = "label";
    public static final String TODOLISTCFG_TIP = "tip";
    //CommonAct
    /**下一个动作类型*/
    public static final String COMMONACT_FOLLOWINGACTTYPE = "followingActType";
    /**
     * Attribute text is anothActId, spelled exactly as shown.
     */
    public static final String COMMONACT_ANOTHERACTID = "anothActId";

    //Comment
    public static final String COMMENT_COLUMNUN = "columnUN";
    /**
     * Comment attributes with the same names as XComment's signStyle and defaultComment fields.
     */
    public static final String COMMENT_SIGNSTYLE = "signStyle";
    public static final String COMMENT_DEFAULTCOMMENT = "defaultComment";
    /**必须*/
    public static final String COMMENT_MANDATORY = "mandatory";
    /**代理意见*/
    public static final String COMMENT_AGENT = "commentAgent";
    /**
     * Attribute text agentGroup; XComment holds the agent user scope as an XUserScope.
     */
    public static final String COMMENT_AGENTGROUP = "agentGroup";
    //CommentCheck
    /**列UN*/
    public static final String COMMENTCHECK_COLUMNUNS = "columnUNs";
    /**只有当前任务*/
    public static final String COMMENTCHECK_JUSTCURTASK = "justCurTask";
    //Deputy
    public static final String DEPUTY_FLOWLEVEL = "flowLevel";
    /**删除待办*/
    public static final String DePUTY_REMOVETODO = "removeTodo";
    //Send
    public static final String SEND_INLIST = "inList";
    /**or发送路由*/
    public static final String SEND_ORLIST = "OrSendList";
    /**and发送路由*/
    public static final String SEND_ANDLIST = "AndSendList";
    /**发送查询脚本*/
    public static final String SEND_QUERYSENDSCRIPT = "QuerySendScript";
    //SplitRelation
    /**发送路由*/
    public static final String SPLITRELATION_SENDLIST = "sendList";
    //PreMsg、PostMsg、ConfirmMsg
    public static final String NODE_PREMSG = "PreMsg";
    /**
     * PostMsg sits beside PreMsg; XAct.toSendCtrl passes the send settings' PreMsg value as the
     * confirm text.
     */
    public static final String NODE_POSTMSG = "PostMsg";
    /**提示*/
    public static final String NODE_TIP = "Tip";
    /**确认消息*/
    public static final String NODE_CONFIRMMSG = "ConfirmMsg";
    //Takeback
    public static final String TAKEBACK_PRESENDACTIDS = "preSendActIds";
    //Resend
    /**PreSendActIds*/
    public static final String RESEND_PRESENDACTIDS = "preSendActIds";
    /**
     * Resend attribute for a single send action id, next to preSendActIds, whose text equals
     * TAKEBACK_PRESENDACTIDS.
     */
    public static final String RESEND_THESENDACTID = "theSendActId";
    /**
     * Declared under the Resend heading but named for Takeback.
     */
    public static final String TAKEBACK_CONTINUEPRETASK = "continuePreTask";
    /**
     * Same text as DePUTY_REMOVETODO, so one attribute name serves both Takeback and Deputy.
     */
    public static final String TAKEBACK_REMOVETODO = "removeTodo";
    /**没有确认，即回收*/
    public static final String TAKEBACK_FORCE = "force";
    /**模式*/
    public static final String TAKEBACK_MODE = "mode";
    /**回收查询脚本*/
    public static final String TAKEBACK_QUERYTAKEBACKSCRIPT = "QueryTakebackScript";
    // TakebackFrom
    /**包括子线程*/
    public static final String TAKEBACKFROM_INCLUDESUBTHREAD = "includeSubThread";
    /**
     * Same text as ATT_SCOPE.
     */
    public static final String TAKEBACKFROM_SCOPE = "scope";
    /**步骤*/
    public static final String TAKEBACKFROM_STEP = "step";
    /**只接收者*/
    public static final String TAKEBACKFROM_JUSTRECEIVER = "justReceiver";
    //SendStyle
    /**对话框*/
    public static final String SENDSTYLE_DIALOGBOX = "dialogBox";
    //SelectUser
    /**选择类型*/
    public static final String SELECTUSER_SELECTSTYLE = "selectStyle";
    /**
     * SelectUser attributes; XAct.toSendCtrl copies the object type and the top and bottom layer
     * values into SelSendCtrl.
     */
    public static final String SELECTUSER_OBJECTTYPE = "objectType";
    public static final String SELECTUSER_TOPLAYER = "topLayer";
    public static final String SELECTUSER_BOTTOMLAYER = "bottomLayer";
    //ReceiverScope
    public static final String RECEIVERSCOPE_EXCLUDECURUSER = "excludeCurUser";
    /**
     * ReceiverScope attribute; XAct.toSendCtrl copies the receiver scope's exclude-group value
     * into SelSendCtrl.
     */
    public static final String RECEIVERSCOPE_EXCLUDEGROUP = "excludeGroup";
    /**排除当前的编辑器*/
    public static final String RECEIVERSCOPE_EXCLUDECUREDITOR = "excludeCurEditor";
    //Wait
    public static final String WAIT_FLOWLEVEL = "flowLevel";
    //Condition
    public static final String CONDITION_DEFAULT_VALID = "defaultValid";
    /**
     * Same text as ATT_RELATION.
     */
    public static final String CONDITION_RELATION = "relation";
    /**
     * Capitalized value among the Condition attributes; XCondition keeps an EditStatusCondition
     * that defaults to ALL.
     */
    public static final String CONDITION_STATUS = "Status";
    //Center
    public static final String CENTER_SET = "setCenter";
    /**
     * Same text flowLevel as DEPUTY_FLOWLEVEL and WAIT_FLOWLEVEL.
     */
    public static final String CENTER_FLOWLEVEL = "flowLevel";
    //ParentStep
    public static final String PARENTSTEP_FLOWUN = "flowUN";
    /**
     * ParentStep attribute holding a step code, beside flowUN.
     */
    public static final String PARENTSTEP_STEPCODE = "stepCode";

    /**
     * Private, so the class is used only through its static constants.
     */
    private FlowXMLConst() {
    }
}
