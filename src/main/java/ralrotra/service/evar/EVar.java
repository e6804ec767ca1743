/*
 * Bean for one variable: code, value, description, sequence number and system flag. parseEVar and
 * setXmlElement read and write a dom4j Var element, decoding with decodeEscapeX and encoding with
 * encodeEscapeX. addXmlToStringBuffer instead renders text escaped by toProperXMLString. compareTo
 * orders by sequence number and then by code, which is the order used when variables are sorted
 * for text output.
 */
package ralrotra.service.evar;

import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;

import java.io.Serializable;

import org.dom4j.Element;

/**
 * 
 描述:  eabnp中的系统变量的bean。
 */
public class EVar implements Serializable, Comparable {
	
	/**code属性名称*/
	public static final String ATT_CODE = "code";
	public static final String ATT_VALUE = "value";
	public static final String ATT_DESC = "desc";
	public static final String ATT_SN = "sn";
	public static final String ATT_SYS = "sys";
	
	/**系统变量排序序号*/
	private int sequenceNum = 1000;
	
	/**变量代码*/
	private String code;
	
	/**系统变量值*/
	private String value;
	
	/**系统变量描述*/
	private String desc;
	
	/**是否是系统变量，默认为否*/
	private boolean sysVar = false;
	
	
	public boolean isSysVar() {
		return sysVar;
	}

	public void setSysVar(boolean sysVar) {
		this.sysVar = sysVar;
	}

	public EVar(){}
	
	
	/**
	 * Returns null when the code attribute is missing or empty; callers drop such elements.
	 */
	public static EVar parseEVar(Element element){
		String code = element.attributeValue(ATT_CODE);
		if(StringUtil.isNullOrEmptyStr(code)){
			return null;
		}
		EVar v = new EVar();
		v.setCode(code);
		v.setValue(StringUtil.decodeEscapeX(element.attributeValue(ATT_VALUE)));
		v.setDesc(StringUtil.decodeEscapeX(element.attributeValue(ATT_DESC)));
		String snStr = element.attributeValue(ATT_SN);
		if(StringUtil.isNotNullEmptyStr(snStr)){
			try{
				// A non-numeric sn such as "abc" throws, is caught and printed, and the number
				// keeps its default of 1000.
				v.setSequenceNum(Integer.valueOf(snStr));
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		String sysStr = element.attributeValue(ATT_SYS);
		// A missing sys attribute is handed to BoolUtil as null; that result becomes the flag.
		v.setSysVar(BoolUtil.strToBool(sysStr));
		return v;
	}
	
	public void addXmlToStringBuffer(StringBuffer sb){
		sb.append("<").append("Var");
		// The code is inserted as it stands between single quotes, while value and desc go through
		// XML escaping below.
		sb.append(" ").append(ATT_CODE).append("='").append(code).append("'");
		sb.append(" ").append(ATT_SYS).append("='").append(BoolUtil.boolToStr(sysVar)).append("'");
		// Value and desc are left out when null or empty; code, sys and sn are always written.
		if(StringUtil.isNotNullEmptyStr(value)){
			sb.append(" ").append(ATT_VALUE).append("='").append(StringUtil.toProperXMLString(value)).append("'");
		}
		if(StringUtil.isNotNullEmptyStr(desc)){
			sb.append(" ").append(ATT_DESC).append("='").append(StringUtil.toProperXMLString(desc)).append("'");
		}
		sb.append(" ").append(ATT_SN).append("='").append(sequenceNum).append("'");
		sb.append(" />");
	}
	
	/**
	 * 向指定的节点元素添加本对象的属性，和子元素。
	 * @param element Element
	 */
	public void setXmlElement(Element element){
		element.addAttribute(ATT_CODE, code);
		// Here only null is left out, so an empty value still becomes an attribute, unlike in the
		// text form.
		if(value != null){
			element.addAttribute(ATT_VALUE, StringUtil.encodeEscapeX(value));
		}
		if(desc != null){
			element.addAttribute(ATT_DESC, StringUtil.encodeEscapeX(desc));
		}
		element.addAttribute(ATT_SN, String.valueOf(sequenceNum));
		element.addAttribute(ATT_SYS, BoolUtil.boolToStr(sysVar));
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getSequenceNum() {
		return sequenceNum;
	}

	public void setSequenceNum(int sequenceNum) {
		this.sequenceNum = sequenceNum;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	


	@Override
	public int compareTo(Object o) {
		// A null argument sorts before this variable.
		if(o == null) return 1;
		EVar v = (EVar)o;
		// Difference of sequence numbers, for example 5 against 1000 gives -995, so sn 5 sorts
		// first; equal numbers fall back to comparing codes, which then must be non-null.
		int n = this.sequenceNum - v.sequenceNum;
		if(n == 0){
			return this.code.compareTo(v.code);
		}else{
			return n;
		}
	}
	
	
	
}
