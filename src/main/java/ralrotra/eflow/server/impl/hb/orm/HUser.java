/*
 * Holds a persisted user: identity fields, its organization and unit with the unit's unique-name
 * string, password and mail details, an acting user, and linked sets for systems, groups,
 * functions and agents. Several values are derived rather than stored. The parent unique name and
 * the org and unit common names come from orgUnitUN and fullName. The usual words and comments
 * live in a blob that is deserialized on first read and cached. toDto, toBasicInfo,
 * addToPropertyStr and setOtherProperty each export the user in a different shape from these
 * values. fullName changes only through resetFullName or setFullName, so the derived names follow
 * whichever of them ran last.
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
import java.util.Set;

import org.hibernate.Session;

public class HUser extends AbsOOUUORMObj implements IHaveManyToManySet , IAuthObj, IHaveBlob{
	private static final long serialVersionUID = 1l;
	
    private String id;
	private String uniqueName;
	private String code;
	private String name;
	private String alias;
	private int sequenceNum=1000;
	private int validInt=1;
	private String description;
	private String propertyDocId;
	private String fullName;
	
	/**
	 * Stored as the ordinal of UserActionType, starting at NONE; getActionType and setActionType
	 * convert it.
	 */
	private int actionTypeInt=UserActionType.NONE.ordinal;
	private HOrg org;
	private HOrgUnit orgUnit;
	private String orgUnitId;
	private String orgUnitUN;
	private String title;
	private String password;
	private String dominoName;
	private String mailName;
	/**
	 * Stored form of usualWordComment; setUsualWordComment and getUsualWordComment keep the two in
	 * step.
	 */
	private Blob commentWordBlob;
	private UserUsualWordComment usualWordComment;
	private int mailOnlyFlagInt=0;
	private String ownerSys;
	/**
	 * isPUser tests only this id, while the exports use the actUser object.
	 */
	private String actUserId;
	
	private Set groupSet;
	
	private HUser actUser;
	private Set sysOOUUPropertySet;
	
	private Set sysSet;
	private Set authSet;
	private Set funGroupSet;
	private Set funSet;
	
	private Set plarityUserSet; //复用代理人字段
	private Set agentUserSet; //被代理人
	private Set agentedUserSet; //被某人代理
	
	
	
	/**
	 * When orgUnitUN is an org-level name, it is cut at '/' before it is passed on; a unit name
	 * goes through unchanged. The parent's name is cut from fullName at '/' in the same way.
	 */
	public void resetAbsHasUserAndUserParent(AbsHasUserAndUserParent t){
		String ooUN=orgUnitUN;
		if(EFlowConst.isOrgOU(ooUN)){
			ooUN=StringUtil.getRightStringBack(ooUN, "/");
		}
		t.setUserAndUserParent(uniqueName, name, ooUN, StringUtil.getRightString(this.fullName, "/"), this.dominoName);
	}

	public Set getAgentedUserSet() {
		return agentedUserSet;
	}

	public void setAgentedUserSet(Set agentedUserSet) {
		this.agentedUserSet = agentedUserSet;
	}

	public Set getAgentUserSet() {
		return agentUserSet;
	}

	public void setAgentUserSet(Set agentUserSet) {
		this.agentUserSet = agentUserSet;
	}

	/**
	 * Copies the plain fields and derives the parent unique and full names. When an acting user is
	 * set, its DTO is built by the same method, nested in the result, and the result is marked as
	 * a proxy user.
	 */
	public DtoUser toDto(){
		DtoUser du=new DtoUser();
		du.setCode(this.code);
		du.setName(this.name);
		du.setAlias(this.alias);
		du.setUniqueName(this.uniqueName);
		du.setSequenceNum(this.sequenceNum);
		du.setTitle(this.title);
		du.setDescription(this.description);
		du.setParentUN(this.getParentUN());
		du.setParentFN(ETagUtil.getParentStr(fullName));
		du.setPassword(this.password);
		du.setMailOnly(this.isMailOnly());
		du.setValid(this.isValid());
		
		HUser actUser=this.getActUser();
		if(actUser!=null){
			DtoUser agentDu=actUser.toDto();
			du.setActUser(agentDu);
			du.setPUserFlag(true);
		}
		return du;
	}

	/**
	 * A unit parent's stored unique name is returned as is. For an org-level orgUnitUN, the parent
	 * is derived from the user's own unique name instead.
	 */
	public String getParentUN(){
		if(!EFlowConst.isOrgOU(orgUnitUN)){
			return orgUnitUN;
		}else{
			return ETagUtil.getParentStr(uniqueName); 
		}
	}

	public void setMailOnly(boolean b){
		mailOnlyFlagInt=BoolUtil.boolToInt(b);
	}
	
	public boolean isMailOnly(){
		return BoolUtil.intToBool(mailOnlyFlagInt);
	}
	
	/**
	 * The cache is set first; a null value also clears the blob, and a non-null one is written
	 * into the blob by the HBCenter handle within the given session.
	 */
	public void setUsualWordComment(Session s,UserUsualWordComment uuwc){
		this.usualWordComment=uuwc;
		if(uuwc==null){
			setCommentWordBlob(null);
		}else{
			HBCenter.getBClobHandle().setBlob(s, this, uuwc);
		}
	}
	
	/**
	 * Lazy read: the first call with a blob present deserializes and caches it, and later calls
	 * return the cached object without rereading the blob.
	 */
	public UserUsualWordComment getUsualWordComment(){
		if(this.usualWordComment==null){
			if(this.commentWordBlob==null){
				return null;
			}else{
				this.usualWordComment=(UserUsualWordComment)HBUtil.blobToObj(this.commentWordBlob);		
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

	public Set getFunGroupSet() {
		return funGroupSet;
	}

	public void setFunGroupSet(Set funGroupSet) {
		this.funGroupSet = funGroupSet;
	}

	public Set getFunSet() {
		return funSet;
	}

	public void setFunSet(Set funSet) {
		this.funSet = funSet;
	}

	/**
	 * Extends the base attribute string with the org and unit names; when the user has no unit,
	 * OUCN repeats the org name. mailOnly and ownerSys appear only when set, and the acting-user
	 * attributes only when actUser is present.
	 */
	public StringBuffer addToPropertyStr(StringBuffer sb){
		super.addToPropertyStr(sb);
		sb.append(" ON='").append(getOrgCN()).append("' OUCN='");
		sb.append(isNoOrgUnit()?getOrgCN():getOrgUnitCN()).append("' OUUN='");
		sb.append(this.getOrgUnitUN()).append("'");
		if(isMailOnly()){
			sb.append(" mailOnly='").append(BoolUtil.boolToStr(true)).append("'");
		}
		if(StringUtil.isNotNullEmptyStr(this.ownerSys)){
			sb.append(" ownerSys='").append(ownerSys).append("'");
		}
		
		StringUtil.appendXmlPropertyWithoutEmpty(sb, "title", this.title, true);
		
		HUser actUser=this.getActUser();
		if(actUser!=null){
			StringUtil.appendXmlProperty(sb, "pUser", true);
			StringUtil.appendXmlProperty(sb, "actUser", actUser.getUniqueName(), false);
			StringUtil.appendXmlProperty(sb, "actUserFN", actUser.getFullName(), false);
		}
		boolean b=this.isPUser();
		return sb;
	}
	
	/**
	 * Cuts the org's common name out of fullName at '/'; getOrgUnitCN falls back to this value
	 * when the user has no unit.
	 */
	public String getOrgCN(){
		return StringUtil.getRightStringBack(fullName, "/");
	}
	
	public String getOrgUnitCN(){
		if(isNoOrgUnit()){
			return getOrgCN();
		}else{
			return StringUtil.getRightString(fullName, "/");
		}
	}

	public Set getAuthSet() {
		return authSet;
	}

	public void setAuthSet(Set authSet) {
		this.authSet = authSet;
	}

	public UserInfo toBasicInfo() {
		UserInfo ui=new UserInfo();
		setBasicInfo(ui);
		ui.setMailName(this.mailName);
		ui.setEFlowPwd(this.password);
		ui.setFullName(this.fullName);
		ui.setUsualwordComment(this.getUsualWordComment());
		// In both branches the result equals getParentUN, so basic info and the DTO agree on the
		// parent.
		if(EFlowConst.isOrgOU(orgUnitUN)){
			ui.setParentUN(getParentUN());
		}else{	
			ui.setParentUN(this.orgUnitUN);
		}
		return ui;
	}

	public Set getSysSet() {
		return sysSet;
	}

	public void setSysSet(Set sysSet) {
		this.sysSet = sysSet;
	}

	public HUser getActUser() {
		return actUser;
	}

	public void setActUser(HUser actUser) {
		this.actUser = actUser;
	}

	public Set getGroupSet() {
		return groupSet;
	}
	public void setGroupSet(Set groupSet) {
		this.groupSet = groupSet;
	}

	
	/**
	 * A user's tag parent is always its org, even when it sits in a unit.
	 */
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

	/**
	 * Proxy status depends only on the id being non-empty, not on whether actUser is loaded.
	 */
	public boolean isPUser(){
		return StringUtil.isNotNullEmptyStr(this.actUserId);
	}

	public HOrg getOrg() {
		return org;
	}
	public void setOrg(HOrg org) {
		this.org = org;
	}
	
	public HOrgUnit getOrgUnit() {
		return orgUnit;
	}
	public void setOrgUnit(HOrgUnit orgUnit) {
		this.orgUnit = orgUnit;
	}

	public String getOrgUnitUN() {
		return orgUnitUN;
	}

	public void setOrgUnitUN(String orgUnitUN) {
		this.orgUnitUN = orgUnitUN;
	}

	/**
	 * True when orgUnitUN is null or empty, or when its code part is "org", meaning the user hangs
	 * directly under an organization.
	 */
	public boolean isNoOrgUnit(){
		if(StringUtil.isNullOrEmptyStr(this.orgUnitUN)){
			return true;
		}else{
			String type=ETagUtil.getCodeFromUN(this.orgUnitUN);
			if("org".equals(type)){
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Joins the name with the full name of the org when isNoOrgUnit holds, otherwise with the
	 * unit's. The chosen parent object must be non-null or this throws NullPointerException.
	 */
	public void resetFullName() {
		this.fullName=ETagUtil.genFullName(this.name, this.isNoOrgUnit()?org.getFullName():orgUnit.getFullName());
	}
	
	/**
	 * SYS selects sysSet and every other tag type selects sysOOUUPropertySet; setManyToManySet
	 * splits the same way.
	 */
	public Set getManyToManySet(EFlowTagType t) {
		if(EFlowTagType.SYS==t){
			return sysSet;
		}
		return sysOOUUPropertySet;
	}
	

	public Set getSysOOUUPropertySet() {
		return sysOOUUPropertySet;
	}

	public void setSysOOUUPropertySet(Set sysOOUUPropertySet) {
		this.sysOOUUPropertySet = sysOOUUPropertySet;
	}

	public String getDominoName() {
		return dominoName;
	}

	public void setDominoName(String dName) {
		this.dominoName = dName;
	}

	public void setManyToManySet(EFlowTagType t,Set set){
		if(EFlowTagType.SYS==t){
			this.sysSet=set;
		}else{
			this.sysOOUUPropertySet=set;
		}
		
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

	public Set getPlarityUserSet() {
		return plarityUserSet;
	}

	public void setPlarityUserSet(Set plarityUserSet) {
		this.plarityUserSet = plarityUserSet;
	}
	
	
	public String getOrgUnitId() {
		return orgUnitId;
	}

	public void setOrgUnitId(String orgUnitId) {
		this.orgUnitId = orgUnitId;
	}
	
	/**
	 * parentUN is written only when the code of orgUnitUN is not "org", so users directly under an
	 * organization omit it. Usual words and usual comments are each joined into one string of Word
	 * or Comment entries. A key is left unset when its list is empty or when there is no stored
	 * comment object.
	 */
	public void setOtherProperty(EPropertyMap pMap){
		String pUN=this.getOrgUnitUN();
		String pCode=ETagUtil.getCodeFromUN(pUN);
		if(!"org".equals(pCode)){
			pMap.setStringProperty("parentUN", pUN);
		}
		
		pMap.setBoolProperty("puserFlag", isPUser());
		
		pMap.setStringProperty("title", this.title);
		pMap.setStringProperty("password", this.password);
		UserUsualWordComment wuc=this.getUsualWordComment();

		if(wuc!=null){
			List wordList=wuc.getWordList(null);
			if(wordList.size()>0){
				StringBuffer sb=new StringBuffer();
				Iterator it=wordList.iterator();
				while(it.hasNext()){
					StringUtil.emlLikeStrAppend(sb, "Word", it.next().toString(), true);
				}
				pMap.setStringProperty("usualWord", sb.toString());
			}
			
			List commentList=wuc.getCommentList(null);
			if(commentList.size()>0){
				StringBuffer sb=new StringBuffer();
				Iterator it=commentList.iterator();
				while(it.hasNext()){
					StringUtil.emlLikeStrAppend(sb, "Comment", it.next().toString(), true);
				}
				pMap.setStringProperty("usualComment", sb.toString());
			}
		}
		
		
	}

	/**
	 * These blob accessors map onto commentWordBlob, so the handle called in setUsualWordComment,
	 * which receives this user, works on that field.
	 */
	public Blob getBlob() {
		return this.getCommentWordBlob();
	}

	public void setBlob(Blob blob) {
		this.setCommentWordBlob(blob);
	}

	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPropertyDocId() {
		return propertyDocId;
	}
	public void setPropertyDocId(String propertyDocId) {
		this.propertyDocId = propertyDocId;
	}
	public int getSequenceNum() {
		return sequenceNum;
	}
	public void setSequenceNum(int sequenceNum) {
		this.sequenceNum = sequenceNum;
	}
	public String getUniqueName() {
		return uniqueName;
	}
	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}
	public int getValidInt() {
		return validInt;
	}
	public void setValidInt(int validInt) {
		this.validInt = validInt;
	}

	public int getActionTypeInt() {
		return actionTypeInt;
	}

	/**
	 * Converts the stored ordinal back to the enum, so a value written with setActionTypeInt also
	 * shows up here.
	 */
	public UserActionType getActionType() {
		return UserActionType.valueOf(actionTypeInt);
	}
	
	public void setActionTypeInt(int actionTypeInt) {
		this.actionTypeInt = actionTypeInt;
	}

	public void setActionType(UserActionType t) {
		this.setActionTypeInt(t.ordinal);
	}
}
