/*
 * Fills in and reads workflow comments for a task, including comments filled in on behalf of
 * another user. Each public method resolves the represented user, normalizes the process id and
 * opens a Hibernate session. It then builds a CurProcessState for the process and task and takes
 * the act's XComment from the definition of the thread's flow version. putComment saves or updates
 * one HP_Comment row, runs the act through EFlowEngineHB_Basic.actAction and passes the result to
 * opereateActResult. The two read methods look up the stored row with getCommentObj and fall back
 * to the definition's default comment.
 */
package ralrotra.eflow.server.impl.hb.flowengine;

import ralrotra.basic.result.GResult;
import ralrotra.basic.result.IResult;
import ralrotra.basic.result.SGResult;
import ralrotra.basic.util.DateTimeUtil;
import ralrotra.basic.util.MiscUtil;
import ralrotra.basic.util.StringUtil;
import ralrotra.basic.util.array.ArrayUtil;
import ralrotra.eflow.EFlow;
import ralrotra.eflow.EFlowConst;
import ralrotra.eflow.info.ctrlinfo.processctrl.actresult.ActResultListCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.comment.CommentChangeCtrl;
import ralrotra.eflow.info.ctrlinfo.processctrl.comment.PutCommentCtrl;
import ralrotra.eflow.info.ctrlinfo.sysctrl.UserCtrlInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.basicinfo.ActInfo;
import ralrotra.eflow.info.ctrlinfo.sysctrl.condition.UserScopeInfo;
import ralrotra.eflow.misc.followingact.FollowingActType;
import ralrotra.eflow.misc.usualcomment.UserUsualWordComment;
import ralrotra.eflow.server.impl.flowxml.element.XAct;
import ralrotra.eflow.server.impl.flowxml.element.XComment;
import ralrotra.eflow.server.impl.flowxml.element.XFlow;
import ralrotra.eflow.server.impl.hb.EFlowHBUtil;
import ralrotra.eflow.server.impl.hb.cache.EFlowCache;
import ralrotra.eflow.server.impl.hb.flowengine.misc.CurProcessState;
import ralrotra.eflow.server.impl.hb.orm.HP_Comment;
import ralrotra.eflow.server.impl.hb.orm.HUser;
import ralrotra.eflow.session.ESession;
import ralrotra.eflow.tag.EFlowTagType;
import ralrotra.service.hbcenter.HBSessionWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * 流程EngineHB的意见部分(Comment)
 */
public class EFlowEngineHB_Comment
{

	private EFlowEngineHB_Comment()
	{
	}
	
