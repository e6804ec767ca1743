/*
 * Mapped view of a user that derives its parent references and outward forms (DtoUser, UserInfo,
 * property map) from its unique name, full name and org-unit unique name. The usual words and
 * comments are held serialized in a Blob, exposed through IHaveBlob and deserialized lazily into a
 * cached object. A user may point to an act user, which toDto nests and isPUser detects by id. The
 * org and org-unit setters keep their id fields in step, and resetUniqueName and resetFullName
 * rebuild the names from the current code, name and parents.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.EFlowConst;
import ralrotra.eflow.dto.DtoUser;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.UserInfo;
import ralrotra.eflow.misc.UserActionType;
import ralrotra.eflow.misc.userandparent.AbsHasUserAndUserParent;
import ralrotra.eflow.misc.usualcomment.UserUsualWordComment;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.etag.ETagUtil;
import ralrotra.etag.IETag;
import ralrotra.etag.IETagType;
import ralrotra.service.hbcenter.HBCenter;
import ralrotra.service.hbcenter.HBUtil;
import ralrotra.service.hbcenter.bclob.IHaveBlob;

import java.sql.Blob;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;

public class HViewUser extends AbsOOUUORMObj implements IHaveBlob{
	private static final long serialVersionUID = 1L;
	
	private String id;
	
	private String uniqueName;
	
	private String code;
	
	private String name;
	
	private String alias;
	
	private int sequenceNum = 1000;
	
	private int validInt = 1;
	
	private String description;
	
	private String propertyDocId;
	
	private String fullName;
	
	/**
	 * Stored as the ordinal of a UserActionType and read back through UserActionType.valueOf; the
	 * mail-only flag below is kept as an int the same way.
	 */
	private int actionTypeInt = UserActionType.NONE.ordinal;
	
	private String orgId;
	
	private HViewOrg org;
	
	private HViewOrgUnit orgUnit;
	
	private String orgUnitId;
	
	private String orgUnitUN;
	
	private String title;
	
	private String password;
	
	private String dominoName;
	
	private String mailName;
	
	private Blob commentWordBlob;
	
	private UserUsualWordComment usualWordComment;
	
	/**
	 * 0 by default; isMailOnly and setMailOnly convert it through BoolUtil.
	 */
	private int mailOnlyFlagInt = 0;
	
	private String ownerSys;
	
	private HViewUser actUser;
	
	private String actUserId;
	
	
	public void resetAbsHasUserAndUserParent(AbsHasUserAndUserParent up){
		String ooUN = this.orgUnitUN;
		// An org-level unit name is cut with getRightStringBack on "/" before it is passed; other
		// unit names go through unchanged. The full name is cut with getRightString.
		if (EFlowConst.isOrgOU(ooUN)){
			ooUN = StringUtil.getRightStringBack(ooUN, "/");
		}
		up.setUserAndUserParent(this.uniqueName,
								this.name,
								ooUN,
								StringUtil.getRightString(this.fullName, "/"),
								dominoName);		
	}
	
	public DtoUser toDto(){
		DtoUser dto = new DtoUser();
		dto.setCode(this.code);
		dto.setName(this.name);
		dto.setAlias(this.alias);
		dto.setUniqueName(this.uniqueName);
		dto.setSequenceNum(this.sequenceNum);
		dto.setTitle(this.title);
		dto.setDescription(this.description);
		dto.setParentUN(this.getParentUN());
		dto.setParentFN(ETagUtil.getParentStr(this.fullName));
		dto.setPassword(this.password);
		dto.setMailOnly(this.isMailOnly());
		dto.setValid(this.isValid());
		// The act user is converted with its own toDto, so each act-user link adds one nested
		// DtoUser. The p-user flag is set here from the loaded object, whereas isPUser checks only
		// actUserId.
		HViewUser actUser = this.getActUser();
		if (actUser != null){
			DtoUser actDto = actUser.toDto();
			dto.setActUser(actDto);
			dto.setPUserFlag(true);
		}
		return dto;
	}
	
	public String getParentUN(){
		// A plain unit is returned as the parent directly. An org-level unit gives instead the
		// parent part of the user's own unique name.
		if(!EFlowConst.isOrgOU(this.orgUnitUN)){
			return this.orgUnitUN;
		}
		return ETagUtil.getParentStr(this.uniqueName);
	}
	
	public void setMailOnly(boolean b){
		this.mailOnlyFlagInt = BoolUtil.boolToInt(b);
	}
	
	public boolean isMailOnly(){
		return BoolUtil.intToBool(this.mailOnlyFlagInt);
	}
	
	public void setUsualWordComment(Session session,
			                        UserUsualWordComment uuwc){
		// The cached object is set first. The blob is then cleared for null, or otherwise written
		// through the blob handle with the given Hibernate session.
		this.usualWordComment = uuwc;
		if (uuwc == null){
			this.setCommentWordBlob(null);
		}else{
			HBCenter.getBClobHandle().setBlob(session, this, uuwc);
		}
	}
	
	
	public UserUsualWordComment getUsualWordComment(){
		// Deserializes the blob on the first call and caches the result. setCommentWordBlob does
		// not clear that cache, so replacing only the blob leaves the earlier object in place
		// until setUsualWordComment is called.
		if (null == this.usualWordComment){
			if (this.commentWordBlob == null){
				return null;
			}else{
				this.usualWordComment = (UserUsualWordComment)
				                         HBUtil.blobToObj(this.commentWordBlob);
			}
		}
		return this.usualWordComment;
	}
	
	public Blob getCommentWordBlob() {
		return commentWordBlob;
	}

	public void setCommentWordBlob(Blob commentWordBlob) {
		this.commentWordBlob = commentWordBlob;
	}

	public String getOrgCN() {
		return StringUtil.getRightStringBack(this.fullName, "/");
	}
	
	public String getOrgUnitCN(){
		// Without a unit, the unit name falls back to the organization part of the full name.
		if (this.isNoOrgUnit()){
			return this.getOrgCN();
		}else{
			return StringUtil.getRightString(this.fullName, "/");
		}
	}

	public UserInfo toBasicInfo() {
		UserInfo info = new UserInfo();
		this.setBasicInfo(info);
		info.setMailName(this.mailName);
		info.setEFlowPwd(this.password);
		info.setFullName(this.fullName);
		info.setUsualwordComment(this.getUsualWordComment());
		// Both branches produce the same value that getParentUN returns.
		if (EFlowConst.isOrgOU(this.orgUnitUN)){
			info.setParentUN(this.getParentUN());
		}else{
			info.setParentUN(this.orgUnitUN);
		}
		return info;
	}

	public IETag getParent() {
		return this.org;
	}


	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public IETagType getType() {
		return EFlowTagType.USER;
	}

	public boolean isPUser() {
		// True only when actUserId is non-empty; a loaded actUser whose id field is empty does not
		// count.
		return StringUtil.isNotNullEmptyStr(this.actUserId);
	}

	public HViewOrg getOrg(){
        return org;
	}
	
	/**
	 * Keeps orgId in step with the org object, and null for null. setOrgId alone does not touch
	 * org.
	 */
	public void setOrg(HViewOrg org){
		this.org = org;
		if (org == null){
			this.orgId = null;
		}else{
			this.orgId = org.getId();
		}
	}
	
	public HViewOrgUnit getOrgUnit() {
		return orgUnit;
	}

	/**
	 * Keeps orgUnitId in step with the object, and null for null. setOrgUnitId alone does not
	 * touch orgUnit.
	 */
	public void setOrgUnit(HViewOrgUnit orgUnit) {
		this.orgUnit = orgUnit;
		if (orgUnit == null){
			this.orgUnitId = null;
		}else{
			this.orgUnitId = orgUnit.getId();
		}
	}

	public String getOrgUnitUN() {
		return orgUnitUN;
	}

	public void setOrgUnitUN(String orgUnitUN) {
		this.orgUnitUN = orgUnitUN;
	}
	
	public boolean isNoOrgUnit(){
		// True when orgUnitUN is null or empty, or when the code taken from it is "org".
		if ((StringUtil.isNullOrEmptyStr(this.orgUnitUN)) ||
		    ("org".equals(ETagUtil.getCodeFromUN(this.orgUnitUN)))){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void resetUniqueName(){
		// The parent unique name comes from the loaded org when present, otherwise from the top
		// tag of orgUnitUN, so this works before org is attached.
		String pUN = (this.org == null) ? 
		             ETagUtil.getTopTag(this.orgUnitUN) :
                     this.org.getUniqueName();
		this.uniqueName = ETagUtil.genUniqueName(EFlowTagType.USER, 
											     this.code, 
											     pUN);
	}

	@Override
	public void resetFullName(){
		// Needs org when isNoOrgUnit is true and orgUnit otherwise; if the needed one is null,
		// this throws NullPointerException.
		this.fullName = ETagUtil.genFullName(this.name,
				this.isNoOrgUnit() ? this.org.getFullName() : this.orgUnit.getFullName());
	}

	public String getDominoName() {
		return dominoName;
	}

	public void setDominoName(String dName) {
		this.dominoName = dName;
	}
	
	public String getOwnerSys() {
		return ownerSys;
	}

	public void setOwnerSys(String ownerSys) {
		this.ownerSys = ownerSys;
	}

	public int getMailOnlyFlagInt() {
		return mailOnlyFlagInt;
	}

	public void setMailOnlyFlagInt(int mailOnlyFlagInt) {
		this.mailOnlyFlagInt = mailOnlyFlagInt;
	}

	public String getMailName() {
		return mailName;
	}

	public void setMailName(String mailName) {
		this.mailName = mailName;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getActUserId() {
		return actUserId;
	}

	public void setActUserId(String actUserId) {
		this.actUserId = actUserId;
	}

	public String getOrgUnitId() {
		return orgUnitId;
	}

	public void setOrgUnitId(String orgUnitId) {
		this.orgUnitId = orgUnitId;
	}
	
	@Override
	public void setOtherProperty(EPropertyMap pMap){
		String pUN = this.getOrgUnitUN();
		// parentUN is published only when the unit code is not "org". The p-user flag, title and
		// password are always written.
		String pCode = ETagUtil.getCodeFromUN(pUN);
		if (!"org".equals(pCode)) {
			pMap.setStringProperty("parentUN",pUN);
		} 
		pMap.setBoolProperty("puserFlag", this.isPUser());
		pMap.setStringProperty("title", this.title);
		pMap.setStringProperty("password",this.password);
		
		UserUsualWordComment wuc = this.getUsualWordComment();
		if (wuc != null) {
			List wordList = wuc.getWordList(null);
			// Each list is written only when non-empty. Its entries are appended by
			// emlLikeStrAppend under a Word or Comment tag into one string.
			if (wordList.size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (Iterator it = wordList.iterator(); it.hasNext();) {
					StringUtil.emlLikeStrAppend(sb, "Word", it.next().toString(),true);
				}
				pMap.setStringProperty("usualWord", sb.toString());
			}
			List commentList = wuc.getCommentList(null);
			if (commentList.size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (Iterator it = commentList.iterator(); it.hasNext();) {
					StringUtil.emlLikeStrAppend(sb,"Comment",it.next().toString(),true);
				}
				pMap.setStringProperty("usualComment", sb.toString());
			}			
		}		
	}
	
	/**
	 * Accessor pair required by IHaveBlob, mapped onto commentWordBlob.
	 */
	public Blob getBlob(){
		return this.getCommentWordBlob();
	}
	
	public void setBlob(Blob blob) {
		this.setCommentWordBlob(blob);
	}
	
	@Override
	public String getAlias() {
		return alias;
	}

	@Override
	public void setAlias(String alias) {
		this.alias = alias;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getFullName() {
		return fullName;
	}

	@Override
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getPropertyDocId() {
		return propertyDocId;
	}

	@Override
	public void setPropertyDocId(String propertyDocId) {
		this.propertyDocId = propertyDocId;
	}

	@Override
	public int getSequenceNum() {
		return sequenceNum;
	}

	@Override
	public void setSequenceNum(int sequenceNum) {
		this.sequenceNum = sequenceNum;
	}

	@Override
	public String getUniqueName() {
		return uniqueName;
	}

	@Override
	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	@Override
	public int getValidInt() {
		return validInt;
	}

	@Override
	public void setValidInt(int validInt) {
		this.validInt = validInt;
	}
	
	public int getActionTypeInt() {
		return actionTypeInt;
	}

	public UserActionType getActionType(){
		return UserActionType.valueOf(this.actionTypeInt);
	}

	public void setActionTypeInt(int actionTypeInt) {
		this.actionTypeInt = actionTypeInt;
	}
	
	public void setActionType(UserActionType type){
		this.setActionTypeInt(type.ordinal);
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public HViewUser getActUser() {
		return actUser;
	}

	/**
	 * Does not update actUserId, so isPUser keeps answering from the id field.
	 */
	public void setActUser(HViewUser actUser) {
		this.actUser = actUser;
	}
	
}
