/*
 * Holds one application record for the ORM layer: its identity fields, links to its system,
 * organization, org unit, parent app and leader group, and raw Sets of child objects such as
 * forms, flows, acts and groups. The platform type is kept as an int and converted to and from
 * PlatformType by getPlatformType and setPlatformType. toBasicInfo and setOtherProperty read the
 * linked objects to export their unique names into an AppInfo or an EPropertyMap, so org and sys
 * must be set before those calls. getParent places the app in a tree, under its parent app if it
 * has one and otherwise under its organization.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.AppInfo;
import ralrotra.eflow.misc.PlatformType;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.etag.IETag;
import ralrotra.etag.IETagType;

import java.util.Set;

public class HApp extends AbsORMObj
{
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String uniqueName;

	private String code;

	private String name;
	
	private String alias;
	
	/**
	 * New records start at sequence number 1000 and valid flag 1 until a setter changes them.
	 */
	private int sequenceNum=1000;

	private int validInt=1;
	
	private String description;
	
	private String propertyDocId;
	
	private HApp app;
	
	private String appId;
		
	/**
	 * These id fields sit beside the linked objects, and no method here keeps parentAppId, sysId
	 * or orgId in step with parentApp, sys or org.
	 */
	private String parentAppId;
	
	private String sysId;
	
	private String orgId;
	
	private HSys sys;
	
	private HOrg org;
	
	private HOrgUnit orgUnit;
	
	private HApp parentApp;
	
	/**
	 * Defaults to OTHER's ordinal, so an app whose platform is never set reports OTHER through
	 * getPlatformType.
	 */
	private int platformTypeInt=PlatformType.OTHER.ordinal;
	
	/**
	 * Starts at 1 here, while HFlow starts at 0; it is copied into AppInfo and into the deptLevel
	 * property.
	 */
	private int departmentLevel=1;
	
	private String appInterfaceClasssName;
	
	private String usualWord;
	
	private String todoPara;
	
	private HGroup leaderGroup;
	
	/**
	 * Raw untyped Sets, so this class does not fix their element types and callers cast what they
	 * take out.
	 */
	private Set subAppSet;
	
	private Set appObjSet;
	private Set resourceSet;
	private Set commentColumnSet;
	private Set commentGroupSet;
	private Set formSet;
	private Set subFormSet;
	private Set actSet;
	private Set optionGroupSet;
	private Set printTemplateSet;
	private Set flowSet;
	private Set subFlowSet;
	private Set groupSet;
	private Set funGroupSet;
	
	
	/**
	 * Builds the enum value from platformTypeInt on every call, so a value written through
	 * setPlatformTypeInt is seen here too.
	 */
	public PlatformType getPlatformType()
	{
		return PlatformType.valueOf(platformTypeInt);
	}
	
	/**
	 * Stores only the type's ordinal field; a null type throws NullPointerException when ordinal
	 * is read.
	 */
	public void setPlatformType(PlatformType type)
	{
		this.platformTypeInt=type.ordinal;
	}
	
	public Set getFunGroupSet() 
	{
		return funGroupSet;
	}

	public void setFunGroupSet(Set funGroupSet) 
	{
		this.funGroupSet = funGroupSet;
	}

	public Set getGroupSet() 
	{
		return groupSet;
	}

	public void setGroupSet(Set groupSet) 
	{
		this.groupSet = groupSet;
	}

	public Set getActSet() 
	{
		return actSet;
	}

	public void setActSet(Set actSet) 
	{
		this.actSet = actSet;
	}

	public Set getAppObjSet() 
	{
		return appObjSet;
	}

	public void setAppObjSet(Set appObjSet) 
	{
		this.appObjSet = appObjSet;
	}

	public Set getCommentColumnSet() 
	{
		return commentColumnSet;
	}

	public void setCommentColumnSet(Set commentColumnSet) 
	{
		this.commentColumnSet = commentColumnSet;
	}

	public Set getCommentGroupSet() 
	{
		return commentGroupSet;
	}

	public void setCommentGroupSet(Set commentGroupSet) 
	{
		this.commentGroupSet = commentGroupSet;
	}

	public Set getFlowSet() 
	{
		return flowSet;
	}

	public void setFlowSet(Set flowSet) 
	{
		this.flowSet = flowSet;
	}

	public Set getFormSet() 
	{
		return formSet;
	}

	public void setFormSet(Set formSet) 
	{
		this.formSet = formSet;
	}

	public Set getResourceSet() 
	{
		return resourceSet;
	}

	public void setResourceSet(Set resourceSet) 
	{
		this.resourceSet = resourceSet;
	}


	public AppInfo toBasicInfo()
	{
		AppInfo info=new AppInfo();
		
		setBasicInfo(info);
		info.setDepartmentLevel(departmentLevel);
		info.setPlatformType(this.getPlatformType());
		
		if(leaderGroup!=null)
			info.setLeaderGroupUN(leaderGroup.getUniqueName());
		
		info.setUsualWordList(usualWord);
		info.setTodoParaMap(this.todoPara);
		
		// 设置组织信息
		info.setOrgUN(getOrg().getUniqueName());

		// 设置组织单元信息
		HOrgUnit ou=getOrgUnit();
		if(ou!=null)
			info.setOrgUnitUN(ou.getUniqueName());
		
		return info;
	}

	
	public ralrotra.etag.IETagType getType() 
	{
		return EFlowTagType.APP;
	}
	

	public HApp getParentApp() 
	{
		return parentApp;
	}

	public void setParentApp(HApp parentApp) 
	{
		this.parentApp = parentApp;
	}

	/**
	 * Returns parentApp when it is set and org otherwise, so a top-level app hangs under its
	 * organization; with both null the result is null.
	 */
	public IETag getParent() 
	{
		if(parentApp==null)
			return org;
		else
			return parentApp;
	}

	public HOrg getOrg()
	{
		return org;
	}

	public void setOrg(HOrg org) 
	{
		this.org = org;
	}

	public HOrgUnit getOrgUnit() 
	{
		return orgUnit;
	}

	public void setOrgUnit(HOrgUnit orgUnit)
	{
		this.orgUnit = orgUnit;
	}

	public Set getSubAppSet() 
	{
		return subAppSet;
	}

	public void setSubAppSet(Set subAppSet) 
	{
		this.subAppSet = subAppSet;
	}

	public HSys getSys()
	{
		return sys;
	}

	public void setSys(HSys sys) 
	{
		this.sys = sys;
	}

	public Set getSubFlowSet() 
	{
		return subFlowSet;
	}

	public void setSubFlowSet(Set subFlowSet) 
	{
		this.subFlowSet = subFlowSet;
	}

	public Set getSubFormSet() 
	{
		return subFormSet;
	}

	public void setSubFormSet(Set subFormSet) 
	{
		this.subFormSet = subFormSet;
	}

	public Set getOptionGroupSet() 
	{
		return optionGroupSet;
	}

	public void setOptionGroupSet(Set optionGroupSet) 
	{
		this.optionGroupSet = optionGroupSet;
	}

	public Set getPrintTemplateSet() 
	{
		return printTemplateSet;
	}

	public void setPrintTemplateSet(Set printTemplateSet) 
	{
		this.printTemplateSet = printTemplateSet;
	}

	public String getOrgId() 
	{
		return orgId;
	}

	public void setOrgId(String orgId) 
	{
		this.orgId = orgId;
	}

	public String getParentAppId() 
	{
		return parentAppId;
	}

	public void setParentAppId(String parentAppId) 
	{
		this.parentAppId = parentAppId;
	}

	public String getSysId()
	{
		return sysId;
	}

	public void setSysId(String sysId) 
	{
		this.sysId = sysId;
	}

	public int getDepartmentLevel() 
	{
		return departmentLevel;
	}

	public void setDepartmentLevel(int departmentLevel) 
	{
		this.departmentLevel = departmentLevel;
	}


	/**
	 * Reads and writes the stored int directly, with no check that it matches a PlatformType.
	 */
	public int getPlatformTypeInt() 
	{
		return platformTypeInt;
	}

	public void setPlatformTypeInt(int platformTypeInt) 
	{
		this.platformTypeInt = platformTypeInt;
	}

	public String getAppInterfaceClasssName() 
	{
		return appInterfaceClasssName;
	}

	public void setAppInterfaceClasssName(String interfaceClasssName) 
	{
		this.appInterfaceClasssName = interfaceClasssName;
	}

	public String getUsualWord() 
	{
		return usualWord;
	}

	public void setUsualWord(String usualWord) 
	{
		this.usualWord = usualWord;
	}

	public HGroup getLeaderGroup() 
	{
		return leaderGroup;
	}

	public void setLeaderGroup(HGroup leaderGroup)
	{
		this.leaderGroup = leaderGroup;
	}

	/**
	 * Adds app-specific entries under the keys un, sysUN, deptLevel and usualWord. sys must be set
	 * because its unique name is read without a null check, and a null usualWord is passed through
	 * as it is.
	 */
	@Override
	public void setOtherProperty(EPropertyMap pMap) 
	{
		pMap.setStringProperty("un", this.getUniqueName());
		pMap.setStringProperty("sysUN", this.getSys().getUniqueName());
		pMap.setIntProperty("deptLevel", this.departmentLevel);
		pMap.setStringProperty("usualWord", usualWord);
	}

	public String getTodoPara() 
	{
		return todoPara;
	}

	public void setTodoPara(String todoPara) 
	{
		this.todoPara = todoPara;
	}

	@Override
	public String getAlias() 
	{
		return alias;
	}

	@Override
	public void setAlias(String alias) 
	{
		this.alias=alias;
	}

	public HApp getApp() 
	{
		return app;
	}

	public void setApp(HApp app) 
	{
		this.app = app;
	}

	public String getAppId() 
	{
		return appId;
	}

	public void setAppId(String appId) 
	{
		this.appId = appId;
	}

	@Override
	public String getCode() 
	{
		return code;
	}

	@Override
	public void setCode(String code) 
	{
		this.code= code;
	}

	@Override
	public String getDescription() 
	{
		return description;
	}

	@Override
	public void setDescription(String description) 
	{
		this.description = description;
	}

	@Override
	public String getId() 
	{
		return id;
	}

	@Override
	public void setId(String id) 
	{
		this.id=id;
	}

	@Override
	public String getName() 
	{
		return name;
	}

	@Override
	public void setName(String name) 
	{
		this.name = name;
	}

	@Override
	public String getPropertyDocId() 
	{
		return propertyDocId;
	}

	@Override
	public void setPropertyDocId(String propertyDocId) 
	{	
		this.propertyDocId = propertyDocId;
	}

	@Override
	public int getSequenceNum() 
	{
		return sequenceNum;
	}

	@Override
	public void setSequenceNum(int sequenceNum) 
	{
		this.sequenceNum = sequenceNum;
	}

	@Override
	public String getUniqueName() 
	{
		return uniqueName;
	}

	@Override
	public void setUniqueName(String uniqueName) 
	{
		this.uniqueName = uniqueName;
	}

	@Override
	public int getValidInt() 
	{
		return validInt;
	}

	@Override
	public void setValidInt(int validInt) 
	{
		this.validInt = validInt;
	}
}
