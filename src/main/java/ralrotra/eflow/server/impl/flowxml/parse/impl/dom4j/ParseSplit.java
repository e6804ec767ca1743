/*
 * Collects every SplitRelation child of a Split element into an XSplit. Each child is parsed into
 * the relation list, and the concatenated XML of all the children is also kept as the element
 * text.
 */
package ralrotra.eflow.server.impl.flowxml.parse.impl.dom4j;

import ralrotra.eflow.server.impl.flowxml.element.XSplit;
import ralrotra.eflow.server.impl.flowxml.element.XSplitRelation;

import java.util.Iterator;

import org.dom4j.Element;

class ParseSplit{
	
	private ParseSplit(){}
	
	
	public static XSplit parse(Element element){
		// A null element yields an empty XSplit, not null.
		XSplit split = new XSplit();
		
		if(element==null)
			return split;
		
		StringBuffer sb = new StringBuffer();
		for(Iterator it = element.elementIterator("SplitRelation");it.hasNext();){
			Element ele = (Element)it.next();
			sb.append(ele.asXML());
			
			//<SplitRelation relation="AND" sendList="Approval_LDOnline;TL_LeaderApprovalG4H;TL_LeaderApprovalH4G"/>
			XSplitRelation sr = ParseSplitRelation.parse(ele);
			// A relation without a sendList comes back null and is skipped, but its XML has
			// already been appended above.
			if(sr != null)
				split.getSplitRelationList().add(sr);
		}
		
		split.setElementText(sb.toString());
		
		return split;
	}
}
