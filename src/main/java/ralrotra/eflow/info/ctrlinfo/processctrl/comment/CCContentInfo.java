/*
 * Renders one comment column as a CC element: the inherited title, unique name and style, then
 * each comment record in list order.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl.comment;

import ralrotra.basic.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * CCCfgInfo's content
 */
public class CCContentInfo extends CCCfgInfo {
	private static final long serialVersionUID = 1L;

	/**
	 * Must hold only CommentRecordInfo objects, since addToXMLLikeString casts each element and
	 * any other type throws ClassCastException.
	 */
	private List contentList = new ArrayList();

	public List getContentList() {
		return contentList;
	}

	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<CC>");
		StringUtil.xmlLikeStrAppend(sb, "title", title);
		StringUtil.xmlLikeStrAppend(sb, "un", uniqueName);
		StringUtil.xmlLikeStrAppend(sb, "Style", style, true);

		for (Iterator it = contentList.iterator(); it.hasNext();) {
			CommentRecordInfo crInfo = (CommentRecordInfo) it.next();
			crInfo.addToXMLLikeString(sb);
		}
		sb.append("</CC>");
		return sb;
	}

}
