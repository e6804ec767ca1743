/*
 * Describes one parameter: its code, name, data type, option group, default value, whether it is
 * mandatory or multi-select, and a description. It writes itself either as bracket text, which
 * ParaDefineTool parses back, or as XML-like text.
 */
package ralrotra.eflow.misc.paradefine;

import ralrotra.basic.property.EDataType;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;

import java.io.Serializable;

/**
 * 参数定义类，这是最小的单位的节点
 */
public class ParaDefine implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	
	/**
	 * @see ralrotra.basic.property.EDataType
	 */
	private EDataType dataType;
	
	private String optionGroupUN;
	
	private String defaultValue;
	
	private boolean mandatory = false;
	
	private boolean multiSelect = false;
	
	private String description;

	/**
	 * 根据自身 生成 EML 字符串，追加到指定的 StringBuffer 之后
	 * @param sb
	 * @return
	 */
	public StringBuffer addToEMLLikeString(StringBuffer sb) {
		// [PD][Code][/Code][Name]1[/Name][/PD]
		sb.append("[PD]");
		// Tag order is Code, Name, Type, OG, Default, Null, Multi, Desc. ParaDefineTool reads the
		// same tag names back.
		StringUtil.emlLikeStrAppend(sb, "Code", code, true);
		StringUtil.emlLikeStrAppend(sb, "Name", name, true);
		// dataType must be set before calling this, because getAbbName is called on it directly.
		StringUtil.emlLikeStrAppend(sb, "Type", dataType.getAbbName(), true);
		StringUtil.emlLikeStrAppend(sb, "OG", optionGroupUN, true);
		StringUtil.emlLikeStrAppend(sb, "Default", defaultValue, true);
		// Null stores the inverse of mandatory: a mandatory parameter writes boolToStr(false), and
		// ParaDefineTool inverts it back when parsing.
		StringUtil.emlLikeStrAppend(sb, "Null", BoolUtil.boolToStr(!mandatory), true);
		StringUtil.emlLikeStrAppend(sb, "Multi", BoolUtil.boolToStr(multiSelect), true);
		StringUtil.emlLikeStrAppend(sb, "Desc", description, true);
		sb.append("[/PD]");
		return sb;
	}
	
	/**
	 * 根据自身 生成 类似于 XML 字符串，追加到指定的 StringBuffer 之后
	 * @param sb
	 * @return
	 */
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		// <PD>...</PD>
		sb.append("<PD>");
		StringUtil.xmlLikeStrAppend(sb, "Code", code);
		StringUtil.xmlLikeStrAppend(sb, "Name", name);
		StringUtil.xmlLikeStrAppend(sb, "Type", dataType.getAbbName());
		// Unlike Code, Name, Type, Null and Multi, which are always written, OG, Default and Desc
		// go through the WithoutEmpty variant.
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "OG", optionGroupUN, false);
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "Default", defaultValue, true);
		// The same inversion as in the bracket form applies here: Null is written as not
		// mandatory.
		StringUtil.xmlLikeStrAppend(sb, "Null", BoolUtil.boolToStr(!mandatory));
		StringUtil.xmlLikeStrAppend(sb, "Multi", BoolUtil.boolToStr(multiSelect));
		StringUtil.xmlLikeStrAppendWithoutEmpty(sb, "Desc", description, true);
		sb.append("</PD>");
		return sb;
	}
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public boolean isMandatory() {
		return mandatory;
	}
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
	public boolean isMultiSelect() {
		return multiSelect;
	}
	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public EDataType getDataType() {
		return dataType;
	}
	public void setDataType(EDataType dataType) {
		this.dataType = dataType;
	}
	public String getOptionGroupUN() {
		return optionGroupUN;
	}
	public void setOptionGroupUN(String optionGroupUN) {
		this.optionGroupUN = optionGroupUN;
	}
	
}