	/**
	 * 填写(代填)意见功能
	 * 
	 * @param sw
	 * @param es
	 * @param theUser
	 * @param curState
	 * @param actId
	 * @param actUserUN
	 * @param commentStr
	 * @param commentDate 注意填写这个数据将会导致该意见发生的时间发生变化，因此在设计时，应该多多小心
	 * @return
	 */
	private static IResult putComment(HBSessionWrapper sw,ESession es,UserCtrlInfo theUser,
			CurProcessState curState,String actId,String actUserUN,String commentStr,
			Date commentDate)
	{
		// actor is the logged-in session user, while theUser is the user being represented; the
		// two differ when one fills in for the other.
		UserCtrlInfo actor = es.getSysCtrlInfo().getUserCtrl();
		// A null date means now; a supplied date also overwrites the fill-in time of an existing
		// comment.
		if(commentDate==null) commentDate=DateTimeUtil.getNow();
		
		// The definition is taken from the thread's flow version, so a running process uses the
		// definition it was started under.
		XFlow xFlow = curState.getFlowCache().getFlowDefine(curState.getCurThread().getFlowVersion());
		XAct xAct = xFlow.getActById(actId);
		XComment xComment= xAct.getComment();
		ActInfo actInfo = xAct.getActInfoFromCache();
		// This returns before any transaction begins, so nothing has been written yet.
		if(actInfo==null)
		{
			String errMsg = new StringBuilder("没有在Cache中找到操作『").append(xAct.getUniqueName()).append("』").toString();
			return SGResult.newFailureResult(errMsg);
		}
		String ccUN = xComment.getColumnUN();
		
		Session session = sw.getSession();
		HUser actUser=null;//被代填意见的人
		// An empty actUserUN means the comment belongs to theUser; otherwise the name must resolve
		// to an HUser or the call fails.
		if(StringUtil.isNotNullEmptyStr(actUserUN))
		{
			actUser = (HUser)EFlowHBUtil.queryObjByUN(session, EFlowTagType.USER, actUserUN);
			if(actUser == null)
				return SGResult.newFailureResult(new StringBuilder("没有找到被代填意见的用户『").append(actUserUN).append("』").toString());
		}
		
		//先查一下数据库中是否已经有这个输入点
		StringBuffer sb = new StringBuffer();
		sb.append("from ").append(HP_Comment.class.getName());
		sb.append(" as comment where comment.task=:task");
		sb.append(" and comment.commentColumnUN=:ccUN");
		// A stored comment is keyed by task, column UN and actual user; own comments are matched
		// with "is null" because a bound null would not match in an equality test.
		if(StringUtil.isNullOrEmptyStr(actUserUN))
			sb.append(" and comment.actualUserUN is null");
		else
			sb.append(" and comment.actualUserUN=:actUserUN");
		Query query = session.createQuery(sb.toString());
		query.setEntity("task", curState.getCurTask());
		query.setString("ccUN", ccUN);
		if(StringUtil.isNotNullEmptyStr(actUserUN))
			query.setString("actUserUN", actUserUN);
		List commentList = query.list();
		HP_Comment theComment=null;
		boolean commentChange = true;
		// If several rows match, only the first is used.
		if(commentList.size()>0)
		    theComment = (HP_Comment)commentList.get(0);
		else
		{
		    // No stored row and empty text means nothing is saved, though the act below is still
		    // processed; a stored row with empty text is still updated.
		    if(StringUtil.isNullOrEmptyStr(commentStr))
		        commentChange= false;//没有意见只不过是得到
		}
		
		// The transaction starts only after the lookups; a failure is reported through
		// beginTranFailure.
		if(!sw.beginTransaction())
			return sw.beginTranFailure();
		
		if(commentChange)
		{
			if(theComment==null)//没有取到就产生一个
			{
				theComment = new HP_Comment();
				theComment.setProcess(curState.getProcess());
				theComment.setTask(curState.getCurTask());
				theComment.setCommentColumnUN(xComment.getColumnUN());
				theComment.setFillInTime(commentDate);//不管怎么样,都要设定一下该值
			}
			theComment.setCommentContent(session, commentStr);
			theComment.setFillInTime(commentDate);//必须设置一下，有可能用户在修改时间
			if(actUser==null)
			{
				// Users are compared by unique name; a part-time post of the actor counts as the actor.
				// When they differ, the sign reads as theUser followed by the actor as filler.
				if(!actor.getUserInfo().getUniqueName().equals(theUser.getUserInfo().getUniqueName())&&!theUser.isPUserFlag())
				{
					// With theUser named A and actor named B, the sign reads "A（B 代填）".
					theComment.setSign(new StringBuilder(String.valueOf(theUser.getUserInfo().getName())).append("（")
							.append(actor.getUserInfo().getName()).append(" 代填）").toString());
				}else
				{
					theComment.setSign(theUser.getUserInfo().getName());
				}
			}
			else
			{
				// Records the represented user, who is then matched by actualUserUN in later
				// lookups by this method, and marks the comment as filled by an agent.
				theComment.setActualUserUN(actUser.getUniqueName());
				theComment.setActualUserName(actUser.getName());
				theComment.setSign(new StringBuilder(String.valueOf(actUser.getName())).append("（").append(theUser.getUserInfo().getName()).append(" 代填）").toString());
				theComment.setAgentFlag(true);
			}
			
			//直接保存,不进行合并
			sw.getSession().saveOrUpdate(theComment);
		}

		//构建处理结果返回对象
        ActResultListCtrl arlCtrl = EFlowEngineHB_Basic.newActResultListCtrl(es,theUser,curState.getProcess());
		//以FollowingActType.RELOAD的样式进行跟踪动作
		arlCtrl.getFollowingAct().setType(FollowingActType.RELOAD);
		
		Date now = DateTimeUtil.getNow();
		//进行工作环节操作
	    IResult r = EFlowEngineHB_Basic.actAction(arlCtrl, sw,es, theUser, curState, actId, actInfo, null, null,null,now);
		if(r.isFailure()) return r;
		
		// A change record is added only when a comment was saved; its content is set to the
		// submitted text.
		if(commentChange)
		{
			//记录每一项变化
			CommentChangeCtrl ccCtrl = theComment.genChangeCtrl();
			ccCtrl.setContent(commentStr);
			arlCtrl.getProcessChangeCtrl().addCommentChangeCtrl(ccCtrl);
		}
		
		return SGResult.newSuccessResult(arlCtrl);

	}
	
