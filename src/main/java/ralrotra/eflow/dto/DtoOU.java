/*
 * Carries the code, name, unique name, full name and sequence number of an organization unit
 * across serialization. Only fullName has a getter; the other four fields are set here and travel
 * in the serialized form.
 */
package ralrotra.eflow.dto;

import java.io.Serializable;

/**
 * Serializable record of an org or org unit handed to the configured org/user handlers.
 */
public class DtoOU implements Serializable{		
	
	private static final long serialVersionUID = 1L;

	private  String code;
	private  String name;
	private  String uniqueName;
	private  String fullName;
	private  int sequenceNum;
	
	
	public void setCode(String code) {
		this.code = code;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public void setSequenceNum(int sequenceNum) {
		this.sequenceNum = sequenceNum;
	}
	

}
