/*
 * Holds one organization record as a mapped object: scalar attributes with getters and setters,
 * plus untyped sets linking it to apps, users, units, function groups, functions, auth entries,
 * groups and OA servers. toDto and toCtrlInfo copy its data out into a transfer object and an info
 * object. setOtherProperty adds the unique name and the first OA server's settings to a property
 * map. createMyselfOU builds the organization's own unit by tagging an HViewOrgUnit with a fixed
 * code, name and sequence, and getMyselfOU reads that unit back from myselfOUSet. OA servers live
 * in oaServerSet, and oaServer only caches the element last read from it.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.dto.DtoOU;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.OrgInfo;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.etag.IETag;
import ralrotra.etag.IETagType;

import java.util.HashSet;
import java.util.Set;

public class HOrg extends AbsOOUUORMObj implements IHaveManyToManySet,IAuthObj
{	
	
	/**
	 * Copies code, name, sequence number, unique name and full name into a new DtoOU; id, alias,
	 * description, the flags and all sets are not carried over.
	 */
	public DtoOU toDto(){
		DtoOU tOU = new DtoOU();	
		tOU.setCode(code);
		tOU.setName(name);
		tOU.setSequenceNum(sequenceNum);
		tOU.setUniqueName(uniqueName);
		tOU.setFullName(fullName);
		return tOU;
	}

	/**
	 * setMyselfOU runs before the two reset calls, so they run with the org link and the fixed
	 * code and name already in place. The new unit is returned but not added to myselfOUSet.
	 */
	public HViewOrgUnit createMyselfOU(){
		HViewOrgUnit mou = new HViewOrgUnit();
		setMyselfOU(mou);
		mou.resetUniqueName();
		mou.resetFullName();
		return mou;
	}
	
	/**
	 * 把组织自身对应的组织单元挂到本组织下, 内码和名称为固定值
	 */
	public void setMyselfOU(HViewOrgUnit mou){
		mou.setOrg(this);
		mou.setCode("org");
		mou.setName("0");
		// Sequence 0 sits below the 1000 that new records start with.
		mou.setSequenceNum(0);
	}
	
	/**
	 * Returns the first element of myselfOUSet. The set must be non-null and non-empty, or the
	 * call throws NullPointerException or NoSuchElementException, and that element must be an
	 * HOrgUnit for the cast to succeed.
	 */
	public HOrgUnit getMyselfOU(){
		Set set = getMyselfOUSet();
		return (HOrgUnit) set.iterator().next();
	}
	
	private static final long serialVersionUID = 1L;
	/**
	 * ID
	 */
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * 唯一名称
	 */
	private String uniqueName;
	
	public String getUniqueName() {
		return uniqueName;
	}
	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}
	/**
	 * 内码
	 */
	private String code;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * 名称
	 */
	private String name;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * 简述
	 */
	private String alias;
	
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	/**
	 * 序号
	 */
	private int sequenceNum = 1000;
	
	public int getSequenceNum() {
		return sequenceNum;
	}
	public void setSequenceNum(int sequenceNum) {
		this.sequenceNum = sequenceNum;
	}
	/**
	 * 有效
	 */
	private int validInt = 1;
	
	public int getValidInt() {
		return validInt;
	}
	public void setValidInt(int validInt) {
		this.validInt = validInt;
	}
	/**
	 * 说明
	 */
	private String description;
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * 属性文档
	 */
	private String propertyDocId;
	
	public String getPropertyDocId() {
		return propertyDocId;
	}
	public void setPropertyDocId(String propertyDocId) {
		this.propertyDocId = propertyDocId;
	}

	/**
	 * 全名
	 */
	
	private String fullName;
	
	
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	

	/**
	 * 系统的组织标志
	 */
	private int sysOrgFlagInt = 0; 
	
	/**
	 * The flag is stored as an int in sysOrgFlagInt and converted by BoolUtil, so the boolean and
	 * int accessors read and write the same field, which starts at 0.
	 */
	public void setSysOrgFlag(boolean b){
		this.sysOrgFlagInt = BoolUtil.boolToInt(b);
	}
	
	public boolean isSysOrgFlag(){
		return BoolUtil.intToBool(sysOrgFlagInt);
	}
	
	/**
	 * Relation sets stay null until assigned through their setters, and the getters return them as
	 * they are.
	 */
	private Set appSet;
	private Set sysOOUUPropertySet;
	private Set userSet;
	private Set appUserSet;
	private Set orgUnitSet;
	private Set myselfOUSet;
	private Set funGroupSet;
	private Set funSet;
	
	private Set authSet;
	private Set groupSet;

	public Set getGroupSet() {
		return groupSet;
	}
	public void setGroupSet(Set groupSet) {
		this.groupSet = groupSet;
	}
	public Set getAuthSet() {
		return authSet;
	}
	public void setAuthSet(Set authSet) {
		this.authSet = authSet;
	}
	/**
	 * Fills a new OrgInfo through the inherited setBasicInfo.
	 */
	public OrgInfo toCtrlInfo() {
		OrgInfo info = new OrgInfo();
		this.setBasicInfo(info);
		return info;
	}
	
	/**
	 * An organization is a root tag and has no parent; HOrgUnit.getParent falls back to its
	 * organization.
	 */
	public IETag getParent() {
		return null;
	}
	public IETagType getType() {
		return EFlowTagType.O;
	}
	public Set getAppSet() {
		return appSet;
	}
	public void setAppSet(Set appSet) {
		this.appSet = appSet;
	}
	public Set getOrgUnitSet() {
		return orgUnitSet;
	}
	public void setOrgUnitSet(Set orgUnitSet) {
		this.orgUnitSet = orgUnitSet;
	}
	public Set getUserSet() {
		return userSet;
	}
	public void setUserSet(Set userSet) {
		this.userSet = userSet;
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
	public Set getSysOOUUPropertySet() {
		return sysOOUUPropertySet;
	}
	public void setSysOOUUPropertySet(Set sysOOUUPropertySet) {
		this.sysOOUUPropertySet = sysOOUUPropertySet;
	}
	/**
	 * The type argument is ignored, so every tag type reads and replaces the same
	 * sysOOUUPropertySet.
	 */
	public Set getManyToManySet(EFlowTagType type) {
		return sysOOUUPropertySet;
	}
	/**
	 * Raw storage form of the system-organization flag, shared with isSysOrgFlag and
	 * setSysOrgFlag.
	 */
	public int getSysOrgFlagInt() {
		return sysOrgFlagInt;
	}
	public void setSysOrgFlagInt(int sysOrgFlagInt) {
		this.sysOrgFlagInt = sysOrgFlagInt;
	}
	public void setManyToManySet(EFlowTagType type, Set set) {
		this.sysOOUUPropertySet = set;
	}
	public Set getMyselfOUSet() {
		return myselfOUSet;
	}
	public void setMyselfOUSet(Set myselfOUSet) {
		this.myselfOUSet = myselfOUSet;
	}
	/**
	 * oaServerSet is the stored relation; oaServer is only a cache refreshed by getOaServer.
	 */
	private Set oaServerSet;
	private HOAServer oaServer;
	
	/**
	 * When oaServerSet has elements, the one its iterator yields first is cached and returned, and
	 * with several servers in a HashSet that choice follows hash order. When the set is null or
	 * empty, whatever oaServer last held is returned, which is null if no non-empty set was read
	 * before.
	 */
	public HOAServer getOaServer() {
		if(oaServerSet != null && oaServerSet.size() > 0){
			oaServer = (HOAServer)oaServerSet.iterator().next();
		}
		return oaServer;
	}
	/**
	 * A null argument is ignored. Otherwise the server is added to oaServerSet, which is created
	 * as a HashSet on first use. The cache field is left alone, so the next getOaServer picks the
	 * server up from the set, and adding a second server keeps the first.
	 */
	public void setOaServer(HOAServer oaServer) {
		if(oaServer == null)
			return;
		if(this.oaServerSet == null){
			this.oaServerSet = new HashSet();
		}
		this.oaServerSet.add(oaServer);
	}
	public Set getOaServerSet() {
		return oaServerSet;
	}
	public void setOaServerSet(Set oaServerSet) {
		this.oaServerSet = oaServerSet;
	}
	

	/**
	 * Always writes the unique name under "un". The OA keys, including the admin password, are
	 * written only when getOaServer finds a server; for example, with no OA server the map gains
	 * just "un".
	 */
	@Override
    public void setOtherProperty(EPropertyMap pMap){
		pMap.setStringProperty("un", getUniqueName());
		
    	HOAServer server = getOaServer();
    	if(server != null){
			pMap.setStringProperty("oaCode", server.getCode());
			pMap.setStringProperty("oaName", server.getName());
			pMap.setStringProperty("oaDomain", server.getDomain());
			pMap.setStringProperty("oaIp", server.getIp());
    		pMap.setIntProperty("oaPort", server.getPort());
			pMap.setStringProperty("oaAdminName", server.getAdminName());
			pMap.setStringProperty("oaPassword", server.getPassword());
    	}
    }
	public Set getAppUserSet() {
		return appUserSet;
	}
	public void setAppUserSet(Set appUserSet) {
		this.appUserSet = appUserSet;
	}
	/**
	 * Working sets for new, changed and removed users; this class only holds them and never reads
	 * or fills them itself.
	 */
	private Set newUserSet;

	private Set changeUserSet;

	private Set delUserSet;

	public Set getChangeUserSet() {
		return changeUserSet;
	}
	public void setChangeUserSet(Set changeUserSet) {
		this.changeUserSet = changeUserSet;
	}
	public Set getDelUserSet() {
		return delUserSet;
	}
	public void setDelUserSet(Set delUserSet) {
		this.delUserSet = delUserSet;
	}
	public Set getNewUserSet() {
		return newUserSet;
	}
	public void setNewUserSet(Set newUserSet) {
		this.newUserSet = newUserSet;
	}
}