	/**
	 * 根据填写的任务修改意见<br>
	 * 这里并没有区分会签与非会签
	 * 
	 * @param es
	 * @param processId
	 * @param taskId
	 * @param actId
	 * @param actUserUN 被代填意见的用户
	 * @param comment 意见内容
	 * @param commentDate
	 * @param appData
	 * @return
	 */
	public static IResult putComment(ESession es, String processId, String taskId, String actId,
			String actUserUN,String comment,Date commentDate,String appData)
	{
		String errMsg="填写意见操作失败";
		
	    //获得实际的用户
        UserCtrlInfo theUser=EFlowEngineHB_Basic.getTheUser(es, processId);
        if(theUser==null)
            return SGResult.newFailureResult("获取被代表的用户失败").addErrMsgPreStr("填写意见失败");
        
        processId=EFlowEngineHB_Basic.getProcessId(processId);
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) return gr.addErrMsgPreStr("填写意见失败");
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		
		IResult r = null;
		try
		{
		    // Exceptions from building the state or from the private putComment end up as a
		    // failure result in r.
		    CurProcessState curState = new CurProcessState(
		            sw.getSession(), processId, taskId); 
			r = putComment(sw, es, theUser, curState, actId, actUserUN, comment, commentDate);
		} catch (Exception ex)
		{
			r = gr.resetFailureResult(errMsg,ex);
		}
		// Any failure, whether returned or thrown, rolls back and closes the session here.
		if(r.isFailure())
		{
			sw.rollBackAndClose();
			return r.addErrMsgToIResult(errMsg);
		}
		
