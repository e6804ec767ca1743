package ralrotra.eflow.server.impl.flowxml.element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XReaderAuth extends AbsXElement{
	private static final long serialVersionUID=1;
	
	private List userScopeList=new ArrayList();
	
	private XTodolistCfg todoListCfg;
	
	public XTodolistCfg getTodoListCfg() {
		return todoListCfg;
	}

	public void setTodoListCfg(XTodolistCfg todoListCfg) {
		this.todoListCfg = todoListCfg;
	}

	/**
	 * Appends in call order and keeps duplicates. The iterator and getUserScopeList expose this
	 * same list, so an add during iteration makes the iterator throw
	 * ConcurrentModificationException.
	 */
	public void addXUserScope(XUserScope xus){
		this.userScopeList.add(xus);
	}
	
	public Iterator getXUserScopeListIterator(){
		return this.userScopeList.iterator();
	}

	public int getXUserScopeListSize(){
		return this.userScopeList.size();
	}

	public List getUserScopeList() {
		return userScopeList;
	}

}
