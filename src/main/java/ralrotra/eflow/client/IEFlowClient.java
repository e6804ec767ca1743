package ralrotra.eflow.client;

import ralrotra.basic.result.SGResult;

import java.util.Date;

/**
 * EFlow外部系统接口(客户端API)
 */

public interface IEFlowClient
{
	
	/**
	 * 设置流程代理人
	 * @param sessionId
	 * @param userUN
	 * @param agentUN
	 * @param sysCodeList
	 * @param startTime
	 * @param endTime
	 * @param remark
	 */
	public SGResult setAgent( String sessionId , String userUN , String agentUN , String sysCodeList , String startTime , String endTime , String remark );
	
	/**
	 * 取消流程代理人
	 * @param sessionId
	 * @param agentId
	 */
	public SGResult delAgent( String sessionId , String agentId );
	
	/**
	 * 获取用户流程代理人信息
	 * @param sessionId
	 */
	public SGResult getUserAgentInfo( String sessionId );
	
	/**
	 * 批量发送
	 * @param sessionId
	 * @param processIdList
	 * @param comment
	 * @param userUN
	 */
	public SGResult batchSend( String sessionId , String processIdList , String comment , String userUN , String command );
	
	/**
	 * 获取批量发送控制信息
	 * @param sessionId
	 * @param processIdList
	 * @param appData
	 * @param userUN
	 */
	public SGResult getBatchSendCtrl( String sessionId , String processIdList , String appData , String userUN ,
	                                  String stepId , String comment );
	
	/**
	 * 获取指定流程是否可擦除已处理记录
	 * @param sessionId
	 * @param processId
	 */
	public SGResult isProcessedErasable( String sessionId , String processId );
	
	/**
	 * 用户登录并获取指定业务系统的流程操作控制信息
	 * @param userUN
	 * @param password
	 * @param sysCode 系统代码
	 */
	public SGResult loginAndGetSysCtrlInfo( String userUN , String password , String sysCode );
	
	/**
	 * 获取已办事项列表(百条分页)
	 * @param sessionId
	 * @param sysCodeList 多系统列表,以英文分号':'间隔
	 * @param label 指定标签名称
	 * @param startDate 待办日期:开始
	 * @param endDate 待办日期:结束
	 * @param pageIndex 当前页码
	 * @param pageSize 每页流程数量
	 */
	public SGResult getDoneList( String sessionId , String sysCodeList , String label , Date startDate , Date endDate , int pageIndex ,
	                             int pageSize );
	
	/**
	 * 获取已办事项标签列表
	 * @param sessionId
	 * @param sysCodeList 待办系统代码列表
	 * @param startDate 待办日期:开始
	 * @param endDate 待办日期:结束
	 */
	public SGResult getDoneLabelList( String sessionId , String sysCodeList , Date startDate , Date endDate );
	
	/**
	 * 删除已办
	 * @param sessionId
	 * @param doneId 已办项ID
	 */
	public SGResult delDone( String sessionId , String doneId );
	
	/**
	 * 删除待办
	 * @param sessionId
	 * @param todoId 待办项ID
	 */
	public SGResult delTodo( String sessionId , String todoId );
	
	/**
	 * 设置待办为已办
	 * @param sessionId
	 * @param todoId 待办项ID
	 */
	public SGResult setDone( String sessionId , String todoId );
	
	/**
	 * 重设待办项
	 * @param sessionId
	 * @param todoId 待办项ID
	 * @param title 新标题
	 * @param label 新标签
	 * @param userUN 用户英语代码
	 */
	public SGResult resetTodoInfo( String sessionId , String todoId , String title , String label , String userUN );
	
	/**
	 * 将任务加入到待办中
	 * @param sessionId
	 * @param processId 流程实例号
	 * @param stepId 步骤号
	 * @param sysCode 业务系统代码
	 * @param title 待办任务标题
	 * @param label 待办任务标签
	 * @param todoUrl 待办打开URL
	 * @param oprUrl 待办打开URL
	 * @param appData 应用数据
	 * @param priority 优先级. 0 - 无优先级; 1 - 低优先级; 2 - 中优先级; 3 - 高优先级
	 * @return SGResult ---- String  待办ID
	 */
	public SGResult addTodo( String sessionId , String processId , String stepId , String sysCode , String title , String label ,
	                         String todoUrl , String oprUrl , String appData , String userUN , String remark , int priority );
	
	/**
	 * 获取待办事项列表
	 * @param sessionId
	 * @param sysCodeList 系统代码列表
	 * @param labelList 标签列表
	 */
	public SGResult getTodoList( String sessionId , String sysCodeList , String labelList );
	
	/**
	 * 获取用户的待办事项列表
	 * @param sessionId
	 * @param sysCodeList 系统代码列表
	 * @param labelList 标签列表
	 * @return SGResult -- 标签-待办数量 二维表
	 */
	public SGResult getTodoList( String sessionId , String sysCodeList , String labelList , int pageIndex , int pageSize );
	
