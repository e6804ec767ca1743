/*
 * Concrete user record that adds a lazily derived user code, an alias and a sequence number to the
 * inherited identity fields. Equality and hash code depend only on `userUniqueName`. Two results
 * with the same unique name but different names or parents therefore count as one in sets and
 * maps. `toUserResult` returns this same object.
 */
package ralrotra.eflow.misc.userandparent;

import ralrotra.basic.sequence.IHasSequenceNum;
import ralrotra.basic.util.StringUtil;

import java.io.Serializable;

public class UserResult extends AbsHasUserAndUserParent implements Serializable,IHasSequenceNum{

	private static final long serialVersionUID = 1L;

	private String userCode;

	 private String alias;
	
	private int sequenceNum;
	
	public int getSequenceNum(){
		return this.sequenceNum;
	}
	
	public void setSequenceNum(int sequenceNum){
		this.sequenceNum = sequenceNum;
	}
	//--------------------------------------------------------------------------------
	public UserResult() {
	}
	
	public UserResult toUserResult(){
		// Returns itself rather than a copy, so changes made through the result affect this
		// object.
		return this;
	}
	//--------------------------------------------------------------------------------
	public UserResult(String userUN, String userName, String userDominoName,
			String userFullName, String ouUN) {
		super();
		this.userUniqueName = userUN;
		this.userName  = userName;
		this.userDominoName = userDominoName;
		this.userParentFN = StringUtil.getRightString(userFullName, "/");
		//----------------------------------------------------
		this.userParentUN = StringUtil.isNullOrEmptyStr(ouUN)?StringUtil.getRightStringBack(userUN, "/"):ouUN;
	}
	
	public boolean equals(Object obj) {
		if(!(obj instanceof UserResult)){
			return false;
		}
			UserResult ur = (UserResult)obj;
			// Null-safe: two results whose unique names are both null are equal, which matches
			// `hashCode` returning 0 for null.
			return this.userUniqueName == null ? ur.getUserUniqueName() == null : this.userUniqueName.equals(ur.getUserUniqueName());
	}

	public int hashCode() {
		return this.userUniqueName == null ? 0 : this.userUniqueName.hashCode();
	}

	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		return super.addUserAndUserParentToXMLLikeString(sb);
	}

	public String getUserCode() {
		if(this.userCode == null){
			// Computed once and cached. A later `setUserUniqueName` does not refresh it, and a
			// null result is recomputed on each call.
			userCode = StringUtil.getStringBetween(this.userUniqueName, "U=", "/");
		}
		return this.userCode;
	}

	public String getAlias() {
		return this.alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
	
}
