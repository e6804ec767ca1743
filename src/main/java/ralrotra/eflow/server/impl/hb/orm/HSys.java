/*
 * Holds a persisted system record: identity and ordering fields, an API type and a flag kept as
 * ints, the class name, URL, user and password used to reach it, and its linked user, app and
 * per-member property collections. The int fields are the stored form. getApiType, isUseDiiopCfg
 * and their setters convert to and from the typed values, so both views always read the same
 * field. toBasicInfo and setOtherProperty copy these fields into a SysInfo or an EPropertyMap, and
 * the first also fills the base fields through setBasicInfo. A system is a tag of type SYS with no
 * parent.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.api.AppInterfaceType;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.SysInfo;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.etag.IETag;
import ralrotra.etag.IETagType;

import java.util.List;
import java.util.Set;

public class HSys extends AbsORMObj implements IHaveManyToManySet{
	private static final long serialVersionUID = 1l;
	
    private String id;
	private String uniqueName;
	private String code;
	private String name;
	private String alias;
	/**
	 * A new instance starts with ordering 1000 and validity 1, and keeps them until the setters
	 * overwrite them.
	 */
	private int sequenceNum=1000;
	private int validInt=1;
	private String description;
	private String propertyDocId;
	
	/**
	 * Stored as the ordinal of AppInterfaceType, so a new system starts as WEBSERVICE; getApiType
	 * maps it back with valueOf.
	 */
	private int apiTypeInt=AppInterfaceType.WEBSERVICE.ordinal;
	/**
	 * Flag kept as an int and exposed as a boolean through BoolUtil in setUseDiiopCfg and
	 * isUseDiiopCfg; it starts as 0.
	 */
	private int useDiiopCfgFlagInt=0;
	private String apiClassName;
	private String webserviceUser;
	private String webservicePwd;
	private String webserviceUrl;
	
	/**
	 * The only set getManyToManySet and setManyToManySet work on, whatever tag type they are
	 * given.
	 */
	private Set userSet;
	private Set appSet;
	private List sysOOUUPropertyList;
	

	
	/**
	 * Reads apiTypeInt, so a value written with setApiTypeInt also shows up here as the matching
	 * enum.
	 */
	public AppInterfaceType getApiType(){
		return AppInterfaceType.valueOf(apiTypeInt);
	}
	
	/**
	 * Passing null throws NullPointerException when ordinal is read, leaving apiTypeInt unchanged.
	 */
	public void setApiType(AppInterfaceType api){
		this.apiTypeInt=api.ordinal;
	}
	
	public void setUseDiiopCfg(boolean b){
		this.useDiiopCfgFlagInt=BoolUtil.boolToInt(b);
	}
	
	public boolean isUseDiiopCfg(){
		return BoolUtil.intToBool(this.useDiiopCfgFlagInt);
	}
	
	public int getApiTypeInt() {
		return apiTypeInt;
	}
	public void setApiTypeInt(int middleServiceTypeInt) {
		this.apiTypeInt = middleServiceTypeInt;
	}
	
	/**
	 * Fills the shared base fields first through setBasicInfo, then the API settings, with the
	 * type and flag converted from their int fields.
	 */
	public SysInfo toBasicInfo(){
		SysInfo sysInfo=new SysInfo();
		setBasicInfo(sysInfo);
		sysInfo.setApiType(getApiType());
		sysInfo.setUseDiiopCfg(isUseDiiopCfg());
		sysInfo.setApiClassName(apiClassName);
		sysInfo.setWebserviceUser(webserviceUser);
		sysInfo.setWebservicePwd(webservicePwd);
		sysInfo.setWebserviceUrl(webserviceUrl);
		return sysInfo;
	}
	
	public List getSysOOUUPropertyList() {
		return sysOOUUPropertyList;
	}

	public void setSysOOUUPropertyList(List sysOOUUPropertyList) {
		this.sysOOUUPropertyList = sysOOUUPropertyList;
	}
	
	public Set getAppSet() {
		return appSet;
	}

	public void setAppSet(Set appSet) {
		this.appSet = appSet;
	}
	
	
	public IETagType getType() {
		return EFlowTagType.SYS;
	}

	/**
	 * A system sits at the top of the tag tree, so it reports no parent.
	 */
	public IETag getParent() {
		return null;
	}

	
	public Set getUserSet() {
		return userSet;
	}
	public void setUserSet(Set userSet) {
		this.userSet = userSet;
	}
	/**
	 * The tag type is ignored here and in setManyToManySet: every call reads or replaces userSet.
	 */
	public Set getManyToManySet(EFlowTagType t) {
		return userSet;
	}
	
	public void setManyToManySet(EFlowTagType t,Set set){
		this.userSet=set;
	}
	public String getApiClassName() {
		return apiClassName;
	}

	public void setApiClassName(String middleServiceClassName) {
		this.apiClassName = middleServiceClassName;
	}
	public int getUseDiiopCfgFlagInt() {
		return useDiiopCfgFlagInt;
	}

	public void setUseDiiopCfgFlagInt(int useDiiopCfgFlagInt) {
		this.useDiiopCfgFlagInt = useDiiopCfgFlagInt;
	}


	public String getWebservicePwd() {
		return webservicePwd;
	}

	public void setWebservicePwd(String webservicePwd) {
		this.webservicePwd = webservicePwd;
	}

	public String getWebserviceUrl() {
		return webserviceUrl;
	}

	public void setWebserviceUrl(String webserviceUrl) {
		this.webserviceUrl = webserviceUrl;
	}

	public String getWebserviceUser() {
		return webserviceUser;
	}

	public void setWebserviceUser(String webserviceUserName) {
		this.webserviceUser = webserviceUserName;
	}

	/**
	 * Writes the API settings under short keys; apiType holds the type's name rather than its
	 * ordinal, and apiOACfg holds the boolean view of the stored flag.
	 */
	public void setOtherProperty(EPropertyMap pMap){
		
		pMap.setStringProperty("apiType", getApiType().name);
		pMap.setBoolProperty("apiOACfg", isUseDiiopCfg());
		pMap.setStringProperty("apiClass", this.apiClassName);
		pMap.setStringProperty("wsUrl", this.webserviceUrl);
		pMap.setStringProperty("wsUser", this.webserviceUser);
		pMap.setStringProperty("wsPwd", this.webservicePwd);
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

	
}
