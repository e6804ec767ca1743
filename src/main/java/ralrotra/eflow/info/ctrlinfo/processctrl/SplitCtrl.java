/*
 * Pairs a logic relation with a list of activity ids and writes them as one SplitRelation element.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl;

import ralrotra.basic.logicrelation.LogicRelation;
import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.MiscUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分割（分送）控制
 */
public class SplitCtrl extends AbsToXmlString {
	
	private static final long serialVersionUID = 1L;
	
	// 逻辑关系
	private LogicRelation relation;
	
	// 匹配的活动id列表
	private List actIdList = new ArrayList();
	
	public LogicRelation getRelation() {
		return relation;
	}
	public void setRelation(LogicRelation relation) {
		this.relation = relation;
	}
	
	public List getActIdList() {
		return actIdList;
	}
	
	/*
	 *  <SplitRelation relation='and' sendList='a11980001;a11980002' />
	 */
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		sb.append("<SplitRelation relation='");
		// relation must be set before this runs, since its name is read directly.
		sb.append(relation.name).append("' "); 
		sb.append("sendList='");
		// The ids are joined with semicolons in list order, so a1 and a2 give sendList='a1;a2'.
		MiscUtil.implodeCollectionEx(sb, actIdList, null,null, ";");
		sb.append("' />");		
		return sb;
	}
}
