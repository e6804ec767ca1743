package ralrotra.eflow.info.ctrlinfo.todone;

import java.util.Date;

/** 已办信息的抽象基类
 */
public abstract class AbsDone extends AbsTodo {
	/**办理时间*/
	protected Date doneTime;
	/**实际办理的代理人代码*/
	protected String agentCode;
	/**实际办理的代理人姓名*/
	protected String agentName;

	/**
	 * Copies the todo fields as AbsTodo does, then the done time and the agent.
	 */
	@Override
	public void setDone(AbsDone obj) {
		super.setDone(obj);
		obj.setDoneTime(this.doneTime);
		obj.setAgentCode(this.agentCode);
		obj.setAgentName(this.agentName);
	}

	public Date getDoneTime() {
		return doneTime;
	}
	public void setDoneTime(Date doneTime) {
		this.doneTime = doneTime;
	}
	public String getAgentCode() {
		return agentCode;
	}
	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
}