		//进行操作结果的处理
	    ActResultListCtrl arlCtrl = (ActResultListCtrl)r.getResultObject();
	    // On success the still-open wrapper is handed to opereateActResult; this method does not
	    // close it itself.
	    r = EFlowEngineHB_Basic.opereateActResult(sw, es,arlCtrl,theUser, appData);
		if(r.isFailure())
			r.addErrMsgToIResult(errMsg);
		return r;
	}
	
	/**
	 * Finds the stored comment for a process, column and task, either a non-agent comment or the
	 * one for actUserUN, and returns the first match or null.
	 */
	private static HP_Comment getCommentObj(Session session,String processId,String taskId,
			String ccUN,String actUserUN)
	{
		StringBuffer sb = new StringBuffer();
		//查找当前工作项已有的意见
		sb.append("from ");
		sb.append(HP_Comment.class.getName());
		sb.append(" as obj where obj.processId=:processId");
		sb.append(" and obj.commentColumnUN=:ccUN and ");
		// An empty taskId matches rows that have no task.
		if(StringUtil.isNullOrEmptyStr(taskId))
			sb.append("taskId is null and ");
		else
			sb.append("taskId=:taskId and ");
		if(StringUtil.isNullOrEmptyStr(actUserUN))
			sb.append(" obj.agentFlagInt=0");
		else
			sb.append(" obj.actualUserUN=:actUserUN");
		Query query = session.createQuery(sb.toString());
		query.setString("processId", processId);
		query.setString("ccUN", ccUN);
		if(!StringUtil.isNullOrEmptyStr(taskId))
			query.setString("taskId", taskId);
		if(!StringUtil.isNullOrEmptyStr(actUserUN))
			query.setString("actUserUN", actUserUN);
		List list = query.list();
		if(list.isEmpty()) return null;
		return (HP_Comment)list.get(0);
	}
	
	/**
	 * 获得填写意见的控制对象<br>
	 * @param es
	 * @param processId
	 * @param taskId
	 * @param actId
	 * @param actUserUN 被代填意见的用户UN
	 * @return
	 */
	public static IResult getPutCommentCtrl(ESession es, String processId, String taskId, String actId
			,String actUserUN)
	{
		// Builds a read-only PutCommentCtrl with no transaction, and closes the wrapper on both
		// the success and failure paths.
		UserCtrlInfo theUser=EFlowEngineHB_Basic.getTheUser(es, processId);
        if(theUser==null)
            return SGResult.newFailureResult("获取被代表的用户失败");
        
		processId=EFlowEngineHB_Basic.getProcessId(processId);
		
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) return gr.addErrMsgPreStr("获取填写意见控制失败");
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		
		String curComment = null;
		PutCommentCtrl commentCtrl = new PutCommentCtrl();
		try
		{
		    CurProcessState curState = new CurProcessState(
		            sw.getSession(), processId, taskId); 
    	    // Identity fields come from the session's system and from theUser, not from the
    	    // logged-in actor.
    	    commentCtrl.setSysUN(es.getSysCtrlInfo().getSysInfo().getUniqueName());
    	    commentCtrl.setUserUN(theUser.getUserInfo().getUniqueName());
    	    commentCtrl.setUserParentUN(theUser.getOrgOrOUUN());//orgUnit or Org
    	    commentCtrl.setLeaderGroupUN(EFlowCache.getLeaderGroupUN(curState.getAppInfo()));
    	    //通用词语列表
    	    commentCtrl.setCommonUsualWordList(EFlowCache.getUsualWordList(curState.getAppInfo()));
    	    //部门级别
            commentCtrl.setDepartmentLevel(curState.getAppInfo().getDepartmentLevel());
			
			XFlow xFlow = curState.getFlowCache().getFlowDefine(curState.getCurThread().getFlowVersion());
			XAct xAct = xFlow.getActById(actId);
			XComment xComment= xAct.getComment();
			
			commentCtrl.setAgentComment(xComment.isAgentComment());
			// For agent comments, the allowed groups and org units are copied from the agent user
			// scope; each loop runs only when its array size is positive.
			if(xComment.isAgentComment())
			{
				UserScopeInfo usInfo = xComment.getAgentUserScope().getScope();
				String[] gArray = usInfo.getGroupArray();
				int m = ArrayUtil.getArraySize(gArray);
				if(m>0)
				{
					for(int j=0;j<m;j++)
						commentCtrl.getAgentGroupList().add(gArray[j]);
				}
				String[] oArray = usInfo.getOrgUnitArray();
				m = ArrayUtil.getArraySize(oArray);
				if(m>0)
				{	
				    //特殊名字的处理
					List<String> rList = new ArrayList<String>();
					for(int j=0;j<m;j++)
					{
						String oUN = oArray[j];
						// Special names are expanded by addSpecialOUToList against the current
						// process, thread, task and department level, while ordinary names are
						// copied as they are.
						if(EFlowConst.isSpecialGroupOrOU(oUN))
							EFlowEngineHB_Basic.addSpecialOUToList(session, oUN, rList, curState.getProcess(),
									curState.getCurThread(), curState.getCurTask(), curState.getAppInfo().getDepartmentLevel(),null);
						 else
							 rList.add(oUN);
					}
					// The collected org units pass through MiscUtil.uniqueList before being added.
					commentCtrl.getAgentOUList().addAll(MiscUtil.uniqueList(rList));
				}
			}
			
			// The usual-word comment comes from the logged-in session user and is set only when
			// present.
			UserUsualWordComment uwc=es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUsualwordComment();
			if(uwc!=null)
			{
			    UserUsualWordComment wc = es.getSysCtrlInfo().getUserCtrl().getUserInfo().getUsualwordComment();
			    commentCtrl.setUsualWordComment(wc);
			}
			
			// Agent comments always start from the default text; other comments show the stored
			// row for actUserUN or fall back to the default.
			if(xComment.isAgentComment())
				curComment = xComment.getDefaultComment();
			else
			{
				String ccUN = xComment.getColumnUN();
				HP_Comment commentObj = getCommentObj(session, processId, taskId, ccUN, actUserUN);
				if(commentObj==null)
					curComment = xComment.getDefaultComment();
				else
					curComment = commentObj.getCommentContent();
			}
			commentCtrl.setComment(curComment);
		} catch (Exception ex)
		{
			// The session is closed before the failure result is returned.
			sw.close();
			return GResult.newFailureResult("获取当前意见失败", ex);
		}
		sw.close();
		return SGResult.newSuccessResult(commentCtrl);
	}
	
	/**
	 * 获取当前意见，以类XML字符串形式返回
	 * @param es
	 * @param processId
	 * @param taskId
	 * @param actId
	 * @param actUserUN
	 * @return
	 */
	public static IResult getCurComment(ESession es,String processId,String taskId,String actId,String actUserUN)
	{
		 //获得实际的用户
        UserCtrlInfo theUser=EFlowEngineHB_Basic.getTheUser(es, processId);
        if(theUser==null)
            return SGResult.newFailureResult("获取被代表的用户失败").addErrMsgPreStr("获取意见失败");
        
		processId=EFlowEngineHB_Basic.getProcessId(processId);
		GResult gr = EFlowHBUtil.openHBSession();
		if(gr.isFailure()) return gr.addErrMsgPreStr("获取意见失败");
		Session session = (Session)gr.getResultObject();
		HBSessionWrapper sw = new HBSessionWrapper(session, EFlow.getInstance().getMyLogger());
		
		String curComment = null;
		try
		{
		    CurProcessState curState = new CurProcessState(
		            sw.getSession(), processId, taskId); 
			XFlow xFlow = curState.getFlowCache().getFlowDefine(curState.getCurThread().getFlowVersion());
			XAct xAct = xFlow.getActById(actId);
			XComment xComment= xAct.getComment();
			String ccUN = xComment.getColumnUN();
			HP_Comment commentObj = getCommentObj(session, processId, taskId, ccUN, actUserUN);
			if(commentObj==null)
				curComment = xComment.getDefaultComment();
			else
				curComment = commentObj.getCommentContent();
			// Null content becomes an empty string, so the Comment element is always produced.
			if (curComment==null) curComment = ""; //对输出的字段进行兼容处理
			
		} catch (Exception ex)
		{
			sw.close();
			return GResult.newFailureResult("获取当前意见失败", ex);
		}
		sw.close();
		return SGResult.newSuccessResult(
		        StringUtil.xmlLikeStrAppend(new StringBuffer(), "Comment", curComment).toString()
						);
	}
}
