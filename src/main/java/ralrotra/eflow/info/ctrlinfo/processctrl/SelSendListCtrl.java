/*
 * Collects the data for a send choice: server, application, current user and department, current
 * editors, candidate send steps and split rules, and writes them as an XML-like fragment. Each
 * send step carries a formula. Callers gather the formulas with genFormulaArray, evaluate the
 * returned FormulaArray elsewhere, then pass it back through handleFormulaResult, which marks each
 * step true or false. Only after that does addToXMLLikeString give the intended output, since it
 * writes only the steps whose formula is true and gathers their query-send scripts into a separate
 * QSScript block.
 */
package ralrotra.eflow.info.ctrlinfo.processctrl;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.misc.formula.FormulaArray;
import ralrotra.eflow.misc.userandparent.UserResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选人控制
 */
public class SelSendListCtrl extends AbsToXmlString {
	
	private static final long serialVersionUID = 1L;

	// 服务器
	private String server;
	
	// 应用的代码
	private String sysUN;	
	// 当前用户的信息：名字和代码
	private String userUN;
	private String userName;
	// 操作的用户所在的部门的信息	
	private String userParentUN;
	private String userParentFN;	
	// 流程的代码
	private String flowUN;
	// 部门所在的层次
	private int departmentLevel;
	
	// 分割控制列表
	private List splitList = new ArrayList();
	
	// 当前的编辑者及编辑者的部门
	private List curEditorList = new ArrayList();	
	// 所有的步骤
	private List sendCtrlList = new ArrayList();
	
	// 添加
	public void addSplitCtrl(SplitCtrl sc) {
		splitList.add(sc);
	}
	
	public void addCurEditor(UserResult ur) {
		curEditorList.add(ur);
	}
	// 当前的编辑者	
	public List getCurEditorList() {
		// Returns the live list, so entries a caller adds here also appear in the XML.
		return curEditorList;
	}
			
	public void handleFormulaResult(FormulaArray formulas) {
		// With no results the step flags are left unchanged, so each step is shown or hidden by
		// whatever flag it already held.
		if((formulas == null) || formulas.isEmpty()) {
			return;
		}
		
		SelSendCtrl sc;
		String formula;
		for(Iterator it = sendCtrlList.iterator(); it.hasNext(); ) {
			sc = (SelSendCtrl) it.next();
			formula = sc.getFormula(); 
			// Each step looks up its own formula text in the results, so two steps with the same
			// formula get the same answer.
			sc.setFormulaTrue(formulas.getFormulaResult(formula));
		}		
	}
	
	public FormulaArray genFormulaArray() {
		FormulaArray fs = new FormulaArray();
		SelSendCtrl sc;
		String formula;
		for(Iterator it = sendCtrlList.iterator(); it.hasNext(); ) {
			sc = (SelSendCtrl) it.next();
			formula = sc.getFormula();
			// Adds one formula per step in list order, duplicates included; the result is meant to
			// be evaluated and passed back to handleFormulaResult.
			fs.addFormula(formula);
		}
		return fs;
	}
	
	public void addSendCtrl(SelSendCtrl scInfo) {
		sendCtrlList.add(scInfo);
	}
	
	public int size() {
		return sendCtrlList.size();
	}
	
	public Iterator getIterator() {
		return sendCtrlList.iterator();
	}
	
	public SelSendCtrl getSendCtrl(int index) {
		// An index outside 0 to size()-1 throws IndexOutOfBoundsException from List.get.
		return (SelSendCtrl)sendCtrlList.get(index);
	}	
	
	/*
	    <Server></Server>                    // 服务器
	    <SYS un='' />
	    <User un='' name='' /> 
	    <UserParent un='' fn='' />
	    <CurEditorArray>                     // 当前编辑者[可以不存在] 
	    </CurEditorArray>
	    
	    <SendArray count='2'>
	      <SelSend>                          // 单个
	      </SelSend>
	      <Split>                            // 分割信息[可以不存在]
	      </Split>
	    </SendArray>
	    <QSScript>                           // 查询发送代码[可以不存在]
	    </QSScript>*/
	
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		// Maps step id to its query-send script; it is filled while the steps are written and
		// emitted after SendArray, and a later step with the same id replaces the earlier script.
		Map qsMap = new HashMap();
		
