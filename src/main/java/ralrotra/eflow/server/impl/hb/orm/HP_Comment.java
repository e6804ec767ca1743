/*
 * Persists one comment entered into a comment column for a process task, with signature, fill-in
 * time and the actual user who entered it. setCommentContent stores text shorter than the
 * threshold in commentString and longer text in a CLOB through the BClob handle.
 * longCommentFlagInt records which field holds the text, and getCommentContent reads it back from
 * there. genChangeCtrl builds a summary of the comment's identity for change tracking.
 */
package ralrotra.eflow.server.impl.hb.orm;

import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.bool.BoolUtil;
import ralrotra.eflow.info.ctrlinfo.processctrl.comment.CommentChangeCtrl;
import ralrotra.service.hbcenter.HBCenter;
import ralrotra.service.hbcenter.HBUtil;
import ralrotra.service.hbcenter.bclob.IHaveClob;

import java.io.Serializable;
import java.sql.Clob;
import java.util.Date;

import org.hibernate.Session;

public class HP_Comment implements Serializable, IHaveClob
	{
	private static final long serialVersionUID = -2625273484292236008L;

	/**
	 * Text of length 250 stays in commentString, while length 251 or more goes to commentClob, as
	 * measured by StringUtil.getStringLength.
	 */
	private static final int LONG_COMMENT_LENGTH = 251; //长短定义字符串的分界线

	private String id;

	private HP_Process process;
	private HP_Task task;
	private String commentColumnUN;
	private Date fillInTime;

	private String commentString;
	private Clob commentClob;

	private String sign;
	private int longCommentFlagInt = 0;
	private int agentFlagInt = 0;

	private String actualUserUN;
	private String actualUserName;

	/**
	 * Id strings set separately from the process and task references; no method here syncs them.
	 */
	private String processId;
	private String taskId;

	public String getProcessId()
		{
		return processId;
		}
	public void setProcessId(String processId)
		{
		this.processId = processId;
		}
	public String getTaskId()
		{
		return taskId;
		}
	public void setTaskId(String taskId)
		{
		this.taskId = taskId;
		}

	/**
	 * Requires the Hibernate session for CLOB creation. The long branch clears commentString. The
	 * short branch turns an empty string into null and clears commentClob, so no stale CLOB
	 * outlives a shorter edit.
	 */
	public void setCommentContent(Session session, String commentStr)
		{
		if (StringUtil.getStringLength(commentStr) >= LONG_COMMENT_LENGTH)
			{
			this.setLongCommentFlag(true);
			HBCenter.getBClobHandle().setClob(session, this, commentStr);
			this.setCommentString(null);
			}
		else
			{
			this.setLongCommentFlag(false);
			if (StringUtil.isNullOrEmptyStr(commentStr))
				this.setCommentString(null);
			else
				this.setCommentString(commentStr);
			this.setCommentClob(null);
			}
		}

	/**
	 * The flag decides the source, so a CLOB set directly without the flag is ignored.
	 */
	public String getCommentContent()
		{
		if (!this.isLongCommentFlag())
			return this.commentString;

		return HBUtil.clobToString(this.commentClob);
		}

	/**
	 * Both flags exist only in int form; these accessors convert on each call.
	 */
	public void setLongCommentFlag(boolean b)
		{
		this.longCommentFlagInt = BoolUtil.boolToInt(b);
		}
	public boolean isLongCommentFlag()
		{
		return BoolUtil.intToBool(this.longCommentFlagInt);
		}

	public void setAgentFlag(boolean b)
		{
		this.agentFlagInt = BoolUtil.boolToInt(b);
		}
	public boolean isAgentFlag()
		{
		return BoolUtil.intToBool(this.agentFlagInt);
		}

	public String getActualUserName()
		{
		return actualUserName;
		}

	public void setActualUserName(String actualUserName)
		{
		this.actualUserName = actualUserName;
		}

	public String getActualUserUN()
		{
		return actualUserUN;
		}

	public void setActualUserUN(String actualUserUN)
		{
		this.actualUserUN = actualUserUN;
		}

	public String getSign()
		{
		return sign;
		}

	public void setSign(String sign)
		{
		this.sign = sign;
		}

	public String getCommentString()
		{
		return commentString;
		}

	public void setCommentString(String commentString)
		{
		this.commentString = commentString;
		}

	public Date getFillInTime()
		{
		return fillInTime;
		}

	public void setFillInTime(Date fillInTime)
		{
		this.fillInTime = fillInTime;
		}

	public String getId()
		{
		return id;
		}

	public void setId(String id)
		{
		this.id = id;
		}

	public HP_Process getProcess()
		{
		return process;
		}

	public void setProcess(HP_Process process)
		{
		this.process = process;
		}

	public HP_Task getTask()
		{
		return task;
		}

	public void setTask(HP_Task task)
		{
		this.task = task;
		}

	public int getAgentFlagInt()
		{
		return agentFlagInt;
		}

	public void setAgentFlagInt(int agentFlagInt)
		{
		this.agentFlagInt = agentFlagInt;
		}

	public Clob getCommentClob()
		{
		return commentClob;
		}

	public void setCommentClob(Clob commentClob)
		{
		this.commentClob = commentClob;
		}

	public int getLongCommentFlagInt()
		{
		return longCommentFlagInt;
		}

	public void setLongCommentFlagInt(int longCommentFlagInt)
		{
		this.longCommentFlagInt = longCommentFlagInt;
		}

	public String getCommentColumnUN()
		{
		return commentColumnUN;
		}

	public void setCommentColumnUN(String commentColumnUN)
		{
		this.commentColumnUN = commentColumnUN;
		}
	/**
	 * Copies id, column, sign and fill-in time only; the comment text is not included.
	 */
	public CommentChangeCtrl genChangeCtrl()
		{
		CommentChangeCtrl ccCtrl = new CommentChangeCtrl();

		ccCtrl.setCommentId(this.id);
		ccCtrl.setCommentColumnUN(this.commentColumnUN);
		ccCtrl.setSign(this.sign);
		ccCtrl.setDate(this.fillInTime);

		return ccCtrl;
		}

	/**
	 * IHaveClob bridge that lets the BClob handle read and write commentClob.
	 */
	public Clob getClob()
		{
		return this.getCommentClob();
		}
	public void setClob(Clob clob)
		{
		this.setCommentClob(clob);
		}
	}
