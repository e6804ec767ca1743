/*
 * Mapped view of an organization unit that feeds the DTO, control-info and property-map forms. A
 * unit's parent is either a parent unit or, at the top, an organization, and the object setters
 * keep the matching id fields in step. The OA server is held in a set, with a single-value
 * accessor on top that setOtherProperty uses to publish the server's details.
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

public class HViewOrgUnit extends AbsOOUUORMObj {
	private static final long serialVersionUID = 1L;

	private String id;
	
	private String uniqueName;
	
	private String code;
	
	private String name;
	
	private String alias;
	
	/**
	 * The defaults (sequence number 1000, validInt 1) hold until mapped values are loaded or set.
	 */
	private int sequenceNum = 1000;
	
	private int validInt = 1;
	
	private String description;
	
	private String propertyDocId;
	
	private String fullName;
	
	private String orgId;
	
	private String parentOrgUnitId;
	
	private HOrg org;
	
	private HViewOrgUnit parentOrgUnit;
	
	private HViewOAServer oaServer;
	
	/**
	 * setOaServer only adds to this set, and getOaServer reads from it.
	 */
	private Set oaServerSet;

	public boolean isOrg(){
		return EFlowConst.isOrgOU(this.uniqueName);
	}

	
	public DtoOU toDto(){
		DtoOU dto = new DtoOU();
		dto.setCode(this.code);
		dto.setName(this.name);
		dto.setUniqueName(this.uniqueName);
		dto.setFullName(this.fullName);
		dto.setSequenceNum(this.sequenceNum);
		return dto;
	}
	
	public OrgUnitInfo toCtrlInfo() {
		OrgUnitInfo info = new OrgUnitInfo();
		this.setBasicInfo(info);
		return info;
	}

	/**
	 * A unit with no parent unit reports its organization as parent, so walking getParent climbs
	 * unit by unit up to the org.
	 */
	public IETag getParent() {
		if (this.parentOrgUnit == null){
			return this.org;
		}else{
			return this.parentOrgUnit;
		}
	}

	public IETagType getType() {
		return EFlowTagType.OU;
	}

	public HViewOrgUnit getParentOrgUnit() {
		return parentOrgUnit;
	}
	
	/**
	 * Also rewrites parentOrgUnitId from the new parent, or clears it for null, so the object and
	 * its id match. setParentOrgUnitId alone does not touch the object.
	 */
	public void setParentOrgUnit(HViewOrgUnit parentOrgUnit){
		this.parentOrgUnit = parentOrgUnit;
		if (parentOrgUnit == null){
			this.parentOrgUnitId = null;
		}else{
			this.parentOrgUnitId = parentOrgUnit.getId();
		}
	}
	
	/**
	 * Same pairing as setParentOrgUnit: orgId follows the org object and becomes null with it.
	 */
	public void setOrg(HOrg org){
		this.org = org;
		if (org == null){
			this.orgId = null;
		}else{
			this.orgId = org.getId();
		}
	}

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
	
	public HViewOAServer getOaServer() {
		// Takes the first element the set's iterator yields and caches it in oaServer. With
		// several servers the pick depends on set order. When the set is null or empty, the
		// previously cached value is returned, possibly null.
		if ((this.oaServerSet != null) && (this.oaServerSet.size() > 0)){
			this.oaServer = (HViewOAServer)this.oaServerSet.iterator().next();
		}
		return oaServer;
	}

	public void setOaServer(HViewOAServer oaServer) {
		// A null server is ignored. A non-null one is added to the set, which is created on first
		// use, and earlier servers are not removed.
		if (oaServer == null){
			return;
		}
		if (this.oaServerSet == null){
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

	@Override
	public void setOtherProperty(EPropertyMap pMap) {
		// Nothing is written when no OA server is found. Otherwise seven server fields go into
		// pMap, the port as an int property.
		HViewOAServer oaServer = this.getOaServer(); 
		if (oaServer != null){
			pMap.setStringProperty("oaCode", oaServer.getCode());
			pMap.setStringProperty("oaName", oaServer.getName());
			pMap.setStringProperty("oaDomain", oaServer.getDomain());
			pMap.setStringProperty("oaIp", oaServer.getIp());
			pMap.setIntProperty("oaPort", oaServer.getPort());
			pMap.setStringProperty("oaAdminName", oaServer.getAdminName());
			pMap.setStringProperty("oaPassword", oaServer.getPassword());
		}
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

}
