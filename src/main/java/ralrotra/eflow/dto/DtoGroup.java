package ralrotra.eflow.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable record of a group handed to the configured org/user handlers. userList holds
 * the DtoUser of each member and is returned live.
 */
public class DtoGroup implements Serializable{		
	
	private static final long serialVersionUID = 1L;

	private  String code;
	private  String name;
	private  String uniqueName;
	private  int sequenceNum;
	private  boolean noneUserGroup;
	private  List userList = new ArrayList();
	
	
	public void setCode(String code) {
		this.code = code;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}
	public void setSequenceNum(int sequenceNum) {
		this.sequenceNum = sequenceNum;
	}
	public void setNoneUserGroup(boolean noneUserGroup) {
		this.noneUserGroup = noneUserGroup;
	}
	public List getUserList() {
		return userList;
	}
	

}