	/**
	 * 获取待办事项标签列表
	 * @param sessionId
	 * @param sysCodeList 系统代码列表
	 */
	public SGResult getTodoLabelList( String sessionId , String sysCodeList );
	
	/**
	 * 获取指定系统全局控制信息
	 * @param sessionId
	 * @param sysCode
	 */
	public SGResult getSysCtrlInfo( String sessionId , String sysCode );
	
	/**
	 * 获取所有可处理系统的全局操作控制信息(用户登录用)
	 * @param sessionId
	 */
	public SGResult getSysCtrlInfo( String sessionId );
	
	/**
	 * 从用户开始启动流程到第一步骤
	 * @param sessionId
	 * @param flowUN
	 * @param appData
	 */
	public SGResult launchProcess( String sessionId , String flowUN , String appData );
	
	/**
	 * 启动流程序
	 * @param sessionId
	 * @param flowUN
	 */
	public SGResult launchProcess( String sessionId , String flowUN );
	
	/**
	 * 启动流程并前进到指定步骤
	 * @param sessionId
	 * @param flowUN
	 * @param stepId
	 * @param stepUserUN
	 *            以英文分号";"分开多用户
	 * @param appData
	 *            应用数据
	 */
	public SGResult launchProcessToStep( String sessionId , String flowUN , String stepId , String stepUserUN , String appData );
	
	/**
	 * 获取流程实例基本信息 和 正在运行的步骤信息
	 * @return SGResult = EFlowProcess + IEFlowStep + EFlow
	 */
	public SGResult getProcessCommoonInfo( String sessionId , String processId , String userUN );
	
	/**
	 * 加载并处理流程实例
	 * @param sessionId
	 * @param processId
	 * @param userUN
	 */
	public SGResult loadProcess( String sessionId , String processId , String userUN , String stepId );
	
	/**
	 * 加载并处理流程实例
	 * <br>
	 * 另外，本函数还可设置append数据
	 * @param sessionId
	 * @param processId
	 * @param userUN
	 * @param appData
	 *            应用数据
	 */
	public SGResult loadProcess( String sessionId , String processId , String userUN , String stepId , String appData );
	
	/**
	 * 设置流程标题
	 * @param sessionId
	 * @param processId
	 * @param title
	 */
	public SGResult setProcessTitle( String sessionId , String processId , String title );
	
	/**
	 * 设置流程应用数据
	 * @param sessionId
	 * @param processId
	 * @param appData
	 *            应用数据
	 */
	public SGResult setProcessAppData( String sessionId , String processId , String appData );
	
	/**
	 * 流程后续步骤行为
	 * @param sessionId
	 * @param processId
	 * @param stepId
	 */
	public SGResult visitEFlowPostAct( String sessionId , String processId , String stepId , String autoSelecte , String partSelecte );
	
	/**
	 * 流程前置操作检查
	 * @param sessionId
	 * @param processId
	 * @param stepId
	 */
	public SGResult visitEFlowPreAct( String sessionId , String processId , String stepId , String userUN );
	
	/**
	 * 自动发送起始
	 * @param sessionId
	 * @param processId
	 * @param stepId
	 * @param sendType
	 * @param userUN 当sendType=AUTO_CHOOSE_TYPE时， userUN=批注
	 */
	public SGResult autoSend( String sessionId , String processId , String stepId , String sendType , String appData , String actId ,
	                          String userUN );
	
	/**
	 * 获取某自动发送控制信息
	 * @param sessionId
	 * @param processId
	 * @param stepId
	 * @param sendType
	 * @param comment 批注内容
	 * @param userUN 用户英语代码
	 */
	public SGResult getSendCtrlInfo( String sessionId , String processId , String stepId , String sendType , String appData ,
	                                 String userUN , String comment );
	
	/**
	 * 从手工发送选择项中选取一个或多个项目
	 * @param sessionId
	 * @param processId
	 * @param stepId
	 * @param stepUserList 在CFLOWChooseType.SELECT_NEXT_TYPE且展开并包含处理步骤时，<br>
	 *            sendObjectList形式为: stepUserList = "stepId1,userUNList1;stepId2,userUNList2;......"// 用逗号
	 *            stepId&userUNList分开 a. userUNList一般形式为: userUNList1 = userUN1+;+userUN2+......(多用户) <br>
	 * @param actId 行为ID
	 */
	public SGResult selSend( String sessionId , String processId , String stepId , String stepUserList , String actId );
	
	/**
	 * 输入批注
	 * @param sessionId
	 * @param processId
	 * @param stepId
	 * @param curUserUN
	 * @param commetn
	 * @param actId
	 * @param assistInfo
	 * @param commentId
	 * @return SGResult -- List < Map ( EFLowComment ) >
	 */
	public SGResult putComment( String sessionId , String processId , String stepId , String curUserUN , String  actId,String  commetn ,
	                            String assistInfo , String commentId );
	
