/*
 * Request parameter names and fixed values for the administration servlet, added to those
 * inherited from EFlowParaCodeConst.
 */
package ralrotra.web.eflow.adm;

import ralrotra.eflow.operation.EFlowParaCodeConst;

public class EFlowAdmWebConst extends EFlowParaCodeConst{
    private EFlowAdmWebConst(){
        // nouse
    }
    
    public static final String JSESSION_ID = "JSessionId";
    
    /**
     * Same as the literal that AbsFunCaller.setParaMap leaves out of the parameter map.
     */
    public static final String COMMAND = "command";
    public static final String USER_UN = "userUN";
    public static final String PASSWORD = "password";
    /**
     * 列举全部
     */
    public static final String INCLUDE_ALL = "includeAll";
    /**
     * Separates the entries of the allowed client address list.
     */
    public static final String LIST_SEPERATOR = ";";
    
    public static final String WEBADM_COMMAND_LOGIN = "Login";
    
    public static final String FLOWPROCESS_ID = "fpId";
    public static final String FLOWTHREAD_ID = "ftId";
    public static final String FLOWTASK_ID = "frId";
    public static final String FLOWCOMMENT_ID = "fcId";
}
