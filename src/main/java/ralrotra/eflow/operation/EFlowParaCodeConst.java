/*
 * Gathers the string keys used to name command parameters for flow operations, together with one
 * int value. Each constant holds the literal key, and the Java name and the literal often differ,
 * so code should use the constant rather than retype the string. The class has no instance state,
 * and its protected constructor lets subclasses inherit these constants.
 */
package ralrotra.eflow.operation;

public class EFlowParaCodeConst {
	
	/**
	 * Key under which the command itself is passed, in contrast to the keys that carry that
	 * command's arguments.
	 */
	public static final String COMMAND="Command";
	
	/**
	 * General attribute keys. Several literals are shortened forms of their constant names, for
	 * example DESCRIPTION is "desc" and UN is "un", so a literal typed from the constant name
	 * would not match.
	 */
	public static final String ID="id";
	public static final String UN="un";
	public static final String CODE="code";
	public static final String NAME="name";
	public static final String ALIAS="alias";
	public static final String SN="sn";
	public static final String DESCRIPTION="desc";
	public static final String VALID_FLAG="validFlag";
	public static final String CONFIG="config";
	
	public static final String VALUE="value";
	
	/**
	 * Flag and identifier keys for versions, sub-flows and parent and system links. The literals
	 * mix spellings such as "pUcU" and "subFlowUN", so the exact case has to be kept.
	 */
	public static final String FLOWVERSION_PUBLISHED="published";
	public static final String INCLUDE_ALL="includeAll";
	public static final String PUSER_COMMONUSER="pUcU";
	public static final String ACT_ISFLOWACT="isFlowAct";
	public static final String SUBFLOW_FLAG="subFlowFlag";
	public static final String SUBFLOW_UN="subFlowUN";
	public static final String PARENT_UN="parentUN";
	public static final String SYS_UN="sysUN";
	
	public static final String COMMENT_GROUP_UN="cgUN";
	public static final String COMMENT_COLUMN_UN="ccUN";
	
	public static final String ACT_USER_UN="actUserUN";
	
	public static final String GROUP_ISMAILGROUP="isMailGroup";
	public static final String GROUP_ISNONEUSER="isNoneUser";
	public static final String GROUP_ELELMENT="groupElement";
	public static final String API_TYPE="apiType";
	public static final String API_CLASS="apiClass";
	public static final String API_USEDIIOP="apiOACfg";
	public static final String WS_USER="wsUser";
	public static final String WS_PWD="wsPwd";
	public static final String WS_URL="wsUrl";
	
	
	/**
	 * Key for the target of a Move command, spelled with a digit as "move2UN".
	 */
	public static final String MOVETO_UN="move2UN";
	
	public static final String SYSUN_LIST="sysUNList";
	public static final String DEPT_LEVEL="deptLevel";
	public static final String LOADER_SCOPE="loaderScope";
	public static final String READER_GROUP="readerGroup";
	public static final String DEPT_READER_GROUP="deptReaderGroup";
	
	/**
	 * Keys that describe a list update: the mode, the object and list types, the list itself, its
	 * extra parameter and a property map. The literals use "2" in place of "To", as in "list2Set".
	 */
	public static final String SET_MODE="setMode";
	public static final String OBJECT_TYPE="objectType";
	public static final String LIST_TYPE="listType";
	public static final String LIST_TO_SET="list2Set";
	public static final String LIST_TO_SET_PARA="list2SetPara";
	public static final String PROPERTY_MAP="propertyMap";
	
	
	
	public static final String USER_ACTION_FROM_OTHERAPP="userActionFromOtherApp";
	
	
	/**
	 * This literal begins with a digit, "1StepUN", which code building keys from constant names
	 * would not produce.
	 */
	public static final String FIRST_STEP_UN="1StepUN";
	public static final String FLOW_MAIN_FORM_UN="mainFormUN";
	public static final String FLOW_TODOLABEL="todoLabel";
	public static final String MAIN_CG_UN="mainCGUN";
	
	public static final String VERSION="version";
	public static final String DATA_TYPE="dataType";
	
	public static final String SCRIPT="script";
	public static final String VALIDATE_SCRIPT="vScript";
	public static final String STYLE="style";
	public static final String OPTIONS="options";
	public static final String TIP="tip";
	
	public static final String ACT_TYPE="actType";
	public static final String FLOWACT_TYPE="flowActType";
	public static final String STEP_TYPE="stepType";
	
	public static final String PARA_DEFINE="paraDefine";
	public static final String CONDITION="condition";
	public static final String XML="xml";
	
	/**
	 * Session, user, organisation and application keys. USER_DOMINO_NAME maps to the short literal
	 * "DName", and USER_PWD maps to "password".
	 */
	public static final String ESESSION_ID="ESessionId";
	public static final String USER_UN="userUN";
	public static final String ORG_UN="orgUN";
	public static final String ORGUNIT_UN="ouUN";
	public static final String APP_UN="appUN";
	public static final String ORG_CODE="orgCode";
	public static final String PREFIX="prefix";
	public static final String POSTFIX="postfix";
	public static final String USER_DOMINO_NAME="DName";
	public static final String USER_MAIL_NAME="mail";
	public static final String USER_MAILONLY="mailOnly";
	public static final String USER_OWNERSYS="ownerSys";
	public static final String USER_TITLE="title";
	public static final String USER_PWD="password";
	public static final String PUSER_FLAG="puserFlag";
	
	public static final String APP_INTERFACE_CLASS_NAME="appInterface";
	public static final String APP_LEADERGROUP="leaderGroup";
	
	/**
	 * Keys for the usual-word and usual-comment parameters.
	 */
	public static final String USUAL_WORD="usualWord";
	public static final String USUAL_COMMENT="usualComment";
	
	public static final String TODO_PARA="todoPara";
	public static final String EFLOWELEMENTTYPE="eflowElementType";
	public static final String CLASSNAME="className";
	public static final String DELETETYPE="deleteType";
	
	/**
	 * Keys for the OA connection settings. OA_PORT is the key for the port setting, while
	 * OA_PORTVALUE below is an int value rather than a key.
	 */
	public static final String OA_METHOD="method";
	public static final String OA_CODE="oaCode";
	public static final String OA_DOMAIN="oaDomain";
	public static final String OA_NAME="oaName";
	public static final String OA_IP="oaIp";
	public static final String OA_PORT="oaPort";
	/**
	 * This is the only constant that is not a String.
	 */
	public static final int OA_PORTVALUE=63148;
	public static final String OA_ADMINNAME="oaAdminName";
	public static final String OA_PASSWORD="oaPassword";
	public static final String OA_DESC="oaDesc";
	
	
	/**
	 * Protected rather than private, so the class cannot be instantiated directly but can still be
	 * subclassed.
	 */
	protected EFlowParaCodeConst(){
		
	}
}
