/*
 * Persists one action taken on a workflow task and links it to its process, thread, step and task.
 * It holds the act's identity, type, time, agent, result flags and recipients. createAction fills
 * a new instance from a flow-definition act and the current session. The result flags are kept in
 * both int and boolean form, and each paired setter updates both. Recipient text goes through
 * setReceiverEx, which stores short text in receiver and long text in a CLOB through the BClob
 * handle, with clobFlagInt recording which was used; getReceiverEx reads it back the same way.
 * toSimpleInfo turns the record into a display summary.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.info.ctrlinfo.sysctrl.UserCtrlInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.ActInfo;
import ralrotra.eflow.misc.acttype.ActType;
import ralrotra.eflow.misc.userandparent.SimpleActionInfo;
import ralrotra.eflow.server.impl.flowxml.element.XAct;
import ralrotra.eflow.session.ESession;
import ralrotra.service.hbcenter.HBCenter;
import ralrotra.service.hbcenter.HBUtil;
import ralrotra.service.hbcenter.bclob.IHaveClob;

import java.sql.Clob;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

import org.hibernate.Session;

public class HP_Action implements IHaveClob
	{
	/**
	 * Marks an action with no specific type: setActType(null) stores it, getActType turns it back
	 * into null, and toSimpleInfo treats it like a send when listing recipients.
	 */
	public static final int ALL_ACT_TYPE = 9;

	/**
	 * Threshold used by setReceiverEx, as measured by StringUtil.getStringLength: text of length
	 * 499 stays in receiver, while length 500 or more goes to receiverClob.
	 */
	private static final int MAX_RECEIVER_LEN = 500; //最大的特送文本长度

	private String id;

	private HP_Process process;
	private HP_Thread thread;
	private HP_Step step;
	private HP_Task task;

	/**
	 * The boolean and tackBackFlagInt mirror each other; setTakebackFlag and setTackBackFlagInt
	 * each update both.
	 */
	private boolean takebackFlag = false; //是否为一个收回型动作
	private int tackBackFlagInt = 0;

	private String actId;
	private String actUN;
	private String actName;
	private Date actTime;
	private int actTypeInt = ALL_ACT_TYPE;

	private String agentUserUN; //如果代理办理，代理人的用户标识号
	private String agentUserName; //如果代理办理，代理人名字

	//以下三个字段为输出型字段
	private int successFlagInt = 1;
	private int newTaskFlagInt = 0;
	private int changeStepFlagInt = 0;

	/**
	 * Boolean mirrors of the three int flags above; every paired setter writes both forms, so
	 * assigning only one field directly would let them drift apart.
	 */
	private boolean successFlag = true;
	private boolean newTaskFlag = false;
	private boolean changeStepFlag = false;

	private HP_Step nextStep;
	/**
	 * Both sets hold HP_Task elements, as the casts in toSimpleInfo require; toSimpleInfo calls
	 * size() on them without a null check.
	 */
	private Set nextTaskSet;
	private Set takenbackTaskSet;

	/**
	 * Plain id strings set separately from the thread and task references; no method here keeps
	 * them in step.
	 */
	private String threadId;
	private String taskId;

	private String receiver; //这里是特送时的用户集合
	/**
	 * Chooses which field holds the recipient text: nonzero means receiverClob, zero means
	 * receiver.
	 */
	private int clobFlagInt = 0;
	private Clob receiverClob;

	public String getTaskId()
		{
		return taskId;
		}
	public void setTaskId(String taskId)
		{
		this.taskId = taskId;
		}
	public String getThreadId()
		{
		return threadId;
		}
	public void setThreadId(String threadId)
		{
		this.threadId = threadId;
		}
	/**
	 * Takes the recipient text from the explicit receiver when present; otherwise it builds the
	 * text from task sets. For example, a SEND action with next tasks for A and B yields
	 * "OU(A)A、OU(B)B", in set iteration order. departmentLevel is passed to getUserOrgOUName with
	 * "OU" for every name.
	 */
	public SimpleActionInfo toSimpleInfo(int departmentLevel)
		{
		SimpleActionInfo ai = new SimpleActionInfo();
		ai.setName(this.actName);
		ai.setActorOU(this.getTask().getUserOrgOUName("OU", departmentLevel));
		ai.setActor(this.getTask().getUserName());
		ai.setTime(this.actTime);
		ai.setAgent(this.agentUserName);

		//---如果动作类型为发送或重发，则从动作的接收者任务集合中得到动作的接收者
		String receiverStr = this.getReceiverEx();

		// Stored recipient text, whether a plain string or a CLOB, takes precedence over any task
		// set.
		if (StringUtil.isNotNullEmptyStr(receiverStr))
			{
			ai.setReceiver(receiverStr);
			}
		else
			{
			// Untyped, send and resend actions list the tasks they created.
			if ((actTypeInt == ALL_ACT_TYPE) || (actTypeInt == ActType.SEND.ordinal)
					|| (actTypeInt == ActType.RESEND.ordinal))
				{
				StringBuffer sb;
				HP_Task task;
				Set set = this.getNextTaskSet();

				// An empty set leaves the receiver unset; the first name is appended without a
				// separator and each later one is prefixed with "、".
				if (set.size() > 0)
					{
					sb = new StringBuffer();
					Iterator it = set.iterator();
					task = (HP_Task) it.next();
					sb.append(task.getUserOrgOUName("OU", departmentLevel) + task.getUserName());

					while (it.hasNext())
						{
						task = (HP_Task) it.next();
						sb.append("、").append(task.getUserOrgOUName("OU", departmentLevel) + task.getUserName());
						}
					ai.setReceiver(sb.toString());
					}
				}
			else if ((actTypeInt == ALL_ACT_TYPE) || (actTypeInt == ActType.TAKEBACK.ordinal))
				{
				StringBuffer sb;
				HP_Task task;
				Set set = this.getTakenbackTaskSet();

				if (set.size() > 0)
					{
					sb = new StringBuffer();
					Iterator it = set.iterator();
					task = (HP_Task) it.next();
					sb.append(task.getUserOrgOUName("OU", departmentLevel) + task.getUserName());

					while (it.hasNext())
						{
						task = (HP_Task) it.next();
						sb.append("、").append(task.getUserOrgOUName("OU", departmentLevel) + task.getUserName());
						}
					ai.setReceiver(sb.toString());
					}
				}
			}

		return ai;
		}

	/**
	 * Sets only links, act identity, time and type. The id, recipients, task sets and result flags
	 * keep their defaults: success true, new-task and change-step false.
	 */
	public static HP_Action createAction(ESession session, UserCtrlInfo theUser, HP_Process process, HP_Thread thread,
			HP_Step step, HP_Task task, XAct xAct, ActInfo actInfo, Date now)
		{
		HP_Action action = new HP_Action();
		action.setProcess(process);
		action.setThread(thread);
		action.setStep(step);
		action.setTask(task);

		action.setActName(xAct.getName(actInfo));
		action.setActId(xAct.getId());
		action.setActUN(xAct.getUniqueName());
		action.setActTime(now);
		action.setActType(xAct.getType());

		// When the user acts for someone else, the session's own user is recorded as the agent.
		if (theUser.isAgentedUserFlag())
			{
			action.setAgentUserName(session.getSysCtrlInfo().getUserCtrl().getUserInfo().getName());
			action.setAgentUserUN(session.getSysCtrlInfo().getUserCtrl().getUserInfo().getUniqueName());
			}

		return action;
		}

	public String getActName()
		{
		return actName;
		}

	public void setActName(String actName)
		{
		this.actName = actName;
		}

	public Date getActTime()
		{
		return actTime;
		}

	public void setActTime(Date actTime)
		{
		this.actTime = actTime;
		}

	public String getActUN()
		{
		return actUN;
		}

	public void setActUN(String actUN)
		{
		this.actUN = actUN;
		}

	public int getChangeStepFlagInt()
		{
		return changeStepFlagInt;
		}

	public void setChangeStepFlagInt(int changeStepFlagInt)
		{
		this.changeStepFlagInt = changeStepFlagInt;
		// Keeps the boolean mirror in step with the int.
		this.changeStepFlag = BoolUtil.intToBool(this.changeStepFlagInt);
		}

	public String getId()
		{
		return id;
		}

	public void setId(String id)
		{
		this.id = id;
		}

	public int getNewTaskFlagInt()
		{
		return newTaskFlagInt;
		}

	public void setNewTaskFlagInt(int newTaskFlagInt)
		{
		this.newTaskFlagInt = newTaskFlagInt;
		this.newTaskFlag = BoolUtil.intToBool(this.newTaskFlagInt);
		}

	public HP_Step getNextStep()
		{
		return nextStep;
		}

	public void setNextStep(HP_Step nextStep)
		{
		this.nextStep = nextStep;
		}

	public HP_Process getProcess()
		{
		return process;
		}

	public void setProcess(HP_Process process)
		{
		this.process = process;
		}

	public HP_Step getStep()
		{
		return step;
		}

	public void setStep(HP_Step step)
		{
		this.step = step;
		}

	public int getSuccessFlagInt()
		{
		return successFlagInt;
		}

	public void setSuccessFlagInt(int successFlagInt)
		{
		this.successFlagInt = successFlagInt;
		this.successFlag = BoolUtil.intToBool(this.successFlagInt);
		}

	public HP_Task getTask()
		{
		return task;
		}

	public void setTask(HP_Task task)
		{
		this.task = task;
		}

	public HP_Thread getThread()
		{
		return thread;
		}

	public void setThread(HP_Thread thread)
		{
		this.thread = thread;
		}

	public boolean isChangeStepFlag()
		{
		return changeStepFlag;
		}

	public void setChangeStepFlag(boolean changeStepFlag)
		{
		this.changeStepFlag = changeStepFlag;
		this.changeStepFlagInt = BoolUtil.boolToInt(this.changeStepFlag);
		}

	public boolean isNewTaskFlag()
		{
		return newTaskFlag;
		}

	public void setNewTaskFlag(boolean newTaskFlag)
		{
		this.newTaskFlag = newTaskFlag;
		this.newTaskFlagInt = BoolUtil.boolToInt(this.newTaskFlag);
		}

	public boolean isSuccessFlag()
		{
		return successFlag;
		}

	public void setSuccessFlag(boolean successFlag)
		{
		this.successFlag = successFlag;
		this.successFlagInt = BoolUtil.boolToInt(this.successFlag);
		}

	public boolean isTakebackFlag()
		{
		return takebackFlag;
		}

	public void setTakebackFlag(boolean tackBackFlag)
		{
		this.takebackFlag = tackBackFlag;
		this.tackBackFlagInt = BoolUtil.boolToInt(this.takebackFlag);
		}

	public int getTackBackFlagInt()
		{
		return tackBackFlagInt;
		}

	public void setTackBackFlagInt(int tackBackFlagInt)
		{
		this.tackBackFlagInt = tackBackFlagInt;
		this.takebackFlag = BoolUtil.intToBool(this.tackBackFlagInt);
		}

	public Set getNextTaskSet()
		{
		return nextTaskSet;
		}

	public void setNextTaskSet(Set nextTaskSet)
		{
		this.nextTaskSet = nextTaskSet;
		}

	public String getActId()
		{
		return actId;
		}

	public void setActId(String actId)
		{
		this.actId = actId;
		}

	public Set getTakenbackTaskSet()
		{
		return takenbackTaskSet;
		}

	public void setTakenbackTaskSet(Set takenbackTaskSet)
		{
		this.takenbackTaskSet = takenbackTaskSet;
		}

	public String getAgentUserName()
		{
		return agentUserName;
		}

	public void setAgentUserName(String agentUserName)
		{
		this.agentUserName = agentUserName;
		}

	public String getAgentUserUN()
		{
		return agentUserUN;
		}

	public void setAgentUserUN(String agentUserUN)
		{
		this.agentUserUN = agentUserUN;
		}

	public int getActTypeInt()
		{
		return actTypeInt;
		}

	/**
	 * Stores the raw value with no check; getActType relies on it being ALL_ACT_TYPE or a value
	 * ActType.valueOf accepts.
	 */
	public void setActTypeInt(int actTypeInt)
		{
		this.actTypeInt = actTypeInt;
		}
	public String getReceiver()
		{
		return receiver;
		}
	public void setReceiver(String receiver)
		{
		this.receiver = receiver;
		}

	/**
	 * Needs the Hibernate session to create the CLOB. The long branch clears receiver. The short
	 * branch turns an empty string into null and clears receiverClob, so a CLOB left from an
	 * earlier long value is not kept. clobFlagInt is set in both branches so that getReceiverEx
	 * reads the right field.
	 */
	public void setReceiverEx(Session session, String receiver)
		{
		if (StringUtil.getStringLength(receiver) >= MAX_RECEIVER_LEN)
			{
			this.setClobFlag(true);
			HBCenter.getBClobHandle().setClob(session, this, receiver);
			this.setReceiver(null);
			}
		else
			{
			this.setClobFlag(false);
			if (StringUtil.isNullOrEmptyStr(receiver))
				this.setReceiver(null);
			else
				this.setReceiver(receiver);
			this.setReceiverClob(null);
			}
		}

	/**
	 * Reads whichever field setReceiverEx chose, based on clobFlagInt.
	 */
	public String getReceiverEx()
		{
		if (!this.isClobFlag())
			return this.receiver;

		return HBUtil.clobToString(this.receiverClob);
		}

	/**
	 * Maps the sentinel back to null; every other value goes through ActType.valueOf.
	 */
	public ActType getActType()
		{
		if (this.actTypeInt == ALL_ACT_TYPE)
			return null;

		return ActType.valueOf(this.actTypeInt);
		}
	public void setActType(ActType actType)
		{
		if (actType == null)
			{
			this.actTypeInt = ALL_ACT_TYPE;
			}
		else
			{
			this.actTypeInt = actType.ordinal;
			}
		}

	/**
	 * IHaveClob bridge that lets the BClob handle read and write receiverClob.
	 */
	@Override
	public Clob getClob()
		{
		return this.getReceiverClob();
		}
	@Override
	public void setClob(Clob clob)
		{
		this.setReceiverClob(clob);
		}
	/**
	 * No boolean field backs this flag; it is always derived from clobFlagInt.
	 */
	public boolean isClobFlag()
		{
		return BoolUtil.intToBool(this.clobFlagInt);
		}
	public void setClobFlag(boolean b)
		{
		this.setClobFlagInt(BoolUtil.boolToInt(b));
		}
	/**
	 * @return Returns the clobFlagInt.
	 */
	public int getClobFlagInt()
		{
		return clobFlagInt;
		}
	/**
	 * @param clobFlagInt The clobFlagInt to set.
	 */
	public void setClobFlagInt(int clobFlagInt)
		{
		this.clobFlagInt = clobFlagInt;
		}
	/**
	 * @return Returns the receiverClob.
	 */
	public Clob getReceiverClob()
		{
		return receiverClob;
		}
	/**
	 * @param receiverClob The receiverClob to set.
	 */
	public void setReceiverClob(Clob receiverClob)
		{
		this.receiverClob = receiverClob;
		}
	}