	/**
	 * 获取当前处理的用户批注
	 * @param sessionId
	 * @param processId
	 * @param stepId
	 * @param curUserUN
	 * @return SGResult -- List < Map ( EFLowComment ) >
	 */
	public SGResult getCurComment( String sessionId , String processId , String stepId , String actId , String curUserUN);
	
	/**
	 * 选择转发或沟通
	 * @param sessionId
	 * @param processId
	 * @param stepId
	 * @param sendType
	 *            发送类型: 转发类型 or 分发类型 or 沟通类型
	 * @param sendTypeAugm 附加信息.字符串可以传递数值. 下同
	 */
	public SGResult getAutoSendConfirm( String sessionId , String actId , String processId , String stepId , String sendType , String sendTypeAugm );
	
	/**
	 * 获取流程记录信息
	 * @param processId
	 * @return SGResult = Map(EFlowProcess) + Array(EFlowStep) + Array(Assist) + userUN
	 *         comment...
	 */
	public SGResult getProcessRecordInfo( String processId );
	
	/**
	 * 退回到先前处理者
	 * @param sessionId
	 * @param processId
	 * @param stepId
	 * @param curUserUN
	 */
	public SGResult goBack( String sessionId , String processId , String stepId , String curUserUN );
	
	/**
	 * 自动上交
	 * @param sessionId
	 * @param processId
	 * @param stepId
	 * @param curUserUN
	 */
	public SGResult autoTakeback( String sessionId , String processId , String stepId , String curUserUN );
	
	/**
	 * 获取退回先前处理人的自动确认信息
	 * @param sessionId
	 * @param processId
	 * @param stepId
	 * @return SGResult data = List(String[ ]) . 上一步骤的唯一或选择上一步骤的一个用户
	 */
	public SGResult getGobackAutoConfirm( String sessionId , String processId , String stepId );
	
	/**
	 * 获取选择上交的控制人
	 * @param sessionId
	 * @param processId
	 * @param stepId
	 * @return SGResult data = List(String[ ]) . 未处理或已处理的有权限用户
	 */
	public SGResult getTakebackSelCtrl( String sessionId , String processId , String stepId );
	
	/**
	 * 从手工发送选择项中选取一个或多个项目
	 * @param sessionId
	 * @param processId
	 * @param stepId
	 * @param takeBackStepId 被选择上交的步骤ID
	 * @param actId 行为ID
	 */
	public SGResult selTakeback( String sessionId , String processId , String stepId , String takeBackStepId , String actId );
	
	/**
	 * 获取指定步骤的重发列表控制信息
	 * @param sessionId
	 * @param processId
	 * @param stepId
	 * @param stepUserUNList 步骤（处理总计）用户列表. 步骤、用户之间以逗号分;步骤间以分号分
	 * @param appData_Str 附加数据.
	 */
	public SGResult getResendListCtrl( String sessionId , String processId , String stepId , String stepUserUNList , String appData_Str, String commpendium);
	
	/**
	 * 增加用户常用批注
	 * @param sessionId
	 * @param sysCodeApp 业务系统代码
	 * @param theComment 常用批注内容
	 */
	public SGResult addUserUsualComment( String sessionId , String sysCodeApp , String theComment );
	
	/**
	 * 添加流程常用词汇
	 * @param sessionId
	 * @param sysCodeApp
	 * @param theWeord 词汇
	 * @param userUN 用户英文代码
	 */
	public SGResult addUserUsualWord( String sessionId , String sysCodeApp , String theWeord , String userUN );
	
	/**
	 * 重设定用户常用批注
	 * @param sessionId
	 * @param sysCodeApp
	 * @param theCommentArray 常用批注内容Array
	 * @param userUN 用户英文代码
	 */
	public SGResult resetUserUsualComment( String sessionId , String sysCodeApp , String theCommentArray , String userUN );
	
	/**
	 * 重设定流程常用词汇
	 * @param sessionId
	 * @param sysCodeApp
	 * @param theWeordArray 词汇array
	 * @param userUN 用户英文代码
	 */
	public SGResult resetUserUsualWord( String sessionId , String sysCodeApp , String theWeordArray , String userUN );
	
	/**
	 * 获取添加批注控制信息
	 * @return SGResult data = EFlowComment + List(Map<系统数据模型>) + List(String[ ])
	 *         可能需要选择对象信息{id,key} 控制项{canAutoSend}
	 */
	public SGResult getPutCommentCtrl( String sessionId , String processId , String stepId , String userUN , String actId );
	
	/**
	 * 重发
	 * @param sessionId
	 * @param processId
	 * @param sendStr 发送选人结果
	 * @param appData
	 */
	public SGResult resend( String sessionId , String processId , String sendStr , String appData );
	
	/**
	 * 设置流程代理人
	 * @param fromUserUN
	 * @param toUserUN
	 * @param sysCodeList 委托系统列表
	 * @param time_Start 委托开始
	 * @param time_End 委托结束
	 */
	public SGResult newAgent( String sessionId , String fromUserUN , String toUserUN , String sysCodeList , String time_Start ,
	                          String time_End );
	
}
