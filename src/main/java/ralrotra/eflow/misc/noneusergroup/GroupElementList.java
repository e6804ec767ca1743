/*
 * Wraps a mutable list of GroupElement objects and writes them out as bracket text or XML-like
 * text. getList hands out the live list, so callers fill it directly and cast each entry back to
 * GroupElement.
 */
package ralrotra.eflow.misc.noneusergroup;

import ralrotra.basic.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupElementList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private List list = new ArrayList();

	public List getList() {
		return list;
	}
	
	/**
	 * Appends each element's line in list order, all under the same group name, and returns the
	 * same buffer it was given.
	 */
	public StringBuffer addToXMLLikeString(StringBuffer sb, String gName) {
		Iterator it = list.iterator();
		GroupElement ge = null;
		while( it.hasNext() == true ) {
			ge = (GroupElement)it.next();
			ge.addToXMLLikeString(sb, gName);
		}
		return sb;
	}

	/**
	 * Places every element's Code and Name nodes inside one shared [GE]...[/GE] pair; an empty
	 * list gives just "[GE][/GE]".
	 */
	public String toCommandString() {
		// [GE][Code]1[/Code][Name]员工1[/Name][/GE]
		StringBuffer sb = new StringBuffer(50);
		sb.append("[GE]");
		Iterator it = list.iterator();
		GroupElement ge = null;
		while( it.hasNext() == true ) {
			ge = (GroupElement)it.next();
			StringUtil.emlLikeStrAppend(sb, "Code", ge.getCode(), true);
			StringUtil.emlLikeStrAppend(sb, "Name", ge.getName(), true);
		}
		sb.append("[/GE]");
		return sb.toString();
	}
	
}
