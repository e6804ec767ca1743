/*
 * Holds a split's text and its relations, and turns the relations into SplitCtrl objects.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.eflow.info.ctrlinfo.processctrl.SplitCtrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XSplit extends AbsXElement{
	
	private static final long serialVersionUID=1;

	private String elementText;
	
	private List splitRelationList=new ArrayList();
	
	/**
	 * Builds a new list on each call, with one SplitCtrl per relation in list order. An empty
	 * relation list gives an empty result, and any entry that is not an XSplitRelation throws
	 * ClassCastException.
	 */
	public List<SplitCtrl> toSplitCtrlList() {
		List<SplitCtrl> list=new ArrayList<SplitCtrl>();
		XSplitRelation sr=null;
		for(Iterator it=this.splitRelationList.iterator();it.hasNext();){
			sr=(XSplitRelation)it.next();
			list.add(sr.toSplitCtrl());
		}
		return list;
	}
	
	public List getSplitRelationList() {
		return splitRelationList;
	}

	public String getElementText() {
		return elementText;
	}

	public void setElementText(String elementText) {
		this.elementText = elementText;
	}

}
