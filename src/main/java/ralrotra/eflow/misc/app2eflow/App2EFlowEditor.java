package ralrotra.eflow.misc.app2eflow;

import java.io.Serializable;

/**
 * 获取构造EFlow时，对结果的修改内容对象
 */
public class App2EFlowEditor implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All fields start unset: the strings are null and addTodo is false until the setters are
	 * called.
	 */
	private String userUN;
	private String stepCode;
	private boolean addTodo;
	private String todoLabel;

	/**
	 * @return 是否加入待办事宜
	 */
	public boolean isAddTodo() {
		return addTodo;
	}

	/**
	 * @param addTodo 设置是否加入待办事宜
	 */
	public void setAddTodo(boolean addTodo) {
		this.addTodo = addTodo;
	}

	/**
	 * @return 待办事宜的显示标签
	 */
	public String getTodoLabel() {
		return todoLabel;
	}

	/**
	 * @param todoLabel 设置待办事宜的显示标签
	 */
	public void setTodoLabel(String todoLabel) {
		this.todoLabel = todoLabel;
	}

	/**
	 * @return 获取当前节点步骤代码
	 */
	public String getStepCode() {
		return stepCode;
	}

	/**
	 * @param stepCode 设置节点步骤代码
	 */
	public void setStepCode(String stepCode) {
		this.stepCode = stepCode;
	}

	/**
	 * @return 获取当前节点的处理人ID
	 */
	public String getUserUN() {
		return userUN;
	}

	/**
	 * @param userUN 设置当前节点的处理人ID
	 */
	public void setUserUN(String userUN) {
		this.userUN = userUN;
	}

}
