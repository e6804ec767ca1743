/*
 * Persisted action owned by an app. It holds identity fields, script and style text, two enum
 * types stored as ordinals, an optional parameter definition group and a default condition. The
 * condition lives both as a blob exposed through IHaveBlob and as a decoded ConditionInfo cache.
 * toBasicInfo and setOtherProperty read the condition through getDefaultConditon, which falls back
 * to decoding the blob when the cache is empty.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.ActInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.ConditionInfo;
import ralrotra.eflow.misc.acttype.ComActType;
import ralrotra.eflow.misc.acttype.FlowActType;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.etag.IETagType;
import ralrotra.service.hbcenter.HBCenter;
import ralrotra.service.hbcenter.HBUtil;
import ralrotra.service.hbcenter.bclob.IHaveBlob;

import java.sql.Blob;

import org.hibernate.Session;

public class HAction extends AbsAppChildObj implements IHaveBlob{

	private static final long serialVersionUID = 1L;

	private String id;
	private String uniqueName;
	private String code;
	private String name;
	private String alias;
	/**
	 * New actions default to sequence number 1000 and a validity int of 1.
	 */
	private int sequenceNum = 1000;
	private int validInt = 1;
	private String description;

	private String propertyDocId;
	
	private HApp app;
	private String appId;
	
	private String style;
	private String script;
	private String vscript;
	private String tip;
	/**
	 * Both action types are stored as enum ordinals, and the typed accessors convert them back
	 * with valueOf, so a stored int must match a defined ordinal.
	 */
	private int actTypeInt = ComActType.BUTTON.ordinal;
	
	private int flowActTypeInt = FlowActType.COMMENT.ordinal;
	private HParaDefineGroup paraDefineGroup;
	
	/**
	 * The persisted form of the default condition; defaultConditon below is the decoded in-memory
	 * copy.
	 */
	private Blob defaultConditonBolb;
	private ConditionInfo defaultConditon;
	/**
	 * Starts at 0 and is read and set as a boolean through BoolUtil.
	 */
	private int flowActFlagInt=0;
	
	
	
	public FlowActType getFlowActType(){
		return FlowActType.valueOf(this.flowActTypeInt);
	}
	public void setFlowActType(FlowActType flowActType){
		this.flowActTypeInt=flowActType.ordinal;
	}
	
	public void setFlowActFlag(boolean b){
		this.flowActFlagInt=BoolUtil.boolToInt(b);
	}
	public boolean isFlowActFlag(){
		return BoolUtil.intToBool(flowActFlagInt);
	}
	
	public int getFlowActFlagInt() {
		return flowActFlagInt;
	}
	public void setFlowActFlagInt(int flowActFlagInt) {
		this.flowActFlagInt = flowActFlagInt;
	}
	public HParaDefineGroup getParaDefineGroup() {
		return paraDefineGroup;
	}
	public void setParaDefineGroup(HParaDefineGroup paraDefineGroup) {
		this.paraDefineGroup = paraDefineGroup;
	}
	public void setActType(ComActType type){
		this.actTypeInt=type.ordinal;
	}
	public ComActType getActType(){
		return ComActType.valueOf(this.actTypeInt);
	}
	
	public String getScript() {
		return script;
	}
	public void setScript(String script) {
		this.script = script;
	}
	
	/**
	 * Fills the shared fields through setBasicInfo, then adds the action-specific ones. The
	 * condition may be decoded from the blob on this call.
	 */
	public ActInfo toBasicInfo(){
		ActInfo info=new ActInfo();
		this.setBasicInfo(info);
		info.setStyle(style);
		info.setScript(script);
		info.setVScript(vscript);
		info.setTip(tip);
		info.setFlowActFlag(isFlowActFlag());
		info.setType(this.getActType());
		info.setFlowActType(this.getFlowActType());
		info.setConditionInfo(this.getDefaultConditon());
		return info;
	}
	
	public IETagType getType() {
		return EFlowTagType.ACT;
	}
	
	public int getActTypeInt() {
		return actTypeInt;
	}
	public void setActTypeInt(int actTypeInt) {
		this.actTypeInt = actTypeInt;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getVscript() {
		return vscript;
	}
	public void setVscript(String vscript) {
		this.vscript = vscript;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	
	@Override
	public Blob getBlob() {
		return defaultConditonBolb;
	}
	@Override
	public void setBlob(Blob blob) {
		this.defaultConditonBolb=blob;
	}
	
	/**
	 * Returns the cached condition when set. Otherwise it decodes the blob on every call without
	 * storing the result, and returns null when there is no blob.
	 */
	public ConditionInfo getDefaultConditon(){
		if(this.defaultConditon!=null){
			return defaultConditon;
		}
		Blob blob=getBlob();
		if(blob==null){
			return null;
		}
		return (ConditionInfo) HBUtil.blobToObj(blob);
	}
	/**
	 * Updates the cache and writes the condition into the blob through the shared handle using the
	 * given open session. The plain setter at the end of the class changes only the cache.
	 */
	public void setDefaultConditon(Session openSession,ConditionInfo defaultConditon){
		this.defaultConditon=defaultConditon;
		HBCenter.getBClobHandle().setBlob(openSession,this,defaultConditon);

	}

	public int getFlowActTypeInt() {
		return flowActTypeInt;
	}
	public void setFlowActTypeInt(int flowActType) {
		this.flowActTypeInt = flowActType;
	}
	/**
	 * Adds the action-specific export entries. actType is written as its raw ordinal but
	 * flowActType as the enum's name. paraDefine and condition are added only when present.
	 */
	@Override
	public void setOtherProperty(EPropertyMap pMap) {
		pMap.setStringProperty("style", style);
		pMap.setStringProperty("script", script);
		pMap.setStringProperty("vScript", vscript);
		pMap.setStringProperty("tip", tip);
		pMap.setBoolProperty("isFlowAct", this.isFlowActFlag());
		pMap.setIntProperty("actType", this.actTypeInt);
		pMap.setStringProperty("flowActType", getFlowActType().name);
		if(this.getParaDefineGroup()!=null){
			HParaDefineGroup pdg=this.getParaDefineGroup();
			pMap.setStringProperty("paraDefine", pdg.toEmlFormattedString());
		}
		ConditionInfo cInfo=this.getDefaultConditon();
		if(cInfo!=null){
			// The condition is serialized into an XML-like string through a fresh buffer.
			pMap.setStringProperty("condition", cInfo.addToXMLLikeString(new StringBuffer()).toString());
		}
	
	}
	public Blob getDefaultConditonBolb() {
		return defaultConditonBolb;
	}
	public void setDefaultConditonBolb(Blob defaultConditonBolb) {
		this.defaultConditonBolb = defaultConditonBolb;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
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
	/**
	 * Only the cached object changes, so getBlob still returns the previous blob.
	 */
	public void setDefaultConditon(ConditionInfo defaultConditon) {
		this.defaultConditon = defaultConditon;
	}
	

}
