/*
 * Stores the definition of one parameter inside an HParaDefineGroup. Its data type is kept as an
 * abbreviation string and its flags as ints. toParaDefine builds a ParaDefine from it, decoding
 * the type and flags and swapping the option group reference for that group's unique name.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.property.EDataType;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.misc.paradefine.ParaDefine;

import java.util.Set;

public class HParaDefine {
    private String id;
    private HParaDefineGroup paraDefineGroup;
    
    private String code;
    private String name;
    
    /**
     * getDataType and setDataType convert through EDataType abbreviations, while getDataTypeStr
     * and setDataTypeStr read and write the raw string.
     */
    private String dataTypeStr;
    private String defaultValue;

    private HOptionGroup optionGroup;           //配置选项组，不为空表示组中
    
    /**
     * The stored ints for the multi-select and mandatory flags are both false by default and are
     * turned into booleans through BoolUtil by isMultilSelect and isMandatory.
     */
    private int multiSelectFlagInt=0;
    private int mandatoryInt=0;
    
    /**
     * Ordering value for the definition; toParaDefine copies neither it nor the id, owning group
     * or value set.
     */
    private int sequenceNum;
    
    private String description;
    
    private Set paraValueSet;

    /**
     * Builds a new ParaDefine on each call from the current field values.
     */
    public ParaDefine toParaDefine(){
        ParaDefine pd=new ParaDefine();
        pd.setCode(this.code);
        pd.setName(name);
        pd.setDataType(EDataType.valueOfAbbreviate(dataTypeStr));
        pd.setDefaultValue(defaultValue);
        // Without an option group, the ParaDefine's option group unique name is left unset.
        if(optionGroup!=null){
            pd.setOptionGroupUN(optionGroup.getUniqueName());
        }
        pd.setMandatory(this.isMandatory());
        pd.setDescription(description);
        
        pd.setMultiSelect(this.isMultilSelect());
        return pd;
    }
	/**
	 * Decodes the stored abbreviation on each call; how an unknown abbreviation is handled is up
	 * to valueOfAbbreviate.
	 */
	public EDataType getDataType() {
		return EDataType.valueOfAbbreviate(this.dataTypeStr);
	}

    public void setDataType(EDataType type) {
        this.dataTypeStr=type.getAbbName();
	}
	public String getDataTypeStr() {
	    return dataTypeStr;
	}
	public void setDataTypeStr(String dataTypeStr) {
	    this.dataTypeStr = dataTypeStr;
	}
	public void setMandatory(boolean flag) {
		this.mandatoryInt=BoolUtil.boolToInt(flag);
	}
	public boolean isMandatory() {
		return BoolUtil.intToBool(this.mandatoryInt);
	}
	public int getSequenceNum() {
		return sequenceNum;
	}
	public void setSequenceNum(int sequenceNum) {
		this.sequenceNum = sequenceNum;
	}
	public void setMultiSelect(boolean flag) {
		this.multiSelectFlagInt=BoolUtil.boolToInt(flag);
	}
	public boolean isMultilSelect() {
		return BoolUtil.intToBool(this.multiSelectFlagInt);
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
    public int getMultiSelectFlagInt() {
        return multiSelectFlagInt;
    }
    public void setMultiSelectFlagInt(int multiSelectFlagInt) {
        this.multiSelectFlagInt = multiSelectFlagInt;
    }
    public HOptionGroup getOptionGroup() {
        return optionGroup;
    }
    public void setOptionGroup(HOptionGroup optionGroup) {
        this.optionGroup = optionGroup;
    }
    public String getDefaultValue() {
        return defaultValue;
    }
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
    public int getMandatoryInt() {
        return mandatoryInt;
    }
    public void setMandatoryInt(int mandatoryInt) {
        this.mandatoryInt = mandatoryInt;
    }
    public Set getParaValueSet() {
        return paraValueSet;
    }
    public void setParaValueSet(Set paraValueSet) {
        this.paraValueSet = paraValueSet;
    }
    public HParaDefineGroup getParaDefineGroup() {
        return paraDefineGroup;
    }
    public void setParaDefineGroup(HParaDefineGroup paraDefineGroup) {
        this.paraDefineGroup = paraDefineGroup;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
}
