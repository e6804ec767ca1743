/*
 * Holds one function under a resource as a bean and turns it into a FunInfo for the control layer.
 * Its parent in the tag tree is the owning HResource object, while the resource id sits in a
 * separate field that the setters do not tie to it. authSet is a raw Set that the getter returns
 * and the setter stores as the same reference.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.FunInfo;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.etag.IETag;
import ralrotra.etag.IETagType;

import java.util.Set;

/**
 * Function under a resource. authSet holds the HAuthorization rows that grant it.
 */
public class HFun extends AbsORMObj implements IAuthObj{

	private static final long serialVersionUID = 1L;

	private String id;
	private String uniqueName;
	private String code;
	private String name;
	private String alias;
	/**
	 * Defaults are sequence number 1000 and validInt 1 until a setter changes them.
	 */
	private int sequenceNum = 1000;
	private int validInt = 1;
	private String description;
	private String propertyDocId;

	private HResource resource;
	private String resourceId;

	private Set authSet;

	/**
	 * Builds a fresh FunInfo on each call and fills it only through the inherited setBasicInfo, so
	 * it carries what that method copies and nothing from resource or authSet.
	 */
	public FunInfo toCtrlInfo() {
		FunInfo info = new FunInfo();
		this.setBasicInfo(info);
		return info;
	}

	public IETagType getType() {
		return EFlowTagType.FUN;
	}

	/**
	 * Returns the resource object, not resourceId, so an instance whose resource was never set
	 * reports null as its parent.
	 */
	public IETag getParent() {
		return this.resource;
	}

	@Override
	public void setOtherProperty(EPropertyMap pMap) {
	}

	public HResource getResource() {
		return resource;
	}
	public void setResource(HResource resource) {
		this.resource = resource;
	}
	public String getResourceId() {
		return resourceId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	public Set getAuthSet() {
		return authSet;
	}
	public void setAuthSet(Set authSet) {
		this.authSet = authSet;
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
