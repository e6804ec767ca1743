/*
 * Holds the result of one activity, with its names, type and parameters, plus a list of entries
 * with no user. Only the names, type and parameters are written, as an Action element.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl.actresult;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.property.EPropertyMap;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.acttype.ActType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 活动（单个）的处理结果
 */
public class ActResultCtrl extends AbsToXmlString {
	
	private static final long serialVersionUID = 1L;
	
	private String id;
	// 活动名
	private String uniqueName;
	private String name;
	
	// 活动类型
	private ActType type;
	
	// 参数
	private EPropertyMap parameters;	
	
	// 无用户活动
	private List noneUserList = new ArrayList();
	
	// add
	public void addToNoneUserList(List noneUserList) {
		if(MiscUtil.isNullOrEmptyCollection(noneUserList)) return ;
		
		// Each entry is turned into text with toString and cut at the bar with getLeftStringBack
		// when it contains one. It is then reduced with getRightString on '=', and the result is
		// appended to this object's list, which the XML output does not include.
		Iterator it = noneUserList.iterator();
		
		String str;
		while(it.hasNext()) {			
			str = it.next().toString(); 
			if(StringUtil.isContains(str, "|")) {
				// 是否有此 '|'
				str = StringUtil.getLeftStringBack(str, "|");
			}
			if(StringUtil.isContains(str, "=")) {
			}
			str = StringUtil.getRightString(str, "=");
			
			this.noneUserList.add(str);
		}
	}
	public List getNoneUserList() {
		return noneUserList;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public ActType getType() {
		return type;
	}
	public void setType(ActType type) {
		this.type = type;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUniqueName() {
		return uniqueName;
	}
	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}
	
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<Action>");					
		
		StringUtil.xmlLikeStrAppend(sb, "name", name);
		StringUtil.xmlLikeStrAppend(sb, "un", uniqueName);		
		// type must be set before this runs, since its name is read directly.
		StringUtil.xmlLikeStrAppend(sb, "type", type.name);
		
		// 参数
		if((parameters != null) && (parameters.getSize() > 0)) {			
			sb.append("<Para>");
			parameters.addToXMLLikeString(sb);
			sb.append("</Para>");
		}
		
		sb.append("</Action>");
		
		return sb;
	}
	
	public EPropertyMap getParameters() {
		return parameters;
	}
	public void setParameters(EPropertyMap parameters) {
		this.parameters = parameters;
	}
}
