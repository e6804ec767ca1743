package ralrotra.eflow.client;

import ralrotra.basic.result.SGResult;

/**
 * This supplies the shorter overloads by forwarding to the full ones with fixed defaults;
 * subclasses implement everything else.
 */
public abstract class AbsEFlowClient implements IEFlowClient
{
	/**
	 * 启动流程序
	 * @param sessionId
	 * @param flowUN
	 */
	public SGResult launchProcess( String sessionId , String flowUN )
	{
		// appData is passed as null.
		return launchProcess( sessionId , flowUN , null );
	}
	
	/**
	 * 获取待办事项列表(总数)
	 * @param sessionId
	 * @param sysCodeList 系统代码列表
	 * @param labelList 标签列表.当标签列表为空表示获取所有标签下的待办事项
	 */
	public SGResult getTodoList( String sessionId , String sysCodeList , String labelList )
	{
		// Both page index and page size are passed as 0.
		return getTodoList( sessionId , sysCodeList , labelList , 0 , 0 );
	}
	
	/**
	 * 加载并处理流程实例
	 * @param sessionId
	 * @param processId
	 * @param userUN
	 * @param stepId
	 */
	public SGResult loadProcess( String sessionId , String processId , String userUN , String stepId )
	{
		// appData is passed as null.
		return loadProcess( sessionId , processId , userUN , stepId , null );
	}
	
}
