/*
 * Holds one form of an app as a bean: the shared tagged-object fields, the owning HApp together
 * with its id, and a fixed FORM tag type. Its setOtherProperty writes nothing, so an exported
 * property map carries only what the inherited code puts into it.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.etag.IETagType;

/**
 * Form of an app; only the common properties.
 */
public class HForm extends AbsAppChildObj{

	private static final long serialVersionUID = 1L;

	private String id;
	private String uniqueName;
	private String code;
	private String name;
	private String alias;
	/**
	 * New instances start with sequence number 1000 and validInt 1, and keep those values until a
	 * setter replaces them.
	 */
	private int sequenceNum = 1000;
	private int validInt = 1;
	private String description;
	private String propertyDocId;

	/**
	 * The owning app is kept both as an object and as appId, and each setter changes only its own
	 * field, so nothing here keeps the two in step when a form moves to another app.
	 */
	private HApp app;
	private String appId;

	/**
	 * The tag type is fixed: every instance reports FORM, whatever its field values.
	 */
	public IETagType getType() {
		return EFlowTagType.FORM;
	}

	@Override
	public void setOtherProperty(EPropertyMap pMap) {
	}

	public HApp getApp() {
		return app;
	}
	public void setApp(HApp app) {
		this.app = app;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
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
