/*
 * One logical relation, OR by default, over a list of acts, which can be turned into a SplitCtrl.
 */
package ralrotra.eflow.server.impl.flowxml.element;

import ralrotra.basic.logicrelation.LogicRelation;
import ralrotra.eflow.info.ctrlinfo.processctrl.SplitCtrl;

import java.util.ArrayList;
import java.util.List;

public class XSplitRelation extends AbsXElement{

	private static final long serialVersionUID=1;
	
	private LogicRelation relation=LogicRelation.OR;
	
	private List actList=new ArrayList();

	/**
	 * Each call makes a new SplitCtrl, sets the relation and adds the current entries of actList
	 * to its act id list.
	 */
	public SplitCtrl toSplitCtrl() {
		SplitCtrl sc=new SplitCtrl();
		sc.setRelation(this.relation);
		sc.getActIdList().addAll(this.actList);
		return sc;
	}

	public LogicRelation getRelation() {
		return relation;
	}

	public void setRelation(LogicRelation relation) {
		this.relation = relation;
	}

	public List getActList() {
		return actList;
	}
}
