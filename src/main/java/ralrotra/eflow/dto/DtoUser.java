package ralrotra.eflow.dto;

import java.io.Serializable;

/**
 * Serializable record of a user handed to the configured org/user handlers. A part-time user
 * (PUser) carries pUserFlag and the DTO of the user it stands for in actUser. A null password
 * means the password is unchanged.
 */
public class DtoUser implements Serializable{		
	
	private static final long serialVersionUID = 1L;

	private  String code;
	private  String name;
	private  String alias;
	private  String uniqueName;
	private  int sequenceNum;
	private  String title;
	private  String description;
	private  String parentUN;
	private  String parentFN;
	private  String password;
	private  boolean mailOnly;
	private  boolean valid;
	private  boolean pUserFlag;
	private  DtoUser actUser;
	
	
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}
	public void setSequenceNum(int sequenceNum) {
		this.sequenceNum = sequenceNum;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setParentUN(String parentUN) {
		this.parentUN = parentUN;
	}
	public String getParentFN() {
		return parentFN;
	}
	public void setParentFN(String parentFN) {
		this.parentFN = parentFN;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setMailOnly(boolean mailOnly) {
		this.mailOnly = mailOnly;
	}
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	public void setPUserFlag(boolean pUserFlag) {
		this.pUserFlag = pUserFlag;
	}
	public void setActUser(DtoUser actUser) {
		this.actUser = actUser;
	}
	

}
