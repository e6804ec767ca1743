/*
 * Parses bracket text made of [PD]...[/PD] blocks into a Set of ParaDefine objects. Each block's
 * named nodes are read into a new ParaDefine, which reverses ParaDefine.addToEMLLikeString.
 */
package ralrotra.eflow.misc.paradefine;

import ralrotra.basic.property.EDataType;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.basic.util.bool.BoolUtil;

import java.util.HashSet;
import java.util.Set;

public class ParaDefineTool {
	
	/**
	 * Targets the "PD][PD" seam between consecutive blocks, so each piece keeps its own nodes.
	 */
	private static final String SEPERATOR = "PD\\]\\[PD";
	
	private static final String CODE_NODE = "Code";
	
	private static final String NAME_NODE = "Name";
	
	private static final String DATATYPE_NODE = "Type";
	
	private static final String OPTIONGROUP_NODE = "OG";
	
	private static final String DEFAULT_NODE = "Default";
	
	private static final String NULL_NODE = "Null";
	
	private static final String MULTI_NODE = "Multi";
	
	private static final String DESCRIPTION_NODE = "Desc";

	
	private ParaDefineTool() {
		
	}
	
	/**
	 * Returns null for null or empty input and when the split yields no pieces. The HashSet uses
	 * the identity equality inherited by ParaDefine, so two blocks with the same code still
	 * produce two entries.
	 */
	public static Set genParaDefineSetByFomattedString(String str) {
		if(StringUtil.isNullOrEmptyStr(str) == true) {
			return null;
		}
		String[] pdFmtStringArray = StringUtil.split(str, SEPERATOR);
		int s = ArrayUtil.getArraySize(pdFmtStringArray);
		if(s == 0) {
			return null;
		}
		Set set = new HashSet();
		ParaDefine pd = null;
		String pdStr = null;
		for(int i=0;i<s;i++) {
			pdStr = pdFmtStringArray[i];
			pd = new ParaDefine();
			pd.setCode(StringUtil.getEMLNodeValue(pdStr, CODE_NODE));
			pd.setName(StringUtil.getEMLNodeValue(pdStr, NAME_NODE));
			pd.setDataType(EDataType.valueOfAbbreviate(StringUtil.getEMLNodeValue(pdStr, DATATYPE_NODE)));
			pd.setOptionGroupUN(StringUtil.getEMLNodeValue(pdStr, OPTIONGROUP_NODE));
			pd.setDefaultValue(StringUtil.getEMLNodeValue(pdStr, DEFAULT_NODE));
			// The Null node means "may be empty", so its value is negated to get mandatory; for
			// example, Null parsed as true gives mandatory false.
			pd.setMandatory(!BoolUtil.strToBool(StringUtil.getEMLNodeValue(pdStr, NULL_NODE)));
			pd.setMultiSelect(BoolUtil.strToBool(StringUtil.getEMLNodeValue(pdStr, MULTI_NODE)));
			pd.setDescription(StringUtil.getEMLNodeValue(pdStr, DESCRIPTION_NODE));
			set.add(pd);
		}
		return set;
	}
	
}
