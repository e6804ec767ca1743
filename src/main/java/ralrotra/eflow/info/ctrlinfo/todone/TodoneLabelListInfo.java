package ralrotra.eflow.info.ctrlinfo.todone;

import ralrotra.basic.misc.AbsToXmlString;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TodoneLabelListInfo extends AbsToXmlString {

	private static final long serialVersionUID = 1L;
	List labelList = new ArrayList();
	public List getLabelList() {
		return labelList;
	}
	

	@Override
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<LabelArray>");
		Iterator it = this.labelList.iterator();
		while (it.hasNext()) {
			TodoneLabelInfo info = (TodoneLabelInfo) it.next();
			info.addToXMLLikeString(sb);
		}
		sb.append("</LabelArray>");
		return sb;
	}
}
