package ralrotra.eflow.misc.noneusergroup;

import ralrotra.basic.util.StringUtil;

import java.io.Serializable;

/**
 * 面向 非user的 组 的 元素 类，用于指定一般的组元素
 */
public class GroupElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 根据自身 生成 类似于 XML的字符串，追加到指定的 StringBuffer 之后
	 * @param sb
	 * @param gName 群组的名字，用于fn的后面部分
	 * @return
	 */
	public StringBuffer addToXMLLikeString(StringBuffer sb, String gName) {
		// <U un='NUGE=0|小张' name='小张' fn='小张/研发小组' />
		sb.append("<U un='NUGE=").append(code).append("|").append(name);
		// The un attribute packs code and name as NUGE=code|name, and fn is name/gName, as in the
		// sample above.
		sb.append("' name='").append(name).append("' fn='").append(name).append("/").append(gName).append("' />");
		return sb;
	}
	
	/**
	 * 根据自身 生成 EML 字符串，追加到指定的 StringBuffer 之后
	 * @param sb
	 * @return
	 */
	public StringBuffer addToEMLLikeString(StringBuffer sb) {
		// [GE][Code]1[/Code][Name]员工1[/Name][/GE]
		sb.append("[GE]");
		// Code and Name are written in this order inside one [GE]...[/GE] block;
		// NoneUserGroupTool.toGroupElementList reads them back by node name.
		StringUtil.emlLikeStrAppend(sb, "Code", code, true);
		StringUtil.emlLikeStrAppend(sb, "Name", name, true);
		sb.append("[/GE]");
		return sb;
	}
	
}
