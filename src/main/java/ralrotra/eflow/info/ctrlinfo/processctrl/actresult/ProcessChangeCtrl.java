package ralrotra.eflow.info.ctrlinfo.processctrl.actresult;

import ralrotra.basic.misc.AbsToXmlString;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.eflow.info.ctrlinfo.processctrl.AbolishCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.EditorAuthCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.JustTodo;
import ralrotra.eflow.info.ctrlinfo.processctrl.ReaderAuthCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.comment.CommentChangeCtrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 流程变动信息<br/><br/>
 * 
 * 包括：<br/>
 * <pre>
 * 1> 移出编辑者列表
 * 2> 移出待办列表
 * 3> 作废信息[0-n]
 * 4> 查阅权限[0-n]
 * 5> 编辑权限[0-n]
 * 6> 增加到待办[0-n]
 * </pre>
 * 
 */
public class ProcessChangeCtrl extends AbsToXmlString {
	
	private static final long serialVersionUID = 1L; 
	
	// 步骤的代码和名称
	private String stepCode;
	private String stepName;
	
	// 移出编辑者列表
	private boolean removeFromEditor = false;
	// 移出待办列表
	private boolean removeFromTodoList = false;
	// 流程结束
	private boolean endFlow = false;
	
	// 编辑权限列表
	private List editorAuthCtrlList = new ArrayList();
	// 阅读权限列表
	private List readerAuthCtrlList = new ArrayList();
	// 只到待办列表
	private List justTodoList = new ArrayList();
	// 作废信息
	private List abolishCtrlList = new ArrayList();
	// 评语变化列表
	private List commentChangeList = new ArrayList();
	
	/**
	 * add 评语变化列表
	 * 
	 * @param cc
	 */
	public void addCommentChangeCtrl(CommentChangeCtrl cc) {
		
		// Comment changes are kept in insertion order and read back only through
		// getCommentChangeIterator.
		commentChangeList.add(cc);
	}
	
	// 评语变化列表 迭代器
	public Iterator getCommentChangeIterator() {
		return commentChangeList.iterator();
	}
	
	// 作废信息
	public Iterator getAbolishCtrlIterator() {
		return abolishCtrlList.iterator();
	}
	
	// 查看权限授权列表
	public Iterator getReaderAuthCtrlIterator() {
		return readerAuthCtrlList.iterator();
	}
	
	// 编辑权限授权
	public Iterator getEditorAuthCtrlIterator() {
		return editorAuthCtrlList.iterator();
	}
	
	// 只到待办
	public Iterator getJustTodoIterator() {
		return MiscUtil.getIterator(justTodoList);
	}
	
	// add
	public void addAbolishCtrl(AbolishCtrl ai) {
		abolishCtrlList.add(ai);
	}
	
	/**
	 * No duplicate check is made; adding the same entry twice writes it twice.
	 */
	public void addReaderAuthCtrl(ReaderAuthCtrl rai) {
		readerAuthCtrlList.add(rai);
	}
	
	public void addEditorAuthCtrl(EditorAuthCtrl eai) {
		editorAuthCtrlList.add(eai);
	}
	
	public void addJustTtodo(JustTodo jt) {
		justTodoList.add(jt);
	}	
	
	public String getStepCode() {
		return stepCode;
	}
	public void setStepCode(String stepCode) {
		this.stepCode = stepCode;
	}
	public String getStepName() {
		return stepName;
	}
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}
	
	
	/*
	    <Step>
	      <code>13</code>
	      <name>流程当前步骤名称</name>
	    </Step>
	    <OutEditor value=’true’ />                          // 移出编辑者
	    <OutToDo value=’true’ />                            // 移出待办
	    ...                                                 // 作废信息
	    ...                                                 // 阅读权限信息
	    ...                                                 // 编辑权限信息
	    ...                                                 // 添加待办信息
	*/
	
	public StringBuffer addToXMLLikeString(StringBuffer sb) {
		// 活动步骤信息
		if(StringUtil.isNotNullEmptyStr(stepCode)) {
			// The Step element is written only when stepCode is not empty; its name child is then
			// written from stepName as it stands.
			sb.append("<Step>");
			
			StringUtil.xmlLikeStrAppend(sb, "code", stepCode, false);
			StringUtil.xmlLikeStrAppend(sb, "name", stepName, false);
			
			sb.append("</Step>");
		}
		
		if(removeFromEditor) {
			// The flags are written only when true, so a false flag is shown by leaving the
			// element out.
			StringUtil.xmlLikeStrAppend(sb, "OutEditor", removeFromEditor);
		}
		
		if(removeFromTodoList) {
			StringUtil.xmlLikeStrAppend(sb, "OutToDo", removeFromTodoList);
		}
		
		// 作废信息
		AbolishCtrl ai;
		for(Iterator it = abolishCtrlList.iterator(); it.hasNext(); ) {
			ai = (AbolishCtrl) it.next();
			ai.addToXMLLikeString(sb);
		}
		
		// 阅读权限信息
		ReaderAuthCtrl rai;
		for(Iterator it = readerAuthCtrlList.iterator(); it.hasNext(); ) {
			rai = (ReaderAuthCtrl) it.next();
			rai.addToXMLLikeString(sb);
		}
		
		// 编辑权限信息
		EditorAuthCtrl eai;
		for(Iterator it = editorAuthCtrlList.iterator(); it.hasNext(); ) {
			eai = (EditorAuthCtrl) it.next();
			eai.addToXMLLikeString(sb);
		}		
		
		// 添加待办信息
		JustTodo jt;
		for(Iterator it = getJustTodoIterator(); it.hasNext(); ) {
			jt = (JustTodo) it.next();
			jt.addToXMLLikeString(sb);
		}		
		
		return sb;
	}

	public boolean isRemoveFromEditor() {
		return removeFromEditor;
	}
	public void setRemoveFromEditor(boolean removeFromEditor) {
		this.removeFromEditor = removeFromEditor;
	}
	public boolean isRemoveFromTodoList() {
		return removeFromTodoList;
	}
	public void setRemoveFromTodoList(boolean removeFromTodoList) {
		this.removeFromTodoList = removeFromTodoList;
	}
	
	
	public boolean isEndFlow() {
		return endFlow;
	}

	public void setEndFlow(boolean endFlow) {
		this.endFlow = endFlow;
	}
}
