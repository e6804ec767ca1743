/*
 * Persistent record of a comment group that belongs to an app. Its column layout lives in
 * configStr, which toCfgInfo hands to CGCfgInfo for parsing and setOtherProperty exports under the
 * key "config". Links to comment columns are held separately in columnSet. The many-to-many
 * accessors and the plain column-set accessors read and write that same field, so both views
 * always agree.
 */
package ralrotra.eflow.server.impl.hb.orm;

import java.util.Set;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.eflow.info.ctrlinfo.processctrl.comment.CGCfgInfo;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.etag.IETagType;

/**
 * Comment group of an app. Its comment columns are kept in configStr as CC elements
 * (un, title, style), which CGCfgInfo parses; columnSet holds the HCommentGroupColumn links that SET_LIST sets.
 */
public class HCommentGroup extends AbsAppChildObj implements IHaveManyToManySet{

	private static final long serialVersionUID = 1L;

	private String id;
	private String uniqueName;
	private String code;
	private String name;
	private String alias;
	private int sequenceNum = 1000;
	private int validInt = 1;
	private String description;
	private String propertyDocId;

	private HApp app;
	private String appId;

	/**
	 * configStr and columnSet are separate fields that nothing here keeps in step; changing one
	 * leaves the other as it was.
	 */
	private String configStr;
	private Set columnSet;

	/**
	 * The type argument is ignored, so every tag type gets columnSet. That set is null until one
	 * of the setters stores a set.
	 */
	public Set getManyToManySet(EFlowTagType type) {
		return this.columnSet;
	}
	public void setManyToManySet(EFlowTagType type, Set set) {
		this.columnSet = set;
	}
	public Set getColumnSet() {
		return columnSet;
	}
	public void setColumnSet(Set columnSet) {
		this.columnSet = columnSet;
	}

	/**
	 * Builds a fresh CGCfgInfo on each call from the unique name and a parse of configStr, so a
	 * later change to this record does not alter a CGCfgInfo already returned.
	 */
	public CGCfgInfo toCfgInfo(){
		CGCfgInfo info = new CGCfgInfo();
		info.setUniqueName(this.uniqueName);
		info.setCCListByCfgStr(this.configStr);
		return info;
	}

	public IETagType getType() {
		return EFlowTagType.COMMENTGROUP;
	}

	@Override
	public void setOtherProperty(EPropertyMap pMap) {
		pMap.setStringProperty("config", configStr);
	}

	public String getConfigStr() {
		return configStr;
	}
	public void setConfigStr(String configStr) {
		this.configStr = configStr;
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
