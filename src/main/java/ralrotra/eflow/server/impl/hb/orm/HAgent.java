/*
 * Record linking a user to an agent user within a system over a begin and end date, with a
 * description and a validity int. The user, agent user and system are kept both as references and
 * as copied name fields. The Ex setters fill those copies from the references, and toAgentInfo and
 * toDto build their results from the copies alone.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.dto.DtoAgent;
import ralrotra.eflow.info.ctrlinfo.agent.AgentInfo;

import java.util.Date;

public class HAgent {
	private String id;
	private HSys sys;
	private String sysCode;
	private String sysName;
	private HUser user;
	private String userUN;
	private String userFN;
	private String userId;
	
	private HUser agentUser;
	private String agentUserUN;
	private String agentUserFN;
	private String agentUserId;
	
	private Date createdDate;
	private Date beginDate;
	private Date endDate;
	private int validInt=1;
	private String desc;
	
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public int getValidInt() {
		return validInt;
	}

	public void setValidInt(int validInt) {
		this.validInt = validInt;
	}


	public HUser getAgentUser() {
		return agentUser;
	}

	public void setAgentUser(HUser agentUser) {
		this.agentUser = agentUser;
	}

	
	/**
	 * Copies the agent user's unique name and full name next to the reference. agentUser must not
	 * be null, and agentUserId is left unchanged.
	 */
	public void setAgentUserEx(HUser agentUser){
		this.agentUser=agentUser;
		this.agentUserUN=agentUser.getUniqueName();
		this.agentUserFN=agentUser.getFullName();
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public HUser getUser() {
		return user;
	}

	public void setUser(HUser user) {
		this.user = user;
	}

	/**
	 * Same pattern for the user: user must not be null, and userId is left unchanged.
	 */
	public void setUserEx(HUser user) {
		this.user = user;
		this.userUN=user.getUniqueName();
		this.userFN=user.getFullName();
	}

	public HSys getSys() {
		return sys;
	}

	public void setSys(HSys sys) {
		this.sys = sys;
	}

	/**
	 * Unlike the user setters, this one accepts null and then clears the copied code and name.
	 */
	public void setSysEx(HSys sys) {
		this.sys = sys;
		if(sys!=null){
			sysCode=sys.getCode();
			sysName=sys.getName();
		}else{
			sysCode=null;
			sysName=null;
		}
		
	}
	
	public String getAgentUserId() {
		return agentUserId;
	}

	public void setAgentUserId(String agentUserId) {
		this.agentUserId = agentUserId;
	}

	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysId) {
		this.sysCode = sysId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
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

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}
	
	/**
	 * Built from the copied fields, not from the references. The system UN is "SYS=" plus the code
	 * (code ABC gives "SYS=ABC") and is left unset when the code is null or empty. The created
	 * date and validity are not carried over.
	 */
	public AgentInfo toAgentInfo() {
		AgentInfo info=new AgentInfo();
		info.setId(this.id);
		if(StringUtil.isNotNullEmptyStr(sysCode)){
			info.setSysUN("SYS="+sysCode);
		}
		info.setSysName(sysName);
		info.setUserUN(userUN);
		info.setUserFN(userFN);
		info.setAgentUserUN(agentUserUN);
		info.setAgentUserFN(agentUserFN);
		info.setBeginDate(beginDate);
		info.setEndDate(endDate);
		info.setDesc(desc);
		return info;
	}

	/**
	 * Unlike toAgentInfo, this passes the raw system code and includes the created date. Validity
	 * is still not carried over.
	 */
	public DtoAgent toDto() {
		DtoAgent dto=new DtoAgent();
		dto.setId(id);
		dto.setSysCode(sysCode);
		dto.setSysName(sysName);
		dto.setUserUN(userUN);
		dto.setUserFN(userFN);
		dto.setAgentUserUN(agentUserUN);
		dto.setAgentUserFN(agentUserFN);
		dto.setCreatedDate(createdDate);
		dto.setBeginDate(beginDate);
		dto.setEndDtae(endDate);
		dto.setDescription(desc);
		return dto;
		
	}

	public String getAgentUserUN() {
		return agentUserUN;
	}

	public void setAgentUserUN(String agentUserUN) {
		this.agentUserUN = agentUserUN;
	}

	public String getUserUN() {
		return userUN;
	}

	public void setUserUN(String userUN) {
		this.userUN = userUN;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}
}
