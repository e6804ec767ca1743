/*
 * Serializable value holder summarising one action: what was done, when, and the people involved.
 * All six fields are independent read-write properties set without checks. time is a Date stored
 * by reference, so later changes to the Date passed to setTime also show in getTime.
 */
package ralrotra.eflow.misc.userandparent;

import java.io.Serializable;
import java.util.Date;

/** 动作的简要信息：动作名、时间、操作者部门、操作者、接收者、代理人 */
public class SimpleActionInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String name;
	private Date time;
	private String actorOU;
	private String actor;
	private String receiver;
	private String agent;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Date getTime() {
		return time;
	}
	public void setTime(Date time) {
		this.time = time;
	}
	public String getActorOU() {
		return actorOU;
	}
	public void setActorOU(String actorOU) {
		this.actorOU = actorOU;
	}
	public String getActor() {
		return actor;
	}
	public void setActor(String actor) {
		this.actor = actor;
	}
	public String getReceiver() {
		return receiver;
	}
	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	public String getAgent() {
		return agent;
	}
	public void setAgent(String agent) {
		this.agent = agent;
	}
}
