/*
 * Serializable holder for one system's resolved interface route, filled by
 * EFlowApiCall.getEFlowApiInfo and read when dispatching calls. Only the fields for the chosen
 * route are set, and the rest stay null.
 */
package ralrotra.eflow.server.apicall;

import ralrotra.eflow.api.AppInterfaceType;
import ralrotra.eflow.api.IAppInterface4EFlow;
import ralrotra.eflow.api.IAppInterface4EFlow_D;

import java.io.Serializable;

public class EFlowApiInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private AppInterfaceType type;
	/**
	 * Package-private and false by default; only the connection-settings local route sets it true,
	 * and then apiObj_D is the object to use.
	 */
	boolean useDiiopCfg = false;
	
	/**
	 * At most one of these two is set, chosen by useDiiopCfg; both stay null on the web-service
	 * route.
	 */
	private IAppInterface4EFlow_D apiObj_D;
	private IAppInterface4EFlow apiObj;
	
	private String diiopServer;
	/**
	 * Kept as a string and passed through unchanged to the local interface.
	 */
	private String diiopPort;

	private String diiopUser;
	private String diiopPwd;
	
	private String webserviceUser;
	private String webservicePwd;
	
	private String webserviceUrl;
	
	/**
	 * Defaults to WEBSERVICE, so a holder whose type is never set takes the web-service branch in
	 * EFlowApiCall.
	 */
	public EFlowApiInfo(){
		type = AppInterfaceType.WEBSERVICE;
	}

	public String getWebservicePwd() {
		return webservicePwd;
	}

	public void setWebservicePwd(String wsPwd) {
		this.webservicePwd = wsPwd;
	}

	public String getWebserviceUrl() {
		return webserviceUrl;
	}

	public void setWebserviceUrl(String wsUrl) {
		this.webserviceUrl = wsUrl;
	}

	public String getWebserviceUser() {
		return webserviceUser;
	}

	public void setWebserviceUser(String wsUser) {
		this.webserviceUser = wsUser;
	}

	public String getDiiopPort() {
		return diiopPort;
	}

	public void setDiiopPort(String diiopPort) {
		this.diiopPort = diiopPort;
	}

	public String getDiiopPwd() {
		return diiopPwd;
	}

	public void setDiiopPwd(String diiopPwd) {
		this.diiopPwd = diiopPwd;
	}

	public String getDiiopServer() {
		return diiopServer;
	}

	public void setDiiopServer(String diiopServer) {
		this.diiopServer = diiopServer;
	}

	public String getDiiopUser() {
		return diiopUser;
	}

	public void setDiiopUser(String diiopUser) {
		this.diiopUser = diiopUser;
	}

	public AppInterfaceType getType() {
		return type;
	}

	public void setType(AppInterfaceType type) {
		this.type = type;
	}

	public boolean isUseDiiopCfg() {
		return useDiiopCfg;
	}

	public void setUseDiiopCfg(boolean useDiiopCfg) {
		this.useDiiopCfg = useDiiopCfg;
	}

	public IAppInterface4EFlow getApiObj() {
		return apiObj;
	}

	public void setApiObj(IAppInterface4EFlow apiObj) {
		this.apiObj = apiObj;
	}

	public IAppInterface4EFlow_D getApiObj_D() {
		return apiObj_D;
	}

	public void setApiObj_D(IAppInterface4EFlow_D apiObj_D) {
		this.apiObj_D = apiObj_D;
	}
}
