/*
 * Renders a comment group as a CG element wrapping each column's CC markup, and writes nothing at
 * all when the group has no columns.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl.comment;

import java.util.Iterator;

/**
 * CommentGroupContentInfo
 */
public class CGContentInfo extends CGCfgInfo {

	private static final long serialVersionUID = 1L;

	public CGContentInfo() {
	}

	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		if (ccList.size() == 0) {
			return sb;
		}
		sb.append("<CG>");

		for (Iterator it = ccList.iterator(); it.hasNext();) {
			// Every column must be a CCContentInfo; any other object in the list throws
			// ClassCastException here.
			CCContentInfo ci = (CCContentInfo) it.next();
			ci.addToXMLLikeString(sb);
		}
		sb.append("</CG>");
		return sb;
	}

	public String toXMLLikeString() {
		return addToXMLLikeString(new StringBuffer()).toString();
	}
}
