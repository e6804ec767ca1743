package ralrotra.eflow.server.impl.flowxml.element;

public class XTodolistCfg extends AbsXElement{
	private static final long serialVersionUID=1;
	
	private boolean add2TodoList=true;
	private String label;
	private String tip;
	
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public boolean isAdd2TodoList() {
		return add2TodoList;
	}
	public void setAdd2TodoList(boolean add2TodoList) {
		this.add2TodoList = add2TodoList;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}

}