		// 服务器
		sb.append("<Server>").append(server).append("</Server>");
		
		// 应用的代码		
		sb.append("<SYS un='").append(sysUN).append("' />");
		// 当前用户的信息：名字和代码
		sb.append("<User un='").append(userUN).append("' name='").append(userName).append("' />");
		
		// 操作的用户所在的部门的信息
		sb.append("<UserParent un='").append(userParentUN).append("' fn='").append(userParentFN).append("' />");
		
		// 当前的编辑者
		if(getCurEditorList().size() > 0) {
			sb.append("<CurEditorArray>");			
			UserResult ur;
			for(Iterator it = curEditorList.iterator(); it.hasNext(); ) {
				ur = (UserResult) it.next();
				ur.addToXMLLikeString(sb);
			}
			sb.append("</CurEditorArray>");
		}
		
		// 统计公式为真的步骤数
		int i = 0;
		SelSendCtrl sc;
		// Passing steps are counted first because the count attribute must be written before the
		// steps themselves; for example, three steps flagged true, false, true give count='2'.
		for(Iterator it = sendCtrlList.iterator(); it.hasNext(); ) {
			sc = (SelSendCtrl) it.next();
			if(!sc.isFormulaTrue()) continue;
			
			i++; 
		}
		
		// 所有的步骤info
		sb.append("<SendArray count='").append(i).append("'>");
		if(i > 0) {
			for(Iterator it = sendCtrlList.iterator(); it.hasNext(); ) {
				SelSendCtrl sendCtrl = (SelSendCtrl) it.next();
				if(!sendCtrl.isFormulaTrue()) continue;				
				sendCtrl.addToXMLLikeString(sb);
				
				// 查询发送代码
				if(StringUtil.isNotNullEmptyStr(sendCtrl.getQuerySendScript())) {
					qsMap.put(sendCtrl.getId(), sendCtrl.getQuerySendScript());
				}
			}
		}
		
		// 增加分割的条件信息
		if(!MiscUtil.isNullOrEmptyCollection(splitList)) {
			sb.append("<Split>");
			SplitCtrl splitCtrl;
			for(Iterator it = splitList.iterator(); it.hasNext(); ) {
				splitCtrl = (SplitCtrl) it.next();
				splitCtrl.addToXMLLikeString(sb);		
			}
			
			sb.append("</Split>");
		}
		sb.append("</SendArray>");
		
		// 查询发送代码		
		if(!qsMap.isEmpty()) {
			sb.append("<QSScript>");
			Object id;			
			// HashMap iteration order is not defined, so script entries inside QSScript can come
			// out in a different order from the steps.
			for(Iterator it = qsMap.keySet().iterator(); it.hasNext(); ) {
				id = it.next();
				StringUtil.xmlLikeStrAppendWithoutEmpty(sb, id.toString(), qsMap.get(id).toString(), false);				
			}
			sb.append("</QSScript>");
		}
		
		return sb;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserParentFN() {
		return userParentFN;
	}

	public void setUserParentFN(String userParentFN) {
		this.userParentFN = userParentFN;
	}

	public String getUserParentUN() {
		return userParentUN;
	}

	public void setUserParentUN(String userParentUN) {
		this.userParentUN = userParentUN;
	}

	public String getUserUN() {
		return userUN;
	}

	public void setUserUN(String userUN) {
		this.userUN = userUN;
	}

	public List getSplitList() {
		return splitList;
	}

	public String getSysUN() {
		return sysUN;
	}

	public void setSysUN(String sysUN) {
		this.sysUN = sysUN;
	}

	public int getDepartmentLevel() {
		return departmentLevel;
	}

	public void setDepartmentLevel(int departmentLevel) {
		this.departmentLevel = departmentLevel;
	}

	public String getFlowUN() {
		return flowUN;
	}

	public void setFlowUN(String flowUN) {
		this.flowUN = flowUN;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}	
}
