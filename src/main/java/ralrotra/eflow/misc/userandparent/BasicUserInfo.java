/*
 * Serializable value holder that pairs a user's name and parent org full name with the code and
 * name of the step the user is in. Every field is a plain read-write property with no checks, so
 * any of them may be null.
 */
package ralrotra.eflow.misc.userandparent;

import java.io.Serializable;

/** 用户的基本信息：姓名、所在部门全名，以及所在环节 */
public class BasicUserInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String name;
	private String parentFN;
	private String stepCode;
	private String stepName;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getParentFN() {
		return parentFN;
	}
	public void setParentFN(String parentFN) {
		this.parentFN = parentFN;
	}
	public String getStepCode() {
		return stepCode;
	}
	public void setStepCode(String stepCode) {
		this.stepCode = stepCode;
	}
	public String getStepName() {
		return stepName;
	}
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}
}
