package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.OAServerInfo;

import java.io.Serializable;

/**
 * Light view of an OA server row (same table as HOAServer); the org is written by its id.
 */
public class HViewOAServer implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;
	private String domain;
	private String ip;
	private int port;
	private String adminName;
	private String password;
	private String description;
	private String orgId;
	private HViewOrgUnit orgUnit;

	/**
	 * A server is usable once its address (ip) is given, as OAServerInfo.isValidate checks.
	 */
	public boolean validate(){
		return StringUtil.isNotNullEmptyStr(this.ip);
	}

	/**
	 * A port of 0 or less is left out, so callers use the address alone.
	 */
	public OAServerInfo toBasicInfo(){
		OAServerInfo info = new OAServerInfo();
		info.setDiiopServer(this.ip);
		if(this.port > 0){
			info.setDiiopPort(String.valueOf(this.port));
		}
		info.setDiiopUser(this.adminName);
		info.setDiiopPwd(this.password);
		return info;
	}

	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public HViewOrgUnit getOrgUnit() {
		return orgUnit;
	}
	public void setOrgUnit(HViewOrgUnit orgUnit) {
		this.orgUnit = orgUnit;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getAdminName() {
		return adminName;
	}
	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
