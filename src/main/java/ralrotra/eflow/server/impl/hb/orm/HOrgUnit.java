/*
 * Holds one organization unit as a mapped object in an organization tree. Each unit points to a
 * parent unit or, at the top level, to its organization, and it keeps child units, users, apps,
 * function groups, functions, auth entries and OA servers as untyped sets. getParent follows that
 * link so tag code sees units and organizations as one hierarchy. toDto and toCtrlInfo copy fields
 * outward, and setOtherProperty adds the first OA server's settings to a property map. OA server
 * handling mirrors HOrg: the set is what is stored, and the single-server field is a cache.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.eflow.EFlowConst;
import ralrotra.eflow.dto.DtoOU;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.OrgUnitInfo;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.etag.IETag;
import ralrotra.etag.IETagType;

import java.util.HashSet;
import java.util.Set;

//对应OrgUnitInfo
public class HOrgUnit extends AbsOOUUORMObj implements IHaveManyToManySet,IAuthObj
{
	/**
	 * Decided only from uniqueName through EFlowConst.isOrgOU, not from the org or parent links.
	 */
	public boolean isOrg(){
    	return EFlowConst.isOrgOU(uniqueName);
    }
	
	/**
	 * Copies code, name, unique name, full name and sequence number into a new DtoOU; ids, links
	 * and sets are left out.
	 */
	public DtoOU toDto(){
		DtoOU tOU = new DtoOU();
		tOU.setCode(code);
		tOU.setName(name);
		tOU.setUniqueName(uniqueName);
		tOU.setFullName(fullName);
		tOU.setSequenceNum(sequenceNum);
		return tOU;
	}
	
	/**
	 * Units defining a user scope, held and returned exactly as assigned.
	 */
	private Set userscopeOUSet;
	public Set getUserscopeOUSet() {
		return userscopeOUSet;
	}
	public void setUserscopeOUSet(Set userscopeOUSet) {
		this.userscopeOUSet = userscopeOUSet;
	}
	private Set funGroupSet;
	private Set funSet;
	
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
	 * Fills a new OrgUnitInfo through the inherited setBasicInfo.
	 */
	public OrgUnitInfo toCtrlInfo() {
		OrgUnitInfo info = new OrgUnitInfo();
		this.setBasicInfo(info);
		return info;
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
	
	// =======================================
	// AllInOneORM
	// =======================================
	private String orgId;
	/**
	 * Plain id columns kept beside the parentOrgUnit and org references; setting one side does not
	 * update the other.
	 */
	private String parentOrgUnitId;
	
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getParentOrgUnitId() {
		return parentOrgUnitId;
	}
	public void setParentOrgUnitId(String parentOrgUnitId) {
		this.parentOrgUnitId = parentOrgUnitId;
	}
	/**
	 * A null parentOrgUnit marks a top-level unit whose parent is the organization.
	 */
	private HOrgUnit parentOrgUnit;
	private HOrg org;

	private Set subOUSet;
	private Set appSet;
	private Set userSet;
	private Set appUserSet;
	private Set sysOOUUPropertySet;
	private Set authSet;
	
	public Set getAuthSet() {
		return authSet;
	}
	public void setAuthSet(Set authSet) {
		this.authSet = authSet;
	}
	public Set getAppSet() {
		return appSet;
	}
	public void setAppSet(Set appSet) {
		this.appSet = appSet;
	}
	/**
	 * Returns parentOrgUnit when it is set, otherwise org, and a unit with neither returns null.
	 * Example: a unit placed directly under organization O with no parent unit reports O.
	 */
	public IETag getParent() {
		if (parentOrgUnit == null){
			return org;
		}else{
			return parentOrgUnit;
		}
	}

	
	public IETagType getType() {
		return EFlowTagType.OU;
	}
	public Set getSubOUSet() {
		return subOUSet;
	}
	public void setSubOUSet(Set subOUSet) {
		this.subOUSet = subOUSet;
	}
	public Set getUserSet() {
		return userSet;
	}
	public void setUserSet(Set userSet) {
		this.userSet = userSet;
	}
	public HOrgUnit getParentOrgUnit() {
		return parentOrgUnit;
	}
	public void setParentOrgUnit(HOrgUnit parentOrgUnit) {
		this.parentOrgUnit = parentOrgUnit;
	}
	public HOrg getOrg() {
		return org;
	}
	public void setOrg(HOrg org) {
		this.org = org;
	}
	/**
	 * The type argument is ignored, so every tag type reads and replaces the same
	 * sysOOUUPropertySet.
	 */
	public Set getManyToManySet(EFlowTagType type) {
		return this.sysOOUUPropertySet;
	}
	public Set getSysOOUUPropertySet() {
		return sysOOUUPropertySet;
	}
	public void setSysOOUUPropertySet(Set sysOOUUPropertySet) {
		this.sysOOUUPropertySet = sysOOUUPropertySet;
	}
	public void setManyToManySet(EFlowTagType type, Set set) {
		this.sysOOUUPropertySet = set;
	}
	private Set oaServerSet;
	private HOAServer oaServer;
	
	/**
	 * When oaServerSet has elements, the first one its iterator yields is cached and returned.
	 * When the set is null or empty, the previously cached server, or null, comes back.
	 */
	public HOAServer getOaServer() {
		if(oaServerSet != null && oaServerSet.size() > 0){
			oaServer = (HOAServer)oaServerSet.iterator().next();
		}
		return oaServer;
	}
	/**
	 * A null argument is ignored. Otherwise the server is added to a set created as a HashSet on
	 * first use, without touching the cache, so a second call leaves both servers in the set.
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
	 * Unlike HOrg, no "un" entry is written here. The OA keys, including the admin password,
	 * appear only when getOaServer finds a server.
	 */
	@Override
    public void setOtherProperty(EPropertyMap pMap){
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
}
