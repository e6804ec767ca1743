/*
 * Persistent user group that belongs to an organisation or an application and links to users,
 * rights, functions and flows through sets. Members are reached through HGroupUser rows in
 * userSet, which toDto, setOtherProperty and the many-to-many accessors all read. The system, mail
 * and none-user flags are stored as ints and converted through BoolUtil. A none-user group keeps
 * its element list as a serialized Blob in place of a user list, and setOtherProperty exports
 * either that list or the member names as command properties.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.dto.DtoGroup;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.GroupInfo;
import ralrotra.eflow.misc.noneusergroup.GroupElementList;
import ralrotra.eflow.operation.SetPLMode;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.etag.IETag;
import ralrotra.etag.IETagType;
import ralrotra.service.hbcenter.HBUtil;
import ralrotra.service.hbcenter.bclob.IHaveBlob;

import java.sql.Blob;
import java.util.Iterator;
import java.util.Set;

public class HGroup extends AbsORMObj implements IHaveManyToManySet,IAuthObj,IHaveBlob{

	private String id;

	private String uniqueName;

	private String code;

	private String name;

	private String alias;
	
	/**
	 * New groups sort at 1000 until a sequence number is set.
	 */
	private int sequenceNum = 1000;
	
	private int validInt = 1;

	private String description;
	
	private String propertyDocId;
	
	private HOrg org;
	
	private HApp app;

	private String orgId;
	private String appId;
	
	private int sysGroupFlagInt = 0;
	
	private int mailGroupFlagInt = 0;
	
	private int noneUserGroupFlagInt = 0;
	
	/**
	 * 无名用户组用，包括位置、职务等
	 */
	private Blob noneUserGroupBlob ;
	
	/**
	 * Untyped sets; userSet holds HGroupUser rows, as the casts in toDto and setOtherProperty
	 * require.
	 */
	private Set userSet;
	private Set authSet;
	private Set funGroupSet;
	private Set funSet;
	private Set userScopeGroupSet;
	private Set leaderGroupAppSet;
	private Set readerFlowSet;
	
	private static final long serialVersionUID = 1L;
	
	public Set getReaderFlowSet() {
		return readerFlowSet;
	}
	public void setReaderFlowSet(Set readerFlowSet) {
		this.readerFlowSet = readerFlowSet;
	}
	
	/**
	 * Builds a DTO from the group's code, name, unique name, sequence number and none-user flag,
	 * then adds one user DTO per HGroupUser row in userSet. A null userSet adds no users.
	 */
	public DtoGroup toDto(){
		DtoGroup dto = new DtoGroup();
		dto.setCode(this.code);
		dto.setName(this.name);
		dto.setUniqueName(uniqueName);
		dto.setSequenceNum(this.sequenceNum);
		dto.setNoneUserGroup(this.isNoneUserGroupFlag());
		Set set = this.getUserSet();
		if(set!=null){
			for(Iterator it = set.iterator();it.hasNext();){
				HGroupUser gu = (HGroupUser)it.next();
				dto.getUserList().add(gu.getUser().toDto());
			}
		}
		
		return dto;
	}
	@Override
	public HGroup clone(){
		HGroup group = new HGroup();
		group.setAlias(alias);
		group.setApp(app);
		group.setAppId(appId);
		group.setAuthSet(authSet);
		group.setCode(code);
		group.setDescription(description);
		group.setFunGroupSet(funGroupSet);
		group.setFunSet(funSet);
		group.setLeaderGroupAppSet(leaderGroupAppSet);
		group.setMailGroupFlagInt(mailGroupFlagInt);
		group.setName(name);
		group.setNoneUserGroupBlob(noneUserGroupBlob);
		group.setSysGroupFlagInt(sysGroupFlagInt);
		group.setUniqueName(uniqueName);
		group.setUserScopeGroupSet(userScopeGroupSet);
		group.setUserSet(userSet);
		group.setValidInt(validInt);
		return group;
	}
	
	public Set getLeaderGroupAppSet() {
		return leaderGroupAppSet;
	}
	public void setLeaderGroupAppSet(Set leaderGroupAppSet) {
		this.leaderGroupAppSet = leaderGroupAppSet;
	}
	public void setNoneUserGroupFlag(boolean noneUserGroup) {
		this.noneUserGroupFlagInt = BoolUtil.boolToInt(noneUserGroup);
	}
	public boolean isNoneUserGroupFlag() {
		return BoolUtil.intToBool(this.noneUserGroupFlagInt);
	}
	public void setMailGroupFlag(boolean mailGroup) {
		this.mailGroupFlagInt = BoolUtil.boolToInt(mailGroup);
	}
	public boolean isMailGroupFlag() {
		return BoolUtil.intToBool(this.mailGroupFlagInt);
	}
	public boolean isSysGroupFlag() {
		return BoolUtil.intToBool(this.sysGroupFlagInt);
	}
	public void setSysGroupFlag(boolean sysGroup) {
		this.sysGroupFlagInt = BoolUtil.boolToInt(sysGroup);
	}
	public int getSysGroupFlagInt() {
		return sysGroupFlagInt;
	}
	public void setSysGroupFlagInt(int sysGroupFlagInt) {
		this.sysGroupFlagInt = sysGroupFlagInt;
	}
	public Set getUserScopeGroupSet() {
		return userScopeGroupSet;
	}
	public void setUserScopeGroupSet(Set userScopeGroupSet) {
		this.userScopeGroupSet = userScopeGroupSet;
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
	 * Only the inherited setBasicInfo fills the returned GroupInfo.
	 */
	public GroupInfo toCtrlInfo() {
		GroupInfo info = new GroupInfo();
		this.setBasicInfo(info);
		return info;
	}

	public Set getAuthSet() {
		return authSet;
	}

	public void setAuthSet(Set authSet) {
		this.authSet = authSet;
	}

	public HGroup() {

	}
	
	public IETagType getType() {
		return EFlowTagType.GROUP;
	}
	/**
	 * The application takes precedence, and the organisation is returned only when app is null.
	 */
	public IETag getParent() {
		if(this.app==null){
			return this.org;
		}else{
			return this.app;
		}
	}
	
	public HApp getApp() {
		return this.app;
	}

	public void setApp(HApp roleDefApp) {
		this.app = roleDefApp;
	}

	public HOrg getOrg() {
		return this.org;
	}

	public void setOrg(HOrg org) {
		this.org = org;
	}

	public Set getUserSet() {
		return userSet;
	}

	public void setUserSet(Set userSet) {
		this.userSet = userSet;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	/**
	 * The type argument is not consulted, so every call reads or replaces userSet.
	 */
	public Set getManyToManySet(EFlowTagType type) {
		return this.userSet;
	}

	public void setManyToManySet(EFlowTagType type, Set set) {
		this.userSet = set;
	}

	public int getMailGroupFlagInt() {
		return mailGroupFlagInt;
	}

	public void setMailGroupFlagInt(int mailGroupFlagInt) {
		this.mailGroupFlagInt = mailGroupFlagInt;
	}

	public int getNoneUserGroupFlagInt() {
		return noneUserGroupFlagInt;
	}

	public void setNoneUserGroupFlagInt(int noneUserGroupFlagInt) {
		this.noneUserGroupFlagInt = noneUserGroupFlagInt;
	}

	public Blob getNoneUserGroupBlob() {
		return noneUserGroupBlob;
	}

	public void setNoneUserGroupBlob(Blob noneUserGroupBlob) {
		this.noneUserGroupBlob = noneUserGroupBlob;
	}
	
	/**
	 * Adds the mail-group flag and membership data to pMap. A none-user group sets isNoneUser,
	 * stores its element list as a command string when the blob yields a GroupElementList, and
	 * returns early, which skips the appAdm/appCfg check at the end. Any other group with members
	 * gets a SetGroupUser sub-map from genCommandPMap, carrying the member unique names, the group
	 * unique name and the RESET set mode.
	 */
	@Override
	public void setOtherProperty(EPropertyMap pMap) {
		pMap.setBoolProperty("isMailGroup", isMailGroupFlag());
		if(this.isNoneUserGroupFlag()){
			//noneUserGroupInfo
			pMap.setBoolProperty("isNoneUser", true);
			GroupElementList gel = (GroupElementList)HBUtil.blobToObj(this.getNoneUserGroupBlob());
			if(gel!=null)pMap.setStringProperty("groupElement", gel.toCommandString());
			return;
		}else{
			Set set = this.getUserSet();
			// A group without members adds no command sub-map.
			if(set.size()>0){
				EPropertyMap sp = this.genCommandPMap(pMap, "User", "SetGroupUser");
				Iterator it = set.iterator();
				boolean first = true;
				StringBuffer sb = new StringBuffer(50);
				while(it.hasNext()){
					HGroupUser gu = (HGroupUser)it.next();
					// The first flag puts a semicolon only between names, so users a, b and c give
					// "a;b;c".
					if(first) first = false; else sb.append(";");
					sb.append(gu.getUser().getUniqueName());
				}
				sp.setStringProperty("list2Set", sb.toString());
				
				sp.setStringProperty("un", this.uniqueName);
				sp.setIntProperty("setMode", SetPLMode.RESET.ordinal);
			}
		}
		// For groups coded appAdm or appCfg, the objectType property is removed from pMap after
		// the member export.
		if("appAdm".equals(this.code) || "appCfg".equals(this.code)){
			pMap.removeProperty("objectType");
		}
	}
	
	/**
	 * The IHaveBlob accessors map straight to noneUserGroupBlob, so generic blob handling reads
	 * and writes the none-user element list.
	 */
	public Blob getBlob() {
		return this.getNoneUserGroupBlob();
	}
	public void setBlob(Blob blob) {
		this.setNoneUserGroupBlob(blob);
	}
	
	public String getAlias() {
		return this.alias;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}



	public String getPropertyDocId() {
		return propertyDocId;
	}

	public int getSequenceNum() {
		return sequenceNum;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public int getValidInt() {
		return validInt;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setPropertyDocId(String propertyDocId) {
		this.propertyDocId = propertyDocId;
	}

	public void setSequenceNum(int sequenceNum) {
		this.sequenceNum = sequenceNum;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public void setValidInt(int validInt) {
		this.validInt = validInt;
	}
	
}
