/*
 * Holds one property of an application object as a bean, with its data type stored as an int. Its
 * parent in the tag tree is the HAppObj it belongs to, and unlike the app children it keeps no
 * separate owner id. On export the data type is the only extra entry it writes.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.property.EDataType;
import ralrotra.basic.property.EPropertyMap;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.etag.IETag;
import ralrotra.etag.IETagType;

/**
 * Property of an application object. dataTypeInt holds the EDataType ordinal.
 */
public class HObjProperty extends AbsORMObj{

	private static final long serialVersionUID = 1L;

	private String id;
	private String uniqueName;
	private String code;
	private String name;
	private String alias;
	/**
	 * Defaults are sequence number 1000 and validInt 1.
	 */
	private int sequenceNum = 1000;
	private int validInt = 1;
	private String description;
	private String propertyDocId;

	private HAppObj appObj;

	/**
	 * Starts as the STRING ordinal, so a property whose type is never set exports as a string; the
	 * setter accepts any int without checking it against EDataType.
	 */
	private int dataTypeInt = EDataType.STRING.ordinal;

	public IETagType getType() {
		return EFlowTagType.OBJPROPERTY;
	}

	/**
	 * Null when appObj has not been set.
	 */
	public IETag getParent() {
		return this.appObj;
	}

	@Override
	public void setOtherProperty(EPropertyMap pMap) {
		// Written under the key dataType as the raw ordinal number.
		pMap.setIntProperty("dataType", dataTypeInt);
	}

	public HAppObj getAppObj() {
		return appObj;
	}
	public void setAppObj(HAppObj appObj) {
		this.appObj = appObj;
	}
	public int getDataTypeInt() {
		return dataTypeInt;
	}
	public void setDataTypeInt(int dataTypeInt) {
		this.dataTypeInt = dataTypeInt;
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
