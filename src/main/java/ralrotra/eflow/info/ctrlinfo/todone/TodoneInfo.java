/*
 * Task detail entry filled from an existing to-do or done entry, which copies its fields in
 * through setDone; agentFlag is not copied and starts false.
 */
package ralrotra.eflow.info.ctrlinfo.todone;

/** 任务详细信息类
 */
public class TodoneInfo extends AbsDone{
	private static final long serialVersionUID = 1L;
	private boolean agentFlag = false;
	
	public TodoneInfo() {
	}
	
	public TodoneInfo(AbsTodo todo) {
		todo.setDone(this);
	}
	
	public TodoneInfo(AbsDone done) {
		done.setDone(this);
	}
	
	public boolean isAgentFlag() {
		return agentFlag;
	}
	
	public void setAgentFlag(boolean agentFlag) {
		this.agentFlag = agentFlag;
	}
}
