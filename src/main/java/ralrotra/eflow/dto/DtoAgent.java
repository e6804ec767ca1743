/*
 * Holds one agent record as a plain Serializable bean. It carries ids and names for the system,
 * the user and the agent user, plus created, begin and end dates and a description. The setters
 * store values without checks, so nulls and any order of dates are accepted.
 */
package ralrotra.eflow.dto;

import java.io.Serializable;
import java.util.Date;

public class DtoAgent implements Serializable{		
	
	/**
	 * An explicit value keeps the id stable when fields change. Changing it makes DtoAgent data
	 * serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private  String id;
	private  String sysCode;	
	private  String sysName;
	private  String userUN;
	private  String userFN;
	private  String agentUserUN;	
	private  String agentUserFN;
	/**
	 * Date fields store the references they are given; they are not copied.
	 */
	private  Date createdDate;
	private  Date beginDate;
	/**
	 * The field and its accessors use the spelling endDtae, so bean-based mapping sees a property
	 * named endDtae.
	 */
	private  Date endDtae;
	private  String description;
	
	
	public String getAgentUserFN() {
		return agentUserFN;
	}
	public void setAgentUserFN(String agentUserFN) {
		this.agentUserFN = agentUserFN;
	}
	public String getUserFN() {
		return userFN;
	}
	public void setUserFN(String userFN) {
		this.userFN = userFN;
	}
	public String getAgentUserUN() {
		return agentUserUN;
	}
	public void setAgentUserUN(String agentUserUN) {
		this.agentUserUN = agentUserUN;
	}

	public Date getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Date getEndDtae() {
		return endDtae;
	}
	public void setEndDtae(Date endDtae) {
		this.endDtae = endDtae;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserUN() {
		return userUN;
	}
	public void setUserUN(String userUN) {
		this.userUN = userUN;
	}
	public String getSysName() {
		return sysName;
	}
	public void setSysName(String sysName) {
		this.sysName = sysName;
	}
	public String getSysCode() {
		return sysCode;
	}
	/**
	 * The parameter is named sysUN but is stored into sysCode, which getSysCode returns.
	 */
	public void setSysCode(String sysUN) {
		this.sysCode = sysUN;
	}
	public Date getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
	

}
