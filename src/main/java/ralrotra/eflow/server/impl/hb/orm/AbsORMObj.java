/*
 * Common base for persisted tag objects whose fields are supplied by subclass getters and setters.
 * It turns those fields into a property map for export, into an XML-style attribute string, or
 * into an AbsBasicInfo. It also derives the full name and unique name through ETagUtil and
 * converts the stored validity int to and from a boolean.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.AbsBasicInfo;
import ralrotra.etag.AbsETag;
import ralrotra.etag.ETagUtil;

public abstract class AbsORMObj extends AbsETag implements IHavePropertyDoc {
	
	public static final int MAX_DES_LENGTH=100;
	/**
	 * Cached full name: getFullName computes it on the first call and never recomputes it, so
	 * later changes to the tag are not reflected.
	 */
	private String fn=null;
	
	public String toUNAndName(){
		return getUniqueName()+"|"+getName();
	}

	public abstract void setOtherProperty(EPropertyMap pMap);


	/**
	 * The basic entries are written first, then the subclass adds its own to the same map.
	 */
	public EPropertyMap exportPropertyMap() {
		EPropertyMap pMap = exportBasicPropertyMap();
		this.setOtherProperty(pMap);
		return pMap;
	}


	/**
	 * Creates a nested map holding only a Command entry. It is stored under "propertyMap", or
	 * under "propertyMap" plus the postfix when one is given (postfix "2" gives key
	 * "propertyMap2"). The nested map is returned so the caller can add more entries.
	 */
	protected EPropertyMap genCommandPMap(EPropertyMap pMap,String postfix,String command){
		EPropertyMap sp = new EPropertyMap();
		sp.setStringProperty("Command", command);
		if(StringUtil.isNullOrEmptyStr(postfix)){
			pMap.setObjProperty("propertyMap",sp);
		}else{
			pMap.setObjProperty("propertyMap"+postfix, sp);
		}
		return sp;
	}

	/**
	 * parentUN is written only when a parent exists, and alias and desc only when non-empty. Code,
	 * name, sn, validFlag and objectType are always written, even when null.
	 */
	private EPropertyMap exportBasicPropertyMap() {
		EPropertyMap pMap = new EPropertyMap();
		if (this.getParent() != null) {
			pMap.setStringProperty("parentUN", this.getParent().getUniqueName());
		}
		pMap.setStringProperty("code", getCode());
		pMap.setStringProperty("name", getName());
		if (StringUtil.isNotNullEmptyStr(getAlias())) {
			pMap.setStringProperty("alias", getAlias());
		}
		
		pMap.setIntProperty("sn", getSequenceNum());
		if(StringUtil.isNotNullEmptyStr(getDescription())){
			pMap.setStringProperty("desc", this.getDescription());
		}
		pMap.setBoolProperty("validFlag", this.isValid());
		pMap.setObjProperty("objectType", this.getType());
		return pMap;
	}
	
	/**
	 * Appends the name and then the unique name, separated by '|', which is the reverse of the
	 * order used by toUNAndName.
	 */
	public StringBuffer addNameAndUN(StringBuffer sb) {
		return sb.append(this.getName()).append("|")
				.append(this.getUniqueName());
	}
	

	//valid 标记总会带上
	public StringBuffer addToPropertyStr(StringBuffer sb) {
		// The defaults write every attribute except id.
		return addToPropertyStr(sb,false,true,true,true,true,true,true);
	}

	/**
	 * Appends attributes, each as a space followed by key='value'. Name, alias and desc pass
	 * through toProperXMLString, while id, un and code are appended as they are. String attributes
	 * are skipped when null or empty, and sn is written whenever it is requested, even when zero.
	 * For un "A" and sn 5 with only those two flags, the output is " un='A' sn='5'" followed by
	 * the valid attribute.
	 */
	public StringBuffer addToPropertyStr(
		StringBuffer sb
		,boolean appendId
		,boolean appendUN
		,boolean appendCode
		,boolean appendName
		,boolean appendAlias
		,boolean appendSN
		,boolean appendDesc
	){
		if(appendId&&StringUtil.isNotNullEmptyStr(getId())){
			sb.append(" ").append("id").append("=")
			.append("'").append(this.getId()).append("'");	
		}
		if(appendUN&&StringUtil.isNotNullEmptyStr(this.getUniqueName())){
			sb.append(" ").append("un=")
			.append("'").append(this.getUniqueName()).append("'");	
		}
		if(appendCode&&StringUtil.isNotNullEmptyStr(this.getCode())){
			sb.append(" ").append("code=")
			.append("'").append(this.getCode()).append("'");
		}
		if(appendName&&StringUtil.isNotNullEmptyStr(this.getName())){
			sb.append(" ").append("name=").append("'")
				.append(StringUtil.toProperXMLString(this.getName())).append("'");

		}
		if(appendAlias&&StringUtil.isNotNullEmptyStr(this.getAlias())){
			sb.append(" ").append("alias=")
				.append("'").append(StringUtil.toProperXMLString(this.getAlias())).append("'");

		}
		if(appendSN){
			sb.append(" ").append("sn=")
			.append("'").append(this.getSequenceNum()).append("'");
		}
		if(appendDesc&&StringUtil.isNotNullEmptyStr(this.getDescription())){
			sb.append(" ").append("desc=").append("'")
				.append(StringUtil.toProperXMLString(this.getDescription())).append("'");
		}
			// Written regardless of the flags, so the output always ends with a valid attribute.
			sb.append(" ").append("valid=").append("'")
				.append(BoolUtil.boolToStr(isValid())).append("'");
		return sb;
	}

	/**
	 * Copies the shared identity fields into the info, but not the description or validity. The
	 * property map comes from genEPropertyMap, which returns null here unless a subclass overrides
	 * it.
	 */
	public void setBasicInfo(AbsBasicInfo info){
		info.setId(this.getId());
		info.setCode(this.getCode());
		info.setName(this.getName());
		info.setAlias(this.getAlias());
		info.setSequenceNum(this.getSequenceNum());
		info.setUniqueName(this.getUniqueName());
		info.setPropertyMap(this.genEPropertyMap());
	}

	public EPropertyMap genEPropertyMap(){
		return null;
	}
	
	public String getFullName(){
		if(fn==null){
			fn=ETagUtil.genFullName(this);
		}
		return fn;
	}
		
	/**
	 * Recomputes the unique name from the tag through ETagUtil and stores it through the subclass
	 * setter.
	 */
	public void resetUniqueName() {
		setUniqueName(ETagUtil.genUniqueName(this));
	}
	
	/**
	 * Subclasses keep validity as an int, and these wrappers convert it through BoolUtil.
	 */
	public boolean isValid() {
		return BoolUtil.intToBool(getValidInt());
	}
	public void setValid(boolean valid) {
		setValidInt(BoolUtil.boolToInt(valid));
	}
	
	
	public abstract String getAlias();
	public abstract void   setAlias(String alias);

	public abstract String getCode();
	public abstract void   setCode(String code);
	
	public abstract String getDescription();
	public abstract void   setDescription(String description);
	
	public abstract String getId();
	public abstract void   setId(String id);
	
	public abstract String getName();
	public abstract void   setName(String name);
	
	public abstract String getPropertyDocId();
	public abstract void   setPropertyDocId(String propertyDocId);
	
	public abstract int   getSequenceNum();
	public abstract void  setSequenceNum(int sequenceNum);
	
	public abstract int     getValidInt();
	public abstract void    setValidInt(int validInt);
	
	
	public abstract String getUniqueName();
	public abstract void setUniqueName(String uniqueName);
	
	
	

}
