/*
 * Converts between a GroupElementList and its bracket text form, one [GE]...[/GE] block per
 * element. addFormattedString writes the blocks, and toGroupElementList splits the text back into
 * elements.
 */
package ralrotra.eflow.misc.noneusergroup;

import ralrotra.basic.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 工具类，如果要对字符窜解析获取GroupElement需要使用此类
 */
public class NoneUserGroupTool {
	
	/**
	 * Targets the "GE][GE" seam where one element's closing tag meets the next element's opening
	 * tag, so each piece still carries its own Code and Name nodes.
	 */
	private static final String SEPERATOR = "GE\\]\\[GE";

	private NoneUserGroupTool() {
	}

	/**
	 * 根据 gel 生成 EML 字符串，追加到指定的 StringBuffer 之后
	 * @param sb
	 * @param gel
	 * @return
	 */
	public static StringBuffer addFormattedString(StringBuffer sb, GroupElementList gel) {
		// Returns null without touching sb, for both a null list and an empty list.
		if(gel == null) {
			return null;
		}else if(gel.getList().isEmpty() == true) {
			return null;
		}
		// [GE][Code]1[/Code][Name]员工1[/Name][/GE]
		Iterator it = gel.getList().iterator();
		GroupElement ge = null;
		while( it.hasNext() == true ) {
			ge = (GroupElement)it.next();
			ge.addToEMLLikeString(sb);
		}
		return sb;
	}
	
	/**
	 * 将整个群组用字符串表示集合转换回对象，和 addFormattedString 是逆方法
	 * @param str
	 * @return
	 */
	public static GroupElementList toGroupElementList(String str) {
		if(StringUtil.isNullOrEmptyStr(str) == true) {
			return null;
		}
		
		List list = new ArrayList();
		
		String[] geStrArray = StringUtil.split(str, SEPERATOR);
		String code = null;
		String name = null;
		GroupElement ge = null;
		// Pieces without a Code are skipped, and a missing Name falls back to the code; for
		// example, a piece holding only Code 7 becomes an element named "7".
		for(int i=0,j=geStrArray.length;i<j;i++) {
			code = StringUtil.getEMLNodeValue(geStrArray[i], "Code");
			if(StringUtil.isNullOrEmptyStr(code) == false) {
				name = StringUtil.getEMLNodeValue(geStrArray[i], "Name");
				if(StringUtil.isNullOrEmptyStr(name) == true) {
					name = code;
				}
				ge = new GroupElement();
				ge.setCode(code);
				ge.setName(name);
				list.add(ge);
			}
		}
		
		// Returns null rather than an empty list when no piece produced an element.
		if(list.isEmpty() == true) {
			return null;
		}else {
			GroupElementList gel = new GroupElementList();
			gel.getList().addAll(list);
			return gel;
		}
	}
	
}
